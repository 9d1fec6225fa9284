/*
 * Models a drawing shape with many string attributes, a few numeric and enumerated ones, and
 * optional title, description, event listeners, glue points, paragraphs, lists and enhanced
 * geometry. The reading constructor fills fields from an XmlReader in two passes, attributes then
 * children, both keyed by one shared keyword table whose indices select the case in each switch.
 * writeXml emits the start element, each attribute that differs from its unset value, then the
 * children in a fixed order, and closes the element. Numeric fields use sentinels instead of null,
 * so initFields must run in both constructors to set those sentinels and create the two lists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Common drawing shape attributes and elements.
 */
public class OdfDrawShape extends ElementBase {
    /**
     * The draw:engine attribute.
     */
    private String engine;
    /**
     * The draw:data attribute, kept as the raw string; null when absent.
     */
    private String data;
    /**
     * The svg:x attribute of the shape.
     */
    private String x;

    /**
     * The svg:y attribute of the shape.
     */
    private String y;
    /**
     * The svg:width attribute of the shape.
     */
    private String width;
    /**
     * The svg:height attribute of the shape.
     */
    private String height;
    /**
     * The draw:z-index attribute; 4294967295 when not set.
     */
    private long zIndex;
    /**
     * The draw:id attribute.
     */
    private String id;
    /**
     * The draw:layer attribute; null when absent and exposed only through getLayer.
     */
    private String layer;
    /**
     * The draw:style-name attribute.
     */
    private String styleName;
    /**
     * The draw:class-names attribute.
     */
    private String classNames;
    /**
     * The presentation:style-name attribute.
     */
    private String presentationStyleName;
    /**
     * The presentation:class-names attribute; null when absent.
     */
    private String presentationClassNames;
    /**
     * The draw:transform attribute.
     */
    private String transform;
    /**
     * The draw:name attribute.
     */
    private String name;
    /**
     * The table:end-cell-address attribute, written back unchanged when not null.
     */
    private String endCellAddress;
    /**
     * The table:end-x attribute, stored as the raw string.
     */
    private String endX;
    /**
     * The table:end-y attribute, stored as the raw string.
     */
    private String endY;
    // -1 when not set
    private byte tableBackground;
    // 0 when not set
    private int anchorType;
    // 4294967295 when not set
    private long anchorPageNumber;
    /**
     * The draw:text-style-name attribute.
     */
    private String textStyleName;
    /**
     * The draw:caption-id attribute.
     */
    private String captionId;
    /**
     * Text of the title child, joined from all of its text pieces and written back under the svg
     * prefix.
     */
    private String title;
    /**
     * Text of the desc child, gathered the same way as title and written back under the svg
     * prefix.
     */
    private String description;
    /**
     * The event-listeners child; a later one replaces an earlier one, and it is written under the
     * office prefix.
     */
    private EventListeners eventListeners;
    /**
     * Every glue-point child in reading order, each parsed as DrawFrame2 and written back under
     * the draw prefix.
     */
    private List<DrawFrame2> gluePoints;
    /**
     * Paragraphs and lists share one list, so their relative order survives a round trip. Each
     * entry's name, "p" or "list", tells writeXml which type to cast the value to.
     */
    private List<NamedValue> textElements;


