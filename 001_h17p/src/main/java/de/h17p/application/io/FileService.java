package de.h17p.application.io;

import de.h17p.application.ApplicationMain;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.ModalDialog;
import de.h17p.swing.filechooser.DirectoryListChooser;
import de.h17p.swing.filechooser.FileQuestion;
import de.h17p.swing.model.FileListModelExtension;
import de.h17p.swing.util.DirectoryFilter;
import de.h17p.util.StringTools;

import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Static <code>FileService</code> which manages several different open and save file dialogs. If called one time the
 * file dialog is initialized and re-used for later calls. There are different dialogs, open file dialogs, save file
 * dialogs, select folder dialogs and directory list selection dialogs.
 *
 */
public class FileService implements IODialogConstants, ApplicationIcons {

    /**
     * Choosers are cached per dialog parent Window and reused on later calls. Each parent keeps
     * its choosers until it is closed. Settings from an earlier call, such as
     * titles or filters, remain on a cached chooser unless the current call sets them again.
     */
    private static HashMap<Window, ApplicationFileChooser> fileChoosers = new HashMap<Window, ApplicationFileChooser>();

    private static HashMap<Window, ApplicationSaveFileChooser> saveFileChoosers = new HashMap<Window, ApplicationSaveFileChooser>();

    private static HashMap<Window, ApplicationFileChooser> directoryChoosers = new HashMap<Window, ApplicationFileChooser>();

    private static HashMap<Window, ApplicationFileChooser> directoryNoProjectChoosers = new HashMap<Window, ApplicationFileChooser>();

    private static HashMap<Window, DirectoryListChooser> directoryListChoosers = new HashMap<Window, DirectoryListChooser>();

    /**
     * Replaced each time a new save chooser is created.
     */
    private static FileQuestion overwriteQuestion;
    /**
     * One size is shared by all chooser kinds. The size of the dialog closed last is applied to
     * the next file, save or directory chooser, whichever parent it belongs to.
     */
    private static Dimension lastSize;

    /**
     * Shows an open files dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected files array which may only be <code>null</code> if the user cancels the dialog
     */
    public static File[] selectFiles(File startDir, String title, String subtitle) {
        return selectFiles(startDir, new ApplicationFileFilter[] {}, title, subtitle, true);
    }

    /**
     * Shows an open files dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected files array which may only be <code>null</code> if the user cancels the dialog
     */
    public static File[] selectFiles(File startDir, ApplicationFileFilter[] fileFilter, String title, String subtitle) {
        return selectFiles(startDir, fileFilter, title, subtitle, true);
    }

