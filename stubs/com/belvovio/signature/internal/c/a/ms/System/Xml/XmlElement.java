// Stand-in for the embedded .NET-style runtime's System.Xml.XmlElement, on org.w3c.dom.Element.
package com.belvovio.signature.internal.c.a.ms.System.Xml;

import org.w3c.dom.Element;

/** An element of an {@link XmlDocument}. */
public class XmlElement {
    private final Element element;

    XmlElement(Element element) {
        this.element = element;
    }

    /** The element's attributes. */
    public XmlAttributeCollection getAttributes() {
        return new XmlAttributeCollection(element);
    }
}
