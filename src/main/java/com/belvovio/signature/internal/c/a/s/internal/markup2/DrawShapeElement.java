/*
 * Models one drawing-shape element. The constructor reads its attributes and child elements from
 * an XmlReader into fields, and writeContents writes those fields back out as one element. Both
 * directions share ATTRIBUTE_NAMES, so a name's position in that table is the switch case used
 * when reading attributes, when reading children and when writing the mixed content list. Numeric
 * fields start at sentinel values set by initDefaults, and writing skips any attribute that is
 * still null or still holds its sentinel. Output order is fixed: attributes, then title, desc,
 * event listeners, glue points, and finally the p and list children in the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.util.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DrawShapeElement extends ElementBase {
    private String captionPointX;
    private String captionPointY;
    private String cornerRadius;
    private String svgX;
    private String svgY;
    private String svgWidth;
    private String svgHeight;
    private long zIndex;
    private String id;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private String transform;
    private String name;
    private String tableEndCellAddress;
    private String tableEndX;
    private String tableEndY;
    private byte tableBackground;
    private int anchorType;
    private long anchorPageNumber;
    private String textStyleName;
    private String captionId;
    private String title;
    private String description;
    /**
     * Stays null unless an event-listeners child is read, and nothing is written for it while
     * null.
     */
    private EventListeners eventListeners;
    /**
     * Glue points in input order; never null once initDefaults has run.
     */
    private List<DrawFrame2> gluePoints;
    /**
     * Paragraph and list children share one list, each tagged with its element name, so their
     * relative order from the input is kept on write.
     */
    private List<NamedValue> contents;

    // attribute names (0-23) followed by child element names (24-29)
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "draw:caption-point-x",
            "draw:caption-point-y",
            "draw:corner-radius",
            "svg:x",
            "svg:y",
            "svg:width",
            "svg:height",
            "draw:z-index",
            "draw:id",
            "draw:layer",
            "draw:style-name",
            "draw:class-names",
            "presentation:style-name",
            "presentation:class-names",
            "draw:transform",
            "draw:name",
            "table:end-cell-address",
            "table:end-x",
            "table:end-y",
            "table:table-background",
            "text:anchor-type",
            "text:anchor-page-number",
            "draw:text-style-name",
            "draw:caption-id",
            "title",
            "desc",
            "event-listeners",
            "glue-point",
            "p",
            "list");

    /**
     * initDefaults must run first so parsed attributes overwrite the sentinels; without it
     * gluePoints and contents would be null, and the first glue-point, p or list child would throw
     * a NullPointerException.
     */
    public DrawShapeElement(XmlReader reader) {
        initDefaults();

        readAttribute(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only indexes 0-23 are attributes; an unknown name, or one of the child names at
                // 24-29, falls to default and returns false.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: captionPointX = value; return true;
                    case 1: captionPointY = value; return true;
                    case 2: cornerRadius = value; return true;
                    case 3: svgX = value; return true;
                    case 4: svgY = value; return true;
                    case 5: svgWidth = value; return true;
                    case 6: svgHeight = value; return true;
                    case 7: zIndex = parseLong(value); return true;
                    case 8: id = value; return true;
                    case 9: layer = value; return true;
                    case 10: styleName = value; return true;
                    case 11: classNames = value; return true;
                    case 12: presentationStyleName = value; return true;
                    case 13: presentationClassNames = value; return true;
                    case 14: transform = value; return true;
                    // The qualified form is needed because the handler's own name parameter
                    // shadows the field.
                    case 15: DrawShapeElement.this.name = value; return true;
                    case 16: tableEndCellAddress = value; return true;
                    case 17: tableEndX = value; return true;
                    case 18: tableEndY = value; return true;
                    // Stored as a byte so the 0xff sentinel can mean absent; on write, 1 becomes
                    // "true" and any other value "false".
                    case 19: tableBackground = parseByte(value); return true;
                    case 20: anchorType = AnchorTypeEnum2.parseAnchorType(value); return true;
                    case 21: anchorPageNumber = parseLong(value); return true;
                    case 22: textStyleName = value; return true;
                    case 23: captionId = value; return true;
                    default: return false;
                }
            }
        });
        readChild(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The local name is taken from the constructor's reader and looked up in the same
                // table, so attribute names at 0-23 hit default and are reported as not handled.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 24:
                        // Title text starts with the first readElementText result; for a non-empty
                        // element the loop keeps reading and concatenating further text until the
                        // node type is 15.
                        title = reader.readElementText();
                        if (!reader.isEmptyElement())
                            while (reader.getNodeType() != 15)
                            {
                                reader.read();
                                title = Strings.concat(title, reader.readElementText());
                            }
                        break;
                    case 25:
                        // Same accumulation as for title, applied to desc.
                        description = reader.readElementText();
                        if (!reader.isEmptyElement())
                            while (reader.getNodeType() != 15)
                            {
                                reader.read();
                                description = Strings.concat(description, reader.readElementText());
                            }
                        break;
                    case 26:
                        // A second event-listeners child replaces the first.
                        eventListeners = new EventListeners(reader); break;
                    case 27:
                        DrawFrame2 gluePoint = new DrawFrame2(reader);
                        gluePoints.addItem(gluePoint);
                        break;
                    case 28:
                        // Stored under the name "p", which writeContents looks up again to choose
                        // the cast and the write call.
                        OdfTextContainer textContainer = new OdfTextContainer(reader);
                        contents.addItem(new NamedValue("p", textContainer));
                        break;
                    case 29:
                        ListElement2 listElement = new ListElement2(reader);
                        contents.addItem(new NamedValue("list", listElement));
                        break;
                    default: return false;
                }
                return true;
            }
        });
    }

    /**
     * Gives an empty shape: every string field null, every sentinel set and both lists empty, so
     * writing it emits only the bare element.
     */
    public DrawShapeElement() {
        initDefaults();
    }

    /**
     * Called first by both constructors, so any field missing from the input keeps the value set
     * here.
     */
    private void initDefaults() {
        // 0xFFFFFFFF and -1 mark values that are not set
        zIndex = 0xFFFFFFFFL;
        // (byte)0xff is -1 as a signed byte and is the only value treated as an unset table
        // background.
        tableBackground = (byte)0xff;
        // 0 means no anchor type; text:anchor-type is written only when the value is non-zero.
        anchorType = 0;
        anchorPageNumber = 0xFFFFFFFFL;
        gluePoints = new List<DrawFrame2>();
        contents = new List<NamedValue>();
    }

    @Override
    public void writeContents(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (captionPointX != null)
            writer.writeAttribute("draw:caption-point-x", captionPointX);
        if (captionPointY != null)
            writer.writeAttribute("draw:caption-point-y", captionPointY);
        if (cornerRadius != null)
            writer.writeAttribute("draw:corner-radius", cornerRadius);
        if (svgX != null)
            writer.writeAttribute("svg:x", svgX);
        if (svgY != null)
            writer.writeAttribute("svg:y", svgY);
        if (svgWidth != null)
            writer.writeAttribute("svg:width", svgWidth);
        if (svgHeight != null)
            writer.writeAttribute("svg:height", svgHeight);
        // Only the low 32 bits are compared, so any zIndex with all low 32 bits set, such as
        // 4294967295 parsed from input, is treated as unset and omitted, while 3 passes and is
        // formatted with LongFormatter.
        if ((zIndex & 0xffffffffl) != 0xffffffffL)
            writer.writeAttribute("draw:z-index", LongFormatter.format(zIndex));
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
        if (name != null)
            writer.writeAttribute("draw:name", name);
        if (tableEndCellAddress != null)
            writer.writeAttribute("table:end-cell-address", tableEndCellAddress);
        if (tableEndX != null)
            writer.writeAttribute("table:end-x", tableEndX);
        if (tableEndY != null)
            writer.writeAttribute("table:end-y", tableEndY);
        // Example: a parsed 1 writes table:table-background="true", 0 writes "false", and the 0xff
        // default writes nothing.
        if (tableBackground != (byte)0xff)
            writer.writeAttribute("table:table-background", tableBackground == (byte)1 ? "true" : "false");
        if (anchorType != 0)
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        if ((anchorPageNumber & 0xffffffffl) != 0xffffffffL)
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(anchorPageNumber));
        if (textStyleName != null)
            writer.writeAttribute("draw:text-style-name", textStyleName);
        if (captionId != null)
            writer.writeAttribute("draw:caption-id", captionId);
        // Title and desc are written as child elements with the svg prefix, although reading
        // matched them by local name alone.
        if (title != null)
            writeTextElement("svg", writer, "title", title, false);
        if (description != null)
            writeTextElement("svg", writer, "desc", description, false);
        // Event listeners take the office prefix and are written through writeContent rather than
        // writeElement.
        if (eventListeners != null)
            eventListeners.writeContent("office", writer, "event-listeners");
        // Glue points are written before any p or list content, whatever their order in the input.
        Iterator iterator = gluePoints.iterator();
        try {
            while (iterator.hasNext()) {
                ((DrawFrame2)iterator.next()).writeElement("draw", writer, "glue-point");
            }
        } finally {
            // The iterator is disposed in finally only when it implements IDisposable, so this
            // runs even if a write throws.
            if (TypeCheck.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        Iterator contentIterator = contents.iterator();
        try {
            while (contentIterator.hasNext()) {
                NamedValue content = (NamedValue)contentIterator.next();
                // The stored name is mapped back through ATTRIBUTE_NAMES; only 28 and 29 have
                // cases, so an entry with any other name is skipped without output.
                switch (ATTRIBUTE_NAMES.indexOf(content.getName())) {
                    // The stored name doubles as the local name of the written element, under the
                    // text prefix.
                    case 28: ((OdfTextContainer)content.getValue()).writeContent("text", writer, content.getName()); break;
                    case 29: ((ListElement2)content.getValue()).writeElement("text", writer, content.getName()); break;
                }
            }
        } finally {
            if (TypeCheck.isInstanceOf(contentIterator, IDisposable.class)) {
                ((IDisposable)contentIterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
