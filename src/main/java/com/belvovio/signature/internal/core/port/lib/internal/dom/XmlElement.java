/*
 * Declares the operations an element-like node offers on top of XmlNode, EventTargetLookup and
 * ContainerMixin: attribute and entity lookup by name or by namespace, element queries, node
 * import and adoption, flags such as empty and nil, document details like URI, encoding and quirks
 * mode, and class-name edits. It holds no state or code of its own; implementers supply every
 * behavior.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

import com.belvovio.signature.internal.events.EventTargetLookup;
import com.belvovio.signature.internal.core.port.lib.internal.mixins.ContainerMixin;

public interface XmlElement extends XmlNode, EventTargetLookup, ContainerMixin {
    AttributeSet getAttributeSet();

    TypeInfo getTypeInfo();

    XmlEntity getEntity();

    XmlEntity getEntityByName(String name);

    DocumentInfo getDocumentInfo();

    AttributeNode getAttributeNode(String name);

    ElementList getElementsByTagName(String tagName);

    ElementQuery findElement(String query);

    NamespacedAttribute getAttributeNodeNS(String namespaceUri, String localName);

    XmlAttribute removeAttribute(String name);

    NamedItem getNamedItem(String name);

    AttributeSet setAttributeNs(String namespaceUri, String name, String value, String prefix);

    NodeResult getAttributeValueNode(String name);

    XmlNode importNode(XmlNode node, boolean deep);

    XmlEntity getEntityNS(String namespaceUri, String name);

    XmlAttribute getElementsByTagNameNS(String namespaceUri, String localName);

    NodeResult getNodeNS(String namespaceUri, String localName);

    XmlEntity getEntityFromString(String text);

    String getTagName();

    String getElementPrefix();

    boolean isEmpty();

    void setEmpty(boolean empty);

    String getSchemaName();

    void setSchemaName(String name);

    boolean isNil();

    void setNil(boolean nil);

    String getNamespaceHint();

    void setNamespaceHint(String hint);

    XmlNode adoptNode(XmlNode node);

    /**
     * Returns the Configuration interface that DomConfiguration implements, so callers work
     * through its parameter methods.
     */
    Configuration getAttributeMap();

    void clearAttributes();

    XmlNode insertElement(XmlNode node, String namespaceUri, String name);

    /**
     * Byte, the same type as the DocumentQuirks constants.
     */
    byte getQuirksMode();

    String getDocumentUri();

    void setDocumentUri(String uri);

    String getXmlEncoding();

    void setXmlEncoding(String encoding);

    void removeAll();

    void reset();

    /**
     * Varargs, so a caller may pass several names, an array, or none at all.
     */
    void addClasses(String... names);

    void removeClasses(String... names);
}
