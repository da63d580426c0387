/*
 * Holds the application's shared icons and one image as interface constants, each loaded through
 * ImageLoader from a classpath resource path resolved by this interface's class loader. None of
 * the fields is a compile-time constant, so the first access to any of them initializes the whole
 * interface and loads every resource in declaration order. A slow or failing load can therefore
 * show up at whichever field is touched first, not at the field that names that resource.
 */
package de.h17p.application.resource;

import de.h17p.resource.ImageLoader;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Icons used in application.
 *
 *
 */
public interface ApplicationIcons {

	public final static Icon H17P_APPLICATION_LOGO = ImageLoader
			.loadIcon("de/h17p/logo.png", true, ApplicationIcons.class.getClassLoader());
	
	/**
	 * The path points into a subpackage, unlike the other resources, which all sit directly under
	 * de/h17p.
	 */
	public final static Icon APPLICATION_LOGO = ImageLoader
	.loadIcon("de/h17p/zirlewagen/logo.png", true, ApplicationIcons.class.getClassLoader());
	
	/**
	 * This is the only constant of type Image and is loaded with loadImage; all the other
	 * constants are Icons from loadIcon.
	 */
	public final static Image APPLICATION_IMAGE = ImageLoader
			.loadImage("de/h17p/logo.gif", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon ABOUT_ICON = ImageLoader
			.loadIcon("de/h17p/about.icon.gif", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon FILE_CLOSE_ICON = ImageLoader
			.loadIcon("de/h17p/file.close.icon.gif", true, ApplicationIcons.class.getClassLoader());

	/**
	 * The file-new icon is read from the model.new image file, so changing that file also changes
	 * this icon.
	 */
	public final static Icon FILE_NEW_ICON = ImageLoader
			.loadIcon("de/h17p/model.new.icon.gif", true, ApplicationIcons.class.getClassLoader());

	public final static Icon FILE_OPEN_ICON = ImageLoader
			.loadIcon("de/h17p/file.open.icon.gif", true, ApplicationIcons.class.getClassLoader());

	public final static Icon FILE_SAVEALL_ICON = ImageLoader
			.loadIcon("de/h17p/file.saveall.icon.gif", true, ApplicationIcons.class.getClassLoader());

	public final static Icon FILE_SAVEAS_ICON = ImageLoader
			.loadIcon("de/h17p/file.saveas.icon.gif", true, ApplicationIcons.class.getClassLoader());

	public final static Icon FILE_SAVE_ICON = ImageLoader
			.loadIcon("de/h17p/file.save.icon.gif", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon PRINT_ICON = ImageLoader
			.loadIcon("de/h17p/print.icon.gif", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon VIEW_REFRESH_ICON = ImageLoader
			.loadIcon("de/h17p/refresh.icon.gif", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon VIEW_TOGGLE_MESSAGEVIEW_ICON = ImageLoader
			.loadIcon("de/h17p/messagepane.icon.gif", true, ApplicationIcons.class.getClassLoader());

	
	/**
	 * The four dialog icons are PNG files, while the menu and toolbar icons are GIFs.
	 */
	public final static Icon DIALOG_QUESTION_ICON = ImageLoader
	.loadIcon("de/h17p/h17p.dialog.question.png", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon DIALOG_INFO_ICON = ImageLoader
	.loadIcon("de/h17p/h17p.dialog.info.png", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon DIALOG_WARNING_ICON = ImageLoader
	.loadIcon("de/h17p/h17p.dialog.warning.png", true, ApplicationIcons.class.getClassLoader());
	
	public final static Icon DIALOG_ERROR_ICON = ImageLoader
	.loadIcon("de/h17p/h17p.dialog.error.png", true, ApplicationIcons.class.getClassLoader());

}