    /**
     * The enhanced-geometry child. addEnhancedGeometry refuses a second one, while
     * setEnhancedGeometry replaces it freely.
     */
    private DrawingShapeStyle enhancedGeometry;
    /**
     * Indices 0 to 22 are attribute qualified names and 23 to 29 are child local names. Every
     * switch in this class uses these positions as case labels, so inserting or reordering an
     * entry shifts all later cases.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "draw:engine", "draw:data", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id",
            "draw:layer",
            "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names",
            "draw:transform",
            "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background",
            "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id",
            "title", "desc", "event-listeners", "glue-point", "p", "list",
            "enhanced-geometry");

    /**
     * initFields runs first so the sentinel defaults are in place before attributes override them,
     * and both lists exist before children are appended.
     */
    public OdfDrawShape(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handleAttribute(String name, String value) {
                // Each attribute is stored by its index. Cases 6, 18, 19 and 20 convert the text
                // to a numeric or enumerated form, and names outside 0 to 22 return false.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        engine = value;
                        return true;
                    case 1:
                        data = value;
                        return true;
                    case 2:
                        x = value;
                        return true;
                    case 3:
                        y = value;
                        return true;
                    case 4:
                        width = value;
                        return true;
                    case 5:
                        height = value;
                        return true;
                    case 6:
                        zIndex = parseLong(value);
                        return true;
                    case 7:
                        id = value;
                        return true;
                    case 8:
                        layer = value;
                        return true;
                    case 9:
                        styleName = value;
                        return true;
                    case 10:
                        classNames = value;
                        return true;
                    case 11:
                        presentationStyleName = value;
                        return true;
                    case 12:
                        presentationClassNames = value;
                        return true;
                    case 13:
                        transform = value;
                        return true;
                    case 14:
                        // The qualified form is needed because the handler parameter called name
                        // hides the field here.
                        OdfDrawShape.this.name = value;
                        return true;
                    case 15:
                        endCellAddress = value;
                        return true;
                    case 16:
                        endX = value;
                        return true;
                    case 17:
                        endY = value;
                        return true;
                    case 18:
                        tableBackground = parseByte(value);
                        return true;
                    case 19:
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    case 20:
                        anchorPageNumber = parseLong(value);
                        return true;
                    case 21:
                        textStyleName = value;
                        return true;
                    case 22:
                        captionId = value;
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Children are matched by local name, so the namespace prefix plays no part.
                // Indices outside 23 to 29 return false.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 23:
                        // Starts with readString on the element. For a non-empty element it then
                        // steps node by node, appending each readString result until an
                        // end-element node is reached, so text split across several nodes ends up
                        // in one string.
                        title = reader.readString();
                        if (!reader.isEmptyElement()) {
                            // 15 is the end-element node type
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                title = StringHelper.concat(title, reader.readString());
                            }
                        }
                        break;
                    case 24:
                        // Same gathering loop as for the title.
                        description = reader.readString();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                description = StringHelper.concat(description, reader.readString());
                            }
                        }
                        break;
                    case 25:
                        eventListeners = new EventListeners(reader);
                        break;
                    case 26:
                        // Glue points accumulate; each new one is appended rather than replacing
                        // the previous one.
                        DrawFrame2 gluePoint = new DrawFrame2(reader);
                        gluePoints.addItem(gluePoint);
                        break;
                    case 27:
                        OdfTextContainer textContainer = new OdfTextContainer(reader);
                        // The name stored with the entry is the key that writeXml looks up again
                        // to choose the cast.
                        textElements.addItem(new NamedValue("p", textContainer));
                        break;
                    case 28:
                        ListElement2 listElement = new ListElement2(reader);
                        textElements.addItem(new NamedValue("list", listElement));
                        break;
                    case 29:
                        // A second enhanced-geometry child replaces the first, unlike
                        // addEnhancedGeometry, which throws.
                        enhancedGeometry = new DrawingShapeStyle(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    public OdfDrawShape() {
        initFields();
    }

    /**
     * 4294967295 is 0xFFFFFFFF, the unset marker for zIndex and anchorPageNumber; -1 and 0 are the
     * unset markers for tableBackground and anchorType. Each marker has a matching check in
     * writeXml that omits the attribute.
     */
    private void initFields() {
        zIndex = 4294967295L;
        tableBackground = -1;
        anchorType = 0;
        anchorPageNumber = 4294967295L;
        gluePoints = new List<DrawFrame2>();
        textElements = new List<NamedValue>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {

        // All attributes are written straight after the start tag and before the first child
        // element, so they land on this element.
        writer.writeStartElement(prefix, name, null);

        if (engine != null)
            writer.writeAttribute("draw:engine", engine);

        if (data != null)
            writer.writeAttribute("draw:data", data);

        if (x != null)
            writer.writeAttribute("svg:x", x);

        if (y != null)
            writer.writeAttribute("svg:y", y);

        if (width != null)
            writer.writeAttribute("svg:width", width);

        if (height != null)
            writer.writeAttribute("svg:height", height);

        // Only the low 32 bits are compared with the sentinel. A zIndex of 3 writes "3", while
        // 4294967295, and also -1, whose low 32 bits are all ones, are skipped.
        if ((zIndex & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("draw:z-index", XmlConvert.formatLong((zIndex)));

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
            writer.writeAttribute("draw:transform", transform);

        if (this.name != null)
            writer.writeAttribute("draw:name", this.name);

        if (endCellAddress != null)
            writer.writeAttribute("table:end-cell-address", endCellAddress);

        if (endX != null)
            writer.writeAttribute("table:end-x", endX);

        if (endY != null)
            writer.writeAttribute("table:end-y", endY);

        // -1 means unset; 1 writes "true" and any other value writes "false".
        if (tableBackground != -1)
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");

        // 0 means unset; other values are turned back into text by AnchorTypeEnum2.
        if (anchorType != 0)
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));

        // Same low-32-bit sentinel test as for zIndex.
        if ((anchorPageNumber & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("text:anchor-page-number", XmlConvert.formatLong(anchorPageNumber));

        if (textStyleName != null)
            writer.writeAttribute("draw:text-style-name", textStyleName);

        if (captionId != null)
            writer.writeAttribute("draw:caption-id", captionId);

        // Children follow in a fixed order (title, desc, event-listeners, glue points, text
        // elements, enhanced geometry), whatever order they were read in.
        if (title != null)
            writeTextElement("svg", writer, "title", title, false);

        if (description != null)
            writeTextElement("svg", writer, "desc", description, false);

        if (eventListeners != null)
            eventListeners.writeXml("office", writer, "event-listeners");

        // The iterator is disposed in finally when it implements IDisposable, so disposal happens
        // even if a glue point's writeXml throws.
        Iterator<DrawFrame2> gluePointIterator = gluePoints.iterator();
        try {
            while (gluePointIterator.hasNext()) {
                gluePointIterator.next().writeXml("draw", writer, "glue-point");
            }
        } finally {
            if (Operators.is(gluePointIterator, IDisposable.class)) {
                ((IDisposable) gluePointIterator).dispose();
            }
        }

        Iterator<NamedValue> textElementIterator = textElements.iterator();
        try {
            while (textElementIterator.hasNext()) {
                NamedValue textElement = textElementIterator.next();
                // The stored name picks the cast. Entries whose name is neither "p" nor "list" are
                // passed over without output.
                switch (ATTRIBUTE_NAMES.indexOf(textElement.getName())) {
                    case 27:
                        ((OdfTextContainer) textElement.getValue()).writeXml("text", writer, textElement.getName());
                        break;
                    case 28:
                        ((ListElement2) textElement.getValue()).writeXml("text", writer, textElement.getName());
                        break;
                }
            }
        } finally {
            if (Operators.is(textElementIterator, IDisposable.class)) {
                ((IDisposable) textElementIterator).dispose();
            }
        }

        if (enhancedGeometry != null)
            enhancedGeometry.writeXml("draw", writer, "enhanced-geometry");

        writer.writeEndElement();
    }

    /**
     * Creates and returns an empty enhanced geometry for the caller to fill. It throws if one
     * already exists, whether it came from reading or from an earlier call.
     */
    public final DrawingShapeStyle addEnhancedGeometry() {
        if (enhancedGeometry != null)
            throw new Exception("Only one <enhanced_geometry> element can be added.");
        enhancedGeometry = new DrawingShapeStyle();
        return enhancedGeometry;
    }

    /**
     * Replaces the enhanced geometry without the one-only check; null removes it from the output.
     */
    public final void setEnhancedGeometry(DrawingShapeStyle value) {
        enhancedGeometry = value;
    }


    /**
     * Accepts only "p" or "list", appends a new empty paragraph or list to the end of textElements
     * and returns the entry. Any other name throws, including other table keys such as "title".
     */
    public final NamedValue addTextElement(String name) {
        NamedValue result;
        switch (ATTRIBUTE_NAMES.indexOf(name)) {
            case 27:
                result = new NamedValue("p", new OdfTextContainer());
                break;
            case 28:
                result = new NamedValue("list", new ListElement2());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        textElements.addItem(result);
        return result;
    }

    /**
     * The svg:x attribute of the shape.
     */
    public final String getX() {
        return x;
    }

    public final void setX(String value) {
        x = value;
    }

    /**
     * The svg:y attribute of the shape.
     */
    public final String getY() {
        return y;
    }

    public final void setY(String value) {
        y = value;
    }

    /**
     * The svg:width attribute of the shape.
     */
    public final String getWidth() {
        return width;
    }

    public final void setWidth(String value) {
        width = value;
    }

    /**
     * The svg:height attribute of the shape.
     */
    public final String getHeight() {
        return height;
    }

    public final void setHeight(String value) {
        height = value;
    }

    public final String getId() {
        return id;
    }

    public final String getLayer() {
        return layer;
    }

    /**
     * The draw:style-name attribute.
     */
    public final String getStyleName() {
        return styleName;
    }

    public final void setStyleName(String value) {
        styleName = value;
    }

    /**
     * The presentation:style-name attribute.
     */
    public final String getPresentationStyleName() {
        return presentationStyleName;
    }

    /**
     * The draw:transform attribute.
     */
    public final String getTransform() {
        return transform;
    }

    public final void setTransform(String value) {
        transform = value;
    }

    /**
     * The draw:name attribute.
     */
    public final String getName() {
        return name;
    }

    /**
     * The draw:text-style-name attribute.
     */
    public final String getTextStyleName() {
        return textStyleName;
    }

    /**
     * Returns the field itself, so additions or removals through it change what writeXml emits.
     */
    public final List<NamedValue> getTextElements() {
        return textElements;
    }

    public final DrawingShapeStyle getEnhancedGeometry() {
        return enhancedGeometry;
    }

}
