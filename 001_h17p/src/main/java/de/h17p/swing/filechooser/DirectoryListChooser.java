package de.h17p.swing.filechooser;

import de.h17p.swing.ModalDialog;
import de.h17p.swing.model.FileListModelExtension;
import de.h17p.swing.util.DirectoryFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Lets the user choose one of the subdirectories of a root directory from a list. A
 * {@link DirectoryFilter} narrows the list; a {@link FileListModelExtension} decorates the entries
 * and decides which may be chosen (without one, every entry may). A double click on an entry runs
 * the extension's action for it, or chooses it.
 */
public class DirectoryListChooser extends ModalDialog {

	private final DefaultListModel<File> directories = new DefaultListModel<File>();
	private final JList<File> list = new JList<File>(directories);
	private FileListModelExtension modelExtension;
	private DirectoryFilter directoryFilter;

	public DirectoryListChooser(JFrame owner, String title, String internalTitle, String subtitle, Icon logo) {
		super(owner, title, internalTitle, subtitle, logo, OK_CANCEL);
		createGui();
	}

	public DirectoryListChooser(JDialog owner, String title, String internalTitle, String subtitle, Icon logo) {
		super(owner, title, internalTitle, subtitle, logo, OK_CANCEL);
		createGui();
	}

	public void setModelExtension(FileListModelExtension modelExtension) {
		this.modelExtension = modelExtension;
	}

	public void setDirectoryFilter(DirectoryFilter directoryFilter) {
		this.directoryFilter = directoryFilter;
	}

	/**
	 * Shows the subdirectories of root, with preselection selected if it is among them.
	 *
	 * @return the chosen directory, or null if the user cancelled
	 */
	public File selectDirectory(File root, File preselection) {
		directories.clear();
		File[] files = root == null ? null : root.listFiles(file -> file.isDirectory() && (directoryFilter == null || directoryFilter.accept(file)));
		if (files != null) {
			Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
			directories.addAll(Arrays.asList(files));
		}
		list.setSelectedValue(preselection, true);
		updateOkButton();
		return showDialog() == OK ? list.getSelectedValue() : null;
	}

	@Override
	protected boolean doOnOk() {
		return isSelectable(list.getSelectedValue());
	}

	private boolean isSelectable(File file) {
		return file != null && (modelExtension == null || modelExtension.isSelectable(file));
	}

	private void updateOkButton() {
		setOkButtonEnabled(isSelectable(list.getSelectedValue()));
	}

	private void createGui() {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(12);
		list.setCellRenderer(new DirectoryRenderer());
		list.addListSelectionListener(e -> updateOkButton());
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				File file = list.getSelectedValue();
				if (e.getClickCount() == 2 && file != null) {
					ActionListener action = modelExtension == null ? null : modelExtension.getAction(file);
					if (action != null) {
						action.actionPerformed(new ActionEvent(DirectoryListChooser.this, ActionEvent.ACTION_PERFORMED, file.getPath()));
					} else {
						okDialog();
					}
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(360, 240));
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10, 10, 10, 10));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * A directory's name, with the extension's icon, colour and font where it gives them.
	 */
	private class DirectoryRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList<?> jList, Object value, int index, boolean selected, boolean focus) {
			File file = (File) value;
			super.getListCellRendererComponent(jList, file.getName(), index, selected, focus);
			setIcon(UIManager.getIcon("FileView.directoryIcon"));
			if (modelExtension != null) {
				Icon icon = modelExtension.getIcon(file);
				if (icon != null) {
					setIcon(icon);
				}
				Color color = modelExtension.getColor(file);
				if (color != null && !selected) {
					setForeground(color);
				}
				java.awt.Font font = modelExtension.getFont(file, getFont());
				if (font != null) {
					setFont(font);
				}
			}
			return this;
		}
	}
}
