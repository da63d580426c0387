package de.h17p.dcv.database.dto;

/**
 * Car type as the server sends it. The image is Base64 text, the configurations are lines
 * separated by line breaks.
 */
public class CarDTO {

	private int id;
	private String name;
	private String shortcut;
	private String configurations;
	private String configurationAddOns;
	private String image;

	public CarDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the shortcut
	 */
	public String getShortcut() {
		return shortcut;
	}

	/**
	 * @param shortcut the shortcut to set
	 */
	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	/**
	 * @return the configurations
	 */
	public String getConfigurations() {
		return configurations;
	}

	/**
	 * @param configurations the configurations to set
	 */
	public void setConfigurations(String configurations) {
		this.configurations = configurations;
	}

	/**
	 * @return the configurationAddOns
	 */
	public String getConfigurationAddOns() {
		return configurationAddOns;
	}

	/**
	 * @param configurationAddOns the configurationAddOns to set
	 */
	public void setConfigurationAddOns(String configurationAddOns) {
		this.configurationAddOns = configurationAddOns;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
}
