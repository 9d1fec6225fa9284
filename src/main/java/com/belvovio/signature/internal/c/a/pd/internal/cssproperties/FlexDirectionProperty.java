/*
 * Declares flex-direction with four keywords, row, row-reverse, column and column-reverse, and row
 * as the initial value. FlexFlowProperty reads this keyword table through the resolver to decide
 * whether a flex-flow identifier belongs to flex-direction, so the table also shapes how that
 * shorthand is parsed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FlexDirectionProperty extends IdentConverter {
    /**
     * Final and filled once at class load. Adding a keyword here also makes flex-flow accept it as
     * a direction.
     */
    private static final ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<>(CSSValue.class);
        keywords.put("row", CssConstants.ROW);
        keywords.put("row-reverse", CssConstants.ROW_REVERSE);
        keywords.put("column", CssConstants.COLUMN);
        keywords.put("column-reverse", CssConstants.COLUMN_REVERSE);
    }

    @Override
    public String getCssName() {
        return "flex-direction";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX_DIRECTION;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.ROW;
    }    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

}
