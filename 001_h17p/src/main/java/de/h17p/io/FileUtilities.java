package de.h17p.io;

import de.h17p.util.StringTools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Diese Klasse enthaelt allgemeine Hilfsmethoden fuer Dateien.
 */
public final class FileUtilities {
	
	/**
	 * Used only to record a MalformedURLException in getAbsoluteFileURL; that method then returns
	 * the encoded path without any protocol prefix.
	 */
	private static final Logger LOG = Logger.getLogger(FileUtilities.class.getName());

	/**
	 * Buffer size for the copy methods, in bytes or chars. Each call allocates its own buffer, so
	 * concurrent copies share nothing.
	 */
	private static final int BUFF_SIZE = 100000;

	/**
	 * DirFilter has no fields, so this one instance serves every caller both as FileFilter and as
	 * FilenameFilter.
	 */
	private static DirFilter dirFilter = new DirFilter();
	/**
	 * Accepts regular files only. getAllFiles and containsFiles rely on directories never being
	 * counted.
	 */
	private static FileFilter allFilesFilter = new FileFilter() {
		public boolean accept(File pathname) {
			return pathname.isFile();
		}
	};

	/**
	 * Static helpers only; no instances.
	 */
	private FileUtilities() {
	}

	/**
	 * Ermittelt aus dem uebergebenen File einen gueltigen Dateinamen, welcher
	 * keine reservierten Zeichen enthaelt. Die Zulaessigkeit wird relativ zur
	 * Zielplattform (zzt. Windows) beurteilt; naeheres siehe {@link #getFilename(String, char, boolean)}.
	 * @param file Datei, deren Name bereinigt werden soll.
	 * @param charToInsert Zeichen, welches fuer unzulaessige Zeichen im
	 * Originalnamen eingesetzt werden soll. Ist diese '\0', so werden die
	 * unzulaessigen Zeichen entfernt ohne Ersatz.
	 * @param flatten <code>true</code>, wenn auch die Pfadtrenner ersetzt
	 * werden sollen.
	 * @return Dateiname ohne unzulaessige Zeichen.
	 * @see #getFilename(String, char, boolean)
	 */
	public static String getFilename(File file, char charToInsert,
			boolean flatten) {
		// The name is built from the canonical path with a leading drive prefix such as "D:"
		// stripped, so the whole path ends up in the name.
		return getFilename(getAbsolutePath(file, true), charToInsert, flatten);
	}

	/**
	 * Ermittelt aus dem uebergebenen String einen gueltigen Dateinamen, welcher
	 * keine reservierten Zeichen enthaelt.
	 * <p>
	 * Die Zulaessigkeit wird relativ zur Zielplattform beurteilt. Die
	 * Zielplattform ist Windows, auch wenn der Dateiname nur auf anderen
	 * Systemen verwendet wird. Eine uebergreifende Kompatibilitaet wird nicht
	 * beruecksichtigt.
	 * </p>
	 * @param filename Dateinamensvorschlag, welcher geprueft werden soll.
	 * @param charToInsert Zeichen, welches fuer unzulaessige Zeichen im
	 * Originalnamen eingesetzt werden soll. Ist diese '\0', so werden die
	 * unzulaessigen Zeichen entfernt ohne Ersatz.
	 * @param flatten <code>true</code>, wenn auch die Pfadtrenner ersetzt
	 * werden sollen.
	 * @return Dateiname ohne unzulaessige Zeichen.
	 */
	public static String getFilename(String filename, char charToInsert,
			boolean flatten) {
		// Backslash is already in this set, so flatten effectively adds only '/'.
		String replaceChars = "|:*?<>\\\"'`\u00b4^";
		if (flatten) {
			replaceChars = replaceChars + "/\\";
		}
		if (charToInsert == '\0') {
			filename = StringTools.removeChars(filename, replaceChars);
		} else {
			filename = StringTools.replaceChars(filename, replaceChars,
					charToInsert);
		}
		// Trimming runs after removal, so spaces uncovered by removed characters are dropped too;
		// the result may be empty.
		return filename.trim();
	}

	/**
	 * Prueft ob File file im Pfad path enthalten ist.
	 * @param file das zu pruefende File
	 * @param path der zu pruefende Pfad
	 * @return <code>true</code>, wenn die Datei file unterhalb des Pfades path
	 * liegt.
	 */
	public static boolean isInPath(File file, File path) {
		// The walk starts at file itself, so a file equal to path counts as inside it. File.equals
		// compares path strings only, so a relative and an absolute form of the same place never
		// match.
		boolean result = false;
		File parent = file;
		while ((parent != null) && (!result)) {
			if (parent.equals(path)) {
				result = true;
			} else {
				parent = parent.getParentFile();
			}
		}
		return result;
	}

