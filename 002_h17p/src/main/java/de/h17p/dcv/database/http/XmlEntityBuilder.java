package de.h17p.dcv.database.http;

import de.h17p.dom.DomUtilities;
import de.h17p.resource.Properties;
import de.h17p.util.ConfigurationParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds entities of the given type from xml strings using a {@link ConfigurationParser}.
 */
public class XmlEntityBuilder<T> {
    /**
     * Parses every child element of the xml root element into an entity, using empty properties.
     * @param xml text to parse
     * @param clazz class object representing the type to deserialize
     * @return a list of deserialized entities
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws IOException
     */
    public List<T> parseEntityList(String xml, Class<T> clazz) throws SAXException, ParserConfigurationException, IOException {
        // A new empty Properties object is used on each call, so no settings carry over between
        // calls.
        return parseEntityList(xml, new Properties(), clazz);
    }

    /**
     * Parses every child element of the xml root element into an entity.
     * @param xml text to parse
     * @param properties properties handed to the configuration parser
     * @param clazz class object representing the type to deserialize
     * @return a list of deserialized entities
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws IOException
     */
    public List<T> parseEntityList(String xml, Properties properties, Class<T> clazz) throws SAXException, ParserConfigurationException, IOException {
        List<T> result = new ArrayList<>();
        List<String> errorMessage = new ArrayList<>();

        // Whole text is read into a DOM first; malformed xml fails here before any entity is
        // built.
        Document entityDocument = DomUtilities.parse(new StringReader(xml), false, false, false);
        ConfigurationParser<T> parser = new ConfigurationParser<>(properties);
        // Only the direct children of the root are taken; deeper elements are left to the
        // configuration parser.
        NodeList children = entityDocument.getDocumentElement().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Text, whitespace and comment nodes between elements are skipped, so an empty root
            // gives an empty list. Results keep document order.
            if (children.item(i) instanceof Element) {
                // One parser and one error list are shared by all children in this call.
                T entity = parser.parse((Element) children.item(i), clazz, errorMessage);
                result.add(entity);
            }
        }

        return result;
    }

    /**
     * Parses the xml into a single entity.
     * @param xml text to parse
     * @param properties properties handed to the configuration parser
     * @param clazz class object representing the type to deserialize
     * @return a deserialized entity
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws XPathExpressionException
     * @throws IOException
     */
    public T parseEntity(String xml, Properties properties,Class<T> clazz)
            throws SAXException, ParserConfigurationException, XPathExpressionException, IOException {
        // Unlike the list variant, the whole text becomes one entity and no child elements are
        // iterated.
        ConfigurationParser<T> parser = new ConfigurationParser<>(properties);
        return parser.parse(new StringReader(xml), clazz);
    }
}
