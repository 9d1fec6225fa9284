/*
 * Reads and writes an element with a single optional "svg:name" attribute. The value is kept as a
 * string and written back only when it is non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SvgNameElement extends ElementBase {
    private String name;
    private static final KeywordTable attributeNames = new KeywordTable(new String[]{"svg:name"});

    public SvgNameElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // The handler's name parameter hides the field, so the field has to be
                        // reached through SvgNameElement.this.
                        SvgNameElement.this.name = value;
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
        // readElement follows the attribute pass, so the name is stored before the rest of the
        // element is read.
        readElement(reader);
    }

    public SvgNameElement() {
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        if (this.name != null) {
            writer.writeAttribute("svg:name", this.name);
        }

        writer.writeEndElement();
    }
}
