/*
 * Holds one integer val attribute that defaults to 150 and is written only when it differs from
 * that default. Both constructors reset to 150, and the reader constructor then applies val, if
 * present, through LongFormatter.parseInt before readContent consumes the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;

public class PercentageElement extends ElementBase {
    private int value;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public PercentageElement(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch(PercentageElement.attributeNames.indexOf(attributeName)) {
                    case 0:
                        PercentageElement.this.value = LongFormatter.parseInt(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public PercentageElement() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.value = 150;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // The char constant widens to 65535, so only the low 16 bits are compared: 150 is omitted,
        // and so is 65686, whose low bits are also 150, while 151 or -150 is written.
        if((this.value & '\uffff') != 150) {
            writer.writeAttribute("val", LongFormatter.format(this.value));
        }

        writer.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
