/*
 * Holds the formatting attributes of an OpenDocument-style properties element, plus an optional
 * background-image child and any other child elements kept generically. The reading constructor
 * sets defaults and stores each recognised attribute by its position in the name table. It then
 * scans the content by hand up to the matching end tag, sending background-image to
 * FrameImageElement and every other element to SimpleElement. writeElement emits the attributes in
 * table order, then the background image, then the generic children in reading order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class StyleProperties extends ElementBase {
    private String height;
    private String minHeight;
    private String marginLeft;
    private String marginRight;
    private String marginTop;
    private String marginBottom;
    private String margin;
    private String border;
    private String borderTop;
    private String borderBottom;
    private String borderLeft;
    private String borderRight;
    private String borderLineWidth;
    private String borderLineWidthTop;
    private String borderLineWidthBottom;
    private String borderLineWidthLeft;
    private String borderLineWidthRight;
    private String padding;
    private String paddingTop;
    private String paddingBottom;
    private String paddingLeft;
    private String paddingRight;
    private String backgroundColor;
    private String shadow;
    /**
     * -1 means absent; 1 writes true and any other set value writes false.
     */
    private byte dynamicSpacing;
    /**
     * Only one is kept: a second background-image child replaces the first.
     */
    private FrameImageElement backgroundImage;
    /**
     * Every child element other than background-image, in reading order.
     */
    private List<SimpleElement> children;
    /**
     * Entries 0 to 24 are attribute qualified names and entry 25 is a child local name; the case
     * numbers in the constructor depend on these positions.
     */
    private static final KeywordTable PROPERTY_NAMES =
            new KeywordTable("svg:height", "fo:min-height", "fo:margin-left", "fo:margin-right", "fo:margin-top", "fo:margin-bottom", "fo:margin", "fo:border", "fo:border-top", "fo:border-bottom", "fo:border-left", "fo:border-right", "style:border-line-width", "style:border-line-width-top", "style:border-line-width-bottom", "style:border-line-width-left", "style:border-line-width-right", "fo:padding", "fo:padding-top", "fo:padding-bottom", "fo:padding-left", "fo:padding-right", "fo:background-color", "style:shadow", "style:dynamic-spacing", "background-image");

    public StyleProperties(final XmlReader reader) {
        // Defaults come first so that the children list exists before the scan below appends to
        // it.
        this.initDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                // Unmatched names, including background-image appearing as an attribute, return
                // false as unhandled.
                switch (StyleProperties.PROPERTY_NAMES.indexOf(name)) {
                    case 0: {
                        StyleProperties.this.height = value;
                        return true;
                    }
                    case 1: {
                        StyleProperties.this.minHeight = value;
                        return true;
                    }
                    case 2: {
                        StyleProperties.this.marginLeft = value;
                        return true;
                    }
                    case 3: {
                        StyleProperties.this.marginRight = value;
                        return true;
                    }
                    case 4: {
                        StyleProperties.this.marginTop = value;
                        return true;
                    }
                    case 5: {
                        StyleProperties.this.marginBottom = value;
                        return true;
                    }
                    case 6: {
                        StyleProperties.this.margin = value;
                        return true;
                    }
                    case 7: {
                        StyleProperties.this.border = value;
                        return true;
                    }
                    case 8: {
                        StyleProperties.this.borderTop = value;
                        return true;
                    }
                    case 9: {
                        StyleProperties.this.borderBottom = value;
                        return true;
                    }
                    case 10: {
                        StyleProperties.this.borderLeft = value;
                        return true;
                    }
                    case 11: {
                        StyleProperties.this.borderRight = value;
                        return true;
                    }
                    case 12: {
                        StyleProperties.this.borderLineWidth = value;
                        return true;
                    }
                    case 13: {
                        StyleProperties.this.borderLineWidthTop = value;
                        return true;
                    }
                    case 14: {
                        StyleProperties.this.borderLineWidthBottom = value;
                        return true;
                    }
                    case 15: {
                        StyleProperties.this.borderLineWidthLeft = value;
                        return true;
                    }
                    case 16: {
                        StyleProperties.this.borderLineWidthRight = value;
                        return true;
                    }
                    case 17: {
                        StyleProperties.this.padding = value;
                        return true;
                    }
                    case 18: {
                        StyleProperties.this.paddingTop = value;
                        return true;
                    }
                    case 19: {
                        StyleProperties.this.paddingBottom = value;
                        return true;
                    }
                    case 20: {
                        StyleProperties.this.paddingLeft = value;
                        return true;
                    }
                    case 21: {
                        StyleProperties.this.paddingRight = value;
                        return true;
                    }
                    case 22: {
                        StyleProperties.this.backgroundColor = value;
                        return true;
                    }
                    case 23: {
                        StyleProperties.this.shadow = value;
                        return true;
                    }
                    case 24: {
                        StyleProperties.this.dynamicSpacing = ElementBase.parseByte(value);
                        return true;
                    }
                }
                return false;
            }
        });
        // An empty element has no content and no end tag of its own, so without this return the
        // scan would run on into the following siblings.
        if (reader.isEmptyElement()) {
            return;
        }
        // The start name is kept so that the scan stops at the end tag with the same local name.
        String startName = reader.getLocalName();
        // set when a child element has already moved the reader forward
        boolean skipNext = false;
        while (true) {
            // 15 is the end-element node type, 1 the element node type
            if ((skipNext && !reader.atEndElement() || reader.moveNext()) && (reader.getNodeType() != 15 || !StringHelper.equalsName(reader.getLocalName(), startName))) {
                skipNext = false;
                // Nodes other than elements, such as text, are skipped.
                if (reader.getNodeType() != 1) {
                    continue;
                }
                switch (StyleProperties.PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                    case 25:
                        // After FrameImageElement, skipNext stays false, so the next pass calls
                        // moveNext.
                        this.backgroundImage = new FrameImageElement(reader);
                        continue;
                }
                // Any other element becomes a SimpleElement. Setting skipNext stops the next pass
                // from calling moveNext, so the node the reader is left on is examined rather than
                // stepped over.
                SimpleElement element = new SimpleElement(reader);
                this.children.addItem(element);
                skipNext = true;
                continue;
            }
            break;
        }
    }

    /**
     * Creates empty properties with dynamicSpacing unset and no children.
     */
    public StyleProperties() {
        this.initDefaults();
    }

    private void initDefaults() {
        this.dynamicSpacing = -1;
        this.children = new List<SimpleElement>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // String attributes are written only when non-null, so an attribute absent from the input
        // is absent from the output.
        writer.writeStartElement(prefix, localName, null);
        if (this.height != null) {
            writer.writeAttribute("svg:height", this.height);
        }
        if (this.minHeight != null) {
            writer.writeAttribute("fo:min-height", this.minHeight);
        }
        if (this.marginLeft != null) {
            writer.writeAttribute("fo:margin-left", this.marginLeft);
        }
        if (this.marginRight != null) {
            writer.writeAttribute("fo:margin-right", this.marginRight);
        }
        if (this.marginTop != null) {
            writer.writeAttribute("fo:margin-top", this.marginTop);
        }
        if (this.marginBottom != null) {
            writer.writeAttribute("fo:margin-bottom", this.marginBottom);
        }
        if (this.margin != null) {
            writer.writeAttribute("fo:margin", this.margin);
        }
        if (this.border != null) {
            writer.writeAttribute("fo:border", this.border);
        }
        if (this.borderTop != null) {
            writer.writeAttribute("fo:border-top", this.borderTop);
        }
        if (this.borderBottom != null) {
            writer.writeAttribute("fo:border-bottom", this.borderBottom);
        }
        if (this.borderLeft != null) {
            writer.writeAttribute("fo:border-left", this.borderLeft);
        }
        if (this.borderRight != null) {
            writer.writeAttribute("fo:border-right", this.borderRight);
        }
        if (this.borderLineWidth != null) {
            writer.writeAttribute("style:border-line-width", this.borderLineWidth);
        }
        if (this.borderLineWidthTop != null) {
            writer.writeAttribute("style:border-line-width-top", this.borderLineWidthTop);
        }
        if (this.borderLineWidthBottom != null) {
            writer.writeAttribute("style:border-line-width-bottom", this.borderLineWidthBottom);
        }
        if (this.borderLineWidthLeft != null) {
            writer.writeAttribute("style:border-line-width-left", this.borderLineWidthLeft);
        }
        if (this.borderLineWidthRight != null) {
            writer.writeAttribute("style:border-line-width-right", this.borderLineWidthRight);
        }
        if (this.padding != null) {
            writer.writeAttribute("fo:padding", this.padding);
        }
        if (this.paddingTop != null) {
            writer.writeAttribute("fo:padding-top", this.paddingTop);
        }
        if (this.paddingBottom != null) {
            writer.writeAttribute("fo:padding-bottom", this.paddingBottom);
        }
        if (this.paddingLeft != null) {
            writer.writeAttribute("fo:padding-left", this.paddingLeft);
        }
        if (this.paddingRight != null) {
            writer.writeAttribute("fo:padding-right", this.paddingRight);
        }
        if (this.backgroundColor != null) {
            writer.writeAttribute("fo:background-color", this.backgroundColor);
        }
        if (this.shadow != null) {
            writer.writeAttribute("style:shadow", this.shadow);
        }
        if (this.dynamicSpacing != -1) {
            writer.writeAttribute("style:dynamic-spacing", (this.dynamicSpacing == 1) ? "true" : "false");
        }
        if (this.backgroundImage != null) {
            // The background image is always written before the generic children, whatever its
            // position in the input, under the style prefix.
            this.backgroundImage.writeElement("style", writer, "background-image");
        }
        // Generic children are written in reading order; the iterator is disposed in finally when
        // it implements IDisposable, even if a child's write throws.
        final Iterator<SimpleElement> iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeElement("", writer, "");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element after all attributes and children.
        writer.writeEndElement();
    }
}
