/*
 * Describes an object placed on a presentation page: its kind, held as an integer code from
 * PresentationClassTable, plus position and size strings. Both constructors reset the code to 0.
 * The reading constructor then fills fields from matching attributes and skips the content.
 * writeElement writes all five attributes back. Coordinates and sizes are kept as raw strings, so
 * units and formatting pass through exactly as read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Presentation Object.
 * <p>
 * This element specifies the type of the object that is shown on the presentation page.
 */
public class PresentationObject extends ElementBase {
    /**
     * Presentation Object Name Case
     */
    private int objectType;

    /**
     * X Coordinate (left position)
     */
    private String offsetX;

    /**
     * Y Coordinate (top position)
     */
    private String offsetY;

    /**
     * Drawing Object Width
     */
    private String width;

    /**
     * Drawing Object Height
     */
    private String height;
    /**
     * The slot order must match the case labels in the constructor: 0 is the object kind, 1 and 2
     * are x and y, and 3 and 4 are width and height.
     */
    private static final KeywordTable attributeNames = new KeywordTable("presentation:object", "svg:x", "svg:y",
            "svg:width", "svg:height");

    public PresentationObject(XmlReader reader) {
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        // The attribute text becomes an integer code through
                        // PresentationClassTable, and nameOf turns the code back into text when
                        // writing.
                        objectType = PresentationClassTable.parse(value);
                        return true;
                    }
                    case 1: {
                        offsetX = value;
                        return true;
                    }
                    case 2: {
                        offsetY = value;
                        return true;
                    }
                    case 3: {
                        width = value;
                        return true;
                    }
                    case 4: {
                        height = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        skipContent(reader);
    }

    public PresentationObject() {
        resetFields();
    }

    /**
     * Only the object code gets an explicit default; the four strings stay null until an attribute
     * sets them.
     */
    private void resetFields() {
        objectType = 0;
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // All five attributes are written on every call, with no check for values that were never
        // set.
        xmlWriter.writeAttribute("presentation:object", PresentationClassTable.nameOf(objectType));
        xmlWriter.writeAttribute("svg:x", offsetX);
        xmlWriter.writeAttribute("svg:y", offsetY);
        xmlWriter.writeAttribute("svg:width", width);
        xmlWriter.writeAttribute("svg:height", height);
        xmlWriter.writeEndElement();
    }
}
