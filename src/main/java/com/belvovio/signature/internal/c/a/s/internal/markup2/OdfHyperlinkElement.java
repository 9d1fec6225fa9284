package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Holds an ODF hyperlink element: the xlink, office, draw and svg attributes, svg title and desc
 * text, and optional event listeners. Both constructors set the defaults for link type, show and
 * nohref first, so values absent from the XML keep those defaults. The reading constructor fills
 * the attributes, then walks the child elements. `writeTo` writes back only the values that are
 * set or differ from their defaults.
 */
public class OdfHyperlinkElement extends ElementBase
{
    private String href;
    private int linkType;
    private String targetFrame;
    private int show;
    private String name;
    private int noHref;
    private String x;
    private String y;
    private String width;
    private String height;
    private String title;
    private String desc;
    private EventListeners eventListeners;
    
    public OdfHyperlinkElement(XmlReader reader) {
        // Defaults must be set before the attributes are read, otherwise missing attributes would
        // leave the int fields at 0 rather than the simple link type.
        this.resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        OdfHyperlinkElement.this.href = value;
                        return true;
                    }
                    case 1: {
                        // Link type, show and nohref are stored as table indexes and turned back
                        // into names by the matching format calls in `writeTo`.
                        OdfHyperlinkElement.this.linkType = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    }
                    case 2: {
                        OdfHyperlinkElement.this.targetFrame = value;
                        return true;
                    }
                    case 3: {
                        OdfHyperlinkElement.this.show = ReplaceModes.parse(value);
                        return true;
                    }
                    case 4: {
                        OdfHyperlinkElement.this.name = value;
                        return true;
                    }
                    case 5: {
                        OdfHyperlinkElement.this.noHref = NoHrefTable.toIndex(value);
                        return true;
                    }
                    case 6: {
                        OdfHyperlinkElement.this.x = value;
                        return true;
                    }
                    case 7: {
                        OdfHyperlinkElement.this.y = value;
                        return true;
                    }
                    case 8: {
                        OdfHyperlinkElement.this.width = value;
                        return true;
                    }
                    case 9: {
                        OdfHyperlinkElement.this.height = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Child names are looked up in the same `attributeNames` table; only indexes 10 to 12
        // (title, desc, event-listeners) are handled, and any other child returns false.
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 10: {
                        // Reads the first text run, then for a non-empty element keeps reading and
                        // joining more text until the end tag. For example, text split across
                        // several nodes is concatenated into one title.
                        OdfHyperlinkElement.this.title = reader.readString();
                        if (!reader.isEmptyElement()) {
                            // 15: end element node type
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                OdfHyperlinkElement.this.title = StringHelper.concat(OdfHyperlinkElement.this.title, reader.readString());
                            }
                            break;
                        }
                        break;
                    }
                    case 11: {
                        OdfHyperlinkElement.this.desc = reader.readString();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                OdfHyperlinkElement.this.desc = StringHelper.concat(OdfHyperlinkElement.this.desc, reader.readString());
                            }
                            break;
                        }
                        break;
                    }
                    case 12: {
                        // Event listeners are parsed by their own class from the same reader.
                        OdfHyperlinkElement.this.eventListeners = new EventListeners(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public OdfHyperlinkElement() {
        this.resetDefaults();
    }
    
    /**
     * Show and nohref default to index 0; link type defaults to the index of "simple".
     */
    private void resetDefaults() {
        this.linkType = OdfHyperlinkElement.SIMPLE_TYPE;
        this.show = 0;
        this.noHref = 0;
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        // Each optional attribute is omitted when null or equal to its default, so defaults read
        // from a file are not written back explicitly.
        writer.writeStartElement(prefix, localName, null);
        if (this.href != null) {
            writer.writeAttribute("xlink:href", this.href);
        }
        if (this.linkType != OdfHyperlinkElement.SIMPLE_TYPE) {
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.linkType));
        }
        if (this.targetFrame != null) {
            writer.writeAttribute("office:target-frame-name", this.targetFrame);
        }
        if (this.show != 0) {
            writer.writeAttribute("xlink:show", ReplaceModes.format(this.show));
        }
        if (this.name != null) {
            writer.writeAttribute("office:name", this.name);
        }
        if (this.noHref != 0) {
            writer.writeAttribute("draw:nohref", NoHrefTable.toName(this.noHref));
        }
        if (this.x != null) {
            writer.writeAttribute("svg:x", this.x);
        }
        if (this.y != null) {
            writer.writeAttribute("svg:y", this.y);
        }
        if (this.width != null) {
            writer.writeAttribute("svg:width", this.width);
        }
        if (this.height != null) {
            writer.writeAttribute("svg:height", this.height);
        }
        // Title and desc are written as svg child text elements, followed by any event listeners
        // under the office prefix.
        if (this.title != null) {
            writeTextElement("svg", writer, "title", this.title, false);
        }
        if (this.desc != null) {
            writeTextElement("svg", writer, "desc", this.desc, false);
        }
        if (this.eventListeners != null) {
            this.eventListeners.writeTo("office", writer, "event-listeners");
        }
        writer.writeEndElement();
    }
    
    public static final int SIMPLE_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
    /**
     * Indexes 0 to 9 are attributes and 10 to 12 are child element names; the case numbers in both
     * handlers depend on this order.
     */
    private static final KeywordTable attributeNames = new KeywordTable("xlink:href", "xlink:type", "office:target-frame-name", "xlink:show", "office:name", "draw:nohref", "svg:x", "svg:y", "svg:width", "svg:height", "title", "desc", "event-listeners");
}
