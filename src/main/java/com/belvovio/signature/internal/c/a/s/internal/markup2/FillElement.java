/*
 * Carries the attributes of a fill element. The reading constructor stores each recognised
 * attribute by its index in KEYWORDS, and writeTo emits the ones that are set in a fixed order,
 * whatever order they were read in. Three settings are int codes produced by BooleanValues2 and
 * ShadowType, with 0 meaning not given. The rest are strings kept exactly as read, with null
 * meaning not given. Unrecognised attributes are returned as not handled, and readContent then
 * processes the element's content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * VML Fill.
 */
public class FillElement extends XmlElementBase {
    private String id;
    /**
     * The int fields on, type and obscured use 0 as the unset value; writeTo skips any of them
     * that is still 0.
     */
    private int on;
    private int type;
    private int obscured;
    /**
     * String attributes are stored without parsing, so writeTo reproduces them exactly as they
     * were read.
     */
    private String color;
    private String opacity;
    private String offset;
    private String color2;
    private String offset2;
    private String origin;
    private String matrix;

    public FillElement(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The case numbers are positions in KEYWORDS, so the table order and these cases
                // must change together.
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        id = value;
                        return true;

                    case 1:
                        on = BooleanValues2.parseBoolean(value);
                        return true;

                    // type is parsed through ShadowType.fromName and written back through
                    // ShadowType.toName, so both directions share one mapping.
                    case 2:
                        type = ShadowType.fromName(value);
                        return true;

                    case 3:
                        obscured = BooleanValues2.parseBoolean(value);
                        return true;

                    case 4:
                        color = value;
                        return true;

                    case 5:
                        opacity = value;
                        return true;

                    case 6:
                        offset = value;
                        return true;

                    case 7:
                        color2 = value;
                        return true;

                    case 8:
                        offset2 = value;
                        return true;

                    case 9:
                        origin = value;
                        return true;

                    case 10:
                        matrix = value;
                        return true;

                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public FillElement() {
        initDefaults();
    }

    /**
     * on, type and obscured are set to 0 here; the string fields keep the Java default of null.
     */
    private void initDefaults() {
        this.on = 0;
        this.type = 0;
        this.obscured = 0;
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);

        if (id != null) {
            writer.writeAttribute("id", id);
        }

        // Example: after reading only color="red", on, type and obscured are 0 and every other
        // string is null, so the output holds the color attribute alone.
        if (on != 0) {
            writer.writeAttribute("on", BooleanValues2.formatBoolean(on));
        }

        if (type != 0) {
            writer.writeAttribute("type", ShadowType.toName(type));
        }

        if (obscured != 0) {
            writer.writeAttribute("obscured", BooleanValues2.formatBoolean(obscured));
        }

        if (color != null) {
            writer.writeAttribute("color", color);
        }

        if (opacity != null) {
            writer.writeAttribute("opacity", opacity);
        }

        if (offset != null) {
            writer.writeAttribute("offset", offset);
        }

        if (color2 != null) {
            writer.writeAttribute("color2", color2);
        }

        if (offset2 != null) {
            writer.writeAttribute("offset2", offset2);
        }

        if (origin != null) {
            writer.writeAttribute("origin", origin);
        }

        if (matrix != null) {
            writer.writeAttribute("matrix", matrix);
        }

        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "id",
            "on",
            "type",
            "obscured",
            "color",
            "opacity",
            "offset",
            "color2",
            "offset2",
            "origin",
            "matrix");
}
