/*
 * Holds one control shape: about twenty string, number and flag attributes, optional title and
 * desc texts, and a list of glue-point children. Reading makes two passes over the same reader,
 * first over attributes and then over child elements, with both matched against one shared
 * KEYWORDS table. Numeric and flag fields start at sentinel values meaning "not set", and
 * writeElement leaves out any attribute still at its sentinel or null. The only exception is
 * draw:control, which is written every time.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Represents an entry in the document that defines a control shape.
 */
public class ControlShape extends ElementBase {
    /**
     * Value of the draw:control attribute.
     */
    private String control;
    /**
     * Value of the svg:x attribute.
     */
    private String svgX;
    /**
     * Value of the svg:y attribute.
     */
    private String svgY;
    /**
     * Value of the svg:width attribute.
     */
    private String svgWidth;
    /**
     * Value of the svg:height attribute.
     */
    private String svgHeight;
    /**
     * Value of the draw:z-index attribute; 4294967295 means not set.
     */
    private long zIndex;
    /**
     * Value of the draw:id attribute.
     */
    private String drawId;
    /**
     * Value of the draw:layer attribute.
     */
    private String drawLayer;
    /**
     * Value of the draw:style-name attribute.
     */
    private String drawStyleName;
    /**
     * Value of the draw:class-names attribute.
     */
    private String drawClassNames;
    /**
     * Value of the presentation:style-name attribute.
     */
    private String presentationStyleName;
    /**
     * Value of the presentation:class-names attribute.
     */
    private String presentationClassNames;
    /**
     * Value of the draw:transform attribute.
     */
    private String drawTransform;
    /**
     * Value of the draw:name attribute.
     */
    private String drawName;
    /**
     * Value of the table:end-cell-address attribute.
     */
    private String endCellAddress;
    /**
     * Value of the table:end-x attribute.
     */
    private String tableEndX;
    /**
     * Value of the table:end-y attribute.
     */
    private String tableEndY;
    /**
     * Value of the table:table-background attribute; -1 means not set, 1 means true.
     */
    private byte tableBackground;
    /**
     * Value of the text:anchor-type attribute; 0 means not set.
     */
    private int anchorType;
    /**
     * Value of the text:anchor-page-number attribute; 4294967295 means not set.
     */
    private long anchorPageNumber;
    /**
     * Value of the draw:text-style-name attribute.
     */
    private String drawTextStyleName;
    /**
     * Value of the draw:caption-id attribute.
     */
    private String drawCaptionId;
    /**
     * Text of the title child element.
     */
    private String title;
    /**
     * Text of the desc child element.
     */
    private String desc;
    /**
     * Glue point child elements.
     */
    private List<DrawFrame2> gluePoints;

    /**
     * Indices 0 to 21 are attribute names, matched with their prefixes in the attribute pass.
     * Indices 22 to 24 are child local names, matched only in the child pass. Each switch ignores
     * the other range, so a child named like an attribute is not taken.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("draw:control", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "glue-point");

    public ControlShape(XmlReader reader) {
        // Sets the sentinels and creates the glue-point list before reading, so attributes and
        // children that are absent keep their "not set" values.
        initDefaults();
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(KEYWORDS.indexOf(name)) {
                    case 0: {
                        control = value;
                        return true;
                    }
                    case 1: {
                        svgX = value;
                        return true;
                    }
                    case 2: {
                        svgY = value;
                        return true;
                    }
                    case 3: {
                        svgWidth = value;
                        return true;
                    }
                    case 4: {
                        svgHeight = value;
                        return true;
                    }
                    case 5: {
                        // Holds the parsed number; the sentinel 4294967295 stays in place only
                        // when the attribute is missing.
                        zIndex = parseLong(value);
                        return true;
                    }
                    case 6: {
                        drawId = value;
                        return true;
                    }
                    case 7: {
                        drawLayer = value;
                        return true;
                    }
                    case 8: {
                        drawStyleName = value;
                        return true;
                    }
                    case 9: {
                        drawClassNames = value;
                        return true;
                    }
                    case 10: {
                        presentationStyleName = value;
                        return true;
                    }
                    case 11: {
                        presentationClassNames = value;
                        return true;
                    }
                    case 12: {
                        drawTransform = value;
                        return true;
                    }
                    case 13: {
                        drawName = value;
                        return true;
                    }
                    case 14: {
                        endCellAddress = value;
                        return true;
                    }
                    case 15: {
                        tableEndX = value;
                        return true;
                    }
                    case 16: {
                        tableEndY = value;
                        return true;
                    }
                    case 17: {
                        // The stored byte is later compared with -1 for "not set" and with 1 for
                        // "true".
                        tableBackground = ElementBase.parseByte(value);
                        return true;
                    }
                    case 18: {
                        // An anchor type of 0 is the "not set" value, so writing leaves the
                        // attribute out.
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    }
                    case 19: {
                        anchorPageNumber = parseLong(value);
                        return true;
                    }
                    case 20: {
                        drawTextStyleName = value;
                        return true;
                    }
                    case 21: {
                        drawCaptionId = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children are matched by local name, so a prefixed title such as svg:title still
                // lands at index 22.
                switch(KEYWORDS.indexOf(reader.getLocalName())) {
                    case 22: {
                        // Takes the element's text first, then, unless the element is empty, keeps
                        // advancing and appending further text until the reader stands on an end
                        // element. Text split over several nodes is therefore joined into one
                        // string.
                        title = reader.readElementText();
                        if (!reader.isEmptyElement()) {
                            // 15 is the end element node type
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                title = StringHelper.concat(title, reader.readElementText());
                            }
                        }
                        break;
                    }
                    case 23: {
                        // Works the same way as the title case above, joining the text pieces into
                        // desc.
                        desc = reader.readElementText();
                        if (!reader.isEmptyElement()) {
                            // 15 is the end element node type
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                desc = StringHelper.concat(desc, reader.readElementText());
                            }
                        }
                        break;
                    }
                    case 24: {
                        DrawFrame2 item = new DrawFrame2(reader);
                        // Glue points are appended in document order, and writing replays them in
                        // that order.
                        gluePoints.addItem(item);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public ControlShape() {
        initDefaults();
    }

    /**
     * Both constructors run this method, so gluePoints is never null and writeElement can iterate
     * it with no check.
     */
    private void initDefaults() {
        // 4294967295 fills the low 32 bits with ones, which is the pattern writeElement tests for
        // "not set".
        zIndex = 4294967295L;
        // -1 is the same byte as (byte)255, the value writeElement treats as "not set".
        tableBackground = -1;
        anchorType = 0;
        anchorPageNumber = 4294967295L;
        gluePoints = new List<DrawFrame2>();
    }

