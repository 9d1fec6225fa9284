/*
 * Models a drawing shape element: its geometry, style, anchoring and naming attributes, plus child
 * content of title and description text, event listeners, glue points, and ordered paragraph and
 * list children. Both constructors first run initDefaults, which puts sentinel values in the
 * numeric fields and creates the two child lists. The reading constructor then fills fields from
 * attributes and from child elements, looking both up in one keyword table. writeElement reverses
 * this: it writes attributes in a fixed order, skips any still at null or at its sentinel, and
 * then writes child elements in a fixed group order.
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

public class DrawShape extends ElementBase {

    private String points;
    private String x;
    private String y;
    private String width;
    private String height;
    private String viewBox;
    private long zIndex;
    private String id;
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
    private byte tableBackground;
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String title;
    private String desc;
    private EventListeners eventListeners;
    private List<DrawFrame2> gluePoints;
    private List<NamedValue> children;
    /**
     * One table serves both handlers: indices 0 to 22 are attribute names matched with their
     * prefixes, and 23 to 28 are child local names. writeElement's child switch also relies on 27
     * and 28, so entries must not move.
     */
    private static final KeywordTable attributeNames = new KeywordTable("draw:points", "svg:x", "svg:y", "svg:width",
            "svg:height", "svg:viewBox", "draw:z-index", "draw:id", "draw:layer", "draw:style-name",
            "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name",
            "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type",
            "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "event-listeners",
            "glue-point", "p", "list");

    public DrawShape(XmlReader reader) {
        // Defaults must be in place before the handlers run, because the handlers add to
        // gluePoints and children, and an absent attribute has to keep its sentinel.
        initDefaults();
        class AttributeHandler_1 implements AttributeHandler {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        points = value;
                        return true;
                    case 1:
                        x = value;
                        return true;
                    case 2:
                        y = value;
                        return true;
                    case 3:
                        width = value;
                        return true;
                    case 4:
                        height = value;
                        return true;
                    case 5:
                        viewBox = value;
                        return true;
                    case 6:
                        // Stored as a long, but writeElement only looks at the low 32 bits when
                        // deciding whether the value is set.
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
                        DrawShape.this.name = value;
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
                    // Unknown attribute names, including ones with other prefixes, fall through
                    // and return false.
                    default:
                        return false;
                }
            }
        }
        readAttributes(reader, new AttributeHandler_1());
        class ChildHandler_1 implements ChildHandler {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child names are matched by local name against the same table, so only entries 23
                // to 28 can match here.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 23:
                        // Text is taken from the current node first. Unless the element is empty,
                        // the loop below then reads forward until node type 15, appending each
                        // node's text, so an empty element keeps just this first text.
                        title = reader.getText();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        // Each pass reads one node before appending, so the text of the node that
                        // ends the loop is appended too.
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            title = StringHelper.concat(title, reader.getText());
                        }
                        break;
                    case 24:
                        desc = reader.getText();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            desc = StringHelper.concat(desc, reader.getText());
                        }
                        break;
                    case 25:
                        // A later event-listeners child replaces an earlier one.
                        eventListeners = new EventListeners(reader);
                        break;
                    case 26:
                        DrawFrame2 gluePoint = new DrawFrame2(reader);
                        // Glue points are appended in document order and written back in that
                        // order.
                        DrawShape.this.gluePoints.addItem(gluePoint);
                        break;
                    case 27:
                        OdfTextContainer p = new OdfTextContainer(reader);
                        // Paragraphs and lists share one list tagged by name, so their mixed order
                        // in the source is kept on output.
                        DrawShape.this.children.addItem(new NamedValue("p", p));
                        break;
                    case 28:
                        ListElement2 l = new ListElement2(reader);
                        DrawShape.this.children.addItem(new NamedValue("list", l));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
        readChildren(reader, new ChildHandler_1());
    }

    public DrawShape() {
        initDefaults();
    }

    private void initDefaults() {
        // 4294967295 marks z-index as unset. writeElement skips the value when all 32 low bits are
        // set, so a parsed 7 is written but a parsed 4294967295 is dropped like the default.
        zIndex = 4294967295L;
        // -1 means no table-background value, and writeElement emits the attribute only for other
        // values.
        tableBackground = -1;
        // 0 means no anchor type and keeps text:anchor-type out of the output.
        anchorType = 0;
        // Uses the same unset marker and the same low-32-bit test as zIndex.
        anchorPageNumber = 4294967295L;
        gluePoints = new List<DrawFrame2>();
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        // Unlike the guarded attributes that follow, draw:points is written with no null test;
        // svg:viewBox below is handled the same way.
        writer.writeAttribute("draw:points", points);
        if (x != null) {
            writer.writeAttribute("svg:x", x);
        }
        if (y != null) {
            writer.writeAttribute("svg:y", y);
        }
        if (width != null) {
            writer.writeAttribute("svg:width", width);
        }
        if (height != null) {
            writer.writeAttribute("svg:height", height);
        }
        writer.writeAttribute("svg:viewBox", viewBox);
        // Masking with 4294967295 keeps the low 32 bits, so 4294967295, or any long whose low half
        // is all ones, counts as unset.
        if ((zIndex & 4294967295L) != 4294967295L) {
            writer.writeAttribute("draw:z-index", LongFormatter.format(zIndex));
        }
        if (id != null) {
            writer.writeAttribute("draw:id", id);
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
        if (name != null) {
            writer.writeAttribute("draw:name", name);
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
            // Only a stored 1 becomes true; any other value except -1, such as 0, is written as
            // false.
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        }
        if (anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }
        if ((anchorPageNumber & 4294967295L) != 4294967295L) {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(anchorPageNumber));
        }
        if (textStyleName != null) {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }
        if (captionId != null) {
            writer.writeAttribute("draw:caption-id", captionId);
        }
        // Child content starts here, after all attributes. Title and description are written under
        // the svg prefix and the event listeners under office.
        if (title != null) {
            writeTextElement("svg", writer, "title", title, false);
        }
        if (desc != null) {
            writeTextElement("svg", writer, "desc", desc, false);
        }
        if (eventListeners != null) {
            eventListeners.writeElement("office", writer, "event-listeners");
        }
        {
            // Glue points are written before the paragraph and list children, whatever their order
            // in the source.
            Iterator<DrawFrame2> gluePoint_iterator = gluePoints.iterator();
            try {
                while (gluePoint_iterator.hasNext()) {
                    DrawFrame2 gluePoint = gluePoint_iterator.next();
                    gluePoint.writeElement("draw", writer, "glue-point");
                }
            } finally {
                // Disposal runs in finally, so an IDisposable iterator is released even if writing
                // a glue point throws.
                if (TypeHelper.isInstance(gluePoint_iterator, IDisposable.class)) {
                    ((IDisposable) gluePoint_iterator).dispose();
                }
            }
        }
        {
            Iterator<NamedValue> child_iterator = children.iterator();
            try {
                while (child_iterator.hasNext()) {
                    NamedValue child = child_iterator.next();
                    // The stored name picks the cast and also becomes the element name under the
                    // text prefix. Names other than entries 27 and 28 write nothing.
                    switch (attributeNames.indexOf(child.getName())) {
                        case 28:
                            ((ListElement2) child.getValue()).writeElement("text", writer, child.getName());
                            break;
                        case 27:
                            ((OdfTextContainer) child.getValue()).writeElement("text", writer, child.getName());
                            break;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(child_iterator, IDisposable.class)) {
                    ((IDisposable) child_iterator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }

    /**
     * The getters return the raw attribute strings as read, or null when the attribute was absent.
     */
    public final String getPoints() {
        return points;
    }

    public final String getX() {
        return x;
    }

    public final String getY() {
        return y;
    }

    public final String getWidth() {
        return width;
    }

    public final String getHeight() {
        return height;
    }

    public final String getViewBox() {
        return viewBox;
    }

    public final String getId() {
        return id;
    }

    public final String getLayer() {
        return layer;
    }

    public final String getStyleName() {
        return styleName;
    }

    public final String getPresentationStyleName() {
        return presentationStyleName;
    }

    public final String getTransform() {
        return transform;
    }
}
