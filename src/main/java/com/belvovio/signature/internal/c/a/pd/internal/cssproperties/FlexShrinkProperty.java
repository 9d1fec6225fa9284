/*
 * Declares flex-shrink, a non-list property whose initial value is ONE. convert passes only
 * lexical unit types 13 and 14 to UnitValueConverter and throws for every other type. The class
 * mirrors FlexGrowProperty except for that initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FlexShrinkProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "flex-shrink";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX_SHRINK;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.ONE;
    }

    @Override
    public CSSValue convert(ComponentValue lv, StyleResolver resolver) {
        // Any other unit type, including the percentage type 23, is rejected with an
        // unsupported-unit error before the superclass conversion runs.
        switch (lv.getLexicalUnitType()) {
            case 13:
            case 14:
                return super.convert(lv, resolver);
            default:
                throw CssErrors.unsupportedLexicalUnit(lv.getLexicalUnitType());
        }

    }

}
