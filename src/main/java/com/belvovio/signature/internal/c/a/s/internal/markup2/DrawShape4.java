/*
 * Reads and writes a drawing-shape element with many attributes and ordered child content. The
 * reader constructor reads attributes and then child elements, both matched through
 * ATTRIBUTE_NAMES: indices 0 to 22 are prefixed attribute names and 23 to 28 are child local
 * names, and the switch labels in the reader and in writeElement rely on that order. Unset
 * optional values are recognised by markers set in initialize (null strings, 0xFFFFFFFF for the
 * two counters, -1 for tableBackground, 0 for anchorType) and are left out on write. Paragraph and
 * list children share one list, so their relative order survives a round trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DrawShape4
        extends XmlElementBase
{
    private String points;
    private String x;
    private String y;
    private String width;
    private String height;
    private String viewBox;
    /**
     * Holds 0xFFFFFFFF until set; writeElement treats that value as absent.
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
     * -1 means not set; 1 is written as "true" and any other value as "false".
     */
    private byte tableBackground;
    /**
     * Zero means not set and is never written.
     */
    private int anchorType;

    /**
     * Uses the same 0xFFFFFFFF "not set" marker as zIndex.
     */
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String title;
    private String description;
    private EventListeners eventListeners;
    /**
     * Glue-point children, kept as DrawFrame2 objects in document order.
     */
    private List<DrawFrame2> gluePoints;
    /**
     * Paragraph ("p") and "list" children as name/value pairs in the order read, so mixed text and
     * lists keep their sequence.
     */
    private List<NamedValue> children;

    /**
     * Inserting a name in the middle would shift every later index and break both switches.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("draw:points", "svg:x", "svg:y", "svg:width", "svg:height", "svg:viewBox", "draw:z-index",
            "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y",
            "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "event-listeners", "glue-point", "p", "list");

    public DrawShape4(final XmlReader reader)
    {
        initialize();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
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
                        // writeElement formats this back with LongFormatter.formatLong only when
                        // it differs from the marker.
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
                        name = value;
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
                        // The parsed code is turned back into text by
                        // AnchorTypeEnum2.formatAnchorType; a code of 0 is never written.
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
        readChildren(reader,new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader element)
            {
                // Children are matched by local name only, so their prefix is not checked here.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 23:
                        // The first value is kept even for an empty element; only a non-empty one
                        // goes on reading.
                        title = reader.readValue();
                        if (reader.isEmptyElement())
                            break;
                        // read until the end element node (type 15)
                        while (reader.getNodeType()!= 15)
                        {
                            // Each step advances one node and appends its value, so text split
                            // over several nodes ends up in one string.
                            reader.read();
                            title = StringHelper.concat(title, reader.readValue());
                        }
                        break;
                    case 24:
                        description = reader.readValue();
                        if (reader.isEmptyElement())
                            break;
                        // Same accumulation as for the title, applied to the description.
                        while (reader.getNodeType()!= 15)
                        {
                            reader.read();
                            description = StringHelper.concat(description, reader.readValue());
                        }
                        break;
                    case 25 /*"event-listeners"*/:
                        // A second event-listeners child replaces the first.
                        eventListeners = new EventListeners(reader);
                        break;
                    case 26 /*"glue-point"*/:
                        DrawFrame2 f = new DrawFrame2(reader);
                        gluePoints.addItem(f);
                        break;
                    case 27 /*"p"*/:
                        // Each p or list child is stored with its element name so writeElement can
                        // pick the matching type.
                        OdfTextContainer container = new OdfTextContainer(reader);
                        children.addItem(new NamedValue("p",container));
                        break;
                    case 28 /*"list"*/:
                        ListElement2 list = new ListElement2(reader);
                        children.addItem(new NamedValue("list",list));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DrawShape4()
    {
        initialize();
    }

    private void initialize()
    {
        // 0xFFFFFFFF is the "not set" marker for both counters and is tested in writeElement.
        zIndex = 0xFFFFFFFFL;
        // -1 marks tableBackground as not set.
        tableBackground = -1;
        anchorType = 0;
        anchorPageNumber = 0xFFFFFFFFL;
        gluePoints = new List<DrawFrame2>();
        children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        // Attributes come first, in a fixed order that does not depend on the input order.
        writer.writeStartElement(prefix, localName, null);
        // draw:points and svg:viewBox are written unconditionally; the other string attributes
        // only when non-null.
        writer.writeAttribute("draw:points", points);
        if (x != null)
        {
            writer.writeAttribute("svg:x", x);
        }
        if (y != null)
        {
            writer.writeAttribute("svg:y", y);
        }
        if (width != null)
        {
            writer.writeAttribute("svg:width", width);
        }
        if (height != null)
        {
            writer.writeAttribute("svg:height", height);
        }
        writer.writeAttribute("svg:viewBox", viewBox);

        // Only the low 32 bits are compared, so any stored value whose low 32 bits are all ones is
        // skipped; for example 8589934591 (0x1FFFFFFFF) is treated as unset.
        if ((zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("draw:z-index", LongFormatter.formatLong(zIndex));
        }

        if (id != null)
        {
            writer.writeAttribute("draw:id", id);
        }
        if (layer != null)
        {
            writer.writeAttribute("draw:layer", layer);
        }
        if (styleName != null)
        {
            writer.writeAttribute("draw:style-name", styleName);
        }
        if (classNames != null)
        {
            writer.writeAttribute("draw:class-names", classNames);
        }
        if (presentationStyleName != null)
        {
            writer.writeAttribute("presentation:style-name", presentationStyleName);
        }
        if (presentationClassNames != null)
        {
            writer.writeAttribute("presentation:class-names", presentationClassNames);
        }
        if (transform != null)
        {
            writer.writeAttribute("draw:transform", transform);
        }
        if (name != null)
        {
            writer.writeAttribute("draw:name", name);
        }
        if (endCellAddress != null)
        {
            writer.writeAttribute("table:end-cell-address", endCellAddress);
        }
        if (endX != null)
        {
            writer.writeAttribute("table:end-x", endX);
        }
        if (endY != null)
        {
            writer.writeAttribute("table:end-y", endY);
        }
        if (tableBackground != -1)
        {
            // For example tableBackground 0 writes "false" and 1 writes "true".
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        }

        if (anchorType != 0)
        {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }

        // Same low-32-bit test as for z-index.
        if ((anchorPageNumber & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.formatLong(anchorPageNumber));
        }

        if (textStyleName != null)
        {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }

        if (captionId != null)
        {
            writer.writeAttribute("draw:caption-id", captionId);
        }

        // Title and description follow the attributes and come before event listeners, glue points
        // and text children.
        if (title != null)
        {
            writeTextElement("svg", writer, "title", title, false);
        }

        if (description != null)
        {
            writeTextElement("svg", writer, "desc", description, false);
        }

        // Written under the office prefix; absent listeners produce nothing.
        if (eventListeners != null)
            eventListeners.writeElement("office", writer, "event-listeners");

        // Glue points are written before text children regardless of where they appeared in the
        // input.
        Iterator<DrawFrame2> iterator = gluePoints.iterator();
        try
        {
            while (iterator.hasNext())
            {
                DrawFrame2 item = iterator.next();
                item.writeElement("draw", writer, "glue-point");
            }
        }
        finally
        {
            // Disposed in finally so a failure while writing a glue point still releases the
            // iterator.
            if (Operators.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        Iterator<NamedValue> childIterator = children.iterator();
        try
        {
            while (childIterator.hasNext())
            {
                NamedValue item = childIterator.next();
                // The stored name picks the cast; an entry with any other name is skipped without
                // output.
                switch (ATTRIBUTE_NAMES.indexOf(item.getName()))
                {
                    case 27 /*"p"*/:
                        ((OdfTextContainer) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                    case 28 /*"list"*/:
                        ((ListElement2) item.getValue()).writeElement("text", writer, item.getName());
                        break;
                }
            }
        }
        finally
        {
            if (Operators.isInstanceOf(childIterator, IDisposable.class))
            {
                ((IDisposable) childIterator).dispose();
            }
        }
        // Closes the element opened at the top, after all children.
        writer.writeEndElement();
    }

}
