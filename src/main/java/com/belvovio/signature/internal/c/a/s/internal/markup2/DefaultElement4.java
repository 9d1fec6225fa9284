/*
 * Adds nothing to NamespaceDeclarations; both constructors just reach its matching reader-based or
 * no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DefaultElement4 extends NamespaceDeclarations {

    public DefaultElement4(XmlReader reader) {
        super(reader);
    }

    public DefaultElement4() {
    }
}
