/*
 * Declares an entity-like node that adds attribute handling to XmlNode and ContentMixin, with most
 * operations offered in two forms: by plain name, and by namespace URI plus local name. It also
 * exposes a public id, material defaults, per-attribute flags, and a text value and entity name
 * with setters; it carries no code, so implementers supply all behavior.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

import com.belvovio.signature.internal.core.port.lib.internal.mixins.ContentMixin;

public interface XmlEntity extends XmlNode, ContentMixin {
    String getPublicId();

    String getAttributeValue(String name);

    void setAttributeValue(String name, String value);

    void removeAttribute(String name);

    XmlAttribute getNamedAttribute(String name);

    XmlAttribute setNamedAttribute(XmlAttribute attribute);

    XmlAttribute removeNamedAttribute(XmlAttribute attribute);

    NodeResult getAttributeNode(String name);

    NodeResult getAttributeNodeByNs(String namespaceUri, String localName);

    /**
     * Namespaced variants take the namespace URI first and the local name second, the same order
     * as the public by-namespace methods of NodeCollection2.
     */
    String getAttributeNs(String namespaceUri, String localName);

    void setAttributeValueNs(String namespaceUri, String name, String value);

    void removeAttributeNs(String namespaceUri, String localName);

    XmlAttribute getNamedAttributeNs(String namespaceUri, String localName);

    XmlAttribute setNamedItem(XmlAttribute attribute);

    boolean hasAttribute(String name);

    boolean hasAttributeNs(String namespaceUri, String localName);

    DefaultValues getMaterialDefaults();

    void setAttributeFlag(String name, boolean flag);

    void setAttributeFlagNs(String name, String value, boolean flag);

    void setNodeFlag(XmlAttribute attribute, boolean flag);

    String getTextValue();

    void setTextValue(String text);

    String getEntityName();

    void setEntityName(String name);
}
