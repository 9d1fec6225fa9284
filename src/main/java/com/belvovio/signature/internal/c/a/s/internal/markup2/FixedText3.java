/*
 * Reads a text element that carries an optional text:fixed flag and a plain text body, and writes
 * it back. Attributes are parsed first. Then text, whitespace and significant whitespace nodes are
 * concatenated until the matching end tag, while child elements are skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedText3 extends ElementBase {
    /**
     * -1 marks an absent text:fixed attribute, and writeTo then leaves it out. Otherwise writeTo
     * prints true only for 1 and false for any other value.
     */
    private byte fixed;
    private String text;
    private static final KeywordTable names = new KeywordTable("text:fixed");

    public FixedText3(XmlReader reader) {
        reset();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (names.indexOf(name)) {
                    case 0:
                        fixed = parseFlag(value);
                        return true;
                }
                return false;
            }
        });
        if (reader.isEmptyElement())
            return;
        String startName = reader.getName();
        boolean skipped = false;
        // node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
        while ((skipped || reader.read())
                && !(reader.getNodeType() == 15
                && StringHelper.equals(reader.getName(), startName))) {
            skipped = false;
            if (reader.getNodeType() == 1) {
                switch (names.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13
                    || reader.getNodeType() == 14)
                text = StringHelper.concat(text, reader.readString());
        }
    }

    public FixedText3() {
        reset();
    }

    private void reset() {
        fixed = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (fixed != -1) writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        if (text != null) writer.writeText(text);
        writer.writeEndElement();
    }
}
