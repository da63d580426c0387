package de.h17p.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The dialog base: what subclasses add lands in the body, {@link ModalDialog#doOnOk()} can keep the
 * dialog open, and showDialog tells OK from cancel.
 */
class ModalDialogTest {

	/** Refuses the first OK, as a chooser does while its input is not valid. */
	static class RefusingDialog extends ModalDialog {
		int refusals = 1;

		RefusingDialog() {
			super((javax.swing.JFrame) null, "Titel", "Intern", "Untertitel", null, OK_CANCEL);
			setLayout(new BorderLayout());
			add(new JTextField("body"), BorderLayout.CENTER);
		}

		@Override
		protected boolean doOnOk() {
			return refusals-- <= 0;
		}
	}

	@Test
	void okIsRefusedByTheHookAndCancelEndsTheDialog() throws Exception {
		RefusingDialog dialog = SwingControlsTest.onEdt(RefusingDialog::new);
		assertTrue(SwingControlsTest.onEdt(() -> SwingControlsTest.find(dialog.getRootPane(), JLabel.class, 0).getText()).equals("Intern"));
		assertEquals("body", SwingControlsTest.onEdt(() -> SwingControlsTest.find(dialog.getContentPane(), JTextField.class, 0).getText()));

		CompletableFuture<Integer> result = show(dialog);
		SwingControlsTest.onEdt(() -> {
			dialog.okDialog();
			return null;
		});
		assertTrue(SwingControlsTest.onEdt(dialog::isVisible), "the first OK is refused");
		SwingControlsTest.onEdt(() -> {
			dialog.okDialog();
			return null;
		});
		assertEquals(ModalDialog.OK, result.get(10, TimeUnit.SECONDS));

		result = show(dialog);
		SwingControlsTest.onEdt(() -> {
			dialog.cancelDialog();
			return null;
		});
		assertEquals(ModalDialog.CANCEL, result.get(10, TimeUnit.SECONDS));
	}

	/** Shows the dialog from the EDT and waits until it is visible. */
	private static CompletableFuture<Integer> show(ModalDialog dialog) throws Exception {
		CompletableFuture<Integer> result = new CompletableFuture<Integer>();
		SwingUtilities.invokeLater(() -> result.complete(dialog.showDialog()));
		long end = System.currentTimeMillis() + 10_000;
		while (!SwingControlsTest.onEdt(dialog::isVisible) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return result;
	}
}