    /**
     * Shows an open files dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @return the selected files array which may only be <code>null</code> if the user cancels the dialog
     */
    public static File[] selectFiles(File startDir, ApplicationFileFilter[] fileFilter, String title, String subtitle, boolean includeAllFiles) {
        // The parent frame is saved before the dialog opens and restored after it closes, so the
        // application's parent frame is unchanged after the call.
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        // An empty filter array does not reset the filters. The cached chooser keeps the filters
        // from its previous use.
        ApplicationFileChooser fileChooser = getFileChooser(fileFilter, title, subtitle);
        File result[] = fileChooser.selectFiles(startDir, includeAllFiles);
        lastSize = fileChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open file dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected file or <code>null</code> if the user cancels the dialog
     */
    public static File selectFile(File startDir, String title, String subtitle) {
        return selectFile(startDir, new ApplicationFileFilter[] {}, title, subtitle, true);
    }

    /**
     * Shows an open file dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected file or <code>null</code> if the user cancels the dialog
     */
    public static File selectFile(File startDir, ApplicationFileFilter[] fileFilter, String title, String subtitle) {
        return selectFile(startDir, fileFilter, title, subtitle, true);
    }

    /**
     * Shows an open file dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param selectedFile
     *            the selected file
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected file or <code>null</code> if the user cancels the dialog
     */
    public static File selectFile(File startDir, File selectedFile, ApplicationFileFilter[] fileFilter, String title, String subtitle) {
        return selectFile(startDir, selectedFile, fileFilter, title, subtitle, true);
    }

    /**
     * Shows an open file dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @return the selected file or <code>null</code> if the user cancels the dialog
     */
    public static File selectFile(File startDir, ApplicationFileFilter[] fileFilter, String title, String subtitle, boolean includeAllFiles) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        ApplicationFileChooser fileChooser = getFileChooser(fileFilter, title, subtitle);
        File result = fileChooser.selectFile(startDir, includeAllFiles);
        lastSize = fileChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open file dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param selectedFile
     *            the selected file
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @return the selected file or <code>null</code> if the user cancels the dialog
     */
    public static File selectFile(File startDir, File selectedFile, ApplicationFileFilter[] fileFilter, String title, String subtitle,
            boolean includeAllFiles) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        ApplicationFileChooser fileChooser = getFileChooser(fileFilter, selectedFile, title, subtitle);
        File result = fileChooser.selectFile(startDir, selectedFile, includeAllFiles);
        lastSize = fileChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open file dialog for specified directory. The dialog only selects files which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @param additionalButton
     *            a additional button which is inserted in the dialog
     * @param index
     *            the index of the additional button in the button list or -1 to add it
     * @return the selected file or <code>null</code> if the user cancels the dialog
     */
    public static File selectFile(File startDir, ApplicationFileFilter[] fileFilter, String title, String subtitle, boolean includeAllFiles,
            AbstractButton additionalButton, int index) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        ApplicationFileChooser fileChooser = getFileChooser(fileFilter, title, subtitle);
        // -1 places the extra button at position 2. Any other value inserts it at that index.
        if (index == -1) {
            fileChooser.addButton(additionalButton, 2);
        }
        else {
            fileChooser.insertButton(additionalButton, index);
        }
        File result = fileChooser.selectFile(startDir, includeAllFiles);
        // The button is removed after the dialog closes, so the cached chooser does not carry it
        // into later calls.
        fileChooser.removeButton(additionalButton);
        lastSize = fileChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolder(File startDir, ApplicationFileFilter[] fileFilter, String title, String subtitle) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        ApplicationFileChooser directoryChooser = getDirectoryChooser();
        directoryChooser.setInternalTitle(title);
        directoryChooser.setSubtitle(subtitle);
        // fileFilter must hold at least one entry, because the first one is preselected. The
        // filters stay on the cached directory chooser for later selectFolder calls.
        directoryChooser.setFileFilter(fileFilter, fileFilter[0]);
        File result = directoryChooser.selectDirectory(startDir);
        lastSize = directoryChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolder(File startDir, String title, String internalTitle, String subtitle) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        ApplicationFileChooser directoryChooser = getDirectoryChooser();
        // Only this overload sets the window title. The other selectFolder overloads keep whatever
        // title the cached chooser last had.
        directoryChooser.setTitle(title);
        directoryChooser.setInternalTitle(internalTitle);
        directoryChooser.setSubtitle(subtitle);
        File result = directoryChooser.selectDirectory(startDir);
        lastSize = directoryChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolder(File startDir, String title, String subtitle) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        ApplicationFileChooser directoryChooser = getDirectoryChooser();
        // The window title is not set here, so the title from earlier use of this cached chooser
        // stays.
        directoryChooser.setInternalTitle(title);
        directoryChooser.setSubtitle(subtitle);
        File result = directoryChooser.selectDirectory(startDir);
        lastSize = directoryChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, String title, String internalTitle, String subtitle) {
        return selectFolderFromList(startDir, null, title, internalTitle, subtitle, (DirectoryFilter) null, (FileListModelExtension) null);
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory.
     *
     * @param startDir
     *            the start directory
     * @param preselection
     *            a optional predefined preselection
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, File preselection, String title, String internalTitle, String subtitle) {
        return selectFolderFromList(startDir, preselection, title, internalTitle, subtitle, (DirectoryFilter) null, (FileListModelExtension) null);
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory.
     *
     * @param startDir
     *            the start directory
     * @param preselection
     *            a optional predefined preselection
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param modelExtension
     *            the file list extension on specified directory
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, File preselection, String title, String internalTitle, String subtitle,
            FileListModelExtension modelExtension) {
        return selectFolderFromList(startDir, preselection, title, internalTitle, subtitle, (DirectoryFilter) null, modelExtension);
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory. The directories are
     * checked for matching names with given filters.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param directoryFilter
     *            the directory filter
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, String title, String internalTitle, String subtitle, DirectoryFilter directoryFilter) {
        return selectFolderFromList(startDir, null, title, internalTitle, subtitle, directoryFilter, (FileListModelExtension) null);
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory. The directories are
     * checked for matching names with given filters.
     *
     * @param startDir
     *            the start directory
     * @param preselection
     *            a optional predefined preselection
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param directoryFilter
     *            the directory filter
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, File preselection, String title, String internalTitle, String subtitle,
            DirectoryFilter directoryFilter) {
        return selectFolderFromList(startDir, preselection, title, internalTitle, subtitle, directoryFilter, (FileListModelExtension) null);
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory. The directories are
     * checked for matching names with given filters.
     *
     * @param startDir
     *            the start directory
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param directoryFilter
     *            the directory filter
     * @param modelExtension
     *            the file list extension on specified directory
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, String title, String internalTitle, String subtitle, DirectoryFilter directoryFilter,
            FileListModelExtension modelExtension) {
        return selectFolderFromList(startDir, null, title, internalTitle, subtitle, directoryFilter, modelExtension);
    }

