package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 3D shaped rotation
*/

public class Rotation3 extends ElementBase
{
    /**
     Radius
    */
    private double radius;

    /**
     Grow master Size
    */
    private boolean grow;

    private static final KeywordTable attributeNames = new KeywordTable("rad", "grow");

    /**
     Initializes a new instance of the Rotation3 class.
     @param reader The reader.
    */
    public Rotation3(XmlReader reader)
    {
        initDefaults();

        parseAttributes(reader, new Rotation3.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        // rad is given in EMUs, and one point is 12700 EMUs, so rad="25400" gives
                        // a radius of 2.0 points.
                        radius = LongFormatter.toLong(value) / 12700.0;
                        return true;
                    }
                    case 1:
                    {
                        grow = LongFormatter.toBoolean(value);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        skipContent(reader);
    }

    /**
     Initializes a new instance of the Rotation3 class.
    */
    public Rotation3()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        radius = 0.0;
        // grow defaults to true, so writeXml emits it only when it is false.
        grow = true;
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        if (this.radius != 0.0)
        {
            // Converts back to EMUs with round-half-to-even, so a radius of 2.0 gives 25400. A
            // zero radius is treated as the default and omitted.
            writer.writeAttribute("rad", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven(this.radius * 12700.0), 14)));
        }

        // Only false reaches this branch, so the attribute is always written as "0".
        if (this.grow != true)
        {
            writer.writeAttribute("grow", this.grow ? "1" : "0");
        }

        writer.writeEndElement();
    }

    /**
     * Gets or sets the radius.
     * @return Double radius.
     */
    public final double getRadius()
    {
        return this.radius;
    }
    /**
     * The value is in points, the unit the parsing constructor produces.
     */
    public final void setRadius(double value)
    {
        this.radius = value;
    }

    /**
     * Gets or sets a value indicating whether the shape is grown.
     * @return Boolean value that indicates whether the shape is grown.
     */
    public final boolean isGrow()
    {
        return this.grow;
    }
    public final void setGrow(boolean value)
    {
        this.grow = value;
    }
}
