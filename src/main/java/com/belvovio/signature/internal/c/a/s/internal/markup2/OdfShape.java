/*
 * Models a drawing shape element whose attributes and children are all resolved through one
 * keyword table. The reader constructor first sets the defaults and empty lists. It then reads up
 * to 27 attributes into strings or parsed numbers, and reads child elements into title and
 * description text, event listeners, glue points, and a shared list of paragraphs and lists.
 * Absence is marked by null for strings and by sentinel values for numbers (NaN, 4294967295, -1, 0
 * or DEFAULT_KIND), and writeTo writes only values that differ from these. Paragraphs and lists
 * share one list of NamedValue pairs, so their interleaved order survives a write, while glue
 * points are kept and written separately.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Drawing shape element with svg, draw, table and text attributes and title, description,
 * event listener, glue point, paragraph and list children.
 */
public class OdfShape extends ElementBase {
    /**
     * This is computed once from "full" when the class loads, and writeTo leaves out draw:kind
     * whenever kind still equals it.
     */
    public final static int DEFAULT_KIND = SectionKinds.parseKind("full");
    private String radius;
    private String centerX;
    private String centerY;
    private int kind;
    private double startAngle;
    private double endAngle;
    private String positionX;
    private String positionY;
    private String width;
    private String height;
    private long zIndex;
    private String shapeId;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;
    private String drawName;
    private String endCellAddress;
    private String endX;
    private String endY;
    private byte tableBackground;
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String titleText;
    private String descriptionText;
    private EventListeners eventListeners;
    private List<DrawFrame2> gluePoints;
    private List<NamedValue> children;
    /**
     * Indices 0 to 26 are attribute names and 27 to 32 are child local names; both switches depend
     * on this order. writeTo looks up the "p" and "list" names stored in each NamedValue to pick
     * indices 31 and 32, so those entries must keep their positions.
     */
    private final static KeywordTable attributeKeys = new KeywordTable("svg:r", "svg:cx", "svg:cy", "draw:kind", "draw:start-angle", "draw:end-angle", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "event-listeners", "glue-point", "p", "list");
    /**
     * Initializes a new instance of the OdfShape class.
     */
    public OdfShape(final XmlReader reader) {
        // Defaults come first because the child handler appends to gluePoints and children, which
        // resetDefaults creates, and because absent attributes must keep their sentinels.
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(attributeKeys.indexOf(name))
                {
                    case 0:
                        radius = value;
                        return true;
                    case 1:
                        centerX = value;
                        return true;
                    case 2:
                        centerY = value;
                        return true;
                    case 3:
                        // kind goes through SectionKinds in both directions: parseKind here and
                        // formatKind in writeTo.
                        kind = SectionKinds.parseKind(value);
                        return true;
                    case 4:
                        // An absent start angle stays NaN, which writeTo uses to skip the
                        // attribute.
                        startAngle = parseDouble(value);
                        return true;
                    case 5:
                        endAngle = parseDouble(value);
                        return true;
                    case 6:
                        positionX = value;
                        return true;
                    case 7:
                        positionY = value;
                        return true;
                    case 8:
                        width = value;
                        return true;
                    case 9:
                        height = value;
                        return true;
                    case 10:
                        // zIndex is held as a long with 4294967295 meaning unset, so the full
                        // unsigned 32-bit range below that marker can be stored.
                        zIndex = parseLong(value);
                        return true;
                    case 11:
                        shapeId = value;
                        return true;
                    case 12:
                        layer = value;
                        return true;
                    case 13:
                        styleName = value;
                        return true;
                    case 14:
                        classNames = value;
                        return true;
                    case 15:
                        presentationStyleName = value;
                        return true;
                    case 16:
                        presentationClassNames = value;
                        return true;
                    case 17:
                        transform = value;
                        return true;
                    case 18:
                        OdfShape.this.drawName = value;
                        return true;
                    case 19:
                        endCellAddress = value;
                        return true;
                    case 20:
                        OdfShape.this.endX = value;
                        return true;
                    case 21:
                        OdfShape.this.endY = value;
                        return true;
                    case 22:
                        // The byte keeps three states: -1 for unset, 1 for true, and other values
                        // that writeTo writes as false.
                        tableBackground = parseByte(value);
                        return true;
                    case 23:
                        // 0 is the unset anchor type; writeTo writes the attribute only for other
                        // values.
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    case 24:
                        anchorPageNumber = parseLong(value);
                        return true;
                    case 25:
                        textStyleName = value;
                        return true;
                    case 26:
                        captionId = value;
                        return true;
                }
                return false;
            }
        });
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Children are matched by local name only, so any prefix on title, desc, p or list
                // is ignored when reading.
                switch(attributeKeys.indexOf(reader.getLocalName()))
                {
                    case 27:
                        // The first text read seeds the title. For a non-empty element, the loop
                        // keeps advancing and appending readText results until the node type
                        // reaches 15, so text split across several nodes is joined into one
                        // string.
                        titleText = reader.readText();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                titleText = StringHelper.concat(titleText, reader.readText());
                            }
                        }
                        return true;
                    case 28:
                        // This follows the same accumulation as the title, appending successive
                        // readText results until the node type reaches 15.
                        descriptionText = reader.readText();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                descriptionText = StringHelper.concat(descriptionText, reader.readText());
                            }
                        }
                        return true;
                    case 29:
                        eventListeners = new EventListeners(reader);
                        return true;
                    case 30:
                        DrawFrame2 glue = new DrawFrame2(reader);
                        // Each glue-point child is appended, so all of them are kept in source
                        // order.
                        gluePoints.addItem(glue);
                        return true;
                    case 31:
                        OdfTextContainer container = new OdfTextContainer(reader);
                        // The "p" key stored with the container is what writeTo later looks up to
                        // cast it back and write it.
                        children.addItem(new NamedValue("p", container));
                        return true;
                    case 32:
                        ListElement2 list = new ListElement2(reader);
                        // The "list" key tags the entry so writeTo writes it as a list rather than
                        // a paragraph.
                        children.addItem(new NamedValue("list", list));
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the OdfShape class.
     */
    public OdfShape() {
        resetDefaults();
    }

    private void resetDefaults() {
        // These sentinels are what writeTo compares against to decide which attributes to omit.
        kind = DEFAULT_KIND;
        startAngle = Double.NaN;
        endAngle = Double.NaN;
        zIndex = 4294967295L;
        // -1 marks the table background as unset, so the attribute is written only after a value
        // has been parsed.
        tableBackground = (byte) -1;
        anchorType = 0;
        anchorPageNumber = 4294967295L;
        gluePoints = new List<DrawFrame2>();
        children = new List<NamedValue>();
    }

    /**
     * Optional. Specifies the horizontal position of the frame.
     */
    public final String getPositionX() {
        return positionX;
    }

    /**
     * Optional. Specifies the vertical position of the frame.
     */
    public final String getPositionY() {
        return positionY;
    }

    /**
     * Optional. Specifies the width of the frame.
     */
    public final String getWidth() {
        return width;
    }

    /**
     * Optional. Specifies the height of the frame.
     */
    public final String getHeight() {
        return height;
    }

    /**
     * Optional. Specifies the draw:id of the frame.
     */
    public final String getShapeId() {
        return shapeId;
    }

    /**
     * Optional. Specifies the name of the layer of which the shape is a member.
     */
    public final String getLayer() {
        return layer;
    }

    /**
     * Optional. specifies the name of style to apply to the element.
     */
    public final String getStyleName() {
        return styleName;
    }

    /**
     * Optional. Specifies the presentation style name.
     */
    public final String getPresentationStyleName() {
        return presentationStyleName;
    }

    /**
     * Optional. Specifies the draw:transform value of the shape.
     */
    public final String getTransform() {
        return transform;
    }

    /**
     * Optional. Specifies a text style for the text in a frame.
     */
    public final String getTextStyleName() {
        return textStyleName;
    }

    /**
     * Paragraph and list children in document order.
     */
    public final List<NamedValue> getChildren() {
        // This returns the field itself, so changes made through it change what writeTo emits.
        return children;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (radius != null)
            writer.writeAttribute("svg:r", radius);
        if (centerX != null)
            writer.writeAttribute("svg:cx", centerX);
        if (centerY != null)
            writer.writeAttribute("svg:cy", centerY);
        // kind is compared with DEFAULT_KIND rather than a sentinel, so an explicit draw:kind of
        // "full" read from XML is also not written back.
        if (kind != DEFAULT_KIND) {
            writer.writeAttribute("draw:kind", SectionKinds.formatKind(kind));
        }
        // The angles use NaN for unset, so only parsed or assigned angles are written.
        if (!DoubleUtils.isNaN(startAngle))
            writer.writeAttribute("draw:start-angle", XmlConvert.toString(startAngle));
        if (!DoubleUtils.isNaN(endAngle))
            writer.writeAttribute("draw:end-angle", XmlConvert.toString(endAngle));
        if (positionX != null) {
            writer.writeAttribute("svg:x", positionX);
        }
        if (positionY != null) {
            writer.writeAttribute("svg:y", positionY);
        }
        if (width != null) {
            writer.writeAttribute("svg:width", width);
        }
        if (height != null) {
            writer.writeAttribute("svg:height", height);
        }
        // Only the low 32 bits are tested. For example, both 4294967295 and -1 suppress
        // draw:z-index, while 3 writes "3".
        if ((zIndex & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("draw:z-index", XmlConvert.toString(zIndex));
        }
        if (shapeId != null)
            writer.writeAttribute("draw:id", shapeId);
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
            writer.writeAttribute("draw:transform", transform);
        if (drawName != null)
            writer.writeAttribute("draw:name", drawName);
        if (endCellAddress != null) {
            writer.writeAttribute("table:end-cell-address", endCellAddress);
        }
        if (endX != null)
            writer.writeAttribute("table:end-x", endX);
        if (endY != null)
            writer.writeAttribute("table:end-y", endY);
        // For example, a stored 1 writes "true", while 0 or any other value apart from -1 writes
        // "false".
        if (tableBackground != (byte) -1) {
            writer.writeAttribute("table:table-background", tableBackground == (byte) 1 ? "true" : "false");
        }
        if (anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }
        // The anchor page number uses the same 32-bit unset test as zIndex.
        if ((anchorPageNumber & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("text:anchor-page-number", XmlConvert.toString(anchorPageNumber));
        }
        if (textStyleName != null)
            writer.writeAttribute("draw:text-style-name", textStyleName);
        if (captionId != null)
            writer.writeAttribute("draw:caption-id", captionId);
        // Title and description are written as svg elements after all attributes, and only when
        // text was read for them.
        if (titleText != null) {
            writeTextElement("svg", writer, "title", titleText, false);
        }
        if (descriptionText != null) {
            writeTextElement("svg", writer, "desc", descriptionText, false);
        }
        if (eventListeners != null) {
            eventListeners.writeContent("office", writer, "event-listeners");
        }
        // All glue points are written before any paragraph or list, so where they stood among
        // those children in the source is not kept.
        Iterator<DrawFrame2> gluePointIterator = gluePoints.iterator();
        try {
            while (gluePointIterator.hasNext()) {
                gluePointIterator.next().writeElement("draw", writer, "glue-point");
            }
        } finally {
            if (TypeHelper.isInstanceOf(gluePointIterator, IDisposable.class)) {
                ((IDisposable) gluePointIterator).dispose();
            }
        }
        Iterator<NamedValue> childIterator = children.iterator();
        try {
            while (childIterator.hasNext()) {
                NamedValue namedValue = childIterator.next();
                // The stored name picks the cast. An entry named anything other than p or list
                // matches no case and writes nothing.
                switch(attributeKeys.indexOf(namedValue.getName()))
                {
                    case 31:
                        ((OdfTextContainer)namedValue.getValue()).writeContent("text", writer, namedValue.getName());
                        break;
                    case 32:
                        ((ListElement2)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                }
            }
        } finally {
            // Disposal runs in finally, so the iterator is released even if writing a paragraph or
            // list throws.
            if (TypeHelper.isInstanceOf(childIterator, IDisposable.class)) {
                ((IDisposable) childIterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