	/**
	 * Ermittelt den relativen Pfad fuer Datei file basierend auf der Basis
	 * baseFolder. Haben Datei und Basisordner keine gemeinsame Wurzel, so wird
	 * der absolute Dateinamen eingesetzt.
	 * <p>
	 * Der Basispfad muss ein Verzeichnis sein, die Angabe einer Datei fuehrt zu
	 * einer IllegalArgumentException.
	 * </p>
	 * @param file Datei, deren relativer Pfad ermittelt werden soll.
	 * @param baseFolder Basisordner fuer die relative Pfadangabe. Muss immer
	 * ein Verzeichnis und kein Datei sein!
	 * @throws IllegalArgumentException falls baseFolder keine Verzeichnis ist.
	 * @return der String mit dem relativen oder, falls Datei und
	 * Basisverzeichnis keine gemeinsame Wurzel haben, absoluten Pfad der Datei
	 * <em>file</em>.
	 * @see #isInPath(File, File)
	 */
	public static String getRelativePath(File file, File baseFolder) {

		String relativePath = null;

		// Only an existing regular file is rejected; a base folder that does not exist passes.
		if (baseFolder.isFile()) {
			throw new IllegalArgumentException(
					"basefolder must be a directory");
		}

		// Equal paths give "" before any chain is built.
		if (file.equals(baseFolder)) {
			return "";
		}

		// Both chains run root first. Example: file /a/b/c.txt, base /a/d: common index 1, one
		// "../", then "b/c.txt/", giving "../b/c.txt" once the trailing '/' is stripped.
		if (file.isAbsolute()) {
			File[] filePath = getPathToRoot(file);
			File[] basePath = getPathToRoot(baseFolder);

			// -1 means the roots differ, e.g. two drives; relativePath stays null and the absolute
			// path is used below.
			int parentIndex = getParentIndex(filePath, basePath);

			if (parentIndex != -1) {
				// Base levels below the common ancestor; each becomes one "../".
				int length = basePath.length - (parentIndex + 1);

				StringBuilder path = new StringBuilder();
				for (int i = 0; i < length; i++) {
					path.append("../");
				}

				for (int i = parentIndex + 1; i < filePath.length; i++) {
					path.append(filePath[i].getName()).append("/");
				}

				// For directories and missing files the trailing '/' is removed by the final check
				// instead.
				if (file.isFile() && (path.length() > 0)) {
					path.setLength(path.length() - 1);
				}
				relativePath = path.toString();
			}
		} else if (!baseFolder.isAbsolute()
				&& (file.getPath().startsWith(baseFolder.getPath()))
				&& (file.getPath().length() > baseFolder.getPath().length())
				&& ((baseFolder.getPath().length() == 0)
					|| (file.getPath().charAt(baseFolder.getPath().length()) == File.separatorChar))) {
			// An empty base means the current directory, so the whole path is kept; otherwise the
			// base and one separator are skipped. Example: base "src", file "src/a/B.java" gives
			// "a/B.java".
			if (baseFolder.getPath().length() == 0) {
				relativePath = file.getPath().substring(
					baseFolder.getPath().length());
			} else {
				relativePath = file.getPath().substring(
					baseFolder.getPath().length() + 1);
			}
		} else {
			// A relative file against an absolute base, or a base that is not a prefix of the file
			// path, returns the file path unchanged.
			relativePath = file.getPath();
		}

		// Only reached from the absolute branch when the roots differ.
		if (relativePath == null) {
			relativePath = getAbsolutePath(file);
		}

		// Separators always come out as '/', whatever the platform.
		relativePath = relativePath.replace('\\', '/');
		if (relativePath.endsWith("/")) {
			relativePath = relativePath.substring(0,
					relativePath.length() - 1);
		}

		return relativePath;
	}

	/**
	 * Index of the last common element of two root-first chains, or -1 when the first elements
	 * differ. Example: [/, /a, /a/b] and [/, /a, /a/c] give 1. When one chain is a prefix of the
	 * other, the result is the shorter length minus 1. Both arrays must be non-empty.
	 */
	private static int getParentIndex(File[] path1, File[] path2) {
		if (path1[0].equals(path2[0])) {
			int length = Math.min(path1.length, path2.length);
			int i;
			for (i = 1; i < length; i++) {
				if (!path1[i].equals(path2[i])) {
					return i - 1;
				}
			}
			return i - 1;
		}
		return -1;
	}

	public static String[] getAllDirectoryNames(String dir) {
		return getAllDirectoryNames(new File(dir));
	}

	/**
	 * Unlike getAllDirectories, this does not drop unreadable directories, and it passes on
	 * whatever File.list returns, including null.
	 */
	public static String[] getAllDirectoryNames(File dir) {
		return dir.list(dirFilter);
	}

	public static File[] getAllDirectories(String dir) {
		return getAllDirectories(new File(dir));
	}

	public static File[] getAllDirectories(File dir) {
		// The cast picks listFiles(FileFilter). DirFilter implements both filter interfaces, so
		// without it the call would be ambiguous.
		File[] files = dir.listFiles((FileFilter) dirFilter);

		ArrayList<File> fileList = new ArrayList<File>();

		if (files != null) {
			for (File file : files) {
				// Unreadable directories are left out, so the recursive listings never descend
				// into them. The result is never null.
				if (file.canRead()) {
					fileList.add(file);
				}
			}
		}

		files = new File[fileList.size()];
		fileList.toArray(files);

		return files;
	}

	/**
	 * Entries are excluded by exact, case-sensitive name, not by path.
	 */
	public static File[] getAllDirectories(File dir, String[] excludedNames) {
		ArrayList<String> excludes = new ArrayList<String>(Arrays
				.asList(excludedNames));
		File[] files = dir.listFiles((FileFilter) dirFilter);

		ArrayList<File> fileList = new ArrayList<File>();

		if (files != null) {
			for (File file : files) {
				if (file.canRead() && !excludes.contains(file.getName())) {
					fileList.add(file);
				}
			}
		}

		files = new File[fileList.size()];
		fileList.toArray(files);

		return files;
	}

	public static String[] getFilenameList(String dir, FilenameFilter fileFilter) {
		return getFilenameList(new File(dir), fileFilter, false);
	}

	public static String[] getFilenameList(String dir,
			FilenameFilter fileFilter, boolean recursive) {

		return getFilenameList(new File(dir), fileFilter, recursive);
	}

	public static String[] getFilenameList(File dir, FilenameFilter fileFilter) {
		return getFilenameList(dir, fileFilter, false);
	}

