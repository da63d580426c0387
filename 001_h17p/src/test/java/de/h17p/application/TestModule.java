/*
 * A test module that records the framework's calls through JobDriver.report and keeps the last
 * constructed instance in a static field. Its constructor adds one menu item whose transaction
 * blocks on the shared latch, so a test decides when the work ends by counting down release. Close
 * handling is stateful: the first applicationWantsClose call vetoes and every later one allows,
 * and applicationClosing writes a property before it reports.
 */
package de.h17p.application;

import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleInfo;
import de.h17p.resource.Properties;
import de.h17p.swing.event.MenuEventObject;

import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Module of the job tests. It reports what the framework calls ({@link JobDriver#report}), vetoes
 * the first close, and has a menu item "menu.test.run" that runs a transaction until
 * {@link #release} is counted down.
 */
public class TestModule extends ApplicationModule {

	public static final String[] RUN_ITEM = {"menu.test", "menu.test.run"};
	/**
	 * Its count is 1, so a single countDown frees every transaction waiting now or later, across
	 * all instances.
	 */
	static final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Each constructor call overwrites this, so it points to the most recently built module.
	 */
	static TestModule instance;

	private final JComponent main = new JTextArea("main");
	private final JComponent overview = new JTextArea("overview");
	private int refreshes;
	private boolean vetoed;

	public TestModule(ModuleInfo moduleInfo, Properties properties, String prefix) {
		super(moduleInfo, properties, prefix);
		instance = this;
		addMenuItem(RUN_ITEM, null, new MenuEventObject() {
		}, 0, event -> doTransaction(new ApplicationTransaction() {
			@Override
			public Object doTransaction(Object data) throws Throwable {
				// Blocks the worker until release reaches zero, then returns the data with " done"
				// appended.
				release.await();
				return data + " done";
			}

			@Override
			public void prepareTransaction() {
				JobDriver.report("prepared", "true");
			}

			@Override
			public void setTransactionResult(Object result) {
				// String.valueOf turns a null result into the text "null" rather than failing.
				showStatusMessage(String.valueOf(result));
			}

			@Override
			public String getDescription() {
				return "test";
			}
		}, "work"));
	}

	@Override
	public JComponent getMainWindow() {
		return main;
	}

	@Override
	public JComponent getOverviewWindow() {
		return overview;
	}

	@Override
	public void refresh() {
		// Pre-increment, so the first refresh reports "1".
		JobDriver.report("refreshes", String.valueOf(++refreshes));
	}

	@Override
	public boolean applicationWantsClose() {
		// The allow value is read before vetoed is set, so the first call returns and reports
		// false and every call after it returns true.
		boolean allow = vetoed;
		vetoed = true;
		JobDriver.report("wantsClose", String.valueOf(allow));
		return allow;
	}

	@Override
	public void applicationClosing() {
		getProperties().setProperty("closed", "yes");
		JobDriver.report("closing", "true");
	}
}
