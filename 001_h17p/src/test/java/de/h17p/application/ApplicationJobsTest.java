/*
 * Tests the program end to end: JobDriver runs in a JVM of its own, and the test reads the
 * key=value lines that each scenario writes to results.txt. runJobs prepares one shared home once,
 * with sample files and a logging configuration, and runs the "jobs" scenario there with
 * TestApplication; most tests only filter its lines through select. job1 starts the default
 * application in a fresh home. job2 also starts the "bounds" scenario in the shared home, so it
 * depends on the settings the jobs run saved there.
 */
package de.h17p.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 to 7, each run from {@link ApplicationMain#main} in a JVM of its own (see
 * {@link JobDriver}) with a fresh user home. Job 1 starts the program as shipped, with the BMAS
 * module; the others use {@link TestApplication} with {@link TestModule}, all in one run that ends
 * with File > Exit.
 */
class ApplicationJobsTest {

	/**
	 * ON_SUCCESS keeps the home, with out.txt and results.txt, when a test fails, so the run can
	 * be looked at.
	 */
	@TempDir(cleanup = CleanupMode.ON_SUCCESS)
	static Path home;
	/**
	 * Lines of the one jobs run, read once; jobsExit is its exit code, checked in job2.
	 */
	private static List<String> jobs;
	private static int jobsExit;

	@BeforeAll
	static void runJobs() throws Exception {
		// The dialog scenario browses this folder: a.txt and b.txt for the file choosers, sub1 and
		// sub2 for the folder choosers. run passes its path as jobs.files to every JVM, also to
		// those with another home.
		Path files = Files.createDirectories(home.resolve("files"));
		Files.writeString(files.resolve("a.txt"), "a");
		Files.writeString(files.resolve("b.txt"), "b");
		Files.createDirectories(files.resolve("sub1"));
		Files.createDirectories(files.resolve("sub2"));
		// Routes logging to LoggingCanvasHandler with JavaConsole as its frame, which job7 shows
		// and hides with Ctrl+F3.
		Path logging = Files.createDirectories(home.resolve(".h17p.module")).resolve("logging.properties");
		Files.writeString(logging, "handlers=de.h17p.logging.LoggingCanvasHandler\n"
		        + "de.h17p.logging.LoggingCanvasHandler.loggingframe.class=de.h17p.logging.JavaConsole\n");
		// All jobs after job1 run in this one process, in the order JobDriver.jobs drives them, so
		// they share program state.
		jobsExit = run(home, "jobs", "-application.class", TestApplication.class.getName());
		jobs = Files.readAllLines(home.resolve("results.txt"));
	}

	@Test
	void job1StartShowsTheBmasModule(@TempDir(cleanup = CleanupMode.ON_SUCCESS) Path newHome) throws Exception {
		// Exit code 0 means JobDriver got through the start scenario to System.exit(0).
		assertEquals(0, run(newHome, "start"));
		List<String> results = Files.readAllLines(newHome.resolve("results.txt"));
		assertEquals(List.of("title=BMAS Stundenzettel", "splash=Version 1.1.16 placed closed", "panels=true"), results.subList(0, 3));
		// Two-digit day and month, a four-digit year, then hours and minutes.
		assertTrue(results.get(3).matches("clock=\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"), results.get(3));
		assertEquals("status=Hallo", results.get(4));
	}

	@Test
	void job2ExitAsksTheModulesSavesTheStateAndRestoresTheBounds() throws Exception {
		assertEquals(0, jobsExit);
		// Expected order: the first Exit is refused and the driver then reports alive=true; the
		// second Exit is accepted and closes. A second alive line ("still") would make this list
		// differ.
		assertEquals(List.of("wantsClose=false", "alive=true", "wantsClose=true", "closing=true"), select("wantsClose", "alive", "closing"));
		String saved = Files.readString(home.resolve(".h17p/application.properties"));
		// The bounds set before Exit (120, 110, 640, 420) must have been saved on closing.
		assertTrue(saved.contains("module.frame.x=120") && saved.contains("module.frame.width=640"), saved);
		assertTrue(Files.readString(home.resolve(".h17p/testmodule.properties")).contains("closed=yes"));

		// Deleted so the bounds run's file holds only its own line; the jobs lines are already in
		// memory.
		Files.delete(home.resolve("results.txt"));
		// A new process in the same home must restore the saved bounds.
		assertEquals(0, run(home, "bounds", "-application.class", TestApplication.class.getName()));
		assertEquals(List.of("bounds=java.awt.Rectangle[x=120,y=110,width=640,height=420]"),
		        Files.readAllLines(home.resolve("results.txt")));
	}

