/*
 * Stacks every added component vertically at its preferred size, in insertion order, and anchors
 * the whole stack to one compass position in the container. The anchor is one int for the whole
 * layout. The constructor sets it, and each addLayoutComponent call whose constraint is an Integer
 * overwrites it. The preferred size is the widest component's width by the sum of all heights. It
 * is cached until invalidateLayout clears it, and layoutContainer recomputes it before each
 * placement. Minimum, preferred and maximum sizes are always equal.
 */
package de.h17p.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Vector;

public class DirectionLayout implements LayoutManager2 {
	
  
	public static final Integer SOUTH  	   	 = new Integer(1);
	public static final Integer SOUTH_WEST		 = new Integer(2);
	public static final Integer WEST 				 = new Integer(3);
	public static final Integer NORTH_WEST		 = new Integer(4);
	public static final Integer NORTH 			 = new Integer(5);
	public static final Integer NORTH_EAST 		 = new Integer(6);
	public static final Integer EAST 				 = new Integer(7);
	public static final Integer SOUTH_EAST 		 = new Integer(8);
	public static final Integer CENTER					 = new Integer(9);
	
	private static final int SOUTH_INT			 = 1;
	private static final int SOUTH_WEST_INT		 = 2;
	private static final int WEST_INT				 = 3;
	private static final int NORTH_WEST_INT		 = 4;
	private static final int NORTH_INT				 = 5;
	private static final int NORTH_EAST_INT		 = 6;
	private static final int EAST_INT				 = 7;
	private static final int SOUTH_EAST_INT		 = 8;
	private static final int CENTER_INT				 = 9;
	

/**
 * direction is unboxed into the int field, so it must not be null. A value outside 1 to 9 matches
 * no case in doLayout, and no bounds are set.
 */
public DirectionLayout(Integer direction) {
	super();
	this.constraints = direction;
}

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // The component is added before its constraint is examined, so it joins the stack even
        // when the constraint is rejected.
        components.addElement(comp);
        // constraints that are no direction are ignored
        try {
        	// A non-Integer constraint throws ClassCastException, and a null one throws
        	// NullPointerException on unboxing. Both are swallowed and leave the direction
        	// unchanged. A valid constraint changes the anchor for every component, not only this
        	// one.
        	this.constraints = (Integer)constraints;
        }
        catch (Exception ex) {    
        }
    }

