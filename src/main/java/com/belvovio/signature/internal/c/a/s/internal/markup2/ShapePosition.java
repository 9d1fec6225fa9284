/*
 * Holds a pos value and an algn alignment code, read from attributes and written back, with
 * getters and setters. pos is stored divided by 12700 and multiplied back on output. NaN for pos
 * and 0 for algn are the defaults, and each means that attribute is left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapePosition extends XmlElementBase {
    private double position;
    private int alignment;

    private static final KeywordTable attributeNames = new KeywordTable("pos", "algn");

    public ShapePosition(XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        // Scales the value down on read; for example, pos="25400" is stored as
                        // 2.0, and writeTo multiplies by the same factor to give 25400 again.
                        position = LongFormatter.parseDouble(value) / 12700.0;
                        return true;
                    case 1:
                        alignment = AlignmentType.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public ShapePosition() {
        setDefaults();
    }

    private void setDefaults() {
        // NaN marks an absent pos, so a stored 0.0 is still a position and is written.
        position = Double.NaN;
        alignment = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (!DoubleUtils.isNaN(position)) {
            // The scaled value goes through roundToEven before formatting, so a position set
            // through setPosition that does not scale evenly is adjusted on output.
            double posEmu = MathUtil.roundToEven(position * 12700.0);
            writer.writeAttribute("pos", LongFormatter.format(TypeHelper.formatDouble(posEmu, 14)));
        }
        if (alignment != 0)
            writer.writeAttribute("algn", AlignmentType.format(alignment));
        writer.writeEndElement();
    }

    public final double getPosition() {
        return position;
    }

    public final void setPosition(double value) {
        position = value;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setAlignment(int value) {
        alignment = value;
    }
}
