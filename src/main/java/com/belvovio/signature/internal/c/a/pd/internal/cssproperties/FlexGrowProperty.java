/*
 * Declares flex-grow, a non-list property whose initial value is ZERO. convert passes lexical unit
 * types 13 and 14 to UnitValueConverter.convert unchanged and throws for every other type, so this
 * class only narrows which tokens that converter receives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FlexGrowProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "flex-grow";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLEX_GROW;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.ZERO;
    }

    @Override
    public CSSValue convert(ComponentValue lv, StyleResolver resolver) {
        // Any type other than 13 or 14 throws before the superclass conversion runs. That includes
        // type 23, which FillOpacityProperty treats as a percentage.
        switch (lv.getLexicalUnitType()) {
            case 13:
            case 14:
                return super.convert(lv, resolver);
            default:
                throw CssErrors.unsupportedLexicalUnit(lv.getLexicalUnitType());
        }

    }

}
