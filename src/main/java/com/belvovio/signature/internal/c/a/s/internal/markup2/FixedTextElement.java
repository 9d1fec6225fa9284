/*
 * Holds a text element with an optional on/off "text:fixed" flag and its character content. The
 * reading constructor stores the flag, then walks the nodes up to the matching end tag, skipping
 * child elements and joining text and whitespace into content. write puts the flag back when it is
 * set and writes the content as escaped raw text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FixedTextElement extends ElementBase {
    /**
     * -1 means the attribute was absent. Any other value comes from parseOnOff, and only 1 is
     * written as "true".
     */
    private byte fixed;
    private String content;
    private static final KeywordTable attributeNames = new KeywordTable(new String[]{"text:fixed"});

    public FixedTextElement(XmlReader reader) {
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        FixedTextElement.this.fixed = ElementBase.parseOnOff(value);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
        // A self-closing element has no content nodes, and reading further would step into the
        // following sibling.
        if (reader.isEmptyElement()) {
            return;
        }

        String elementName = reader.getName();
        boolean hasTail = false;

        // after a skipped child the reader already stands on the next node, so it is not advanced again
        while ((hasTail || reader.advance())
                && (reader.getNodeType() != 15 || !StringHelper.isEqual(reader.getName(), elementName))) {
            hasTail = false;
            if (reader.getNodeType() == 1) {
                // The table holds only "text:fixed" and the switch has only a default branch, so
                // every child element is skipped whole.
                switch (attributeNames.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        hasTail = true;
                        continue;
                }
            }

            // Node types 3, 13 and 14 are text, whitespace and significant whitespace. Each value
            // is appended in order, so "a", then " ", then "b" gives "a b".
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                this.content = StringHelper.concat(this.content, reader.getValue());
            }
        }

    }

    public FixedTextElement() {
        this.setDefaults();
    }

    private void setDefaults() {
        this.fixed = -1;
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        if (this.fixed != -1) {
            writer.writeAttribute("text:fixed", this.fixed == 1 ? "true" : "false");
        }

        if (this.content != null) {
            // content stays null when no text node was read, so nothing is written between the
            // tags.
            writer.writeRaw(escapeText(this.content));
        }

        writer.writeEndElement();
    }

    private static String escapeText(String s) {
        // "&" is replaced first so the "&" inside the "&lt;" and "&gt;" added afterwards is not
        // escaped a second time. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