	@Test
	void job3RefreshFromMenuToolbarAndF5ReachesTheModule() {
		// One refresh each through the menu item, the toolbar button and the F5 binding, counted
		// up.
		assertEquals(List.of("refreshes=1", "refreshes=2", "refreshes=3"), select("refreshes"));
	}

	@Test
	void job4AboutShowsTheApplicationInfo() {
		String about = select("about").get(0);
		assertTrue(about.contains("Test Application") && about.contains("Version: 9.8") && about.contains("Hersteller: Tester")
		        && about.contains("Modul: Test Module 1.2"), about);
	}

	@Test
	void job5ModuleMenuItemRunsATransactionWithTheGuiDisabled() {
		assertEquals(List.of("prepared=true", "during=true false", "after=work done true true"), select("prepared", "during", "after"));
		// setTransactionResult throws "work not applied"; doErrorHandling gets that message, and
		// the main panel is enabled again.
		assertEquals(List.of("resultFailed=work not applied true"), select("resultFailed"));
	}

	@Test
	void job6DialogsAndFileServicesReturnTheChoice() {
		// Cancelling gives false for yes/no and null for the list chooser; index 1 of the folder
		// list is expected to be sub2.
		assertEquals(List.of("infoText=eine Info", "info=closed", "errorTitle=Fehler", "error=closed", "yes=true", "no=false",
		        "selectFile=a.txt", "selectFiles=2", "selectFolder=sub1", "fromList=sub2", "fromListCancel=null",
		        "chooserAfterNo=true", "saveFile=a.txt"),
		        select("info", "infoText", "error", "errorTitle", "yes", "no", "selectFile", "selectFiles", "selectFolder", "fromList",
		                "fromListCancel", "chooserAfterNo", "saveFile"));
		// The yes/no dialog lists its button texts in order.
		assertTrue(select("yesText").get(0).contains("Ja Nein"), select("yesText").get(0));
		assertTrue(select("overwriteQuestion").get(0).contains(home.resolve("files/a.txt").toString()));
	}

	@Test
	void job7CtrlF3TogglesTheJavaConsole() {
		assertEquals(List.of("console=true", "console=false"), select("console"));
	}

	/** The result lines with one of the keys, in order. */
	private static List<String> select(String... keys) {
		List<String> lines = new ArrayList<String>();
		for (String line : jobs) {
			// The key is the text before the first '='; report always writes one.
			if (List.of(keys).contains(line.substring(0, line.indexOf('=')))) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** Runs {@link JobDriver} with the scenario and the program arguments; returns its exit code. */
	private static int run(Path userHome, String scenario, String... programArgs) throws Exception {
		// Surefire's test class path when run from Maven, else this JVM's own, so the child JVM
		// finds the test classes.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// user.home points the program's settings at the given home; jobs.results and jobs.files
		// tell JobDriver where to write and what to browse.
		List<String> command = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
		        "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "-Duser.home=" + userHome,
		        "-Djobs.results=" + userHome.resolve("results.txt"), "-Djobs.files=" + home.resolve("files"), "-cp", classPath,
		        JobDriver.class.getName(), scenario));
		command.addAll(List.of(programArgs));
		// Standard error goes into out.txt too, which is checked below and named in failure
		// messages.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(userHome.resolve("out.txt").toFile())
		        .start();
		// If the process runs longer than 120 seconds it is killed and the test fails, naming
		// out.txt.
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("no end: " + userHome.resolve("out.txt"));
		}
		// An uncaught exception on any thread, such as the EDT, fails the test even with exit code
		// 0.
		assertFalse(Files.readString(userHome.resolve("out.txt")).contains("Exception in thread"), "see " + userHome.resolve("out.txt"));
		return process.exitValue();
	}
}
