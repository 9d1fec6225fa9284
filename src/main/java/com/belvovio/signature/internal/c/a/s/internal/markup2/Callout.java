/*
 * Reads a callout element's fourteen attributes from an XmlReader into typed fields and writes
 * them back out as one element. Flag attributes go through BoolFormatMap, the angle through
 * TextRotationValues and v:ext through DocumentViewMode, while type, gap, drop, distance and
 * length stay raw strings. Both constructors call reset first, so any attribute missing from the
 * input keeps its default. writeXml emits an attribute only when its field differs from that
 * default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a callout element with its VML callout attributes.
 */
public class Callout extends ElementBase
{
    /**
     * Stored as a DocumentViewMode code; 0 means not set and suppresses the v:ext attribute on
     * write.
     */
    private int extension;

    private int on;

    private String type;

    private String gap;

    private int angle;

    private int dropAuto;

    private String drop;

    private String distance;

    /**
     * Defaults to the BoolFormatMap code for "f" rather than a literal 0, and writeXml compares it
     * with that code instead of with 0.
     */
    private int lengthSpecified;

    private String length;

    private int accentBar;

    private int textBorder;

    private int minusX;

    private int minusY;

    public static final int defaultLengthSpecified = BoolFormatMap.parse("f");

    /**
     * Positions in this table are the case labels in the constructor's switch, so reordering or
     * inserting names would route values to the wrong fields.
     */
    private static final KeywordTable attributeNames =
        new KeywordTable("v:ext", "on", "type", "gap", "angle", "dropauto", "drop", "distance", "lengthspecified",
            "length", "accentbar", "textborder", "minusx", "minusy");

    /**
     * Callout object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public Callout(XmlReader reader)
    {
        // Resetting before reading gives every attribute missing from the element its default
        // value.
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Known attributes return true after storing their value; any other name falls
                // through to false.
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        extension = DocumentViewMode.parseViewMode(value);
                        return true;
                    case 1:
                        on = BoolFormatMap.parse(value);
                        return true;
                    case 2:
                        type = value;
                        return true;
                    case 3:
                        gap = value;
                        return true;
                    case 4:
                        angle = TextRotationValues.parse(value);
                        return true;
                    case 5:
                        dropAuto = BoolFormatMap.parse(value);
                        return true;
                    case 6:
                        drop = value;
                        return true;
                    case 7:
                        distance = value;
                        return true;
                    case 8:
                        lengthSpecified = BoolFormatMap.parse(value);
                        return true;
                    case 9:
                        length = value;
                        return true;
                    case 10:
                        accentBar = BoolFormatMap.parse(value);
                        return true;
                    case 11:
                        textBorder = BoolFormatMap.parse(value);
                        return true;
                    case 12:
                        minusX = BoolFormatMap.parse(value);
                        return true;
                    case 13:
                        minusY = BoolFormatMap.parse(value);
                        return true;
                }
                return false;
            }
        });

        // Content is consumed only after all attributes have been taken from the reader.
        readContent(reader);
    }

    /**
     * Default Callout object constructor.
     */
    public Callout()
    {
        reset();
    }

    private void reset()
    {
        extension = 0;
        on = 0;
        angle = 0;
        dropAuto = 0;
        // String fields are not touched here; they start null, which writeXml treats as absent.
        lengthSpecified = defaultLengthSpecified;
        accentBar = 0;
        textBorder = 0;
        minusX = 0;
        minusY = 0;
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
        // Attributes are written in a fixed order that does not depend on the input order, and any
        // attribute equal to its default is dropped, so an explicit input value that parses to the
        // default is not reproduced.
        writer.writeStartElement(prefix, localName, null);

        if (extension != 0)
        {
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(extension));
        }

        if (on != 0)
        {
            writer.writeAttribute("on", BoolFormatMap.format(on));
        }

        if (type != null)
        {
            writer.writeAttribute("type", type);
        }

        if (gap != null)
        {
            writer.writeAttribute("gap", gap);
        }

        if (angle != 0)
        {
            writer.writeAttribute("angle", TextRotationValues.format(angle));
        }

        if (dropAuto != 0)
        {
            writer.writeAttribute("dropauto", BoolFormatMap.format(dropAuto));
        }

        if (drop != null)
        {
            writer.writeAttribute("drop", drop);
        }

        if (distance != null)
        {
            writer.writeAttribute("distance", distance);
        }

        // Written only when it differs from the parsed "f" default, which is the value reset
        // assigns.
        if (lengthSpecified != defaultLengthSpecified)
        {
            writer.writeAttribute("lengthspecified", BoolFormatMap.format(lengthSpecified));
        }

        if (length != null)
        {
            writer.writeAttribute("length", length);
        }

        if (accentBar != 0)
        {
            writer.writeAttribute("accentbar", BoolFormatMap.format(accentBar));
        }

        if (textBorder != 0)
        {
            writer.writeAttribute("textborder", BoolFormatMap.format(textBorder));
        }

        if (minusX != 0)
        {
            writer.writeAttribute("minusx", BoolFormatMap.format(minusX));
        }

        if (minusY != 0)
        {
            writer.writeAttribute("minusy", BoolFormatMap.format(minusY));
        }

        writer.writeEndElement();
    }
}
