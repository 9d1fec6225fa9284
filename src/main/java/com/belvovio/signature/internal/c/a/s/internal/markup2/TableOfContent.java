/*
 * Reads and writes a table-of-contents element with style, name and protection attributes and two
 * child parts, a source and an index body. Both constructors create empty child objects first. The
 * reading constructor then replaces each one from a matching child element, so writeElement always
 * emits both children, source first and body second. Attributes are written only when set, except
 * text:name, which is written unconditionally.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class TableOfContent extends XmlElementBase {
    private String styleName;
    private String name;
    /**
     * Tri-state flag: -1 means absent and is not written, 1 is written as true, and any other
     * value is written as false.
     */
    private byte protectedFlag;
    private String protectionKey;
    private TableOfContentSource sourceElement;
    private ContentBody2 indexBodyElement;

    private static final KeywordTable attributeNames = new KeywordTable(
        "text:style-name",
        "text:name",
        "text:protected",
        "text:protection-key",
        "table-of-content-source",
        "index-body"
    );

    public TableOfContent(final XmlReader reader) {
        resetDefaults();
        // The children are created before readChildren, so an element that lacks either child
        // still writes an empty one instead of reaching a null reference.
        sourceElement = new TableOfContentSource();
        indexBodyElement = new ContentBody2();

        readAttributes(reader,
            new AttributeHandler() {
                @Override
                public final boolean handle(String name, String value) {
                    // Indexes 4 and 5 of the shared table are child names and never match as
                    // attributes here.
                    switch (attributeNames.indexOf(name)) {
                        case 0:
                            {
                                styleName = value;
                                return true;
                            }
                        case 1:
                            {
                                TableOfContent.this.name = value;
                                return true;
                            }
                        case 2:
                            {
                                // If parseByte yields 0, the attribute is written back as false;
                                // only 1 becomes true.
                                TableOfContent.this.protectedFlag = parseByte(value);
                                return true;
                            }
                        case 3:
                            {
                                TableOfContent.this.protectionKey = value;
                                return true;
                            }
                    }
                    return false;
                }
            }
        );

        readChildren(reader,
            new ChildHandler() {
                @Override
                public final boolean handle(XmlReader childReader) {
                    // A repeated child replaces the earlier object, and unmatched names return
                    // false.
                    switch (attributeNames.indexOf(reader.getLocalName())) {
                        case 4:
                            {
                                sourceElement = new TableOfContentSource(reader);
                                break;
                            }
                        case 5:
                            {
                                indexBodyElement = new ContentBody2(reader);
                                break;
                            }
                        default:
                            return false;
                    }
                    return true;
                }
            }
        );
    }

    public TableOfContent() {
        resetDefaults();

        sourceElement = new TableOfContentSource();
        indexBodyElement = new ContentBody2();
    }

    private void resetDefaults() {
        protectedFlag = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (styleName != null) { writer.writeAttributeString("text:style-name", styleName); }
        writer.writeAttributeString("text:name", name);
        if (protectedFlag != -1) { writer.writeAttributeString("text:protected", (protectedFlag == 1) ? "true" : "false"); }
        if (protectionKey != null) { writer.writeAttributeString("text:protection-key", protectionKey); }

        // Both children are written under the fixed text prefix, whatever prefix was passed for
        // this element.
        sourceElement.writeElement("text", writer, "table-of-content-source");
        indexBodyElement.writeElement("text", writer, "index-body");

        writer.writeEndElement();
    }
}
