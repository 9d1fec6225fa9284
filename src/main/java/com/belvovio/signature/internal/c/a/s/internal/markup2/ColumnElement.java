/*
 * Parses a column-range element into a min/max range, a width, a style index, an outline level and
 * several boolean flags, and writes it back. reset() sets every optional field to the value that
 * writeTo treats as absent. As a result, attributes missing from the input are also left out of
 * the output, while min and max are always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

public class ColumnElement extends ElementBase {
    /**
     * min and max are not touched by reset(), so they keep Java's default of 0 when the attributes
     * are missing, and writeTo still writes them as "0".
     */
    private long min;
    private long max;
    private double width;
    private long style;
    private boolean hidden;
    private boolean bestFit;
    private boolean customWidth;
    private boolean phonetic;
    private byte outlineLevel;
    private boolean collapsed;
    private static final KeywordTable attributeNames = new KeywordTable("min", "max", "width", "style", "hidden", "bestFit", "customWidth", "phonetic", "outlineLevel", "collapsed");

    /**
     * reset() runs before the attributes are read, so each attribute the handler assigns overrides
     * its default.
     */
    public ColumnElement(XmlReader reader) {
       reset();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch ((attributeNames.indexOf(attributeName))) {
                    case 0:
                        min = ElementBase.parseLong(value);
                        return true;

                    case 1:
                        max = ElementBase.parseLong(value);
                        return true;

                    case 2:
                        width = ElementBase.parseDouble(value);
                        return true;

                    case 3:
                        style = ElementBase.parseLong(value);
                        return true;

                    case 4:
                        hidden = LongFormatter.parseBoolean(value);
                        return true;

                    case 5:
                        bestFit = LongFormatter.parseBoolean(value);
                        return true;

                    case 6:
                        customWidth = LongFormatter.parseBoolean(value);
                        return true;

                    case 7:
                        phonetic = LongFormatter.parseBoolean(value);
                        return true;

                    case 8:
                        outlineLevel = LongFormatter.parseByte(value);
                        return true;

                    case 9:
                        collapsed = LongFormatter.parseBoolean(value);
                        return true;

                }
                // Returning false reports the attribute as not handled by this element.
                return false;
            }
        });

        readContent(reader);
    }
    public ColumnElement()
    {
        reset();
    }

    private void reset() {
        // NaN marks a width that was never given. The isNaN test in writeTo relies on this because
        // NaN never compares equal.
        this.width = Double.NaN;
        this.style = 0L;
        this.hidden = false;
        this.bestFit = false;
        this.customWidth = false;
        this.phonetic = false;
        this.outlineLevel = (byte)0;
        this.collapsed = false;
    }
    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);

        // min and max are written with no presence check.
        writer.writeAttribute("min", LongFormatter.formatLong(this.min));

        writer.writeAttribute("max", LongFormatter.formatLong(this.max));

        if (!DoubleUtils.isNaN(this.width))
            writer.writeAttribute("width", LongFormatter.formatNumber(this.width));

        // Only the low 32 bits of style are tested. Any non-zero style that fits in 32 bits, such
        // as 3, is written, and 0 is left out.
        if ((this.style & 0xFFFFFFFFL) != 0L)
            writer.writeAttribute("style", LongFormatter.formatLong(this.style));

        // The ternary can only give "1" here, because the branch runs only when the flag is true.
        // The same holds for the other boolean flags below.
        if (this.hidden)
            writer.writeAttribute("hidden", (this.hidden) ? "1" : "0");

        if (this.bestFit)
            writer.writeAttribute("bestFit", (this.bestFit) ? "1" : "0");

        if (this.customWidth)
            writer.writeAttribute("customWidth", (this.customWidth) ? "1" : "0");

        if (this.phonetic)
            writer.writeAttribute("phonetic", (this.phonetic) ? "1" : "0");

        // Masking with 0xFF turns the signed byte into 0–255, so the test is true for every
        // non-zero level.
        if ((this.outlineLevel & 0xFF) != 0)
            writer.writeAttribute("outlineLevel", LongFormatter.formatLong(this.outlineLevel));

        if (this.collapsed)
            writer.writeAttribute("collapsed", (this.collapsed) ? "1" : "0");

        writer.writeEndElement();
    }

    public final long getMin() {
        return min;
    }

    public final long getMax() {
        return max;
    }

    public final boolean getHidden() {
        return hidden;
    }
}
