/*
 * Scroll pane that holds an InputList and offers it as an InputField. The constructors build the
 * list from a List, from an array wrapped by Arrays.asList, from an empty ArrayList or from a
 * DefaultListModel, and set it as the viewport view. Every other public method passes the call on
 * to that list, so content, editing state and listeners all live on the InputList and not on the
 * scroll pane.
 */
package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldListener;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class ScrolledInputList extends JScrollPane implements InputField {

	private InputList	list;


	public ScrolledInputList() {
		// Each scroll bar appears only when the list outgrows the viewport in that direction.
		super( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		initialize( new ArrayList() );
	}

	public ScrolledInputList( List listData ) {
		super( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		initialize( listData );
	}

	public ScrolledInputList( Object[] listData ) {
		super( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		// Arrays.asList wraps the array as a List view before it reaches InputList.
		initialize( Arrays.asList( listData ) );
	}

	public ScrolledInputList( DefaultListModel dlm ) {
		super( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		// The model is passed to its own InputList constructor here, so this constructor does not
		// use initialize.
		list = new InputList( dlm );
		setViewportView( list );
	}

	@SuppressWarnings("unchecked")
	public void addListElement( Object element ) {
		list.addListElement( element );
	}

	@SuppressWarnings("unchecked")
	public void insertListElementAt( Object element, int index ) {
		list.insertListElementAt( element, index );
	}

	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public Object getContent() {
		return list.getContent();
	}

	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	@SuppressWarnings("unchecked")
	public void setContent( Object object ) {
		list.setContent( object );
	}

	public void removeSelectedElements() {
		list.removeSelectedElements();
	}

	public void setListData( List listData ) {
		list.setListData( listData );
	}

	public void setListData( Object[] listData ) {
		list.setListData( listData );
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public void setListData( Vector listData ) {
		list.setListData( listData );
	}

	public void setModel( ListModel model ) {
		list.setModel( model );
	}


	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void setEditable( boolean b ) {
		list.setEditable( b );
	}


	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void addInputFieldListener( InputFieldListener listener ) {
		list.addInputFieldListener( listener );
	}

	/* (non-Javadoc)
	 ** @see de.h17p.gui.InputField
	 */
	public void removeInputFieldListener( InputFieldListener listener ) {
		list.removeInputFieldListener( listener );
	}

	/**
	 * Action listeners are registered on the inner list, not on this pane.
	 */
	public void addActionListener( ActionListener listener ) {
		list.addActionListener( listener );
	}

	public void removeActionListener( ActionListener listener ) {
		list.removeActionListener( listener );
	}


	@SuppressWarnings("unchecked")
	private void initialize( List listData ) {
		// The list field is assigned before it becomes the viewport view, so once any constructor
		// finishes, the forwarding methods always have a target.
		list = new InputList( listData );
		setViewportView( list );
	}
}
