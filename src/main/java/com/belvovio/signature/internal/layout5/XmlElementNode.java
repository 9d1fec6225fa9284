/*
 * Declares a read-only view of an element tree for selector matching. It offers navigation to the
 * parent, children and siblings, attribute lookup by name or by local name and namespace URI, and
 * the element's name parts and text content.
 */
package com.belvovio.signature.internal.layout5;

interface XmlElementNode {
    XmlElementNode getParentNode();

    XmlElementNode getFirstChild();

    XmlElementNode getNextSibling();

    XmlElementNode getPreviousSibling();

    XmlElementNode[] getChildren();

    String getAttribute(String name);

    String[] getAttributeNames();

    String getLocalName();

    String getAttributeValue(String localName, String namespaceUri);

    String getNamespaceUri();

    String getPrefix();

    String getTextContent();

    boolean hasChildren();
}
