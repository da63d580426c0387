/*
 * Shows messages as a tree inside a scroll pane, with the root hidden and root handles shown. The
 * tree is built on the same model instance the pane keeps, so appendMessage adds to the model and
 * then refreshes the tree, expanding, selecting and scrolling to the path the model returns.
 * Message action listeners are registered on the model, while the optional mouse listener goes to
 * the tree itself.
 */
package de.h17p.swing;

import de.h17p.swing.event.MessageActionListener;
import de.h17p.swing.model.MessageTextPaneModel;

import java.awt.Color;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class MessageTextPane extends JScrollPane {

    private MessageTextPaneModel model = new MessageTextPaneModel();

    private Tree tree = new Tree<MessageTextPaneModel>(model);

    /**
     *
     * @param name
     *            Name of this component
     * @param messageListener
     *            Used to listen to mouse events on the message tree
     */
    public MessageTextPane(String name, MouseListener messageListener) {
        this(name);
        tree.addMouseListener(messageListener);
    }

    public MessageTextPane(String name) {
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setViewportView(tree);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        setName(name);
    }

    public void addMessageActionListener(MessageActionListener messageListener) {
        model.addMessageActionListener(messageListener);
    }

    public void removeMessageActionListener(MessageActionListener messageListener) {
        model.removeMessageActionListener(messageListener);
    }

    @Override
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
        // An override can run from the JScrollPane constructor, before the tree field is
        // initialised, so tree may still be null here; setBackground below has the same guard.
        if (tree != null) tree.setOpaque(opaque);
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (tree != null) tree.setBackground(bg);
    }

    public void clear() {
        model.clear();
        tree.refresh();
    }

    public boolean isEmpty() {
        return model.isEmpty();
    }

    public void appendMessage(Message message) {
        TreePath messagePath = model.appendMessage(message);
        // Refreshing first lets the tree show the new path before that path is expanded, selected
        // and scrolled into view.
        tree.refresh();
        tree.expandPath(messagePath);
        tree.setSelectionPath(messagePath);
        tree.scrollPathToVisible(messagePath);
    }

}