    /**
     * Shows an open folder dialog for specified directory. The dialog only selects folders which maybe already exist so
     * the return value can only be <code>null</code> if the user cancels the dialog.
     * <p>
     * This method displays a list of directories which are located in the given root directory. The directories are
     * checked for matching names with given filters.
     *
     * @param startDir
     *            the start directory
     * @param preselection
     *            a optional predefined preselection
     * @param title
     *            the title of the dialog
     * @param internalTitle
     *            the internal title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param directoryFilter
     *            the directory filter
     * @param modelExtension
     *            the file list extension on specified directory
     * @return the selected folder or <code>null</code> if the user cancels the dialog
     */
    public static File selectFolderFromList(File startDir, File preselection, String title, String internalTitle, String subtitle,
            DirectoryFilter directoryFilter, FileListModelExtension modelExtension) {
        // Unlike the other dialogs, the directory list chooser neither applies nor records the
        // shared last size.
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        DirectoryListChooser directoryListChooser = getDirectoryListChooser();
        directoryListChooser.setTitle(title);
        directoryListChooser.setInternalTitle(internalTitle);
        directoryListChooser.setSubtitle(subtitle);
        // Null model extension and directory filter are passed on as they are, replacing any value
        // from earlier use of the cached chooser.
        directoryListChooser.setModelExtension(modelExtension);
        directoryListChooser.setDirectoryFilter(directoryFilter);
        File result = directoryListChooser.selectDirectory(startDir, preselection);

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * The chooser is created once per dialog parent with empty titles. selectFolderFromList sets
     * the titles on every call.
     */
    private static DirectoryListChooser getDirectoryListChooser() {
        Window parent = ApplicationMain.getInstance().getDialogParent();
        DirectoryListChooser directoryListChooser = directoryListChoosers.get(parent);
        if (directoryListChooser == null) {
            if (parent instanceof JFrame) {
                directoryListChooser = new DirectoryListChooser((JFrame) parent, "", "", "", APPLICATION_LOGO);
            }
            else {
                directoryListChooser = new DirectoryListChooser((JDialog) parent, "", "", "", APPLICATION_LOGO);
            }
            directoryListChooser.setLocale(Locale.ENGLISH);
            directoryListChoosers.put(parent, directoryListChooser);
            ModalDialog.releaseOnClose(parent, directoryListChoosers);
        }
        return directoryListChooser;
    }

    /**
     * Shows a save file dialog to the user and returns the selected file.
     *
     * @param selectedFile
     *            the default selectedFile
     * @param fileFilter
     *            the file filter of the dialog
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @return the selected file or <code>null</code> if no file was selected
     */
    public static File saveFile(File selectedFile, ApplicationFileFilter[] fileFilter, String title, String subtitle, boolean includeAllFiles) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();

        // The chooser is looked up for the current dialog parent, so each parent window has its
        // own save chooser.
        ApplicationSaveFileChooser saveFileChooser = getSaveFileChooser(ApplicationMain.getInstance().getDialogParent(), fileFilter, title, subtitle);
        return saveFile(saveFileChooser, selectedFile, includeAllFiles, parentFrame);
    }

    /**
     * Shows a save file dialog to the user and returns the selected file.
     *
     * @param selectedFile
     *            the default selectedFile
     * @param fileFilter
     *            the file filter of the dialog
     * @param selectedFileFilter
     *            the file filter for this save action
     * @param title
     *            the title of the dialog
     * @param subtitle
     *            the subtitle of the dialog
     * @param includeAllFiles
     *            <code>true</code> if the dialog should include a <code>* file filter</code>, <code>false</code> otherwise
     * @return the selected file or <code>null</code> if no file was selected
     */
    public static File saveFile(File selectedFile, ApplicationFileFilter[] fileFilter, ApplicationFileFilter selectedFileFilter, String title,
            String subtitle, boolean includeAllFiles) {
        JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();
        ApplicationSaveFileChooser saveFileChooser = getSaveFileChooser(ApplicationMain.getInstance().getDialogParent(), fileFilter, title, subtitle);
        // Set after getSaveFileChooser, which preselects the first filter, so this choice takes
        // its place. ApplicationSaveFileChooser.saveFile may still switch to the first filter that
        // accepts selectedFile.
        saveFileChooser.setFileFilter(selectedFileFilter);
        return saveFile(saveFileChooser, selectedFile, includeAllFiles, parentFrame);
    }

    /**
     * Shared tail of both public saveFile methods. It records the dialog size and restores the
     * parent frame saved by the caller.
     */
    private static File saveFile(ApplicationSaveFileChooser saveFileChooser, File selectedFile, boolean includeAllFiles, JFrame parentFrame) {
        File result = saveFileChooser.saveFile(selectedFile, includeAllFiles);
        lastSize = saveFileChooser.getSize();

        ApplicationMain.getInstance().setParentFrame(parentFrame);
        return result;
    }

