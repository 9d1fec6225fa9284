/*
 * Reads a two-dimensional transform from six xml attributes, converting each from its integer xml
 * unit into percent, degrees or points, and writes the same attributes back in their xml units.
 * reset supplies the identity values of 100 percent scale, zero skew and zero translation.
 * writeXml leaves out every attribute still at that value. The writer's usePercent flag decides
 * whether scale is written as a percent string or in thousandths.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * 2D transform with scale, skew and translation attributes.
 * 
 * Scale is stored in percent, skew in degrees (60000ths in xml) and translation in points (12700 EMUs per point in
 * xml).
 */
public class Transform extends ElementBase
{
    /**
     * Percent of original size; 100 means unscaled.
     */
    private float scaleX;

    private float scaleY;

    private float skewX;

    private float skewY;

    /**
     * Stored as double, unlike the float scale and skew fields, and compared exactly with 0 when
     * writing.
     */
    private double translateX;

    private double translateY;

    private static final KeywordTable attributeNames = new KeywordTable("sx", "sy", "kx", "ky", "tx", "ty");

    /**
     * Transform object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public Transform(XmlReader reader)
    {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        // A trailing % marks a percent form that is used as is; otherwise the
                        // integer is in thousandths of a percent, so "75%" and "75000" both give
                        // 75. The value must be non-empty, since its last character is read first.
                        scaleX =
                            value.charAt(value.length() - 1) == '%'
                                ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0,
                                    value.length() - 1)) : LongFormatter.parseInt(value) / 1000F;
                        return true;
                    case 1:
                        scaleY =
                            value.charAt(value.length() - 1) == '%'
                                ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0,
                                    value.length() - 1)) : LongFormatter.parseInt(value) / 1000F;
                        return true;
                    case 2:
                        // Skew is in 60000ths of a degree, so "5400000" becomes 90.
                        skewX = LongFormatter.parseLong(value) / 60000F;
                        return true;
                    case 3:
                        skewY = LongFormatter.parseLong(value) / 60000F;
                        return true;
                    case 4:
                        // Translation divides by 12700, so "127000" becomes 10.
                        translateX = LongFormatter.parseDouble(value) / 12700d;
                        return true;
                    case 5:
                        translateY = LongFormatter.parseDouble(value) / 12700d;
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }

    /**
     * Default Transform object constructor.
     */
    public Transform()
    {
        reset();
    }

    private void reset()
    {
        // These identity values double as the defaults that writeXml skips.
        scaleX = 100F;
        scaleY = 100F;
        skewX = 0F;
        skewY = 0F;
        translateX = 0d;
        translateY = 0d;
    }

    /**
     * Writes object data to xml, using xml writer.
     * 
     * @param prefix
     *            namespace prefix.
     * @param writer
     *            XML writer, data writes to.
     * @param localName
     *            local name prefix.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Because the comparison with 100 is exact, any parsed scale that is not exactly 100 is
        // written.
        if (scaleX != 100F)
        {
            // With usePercent, 75 is written as "75%"; otherwise it is multiplied back to
            // thousandths, rounded with roundToEven and passed through roundToPrecision, giving
            // 75000.
            if (writer.usePercent)
            {
                writer.writeAttribute("sx", StringHelper.concat(new String[] { LongFormatter.formatFloat(scaleX), "%" }));
            }
            else
            {
                writer.writeAttribute("sx",
                    LongFormatter.formatDouble(TypeHelper.roundToPrecision(MathUtil.roundToEven(scaleX * 1000F), 14)));
            }
        }

        if (scaleY != 100F)
        {
            if (writer.usePercent)
            {
                writer.writeAttribute("sy", StringHelper.concat(new String[] { LongFormatter.formatFloat(scaleY), "%" }));
            }
            else
            {
                writer.writeAttribute("sy", LongFormatter.formatDouble(TypeHelper
                    .roundToPrecision(MathUtil.roundToEven(scaleY * 1000F), 14)));
            }
        }

        if (skewX != 0F)
        {
            // Degrees are scaled back to 60000ths, so 90 is written as 5400000.
            writer.writeAttribute("kx", LongFormatter.formatDouble(TypeHelper.roundToPrecision(MathUtil
                .roundToEven(skewX * 60000), 14)));
        }

        if (skewY != 0F)
        {
            writer.writeAttribute("ky", LongFormatter.formatDouble(TypeHelper.roundToPrecision(MathUtil
                .roundToEven(skewY * 60000), 14)));
        }

        if (translateX != 0d)
        {
            // Points are scaled by 12700, so 10 becomes 127000; translation uses
            // roundToPrecisionAlt rather than roundToPrecision.
            writer.writeAttribute("tx", LongFormatter.formatDouble(TypeHelper.roundToPrecisionAlt(MathUtil
                .roundToEven(translateX * 12700), 14)));
        }

        if (translateY != 0d)
        {
            writer.writeAttribute("ty", LongFormatter.formatDouble(TypeHelper.roundToPrecisionAlt(MathUtil
                .roundToEven(translateY * 12700), 14)));
        }

        writer.writeEndElement();
    }
}
