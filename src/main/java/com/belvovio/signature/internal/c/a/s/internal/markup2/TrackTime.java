/*
 * Reads and writes an element with a track number stored as a byte and a time stored as a long,
 * both taken from attributes. The track attribute is always written. time is written only when its
 * low 32 bits are non-zero, so a time of 0 is left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TrackTime extends ElementBase {
    private byte track;
    private long time;
    private static final KeywordTable keys = new KeywordTable(new String[]{"track", "time"});

    public TrackTime(XmlReader reader) {
        // Only time is reset; track keeps Java's default of 0 when the attribute is absent.
        this.resetTime();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(TrackTime.keys.indexOf(name)) {
                    case 0:
                        TrackTime.this.track = LongFormatter.parseByte(value);
                        return true;
                    case 1:
                        TrackTime.this.time = ElementBase.parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readRemaining(reader);
    }

    public TrackTime() {
        this.resetTime();
    }

    private void resetTime() {
        this.time = 0L;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // track has no absent state, so it is written even if never read or set, as 0.
        writer.writeAttribute("track", LongFormatter.formatByte(this.track));
        // For example, 1500 & 0xFFFFFFFF = 1500, so time="1500" is written.
        if((this.time & 4294967295L) != 0L) {
            writer.writeAttribute("time", LongFormatter.formatLong(this.time));
        }

        writer.writeEndElement();
    }

    public final byte getTrack() {
        return this.track;
    }

    public final void setTrack(byte value) {
        this.track = value;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long value) {
        this.time = value;
    }
}
