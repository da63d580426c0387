/*
 * Collects menu requests from modules in lists until setMenuBar supplies the menu bar, then
 * replays them onto it once. The requests are items, separators, menu event executers, and enabled
 * or selected states. setMenuBar must run before doOnShow and doOnRelease, which use the menu bar
 * directly. After that, enabled and selected changes go straight to the menu bar and, if one is
 * set, the tool bar.
 */
package de.h17p.application;

import de.h17p.application.menu.ApplicationMenuBar;
import de.h17p.application.resource.PredefinedMenuItems;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.gui.ApplicationToolBar;
import de.h17p.module.ApplicationModule;
import de.h17p.swing.event.MenuEventObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

public class MenuObserver extends AbstractMenuObserver {

  private ApplicationMenuBar menuBar;
  private ApplicationToolBar toolBar;
  /**
   * Values of the public fields of PredefinedMenuItems; filled by setMenuBar and used to tell
   * predefined menu keys apart.
   */
  private ArrayList<Object> defaultItems;
  /**
   * Holds MenuElement and Separator entries mixed, in request order.
   */
  private ArrayList<Object> addedMenuElements = new ArrayList<Object>();
  private ArrayList<RegisteredMenuExecuter> registerMenuExecuter = new ArrayList<RegisteredMenuExecuter>();
  private ArrayList<ToggledItem> selectedItems = new ArrayList<ToggledItem>();
  private ArrayList<ToggledItem> enabledItems = new ArrayList<ToggledItem>();

  public MenuObserver( ) {
  }

  public void setMenuBar( ApplicationMenuBar menuBar ) {
    this.menuBar = menuBar;
    // Fields whose value cannot be read are skipped silently, so they never count as predefined
    // keys.
    Field[] fields = PredefinedMenuItems.class.getFields();
    defaultItems = new ArrayList<Object>( fields.length );
    for ( Field field : fields ) {
      try {
        defaultItems.add( field.get( null ) );
      } catch ( Exception e ) {
      }
    }
    // Replay must come after defaultItems is filled, because setRegisteredExecuter checks each key
    // against it.
    initialize();
  }

  public void setToolBar( ApplicationToolBar toolBar ) {
    this.toolBar = toolBar;
  }

  /**
   * setzt ein Menue enabled bzw disabled
   *
   * @param module
   * @param pathName
   * @param enabled
   */
  @Override
  public void setMenuEnabled( ApplicationModule module, String pathName, boolean enabled ) {
    if ( menuBar != null ) {
      menuBar.setMenuEnabled( pathName, enabled );
    }
  }

  @Override
  protected void setItemEnabled( ApplicationModule module, String[] itemNames, boolean enabled ) {
    if ( menuBar == null ) {
      // Buffered until a menu bar exists; the replay applies it to the menu bar only, not the tool
      // bar.
      enabledItems.add( new ToggledItem( itemNames, enabled ) );
    } else {
      menuBar.setItemEnabled( itemNames, enabled );
      if ( toolBar != null ) {
        toolBar.setItemEnabled( itemNames, enabled );
      }
    }
  }

  @Override
  protected void setItemSelected( ApplicationModule module, String[] itemNames, boolean selected ) {
    if ( menuBar == null ) {
      selectedItems.add( new ToggledItem( itemNames, selected ) );
    } else {
      menuBar.setItemSelected( itemNames, selected );
      if ( toolBar != null ) {
        toolBar.setItemSelected( itemNames, selected );
      }
    }
  }

  @Override
  public void doOnShow( ApplicationModule module ) {
    super.doOnShow( module );
    menuBar.setVisible( module.getName(), true );
  }

  @Override
  public void doOnRelease( ApplicationModule module ) {
    super.doOnRelease( module );
    menuBar.setVisible( module.getName(), false );
  }

  @Override
  protected void addMenuItem( ApplicationModule module, String[] pathName, Icon icon, MenuEventObject event, int index ) {
    addedMenuElements.add( new MenuElement( module.getName(), pathName, icon, event, index ) );
  }

  @Override
  protected void registerMenuEvent( ApplicationModule module, String menuKey, EventExecuter eventExecuter ) {
    registerMenuExecuter.add( new RegisteredMenuExecuter( module.getName(), menuKey, eventExecuter ) );
  }

  @Override
  protected void addMenuSeparator( ApplicationModule module, String[] menuNames ) {
    addedMenuElements.add( new Separator( module.getName(), menuNames ) );
  }

  /**
   * Replay order: items and separators first, then executers, then selected states, then enabled
   * states. Each list is replayed in request order.
   */
  private void initialize() {
    addMenuElements();
    setRegisteredExecuter();
    setItemsSelected();
    setItemsEnabled();
  }

  private void addMenuElements() {
    Iterator<Object> it = addedMenuElements.iterator();
    while ( it.hasNext() ) {
      Object element = it.next();
      if ( element instanceof MenuElement ) {
        MenuElement item = (MenuElement) element;
        // Entries of any type other than MenuElement or Separator are skipped.
        menuBar.createMenuItem( item.moduleName, item.itemNames, item.icon, item.event, item.index );
      } else if ( element instanceof Separator ) {
        Separator separator = (Separator) element;
        menuBar.addSeparator( separator.moduleName, separator.menuNames );
      }
    }
    // The buffer is cleared and set to null after replay, so it is replayed only once.
    addedMenuElements.clear();
    addedMenuElements = null;
  }

  private void setRegisteredExecuter() {
    int length = registerMenuExecuter.size();
    for ( int i = 0; i < length; i++ ) {
      RegisteredMenuExecuter executer = registerMenuExecuter.get( i );
      // Executers for predefined keys are kept per module in executerLists, each paired with its
      // menu event. For example, two such executers from one module end up in one list under that
      // module's name. Other keys register the executer with EventController for the class of
      // their menu event. Keys that have no menu event are ignored.
      if ( defaultItems.contains( executer.menuKey ) ) {
        ArrayList<MenuExecuter> defaultItemExecuters = executerLists.get( executer.moduleName );
        if ( defaultItemExecuters == null ) {
          defaultItemExecuters = new ArrayList<MenuExecuter>();
          executerLists.put( executer.moduleName, defaultItemExecuters );
        }
        defaultItemExecuters.add( new MenuExecuter( menuBar.getMenuEvent( executer.menuKey ), executer.executer ) );
      } else {
        MenuEventObject event = menuBar.getMenuEvent( executer.menuKey );
        if ( event != null ) {
          EventController.register( executer.executer, event.getClass() );
        }
      }
    }
    registerMenuExecuter.clear();
    registerMenuExecuter = null;
  }

  private void setItemsEnabled() {
    int length = enabledItems.size();
    for ( int i = 0; i < length; i++ ) {
      ToggledItem item = enabledItems.get( i );
      menuBar.setItemEnabled( item.itemNames, item.state );
    }
    enabledItems.clear();
    enabledItems = null;
  }

  private void setItemsSelected() {
    int length = selectedItems.size();
    for ( int i = 0; i < length; i++ ) {
      ToggledItem item = selectedItems.get( i );
      menuBar.setItemSelected( item.itemNames, item.state );
    }
    selectedItems.clear();
    selectedItems = null;
  }

}
