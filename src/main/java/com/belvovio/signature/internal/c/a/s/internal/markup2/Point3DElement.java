/*
 * Holds three offsets, dx, dy and dz, read from attributes and written back. Parsed values are
 * divided by 12700 and written ones multiplied by it, so each stored number is the attribute's
 * value divided by 12700.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Point3DElement extends ElementBase {
    private double dx;
    private double dy;
    private double dz;

    private final static KeywordTable attrNames = new KeywordTable("dx", "dy", "dz");

    public Point3DElement(XmlReader reader) {
        // Values start as NaN, so an absent attribute stays distinguishable from zero.
        resetValues();
        readAttributes(reader, new AttributeHandler()
        {            @Override
        public boolean handle(String name, String value)
        {
            switch(attrNames.indexOf(name))
            {
                case 0:
                    // Example: dx="25400" parses to 25400 and is stored as 2.0.
                    dx = LongFormatter.parseDouble(value) / 12700.0;
                    return true;
                case 1:
                    dy = LongFormatter.parseDouble(value) / 12700.0;
                    return true;
                case 2:
                    dz = LongFormatter.parseDouble(value) / 12700.0;
                    return true;
                default:
                    return false;
            }
        }
        }

        );
        readContent(reader);
    }

    public Point3DElement() {
        resetValues();
    }

    private void resetValues() {
        // NaN marks a value as unset; both constructors call this before anything else.
        dx = Double.NaN;
        dy = Double.NaN;
        dz = Double.NaN;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Example: a dx of 2.0 becomes 25400.0, is rounded with MathUtil.roundToEven, converted to
        // a long and written as "25400". All three attributes are written with no NaN check, so an
        // unset value goes through the same conversion.
        writer.writeAttribute("dx", LongFormatter.formatLong(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(this.dx * 12700.0)), 14)));
        writer.writeAttribute("dy", LongFormatter.formatLong(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(this.dy * 12700.0)), 14)));
        writer.writeAttribute("dz", LongFormatter.formatLong(TypeHelper.castToLong(Double.valueOf(MathUtil.roundToEven(this.dz * 12700.0)), 14)));
        writer.writeEndElement();
    }

    public final double getDx() {
        return dx;
    }

    public final void setDx(double value) {
        dx = value;
    }

    public final double getDy() {
        return dy;
    }

    public final void setDy(double value) {
        dy = value;
    }

    public final double getDz() {
        return dz;
    }

    public final void setDz(double value) {
        dz = value;
    }

}