    /**
     * Only the internal title and subtitle are updated on a cached chooser. The window title is
     * fixed by the constructor.
     */
    private static ApplicationSaveFileChooser getSaveFileChooser(Window parent, ApplicationFileFilter[] fileFilter, String title, String subtitle) {
        ApplicationSaveFileChooser saveFileChooser = saveFileChoosers.get(parent);
        if (saveFileChooser == null) {
            // A parent that is not a JFrame is cast to JDialog.
            if (parent instanceof JFrame) {
                saveFileChooser = new ApplicationSaveFileChooser((JFrame) parent, title, subtitle);
            }
            else {
                saveFileChooser = new ApplicationSaveFileChooser((JDialog) parent, title, subtitle);
            }
            saveFileChoosers.put(parent, saveFileChooser);
            ModalDialog.releaseOnClose(parent, saveFileChoosers);
            saveFileChooser.setLocale(Locale.ENGLISH);
            overwriteQuestion = new FileQuestion() {

                @Override
                public String getQuestion(File file) {
                    String question = ApplicationTranslator.getTranslation("overwrite.question");
                    return StringTools.replaceProperty(question, "absolute path", file.getAbsolutePath());
                }
            };
        }
        // A null or empty filter array leaves no filter preselected.
        saveFileChooser.setFileFilter(fileFilter, fileFilter == null || fileFilter.length == 0 ? null : fileFilter[0]);
        saveFileChooser.setInternalTitle(title);
        saveFileChooser.setSubtitle(subtitle);
        // Until a dialog has been closed once, the chooser keeps its own default size.
        if (lastSize != null) {
            saveFileChooser.setSize(lastSize);
        }
        return saveFileChooser;
    }

    /**
     * Each new file chooser starts with empty titles. getFileChooser sets the internal title and
     * subtitle on every call.
     */
    private static ApplicationFileChooser createFileChooser() {
        ApplicationFileChooser fileChooser = ApplicationFileChooser.createFileChooser("", "");
        fileChooser.setLocale(Locale.GERMAN);
        fileChooser.setOkButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.ok"));
        fileChooser.setCancelButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.cancel"));
        return fileChooser;
    }

    private static ApplicationFileChooser getFileChooser(ApplicationFileFilter[] fileFilter, String title, String subtitle) {
        return getFileChooser(fileFilter, null, title, subtitle);
    }

    private static ApplicationFileChooser getFileChooser(ApplicationFileFilter[] fileFilter, File selectedFile, String title, String subtitle) {
        Window parent = ApplicationMain.getInstance().getDialogParent();
        ApplicationFileChooser fileChooser = fileChoosers.get(parent);
        if (fileChooser == null) {
            fileChooser = createFileChooser();
            fileChoosers.put(parent, fileChooser);
            ModalDialog.releaseOnClose(parent, fileChoosers);
        }
        ApplicationFileFilter selectedFileFilter = null;
        // Matching against the selected file only runs when there is more than one filter. With a
        // single filter, that filter is used directly. fileFilter must not be null, because its
        // length is read.
        if (selectedFile != null && fileFilter.length > 1) {
            for (int i = 0; i < fileFilter.length && selectedFileFilter == null; i++) {
                if (fileFilter[i].accept(selectedFile)) {
                    selectedFileFilter = fileFilter[i];
                }
            }
        }
        // An empty array leaves the filters from the chooser's previous use in place.
        if (fileFilter.length > 0) {
            // With no filter accepting the selected file, the first filter is preselected.
            fileChooser.setFileFilter(fileFilter, selectedFileFilter == null ? fileFilter[0] : selectedFileFilter);
        }
        fileChooser.setInternalTitle(title);
        fileChooser.setSubtitle(subtitle);
        if (lastSize != null) {
            fileChooser.setSize(lastSize);
        }
        return fileChooser;
    }

    /**
     * Unlike getFileChooser, this sets no titles or filters. Each selectFolder overload sets those
     * itself.
     */
    private static ApplicationFileChooser getDirectoryChooser() {
        Window parent = ApplicationMain.getInstance().getDialogParent();
        ApplicationFileChooser directoryChooser = directoryChoosers.get(parent);
        if (directoryChooser == null) {
            // The window title is fixed when the chooser is created and changes only through
            // selectFolder with an internal title.
            directoryChooser = ApplicationFileChooser.createFileChooser(ApplicationTranslator.getTranslation("directory.chooser.title"), "", "");
            directoryChooser.setLocale(Locale.GERMAN);
            directoryChooser.setOkButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.ok"));
            directoryChooser.setCancelButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.cancel"));
            directoryChoosers.put(parent, directoryChooser);
            ModalDialog.releaseOnClose(parent, directoryChoosers);
        }
        if (lastSize != null) {
            directoryChooser.setSize(lastSize);
        }
        return directoryChooser;
    }

}
