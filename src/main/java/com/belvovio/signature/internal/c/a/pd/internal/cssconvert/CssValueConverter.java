/*
 * Turns a parsed CSS value into a ParameterValue tagged with the property id given at
 * construction, and the id decides how the value is converted. Three ids convert an angle to
 * degrees, two read a plain float, one keeps a value list whole, and any other id takes the number
 * from the base converter's result. The stored CSSValue field is only read and written through its
 * getter and setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.style.StyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.values.ParameterValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.PropertyValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.NumberValue;

public class CssValueConverter extends AbstractValueConverter {

    private final int propertyId;
    private CSSValue cssValue;

    public CssValueConverter(int propertyId) {
        super(propertyId);
        this.propertyId = propertyId;
    }

    public CSSValue getCssValue() {
        return cssValue;
    }

    public void setCssValue(CSSValue value) {
        cssValue = value;
    }

    @Override
    protected PropertyValue convertValue(CSSValue cssValue, StyleContext ste) {
        switch (propertyId) {
            case 243:
                return new ParameterValue(convertAngleToDegrees(cssValue), propertyId);
            case 244:
            case 245:
                // The cast assumes a primitive value; the float read with unit code 1 is wrapped
                // as a double NumberValue.
                return new ParameterValue(NumberValue.ofDouble(((CSSPrimitiveValue) cssValue).getFloatValue(1)), propertyId);
            case 247:
                return new ParameterValue(convertAngleToDegrees(cssValue), propertyId);
            case 246:
                return new ParameterValue(convertAngleToDegrees(cssValue), propertyId);
            case 278:
                // The cast assumes this id always carries a list, which is passed on unchanged.
                return new ParameterValue((CSSValueList) cssValue, propertyId);
            default:
                // Only the number of the base result is kept.
                return new ParameterValue(super.convertValue(cssValue, ste).getNumber(), propertyId);
        }
    }

    /**
     * Returns 0 when the value is not primitive (type other than 1) or its primitive type is not
     * 11, 12 or 13. Type 12 is multiplied by 180/π, so 3.14159 gives about 180; type 13 is scaled
     * by 0.9, so 100 gives 90; type 11 is returned as read.
     */
    private float convertAngleToDegrees(CSSValue cssValue) {
        float degrees = 0.0f;
        if (cssValue.getCSSValueType() == 1) {
            CSSPrimitiveValue angle = (CSSPrimitiveValue) cssValue;
            switch (angle.getPrimitiveType()) {
                case 13:
                    degrees = (float) (angle.getFloatValue(13) * 0.9d);
                    break;
                case 12:
                    degrees = (float) (angle.getFloatValue(12) * 180.0 / Math.PI);
                    break;
                case 11:
                    degrees = angle.getFloatValue(11);
                    break;
            }
        }
        return degrees;
    }
}
