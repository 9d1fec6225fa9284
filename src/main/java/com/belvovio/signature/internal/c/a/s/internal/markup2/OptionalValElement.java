/*
 * Holds a single integer val attribute parsed with LongFormatter, with -1 as the unset value;
 * writeElement emits val only when the value differs from -1.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OptionalValElement extends XmlElementBase {
    private int value;
    private static final KeywordTable KEYWORDS = new KeywordTable("val");

    public OptionalValElement(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (OptionalValElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        OptionalValElement.this.value = LongFormatter.parseInt(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public OptionalValElement() {
        initDefaults();
    }

    private void initDefaults() {
        // Both constructors start here, so an element whose input lacks val stays at -1 and writes
        // back with no attributes.
        this.value = -1;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        // A val of "-1" in the input is stored as -1 and is also left out; for example val="3"
        // writes back as "3", while val="-1" disappears.
        if (this.value != -1) {
            xmlWriter.writeAttribute("val", LongFormatter.formatInt(this.value));
        }
        xmlWriter.writeEndElement();
    }
}
