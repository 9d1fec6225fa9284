/*
 * Adds nothing to NamespaceDeclarations and passes reading straight to its constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DefaultXmlElement extends NamespaceDeclarations {
    public DefaultXmlElement(XmlReader xmlReader) {
        super(xmlReader);
    }

    public DefaultXmlElement() {
    }
}
