/*
 * Maps break-inside keywords to shared CssConstants values through a static table, with AUTO as
 * the initial value. The class overrides neither convert nor resolveOrDefault, so both come from
 * IdentConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;

public class BreakInsideProperty extends IdentConverter {
    /**
     * Static and filled once when the class loads, so every instance and every caller of
     * getKeywords sees the same thirteen lowercase entries.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<>(CSSValue.class);

    static {
        keywords.put("auto", CssConstants.AUTO);
        keywords.put("avoid", CssConstants.AVOID);
        keywords.put("always", CssConstants.ALWAYS);
        keywords.put("page", CssConstants.PAGE);
        keywords.put("left", CssConstants.LEFT);
        keywords.put("right", CssConstants.RIGHT);
        keywords.put("recto", CssConstants.RECTO);
        keywords.put("verso", CssConstants.VERSO);
        keywords.put("column", CssConstants.COLUMN);
        keywords.put("region", CssConstants.REGION);
        keywords.put("avoid-page", CssConstants.AVOID_PAGE);
        keywords.put("avoid-column", CssConstants.AVOID_COLUMN);
        keywords.put("avoid-region", CssConstants.AVOID_REGION);
    }

    @Override
    public String getCssName() {
        return "break-inside";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BREAK_INSIDE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
