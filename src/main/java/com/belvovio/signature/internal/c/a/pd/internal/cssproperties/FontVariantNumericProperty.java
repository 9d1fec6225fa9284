/*
 * Defines the font-variant-numeric property as an identifier converter: a static table maps each
 * accepted numeric-variant keyword to a shared CSSValues keyword, and the getters give the CSS
 * name, the PropertyId, list-valued handling and the initial value normal. The font-variant
 * shorthand consults this table through getKeywords to route identifiers here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontVariantNumericProperty extends IdentConverter {
    /**
     * Shared by all instances and filled once at class load; the lookups in the shorthand use
     * these lowercase keys.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CSSValues.Keyword.NORMAL);
        keywordValues.put("lining-nums", CSSValues.Keyword.LINING_NUMS);
        keywordValues.put("oldstyle-nums", CSSValues.Keyword.OLDSTYLE_NUMS);
        keywordValues.put("proportional-nums", CSSValues.Keyword.PROPORTIONAL_NUMS);
        keywordValues.put("tabular-nums", CSSValues.Keyword.TABULAR_NUMS);
        keywordValues.put("diagonal-fractions", CSSValues.Keyword.DIAGONAL_FRACTIONS);
        keywordValues.put("stacked-fractions", CSSValues.Keyword.STACKED_FRACTIONS);
        keywordValues.put("ordinal", CSSValues.Keyword.ORDINAL);
        keywordValues.put("slashed-zero", CSSValues.Keyword.SLASHED_ZERO);
    }

    @Override
    public String getCssName() {
        return "font-variant-numeric";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT_NUMERIC;
    }

    /**
     * True because several numeric keywords, such as lining-nums tabular-nums, arrive as one list
     * from the shorthand.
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
