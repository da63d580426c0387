package de.h17p.application.io;

import de.h17p.resource.ImageLoader;
import de.h17p.swing.filechooser.FileDescription;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Shared icon and description lookup keyed by lower-case extension. Unregistered extensions fall
 * back to system icons or FileView defaults.
 */
public class ApplicationFileView extends FileView {

	/**
	 * Created when the class loads; every chooser using getInstance shares its registrations.
	 */
	private static ApplicationFileView instance = new ApplicationFileView();

	private HashMap<String, Icon> iconTable;
	private HashMap<String, String> descriptionTable;
	private HashMap<String, String> typeDescriptionTable;
	private HashMap<String, Boolean> traversableTable;
	private ImageIcon newFile;
	private ImageIcon unknownFile;
	private FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	/**
	 * Constructs a ApplicationFileView.
	 */
	public ApplicationFileView() {
		iconTable = new HashMap<String, Icon>();
		descriptionTable = new HashMap<String, String>();
		typeDescriptionTable = new HashMap<String, String>();
		traversableTable = new HashMap<String, Boolean>();

		// register WSDL icon
		this.registerIcon("wsdl", "ch/e2e/swing/filechooser/file.wsdl.gif");

		unknownFile = ImageLoader.loadIcon("ch/e2e/swing/filechooser/file.unknown.gif", true, this.getClass()
		        .getClassLoader());
		newFile = ImageLoader.loadIcon("ch/e2e/swing/filechooser/file.new.gif", true, this.getClass().getClassLoader());
	}

	/**
	 * Get the static instance of ApplicationFileView.
	 * 
	 * @return ApplicationFileView
	 */
	public static ApplicationFileView getInstance() {
		return instance;
	}

	/**
	 * Register the FileDescription for the given file extension.
	 * 
	 * @param fileExtension
	 *            The file extension to register
	 * @param fileDescription
	 *            The fileDescription to register
	 */
	public void registerFileDescription(String fileExtension, FileDescription fileDescription) {
		// Lower-cased so lookups ignore case. Null parts of the description leave any earlier
		// entry for that extension unchanged.
		fileExtension = fileExtension.toLowerCase();
		Icon icon = fileDescription.getIcon();
		if (icon != null) {
			iconTable.put(fileExtension, icon);
		}
		String description = fileDescription.getDescription();
		if (description != null) {
			descriptionTable.put(fileExtension, description);
		}
		String typeDescription = fileDescription.getTypeDescription();
		if (typeDescription != null) {
			typeDescriptionTable.put(fileExtension, typeDescription);
		}
		Boolean traversable = fileDescription.isTraversable();
		if (traversable != null) {
			traversableTable.put(fileExtension, traversable);
		}
	}

	/**
	 * Register a Icon for a file extension.
	 * 
	 * @param fileExtension
	 *            The extension to register
	 * @param imageName
	 *            The name of the icon specified by a file path
	 */
	public void registerIcon(String fileExtension, String imageName) {
		this.registerIcon(fileExtension, imageName, ApplicationFileView.class.getClassLoader());
	}

	/**
	 * Register a Icon for a file extension.
	 * 
	 * @param fileExtension
	 *            The extension to register
	 * @param imageName
	 *            The name of the icon specified by a file path
	 * @param classLoader
	 *            The classloader to load the image from
	 */
	public void registerIcon(String fileExtension, String imageName, ClassLoader classLoader) {
		this.registerIcon(fileExtension, ImageLoader.loadIcon(imageName, true, classLoader));
	}

	/**
	 * Register a Icon for a file extension.
	 * 
	 * @param fileExtension
	 *            The extension to register
	 * @param icon
	 *            The icon to register
	 */
	public void registerIcon(String fileExtension, Icon icon) {
		// A null icon stored here acts as no entry, because getIcon treats a null lookup as
		// unregistered.
		iconTable.put(fileExtension.toLowerCase(), icon);

	}

	/*
	 * @see javax.swing.filechooser.FileView#getIcon(java.io.File)
	 */
	@Override
	public Icon getIcon(File file) {
		// Order: directory system icon, registered icon, new-file icon for a missing file, system
		// icon, icon of a temporary probe file, unknown icon.
		Icon result;
		if (file.isDirectory()) {
			result = fileSystemView.getSystemIcon(file);
		} else {
			String extension = getExtension(file);
			result = iconTable.get(extension);
			if (result == null && !file.exists()) {
				result = newFile;
			}
			if (result == null) {
				// no icon specified
				result = fileSystemView.getSystemIcon(file);

				if (result == null) {
					try {
						// An empty temporary file with the same extension asks the system for that
						// type's icon. The prefix must have at least three characters. On
						// IOException the unknown icon is used.
						File tmpFile = File.createTempFile("e2e", '.' + extension);
						tmpFile.deleteOnExit();
						FileWriter writer = new FileWriter(tmpFile);
						writer.append("");
						writer.close();
						result = fileSystemView.getSystemIcon(tmpFile);
					} catch (IOException e) {
					}

				}

				if (result != null) {
					// Cached per extension, so later files share the first file's icon and the
					// probe runs at most once per extension. New-file and unknown icons are never
					// cached.
					iconTable.put(extension, result);
				}
			}
			if (result == null) {
				// if no icon specified, use default icon
				result = unknownFile;
			}
		}
		return result;
	}

	/**
	 * Get specified description for the extension of the given file
	 * 
	 * @param f
	 *            The file
	 * @return The file description
	 */
	@Override
	public String getDescription(File f) {
		String description = descriptionTable.get(getExtension(f));
		if (description == null) {
			// FileView's default returns null, leaving the text to the look and feel.
			description = super.getDescription(f);
		}
		return description;
	}

	/*
	 * @see javax.swing.filechooser.FileView#getTypeDescription(java.io.File)
	 */
	@Override
	public String getTypeDescription(File f) {
		String result = typeDescriptionTable.get(getExtension(f));
		if (result == null) {
			result = super.getTypeDescription(f);
		}
		return result;
	}

	/*
	 * @see javax.swing.filechooser.FileView#isTraversable(java.io.File)
	 */
	@Override
	public Boolean isTraversable(File f) {
		Boolean result = traversableTable.get(getExtension(f));
		if (result == null) {
			result = super.isTraversable(f);
		}
		return result;
	}

	/**
	 * Get the file system view.
	 * 
	 * @return The file system view
	 */
	protected FileSystemView getFileSystemView() {
		return fileSystemView;
	}

	/**
	 * Set the file system view.
	 * 
	 * @param fileSystemView
	 *            The file system view to set
	 */
	protected void setFileSystemView(FileSystemView fileSystemView) {
		this.fileSystemView = fileSystemView;
	}

	/**
	 * Get the file extension from the given file.
	 * 
	 * @param file
	 *            The file to get extension
	 * @return The string containing extension
	 */
	private String getExtension(File file) {
		// Examples: "a.TAR.GZ" gives "gz", ".bashrc" gives "bashrc", and "Makefile", having no
		// dot, gives "makefile".
		String filename = file.getName();
		int index = filename.lastIndexOf('.');
		String result;
		if (index == -1) {
			result = filename;
		} else {
			result = filename.substring(index + 1);
		}
		return result.toLowerCase();
	}

}
