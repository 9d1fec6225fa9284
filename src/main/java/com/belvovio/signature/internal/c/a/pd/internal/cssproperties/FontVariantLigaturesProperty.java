/*
 * Defines the font-variant-ligatures property as an identifier converter: a static table maps each
 * accepted keyword string to a shared CSSValues keyword, and the getters report the CSS name, the
 * PropertyId, that the value is a list and that it starts as normal. FontVariantProperty reads
 * this same table through getKeywords to decide which identifiers of the font-variant shorthand go
 * to ligatures.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontVariantLigaturesProperty extends IdentConverter {
    /**
     * Filled once when the class loads, so all instances share one table; keys are lowercase
     * keyword spellings.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CSSValues.Keyword.NORMAL);
        keywordValues.put("none", CSSValues.Keyword.NONE);
        keywordValues.put("common-ligatures", CSSValues.Keyword.COMMON_LIGATURES);
        keywordValues.put("no-common-ligatures", CSSValues.Keyword.NO_COMMON_LIGATURES);
        keywordValues.put("discretionary-ligatures", CSSValues.Keyword.DISCRETIONARY_LIGATURES);
        keywordValues.put("no-discretionary-ligatures", CSSValues.Keyword.NO_DISCRETIONARY_LIGATURES);
        keywordValues.put("historical-ligatures", CSSValues.Keyword.HISTORICAL_LIGATURES);
        keywordValues.put("no-historical-ligatures", CSSValues.Keyword.NO_HISTORICAL_LIGATURES);
        keywordValues.put("contextual", CSSValues.Keyword.CONTEXTUAL);
        keywordValues.put("no-contextual", CSSValues.Keyword.NO_CONTEXTUAL);
    }

    @Override
    public String getCssName() {
        return "font-variant-ligatures";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT_LIGATURES;
    }

    /**
     * Reported as list-valued, which fits the shorthand handing this property a list of every
     * keyword routed to it.
     */
    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSValues.Keyword.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
