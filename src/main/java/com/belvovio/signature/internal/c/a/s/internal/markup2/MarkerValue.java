/*
 * Wraps a single scatter style value that is read from the "val" attribute through
 * ScatterStyleValues and written back as an empty element. Both constructors start at MARKER, so
 * when the attribute is missing the value stays at MARKER.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class MarkerValue extends XmlElementBase
{
    private int value;

    public MarkerValue(XmlReader reader)
    {
        this.init();
        this.readAttributes(reader,
            new AttributeHandler()
            {
                @Override
                public boolean handle(String name, String value)
                {

                    switch (KEYWORDS.lookup(name))
                    {
                        case 0:
                            MarkerValue.this.value = ScatterStyleValues.parse(value);
                            return true;
                        default:
                            return false;
                    }
                }
            });

        this.readContent(reader);

    }
    public MarkerValue()
    {
        super();
        this.init();
    }

    private void init()
    {
        this.value = MARKER;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // MARKER counts as unset: setValue(MARKER) yields an element with no val attribute, and
        // any other value is formatted back to its keyword.
        if (this.value != MARKER)
            writer.writeAttribute("val", ScatterStyleValues.format(this.value));

        writer.writeEndElement();
    }

    public final int getValue()
    {
        return (this.value);
    }
    public final void setValue(int value)
    {
        this.value = (value);
    }

    /**
     * Resolved once at class load from the "marker" keyword and used as both the default and the
     * sentinel for omitting the attribute.
     */
    public static final int MARKER = ScatterStyleValues.parse("marker");

    private static final KeywordTable KEYWORDS = new KeywordTable("val");
}
