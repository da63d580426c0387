/*
 * A panel that shows the active module's message views as a bottom-tabbed pane, with one tab per
 * view name. Per-module state lives in two maps keyed by module name: the views by name, and the
 * tabbed pane that holds them. Showing a module swaps the panel's single centre child for that
 * module's tabbed pane. Message actions raised in any view are forwarded to the EventController,
 * and view-changed listeners are combined into one listener field.
 */
package de.h17p.gui;

import de.h17p.application.event.MessageViewChangedEvent;
import de.h17p.application.event.MessageViewChangedListener;
import de.h17p.application.event.MessageViewChangedMulticaster;
import de.h17p.application.resource.PredefinedMenuItems;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.swing.MessageTextPane;
import de.h17p.swing.event.MessageActionEvent;
import de.h17p.swing.event.MessageActionListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MessagePane extends JPanel implements EventExecuter, MouseListener {

	  /****************************************************************************
	   * instance variables
	   ***************************************************************************/
	  private MessageViewChangedListener listener      = null;
	  /**
	   * Maps module name to view name to view. addModuleView fills the inner map, and isEmpty
	   * reads the active module's entry.
	   */
	  private HashMap<String, HashMap<String, MessageTextPane>> views = new HashMap<String, HashMap<String, MessageTextPane>>();
	  private HashMap<String, JTabbedPane> tabbedPanes = new HashMap<String, JTabbedPane>();
	  private String            activeModule      = null;
	  private MessageAction     messageAction     = null;
	  /**
	   * A plain list, so registering a name twice keeps both entries. Lookups compare names with
	   * equals.
	   */
	  private ArrayList<String>			registeredModules = new ArrayList<String> ();
	  private MessagesParentWindow parent = null;
		
		
	/****************************************************************************
	 * constructor
	 ***************************************************************************/
  public MessagePane (MessagesParentWindow parent) {
		super(new BorderLayout()); 
		this.parent = parent;
		messageAction = new MessageAction ();
		addEventHandler();
	}

	  /****************************************************************************
	   * public methods
	   ***************************************************************************/
  public void registerModule (String moduleName) {
    registeredModules.add(moduleName);
  }

  /**
   * @return true if the given module name is within the list of registered module names.
   */
  public boolean isModuleRegistered (String moduleName) {
    return registeredModules.contains(moduleName);
  }

	@Override
	public void execute(EventObject event) 
	{
	}

	public void addMessageViewChangedListener(MessageViewChangedListener newListener) 
	{
		// The multicaster's result replaces the field. fireMessageViewChanged treats null as
		// having no listener.
		listener = MessageViewChangedMulticaster.addListener(listener, newListener);
	}

	public void removeMessageViewChangedListener(MessageViewChangedListener newListener) 
	{
		listener = MessageViewChangedMulticaster.removeListener(listener, newListener);
	}

    /**
     * The active module is recorded even when it has no tabbed pane yet. In that case the panel
     * keeps showing the previous module's pane.
     */
    public void setActiveModule(String module)
    {
        activeModule = module;
        JTabbedPane modulePane = tabbedPanes.get(module);
        if (modulePane != null) 
            addModulePane (modulePane);
    }
    
    private void addModulePane (JTabbedPane modulePane) {
      // The panel holds one child, so removing everything first replaces the previous module's
      // pane. revalidate and repaint are needed because the children change after the panel may
      // already be shown.
      removeAll ();      
      add (modulePane, BorderLayout.CENTER);
      revalidate ();
      repaint ();
    }
    
	public boolean isEmpty()
	{
		// Starts true and stops at the first view that has content. A module with no views, or an
		// unknown active module, therefore counts as empty.
		boolean empty = true;
		// get moduleViews
		HashMap<String, MessageTextPane> moduleViews = views.get(activeModule);
    if (moduleViews != null) {
  		Iterator<MessageTextPane> messageViews = moduleViews.values().iterator();
  		while (messageViews.hasNext() && empty) {
  			MessageTextPane messageView = messageViews.next();
  			empty = messageView.isEmpty();
  		}
    }
		return empty;
	}

	  /****************************************************************************
	   * private methods
	   ***************************************************************************/
	  private void fireMessageViewChanged () {
	    if (listener != null) {
	      listener.messageViewChanged (new MessageViewChangedEvent(this));
	    }
	  }

	  private void addEventHandler () {
	  }
	  
    private MessageTextPane addModuleView(String viewName, HashMap<String, MessageTextPane> moduleViews, JTabbedPane modulePane) {
        // The view is stored under its name before its tab is added. A repeated name therefore
        // replaces the stored view but adds a second tab.
        MessageTextPane messageView = new MessageTextPane(viewName, this);
        messageView.addMessageActionListener (messageAction);
        moduleViews.put(viewName, messageView);
        JPanel view = new JPanel(new BorderLayout());
        view.add(messageView, BorderLayout.CENTER);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
        // Created without a module, so the clear button's text comes from the application-wide
        // translation.
        JButton button = ComponentFactory.createButton(PredefinedMenuItems.POPUP_MESSAGEVIEW_CLEAR);
        toolbar.add(button);
        button.addActionListener (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Clears the view this tab was built with. The UI tree update then refreshes that
                // view.
                messageView.clear ();
                SwingUtilities.updateComponentTreeUI (messageView);
            }
        });
        
        view.add(toolbar, BorderLayout.NORTH);
        
        modulePane.addTab(viewName, view);
        // do layout
        modulePane.doLayout ();
        
        return messageView;
    }
    
    private JTabbedPane getModulePane(String moduleName)
    {
        // Creates the module's tabbed pane on first use and, as a side effect, always makes it the
        // displayed pane.
        JTabbedPane modulePane = tabbedPanes.get(moduleName);
        if (modulePane == null) {
            modulePane = new JTabbedPane(SwingConstants.BOTTOM);
            tabbedPanes.put(moduleName, modulePane);
        }
        this.addModulePane (modulePane);        
        return modulePane;
    }
    
	/****************************************************************************
	 * mouse listener methods
	 ***************************************************************************/  
  @Override
  public void mouseClicked(MouseEvent event) {
  }
  @Override
  public void mousePressed(MouseEvent event) {
    
  }
  @Override
  public void mouseReleased(MouseEvent event) {
  }
  @Override
  public void mouseEntered(MouseEvent event) {
  }
  @Override
  public void mouseExited(MouseEvent event) {
  }

	  
	/****************************************************************************
	 * inner class for message action
	 ***************************************************************************/
	private class MessageAction implements MessageActionListener {
		
		@Override
		public void doMessageAction (MessageActionEvent event) {
			// Every message action from every view goes to the global event controller unchanged.
			EventController.fire (event);
		}
	}

}
