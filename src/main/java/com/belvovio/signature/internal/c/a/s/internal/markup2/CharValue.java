package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Unicode value
 */
public final class CharValue extends ElementBase {

    private char value;

    /**
     * constructor
     */
    public CharValue() {
        value = '\0';
    }

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public CharValue(final XmlReader reader) {
        // Starts from '\0', which writeTo treats as no value.
        this();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        // An empty m:val leaves the value at '\0', so the attribute is dropped on
                        // output.
                        if (!StringHelper.isNullOrEmpty(value))
                            CharValue.this.value = LongFormatter.toChar(value);
                        return true;
                }
                return false;
            }
        });

        skipChildren(reader);
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // '\0' is the unset marker: it is never written, and anything read as '\0' drops the
        // attribute.
        if (value != '\0')
            writer.writeAttribute("m:val", LongFormatter.toString(value));
        writer.writeEndElement();
    }

    /*
     * Value
     */

    /**
     * Gets unicode value.
     */
    public final char getValue() {
        return value;
    }

    /**
     * Sets unicode value.
     */
    public final void setValue(char value) {
        this.value = value;
    }

    private static final KeywordTable attributeNames = new KeywordTable(new String[]{
            "m:val",
    });
}
