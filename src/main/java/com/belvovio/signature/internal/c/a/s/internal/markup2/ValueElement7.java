/*
 * Reads an element with one integer val attribute, default 100, and writes it back, omitting val
 * when it matches the default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ValueElement7 extends ElementBase {
    private int value;
    private static final KeywordTable KEYWORDS = new KeywordTable(new String[]{"val"});

    public ValueElement7(XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String text) {
                switch (ValueElement7.KEYWORDS.indexOf(name)) {
                    case 0:
                        // An element without val keeps the default 100 set before the attributes
                        // are read.
                        ValueElement7.this.value = LongFormatter.toInt32(text);
                        return true;
                    default:
                        return false;
                }
            }
        });
        skipToEnd(xmlReader);
    }

    public ValueElement7() {
        setDefaults();
    }

    private void setDefaults() {
        this.value = 100;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // the default value is not written out
        if ((this.value & 65535) != 100) {
            writer.writeAttribute("val", LongFormatter.formatInt32(this.value));
        }
        writer.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Setting 100 makes writeElement omit val, and a later read turns the missing attribute back
     * into 100.
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
