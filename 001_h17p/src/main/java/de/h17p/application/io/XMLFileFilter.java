package de.h17p.application.io;

import java.io.File;

public class XMLFileFilter extends ApplicationFileFilter {

    private String description;
    
    public XMLFileFilter (){
        this("");
    }
    
    public XMLFileFilter (String description ) {
        this.description= description;
    }
    
    /**
     * The suffix test ignores case, so "A.XML" passes. Directories pass, so a file chooser can open
     * them.
     */
    public boolean accept (File f) {
        return f.isDirectory() || f.getAbsolutePath().toLowerCase().endsWith(".xml");
    }

    public String getDescription() {
        return description;
    }

	public String getDefaultExtension() {
		return ".xml";
	}

}
