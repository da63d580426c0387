/*
 * Radio menu item that fires a MenuEventObject through EventController when it is activated. All
 * four shorter constructors call the three-argument one, which fills in a blank icon, binds the
 * event through setEvent and adds the action listener; that listener reads the event field on each
 * click, so a later setEvent changes what gets fired.
 */
package de.h17p.swing;

import de.h17p.event.EventController;
import de.h17p.swing.event.MenuEventObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

public class RadioButtonMenuItem extends JRadioButtonMenuItem {

	private MenuEventObject	event = null;


	public RadioButtonMenuItem( MenuEventObject e ) {
		this( "", null, e );
	}

	public RadioButtonMenuItem( Icon icon, MenuEventObject e ) {
		this( "", icon, e );
	}

	public RadioButtonMenuItem( String text ) {
		this( text, null, null );
	}

	public RadioButtonMenuItem( String text, Icon icon ) {
		this( text, icon, null );
	}

	public RadioButtonMenuItem( String text, Icon icon, MenuEventObject e ) {
		super( text, icon );

		 // damit alle Items schön untereinander liegen
		if( getIcon() == null ) {
			setIcon( MenuItem.EMPTY_ICON );
		}

		setEvent( e );

		addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
				if( event != null ) {
					EventController.fire( event );
				}
			}
		});
	}


	public void setEvent( MenuEventObject e ) {
		event = e;

		// A null event disables the item, so the constructors that take only text produce
		// greyed-out items until setEvent supplies an event.
		if( e == null ) {
			setEnabled( false );
		} else {
			setEnabled( true );
			// The event records this item as its source before it is ever fired.
			e.setSource( this );
		}
	}
}
