/*
 * Wraps a single table:cell-range-address attribute. The reader constructor stores its raw text,
 * and write reproduces it on a new element only when it was set, so a missing attribute stays
 * missing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;

public class CellRangeAddress extends ElementBase
{
    private String cellRangeAddress;

    private static final KeywordTable keywords = new KeywordTable(
        "table:cell-range-address");

    public CellRangeAddress()
    {
    }

    public CellRangeAddress(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // The table has only index 0, so any other attribute name falls to default and
                // returns false.
                switch (keywords.indexOf(name))
                {
                    case 0:
                        cellRangeAddress = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // Null means the attribute was absent or never set; the element is then written with no
        // attributes.
        if (this.cellRangeAddress != null)
            writer.writeAttributeString("table:cell-range-address", this.cellRangeAddress);

        writer.writeEndElement();
    }
}
