/*
 * Handles an element with an optional text:fixed flag and text content. The reader constructor
 * reads the flag, then joins the text and whitespace nodes inside the element into one string,
 * skipping any child elements. writeXml writes the flag if set and then the collected text,
 * escaped here because it goes out through writeRaw.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextFixed extends ElementBase {
    /**
     * Tri-state: -1 means absent, 1 is written as true, and any other value as false.
     */
    private byte fixed;
    private String content;
    private static final KeywordTable keys = new KeywordTable(new String[]{"text:fixed"});

    public TextFixed(XmlReader reader) {
        this.resetFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(TextFixed.keys.indexOf(name)) {
                    case 0:
                        TextFixed.this.fixed = ElementBase.parseFlag(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        if(!reader.isEmptyElement()) {
            String ___endTag = reader.getName();
            boolean ___needReadNext = false;

            // collect text content until the matching end tag, skipping child elements
            while((___needReadNext || reader.readNext()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), ___endTag))) {
                ___needReadNext = false;
                // No child element is recognized, so each one is skipped with its content, and the
                // flag stops the loop from reading past the node skip leaves it on.
                if(reader.getNodeType() == 1) {
                    switch(keys.indexOf(reader.getName())) {
                        default:
                            reader.skip();
                            ___needReadNext = true;
                    }
                } else if(reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                    this.content = StringHelper.concat(this.content, reader.getValue());
                }
            }

        }
    }

    public TextFixed() {
        this.resetFields();
    }

    private void resetFields() {
        this.fixed = -1;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        if(this.fixed != -1) {
            writer.writeAttribute("text:fixed", this.fixed == 1?"true":"false");
        }

        if(this.content != null) {
            // writeRaw writes the string unchanged, so the markup characters must be escaped
            // first.
            writer.writeRaw(escapeText(this.content));
        }

        writer.writeEndElement();
    }

    /**
     * & is replaced first so the entities added afterwards are not escaped again: with & last, a<b
     * would become a&amp;lt;b instead of a&lt;b. Quotes are left alone, which is enough for
     * element text.
     */
    private static String escapeText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
