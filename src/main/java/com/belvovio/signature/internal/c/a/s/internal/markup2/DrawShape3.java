/*
 * Reads a drawing shape element that is defined by two end points and writes it back. The reading
 * constructor sends attributes into string and numeric fields through one ElementBase callback,
 * and sends child elements through a second callback. That second callback fills the title and
 * description strings, the event listeners, the glue-point list and one ordered list of "p" and
 * "list" text elements. Numeric fields start at sentinel values in initDefaults, and writeElement
 * leaves out any attribute whose field still holds its sentinel or is null. One KeywordTable gives
 * the case indices that reading, writing and addTextElement all share.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Representation of a drawing shape element defined by two end points.
 * Glue points and text elements are stored as embedded objects here.
 */
public class DrawShape3 extends ElementBase
{
    /**
     * The four end-point coordinates are kept as the raw attribute strings, with no parsing or
     * unit handling, so writeElement emits exactly the text that was read or set.
     */
    private String x1;
    private String y1;
    private String x2;
    private String y2;
    /**
     * Holds 0xFFFFFFFF to mean "not set". writeElement compares only the low 32 bits against that
     * value before writing draw:z-index.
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
     * A byte used as a tri-state. 0xFF means unset and is not written, 0x01 is written as "true",
     * and any other value is written as "false".
     */
    private byte tableBackground;
    /**
     * Zero means no anchor type, and writeElement skips text:anchor-type while the field is zero.
     */
    private int anchorType;
    /**
     * Uses the same 0xFFFFFFFF unset sentinel as zIndex.
     */
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
        /**
     * Gets or sets the SVG title.
     */
    private String svgTitle;

    /**
     * Gets or sets the SVG description.
     */
    private String svgDescription;

    /**
     * Gets event-listeners.
     */
    private EventListeners eventListeners;

    /**
     * Gets glue-point elements.
     */
    private List<DrawFrame2> gluePoints;

    /**
     * Gets text elements.
     */
    private List<NamedValue> textElements;

