package de.h17p.application.io;

/**
 * Fields of an interface are implicitly public, static and final.
 */
public interface XMLResources {
	/**
	 * Id for the original XML file
	 */
	String XML_original="original";
	
	String XML_id="id";
	
	String XML_UniqueId="UniqueId";
	
	String XML_UniqueIds="UniqueIds";

}
