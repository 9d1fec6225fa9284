/*
 * Holds one gradient stop with its offset, color and opacity. The reading constructor first sets
 * the opacity sentinel, then passes each attribute to a handler that matches it against NAMES by
 * position, and then reads the element content. writeTo writes the element back with the same
 * svg-prefixed attribute names. It always writes offset and writes the other two only when they
 * are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GradientStop extends ElementBase
{
    /**
     * Kept as the raw attribute text, with no parsing or validation.
     */
    private String offset;
    private String stopColor;
    /**
     * NaN means absent; writeTo skips stop-opacity in that case.
     */
    private double stopOpacity;
    private static final KeywordTable NAMES;

    public GradientStop(XmlReader xmlReader)
    {
        resetDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String attribute, String value)
            {
                // The index is the name's position in NAMES: 0 is offset, 1 is stop-color and 2 is
                // stop-opacity; any other result is reported as unhandled by returning false.
                switch (NAMES.indexOf(attribute))
                {
                    case 0:
                        offset = value;
                        return true;
                    case 1:
                        stopColor = value;
                        return true;
                    case 2:
                        stopOpacity = parseDouble(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public GradientStop()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        stopOpacity = Double.NaN;
    }

    @Override
    public void writeTo(String s, XmlWriter xmlWriter, String s2)
    {
        xmlWriter.writeStartElement(s, s2, null);
        // offset has no absence check, unlike stop-color and stop-opacity.
        xmlWriter.writeAttribute("svg:offset", offset);
        if (stopColor != null)
            xmlWriter.writeAttribute("svg:stop-color", stopColor);
        if (!DoubleUtils.isNaN(stopOpacity))
            xmlWriter.writeAttribute("svg:stop-opacity", LongFormatter.format(stopOpacity));
        xmlWriter.writeEndElement();
    }

    static
    {
        NAMES = new KeywordTable("svg:offset", "svg:stop-color", "svg:stop-opacity");
    }
}
