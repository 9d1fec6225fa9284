/*
 * Maps the box-sizing property to its two keywords, border-box and content-box, which
 * InitialKeywordParser reads through getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Represents the box sizing property.
 */
public class BoxSizing extends InitialKeywordParser {
    /**
     * The map is static and shared by all instances; the static block fills it once when the class
     * loads.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    @Override
    public String getName() {
        return "box-sizing";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BoxSizing;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        // Returns the static map itself, not a copy.
        return keywords;
    }

    static {
        keywords.put("border-box", StyleConstants.borderBoxKeyword);
        keywords.put("content-box", StyleConstants.contentBoxKeyword);
    }

}
