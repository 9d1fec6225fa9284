// Stand-in for the embedded .NET-style runtime's System.Xml.XmlAttribute, on org.w3c.dom.Attr.
package com.belvovio.signature.internal.c.a.ms.System.Xml;

import org.w3c.dom.Attr;

/** An attribute of an element of an {@link XmlDocument}. */
public class XmlAttribute {
    private final Attr attr;

    XmlAttribute(Attr attr) {
        this.attr = attr;
    }

    /** The attribute's value, its character and entity references resolved. */
    public String getValue() {
        return attr.getValue();
    }
}
