/*
 * Holds the embed flag and show mode of an embedded OLE object, read from attributes and written
 * back only where they differ from the defaults of false and "all". Both constructors call
 * setDefaults first, so absent attributes keep those defaults. For example, an element with only
 * show set leaves embed false and is written back with just the show attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Describes the embedding settings for an embedded OLE object.
*/
public class OleEmbedSettings extends ElementBase 
{
    private boolean embed;
    private int show;

    public OleEmbedSettings(final XmlReader reader) 
    {
        // Defaults must be set before the attribute handler runs, or attributes it does assign
        // would be overwritten.
        setDefaults();
        
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (elementNames.indexOf(name))
                {
                    case 0:
                        embed = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        show = IndicatorMode.parse(value);
                        return true;
                }

                return false;
            }
            
        });

        readContent(reader);
    }

    public OleEmbedSettings()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        embed = false;
        show = showAll;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (embed)
        {
            // Reached only when embed is true, so "1" is the only value ever written here.
            writer.writeAttributeString("embed", embed ? "1" : "0");
        }

        if (show != showAll)
        {
            writer.writeAttributeString("show", IndicatorMode.format(show));
        }

        writer.writeEndElement();
    }

    private static final KeywordTable elementNames = new KeywordTable(new String[] {"embed", "show" });
    /**
     * Parsed once when the class loads; it is both the default show value and the value skipped on
     * output.
     */
    public static final int showAll = IndicatorMode.parse("all");
}
