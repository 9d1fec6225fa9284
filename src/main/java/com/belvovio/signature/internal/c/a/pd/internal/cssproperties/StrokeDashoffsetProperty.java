/*
 * Defines stroke-dashoffset as a list property with initial value ZERO. It declares only its name,
 * identifier and default, and takes parsing and resolving unchanged from UnitValueConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class StrokeDashoffsetProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "stroke-dashoffset";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STROKE_DASHOFFSET;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO;
    }
}
