/*
 * Stores an x and a y attribute as raw strings, read from an XmlReader and written back unchanged,
 * with a getter and a setter for each. No number parsing or validation is done, so the text keeps
 * whatever form it had in the source.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PointCoordinates extends XmlElementBase {
    private String xValue;
    private String yValue;

    private static final KeywordTable attributeNames = new KeywordTable("x", "y");

    public PointCoordinates(XmlReader xmlReader)
    {
        // No defaults are set before reading, so an attribute missing from the source leaves its
        // field null.
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        xValue = value;
                        return true;
                    case 1:
                        yValue = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public PointCoordinates() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Neither attribute has a default or a rule for leaving it out, so both are written on
        // every call.
        writer.writeAttribute("x", xValue);
        writer.writeAttribute("y", yValue);
        writer.writeEndElement();
    }

    public final String getXValue() {
        return xValue;
    }

    public final void setXValue(String value) {
        xValue = value;
    }

    public final String getYValue() {
        return yValue;
    }

    public final void setYValue(String value) {
        yValue = value;
    }
}
