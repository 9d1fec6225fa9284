/*
 * Reads and writes an element with text:id, text:outline-level and text:index-name attributes,
 * where the outline level is optional and held as a long with 4294967295 meaning unset.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class UserIndexMarkStartElement extends ElementBase {
    public UserIndexMarkStartElement() {
        resetDefaults();
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        writer.writeStartElement(namespaceUri, localName, null);
        // text:id and text:index-name are written unconditionally; only the outline level is
        // optional.
        writer.writeAttribute("text:id", id);
        // Masking with 0xFFFFFFFF leaves out both the default 4294967295 and -1, which masks to
        // the same value, while a level of 5 is passed to XmlConvert.ql and written.
        if ((outlineLevel & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("text:outline-level", XmlConvert.ql(outlineLevel));
        }
        writer.writeAttribute("text:index-name", indexName);
        writer.writeEndElement();
    }

    public UserIndexMarkStartElement(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new ElementBase.AttributeReader() {
            @Override
            public boolean tryReadAttribute(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        id = value;
                        return true;

                    case 1:
                        // A parsed 4294967295 equals the unset marker and is therefore not written
                        // back.
                        outlineLevel = ElementBase.parseLong(value);
                        return true;

                    case 2:
                        indexName = value;
                        return true;

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    private void resetDefaults() {
        // id and indexName are left null; only the outline level needs a marker.
        outlineLevel = 4294967295L;
    }

    private String id;
    private long outlineLevel;
    private String indexName;
    private static final KeywordTable attributeNames = new KeywordTable("text:id", "text:outline-level", "text:index-name");
}
