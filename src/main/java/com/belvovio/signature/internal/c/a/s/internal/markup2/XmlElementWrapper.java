/*
 * Adds nothing to XmlContentWrapper; the reading constructor passes the reader straight to the
 * superclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class XmlElementWrapper extends XmlContentWrapper
{
    public XmlElementWrapper(final XmlReader reader) {
        super(reader);
    }
    
    public XmlElementWrapper() {
    }
}
