/*
 * Describes the background-image property, a gradient-parsing property whose only keyword is none,
 * which is also its default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.CssGradientParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class BackgroundImage extends CssGradientParser {
    /**
     * Shared by all instances and filled once by the static block; getLookup hands out this same
     * map, so a change to it affects every user.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    static {
        keywords.put("none", CssConstants.CssValues.NONE);
    }

    @Override
    public String getName() {
        return "background-image";
    }


    @Override
    public int getKind() {
        return 21;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NONE;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
