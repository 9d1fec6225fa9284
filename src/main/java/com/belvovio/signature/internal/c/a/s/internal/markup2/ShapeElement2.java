/*
 * Reads and writes a drawing shape with two coordinate pairs (svg:x1, y1, x2, y2), its draw,
 * presentation, table and text attributes, and an optional title, description, event listeners,
 * glue points and text content. Parsing runs two passes over one reader: an attribute pass that
 * stores strings or parsed numbers, then a child pass that collects nested elements. One keyword
 * table serves both passes, with indexes 0 to 20 for attributes and 21 to 26 for children.
 * writeElement emits the attributes, then title, desc, event listeners, all glue points, and
 * finally the p and list children in the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ShapeElement2 extends ElementBase {
    private String x1;
    private String y1;
    private String x2;
    private String y2;
    /**
     * Stored as a long but tested as 32 bits: the value set in initialize means unset, and
     * writeElement compares only the low 32 bits against it.
     */
    private long zIndex;
    private String drawId;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;
    private String name;
    private String endCellAddress;
    private String endX;
    private String endY;
    /**
     * -1 means absent and suppresses the attribute; when present, 1 writes true and anything else
     * writes false.
     */
    private byte tableBackground;
    /**
     * 0 means no anchor type was read and suppresses the attribute on write; other values come
     * from AnchorTypeEnum2.parseAnchorType.
     */
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String title;
    private String desc;
    private EventListeners eventListeners;
    /**
     * Glue points are kept in their own list and always written before the text children, whatever
     * their position in the input.
     */
    private List<DrawFrame2> gluePoints;
    /**
     * Holds p and list children as name/value pairs in one list so their relative order survives a
     * read-write round trip; the stored name decides the cast used when writing.
     */
    private List<NamedValue> children;
    /**
     * Order matters: attribute cases use indexes 0 to 20 and child cases 21 to 26, and
     * writeElement looks the child names up again to pick 25 or 26, so inserting a name shifts
     * every later case.
     */
    private static final KeywordTable names = new KeywordTable("svg:x1", "svg:y1", "svg:x2", "svg:y2", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "event-listeners", "glue-point", "p", "list");

    public ShapeElement2(XmlReader reader) {
        initialize();
        readContent(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // Unrecognized attributes return false; names at indexes 21 to 26 have no case
                // here, so an attribute with a child's name is also reported as not handled.
                switch (names.indexOf(localName)) {
                    case 0:
                        // svg:x1
                        x1 = value;
                        break;

                    case 1:
                        // svg:y1
                        y1 = value;
                        break;

                    case 2:
                        // svg:x2
                        x2 = value;
                        break;

                    case 3:
                        // svg:y2
                        y2 = value;
                        break;

                    case 4:
                        // draw:z-index
                        zIndex = parseLong(value);
                        break;

                    case 5:
                        // draw:id
                        drawId = value;
                        break;

                    case 6:
                        // draw:layer
                        layer = value;
                        break;

                    case 7:
                        // draw:style-name
                        styleName = value;
                        break;

                    case 8:
                        // draw:class-names
                        classNames = value;
                        break;

                    case 9:
                        // presentation:style-name
                        presentationStyleName = value;
                        break;

                    case 10:
                        // presentation:class-names
                        presentationClassNames = value;
                        break;

                    case 11:
                        // draw:transform
                        transform = value;
                        break;

                    case 12:
                        // draw:name
                        name = value;
                        break;

                    case 13:
                        // table:end-cell-address
                        endCellAddress = value;
                        break;

                    case 14:
                        // table:end-x
                        endX = value;
                        break;

                    case 15:
                        // table:end-y
                        endY = value;
                        break;

                    case 16:
                        // table:table-background
                        tableBackground = parseByte(value);
                        break;

                    case 17:
                        // text:anchor-type
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        break;

                    case 18:
                        // text:anchor-page-number
                        anchorPageNumber = parseLong(value);
                        break;

                    case 19:
                        // draw:text-style-name
                        textStyleName = value;
                        break;

                    case 20:
                        // draw:caption-id
                        captionId = value;
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // Second pass, after the attributes, that collects child elements; indexes 0 to 20 have no
        // case here, so a child with an attribute's name is reported as not handled.
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (names.indexOf(reader.getLocalName())) {
                    case 21:
                        // title
                        title = reader.readString();
                        if (reader.isEmptyElement()) {
                            return true;
                        }

                        // 15: end element
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            title = StringHelper.concat(title, reader.readString());
                        }
                        break;

                    case 22:
                        // desc
                        desc = reader.readString();
                        if (reader.isEmptyElement()) {
                            return true;
                        }

                        // 15: end element
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            desc = StringHelper.concat(desc, reader.readString());
                        }
                        break;

                    case 23:
                        // event-listeners
                        eventListeners = new EventListeners(reader);
                        break;

                    case 24:
                        // glue-point
                        DrawFrame2 drawFrame = new DrawFrame2(reader);
                        gluePoints.addItem(drawFrame);
                        break;

                    case 25:
                        // p
                        OdfTextContainer textContainer = new OdfTextContainer(reader);
                        // Stored under the literal name p so writeElement finds index 25 and casts
                        // the value back to OdfTextContainer.
                        children.addItem(new NamedValue("p", textContainer));
                        break;

                    case 26:
                        // list
                        ListElement2 listElement = new ListElement2(reader);
                        // Stored under the name list so writeElement maps it to index 26 and casts
                        // it back to ListElement2.
                        children.addItem(new NamedValue("list", listElement));
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeElement2() {
        initialize();
    }

    /**
     * Shared by both constructors and run before parsing, so unread numeric fields hold their
     * unset markers and both lists exist before the child pass adds to them.
     */
    private void initialize() {
        this.zIndex = 4294967295L;
        this.tableBackground = -1;
        this.anchorType = 0;
        this.anchorPageNumber = 4294967295L;
        gluePoints = new List<DrawFrame2>();
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("svg:x1", x1);
        writer.writeAttribute("svg:y1", y1);
        writer.writeAttribute("svg:x2", x2);
        writer.writeAttribute("svg:y2", y2);
        // Masking with 4294967295L compares only the low 32 bits, so for example both 4294967295L
        // and a parsed -1 (whose low 32 bits are all ones) count as unset and skip the attribute.
        if ((this.zIndex & 4294967295L) != 4294967295L) {
            writer.writeAttribute("draw:z-index", LongFormatter.format(zIndex));
        }
        if (drawId != null) {
            writer.writeAttribute("draw:id", drawId);
        }
        if (layer != null) {
            writer.writeAttribute("draw:layer", layer);
        }
        if (styleName != null) {
            writer.writeAttribute("draw:style-name", styleName);
        }
        if (classNames != null) {
            writer.writeAttribute("draw:class-names", classNames);
        }
        if (presentationStyleName != null) {
            writer.writeAttribute("presentation:style-name", presentationStyleName);
        }
        if (presentationClassNames != null) {
            writer.writeAttribute("presentation:class-names", presentationClassNames);
        }
        if (transform != null) {
            writer.writeAttribute("draw:transform", transform);
        }
        if (this.name != null) {
            writer.writeAttribute("draw:name", this.name);
        }
        if (endCellAddress != null) {
            writer.writeAttribute("table:end-cell-address", endCellAddress);
        }
        if (endX != null) {
            writer.writeAttribute("table:end-x", endX);
        }
        if (endY != null) {
            writer.writeAttribute("table:end-y", endY);
        }
        if (tableBackground != -1) {
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        }
        if (anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }
        // Same low-32-bit test as z-index, against the marker set in initialize.
        if ((this.anchorPageNumber & 4294967295L) != 4294967295L) {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(anchorPageNumber));
        }
        if (textStyleName != null) {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }
        if (captionId != null) {
            writer.writeAttribute("draw:caption-id", captionId);
        }
        if (title != null) {
            // Calls the inherited five-argument writeElement overload to emit title and desc as
            // svg-prefixed elements holding their text; the false argument is passed through as
            // given.
            writeElement("svg", writer, "title", title, false);
        }
        if (desc != null) {
            writeElement("svg", writer, "desc", desc, false);
        }
        if (eventListeners != null) {
            eventListeners.writeContent("office", writer, "event-listeners");
        }
        Iterator gluePointIterator = gluePoints.iterator();
        try {
            while (gluePointIterator.hasNext()) {
                ((DrawFrame2) gluePointIterator.next()).writeElement("draw", writer, "glue-point");
            }
        } finally {
            // Each iterator is disposed in a finally block when it implements IDisposable, so the
            // release happens even if writing an item throws.
            if (TypeHelper.isInstanceOf(gluePointIterator, IDisposable.class)) {
                ((IDisposable) gluePointIterator).dispose();
            }
        }

        Iterator childIterator = children.iterator();
        try {
            while (childIterator.hasNext()) {
                NamedValue child = (NamedValue) childIterator.next();
                // Child names are looked up in the shared table; 25 and 26 pick the cast, and any
                // other name is skipped without output.
                switch (names.indexOf(child.getName())) {
                    case 25:
                        // p
                        ((OdfTextContainer) child.getValue()).writeContent("text", writer, child.getName());
                        break;

                    case 26:
                        // list
                        ((ListElement2) child.getValue()).writeElement("text", writer, child.getName());
                        break;

                    default:
                        continue;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(childIterator, IDisposable.class)) {
                ((IDisposable) childIterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
