/*
 * Reads a drawing-page element's attributes and its title and desc children into fields and writes
 * them back in a fixed order. resetDefaults puts the unset markers into the numeric and flag
 * fields before the reader constructor runs, so attributes missing from the input stay unset and
 * are omitted again by write. Strings use null for unset; the byte flags use -1, with 1 meaning
 * true and any other value false; presentationClass and anchorType use 0. One keyword table lists
 * all names: indices 0 to 23 are attributes, and 24 and 25 are the title and desc children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.core.office.shared.ms.System.StringHelper;

public class DrawPageElement extends ElementBase {
    private long pageNumber;
    private String svgX;
    private String svgY;
    private String svgWidth;
    private String svgHeight;
    private int presentationClass;
    /**
     * Tri-state flag from parseByte: -1 is unset, 1 is written as true, and any other value is
     * written as false.
     */
    private byte placeholder;
    private byte userTransformed;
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
    private String captionId;
    private String title;
    private String desc;
    /**
     * The order of this list fixes the case numbers in both handlers, so inserting a name shifts
     * every later index and both switches must be renumbered with it.
     */
    private static final KeywordTable attributeNames = new KeywordTable("draw:page-number", "svg:x", "svg:y", "svg:width", "svg:height", "presentation:class", "presentation:placeholder", "presentation:user-transformed", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:caption-id", "title", "desc");

    /**
     * The anonymous handlers write straight into this instance's fields, so resetDefaults has to
     * run first, or a later reset would wipe values just read.
     */
    public DrawPageElement(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                // Any index without a case here, including 24 and 25, falls through to the return
                // false below, so title and desc are never taken as attributes.
                switch(DrawPageElement.attributeNames.indexOf(attributeName)) {
                    case 0:
                        // The parsed value is kept as a full long even though write only looks at
                        // its low 32 bits.
                        DrawPageElement.this.pageNumber = parseLong(value);
                        return true;
                    case 1:
                        DrawPageElement.this.svgX = value;
                        return true;
                    case 2:
                        DrawPageElement.this.svgY = value;
                        return true;
                    case 3:
                        DrawPageElement.this.svgWidth = value;
                        return true;
                    case 4:
                        DrawPageElement.this.svgHeight = value;
                        return true;
                    case 5:
                        // A parsed class of 0 cannot be told apart from unset and will not be
                        // written back.
                        DrawPageElement.this.presentationClass = PresentationClassTable.parse(value);
                        return true;
                    case 6:
                        DrawPageElement.this.placeholder = parseByte(value);
                        return true;
                    case 7:
                        DrawPageElement.this.userTransformed = parseByte(value);
                        return true;
                    case 8:
                        DrawPageElement.this.zIndex = parseLong(value);
                        return true;
                    case 9:
                        DrawPageElement.this.id = value;
                        return true;
                    case 10:
                        DrawPageElement.this.layer = value;
                        return true;
                    case 11:
                        DrawPageElement.this.styleName = value;
                        return true;
                    case 12:
                        DrawPageElement.this.classNames = value;
                        return true;
                    case 13:
                        DrawPageElement.this.presentationStyleName = value;
                        return true;
                    case 14:
                        DrawPageElement.this.presentationClassNames = value;
                        return true;
                    case 15:
                        DrawPageElement.this.transform = value;
                        return true;
                    case 16:
                        DrawPageElement.this.name = value;
                        return true;
                    case 17:
                        DrawPageElement.this.endCellAddress = value;
                        return true;
                    case 18:
                        DrawPageElement.this.endX = value;
                        return true;
                    case 19:
                        DrawPageElement.this.endY = value;
                        return true;
                    case 20:
                        DrawPageElement.this.tableBackground = parseByte(value);
                        return true;
                    case 21:
                        // As with presentationClass, a parsed anchor type of 0 counts as unset in
                        // write.
                        DrawPageElement.this.anchorType = AnchorTypeEnum.parseAnchorType(value);
                        return true;
                    case 22:
                        DrawPageElement.this.anchorPageNumber = parseLong(value);
                        return true;
                    case 23:
                        DrawPageElement.this.captionId = value;
                        return true;
                }

                return false;
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The child is matched by the reader's current element name; only title and desc
                // are taken, and anything else returns false to readChildren.
                switch(DrawPageElement.attributeNames.indexOf(reader.getName())) {
                    case 24:
                        // The value read at the current node seeds title; an empty element has no
                        // further nodes, so the loop is skipped.
                        DrawPageElement.this.title = reader.readValue();
                        if(reader.isEmptyElement()) {
                            break;
                        }

                        // Each step moves to the next node and appends its value until node type
                        // 15 is reached, so text split across several nodes is joined into one
                        // string; the value of the node that ends the loop is appended as well,
                        // because the check runs only after the append.
                        while(reader.getNodeType() != 15) {
                            reader.moveNext();
                            DrawPageElement.this.title = StringHelper.concat(DrawPageElement.this.title, reader.readValue());
                        }
                        break;
                    case 25:
                        DrawPageElement.this.desc = reader.readValue();
                        if(reader.isEmptyElement()) {
                            break;
                        }

                        // Same accumulation as for title, applied to desc.
                        while(reader.getNodeType() != 15) {
                            reader.moveNext();
                            DrawPageElement.this.desc = StringHelper.concat(DrawPageElement.this.desc, reader.readValue());
                        }
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public DrawPageElement() {
        this.resetDefaults();
    }

    // 4294967295L and -1 mark values that were not set
    private void resetDefaults() {
        this.pageNumber = 4294967295L;
        // 0 serves as the unset value for presentationClass and anchorType, as the checks in write
        // show.
        this.presentationClass = 0;
        this.placeholder = -1;
        this.userTransformed = -1;
        this.zIndex = 4294967295L;
        this.tableBackground = -1;
        this.anchorType = 0;
        this.anchorPageNumber = 4294967295L;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // Masking to the low 32 bits means any value whose low half is all ones, for example -1L
        // as well as 4294967295L, counts as unset and is not written.
        if((this.pageNumber & 4294967295L) != 4294967295L) {
            writer.writeAttribute("draw:page-number", LongFormatter.format(this.pageNumber));
        }

        if(this.svgX != null) {
            writer.writeAttribute("svg:x", this.svgX);
        }

        if(this.svgY != null) {
            writer.writeAttribute("svg:y", this.svgY);
        }

        if(this.svgWidth != null) {
            writer.writeAttribute("svg:width", this.svgWidth);
        }

        if(this.svgHeight != null) {
            writer.writeAttribute("svg:height", this.svgHeight);
        }

        if(this.presentationClass != 0) {
            writer.writeAttribute("presentation:class", PresentationClassTable.format(this.presentationClass));
        }

        if(this.placeholder != -1) {
            // Byte flags go out as text: 1 becomes "true", and any other set value, such as 0,
            // becomes "false".
            writer.writeAttribute("presentation:placeholder", this.placeholder == 1?"true":"false");
        }

        if(this.userTransformed != -1) {
            writer.writeAttribute("presentation:user-transformed", this.userTransformed == 1?"true":"false");
        }

        // Same 32-bit unset check as pageNumber, so a z-index of 4294967295 is never written.
        if((this.zIndex & 4294967295L) != 4294967295L) {
            writer.writeAttribute("draw:z-index", LongFormatter.format(this.zIndex));
        }

        if(this.id != null) {
            writer.writeAttribute("draw:id", this.id);
        }

        if(this.layer != null) {
            writer.writeAttribute("draw:layer", this.layer);
        }

        if(this.styleName != null) {
            writer.writeAttribute("draw:style-name", this.styleName);
        }

        if(this.classNames != null) {
            writer.writeAttribute("draw:class-names", this.classNames);
        }

        if(this.presentationStyleName != null) {
            writer.writeAttribute("presentation:style-name", this.presentationStyleName);
        }

        if(this.presentationClassNames != null) {
            writer.writeAttribute("presentation:class-names", this.presentationClassNames);
        }

        if(this.transform != null) {
            writer.writeAttribute("draw:transform", this.transform);
        }

        if(this.name != null) {
            writer.writeAttribute("draw:name", this.name);
        }

        if(this.endCellAddress != null) {
            writer.writeAttribute("table:end-cell-address", this.endCellAddress);
        }

        if(this.endX != null) {
            writer.writeAttribute("table:end-x", this.endX);
        }

        if(this.endY != null) {
            writer.writeAttribute("table:end-y", this.endY);
        }

        if(this.tableBackground != -1) {
            writer.writeAttribute("table:table-background", this.tableBackground == 1?"true":"false");
        }

        if(this.anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum.formatAnchorType(this.anchorType));
        }

        if((this.anchorPageNumber & 4294967295L) != 4294967295L) {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(this.anchorPageNumber));
        }

        if(this.captionId != null) {
            writer.writeAttribute("draw:caption-id", this.captionId);
        }

        // Child elements come after every attribute, because attributes belong to the start tag
        // and must be emitted before any content; title is always written before desc, whatever
        // their order in the input.
        if(this.title != null) {
            this.writeTextElement("svg", writer, "title", this.title, false);
        }

        if(this.desc != null) {
            this.writeTextElement("svg", writer, "desc", this.desc, false);
        }

        // Closes the element opened at the top; its prefix and local name come from the caller,
        // not from this class.
        writer.writeEndElement();
    }
}
