package de.h17p.dom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility Class for DOM-Parsing, Xpath, Serialiazation and helpful methods.
 */
public class DomUtilities {

    public static final String XML_no = "no";

    public static final String XML_yes = "yes";

    public static final String XML_false = "false";

    public static final String XML_true = "true";

    private static final Logger LOG = Logger.getLogger(DomUtilities.class.getName());

    private static DocumentBuilderFactory docFactory;

    private static DocumentBuilder builder;

    private static TransformerFactory transformerFactory;

    static {
        System.out.println("classLoader = " + DomUtilities.class.getClassLoader());
        try {
            try {
                Class factoryClass = Class.forName("org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
                docFactory = (DocumentBuilderFactory) factoryClass.newInstance();
                docFactory.setValidating(true);
                docFactory.setExpandEntityReferences(false);
                docFactory.setNamespaceAware(true);
            } catch (Exception e) {
                LOG.severe("Could not load 'org.apache.xerces.jaxp.DocumentBuilderFactoryImpl', loading default factory.");
                // Take the default Document Factory
                docFactory = DocumentBuilderFactory.newInstance();
            }
            builder = docFactory.newDocumentBuilder();
        } catch (Exception e) {
            LOG.throwing(DomUtilities.class.getName(), "<sinit>", e);
        }
    }

    private DomUtilities() {
    }

    public static void removeAllNotElementNodes(Element element) {
        NodeList childs = element.getChildNodes();
        List<Node> childsToRemove = new ArrayList<Node>();
        for (int i = 0, length = childs.getLength(); i < length; i++) {
            if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
                removeAllNotElementNodes((Element) childs.item(i));
            } else {
                childsToRemove.add(childs.item(i));
            }
        }
        for (int i = 0, length = childsToRemove.size(); i < length; i++) {
            element.removeChild(childsToRemove.get(i));
        }
    }

