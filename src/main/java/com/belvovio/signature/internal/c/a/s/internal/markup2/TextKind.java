/*
 * Reads an element with a text:kind attribute and text content. The attribute is parsed with
 * SpacingType, child elements are skipped, and the text-bearing nodes up to the matching end
 * element are joined into content. writeTo writes kind back on every call, even at its default of
 * 0, followed by the content when there is any.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextKind extends ElementBase {
    private int kind;
    private String content;

    public TextKind(XmlReader reader) {
        setDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (ATTRIBUTE_KEYS.indexOf(localName)) {
                    case 0:
                        kind = SpacingType.parse(value);
                        return true;
                }
                return false;
            }
        });
        // An empty element has no end tag to look for, so the loop must not run; content then
        // stays null.
        if (reader.isEmptyElement())
        {
            return;
        }
        String rootName = reader.getName();
        // Nonzero after skip(), which has already moved the reader to the next node. The loop then
        // avoids a second read().
        int c = 0;
        // Collect the text content up to the matching end element, skipping child elements.
        while (((c != 0) || reader.read())
                && ((reader.getNodeType() != 15) || (!StringHelper.equals(reader.getName(), rootName)))) {
            c = 0;
            if (reader.getNodeType() == 1) {
                // The table has no entry that is handled as a child, so every nested element goes
                // to the default branch and is skipped whole.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        c += 1;
                        continue;
                }
            }
            // Only the three node types listed here add to content; any other node is ignored.
            if ((reader.getNodeType() != 3) && (reader.getNodeType() != 13) && (reader.getNodeType() != 14)) continue;
            content = StringHelper.concat(content, reader.getValue());
        }
    }

    public TextKind() {
        setDefaults();
    }

    private void setDefaults() {
        kind = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        writer.writeAttributeString("text:kind", SpacingType.format(kind));
        if (content != null) {
            writer.writeString(content);
        }
        writer.writeEndElement();
    }

    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("text:kind");
}
