/*
 * Reads the update settings from the .version.update file in the working directory and shows a
 * JavaFX window whose progress bar follows the work. It downloads a zip from the configured URL
 * into a temp file, then applies each zip entry as the zip's own update.properties directs.
 * Control passes from start to loadUpdateFile, which copies on a worker thread. It then goes
 * through the FX thread to doUpdate, whose second worker thread sends each entry to doAction.
 * Finally it returns to the FX thread in closeAndRestart. Worker threads share updateController
 * for progress and messages, and closeAndRestart reads updateProperties, so start must set both
 * first.
 */
package de.h17p.version;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class VersionUpdater extends Application
{
	private static final int BUFF_SIZE = 1024;
	public static final Image APPLICATION_ICON =
			new Image(VersionUpdater.class.getClassLoader().getResourceAsStream("VersionUpdater.png"));

	private UpdaterViewController updateController;
	private Stage primaryStage;
	private Properties updateProperties;

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage primaryStage) throws Exception {
		this.primaryStage = primaryStage;

		File installPath = new File("").getAbsoluteFile();
		// The File constructor loads the file at once; getString and getDouble below throw
		// MissingResourceException if title, width or height is absent, which ends start before
		// the window shows.
		updateProperties = new Properties(new File(installPath, ".version.update"));

		primaryStage.setTitle(updateProperties.getString("title"));
		primaryStage.getIcons().add(APPLICATION_ICON);

		FXMLLoader  loader = new FXMLLoader(getClass().getResource("UpdaterView.fxml"));
		Parent root = loader.load();
		updateController = loader.getController();
		updateController.setMessage("Update Datei herunterladen");

		Scene scene = new Scene(root, updateProperties.getDouble("width"),
		                        updateProperties.getDouble("height"), Color.WHITE);

		primaryStage.setScene(scene);
		primaryStage.show();

		// Runs last, after the controller exists, because the download reports its size and
		// progress to it.
		loadUpdateFile(updateProperties, installPath);
	}


	private void doUpdate(File file, File installPath) {
		new Thread(() -> {
			try (ZipFile zipFile = new ZipFile(file)) {

				// Without an update.properties entry nothing is applied, but the zip is still
				// deleted and the restart still runs.
				ZipEntry zipEntry = zipFile.getEntry("update.properties");
				if (zipEntry != null) {
					Properties properties =
							new Properties(zipFile.getInputStream(zipEntry));

					Enumeration<? extends ZipEntry> entries = zipFile.entries();
					while (entries.hasMoreElements()) {
						ZipEntry nextEntry = entries.nextElement();

						if (!nextEntry.getName().equals("update.properties")) {
							// Settings are keyed by entry name, so an entry lib/a.jar needs
							// lib/a.jar.action and lib/a.jar.path.
							String action = properties.getString(nextEntry.getName() + ".action");
							String path = properties.getString(nextEntry.getName() + ".path");

							doAction(zipFile, nextEntry, action, path, installPath);
						}
					}
				}
			}
			catch (IOException e) {
				// A half-applied update is not started: the window shows the failure instead.
				e.printStackTrace();
				file.delete();
				// On an I/O error the window shows the failure and the thread returns without
				// restarting.
				updateController.setMessage("Update fehlgeschlagen: " + e.getMessage());
				return;
			}

			file.delete();

			Platform.runLater(this::closeAndRestart);
		}).start();
	}


	private void doAction(ZipFile zipFile, ZipEntry nextEntry, String action, String path, File installPath) throws IOException {
		// An action other than these three leaves the entry untouched.
		switch (action) {
			case "update": doFileUpdate(zipFile, nextEntry, path, installPath); break;

			case "insert": doFileInsert(zipFile, nextEntry, path, installPath); break;

			case "delete": doFileDelete(nextEntry, path, installPath);
		}
	}


	private void doFileDelete(ZipEntry nextEntry, String path, File installPath) {
		File fileToDelete = resolveFile(nextEntry, path, installPath);
		if (fileToDelete == null)
			return;

		// A file that cannot be deleted now is queued for deletion when the JVM exits.
		if (!fileToDelete.delete())
			fileToDelete.deleteOnExit();
	}


	/**
	 * Backslashes become slashes and a trailing slash is added, so path lib\sub with entry a.jar
	 * gives lib/sub/a.jar; an empty path keeps the entry at the install root.
	 */
	private String getFileName(ZipEntry nextEntry, String path) {
		path = path.replace("\\", "/");

		if (!path.isEmpty() && !path.endsWith("/")) {
			path = path + "/";
		}

		return path + nextEntry.getName();
	}


	private File resolveFile(ZipEntry nextEntry, String path, File installPath) {
		Path base = installPath.toPath().toAbsolutePath().normalize();
		Path target = base.resolve(getFileName(nextEntry, path)).normalize();

		// After normalizing, a target such as ../x that leaves the install directory, or that is
		// the directory itself, yields null and the caller skips the entry.
		if (!target.startsWith(base) || target.equals(base))
			return null;

		return target.toFile();
	}


	private void doFileInsert(ZipFile zipFile, ZipEntry nextEntry, String path, File installPath) throws IOException
	{
		File newFile = resolveFile(nextEntry, path, installPath);
		if (newFile == null)
			return;

		if (!newFile.getParentFile().exists())
			newFile.getParentFile().mkdirs();

		// The progress bar shows bytesRead divided by this size.
		updateController.setFileSize((int) nextEntry.getSize());
		updateController.setMessage("Auspacken der Datei " + nextEntry.getName());

		copy(zipFile.getInputStream(nextEntry), newFile);
	}


	private void doFileUpdate(ZipFile zipFile, ZipEntry nextEntry, String path, File installPath) throws IOException {
		File fileToUpdate = resolveFile(nextEntry, path, installPath);
		if (fileToUpdate == null)
			return;

		// Writes only if the old file was deleted or never existed; a file that stays in place
		// throws, and doUpdate's catch stops the remaining entries.
		if (fileToUpdate.delete() || !fileToUpdate.exists()) {
			if (!fileToUpdate.getParentFile().exists())
				fileToUpdate.getParentFile().mkdirs();

			updateController.setFileSize((int) nextEntry.getSize());
			updateController.setMessage("Auspacken der Datei " + nextEntry.getName());

			copy(zipFile.getInputStream(nextEntry), fileToUpdate);
		}
		else
			throw new IOException("Datei kann nicht ersetzt werden: " + fileToUpdate);
	}


	private void loadUpdateFile(Properties updateProperties, File installPath) {
		try {
			URL url = new URL(updateProperties.getString("update.url"));
			URLConnection connection = url.openConnection();
			// getContentLength gives -1 when the length is unknown.
			int fileSize = connection.getContentLength();
			updateController.setFileSize(fileSize);

			File tmpFile = File.createTempFile("version.updater", ".zip");

			new Thread(() -> {
				try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream())) {

					copy(in, tmpFile);

					in.close();

					// doUpdate is started on the FX thread, and it starts its own worker thread
					// for extraction.
					Platform.runLater(() -> doUpdate(tmpFile, installPath));
				}
				catch (IOException e1) {
					e1.printStackTrace();
					Platform.runLater(this::closeAndRestart);
				}
			}).start();
		}
		catch (IOException e) {
			e.printStackTrace();
			Platform.runLater(this::closeAndRestart);
		}
	}


	/**
	 * Copies in chunks of up to BUFF_SIZE bytes and reports each chunk's count, sleeping 1 ms per
	 * chunk. On an IOException the partial target is deleted and the exception is rethrown.
	 */
	private void copy(InputStream from, File toFile) throws IOException {
		try (FileOutputStream to = new FileOutputStream(toFile)) {
			byte[] buffer = new byte[BUFF_SIZE];
			for (;;) {
				synchronized (buffer) {
					int amountRead = from.read(buffer);
					if (amountRead == -1) {
						break;
					}

					to.write(buffer, 0, amountRead);
					updateController.bytesRead(amountRead);

					try {
						Thread.sleep(1);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		catch (IOException e) {
			toFile.delete();
			throw e;
		}
	}


	public void closeAndRestart() {
		String application = updateProperties.getString("application.name");
		// The application is looked up in the parent of the working directory; from app/updater it
		// runs app/<application.name>.
		File installPath = new File("").getAbsoluteFile().getParentFile();
		File applicationExe = new File(installPath, application).getAbsoluteFile();

		try {
			Runtime.getRuntime().exec(new String[] { applicationExe.getAbsolutePath() });

			System.exit(0);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}

		// Reached only if launching failed; the stack trace is printed and the updater still
		// exits.
		primaryStage.close();

		System.exit(0);
	}
}
