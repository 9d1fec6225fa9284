/*
 * Adds nothing to XmlContentWrapper: both constructors only pass through to it, one of them
 * reading from an XmlReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class GenericElement3 extends XmlContentWrapper {
    
    public GenericElement3(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        super(reader);
    }

    public GenericElement3() {}
}
