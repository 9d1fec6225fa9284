/*
 * Holds a word-count field element with two optional style attributes and its text content. The
 * reading constructor takes the attributes first, then walks the element's inner nodes, skipping
 * child elements and joining text and whitespace nodes into content. writeTo writes the attributes
 * that are set, then the content with &, < and > escaped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WordCountElement extends ElementBase {
    private String numFormat;

    /**
     * The value -1 means the attribute was absent. Otherwise it holds the result of parseByte on
     * the attribute text.
     */
    private byte numLetterSync;

    private String content;

    //----------------- Keywords-----------------
    private static final KeywordTable KEYWORDS = new KeywordTable("style:num-format", "style:num-letter-sync"
    );

    public WordCountElement(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        numFormat = value;
                        break;

                    case 1:
                        numLetterSync = parseByte(value);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });

        // An element with no body leaves content null, and writeTo then writes no text.
        if (reader.isEmptyElement()) {
            return;
        }

        String name = reader.getName();
        boolean next = false;

        // Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element.
        while ((next && !reader.isEof() || reader.moveNext()) && (reader.getNodeType() != 15
                || !StringHelper.equals(reader.getName(), name))) {
            next = false;

            if (reader.getNodeType() == 1) {
                // KEYWORDS holds only attribute names and the switch has only a default branch, so
                // every child element is skipped with all its content.
                switch (KEYWORDS.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        next = true;
                        continue;
                }
            }

            if ((reader.getNodeType() == 3) || (reader.getNodeType() == 14)
                    || (reader.getNodeType() == 13)) {
                // Text, whitespace and significant whitespace nodes are appended in document
                // order. Other node types, such as comments, add nothing.
                content = StringHelper.concat(content, reader.getValue());
            }
        }

    }

    public WordCountElement() {
        initDefaults();
    }

    private void initDefaults() {
        numLetterSync = -1;
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {

        writer.writeStartElement(prefix, localName, null);

        if (numFormat != null) {
            writer.writeAttributeString("style:num-format", numFormat);
        }

        if (numLetterSync != -1) {
            // Only the value 1 is written as "true"; any other value except -1 is written as
            // "false".
            writer.writeAttributeString("style:num-letter-sync", numLetterSync == 1 ? "true" : "false");
        }

        if (content != null) {
            // The & is replaced first, so the ampersands added by &lt; and &gt; are not escaped a
            // second time. For example, "a<b&c" becomes "a&lt;b&amp;c".
            writer.writeRaw(content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }

        writer.writeEndElement();
    }
}
