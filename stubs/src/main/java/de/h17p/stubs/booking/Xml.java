package de.h17p.stubs.booking;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for the booking server's PHP scripts: the XML they answer with and read from the form
 * fields. Answers are written the way the booking program's parser reads them: one element per entity
 * below the root, one child per field, named as the DTO field, text only (escaped, no CDATA, no
 * whitespace), an empty element for NULL.
 */
class Xml {

	private final StringBuilder xml = new StringBuilder();

	Xml open(String name) {
		xml.append('<').append(name).append('>');
		return this;
	}

	Xml close(String name) {
		xml.append("</").append(name).append('>');
		return this;
	}

	Xml element(String name, String text) {
		if (text == null || text.isEmpty()) {
			xml.append('<').append(name).append("/>");
			return this;
		}
		return open(name).escaped(text).close(name);
	}

	/**
	 * Writes each field of the row but the skipped ones.
	 */
	Xml fields(Map<String, String> row, String... skipped) {
		row.forEach((field, text) -> {
			if (!List.of(skipped).contains(field)) {
				element(field, text);
			}
		});
		return this;
	}

	/**
	 * Writes the row as an element with its fields; nothing for a null row.
	 */
	Xml entity(String name, Map<String, String> row) {
		return row == null ? this : open(name).fields(row).close(name);
	}

	@Override
	public String toString() {
		return xml.toString();
	}

	/**
	 * @return &lt;root&gt; with one &lt;item&gt; per row (&lt;root/&gt; for none)
	 */
	static String list(String root, String item, List<Map<String, String>> rows) {
		if (rows.isEmpty()) {
			return "<" + root + "/>";
		}
		Xml xml = new Xml().open(root);
		rows.forEach(row -> xml.entity(item, row));
		return xml.close(root).toString();
	}

	/**
	 * @return the document element of an XML text that the client sent
	 */
	static Element parse(String xml) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/**
	 * @return the child elements of the parent with the name
	 */
	static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && child.getNodeName().equals(name)) {
				children.add((Element) child);
			}
		}
		return children;
	}

	/**
	 * @return the text of each child element of the parent that holds no elements itself, by its name
	 */
	static Map<String, String> values(Element parent) {
		Map<String, String> values = new LinkedHashMap<>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && ((Element) child).getElementsByTagName("*").getLength() == 0) {
				values.put(child.getNodeName(), child.getTextContent());
			}
		}
		return values;
	}

	private Xml escaped(String text) {
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': xml.append("&amp;"); break;
				case '<': xml.append("&lt;"); break;
				case '>': xml.append("&gt;"); break;
				default: xml.append(c);
			}
		}
		return this;
	}
}
