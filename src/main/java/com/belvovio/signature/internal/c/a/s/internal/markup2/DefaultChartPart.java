/*
 * A chart part element whose reading and default construction are handed entirely to
 * NamespaceDeclarations.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DefaultChartPart extends NamespaceDeclarations {
    public DefaultChartPart(XmlReader reader) {
        super(reader);
    }

    public DefaultChartPart() {
    }
}
