package de.h17p.swing;

import de.h17p.module.gui.ListElement;
import de.h17p.module.gui.ListSelectionPanel;
import de.h17p.module.gui.ListSelectionPanelModel;
import de.h17p.swing.document.GenericNumberFieldDocument;
import de.h17p.swing.model.AbstractTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The Swing controls of the framework in one window. Run it from the checkout, with the class path
 * <code>CP</code> as the README shows how to get it:
 *
 * <pre>
 * java -cp $CP --add-exports java.desktop/sun.swing=ALL-UNNAMED 001_h17p/examples/SwingControlsExample.java
 * </pre>
 *
 * The log area at the bottom tells what the controls report. SwingControlsTest uses its tree
 * model, number field, tab and list entries.
 */
public class SwingControlsExample {

	enum Priority { NIEDRIG, NORMAL, HOCH }

	/** A node of the example tree. */
	static class Task {
		final String name;
		Priority priority;

		Task(String name, Priority priority) {
			this.name = name;
			this.priority = priority;
		}

		@Override
		public String toString() {
			return name + " (" + priority + ")";
		}
	}

	/** Tasks below a root; the type of a task is its priority, HOCH is red. */
	static class TaskTreeModel extends AbstractTreeModel {
		private final String root = "Aufgaben";
		private final List<Task> tasks = new ArrayList<>(List.of(new Task("Stundenzettel pr\u00fcfen", Priority.HOCH),
		        new Task("Urlaub eintragen", Priority.NORMAL), new Task("Ablage", Priority.NIEDRIG)));
		private final JTextArea log;

		TaskTreeModel(JTextArea log) {
			this.log = log;
		}

		public Object getRoot() {
			return root;
		}

		public Object getChild(Object parent, int index) {
			return tasks.get(index);
		}

		public int getChildCount(Object parent) {
			return parent == root ? tasks.size() : 0;
		}

		public boolean isLeaf(Object node) {
			return node != root;
		}

		public int getIndexOfChild(Object parent, Object child) {
			return tasks.indexOf(child);
		}

		@Override
		public int getType(Object node) {
			return node instanceof Task ? ((Task) node).priority.ordinal() + 1 : 0;
		}

		@Override
		public Color getTypeColor(int type, boolean leaf, boolean expanded, boolean selected) {
			return type == Priority.HOCH.ordinal() + 1 && !selected ? Color.RED : null;
		}

		@Override
		public String getTooltip(Object node) {
			return node instanceof Task ? "Priorit\u00e4t: " + ((Task) node).priority : null;
		}

		@Override
		public ActionListener getExecuteAction(TreePath[] paths, boolean controlDown) {
			return e -> log.append("Doppelklick: " + paths[0].getLastPathComponent() + "\n");
		}

		/** The editor of a task hands over the chosen priority. */
		@Override
		public void valueForPathChanged(TreePath path, Object newValue) {
			if (newValue instanceof Priority) {
				((Task) path.getLastPathComponent()).priority = (Priority) newValue;
				log.append("Neue Priorit\u00e4t: " + path.getLastPathComponent() + "\n");
				refresh();
			}
		}
	}

