/*
 * Defines the x property as a single-valued unit converter whose initial value is the zero
 * keyword. All parsing and resolution come unchanged from the unit value converter, so the class
 * only supplies the name, property id, list flag and initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class XProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "x";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.X;
    }
    
    @Override
    public boolean isList() {
        return false;
    }
    
    @Override
    public CSSValue getInitialValue() {
        return CssConstants.Keywords.ZERO;
    }
}
