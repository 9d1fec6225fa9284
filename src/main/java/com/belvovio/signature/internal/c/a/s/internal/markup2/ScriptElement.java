/*
 * Reads and writes a script element made of three attributes and a text body. The attributes are
 * an xlink reference, an xlink type held as an int code, and a language. After reading the
 * attributes, the reader constructor walks the element's nodes itself, appending text to content
 * and skipping child elements, until it reaches the end tag whose local name matches the start.
 * write emits the non-default attributes and then the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ScriptElement extends ElementBase {
    private String href;
    private int type;
    private String scriptLanguage;
    private String content;
    /**
     * Default type code. The reader keeps it unless xlink:type is present, and write omits the
     * attribute while the type still equals it.
     */
    public static final int SIMPLE = SimpleFieldType.parseSimpleFieldType("simple");
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("xlink:href",
            "xlink:type",
            "script:language");

    public ScriptElement(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        ScriptElement.this.href = value;
                        return true;
                    case 1:
                        ScriptElement.this.type = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    case 2:
                        ScriptElement.this.scriptLanguage = value;
                        return true;
                }
                return false;
            }
        });

        // A self-closing element has no body, so content stays null and write emits no text.
        if (reader.isEmptyElement())
            return;
        // After skip() the reader already stands on the next node. This flag lets the next pass
        // test that node without calling read() again, which would otherwise step past it and lose
        // it.
        boolean reading = false;
        String startElementName = reader.getLocalName();
        // Node types: 1 = element, 3 = text, 13/14 = whitespace, 15 = end element
        while (((reading && !reader.isEof()) || (reader.read())) &&
                ((reader.getNodeType() != 15) || (!StringHelper.equalsOrdinal(reader.getLocalName(), startElementName)))) {
            reading = false;
            if (reader.getNodeType() == 1) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                }
                reader.skip();
                reading = true;
            } else {
                // Text and both whitespace node types are joined in arrival order, so "a", "\n",
                // "b" yields "a\nb". Other node types add nothing.
                if ((reader.getNodeType() == 3) || (reader.getNodeType() == 13) || (reader.getNodeType() == 14))
                    this.content = StringHelper.concat(this.content, reader.getValue());
            }
        }
    }

    public ScriptElement() {
        initDefaults();
    }

    private void initDefaults() {
        this.type = SIMPLE;
    }

    @Override
    public void write(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);

        if (this.href != null)
            writer.writeAttribute("xlink:href", this.href);
        if (this.type != SIMPLE)
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.type));
        if (this.scriptLanguage != null) {
            writer.writeAttribute("script:language", this.scriptLanguage);
        }
        if (this.content != null) {
            writer.writeText(this.content);
        }
        writer.writeEndElement();
    }
}
