/*
 * Maps the border-top-width property to its three named widths, thin, medium and thick, through a
 * DictionaryConverter that reads them from getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class BorderTopWidth extends DictionaryConverter {
    /**
     * Because the map is static, all instances share it, and the static block fills it once at
     * class load.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    @Override
    public String getName() {
        return "border-top-width";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderTopWidth;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        // Returns the shared static map itself, not a copy.
        return keywords;
    }

    static {
        keywords.put("thin", StyleConstants.thinKeyword);
        keywords.put("medium", StyleConstants.mediumKeyword);
        keywords.put("thick", StyleConstants.thickKeyword);
    }

}
