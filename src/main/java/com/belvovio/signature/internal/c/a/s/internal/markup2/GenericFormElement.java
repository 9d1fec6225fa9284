/*
 * Adds no fields or behavior; both constructors defer to NamespaceDeclarations, handing over the
 * reader when one is given.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;

public class GenericFormElement extends NamespaceDeclarations {

    public GenericFormElement(XmlReader reader) {
        super(reader);
    }

    public GenericFormElement() {
    }
}
