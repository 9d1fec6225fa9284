/*
 * Represents an element that carries only a ref attribute. Reading keeps that attribute's value
 * and passes the rest of the element to readContent. writeTo emits an element with ref when one is
 * set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class ObjectReference extends ElementBase {
    private String reference;

    private static final KeywordTable refKeys = new KeywordTable("ref");


    public ObjectReference(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (refKeys.indexOf(name)) {
                    case 0:
                        reference = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Hands the element's remaining content to the base class after the attribute pass.
        readContent(reader);
    }


    public ObjectReference() {
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // An unset reference leaves the attribute out rather than writing it.
        if (reference != null) writer.writeAttribute("ref", reference);
        writer.writeEndElement();
    }

}
