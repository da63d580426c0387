/*
 * Builds a two-step project wizard and a small name-and-description dialog on top of the wizard
 * library, and writes what each one returns into a log area. ProjectModel keeps its steps in a
 * list and tracks the shown one with an index, and next, previous, skip and setWizardElement all
 * move through go. Each PropertiesStep creates its Property objects from its own Customization,
 * and its pages edit those same objects. getWizardElement then copies the non-empty values onto
 * the project element. main must initialize ApplicationMain before show runs, because show fetches
 * that instance to set the parent frame.
 */
package de.h17p.wizard;

import de.h17p.application.ApplicationMain;
import de.h17p.application.DefaultApplication;
import de.h17p.resource.Properties;
import de.h17p.util.ArgumentParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Manifest;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The caller's part of the wizard library: a model with two steps, the view controller
 * with their pages, the importer, and a {@link WizardDialog} for one element. Run it from the
 * checkout as the README shows. The log area at the bottom tells what came back. The tests
 * (WizardJobsTest) run the wizard's jobs through it.
 */
public class WizardExample {

	/** The texts the library asks for, by key. */
	static final Map<String, String> TEXTS = Map.ofEntries(
			Map.entry("beispiel.wizard.title", "Neues Projekt"),
			Map.entry("beispiel.wizard.internaltitle", "Neues Projekt anlegen"),
			Map.entry("beispiel.wizard.subtitle", "Der Assistent f\u00fchrt in zwei Schritten durch die Angaben."),
			Map.entry("wizard.next.button", "Weiter >"),
			Map.entry("wizard.previous.button", "< Zur\u00fcck"),
			Map.entry("wizard.skip.button", "\u00dcberspringen"),
			Map.entry("wizard.finish.button", "Fertig stellen"),
			Map.entry("zugang.wizard.internaltitle", "Schritt 1: Zugang"),
			Map.entry("zugang.wizard.subtitle", "Benutzer und Passwort des Projekts (\u00dcberspringen: ohne Zugang)"),
			Map.entry("einstellungen.wizard.internaltitle", "Schritt 2: Einstellungen"),
			Map.entry("einstellungen.wizard.subtitle", "Die Angaben zum Projekt, auf zwei Reitern"),
			Map.entry("zugang.problem.benutzer", "Bitte einen Benutzer eingeben."),
			Map.entry("zugang.problem.benutzer.tootip", "Ohne Benutzer geht es nur mit \u00dcberspringen weiter."),
			Map.entry("zugang.problem.passwort", "Bitte ein Passwort eingeben."),
			Map.entry("zugang.problem.passwort.tootip", "Zum Benutzer geh\u00f6rt ein Passwort."),
			Map.entry("einstellungen.problem.name", "Bitte einen Namen eingeben."),
			Map.entry("einstellungen.problem.name.tootip", "Das Projekt braucht einen Namen."),
			Map.entry("einstellungen.problem.kuerzel", "Bitte ein K\u00fcrzel eingeben."),
			Map.entry("einstellungen.problem.kuerzel.tootip", "Das K\u00fcrzel besteht aus Gro\u00dfbuchstaben."),
			Map.entry("Standard", "Allgemein"),
			Map.entry("Details", "Details"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.benutzer", "Benutzer"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.passwort", "Passwort"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.name", "Name"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.kuerzel", "K\u00fcrzel (bis 5 Gro\u00dfbuchstaben)"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.mitarbeiter", "Mitarbeiter (1 bis 99)"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.prioritaet", "Priorit\u00e4t"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.schlagworte", "Schlagworte"),
			Map.entry("ch.h17p.module.compiler.taggedvalue.beschreibung", "Beschreibung"),
			Map.entry("beispiel.element.new.title", "Neues Element"),
			Map.entry("beispiel.element.new.internaltitle", "Element anlegen"),
			Map.entry("beispiel.element.new.subtitle", "Name und Beschreibung des neuen Elements"),
			Map.entry("beispiel.element.edit.title", "Element bearbeiten"),
			Map.entry("beispiel.element.edit.internaltitle", "Element bearbeiten"),
			Map.entry("beispiel.element.edit.subtitle", "Name und Beschreibung \u00e4ndern"));

	/**
	 * Looks the key up in TEXTS and falls back to the default the library passes in, so a key
	 * missing from TEXTS still gets that default text.
	 */
	static final WizardTranslationHelper TRANSLATIONS = (key, defaultTranslation) -> TEXTS.getOrDefault(key, defaultTranslation);

	/** An element of the state tree: the project, or one of its steps below it. */
	static class Element implements WizardElement {
		/**
		 * Has a setter because ElementDialog names a new element only after it is created with a
		 * null name.
		 */
		private String name;
		private String description;
		private final Element parent;
		/**
		 * Filled only by the constructor of each child, in creation order, so the state tree lists
		 * "Zugang" before "Einstellungen".
		 */
		private final List<Element> children = new ArrayList<>();
		private final Properties properties = new Properties();

		/**
		 * A non-null parent gets this element appended to its children here, so building the
		 * element is enough to place it in the tree.
		 */
		Element(String name, Element parent) {
			this.name = name;
			this.parent = parent;
			if (parent != null) {
				parent.children.add(this);
			}
		}

		public List<Element> getChildren() {
			return children;
		}

		public boolean isEditable() {
			return false;
		}

		/** The steps can be chosen in the tree, the project itself not. */
		public boolean isSelectable() {
			return parent != null;
		}

		public Icon getIcon() {
			return null;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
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

		@Override
		public String toString() {
			return name;
		}
	}

	/** A property definition; the index orders the fields (only with a customization). */
	static PropertyDefinition definition(String name, Class<?> type, int index, boolean required) {
		// Every definition gets its own fresh PropertyCustomization. With required set it gets
		// multiplicity SINGLE, otherwise ZERO_2_ONE. A caller can replace that afterwards, as
		// "schlagworte" does with ZERO_2_N.
		PropertyDefinition definition = new PropertyDefinition(name, type);
		definition.setIndex(index);
		definition.setCustomization(new PropertyCustomization<>());
		definition.setMultiplicity(Multiplicity.createMultiplicity(required ? Multiplicity.SINGLE : Multiplicity.ZERO_2_ONE));
		return definition;
	}

	/** A step whose page edits properties; a required property left empty is its problem. */
	static class PropertiesStep extends Step {
		/**
		 * Keyed by definition name and filled only by createProperties. Until that has run,
		 * validate finds no Property for a definition.
		 */
		final HashMap<String, Property> properties = new HashMap<>();
		final Customization customization = new Customization();
		final Element element;

		PropertiesStep(String id, Element element) {
			super(id, id);
			this.element = element;
		}

		/**
		 * Returns the registered definition so callers can chain further settings onto it. Those
		 * settings must come before createProperties so that the created properties see them.
		 */
		PropertyDefinition define(String name, Class<?> type, String group, int index, boolean required) {
			PropertyDefinition definition = definition(name, type, index, required);
			definition.setGroup(group);
			customization.addPropertyDefinition(definition);
			return definition;
		}

		/** Creates the properties once all definitions are complete. */
		void createProperties() {
			for (PropertyDefinition definition : customization.getPropertyDefinitions().values()) {
				properties.put(definition.getName(), definition.createProperty());
			}
		}

		@Override
		public void updateData(String key, Object value) {
			// Keys that no property of this step defines are ignored.
			if (properties.containsKey(key)) {
				properties.get(key).setValue(value);
			}
		}

		@Override
		public void validate() {
			// Resets the problem first, so a value that has been corrected no longer blocks the
			// step.
			setProblem(null);
			// Walks every definition of every group. For step "zugang" with an empty "benutzer"
			// the problem becomes "zugang.problem.benutzer", which TEXTS maps to its message.
			for (PropertyDefinition definition : customization.getPropertyGroupsMap().values().stream().flatMap(Collection::stream).toList()) {
				// The getProblem() check keeps the first invalid property found, and later invalid
				// ones do not overwrite it.
				if (getProblem() == null && !properties.get(definition.getName()).isValid()) {
					setProblem(getId() + ".problem." + definition.getName());
				}
			}
		}

		/**
		 * Used by skip, so the skipped step leaves no values behind for getWizardElement.
		 */
		void clear() {
			properties.values().forEach(Property::clearValue);
		}
	}

	/** Two steps: the access data (may be skipped), then the settings on two tabs. */
	static class ProjectModel extends WizardModel {
		final Element project = new Element("Neues Projekt", null);
		final List<PropertiesStep> steps = new ArrayList<>();
		/**
		 * -1 means no step has been shown yet. next treats that as the one move it makes without
		 * asking canContinue.
		 */
		private int current = -1;

		ProjectModel() {
			super(null, TRANSLATIONS);
			// The id serves as both constructor arguments and also begins the problem keys that
			// validate builds.
			PropertiesStep access = new PropertiesStep("zugang", new Element("Zugang", project));
			access.define("benutzer", String.class, null, 1, true);
			access.define("passwort", PasswordProperty.class, null, 2, true);
			access.createProperties();
			steps.add(access);

			PropertiesStep settings = new PropertiesStep("einstellungen", new Element("Einstellungen", project));
			settings.define("name", String.class, null, 1, true);
			// The pattern accepts up to five uppercase letters, including none at all.
			settings.define("kuerzel", String.class, null, 2, true).setPattern("[A-Z]{0,5}");
			PropertyDefinition staff = settings.define("mitarbeiter", Integer.class, null, 3, false);
			staff.setMinValue(1);
			staff.setMaxValue(99);
			// Default values are given as strings, here "3" and below "true".
			staff.setDefaultValue("3");
			settings.define("aktiv", Boolean.class, null, 4, false).setDefaultValue("true");
			ValueList priorities = new ValueList(String.class, "normal", true);
			priorities.add("niedrig");
			priorities.add("normal");
			priorities.add("hoch");
			// The group "1:Details" puts these three properties together, and their index starts
			// again at 1 within that group.
			settings.define("prioritaet", String.class, "1:Details", 1, true).setValues(priorities);
			settings.define("schlagworte", String.class, "1:Details", 2, false)
					.setMultiplicity(Multiplicity.createMultiplicity(Multiplicity.ZERO_2_N));
			settings.define("beschreibung", Text.class, "1:Details", 3, false);
			// Runs after all definitions and their settings, so the properties get the pattern,
			// limits, defaults and values.
			settings.createProperties();
			steps.add(settings);
		}

		/**
		 * The title methods return keys rather than texts, and TRANSLATIONS turns them into the
		 * entries of TEXTS.
		 */
		public String getTitle() {
			return "beispiel.wizard.title";
		}

		public String getSubtitle() {
			return "beispiel.wizard.subtitle";
		}

		public String getInternalTitle() {
			return "beispiel.wizard.internaltitle";
		}

		public Object getRoot() {
			return project;
		}

		/** The project with the entered values as its properties. */
		public WizardElement getWizardElement() {
			// Clearing first drops any values from an earlier call, including access data that
			// skip has since cleared.
			project.getProperties().clear();
			for (PropertiesStep step : steps) {
				for (Property property : step.properties.values()) {
					Object value = property.getValue();
					// A password value is unwrapped so that its inner value is the one stored.
					if (value instanceof PasswordProperty) {
						value = ((PasswordProperty) value).getValue();
					}
					// Null and empty values are left out, so a skipped access step adds no
					// "benutzer" or "passwort".
					if (value != null && !value.toString().isEmpty()) {
						project.getProperties().setProperty(property.getName(), value.toString());
					}
				}
			}
			// Replaces the starting name "Neues Projekt" with the name entered in the settings.
			project.setName(project.getProperties().getProperty("name"));
			return project;
		}

		public void setWizardElement(WizardElement element) {
			for (int i = 0; i < steps.size(); i++) {
				// Compares by identity, so only the element of a step matches; passing the project
				// root moves nowhere.
				if (steps.get(i).element == element) {
					go(i);
				}
			}
		}

		public String getProblem() {
			return getCurrentStep() == null ? null : getCurrentStep().getProblem();
		}

		public boolean atFirstStep() {
			return current == 0;
		}

		public boolean atLastStep() {
			return current == steps.size() - 1;
		}

		/**
		 * Continuing and finishing both depend only on the problem of the current step.
		 */
		public boolean canContinue() {
			return getProblem() == null;
		}

		public boolean canFinish() {
			return getProblem() == null;
		}

		/** Only the access data may be skipped. */
		public boolean canSkip() {
			return current == 0;
		}

		public boolean canHelp() {
			return false;
		}

		public boolean next() {
			// Example: at -1 it moves to step 0 without any check. At 0, with the problem
			// "zugang.problem.benutzer" set, it stays put. At 1 it stays because that is the last
			// step.
			boolean moved = current < steps.size() - 1 && (current < 0 || canContinue());
			if (moved) {
				go(current + 1);
			}
			return moved;
		}

		public void previous() {
			// At the first step, and before any step is shown, this does nothing.
			if (current > 0) {
				go(current - 1);
			}
		}

		/** Drops the access data and goes on to the settings. */
		@Override
		public boolean skip(Window parent, WizardTranslationHelper module) {
			// Relies on canSkip allowing this only at step 0, so current + 1 is always the
			// settings step.
			steps.get(current).clear();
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
			// Needs a step to be shown already, since current -1 is not a valid list index.
			return steps.get(current).element;
		}

		/**
		 * Keeps the index and the library's current step in step with each other; every move goes
		 * through here.
		 */
		private void go(int step) {
			current = step;
			setCurrentStep(steps.get(step));
		}
	}

	/** The page of the access data: one property editor below the other. */
	static class AccessPage extends PropertiesPanel {
		AccessPage(Window dialog) {
			super(dialog, TRANSLATIONS);
		}

		/** Shows the step's values again, also after they were skipped. */
		@Override
		public void update(Step step) {
			// Hands over the step's own property map on every update, so values cleared by skip
			// show up empty.
			setProperties(((PropertiesStep) step).properties, "beispiel");
			revalidate();
		}
	}

	/** The page of the settings: one tab per property group. */
	static class SettingsPage extends WizardPanel {
		private PropertiesGroupPane pane;

		SettingsPage(Window dialog) {
			super(dialog, TRANSLATIONS);
			setLayout(new BorderLayout());
		}

		@Override
		public void update(Step step) {
			// The pane is built only on the first update. Later updates keep it, and it goes on
			// editing the same Property objects, so entries stay when the user goes back and
			// forth.
			if (pane == null) {
				PropertiesStep settings = (PropertiesStep) step;
				pane = new PropertiesGroupPane(settings.properties, settings.customization, "beispiel", getModule(), getDialogParent());
				add(pane, BorderLayout.CENTER);
			}
		}
	}

	/** Edits name and description of an element; OK only with a name. */
	static class ElementDialog extends WizardDialog {
		private PropertiesPanel panel;

		ElementDialog(Frame parent) {
			super(parent, WizardExample.TRANSLATIONS);
		}

		@Override
		protected void createGui() {
			// create and edit fill this panel through setProperties, and doOnOk checks it.
			panel = new PropertiesPanel(this, getModule());
			add(panel, BorderLayout.CENTER);
		}

		@Override
		public int getMinimumWidth() {
			return 420;
		}

		@Override
		public int getMinimumHeight() {
			return 320;
		}

		/** The new element, or null on cancel. */
		Element create() {
			// A null element gives both properties a null value, so the dialog opens empty.
			setProperties(null);
			Element element = null;
			if (showCreateDialog("element", "beispiel")) {
				// The new element has no parent, so it joins no tree. apply sets its name from the
				// entry.
				element = new Element(null, null);
				apply(element);
			}
			return element;
		}

		boolean edit(WizardElement element) {
			setProperties(element);
			boolean ok = showEditDialog("element", "beispiel");
			if (ok) {
				apply(element);
			}
			return ok;
		}

		@Override
		protected boolean doOnOk() {
			// OK is accepted only when the panel reports valid input, and "name" is required, so
			// there is no element without a name.
			return panel.valid();
		}

		private void setProperties(WizardElement element) {
			HashMap<String, Property> properties = new HashMap<>();
			// Builds fresh definitions and properties on every call, so nothing from an earlier
			// create or edit carries over.
			properties.put("name", new Property(definition("name", String.class, 1, true), element == null ? null : element.getName()));
			properties.put("beschreibung", new Property(definition("beschreibung", Text.class, 2, false),
					element == null ? null : new Text(element.getDescription())));
			panel.setProperties(properties, "beispiel");
		}

		/** Takes the entered values as the panel returns them. */
		private void apply(WizardElement element) {
			// Reset first, so the description stays null when the panel returns no value for it.
			element.setDescription(null);
			for (Object value : panel.createTaggedValues()) {
				Property property = (Property) value;
				if (property.getName().equals("name")) {
					element.setName((String) property.getValue());
				} else {
					// Any property other than "name" is taken as the description.
					element.setDescription(property.getValue().toString());
				}
			}
		}
	}

	/**
	 * Shared by the listeners that show sets up. element holds the element that was created last.
	 */
	private static JTextArea log;
	private static Element element;

	public static void main(String[] args) throws Exception {
		// the dialogs of the library are application dialogs: an application without modules
		ApplicationMain.initialize(new DefaultApplication(new ArgumentParser(args)) {
			@Override
			public List<Manifest> getManifestFiles() {
				return List.of();
			}
		});
		// show runs on the event dispatch thread, after initialize has made the instance that it
		// uses.
		SwingUtilities.invokeLater(WizardExample::show);
	}

	private static String text(Element element) {
		// Gives "Name – Beschreibung", or just the name when there is no description.
		return element.getName() + (element.getDescription() == null ? "" : " \u2013 " + element.getDescription());
	}

	private static void show() {
		JFrame frame = new JFrame("Assistent \u2013 Beispiel");
		ApplicationMain.getInstance().setParentFrame(frame);
		log = new JTextArea(16, 60);
		log.setEditable(false);

		JButton wizard = new JButton("Assistent starten \u2026");
		// Each click builds a new model, so an earlier run leaves no values behind. The view
		// controller gives "zugang" the AccessPage and every other step the SettingsPage.
		wizard.addActionListener(e -> new Wizard(new ProjectModel(), new ViewController(TRANSLATIONS) {
			public WizardPanel getPanel(String step, Window dialog) {
				return step.equals("zugang") ? new AccessPage(dialog) : new SettingsPage(dialog);
			}
		}, result -> {
			log.append("Projekt \u00fcbernommen: " + result.getName() + "\n");
			// The TreeMap lists the keys in sorted order, and the password shows only as
			// asterisks.
			new TreeMap<>(result.getProperties()).forEach((key, value) -> log.append("  " + key + " = " + (key.equals("passwort") ? "*****" : value) + "\n"));
		}).start());

		JButton create = new JButton("Element anlegen \u2026");
		JButton edit = new JButton("Element bearbeiten \u2026");
		// Edit stays off until the first create, so the edit listener never passes a null element.
		edit.setEnabled(false);
		create.addActionListener(e -> {
			// Every click builds a new dialog, and a cancel returns null, which keeps the current
			// element.
			Element created = new ElementDialog(frame).create();
			if (created != null) {
				element = created;
				edit.setEnabled(true);
				log.append("Angelegt: " + text(element) + "\n");
			}
		});
		edit.addActionListener(e -> {
			if (new ElementDialog(frame).edit(element)) {
				log.append("Bearbeitet: " + text(element) + "\n");
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(wizard);
		buttons.add(create);
		buttons.add(edit);
		frame.add(buttons, BorderLayout.NORTH);
		frame.add(new JScrollPane(log), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// pack sizes the frame to the buttons plus the log area of 16 rows by 60 columns.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