	/**
	 * Recursive results are bare names without a directory part, so equal names from different
	 * subdirectories repeat and cannot be told apart.
	 */
	public static String[] getFilenameList(File dir,
			FilenameFilter fileFilter, boolean recursive) {
		String[] files;

		if (recursive) {
			ArrayList<String> filenames = new ArrayList<String>();

			String[] names = dir.list(fileFilter);
			if (names != null) {
				filenames.addAll(Arrays.asList(names));
			}

			// Descent ignores fileFilter; every readable subdirectory is visited even if the
			// filter rejects it.
			File[] dirs = getAllDirectories(dir);

			if ((dirs != null) && (dirs.length > 0)) {
				for (File subDir : dirs) {
					filenames.addAll(Arrays.asList(getFilenameList(subDir,
							fileFilter, true)));
				}
			}

			files = new String[filenames.size()];
			filenames.toArray(files);
		} else {
			files = dir.list(fileFilter);
		}

		// A missing or unlistable dir yields an empty array, not null.
		if (files == null) {
			files = new String[0];
		}

		return files;
	}

	public static File[] getFileList(String dir, FileFilter fileFilter) {
		return getFileList(new File(dir), fileFilter, false);
	}

	public static File[] getFileList(String dir, FileFilter fileFilter,
			boolean recursive) {

		return getFileList(new File(dir), fileFilter, recursive);
	}

	public static File[] getFileList(File dir, FileFilter fileFilter) {
		return getFileList(dir, fileFilter, false);
	}

	public static File[] getFileList(String dir, FileFilter[] fileFilter) {
		return getFileList(new File(dir), fileFilter, false);
	}

	public static File[] getFileList(String dir, FileFilter[] fileFilter,
			boolean recursive) {

		return getFileList(new File(dir), fileFilter, recursive);
	}

	public static File[] getFileList(File dir, FileFilter[] fileFilter) {
		return getFileList(dir, fileFilter, false);
	}

	/**
	 * Union of the per-filter results in filter order. Duplicates are dropped by a linear
	 * contains, so the cost grows quadratically with the number of hits, and each filter walks the
	 * tree separately.
	 */
	public static File[] getFileList(File dir, FileFilter[] fileFilter,
			boolean recursive) {

		ArrayList<File> foundedFiles = new ArrayList<File>();

		for (FileFilter aFileFilter : fileFilter) {
			File[] files = getFileList(dir, aFileFilter, recursive);

			for (File file : files) {
				if (!foundedFiles.contains(file)) {
					foundedFiles.add(file);
				}
			}
		}

		File[] files = new File[foundedFiles.size()];
		foundedFiles.toArray(files);

		return files;
	}

	/**
	 * Files directly in dir come first, then each subdirectory depth-first. A directory the filter
	 * accepts is both returned and descended into.
	 */
	public static File[] getFileList(File dir, FileFilter fileFilter,
			boolean recursive) {

		if (recursive) {

			ArrayList<File> foundedFiles = new ArrayList<File>();

			File[] fileList = dir.listFiles(fileFilter);

			if ((fileList != null) && (fileList.length > 0)) {
				foundedFiles.addAll(Arrays.asList(fileList));
			}

			File[] dirs = getAllDirectories(dir);

			if ((dirs != null) && (dirs.length > 0)) {
				for (File subDir : dirs) {
					foundedFiles.addAll(Arrays.asList(getFileList(subDir,
							fileFilter, true)));
				}
			}

			File[] files = new File[foundedFiles.size()];
			foundedFiles.toArray(files);

			return files;
		}

		File[] files = dir.listFiles(fileFilter);

		if (files == null) {
			files = new File[0];
		}

		return files;
	}

	public static File[] getAllFiles(File dir, boolean recursive) {
		return getFileList(dir, allFilesFilter, recursive);
	}

	/**
	 * Both filters run separately, so with recursive the tree is walked twice; directories appear
	 * along with files.
	 */
	public static File[] getAllFilesAndDirectories(File dir, boolean recursive) {
		return getFileList(dir, new FileFilter[] { allFilesFilter, dirFilter },
				recursive);
	}

	/**
	 * Entries are deleted one level only. A non-empty subdirectory makes File.delete fail, and the
	 * IOException stops the loop, leaving the later entries in place.
	 */
	public static void deleteAllFiles(File dir) throws IOException {
		File[] filesToDelete = dir.listFiles();

		if (filesToDelete != null) {
			for (File file : filesToDelete) {
				deleteFile(file);
			}
		}
	}

	/**
	 * A missing file is not an error; only a failed delete of an existing file throws.
	 */
	public static void deleteFile(File file) throws IOException {
		if (file.exists()) {
			if (!file.delete()) {
				throw new IOException("Could not delete file "
						+ file.getAbsolutePath());
			}
		}
	}

