package de.h17p.swing;

/**
 * Resource keys for the print dialog texts. The values are lookup keys, not display text, so
 * changing one means changing the matching entry in every translation as well. Keep the values
 * unique, since two constants sharing a key would show the same text in different places of the
 * dialog.
 */
public interface DialogConstants {

/** This i18n key is used to describe the top margin
*/
public static final String PRINTDIALOG_TOP = "printdialog.top";

/** This i18n key is used to describe the bottom margin
*/
public static final String PRINTDIALOG_BOTTOM = "printdialog.bottom";

/** This i18n key is used to describe the right margin
*/
public static final String PRINTDIALOG_RIGHT = "printdialog.right";

/** This i18n key is used to describe the left margin
*/
public static final String PRINTDIALOG_LEFT = "printdialog.left";

/** This i18n key is used to describe the title of the printjob
*/
public static final String PRINTDIALOG_TITLE = "printdialog.title";

/** This i18n key is used to describe the subtitle of the printjob
*/
public static final String PRINTDIALOG_SUBTITLE = "printdialog.subtitle";

/** This i18n key is used to describe the internal title of the print dialog
*/
public static final String PRINTDIALOG_INTERNALTITLE = "printdialog.internaltitle";

/** This i18n key is used to describe internal title of the margin section within the print dialog
*/
public static final String PRINTDIALOG_MARGINS = "printdialog.margins";

/** This i18n key is used to describe internal title of the page-format section within the print dialog
*/
public static final String PRINTDIALOG_PAGESIZE = "printdialog.pagesize";

/** This i18n key is used to describe internal title of the printer section within the print dialog
*/
public static final String PRINTDIALOG_PRINTER = "printdialog.printer";

/** This i18n key is used to describe the shortcut for mm
*/
public static final String PRINTDIALOG_MILIMETER = "printdialog.milimeter";

/** This i18n key is used to describe the shortcut for inches
*/
public static final String PRINTDIALOG_INCHES = "printdialog.inches";

/** This i18n key is used to describe the orientation of the page
*/
public static final String PRINTDIALOG_ORIENTATION = "printdialog.orientation";

/** This i18n key is used to describe the landscape orientation
*/
public static final String PRINTDIALOG_LANDSCAPE = "printdialog.landscape";

/** This i18n key is used to describe the portrait orientation
*/
public static final String PRINTDIALOG_PORTRAIT = "printdialog.portrait";

}
