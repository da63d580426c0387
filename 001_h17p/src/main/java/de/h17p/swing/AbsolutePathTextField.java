/*
 * Text field whose typing is filtered by a RegexFieldDocument built from the
 * "absolutepath.pattern" setting in SwingProperties, and whose content is a File: non-empty text
 * becomes a File, empty text yields null, and a File set as content is shown as its absolute path.
 */
package de.h17p.swing;

import de.h17p.io.FileUtilities;
import de.h17p.swing.document.RegexFieldDocument;

import java.io.File;

/**
  A text field accepting absolute paths, whose content is a {@link File}.
*/
public class AbsolutePathTextField extends de.h17p.swing.InputTextField {

  public AbsolutePathTextField() {
    super();
    setDocument(new RegexFieldDocument( SwingProperties.getInstance().getString("absolutepath.pattern")) );
  }

  public AbsolutePathTextField( int columns ) {
    super( columns );
    setDocument(new RegexFieldDocument( SwingProperties.getInstance().getString("absolutepath.pattern")) );
  }

  public AbsolutePathTextField( String text ) {
    super( text );
    setDocument(new RegexFieldDocument( SwingProperties.getInstance().getString("absolutepath.pattern")) );
    // The text handed to super went into the document that was just replaced, so it is set again
    // into the regex-filtered one.
    setText( text );
  }

  public Object getContent() {
    File result = null;
    if ( getText().length() > 0 )
      result = new File( getText() );
    return result;
  }

  public void setContent( Object content ) {
    if ( content != null && content instanceof File )
      setText( FileUtilities.getAbsolutePath( (File)content ) );
    else
      super.setContent( content );
  }
}
