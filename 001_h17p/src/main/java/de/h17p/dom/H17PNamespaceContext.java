package de.h17p.dom;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * NamespaceContext implementation.
 */
public class H17PNamespaceContext 
implements NamespaceContext {
  public static final String NAMESPACE_URI_SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
  public static final String NAMESPACE_URI_SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
  public static final String NAMESPACE_URI_SOAP12_ENCODING = "http://www.w3.org/2003/05/soap-encoding";
  public static final String NAMESPACE_URI_SOAP12_ENVELOPE = "http://www.w3.org/2003/05/soap-envelope";
  public static final String DEFAULT_URI                   = "default";

  private HashMap<String, String>  prefix2uri;
  private HashMap<String, String>  uri2prefix;


  /**
   * Constructor.
   * 
   * @param nodes The nodes to use as definition for the XML name spaces. If none are given, then add 
   *              name space definitions only with the {@link #addNamespace(String, String)} method.
   * @see #addNamespaces(Node)
   */
  public H17PNamespaceContext(Node...nodes) {
    prefix2uri = new HashMap<String, String>();
    uri2prefix = new HashMap<String, String>();

    // The xmlns prefix is bound from the start. It is not entered in uri2prefix, so getPrefix for
    // that URI returns null.
    prefix2uri.put(XMLConstants.XMLNS_ATTRIBUTE, XMLConstants.XMLNS_ATTRIBUTE_NS_URI);

    for (Node node : nodes) {
      addNamespaces(node);
    }
  }


  /**
   * Add the XML namspaces used in the given element.
   * 
   * @param element The element to search for definitions of XML namespace.
   */
  public void addNamespaces(Node element) {
    // Only this node's own attributes are read; child elements are not searched.
    if (element.hasAttributes()) {
      NamedNodeMap     attributes = element.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++) {
        Node      attribute = attributes.item(i);
        String      name = attribute.getNodeName();

        if (name.startsWith("xmlns")) {
          String  namespaceUri = attribute.getNodeValue();
          // Strips "xmlns:" (6 characters), so "xmlns:soap" becomes "soap"; a bare "xmlns" is
          // stored under the key "default".
          name = (name.length() > 6) ? name.substring(6) : DEFAULT_URI;

          // The first declaration of a prefix wins. Constructor nodes are read in order, so
          // earlier nodes take precedence.
          if (prefix2uri.get(name) == null) {
            addNamespace(name, namespaceUri);
          }
        }
      }
    }
  }


  /**
   * @see NamespaceContext#getNamespaceURI(String)
   * 
   * @param prefix
   */
  @Override
  public String getNamespaceURI(String prefix) {
    String     namespaceURI = prefix2uri.get(prefix);
    // An unknown prefix yields XMLConstants.NULL_NS_URI rather than null.
    return namespaceURI == null ? XMLConstants.NULL_NS_URI : namespaceURI;
  }


  /**
   * @see NamespaceContext#getPrefix(String)
   * 
   * @param namespaceURI
   */
  @Override
  public String getPrefix(String namespaceURI) {
    return uri2prefix.get(namespaceURI);
  }


  /**
   * Not implemented!
   * 
   * @see NamespaceContext#getPrefixes(String)
   * @param namespaceURI
   */
  @Override
  public Iterator getPrefixes(String namespaceURI) {
    return null;
  }


  /**
   * Add an XML namespace definition.
   * 
   * @param prefix
   * @param namespaceURI
   */
  public void addNamespace(String prefix, String namespaceURI) {
    prefix2uri.put(prefix, namespaceURI);
    // Both maps are overwritten, so when two prefixes share a URI, getPrefix returns the prefix
    // added last.
    uri2prefix.put(namespaceURI, prefix);
  }


  /**
   * Get the prefix for the SOAP encoding.
   */
  public String getSoapEncodingPrefix() {
    // SOAP 1.2 is preferred, with SOAP 1.1 as the fallback; returns null if neither is declared.
    String     prefix = uri2prefix.get(NAMESPACE_URI_SOAP12_ENCODING);
    return prefix == null ? uri2prefix.get(NAMESPACE_URI_SOAP_ENCODING) : prefix;
  }


  /**
   * Get the prefix for the SOAP envelope.
   */
  public String getSoapEnvelopePrefix() {
    String     prefix = uri2prefix.get(NAMESPACE_URI_SOAP12_ENVELOPE);
    return prefix == null ? uri2prefix.get(NAMESPACE_URI_SOAP_ENVELOPE) : prefix;
  }
}
