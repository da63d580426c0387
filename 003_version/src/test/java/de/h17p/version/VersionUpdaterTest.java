/*
 * Checks VersionUpdater end to end by running it as a separate Java process in a temporary app
 * folder. writeUpdate points the updater's settings at a zip built in the test and places a
 * restart script beside the folder. startUpdater launches the updater, and awaitRestart polls for
 * the file the script leaves behind. In the zip, update.properties maps each entry name to an
 * action (update, insert or delete) and to a folder relative to the app, with one entry per file.
 * The three tests cover a normal run with all three actions, a folder name with a space, and a
 * failed update.
 */
package de.h17p.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the updater as its users start it (JavaFX on the module path, the
 * application folder as working directory) on a zip with one entry per action.
 */
public class VersionUpdaterTest {

	@TempDir
	Path install;

	@Test
	public void updatesInsertsDeletesAndRestarts() throws Exception {
		// lib/readme.txt and old.txt exist beforehand so the update and delete actions have
		// targets; lib/neu does not exist, so the insert has to create it.
		Path app = Files.createDirectories(install.resolve("app"));
		Files.createDirectories(app.resolve("lib"));
		Files.writeString(app.resolve("lib/readme.txt"), "old");
		Files.writeString(app.resolve("old.txt"), "obsolete");

		Path zip = install.resolve("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			// The empty path for old.txt puts it at the app's top level.
			entry(out, "update.properties", "readme.txt.action=update\nreadme.txt.path=lib\n"
					+ "added.txt.action=insert\nadded.txt.path=lib/neu\nold.txt.action=delete\nold.txt.path=\n");
			entry(out, "readme.txt", "new");
			entry(out, "added.txt", "added");
			// old.txt gets an empty entry to go with its delete action.
			entry(out, "old.txt", "");
		}
		writeUpdate(app, zip);

		Process process = startUpdater(app);
		// The updater must end on its own within 60 s, with exit code 0.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());

		assertEquals("new", Files.readString(app.resolve("lib/readme.txt")));
		assertEquals("added", Files.readString(app.resolve("lib/neu/added.txt")));
		assertFalse(Files.exists(app.resolve("old.txt")));
		// pwd in the restarted script must print the app folder, so the script has to run with the
		// app as its working directory; toRealPath resolves links in the temp path before
		// comparing.
		assertEquals(app.toRealPath().toString(), Files.readString(awaitRestart(app)).trim());
	}

	@Test
	public void restartsFromAFolderWithSpaces() throws Exception {
		Path folder = Files.createDirectories(install.resolve("Mein Programm"));
		Path app = Files.createDirectories(folder.resolve("app"));
		Path zip = install.resolve("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			// With an empty update.properties there are no file actions, so only the restart from
			// a path with a space is checked.
			entry(out, "update.properties", "");
		}
		writeUpdate(app, zip);

		assertTrue(startUpdater(app).waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.exists(awaitRestart(app)));
	}

	@Test
	public void aFailedUpdateIsNotRestarted() throws Exception {
		Path app = Files.createDirectories(install.resolve("app"));
		// The update of the entry named blocked targets lib/blocked, which here is a folder with
		// content.
		Files.createDirectories(app.resolve("lib/blocked/inner"));
		Files.writeString(app.resolve("lib/blocked/inner/keep.txt"), "keep");
		Path zip = install.resolve("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			entry(out, "update.properties", "readme.txt.action=insert\nreadme.txt.path=lib\n"
					+ "blocked.action=update\nblocked.path=lib\n");
			entry(out, "readme.txt", "new");
			entry(out, "blocked", "file");
		}
		writeUpdate(app, zip);

		Process process = startUpdater(app);
		Path readme = app.resolve("lib/readme.txt");
		// Waits up to 600 × 100 ms = 60 s for the insert that comes first to land, and stops early
		// once readme.txt reads new.
		for (int i = 0; i < 600 && !(Files.exists(readme) && Files.readString(readme).equals("new")); i++)
			Thread.sleep(100);
		// A process still running 5 seconds later, with no restart file, is the expected result of
		// the failed update; destroy then ends it.
		boolean ended = process.waitFor(5, TimeUnit.SECONDS);
		process.destroy();

		assertFalse(ended);
		assertFalse(Files.exists(app.resolve("restarted.txt")));
	}

	/**
	 * Writes the app's update settings for zip and the restart script beside the app, which notes
	 * its working directory in restarted.txt.
	 */
	private static void writeUpdate(Path app, Path zip) throws IOException {
		Files.writeString(app.resolve(".version.update"), "title=Update\nwidth=300\nheight=100\n"
				+ "update.url=" + zip.toUri() + "\napplication.name=restart.sh\n");
		// The script sits in the app's parent folder and writes restarted.txt relative to its
		// working directory, which is where awaitRestart looks.
		Path restart = app.getParent().resolve("restart.sh");
		Files.writeString(restart, "#!/bin/sh\npwd > restarted.txt\n");
		restart.toFile().setExecutable(true);
	}

	/**
	 * Starts the updater in app as users start it, with JavaFX on the module path.
	 */
	private static Process startUpdater(Path app) throws IOException {
		String classPath = System.getProperty("java.class.path");
		// Only class path entries whose file names start with javafx- go on the module path. The
		// full class path is still passed with -cp, and the java binary comes from the JVM running
		// the test.
		String modulePath = Stream.of(classPath.split(File.pathSeparator))
				.filter(p -> new File(p).getName().startsWith("javafx-"))
				.collect(Collectors.joining(File.pathSeparator));
		List<String> command = new ArrayList<>(List.of(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--module-path", modulePath, "--add-modules", "javafx.controls,javafx.fxml",
				"-cp", classPath, VersionUpdater.class.getName()));
		// inheritIO sends the updater's output to the test's console.
		return new ProcessBuilder(command).directory(app.toFile()).inheritIO().start();
	}

	/**
	 * Waits up to 5 s for the restarted script's restarted.txt in app.
	 */
	private static Path awaitRestart(Path app) throws InterruptedException {
		Path restarted = app.resolve("restarted.txt");
		// Polls 50 × 100 ms, and returns the path even if the file never appears, so the caller's
		// read or exists check reports the failure.
		for (int i = 0; i < 50 && !Files.exists(restarted); i++)
			Thread.sleep(100);
		return restarted;
	}

	/**
	 * Content is written as UTF-8, and an empty string gives an empty entry.
	 */
	private static void entry(ZipOutputStream out, String name, String content) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(content.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
	}
}
