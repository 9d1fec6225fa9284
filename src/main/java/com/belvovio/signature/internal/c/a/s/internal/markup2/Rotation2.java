/*
 * Holds one double value that is read from and written to the rad attribute, stored divided by
 * 12700. The reading constructor starts from NaN, replaces it when rad is present and then reads
 * the content. setRadians changes the value directly, and writeElement multiplies it back, rounds
 * it and formats it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class Rotation2 extends XmlElementBase {
    private double radians;

    private static final KeywordTable attributeNames = new KeywordTable(
        "rad"
    );

    public Rotation2(final XmlReader reader) {
        resetDefaults();

        readAttributes(reader,
            new AttributeHandler() {
                @Override
                public final boolean handle(String name, String value) {
                    switch (attributeNames.indexOf(name)) {
                        case 0:
                            {
                                // The attribute holds the value scaled by 12700.
                                Rotation2.this.radians = LongFormatter.parse(value) / 12700d;
                                // For example, rad="25400" gives 25400 / 12700 = 2.0.
                                return true;
                            }
                    }
                    return false;
                }
            }
        );

        readContent(reader);
    }

    public Rotation2() {
        resetDefaults();
    }

    private void resetDefaults() {
        // NaN stands for no value until rad is read or setRadians is called. writeElement writes
        // rad unconditionally, so this default also goes through the conversion.
        radians = Double.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The scaled value is rounded by MathUtil.roundToEven before formatting. A value that was
        // read therefore returns to the same integer: 2.0 * 12700 gives 25400 again.
        writer.writeAttributeString("rad", LongFormatter.formatNumber(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(radians * 12700d)), 14)));
        writer.writeEndElement();
    }

    public final double getRadians() {
        return this.radians;
    }

    /**
     * Values set here are written after scaling by 12700 and rounding, so any precision finer than
     * 1/12700 is lost on output.
     */
    public final void setRadians(double value) {
        this.radians = value;
    }
}
