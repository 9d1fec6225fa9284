/*
 * Reads and writes a number-format element with two optional attributes, a format code and an
 * on/off letter-sync flag, plus the text content gathered from inside the element. The reading
 * constructor handles attributes through readAttributes. It then walks the content itself,
 * skipping child elements and adding up text and whitespace nodes. writeTo emits the two
 * attributes under the names they were read from and writes the text back escaped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberFormat3 extends ElementBase {
    private String formatCode;
    /**
     * Three states: -1 when absent, 1 when true, and any other value written as false.
     */
    private byte letterSync;
    private String text;

    public NumberFormat3(XmlReader reader) {
        // Resetting before the attributes are read keeps letterSync at -1 when the attribute is
        // missing.
        this.resetLetterSync();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        formatCode = value;
                        return true;
                    case 1:
                        // parseOnOff comes from ElementBase. Its result becomes the stored flag.
                        letterSync = parseOnOff(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content, so text stays null and writeTo writes no text.
        if (reader.isEmptyElement()) {
            return;
        }
        // As in the other readers in this package, the saved name stops the loop only at this
        // element's own end tag. isFinished avoids reading again after a skip moved the reader.
        String startName = reader.getName();
        boolean isFinished = false;
        while ((isFinished && !reader.isEof()) || reader.hasMore()) {
            isFinished = false;
            // node type 15 is an end element, 1 a start element
            if (reader.getNodeType() == 15 && StringHelper.equal(reader.getName(), startName)) {
                break;
            }
            if (reader.getNodeType() == 1) {
                // The switch has only a default, so every child element is skipped with all its
                // content. continue then bypasses the text check for the node the skip left the
                // reader on.
                switch (attributeNames.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        isFinished = true;
                        continue;
                }
            }
            // node types 3, 13 and 14 are text, whitespace and significant whitespace
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // Consecutive text and whitespace nodes are joined in order, so the text spans
                // every piece between the tags.
                text = StringHelper.concat(text, reader.getValue());
            }
        }
    }

    public NumberFormat3() {
        this.resetLetterSync();
    }

    // -1 marks the attribute as absent
    private void resetLetterSync() {
        this.letterSync = -1;
    }

    /**
     * Replaces & first, so the & that the later replacements add is not escaped twice. For
     * example, a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (formatCode != null) {
            // The attribute name is passed whole, prefix included, as one string.
            writer.writeAttributeString("style:num-format", formatCode);
        }
        if (letterSync != -1) {
            // For example, a stored 1 writes "true" and a stored 0 writes "false". At -1 the
            // attribute is left out.
            writer.writeAttributeString("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        }
        if (text != null) {
            // writeRaw writes the string as it is, which is why the text is escaped by hand first.
            writer.writeRaw(escapeText(text));
        }
        writer.writeEndElement();
    }

    /**
     * Used both to match attribute names and to dispatch child elements by name. No child name
     * leads anywhere but default.
     */
    private static final KeywordTable attributeNames = new KeywordTable("style:num-format", "style:num-letter-sync");
}
