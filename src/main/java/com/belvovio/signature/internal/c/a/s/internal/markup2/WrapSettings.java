/*
 * Reads and writes wrap settings: a wrap-text mode, four edge distances and an optional
 * effectExtent child. reset runs in both constructors and marks the distances as absent. The
 * reading constructor overwrites whichever attributes are present and keeps effectExtent if it
 * appears. writeTo always emits wrapText but only the distances that were set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WrapSettings extends ElementBase {
    /**
     * Holds the code from AlignmentEnum2.parse; reset makes it 0.
     */
    private int wrapText;
    /**
     * Each distance uses 0xffffffffL as "absent", the same marker writeTo tests.
     */
    private long distT;
    private long distB;
    private long distL;
    private long distR;
    private RectBounds effectExtent;

    /**
     * Indices 0–4 are attribute names and index 5 is the only child name.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "wrapText",
        "distT",
        "distB",
        "distL",
        "distR",
        "effectExtent");

    public WrapSettings(final XmlReader reader) {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        wrapText = AlignmentEnum2.parse(value);
                        return true;
                    case 1:
                        distT = ElementBase.parseUnsignedInt(value);
                        return true;
                    case 2:
                        distB = ElementBase.parseUnsignedInt(value);
                        return true;
                    case 3:
                        distL = ElementBase.parseUnsignedInt(value);
                        return true;
                    case 4:
                        distR = ElementBase.parseUnsignedInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(final XmlReader elementReader) {
                switch (KEYWORDS.indexOf(reader.getName())) {
                    case 5:
                        // Only effectExtent is accepted as a child; everything else returns false
                        // to readChildren.
                        effectExtent = new RectBounds(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public WrapSettings() {
        reset();
    }

    private void reset() {
        wrapText = 0;
        // Example: a value of "0" read for distT replaces the marker and is written back as
        // distT="0". A missing distL stays 0xffffffffL and is omitted. A stored 4294967295 can't
        // be told apart from absent.
        distT = 0xffffffffl;
        distB = 0xffffffffl;
        distL = 0xffffffffl;
        distR = 0xffffffffl;
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // wrapText is written even at its default 0, through AlignmentEnum2.format.
        writer.writeAttribute("wrapText", AlignmentEnum2.format(wrapText));
        if ((distT & 0xffffffffl) != 0xffffffffl)
            writer.writeAttribute("distT", LongFormatter.format(distT));
        if ((distB & 0xffffffffl) != 0xffffffffl)
            writer.writeAttribute("distB", LongFormatter.format(distB));
        if ((distL & 0xffffffffl) != 0xffffffffl)
            writer.writeAttribute("distL", LongFormatter.format(distL));
        if ((distR & 0xffffffffl) != 0xffffffffl)
            writer.writeAttribute("distR", LongFormatter.format(distR));
        // The child always gets the wp prefix, whatever prefix the caller passed.
        if (effectExtent != null)
            effectExtent.writeTo("wp", writer, "effectExtent");
        writer.writeEndElement();
    }
}
