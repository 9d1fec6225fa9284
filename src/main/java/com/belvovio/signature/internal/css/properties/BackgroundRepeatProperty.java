/*
 * Maps the background-repeat keywords to shared constants by giving the keyword parser it extends
 * the property name, the property id and a four-entry lookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class BackgroundRepeatProperty extends InitialKeywordParser {
    /**
     * The background shorthand checks this table last of its five lookups, so a keyword already
     * found in an earlier longhand's table never reaches it.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "background-repeat";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_REPEAT;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    static {
        keywords.put("repeat", StyleConstants.repeatKeyword);
        keywords.put("repeat-x", StyleConstants.repeatXKeyword);
        keywords.put("repeat-y", StyleConstants.repeatYKeyword);
        keywords.put("no-repeat", StyleConstants.noRepeatKeyword);
    }
}
