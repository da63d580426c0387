/*
 * Shows a Swing JFileChooser inside an application dialog and lets that dialog's OK/Cancel buttons
 * replace the chooser's own, which are hidden. Every constructor builds the chooser through
 * createGui, so fileChooser exists before any select method runs. Property listeners copy the
 * chooser's selection into selectedFile/selectedFiles and recompute whether OK is enabled, using
 * the filter array set by setFileFilter. While a filter change is in progress,
 * ignoreSetFileSelectionNull is true, so the null selection events Swing fires then do not wipe
 * the remembered selection. Later select calls rely on that.
 */
package de.h17p.application.io;

import de.h17p.application.ApplicationMain;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.gui.ApplicationDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

@SuppressWarnings("serial")
public class ApplicationFileChooser extends ApplicationDialog implements IODialogConstants {

	protected JFileChooser fileChooser;
	/**
	 * Holds null when no filters or an empty array were given; when non-null, setOkButtonEnabled
	 * needs one entry to accept the file unless the accept-all filter is in use.
	 */
	ApplicationFileFilter[] fileFilter;

	private File selectedFile;
	private File[] selectedFiles;
	/**
	 * True only while the chooser's setFileFilter runs; the selection listeners then ignore null
	 * values and keep the previous selection.
	 */
	private boolean ignoreSetFileSelectionNull;

	protected ApplicationFileChooser(JFrame parent, String internalTitle, String subtitle) {
		super(parent, ApplicationTranslator.getTranslation("file.chooser.title"), internalTitle, subtitle, OK_CANCEL);
		createGui();
	}

	protected ApplicationFileChooser(Frame parent, String title, String internalTitle, String subtitle) {
		super(parent, title, internalTitle, subtitle, OK_CANCEL);
		createGui();
	}

	protected ApplicationFileChooser(FileSystemView fileSystemView, Frame parent, String title, String internalTitle,
	        String subtitle) {
		super(parent, title, internalTitle, subtitle, OK_CANCEL);
		createGui(fileSystemView);
	}

	protected ApplicationFileChooser(File root, FileSystemView fileSystemView, Frame parent, String title,
	        String internalTitle, String subtitle) {
		super(parent, title, internalTitle, subtitle, OK_CANCEL);
		createGui(root, fileSystemView);
	}

	protected ApplicationFileChooser(JDialog parent, String internalTitle, String subtitle) {
		super(parent, ApplicationTranslator.getTranslation("file.chooser.title"), internalTitle, subtitle, OK_CANCEL);
		createGui();
	}

	protected ApplicationFileChooser(JDialog parent, String title, String internalTitle, String subtitle) {
		super(parent, title, internalTitle, subtitle, OK_CANCEL);
		createGui();
	}

	protected ApplicationFileChooser(FileSystemView fileSystemView, JDialog parent, String title, String internalTitle,
	        String subtitle) {
		super(parent, title, internalTitle, subtitle, OK_CANCEL);
		createGui(fileSystemView);
	}

	protected ApplicationFileChooser(File root, FileSystemView fileSystemView, JDialog parent, String title,
	        String internalTitle, String subtitle) {
		super(parent, title, internalTitle, subtitle, OK_CANCEL);
		createGui(root, fileSystemView);
	}

	// /////////////////////////////////////////////////////////////
	// PUBLIC
	// /////////////////////////////////////////////////////////////

	public static ApplicationFileChooser createFileChooser(File root, FileSystemView fileSystemView, String title,
	        String internalTitle, String subtitle) {
		// Any dialog parent that is not a Frame is cast to JDialog.
		Window parent = ApplicationMain.getInstance().getDialogParent();
		ApplicationFileChooser result;
		if (parent instanceof Frame) {
			result = new ApplicationFileChooser(root, fileSystemView, (Frame) parent, title, internalTitle, subtitle);
		} else {
			result = new ApplicationFileChooser(root, fileSystemView, (JDialog) parent, title, internalTitle, subtitle);
		}
		return result;
	}

