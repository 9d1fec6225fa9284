/*
 * Adds no fields or behaviour to XmlContentWrapper: the reader constructor leaves all parsing to
 * the superclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DefaultElement extends XmlContentWrapper {
    public DefaultElement(XmlReader reader) {
        super(reader);
    }

    public DefaultElement() {
    }
}