	/** The editor of a task's priority: the tree hands over the task, the combo box opens on its priority. */
	static class PriorityEditor extends ComboBoxCellEditor {
		PriorityEditor() {
			super(Priority.class);
		}

		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object node, boolean selected, boolean expanded, boolean leaf, int row) {
			delegate.setValue(((Task) node).priority);
			return editorComponent;
		}
	}

	/** A number field for doubles; empty text reads as NaN. */
	static class DoubleField extends GenericInputNumberField<Double> {
		DoubleField(double min, double max) {
			super(new GenericNumberFieldDocument<Double>(true, min, max) {
				@Override
				protected Double parse(String text) {
					return text.isEmpty() || text.equals("-") || text.equals(".") ? Double.NaN : Double.valueOf(text);
				}
			}, min, max, 1.0);
		}

		protected boolean isNaN(Double number) {
			return number == null || number.isNaN();
		}

		protected Double newValue(Double value) {
			return value;
		}

		protected Double increment(Double n) {
			return n + increment;
		}

		protected Double decrement(Double n) {
			return n - increment;
		}
	}

	/** A tab the user can close. */
	static class CloseablePanel extends JPanel implements CloseableTab {
		CloseablePanel(String text) {
			super(new BorderLayout());
			add(new JLabel(text));
		}
	}

	/** An entry of the list selection panel. */
	record Person(String name) implements ListElement, Comparable<Person> {
		public Icon getIcon() {
			return null;
		}

		public int compareTo(Person other) {
			return name.compareTo(other.name);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(SwingControlsExample::show);
	}

	private static void show() {
		JTextArea log = new JTextArea(5, 60);
		log.setEditable(false);

		// HexEditor: type hex digits left or characters right
		HexEditor hex = new HexEditor();
		hex.setText("48616C6C6F2C2057656C7421");

		// Tree over an AbstractTreeModel, priorities edited with a ComboBoxCellEditor over an EnumComboBoxModel
		Tree<TaskTreeModel> tree = new Tree<>(new TaskTreeModel(log));
		tree.setEditor(Task.class, new PriorityEditor());
		tree.setEditable(true);
		tree.setToolTipsEnabled(true);

		// MessageTextPane with typed messages
		MessageTextPane messages = new MessageTextPane("Meldungen");
		MessageType warning = new MessageType();
		warning.type = "Warnung";
		warning.foreground = new Color(180, 90, 0);
		messages.appendMessage(new Message("Programm gestartet"));
		messages.appendMessage(new Message("Feiertag fehlt: Mandant 1, 3. Oktober", warning));
		messages.addMessageActionListener(e -> log.append("Meldung: " + e.getMessage() + "\n"));

		// ScrolledInputList: Delete removes the selection, double click reports the entry
		ScrolledInputList list = new ScrolledInputList(new Object[] {"Januar", "Februar", "M\u00e4rz"});
		list.addActionListener(e -> log.append("Liste: " + e.getActionCommand() + "\n"));
		list.addInputFieldListener(e -> log.append("Liste jetzt: " + e.getValue() + "\n"));

		// GenericInputNumberField between 0 and 100, two fraction digits
		DoubleField number = new DoubleField(0, 100);
		number.setFractionDigits(2);
		number.setValue(42.5);
		number.addValueChangedListener(e -> log.append("Zahl: " + e.getValue() + "\n"));

		// ListSelectionPanel: move people between the lists
		ListSelectionPanel selection = new ListSelectionPanel(new ListSelectionPanelModel() {
			public void doAddAction(ListElement element) {
				log.append("Hinzugef\u00fcgt: " + element + "\n");
			}

			public void doRemoveAction(ListElement element) {
				log.append("Entfernt: " + element + "\n");
			}

			public ListElement doNewAction(List<ListElement> existing) {
				return null;
			}
		}, null);
		selection.setLeftListElements(new ArrayList<>(List.of(new Person("Anna"), new Person("Bernd"), new Person("Clara"))));
		selection.setRightListElements(new ArrayList<>(List.of(new Person("Dora"))));

		// TabbedPane with closeable tabs
		TabbedPane tabs = new TabbedPane();
		tabs.addTab("Hex", hex);
		tabs.addTab("Baum", new JScrollPane(tree));
		tabs.addTab("Meldungen", messages);
		tabs.addTab("Auswahl", selection);
		tabs.addTab("Schlie\u00dfbar 1", new CloseablePanel("Das x am Reiter schlie\u00dft ihn."));
		tabs.addTab("Schlie\u00dfbar 2", new CloseablePanel("Auch dieser Reiter l\u00e4sst sich schlie\u00dfen."));
		tabs.addTabClosingListener(e -> log.append("Reiter geschlossen: " + e.getTitle() + "\n"));

		JPanel inputs = new JPanel(new GridLayout(1, 2, 10, 0));
		inputs.add(titled(list, "ScrolledInputList"));
		JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		numberPanel.add(number);
		JButton up = new JButton("+");
		up.addActionListener(e -> number.up());
		numberPanel.add(up);
		inputs.add(titled(numberPanel, "GenericInputNumberField (0 bis 100)"));

		// StatusBar with a message, a moving section and the clock
		StatusBar status = new StatusBar();
		status.addSection("status.messages", 200);
		status.setText("Bereit", "status.messages");
		StatusBarMovingSection busy = new StatusBarMovingSection(new String[] {"\u25d0", "\u25d3", "\u25d1", "\u25d2"}, 200);
		status.addSection(busy, 20);
		status.addTimeSection("dd.MM.yyyy HH:mm:ss", 1000);
		JToggleButton busyButton = new JToggleButton("Besch\u00e4ftigt");
		busyButton.addActionListener(e -> {
			if (busyButton.isSelected()) {
				busy.start();
			} else {
				busy.stop();
			}
		});
		numberPanel.add(busyButton);

		JPanel center = new JPanel(new BorderLayout(0, 5));
		center.add(tabs, BorderLayout.CENTER);
		center.add(inputs, BorderLayout.SOUTH);
		JPanel south = new JPanel(new BorderLayout());
		south.add(titled(new JScrollPane(log), "Was die Controls melden"), BorderLayout.CENTER);
		south.add(status, BorderLayout.SOUTH);

		JFrame frame = new JFrame("H17P Swing-Controls");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(center, BorderLayout.CENTER);
		frame.add(south, BorderLayout.SOUTH);
		frame.setSize(760, 620);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	private static JComponent titled(JComponent component, String title) {
		component.setBorder(BorderFactory.createTitledBorder(title));
		return component;
	}
}
