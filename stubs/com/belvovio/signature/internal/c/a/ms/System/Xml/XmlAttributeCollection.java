// Stand-in for the embedded .NET-style runtime's System.Xml.XmlAttributeCollection, on org.w3c.dom.Element.
package com.belvovio.signature.internal.c.a.ms.System.Xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/** The attributes of one element of an {@link XmlDocument}. */
public class XmlAttributeCollection {
    private final Element element;

    XmlAttributeCollection(Element element) {
        this.element = element;
    }

    /**
     * The attribute with this qualified name (prefix included, e.g. "office:mimetype"), or null
     * when the element has none of that name.
     */
    public XmlAttribute get_ItemOf(String name) {
        Attr attr = element.getAttributeNode(name);
        return attr == null ? null : new XmlAttribute(attr);
    }
}
