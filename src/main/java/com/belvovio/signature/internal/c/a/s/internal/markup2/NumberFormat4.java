/*
 * Holds one number format: a numeric id and a format code string, both read from attributes and
 * written back together. The reading constructor parses the id with XmlElementBase.parseLong, and
 * writeXml formats it with LongFormatter. An instance built empty, as NumberFormats.addFormat
 * does, is filled through the setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class NumberFormat4 extends XmlElementBase
{
    /**
     * 0 until parsed or set, and written even then, because writeXml has no condition on either
     * attribute.
     */
    private long numFmtId;
    private String formatCode;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "numFmtId",
            "formatCode");

    public NumberFormat4(XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        // The id is kept as a long rather than text, so writeXml must format it
                        // back with LongFormatter.
                        NumberFormat4.this.numFmtId = XmlElementBase.parseLong(value);

                        return true;
                    case 1:
                        NumberFormat4.this.formatCode = value;

                        return true;
                    default:
                        return false;
                }
            }
        });
        finishReading(reader);
    }

    public NumberFormat4()
    {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("numFmtId", LongFormatter.format(numFmtId));
        writer.writeAttribute("formatCode", formatCode);
        writer.writeEndElement();
    }

    public final long getNumFmtId()
    {
        return numFmtId;
    }

    public final void setNumFmtId(long numFmtId)
    {
        this.numFmtId = numFmtId;
    }

    public final String getFormatCode()
    {
        return formatCode;
    }

    public final void setFormatCode(String formatCode)
    {
        this.formatCode = formatCode;
    }
}
