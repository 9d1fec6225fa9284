/*
 * Reads and writes an element with style, name and protection attributes that always contains an
 * object-index-source child followed by an index-body child. Both constructors create empty
 * default children first, so writeElement can use them without null checks. The reading
 * constructor replaces either child when one is found, dispatching attributes and child elements
 * through callbacks that look names up in the same table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ObjectIndex extends ElementBase {
    /**
     * resetDefaults runs first so isProtected starts at -1; the default children are then created.
     */
    public ObjectIndex() {
        resetDefaults();
        indexSource = new ObjectIndexSource();
        indexBody = new ContentBody2();
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        writer.writeStartElement(namespaceUri, localName, null);
        if (styleName != null) {
            writer.writeAttribute("text:style-name", styleName);
        }
        // text:name is written unconditionally, unlike the optional attributes around it.
        writer.writeAttribute("text:name", name);
        // With -1, text:protected is left out; 1 writes "true" and any other value "false".
        if (isProtected != -1) {
            writer.writeAttribute("text:protected", isProtected == 1 ? "true" : "false");
        }
        if (protectionKey != null) {
            writer.writeAttribute("text:protection-key", protectionKey);
        }
        // Children are always written with the text prefix and fixed local names, source before
        // body.
        indexSource.writeElement("text", writer, "object-index-source");
        indexBody.writeElement("text", writer, "index-body");
        writer.writeEndElement();
    }

    public ObjectIndex(final XmlReader reader) {
        resetDefaults();
        indexSource = new ObjectIndexSource();
        indexBody = new ContentBody2();
        readAttributes(reader, new ElementBase.AttributeReader() {
            @Override
            public boolean tryReadAttribute(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        styleName = value;
                        return true;

                    case 1:
                        name = value;
                        return true;

                    case 2:
                        isProtected = parseFlag(value);
                        return true;

                    case 3:
                        protectionKey = value;
                        return true;

                    default:
                        return false;
                }
            }
        });
        // Child names are looked up in attributeNames, where positions 4 and 5 hold the two child
        // names; any other child makes the callback return false to readChildElements.
        readChildElements(reader, new ElementBase.ElementReader() {
            @Override
            public boolean elementRead(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.t9())) {
                    case 4:
                        indexSource = new ObjectIndexSource(reader);
                        break;

                    case 5:
                        indexBody = new ContentBody2(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void resetDefaults() {
        isProtected = -1;
    }

    private String styleName;
    private String name;
    private byte isProtected;
    private String protectionKey;
    private ObjectIndexSource indexSource;
    private ContentBody2 indexBody;
    /**
     * Positions 0 to 3 are attribute names and 4 to 5 are child element names, and the case labels
     * in both callbacks depend on this order.
     */
    private static final KeywordTable attributeNames = new KeywordTable("text:style-name", "text:name", "text:protected", "text:protection-key", "object-index-source", "index-body");
}
