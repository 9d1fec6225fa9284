/*
 * Adds no behaviour of its own: both constructors only pass through to NamespaceDeclarations.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlReader;

public class ChildBuildList extends NamespaceDeclarations {
    public ChildBuildList(XmlReader reader) {
        super(reader);
    }

    public ChildBuildList() {
    }
}
