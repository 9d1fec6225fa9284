/*
 * Holds one rotation value taken from the rad attribute, dividing the parsed whole number by 12700
 * on read and multiplying back on write. For example, rad="25400" reads as 2.0, and 2.0 writes
 * back as 25400; a zero rotation writes no attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.Xml.XmlReader;

public class RotationElement extends ElementBase
{
    /**
     * Kept as the rad value divided by 12700; 0.0 is the default and means nothing to write.
     */
    private double rotation;

    private static final KeywordTable attributeNames = new KeywordTable("rad");

    public RotationElement(XmlReader reader)
    {
        initialize();
        readAttributes(reader, new AttributeHandler()
                     {
                         @Override
                         public boolean handle(String name, String value)
                         {
                             switch (attributeNames.indexOf(name))
                             {
                                 case 0: // rad
                                     // Example: rad="6350" gives 0.5.
                                     rotation = LongFormatter.parseLong(value) / 12700.0;
                                     return true;

                                 default:
                                     return false;
                             }
                         }
                     }
        );

        readValue(reader);
    }

    private void initialize()
    {
        rotation = 0.0;
    }

    public RotationElement()
    {
        initialize();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, (String) null);

        // Zero is left out, so an element read without rad is written without it.
        if (rotation != 0.0)
        {
            // The scaled product is rounded with MathUtil.roundToEven and converted before
            // formatting, so a rotation of 0.5 writes "6350".
            writer.writeAttribute("rad",
                    LongFormatter.format(
                            TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(rotation * 12700.0)), 14)));
        }

        writer.writeEndElement();
    }
}
