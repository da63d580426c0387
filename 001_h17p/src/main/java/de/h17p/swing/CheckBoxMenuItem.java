/*
 * Check box menu item that, when activated, fires its MenuEventObject through EventController with
 * itself set as the event's source; without an event it is disabled and fires nothing. Items
 * created without an icon get MenuItem.EMPTY_ICON.
 */
package de.h17p.swing;

import de.h17p.event.EventController;
import de.h17p.swing.event.MenuEventObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class CheckBoxMenuItem extends JCheckBoxMenuItem {

  private MenuEventObject event = null;

  public CheckBoxMenuItem( MenuEventObject _event ) {
    this( "", null, _event );
  }

  public CheckBoxMenuItem( Icon _icon, MenuEventObject _event ) {
    this( "", _icon, _event );
  }

  public CheckBoxMenuItem( String _label ) {
    this( _label, null, null );
  }

  public CheckBoxMenuItem( String _label, Icon _icon ) {
    this( _label, _icon, null );
  }

  public CheckBoxMenuItem( String _label, Icon _icon, MenuEventObject _event ) {
    super( _label, _icon );
    if ( getIcon() == null )
      setIcon( de.h17p.swing.MenuItem.EMPTY_ICON );
    setEvent( _event );
    // The listener reads the field at action time, so an event set later through setEvent is the
    // one fired.
    addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        if ( event != null )
          EventController.fire( event );
      }
    });
  }

  public void setEvent(MenuEventObject _event) {
    event = _event;
    if ( event == null )
      setEnabled( false );
    else {
      setEnabled( true );
      event.setSource( this );
    }
  }

}
