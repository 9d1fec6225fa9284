/*
 * Holds a pair of unsigned numbers, st and end, read from one element's attributes and always
 * written back as both attributes. Unlike the neighbouring elements it has no default-setting
 * step, so both numbers start at 0 from Java field initialisation.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StartEndRange extends ElementBase
{
    private long st;
    private long end;
    private static final KeywordTable ATTRIBUTE_NAMES;

    /**
     * An attribute missing from the input leaves its field at 0, and that 0 is still written; no
     * check ties st to end, so a start after the end passes through unchanged.
     */
    public StartEndRange(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (StartEndRange.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        StartEndRange.this.st = parseUnsignedInt(attributeValue);
                        return true;
                    }
                    case 1: {
                        StartEndRange.this.end = parseUnsignedInt(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Any children of the element are discarded, so only the two attributes survive a read and
        // write.
        this.skipContent(reader);
    }

    public StartEndRange() {
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // Both attributes are written on every call, even when zero; a fresh object writes st="0"
        // and end="0".
        writer.writeAttribute("st", LongFormatter.format(this.st));
        writer.writeAttribute("end", LongFormatter.format(this.end));
        writer.writeEndElement();
    }

    public final long getSt() {
        return this.st;
    }

    public final void setSt(final long st) {
        this.st = st;
    }

    public final long getEnd() {
        return this.end;
    }

    public final void setEnd(final long end) {
        this.end = end;
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("st", "end");
    }
}
