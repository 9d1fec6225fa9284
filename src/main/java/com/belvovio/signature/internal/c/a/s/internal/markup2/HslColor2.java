/*
 * Reads and writes an HSL color element whose hue, sat and lum attributes are kept as floats in
 * plain units: degrees for hue and percent for saturation and luminance. The reading constructor
 * converts from the scaled attribute form, and writeTo converts back, using the writer's
 * percentFormat flag to choose between scaled integers and a percent string; zero components are
 * left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HslColor2 extends XmlElementBase {
    private float hue;
    private float saturation;
    private float luminance;

    public HslColor2(XmlReader reader) {
        resetValues();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // Hue arrives in 60000ths of a degree, so "5400000" becomes 90.
                        hue = (float)LongFormatter.toInt64(value) / 60000;
                        return true;
                    case 1:
                        // A trailing % means the number is already a percent, so "50%" gives 50;
                        // otherwise the value is in thousandths of a percent, so "50000" also
                        // gives 50.
                        saturation = (value.charAt(value.length() - 1) == '%')
                                ? (float)LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : (float)LongFormatter.toInt32(value) / 1000;
                        return true;
                    case 2:
                        luminance = (value.charAt(value.length() - 1) == '%')
                                ? (float)LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : (float)LongFormatter.toInt32(value) / 1000;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Any child content is skipped, so only the three attributes are kept.
        skipContent(reader);
    }

    public HslColor2() {
        resetValues();
    }

    private void resetValues() {
        hue = 0;
        saturation = 0;
        luminance = 0;
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Zero is the default from resetValues and is not written; hue 90 is scaled back to
        // 5400000 and rounded with MathUtil.roundToEven.
        if (this.hue != 0) {
            writer.writeAttribute("hue",
                    LongFormatter.format(TypeHelper.changeType(Double.valueOf(MathUtil.roundToEven(hue * 60000)), 14)));
        }
        if (saturation != 0) {
            // percentFormat picks the output form: saturation 50 writes "50%" when it is set,
            // otherwise "50000".
            if (writer.percentFormat) {
                writer.writeAttribute("sat",
                        StringHelper.concat(new String[]{LongFormatter.format(saturation), "%"}));
            } else {
                writer.writeAttribute("sat",
                        LongFormatter.format(TypeHelper.changeType(Double.valueOf(MathUtil.roundToEven(saturation * 1000)), 14)));
            }

        }
        // Luminance follows the same two output forms as saturation.
        if (luminance != 0) {
            if (writer.percentFormat) {
                writer.writeAttribute("lum",
                        StringHelper.concat(new String[]{LongFormatter.format(luminance), "%"}));
            } else {
                writer.writeAttribute("lum",
                        LongFormatter.format(TypeHelper.changeType(Double.valueOf(MathUtil.roundToEven(luminance * 1000)), 14)));
            }

        }
        writer.writeEndElement();
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("hue", "sat", "lum");




    public final float getHue() {
        return hue;
    }

    /**
     * No range check: the stored degrees are only scaled by 60000 when written.
     */
    public final void setHue(float value) {
        hue = value;
    }

    public final float getSaturation() {
        return saturation;
    }

    public final void setSaturation(float value) {
        saturation = value;
    }

    public final float getLuminance() {
        return luminance;
    }

    public final void setLuminance(float value) {
        luminance = value;
    }

}
