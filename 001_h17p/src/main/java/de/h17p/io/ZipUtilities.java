package de.h17p.io;

import de.h17p.dom.DomUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class contains static functions to handle zip files.
 *
 */
public class ZipUtilities {
    
    private static final int DATA_BLOCK_SIZE = 2048;
    
    /**
     * This class is static.
     */
    private ZipUtilities() {
    }
    
    /**
     * Extract all entries from a zip file to the specified directory.
     * 
     * @param src       Zipped File
     * @param directory Destination directory
     */
    public static void extract(File src, File directory) throws IOException {
        extract(src, directory, Collections.<String>emptyList());
    }
    
    /**
     * Extract all entries from a zip file to the specified directory.
     * 
     * @param src       Zipped File
     * @param directory Destination directory
     * @param excludedEntries List of entries that should not be copied
     */
    public static void extract(File src, File directory, List<String> excludedEntries) throws IOException {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(src);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (!excludedEntries.contains(entry.getName())) {
                    File out = entryTarget(directory, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        if (!out.getParentFile().exists()) {
                            out.getParentFile().mkdirs();
                        }
                        FileUtilities.copy(zipfile.getInputStream(entry), new FileOutputStream(out));
                    }
                }
            }
        } finally {
            try {if (zipfile != null)       zipfile.close();}       catch (Exception e) {};
        }
    }
    
    /**
     * Resolves the target file of a zip entry and makes sure it lies within the base directory.
     *
     * @param base Destination directory
     * @param name Name of the zip entry
     * @return The file to write the entry to
     * @throws IOException If the entry would be written outside of the base directory
     */
    private static File entryTarget(File base, String name) throws IOException {
        File out = new File(base, name);
        File root = (base != null ? base : new File("")).getCanonicalFile();
        String rootPath = root.getPath();
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        String outPath = out.getCanonicalPath();
        if (!outPath.equals(rootPath) && !outPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return out;
    }
    
    /**
     * Extracts a single file or all files in the specified directory.
     * 
     * @param src   Zipped File
     * @param path  Path to extract. Pass an empty string to extract the root.
     * @param recursive If true the complete directory will be extracted
     * @param to    Path to extract to.
     */
    public static void extract(File src, String path, boolean recursive, File to) throws IOException {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(src);
            extract(zipfile, path, recursive, to, true);
        } finally {
            try {if (zipfile != null)       zipfile.close();}       catch (Exception e) {};
        }
    }
    
    /**
     * See {@link ZipUtilities#extract(File,String,boolean,File)}
     */
    public static void extract(ZipFile zipfile, String path, boolean recursive, File to) throws IOException {
        extract(zipfile,path,recursive,to,false);
    }
    
    /**
     * See {@link ZipUtilities#extract(File,String,boolean,File)}
     */
    public static void extract(ZipFile zipfile, String path, boolean recursive, File to, boolean close) throws IOException {
        
        try {
            path = path.replace('\\', '/');
            if (path.length() >0 && !path.endsWith("/")) {
                path += '/';
            }
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (!entry.isDirectory() && entry.getName().replace('\\', '/').startsWith(path)) {
                    if (recursive || (entry.getName().substring(path.length()).indexOf('/')==-1)) {
                        File out = entryTarget(to, entry.getName());
                        if (!out.getParentFile().exists()) {
                            out.getParentFile().mkdirs();
                        }
                        FileUtilities.copy(zipfile.getInputStream(entry), new FileOutputStream(out));
                    }
                }
            }
        } finally {
            try {if (zipfile != null && close)       zipfile.close();}       catch (Exception e) {};
        }
    }
    
    /**
     * Copy the first file of a zip file to a file on the disk. 
     * 
     * @param in  Zipped File
     * @param out Unzipped File
     * @throws IOException
     */
    public static void copyFromZip(File in, File out) throws IOException {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(in);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            if (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                FileUtilities.copy(zipfile.getInputStream(entry), new FileOutputStream(out));
            }
        } finally {
            try {if (zipfile != null)       zipfile.close();}       catch (Exception e) {};
        }
    }
    
    /**
     * Copy an entry in a zip file to a file on the disk. 
     * 
     * @param in        Zipped File
     * @param out       Unzipped File
     * @param entryName Entry to unzip from the zipped file.
     * @throws IOException
     */
    public static void copyFromZip(File in, File out, String entryName) throws IOException {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(in);
            ZipEntry entry = zipfile.getEntry(entryName);
            if (entry == null) {
                throw new FileNotFoundException(entryName + " not found in " + in.getAbsolutePath());
            }
            FileUtilities.copy(zipfile.getInputStream(entry), new FileOutputStream(out));
        } finally {
            try {if (zipfile != null) zipfile.close();}  catch (Exception e) {};
        }
    }
    
    /**
     * Copies a file on the disk to a file in a zip file. 
     *  
     * @param in        Unzipped File
     * @param out       Zip File
     * @param entryName Name of the entry in the zip file.
     * @throws IOException
     */
    public static void copyToZip(File in, File out, String entryName) throws IOException {
        copyToZip(new FileInputStream(in), out, entryName);
    }
    
    /**
     * Copies the content of an input stream to a file in a zip file.
     *
     * @param in        Inputstream
     * @param out       Zip File
     * @param entryName Name of the entry in the zip file.
     * @throws IOException
     */
    public static void copyToZip(InputStream in, File out, String entryName) throws IOException {
        
        ZipOutputStream zipfile = null;
        try {
            zipfile = new ZipOutputStream(new FileOutputStream(out));
            ZipEntry entry = new ZipEntry(entryName);
            zipfile.putNextEntry(entry);
            FileUtilities.copy(in, zipfile);
            try {zipfile.closeEntry();}  catch (Exception e) {};
        } finally {
            try {if (zipfile != null)       zipfile.close();}       catch (Exception e) {};
            try {if (in != null)            in.close();}            catch (Exception e) {};
        }
    }
    
    
    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     * The file will be opened in non validating, non string validating and
     * name space aware mode.
     *
     * @param zipFilename Full qualified path to the zipped file.
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(String zipFilename) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(zipFilename,false, false);
    }

    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     *
     * @param zipFilename Full qualified path to the zipped file.
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be xml string validated.
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream) 
     */
    public static Document getZippedDocumentFromFile(String zipFilename, boolean validate, boolean schemaValidation) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(new File(zipFilename),validate, schemaValidation);
    }
    
    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     * The file will be opened in non validating, non string validating and
     * name space aware mode.
     *
     * @param file Zipped file
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream) 
     */
    public static Document getZippedDocumentFromFile(File file) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(file,false, false);
    }

    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     *
     * @param file Zipped file
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be xml string validated.
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(File file, boolean validate, boolean schemaValidation) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(new ZipFile(file), validate, schemaValidation);
    }
    
    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     *
     * @param file Zipped file
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be xml string validated.
     * @param namespaceAware Whether the parser is namespace aware.
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(File file, boolean validate, boolean schemaValidation, boolean namespaceAware) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(new ZipFile(file), validate, schemaValidation, namespaceAware);
    }
    
    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     * The file will be opened in non validating, non string validating and
     * name space aware mode.
     *
     * @param zipFile the zipFile
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream) 
     */
    public static Document getZippedDocumentFromFile(ZipFile zipFile) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(zipFile, false, false);
    }
    
    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     *
     * @param zipFile      ZipFile
     * @param validate Whether the document is to be validated
     * @param schemaValidation  Whether the document is to be string validated.
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(ZipFile zipFile, boolean validate, boolean schemaValidation) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(zipFile, validate, schemaValidation, true);
    }
    
    /**
     * Gets the first entry of a zip file and parses it to a xml document.
     *
     * @param zipFile      ZipFile
     * @param validate Whether the document is to be validated
     * @param schemaValidation  Whether the document is to be string validated.
     * @param namespaceAware If the parser is namespace aware
     * @return The first file entry parsed as a xml document.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(ZipFile zipFile, boolean validate, boolean schemaValidation, boolean namespaceAware) throws IOException, ParserConfigurationException, SAXException {
        Document document = null;
        
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry = entries.hasMoreElements() ? entries.nextElement() : null;
            if (entry != null) {
                document = DomUtilities.parse(zipFile.getInputStream(entry), validate, schemaValidation, namespaceAware);
            }
            
        } finally {
            try {if (zipFile != null)       zipFile.close();}       catch (Exception e) {};
        }
        return document;
    }
    
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     * The file will be opened in non validating, non string validating
     * mode.
     *
     * @param zipFilename Zipped file name
     * @param entryName  The name of the entry
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream) 
     */
    public static Document getZippedDocumentFromFile(String zipFilename, String entryName) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(zipFilename, entryName, false, false);
    }
    
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     *
     * @param zipFilename Zipped file name
     * @param entryName  The name of the entry
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be XML String validated.
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(String zipFilename, String entryName, boolean validate, boolean schemaValidation) throws IOException, ParserConfigurationException, SAXException {
        Document document = null;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(zipFilename);
            ZipEntry entry = zipfile.getEntry(entryName);
            if (entry != null) {
                document = DomUtilities.parse(zipfile.getInputStream(entry), validate, schemaValidation);
            }
        } finally {
            try {if (zipfile != null) zipfile.close();}  catch (Exception e) {};
        }
        return document;
    }   
    
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     * The file will be opened in non validating, non string validating
     * mode.
     * 
     * @param file Zipped file
     * @param entryName  The name of the entry
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream) 
     */
    public static Document getZippedDocumentFromFile(File file, String entryName) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(file, entryName, false, false);
    }
    
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     * 
     * @param file the file
     * @param entryName  The name of the entry
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be XML String validated.
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(File file, String entryName, boolean validate, boolean schemaValidation) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(new ZipFile(file), entryName, validate, schemaValidation);
    }
    
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     * The file will be opened in non validating, non string validating
     * mode.
     * 
     * @param zipFile ZipFile
     * @param entryName  The name of the entry
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(ZipFile zipFile, String entryName) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(zipFile, entryName, false, false);
    }
    
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     * 
     * @param zipFile ZipFile
     * @param entryName  The name of the entry
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be XML String validated.
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(ZipFile zipFile, String entryName, boolean validate, boolean schemaValidation) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromFile(zipFile, entryName, validate, schemaValidation, true);
    }
   
    /**
     * Gets an entry from the zipped file and parses it to an xml document.
     * 
     * @param zipfile ZipFile
     * @param entryName  The name of the entry
     * @param validate Whether the document is to be validated
     * @param schemaValidation Whether the document is to be XML String validated.
     * @param close If the zipfile should be closed.
     * @return The entry parsed as a xml document, or null if it could not be found.
     * @throws IOException If the file could not be read, or could not be parsed.
     * @throws ParserConfigurationException See {@link DocumentBuilderFactory#newDocumentBuilder()}
     * @throws SAXException Thrown if the file could not be parsed.
     * @see de.h17p.dom.DomUtilities#parse(java.io.InputStream)
     */
    public static Document getZippedDocumentFromFile(ZipFile zipfile, String entryName, boolean validate, boolean schemaValidation, boolean close) throws IOException, ParserConfigurationException, SAXException {
        Document document = null;
        try {
            ZipEntry entry = zipfile.getEntry(entryName);
            if (entry != null) {
                document = DomUtilities.parse(zipfile.getInputStream(entry), validate, schemaValidation);
            }
        } finally {
            try {if (zipfile != null && close) zipfile.close();}  catch (Exception e) {};
        }
        return document;
    }
    
    /**
     * Returns the first entry of a zipped file in the classpath, parsed as a xml document.
     * 
     * @param zipFilename Zipped filename in the classpath. E.g. "org/my/test.zip"
     * @return First entry of the zipped file, parsed as xml document.
     */
    public static Document getZippedDocumentFromClasspath(String zipFilename) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromClasspath(zipFilename, ZipUtilities.class.getClassLoader());
    }
    
    /**
     * Returns the first entry of a zipped file in the classpath, parsed as a xml document.
     * 
     * @param zipFilename Zipped filename in the classpath. E.g. "org/my/test.zip"
     * @param classLoader ClassLoader to use for getting the resource.
     * @return First entry of the zipped file, parsed as xml document.
     */
    public static Document getZippedDocumentFromClasspath(String zipFilename, ClassLoader classLoader) throws IOException, ParserConfigurationException, SAXException {
        Document document = null;
        ZipInputStream zipInput = null;
        try {
            InputStream in = classLoader.getResourceAsStream(zipFilename);
            zipInput = new ZipInputStream(in); 
            zipInput.getNextEntry();
            document = DomUtilities.parse(zipInput, false, false);
        } finally {
            try {if (zipInput != null)      zipInput.close();}       catch (Exception e) {};
        }    
        
        return document;
    }
    
    /**
     * Gets an entry of a zipped file in the classpath as document.
     * 
     * @param zipFilename   Zipped filename in the classpath. E.g. "org/my/test.zip"
     * @param entryName     The name of the entry which should be used
     * 
     * @return The entry parsed as xml document, or null if it could not be found.
     */
    public static Document getZippedDocumentFromClasspath(String zipFilename, String entryName) throws IOException, ParserConfigurationException, SAXException {
        return getZippedDocumentFromClasspath(zipFilename, entryName, ZipUtilities.class.getClassLoader());
    }
    
    /**
     * Gets an entry of a zipped file in the classpath as document.
     * 
     * @param zipFilename   Zipped filename in the classpath. E.g. "org/my/test.zip"
     * @param entryName     The name of the entry which should be used
     * @param classLoader   Classloader
     * @return The entry parsed as xml document, or null if it could not be found.
     */
    public static Document getZippedDocumentFromClasspath(String zipFilename, String entryName, ClassLoader classLoader) throws IOException, ParserConfigurationException, SAXException {
        Document document = null;
        ZipInputStream zipInput = null;
        try {
            zipInput = new ZipInputStream(classLoader.getResourceAsStream(zipFilename)); 
            ZipEntry nextEntry;
            while ((nextEntry = zipInput.getNextEntry()) != null && document == null) {
                if (nextEntry.getName().equals(entryName)) {
                    document = DomUtilities.parse(new InputStreamReader(zipInput), false, false);
                }
            }
        } finally {
            try {if (zipInput != null)       zipInput.close();}       catch (Exception e) {};
        }
        return document;
    }
    
    
    
    /**
     * Gets the systemClassLoader stream for a zipped resource.
     * 
     * @param zipFilename Full qualified path to the zip file in the class path.
     * @return The input stream
     */
    public static ZipInputStream getZipStreamFromClasspath(String zipFilename) {
        return (new ZipInputStream(ClassLoader.getSystemClassLoader().getResourceAsStream(zipFilename)));
    }

    /**
     * Gets an object from a zip file in the classpath.
     *
     * @param zipFilename Full qualified path to the zip file.
     * @return The deserialized object.
     */
    public static Object getZippedObjectFromClasspath(String zipFilename) throws IOException, ClassNotFoundException  {
        ZipInputStream inputStream = getZipStreamFromClasspath(zipFilename);
        inputStream.getNextEntry();
        return getZippedObjectFromStream(inputStream);
    }

    /**
     * Gets an object from an input stream.
     * The input stream must point to a (already) opened zipped stream.
     * It is not allowed to close the stream before.
     *
     * @param inputStream The input stream
     * @return Deserialized object
     */
    public static Object getZippedObjectFromStream(ZipInputStream inputStream) throws IOException, ClassNotFoundException {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(inputStream);
            return in.readObject();
        } finally {
            try {if (inputStream != null)              inputStream.closeEntry();} catch (Exception e) {};
            try {if (in != null)              in.close();} catch (Exception e) {};
        }
    }

    /**
     * Gets a serialized objected from a zip file in the classpath.
     *
     * @param zipFilename   Full qualified path to the zip file in the class path.
     * @param entryName     Name of the entry to read inside the zip file.
     * @return The object.
     */
    public static Object getZippedObjectFromClasspath(String zipFilename, String entryName) throws IOException, ClassNotFoundException  {
        ZipInputStream inputStream = getZipStreamFromClasspath(zipFilename);
        return getZippedObjectFromStream(inputStream, entryName);
    }


    /**
     * Gets an serialized object from an input stream by an entry name.
     * The stream contains zipped serialized objects.
     *
     * @param inputStream The stream.
     * @param entryName   The entry name
     * @return The object or null if the entryName could not be found.
     */
    public static Object getZippedObjectFromStream(ZipInputStream inputStream, String entryName) throws IOException, ClassNotFoundException  {
        ObjectInputStream in = null;

        try {
            ZipEntry entry = inputStream.getNextEntry();

            while (entry != null) {
                if (entry.getName().equals(entryName)) {
                    in = new ObjectInputStream(inputStream);
                    return in.readObject();
                }
                entry = inputStream.getNextEntry();
            }

    } finally {
            try {if (inputStream != null)              inputStream.closeEntry();} catch (Exception e) {};
            try {if (in != null)              in.close();}              catch (Exception e) {};
        }

        return null;

    }

    /**
     * Gets a object from a zip file.
     *
     * @param absolutePath Full qualified path to the zip file on the disk.
     * @return The deserialized object.
     */
    public static Object getZippedObject(String absolutePath) throws IOException, ClassNotFoundException  {
        return getZippedObject(new File(absolutePath));
    }

    /**
     * Gets an object from a zip file.
     *
     * @param zipfile File in zip format
     * @return The deserialized object.
     */
    public static Object getZippedObject(File zipfile) throws IOException, ClassNotFoundException  {
        ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipfile));
        try {
            inputStream.getNextEntry();
            return getZippedObjectFromStream(inputStream);
        } finally {
            try {inputStream.close();} catch (Exception e) {};
        }
    }

    /**
     * Gets a serialized objected from a zip file.
     *
     * @param absolutePath Full qualified path to the zip file on the disk.
     * @param entryName    Name of the entry to read inside the zip file.
     * @return The object.
     */
    public static Object getZippedObject(String absolutePath, String entryName) throws IOException, ClassNotFoundException  {
        return getZippedObject(new File(absolutePath), entryName);
    }

    /**
     * Gets an serialized object from a zip file.
     *
     * @param zipfile   File in zip format.
     * @param entryName Name of the entry to read inside the zip file.
     * @return The object or null if an entry with the given name could not be found.
     */
    public static Object getZippedObject(File zipfile, String entryName) throws IOException, ClassNotFoundException  {

        ZipInputStream inputStream = null;

        try {
            inputStream = new ZipInputStream(new FileInputStream(zipfile));

            return getZippedObjectFromStream(inputStream, entryName);

        } finally {
            try {if (inputStream != null)              inputStream.close();} catch (Exception e) {};

        }
    }
    
    /*
     * Zip File or Directory
     */
    
    /**
     * Zips a file or directory.
     * 
     * @param fileOrDir   file or directory to zip
     * @param zipfile  output zip file
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final String fileOrDir, final String zipfile) throws FileNotFoundException {
        zipFileOrDir(fileOrDir, zipfile, true);
    }
    /**
     * Zips a file or directory.
     * 
     * @param fileOrDir   file or directory to zip
     * @param zipfile  output zip file
     * @param closeZipFile ignored, the internally created zip output stream is always closed afterwards.
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final String fileOrDir, final String zipfile, boolean closeZipFile) throws FileNotFoundException {
        zipFileOrDir(new File(fileOrDir), new File(zipfile), closeZipFile);
    }
    
    /**
     * Zips a file or directory.
     * 
     * @param fileOrDir   file or directory to zip
     * @param zipfile  output zip file
     * 
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final File fileOrDir, final File zipfile) throws FileNotFoundException {
        zipFileOrDir(fileOrDir, zipfile, true);
    }
    
    /**
     * Zips a file or directory.
     * 
     * @param fileOrDir     file or directory to zip
     * @param zipfile       output zip file
     * @param closeZipFile Ignored, the internally created zip output stream is always closed afterwards.
     * 
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final File fileOrDir, final File zipfile, boolean closeZipFile) throws FileNotFoundException {
        final ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(zipfile));
        try {
            zipFileOrDir(fileOrDir, zipStream, closeZipFile);
        } finally {
            try {
                zipStream.close();
            } catch (IOException ignored) {

            }
        }
    }

    /**
     * Zips a file or directory.
     * 
     * @param fileOrDir    the file or directory to zip
     * @param zipStream    output zip stream
     * 
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final File fileOrDir, final ZipOutputStream zipStream) throws FileNotFoundException {
        zipFileOrDir(fileOrDir, zipStream, true);
    }
    /**
     * Zips a file or directory.
     * 
     * @param fileOrDir    the file or directory to zip
     * @param zipStream    output zip stream
     * @param closeZipStream If the zip output stream file to be closed afterwards or not.
     * 
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final File fileOrDir, final ZipOutputStream zipStream, boolean closeZipStream) throws FileNotFoundException {
        final File file = fileOrDir.isDirectory() || fileOrDir.getParentFile() != null ? fileOrDir : fileOrDir.getAbsoluteFile();
        zipFileOrDir(file.isDirectory() ? file : file.getParentFile(), file, zipStream, closeZipStream);
    }
    
    /**
     * Zips a file or directory.
     * 
     * @param baseDir      base directory
     * @param fileOrDir    the file or directory to zip
     * @param zipStream    output zip stream
     * @param closeZipStream If the zip output stream file to be closed afterwards or not.
     * 
     * @throws FileNotFoundException if the input file could not be found
     */
    public static void zipFileOrDir(final File baseDir, final File fileOrDir, final ZipOutputStream zipStream, boolean closeZipStream) throws FileNotFoundException {
        if (!baseDir.exists()) {
            throw new FileNotFoundException(baseDir.getPath());
        }
        if (!fileOrDir.exists()) {
            throw new FileNotFoundException(fileOrDir.getPath());
        }

        final File[] files = fileOrDir.listFiles();

        //only one file
        if (files == null) {
            zipFile(baseDir, fileOrDir, zipStream);
        }
        else {
            //zip all files and folders recursively
            for (File f : files) {
                zipFileOrDir(baseDir, f, zipStream, false);
            }
        }
        if (closeZipStream) {
            try {
                zipStream.close();
            } catch (IOException ignored) {

            }
        }
    }

    /**
     * Zips a single file
     * @param baseDir      the base directory
     * @param file         the file
     * @param zipStream      the output zip stream
     */
    private static void zipFile(File baseDir, File file, ZipOutputStream zipStream) {
        //create zip entry
        final ZipEntry zipEntry = new ZipEntry(FileUtilities.getRelativePath(file, baseDir));

        try {
            //open file for reading
            final FileInputStream inputStream = new FileInputStream(file);
            try {
            int nBytes;
            final byte[] bytes = new byte[DATA_BLOCK_SIZE];
            //put the zip entry in the ZipOutputStream object
            zipStream.putNextEntry(zipEntry);
            //read the input file by byte and write in the output stream
            while ((nBytes = inputStream.read(bytes)) != -1) {
                zipStream.write(bytes, 0, nBytes);
            }
            //close this zip entry
            zipStream.closeEntry();
            } finally {
            //close the FileInputStream
            inputStream.close();
            }
        } catch (IOException e) {
            // The caller must not take an incomplete archive for a finished one.
            throw new UncheckedIOException(e);
        }
    }
}
