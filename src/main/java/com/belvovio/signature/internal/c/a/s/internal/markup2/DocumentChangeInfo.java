/*
 * Wraps a single change-info child, read through readChildren into a CoreProperties and written
 * back as office:change-info between this element's own start and end tags.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DocumentChangeInfo extends XmlElementBase {
    private CoreProperties changeInfo;
    private static final KeywordTable ELEMENT_NAMES;

    public DocumentChangeInfo(XmlReader reader) {
        this.readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // The current node's local name is matched against the table; only change-info is
                // accepted, and anything else is reported as not handled.
                switch (DocumentChangeInfo.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        DocumentChangeInfo.this.changeInfo = new CoreProperties(reader);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public DocumentChangeInfo() {
        // Starts with an empty CoreProperties, so writeTo has a value to write.
        this.changeInfo = new CoreProperties();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        this.changeInfo.writeElement("office", writer, "change-info");
        writer.writeEndElement();
    }

    static {
        ELEMENT_NAMES = new KeywordTable("change-info");
    }
}
