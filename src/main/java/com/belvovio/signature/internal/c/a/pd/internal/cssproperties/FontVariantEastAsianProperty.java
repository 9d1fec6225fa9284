/*
 * Defines the inherited font-variant-east-asian property, parsed by the identifier converter
 * against a static keyword map, with NORMAL as the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontVariantEastAsianProperty extends IdentConverter {
    /**
     * Holds ten lower-case keys, each mapped to the keyword of the same spelling. When the
     * resolver registers this class for FONT_VARIANT_EAST_ASIAN, the font shorthand also consults
     * this map to decide whether a word belongs to font-variant.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CssKeywords.NORMAL);
        keywordValues.put("jis78", CssKeywords.JIS78);
        keywordValues.put("jis83", CssKeywords.JIS83);
        keywordValues.put("jis90", CssKeywords.JIS90);
        keywordValues.put("jis04", CssKeywords.JIS04);
        keywordValues.put("simplified", CssKeywords.SIMPLIFIED);
        keywordValues.put("traditional", CssKeywords.TRADITIONAL);
        keywordValues.put("full-width", CssKeywords.FULL_WIDTH);
        keywordValues.put("proportional-width", CssKeywords.PROPORTIONAL_WIDTH);
        keywordValues.put("ruby", CssKeywords.RUBY);
    }

    @Override
    public String getName() {
        return "font-variant-east-asian";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.FONT_VARIANT_EAST_ASIAN;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    /**
     * NORMAL is also reachable through the "normal" key, so writing "normal" explicitly yields the
     * same keyword as the initial value.
     */
    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
