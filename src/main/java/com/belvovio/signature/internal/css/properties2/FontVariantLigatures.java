/*
 * Declares font-variant-ligatures, kind 123, as a keyword property. A static map ties ten keywords
 * to shared constants, the keyword-term parser base receives it through getLookup, and the default
 * is normal.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class FontVariantLigatures extends KeywordTermParser {

    /**
     * Each ligature group appears as an on/off pair (common, discretionary, historical and
     * contextual), plus the standalone normal and none, for ten entries.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.put("normal", CssConstants.CssValues.NORMAL);
        KEYWORDS.put("none", CssConstants.CssValues.NONE);
        KEYWORDS.put("common-ligatures", CssConstants.CssValues.COMMON_LIGATURES);
        KEYWORDS.put("no-common-ligatures", CssConstants.CssValues.NO_COMMON_LIGATURES);
        KEYWORDS.put("discretionary-ligatures", CssConstants.CssValues.DISCRETIONARY_LIGATURES);
        KEYWORDS.put("no-discretionary-ligatures", CssConstants.CssValues.NO_DISCRETIONARY_LIGATURES);
        KEYWORDS.put("historical-ligatures", CssConstants.CssValues.HISTORICAL_LIGATURES);
        KEYWORDS.put("no-historical-ligatures", CssConstants.CssValues.NO_HISTORICAL_LIGATURES);
        KEYWORDS.put("contextual", CssConstants.CssValues.CONTEXTUAL);
        KEYWORDS.put("no-contextual", CssConstants.CssValues.NO_CONTEXTUAL);
    }

    @Override
    public String getName() {
        return "font-variant-ligatures";
    }

    @Override
    public int getKind() {
        return 123;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // Returns the same NORMAL constant that the map stores for "normal", so a default and an
        // explicit normal share one value object.
        return CssConstants.CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }
}
