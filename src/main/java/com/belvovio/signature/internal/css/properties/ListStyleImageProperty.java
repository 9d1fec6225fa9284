/*
 * Declares list-style-image on top of GradientParser, with none as the only keyword in its lookup.
 * ListStyleShorthandProperty also reads this lookup to decide which identifiers go to
 * list-style-image.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.GradientParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class ListStyleImageProperty extends GradientParser {
    
    /**
     * One static map for all instances, filled during class initialization.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("none", StyleConstants.NoneKeyword);
    }
    
    @Override
    public String getName() {
        return "list-style-image";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ListStyleImage;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
