/*
 * Describes margin-block-end as a single, non-list length property that starts at the zero-length
 * keyword. Besides lengths, it accepts the auto keyword through its static keyword table.
 * MarginBottom computes its own value from this property whenever its style entry is not a
 * shorthand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.LengthProperty;

public class MarginBlockEnd extends LengthProperty {
    @Override
    public String getCssName() {
        return "margin-block-end";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN_BLOCK_END;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO_LENGTH;
    }

    /**
     * Final reference, filled once in the static block below and returned unchanged by
     * getKeywords.
     */
    private static final ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("auto", CssKeywords.AUTO);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
