/*
 * Maps the background-origin keywords to shared style constants by giving the keyword parser it
 * extends the name, the property id and the lookup table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class BackgroundOriginProperty extends InitialKeywordParser {
    /**
     * Static, so all instances share one table. It is filled once at class initialization with the
     * same three box keywords and constants as background-clip.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "background-origin";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_ORIGIN;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    static {
        keywords.put("border-box", StyleConstants.borderBoxKeyword);
        keywords.put("padding-box", StyleConstants.paddingBoxKeyword);
        keywords.put("content-box", StyleConstants.contentBoxKeyword);
    }
}
