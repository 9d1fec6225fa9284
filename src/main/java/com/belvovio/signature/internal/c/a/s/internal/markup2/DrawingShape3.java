/*
 * Models a drawing shape element whose attributes come from the draw, svg, table, text, style and
 * presentation vocabularies; its content children are held in lists and single fields. The reading
 * constructor routes every attribute and child through ATTRIBUTE_NAMES. Indexes 0 to 26 are
 * attributes, 27 to 34 are content shapes kept in one ordered list of name–value pairs, and 35 to
 * 41 are the remaining children. writeXml reverses this: it skips each attribute still at its
 * unset marker from initFields and writes children in a fixed order rather than input order.
 * addShape creates new content shapes, which later writes include.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

import java.util.Iterator;

public class DrawingShape3 extends ElementBase {
    
    public DrawingShape3(XmlReader reader) {
        initFields();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Each case stores either the raw string or a parsed value; returning false
                // reports the attribute as not handled here. String fields stay null when absent,
                // which is how writeXml tells a missing attribute from an empty one.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // Stored as a long and later compared with the unset marker set in
                        // initFields, so an input of 4294967295 is not written back.
                        zIndex = parseLong(value);
                        return true;
                    case 1:
                        drawId = value;
                        return true;
                    case 2:
                        layer = value;
                        return true;
                    case 3:
                        styleName = value;
                        return true;
                    case 4:
                        classNames = value;
                        return true;
                    case 5:
                        presentationStyleName = value;
                        return true;
                    case 6:
                        presentationClassNames = value;
                        return true;
                    case 7:
                        transform = value;
                        return true;
                    case 8:
                        shapeName = value;
                        return true;
                    case 9:
                        endCellAddress = value;
                        return true;
                    case 10:
                        endX = value;
                        return true;
                    case 11:
                        endY = value;
                        return true;
                    case 12:
                        // Booleans are kept as bytes with three states: -1 means absent, 1 writes
                        // true, and any other value writes false. The text is converted by
                        // ElementBase.parseByte.
                        tableBackground = ElementBase.parseByte(value);
                        return true;
                    case 13:
                        // Stored as an int code from AnchorTypeEnum2. writeXml treats code 0 as
                        // not set and converts other codes back with formatAnchorType.
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    case 14:
                        anchorPageNumber = ElementBase.parseLong(value);
                        return true;
                    case 15:
                        textStyleName = value;
                        return true;
                    case 16:
                        svgX = value;
                        return true;
                    case 17:
                        svgY = value;
                        return true;
                    case 18:
                        svgWidth = value;
                        return true;
                    case 19:
                        svgHeight = value;
                        return true;
                    case 20:
                        relWidth = value;
                        return true;
                    case 21:
                        relHeight = value;
                        return true;
                    case 22:
                        captionId = value;
                        return true;
                    case 23:
                        // Same scheme as anchorType: code 0 is not written, and other codes go
                        // back through PresentationClassTable.
                        presentationClass = PresentationClassTable.parsePresentationClass(value);
                        return true;
                    case 24:
                        placeholder = ElementBase.parseByte(value);
                        return true;
                    case 25:
                        userTransformed = ElementBase.parseByte(value);
                        return true;
                    case 26:
                        copyOf = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children are matched by local name against the same table. The eight content
                // kinds at 27 to 34 are appended to shapes, tagged with their key, and writeXml
                // later uses that tag to pick the class to cast back to.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 27: {
                        ContentElement textBox = new ContentElement(reader);
                        shapes.addItem(new NamedValue("text-box", textBox));
                        break;
                    }
                    case 28: {
                        ImageFrame image = new ImageFrame(reader);
                        shapes.addItem(new NamedValue("image", image));
                        break;
                    }
                    case 29: {
                        OdfXlinkElement object = new OdfXlinkElement(reader);
                        shapes.addItem(new NamedValue("object", object));
                        break;
                    }
                    case 30: {
                        OleObjectElement object2 = new OleObjectElement(reader);
                        shapes.addItem(new NamedValue("object-ole", object2));
                        break;
                    }
                    case 31: {
                        EmbeddedApplet applet = new EmbeddedApplet(reader);
                        shapes.addItem(new NamedValue("applet", applet));
                        break;
                    }
                    case 32: {
                        DrawFrameLink floatingFrame = new DrawFrameLink(reader);
                        shapes.addItem(new NamedValue("floating-frame", floatingFrame));
                        break;
                    }
                    case 33: {
                        PluginObject plugin = new PluginObject(reader);
                        shapes.addItem(new NamedValue("plugin", plugin));
                        break;
                    }
                    case 34: {
                        TableElement4 table = new TableElement4(reader);
                        shapes.addItem(new NamedValue("table", table));
                        break;
                    }
                    case 35:
                        // event-listeners and image-map are single fields, so when an element
                        // repeats, only the last one read is kept.
                        eventListeners = new EventListeners(reader);
                        break;
                    case 36: {
                        DrawFrame2 item = new DrawFrame2(reader);
                        // Glue points may repeat and are kept in input order.
                        gluePoints.addItem(item);
                        break;
                    }
                    case 37:
                        imageMap = new AreaChartSet(reader);
                        break;
                    case 38:
                        // Text starts with one readString. For a non-empty element, the reader is
                        // advanced and each further readString result is appended until the node
                        // type is 15, so pieces "a" then "b" end up as "ab".
                        titleText = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            titleText = StringHelper.concat(titleText, reader.readString());
                        }
                        break;
                    case 39:
                        // Same collecting loop as the title, storing into descText.
                        descText = reader.readString();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            descText = StringHelper.concat(descText, reader.readString());
                        }
                        break;
                    case 40: {
                        // contour-polygon and contour-path share the contour field, tagged by
                        // name, so only the last of either kind is kept.
                        NamedValue nv = new NamedValue("contour-polygon", new DrawPolygon(reader));
                        contour = nv;
                        break;
                    }
                    case 41: {
                        NamedValue nv2 = new NamedValue("contour-path", new DrawFrame(reader));
                        contour = nv2;
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DrawingShape3() {
        initFields();
    }

    /**
     * Sets the unset markers that writeXml tests: 4294967295 for the two long fields, -1 for the
     * three byte flags, and 0 for the two enum codes. Both lists start empty, so the add calls and
     * write loops always have a list to use.
     */
    private void initFields() {
        zIndex = 4294967295L;
        tableBackground = -1;
        anchorType = 0;
        anchorPageNumber = 4294967295L;
        presentationClass = 0;
        placeholder = -1;
        userTransformed = -1;
        shapes = new List<NamedValue>();
        gluePoints = new List<DrawFrame2>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared. A z-index of 3 gives 3 and is written, while the
        // initial 4294967295 matches the marker and is skipped.
        if ((zIndex & 4294967295L) != 4294967295L) {
            writer.writeAttribute("draw:z-index", LongFormatter.formatLong(zIndex));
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
        if (tableBackground != -1) {
            // Three-state flag: 1 writes true, and any value other than -1 or 1 writes false.
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        }
        if (anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }
        // Same 32-bit unset test as the z-index, applied to the anchor page number.
        if ((4294967295L & anchorPageNumber) != 4294967295L) {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.formatLong(anchorPageNumber));
        }
        if (textStyleName != null) {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }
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
        if (relWidth != null) {
            writer.writeAttribute("style:rel-width", relWidth);
        }
        if (relHeight != null) {
            writer.writeAttribute("style:rel-height", relHeight);
        }
        if (captionId != null) {
            writer.writeAttribute("draw:caption-id", captionId);
        }
        if (presentationClass != 0) {
            writer.writeAttribute("presentation:class", PresentationClassTable.formatPresentationClass(presentationClass));
        }
        if (placeholder != -1) {
            writer.writeAttribute("presentation:placeholder", placeholder == 1 ? "true" : "false");
        }
        if (userTransformed != -1) {
            writer.writeAttribute("presentation:user-transformed", userTransformed == 1 ? "true" : "false");
        }
        if (copyOf != null) {
            writer.writeAttribute("draw:copy-of", copyOf);
        }
        // Content shapes are written in the order they were read or added. The stored name picks
        // both the case and the cast, so a NamedValue whose name matches none of cases 27 to 34 is
        // not written.
        Iterator<NamedValue> it = shapes.iterator();
        try {
            while (it.hasNext()) {
                NamedValue namedValue = it.next();
                switch (ATTRIBUTE_NAMES.indexOf(namedValue.getName())) {
                    case 27: {
                        ((ContentElement) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    case 28: {
                        ((ImageFrame) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    case 29: {
                        ((OdfXlinkElement) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    case 30: {
                        ((OleObjectElement) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    case 31: {
                        ((EmbeddedApplet) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    case 32: {
                        ((DrawFrameLink) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    case 33: {
                        ((PluginObject) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                    }
                    // Tables use the table prefix; every other content kind uses draw.
                    case 34: {
                        ((TableElement4) namedValue.getValue()).writeXml("table", writer, namedValue.getName());
                        break;
                    }
                }
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable, and does so even if a
            // child write throws.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        // After the content shapes come the event listeners, glue points, image map, title,
        // description and contour, in that order, regardless of their order in the input.
        if (eventListeners != null) {
            eventListeners.writeXml("office", writer, "event-listeners");
        }
        Iterator<DrawFrame2> it2 = gluePoints.iterator();
        try {
            while (it2.hasNext()) {
                DrawFrame2 drawFrame2 = it2.next();
                drawFrame2.writeXml("draw", writer, "glue-point");
            }
        } finally {
            if (TypeHelper.isInstance(it2, IDisposable.class)) {
                ((IDisposable) it2).dispose();
            }
        }
        if (imageMap != null) {
            imageMap.writeXml("draw", writer, "image-map");
        }
        if (titleText != null) {
            // Title and description are written as svg elements holding the collected text.
            writeTextElement("svg", writer, "title", titleText, false);
        }
        if (descText != null) {
            writeTextElement("svg", writer, "desc", descText, false);
        }
        if (contour != null) {
            // Dispatches on the contour's stored name to cast back to DrawPolygon or DrawFrame.
            switch (ATTRIBUTE_NAMES.indexOf(contour.getName())) {
                case 40: {
                    ((DrawPolygon) contour.getValue()).writeXml("draw", writer, contour.getName());
                    break;
                }
                case 41: {
                    ((DrawFrame) contour.getValue()).writeXml("draw", writer, contour.getName());
                    break;
                }
            }
        }
        writer.writeEndElement();
    }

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
    private byte tableBackground;
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String svgX;
    private String svgY;
    private String svgWidth;
    private String svgHeight;
    private String relWidth;
    private String relHeight;
    private String captionId;
    private int presentationClass;
    private byte placeholder;
    private byte userTransformed;
    private String copyOf;
    private List<NamedValue> shapes;
    private EventListeners eventListeners;
    private List<DrawFrame2> gluePoints;
    private AreaChartSet imageMap;
    private String titleText;
    private String descText;
    private NamedValue contour;
    /**
     * Attribute names, content shape names and other child names share this table. The switch
     * cases in the constructor, writeXml and addShape depend on each position, so inserting an
     * entry shifts every case after it.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "svg:x", "svg:y", "svg:width", "svg:height", "style:rel-width", "style:rel-height", "draw:caption-id", "presentation:class", "presentation:placeholder", "presentation:user-transformed", "draw:copy-of", "text-box", "image", "object", "object-ole", "applet", "floating-frame", "plugin", "table", "event-listeners", "glue-point", "image-map", "title", "desc", "contour-polygon", "contour-path");

    /**
     * Creates an empty content shape of the kind named by shapeType, appends it to shapes and
     * returns the pair so the caller can fill in the value.
     */
    public final NamedValue addShape(String shapeType) {
        NamedValue namedValue;
        switch (ATTRIBUTE_NAMES.indexOf(shapeType)) {
            case 27:
                namedValue = new NamedValue("text-box", new ContentElement());
                break;
            case 28:
                namedValue = new NamedValue("image", new ImageFrame());
                break;
            case 29:
                namedValue = new NamedValue("object", new OdfXlinkElement());
                break;
            case 30:
                namedValue = new NamedValue("object-ole", new OleObjectElement());
                break;
            case 31:
                namedValue = new NamedValue("applet", new EmbeddedApplet());
                break;
            case 32:
                namedValue = new NamedValue("floating-frame", new DrawFrameLink());
                break;
            case 33:
                namedValue = new NamedValue("plugin", new PluginObject());
                break;
            case 34:
                namedValue = new NamedValue("table", new TableElement4());
                break;
            default:
                // Only the eight content kinds are accepted. Any other name, including other keys
                // in the table such as "title" at index 38, throws with that name in the message.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", shapeType}));
        }
        shapes.addItem(namedValue);
        return namedValue;
    }

    public final String getDrawId() {
        return drawId;
    }

    public final String getLayer() {
        return layer;
    }

    public final String getStyleName() {
        return styleName;
    }

    public final void setStyleName(String value) {
        styleName = value;
    }

    public final String getPresentationStyleName() {
        return presentationStyleName;
    }

    public final void setPresentationStyleName(String value) {
        presentationStyleName = value;
    }

    public final String getTransform() {
        return transform;
    }

    public final void setTransform(String value) {
        transform = value;
    }

    public final String getShapeName() {
        return shapeName;
    }

    public final String getTextStyleName() {
        return textStyleName;
    }

    public final void setTextStyleName(String value) {
        textStyleName = value;
    }

    public final String getSvgX() {
        return svgX;
    }

    public final void setSvgX(String value) {
        svgX = value;
    }

    public final String getSvgY() {
        return svgY;
    }

    public final void setSvgY(String value) {
        svgY = value;
    }

    public final String getSvgWidth() {
        return svgWidth;
    }

    public final void setSvgWidth(String value) {
        svgWidth = value;
    }

    public final String getSvgHeight() {
        return svgHeight;
    }

    public final void setSvgHeight(String value) {
        svgHeight = value;
    }

    public final int getPresentationClass() {
        return presentationClass;
    }

    /**
     * 0 means unset and is not written; other codes are formatted by PresentationClassTable.
     */
    public final void setPresentationClass(int value) {
        presentationClass = value;
    }

    /**
     * -1 removes the attribute from output, 1 writes true, and any other value writes false.
     */
    public final void setPlaceholder(byte value) {
        placeholder = value;
    }

    public final byte getUserTransformed() {
        return userTransformed;
    }

    /**
     * Same three-state meaning as setPlaceholder.
     */
    public final void setUserTransformed(byte value) {
        userTransformed = value;
    }

    /**
     * Returns the list held by this shape rather than a copy, so items added through it are
     * written by writeXml.
     */
    public final List<NamedValue> getShapes() {
        return shapes;
    }
}
