/*
 * Maps the background-clip keywords to shared style constants by giving the keyword parser it
 * extends the property name, the property id and the lookup table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class BackgroundClipProperty extends InitialKeywordParser {
    /**
     * Static and filled once when the class is initialized, so getLookup returns the same
     * three-entry table to every instance.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "background-clip";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_CLIP;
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
