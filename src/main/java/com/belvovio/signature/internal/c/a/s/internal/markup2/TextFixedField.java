/*
 * Models a text field element with an optional text:fixed flag and text content. The reading
 * constructor parses the flag into a byte, then gathers text nodes until the element's own end
 * tag, skipping nested elements. write emits the flag only when it is set and the text only when
 * it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextFixedField extends XmlElementBase
{
    /**
     * A three-state flag: -1 means unset, 1 means true, and any other value is written as false.
     */
    private byte fixed;
    private String text;
    private void resetFixed() {
        this.fixed = -1;
    }
    private static final KeywordTable names;
    
    public TextFixedField(final XmlReader reader) {
        this.resetFixed();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(final String n, final String v) {
                switch (TextFixedField.names.lookup(n)) {
                    case 0: {
                        // Stores the byte that parseBoolean returns; write treats only 1 as true.
                        TextFixedField.this.fixed = XmlElementBase.parseBoolean(v);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // An empty element has no content or end tag, so text stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        final String outerElementName = reader.getLocalName();
        // Becomes true after skip(), which already advances the reader, so the next loop test does
        // not call read() again and pass over a node.
        boolean readNextNeeded = false;
        // Collects the text content up to the element's end tag; nested elements are skipped.
        while ((readNextNeeded && !reader.isEof() || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), outerElementName))) {
            readNextNeeded = false;
            if (reader.getNodeType() == 1) {
                // The table lists only text:fixed, which is an attribute name, so any child
                // element reaches default and is skipped whole.
                switch (TextFixedField.names.lookup(reader.getLocalName())) {
                    default: {
                        reader.skip();
                        readNextNeeded = true;
                        continue;
                    }
                }
            }
            // Node types 3, 13 and 14 add to text; all other node types are ignored.
            if (reader.getNodeType() != 3) {
                if (reader.getNodeType() != 13) {
                    if (reader.getNodeType() != 14) {
                        continue;
                    }
                }
            }
            this.text = StringHelper.concat(this.text, reader.getValue());
        }
    }
    
    public TextFixedField() {
        this.resetFixed();
    }
    
    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        if (this.fixed != -1) {
            // For example, fixed 0 writes "false", 1 writes "true", and -1 leaves the attribute
            // out.
            writer.writeAttributeString("text:fixed", (this.fixed == 1) ? "true" : "false");
        }
        if (this.text != null) {
            writer.writeString(this.text);
        }
        writer.writeEndElement();
    }
    
    static {
        names = new KeywordTable(new String[] { "text:fixed" });
    }
}
