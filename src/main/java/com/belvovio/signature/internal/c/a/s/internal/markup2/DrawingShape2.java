/*
 * Holds one drawing shape element's attributes and child content, read from an XmlReader and
 * written back through an XmlWriter. The constructor first resets every field to its "unset"
 * marker, then hands two handlers to ElementBase.parse: one stores attributes, the other builds
 * child objects. writeTo emits only values that differ from those markers, so an attribute absent
 * on input stays absent on output. A single keyword table supplies the indices that the attribute
 * handler, the child handler, addChild and writeTo all switch on.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DrawingShape2 extends ElementBase {
    /**
     * Computed once at class load; a kind equal to this value counts as the default and is not
     * written back, so an explicit draw:kind="full" read in is dropped on output.
     */
    public static final int defaultKind = SectionKinds.parse("full");

    /**
     * Length and coordinate attributes are kept as the raw attribute strings, so values with units
     * are written back exactly as read; null means the attribute was absent.
     */
    private String cx;
    private String cy;
    private int kind;
    /**
     * NaN marks an angle that was never set; writeTo tests for NaN rather than zero, so an
     * explicit angle of 0 is still written.
     */
    private double startAngle;
    private double endAngle;
    private String rx;
    private String ry;
    private String x;
    private String y;
    private String width;
    private String height;
    /**
     * Held in a long so the unsigned 32-bit sentinel 4294967295 fits; anchorPageNumber uses the
     * same sentinel.
     */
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
    /**
     * -1 means absent; writeTo writes "true" only for 1 and "false" for any other value.
     */
    private byte tableBackground;
    /**
     * 0 means no anchor type; any nonzero code is turned back into text through
     * AnchorTypeEnum2.format.
     */
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String title;
    private String description;
    private EventListeners eventListeners;
    /**
     * Glue-point children, each parsed as a DrawFrame2 and written back as draw:glue-point
     * elements in the order held.
     */
    private List<DrawFrame2> gluePoints;
    /**
     * Text content children, each wrapped in a NamedValue whose name ("p" or "list") decides in
     * writeTo how the value is cast and written; keeping both kinds in one list keeps their order
     * relative to each other.
     */
    private List<NamedValue> children;

    /**
     * Indices 0–27 are attribute qualified names and 28–33 are child local names; the switches in
     * the constructor, addChild and writeTo use these positions as literal case numbers, so
     * inserting or reordering an entry shifts every case after it.
     */
    private static final KeywordTable attributeNames =
        new KeywordTable("svg:cx", "svg:cy", "draw:kind", "draw:start-angle", "draw:end-angle", "svg:rx", "svg:ry",
            "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id", "draw:layer", "draw:style-name",
            "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name",
            "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type",
            "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "event-listeners", "glue-point",
            "p", "list");

    /**
     * The reset must come first so the lists exist and the sentinels are in place before any
     * handler runs; attributes are then consumed before child elements.
     */
    public DrawingShape2(XmlReader reader) {
        resetFields();
        parse(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Names outside the first 28 table entries fall to default and return false,
                // reporting the attribute as not handled here.
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        cx = value;
                        break;
                    case 1:
                        cy = value;
                        break;
                    case 2:
                        kind = SectionKinds.parse(value);
                        break;
                    case 3:
                        startAngle = ElementBase.parseDouble(value);
                        break;
                    case 4:
                        endAngle = ElementBase.parseDouble(value);
                        break;
                    case 5:
                        rx = value;
                        break;
                    case 6:
                        ry = value;
                        break;
                    case 7:
                        x = value;
                        break;
                    case 8:
                        y = value;
                        break;
                    case 9:
                        width = value;
                        break;
                    case 10:
                        height = value;
                        break;
                    case 11:
                        zIndex = ElementBase.parseLong(value);
                        break;
                    case 12:
                        id = value;
                        break;
                    case 13:
                        layer = value;
                        break;
                    case 14:
                        styleName = value;
                        break;
                    case 15:
                        classNames = value;
                        break;
                    case 16:
                        presentationStyleName = value;
                        break;
                    case 17:
                        presentationClassNames = value;
                        break;
                    case 18:
                        transform = value;
                        break;
                    case 19:
                        // The handler's own parameter is called name, so the outer field has to be
                        // qualified to be reached.
                        DrawingShape2.this.name = value;
                        break;
                    case 20:
                        endCellAddress = value;
                        break;
                    case 21:
                        endX = value;
                        break;
                    case 22:
                        endY = value;
                        break;
                    case 23:
                        tableBackground = ElementBase.parseByte(value);
                        break;
                    case 24:
                        anchorType = AnchorTypeEnum2.parse(value);
                        break;
                    case 25:
                        anchorPageNumber = ElementBase.parseLong(value);
                        break;
                    case 26:
                        textStyleName = value;
                        break;
                    case 27:
                        captionId = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        parse(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Matching uses the local name, so a prefixed title tag is looked up simply as
                // "title".
                String tag = reader.getLocalName();
                switch (attributeNames.indexOf(tag))
                {
                    case 28:
                        // The first readText takes the text at the current position; for a
                        // non-empty element the loop then advances node by node and appends each
                        // further piece, so text split across several nodes ends up as one string.
                        title = reader.readText();
                        if (!reader.isEmptyElement())
                        {
                            // read until the end element node
                            while (reader.getNodeType() != 15)
                            {
                                reader.advance();
                                title = StringHelper.concat(title, reader.readText());
                            }
                        }
                        break;
                    case 29:
                        // Same accumulation as for title, applied to the desc child.
                        description = reader.readText();
                        if (!reader.isEmptyElement())
                        {
                            while (reader.getNodeType() != 15)
                            {
                                reader.advance();
                                description = StringHelper.concat(description, reader.readText());
                            }
                        }
                        break;
                    case 30:
                        eventListeners = new EventListeners(reader);
                        break;
                    case 31:
                        DrawFrame2 drawFrame = new DrawFrame2(reader);
                        // Repeated glue-point children each add a new entry; none replaces an
                        // earlier one.
                        gluePoints.addItem(drawFrame);
                        break;
                    case 32:
                        OdfTextContainer container = new OdfTextContainer(reader);
                        // The tag is stored with the container so writeTo can pick the matching
                        // cast and element name.
                        children.addItem(new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("p", container));
                        break;
                    case 33:
                        ListElement2 list = new ListElement2(reader);
                        children.addItem(new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("list", list));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DrawingShape2() { resetFields(); }

    // 4294967295L (unsigned 32-bit maximum) marks an unset value
    private void resetFields() { kind = defaultKind; startAngle = Double.NaN; endAngle = Double.NaN; zIndex = 4294967295L; tableBackground = -1; anchorType = 0; anchorPageNumber = 4294967295L; gluePoints = new List<DrawFrame2>(); children = new List<NamedValue>(); }

    /**
     * Creates an empty child of the named kind, appends it after the existing children and returns
     * it so the caller can fill it in. Only "p" (index 32) and "list" (index 33) are accepted; any
     * other name, including other table entries such as "title", throws the package's Exception
     * with the message "Wrong element: " followed by the name.
     */
    public final NamedValue addChild(String name) {
        NamedValue namedValue;
        switch (attributeNames.indexOf(name))
        {
            case 32:
                namedValue = new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("p",
                  new OdfTextContainer());
                break;
            case 33:
                namedValue = new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("list",
                  new ListElement2());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        children.addItem(namedValue);
        return namedValue;
    }

    public final String getX() { return x; }

    public final void setX(String value) { x = value; }

    public final String getY() { return y; }

    public final void setY(String value) { y = value; }

    public final String getWidth() { return width; }

    public final void setWidth(String value) { width = value; }

    public final String getHeight() { return height; }

    public final void setHeight(String value) { height = value; }

    public final String getId() { return id; }

    public final String getLayer() { return layer; }

    public final String getStyleName() { return styleName; }

    public final void setStyleName(String value) { styleName = value; }

    public final String getPresentationStyleName() { return presentationStyleName; }

    public final String getTransform() { return transform; }

    public final void setTransform(String value) { transform = value; }

    public final String getTextStyleName() { return textStyleName; }

    /**
     * Returns the live list itself, so entries a caller adds to it are written by writeTo.
     */
    public final List<NamedValue> getChildren() { return children; }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        if (cx != null)
            writer.writeAttribute("svg:cx", cx);
        if (cy != null)
            writer.writeAttribute("svg:cy", cy);
        if (kind != defaultKind)
            writer.writeAttribute("draw:kind", SectionKinds.format(kind));
        if (!DoubleUtils.isNaN(startAngle))
            writer.writeAttribute("draw:start-angle", LongFormatter.formatDouble(startAngle));
        if (!DoubleUtils.isNaN(endAngle))
            writer.writeAttribute("draw:end-angle", LongFormatter.formatDouble(endAngle));
        if (rx != null)
            writer.writeAttribute("svg:rx", rx);
        if (ry != null)
            writer.writeAttribute("svg:ry", ry);
        if (x != null)
            writer.writeAttribute("svg:x", x);
        if (y != null)
            writer.writeAttribute("svg:y", y);
        if (width != null)
            writer.writeAttribute("svg:width", width);
        if (height != null)
            writer.writeAttribute("svg:height", height);
        // Only the low 32 bits are compared against all ones: the reset value 4294967295 is
        // skipped, as is any value such as -1 whose low 32 bits are all set, while a parsed
        // z-index of 3 is written as "3".
        if ((zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttribute("draw:z-index", LongFormatter.formatLong(zIndex));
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
        // The method parameter name shadows the field, so this.name is needed to write draw:name
        // instead of the element name.
        if (this.name != null)
            writer.writeAttribute("draw:name", this.name);
        if (endCellAddress != null)
            writer.writeAttribute("table:end-cell-address", endCellAddress);
        if (endX != null)
            writer.writeAttribute("table:end-x", endX);
        if (endY != null)
            writer.writeAttribute("table:end-y", endY);
        if (tableBackground != -1)
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        if (anchorType != 0)
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.format(anchorType));
        if ((anchorPageNumber & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            writer.writeAttribute("text:anchor-page-number", LongFormatter.formatLong(anchorPageNumber));
        if (textStyleName != null)
            writer.writeAttribute("draw:text-style-name", textStyleName);
        if (captionId != null)
            writer.writeAttribute("draw:caption-id", captionId);

        if (title != null)
            writeText("svg", writer, "title", title, false);
        if (description != null)
            writeText("svg", writer, "desc", description, false);
        if (eventListeners != null)
            eventListeners.writeContent("office", writer, "event-listeners");
        // Iteration runs inside try/finally so the iterator is disposed whenever it implements
        // IDisposable, even if writing a glue point throws.
        Iterator frames = gluePoints.iterator();
        try
        {
            while (frames.hasNext())
                ((DrawFrame2)frames.next()).writeElement("draw", writer, "glue-point");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(frames, IDisposable.class))
                ((IDisposable)frames).dispose();
        }
        Iterator values = children.iterator();
        try
        {
            while (values.hasNext())
            {
                NamedValue value = (NamedValue)values.next();
                // A p container is written through writeContent and a list through writeElement,
                // both in the text namespace under the stored name; entries with any other name
                // match no case and are skipped.
                switch (attributeNames.indexOf(value.getName()))
                {
                    case 32:
                        ((OdfTextContainer)value.getValue()).writeContent("text", writer, value.getName());
                        break;
                    case 33:
                        ((ListElement2)value.getValue()).writeElement("text", writer, value.getName());
                        break;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(values, IDisposable.class))
                ((IDisposable)values).dispose();
        }
        writer.writeEndElement();
    }
}