	public static ApplicationFileChooser createFileChooser(String internalTitle, String subtitle) {
		Window parent = ApplicationMain.getInstance().getDialogParent();
		ApplicationFileChooser result;
		// These overloads pick the constructor by JFrame rather than Frame; the two-argument form
		// uses the translated default title.
		if (parent instanceof JFrame) {
			result = new ApplicationFileChooser((JFrame) parent, internalTitle, subtitle);
		} else {
			result = new ApplicationFileChooser((JDialog) parent, internalTitle, subtitle);
		}
		return result;
	}

	public static ApplicationFileChooser createFileChooser(String title, String internalTitle, String subtitle) {
		Window parent = ApplicationMain.getInstance().getDialogParent();
		ApplicationFileChooser result;
		if (parent instanceof JFrame) {
			result = new ApplicationFileChooser((JFrame) parent, title, internalTitle, subtitle);
		} else {
			result = new ApplicationFileChooser((JDialog) parent, title, internalTitle, subtitle);
		}
		return result;
	}

	public File selectFile(File startDir) {
		return selectFile(startDir, false);
	}
	
	/**
	 * Preselects defaultSelection only if it exists and the filter that initializeFileChooser left
	 * current accepts it; otherwise the selection is cleared, so OK starts disabled.
	 */
	public File selectFile(File startDir, File defaultSelection, boolean includeAllFiles) {
		File result = null;
		initializeFileChooser(startDir, includeAllFiles, false);
		if (defaultSelection != null && defaultSelection.exists()
		        && fileChooser.getFileFilter().accept(defaultSelection)) {
			fileChooser.setSelectedFile(defaultSelection);
			selectedFile = defaultSelection;
		} else {
			fileChooser.setSelectedFile(null);
			selectedFile = null;
		}
		setOkButtonEnabled();
		if (this.showDialogNoGuiUpdate() == OK) {
			result = fileChooser.getSelectedFile();
		}
		return result;
	}


	/**
	 * Keeps the chooser's previous selection only if it still exists and lies directly in
	 * startDir, e.g. /a/b.txt with startDir /a is kept, but with startDir /c it is cleared.
	 */
	public File selectFile(File startDir, boolean includeAllFiles) {
		File result = null;
		initializeFileChooser(startDir, includeAllFiles, false);
		File file = fileChooser.getSelectedFile();
		if (file != null && file.exists() && file.getParentFile().equals(startDir)) {
			setOkButtonEnabled();
		} else {
			fileChooser.setSelectedFile(null);
			selectedFile = null;
			fileChooser.cancelSelection();
		}
		if (showDialogNoGuiUpdate() == OK) {
			result = fileChooser.getSelectedFile();
		}
		return result;
	}

	/**
	 * The current filter is read before the accept-all setting is changed, because adding the
	 * accept-all filter makes it current in JFileChooser. Setting it again afterwards restores the
	 * user's filter, and going through the overridden setFileFilter keeps selectedFile intact.
	 */
	protected void initializeFileChooser(File startDir, boolean includeAllFiles, boolean multipleFiles) {
		fileChooser.setCurrentDirectory(startDir);
		FileFilter selectedFilter = fileChooser.getFileFilter();
		fileChooser.setAcceptAllFileFilterUsed(includeAllFiles);
		fileChooser.setMultiSelectionEnabled(multipleFiles);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		this.updateGui(true, true, true);
		fileChooser.setFileFilter(selectedFilter);
	}

	/**
	 * Reuses the files from the previous multi-selection only if the current filter accepts every
	 * one of them. A single rejection drops them all and leaves OK disabled.
	 */
	public File[] selectFiles(File startDir, boolean includeAllFiles) {
		File[] result = null;
		initializeFileChooser(startDir, includeAllFiles, true);
		boolean ok = selectedFiles != null && selectedFiles.length > 0;
		if (ok) {
			FileFilter fileFilter = fileChooser.getFileFilter();
			int i = 0;
			while (ok && i < selectedFiles.length) {
				ok = fileFilter.accept(selectedFiles[i]);
				i++;
			}
			if (!ok) {
				selectedFiles = null;
			}
		}
		fileChooser.setSelectedFiles(selectedFiles);
		setOkButtonEnabled(ok);
		if (this.showDialog() == OK) {
			result = fileChooser.getSelectedFiles();
		}
		return result;
	}

