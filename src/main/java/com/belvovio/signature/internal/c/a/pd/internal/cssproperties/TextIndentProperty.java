/*
 * Declares text-indent as a unit-value property: parsing comes from UnitValueConverter, and this
 * class supplies only its name, property id, list flag and an initial value of ZERO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextIndentProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "text-indent";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_INDENT;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSIdentifierValue.ZERO;
    }
}
