/*
 * Wraps one integer parsed by ValueRange from a val attribute, with a getter and a setter. Both
 * constructors start from defaultValue, and writeTo leaves val out whenever the value still equals
 * it, so a val that parses to the default is dropped on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntValueElement9 extends XmlElementBase {
    private int value;
    /**
     * Computed once at class load by parsing the keyword "r", and used as the comparison point for
     * leaving val out.
     */
    public final static int defaultValue = ValueRange.parse("r");

    private static final KeywordTable attributeNames = new KeywordTable("val");

    public IntValueElement9(XmlReader xmlReader)
    {
        resetValue();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        IntValueElement9.this.value = ValueRange.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public IntValueElement9() {
        resetValue();
    }

    private void resetValue() {
        value = defaultValue;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (value != defaultValue)
            writer.writeAttribute("val", ValueRange.format(value));
        writer.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    /**
     * No range check is done here; any int is stored and later passed to ValueRange.format.
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