	/**
	 * Opens in the parent of startDir with startDir itself preselected.
	 */
	public File selectDirectory(File startDir) {
		return selectDirectory(startDir, startDir.getParentFile());
	}

	public File selectDirectory(File startDir, File currentDirectory) {
		File result = null;
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		// If setting either directory throws IndexOutOfBoundsException, the chooser falls back to
		// the parent of currentDirectory.
		try {
			fileChooser.setCurrentDirectory(currentDirectory);
		} catch (IndexOutOfBoundsException iEx) {
			fileChooser.setCurrentDirectory(currentDirectory.getParentFile());
		}
		try {
			fileChooser.setSelectedFile(startDir);
		} catch (IndexOutOfBoundsException iEx) {
			fileChooser.setCurrentDirectory(currentDirectory.getParentFile());
		}
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		if (showDialog() == OK) {
			result = fileChooser.getSelectedFile();
		}
		return result;
	}

	/**
	 * Removes every choosable filter, including accept-all, before adding the new ones. An empty
	 * array is stored as null, so the OK check then treats it as having no filters.
	 */
	public void setFileFilter(ApplicationFileFilter[] fileFilter, ApplicationFileFilter selectedFilter) {
		FileFilter[] choosableFilter = fileChooser.getChoosableFileFilters();
		for (FileFilter filter : choosableFilter) {
			fileChooser.removeChoosableFileFilter(filter);
		}
		this.fileFilter = fileFilter != null && fileFilter.length != 0 ? fileFilter : null;
		if (fileFilter != null) {
			for (ApplicationFileFilter aFileFilter : fileFilter) {
				fileChooser.addChoosableFileFilter(aFileFilter);
			}
		}
		fileChooser.setFileFilter(selectedFilter);
	}

	public void setFileFilter(ApplicationFileFilter selectedFilter) {
		fileChooser.setFileFilter(selectedFilter);
	}

	public void setFileView(FileView fileView) {
		fileChooser.setFileView(fileView);
	}

	public void setFileSystemView(FileSystemView fileSystemView) {
		fileChooser.setFileSystemView(fileSystemView);
	}

	// /////////////////////////////////////////////////////////////
	// PROTECTED
	// /////////////////////////////////////////////////////////////

	protected File getSelectedFile() {
		return selectedFile;
	}

	// /////////////////////////////////////////////////////////////
	// PROTECTED
	// /////////////////////////////////////////////////////////////

	protected void setOkButtonEnabled() {
		// OK is disabled when nothing is selected. With no filter array it is enabled in directory
		// modes, or in FILES_ONLY mode only for a regular file. With accept-all in use it is
		// always enabled. Otherwise some filter must accept the file, and in FILES_ONLY mode the
		// file must also be a regular file. So a folder named data.xml stays disabled even if an
		// xml filter accepts it.
		File file = fileChooser.getSelectedFile();
		boolean enabled = false;
		if (file != null) {
			if (fileFilter == null) {
				enabled = fileChooser.getFileSelectionMode() != JFileChooser.FILES_ONLY || file.isFile();
			} else if (fileChooser.isAcceptAllFileFilterUsed()) {
				enabled = true;
			} else {
				int i = 0;
				while (i < fileFilter.length && !enabled) {
					enabled = fileFilter[i].accept(file)
					        && (fileChooser.getFileSelectionMode() != JFileChooser.FILES_ONLY || file.isFile());
					i++;
				}
			}
		}
		setOkButtonEnabled(enabled);
	}

	protected void addFileChooser() {
		add(fileChooser, BorderLayout.CENTER);
	}

