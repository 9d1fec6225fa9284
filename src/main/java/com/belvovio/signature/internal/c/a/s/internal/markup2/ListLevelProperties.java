package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/// <summary>
/// This element specifies how labels in a list are formatted.
/// </summary>
public class ListLevelProperties extends ElementBase {

    private int textAlign;
    private String spaceBefore;
    private String minLabelWidth;
    private String minLabelDistance;
    private String fontName;
    private String width;
    private String height;
    private int verticalRel;
    private int verticalPos;
    private String svgY;
    private List<SimpleElement> levels;

    /**
     * Each name's position in this table is its case number in the attribute handler. Reordering
     * or inserting names shifts every case.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
        "fo:text-align",
        "text:space-before",
        "text:min-label-width",
        "text:min-label-distance",
        "style:font-name",
        "fo:width",
        "fo:height",
        "style:vertical-rel",
        "style:vertical-pos",
        "svg:y");

    /**
     * Initializes a new instance of the <see cref="T:ListLevelProperties" /> class
     * from the specified <see cref="T:XmlReader"/>.
     * 
     * @param reader The XML reader.
     */
    public ListLevelProperties(final XmlReader reader) {
        // Initialize.
        this.initialize();

        // Read in attribute list.
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Returning false for an unknown name tells readAttributes that this element did
                // not handle the attribute.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        textAlign = TextAlignment4.parseTextAlignment(value);
                        break;
                    case 1:
                        spaceBefore = value;
                        break;
                    case 2:
                        minLabelWidth = value;
                        break;
                    case 3:
                        minLabelDistance = value;
                        break;
                    case 4:
                        fontName = value;
                        break;
                    case 5:
                        width = value;
                        break;
                    case 6:
                        height = value;
                        break;
                    case 7:
                        // verticalRel is stored as an ElementNameLookup index and written back
                        // through nameOf. Because 0 also means "unset", writeTo omits any value
                        // that maps to index 0.
                        verticalRel = ElementNameLookup.indexOf(value);
                        break;
                    case 8:
                        verticalPos = VerticalAlignmentMapper.parse(value);
                        break;
                    case 9:
                        svgY = value;
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });

        // A self-closing element has no children, so the child loop must not run.
        if (reader.isEmptyElement()) {
            return;
        }

        // The loop ends at the first end element carrying this name, so its own end tag stops
        // reading.
        String rootName = reader.getName();
        boolean moveNext = false;

        // Node type 15 is an end element, node type 1 an element.
        while ((moveNext && !reader.isEof() || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), rootName))) {
            // moveNext is set only after a child has been read. While it is set, the loop goes on
            // as long as the reader is not at EOF, without reading a further node.
            moveNext = false;

            if (reader.getNodeType() == 1) {
                // The switch has only a default, so every child element is kept as a SimpleElement
                // in document order, whatever its name.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    default:
                        SimpleElement simpleElement = new SimpleElement(reader);
                        this.levels.addItem(simpleElement);
                        moveNext = true;
                        break;
                }
            }
        }
    }

    /**
     * Initializes a new instance of the <see cref="T:ListLevelProperties"/> class.
     */
    public ListLevelProperties() {
        // Call internal initializator.
        this.initialize();
    }

    /**
     * Initialize this instance.
     */
    private void initialize() {
        // For these three fields 0 means "not set", and writeTo skips them when they are 0. levels
        // must be non-null because both the reader constructor and writeTo use it.
        this.textAlign = 0;
        this.verticalRel = 0;
        this.verticalPos = 0;
        this.levels = new List<SimpleElement>();
    }

    /**
     * Writes the <see cref="T:ListLevelProperties"/> to a stream using 
     * the specified namespace and local name.
     *
     * @param namespace  The namespace of the element.
     * @param writer     The <see cref="T:XmlWriter"/> to which to write.
     * @param localName  The local name of the element.
     */
    @Override
    public void writeTo(String namespace, XmlWriter writer, String localName) {
        // Write start element.
        writer.writeStartElement(namespace, localName, null);

        // Write Attributes.
        if (this.textAlign != 0) {
            // Attributes are written only when set: non-null for strings, non-zero for ints. A
            // default instance therefore writes a bare element. Output order follows this method,
            // not the input order.
            writer.writeAttribute(
                "fo:text-align",
                TextAlignment4.formatTextAlignment(this.textAlign));
        }

        if (this.spaceBefore != null) {
            writer.writeAttribute("text:space-before", this.spaceBefore);
        }

        if (this.minLabelWidth != null) {
            writer.writeAttribute("text:min-label-width", this.minLabelWidth);
        }

        if (this.minLabelDistance != null) {
            writer.writeAttribute("text:min-label-distance", this.minLabelDistance);
        }

        if (this.fontName != null) {
            writer.writeAttribute("style:font-name", this.fontName);
        }

        if (this.width != null) {
            writer.writeAttribute("fo:width", this.width);
        }

        if (this.height != null) {
            writer.writeAttribute("fo:height", this.height);
        }

        if (this.verticalRel != 0) {
            writer.writeAttribute("style:vertical-rel", ElementNameLookup.nameOf(this.verticalRel));
        }

        if (this.verticalPos != 0) {
            writer.writeAttribute("style:vertical-pos", VerticalAlignmentMapper.format(this.verticalPos));
        }

        if (this.svgY != null) {
            writer.writeAttribute("svg:y", this.svgY);
        }

        // Write children.
        Iterator iterator = this.levels.iterator();
        // The finally block disposes the iterator even when writing a child throws.
        try {
            while (iterator.hasNext()) {
                ((SimpleElement) iterator.next()).writeTo("", writer, "");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Write end element.
        writer.writeEndElement();
    }

    /**
     * Gets or sets the space that shall be inserted before a listItem prefix string. The
     * leading mark of the prefix shall be placed after the inserted space.
     */
    public final String getSpaceBefore() {
        return this.spaceBefore;
    }

    public final void setSpaceBefore(String value) {
        this.spaceBefore = value;
    }

    /**
     * Gets or sets the minimum width to distribute to the list-item prefix string.
     */
    public final String getMinLabelWidth() {
        return minLabelWidth;
    }

    public final void setMinLabelWidth(String value) {
        minLabelWidth = value;
    }

    public final String getWidth() {
        return width;
    }

    public final void setWidth(String value) {
        width = value;
    }

    public final void setHeight(String value) {
        height = value;
    }

    public final void setVerticalRel(int value) {
        verticalRel = value;
    }

    public final void setVerticalPos(int value) {
        verticalPos = value;
    }
}
