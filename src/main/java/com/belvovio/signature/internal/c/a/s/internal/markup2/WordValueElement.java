/*
 * Reads an element's value and id attributes and writes them back as w:val and w:id. The value is
 * always written, as 0 if absent, while id is written only when it is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

public class WordValueElement extends ElementBase {
    private long value;
    private int id;

    /**
     * Reading matches the names w_Val and w_Id exactly as given here, while writeContent emits
     * w:val and w:id.
     */
    private static final KeywordTable attrNames = new KeywordTable("w_Val", "w_Id");

    public WordValueElement(XmlReader reader) {
        initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public final boolean handle(String prefix, String value) {
                switch (attrNames.indexOf(prefix)) {
                    case 0:
                        WordValueElement.this.value = parseLong(value);
                        return true;
                    case 1:
                        // id is parsed as an int, unlike value, which is parsed as a long.
                        WordValueElement.this.id = LongFormatter.parseInt(value);
                        return true;
                }
                return false;
            }
        });
        this.readContent(reader);
    }

    public WordValueElement() {
        initDefaults();
    }

    private void initDefaults() {
        id = 0;
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        writer.writeAttribute("w:val", LongFormatter.formatLong(value));
        // 0 doubles as not set, so an id explicitly read as 0 is dropped on writing.
        if (id != 0) {
            writer.writeAttribute("w:id", LongFormatter.formatInt(id));
        }
        writer.writeEndElement();
    }
}
