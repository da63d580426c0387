package de.h17p.application.io;

import de.h17p.application.ApplicationMain;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.QuestionDialog;
import de.h17p.util.StringTools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.JTextComponent;

/**
 * A custom file chooser which is used to save files. The {@link ApplicationSaveFileChooser} manages the combination
 * between user input and file filter for saving files.
 *
 */
public class ApplicationSaveFileChooser extends ApplicationFileChooser {

    /**
     * Created on first use by getOverwriteDialog and then reused for every later overwrite
     * question of this chooser.
     */
    private QuestionDialog overwriteDialog;

    /**
     * Constructs a new <code>ApplicationSaveFileChooser</code> for specified frame.
     *
     * @param parent
     *            the parent frame
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     */
    public ApplicationSaveFileChooser(JFrame parent, String internalTitle, String subtitle) {
        super(parent, ApplicationTranslator.getTranslation("save.file.chooser.title"), internalTitle, subtitle);
        // Listeners are registered before the dialog type is set, so they are already active for
        // that change.
        addEventHandler();
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    }

    /**
     * Constructs a new <code>ApplicationSaveFileChooser</code> for specified dialog.
     *
     * @param parent
     *            the parent dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     */
    public ApplicationSaveFileChooser(JDialog parent, String internalTitle, String subtitle) {
        super(parent, ApplicationTranslator.getTranslation("save.file.chooser.title"), internalTitle, subtitle);
        addEventHandler();
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    }

    /**
     * Constructs a new <code>ApplicationSaveFileChooser</code> for specified frame.
     *
     * @param root
     *            the root file
     * @param fileSystemView
     *            the file system view
     * @param parent
     *            the parent frame
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     */
    protected ApplicationSaveFileChooser(File root, FileSystemView fileSystemView, Frame parent, String title, String internalTitle,
            String subtitle) {
        // Unlike the public constructors, this one registers no listeners and does not set the
        // save dialog type.
        super(root, fileSystemView, parent, title, internalTitle, subtitle);
    }

    /**
     * Constructs a new <code>ApplicationSaveFileChooser</code> for specified dialog.
     *
     * @param root
     *            the root file
     * @param fileSystemView
     *            the file system view
     * @param parent
     *            the parent dialog
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     */
    protected ApplicationSaveFileChooser(File root, FileSystemView fileSystemView, JDialog parent, String title, String internalTitle,
            String subtitle) {
        super(root, fileSystemView, parent, title, internalTitle, subtitle);
    }

    /**
     * Shows a save file dialog to the user and returns the selected file.
     *
     * @param selectedFile
     *            the default selection
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @return the selected file or <code>null</code> if no file was selected
     */
    public File saveFile(File selectedFile, boolean includeAllFiles) {
        File result = null;
        // A null selectedFile fails here and is caught. The chooser then keeps its previous
        // directory.
        try {
            fileChooser.setCurrentDirectory(selectedFile.getParentFile());
        }
        catch (Exception ex) {
            // keep the current directory
        }
        fileChooser.setAcceptAllFileFilterUsed(includeAllFiles);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.setSelectedFile(selectedFile);
        FileFilter selectedFileFilter = null;
        // The first filter that accepts the default selection becomes active. If none accepts it,
        // the filter set before this call stays selected.
        FileFilter[] choosableFileFilters = fileChooser.getChoosableFileFilters();
        for (int i = 0; i < choosableFileFilters.length && selectedFileFilter == null; i++) {
            if (choosableFileFilters[i].accept(selectedFile)) {
                selectedFileFilter = choosableFileFilters[i];
            }
        }
        if (selectedFileFilter != null) {
            fileChooser.setFileFilter(selectedFileFilter);
        }
        // Only a result of OK yields a file. Any other result returns null.
        if (showDialog() == OK) {
            result = fileChooser.getSelectedFile();
        }
        return result;
    }

    /**
     * Creates a new save file chooser for specified root directory.
     *
     * @param root
     *            the root directory
     * @param fileSystemView
     *            the file system view
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the new file chooser
     */
    public static ApplicationSaveFileChooser createSaveFileChooser(File root, FileSystemView fileSystemView, String title, String internalTitle,
            String subtitle) {
        // Any parent that is not a Frame is cast to JDialog.
        ApplicationSaveFileChooser result;

        Window parent = ApplicationMain.getInstance().getDialogParent();
        if (parent instanceof Frame) {
            result = new ApplicationSaveFileChooser(root, fileSystemView, (Frame) parent, title, internalTitle, subtitle);
        }
        else {
            result = new ApplicationSaveFileChooser(root, fileSystemView, (JDialog) parent, title, internalTitle, subtitle);
        }
        return result;
    }

