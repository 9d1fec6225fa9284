/*
 * Declares fill-rule as a keyword property with two identifiers, nonzero and evenodd, each mapped
 * to a shared constant. The table is exposed through getKeywords, and nonzero is the initial
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * fill-rule
 */
public class FillRuleProperty extends IdentConverter {
    /**
     * Built once in the static initializer and shared by every instance. getKeywords returns this
     * same map object, so callers all see one table.
     */
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<>(CSSValue.class);
        keywords.put("nonzero", CssConstants.NONZERO);
        keywords.put("evenodd", CssConstants.EVENODD);
    }

    @Override
    public String getCssName() {
        return "fill-rule";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FILL_RULE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.NONZERO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
