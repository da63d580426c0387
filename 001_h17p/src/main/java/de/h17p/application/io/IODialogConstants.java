package de.h17p.application.io;

/**
 * Interface which contains some constants which are used for the display of some dialogs.
 *
 */
public interface IODialogConstants {

    /**
     * The bundle key of the title of the open files dialog.
     */
    String FILE_CHOOSER_TITLE = "file.chooser.title";

    /**
     * The bundle key of the title of the select folder dialog.
     */
    String DIRECTORY_CHOOSER_TITLE = "directory.chooser.title";

    /**
     * The bundle key of the internal title if overwriting a file in the save file dialog.
     */
    String OVERWRITE_INTERNAL_TITLE = "overwrite.internaltitle";

    /**
     * The bundle key of the question if overwriting a existing file in the save file dialog.
     */
    String OVERWRITE_QUESTION = "overwrite.question";

    /**
     * The bundle key of the title if overwriting a existing file in the save file dialog.
     */
    String OVERWRITE_TITLE = "overwrite.title";

    /**
     * The bundle key of the sub title if overwriting a existing file in the save file dialog.
     */
    String OVERWRITE_SUBTITLE = "overwrite.subtitle";

    /**
     * The bundle key of the title of the save file dialog.
     */
    String SAVEFILE_CHOOSER_TITLE = "save.file.chooser.title";

}
