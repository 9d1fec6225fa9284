/*
 * Reads and writes an element whose val attribute is an ErrorBarTypeEnum code, defaulting to the
 * "percentage" code. Instead of the base class attribute handler, the constructor walks the
 * attributes itself with moveToNextAttribute, ignoring namespace declarations and unknown names,
 * then returns to the element before skipping it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class PercentageElement2 extends XmlElementBase
{
    private int value;
    public static final int percentageValue = ErrorBarTypeEnum.parse("percentage");
    private static final KeywordTable valNames = new KeywordTable("val");
    
    public PercentageElement2(final XmlReader xmlReader) {
        // Sets the percentage default before any attribute can override it.
        this();
        while (xmlReader.moveToNextAttribute()) {
            // namespace declarations are not element attributes
            if ("xmlns".equals(xmlReader.getPrefix())) {
                continue;
            }
            switch (PercentageElement2.valNames.indexOf(getAttributeLocalName(xmlReader))) {
                case 0: {
                    this.value = ErrorBarTypeEnum.parse(xmlReader.getValue());
                    continue;
                }
                default: {}
            }
        }
        // Moves the reader from its last attribute back onto the element node, so skipElement
        // starts from the element itself.
        xmlReader.moveToElement();
        this.skipElement(xmlReader);
    }
    
    public PercentageElement2() {
        this.value = PercentageElement2.percentageValue;
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        xmlWriter.writeAttribute("val", ErrorBarTypeEnum.format(this.value));
        xmlWriter.writeEndElement();
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public final void setValue(final int value) {
        this.value = value;
    }
}
