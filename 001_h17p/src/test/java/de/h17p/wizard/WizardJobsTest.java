/*
 * Drives the example application's Swing UI from the JUnit thread. startExample launches
 * WizardExample.main once and keeps its frame and log area in static fields, and every test then
 * clicks buttons, fills InputFields and reads results. Each Swing access goes through onEdt, so it
 * runs on the event dispatch thread, and its value or exception comes back to the test thread.
 * Windows opened by the example are found by polling the visible windows, and closeDialogs
 * disposes them after each test. Log assertions only look at text appended after a length recorded
 * at the start, so output from other tests does not count.
 */
package de.h17p.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.gui.InputField;
import de.h17p.wizard.WizardExample.AccessPage;
import de.h17p.wizard.WizardExample.ProjectModel;
import de.h17p.wizard.WizardExample.SettingsPage;
import de.h17p.wizard.event.WizardButtonListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the wizard library, run through the caller's part in examples/WizardExample.java:
 * its window (whose log area shows what came back), its two-step model, its pages and its element
 * dialog.
 */
class WizardJobsTest {

	/**
	 * Set once in startExample and shared by all tests; log is the first JTextArea found in the
	 * frame.
	 */
	private static JFrame frame;
	private static JTextArea log;

	@BeforeAll
	static void startExample() throws Exception {
		WizardExample.main(new String[0]);
		frame = waitForDialog(JFrame.class);
		log = find(frame, JTextArea.class, null);
	}

