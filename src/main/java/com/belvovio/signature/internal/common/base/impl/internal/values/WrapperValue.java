/*
 * Wraps another CSS value and hands its text, equality and hash code to that inner value. Setting
 * the text throws CssException(9).
 */
package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;

public class WrapperValue extends CssValue {

    private final CssValue inner;

    public WrapperValue(CssValue inner) {
        super((short) 3);
        this.inner = inner;
    }

    @Override
    public String getCssText() {
        return inner.getCssText();
    }

    @Override
    public void setCssText(String value) {
        throw new CssException(9);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WrapperValue)) return false;
        return equalsValue((CssValue) obj);
    }

    @Override
    protected boolean equalsValue(CssValue other) {
        WrapperValue value = (WrapperValue) other;
        // Two wrappers are equal exactly when their inner values are equal by the inner value's
        // own equals.
        return inner.equals(value.inner);
    }

    @Override
    public int hashCode() {
        // The hash comes straight from the inner value, which keeps it consistent with
        // equalsValue.
        return inner.hashCode();
    }
}
