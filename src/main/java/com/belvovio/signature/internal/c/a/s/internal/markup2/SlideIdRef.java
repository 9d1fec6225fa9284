/*
 * Reads and writes a slide reference with an optional cId and a required sldId, both parsed as
 * unsigned ints into longs. write always uses the "pc" prefix with its own namespace URI and
 * ignores the namespacePrefix argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideIdRef extends XmlElementBase
{
    /**
     * Only the low 32 bits of this value are tested when writing.
     */
    private long cId;
    private long slideId;
    // 0xFFFFFFFF marks cId as not set.
    private void resetCId() {
        this.cId = 4294967295L;
    }
    private static final KeywordTable names;

    public SlideIdRef(final XmlReader reader) {
        this.resetCId();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler(){

            @Override
            public boolean handleAttribute(final String name, final String value) {
                switch (SlideIdRef.names.lookup(name)) {
                    case 0: {
                        // If there is no cId attribute, the unset marker stays in place.
                        SlideIdRef.this.cId = XmlElementBase.parseUnsignedInt(value);
                        return true;
                    }
                    case 1: {
                        SlideIdRef.this.slideId = XmlElementBase.parseUnsignedInt(value);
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

    public SlideIdRef() {
        this.resetCId();
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement("pc", name, "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
        // The mask also covers negative setter values: setCId(-1L) has all low 32 bits set, so it
        // counts as unset and cId is left out.
        if ((this.cId & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttributeString("cId", LongFormatter.format(this.cId));
        }
        // sldId has no unset marker, so it is written even at its default of 0.
        writer.writeAttributeString("sldId", LongFormatter.format(this.slideId));
        writer.writeEndElement();
    }

    public final void setCId(final long cId) {
        this.cId = cId;
    }

    public final void setSlideId(final long slideId) {
        this.slideId = slideId;
    }

    static {
        names = new KeywordTable("cId", "sldId");
    }
}
