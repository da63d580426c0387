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
		Path app = Files.createDirectories(install.resolve("app"));
		Files.createDirectories(app.resolve("lib"));
		Files.writeString(app.resolve("lib/readme.txt"), "old");
		Files.writeString(app.resolve("old.txt"), "obsolete");

		Path zip = install.resolve("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			entry(out, "update.properties", "readme.txt.action=update\nreadme.txt.path=lib\n"
					+ "added.txt.action=insert\nadded.txt.path=lib/neu\nold.txt.action=delete\nold.txt.path=\n");
			entry(out, "readme.txt", "new");
			entry(out, "added.txt", "added");
			entry(out, "old.txt", "");
		}
		Files.writeString(app.resolve(".version.update"), "title=Update\nwidth=300\nheight=100\n"
				+ "update.url=" + zip.toUri() + "\napplication.name=restart.sh\n");
		Path restart = install.resolve("restart.sh");
		Files.writeString(restart, "#!/bin/sh\npwd > restarted.txt\n");
		restart.toFile().setExecutable(true);

		String classPath = System.getProperty("java.class.path");
		String modulePath = Stream.of(classPath.split(File.pathSeparator))
				.filter(p -> new File(p).getName().startsWith("javafx-"))
				.collect(Collectors.joining(File.pathSeparator));
		List<String> command = new ArrayList<>(List.of(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--module-path", modulePath, "--add-modules", "javafx.controls,javafx.fxml",
				"-cp", classPath, VersionUpdater.class.getName()));
		Process process = new ProcessBuilder(command).directory(app.toFile()).inheritIO().start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());

		assertEquals("new", Files.readString(app.resolve("lib/readme.txt")));
		assertEquals("added", Files.readString(app.resolve("lib/neu/added.txt")));
		assertFalse(Files.exists(app.resolve("old.txt")));
		Path restarted = app.resolve("restarted.txt");
		for (int i = 0; i < 50 && !Files.exists(restarted); i++)
			Thread.sleep(100);
		assertEquals(app.toRealPath().toString(), Files.readString(restarted).trim());
	}

	@Test
	public void restartsFromAFolderWithSpaces() throws Exception {
		Path folder = Files.createDirectories(install.resolve("Mein Programm"));
		Path app = Files.createDirectories(folder.resolve("app"));
		Path zip = install.resolve("update.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			entry(out, "update.properties", "");
		}
		Files.writeString(app.resolve(".version.update"), "title=Update\nwidth=300\nheight=100\n"
				+ "update.url=" + zip.toUri() + "\napplication.name=restart.sh\n");
		Path restart = folder.resolve("restart.sh");
		Files.writeString(restart, "#!/bin/sh\npwd > restarted.txt\n");
		restart.toFile().setExecutable(true);

		String classPath = System.getProperty("java.class.path");
		String modulePath = Stream.of(classPath.split(File.pathSeparator))
				.filter(p -> new File(p).getName().startsWith("javafx-"))
				.collect(Collectors.joining(File.pathSeparator));
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--module-path", modulePath, "--add-modules", "javafx.controls,javafx.fxml",
				"-cp", classPath, VersionUpdater.class.getName()).directory(app.toFile()).inheritIO().start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));

		Path restarted = app.resolve("restarted.txt");
		for (int i = 0; i < 50 && !Files.exists(restarted); i++)
			Thread.sleep(100);
		assertTrue(Files.exists(restarted));
	}

	private static void entry(ZipOutputStream out, String name, String content) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(content.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
	}
}
