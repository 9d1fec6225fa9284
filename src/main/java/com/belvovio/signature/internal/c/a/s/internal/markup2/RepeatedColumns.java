/*
 * Carries one optional unsigned 32-bit count in the text:c attribute. The value 0xFFFFFFFF marks
 * it as unset, so a missing attribute is not written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RepeatedColumns extends XmlElementBase
{
    public RepeatedColumns(final XmlReader reader)
    {
        resetRepeat();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                        repeat = XmlElementBase.parseLong(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public RepeatedColumns()
    {
        resetRepeat();
    }

    // 0xFFFFFFFF marks an unset value.
    private void resetRepeat()
    {
        repeat = 4294967295L;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // Only the low 32 bits are compared, so both a stored -1 and 4294967295 count as unset and
        // are left out; any other value, 0 included, is written.
        if ((repeat & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("text:c", LongFormatter.format(repeat));
        writer.writeEndElement();
    }

    private long repeat;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "text:c" });

    /**
     * Returns 4294967295 when the attribute was absent, not 0.
     */
    public final long getRepeat()
    {
        return this.repeat;
    }
}
