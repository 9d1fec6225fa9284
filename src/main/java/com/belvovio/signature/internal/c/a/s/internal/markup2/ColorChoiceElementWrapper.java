/*
 * Adds no behaviour of its own; both constructors rely entirely on NamespaceDeclarations.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorChoiceElementWrapper extends NamespaceDeclarations {
    public ColorChoiceElementWrapper(XmlReader reader) {
        super(reader);
    }

    public ColorChoiceElementWrapper() {
    }
}
