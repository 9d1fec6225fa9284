package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextSpaceAttributes extends XmlElementBase {
    private int xmlSpace;
    private String text;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("xml_Space");

    public TextSpaceAttributes() {
        this.initDefaults();
    }

    public TextSpaceAttributes(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        TextSpaceAttributes.this.xmlSpace = XmlSpaceMode.parseMode(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element leaves text null. Otherwise the reader advances one node, and only that
        // node's value becomes the text.
        if (reader.isEmptyElement()) {
        } else {
            reader.read();
            this.text = reader.getValue();
        }
    }

    private void initDefaults() {
        this.xmlSpace = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        // 0 is the default set by initDefaults, so xml:space is omitted unless parsing or a caller
        // set another mode.
        if (this.xmlSpace != 0) {
            writer.writeAttribute("xml:space", XmlSpaceMode.formatMode(this.xmlSpace));
        }

        writer.writeString(this.text);
        writer.writeEndElement();
    }
}
