/*
 * Models a size element with cx and cy attributes and an optional type, converting the raw integer
 * attribute values to doubles on read and back on write. Both constructors start from
 * initDefaults, which sets NaN sizes and the custom type. The reader constructor then overwrites
 * whichever attributes appear and consumes the content. writeTo always writes cx and cy, and
 * writes type only when it differs from CUSTOM_TYPE.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.common.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a size element with cx, cy and type attributes.
 */
public class ExtentSize extends ElementBase {
    /**
     * Gets width
     */
    public final double getCx() {
        return cx;
    }

    /**
     * Sets width
     */
    public final void setCx(double value) {
        cx = value;
    }

    private double cx;

    /**
     * Gets height
     */
    public final double getCy() {
        return cy;
    }

    /**
     * Sets height
     */
    public final void setCy(double value) {
        cy = value;
    }

    private double cy;

    /**
     * Gets slide size type
     * @return int
     */
    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    private int type;

    public ExtentSize(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0:
                        // The raw value is divided by 12700, so cx="9144000" is stored as 720.0.
                        // writeTo multiplies by the same factor to restore it.
                        ExtentSize.this.cx = LongFormatter.parseInt64(value) / 12700.0;
                        return true;
                    case 1:
                        ExtentSize.this.cy = LongFormatter.parseInt64(value) / 12700.0;
                        return true;
                    case 2:
                        ExtentSize.this.type = TypeNames.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public ExtentSize() {
        initDefaults();
    }

    private void initDefaults() {
        cx = Double.NaN;
        cy = Double.NaN;
        // Custom is the default, and writeTo treats it as the signal to leave the type attribute
        // out.
        type = CUSTOM_TYPE;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Reverses the read scaling: 720.0 * 12700 = 9144000, passed through MathUtils.roundToEven
        // and then formatted, so a whole value read from the file writes back unchanged.
        writer.writeAttribute("cx", LongFormatter.format(Operators.formatDouble(Double.valueOf(MathUtils.roundToEven(cx * 12700.0)), 14)));
        writer.writeAttribute("cy", LongFormatter.format(Operators.formatDouble(Double.valueOf(MathUtils.roundToEven(cy * 12700.0)), 14)));

        if (type != CUSTOM_TYPE) {
            writer.writeAttribute("type", TypeNames.format(type));
        }

        writer.writeEndElement();
    }

    /**
     * Resolved once from the name "custom" through TypeNames, and used both as the default and as
     * the marker for omitting type.
     */
    public static final int CUSTOM_TYPE = TypeNames.parse("custom");

    private static final KeywordTable childNames = new KeywordTable("cx", "cy", "type");
}
