/*
 * Supplies the background-image name, the property id and a keyword table to the gradient parser
 * it extends.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.GradientParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class BackgroundImageProperty extends GradientParser {
    /**
     * Holds only "none". The background shorthand reads this same table through getLookup to
     * decide whether a keyword term belongs to the image longhand.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "background-image";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_IMAGE;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    static {
        keywords.put("none", StyleConstants.noneKeyword);
    }
}
