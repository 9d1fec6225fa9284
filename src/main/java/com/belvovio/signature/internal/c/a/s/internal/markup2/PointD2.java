package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// A point whose x and y coordinates are read from child elements.
public class PointD2 extends ElementBase
{
    /**
     * NaN marks a coordinate that has not been set, and both constructors start from it.
     */
    private double x;
    private double y;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("x", "y");

    /// <summary>
    /// Initializes a new instance of the <see cref="PointD2"/> class.
    /// </summary>
    /// <param name="reader">The reader.</param>
    public PointD2(XmlReader reader)
    {
        initCoordinates();
        // A coordinate absent from the input stays NaN.
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader r) {
                // x and y are child elements, not attributes. advance moves to their text content
                // so that getValue returns the number.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 0:
                        reader.advance();
                        PointD2.this.x = ElementBase.parseDouble(reader.getValue());
                        break;
                    case 1:
                        reader.advance();
                        PointD2.this.y = ElementBase.parseDouble(reader.getValue());
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public PointD2() {
        initCoordinates();
    }

    private void initCoordinates() {
        this.x = Double.NaN;
        this.y = Double.NaN;
    }

    /// <summary>
    /// Writes the element with its x and y values.
    /// </summary>
    /// <param name="prefix">The prefix.</param>
    /// <param name="writer">The writer.</param>
    /// <param name="localName">The local name.</param>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Both coordinates are always written as cdr-prefixed child elements, so an unset one
        // reaches LongFormatter as NaN.
        this.writeValueElement("cdr", writer, "x", LongFormatter.format(this.x), false);
        this.writeValueElement("cdr", writer, "y", LongFormatter.format(this.y), false);
        writer.writeEndElement();
    }

    /// <summary>
    /// Gets or sets the x.
    /// </summary>
    /// <value>The x.</value>
    public final double getX()
    {
        return this.x;
    }

    /**
     * Any double is accepted, including NaN to mark the value unset again.
     */
    public final void setX(double value)
    {
        this.x = value;
    }

    /// <summary>
    /// Gets or sets the y.
    /// </summary>
    /// <value>The y.</value>
    public final double getY()
    {
        return this.y;
    }

    public final void setY(double value)
    {
        this.y = value;
    }
}
