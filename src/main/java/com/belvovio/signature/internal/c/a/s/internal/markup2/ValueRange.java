/*
 * Describes a value range with a count and optional start, middle and end values. The reading
 * constructor sets count to its default of 2 and lets the count attribute override it. It then
 * builds min and max as ValueOptionElement, and mid as ValueFormatHolder, from children with those
 * names; a later child with the same name replaces an earlier one. writeXml omits count when it
 * equals 2 and writes min, mid and max in that order under the cx prefix. mid is written through
 * writeContent rather than writeXml.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Data Value Range
*/
public class ValueRange extends ElementBase
{
    /**
     Count
    */
    private int count;

    /**
     Start Range Value
    */
    private ValueOptionElement min;

    /**
     Mid Range Value
    */
    private ValueFormatHolder mid;

    /**
     End Range Value
    */
    private ValueOptionElement max;

    /**
     * Index 0 is used only for the count attribute and indexes 1 to 3 only for child elements. A
     * child named count, or an attribute named min, is therefore reported as unhandled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("count", "min", "mid", "max");

    /**
     Initializes a new instance of the ValueRange class.
     @param reader The reader.
    */
    public ValueRange(final XmlReader reader)
    {
        // The default is set first so that an element without a count attribute keeps 2.
        initDefaults();

        parseAttributes(reader, new ValueRange.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        // LongFormatter.toInt turns the attribute text into count. For example "3"
                        // gives 3, which is written back because it differs from 2.
                        count = LongFormatter.toInt(value);
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        parseChildren(reader, new ValueRange.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                // Children are matched by the reader's current local name, and each child
                // constructor reads from that same reader.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 1:
                    {
                        min = new ValueOptionElement(reader);
                        break;
                    }
                    case 2:
                    {
                        mid = new ValueFormatHolder(reader);
                        break;
                    }
                    case 3:
                    {
                        max = new ValueOptionElement(reader);
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }

                return true;
            }
        });
    }

    /**
     Initializes a new instance of the ValueRange class.
    */
    public ValueRange()
    {
        this.initDefaults();
    }

    private void initDefaults()
    {
        count = 2;
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // 2 is the default and is omitted. For example, count 2 writes no attribute, while count 3
        // writes count="3", so a default element is written back without adding the attribute.
        if (this.count != 2)
        {
            writer.writeAttribute("count", LongFormatter.format(this.count));
        }

        if (this.min != null)
        {
            min.writeXml("cx", writer, "min");
        }

        if (this.mid != null)
        {
            // mid is written with writeContent instead of writeXml, unlike min and max.
            mid.writeContent("cx", writer, "mid");
        }

        if (this.max != null)
        {
            max.writeXml("cx", writer, "max");
        }

        writer.writeEndElement();
    }
}
