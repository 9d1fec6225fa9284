package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p/>
 * <p/>
 * Class to hold dash style attributes
 */
public class DashStyle extends XmlElementBase {
    /**
     * strokedash name
     */
    private String name;
    /**
     * Dash style display name
     */
    private String displayName;
    /**
     * Dash style type
     */
    private int style;
    /**
     * dash style 1
     */
    private int dots1;
    /**
     * dash style 1 length
     */
    private String dots1Length;
    /**
     * dash style 2
     */
    private int dots2;
    /**
     * dash style 2 length
     */
    private String dots2Length;
    /**
     * dash style distance
     */
    private String distance;

    /**
     * initializes the object with reader
     *
     * @param reader the input reader
     */
    public DashStyle(XmlReader reader) {
        // Defaults go first, so any attribute that is not read keeps 0 for the numbers or null for
        // the strings.
        initDefaults();
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // DashStyle.this is required here because the handler's parameters "name"
                        // and "value" shadow the fields.
                        DashStyle.this.name = value;
                        return true;
                    case 1:
                        DashStyle.this.displayName = value;
                        return true;
                    case 2:
                        // Style is held as the number from ShapeTypeMapper2 and turned back into a
                        // name with getShapeTypeName when written.
                        DashStyle.this.style = ShapeTypeMapper2.getShapeTypeValue(value);
                        return true;
                    case 3:
                        DashStyle.this.dots1 = LongFormatter.parseInt(value);
                        return true;
                    case 4:
                        // Lengths and distance are kept as the raw attribute text and written back
                        // unchanged.
                        DashStyle.this.dots1Length = value;
                        return true;
                    case 5:
                        DashStyle.this.dots2 = LongFormatter.parseInt(value);
                        return true;
                    case 6:
                        DashStyle.this.dots2Length = value;
                        return true;
                    case 7:
                        DashStyle.this.distance = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        read(reader);
    }

    /* initialize the defaults */
    public DashStyle() {
        initDefaults();
    }

    /**
     * Zero stands for "absent" for dots1 and dots2. Because writeTo skips zero, an explicit "0" in
     * the input is dropped on output.
     */
    private void initDefaults() {
        style = 0;
        dots1 = 0;
        dots2 = 0;
    }

    /* map of attribute names of the dash style element */

    private static final KeywordTable attributeNames = new KeywordTable("draw:name",
            "draw:display-name",
            "draw:style",
            "draw:dots1",
            "draw:dots1-length",
            "draw:dots2",
            "draw:dots2-length",
            "draw:distance");

    /**
     * Write dash style information to given XMLWriter
     *
     * @param prefix     XML namespace prefix
     * @param xmlWriter  the input object
     * @param dashStyles Name of the dash styles that is called from caller
     */
    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String dashStyles) {
        xmlWriter.writeStart(prefix, dashStyles, null);
        // draw:name and draw:style are always written. Every other attribute depends on being
        // non-null or non-zero.
        xmlWriter.writeAttribute("draw:name", name);

        // Null means the attribute was never set. An empty string is still written.
        if (displayName != null) {
            xmlWriter.writeAttribute("draw:display-name", displayName);
        }

        xmlWriter.writeAttribute("draw:style", ShapeTypeMapper2.getShapeTypeName(style));

        if (dots1 != 0) {
            xmlWriter.writeAttribute("draw:dots1", LongFormatter.format(dots1));
        }

        if (dots1Length != null) {
            xmlWriter.writeAttribute("draw:dots1-length", dots1Length);
        }

        if (dots2 != 0) {
            xmlWriter.writeAttribute("draw:dots2", LongFormatter.format(dots2));

        }

        if (dots2Length != null) {
            xmlWriter.writeAttribute("draw:dots2-length", dots2Length);
        }

        if (distance != null) {
            xmlWriter.writeAttribute("draw:distance", distance);
        }

        xmlWriter.writeEnd();
    }

    /**
     * Gets the strokedash name
     *
     * @return String type
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the strokedash name
     *
     * @param value String type
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Sets the dash style type
     *
     * @param value Integer type
     */
    public final void setStyle(int value) {
        style = value;
    }

    /**
     * Gets the dash style 1
     *
     * @return Integer type
     */
    public final int getDots1() {
        return dots1;
    }

    /**
     * Sets the dash style 1
     *
     * @param value Integer type
     */
    public final void setDots1(int value) {
        dots1 = value;
    }

    /**
     * Gets the dash style 1 length
     *
     * @return String type
     */
    public final String getDots1Length() {
        return dots1Length;
    }

    /**
     * Sets the dash style 1 length
     *
     * @param value String type
     */
    public final void setDots1Length(String value) {
        dots1Length = value;
    }

    /**
     * Gets the dash style 2
     *
     * @return Integer type
     */
    public final int getDots2() {
        return dots2;
    }

    /**
     * Sets the dash style 2
     *
     * @param value Integer type
     */
    public final void setDots2(int value) {
        dots2 = value;
    }

    /**
     * Gets the dash style 2 length
     *
     * @return String type
     */
    public final String getDots2Length() {
        return dots2Length;
    }

    /**
     * Sets the dash style 2 length
     *
     * @param value String type
     */
    public final void setDots2Length(String value) {
        dots2Length = value;
    }

    /**
     * Gets the dash style distance
     *
     * @return String type
     */
    public final String getDistance() {
        return distance;
    }

    /**
     * Sets the dash style distance
     *
     * @param value String type
     */
    public final void setDistance(String value) {
        distance = value;
    }
}
