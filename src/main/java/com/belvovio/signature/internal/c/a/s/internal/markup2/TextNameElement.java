/*
 * Keeps the text:name attribute of an element as a string, reading nothing else, and writes it
 * back as the element's only attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextNameElement extends ElementBase {
    /**
     * Stays null when built with the no-argument constructor or when the attribute is missing;
     * writeElement still writes it.
     */
    private String name;
    /**
     * The key includes the text: prefix, so a match depends on the handler receiving the qualified
     * attribute name.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "text:name"
    );

    public TextNameElement() {
        super();
    }

    public TextNameElement(XmlReader _reader) {
        readAttributes(_reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String _name, String _value) {
                switch (ATTRIBUTE_NAMES.indexOf(_name)) {
                    case 0: {
                        name = _value;
                        return true;
                    }
                }
                return false;
            }
        });

        skipToEnd(_reader);
    }

    @Override
    public void writeElement(String _prefix, XmlWriter _writer, String _name) {
        _writer.writeStartElement(_prefix, _name, null);
        _writer.writeAttribute("text:name", name);
        _writer.writeEndElement();
    }
}
