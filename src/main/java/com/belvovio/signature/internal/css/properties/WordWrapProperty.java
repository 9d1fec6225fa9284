/*
 * Supplies the word-wrap name, the property id and a two-keyword table, normal and break-word, to
 * the named-reference converter it extends, which does the conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class WordWrapProperty extends NamedReferenceConverter {
    /**
     * Static, so the table is filled once at class initialization and shared by all instances.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "word-wrap";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.WORD_WRAP;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    static {
        keywords.put("normal", StyleConstants.normalKeyword);
        keywords.put("break-word", StyleConstants.breakWordKeyword);
    }
}