	/**
	 * The chooser's buttons are hidden, but it still fires action events such as ApproveSelection
	 * on a double-click. "CancelSelection" cancels the dialog, and any other command confirms it.
	 */
	protected ActionListener getFileChooserAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("CancelSelection")) {
					cancelDialog();
				} else {
					okDialog();
				}
			}
		};
	}

	// /////////////////////////////////////////////////////////////
	// PRIVATE
	// /////////////////////////////////////////////////////////////

	private void createGui() {
		// Overrides setFileFilter to raise ignoreSetFileSelectionNull around the call;
		// setSelectedFile only delegates to the superclass.
		fileChooser = new JFileChooser() {
			public void setSelectedFile(File file) {
				super.setSelectedFile(file);
			}

			@Override
			public void setFileFilter(FileFilter filter) {
				ignoreSetFileSelectionNull = true;
				super.setFileFilter(filter);
				ignoreSetFileSelectionNull = false;
			}
		};
		initializeGui();
	}
	
	private void createGui(File root, FileSystemView fileSystemView) {
		// Same overrides as in createGui(), with a root directory and file system view passed to
		// the chooser.
		fileChooser = new JFileChooser(root, fileSystemView) {
			public void setSelectedFile(File file) {
				super.setSelectedFile(file);
			}

			@Override
			public void setFileFilter(FileFilter filter) {
				ignoreSetFileSelectionNull = true;
				super.setFileFilter(filter);
				ignoreSetFileSelectionNull = false;
			}
		};
		initializeGui();
	}

	private void createGui(FileSystemView fileSystemView) {
		// Same overrides as in createGui(), with the given file system view.
		fileChooser = new JFileChooser(fileSystemView) {
			public void setSelectedFile(File file) {
				super.setSelectedFile(file);
			}

			@Override
			public void setFileFilter(FileFilter filter) {
				ignoreSetFileSelectionNull = true;
				super.setFileFilter(filter);
				ignoreSetFileSelectionNull = false;
			}
		};
		initializeGui();
	}

	/**
	 * Hidden files are shown. The listeners keep the fields and the OK state in step. Hiding the
	 * control buttons leaves the dialog's OK/Cancel in charge, and the shared ApplicationFileView
	 * singleton supplies icons and descriptions.
	 */
	private void initializeGui() {
		fileChooser.setLocale(getLocale());
		fileChooser.setFileHidingEnabled(false);
		fileChooser
		        .addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, getSelectedDirectoryChangedListener());
		fileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
		        getSelectedFileChangedListener());
		fileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILES_CHANGED_PROPERTY,
		        getSelectedFilesChangedListener());
		fileChooser.addActionListener(getFileChooserAction());
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setFileView(ApplicationFileView.getInstance());
		addFileChooser();
	}

	private PropertyChangeListener getSelectedFilesChangedListener() {
		return new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				// A null value clears the remembered files only outside a filter change, and a
				// non-null value replaces them. OK is recomputed either way.
				if (evt.getNewValue() == null && !ignoreSetFileSelectionNull) {
					selectedFiles = null;
				} else if (evt.getNewValue() != null) {
					selectedFiles = (File[]) evt.getNewValue();
				}
				setOkButtonEnabled();

			}
		};
	}

	private PropertyChangeListener getSelectedFileChangedListener() {
		return new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getNewValue() == null && !ignoreSetFileSelectionNull) {
					selectedFile = null;
				} else if (evt.getNewValue() != null) {
					selectedFile = (File) evt.getNewValue();
				}
				setOkButtonEnabled();
			}
		};
	}

	private PropertyChangeListener getSelectedDirectoryChangedListener() {
		return new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				// In FILES_ONLY mode a directory change clears the selection, so OK cannot confirm
				// a file from the folder just left. The resulting null event also clears
				// selectedFile.
				if (fileChooser.getFileSelectionMode() == JFileChooser.FILES_ONLY) {
					fileChooser.setSelectedFile(null);
				}
				setOkButtonEnabled();
			}
		};
	}

}
