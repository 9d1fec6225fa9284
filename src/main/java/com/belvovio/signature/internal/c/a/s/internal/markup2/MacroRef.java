/*
 * Keeps a single string attribute of an element. The reader constructor stores the attribute that
 * matches the table's one keyword and then consumes the rest of the element. writeElement writes
 * that string back as w:val on an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MacroRef extends ElementBase {
    private String value;
    private static final KeywordTable VALUE_KEYWORDS = new KeywordTable("w_Val");

    public MacroRef(XmlReader reader) {
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (VALUE_KEYWORDS.indexOf(name)) {
                    case 0: {
                        // The outer class is named explicitly because the handler's parameter,
                        // also called value, hides the field.
                        MacroRef.this.value = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readContent(reader);
    }

    public MacroRef() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("w:val", this.value);
        writer.writeEndElement();
    }
}
