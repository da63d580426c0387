/*
 * Lists a mandator's summary files as a tree node. The constructor scans the data folder once
 * through refresh, and each later refresh clears and rebuilds the list from disk. Children are
 * ConclusionFile entries, and the node counts as a leaf when no summary exists.
 */
package de.h17p.timesheet.io;

import de.h17p.io.FileUtilities;
import de.h17p.swing.TreeObject;
import de.h17p.timesheet.types.Mandator;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class ConclusionList extends ArrayList<ConclusionFile> implements TreeObject<ConclusionFile> {

	private Mandator mandator;

	public ConclusionList(Mandator mandator) {
		super();
		this.mandator = mandator;
		refresh();
	}

	public void refresh() {
		this.clear();
		final File[] conclusionFiles = FileUtilities.getFileList(FileUtils.getDataFolder(mandator), new FileFilter() {

			@Override
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(FileUtils.CONCLUSION_FILE_EXTENSION);
			}
		});
		// Sorting by pathname orders files sharing the mandator-number prefix by their yyyy_MM
		// part, which is month order.
		Arrays.sort(conclusionFiles);

		for (File conclusionFile : conclusionFiles) {
			this.add(new ConclusionFile(conclusionFile));
		}
	}

	@Override
	public ConclusionFile getChild(int index) {
		return this.get(index);
	}

	@Override
	public int getChildCount() {
		return this.size();
	}

	@Override
	public int getIndexOfChild(ConclusionFile child) {
		return this.indexOf(child);
	}

	@Override
	public boolean isLeaf() {
		return this.size() == 0;
	}

	@Override
	public int getType() {
		// dummy
		return 0;
	}

	@Override
	public String toString() {
		return "Zusammenfassungen";
	}

}