    /**
     * Builds the file from the typed text in the current directory, not from the chooser's
     * selection. The typed name can therefore differ from the last selection. An existing file is
     * only accepted once the user confirms the overwrite question.
     */
    @Override
    protected boolean doOnOk() {
        boolean result = false;
        JTextComponent filenameField = findTextComponent(fileChooser.getComponents());
        String filename = filenameField.getText();
        File selectedFile;
        if (filename == null || filename.length() == 0) {
            selectedFile = fileChooser.getSelectedFile();
        }
        else {
            selectedFile = new File(fileChooser.getCurrentDirectory(), filename);
        }
        if (selectedFile != null) {
            // The extension is fixed before the existence check, so the overwrite question asks
            // about the file that will actually be written.
            selectedFile = checkFileExtension(selectedFile);
            fileChooser.setSelectedFile(selectedFile);
            if (selectedFile.exists()) {
                String question = ApplicationTranslator.getTranslation("overwrite.question");
                question = StringTools.replaceProperty(question, "absolute path", selectedFile.getAbsolutePath());
                result = getOverwriteDialog().doQuestion(question);
            }
            else {
                result = true;
            }
        }
        return result;
    }

    /**
     * A file that does not exist always enables OK. This is because the filter test is grouped as
     * (accept && type check) || !exists.
     */
    @Override
    protected void setOkButtonEnabled() {
        File file = fileChooser.getSelectedFile();
        boolean enabled = false;
        if (file != null) {
            if (fileFilter == null) {
                enabled = fileChooser.getFileSelectionMode() != JFileChooser.FILES_ONLY || file.isFile() || !file.exists();
            }
            else {
                int i = 0;
                while (i < fileFilter.length && !enabled) {
                    enabled = fileFilter[i].accept(file)
                            && (fileChooser.getFileSelectionMode() != JFileChooser.FILES_ONLY || file.isFile()) || !file.exists();
                    i++;
                }
            }
        }
        setOkButtonEnabled(enabled);
    }

    /**
     * Appends the current filter's default extension when the path does not already end with it,
     * ignoring case. The extension is appended as is, with no separator added. With ".txt",
     * "notes" becomes "notes.txt" and "NOTES.TXT" is kept unchanged.
     */
    private File checkFileExtension(File selectedFile) {
        String absolutePath = selectedFile.getAbsolutePath();
        FileFilter selectedFilter = fileChooser.getFileFilter();
        if (selectedFilter instanceof ApplicationFileFilter) {
            ApplicationFileFilter filter = (ApplicationFileFilter) selectedFilter;
            if (filter.getDefaultExtension() != null) {
                if (!absolutePath.toLowerCase().endsWith(filter.getDefaultExtension().toLowerCase())) {
                    absolutePath = absolutePath + filter.getDefaultExtension();
                    selectedFile = new File(absolutePath);
                }
            }
        }
        return selectedFile;
    }

    private QuestionDialog getOverwriteDialog() {
        if (overwriteDialog == null) {
            overwriteDialog = new QuestionDialog(this, ApplicationTranslator.getTranslation("overwrite.title"),
                    ApplicationTranslator.getTranslation("overwrite.internaltitle"),
                    ApplicationTranslator.getTranslation("overwrite.subtitle"),
                    0, null);
            overwriteDialog.setLocale(Locale.ENGLISH);
        }
        return overwriteDialog;
    }

    private void addEventHandler() {
        fileChooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                fileFilterChanged(evt.getOldValue(), evt.getNewValue());
            }
        });
        // After a directory change, OK is enabled only while the name field holds text.
        fileChooser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                setOkButtonEnabled(findTextComponent(fileChooser.getComponents()).getText().length() > 0);
            }
        });
        fileChooser.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

    /**
     * Depth-first search that returns the first text component found, or null if the tree holds
     * none.
     */
    private JTextComponent findTextComponent(Component[] children) {
        JTextComponent result = null;
        for (int i = 0; i < children.length && result == null; i++) {
            if (children[i] instanceof JTextComponent) {
                result = (JTextComponent) children[i];
            }
            else if (children[i] instanceof Container) {
                result = findTextComponent(((Container) children[i]).getComponents());
            }
        }
        return result;
    }

    /**
     * Keeps the base name and swaps the extension when the user picks another filter. With an old
     * default extension ".txt" and a new one ".csv", "report.txt" becomes "report.csv". If the old
     * extension is not in the name, everything from the last dot is cut. Otherwise the cut is at
     * the first place it occurs.
     */
    private void fileFilterChanged(Object oldValue, Object newValue) {
        File selectedFile = getSelectedFile();
        if (selectedFile != null) {
            String filename;
            int index = -1;
            if (oldValue instanceof ApplicationFileFilter && ((ApplicationFileFilter) oldValue).getDefaultExtension() != null) {
                // indexOf finds the first occurrence, so an extension that also appears earlier in
                // the name cuts the name there.
                index = selectedFile.getName().indexOf(((ApplicationFileFilter) oldValue).getDefaultExtension());
            }
            if (index == -1) {
                index = selectedFile.getName().lastIndexOf('.');
                if (index == -1) {
                    filename = selectedFile.getName();
                }
                else {
                    filename = selectedFile.getName().substring(0, index);
                }
            }
            else {
                filename = selectedFile.getName().substring(0, index);
            }
            // A new filter without a default extension leaves the bare base name with no
            // extension.
            String newExtension = "";
            if (newValue instanceof ApplicationFileFilter && ((ApplicationFileFilter) newValue).getDefaultExtension() != null) {
                newExtension = ((ApplicationFileFilter) newValue).getDefaultExtension();
            }
            fileChooser.setSelectedFile(new File(selectedFile.getParentFile(), filename + newExtension));
        }
    }
}
