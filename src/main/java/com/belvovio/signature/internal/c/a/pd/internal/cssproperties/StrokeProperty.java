/*
 * Defines stroke as a list property with initial value NONE. It declares only its name, identifier
 * and default, and leaves conversion entirely to KeywordListConverter, since this class overrides
 * none of its conversion methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordListConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class StrokeProperty extends KeywordListConverter {
    @Override
    public String getCssName() {
        return "stroke";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STROKE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NONE;
    }
}
