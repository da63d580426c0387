/*
 * Drives each framework control inside onEdt, which runs the body on the event dispatch thread and
 * rethrows its failures so that JUnit sees them. The tests change the controls through direct
 * document edits, synthetic mouse and key events, or model calls. They then check text, listener
 * events, tree state or layout bounds. The find and collect helpers locate inner components by
 * class and position in depth-first order. The status bar test alone stays off the dispatch
 * thread, because it sleeps while its timers tick.
 */
package de.h17p.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.gui.DirectionLayout;
import de.h17p.module.gui.ListElement;
import de.h17p.module.gui.ListSelectionPanel;
import de.h17p.module.gui.ListSelectionPanelModel;
import de.h17p.swing.SwingControlsExample.CloseablePanel;
import de.h17p.swing.SwingControlsExample.DoubleField;
import de.h17p.swing.SwingControlsExample.Person;
import de.h17p.swing.SwingControlsExample.Priority;
import de.h17p.swing.SwingControlsExample.PriorityEditor;
import de.h17p.swing.SwingControlsExample.Task;
import de.h17p.swing.SwingControlsExample.TaskTreeModel;
import de.h17p.swing.model.AbstractTreeModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * Job 8: the Swing controls the framework offers to callers, each used as a caller would, with the
 * tree model, number field, closeable tab and list entries of examples/SwingControlsExample.java.
 */
class SwingControlsTest {

	@Test
	void hexEditorKeepsHexAndCharacterViewsInStep() throws Exception {
		onEdt(() -> {
			HexEditor editor = new HexEditor();
			// Indexes 0 and 1 follow the depth-first order of the editor's components: the hex
			// area comes first and the character area second.
			JTextArea hex = find(editor, JTextArea.class, 0);
			JTextArea chars = find(editor, JTextArea.class, 1);
			// The asserted "4869" shows that the pair that is not hex is dropped, and that the
			// character view shows only the two parsed bytes.
			editor.setText("48 69 zz");
			assertEquals("4869", hex.getText());
			assertEquals("Hi", chars.getText());
			// Position 2 is the end of the two characters, so the typed text appends two bytes,
			// and the hex view groups its digits by four.
			chars.setCaretPosition(2);
			chars.replaceSelection("!?");
			assertEquals("4869 213F", hex.getText());
			// Inserting one digit at offset 1 shifts every later digit by one nibble, so
			// "4869213F" becomes "4086 9213 F" and the character view follows the new bytes.
			hex.setCaretPosition(1);
			hex.replaceSelection("0");
			assertEquals("4086 9213 F", hex.getText());
			// The caret lands just past the inserted digit.
			assertEquals(2, hex.getCaretPosition());
			assertEquals("@...", chars.getText());
			return null;
		});
	}

	@Test
	void tabbedPaneClosesOnlyCloseableTabsOnTheirCross() throws Exception {
		onEdt(() -> {
			TabbedPane tabs = new TabbedPane();
			JPanel plain = new JPanel();
			CloseablePanel closeable = new CloseablePanel("offen");
			tabs.addTab("fest", plain);
			tabs.addTab("offen", closeable);
			List<String> closed = new ArrayList<String>();
			tabs.addTabClosingListener(e -> closed.add(e.getTitle() + (e.getComponent() == closeable)));
			tabs.setSize(300, 200);
			tabs.doLayout();
			// The pane is never shown, so one paint into an off-screen image comes before the
			// releases, which rely on the tab bounds.
			tabs.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
			// Releases across the whole plain tab must leave both tabs in place.
			releaseAcross(tabs, tabs.getBoundsAt(0));
			assertEquals(2, tabs.getTabCount());
			releaseAcross(tabs, tabs.getBoundsAt(1));
			// The listener appends whether the closed component is the same object as closeable,
			// so one close of the right tab gives "offentrue".
			assertEquals(List.of("offentrue"), closed);
			assertEquals(1, tabs.getTabCount());
			assertNull(tabs.getComponent("offen"));
			return null;
		});
	}

