/*
 * Wraps one emphasis-mark value. It is parsed from an attribute named "w_Val" with
 * EmphasisMarkValues.parseMark and written back as "w:val" through formatMark. Both constructors
 * start the value at 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class WVal extends XmlElementBase
{
    private int value;
    private static final com.belvovio.signature.internal.util2.KeywordTable ELEMENT_NAME = new com.belvovio.signature.internal.util2.KeywordTable(
            "w_Val");

    public WVal(XmlReader reader)
    {
        resetValue();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // The table holds only "w_Val", so only an attribute with exactly that name is
                // parsed; others return false.
                switch (ELEMENT_NAME.indexOf(name))
                {
                    case 0:
                        WVal.this.value = EmphasisMarkValues
                                .parseMark(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        finishReading(reader);
    }

    public WVal()
    {
        resetValue();
    }

    private void resetValue()
    {
        value = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Written under the name "w:val", not the name matched on read, and on every call. An
        // element never parsed gives formatMark(0).
        writer.writeAttribute("w:val", EmphasisMarkValues.formatMark(
                value));
        writer.writeEndElement();
    }
}