    public static void removeAllNotElementEmptyNodes(Element element) {
        NodeList childs = element.getChildNodes();
        List<Node> childsToRemove = new ArrayList<Node>();
        for (int i = 0, length = childs.getLength(); i < length; i++) {
            if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
                removeAllNotElementEmptyNodes((Element) childs.item(i));
            } else if (childs.item(i).getNodeType() == Node.TEXT_NODE
                    && containsOnlyWhiteSpaces(((Text) childs.item(i)).getData())) {
                childsToRemove.add(childs.item(i));
            }
        }
        for (int i = 0, length = childsToRemove.size(); i < length; i++) {
            element.removeChild(childsToRemove.get(i));
        }
    }

    public static boolean containsOnlyWhiteSpaces(String text) {
        boolean result = true;
        for (int i = 0, length = text.length(); i < length; i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static Document copySaxonResult(DOMResult result) {
        Document resultDocument = null;
        Document resultDoc = (Document) result.getNode();
        StringWriter docString = new StringWriter();
        Element root = resultDoc.getDocumentElement();
        if (root != null) {
            try {
                DomUtilities.serialize(docString, resultDoc, false);
                String domString = docString.toString();
                if (domString.length() > 0) {
                    StringReader domReader = new StringReader(domString);
                    resultDocument = parse(domReader, false, false);
                }

            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "copySaxonResult", e);
            }
        }
        return resultDocument;
    }

    /**
     * Loads a xml file from classpath.<br/> see {@link #parseFromClasspath(String, boolean, boolean, boolean, ClassLoader)}
     *
     * @param filename
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parseFromClasspath(String filename) throws ParserConfigurationException, SAXException, IOException {
        return parseFromClasspath(filename, true, true, true, DomUtilities.class.getClassLoader());
    }

    /**
     * Loads a xml file from classpath.<br/> see {@link #parseFromClasspath(String, boolean, boolean, boolean, ClassLoader)}
     *
     * @param filename
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parseFromClasspath(String filename, boolean validate, boolean schemaValidation)
            throws ParserConfigurationException, SAXException, IOException {
        return parseFromClasspath(filename, validate, schemaValidation, true, DomUtilities.class.getClassLoader());
    }

    /**
     * Loads a xml file from classpath.<br/>
     * see {@link #parseFromClasspath(String, boolean, boolean, boolean, ClassLoader)}
     *
     * @param filename
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parseFromClasspath(String filename, boolean validate, boolean schemaValidation, boolean namespaceAware)
            throws ParserConfigurationException, SAXException, IOException {
        return parseFromClasspath(filename, validate, schemaValidation, namespaceAware, DomUtilities.class.getClassLoader());
    }

    /**
     * Loads a xml file from the classpath of the given classloader.
     *
     * @param filename
     * @param validate
     * @param schemaValidation
     * @param namespaceAware
     * @param classLoader
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parseFromClasspath(String filename, boolean validate, boolean schemaValidation, boolean namespaceAware,
                                              ClassLoader classLoader)
            throws ParserConfigurationException, SAXException, IOException {
        InputStream in = classLoader.getResourceAsStream(filename);
        try {
            return parse(in, validate, schemaValidation, namespaceAware);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Parses the given reader.<br/>
     * see {@link #parse(Reader, boolean, boolean)}
     *
     * @param reader
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(Reader reader) throws ParserConfigurationException, SAXException, IOException {
        return parse(reader, true, true);
    }

    /**
     * Parses the given reader using the static DOM-Parser.<br/>
     * see {@link #parse(File, boolean, boolean)}
     *
     * @param reader
     * @param validate
     * @param schemaValidation
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(Reader reader, boolean validate, boolean schemaValidation)
            throws ParserConfigurationException, SAXException, IOException {
        setValidation(validate, schemaValidation, false);
        docFactory.setNamespaceAware(true);
        return docFactory.newDocumentBuilder().parse(new InputSource(reader));
    }

    /**
     * Parses the given reader using the static DOM-Parser.<br/>
     * see {@link #parse(File, boolean, boolean, boolean)}
     *
     * @param reader
     * @param validate
     * @param schemaValidation
     * @param namespaceAware
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(Reader reader, boolean validate, boolean schemaValidation, boolean namespaceAware)
            throws ParserConfigurationException, SAXException, IOException {
        setValidation(validate, schemaValidation, false);
        docFactory.setNamespaceAware(namespaceAware);
        DocumentBuilder builder = docFactory.newDocumentBuilder();
        return builder.parse(new InputSource(reader));
    }

    /**
     * Parses the given reader using the static DOM-Parser.<br/>
     * see {@link #parse(File, boolean, boolean, ErrorHandler)}
     *
     * @param reader
     * @param validate
     * @param schemaValidation
     * @param errorHandler
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(Reader reader, boolean validate, boolean schemaValidation, ErrorHandler errorHandler)
            throws ParserConfigurationException, SAXException, IOException {
        setValidation(validate, schemaValidation, false);
        docFactory.setNamespaceAware(true);
        DocumentBuilder builder = docFactory.newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        return builder.parse(new InputSource(reader));
    }

    /**
     * Parses the given reader using the static DOM-Parser.<br/>
     * see {@link #parse(File, boolean, boolean, ErrorHandler)}
     *
     * @param reader
     * @param validate
     * @param schemaValidation
     * @param namespaceAware
     * @param errorHandler
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(Reader reader, boolean validate, boolean schemaValidation, boolean namespaceAware,
                                 ErrorHandler errorHandler)
            throws ParserConfigurationException, SAXException, IOException {
        setValidation(validate, schemaValidation, false);
        docFactory.setNamespaceAware(namespaceAware);
        DocumentBuilder builder = docFactory.newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        return builder.parse(new InputSource(reader));
    }

    private static void setValidation(boolean validate, boolean schemaValidation, boolean loadExternalDTD) {
        docFactory.setValidating(validate);
        try {
            docFactory.setAttribute("http://apache.org/xml/features/validation/schema", schemaValidation ? Boolean.TRUE
                    : Boolean.FALSE);
            docFactory.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    loadExternalDTD ? Boolean.TRUE : Boolean.FALSE);
        } catch (Exception ex) {
            LOG.warning("Could not set schema validation attribute.");
        }
    }

    /**
     * see {@link #parse(File, boolean, boolean)}
     *
     * @param file
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(File file) throws ParserConfigurationException, SAXException, IOException {
        return parse(file, true, true);
    }

    /**
     * Parses the given file using the static DOM-Parser.<br/>
     * see {@link #parse(File, boolean, boolean, boolean)}
     *
     * @param file
     * @param validate
     * @param schemaValidation
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(File file, boolean validate, boolean schemaValidation) throws ParserConfigurationException,
            SAXException, IOException {
        return parse(file, validate, schemaValidation, true);
    }

    /**
     * Parses the given file using the static DOM-Parser.
     *
     * @param file
     * @param validate
     * @param schemaValidation
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(File file, boolean validate, boolean schemaValidation, boolean namespaceAware)
            throws ParserConfigurationException, SAXException, IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return parse(in, validate, schemaValidation, namespaceAware);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "parse", e);
            }
        }
    }

    /**
     * Parses the given file using the static DOM-Parser.<br/>
     * see {@link #parse(InputStream, boolean, boolean, ErrorHandler)}
     *
     * @param file
     * @param validate
     * @param schemaValidation
     * @param errorHandler
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(File file, boolean validate, boolean schemaValidation, ErrorHandler errorHandler)
            throws ParserConfigurationException, SAXException, IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return parse(in, validate, schemaValidation, errorHandler);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "parse", e);
            }
        }
    }

    /**
     * see {@link #parse(InputStream, boolean, boolean)}
     *
     * @param in
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        return parse(in, true, true, true);
    }

    /**
     * Parses the given InputStream using the static DOM-Parser.<br/>
     * see {@link #parse(InputStream, boolean, boolean, boolean)}
     *
     * @param in
     * @param validate
     * @param schemaValidation
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(InputStream in, boolean validate, boolean schemaValidation) throws ParserConfigurationException,
            SAXException, IOException {
        return parse(in, validate, schemaValidation, true);
    }

    /**
     * Parses the given InputStream using the static DOM-Parser.
     *
     * @param in
     * @param validate
     * @param schemaValidation
     * @param namespaceAware
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(InputStream in, boolean validate, boolean schemaValidation, boolean namespaceAware)
            throws ParserConfigurationException, SAXException, IOException {
        docFactory.setNamespaceAware(namespaceAware);
        setValidation(validate, schemaValidation, false);
        return docFactory.newDocumentBuilder().parse(in);
    }

    /**
     * Parses the given InputStream using the static DOM-Parser.
     *
     * @param in
     * @param validate
     * @param schemaValidation
     * @param namespaceAware
     * @param loadExternalDTD
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(InputStream in, boolean validate, boolean schemaValidation, boolean namespaceAware,
                                 boolean loadExternalDTD) throws ParserConfigurationException, SAXException, IOException {
        docFactory.setNamespaceAware(namespaceAware);
        setValidation(validate, schemaValidation, loadExternalDTD);
        return docFactory.newDocumentBuilder().parse(in);
    }

    /**
     * Parses the given InputStream using the static DOM-Parser.
     *
     * @param in
     * @param validate
     * @param schemaValidation
     * @param errorHandler
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(InputStream in, boolean validate, boolean schemaValidation, ErrorHandler errorHandler)
            throws ParserConfigurationException, SAXException, IOException {
        setValidation(validate, schemaValidation, false);
        docFactory.setNamespaceAware(true);
        DocumentBuilder builder = docFactory.newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        return builder.parse(in);
    }

    /**
     * Parses the given InputSource using the static DOM-Parser.
     *
     * @param in
     * @param validate
     * @param schemaValidation
     * @param errorHandler
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static Document parse(InputSource in, boolean validate, boolean schemaValidation, ErrorHandler errorHandler)
            throws ParserConfigurationException, SAXException, IOException {
        setValidation(validate, schemaValidation, false);
        docFactory.setNamespaceAware(true);
        DocumentBuilder builder = docFactory.newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        return builder.parse(in);
    }

    /**
     * Generates a new document using the static static DOM-Parser.
     *
     * @return
     */
    public static Document newDocument() {
        return builder.newDocument();
    }

    /**
     * Generates a new document using the static static DOM-Parser.<br/>
     * see {@link #newDocument(String, String, DocumentType)}
     *
     * @param qualifiedName
     * @return
     */
    public static Document newDocument(String qualifiedName) {
        return newDocument(null, qualifiedName, null);
    }

    /**
     * Generates a new document using the static static DOM-Parser.<br/>
     * see {@link #newDocument(String, String, DocumentType)}
     *
     * @param qualifiedName
     * @param docType
     * @return
     */
    public static Document newDocument(String qualifiedName, DocumentType docType) {
        return newDocument(null, qualifiedName, docType);
    }

    /**
     * Generates a new document using the static static DOM-Parser.<br/>
     * see {@link #newDocument(String, String, DocumentType)}
     *
     * @param namespaceURI
     * @param qualifiedName
     * @return
     */
    public static Document newDocument(String namespaceURI, String qualifiedName) {
        return newDocument(namespaceURI, qualifiedName, null);
    }

    /**
     * Generates a new document using the static static DOM-Parser.
     *
     * @param namespaceURI
     * @param qualifiedName
     * @param docType
     * @return
     */
    public static Document newDocument(String namespaceURI, String qualifiedName, DocumentType docType) {
        try {
            DomUtilities.builder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            LOG.throwing(DomUtilities.class.getName(), "newDocument", e);
        }
        return builder.getDOMImplementation().createDocument(namespaceURI, qualifiedName, docType);
    }

    /**
     * Wrapper method to create a zip-file with one zip-entry containing the serialized document.
     * <p/>
     * see {@link #serializeToZip(File, Document, boolean, ClassLoader)}
     *
     * @param file
     * @param doc
     * @param indent
     * @throws TransformerException
     * @throws IOException
     */
    public static void serializeToZip(File file, Document doc, boolean indent) throws TransformerException, IOException {
        serializeToZip(file, doc, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * Wrapper method to create a zip-file with one zip-entry containing the serialized document.
     *
     * @param file
     * @param doc
     * @param indent
     * @param classLoader
     * @throws TransformerException
     * @throws IOException
     */
    public static void serializeToZip(File file, Document doc, boolean indent, ClassLoader classLoader)
            throws TransformerException, IOException {
        String filename = file.getName();
        int index = filename.lastIndexOf('.');
        String entryName = index == -1 ? filename : filename.substring(0, index);
        ZipOutputStream zipfile = null;
        try {
            zipfile = new ZipOutputStream(new FileOutputStream(file));
            ZipEntry entry = new ZipEntry(entryName);
            zipfile.putNextEntry(entry);
            DomUtilities.serialize(new StreamResult(zipfile), doc, indent, classLoader);
            zipfile.closeEntry();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.flush();
                }
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serializeToZip", e);
            }
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serializeToZip", e);
            }

        }
    }

    /**
     * see {@link #serialize(File, org.w3c.dom.Node, boolean, ClassLoader)}
     *
     * @param file
     * @param node
     * @param indent
     * @throws TransformerException
     * @throws IOException
     */
    public static void serialize(File file, Node node, boolean indent) throws TransformerException, IOException {
        serialize(file, node, indent, DomUtilities.class.getClassLoader());

    }

    /**
     * Wrapper method to create the container-directory and serialize a node to the file.
     * see {@link #serialize(OutputStream, Node, boolean, ClassLoader)}
     *
     * @param file
     * @param node
     * @param indent
     * @throws TransformerException
     * @throws IOException
     */
    public static void serialize(File file, Node node, boolean indent, ClassLoader classLoader) throws FileNotFoundException,
            TransformerException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();

        }
        serialize(new FileOutputStream(file), node, indent, classLoader);
    }


    /**
     * see {@link #serialize(OutputStream, Node, boolean, ClassLoader)}
     *
     * @param stream
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Node node, boolean indent) throws TransformerException {
        serialize(stream, node, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * see {@link #serialize(OutputStream, Node, boolean, boolean, ClassLoader)}
     *
     * @param stream
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Node node, boolean indent, boolean close) throws TransformerException {
        serialize(stream, node, indent, close, DomUtilities.class.getClassLoader());
    }

    /**
     * Wrapper method to flush and close the stream.
     *
     * @param stream
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Node node, boolean indent, ClassLoader classLoader)
            throws TransformerException {
        try {
            serialize(new StreamResult(stream), node, indent, classLoader);
        } finally {
            try {
                stream.flush();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serialize", e);
            }
            try {
                stream.close();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serialize", e);
            }
        }
    }

    /**
     * see {@link #serialize(Writer, Node, boolean, ClassLoader)}
     *
     * @param writer
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(Writer writer, Node node, boolean indent) throws TransformerException {
        serialize(writer, node, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * see {@link #serialize(Writer, Node, boolean, boolean, ClassLoader)}
     *
     * @param writer
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(Writer writer, Node node, boolean indent, boolean close) throws TransformerException {
        serialize(writer, node, indent, close, DomUtilities.class.getClassLoader());
    }

    /**
     * see {@link #serialize(Writer, Node, boolean, boolean, ClassLoader)}
     *
     * @param writer
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(Writer writer, Node node, boolean indent, ClassLoader classLoader) throws TransformerException {
        serialize(writer, node, indent, true, classLoader);
    }

    /**
     * Wrapper method to flush and close the writer.
     *
     * @param writer
     * @param node
     * @param indent
     * @param classLoader
     * @throws TransformerException
     */
    public static void serialize(Writer writer, Node node, boolean indent, boolean close, ClassLoader classLoader)
            throws TransformerException {
        try {
            serialize(new StreamResult(writer), node, indent, classLoader);
        } finally {
            try {
                writer.flush();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serialize", e);
            }
            if (close) {
                try {
                    writer.close();
                } catch (Exception e) {
                    LOG.throwing(DomUtilities.class.getName(), "serialize", e);
                }
            }
        }
    }


    /**
     * see {@link #serialize(StreamResult, Node, boolean, ClassLoader)}
     *
     * @param result
     * @param node
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(StreamResult result, Node node, boolean indent) throws TransformerException {
        serialize(result, node, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * Wrapper method.<br/>
     * This method creates a temporary document fragment or use the given node if the node is a document and uses the serialize
     * method for documents.
     *
     * @param result
     * @param node
     * @param indent
     * @param classLoader see the method above
     * @throws TransformerException
     */
    public static void serialize(StreamResult result, Node node, boolean indent, ClassLoader classLoader)
            throws TransformerException {
        if (node instanceof Document) {
            serialize(result, (Document) node, indent, classLoader);
        } else {
            serialize(result, importIntoNewDocument(node), indent, classLoader);
        }
    }

    /**
     * Wrapper method.<br/>
     * This method creates a temporary document fragment or use the given node if the node is a document and uses the serialize
     * method for documents.
     *
     * @param result
     * @param node
     * @param indent
     * @param classLoader
     * @param close       see the method above
     * @throws TransformerException
     */
    public static void serialize(OutputStream result, Node node, boolean indent, boolean close, ClassLoader classLoader)
            throws TransformerException {
        if (node instanceof Document) {
            serialize(result, (Document) node, indent, classLoader, close);
        } else {
            serialize(result, importIntoNewDocument(node), indent, classLoader, close);
        }
    }

    /**
     * Returns a new document holding a copy of node: an element as its root element, any other node
     * below a dummy root element.
     */
    private static Document importIntoNewDocument(Node node) {
        Document doc;
        if (node instanceof Element) {
            doc = newDocument();
            node = doc.importNode(node, true);
            doc.appendChild(node);
        } else {
            //creating dummy document
            doc = newDocument("DomUtilitiesSerializeDocument");
            node = doc.importNode(node, true);
            doc.getDocumentElement().appendChild(node);
        }
        return doc;
    }

    /**
     * see {@link #serialize(File, org.w3c.dom.Document, boolean, ClassLoader)}
     *
     * @param file
     * @param document
     * @param indent
     * @throws TransformerException
     * @throws IOException
     */
    public static void serialize(File file, Document document, boolean indent) throws TransformerException, IOException {
        serialize(file, document, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * Wrapper method to create the container-directory and serialize to the file.
     * see {@link #serialize(OutputStream, Document, boolean, ClassLoader)}
     *
     * @param file
     * @param document
     * @param indent
     * @throws TransformerException
     * @throws IOException
     */
    public static void serialize(File file, Document document, boolean indent, ClassLoader classLoader)
            throws FileNotFoundException, TransformerException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        serialize(new FileOutputStream(file), document, indent, classLoader);
    }


    /**
     * see {@link #serialize(OutputStream, Document, boolean, ClassLoader)}
     *
     * @param stream
     * @param document
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Document document, boolean indent) throws TransformerException {
        serialize(stream, document, indent, DomUtilities.class.getClassLoader(), true);
    }

    /**
     * Wrapper method to flush and close the stream via {@link #serialize(OutputStream, Document, boolean, ClassLoader, boolean)}.
     *
     * @param stream
     * @param document
     * @param indent
     * @param close
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Document document, boolean indent, boolean close)
            throws TransformerException {
        serialize(stream, document, indent, DomUtilities.class.getClassLoader(), close);
    }


    /**
     * see {@link #serialize(OutputStream, Document, boolean, ClassLoader, boolean)}
     *
     * @param stream
     * @param document
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Document document, boolean indent, ClassLoader classLoader)
            throws TransformerException {
        serialize(stream, document, indent, classLoader, true);
    }

    /**
     * see {@link #serialize(OutputStream, Document, boolean, ClassLoader, boolean)}
     *
     * @param stream
     * @param document
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(OutputStream stream, Document document, boolean indent, ClassLoader classLoader, boolean close)
            throws TransformerException {
        try {
            serialize(new StreamResult(stream), document, indent, classLoader);
        } finally {
            try {
                stream.flush();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serialize", e);
            }
            if (close) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LOG.throwing(DomUtilities.class.getName(), "serialize", e);
                }
            }
        }
    }

    /**
     * see {@link #serialize(Writer, Document, boolean, ClassLoader)}
     *
     * @param writer
     * @param document
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(Writer writer, Document document, boolean indent) throws TransformerException {
        serialize(writer, document, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * Wrapper method to flush and close the writer via {@link #serialize(StreamResult, Document, boolean, ClassLoader)}.
     *
     * @param writer
     * @param document
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(Writer writer, Document document, boolean indent, ClassLoader classLoader)
            throws TransformerException {
        try {
            serialize(new StreamResult(writer), document, indent, classLoader);
        } finally {
            try {
                writer.flush();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serialize", e);
            }
            try {
                writer.close();
            } catch (Exception e) {
                LOG.throwing(DomUtilities.class.getName(), "serialize", e);
            }
        }
    }

    /**
     * see {@link #serialize(StreamResult, Document, boolean, ClassLoader)}
     *
     * @param result
     * @param document
     * @param indent
     * @throws TransformerException
     */
    public static void serialize(StreamResult result, Document document, boolean indent) throws TransformerException {
        serialize(result, document, indent, DomUtilities.class.getClassLoader());
    }

    /**
     * Serialize the given document to the given StreamResult.
     *
     * @param result
     * @param document
     * @param indent
     * @param classLoader
     * @throws TransformerException
     */
    public static void serialize(StreamResult result, Document document, boolean indent, ClassLoader classLoader)
            throws TransformerException {
        TransformerFactory transformerFactory = getTransformerFactory(classLoader);
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, indent ? DomUtilities.XML_yes : DomUtilities.XML_no);
        transformer.transform(new DOMSource(document), result);
    }


    private static TransformerFactory getTransformerFactory(ClassLoader classLoader) {
        if (transformerFactory == null) {
            try {
                Class factoryClass;
                try {
                    factoryClass = classLoader.loadClass("net.sf.saxon.TransformerFactoryImpl");
                } catch (ClassNotFoundException e) {
                    factoryClass = classLoader.loadClass("com.icl.saxon.TransformerFactoryImpl");
                }
                transformerFactory = (TransformerFactory) factoryClass.newInstance();
            } catch (Exception e) {
                LOG.severe("Could not load the saxon TransformerFactory, loading default factory");
                transformerFactory = TransformerFactory.newInstance();
            }
            System.out.println("Using transformerfactory " + transformerFactory.getClass().getName());
        }
        return transformerFactory;
    }

    public static boolean getBoolean(Element element, String attributeName, boolean defaultValue) {
        boolean result = defaultValue;
        if (element != null && element.hasAttribute(attributeName)) {
            String attribute = element.getAttribute(attributeName).toLowerCase();
            if (attribute.equalsIgnoreCase(XML_no) || attribute.equalsIgnoreCase(XML_false)) {
                result = false;
            } else if (attribute.equalsIgnoreCase(XML_yes) || attribute.equalsIgnoreCase(XML_true)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean getBooleanNS(Element element, String namespaceUri, String attributeName, boolean defaultValue) {
        boolean result = defaultValue;
        if (element != null && element.hasAttributeNS(namespaceUri, attributeName)) {
            String attribute = element.getAttributeNS(namespaceUri, attributeName).toLowerCase();
            if (attribute.equalsIgnoreCase(XML_no) || attribute.equalsIgnoreCase(XML_false)) {
                result = false;
            } else if (attribute.equalsIgnoreCase(XML_yes) || attribute.equalsIgnoreCase(XML_true)) {
                result = true;
            }
        }
        return result;
    }

    public static int getInt(Element element, String attributeName, int defaultValue) {
        int result = defaultValue;
        if (element.hasAttribute(attributeName)) {
            String attribute = element.getAttribute(attributeName);
            try {
                result = Integer.parseInt(attribute);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    public static int getIntNS(Element element, String namespaceUri, String attributeName, int defaultValue) {
        int result = defaultValue;
        if (element.hasAttributeNS(namespaceUri, attributeName)) {
            String attribute = element.getAttributeNS(namespaceUri, attributeName);
            try {
                result = Integer.parseInt(attribute);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    public static boolean getBooleanFromElement(Element element, boolean defaultValue) {
        boolean result = defaultValue;
        if (element.getChildNodes().getLength() == 1 && element.getFirstChild().getNodeType() == Node.TEXT_NODE) {
            String value = ((Text) element.getFirstChild()).getData();
            if (value.equalsIgnoreCase(XML_no) || value.equalsIgnoreCase(XML_false)) {
                result = false;
            } else if (value.equalsIgnoreCase(XML_yes) || value.equalsIgnoreCase(XML_true)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean getBooleanFromElement(Element element, String childName, boolean defaultValue) {
        boolean result = defaultValue;
        NodeList children = element.getElementsByTagName(childName);
        if (children != null && children.getLength() > 0) {
            Element child = (Element) children.item(0);
            if (child.getChildNodes().getLength() == 1 && child.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                String value = ((Text) child.getFirstChild()).getData();
                if (value.equalsIgnoreCase(XML_no) || value.equalsIgnoreCase(XML_false)) {
                    result = false;
                } else if (value.equalsIgnoreCase(XML_yes) || value.equalsIgnoreCase(XML_true)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean getBooleanFromElementNS(Element element, String namespaceUri, String childName, boolean defaultValue) {
        boolean result = defaultValue;
        NodeList children = element.getElementsByTagNameNS(namespaceUri, childName);
        if (children != null && children.getLength() > 0) {
            Element child = (Element) children.item(0);
            if (child.getChildNodes().getLength() == 1 && child.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                String value = ((Text) child.getFirstChild()).getData();
                if (value.equalsIgnoreCase(XML_no) || value.equalsIgnoreCase(XML_false)) {
                    result = false;
                } else if (value.equalsIgnoreCase(XML_yes) || value.equalsIgnoreCase(XML_true)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static String getTextValue(Element element, String defaultValue) {
        String result = defaultValue;
        if (element.getChildNodes().getLength() == 1 && element.getFirstChild().getNodeType() == Node.TEXT_NODE) {
            result = ((Text) element.getFirstChild()).getData();
        }
        return result;
    }

    public static String getTextValue(Element element, String childName, String defaultValue) {
        String result = defaultValue;
        NodeList children = element.getElementsByTagName(childName);
        if (children != null && children.getLength() > 0) {
            Element child = (Element) children.item(0);
            if (child.getChildNodes().getLength() == 1 && child.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                result = ((Text) child.getFirstChild()).getData();
            }
        }
        return result;
    }

    public static String getTextValueNS(Element element, String namespaceUri, String childName, String defaultValue) {
        String result = defaultValue;
        NodeList children = element.getElementsByTagNameNS(namespaceUri, childName);
        if (children != null && children.getLength() > 0) {
            Element child = (Element) children.item(0);
            if (child.getChildNodes().getLength() == 1 && child.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                result = ((Text) child.getFirstChild()).getData();
            }
        }
        return result;
    }

    public static void appendTextElement(Element elementToAppend, String childName, String text) {
        Element textElement = elementToAppend.getOwnerDocument().createElement(childName);
        textElement.appendChild(elementToAppend.getOwnerDocument().createTextNode(
                (text == null) ? "" : text));
        elementToAppend.appendChild(textElement);
    }

    public static void copyAttributes(Node from, Element to) {
        NamedNodeMap attrFrom = from.getAttributes();
        for (int i = 0, length = attrFrom.getLength(); i < length; i++) {
            Attr attribute = (Attr) attrFrom.item(i);
            to.setAttribute(attribute.getName(), attribute.getValue());
        }
    }

    /**
     * Selects the value of the first element selected by the given xPathExpression. <br/>
     * see {@link #selectNodeValue(Node, String, Map)}
     *
     * @param node
     * @param xPathExpression
     * @return
     * @throws XPathExpressionException
     */
    public static String selectNodeValue(Node node, String xPathExpression) throws XPathExpressionException {
        return selectNodeValue(node, xPathExpression, null);
    }

    /**
     * Selects the value of the first element selected by the given xPathExpression.
     *
     * @param node
     * @param xPathExpression
     * @param namespaces      (optional if null a new namespaceContext is generated from the node in use).
     * @return
     * @throws XPathExpressionException
     */
    public static String selectNodeValue(Node node, String xPathExpression, Map<String, String> namespaces)
            throws XPathExpressionException {
        Node result = selectNode(node, xPathExpression, namespaces);
        return result == null ? null : result.getNodeValue();
    }

    /**
     * See {@link #selectNode(Node, String, Map)}
     *
     * @param node
     * @param xPathExpression
     * @return
     * @throws XPathExpressionException
     */
    public static Node selectNode(Node node, String xPathExpression) throws XPathExpressionException {
        return selectNode(node, xPathExpression, null);
    }

    /**
     * Selects an node by the given xPathExpression.
     *
     * @param node
     * @param xPathExpression
     * @param namespaces      (optional if null a new namespaceContext is generated from the node in use).
     * @return
     * @throws XPathExpressionException
     */
    public static Node selectNode(Node node, String xPathExpression, Map<String, String> namespaces)
            throws XPathExpressionException {
        return (Node) evaluate(node, xPathExpression, namespaces, XPathConstants.NODE);
    }

    /**
     * See {@link #selectNodes(Node, String, Map)}
     *
     * @param node
     * @param xpath
     * @return
     * @throws XPathExpressionException
     */
    public static List<Node> selectNodes(Node node, String xpath) throws XPathExpressionException {
        return selectNodes(node, xpath, null);
    }

    /**
     * See {@link #selectNode(Node, String, Map)}
     *
     * @param node
     * @param xPathExpression
     * @param namespaces
     * @return
     * @throws XPathExpressionException
     */
    public static List<Node> selectNodes(Node node, String xPathExpression, Map<String, String> namespaces)
            throws XPathExpressionException {
        NodeList nodes = (NodeList) evaluate(node, xPathExpression, namespaces, XPathConstants.NODESET);
        ArrayList<Node> result = new ArrayList<Node>();
        if (nodes != null) {
            for (int i = 0, length = nodes.getLength(); i < length; i++) {
                result.add(nodes.item(i));
            }
        }
        return result;
    }

    /**
     * Shortcut for {@link #evaluate(Node, String, NamespaceContext, QName)}.<br/>
     * A new namespace context is generated from the node in use.
     *
     * @param element
     * @param xPathExpression
     * @param returnType
     * @return
     * @throws XPathExpressionException
     */
    public static Object evaluate(Node element, String xPathExpression, QName returnType) throws XPathExpressionException {
        return evaluate(element, xPathExpression, new H17PNamespaceContext(element), returnType);
    }


    /**
     * Shortcut for {@link #evaluate(Node, String, NamespaceContext, QName)}.<br/>
     * Generates a new NamespaceContext with the given namespaces.
     *
     * @param node
     * @param xPathExpression
     * @param namespaces      (optional if null a new namespaceContext is generated from the node in use).
     * @param returnType
     * @return
     * @throws XPathExpressionException
     */
    public static Object evaluate(Node node, String xPathExpression, Map<String, String> namespaces, QName returnType)
            throws XPathExpressionException {
        H17PNamespaceContext namespaceContext;
        if (namespaces == null) {
            namespaceContext = new H17PNamespaceContext(node);
        } else {
            namespaceContext = new H17PNamespaceContext();
            for (Iterator<Map.Entry<String, String>> itr = namespaces.entrySet().iterator(); itr.hasNext(); ) {
                Map.Entry<String, String> entry = itr.next();
                namespaceContext.addNamespace(entry.getKey(), entry.getValue());
            }
        }
        return evaluate(node, xPathExpression, namespaceContext, returnType);
    }

    /**
     * Evaluates the XPath expression with the given NamespaceContext.
     *
     * @param node
     * @param xPathExpression
     * @param namespaceContext (optional)
     * @param returnType
     * @return
     * @throws XPathExpressionException
     */
    public static Object evaluate(Node node, String xPathExpression, NamespaceContext namespaceContext, QName returnType)
            throws XPathExpressionException {
        return newXPath(namespaceContext).evaluate(xPathExpression, node, returnType);
    }

    public static XPath newXPath() {
        return XPathFactory.newInstance().newXPath();
    }

    public static XPath newXPath(NamespaceContext namespaceContext) {
        XPath xPath = newXPath();
        if (namespaceContext != null) {
            xPath.setNamespaceContext(namespaceContext);
        }
        return xPath;
    }

    /**
     * Returns a String-representation of the element.
     * This means not the node self will be shown but the children of the node and their attributes.
     * Use {@link DomUtilities#show(org.w3c.dom.Node)} or similair to show the node itself.
     *
     * @param node
     * @return
     */
    public static String toString(Node node) {
        StringBuffer row = new StringBuffer();
        NodeList children = node.getChildNodes();
        if (children != null) {
            for (int i = 0, length = children.getLength(); i < length; i++) {
                Node child = children.item(i);
                if (child instanceof Text) {
                    row.append(child.getNodeValue());
                } else if (child instanceof Element) {
                    row.append('<').append(child.getNodeName()).append(getAttributesString(child)).append('>');
                    row.append(toString(child)).append("</").append(child.getNodeName()).append('>');
                }
            }
        }
        return row.toString();
    }

    private static String getAttributesString(Node element) {
        StringBuffer attributesString = new StringBuffer(" ");
        if (element.hasAttributes()) {
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0, length = attributes.getLength(); i < length; i++) {
                Attr attribute = (Attr) attributes.item(i);
                attributesString.append(attribute.getName()).append("=\"").append(attribute.getValue()).append("\" ");
            }
        }
        return attributesString.toString();
    }

    public static Node importAndAdd(Node child, Node newParent) {
        Node newChild = newParent.getOwnerDocument().adoptNode(child);
        if (newChild == null) {
            newChild = newParent.getOwnerDocument().importNode(child, true);
        }
        newParent.appendChild(newChild);
        return newChild;
    }

    /**
     * Returns String-representation of the node.
     * WARNING: the node will be cloned so use this method only when it is really necessary.
     *
     * @param node
     * @param indent
     * @return
     */
    public static String show(Node node, boolean indent) {
        StringWriter w = new StringWriter();
        try {
            serialize(w, node.cloneNode(true), indent);
        } catch (TransformerException e) {
        }
        return w.toString();
    }

    /**
     * Returns String-representation of the node.
     *
     * @param node
     * @return
     */
    public static String show(Node node) {
        return asString(node, true);
    }

    /**
     * Returns String-representation of the node.
     *
     * @param node
     * @return
     */
    public static String asString(Node node) {
        return asString(node, true);
    }

    /**
     * Returns String-representation of the node.
     *
     * @param node
     * @return
     */
    public static String asString(Node node, boolean indent) {
        StringWriter w = new StringWriter();
        try {
            serialize(w, node, indent);
        } catch (TransformerException e) {
        }
        return w.toString();
    }

    public static Element getFirstElement(NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) node;
            }
        }
        return null;
    }

    public static Iterator<Element> elementIterator(NodeList nodes) {
        return new ElementIterator(nodes);
    }

    public static class ElementIterator implements Iterator<Element> {

        private final NodeList nodes;

        private boolean hasNext = false;
        int cursor = 0;

        private ElementIterator(NodeList nodes) {
            this.nodes = nodes;
        }

        public boolean hasNext() {
            while (cursor < nodes.getLength()) {
                if (nodes.item(cursor).getNodeType() == Node.ELEMENT_NODE) {
                    hasNext = true;
                    return true;
                }
                cursor++;
            }
            hasNext = false;
            return false;
        }

        public Element next() {
            if (hasNext) {
                hasNext = false;
                return (Element) nodes.item(cursor++);
            } else {
                Node node;
                do {
                    node = nodes.item(cursor++);
                    if (node == null) {
                        throw new NoSuchElementException();
                    }
                } while (node.getNodeType() != Node.ELEMENT_NODE);
                return (Element) node;
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static final NodeList EMPTY_NODE_LIST = new EmptyNodeList();

    public static NodeList emptyNodeList() {
        return EMPTY_NODE_LIST;
    }

    private static class EmptyNodeList implements NodeList {

        public Node item(int index) {
            return null;
        }

        public int getLength() {
            return 0;
        }
    }

}
