package de.h17p.swing;

/**
 * A group of messages; modules' message groups are created as subclasses of it.
 */
public class MessageGroup {
}
