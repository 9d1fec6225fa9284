/*
 * Holds ten drawing attributes of one element, nine kept as raw strings and draw:z-index as a
 * long. The reader constructor maps each attribute name through KEYWORDS to its field and then
 * hands the reader to readContent. writeTo writes the attributes back in table order: svg:viewBox
 * and svg:d every time, and every other attribute only when it was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawingAttributes extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("svg:viewBox", "svg:d", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "dr3d:transform");
    private String viewBox;
    private String d;
    /**
     * 4294967295, with all 32 low bits set, marks an unset z-index; initFields puts it there and
     * writeTo tests for it.
     */
    private long zIndex;
    private String id;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;

    public DrawingAttributes(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0: {
                        viewBox = value;
                        return true;
                    }

                    case 1: {
                        d = value;
                        return true;
                    }

                    case 2: {
                        // Parsed with the base class's parseLong. A parsed value of 4294967295
                        // cannot be told apart from unset and is not written back.
                        zIndex = parseLong(value);
                        return true;
                    }

                    case 3: {
                        id = value;
                        return true;
                    }

                    case 4: {
                        layer = value;
                        return true;
                    }

                    case 5: {
                        styleName = value;
                        return true;
                    }

                    case 6: {
                        classNames = value;
                        return true;
                    }

                    case 7: {
                        presentationStyleName = value;
                        return true;
                    }

                    case 8: {
                        presentationClassNames = value;
                        return true;
                    }

                    case 9: {
                        transform = value;
                        return true;
                    }

                    // Names outside KEYWORDS return false and leave every field unchanged.
                    default:
                        return false;
                }
            }
        });
        // Attributes are read first, while the reader is still on the element itself; readContent
        // runs after them.
        readContent(reader);
    }

    /**
     * Leaves every string null, so only the two unconditional attributes reach writeAttribute.
     */
    public DrawingAttributes() {
        initFields();
    }

    private void initFields() {
        zIndex = 4294967295L;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // viewBox and d are passed to writeAttribute even when null, unlike the fields below.
        writer.writeAttribute("svg:viewBox", viewBox);
        writer.writeAttribute("svg:d", d);
        // Only the low 32 bits are compared. For example, zIndex 5 writes through LongFormatter,
        // while the default 4294967295 writes nothing.
        if ((zIndex & 0xffffffffL) != 4294967295L)
            writer.writeAttribute("draw:z-index", LongFormatter.format(zIndex));

        if (id != null)
            writer.writeAttribute("draw:id", id);

        if (layer != null)
            writer.writeAttribute("draw:layer", layer);

        if (styleName != null)
            writer.writeAttribute("draw:style-name", styleName);

        if (classNames != null)
            writer.writeAttribute("draw:class-names", classNames);

        if (presentationStyleName != null)
            writer.writeAttribute("presentation:style-name", presentationStyleName);

        if (presentationClassNames != null)
            writer.writeAttribute("presentation:class-names", presentationClassNames);

        if (transform != null)
            writer.writeAttribute("dr3d:transform", transform);

        writer.writeEndElement();
    }
}
