/*
 * Lists the keys of the predefined menus, menu items and tooltips for the file, help, options,
 * project, view and edit menus, plus a few other entries. Most keys are dotted strings that begin
 * with the key of their menu, and each tooltip key is its item's key with ".tooltip" appended.
 */
package de.h17p.application.resource;

public interface PredefinedMenuItems {
	
	/**
	 * A menu key is the prefix of its item keys: FILE_MENU "menu.file" begins FILE_OPEN
	 * "menu.file.open".
	 */
	public static final String FILE_MENU = "menu.file";  
	
	public static final String FILE_OPEN = "menu.file.open";

	public static final String FILE_OPEN_TOOLTIP = "menu.file.open.tooltip";

	public static final String FILE_CLOSE = "menu.file.close";

	public static final String FILE_EXIT = "menu.file.exit";

	public static final String FILE_NEW = "menu.file.new";

	/**
	 * This key extends FILE_NEW with ".ui", so it sits one level below the new-file item.
	 */
	public static final String FILE_NEW_UI = "menu.file.new.ui";

	public static final String FILE_PRINT = "menu.file.print";

	public static final String FILE_PRINT_TOOLTIP = "menu.file.print.tooltip";

	public static final String FILE_SAVE = "menu.file.save";

	public static final String FILE_SAVEALL = "menu.file.saveall";

	public static final String FILE_SAVEALL_TOOLTIP = "menu.file.saveall.tooltip";

	public static final String FILE_SAVEAS = "menu.file.saveas";

	public static final String FILE_SAVEAS_TOOLTIP = "menu.file.saveas.tooltip";

	public static final String FILE_SAVE_TOOLTIP = "menu.file.save.tooltip";

	public static final String HELP_ABOUT = "menu.help.about";

	public static final String HELP_ABOUT_TOOLTIP = "menu.help.about.tooltip";

	/**
	 * Here "aboutmodules" is a single segment, so this key does not extend HELP_ABOUT.
	 */
	public static final String HELP_ABOUT_MODULES = "menu.help.aboutmodules";

	public static final String HELP_DOCUMENTATION = "menu.help.documentation";

	public static final String HELP_DOCUMENTATION_EDUCATION = "menu.help.documentation.education";

	public static final String HELP_DOCUMENTATION_HOME = "menu.help.documentation.home";

	public static final String HELP_DOCUMENTATION_REFERENCE_GUIDE = "menu.help.documentation.reference.guide";

	public static final String HELP_ENTER_LICENSE_DATA = "menu.help.enter.license.data";

	public static final String HELP_EXAMPLES = "menu.help.examples";

	public static final String HELP_HELP = "menu.help.help";

	public static final String HELP_MENU = "menu.help";

	/**
	 * MODEL_OPEN and MENU_NEW_FROM_EXAMPLE start with "menu." but no menu constant here matches
	 * their second segment.
	 */
	public static final String MODEL_OPEN = "menu.model.open";

	public static final String MENU_NEW_FROM_EXAMPLE = "menu.new.from.example";
	
	public static final String OPTIONS_MENU = "menu.options";

	public static final String OPTIONS_CHANGE_LOOK_AND_FEEL = "menu.options.change.look.and.feel";

	/**
	 * This is the only key that starts with "popup." instead of "menu.".
	 */
	public static final String POPUP_MESSAGEVIEW_CLEAR = "popup.messageview.clear";
	
	public static final String PROJECT_MENU = "menu.project";

	public static final String PROJECT_NEW = "menu.project.new";

	public static final String PROJECT_NEW_TOOLTIP = "menu.project.new.tooltip";

	public static final String PROJECT_OPEN = "menu.project.open";

	public static final String PROJECT_OPEN_TOOLTIP = "menu.project.open.tooltip";

	public static final String PROJECT_PREFERENCES = "menu.project.preferences";

	public static final String PROJECT_PREFERENCES_TOOLTIP = "menu.project.preferences.tooltip";

	public static final String PROJECT_PRINT = "menu.project.print";

	public static final String PROJECT_PRINT_TOOLTIP = "menu.project.print.tooltip";
	
	public static final String PROJECT_REOPEN = "menu.project.reopen";
	
	/**
	 * The clear-list key extends PROJECT_REOPEN by one segment.
	 */
	public static final String PROJECT_REOPEN_CLEARLIST = "menu.project.reopen.clearlist";
	
	public static final String VIEW_MENU = "menu.view";

	public static final String VIEW_REFRESH = "menu.view.refresh";

	public static final String VIEW_REFRESH_TOOLTIP = "menu.view.refresh.tooltip";

	public static final String VIEW_TOGGLE_MESSAGEVIEW = "menu.view.toggle.messageview";

	public static final String VIEW_TOGGLE_MESSAGEVIEW_TOOLTIP = "menu.view.toggle.messageview.tooltip";
	
	
	/**
	 * The edit keys are written "final static", but interface fields are public, static and final
	 * in any case, so they behave like the constants above.
	 */
	public final static String EDIT_MENU = "menu.edit";

	public final static String EDIT_EDIT = "menu.edit.edit";

	public final static String EDIT_ADD = "menu.edit.add";

	public final static String EDIT_REMOVE = "menu.edit.remove";

}
