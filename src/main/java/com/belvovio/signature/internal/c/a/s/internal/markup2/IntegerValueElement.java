/*
 * Round-trips one int through an element. writeContent always writes it as w:val, and the reader
 * constructor fills it from the attribute matched as w_Val, then passes the element to
 * readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Integer value within 'w_Val' attribute
 */
public class IntegerValueElement extends ElementBase {

    /**
     * Is 0 when the object is built empty or when no matching attribute is read, and that 0 is
     * still written out.
     */
    private int value;

    public IntegerValueElement() {
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        writer.writeAttributeString("w:val", LongFormatter.format(value));

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("w_Val");

    public IntegerValueElement(final XmlReader reader) {

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // The IntegerValueElement.this qualifier is needed because the handler's
                        // own value parameter shadows the field.
                        IntegerValueElement.this.value = LongFormatter.parse(value);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }
}