	/**
	 * Without this, a dialog still visible from an earlier test could be returned by the next
	 * waitForDialog.
	 */
	@AfterEach
	void closeDialogs() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof Dialog) {
					window.dispose();
				}
			}
			return null;
		});
	}

	@Test
	void job1NextPreviousAndSkipWalkTheStepsAndFinishHandsTheResultToTheImporter() throws Exception {
		// The current log length marks where this test's output begins.
		int logged = onEdt(() -> log.getText().length());
		click("Assistent starten \u2026");
		WizardViewer viewer = waitForDialog(WizardViewer.class);
		// The proxy records on the EDT while the test thread reads the list, hence a concurrent
		// list.
		List<String> pressed = new CopyOnWriteArrayList<>();
		onEdt(() -> {
			// The dynamic proxy implements every WizardButtonListener method by appending the
			// method's name, so the order of button events can be checked at the end.
			viewer.addWizardButtonListener((WizardButtonListener) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {WizardButtonListener.class}, (proxy, method, args) -> {
						pressed.add(method.getName());
						return null;
					}));
			return null;
		});
		JTree tree = find(viewer, JTree.class, null);
		AbstractButton next = find(viewer, AbstractButton.class, "Weiter >");

		// the first step has a problem: shown, Next blocked
		assertEquals("Bitte einen Benutzer eingeben.", onEdt(() -> find(viewer, ProblemLabel.class, null).getText()));
		assertFalse(onEdt(next::isEnabled));
		assertEquals(3, onEdt(tree::getRowCount));
		assertEquals("Zugang", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
		// Filling both fields on the first step clears the problem text and enables Next, as the
		// next two checks show.
		enter(viewer, "benutzer", "anna");
		enter(viewer, "passwort", "geheim");
		assertTrue(onEdt(next::isEnabled));
		assertEquals("", onEdt(() -> find(viewer, ProblemLabel.class, null).getText()));

		press(viewer, "Weiter >");
		assertEquals("Einstellungen", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
		press(viewer, "< Zur\u00fcck");
		assertEquals("Zugang", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
		// Skip leaves the first step without its data; the final log shows that only the values of
		// the visited steps are handed on.
		press(viewer, "\u00dcberspringen");
		assertEquals("Einstellungen", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
		assertFalse(onEdt(() -> find(viewer, AbstractButton.class, "Fertig stellen").isEnabled()));
		enter(viewer, "name", "Bonn");
		enter(viewer, "kuerzel", "BN");
		// two keywords typed and added, one of them removed again
		StringListEditor keywords = find(viewer, StringListEditor.class, "schlagworte");
		// The steps run in one EDT task and in this order: after adding "Rhein" and "Stadt" and
		// removing the selected "Stadt", the list holds only "Rhein", which is the [Rhein]
		// expected in the log.
		onEdt(() -> {
			for (String keyword : List.of("Rhein", "Stadt")) {
				find(keywords, JTextField.class, null).setText(keyword);
				find(keywords, AbstractButton.class, "+").doClick();
			}
			find(keywords, JList.class, null).setSelectedValue("Stadt", false);
			find(keywords, AbstractButton.class, "-").doClick();
			return null;
		});
		// Finishing writes one line per value to the log; aktiv, mitarbeiter and prioritaet were
		// never entered, so their logged values are the model's defaults.
		press(viewer, "Fertig stellen");

		// the skipped access data are not handed on, the defaults are
		assertEquals("Projekt \u00fcbernommen: Bonn\n  aktiv = true\n  kuerzel = BN\n  mitarbeiter = 3\n  name = Bonn\n"
				+ "  prioritaet = normal\n  schlagworte = [Rhein]\n", onEdt(() -> log.getText().substring(logged)));
		// One entry per pressed button, in press order, shows that each of the four buttons
		// notified the listener once.
		assertEquals(List.of("nextButtonPressed", "previousButtonPressed", "skipButtonPressed", "finishButtonPressed"), pressed);
	}

	@Test
	void job2PropertiesOfEachKindOnTabsComeBackAsEntered() throws Exception {
		// The model is used without a viewer; the preset password checks that a page shows a value
		// it already holds (asserted below as "alt").
		ProjectModel model = new ProjectModel();
		model.steps.get(0).properties.get("passwort").setValue(new PasswordProperty("alt"));
		// Pages are built on the EDT with a null argument and filled by update from the model's
		// steps 0 and 1.
		AccessPage access = onEdt(() -> new AccessPage(null));
		SettingsPage settings = onEdt(() -> new SettingsPage(null));
		onEdt(() -> {
			access.update(model.steps.get(0));
			settings.update(model.steps.get(1));
			return null;
		});

		JTabbedPane tabs = find(settings, JTabbedPane.class, null);
		assertEquals(List.of("Allgemein", "Details"), List.of(tabs.getTitleAt(0), tabs.getTitleAt(1)));
		assertEquals("alt", onEdt(() -> find(access, InputField.class, "passwort").getContent()));
		enter(access, "benutzer", "anna");
		enter(access, "passwort", "geheim");
		enter(settings, "name", "Hallo");
		enter(settings, "kuerzel", "AB");
		enter(settings, "mitarbeiter", 7);
		enter(settings, "aktiv", false);
		enter(settings, "prioritaet", "hoch");
		enter(settings, "schlagworte", List.of("a", "b"));
		enter(settings, "beschreibung", new Text("Zeile 1\nZeile 2"));

		// Values are collected by property name from the access page and from each tab's panel,
		// filled on the EDT and read after onEdt has returned.
		Map<String, Object> values = new HashMap<>();
		onEdt(() -> {
			List<PropertiesPanel> panels = new ArrayList<>(List.of(access));
			for (int i = 0; i < tabs.getTabCount(); i++) {
				panels.add((PropertiesPanel) tabs.getComponentAt(i));
			}
			for (PropertiesPanel panel : panels) {
				for (Object value : panel.createTaggedValues()) {
					values.put(((Property) value).getName(), ((Property) value).getValue());
				}
			}
			return null;
		});
		// Nine = the two access fields plus the seven settings entered above; the map's text is
		// the failure message.
		assertEquals(9, values.size(), values.toString());
		assertEquals("anna", values.get("benutzer"));
		assertEquals("geheim", ((PasswordProperty) values.get("passwort")).getValue());
		assertEquals("Hallo", values.get("name"));
		assertEquals("AB", values.get("kuerzel"));
		assertEquals(7, values.get("mitarbeiter"));
		assertEquals(false, values.get("aktiv"));
		assertEquals("hoch", values.get("prioritaet"));
		// The collection is copied into a list so both order and elements are compared, whatever
		// collection type was returned.
		assertEquals(List.of("a", "b"), new ArrayList<>((java.util.Collection<?>) values.get("schlagworte")));
		assertEquals("Zeile 1\nZeile 2", ((Text) values.get("beschreibung")).getText());
	}

	@Test
	void job2KeywordsSetAgainReplaceTheEarlierOnes() throws Exception {
		SettingsPage settings = onEdt(() -> new SettingsPage(null));
		onEdt(() -> {
			settings.update(new ProjectModel().steps.get(1));
			return null;
		});
		// Setting the keywords twice must replace the list and not append: "a" and "b" then "c"
		// leaves only "c".
		enter(settings, "schlagworte", List.of("a", "b"));
		enter(settings, "schlagworte", List.of("c"));
		assertEquals(List.of("c"), new ArrayList<>((java.util.Collection<?>) onEdt(() -> find(settings, InputField.class, "schlagworte").getContent())));
	}

	@Test
	void job3WizardDialogCreatesAndEditsAnElement() throws Exception {
		int logged = onEdt(() -> log.getText().length());
		click("Element anlegen \u2026");
		WizardDialog dialog = waitForDialog(WizardDialog.class);
		assertEquals("Neues Element", onEdt(dialog::getTitle));
		enter(dialog, "name", "Neu");
		onEdt(() -> {
			// okDialog is called directly rather than through a button; the dialog may close after
			// this task returns, so the test waits for it to hide.
			dialog.okDialog();
			return null;
		});
		waitFor(() -> onEdt(() -> !dialog.isVisible()));
		assertEquals("Angelegt: Neu\n", onEdt(() -> log.getText().substring(logged)));

		click("Element bearbeiten \u2026");
		WizardDialog editor = waitForDialog(WizardDialog.class);
		assertEquals("Element bearbeiten", onEdt(editor::getTitle));
		assertEquals("Neu", onEdt(() -> find(editor, InputField.class, "name").getContent()));
		onEdt(() -> {
			// Cancelling the editor leaves the log exactly as it was after creating the element.
			editor.cancelDialog();
			return null;
		});
		waitFor(() -> onEdt(() -> !editor.isVisible()));
		// cancelled: the element is not changed, nothing is logged
		assertEquals("Angelegt: Neu\n", onEdt(() -> log.getText().substring(logged)));
	}

	// ------------------------------------------------------------------------------------------
	// driving Swing
	// ------------------------------------------------------------------------------------------

	/** Clicks the example's button with the text; the dialog it opens blocks the EDT's caller, so later. */
	static void click(String text) {
		// invokeLater returns at once, because a modal dialog opened by the click would block an
		// invokeAndWait caller until the dialog closed.
		SwingUtilities.invokeLater(() -> find(frame, AbstractButton.class, text).doClick());
	}

	/** Sets the content of the named input field, as typing or choosing would. */
	@SuppressWarnings("unchecked")
	static void enter(Container container, String name, Object content) throws Exception {
		// Runs on the EDT and waits for it, so the field holds the content before the next step
		// reads it.
		onEdt(() -> {
			find(container, InputField.class, name).setContent(content);
			return null;
		});
	}

	/**
	 * Waits until the click's handlers have returned on the EDT; used only for buttons inside a
	 * wizard, which open no modal dialog.
	 */
	static void press(Container container, String text) throws Exception {
		onEdt(() -> {
			find(container, AbstractButton.class, text).doClick();
			return null;
		});
	}

	/** The first component of the type (with the name, or a button with the text, if given). */
	static <T> T find(Component component, Class<T> type, String nameOrText) {
		// A component matches if it has the type and either no filter is given, its component name
		// equals the filter, or it is a button whose text equals it. The search is depth-first
		// with the parent checked before its children, and null means nothing matched.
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
		// The future carries the value or the exception out of the EDT task; get rethrows a
		// failure wrapped in an ExecutionException.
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

	static <T extends Window> T waitForDialog(Class<T> type) throws Exception {
		// Polls until a visible window of the type exists, then fetches it in a second EDT call.
		waitFor(() -> onEdt(() -> find(type) != null));
		return onEdt(() -> find(type));
	}

	private static <T extends Window> T find(Class<T> type) {
		// Returns the first visible window of the type in Window.getWindows order; hidden windows
		// are skipped.
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isVisible()) {
				return type.cast(window);
			}
		}
		return null;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms and fails with "timed out" once 10 000 ms have passed without the
		// condition becoming true.
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.call()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}
}
