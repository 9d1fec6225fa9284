/*
 * Holds one integer attribute, "val", which is read and written as an unsigned short with a
 * default of 5. The reading constructor sets the default before parsing, so an element without val
 * keeps 5. writeTo leaves val out whenever its low 16 bits equal that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumericValueElement extends ElementBase
{
    private int numericValue;
    private static final KeywordTable NAMES;

    public NumericValueElement(XmlReader xmlReader)
    {
        resetDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (NAMES.indexOf(attribute))
                {
                    case 0:
                        // The parsed unsigned short is stored widened in an int, so it stays
                        // within 0 to 65535 on this path.
                        numericValue = LongFormatter.parseUShort(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public NumericValueElement()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        numericValue = 5;
    }

    @Override
    public void writeTo(String s, XmlWriter xmlWriter, String s2)
    {
        xmlWriter.writeStartElement(s, s2, null);
        // 5 is the default and is not written out
        if ((numericValue & 65535) != 5)
            xmlWriter.writeAttribute("val", LongFormatter.formatUShort(numericValue));
        xmlWriter.writeEndElement();
    }

    public final int getValue()
    {
        return numericValue;
    }

    public final void setValue(int value)
    {
        // Has no range check; values above 65535 only matter through their low 16 bits when
        // written.
        numericValue = value;
    }

    static
    {
        NAMES = new KeywordTable("val");
    }
}
