/*
 * Password field whose text lives in a RegexFieldDocument built from a pattern; every insert or
 * remove in that document becomes an InputFieldEvent for the field's InputField listeners. The
 * field registers itself as DocumentListener on the document, and setDocument moves that
 * registration when the document is replaced. setBackground stores the enabled colour, so
 * setEnabled can switch between it and a separate disabled colour, which is grey (232, 232, 232)
 * until changed.
 */
package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.swing.document.RegexFieldDocument;

import java.awt.Color;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class RegexPasswordField extends JPasswordField implements InputField, DocumentListener {

	private InputFieldListener	listener;
	private Color				background;
	private Color				disabledBackground = new Color( 232, 232, 232 );


	public RegexPasswordField( String pattern ) {
		this( pattern, "" );
	}

	public RegexPasswordField( String pattern, String text ) {
		// super(text) first installs a default document, which the regex document then replaces,
		// so the text is set a second time on the new document.
		super( text );

		Document document = new RegexFieldDocument( pattern );
		document.addDocumentListener( this );
		setDocument( document );
		setText( text );

		// Read once construction is done, so setEnabled(true) can restore the initial background.
		background = getBackground();
	}

	public RegexPasswordField( String pattern, int columns ) {
		this( pattern, columns, -1 );
	}

	public RegexPasswordField( String pattern, int columns, int maxLength ) {
		super( columns );

		RegexFieldDocument document = new RegexFieldDocument( pattern );
		document.addDocumentListener( this );
		document.setMaxLength( maxLength );
		setDocument( document );

		background = getBackground();
	}


	/**
	 * The cast expects the current document to be a RegexFieldDocument; any other document
	 * installed through setDocument makes this throw ClassCastException.
	 */
	public void setMaxLength( int length ) {
		((RegexFieldDocument)getDocument()).setMaxLength( length );
	}

	public void setPattern( String pattern ) {
		((RegexFieldDocument)getDocument()).setPattern( pattern );
	}

	public void setBackground( Color bg ) {
		this.background = bg;
		super.setBackground( bg );
	}

	public void setDisabledBackground( Color c ) {
		disabledBackground = c;
	}

	public void setDocument( Document doc ) {
		// getDocument() is still null while the superclass constructor installs its first document
		// through this override.
		if( getDocument() != null ) {
			getDocument().removeDocumentListener( this );
		}

		// Removing before adding keeps the field registered only once, even when the same document
		// is set again.
		doc.removeDocumentListener( this );
		doc.addDocumentListener( this );

		super.setDocument( doc );
	}


	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public Object getContent() {
		// getPassword returns the characters, and they are returned here as a plain String.
		return new String( getPassword() );
	}

	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void setContent( Object object ) {
		// The argument must be non-null, because toString() is called on it directly.
		setText( object.toString() );
	}


	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void addInputFieldListener( InputFieldListener listener ) {
		// The multicaster chains all listeners into this one field; null means no listener is
		// registered.
		this.listener = InputFieldEventMulticaster.addListener( this.listener, listener );
	}

	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void removeInputFieldListener( InputFieldListener listener ) {
		this.listener = InputFieldEventMulticaster.removeListener( this.listener, listener );
	}


	/**
	 * Löst ein InputFieldEvent aus
	 * 
	 */
	public void fireInputField() {
		if( listener != null ) {
			// The event carries only this field as its source, not the text.
			listener.inputFieldChanged( new InputFieldEvent<String>( this ) );
		}
	}


	/* (non-Javadoc)
	 ** @see javax.swing.event.DocumentListener
	 */
	public void changedUpdate( DocumentEvent e ) {
	}

	/* (non-Javadoc)
	 ** @see javax.swing.event.DocumentListener
	 */
	public void insertUpdate( DocumentEvent e ) {
		fireInputField();
	}

	/* (non-Javadoc)
	 ** @see javax.swing.event.DocumentListener
	 */
	public void removeUpdate( DocumentEvent e ) {
		fireInputField();
	}


	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		// Calling super.setBackground skips this class's override, so the stored enabled colour is
		// not overwritten with the disabled one.
		super.setBackground( b ? background : disabledBackground );
	}
}
