/*
 * Holds a duration in minutes as a float, read from and written to a val attribute that carries
 * milliseconds. The reading constructor starts from NaN, converts the parsed attribute to minutes
 * and then calls readContent. write converts back to milliseconds, rounds the result and formats
 * it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Duration2 extends ElementBase {
    /**
     * NaN marks a value that was never set or read.
     */
    private float minutes;
    private static final KeywordTable valKey = new KeywordTable("val");

    public Duration2(XmlReader reader) {
        clearValue();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (valKey.lookup(localName)) {
                    case 0:
                        // the attribute holds milliseconds
                        minutes = ((float) LongFormatter.parse(value)) / ((float) 60000);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public Duration2() {
        clearValue();
    }

    private void clearValue() {
        // A reading instance whose input has no val attribute keeps this NaN.
        this.minutes = Float.NaN;
    }

    @Override
    public void write(String localPrefix, XmlWriter writer, String localName) {
        writer.writeStartElement(localPrefix, localName, null);
        // The value goes back out as milliseconds in a "val" attribute. For example, 1.5
        // minutes times 60000 is 90000 before rounding and formatting.
        writer.writeAttributeString("val",
                LongFormatter.format(TypeHelper.roundTo(Double.valueOf(MathUtil.roundToEven(this.minutes * 60000.0f)), 14)));
        writer.writeEndElement();
    }

    public final float getMinutes() {
        return this.minutes;
    }

    public final void setMinutes(float value) {
        this.minutes = value;
    }
}
