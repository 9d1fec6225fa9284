/*
 * Adds nothing to NamespaceDeclarations: both constructors defer to it, one reading from an
 * XmlReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ContentElement2 extends NamespaceDeclarations {
    public ContentElement2(XmlReader reader) {
        super(reader);
    }

    public ContentElement2() {
    }
}
