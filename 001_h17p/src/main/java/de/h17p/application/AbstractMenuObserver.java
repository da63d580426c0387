/*
 * Connects application-wide menu events to menu operations that a subclass implements. The
 * constructor registers one listener per event type with EventController; each listener casts the
 * incoming event, reads its fields and calls the matching abstract method. Module show and release
 * events go to doOnShow and doOnRelease. These two add or remove the per-module executers stored
 * in executerLists, so a module's menu handlers are live only while it is shown. The inner classes
 * are plain field holders for subclasses.
 */
package de.h17p.application;

import de.h17p.application.event.AddMenuItemEvent;
import de.h17p.application.event.AddMenuSeparatorEvent;
import de.h17p.application.event.ModuleReleasedEvent;
import de.h17p.application.event.ModuleShownEvent;
import de.h17p.application.event.RegisterMenuEventEvent;
import de.h17p.application.event.SelectMenuItemEvent;
import de.h17p.application.event.SetMenuEnabledEvent;
import de.h17p.application.event.SetMenuItemEnabledEvent;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.module.ApplicationModule;
import de.h17p.swing.event.MenuEventObject;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Icon;

abstract public class AbstractMenuObserver
{
	/**
	 * Keyed by module name, as doOnShow and doOnRelease look it up. Because Hashtable rejects null
	 * keys, a module whose getName returns null makes both lookups throw NullPointerException.
	 */
	protected Hashtable<String, ArrayList<MenuExecuter>> executerLists = new Hashtable<String, ArrayList<MenuExecuter>>();
	
	
	/**
	 * Registers eight listeners, each for exactly one event class. The unchecked cast in each
	 * execute method holds only because EventController is given the same class the cast names.
	 * Once this constructor returns, the abstract methods below can be invoked by any matching
	 * fired event.
	 */
	public AbstractMenuObserver()
	{
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					AddMenuItemEvent ame = (AddMenuItemEvent) e;
					addMenuItem(
						ame.getModule(), 
						ame.getMenuTree(), 
						ame.getIcon(),
						ame.getEvent(),
						ame.getIndex());
				}
			},
			AddMenuItemEvent.class);
		
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					AddMenuSeparatorEvent ame = (AddMenuSeparatorEvent) e;
					addMenuSeparator(
						ame.getModule(), 
						ame.getMenuTree());
				}
			},
			AddMenuSeparatorEvent.class);
		
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					SetMenuEnabledEvent ame = (SetMenuEnabledEvent) e;
					setMenuEnabled(
						ame.getModule(), 
						ame.getMenu(), 
						ame.isEnabled());
				}
			},
			SetMenuEnabledEvent.class);
		
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					SelectMenuItemEvent ame = (SelectMenuItemEvent) e;
					setItemSelected(
						ame.getModule(), 
						ame.getMenuTree(), 
						ame.isSelected());
				}
			},
			SelectMenuItemEvent.class);

		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					SetMenuItemEnabledEvent ame = (SetMenuItemEnabledEvent) e;
					setItemEnabled(
						ame.getModule(), 
						ame.getMenuTree(), 
						ame.isEnabled());					
				}
			},
			SetMenuItemEnabledEvent.class);

		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					RegisterMenuEventEvent ame = (RegisterMenuEventEvent) e;
					registerMenuEvent(
						ame.getModule(), 
						ame.getMenuKey(), 
						ame.getExecuter());						
				}
			},
			RegisterMenuEventEvent.class);
		
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject event)
				{
					// The module carried by the event selects which stored executer list is
					// activated.
					doOnShow(((ModuleShownEvent) event).getModule());
				}
			},
			ModuleShownEvent.class);
		
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject event)
				{
					doOnRelease(((ModuleReleasedEvent) event).getModule());
				}
			},
			ModuleReleasedEvent.class);
	}
	
	
	/**
	 * Subclasses receive these calls only through the listeners registered in the constructor,
	 * with the arguments unpacked from the corresponding event.
	 */
	protected abstract void setMenuEnabled(ApplicationModule module, String menu, boolean enabled);
		
	
	protected abstract void setItemEnabled(ApplicationModule module, String[] menuTree, boolean enabled);


	protected abstract void setItemSelected(ApplicationModule module, String[] menuTree, boolean selected);
	
	
	protected abstract void addMenuItem(
		ApplicationModule module, 
		String[] menuTree, 
		Icon icon,
		MenuEventObject event,
		int index);
	
	
	protected abstract void registerMenuEvent(ApplicationModule module, String menuKey, EventExecuter executer);
	
	
	protected abstract void addMenuSeparator(ApplicationModule module, String[] menuTree);
	
		
	/**
	 * Registers each stored executer for the runtime class of its stored MenuEventObject, not for
	 * a fixed class. A module with no list, or an empty list, registers nothing.
	 */
	protected void doOnShow(ApplicationModule module)
	{
		ArrayList<MenuExecuter> executers = executerLists.get(module.getName());
		
		if (executers != null)
		{
			Iterator<MenuExecuter> itExecuter = executers.iterator();
			
			while (itExecuter.hasNext())
			{
				MenuExecuter execute = itExecuter.next();
				
				// The event instance serves only to supply its class. doOnRelease must unregister
				// with the same executer and class pair to undo this.
				EventController.register(execute.executer, execute.event.getClass());
			}
		}
	}
	
	
	/**
	 * Mirror of doOnShow: unregisters the same executer and class pairs for the module. Calling it
	 * for a module that has no list does nothing.
	 */
	protected void doOnRelease(ApplicationModule module)
	{
		ArrayList<MenuExecuter> executers = executerLists.get(module.getName());
		
		if (executers != null)
		{
			Iterator<MenuExecuter> itExecuter = executers.iterator();
			
			while (itExecuter.hasNext())
			{
				MenuExecuter execute = itExecuter.next();
				
				EventController.unregister(execute.executer, execute.event.getClass());
			}
		}
	}

	
	
	/**
	 * Pairs an executer with a sample event; the event's class is the key under which the executer
	 * is registered with EventController.
	 */
	protected class MenuExecuter
	{
		protected EventExecuter executer;
		protected MenuEventObject event;
		
		public MenuExecuter(MenuEventObject event, EventExecuter executer)
		{
			this.event = event;
			this.executer = executer;
		}
		
	}
	
	
	/**
	 * Mirrors the parameters of addMenuItem, with the module reduced to its name.
	 */
	protected class MenuElement	
	{
		public String moduleName;
		public String[] itemNames;
		public Icon icon;
		public MenuEventObject event;
		public int index;
		
		public MenuElement(String moduleName, String[] itemNames, Icon icon, MenuEventObject event, int index)
		{
			this.moduleName = moduleName;
			this.itemNames = itemNames; 
			this.icon = icon;
			this.event = event;
			this.index = index;
		}
		
	}


	/**
	 * Mirrors the parameters of addMenuSeparator, with the module reduced to its name.
	 */
	protected class Separator	
	{
		public String moduleName;
		public String[] menuNames;
		
		public Separator(String moduleName, String[] menuNames)
		{
			this.moduleName = moduleName;
			this.menuNames = menuNames;
		}
		
	}
	

	/**
	 * Mirrors the parameters of registerMenuEvent, with the module reduced to its name.
	 */
	protected class RegisteredMenuExecuter
	{
		public String moduleName;
		public String menuKey;
		public EventExecuter executer;
		
		public RegisteredMenuExecuter(String moduleName, String menuKey, EventExecuter executer)
		{
			this.moduleName = moduleName;
			this.menuKey = menuKey;
			this.executer = executer;
		}
	
	}

	
	/**
	 * Holds a menu path together with a boolean state, matching the tree and flag of
	 * setItemSelected or setItemEnabled.
	 */
	protected class ToggledItem 
	{
		public String[] itemNames;
		public boolean state;
		
		public ToggledItem(String[] itemNames, boolean state)
		{
			this.itemNames = itemNames;
			this.state = state;
		}
		
	}
	
}
