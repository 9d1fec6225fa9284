/*
 * Holds the attributes of a text index entry: six string attributes and a boolean main-entry flag.
 * They are read by their prefixed names, and the rest of the element goes to readContent. writeTo
 * emits string-value unconditionally, each other string attribute only when non-null, and
 * main-entry only when true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextIndexEntry extends ElementBase
{
    private String stringValue;
    private String key1;
    private String key2;
    private String stringValuePhonetic;
    private String key1Phonetic;
    private String key2Phonetic;
    private boolean mainEntry;

    /**
     * Names include the "text:" prefix, so attributes are matched on their full qualified name,
     * for example "text:key1".
     */
    private static final KeywordTable elementNames = new KeywordTable(
            "text:string-value", "text:key1", "text:key2",
            "text:string-value-phonetic", "text:key1-phonetic", "text:key2-phonetic",
            "text:main-entry"
    );

    public TextIndexEntry(final XmlReader reader)
    {
        initDefaults();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (elementNames.indexOf(attribute))
                {
                    case 0:
                        stringValue = value;
                        return true;

                    case 1:
                        key1 = value;
                        return true;

                    case 2:
                        key2 = value;
                        return true;

                    case 3:
                        stringValuePhonetic = value;
                        return true;

                    case 4:
                        key1Phonetic = value;
                        return true;

                    case 5:
                        key2Phonetic = value;
                        return true;

                    case 6:
                        // Parsed with LongFormatter.parseBoolean. Until then mainEntry keeps its
                        // false default.
                        mainEntry = LongFormatter.parseBoolean(value);;
                        return true;
                }

                return false;
            }
        });

        readContent(reader);
    }

    public TextIndexEntry()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        mainEntry = false;
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // string-value is written without a null check, unlike the optional attributes that
        // follow.
        writer.writeAttribute("text:string-value", stringValue);
        if (key1 != null)
            writer.writeAttribute("text:key1", key1);

        if (key2 != null)
            writer.writeAttribute("text:key2", key2);

        if (stringValuePhonetic != null)
            writer.writeAttribute("text:string-value-phonetic", stringValuePhonetic);

        if (key1Phonetic != null)
            writer.writeAttribute("text:key1-phonetic", key1Phonetic);

        if (key2Phonetic != null)
            writer.writeAttribute("text:key2-phonetic", key2Phonetic);

        // false is the default and is omitted, so whenever this attribute is written its value is
        // "true".
        if (mainEntry != false)
        {
            writer.writeAttribute("text:main-entry", mainEntry ? "true" : "false");
        }

        writer.writeEndElement();
    }
}
