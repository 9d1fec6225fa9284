/*
 * Holds the attributes of an index-entry element and has no child elements of its own. The reading
 * constructor stores each recognised attribute, then calls readContent. writeTo always writes
 * text:id, writes the other strings only when they are non-null, and writes main-entry only when
 * it is true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IndexEntryText extends ElementBase {

    private String id;
    private String key1;
    private String key2;
    private String stringValuePhonetic;
    private String key1Phonetic;
    private String key2Phonetic;
    private boolean mainEntry;

    /**
     * Defaults are set before the attributes are read, so a missing text:main-entry attribute
     * leaves mainEntry false.
     */
    public IndexEntryText(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // The attribute names are matched against table entries that include the "text:"
                // prefix; an unmatched name returns false.
                switch (attributeNames.indexOf(localName)) {
                    case 0: {
                        id = value;
                        return true;
                    }
                    case 1: {
                        key1 = value;
                        return true;
                    }
                    case 2: {
                        key2 = value;
                        return true;
                    }
                    case 3: {
                        stringValuePhonetic = value;
                        return true;
                    }
                    case 4: {
                        key1Phonetic = value;
                        return true;
                    }
                    case 5: {
                        key2Phonetic = value;
                        return true;
                    }
                    case 6: {
                        // Uses LongFormatter.parseBoolean to turn the attribute text into
                        // mainEntry.
                        mainEntry = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public IndexEntryText() {
        initDefaults();
    }

    private void initDefaults() {
        mainEntry = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Written with no null check, unlike the optional attributes that follow it.
        writer.writeAttribute("text:id", id);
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
        // A false value is left out entirely, so whenever the attribute is written its value is
        // "true". Reading and then writing an explicit "false" therefore drops the attribute.
        if (mainEntry)
            writer.writeAttribute("text:main-entry", mainEntry ? "true" : "false");
        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("text:id", "text:key1", "text:key2", "text:string-value-phonetic", "text:key1-phonetic", "text:key2-phonetic", "text:main-entry");

}
