package com.belvovio.signature.internal.c.a.pd.internal.csswrappers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The base class for the wrapper of CSSValue objects
 */
public abstract class CssValueWrapper {

    /**
     * Never reassigned after construction. Every check below reads it through getValue(), so a
     * null value makes them throw NullPointerException.
     */
    private CSSValue value;

    /**
     * Creates the wrapper for the value
     */
    protected CssValueWrapper(CSSValue value) {
        this.value = value;
    }

    /**
     * Gets the CSS text of the value
     */
    @Override
    public String toString() {
        return this.getValue().getCSSText();
    }

    /**
     * Gets a value indicates that value is a function.
     */
    protected boolean isFunction() {
        // The && stops at the type check, so the FunctionValue test runs only for values with type
        // code 3.
        return this.getValue().getCSSValueType() == 3 &&
                TypeConverter.tryCast(this.getValue(), FunctionValue.class) != null;
    }

    /**
     * Gets a value indicates that value is a length.
     */
    protected boolean isPixelLength() {
        // The cast is reached only when the type code is 1. An object reporting 1 that is not a
        // CSSPrimitiveValue throws ClassCastException.
        return this.getValue().getCSSValueType() == 1 &&
                ((CSSPrimitiveValue) this.getValue()).getPrimitiveType() == 21;
    }

    /**
     * Gets a value indicates that value is length or percentage value.
     */
    protected boolean isLengthOrPercentage() {
        // Accepts primitive type 21 or 22. The cast follows the same rule as isPixelLength.
        return this.getValue().getCSSValueType() == 1 &&
                (((CSSPrimitiveValue) this.getValue()).getPrimitiveType() == 21 ||
                    ((CSSPrimitiveValue) this.getValue()).getPrimitiveType() == 22);
    }

    /**
     * Gets a value indicates that value is an angle.
     */
    protected boolean isAngle() {
        return this.getValue().getCSSValueType() == 1 &&
                ((CSSPrimitiveValue) this.getValue()).getPrimitiveType() == 23;
    }

    /**
     * Gets a value indicates that value is a value list.
     */
    protected boolean isValueList() {
        // Only the type code is checked; the value is not cast.
        return this.getValue().getCSSValueType() == 2;
    }

    /**
     * Gets the CSS (primitive) value
     */
    public CSSValue getValue() {
        return value;
    }

    /**
     * Gets the primitive value as a string.
     * Throws ClassCastException if the value is not a primitive value.
     */
    public String getStringValue2() {
        return ((CSSPrimitiveValue) this.getValue()).getStringValue();
    }

    /**
     * Gets the value as a dimension value.
     * Throws ClassCastException if the value is not a dimension value.
     */
    public DimensionValue getFunctionValue() {
        return (DimensionValue) this.getValue();
    }

    /**
     * Gets the primitive value as RGB color.
     * Throws ClassCastException if the value is not a primitive value.
     */
    public RGBColor getRgbColor() {
        return ((CSSPrimitiveValue) this.getValue()).getRGBColorValue();
    }
}