public void addLayoutComponent(String name, Component comp) {
    comp.setName(name);
    components.addElement (comp);
}

    @Override
    public void removeLayoutComponent(Component comp) 
    {
        components.removeElement (comp);
	}

    /**
     * The preferred size is recomputed before placing, so the layout follows the components'
     * current preferred sizes even when invalidateLayout was not called.
     */
    @Override
    public void layoutContainer (Container cont) {
        // store container size
        Dimension containerSize = cont.getSize();
        // calculate preferred size
        evaluatePreferredSize();
        // do layout the components
        doLayout(containerSize);
    }    

    @Override
    public Dimension minimumLayoutSize(Container cont) {
	    // Returning the preferred size makes minimum, preferred and maximum identical, so the
	    // container is asked for exactly that size.
	    return preferredLayoutSize(cont);
	}

    @Override
    public Dimension preferredLayoutSize(Container cont) {
	   // The cached value is cleared by invalidateLayout, so it follows added or removed
	   // components.
	   if (preferredSize == null)
	      evaluatePreferredSize();
	   return preferredSize;
	}

    @Override
    public Dimension maximumLayoutSize(Container target) {
       return preferredLayoutSize(target);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
	    return 0.0f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
	    return 0.0f;
    }

    @Override
    public void invalidateLayout(Container target) {
	    preferredSize = null;
	}
	
   /**************************************************************************
    * private methods
    *************************************************************************/
   	private void evaluatePreferredSize() {
   		// Width is the largest preferred width, and height is the sum of the preferred heights,
   		// because the components sit one above another. With no components the size is 0 by 0.
   		// Example: widths 80 and 120 with heights 20 and 30 give 120 by 50.
   		int width  = getMaxWidth ();
   		int height = getHeight ();
   		preferredSize = new Dimension (width, height);
   	}
   
	private int getMaxWidth () {
		int width = 0;
		for (int i = 0; i < components.size () ; i++) {
			int preferredWidth = ((Component)components.elementAt (i)).getPreferredSize ().width;
			if (preferredWidth > width)
				width = preferredWidth;
		}
		return width;
	}

	private int getHeight () {
		int height = 0;
		for (int i = 0; i < components.size () ; i++) {
			height += ((Component)components.elementAt (i)).getPreferredSize ().height;
		}
		return height;
	}
	
	private void doLayout (Dimension containerSize) {
        int width  = containerSize.width;
        // The area used is never smaller than the preferred size, so the right-edge and bottom
        // offsets are never negative. In a too-small container the components extend past its edge
        // instead.
        if (width < preferredSize.width)
        	width = preferredSize.width;
        int height = containerSize.height;
        if (height < preferredSize.height)
        	height = preferredSize.height;
        
        // Each case combines a horizontal anchor (left edge, centre or right edge) with a vertical
        // start (top, middle or bottom). CENTER places nothing, and the components keep whatever
        // bounds they already had.
        switch (constraints) {
        	case SOUTH_INT:
        		doSouthLayout (width, height);
        		break;
        	case SOUTH_WEST_INT:
        		doSouthWestLayout (width, height);
        		break;
        	case WEST_INT:
        		doWestLayout (width, height);
        		break;
        	case NORTH_WEST_INT:
        		doNorthWestLayout (width, height);
        		break;
        	case NORTH_INT:
        		doNorthLayout (width, height);
        		break;
        	case NORTH_EAST_INT:
        		doNorthEastLayout (width, height);
        		break;
        	case EAST_INT:
        		doEastLayout (width, height);
        		break;
        	case SOUTH_EAST_INT:
        		doSouthEastLayout (width, height);
        		break;
        	case CENTER_INT:
        		break;
        }
	}
	
	private void doNorthLayout (int width, int height) {
		int yPos = 0;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			// Centring uses each component's own width, so narrower components are indented
			// further. A width of 200 and a component 120 wide give x = 40.
			component.setBounds((width - size.width) / 2, yPos, size.width, size.height);
			yPos += size.height;
		}
	}	
	
	private void doNorthEastLayout (int width, int height) {
		int yPos = 0;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			component.setBounds(width-size.width, yPos, size.width, size.height);
			yPos += size.height;
		}
	}
	
	private void doEastLayout (int width, int height) {
		// The stack is centred vertically by starting at half the spare height. A height of 300
		// and a preferred height of 100 give yPos = 100.
		int yPos = (height-preferredSize.height) / 2;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			component.setBounds(width-size.width, yPos, size.width, size.height);
			yPos += size.height;
		}
	}
	
	private void doSouthEastLayout (int width, int height) {
		// Starting at the spare height puts the last component flush with the bottom edge. A
		// height of 300 and a preferred height of 100 give yPos = 200.
		int yPos = height-preferredSize.height;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			component.setBounds(width-size.width, yPos, size.width, size.height);
			yPos += size.height;
		}
	}
	
	private void doSouthLayout (int width, int height) {
		int yPos = height-preferredSize.height;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			// Each component is centred within the container width, as in the north layout.
			component.setBounds((width - size.width) / 2, yPos, size.width, size.height);
			yPos += size.height;
		}
	}
	
	private void doSouthWestLayout (int width, int height) {
		int yPos = height-preferredSize.height;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			component.setBounds(0, yPos, size.width, size.height);
			yPos += size.height;
		}
	}
	
	private void doWestLayout (int width, int height) {
		int yPos = (height-preferredSize.height) / 2;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			component.setBounds(0, yPos, size.width, size.height);
			yPos += size.height;
		}
	}	
	
	private void doNorthWestLayout (int width, int height) {
		int yPos = 0;

		for (int i = 0; i < components.size (); i++) {
			Component component = (Component)components.elementAt (i);
			Dimension size = component.getPreferredSize (); 
			component.setBounds(0, yPos, size.width, size.height);
			yPos += size.height;
		}
	}
	
	/**************************************************************************
	 * instance variables
	 *************************************************************************/
	private Vector components = new Vector ();
	/**
	 * One anchor shared by all components. It starts as CENTER until the constructor assigns it.
	 */
	private int constraints = CENTER_INT;
	/**
	 * Cached preferred size. Null means it has not been computed yet or was invalidated. The
	 * direction methods read it, which is why layoutContainer sets it first.
	 */
	private Dimension preferredSize;


}