    /**
     * The position of each name is its case label in every switch in this class, so inserting or
     * reordering entries shifts all later indices. Indices 0–20 are attribute names and 21–26 are
     * child local names.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "svg:x1", // 0
            "svg:y1", // 1
            "svg:x2", // 2
            "svg:y2", // 3
            "draw:z-index", // 4
            "draw:id", // 5
            "draw:layer", // 6
            "draw:style-name", // 7
            "draw:class-names",// 8
            "presentation:style-name",// 9
            "presentation:class-names",// 10
            "draw:transform",// 11
            "draw:name",// 12
            "table:end-cell-address",// 13
            "table:end-x",// 14
            "table:end-y",// 15
            "table:table-background",// 16
            "text:anchor-type",// 17
            "text:anchor-page-number", // 18
            "draw:text-style-name",// 19
            "draw:caption-id", // 20
            "title", // 21
            "desc", // 22
            "event-listeners", // 23
            "glue-point", // 24
            "p", // 25
            "list" // 26
    );

    /**
     * Initializes a new instance of the {@link DrawShape3} class that is populated
     * from the given {@link XmlReader}.
     * @param reader - {@link XmlReader} to read from.
     */
    public DrawShape3(XmlReader reader)
    {
        // Runs before any reading so that absent attributes keep their sentinels and both lists
        // exist before child handlers append to them.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean readAttribute(String name, String value)
            {
                // Names outside 0–20 reach the default branch and return false, so child names
                // that appear as attributes are not claimed here.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0: // "svg:x1"
                        x1 = value;
                        return true;
                    case 1: // "svg:y1"
                        y1 = value;
                        return true;
                    case 2: // "svg:x2"
                        x2 = value;
                        return true;
                    case 3: // "svg:y2"
                        y2 = value;
                        return true;
                    case 4: // "draw:z-index"
                        // An explicit value of 4294967295 is stored as the sentinel, so
                        // writeElement then treats it as unset and drops it.
                        zIndex = parseLong(value);
                        return true;
                    case 5: // "draw:id"
                        id = value;
                        return true;
                    case 6: // "draw:layer"
                        layer = value;
                        return true;
                    case 7: // "draw:style-name"
                        styleName = value;
                        return true;
                    case 8: // "draw:class-names"
                        classNames = value;
                        return true;
                    case 9: // "presentation:style-name"
                        presentationStyleName = value;
                        return true;
                    case 10: // "presentation:class-names"
                        presentationClassNames = value;
                        return true;
                    case 11: // "draw:transform"
                        transform = value;
                        return true;
                    case 12: // "draw:name"
                        DrawShape3.this.name = value;
                        return true;
                    case 13: // "table:end-cell-address"
                        endCellAddress = value;
                        return true;
                    case 14: // "table:end-x"
                        endX = value;
                        return true;
                    case 15: // "table:end-y"
                        endY = value;
                        return true;
                    case 16: // "table:table-background"
                        // The parsed byte feeds the tri-state described on the field. For example,
                        // a result of 1 is written back as "true".
                        tableBackground = parseByte(value);
                        return true;
                    case 17: // "text:anchor-type"
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    case 18: // "text:anchor-page-number"
                        anchorPageNumber = parseLong(value);
                        return true;
                    case 19: // "draw:text-style-name"
                        textStyleName = value;
                        return true;
                    case 20: // "draw:caption-id"
                        captionId = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean readChild(XmlReader reader1)
            {
                // Children are matched by local name only, so a prefixed element such as svg:title
                // resolves to index 21.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 21: // "title"
                        // Starts with the text at the current position. For an empty element there
                        // is nothing further to gather, so the case ends at once.
                        svgTitle = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            break;
                        }

                        // 15 is the end element node type
                        while (reader.getNodeType() != 15)
                        {
                            // Moves to the next node before appending its text, so the loop ends
                            // as soon as the reader rests on the end element. Mixed content is
                            // joined into one string.
                            reader.read();
                            svgTitle = StringHelper.concat(svgTitle, reader.readString());
                        }
                        break;
                    case 22: // "desc"
                        // Gathers text in the same way as the title case. Only the last desc child
                        // is kept, because each occurrence overwrites the field.
                        svgDescription = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            break;
                        }

                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            svgDescription = StringHelper.concat(svgDescription, reader.readString());
                        }
                        break;
                    case 23: // "event-listeners"
                        // A second event-listeners child replaces the first, so only the last one
                        // is written back.
                        eventListeners = new EventListeners(reader);
				        break;
                    case 24: // "glue-point"
                        // Each glue-point is appended in document order, and duplicates are kept.
                        DrawFrame2 frame = new DrawFrame2(reader);
                        gluePoints.addItem(frame);
                        break;
                    case 25: // "p"
                        // Paragraphs and lists share one list, tagged by name, so their relative
                        // order from the source is kept on write.
                        OdfTextContainer container = new OdfTextContainer(reader);
                        textElements.addItem(new NamedValue("p", container));
                        break;
                    case 26: // "list"
                        ListElement2 list = new ListElement2(reader);
                        textElements.addItem(new NamedValue("list", list));
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link DrawShape3} class.
     */
    public DrawShape3()
    {
        initDefaults();
    }

    /**
     * Called by both constructors, so an instance built with no reader has the same sentinels and
     * empty lists as one read from a document with no attributes.
     */
    private void initDefaults()
    {
        zIndex = 0xFFFFFFFFL;
        tableBackground = (byte) 0xFF;
        anchorType = 0;
        anchorPageNumber = 0xFFFFFFFFL;
        // Each instance gets its own lists. addTextElement and the child handlers rely on them
        // being non-null.
        gluePoints = new List<DrawFrame2>();
        textElements = new List<NamedValue>();
    }



    /**
     * Writes the element along with all the attributes and content to the given
     * {@link XmlWriter}.
     * @param prefix The prefix associated with the namespace of the current element.
     * @param writer {@link XmlWriter} to write to.
     * @param name The qualified name of the element to be written.
     */
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name)
    {
        // Every attribute must be written before the first child element, which is why all
        // attribute blocks come before title, desc and the lists.
        writer.writeStartElement(prefix, name, null);
        // The four coordinates are passed to the writer unconditionally, even when still null,
        // unlike the optional attributes that follow.
        writer.writeAttribute("svg:x1", x1);
        writer.writeAttribute("svg:y1", y1);
        writer.writeAttribute("svg:x2", x2);
        writer.writeAttribute("svg:y2", y2);

        // The mask compares only the low 32 bits. For example, zIndex 3 gives 3, which differs
        // from 0xFFFFFFFF, so "3" is written, while the default 0xFFFFFFFF is skipped.
        if ((zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("draw:z-index", LongFormatter.format(zIndex));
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

        if (this.name != null)
        {
            writer.writeAttribute("draw:name", this.name);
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

        // The cast makes the comparison use the same signed byte (-1) that initDefaults stores, so
        // an unset value is never emitted.
        if (tableBackground != (byte)0xFF)
        {
            writer.writeAttribute("table:table-background", tableBackground == 0x01 ? "true" : "false");
        }

        if (anchorType != 0)
        {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }

        if ((anchorPageNumber & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(anchorPageNumber));
        }

        if (textStyleName != null)
        {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }

        if (captionId != null)
        {
            writer.writeAttribute("draw:caption-id", captionId);
        }

        if (svgTitle != null)
        {
            // The title and description go out as svg-prefixed child elements with their gathered
            // text, ahead of event listeners and glue points.
            writeTextElement("svg", writer, "title", svgTitle, false);
        }

        if (svgDescription != null)
        {
            writeTextElement("svg", writer, "desc", svgDescription, false);
        }

        if (eventListeners != null)
        {
            eventListeners.writeElement("office", writer, "event-listeners");
        }

        // The iterator is disposed in the finally block when it implements IDisposable, so
        // disposal also happens if a glue-point write throws.
        Iterator gluePointIterator = gluePoints.iterator();
        try
        {
            while (gluePointIterator.hasNext())
            {
                ((DrawFrame2) gluePointIterator.next()).writeElement("draw", writer, "glue-point");
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(gluePointIterator, IDisposable.class))
            {
                ((IDisposable) gluePointIterator).dispose();
            }
        }

        // Write text elements
        Iterator textElementIterator = textElements.iterator();
        try
        {
            while (textElementIterator.hasNext())
            {
                NamedValue textElement = (NamedValue) textElementIterator.next();
                // The stored name picks the cast. Entries come from the reader or from
                // addTextElement, which only ever tag them "p" or "list", so the default branch
                // does not arise for them.
                switch (ATTRIBUTE_NAMES.indexOf(textElement.getName()))
                {
                    case 25: // "p"
                        ((OdfTextContainer) textElement.getValue()).writeElement("text", writer, textElement.getName());
                        break;
                    case 26: // "list"
                        ((ListElement2) textElement.getValue()).writeElement("text", writer, textElement.getName());
                        break;
                    default:
                        break;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(textElementIterator, IDisposable.class))
            {
                ((IDisposable) textElementIterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Add text element.
     * @param name The name of the text element.
     * @return Text element that was added.
     */
    public final NamedValue addTextElement(String name)
    {
        NamedValue textElement;
        // Only indices 25 and 26 are accepted. Any other name throws, including other names from
        // the table such as "title" (21).
        switch (ATTRIBUTE_NAMES.indexOf(name))
        {
            case 25: // "p"
                // The new element is empty and is appended after all existing text elements, so it
                // is written last.
                textElement = new NamedValue("p", new OdfTextContainer());
                break;
            case 26: // "list"
                textElement = new NamedValue("list", new ListElement2());
                break;
            default:
                // The message appends the rejected name. For example, passing "h" produces "Wrong
                // element: h".
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        // The returned NamedValue is the instance held in the list, so a caller fills its value
        // and those changes appear in later writes.
        textElements.addItem(textElement);
        return textElement;
    }

    /**
     * Gets or sets source point x-position.
     */
    public final String getX1()
    {
        return this.x1;
    }

    public final void setX1(String value)
    {
        x1 = value;
    }

    /**
     * Gets or sets source point y-position.
     */
    public final String getY1()
    {
        return y1;
    }

    public final void setY1(String value)
    {
        y1 = value;
    }

    /**
     * Gets or sets destination point x-position.
     */
    public final String getX2()
    {
        return x2;
    }

    public final void setX2(String value)
    {
        x2 = value;
    }

    /**
     * Gets or sets destination point y-position.
     */
    public final String getY2()
    {
        return y2;
    }

    public final void setY2(String value)
    {
        y2 = value;
    }

    /**
     * Gets shape ID.
     */
    public final String getId()
    {
        return id;
    }

    /**
     * Gets layer identifier.
     */
    public final String getLayer()
    {
        return layer;
    }

    /**
     * Sets style name.
     */
    public final void setStyleName(String value)
    {
        styleName = value;
    }

    public final String getStyleName()
    {
        return styleName;
    }
    /**
     * Gets presentation style name.
     */
    public final String getPresentationStyleName()
    {
        return presentationStyleName;
    }
}
