/*
 * Reads a text field element, with three optional attributes plus the text found inside it, and
 * writes the same element back with that text escaped. The constructor parses attributes first and
 * then, for a non-empty element, walks the following nodes up to its own end tag, dropping nested
 * elements and gathering text and whitespace. The fixed flag is tri-state, with -1 meaning unset.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.core.office.shared.ms.System.StringHelper;

public class TextFieldElement extends ElementBase {
    private byte fixed;
    private String dataStyleName;
    private String timeValue;
    private String textContent;
    private static final KeywordTable attributeNames = new KeywordTable("text:fixed", "style:data-style-name", "text:time-value");

    public TextFieldElement(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch(TextFieldElement.attributeNames.indexOf(attributeName)) {
                    case 0:
                        TextFieldElement.this.fixed = parseByte(value);
                        return true;
                    case 1:
                        TextFieldElement.this.dataStyleName = value;
                        return true;
                    case 2:
                        TextFieldElement.this.timeValue = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // A self-closing element has no content to walk, so textContent stays null and write emits
        // no text.
        if(reader.isEmptyElement()) {
            return;
        }

        // The name is kept so the loop can tell this element's closing node apart from other nodes
        // of type 15.
        String elementName = reader.getName();
        boolean skipped = false;

        // collect text up to the matching end tag, skipping child elements
        while((skipped || reader.moveNext()) && (reader.getNodeType() != 15 || !StringHelper.stringEquals(reader.getName(), elementName))) {
            // After reader.skip() the loop reuses the current node instead of calling moveNext
            // again, as the short-circuit in the condition shows; skipped is cleared here so that
            // the next pass advances normally.
            skipped = false;
            if(reader.getNodeType() == 1) {
                // The switch has no cases, so every nested element is skipped whole.
                switch(attributeNames.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }

            // Only node types 3, 13 and 14 are appended; any other type is passed over.
            if(reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                this.textContent = StringHelper.concat(this.textContent, reader.readText());
            }
        }
    }

    public TextFieldElement() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.fixed = -1;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        if(this.fixed != -1) {
            writer.writeAttribute("text:fixed", this.fixed == 1?"true":"false");
        }

        if(this.dataStyleName != null) {
            writer.writeAttribute("style:data-style-name", this.dataStyleName);
        }

        if(this.timeValue != null) {
            writer.writeAttribute("text:time-value", this.timeValue);
        }

        if(this.textContent != null) {
            // Text goes out through writeRaw, so it is escaped here first: "a<b&c" becomes
            // "a&lt;b&amp;c".
            writer.writeRaw(escapeText(this.textContent));
        }

        writer.writeEndElement();
    }

    /**
     * Only &, < and > are replaced; quotes are kept as they are, since the result is element
     * content, not an attribute value.
     */
    private static String escapeText(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch(c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                default:
                    builder.append(c);
            }
        }

        return builder.toString();
    }
}