    @Override
    public void writeElement(String resultNamespace, XmlWriter w, String name) {
        w.writeStartElement(resultNamespace, name, null);

        // This is the only attribute written with no null check.
        w.writeAttribute("draw:control", control);
        if (svgX != null) {
            w.writeAttribute("svg:x", svgX);
        }
        if (svgY != null) {
            w.writeAttribute("svg:y", svgY);
        }
        if (svgWidth != null) {
            w.writeAttribute("svg:width", svgWidth);
        }
        if (svgHeight != null) {
            w.writeAttribute("svg:height", svgHeight);
        }

        // Only the low 32 bits are compared. 4294967295 gives 0xFFFFFFFF and is skipped, while 5
        // is written as "5". Any long whose low 32 bits are all ones, such as -1, is skipped as
        // well.
        if ((zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            w.writeAttribute("draw:z-index", LongFormatter.format(zIndex));
        }
        if (drawId != null) {
            w.writeAttribute("draw:id", drawId);
        }
        if (drawLayer != null) {
            w.writeAttribute("draw:layer", drawLayer);
        }
        if (drawStyleName != null) {
            w.writeAttribute("draw:style-name", drawStyleName);
        }
        if (drawClassNames != null) {
            w.writeAttribute("draw:class-names", drawClassNames);
        }
        if (presentationStyleName != null) {
            w.writeAttribute("presentation:style-name", presentationStyleName);
        }
        if (presentationClassNames != null) {
            w.writeAttribute("presentation:class-names", presentationClassNames);
        }
        if (drawTransform != null) {
            w.writeAttribute("draw:transform", drawTransform);
        }
        if (drawName != null) {
            w.writeAttribute("draw:name", drawName);
        }

        if (endCellAddress != null) {
            w.writeAttribute("table:end-cell-address", endCellAddress);
        }
        if (tableEndX != null) {
            w.writeAttribute("table:end-x", tableEndX);
        }
        if (tableEndY != null) {
            w.writeAttribute("table:end-y", tableEndY);
        }
        // (byte)255 equals -1, the default. A stored 1 writes "true", and every other value, 0
        // included, writes "false".
        if (tableBackground != (byte)255) {
            w.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        }

        if (anchorType != 0) {
            w.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }

        // Uses the same low-32-bit sentinel test as draw:z-index above.
        if ((anchorPageNumber & 0xffffffffL) != 0xffffffffL) {
            w.writeAttribute("text:anchor-page-number", LongFormatter.format(anchorPageNumber));
        }

        if (drawTextStyleName != null) {
            w.writeAttribute("draw:text-style-name", drawTextStyleName);
        }

        if (drawCaptionId != null) {
            w.writeAttribute("draw:caption-id", drawCaptionId);
        }
        // Every attribute is written above this point, before any child element, because
        // attributes belong to the start tag that child content follows.
        if (title != null) {
            writeTextElement("svg", w, "title", title, false);
        }

        if (desc != null) {
            writeTextElement("svg", w, "desc", desc, false);
        }
        // Each glue point is written as draw:glue-point in list order; an empty list writes none.
        Iterator iterator0 = gluePoints.iterator();
        try {
            while (iterator0.hasNext()) {
                DrawFrame2 item = (DrawFrame2) iterator0.next();
                item.writeElement("draw", w, "glue-point");
            }
        } finally {
            if (TypeHelper.isInstance(iterator0, IDisposable.class)) {
                ((IDisposable) iterator0).dispose();
            }
        }
        // Closes the element opened at the start, after all attributes and children.
        w.writeEndElement();
    }
}
