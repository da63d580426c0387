/*
 * Text field whose text lives in a RegexFieldDocument built from a pattern; every insert or remove
 * reaches the InputField listeners as an InputFieldEvent. initialize creates and installs the
 * document and adds a focus handler that selects the whole text when the field gains focus.
 * setBackground stores the enabled colour, and setEnabled switches between it and a disabled grey
 * without going through the override. Content goes in and out as text, and null content becomes an
 * empty string.
 */
package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.swing.document.RegexFieldDocument;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class RegexTextField extends JTextField implements InputField, DocumentListener {

	private InputFieldListener	listener;
	private Color				background;
	private Color				disabledBackground = new Color( 232, 232, 232 );


	public RegexTextField( String pattern ) {
		this( pattern, "" );
	}

	public RegexTextField( String pattern, String text ) {
		// super(text) fills a default document, which initialize replaces, so the text is set
		// again on the regex document.
		super( text );
		initialize( pattern );
		setText( text );

		// Read after the document has been swapped, so it holds the field's starting background.
		background = getBackground();
	}

	public RegexTextField( String pattern, int columns ) {
		this( pattern, columns, -1 );
	}

	public RegexTextField( String pattern, int columns, int maxLength ) {
		super( columns );
		// The two-argument constructor hands -1 to the document unchanged.
		RegexFieldDocument doc = initialize( pattern );
		doc.setMaxLength( maxLength );

		background = getBackground();
	}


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
		// This override already runs inside the JTextField constructor, where getDocument() is
		// still null, so the guard is needed.
		if( getDocument() != null ) {
			getDocument().removeDocumentListener( this );
		}
		doc.addDocumentListener( this );

		super.setDocument( doc );
	}


	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public Object getContent() {
		return getText();
	}

	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void setContent( Object object ) {
		// null becomes empty text, so setContent(null) clears the field.
		setText( object == null ? "" : object.toString() );
	}


	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void addInputFieldListener( InputFieldListener listener ) {
		// Listeners are chained by the multicaster into this single field; null means none.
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
	 */
	public void fireInputField() {
		if( listener != null ) {
			// The event carries only this field as its source; the text has to be read from the
			// field.
			listener.inputFieldChanged( new InputFieldEvent<String>( this ) );
		}
	}


	/* (non-Javadoc)
	 ** @see javax.swing.event.DocumentListener
	 */
	public void changedUpdate( DocumentEvent e ) {}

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
		// super.setBackground is used so that the stored enabled colour survives being disabled.
		super.setBackground( b ? background : disabledBackground );
	}


	/**
	 * Erstellt das FieldDocument, setzt es und fügt noch einen
	 * FocusListener an, um den gesamten Text markieren zu können.
	 * 
	 * @param pattern
	 * @return				das FieldDocument
	 */
	private RegexFieldDocument initialize( String pattern ) {
		RegexFieldDocument document = new RegexFieldDocument( pattern );
		setDocument( document );

		// One focus handler is added for each call to initialize, so each constructor adds exactly
		// one.
		addFocusListener( new FocusAdapter() {
			public void focusGained( FocusEvent e ) {
				// Empty text is left alone; otherwise the selection runs from 0 to the length, for
				// example 0 to 3 for "abc".
				int pos = getText().length();
				if( pos > 0 ) {
					setSelectionStart( 0 );
					setSelectionEnd( getText().length() );
				}
			}
		});

		return document;
	}
}
