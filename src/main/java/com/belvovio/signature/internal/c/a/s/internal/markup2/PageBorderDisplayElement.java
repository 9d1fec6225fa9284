/*
 * Wraps a single val attribute, held as an int code converted by PageBorderDisplay. The code is
 * read from an element or set with setValue, and writeTo writes it back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageBorderDisplayElement extends XmlElementBase {
    public PageBorderDisplayElement(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        val = PageBorderDisplay.parse(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public PageBorderDisplayElement() {
        initDefaults();
    }

    /**
     * val starts at 0, the code kept when no val attribute is read.
     */
    private void initDefaults() {
        this.val = 0;
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);
        // val is written even while it is still 0, so the element always carries a val attribute
        // formatted from the code it holds.
        writer.writeAttribute("val", PageBorderDisplay.format(val));
        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "val");

    private int val;

    /**
     * The code is not range-checked here; it goes as it is to PageBorderDisplay.format when
     * written.
     */
    public final void setValue(int value) {
        val = value;
    }
}
