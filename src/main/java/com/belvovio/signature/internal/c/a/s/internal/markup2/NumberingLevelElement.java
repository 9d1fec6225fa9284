/*
 * Reads and writes an element with a type code and an unsigned level. The type is stored as a byte
 * through ChartDimensionCodes.encode and always written back through decode; the level is parsed
 * as an unsigned 32-bit number into a long. Both start at 0 through setDefaults, so a missing
 * attribute leaves 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NumberingLevelElement extends XmlElementBase
{
    private byte type;
    /**
     * Kept in a long so unsigned values above Integer.MAX_VALUE, such as 4294967295, stay
     * positive.
     */
    private long level;
    private static final KeywordTable attrNames;
    
    public NumberingLevelElement(final XmlReader reader) {
        this.setDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                switch (NumberingLevelElement.attrNames.indexOf(s)) {
                    case 0: {
                        NumberingLevelElement.this.type = ChartDimensionCodes.encode(s2);
                        return true;
                    }
                    case 1: {
                        NumberingLevelElement.this.level = XmlElementBase.parseUnsignedInt(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipElement(reader);
    }
    
    public NumberingLevelElement() {
        this.setDefaults();
    }
    
    private void setDefaults() {
        this.type = 0;
        this.level = 0L;
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        xmlWriter.writeAttribute("type", ChartDimensionCodes.decode(this.type));
        // the level is an unsigned 32-bit value; zero is not written
        if ((this.level & 0xFFFFFFFFL) != 0x0L) {
            xmlWriter.writeAttribute("lvl", LongFormatter.formatLong(this.level));
        }
        xmlWriter.writeEndElement();
    }
    
    public final byte getType() {
        return this.type;
    }
    
    public final void setType(final byte type) {
        this.type = type;
    }
    
    public final long getLevel() {
        return this.level;
    }
    
    /**
     * No range check: values outside 0 to 4294967295 are stored as given.
     */
    public final void setLevel(final long level) {
        this.level = level;
    }
    
    static {
        attrNames = new KeywordTable("type", "lvl");
    }
}
