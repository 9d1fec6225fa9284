/*
 * Declares the base node contract that XmlElement and XmlEntity extend: tree navigation and child
 * editing, cloning, namespace and prefix lookup, text content, node comparison and user data,
 * layered over EventTarget2. It has no code of its own.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

import com.belvovio.signature.internal.events.EventTarget2;

public interface XmlNode extends EventTarget2 {
    String getName();

    String getNodeValue();

    void setNodeValue(String value);

    /**
     * Byte, the type of the XmlNodeType constants.
     */
    byte getNodeType();

    XmlNode getParentNode();

    NodeResult getOwnerDocument();

    XmlNode getFirstChild();

    XmlNode getLastChild();

    XmlNode getPreviousSibling();

    XmlNode getNextSibling();

    AttributeCollection getAttributes();

    XmlElement getChildNodes();

    XmlNode insertBefore(XmlNode newChild, XmlNode refChild);

    XmlNode replaceChild(XmlNode newChild, XmlNode oldChild);

    XmlNode removeChild(XmlNode child);

    XmlNode appendChild(XmlNode child);

    boolean hasChildNodes();

    XmlNode cloneNode(boolean deep);

    void normalize();

    boolean isSupported(String feature, String version);

    String getNamespaceUri();

    String getPrefix();

    void setPrefix(String prefix);

    String getLocalName();

    boolean hasAttributes();

    String getBaseUri();

    /**
     * Returns a short, the width of the DocumentPosition bit constants, whose bits can be OR-ed
     * into one result.
     */
    short compareDocumentPosition(XmlNode other);

    String getTextContent();

    void setTextContent(String text);

    boolean isSameNode(XmlNode other);

    String lookupPrefix(String namespaceUri);

    boolean isDefaultNamespace(String namespaceUri);

    String lookupNamespaceUri(String prefix);

    boolean isEqualNode(XmlNode other);

    Object getFeature(String feature, String version);

    Object setUserData(String key, Object data, UserDataHandler handler);

    Object getUserData(String key);
}
