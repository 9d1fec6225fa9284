/*
 * Holds one on/off flag that is read from a val attribute and written back as 1 or 0, and it
 * defaults to true when the attribute is absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public final class OnOffValue extends ElementBase {
    private boolean value = true;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    OnOffValue() {
    }

    OnOffValue(XmlReader reader) {
        this();
        String namespaceUri = reader.getNamespaceUri();
        // Attributes are read by hand: namespace declarations are skipped, and any attribute other
        // than val throws.
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix()))
                continue;
            String value;
            String name = reader.lookupNamespace(reader.getPrefix());
            // An attribute in the element's own namespace is matched by its local name, and any
            // other attribute by its full prefixed name, so a val with a foreign prefix is not
            // accepted.
            if (StringHelper.areEqual(name, namespaceUri)) {
                value = reader.getLocalName();
            } else {
                value = reader.getName();
            }
            switch (attributeNames.indexOf(value)) {
                case 0:
                    this.value = LongFormatter.parseBoolean(reader.getValue());
                    continue;
            }
            throw new Exception(StringHelper.concat(new String[]{"Unknown attribute \"", reader.getName(), "\""}));
        }
        // Moves back from the last attribute to the element node before the content is read.
        reader.moveToElement();
        readContent(reader);
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The attribute is always written, even when it holds the default true.
        writer.writeAttribute("val", this.value ? "1" : "0");
        writer.writeEndElement();
    }

    public final boolean getValue() {
        return this.value;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }

}
