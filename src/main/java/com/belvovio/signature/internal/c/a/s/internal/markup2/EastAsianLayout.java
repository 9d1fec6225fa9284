/*
 * Holds five integer attributes of an east-Asian layout element. The reader constructor parses
 * each with its converter, then hands the rest of the element to readContent. writeTo emits each
 * attribute only when its value is non-zero, so 0 serves as the unset state for all five.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class EastAsianLayout extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
{
    private int id;
    private int combine;
    private int combineBrackets;
    private int vert;
    private int vertCompress;

    /**
     * The index order maps to the cases below. Parsing matches these underscore forms, while
     * writeTo emits the "w:id"-style names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("w_Id", "w_Combine", "w_CombineBrackets",
            "w_Vert", "w_VertCompress"
    );

    public EastAsianLayout(final XmlReader reader)
    {
        initDefaults();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (attributeNames.indexOf(attribute))
                {
                    case 0:
                        // LongFormatter.parseInt on read and formatInt on write keep id numeric in
                        // both directions.
                        id = LongFormatter.parseInt(value);
                        return true;

                    case 1:
                        combine = BooleanTextConverter.parse(value);
                        return true;

                    case 2:
                        // combineBrackets is parsed and formatted through the same LineCapType
                        // pair, so a value read in is written back with the same table.
                        combineBrackets = LineCapType.parseLineCap(value);
                        return true;

                    case 3:
                        vert = BooleanTextConverter.parse(value);
                        return true;

                    case 4:
                        vertCompress = BooleanTextConverter.parse(value);
                        return true;
                }

                return false;
            }
        });

        readContent(reader);
    }

    public EastAsianLayout()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        id = 0;
        combine = 0;
        combineBrackets = 0;
        vert = 0;
        vertCompress = 0;
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // A value that parses to 0 is indistinguishable from an absent attribute and is not
        // written back.
        if (id != 0)
            writer.writeAttribute("w:id", LongFormatter.formatInt(id));

        if (combine != 0)
            writer.writeAttribute("w:combine", BooleanTextConverter.format(combine));

        if (combineBrackets != 0)
            writer.writeAttribute("w:combineBrackets", LineCapType.formatLineCap(combineBrackets));

        if (vert != 0)
            writer.writeAttribute("w:vert", BooleanTextConverter.format(vert));

        if (vertCompress != 0)
            writer.writeAttribute("w:vertCompress", BooleanTextConverter.format(vertCompress));

        writer.writeEndElement();
    }
}
