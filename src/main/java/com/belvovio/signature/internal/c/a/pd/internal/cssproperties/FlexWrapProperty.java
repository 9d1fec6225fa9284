/*
 * Declares flex-wrap with the keywords nowrap, wrap and wrap-reverse, and nowrap as the initial
 * value. FlexFlowProperty reads this table through the resolver to send flex-flow identifiers that
 * are not direction keywords to flex-wrap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FlexWrapProperty extends IdentConverter {
    /**
     * Filled once at class load and returned as-is by getKeywords. A keyword also listed for
     * flex-direction would go to flex-direction in flex-flow, because that table is checked first.
     */
    private static final ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<>(CSSValue.class);
        keywords.put("nowrap", CssConstants.NOWRAP);
        keywords.put("wrap", CssConstants.WRAP);
        keywords.put("wrap-reverse", CssConstants.WRAP_REVERSE);
    }

    @Override
    public String getCssName() {
        return "flex-wrap";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX_WRAP;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.NOWRAP;
    }    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

}
