/*
 * Reads and writes an element with a string value and an optional outline level. The reader
 * constructor first stores the two recognised attributes, then calls load on the same reader.
 * writeElement always writes the string value but writes the outline level only when it was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextValueElement extends ElementBase {
    private String text;
    private long outlineLevel;
    private static final KeywordTable knownAttributes = new KeywordTable("text:string-value", "text:outline-level");

    public TextValueElement(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TextValueElement.knownAttributes.indexOf(name)) {
                    case 0: {
                        text = value;
                        return true;
                    }
                    case 1: {
                        outlineLevel = ElementBase.parseLong(value);
                        return true;
                    }
                }
                return false;
            }
        });
        // load is called after readAttributes, so the two attributes are already stored before the
        // rest of the reader is processed.
        load(reader);
    }

    public TextValueElement() {
        initDefaults();
    }

    private void initDefaults() {
        // 4294967295 (0xFFFFFFFF) marks the outline level as unset.
        outlineLevel = 4294967295L;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("text:string-value", this.text);
        // Only the low 32 bits are compared. Example: an absent attribute keeps 4294967295 and is
        // omitted, while a parsed "2" is written back as "2".
        if ((this.outlineLevel & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("text:outline-level", LongFormatter.format(this.outlineLevel));
        }
        writer.writeEndElement();
    }
}
