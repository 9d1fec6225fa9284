/*
 * Stores a threshold as a float read from the `thresh` attribute, which may be a percentage string
 * ending in '%' or an integer in thousandths. Both "50%" and "50000" read as 50.0. `writeTo`
 * chooses the output form from the writer's `percentValues` flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Threshold extends ElementBase
{
    private float value;
    
    public Threshold(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        // A trailing '%' means a percentage, otherwise the value is in thousandths
                        Threshold.this.value = ((value.charAt(value.length() - 1) == '%') ? ((float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))) : (LongFormatter.parseInt(value) / 1000.0f));
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readContent(reader);
    }
    
    public Threshold() {
        this.resetDefaults();
    }
    
    private void resetDefaults() {
        // NaN marks a threshold that was never read or set.
        this.value = Float.NaN;
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        // In percent mode 50.0 is written as the formatted number followed by "%"; otherwise it is
        // multiplied by 1000 and rounded half to even, giving 50000.
        if (writer.percentValues) {
            writer.writeAttribute("thresh", StringHelper.concat(new String[] { LongFormatter.format(this.value), "%" }));
        }
        else {
            writer.writeAttribute("thresh", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(this.value * 1000.0f)), 14)));
        }
        writer.writeEndElement();
    }
    
    public final float getValue() {
        return this.value;
    }
    
    /**
     * No range check is made; the value is written as given.
     */
    public final void setValue(final float value) {
        this.value = value;
    }
    
    private static final KeywordTable attributeNames = new KeywordTable("thresh");
}
