package de.h17p.swing.model;

import de.h17p.swing.Message;
import de.h17p.swing.MessageType;
import de.h17p.swing.event.MessageActionEvent;
import de.h17p.swing.event.MessageActionEventMulticaster;
import de.h17p.swing.event.MessageActionListener;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * The messages of a {@link de.h17p.swing.MessageTextPane}: an invisible root whose children are the
 * messages. Types are the indices of the {@link MessageType}s met so
 * far (-1 for a message without type); the type's foreground colours an unselected message. A double click asks the listeners for the message's action.
 */
public class MessageTextPaneModel extends AbstractTreeModel {

	private final Object root = "messages";
	private final List<Message> messages = new ArrayList<Message>();
	private final List<MessageType> types = new ArrayList<MessageType>();
	private MessageActionListener messageListener;

	public void addMessageActionListener(MessageActionListener l) {
		messageListener = MessageActionEventMulticaster.addListener(messageListener, l);
	}

	public void removeMessageActionListener(MessageActionListener l) {
		messageListener = MessageActionEventMulticaster.removeListener(messageListener, l);
	}

	public void clear() {
		messages.clear();
		refresh();
	}

	public boolean isEmpty() {
		return messages.isEmpty();
	}

	/**
	 * Appends a message and returns its path.
	 */
	public TreePath appendMessage(Message message) {
		messages.add(message);
		TreePath rootPath = new TreePath(root);
		fireTreeNodesInserted(rootPath, new int[] {messages.size() - 1}, new Object[] {message});
		return rootPath.pathByAddingChild(message);
	}

	@Override
	public ActionListener getExecuteAction(TreePath[] paths, boolean controlDown) {
		final Object node = paths[0].getLastPathComponent();
		if (messageListener == null || !(node instanceof Message)) {
			return null;
		}
		return e -> messageListener.doMessageAction(new MessageActionEvent(this, (Message) node));
	}

	@Override
	public int getType(Object node) {
		MessageType type = node instanceof Message ? ((Message) node).getType() : null;
		if (type == null) {
			return -1;
		}
		int index = types.indexOf(type);
		if (index == -1) {
			types.add(type);
			index = types.size() - 1;
		}
		return index;
	}

	@Override
	public String getTypeString(int type) {
		return type < 0 ? null : types.get(type).type;
	}

	@Override
	public Icon getTypeIcon(int type, boolean leaf, boolean expanded, boolean selected) {
		return type < 0 ? null : types.get(type).icon;
	}

	@Override
	public Color getTypeColor(int type, boolean leaf, boolean expanded, boolean selected) {
		// A selected message keeps the look and feel's colours.
		return type < 0 || selected ? null : types.get(type).foreground;
	}

	@Override
	public String getTooltip(Object node) {
		return node instanceof Message ? getTypeString(getType(node)) : null;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return messages.get(index);
	}

	public int getChildCount(Object parent) {
		return parent == root ? messages.size() : 0;
	}

	public boolean isLeaf(Object node) {
		return node != root;
	}

	public int getIndexOfChild(Object parent, Object child) {
		return parent == root ? messages.indexOf(child) : -1;
	}
}
