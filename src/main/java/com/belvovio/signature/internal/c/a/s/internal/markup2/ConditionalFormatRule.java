/*
 * Reads and writes one rule element with a type code and two unsigned 32-bit numbers, size and
 * dxfId, each with a default that is left out on write. Both constructors set the defaults first,
 * so attributes missing from the input keep them, and any children of the element are skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConditionalFormatRule extends ElementBase
{
    private int type;
    private long size;
    private long dxfId;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public ConditionalFormatRule(final XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (ConditionalFormatRule.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        ConditionalFormatRule.this.type = TableStyleOptionMapper.parse(attributeValue);
                        return true;
                    }
                    case 1: {
                        ConditionalFormatRule.this.size = parseUnsignedInt(attributeValue);
                        return true;
                    }
                    case 2: {
                        ConditionalFormatRule.this.dxfId = parseUnsignedInt(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipContent(reader);
    }

    public ConditionalFormatRule() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.type = 0;
        this.size = 1L;
        // 4294967295 equals 0xFFFFFFFF, the largest unsigned 32-bit value; it is the default dxfId
        // that writeElement leaves out.
        this.dxfId = 4294967295L;
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // type is always written, even while it still holds its default of 0.
        writer.writeAttribute("type", TableStyleOptionMapper.format(this.type));
        // Only the low 32 bits are compared, so size is written unless it equals 1; size 3 gives
        // size="3", size 1 gives nothing.
        if ((this.size & 0xFFFFFFFFL) != 0x1L) {
            writer.writeAttribute("size", LongFormatter.format(this.size));
        }
        // Likewise dxfId 0 is written as dxfId="0", while the default 0xFFFFFFFF is left out.
        if ((this.dxfId & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("dxfId", LongFormatter.format(this.dxfId));
        }
        writer.writeEndElement();
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("type", "size", "dxfId");
    }
}
