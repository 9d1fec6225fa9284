/*
 * Stores a 3D position as three doubles. The reader constructor divides each of the x, y and z
 * attributes by 12700, and writeTo multiplies by 12700 again, rounds, formats and writes all three
 * attributes. The getters and setters work in the divided unit. Coordinates that were never set
 * hold NaN.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents a position given by x, y and z coordinates.
 * Attribute values are divided by 12700 when read and multiplied by 12700 when written.
 */
public class OdfPosition3D extends ElementBase {
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    /**
     * The key order x, y, z gives indices 0, 1 and 2, which the switch maps to the X, Y and Z
     * offsets.
     */
    private final static KeywordTable axisKeys = new KeywordTable("x", "y", "z");
    /**
     * Initializes a new instance of the OdfPosition3D class.
     */
    public OdfPosition3D(final XmlReader reader) {
        // Defaults are set first, so any axis missing from the element keeps NaN rather than zero.
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(axisKeys.indexOf(name))
                {
                    case 0:
                        // For example, x="25400" yields an offsetX of 2.0, and x="6350" yields
                        // 0.5.
                        offsetX = XmlConvert.toDouble(value) / 12700.0;
                        return true;
                    case 1:
                        offsetY = XmlConvert.toDouble(value) / 12700.0;
                        return true;
                    case 2:
                        offsetZ = XmlConvert.toDouble(value) / 12700.0;
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    /**
     * Initializes a new instance of the OdfPosition3D class.
     */
    public OdfPosition3D() {
        resetDefaults();
    }

    private void resetDefaults() {
        // NaN marks an unset coordinate. writeTo has no NaN check, so unset coordinates are still
        // passed through the multiply and the formatting.
        offsetX = Double.NaN;
        offsetY = Double.NaN;
        offsetZ = Double.NaN;
    }

    /**
     * Specifies the X-coordinate of the position.
     */
    public final double getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(double value) {
        offsetX = value;
    }

    /**
     * Specifies the Y-coordinate of the position.
     */
    public final double getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(double value) {
        this.offsetY = value;
    }

    /**
     * Specifies the Z-coordinate of the position.
     */
    public final double getOffsetZ() {
        return offsetZ;
    }

    public final void setOffsetZ(double value) {
        this.offsetZ = value;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The stored value is scaled back before rounding. For example, an offsetX of 2.5 becomes
        // 31750.0, which is already whole, so the attribute written is 31750. All three attributes
        // are always written, whatever their values.
        writer.writeAttribute("x", XmlConvert.toString(TypeHelper.formatNumber(MathUtil.roundToEven(offsetX * 12700.0), 14)));
        writer.writeAttribute("y", XmlConvert.toString(TypeHelper.formatNumber(MathUtil.roundToEven(offsetY * 12700.0), 14)));
        writer.writeAttribute("z", XmlConvert.toString(TypeHelper.formatNumber(MathUtil.roundToEven(offsetZ * 12700.0), 14)));
        writer.writeEndElement();
    }
}
