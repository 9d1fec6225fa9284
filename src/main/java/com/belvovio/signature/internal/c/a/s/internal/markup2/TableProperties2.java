/*
 * Models a table-properties element: optional style, table and fo attributes, an optional
 * background-image child, and any other children kept as generic elements. String attributes are
 * stored as read, enumerated ones become int codes through per-attribute helper classes, and two
 * true/false attributes are bytes where -1 means absent. The reader constructor reads attributes
 * first, then walks the child nodes. writeXml writes the attributes in a fixed order, then the
 * background image, then the stored children in the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableProperties2 extends ElementBase {
    private String styleWidth;
    private String styleRelWidth;
    /**
     * Enumerated fields use 0 for not set, and writeXml omits the attribute while the code is 0.
     */
    private int tableAlign;
    private String marginLeft;
    private String marginRight;
    private String marginTop;
    private String marginBottom;
    private String margin;
    private String pageNumber;
    private int breakBefore;
    private int breakAfter;
    private String backgroundColor;
    private String shadow;
    private int keepWithNext;
    /**
     * Tri-state: -1 means absent, 1 is written as true, and any other value as false.
     */
    private byte mayBreakBetweenRows;
    private int borderModel;
    private int writingMode;
    /**
     * Same tri-state encoding as mayBreakBetweenRows.
     */
    private byte display;
    private FrameImageElement backgroundImage;
    /**
     * Child elements other than background-image, kept so they can be written back unchanged in
     * order.
     */
    private List<SimpleElement> children;
    /**
     * One table serves both attributes (indices 0 to 17) and the background-image child (index
     * 18). The attribute handler has no case 18 and the child loop handles only 18, so a name from
     * the other group falls to that side's default.
     */
    private static final KeywordTable keys = new KeywordTable(new String[]{"style:width", "style:rel-width", "table:align", "fo:margin-left", "fo:margin-right", "fo:margin-top", "fo:margin-bottom", "fo:margin", "style:page-number", "fo:break-before", "fo:break-after", "fo:background-color", "style:shadow", "fo:keep-with-next", "style:may-break-between-rows", "table:border-model", "style:writing-mode", "table:display", "background-image"});

    public TableProperties2(XmlReader reader) {
        // resetFields must run before the attributes are read, so the flags start at -1 and
        // children has a list to append to.
        this.resetFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(TableProperties2.keys.indexOf(name)) {
                    case 0:
                        TableProperties2.this.styleWidth = value;
                        return true;
                    case 1:
                        TableProperties2.this.styleRelWidth = value;
                        return true;
                    case 2:
                        TableProperties2.this.tableAlign = Alignment.parseAlignment(value);
                        return true;
                    case 3:
                        TableProperties2.this.marginLeft = value;
                        return true;
                    case 4:
                        TableProperties2.this.marginRight = value;
                        return true;
                    case 5:
                        TableProperties2.this.marginTop = value;
                        return true;
                    case 6:
                        TableProperties2.this.marginBottom = value;
                        return true;
                    case 7:
                        TableProperties2.this.margin = value;
                        return true;
                    case 8:
                        TableProperties2.this.pageNumber = value;
                        return true;
                    case 9:
                        TableProperties2.this.breakBefore = ColumnPageModeEnum.parseBreakMode(value);
                        return true;
                    case 10:
                        TableProperties2.this.breakAfter = BreakTypes.parseBreakType(value);
                        return true;
                    case 11:
                        TableProperties2.this.backgroundColor = value;
                        return true;
                    case 12:
                        TableProperties2.this.shadow = value;
                        return true;
                    case 13:
                        TableProperties2.this.keepWithNext = UpdateMode.parse(value);
                        return true;
                    case 14:
                        // parseFlag's result is stored as is; writeXml treats 1 as true and any
                        // value other than -1 as false.
                        TableProperties2.this.mayBreakBetweenRows = ElementBase.parseFlag(value);
                        return true;
                    case 15:
                        TableProperties2.this.borderModel = SpacingMode.parse(value);
                        return true;
                    case 16:
                        TableProperties2.this.writingMode = TextDirectionMapper.parseTextDirection(value);
                        return true;
                    case 17:
                        TableProperties2.this.display = ElementBase.parseFlag(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // For an empty element there are no children, so backgroundImage stays null and children
        // stays empty.
        if(!reader.isEmptyElement()) {
            String ___endTag = reader.getName();
            // The flag makes the loop test the reader's current node instead of calling readNext,
            // after a generic child has been read.
            boolean ___needReadNext = false;

            // read child nodes until the matching end tag
            while((___needReadNext || reader.readNext()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), ___endTag))) {
                ___needReadNext = false;
                if(reader.getNodeType() == 1) {
                    // Only a child whose getName equals background-image reaches case 18.
                    switch(keys.indexOf(reader.getName())) {
                        case 18:
                            this.backgroundImage = new FrameImageElement(reader);
                            break;
                        default:
                            // Any other child, including one whose name matches an attribute
                            // entry, is kept as a SimpleElement; the flag then stops the loop from
                            // reading past the node the reader is left on.
                            SimpleElement ___dummy = new SimpleElement(reader);
                            this.children.addItem(___dummy);
                            ___needReadNext = true;
                    }
                }
            }

        }
    }

    public TableProperties2() {
        this.resetFields();
    }

    private void resetFields() {
        this.tableAlign = 0;
        this.breakBefore = 0;
        this.breakAfter = 0;
        this.keepWithNext = 0;
        // -1 marks both flags absent, so writeXml leaves them out until a value is parsed.
        this.mayBreakBetweenRows = -1;
        this.borderModel = 0;
        this.writingMode = 0;
        this.display = -1;
        // Creating the list here gives each instance its own empty children list.
        this.children = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        writer.writeAttribute("style:width", this.styleWidth);
        writer.writeAttribute("style:rel-width", this.styleRelWidth);
        // From here on, each attribute is written only when set: strings when non-null, codes when
        // non-zero, flags when not -1.
        if(this.tableAlign != 0) {
            writer.writeAttribute("table:align", Alignment.formatAlignment(this.tableAlign));
        }

        if(this.marginLeft != null) {
            writer.writeAttribute("fo:margin-left", this.marginLeft);
        }

        if(this.marginRight != null) {
            writer.writeAttribute("fo:margin-right", this.marginRight);
        }

        if(this.marginTop != null) {
            writer.writeAttribute("fo:margin-top", this.marginTop);
        }

        if(this.marginBottom != null) {
            writer.writeAttribute("fo:margin-bottom", this.marginBottom);
        }

        if(this.margin != null) {
            writer.writeAttribute("fo:margin", this.margin);
        }

        if(this.pageNumber != null) {
            writer.writeAttribute("style:page-number", this.pageNumber);
        }

        if(this.breakBefore != 0) {
            writer.writeAttribute("fo:break-before", ColumnPageModeEnum.formatBreakMode(this.breakBefore));
        }

        if(this.breakAfter != 0) {
            writer.writeAttribute("fo:break-after", BreakTypes.formatBreakType(this.breakAfter));
        }

        if(this.backgroundColor != null) {
            writer.writeAttribute("fo:background-color", this.backgroundColor);
        }

        if(this.shadow != null) {
            writer.writeAttribute("style:shadow", this.shadow);
        }

        if(this.keepWithNext != 0) {
            writer.writeAttribute("fo:keep-with-next", UpdateMode.format(this.keepWithNext));
        }

        if(this.mayBreakBetweenRows != -1) {
            // A stored 1 writes true; 0, or any other value except -1, writes false.
            writer.writeAttribute("style:may-break-between-rows", this.mayBreakBetweenRows == 1?"true":"false");
        }

        if(this.borderModel != 0) {
            writer.writeAttribute("table:border-model", SpacingMode.toName(this.borderModel));
        }

        if(this.writingMode != 0) {
            writer.writeAttribute("style:writing-mode", TextDirectionMapper.formatTextDirection(this.writingMode));
        }

        if(this.display != -1) {
            writer.writeAttribute("table:display", this.display == 1?"true":"false");
        }

        if(this.backgroundImage != null) {
            // Written with the style prefix, whatever prefix it had when read.
            this.backgroundImage.writeXml("style", writer, "background-image");
        }

        Iterator iterator = this.children.iterator();

        try {
            while(iterator.hasNext()) {
                SimpleElement child = (SimpleElement)iterator.next();
                // Stored children get an empty prefix and local name, so their output is decided
                // by SimpleElement itself.
                child.writeXml("", writer, "");
            }
        } finally {
            // Disposal runs in finally, and only when the iterator implements IDisposable.
            if(TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        writer.writeEndElement();
    }
}