	/**
	 * Loescht alle Dateien und Verzeichnisse innerhalb von Verzeichnis dir.
	 * @param dir Verzeichnis, dessen Inhalt geloescht werden soll
	 * @throws FilesNotDeletedException falls eine Datei oder ein Verzeichnis
	 * nicht geloescht werden konnte
	 */
	public static void deleteAll(File dir) throws FilesNotDeletedException {
		// Unlike deleteAllFiles, this continues past failures and reports them all at the end. dir
		// itself is kept.
		File[] filesToDelete = dir.listFiles();

		if (filesToDelete != null) {
			List<File> undeletedFiles = new ArrayList<File>();
			for (File file : filesToDelete) {
				try {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						deleteFile(file);
					}
				} catch (IOException e) {
					// For a subdirectory, the subdirectory itself is recorded, not the inner files
					// that failed.
					undeletedFiles.add(file);
				}
			}

			if (!undeletedFiles.isEmpty()) {
				throw new FilesNotDeletedException(undeletedFiles);
			}
		}
	}

	/**
	 * Loescht alle Dateien und Verzeichnisse innerhalb von Verzeichnis dir,
	 * Fehler werden dabei ignoriert.
	 * @param dir Verzeichnis, dessen Inhalt geloescht werden soll
	 */
	public static void silentDeleteAll(File dir) {
		File[] filesToDelete = dir.listFiles();
		if (filesToDelete != null) {
			for (File file : filesToDelete) {
				if (file.isDirectory()) {
					silentDeleteDirectory(file);
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * Loescht das Verzeichnis dir, falls erforderlich erst rekursiv alle
	 * enthaltenen Dateien und Verzeichnisse.
	 * @param dir Verzeichnis, das geloescht werden soll
	 * @throws FilesNotDeletedException falls eine Datei nicht geloescht werden
	 * konnte.
	 */
	public static void deleteDirectory(File dir) throws FilesNotDeletedException {
		// A missing dir is a no-op. The contents go first, because File.delete removes only empty
		// directories. dir.delete is still tried after partial failures, and the inner failures
		// and dir are reported together.
		List<File> undeletedFiles = new ArrayList<File>();
		if (dir.exists()) {
			try {
				deleteAll(dir);
			} catch (FilesNotDeletedException e) {
				undeletedFiles.addAll(e.getFiles());
			}

			if (!dir.delete()) {
				undeletedFiles.add(dir);
			}
		}

		if (!undeletedFiles.isEmpty()) {
			throw new FilesNotDeletedException(undeletedFiles);
		}
	}

	/**
	 * Loescht das Verzeichnis dir, falls erforderlich erst rekursiv alle
	 * enthaltenen Dateien und Verzeichnisse, jedoch <strong>ohne</strong> das
	 * vorhandensein zu ueberpruefen.
	 * @param dir Verzeichnis, das geloescht werden soll
	 */
	public static void silentDeleteDirectory(File dir) {
		// Contents must go first, or the delete of dir fails because it is not empty; all failures
		// go unreported.
		silentDeleteAll(dir);
		dir.delete();
	}

	/**
	 * Loescht das Verzeichnis absoluteDirPath, falls erforderlich erst rekursiv
	 * alle enthaltenen Dateien und Verzeichnisse.
	 * @param absoluteDirPath absoluter Pfadname zum zu loeschenden Verzeichnis
	 * @throws IOException falls eine Datei nicht geloescht werden konnte.
	 */
	public static void deleteDirectory(String absoluteDirPath)
			throws IOException {

		// The exception actually thrown is FilesNotDeletedException.
		deleteDirectory(new File(absoluteDirPath));
	}

	/**
	 * Loescht alle Dateien, die den uebergebenen Filefilter passieren und sich
	 * in Verzeichnis dir befinden. Es wird dabei, abhaengig vom Wert
	 * recursive, rekursiv vorgegangen.
	 * @param dir Verzeichnis, aus dem die Dateien geloescht werden sollen.
	 * @param fileFilter der Filefilter
	 * @param recursive <code>true</code>, wenn Unterverzeichnisse rekursiv
	 * nach Dateien durchsucht werden sollen.
	 */
	public static void delete(File dir, FileFilter fileFilter, boolean recursive) {
		// The list is built before anything is deleted. Failures are ignored, including matched
		// directories that are not empty.
		File[] filesToDelete = getFileList(dir, fileFilter, recursive);
		for (File file : filesToDelete) {
			file.delete();
		}
	}

	/**
	 * Kopiert Datei from nach to. Das Zielverzeichnis wird,
	 * sofern erforderlich, erzeugt.
	 * @param from zu kopierende Datei
	 * @param to Zieldatei
	 * @param preserveLastModified setzt die Zeit der zuletzt vorgenommenen
	 * Aenderung der Zieldatei auf den Wert der Quelldatei. Zieldateien erhalten
	 * standardmaessig lediglich das Aenderungsdatum des Moments, in denen der
	 * Kopiervorgang stattfand.
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copyFile(File from, File to,
		boolean preserveLastModified) throws IOException {

		// Copying onto itself is skipped, because opening the FileOutputStream would truncate the
		// source before it is read. Only equal File paths are detected.
		if (!from.equals(to)) {
			File parent = to.getParentFile();
			if ((parent != null) && !parent.exists()) {
				// The mkdirs result is not checked; a missing parent surfaces as
				// FileNotFoundException from the FileOutputStream.
				parent.mkdirs();
			}

			FileInputStream in = new FileInputStream(from);
			FileOutputStream out;
			try {
				out = new FileOutputStream(to);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			// This overload of copy closes both streams.
			copy(in, out);
		}

		// Applied even when from equals to and nothing was copied.
		if (preserveLastModified) {
			to.setLastModified(from.lastModified());
		}
	}

	/**
	 * Kopiert Datei from nach to. Das Zielverzeichnis wird,
	 * sofern erforderlich, erzeugt.
	 * @param from zu kopierende Datei
	 * @param to Zieldatei
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copyFile(File from, File to) throws IOException {
		copyFile(from, to, false);
	}

	/**
	 * Kopiert den Inhalt des <em>Inputstream</em> from in den Outputstream
	 * to bis erreichtem Dateiende. Beide Datenstroeme werden anschliessend
	 * geschlossen.
	 * @param from Inputstream
	 * @param to Outputstream
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copy(InputStream from, OutputStream to)
			throws IOException {

		copy(from, to, true);
	}

	/**
	 * Kopiert den Inhalt des <em>Inputstream</em> from in den Outputstream
	 * to bis erreichtem Dateiende. Ob der Outputstream bei Beendigung
	 * geschlossen wird liegt im Ermessen des Anwenders und wird durch den
	 * Schalter closeOutput bestimmt.
	 * @param from Inputstream
	 * @param to Outputstream
	 * @param closeOutput <code>true</code>, wenn Ziel-Datenstrom geschlossen
	 * werden soll
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copy(InputStream from, OutputStream to,
		boolean closeOutput) throws IOException {

		byte[] buffer = new byte[BUFF_SIZE];

		// Both streams are closed even when the copy fails. Close errors are swallowed so they
		// cannot replace the copy exception.
		try {
			while (true) {

				synchronized (buffer) {

					// Befuellen des Buffers:
					int amountRead = from.read(buffer);

					// Wurde ueberhaut was gelesen?
					if (amountRead == -1) {
						break; // Beende Loop
					} else { // Dann schreibe diesen Inhalt in die Ausgabe
						to.write(buffer, 0, amountRead);
					}
				}
			}
			if (closeOutput) {
				to.close();
			}
		} finally {
			try {
				from.close();
			} catch (Exception e) {
			}

			if (closeOutput) {
				try {
					to.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Kopiert den Inhalt des <em>Inputstream</em> from in den Outputstream
	 * to, bis mindestens maxLength Zeichen geschrieben wurden oder das Ende
	 * erreicht ist.
	 * <p>
	 * Es ist zu beachten, das die Streams nicht geschlossen werden.
	 * </p>
	 * @param from Inputstream
	 * @param to Outputstream
	 * @param maxLength Anzahl zu schreibender Zeichen, nach deren Erreichen
	 * nicht weiter gelesen wird.
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copy(InputStream from, OutputStream to, long maxLength)
			throws IOException {
		// The limit is checked only after each write, so output can exceed maxLength by up to
		// BUFF_SIZE - 1 bytes. Example: with maxLength 10, a single read of 100000 bytes writes
		// all 100000. With maxLength <= 0 one chunk is still written. Neither stream is closed.
		int amountRead;
		long count = 0;

		byte[] buffer = new byte[BUFF_SIZE];

		while (true) {

			amountRead = from.read(buffer);

			// Wurde ueberhaut was gelesen?
			if (amountRead == -1) {
				break; // Beende Loop
			}
			to.write(buffer, 0, amountRead);

			count += amountRead;

			if (count >= maxLength) {
				break;
			}
		}
	}

	/**
	 * Kopiert das Pfad in filename, hier wird der ClassLoader genutzt, um das
	 * Verzeichnis anhand des Arbeitsverzeichnisses zu ermitteln, aus denen die
	 * Klasse geladen wurde. filename muss somit relativ zu jenem
	 * Ladeverzeichnis sein!<br>
	 * Zum Beispiel muss Datei test.txt im Ordner "bin" liegen, wenn sich die
	 * Klasse im developement-Verzeichnis befindet, da im Verzeichnis "bin" der
	 * Klassenpfad liegt!
	 * @param filename Name der Ressource im Klassenpfad
	 * @param to Outputstream
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copyFromClasspath(String filename, OutputStream to)
			throws IOException {

		// Resolved by the class loader, so the name is absolute within the classpath and takes no
		// leading '/'.
		InputStream from = FileUtilities.class.getClassLoader()
			.getResourceAsStream(filename);

		if (from == null) {
			throw new FileNotFoundException("Resource not found: " + filename);
		}

		copy(from, to);
	}

	/**
	 * Kopiert das Pfad in filename, hier wird der ClassLoader genutzt, um das
	 * Verzeichnis anhand des Arbeitsverzeichnisses zu ermitteln, aus denen die
	 * Klasse geladen wurde. filename muss somit relativ zu jenem
	 * Ladeverzeichnis sein!<br>
	 * Zum Beispiel muss Datei test.txt im Ordner "bin" liegen, wenn sich die
	 * Klasse im developement-Verzeichnis befindet, da im Verzeichnis "bin" der
	 * Klassenpfad liegt!
	 * @param filename Name der Ressource im Klassenpfad
	 * @param to Writer
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copyFromClasspath(String filename, Writer to)
			throws IOException {

		InputStream from = FileUtilities.class.getClassLoader()
			.getResourceAsStream(filename);

		if (from == null) {
			throw new FileNotFoundException("Resource not found: " + filename);
		}

		// InputStreamReader uses the platform default charset. copy closes both the reader and the
		// writer.
		copy(new InputStreamReader(from), to);
	}

	/**
	 * Kopiert den Inhalt des Readers from in den Writer to.
	 * 
	 * @param from Reader
	 * @param to Writer
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copy(Reader from, Writer to) throws IOException {
		// Unlike the byte version, this always closes the writer.
		char[] buffer = new char[BUFF_SIZE];

		try {
			while (true) {

				synchronized (buffer) {

					// Befuellen des Buffers:
					int amountRead = from.read(buffer);

					// Wurde ueberhaut was gelesen?
					if (amountRead == -1) {
						break; // Beende Loop
					} else { // Dann schreibe diesen Inhalt in die Ausgabe
						to.write(buffer, 0, amountRead);
					}
				}
			}
			to.close();
		} finally { // Egal wie's ausgeht, schliesse die Streams
			try {
				from.close();
			} catch (Exception e) {
			}

			try {
				to.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Kopiert den Inhalt des ganzen Verzeichnisses source in das neu
	 * anzulegende Verzeichnis target. Das Zielverzeichnis darf nicht bereits
	 * existieren.
	 * 
	 * @param source zu kopierendes Verzeichnis
	 * @param target Zielverzeichnis
	 * @see #copyDirectory(File, File, boolean)
	 * @throws FileNotFoundException falls eine Datei nicht gefunden wird
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copyDirectory(File source, File target)
			throws FileNotFoundException, IOException {
		copyDirectory(source, target, false);
	}

	/**
	 * Kopiert den Inhalt des ganzen Verzeichnisses source in das neu
	 * anzulegende Verzeichnis target. Das Zielverzeichnis darf bereits
	 * existieren, wenn der Schalter overwrite auf <code>true</code> gesetzt
	 * ist.
	 * @param source zu kopierendes Verzeichnis
	 * @param target Zielverzeichnis
	 * @param overwrite <code>true</code>, falls das Zielverzeichnis
	 * bereits existieren darf
	 * @throws FileNotFoundException falls eine Datei nicht gefunden wird
	 * @throws IOException falls ein E-/A-Fehler auftritt
	 */
	public static void copyDirectory(File source, File target,
			boolean overwrite) throws FileNotFoundException, IOException {

		// exisitiert Source ueberhaupt?
		if (source.exists()) {

			// Wenn Zieldir nicht exisitert, dann erzeuge es
			if (!target.exists()) {
				// mkdir rather than mkdirs: the parent of the top-level target must exist. Nested
				// targets are created by the recursion.
				if (!target.mkdir()) {
					throw new IOException("Could not createCode directory '"
							+ target.getAbsolutePath() + "'!");
				}
			} else if (!overwrite) {

				// Wenn Verzeichnis bereits exisitert und Ueberschreiben nicht
				// erwuenscht ist, lasse einen Fehler industrieren.
				throw new IOException("Directory '"
						+ target.getAbsolutePath() + "' allready exists!");
			}

			// A missing source does nothing. Files go through copyFile, which overwrites existing
			// targets and does not keep timestamps.
			File[] files = source.listFiles();

			if (files != null) {

				// Alle Files des Source-Verzeichnis durchgehen
				for (File file : files) {
					// Entries that are neither a file nor a directory are skipped.
					if (file.isFile()) {
						copyFile(file, new File(target, file.getName()));
					} else if (file.isDirectory()) {
						copyDirectory(file, new File(target, file.getName()),
								overwrite);
					}
				}
			}
		}
	}

	/**
	 * Ermittelt den korrekten Pfad fuer Verzeichnis- sowie auch Dateinamen auch
	 * bei angegebenen Symlinks oder doppelt referenzierten Verzeichnissen.
	 * @param file Datei, deren absoluter Pfad ermittelt werden soll
	 * @return den absoluten Pfad der Datei, auch wenn diese fuer das
	 * Betriebssystem erst durch einen Symlink auffindbar ist.
	 */
	public static String getAbsolutePath(String file) {
		return getAbsolutePath(new File(file), false);
	}

	/**
	 * Ermittelt den korrekten Pfad fuer Verzeichnis- sowie auch Dateinamen auch
	 * bei angegebenen Symlinks oder doppelt referenzierten Verzeichnissen.
	 * @param file Datei, deren absoluter Pfad ermittelt werden soll
	 * @param ignoreDriveInfo Laufwerksinformationen ignorieren, z.B. fuer die
	 * Verwendung unter MS-Windows ein "D:" oder dergleichen entfernen.
	 * @return den absoluten Pfad der Datei, auch wenn diese fuer das
	 * Betriebssystem erst durch einen Symlink auffindbar ist.
	 */
	public static String getAbsolutePath(String file, boolean ignoreDriveInfo) {
		return getAbsolutePath(new File(file), ignoreDriveInfo);
	}

	/**
	 * Ermittelt den korrekten Pfad fuer Verzeichnis- sowie auch Dateinamen auch
	 * bei angegebenen Symlinks oder doppelt referenzierten Verzeichnissen.
	 * @param file Datei, deren absoluter Pfad ermittelt werden soll
	 * @return den absoluten Pfad der Datei, auch wenn diese fuer das
	 * Betriebssystem erst durch einen Symlink auffindbar ist.
	 */
	public static String getAbsolutePath(File file) {
		return getAbsolutePath(file, false);
	}

	/**
	 * Ermittelt den korrekten Pfad fuer Verzeichnis- sowie auch Dateinamen auch
	 * bei angegebenen Symlinks oder doppelt referenzierten Verzeichnissen.
	 * @param file Datei, deren absoluter Pfad ermittelt werden soll
	 * @param ignoreDriveInfo Laufwerksinformationen ignorieren, z.B. fuer die
	 * Verwendung unter MS-Windows ein "D:" oder dergleichen entfernen.
	 * @return den absoluten Pfad der Datei, auch wenn diese fuer das
	 * Betriebssystem erst durch einen Symlink auffindbar ist.
	 */
	public static String getAbsolutePath(File file, boolean ignoreDriveInfo) {
		String absolutePath;
		try {
			// getAbsoluteFile first, so relative paths resolve against the working directory
			// before canonicalisation.
			absolutePath = file.getAbsoluteFile().getCanonicalPath();

			// Sind beide Pfade gleich lang, unterscheiden sich aber nicht nur
			// in der Gross-/Kleinschreibung, so wird der absolute Pfad der
			// Datei genutzt
			if (absolutePath.length() == file.getAbsolutePath().length()) {
				if (!absolutePath.equalsIgnoreCase(file.getAbsolutePath())) {
					absolutePath = file.getAbsolutePath();
				}
			}
		} catch (IOException ioEx) {
			// If canonicalisation fails, the plain absolute path is used.
			absolutePath = file.getAbsolutePath();
		}

		// Strips only a colon at index 1. Example: "D:\a\b" gives "\a\b".
		return ((ignoreDriveInfo && (absolutePath.length() > 1)
				&& (absolutePath.charAt(1) == ':'))
				? absolutePath.substring(2)
				: absolutePath);
	}

	/**
	 * Ermittelt mithilfe der Kodierung ISO-8859-1 den absoluten Pfad einer
	 * Datei als URL, zum Beispiel file:///c:/test.txt fuer "c:\test.txt".
	 * @param file Datei, deren Pfad als URL ermittelt werden soll.
	 * @return den absoluten Pfad der Datei als URL mit dem Protokoll file://.
	 * @see #getAbsoluteFileURL(File, boolean, String)
	 */
	public static String getAbsoluteFileURL(String file) {
		return getAbsoluteFileURL(new File(file), false);
	}

	/**
	 * Ermittelt mithilfe der Kodierung ISO-8859-1 den absoluten Pfad einer
	 * Datei als URL, zum Beispiel file:///c:/test.txt fuer "c:\test.txt".
	 * @param file Datei, deren Pfad als URL ermittelt werden soll.
	 * @param ignoreDriveInfo Laufwerksinformationen ignorieren, z.B. fuer die
	 * Verwendung unter MS-Windows ein "D:" oder dergleichen entfernen.
	 * @return den absoluten Pfad der Datei als URL mit dem Protokoll file://.
	 * @see #getAbsoluteFileURL(File, boolean, String)
	 */
	public static String getAbsoluteFileURL(String file, boolean ignoreDriveInfo) {
		return getAbsoluteFileURL(new File(file), ignoreDriveInfo);
	}

	/**
	 * Ermittelt mithilfe der Kodierung ISO-8859-1 den absoluten Pfad einer
	 * Datei als URL, zum Beispiel file:///c:/test.txt fuer "c:\test.txt".
	 * @param file Datei, deren Pfad als URL ermittelt werden soll.
	 * @return den absoluten Pfad der Datei als URL mit dem Protokoll file://.
	 * @see #getAbsoluteFileURL(File, boolean, String)
	 */
	public static String getAbsoluteFileURL(File file) {
		return getAbsoluteFileURL(file, false);
	}

	/**
	 * Ermittelt mithilfe der Kodierung ISO-8859-1 den absoluten Pfad einer
	 * Datei als URL, zum Beispiel file:///c:/test.txt fuer "c:\test.txt".
	 * @param file Datei, deren Pfad als URL ermittelt werden soll.
	 * @param ignoreDriveInfo Laufwerksinformationen ignorieren, z.B. fuer die
	 * Verwendung unter MS-Windows ein "D:" oder dergleichen entfernen.
	 * @return den absoluten Pfad der Datei als URL mit dem Protokoll file://.
	 * Wird die Kodierung nicht unterstuetzt, so wird der absolute Pfad der
	 * Datei geliefert.
	 * @see #getAbsoluteFileURL(File, boolean, String)
	 */
	public static String getAbsoluteFileURL(File file, boolean ignoreDriveInfo) {
		try {
			return getAbsoluteFileURL(file,
				ignoreDriveInfo, "ISO-8859-1");
		} catch (UnsupportedEncodingException ex) {
			return file.getAbsolutePath();
		}
	}

	/**
	 * Ermittelt den absoluten Pfad einer Datei als URL, zum Beispiel
	 * file:///c:/test.txt fuer "c:\test.txt".
	 * @param file Datei, deren Pfad als URL ermittelt werden soll.
	 * @param ignoreDriveInfo Laufwerksinformationen ignorieren, z.B. Entfernen
	 * eines "D:" oder dergleichen fuer die Verwendung unter MS-Windows
	 * @param encoding verwendetes Encoding
	 * @return den absoluten Pfad der Datei als URL mit dem Protokoll file://.
	 * @throws UnsupportedEncodingException falls das Encoding nicht
	 * unterstuetzt wird
	 */
	public static String getAbsoluteFileURL(File file, boolean ignoreDriveInfo,
			String encoding) throws UnsupportedEncodingException {

		// Separators become '/' before the drive check, so the check sees "c:/..." on every
		// platform.
		String absolutePath = getAbsolutePath(file).replace('\\', '/');

		if (ignoreDriveInfo && (absolutePath.length() > 1)
				&& (absolutePath.charAt(1) == ':')) {
			absolutePath = absolutePath.substring(2);
		}

		String protocol;
		// Unix paths already start with '/', so both branches end with three slashes after
		// "file:".
		if (absolutePath.startsWith("/")) {
			protocol = "file://";
		} else {
			protocol = "file:///";
		}

		String result;

		// URLEncoder applies form encoding, so the '+' it uses for spaces is turned into %20.
		// '/' and ':' are restored afterwards.
		result = URLEncoder.encode(absolutePath, encoding);
		result = result.replace("+", "%20");
		result = StringTools.replaceAll(result, URLEncoder.encode("/", encoding),
				"/", false);
		result = StringTools.replaceAll(result, URLEncoder.encode(":", encoding),
				":", false);

		try {
			URL url = new URL("file", "", result);
			result = url.toString();
			result = protocol + result.substring(5);
		} catch (MalformedURLException e) {
			LOG.throwing(FileUtilities.class.getName(), "getAbsoluteFileURL", e);
		}

		return result;
	}

	/**
	 * False for missing paths and for regular files.
	 */
	public static boolean isEmpty(File directory) {
		boolean result = false;
		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			result = (files != null) && (files.length == 0);
		}
		return result;
	}

	/**
	 * Prueft ob Verzeichnis directory mindestens eine Datei enthaelt.
	 * Unterverzeichnisse werden hierfuer ebenfalls durchsucht.
	 * @param directory zu durchsuchendes Verzeichnis
	 * @return <code>true</code>, wenn Verzeichnis directory mindestens eine
	 * Datei enthaelt. 
	 */
	public static boolean containsFiles(File directory) {
		boolean result = false;
		if ((directory != null) && directory.isDirectory()) {
			// Only regular files count, and only in readable subdirectories; nested empty
			// directories give false.
			result = getAllFiles(directory, true).length > 0;
		}
		return result;
	}

	/**
	 * Ermittelt den Pfad von File file zurueck bis zum Root-Verzeichnis. Das Ergebnis enthaelt
	 * das erste Element das Rootelement und das letzte die Datei selber.
	 * @param file zu untersuchende Datei
	 * @return ein Array mit allen an File file beteiligten Verzeichnissen. Das Array enthaelt
	 * nie den null-Wert.
	 */
	public static File[] getPathToRoot(String file) {
		return getPathToRoot(new File(file));
	}

	/**
	 * Ermittelt den Pfad von File file zurueck bis zum Root-Verzeichnis. Das Ergebnis enthaelt
	 * das erste Element das Rootelement und das letzte die Datei selber.
	 * @param file zu untersuchende Datei
	 * @return ein Array mit allen an File file beteiligten Verzeichnissen. Das Array enthaelt
	 * nie den null-Wert; ist file <code>null</code>, so ist das Array leer.
	 */
	public static File[] getPathToRoot(File file) {

		ArrayList<File> files = new ArrayList<File>();

		// Purely lexical and not normalised: "/a/b" gives [/, /a, /a/b]. For a relative path the
		// first element is its first segment, not a root.
		for (File parent = file; parent != null; parent = parent.getParentFile()) {
			files.add(parent);
		}

		// Dateien in Array "umkopieren" sowie dreht man dabei die Liste um
		File[] pathToRoot = new File[files.size()];
		for (int i = 0, j = pathToRoot.length - 1; i < pathToRoot.length; i++, j--) {
			pathToRoot[i] = files.get(j);
		}
		return pathToRoot;
	}

	/**
	 * Ermittelt das Root-Verzeichnis von File path. Dies ist lediglich der
	 * erste Eintrag von getPathToRoot(File). Auf Unix-Systemen ist dies
	 * normalerweise immer /, auf Windows-Systemen ein Laufwerksbuchstabe wie C:.
	 * @param file Datei deren Root-Verzeichnis ermittelt werden soll.
	 * @return das Root-Verzeichnis (z.B. "/" oder "c:") oder <code>null</code>,
	 * wenn die Datei kein uebergeordnetes Verzeichnis besitzt
	 * @see #getPathToRoot(File)
	 */
	public static File getRoot(String file) {
		return getRoot(new File(file));
	}

	/**
	 * Ermittelt das Root-Verzeichnis von File path. Dies ist lediglich der
	 * erste Eintrag von getPathToRoot(File). Auf Unix-Systemen ist dies
	 * normalerweise immer /, auf Windows-Systemen ein Laufwerksbuchstabe wie C:.
	 * @param file Datei deren Root-Verzeichnis ermittelt werden soll.
	 * @return das Root-Verzeichnis (z.B. "/" oder "c:") oder <code>null</code>,
	 * wenn die Datei kein uebergeordnetes Verzeichnis besitzt
	 * @see #getPathToRoot(File)
	 */
	public static File getRoot(File file) {
		// The file itself is never returned: "/" gives null, and relative "a/b" gives "a".
		File root = null;
		File parent = file;
		while ((parent = parent.getParentFile()) != null) {
			root = parent;
		}
		return root;
	}

	/**
	 * Prueft ob Datei path auf ein Rootverzeichnis verweisst. Eine Datei ist
	 * ein Rootverzeichnis, wenn es unterhalb bzw. innerhalb dieser Datei keine
	 * Verzeichnisse oberhalb von diesem file mehr gibt. Ist file also z.B.
	 * <em>"/home/test/"</em>, so ist dies kein Rootverzeichnis, file wird nur
	 * dann ein Rootverzeichnis (genauer gesagt das root-Verzeichnis - egal ob
	 * unter Unix oder Windows), wenn die Methode mit dem Aufruf
	 * {@link File#getParent()} <code>null</code> zurueckliefert.
	 * @param file zu pruefende Datei
	 * @return <code>true</code>, wenn Datei path keine hoehere Ordnerstruktur
	 * besitzt.
	 */
	public static boolean isRoot(String file) {
		return isRoot(new File(file));
	}

	/**
	 * Prueft ob Datei path auf ein Rootverzeichnis verweisst. Eine Datei ist
	 * ein Rootverzeichnis, wenn es unterhalb bzw. innerhalb dieser Datei keine
	 * Verzeichnisse oberhalb von diesem file mehr gibt. Ist file also z.B.
	 * <em>"/home/test/"</em>, so ist dies kein Rootverzeichnis, file wird nur
	 * dann ein Rootverzeichnis (genauer gesagt das root-Verzeichnis - egal ob
	 * unter Unix oder Windows), wenn die Methode mit dem Aufruf
	 * {@link File#getParent()} <code>null</code> zurueckliefert.
	 * @param file zu pruefende Datei
	 * @return <code>true</code>, wenn Datei path keine hoehere Ordnerstruktur
	 * besitzt.
	 */
	public static boolean isRoot(File file) {
		// Lexical test only: a single relative name such as "x" counts as a root too.
		return file.getParent() == null;
	}

	/**
	 * Liefert die Datei, die {@link Class#getResource(String)} auffindet.
	 * @param url URL, die in einen File-Pfad umgewandelt werden soll.
	 * @return File ermittelter File
	 * @see Class#getResource(String)
	 */
	public static File getFile(URL url) {
		try {
			// toURI fails for URLs with characters such as unescaped spaces. The fallback path
			// keeps any %-escapes undecoded.
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			return new File(url.getFile());
		}
	}

	/**
	 * Implements both interfaces, so one instance works with list and with listFiles; this is why
	 * callers cast.
	 */
	private static class DirFilter implements FileFilter, FilenameFilter {

		public boolean accept(File file) {
			return file.isDirectory();
		}

		public boolean accept(File dir, String name) {
			return new File(dir, name).isDirectory();
		}
	}

}