	@Test
	void tabbedPaneKeepsAPlainTabThatMovesWhereACrossWas() throws Exception {
		onEdt(() -> {
			TabbedPane tabs = new TabbedPane();
			tabs.addTab("offen", new CloseablePanel("offen"));
			tabs.addTab("fest mit langem Titel", new JPanel());
			tabs.addTab("fest", new JPanel());
			tabs.setSize(400, 200);
			tabs.doLayout();
			tabs.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
			// After the closeable first tab is removed, the long-titled plain tab moves to index
			// 0, over the area of the old tab, and releases there must close nothing.
			tabs.removeTabAt(0);
			releaseAcross(tabs, tabs.getBoundsAt(0));
			assertEquals(2, tabs.getTabCount());
			return null;
		});
	}

	@Test
	void treeRendersTheTypeColourAndEditsWithTheEditorOfTheNodeClass() throws Exception {
		onEdt(() -> {
			TaskTreeModel model = new TaskTreeModel(new JTextArea());
			Task high = (Task) model.getChild(model.getRoot(), 0);
			Task normal = (Task) model.getChild(model.getRoot(), 1);
			Task low = (Task) model.getChild(model.getRoot(), 2);
			Tree<TaskTreeModel> tree = new Tree<TaskTreeModel>(model);
			// The editor is registered for the node class Task, so editing any Task node uses this
			// editor.
			tree.setEditor(Task.class, new PriorityEditor());
			tree.setEditable(true);
			// The row argument is 1 for the first child and 3 for the third, because the root
			// takes row 0.
			Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, high, false, false, true, 1, false);
			assertEquals(Color.RED, renderer.getForeground());
			renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, low, false, false, true, 3, false);
			assertTrue(!Color.RED.equals(renderer.getForeground()));

			TreePath path = new TreePath(new Object[] {model.getRoot(), low});
			tree.setSelectionPath(path);
			tree.startEditingAtPath(path);
			// While editing, the editor's combo box is a child of the tree, so find can reach it.
			JComboBox<?> combo = find(tree, JComboBox.class, 0);
			assertEquals(3, combo.getItemCount());
			assertEquals(Priority.NIEDRIG, combo.getSelectedItem());
			combo.setSelectedItem(Priority.HOCH);
			tree.stopEditing();
			// stopEditing commits the combo's selection into the node's priority field.
			assertEquals(Priority.HOCH, low.priority);
			// the next node opens on its own priority, not on the one picked last
			path = new TreePath(new Object[] {model.getRoot(), normal});
			tree.setSelectionPath(path);
			tree.startEditingAtPath(path);
			assertEquals(Priority.NORMAL, find(tree, JComboBox.class, 0).getSelectedItem());
			tree.cancelEditing();
			return null;
		});
	}

	@Test
	void treeCollapsesTheWholeSubtreeOnKeypadMinus() throws Exception {
		onEdt(() -> {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("Aufgaben");
			DefaultMutableTreeNode group = new DefaultMutableTreeNode("B\u00fcro");
			DefaultMutableTreeNode sub = new DefaultMutableTreeNode("Ablage");
			root.add(group);
			group.add(sub);
			sub.add(new DefaultMutableTreeNode("Ordner"));
			DefaultTreeModel nodes = new DefaultTreeModel(root);
			// Wraps a DefaultTreeModel in an AbstractTreeModel so that Tree receives the
			// framework's model type over ordinary nodes.
			Tree<AbstractTreeModel> tree = new Tree<AbstractTreeModel>(new AbstractTreeModel() {
				public Object getRoot() {
					return root;
				}

				public Object getChild(Object parent, int index) {
					return nodes.getChild(parent, index);
				}

				public int getChildCount(Object parent) {
					return nodes.getChildCount(parent);
				}

				public boolean isLeaf(Object node) {
					return nodes.isLeaf(node);
				}

				public int getIndexOfChild(Object parent, Object child) {
					return nodes.getIndexOfChild(parent, child);
				}
			});
			TreePath groupPath = new TreePath(new Object[] {root, group});
			tree.setSelectionPath(groupPath);
			// Keypad '*' with the group selected expands the whole subtree, so the nested path is
			// expanded too.
			releaseKeypad(tree, '*');
			assertTrue(tree.isExpanded(groupPath.pathByAddingChild(sub)));
			// Keypad '-' collapses the group and also its descendants, not just the selected node.
			releaseKeypad(tree, '-');
			assertTrue(tree.isCollapsed(groupPath));
			assertTrue(tree.isCollapsed(groupPath.pathByAddingChild(sub)));
			return null;
		});
	}

	@Test
	void mouseOverButtonRaisesItsBorderOnHoverAndKeepsItsIconWhilePressed() throws Exception {
		onEdt(() -> {
			ImageIcon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
			MouseOverButton button = new MouseOverButton(icon, "Ablage");
			// A synthetic mouse-entered event at (5,5) is enough to make the button swap in a
			// CompoundBorder.
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
			assertTrue(button.getBorder() instanceof CompoundBorder);
			// A pressed button is disabled but keeps the same icon as its disabled icon, so it
			// does not grey out.
			button.setPressed(true);
			assertFalse(button.isEnabled());
			assertSame(icon, button.getDisabledIcon());
			return null;
		});
	}

	@Test
	void verticalLabelAndSouthDirectionLayoutPlaceTheirComponents() throws Exception {
		onEdt(() -> {
			JFrame frame = new JFrame();
			frame.setLayout(new FlowLayout());
			VerticalLabel label = new VerticalLabel("Ab");
			frame.add(label);
			frame.pack();
			// The label is packed at the size of "Ab", then given longer text, and validate must
			// resize it to its new preferred size.
			label.setText("Jahreszusammenfassung");
			frame.validate();
			assertEquals(label.getPreferredSize(), label.getSize());
			frame.dispose();

			JPanel column = new JPanel(new DirectionLayout(DirectionLayout.SOUTH));
			JButton ok = new JButton("OK");
			column.add(ok);
			column.setSize(300, 200);
			column.doLayout();
			Dimension size = ok.getPreferredSize();
			// SOUTH centres horizontally and sits at the bottom. For example, a preferred size of
			// 60x26 in a 300x200 panel gives the bounds (120, 174, 60, 26).
			assertEquals(new Rectangle((300 - size.width) / 2, 200 - size.height, size.width, size.height), ok.getBounds());
			return null;
		});
	}

	@Test
	void messageTextPaneShowsMessagesAndReportsTheirAction() throws Exception {
		onEdt(() -> {
			MessageTextPane pane = new MessageTextPane("messages");
			AtomicReference<Message> acted = new AtomicReference<Message>();
			pane.addMessageActionListener(e -> acted.set(e.getMessage()));
			Message second = new Message("zwei");
			pane.appendMessage(new Message("eins"));
			pane.appendMessage(second);
			// The pane scrolls a Tree that has one row per appended message.
			Tree<?> tree = (Tree<?>) pane.getViewport().getView();
			assertEquals(2, tree.getRowCount());
			// The tree is never shown, so it gets a size by hand before its row bounds are used to
			// place the click.
			tree.setSize(300, 200);
			Rectangle row = tree.getRowBounds(1);
			// A release with click count 2 inside row 1 reports that row's message to the action
			// listeners.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, row.x + 2, row.y + 2, 2, false, MouseEvent.BUTTON1));
			assertEquals(second, acted.get());
			pane.clear();
			assertTrue(pane.isEmpty());
			assertEquals(0, tree.getRowCount());
			return null;
		});
	}

	@Test
	void scrolledInputListReportsChangesAndRemovesTheSelection() throws Exception {
		onEdt(() -> {
			ScrolledInputList list = new ScrolledInputList(new Object[] {"a", "b", "c"});
			List<Object> seen = new ArrayList<Object>();
			list.addInputFieldListener(e -> seen.add(e.getValue()));
			list.addListElement("d");
			((JList<?>) list.getViewport().getView()).setSelectedIndex(1);
			list.removeSelectedElements();
			assertEquals(List.of("a", "c", "d"), list.getContent());
			list.setContent(List.of("x"));
			// Each listener event carries the whole content. The add, the removal and setContent
			// give three events, and selecting alone gives none.
			assertEquals(List.of(List.of("a", "b", "c", "d"), List.of("a", "c", "d"), List.of("x")), seen);
			return null;
		});
	}

	@Test
	void genericInputNumberFieldRejectsTooLargeInputAndReportsTheValue() throws Exception {
		onEdt(() -> {
			// The range is 0 to 100 and beeping is off. "1" and "5" are accepted, "0" would make
			// 150 and is rejected, and "x" is not a number.
			DoubleField field = new DoubleField(0, 100);
			field.setBeepOnError(false);
			List<Object> values = new ArrayList<Object>();
			field.addValueChangedListener(e -> values.add(e.getValue()));
			field.replaceSelection("1");
			field.replaceSelection("5");
			field.replaceSelection("0");
			field.replaceSelection("x");
			assertEquals("15", field.getText());
			assertEquals(15.0, field.getContent());
			field.up();
			// Only accepted changes report a value: 1, then 15, then 16 from up(), which adds one.
			assertEquals(List.of(1.0, 15.0, 16.0), values);
			return null;
		});
	}

	@Test
	void regexTextFieldKeepsItsTextAndReportsEachChangeOnce() throws Exception {
		onEdt(() -> {
			// The pattern accepts only lowercase letters. "d" gives "abcd" and one event, while
			// "1" is rejected without an event.
			RegexTextField field = new RegexTextField("[a-z]*", "abc");
			assertEquals("abc", field.getText());
			List<Object> values = new ArrayList<Object>();
			field.addInputFieldListener(e -> values.add(e.getValue()));
			field.setCaretPosition(3);
			field.replaceSelection("d");
			field.replaceSelection("1");
			assertEquals(List.of("abcd"), values);
			return null;
		});
	}

	@Test
	void listSelectionPanelMovesTheSelectedElementToTheRight() throws Exception {
		onEdt(() -> {
			List<ListElement> added = new ArrayList<ListElement>();
			// The model records each element moved right, and doNewAction offers nothing new.
			ListSelectionPanel panel = new ListSelectionPanel(new ListSelectionPanelModel() {
				public void doAddAction(ListElement element) {
					added.add(element);
				}

				public void doRemoveAction(ListElement element) {
				}

				public ListElement doNewAction(List<ListElement> existing) {
					return null;
				}
			}, null, false);
			Person anna = new Person("Anna");
			panel.setLeftListElements(new ArrayList<ListElement>(List.of(new Person("Bernd"), anna)));
			panel.setRightListElements(new ArrayList<ListElement>());
			@SuppressWarnings("unchecked")
			JList<ListElement> left = find(panel, JList.class, 0);
			left.setSelectedValue(anna, false);
			// Button 0 moves the left selection to the right list and calls doAddAction with it.
			find(panel, JButton.class, 0).doClick();
			assertEquals(List.of(anna), added);
			assertEquals(List.of(anna), panel.getRightListElements());
			// The list renderer's label text includes the person's name.
			JLabel rendered = (JLabel) left.getCellRenderer().getListCellRendererComponent(left, anna, 0, false, false);
			assertTrue(rendered.getText().contains("Anna"));
			return null;
		});
	}

	@Test
	void listSelectionPanelKeepsAClickOnTheOtherList() throws Exception {
		onEdt(() -> {
			// A null model is enough here, because nothing is moved.
			ListSelectionPanel panel = new ListSelectionPanel(null, null, false);
			Person anna = new Person("Anna");
			Person bernd = new Person("Bernd");
			panel.setLeftListElements(new ArrayList<ListElement>(List.of(anna)));
			panel.setRightListElements(new ArrayList<ListElement>(List.of(bernd)));
			@SuppressWarnings("unchecked")
			JList<ListElement> left = find(panel, JList.class, 0);
			@SuppressWarnings("unchecked")
			JList<ListElement> right = find(panel, JList.class, 1);
			left.setSelectedValue(anna, false);
			// Selecting in the right list clears the left selection, so only the second button is
			// enabled.
			right.setSelectedValue(bernd, false);
			assertEquals(bernd, right.getSelectedValue());
			assertNull(left.getSelectedValue());
			assertTrue(!find(panel, JButton.class, 0).isEnabled() && find(panel, JButton.class, 1).isEnabled());
			return null;
		});
	}

	@Test
	void statusBarShowsNamedSectionsTheClockTicksAndTheMovingSectionCycles() throws Exception {
		// This test runs off the dispatch thread, because the sleep below would otherwise stall
		// the timers of both sections, which fire every 20 ms.
		StatusBar bar = new StatusBar();
		StatusBarSection messages = bar.addSection("status.messages");
		StatusBarMovingSection moving = bar.addSection(new StatusBarMovingSection(new String[] {"a", "b"}, 20));
		StatusBarClock clock = bar.addTimeSection("HH:mm:ss.SSS", 20);
		bar.setText("Hallo", "status.messages");
		assertEquals("Hallo", messages.getText());
		String time = clock.getText();
		moving.start();
		// 300 ms spans many 20 ms ticks, so a clock formatted to milliseconds must show different
		// text.
		Thread.sleep(300);
		assertTrue(!time.equals(clock.getText()), "the clock runs by itself");
		assertTrue(List.of("a", "b").contains(moving.getText()));
		moving.stop();
	}

	/** Sends mouse releases along the middle of the given tab's bounds. */
	private static void releaseAcross(TabbedPane tabs, Rectangle tab) {
		// The x loop stops once the tab count is no longer 2, so no release reaches the tabs that
		// shift after a close. The releases run at tab.y + 10.
		for (int x = tab.x; x < tab.x + tab.width && tabs.getTabCount() == 2; x++) {
			tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, x, tab.y + 10, 1, false, MouseEvent.BUTTON1));
		}
	}

	/** Releases the key of the character on the numeric keypad, as the tree's key listeners get it. */
	private static void releaseKeypad(Tree<?> tree, char key) {
		// The event is built with VK_UNDEFINED and the character at the keypad location, and it is
		// handed to each key listener directly, so no focus is needed.
		KeyEvent event = new KeyEvent(tree, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, key, KeyEvent.KEY_LOCATION_NUMPAD);
		for (KeyListener listener : tree.getKeyListeners()) {
			listener.keyReleased(event);
		}
	}

	/** The index-th component of the class, depth first. */
	static <C> C find(Container root, Class<C> type, int index) {
		// Gathers every match before indexing, so an index past the number of matches throws
		// IndexOutOfBoundsException.
		List<C> found = new ArrayList<C>();
		collect(root, type, found);
		return found.get(index);
	}

	private static <C> void collect(Container root, Class<C> type, List<C> found) {
		// Pre-order: a matching component is counted before its own children.
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// Swing components are Containers, so the search also enters the inner parts of
			// controls such as combo boxes and lists.
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// invokeAndWait blocks the caller until the task has run, so the result is set before it
		// is read.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		// Errors such as AssertionError are rethrown unchanged so that JUnit reports the
		// assertion. Other throwables are wrapped in IllegalStateException.
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		} else if (failure.get() != null) {
			throw new IllegalStateException(failure.get());
		}
		return result.get();
	}
}
