/*
 * Stores one chart-type code as an int and round-trips it through the val attribute. Both
 * constructors first set the code parsed from pie. The reading constructor then overwrites that
 * code when a val attribute is present, before it calls readFrom. writeElement formats the code
 * back to text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a single val attribute holding a chart type, "pie" by default.
 */
public class PresetValueElement extends ElementBase
{
    private int value;

    private static final KeywordTable attributeNames = new KeywordTable("val");

    public PresetValueElement(XmlReader reader)
    {
        initDefaults();

        read(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        PresetValueElement.this.value = ChartType.parseChartType(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        readFrom(reader);
    }

    public PresetValueElement()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        // Because this runs before reading, an element without val ends up with the same code as
        // one made by the empty constructor.
        value = ChartType.parseChartType("pie");
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // val is written on every call, including when the code is still the pie default.
        writer.writeAttributeString("val", ChartType.formatChartType(value));
        writer.writeEndElement();
    }

    public final int getValue()
    {
        return value;
    }

    /**
     * Takes a raw code without checking it; writeElement later passes it to
     * ChartType.formatChartType unchanged.
     */
    public final void setValue(int value)
    {
        this.value = value;
    }
}
