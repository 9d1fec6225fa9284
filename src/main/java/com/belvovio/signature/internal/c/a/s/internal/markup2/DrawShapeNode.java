/*
 * Reads and writes one drawing shape element: its attributes, and the title, description, event
 * listener, glue point, paragraph and list children. The reader constructor resets defaults, then
 * fills fields from attributes and children through callbacks keyed by one shared keyword table.
 * Marker values and null mean unset, and writeElement leaves those out, except concave and
 * corners, which are always written. Paragraphs and lists share one list tagged by name, so their
 * document order survives a round trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class DrawShapeNode extends ElementBase
{
    /**
     * Holds the result of BooleanFlag.parse, and BooleanFlag.format turns it back into text.
     */
    private int concave;
    private String sharpness;
    /**
     * Has no marker value, so a shape read without draw:corners keeps 0 and still writes
     * draw:corners as 0.
     */
    private long corners;
    private String svgX;
    private String svgY;
    private String svgWidth;
    private String svgHeight;
    private long zIndex;
    private String drawId;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;
    private String shapeName;
    private String endCellAddress;
    private String endX;
    private String endY;
    /**
     * Three states: -1 unset, 1 true, and any other value false when written.
     */
    private byte tableBackground;
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String title;
    private String description;
    private EventListeners eventListeners;
    /**
     * Glue points are read and written as DrawFrame2 elements, one per glue-point child, in input
     * order.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.List<DrawFrame2> gluePoints;
    /**
     * Holds both p and list children in one list, each tagged with its element name so
     * writeElement can choose the cast and tag.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.List<NamedValue> paragraphs;
    /**
     * Indexes 0 to 23 are attribute names and 24 to 29 are child local names. Both handlers and
     * writeElement switch on these positions, so the order must not change.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("draw:concave",
        "draw:sharpness", "draw:corners", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id",
        "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names",
        "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background",
        "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc",
        "event-listeners", "glue-point", "p", "list");
    
    /**
     * Resets defaults first so attributes and children absent from the input keep their markers
     * and the lists exist before any child is added.
     */
    public DrawShapeNode(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        resetDefaults();
        readAttributes(
            reader,
            new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String name, String value)
                {
                    // Only cases 0 to 23 are handled here, so an attribute named like a child,
                    // such as title, returns false.
                    switch (ATTRIBUTE_NAMES.indexOf(name))
                    {
                        case 0:
                            {
                                concave = BooleanFlag.parse(value);
                                return true;
                            }case 1:
                            {
                                sharpness = value;
                                return true;
                            }case 2:
                            {
                                // Parsed as a long so an input value can reach 4294967295, the
                                // unset marker that writeElement masks against.
                                corners = parseLong(value);
                                return true;
                            }case 3:
                            {
                                svgX = value;
                                return true;
                            }case 4:
                            {
                                svgY = value;
                                return true;
                            }case 5:
                            {
                                svgWidth = value;
                                return true;
                            }case 6:
                            {
                                svgHeight = value;
                                return true;
                            }case 7:
                            {
                                zIndex = parseLong(value);
                                return true;
                            }case 8:
                            {
                                drawId = value;
                                return true;
                            }case 9:
                            {
                                layer = value;
                                return true;
                            }case 10:
                            {
                                styleName = value;
                                return true;
                            }case 11:
                            {
                                classNames = value;
                                return true;
                            }case 12:
                            {
                                presentationStyleName = value;
                                return true;
                            }case 13:
                            {
                                presentationClassNames = value;
                                return true;
                            }case 14:
                            {
                                transform = value;
                                return true;
                            }case 15:
                            {
                                shapeName = value;
                                return true;
                            }case 16:
                            {
                                endCellAddress = value;
                                return true;
                            }case 17:
                            {
                                endX = value;
                                return true;
                            }case 18:
                            {
                                endY = value;
                                return true;
                            }case 19:
                            {
                                // Whatever byte parseByte returns is kept; writeElement later
                                // treats only 1 as true.
                                tableBackground = parseByte(value);
                                return true;
                            }case 20:
                            {
                                anchorType = AnchorTypeEnum2.parseAnchorType(value);
                                return true;
                            }case 21:
                            {
                                anchorPageNumber = parseLong(value);
                                return true;
                            }case 22:
                            {
                                textStyleName = value;
                                return true;
                            }case 23:
                            {
                                captionId = value;
                                return true;
                            }
                        default:
                            return false;
                    }
                }
            });
        readChildren(
            reader,
            new ElementBase.ChildHandler() {
                @Override
                public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader source)
                {
                    // Switches on the element's local name, so title and desc match whatever their
                    // namespace prefix.
                    switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                    {
                        case 24:
                            {
                                // Reads the first text run; if the element holds more content, the
                                // loop below keeps reading and appending text until node type 15,
                                // the end tag in the System.Xml numbering, is reached.
                                title = reader.readElementString();
                                // An empty element has no further content, so the loop is skipped.
                                if (reader.isEmptyElement()) {
                                    break;
                                }
                                // Each pass moves the reader on and appends the next text run, so
                                // mixed content becomes one joined string.
                                while (reader.getNodeType() != 15) {
                                    reader.readNext();
                                    title = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(title, reader.readElementString());
                                }
                                break;
                            }case 25:
                            {
                                // Same joining as title. A repeated desc child replaces the
                                // earlier value and does not add to it.
                                description = reader.readElementString();
                                if (reader.isEmptyElement()) {
                                    break;
                                }
                                while (reader.getNodeType() != 15) {
                                    reader.readNext();
                                    description = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(description, reader.readElementString());
                                }
                                break;
                            }case 26:
                            {
                                // A second event-listeners child replaces the first, so only the
                                // last one is kept.
                                eventListeners = new EventListeners(reader);
                                break;
                            }case 27:
                            {
                                DrawFrame2 glueFrame = new DrawFrame2(reader);
                                // Appended in reading order, so writeElement emits glue points in
                                // the same order.
                                gluePoints.addItem(glueFrame);
                                break;
                            }case 28:
                            {
                                OdfTextContainer textContainer = new OdfTextContainer(reader);
                                // Tagged "p" so writeElement can find table index 28 and cast back
                                // to OdfTextContainer.
                                paragraphs.addItem(new NamedValue("p", textContainer));
                                break;
                            }case 29:
                            {
                                ListElement2 listElement = new ListElement2(reader);
                                // Tagged "list" for index 29; p and list entries share one list,
                                // keeping their order relative to each other.
                                paragraphs.addItem(new NamedValue("list", listElement));
                                break;
                            }
                        default:
                            return false;
                    }
                    return true;
                }
            });
    }
    
    /**
     * Builds empty lists so writeElement can iterate without null checks on a shape built in code.
     */
    public DrawShapeNode()
    {
        resetDefaults();
    }
    
    private void resetDefaults()
    {
        // 4294967295L and -1 mark values that are not set
        this.concave = 0;
        // The write test masks with 4294967295L, so only the low 32 bits count: 4294967295L and
        // -1L (which masks to 4294967295) are both omitted.
        this.zIndex = 4294967295L;
        this.tableBackground = -1;
        this.anchorType = 0;
        this.anchorPageNumber = 4294967295L;
        this.gluePoints = new com.belvovio.signature.internal.slides.Collections.Generic.List<DrawFrame2>();
        this.paragraphs = new com.belvovio.signature.internal.slides.Collections.Generic.List<NamedValue>();
    }
    
    @Override
    @SuppressWarnings({"UnnecessaryContinue", "unchecked", "Convert2streamapi"})
    public void writeElement(String ns, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.startElement(ns, name, null);
        // Written unconditionally, so the default 0 is also emitted.
        writer.writeAttribute("draw:concave", BooleanFlag.format(concave));
        if (sharpness != null) {
            writer.writeAttribute("draw:sharpness", sharpness);
        }
        writer.writeAttribute("draw:corners", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatLong(corners));
        if (svgX != null) {
            writer.writeAttribute("svg:x", svgX);
        }
        if (svgY != null) {
            writer.writeAttribute("svg:y", svgY);
        }
        if (svgWidth != null) {
            writer.writeAttribute("svg:width", svgWidth);
        }
        if (svgHeight != null) {
            writer.writeAttribute("svg:height", svgHeight);
        }
        // Example: a z-index of 5 masks to 5 and is written, while a parsed 4294967295 equals the
        // marker and is dropped.
        if ((zIndex & 4294967295L) != 4294967295L)
        {
            writer.writeAttribute("draw:z-index", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatLong(zIndex));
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
        if (shapeName != null) {
            writer.writeAttribute("draw:name", shapeName);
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
        // Skips the unset -1; 1 writes "true" and any other stored byte writes "false".
        if (tableBackground != -1)
        {
            writer.writeAttribute("table:table-background", (tableBackground == 1 ? "true" : "false"));
        }
        // Anchor type 0 is the unset default and is never written.
        if (anchorType != 0)
        {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }
        if ((anchorPageNumber & 4294967295L) != 4294967295L)
        {
            writer.writeAttribute("text:anchor-page-number", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatLong(anchorPageNumber));
        }
        if (textStyleName != null) {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }
        if (captionId != null) {
            writer.writeAttribute("draw:caption-id", captionId);
        }
        // Written in the svg namespace whatever prefix the input used, since reading matched by
        // local name only.
        if (title != null) {
            writeTextElement("svg", writer, "title", title, false);
        }
        if (description != null) {
            writeTextElement("svg", writer, "desc", description, false);
        }
        if (eventListeners != null) {
            eventListeners.writeElement("office", writer, "event-listeners");
        }
        // Glue points are written before paragraphs and lists, after all attributes and the title,
        // description and event listener children.
        Iterator iterator = gluePoints.iterator();
        try {
            while (iterator.hasNext()) {
                ((DrawFrame2) iterator.next()).writeElement("draw", writer, "glue-point");
            }
        } finally {
            // Disposed in finally so an iterator that is IDisposable is released even when writing
            // throws.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator iterator2 = paragraphs.iterator();
        try {
            while (iterator2.hasNext()) {
                NamedValue p = (NamedValue) iterator2.next();
                // The stored name chooses both the cast and the output tag; the reader adds only
                // "p" and "list", and any other name falls to default and is skipped.
                switch (ATTRIBUTE_NAMES.indexOf(p.getName()))
                {
                    case 28:
                        ((OdfTextContainer) p.getValue()).writeElement("text", writer, p.getName());
                        continue;
                    case 29:
                        ((ListElement2) p.getValue()).writeElement("text", writer, p.getName());
                        continue;
                    default:
                        continue;
                }
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        writer.endElement();
    }
}
