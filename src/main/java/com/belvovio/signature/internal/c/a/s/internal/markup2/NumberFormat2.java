/*
 * Holds a number format with a format code and a three-state sourceLinked flag, both read from
 * attributes and written back as attributes of an otherwise empty element. Both constructors mark
 * the flag as unset before anything else. As a result, a flag absent from the XML stays unset and
 * is omitted on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NumberFormat2 extends XmlElementBase
{
    private String formatCode;
    /**
     * Uses -1, 0 and 1 rather than a boolean so that an absent attribute can be told apart from
     * false.
     */
    private byte sourceLinked;
    private static final KeywordTable elementNames = new KeywordTable(new String[] { "formatCode", "sourceLinked" });

    public NumberFormat2(final XmlReader reader) {
        this.resetFields();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String attrName, final String value) {
                switch (NumberFormat2.elementNames.indexOf(attrName)) {
                    case 0: {
                        NumberFormat2.this.formatCode = value;
                        return true;
                    }
                    case 1: {
                        NumberFormat2.this.sourceLinked = XmlElementBase.parseFlag(value);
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

    public NumberFormat2() {
        this.resetFields();
    }

    private void resetFields() {
        // -1 marks the attribute as not set
        this.sourceLinked = -1;
    }

    @Override
    public void writeXml(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        // formatCode is written on every call, with no check for null.
        writer.writeAttributeString("formatCode", this.formatCode);
        if (this.sourceLinked != -1) {
            // Any set value other than 1 writes "0". For example, a value of 2 passed to
            // setSourceLinked is written as sourceLinked="0".
            writer.writeAttributeString("sourceLinked", (this.sourceLinked == 1) ? "1" : "0");
        }
        writer.writeEndElement();
    }

    public final String getFormatCode() {
        return this.formatCode;
    }

    public final void setFormatCode(final String value) {
        this.formatCode = value;
    }

    public final byte getSourceLinked() {
        return this.sourceLinked;
    }

    /**
     * There is no range check here, so passing -1 clears the flag and removes the attribute from
     * the output.
     */
    public final void setSourceLinked(final byte value) {
        this.sourceLinked = value;
    }
}
