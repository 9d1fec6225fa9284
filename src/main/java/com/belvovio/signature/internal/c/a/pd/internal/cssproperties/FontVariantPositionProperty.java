/*
 * Defines the font-variant-position property as an identifier converter whose static table accepts
 * normal, sub and super. The shorthand reads the table through getKeywords to route those
 * identifiers here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontVariantPositionProperty extends IdentConverter {
    /**
     * Filled once at class load and shared by all instances.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CSSValues.Keyword.NORMAL);
        keywordValues.put("sub", CSSValues.Keyword.SUB);
        keywordValues.put("super", CSSValues.Keyword.SUPER);
    }

    @Override
    public String getCssName() {
        return "font-variant-position";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT_POSITION;
    }

    /**
     * List-valued like the other font-variant parts, so the shorthand can pass it a list.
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
