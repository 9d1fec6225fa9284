/*
 * Maps the word-break keywords normal, keep-all and break-all to shared style constants by giving
 * the keyword parser it extends the name, the property id and the lookup table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class WordBreakProperty extends InitialKeywordParser {
    /**
     * Static and filled once at class initialization, so every instance returns the same
     * three-entry table from getLookup.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "word-break";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.WORD_BREAK;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    static {
        keywords.put("normal", StyleConstants.normalKeyword);
        keywords.put("keep-all", StyleConstants.keepAllKeyword);
        keywords.put("break-all", StyleConstants.breakAllKeyword);
    }
}
