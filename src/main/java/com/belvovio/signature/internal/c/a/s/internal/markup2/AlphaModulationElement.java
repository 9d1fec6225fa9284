/*
 * Holds one alpha value read from attribute "a" and writes it back in one of two textual forms,
 * chosen by the writer's percentMode flag. Parsing and writing mirror each other. A value ending
 * in '%' is kept as the number before the sign, and any other value is divided by 1000. On output
 * the value either gets '%' appended or is multiplied by 1000 again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class AlphaModulationElement extends XmlElementBase
{
    /**
     * Stays NaN when no "a" attribute was read; writeTo does not test for NaN and writes the
     * attribute regardless.
     */
    private float alpha;
    private static final KeywordTable attributeNames;
    
    public AlphaModulationElement(final XmlReader reader) {
        this.initAlpha();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                switch (AlphaModulationElement.attributeNames.indexOf(s)) {
                    case 0: {
                        // For "50%" the '%' is cut off and 50.0 is stored; for "50000" the parsed
                        // 50000 is divided by 1000, also giving 50.0. An empty value makes
                        // charAt(-1) throw StringIndexOutOfBoundsException.
                        AlphaModulationElement.this.alpha = ((s2.charAt(s2.length() - 1) == '%') ? ((float)LongFormatter.parseDouble(StringHelper.substring(s2, 0, s2.length() - 1))) : (LongFormatter.parseFloat(s2) / 1000.0f));
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readRemaining(reader);
    }
    
    public AlphaModulationElement() {
        this.initAlpha();
    }
    
    private void initAlpha() {
        this.alpha = Float.NaN;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        if (xmlWriter.percentMode) {
            xmlWriter.writeAttribute("a", StringHelper.concat(new String[] { LongFormatter.toText(this.alpha), "%" }));
        }
        else {
            // 50.0 becomes 50000 after multiplying by 1000 and rounding half to even, so a value
            // parsed from "50000" is written back as the same number.
            xmlWriter.writeAttribute("a", LongFormatter.toText(TypeHelper.toPrecisionSingle(Double.valueOf(MathUtil.roundToEven(this.alpha * 1000.0f)), 14)));
        }
        xmlWriter.writeEndElement();
    }
    
    public final float getAlpha() {
        return this.alpha;
    }
    
    public final void setAlpha(final float alpha) {
        this.alpha = alpha;
    }
    
    static {
        attributeNames = new KeywordTable("a");
    }
}
