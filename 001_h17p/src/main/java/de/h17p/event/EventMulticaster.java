package de.h17p.event;

import java.util.EventListener;

/**
 * Base class for chaining multiple EventListeners together.
 */
public abstract class EventMulticaster<T extends EventListener> implements EventListener {
  /**
   * Each node chains two listeners; either one may itself be a multicaster, forming a binary tree.
   */
  protected T a;
  protected T b;


  /**
   * Constructor.
   */
  protected EventMulticaster() {
  }


  /**
   * Adds listener b to the list of event listeners
   * chained to listener a.
   *
   * @param a the listener being added to; must be <code>EventListener</code>
   * @param b the listener being added
   * @param multicaster The class instance of multicaster class
   */
  protected static EventListener addInternal(EventListener a, EventListener b, Class multicaster) {
    if (a == null)  return b;
    if (b == null)  return a;
    // The multicaster class is instantiated reflectively and needs an accessible no-argument
    // constructor.
    return createNewMulticaster(a, b, multicaster);
  }


  /**
   * Remove an old listener from a and return the result.
   * Does not throw an exception if a is null.
   *
   * @param a the <code>EventListener</code> to remove from
   * @param b the <code>EventListener</code> being removed
   *
   * @return <code>a</code> with <code>b</code> removed;
   * if <code>a</code> is <code>null</code> return <code>null</code>;
   * if <code>a</code> is a <code>EventMulticaster</code> that contains <code>b</code>,
   * construct a new tree of new <code>EventMulticaster</code>s
   * excluding <code>b</code>
   */
  protected static EventListener removeInternal(EventListener a, EventListener b) {
    // Listeners are compared by identity (==), not equals.
    if (a == b || a == null) {
      return null;
    }

    else if (a instanceof EventMulticaster) {
      return ((EventMulticaster)a).remove(b);
    }

    else {
      return a;
    }
  }


  /**
   * Remove an old listener from this one and return the result.
   * Does not throw an exception if listener is <code>null</code>.
   *
   * @param old the <code>EventListener</code> to remove
   *
   * @return <code>this</code> with <code>old</code> removed;
   * if this <code>EventMulticaster</code> contains <code>old</code>,
   * construct a new tree of new <code>EventMulticaster</code>s
   * excluding <code>old</code>
   */
  protected EventListener remove(EventListener old) {
    // Only the first match found is removed. Example: removing b from (a,(b,c)) yields a new node
    // (a,c).
    if (old == a)  return b;
    if (old == b) return a;

    EventListener new1 = removeInternal(a, old);
    EventListener new2 = removeInternal(b, old);

    // When nothing changed, the existing node is returned instead of a rebuilt one.
    if (new1 == a && new2 == b) {
      return this;
    }

    // Rebuilt with getClass(), so the tree keeps the same concrete multicaster subclass.
    return addInternal(new1, new2, getClass());
  }


  /**
   * Creates a new instance of the chained <code>EventListener</code>.
   */
  private static EventListener createNewMulticaster(EventListener a, EventListener b, Class multicaster) {
    try {
      EventMulticaster em = (EventMulticaster)multicaster.newInstance();

      em.a = a;
      em.b = b;

      return em;
    } catch (Exception ex) {
      ex.printStackTrace();
      // On failure an unchecked exception is thrown so that no listener is lost from the chain.
      throw new IllegalArgumentException("Cannot instantiate multicaster " + multicaster, ex);
    }
  }
}
