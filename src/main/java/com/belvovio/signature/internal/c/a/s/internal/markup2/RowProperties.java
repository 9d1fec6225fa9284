/*
 * Holds row formatting: height strings, a tri-state flag, a background colour, and three break and
 * keep settings stored as parsed integers. It also holds an optional background image and a list
 * of other children kept as SimpleElement. The reading constructor takes attributes through the
 * shared handler, then walks children with its own loop instead of readChildren, so unmatched
 * children are captured and written back later. initDefaults sets "not present" markers, and write
 * skips any field still at its marker, so an attribute absent when read stays absent when written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class RowProperties extends XmlElementBase {
    private String rowHeight;
    private String minRowHeight;
    /**
     * -1 marks the attribute as absent; write emits "true" only for 1 and "false" for any other
     * set value.
     */
    private byte useOptimalRowHeight;
    private String backgroundColor;
    /**
     * The three break and keep fields use 0 as "not set", so a parsed result of 0 is likewise not
     * written.
     */
    private int breakBefore;
    private int breakAfter;
    private int keepTogether;
    private FrameImageElement backgroundImage;
    /**
     * Children not matched by name, in the order they were read.
     */
    private List<SimpleElement> cells;
    private static final KeywordTable TAG_NAMES;

    static {
        TAG_NAMES = new KeywordTable("style:row-height", "style:min-row-height", "style:use-optimal-row-height", "fo:background-color", "fo:break-before", "fo:break-after", "fo:keep-together", "background-image");
    }

    /**
     * Loads element from existing XML data.
     *
     * @param xmlReader Xml data to read.
     */
    public RowProperties(final XmlReader xmlReader) {
        this.initDefaults();
        final AttributeHandler attributeHandler = new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String rowHeight) {
                switch (RowProperties.TAG_NAMES.indexOf(s)) {
                    default: {
                        return false;
                    }
                    case 0: {
                        RowProperties.this.rowHeight = rowHeight;
                        return true;
                    }
                    case 1: {
                        RowProperties.this.minRowHeight = rowHeight;
                        return true;
                    }
                    case 2: {
                        RowProperties.this.useOptimalRowHeight = parseByte(rowHeight);
                        return true;
                    }
                    case 3: {
                        RowProperties.this.backgroundColor = rowHeight;
                        return true;
                    }
                    case 4: {
                        // Each break or keep attribute has its own parser, and write uses the
                        // formatter from the same helper, so the pairs must stay matched.
                        RowProperties.this.breakBefore = ColumnPageModeEnum.parseBreakMode(rowHeight);
                        return true;
                    }
                    case 5: {
                        RowProperties.this.breakAfter = BreakTypes.parseBreakType(rowHeight);
                        return true;
                    }
                    case 6: {
                        RowProperties.this.keepTogether = AxisModeNames.parseMode(rowHeight);
                        return true;
                    }
                }
            }
        };
        this.readAttributes(xmlReader, attributeHandler);
        // An empty element has no children and no closing tag, so the loop is skipped rather than
        // reading on past this element.
        if (xmlReader.isEmptyElement()) {
            return;
        }
        // Name of this element; the loop stops at a node of type 15 carrying this same name, or
        // when readNext returns false.
        final String name = xmlReader.getName();
        boolean childRead = false;
        // When childRead is true, the reader is taken to be on the next unprocessed node already,
        // so readNext is skipped for one pass; otherwise the loop advances first.
        while ((childRead || xmlReader.readNext())
                && (xmlReader.getNodeType() != 15 || !StringHelper.areEqual(xmlReader.getName(), name))) {
            childRead = false;
            // Only nodes of type 1 are dispatched; every other node type is passed over.
            if (xmlReader.getNodeType() != 1) {
                continue;
            }
            // Matching uses the full name, so only a child named exactly "background-image"
            // reaches case 7. Entries 0-6 and all other names go to default.
            switch (RowProperties.TAG_NAMES.indexOf(xmlReader.getName())) {
                default: {
                    // The child is captured, and childRead is set because the loop treats the
                    // reader as already moved on by SimpleElement's constructor.
                    final SimpleElement simpleElement = new SimpleElement(xmlReader);
                    this.cells.addItem(simpleElement);
                    childRead = true;
                    continue;
                }
                case 7: {
                    // A second background image replaces the first; childRead stays false, so the
                    // loop calls readNext before the next check.
                    this.backgroundImage = new FrameImageElement(xmlReader);
                    continue;
                }
            }
        }
    }

    public RowProperties() {
        this.initDefaults();
    }

    /**
     * Sets the absent markers (-1 for the flag and 0 for the three ints) and an empty child list;
     * both constructors call this first.
     */
    private void initDefaults() {
        this.useOptimalRowHeight = -1;
        this.breakBefore = 0;
        this.breakAfter = 0;
        this.keepTogether = 0;
        this.cells = new List<>();
    }

    @Override
    public void write(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        if (this.rowHeight != null) {
            xmlWriter.writeAttribute("style:row-height", this.rowHeight);
        }
        if (this.minRowHeight != null) {
            xmlWriter.writeAttribute("style:min-row-height", this.minRowHeight);
        }
        if (this.useOptimalRowHeight != -1) {
            xmlWriter.writeAttribute("style:use-optimal-row-height", (this.useOptimalRowHeight == 1) ? "true" : "false");
        }
        if (this.backgroundColor != null) {
            xmlWriter.writeAttribute("fo:background-color", this.backgroundColor);
        }
        if (this.breakBefore != 0) {
            xmlWriter.writeAttribute("fo:break-before", ColumnPageModeEnum.formatBreakMode(this.breakBefore));
        }
        if (this.breakAfter != 0) {
            xmlWriter.writeAttribute("fo:break-after", BreakTypes.formatBreakType(this.breakAfter));
        }
        if (this.keepTogether != 0) {
            xmlWriter.writeAttribute("fo:keep-together", AxisModeNames.formatMode(this.keepTogether));
        }
        if (this.backgroundImage != null) {
            // The background image and then the captured children come after all attributes, in
            // that order, whatever their order when read.
            this.backgroundImage.write("style", xmlWriter, "background-image");
        }
        final Iterator<SimpleElement> iterator = this.cells.iterator();
        try {
            while (iterator.hasNext()) {
                // Captured children are written with empty prefix and name arguments.
                iterator.next().writeElement("", xmlWriter, "");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    public final String getRowHeight() {
        return this.rowHeight;
    }

    public final void setRowHeight(final String rowHeight) {
        this.rowHeight = rowHeight;
    }
}
