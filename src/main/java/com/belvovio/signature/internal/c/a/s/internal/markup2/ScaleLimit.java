/*
 * Holds a scale limit made of a type code, a value and a maximum, read from XML attributes and
 * written back. NaN marks a value or maximum that was not set: initDefaults sets both to NaN
 * before parsing. writeElement writes val and maxVal only when they are not NaN, and always writes
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ScaleLimit extends ElementBase {
    private int typeCode;
    private double value;
    private double maxValue;

    public ScaleLimit(final XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        // Turns the type name into a code through TimePeriodValues; writeElement
                        // uses the same table to format it on output.
                        typeCode = TimePeriodValues.parseTimePeriod(attrValue);
                        return true;
                    case 1:
                        value = ElementBase.parseDouble(attrValue);
                        return true;
                    case 2:
                        maxValue = ElementBase.parseDouble(attrValue);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public ScaleLimit() {
        initDefaults();
    }

    private void initDefaults() {
        this.typeCode = 0;
        // Using NaN instead of 0 lets a real zero survive a round trip, because writeElement skips
        // only NaN.
        this.value = Double.NaN;
        this.maxValue = Double.NaN;
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        writer.writeAttributeString("type", TimePeriodValues.formatTimePeriod(this.typeCode));
        if (!DoubleUtils.isNaN(this.value))
            writer.writeAttributeString("val", LongFormatter.formatDouble(this.value));
        if (!DoubleUtils.isNaN(this.maxValue))
            writer.writeAttributeString("maxVal", LongFormatter.formatDouble(this.maxValue));

        writer.writeEndElement();
    }

    /**
     * The order gives the case numbers: type is 0, val is 1 and maxVal is 2.
     */
    final static private KeywordTable attributeNames = new KeywordTable("type", "val", "maxVal");
}
