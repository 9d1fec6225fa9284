/*
 * Holds one grouping code read from an element's val attribute through GroupingHelper and writes
 * it back the same way. Both constructors first set the code parsed from "clustered", so an
 * element without val keeps that code. The reader constructor then lets val override it and skips
 * any child content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BarGrouping extends XmlElementBase
{
    private int value;
    private static final KeywordTable attributeNames;

    public BarGrouping(XmlReader reader)
    {
        // Must run before readAttributes, so that a val attribute overwrites the default rather
        // than being overwritten by it.
        resetDefaults();

        readAttributes(reader, new AttributeHandler()
            {
                @Override
                public boolean onAttribute(String prefix, String value)
                {
                    switch (attributeNames.indexOf(prefix))
                    {
                        case 0:
                        {
                            BarGrouping.this.value = GroupingHelper.parseGrouping(value);
                            return true;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
            }
        );

        skipChildren(reader);
    }

    public BarGrouping()
    {
        resetDefaults();
    }

    private void resetDefaults()
    {
        this.value = GroupingHelper.parseGrouping("clustered");
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // val is written every time, even when it equals the default, and formatGrouping turns the
        // stored code back into text.
        writer.writeAttribute("val", GroupingHelper.formatGrouping(this.value));
        writer.writeEndElement();
    }

    public final int getValue()
    {
        return this.value;
    }

    public final void setValue(int value)
    {
        this.value = value;
    }

    static {
        attributeNames = new KeywordTable("val");
    }
}
