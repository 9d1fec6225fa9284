/*
 * Holds the attributes and child content of an OpenDocument-style drawing element read from XML,
 * and writes them back under the same qualified names. The reading constructor sets sentinel
 * defaults, then sends each attribute through one switch and each child element through another;
 * both switches are keyed on positions in one shared name table. The writer walks the same fields
 * in table order and skips any field still at its sentinel. creator, date and date-string children
 * become plain strings. p and list children are kept as named values in one list, so their order
 * relative to each other is kept.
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

public class FrameProperties2 extends ElementBase {
    /**
     * Tri-state flag: -1 means absent, 1 is written as "true", and any other value is written as
     * "false".
     */
    private byte display;
    private String captionPointX;
    private String captionPointY;
    private String cornerRadius;
    private String svgX;
    private String svgY;
    private String svgWidth;
    private String svgHeight;
    /**
     * On write only the low 32 bits are compared against all ones, so any value with those bits
     * all set counts as unset.
     */
    private long zIndex;
    private String drawId;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;
    private String drawName;
    private String endCellAddress;
    private String endX;
    private String endY;
    /**
     * Uses the same -1 / 1 / other convention as display, for table:table-background.
     */
    private byte tableBackground;
    /**
     * Zero means no anchor type and is never written; AnchorTypeEnum2 converts in both directions.
     */
    private int anchorType;
    /**
     * Uses the same low-32-bit unset rule as zIndex.
     */
    private long anchorPageNumber;
    private String textStyleName;
    private String creator;
    private String date;
    private String dateString;
    /**
     * Holds p and list children in reading order as name/value pairs; the name decides which cast
     * is used when writing.
     */
    private List<NamedValue> children;
    /**
     * Entries 0 to 23 are attribute qualified names matched in the attribute switch, and entries
     * 24 to 28 are child local names matched in the child switch. writeElement reuses 27 and 28 to
     * pick the child type, so inserting or reordering an entry shifts every case number after it.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("office:display", "draw:caption-point-x", "draw:caption-point-y", "draw:corner-radius", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "creator", "date", "date-string", "p", "list");

    public FrameProperties2(final XmlReader reader) {
        // Defaults must be set before reading so that parsed attributes overwrite them, and so
        // that the children list exists before the child handler adds to it.
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                // Each known name stores its value and returns true; an unmatched name falls
                // through to return false, which reports it as not handled here.
                switch (FrameProperties2.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        FrameProperties2.this.display = ElementBase.parseByte(value);
                        return true;
                    }
                    case 1: {
                        FrameProperties2.this.captionPointX = value;
                        return true;
                    }
                    case 2: {
                        FrameProperties2.this.captionPointY = value;
                        return true;
                    }
                    case 3: {
                        FrameProperties2.this.cornerRadius = value;
                        return true;
                    }
                    case 4: {
                        FrameProperties2.this.svgX = value;
                        return true;
                    }
                    case 5: {
                        FrameProperties2.this.svgY = value;
                        return true;
                    }
                    case 6: {
                        FrameProperties2.this.svgWidth = value;
                        return true;
                    }
                    case 7: {
                        FrameProperties2.this.svgHeight = value;
                        return true;
                    }
                    case 8: {
                        FrameProperties2.this.zIndex = ElementBase.parseLong(value);
                        return true;
                    }
                    case 9: {
                        FrameProperties2.this.drawId = value;
                        return true;
                    }
                    case 10: {
                        FrameProperties2.this.layer = value;
                        return true;
                    }
                    case 11: {
                        FrameProperties2.this.styleName = value;
                        return true;
                    }
                    case 12: {
                        FrameProperties2.this.classNames = value;
                        return true;
                    }
                    case 13: {
                        FrameProperties2.this.presentationStyleName = value;
                        return true;
                    }
                    case 14: {
                        FrameProperties2.this.presentationClassNames = value;
                        return true;
                    }
                    case 15: {
                        FrameProperties2.this.transform = value;
                        return true;
                    }
                    case 16: {
                        FrameProperties2.this.drawName = value;
                        return true;
                    }
                    case 17: {
                        FrameProperties2.this.endCellAddress = value;
                        return true;
                    }
                    case 18: {
                        FrameProperties2.this.endX = value;
                        return true;
                    }
                    case 19: {
                        FrameProperties2.this.endY = value;
                        return true;
                    }
                    case 20: {
                        FrameProperties2.this.tableBackground = ElementBase.parseByte(value);
                        return true;
                    }
                    case 21: {
                        // If parseAnchorType returns 0, the attribute is treated as absent and is
                        // not written back.
                        FrameProperties2.this.anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    }
                    case 22: {
                        FrameProperties2.this.anchorPageNumber = ElementBase.parseLong(value);
                        return true;
                    }
                    case 23: {
                        FrameProperties2.this.textStyleName = value;
                        return true;
                    }
                }
                return false;
            }
        });
        // Children are matched by local name, so prefixes play no part: dc:creator is found as
        // creator and meta:date-string as date-string.
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean onChild(XmlReader xmlReader) {
                switch (FrameProperties2.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 24: {
                        // The first readElementString result is kept. Unless the element is empty,
                        // the reader then advances and each further readElementString result is
                        // appended until an end-element node is reached. Pieces "ab" and "cd"
                        // therefore end up as "abcd".
                        FrameProperties2.this.creator = reader.readElementString();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        // 15 is the end-element node type
                        while (reader.getNodeType() != 15) {
                            reader.moveNext();
                            FrameProperties2.this.creator = StringHelper.concat(FrameProperties2.this.creator, reader.readElementString());
                        }
                        break;
                    }
                    case 25: {
                        // Same accumulation as creator, for the date text.
                        FrameProperties2.this.date = reader.readElementString();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        while (reader.getNodeType() != 15) {
                            reader.moveNext();
                            FrameProperties2.this.date = StringHelper.concat(FrameProperties2.this.date, reader.readElementString());
                        }
                        break;
                    }
                    case 26: {
                        // Same accumulation as creator, for the date-string text.
                        FrameProperties2.this.dateString = reader.readElementString();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        while (reader.getNodeType() != 15) {
                            reader.moveNext();
                            FrameProperties2.this.dateString = StringHelper.concat(FrameProperties2.this.dateString, reader.readElementString());
                        }
                        break;
                    }
                    case 27: {
                        // A p child is parsed by OdfTextContainer and stored under the name p,
                        // which writeElement maps back to index 27.
                        final OdfTextContainer textContainer = new OdfTextContainer(reader);
                        FrameProperties2.this.children.addItem(new NamedValue("p", textContainer));
                        break;
                    }
                    case 28: {
                        // list children go through ListElement2 into the same list, so they keep
                        // their position among p siblings.
                        final ListElement2 list = new ListElement2(reader);
                        FrameProperties2.this.children.addItem(new NamedValue("list", list));
                        break;
                    }
                    default:
                        // Any other child is reported as unhandled.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates a frame with every field at its unset value and an empty children list.
     */
    public FrameProperties2() {
        this.initDefaults();
    }

    /**
     * These are the sentinels writeElement tests to decide which attributes to omit; string fields
     * use their null default instead.
     */
    private void initDefaults() {
        this.display = -1;
        // 4294967295 marks an unset unsigned value
        this.zIndex = 4294967295L;
        this.tableBackground = -1;
        this.anchorType = 0;
        this.anchorPageNumber = 4294967295L;
        this.children = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // Attributes are written in name-table order, each only when its field differs from its
        // sentinel, so attributes never read are not emitted.
        writer.writeStartElement(prefix, localName, null);
        if (this.display != -1) {
            writer.writeAttribute("office:display", (this.display == 1) ? "true" : "false");
        }
        if (this.captionPointX != null) {
            writer.writeAttribute("draw:caption-point-x", this.captionPointX);
        }
        if (this.captionPointY != null) {
            writer.writeAttribute("draw:caption-point-y", this.captionPointY);
        }
        if (this.cornerRadius != null) {
            writer.writeAttribute("draw:corner-radius", this.cornerRadius);
        }
        if (this.svgX != null) {
            writer.writeAttribute("svg:x", this.svgX);
        }
        if (this.svgY != null) {
            writer.writeAttribute("svg:y", this.svgY);
        }
        if (this.svgWidth != null) {
            writer.writeAttribute("svg:width", this.svgWidth);
        }
        if (this.svgHeight != null) {
            writer.writeAttribute("svg:height", this.svgHeight);
        }
        // Example: zIndex 0 masks to 0 and draw:z-index is written; the default 4294967295 masks
        // to 0xFFFFFFFF and is skipped.
        if ((this.zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("draw:z-index", LongFormatter.format(this.zIndex));
        }
        if (this.drawId != null) {
            writer.writeAttribute("draw:id", this.drawId);
        }
        if (this.layer != null) {
            writer.writeAttribute("draw:layer", this.layer);
        }
        if (this.styleName != null) {
            writer.writeAttribute("draw:style-name", this.styleName);
        }
        if (this.classNames != null) {
            writer.writeAttribute("draw:class-names", this.classNames);
        }
        if (this.presentationStyleName != null) {
            writer.writeAttribute("presentation:style-name", this.presentationStyleName);
        }
        if (this.presentationClassNames != null) {
            writer.writeAttribute("presentation:class-names", this.presentationClassNames);
        }
        if (this.transform != null) {
            writer.writeAttribute("draw:transform", this.transform);
        }
        if (this.drawName != null) {
            writer.writeAttribute("draw:name", this.drawName);
        }
        if (this.endCellAddress != null) {
            writer.writeAttribute("table:end-cell-address", this.endCellAddress);
        }
        if (this.endX != null) {
            writer.writeAttribute("table:end-x", this.endX);
        }
        if (this.endY != null) {
            writer.writeAttribute("table:end-y", this.endY);
        }
        if (this.tableBackground != -1) {
            writer.writeAttribute("table:table-background", (this.tableBackground == 1) ? "true" : "false");
        }
        if (this.anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(this.anchorType));
        }
        if ((this.anchorPageNumber & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(this.anchorPageNumber));
        }
        if (this.textStyleName != null) {
            writer.writeAttribute("draw:text-style-name", this.textStyleName);
        }
        // Text children follow all attributes. They take the dc prefix for creator and date and
        // the meta prefix for date-string, although reading matched them by local name only.
        if (this.creator != null) {
            writeTextElement("dc", writer, "creator", this.creator, false);
        }
        if (this.date != null) {
            writeTextElement("dc", writer, "date", this.date, false);
        }
        if (this.dateString != null) {
            writeTextElement("meta", writer, "date-string", this.dateString, false);
        }
        // Children are replayed in stored order; the stored name selects the cast, and both kinds
        // are written under the text prefix.
        final Iterator<NamedValue> iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = iterator.next();
                switch (FrameProperties2.ATTRIBUTE_NAMES.indexOf(item.getName())) {
                    case 27: {
                        ((OdfTextContainer) item.getValue()).writeElement("text", writer, item.getName());
                        continue;
                    }
                    case 28: {
                        ((ListElement2) item.getValue()).writeElement("text", writer, item.getName());
                        continue;
                    }
                }
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, so it is
            // released even if a child's writeElement throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element opened at the start, after all attributes and children.
        writer.writeEndElement();
    }
}
