/*
 * Holds one integer attribute value, parsed from XML or left at Java's default 0, and writes it
 * back as a single w:val attribute on an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WordValue2 extends ElementBase {
    // <Field name="value" Type="Integer" Min="Int32.MinValue" Max="Int32.MaxValue">
    private int value;

    // Keywords
    private static final KeywordTable KEYS = new KeywordTable("w_Val");

    // <Constructor Args="reader">
    public WordValue2(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handleAttribute(String name, String valStr) {
                // Only the name at position 0 of KEYS is stored; any other attribute returns
                // false.
                switch (KEYS.indexOf(name)) {
                    default:
                        {
                            return false;
                        }
                    case 0:
                        {
                            // parse converts the text to a number; when the attribute is missing,
                            // the field keeps the default 0.
                            value = LongFormatter.parse(valStr);
                            return true;
                        }
                }
            }

        });
        readContent(reader);
    }

    // <Constructor>
    public WordValue2() {
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Always written, so an element built without the attribute comes back out with the
        // formatted default 0.
        writer.writeAttributeString("w:val", LongFormatter.format(value));
        writer.writeEndElement();
    }
}
