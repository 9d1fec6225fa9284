/*
 * Base tree node contract. It covers moving to the parent, children, siblings and owner document,
 * and inserting, replacing, removing and appending children. It also covers cloning, prefix and
 * namespace lookups, text content, document-position comparison, and per-key user data.
 * Attribute2, Element2, Document2, Token, NameHolder and several member-less node subtypes build
 * on it.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Node2 {
    String getName();
    String getPrefix();

    void setPrefix(String string);

    byte getNodeType();

    Node2 getParent();
    NodeSet getChildNodes();
    Node2 getFirstChild();
    Node2 getLastChild();
    Node2 getPreviousSibling();
    Node2 getNextSibling();
    /**
     * Attributes come back as a NodeCollection2, which adds Attribute2-typed lookup and insertion
     * by name on top of NodeList2.
     */
    NodeCollection2 getAttributes();
    Document2 getOwnerDocument();

    Node2 insertBefore(Node2 child, Node2 refChild);
    Node2 replaceChild(Node2 newChild, Node2 oldChild);
    Node2 insertAfter(Node2 newChild, Node2 refChild);
    Node2 removeChild(Node2 childToRemove);
    Node2 appendChild(Node2 child);

    boolean hasChildNodes();

    Node2 cloneNode(boolean asDeep);

    void normalize();

    boolean isSupported(String label, String feature);

    String getLocalName();
    String getBaseUri();

    void setNodeValue(String value);

    String getNamespaceUri();

    boolean hasAttributes();

    String getNodeValue();

    short compareDocumentPosition(Node2 other);

    String getTextContent();
    void setTextContent(String value);

    boolean isSameNode(Node2 other);

    String lookupPrefix(String prefix);

    boolean isDefaultNamespace(String namespace);

    String lookupNamespaceUri(String namespace);

    boolean contains(Node2 other);

    Object getFeature(String name, String value);

    /**
     * The NodeCallback given here receives an operation byte, the key, the data, and a source and
     * a destination node.
     */
    Object setUserData(String name, Object value, NodeCallback data);

    Object getUserData(String name);
}
