/*
 * Wraps an optional jc child, read into a MathValue2 and written back under the "m" prefix. Other
 * children make the handler return false and are dropped. The no-arg constructor leaves the value
 * null, and writeElement then produces an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class JustificationElement extends ElementBase {
    private MathValue2 justification;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("jc");

    public JustificationElement(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // Uses getName rather than getLocalName, so the name must equal "jc" exactly as
                // the reader reports it.
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                    {
                        justification = new MathValue2(reader);
                        return true;
                    }

                    default:
                    {
                        return false;
                    }
                }
            }
        });
    }

    public JustificationElement() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (justification != null) {
            justification.writeElement("m", writer, "jc");
        }

        writer.writeEndElement();
    }

    public final void setJustification(MathValue2 value) {
        justification = value;
    }

    public final MathValue2 getJustification() {
        return justification;
    }
}
