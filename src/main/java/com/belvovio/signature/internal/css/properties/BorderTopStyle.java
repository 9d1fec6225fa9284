/*
 * Maps the border-top-style property to its ten keyword values and reports the property's name and
 * CssPropertyName entry. InitialKeywordParser does the parsing and gets the accepted words through
 * getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Represents the border top style property.
 */
public class BorderTopStyle extends InitialKeywordParser {
    /**
     * One map is shared by every instance, and the static block fills it once when the class
     * loads. It holds ten entries, from none through outset.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    @Override
    public String getName() {
        return "border-top-style";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderTopStyle;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        // Returns the static map itself rather than a copy, so any change made through it is seen
        // by all instances.
        return keywords;
    }

    static {
        keywords.put("none", StyleConstants.noneKeyword);
        keywords.put("hidden", StyleConstants.hiddenKeyword);
        keywords.put("dotted", StyleConstants.dottedKeyword);
        keywords.put("dashed", StyleConstants.dashedKeyword);
        keywords.put("solid", StyleConstants.solidKeyword);
        keywords.put("double", StyleConstants.doubleKeyword);
        keywords.put("groove", StyleConstants.grooveKeyword);
        keywords.put("ridge", StyleConstants.ridgeKeyword);
        keywords.put("inset", StyleConstants.insetKeyword);
        keywords.put("outset", StyleConstants.outsetKeyword);
    }

}
