package de.h17p.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.application.ApplicationMain;
import de.h17p.application.DefaultApplication;
import de.h17p.gui.InputField;
import de.h17p.resource.Properties;
import de.h17p.util.ArgumentParser;
import de.h17p.wizard.event.WizardButtonListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the wizard library, each doing the caller's part with a small model, view
 * controller and dialog of its own. Every key translates to itself.
 */
class WizardJobsTest {

	static final WizardTranslationHelper KEYS = (key, defaultTranslation) -> defaultTranslation;

	@BeforeAll
	static void application() throws Exception {
		// the wizard's dialogs are application dialogs: an application without modules
		ApplicationMain.initialize(new DefaultApplication(new ArgumentParser(new String[0])) {
			@Override
			public List<Manifest> getManifestFiles() {
				return List.of();
			}
		});
	}

	@AfterEach
	void closeDialogs() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
			return null;
		});
	}

	@Test
	void job1NextPreviousAndSkipWalkTheStepsAndFinishHandsTheResultToTheImporter() throws Exception {
		TestModel model = new TestModel();
		List<WizardElement> imported = new CopyOnWriteArrayList<>();
		ViewController controller = new ViewController(KEYS) {
			public WizardPanel getPanel(String step, Window dialog) {
				return new Page(dialog);
			}
		};
		SwingUtilities.invokeLater(() -> new Wizard(model, controller, imported::add).start());
		WizardViewer viewer = waitForDialog(WizardViewer.class);
		List<String> pressed = new CopyOnWriteArrayList<>();
		onEdt(() -> {
			viewer.addWizardButtonListener((WizardButtonListener) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {WizardButtonListener.class}, (proxy, method, args) -> {
						pressed.add(method.getName());
						return null;
					}));
			return null;
		});
		JTree tree = find(viewer, JTree.class, null);
		AbstractButton next = find(viewer, AbstractButton.class, "wizard.next.button");

		// the first step has a problem: shown, Next blocked
		assertEquals("eins.problem.name", onEdt(() -> find(viewer, ProblemLabel.class, null).getText()));
		assertFalse(onEdt(next::isEnabled));
		assertEquals(3, onEdt(tree::getRowCount));
		assertEquals(model.steps.get(0).node, onEdt(() -> tree.getSelectionPath().getLastPathComponent()));
		enter(viewer, "name", "Anna");
		assertTrue(onEdt(next::isEnabled));
		assertEquals("", onEdt(() -> find(viewer, ProblemLabel.class, null).getText()));
		assertNull(onEdt(() -> find(viewer, ProblemLabel.class, null).getToolTipText()));

		press(viewer, "wizard.next.button");
		assertEquals(model.steps.get(1).node, onEdt(() -> tree.getSelectionPath().getLastPathComponent()));
		press(viewer, "wizard.previous.button");
		assertEquals(model.steps.get(0).node, onEdt(() -> tree.getSelectionPath().getLastPathComponent()));
		press(viewer, "wizard.skip.button");
		assertEquals(model.steps.get(1).node, onEdt(() -> tree.getSelectionPath().getLastPathComponent()));
		assertFalse(onEdt(() -> find(viewer, AbstractButton.class, "wizard.finish.button").isEnabled()));
		enter(viewer, "ort", "Bonn");
		press(viewer, "wizard.finish.button");

		waitFor(() -> !imported.isEmpty());
		assertEquals(Map.of("name", "Anna", "ort", "Bonn"), imported.get(0).getProperties());
		assertEquals(List.of("nextButtonPressed", "previousButtonPressed", "skipButtonPressed", "finishButtonPressed"), pressed);
	}

	@Test
	void job2PropertiesOfEachKindOnTabsComeBackAsEntered() throws Exception {
		Customization customization = new Customization();
		HashMap<String, Property> properties = new HashMap<>();
		define(customization, properties, "text", String.class, null);
		define(customization, properties, "kuerzel", String.class, null).setPattern("[A-Z]*");
		define(customization, properties, "passwort", PasswordProperty.class, null);
		properties.get("passwort").setValue(new PasswordProperty("alt"));
		define(customization, properties, "anzahl", Integer.class, "1:Mehr").setDefaultValue("1");
		define(customization, properties, "aktiv", Boolean.class, "1:Mehr");
		ValueList colours = new ValueList(String.class, true);
		colours.add("rot");
		colours.add("blau");
		define(customization, properties, "farbe", String.class, "1:Mehr").setValues(colours);
		define(customization, properties, "liste", String.class, "1:Mehr").setMultiplicity(Multiplicity.createMultiplicity(Multiplicity.ZERO_2_N));
		define(customization, properties, "notiz", Text.class, "1:Mehr");
		PropertiesGroupPane pane = onEdt(() -> new PropertiesGroupPane(properties, customization, "test", KEYS, null));

		JTabbedPane tabs = find(pane, JTabbedPane.class, null);
		assertEquals(List.of("Standard", "Mehr"), List.of(tabs.getTitleAt(0), tabs.getTitleAt(1)));
		assertEquals("alt", onEdt(() -> find(pane, InputField.class, "passwort").getContent()));
		enter(pane, "text", "Hallo");
		enter(pane, "kuerzel", "AB");
		enter(pane, "passwort", "geheim");
		enter(pane, "anzahl", 7);
		enter(pane, "aktiv", true);
		enter(pane, "farbe", "blau");
		enter(pane, "liste", List.of("a", "b"));
		enter(pane, "notiz", new Text("Zeile 1\nZeile 2"));

		Map<String, Object> values = new HashMap<>();
		onEdt(() -> {
			for (int i = 0; i < tabs.getTabCount(); i++) {
				for (Object value : ((PropertiesPanel) tabs.getComponentAt(i)).createTaggedValues()) {
					values.put(((Property) value).getName(), ((Property) value).getValue());
				}
			}
			return null;
		});
		assertEquals(8, values.size(), values.toString());
		assertEquals("Hallo", values.get("text"));
		assertEquals("AB", values.get("kuerzel"));
		assertEquals("geheim", ((PasswordProperty) values.get("passwort")).getValue());
		assertEquals(7, values.get("anzahl"));
		assertEquals(true, values.get("aktiv"));
		assertEquals("blau", values.get("farbe"));
		assertEquals(List.of("a", "b"), new ArrayList<>((java.util.Collection<?>) values.get("liste")));
		assertEquals("Zeile 1\nZeile 2", ((Text) values.get("notiz")).getText());
	}

	@Test
	void job3WizardDialogCreatesAndEditsAnElement() throws Exception {
		NameDialog dialog = onEdt(NameDialog::new);
		onEdt(() -> dialog.fill(null));
		CompletableFuture<Boolean> created = show(() -> dialog.showCreateDialog("element", "test"));
		assertEquals("test.element.new.title", onEdt(dialog::getTitle));
		enter(dialog, "name", "Neu");
		onEdt(() -> {
			dialog.okDialog();
			return null;
		});
		assertTrue(created.get(10, TimeUnit.SECONDS));
		assertEquals("Neu", onEdt(dialog::enteredName));

		onEdt(() -> dialog.fill("Neu"));
		CompletableFuture<Boolean> edited = show(() -> dialog.showEditDialog("element", "test"));
		assertEquals("test.element.edit.title", onEdt(dialog::getTitle));
		assertEquals("Neu", onEdt(() -> find(dialog, InputField.class, "name").getContent()));
		onEdt(() -> {
			dialog.cancelDialog();
			return null;
		});
		assertFalse(edited.get(10, TimeUnit.SECONDS));
	}

	// ------------------------------------------------------------------------------------------
	// the caller's part
	// ------------------------------------------------------------------------------------------

	/** A node of the state tree. */
	static class Node implements WizardElement {
		final List<Node> children = new ArrayList<>();
		final Node parent;
		final Properties properties = new Properties();
		String name;

		Node(String name, Node parent) {
			this.name = name;
			this.parent = parent;
			if (parent != null) {
				parent.children.add(this);
			}
		}

		public List<Node> getChildren() {
			return children;
		}

		public boolean isEditable() {
			return false;
		}

		public boolean isSelectable() {
			return parent != null;
		}

		public javax.swing.Icon getIcon() {
			return null;
		}

		public String getDescription() {
			return null;
		}

		public void setDescription(String description) {
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public WizardType getType() {
			return null;
		}

		public WizardElement getParent() {
			return parent;
		}

		public Properties getProperties() {
			return properties;
		}
	}

	/** A step with one required text property; left empty, it is the step's problem. */
	static class TestStep extends Step {
		final HashMap<String, Property> properties = new HashMap<>();
		final Node node;

		TestStep(String id, Node node, String property) {
			super(id, id);
			this.node = node;
			PropertyDefinition definition = new PropertyDefinition(property, String.class);
			definition.setMultiplicity(Multiplicity.createMultiplicity(Multiplicity.SINGLE));
			properties.put(property, definition.createProperty());
		}

		@Override
		public void updateData(String key, Object value) {
			properties.get(key).setValue(value);
		}

		@Override
		public void validate() {
			Property property = properties.values().iterator().next();
			setProblem(property.isValid() ? null : getId() + ".problem." + property.getName());
		}
	}

	static class TestModel extends WizardModel {
		final Node root = new Node("projekt", null);
		final List<TestStep> steps = List.of(new TestStep("eins", new Node("eins", root), "name"), new TestStep("zwei", new Node("zwei", root), "ort"));
		int current = -1;

		TestModel() {
			super(null, KEYS);
		}

		public String getTitle() {
			return "test.title";
		}

		public String getSubtitle() {
			return "test.subtitle";
		}

		public String getInternalTitle() {
			return "test.internaltitle";
		}

		public Object getRoot() {
			return root;
		}

		public WizardElement getWizardElement() {
			for (TestStep step : steps) {
				step.properties.values().forEach(p -> root.properties.setProperty(p.getName(), String.valueOf(p.getValue())));
			}
			return root;
		}

		public void setWizardElement(WizardElement element) {
			go(steps.indexOf(steps.stream().filter(step -> step.node == element).findFirst().orElseThrow()));
		}

		public String getProblem() {
			return getCurrentStep().getProblem();
		}

		public boolean atFirstStep() {
			return current == 0;
		}

		public boolean atLastStep() {
			return current == steps.size() - 1;
		}

		public boolean canContinue() {
			return getProblem() == null;
		}

		public boolean canFinish() {
			return getProblem() == null;
		}

		public boolean canSkip() {
			return true;
		}

		public boolean canHelp() {
			return false;
		}

		public boolean next() {
			go(current + 1);
			return true;
		}

		public void previous() {
			go(current - 1);
		}

		@Override
		public boolean skip(Window parent, WizardTranslationHelper module) {
			go(current + 1);
			return true;
		}

		@Override
		public boolean showStates() {
			return true;
		}

		@Override
		public boolean isSkipButtonVisible() {
			return true;
		}

		@Override
		public WizardElement getCurrentElement() {
			return steps.get(current).node;
		}

		private void go(int step) {
			current = step;
			setCurrentStep(steps.get(step));
		}
	}

	/** The page of a step: its properties one below the other. */
	static class Page extends PropertiesPanel {
		Page(Window dialog) {
			super(dialog, KEYS);
		}

		@Override
		public void update(Step step) {
			setProperties(((TestStep) step).properties, "test");
		}
	}

	/** Edits the name of an element. */
	static class NameDialog extends WizardDialog {
		private PropertiesPanel panel;

		NameDialog() {
			super((Frame) null, KEYS);
		}

		@Override
		protected void createGui() {
			panel = new PropertiesPanel(this, getModule());
			add(panel, BorderLayout.CENTER);
		}

		Void fill(String name) {
			HashMap<String, Property> properties = new HashMap<>();
			properties.put("name", new Property(new PropertyDefinition("name", String.class), name));
			panel.setProperties(properties, "test");
			return null;
		}

		Object enteredName() {
			return ((Property) panel.createTaggedValues().get(0)).getValue();
		}
	}

	static PropertyDefinition define(Customization customization, Map<String, Property> properties, String name, Class<?> type, String group) {
		PropertyDefinition definition = new PropertyDefinition(name, type);
		definition.setGroup(group);
		customization.addPropertyDefinition(definition);
		properties.put(name, new Property(definition));
		return definition;
	}

	// ------------------------------------------------------------------------------------------
	// driving Swing
	// ------------------------------------------------------------------------------------------

	/** Sets the content of the named input field, as typing or choosing would. */
	@SuppressWarnings("unchecked")
	static void enter(Container container, String name, Object content) throws Exception {
		onEdt(() -> {
			find(container, InputField.class, name).setContent(content);
			return null;
		});
	}

	static void press(Container container, String text) throws Exception {
		onEdt(() -> {
			find(container, AbstractButton.class, text).doClick();
			return null;
		});
	}

	/** The first component of the type (with the name, or a button with the text, if given). */
	static <T> T find(Component component, Class<T> type, String nameOrText) {
		if (type.isInstance(component) && (nameOrText == null || nameOrText.equals(component.getName())
				|| component instanceof AbstractButton && nameOrText.equals(((AbstractButton) component).getText()))) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type, nameOrText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T> T onEdt(Callable<T> callable) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.complete(callable.call());
			} catch (Exception e) {
				result.completeExceptionally(e);
			}
		});
		return result.get();
	}

	/** Shows a modal dialog from the EDT; the answer comes when it is closed. */
	static CompletableFuture<Boolean> show(Callable<Boolean> showing) throws Exception {
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(showing.call());
			} catch (Exception e) {
				result.completeExceptionally(e);
			}
		});
		waitForDialog(WizardDialog.class);
		return result;
	}

	static <T extends Window> T waitForDialog(Class<T> type) throws Exception {
		waitFor(() -> onEdt(() -> find(type) != null));
		return onEdt(() -> find(type));
	}

	private static <T extends Window> T find(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isVisible()) {
				return type.cast(window);
			}
		}
		return null;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.call()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}
}
