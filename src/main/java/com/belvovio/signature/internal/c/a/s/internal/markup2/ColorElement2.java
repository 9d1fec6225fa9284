/*
 * Reads a color element's auto, indexed, rgb, theme and tint attributes from XML into fields and
 * writes them back. The reader constructor first sets sentinel defaults, then fills fields through
 * an attribute handler keyed by position in ATTRIBUTE_NAMES, then reads the rest of the element.
 * writeTo omits every attribute still at its sentinel, so an absent attribute stays absent on
 * output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorElement2 extends XmlElementBase {
    private byte autoFlag;
    private long indexed;
    private long rgb;
    private long theme;
    private double tint;
    /**
     * Each name's position in this table is the case number in the attribute handler, so
     * reordering the names changes which field an attribute fills.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "auto",
            "indexed",
            "rgb",
            "theme",
            "tint"
    );

    public ColorElement2(XmlReader reader) {
        // Defaults are set before attributes are read, so any attribute missing from the input
        // keeps the sentinel that writeTo skips.
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        autoFlag = parseByte(value);
                        return true;

                    case 1:
                        indexed = parseLong(value);
                        return true;

                    case 2:
                        // 515: hexadecimal number style
                        rgb = LongConverter.parse(value, 515);
                        return true;

                    case 3:
                        theme = parseLong(value);
                        return true;

                    case 4:
                        tint = parseDouble(value);
                        return true;
                }
                // Names not in the table are reported as not handled.
                return false;
            }
        });

        readContent(reader);
    }

    public ColorElement2() {
        resetDefaults();
    }

    private void resetDefaults() {
        // -1 for auto, all 32 low bits set for the three integer fields, and 0 for tint each mean
        // "not set".
        autoFlag = -1;
        indexed = 4294967295L;
        rgb = 4294967295L;
        theme = 4294967295L;
        tint = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Only an auto value of exactly 1 is written as "1". Any other value that is not -1 is
        // written as "0".
        if (autoFlag != -1) {
            writer.writeAttributeString("auto", autoFlag == 1 ? "1" : "0");
        }
        // Only the low 32 bits are compared, so a parsed indexed value of 0xFFFFFFFF counts as
        // unset and is dropped on output.
        if ((indexed & 4294967295L) != 4294967295L) {
            writer.writeAttributeString("indexed", LongFormatter.formatUnsigned(indexed));
        }
        if ((rgb & 4294967295L) != 4294967295L) {
            writer.writeAttributeString("rgb",
                    LongConverter.format(rgb & 0xFFFFFFFFL & 0xFFFFFFFFL, "X8"));
        }
        if ((theme & 4294967295L) != 4294967295L) {
            writer.writeAttributeString("theme", LongFormatter.formatUnsigned(theme));
        }
        if (tint != 0) {
            writer.writeAttributeString("tint", LongFormatter.formatDouble(tint));
        }

        writer.writeEndElement();
    }
}
