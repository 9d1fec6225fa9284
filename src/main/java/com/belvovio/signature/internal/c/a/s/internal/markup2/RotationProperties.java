/*
 * Holds a rotation angle and a scaled flag from the ang and scaled attributes and writes them
 * back, omitting either one while it is still unset. The angle is stored as the raw integer
 * divided by 60000 and multiplied back by 60000 on write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RotationProperties extends ElementBase {
    private float angle;
    private byte scaled;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("ang", "scaled");

    public RotationProperties(final XmlReader reader) {
        this.resetValues();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (RotationProperties.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        RotationProperties.this.angle = LongFormatter.parseLong(value) / 60000.0f;
                        return true;
                    }
                    case 1: {
                        RotationProperties.this.scaled = ElementBase.parseByte(value);
                        return true;
                    }
                }
                return false;
            }
        });
        this.readContent(reader);
    }

    public RotationProperties() {
        this.resetValues();
    }

    /**
     * NaN and -1 mark the angle and the flag as absent, and these are exactly the values
     * writeElement tests.
     */
    private void resetValues() {
        this.angle = Float.NaN;
        this.scaled = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (!SingleUtils.isNaN(this.angle)) {
            // Example: an angle of 45.0 becomes 45.0 * 60000 = 2700000 before rounding and
            // formatting.
            writer.writeAttribute("ang", LongFormatter.formatNumber(TypeHelper.roundSignificant(Double.valueOf(MathUtil.roundToEven(this.angle * 60000.0f)), 14)));
        }
        if (this.scaled != -1) {
            // Any value other than 1 or -1 is written as 0.
            writer.writeAttribute("scaled", (this.scaled == 1) ? "1" : "0");
        }
        writer.writeEndElement();
    }

    public final float getAngle() {
        return this.angle;
    }

    public final void setAngle(float value) {
        this.angle = value;
    }

    public final byte getScaled() {
        return this.scaled;
    }

    /**
     * There is no range check: -1 drops the attribute from the output, 1 writes 1 and anything
     * else writes 0.
     */
    public final void setScaled(byte value) {
        this.scaled = value;
    }
}
