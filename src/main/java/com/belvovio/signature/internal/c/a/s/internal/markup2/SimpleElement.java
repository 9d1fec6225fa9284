package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;

/*
Element with no members of its own; reading and writing are left to the base class.
 */
public final class SimpleElement extends NamespaceDeclarations {

    public SimpleElement(XmlReader reader) {
        // All reading of the element is left to NamespaceDeclarations.
        super(reader);
    }

    public SimpleElement() {
    }
}
