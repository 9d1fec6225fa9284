/*
 * Holds the four edges of a rectangle, read from and written to the l, t, r and b attributes.
 * Parsing divides each EMU value by 12700 into the point fields. writeXml multiplies back, then
 * passes the result through MathUtil.roundToEven and TypeHelper.toPrecision with 14 before
 * formatting.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapeBounds extends XmlElementBase {
    // Kept in points; the attributes are written in EMUs (12700 per point)
    private double left;
    private double top;
    private double right;
    private double bottom;

    public ShapeBounds(XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // For example, l="25400" gives 25400 / 12700 = 2.0 points, and writing 2.0
                        // multiplies back to 25400.
                        left = LongFormatter.parseDouble(value) / 12700.0D;
                        return true;
                    case 1:
                        top = LongFormatter.parseDouble(value) / 12700.0D;
                        return true;
                    case 2:
                        right = LongFormatter.parseDouble(value) / 12700.0D;
                        return true;
                    case 3:
                        bottom = LongFormatter.parseDouble(value) / 12700.0D;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // No child handler is given; the reader goes to parseRemaining once attributes are read.
        parseRemaining(reader);
    }

    public ShapeBounds() {
        initDefaults();
    }

    /**
     * NaN marks an edge that was never given a value. It is not tested anywhere here, so writeXml
     * still writes all four attributes.
     */
    private void initDefaults() {
        left = Double.NaN;
        top = Double.NaN;
        right = Double.NaN;
        bottom = Double.NaN;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Each edge is converted the same way and written unconditionally, in the order l, t, r,
        // b.
        writer.writeAttribute("l", LongFormatter
                .formatDouble(TypeHelper.toPrecision(Double.valueOf(MathUtil.roundToEven(left * 12700.0D)), 14)));
        writer.writeAttribute("t", LongFormatter
                .formatDouble(TypeHelper.toPrecision(Double.valueOf(MathUtil.roundToEven(top * 12700.0D)), 14)));
        writer.writeAttribute("r", LongFormatter
                .formatDouble(TypeHelper.toPrecision(Double.valueOf(MathUtil.roundToEven(right * 12700.0D)), 14)));
        writer.writeAttribute("b", LongFormatter
                .formatDouble(TypeHelper.toPrecision(Double.valueOf(MathUtil.roundToEven(bottom * 12700.0D)), 14)));
        writer.writeEndElement();
    }

    /**
     * The index order l, t, r, b matches the four switch cases and fields.
     */
    private static final KeywordTable attributeNames = new KeywordTable("l", "t", "r", "b");
}
