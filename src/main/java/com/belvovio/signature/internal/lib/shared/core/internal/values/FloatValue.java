/*
 * Wraps a mutable float; FloatUtil parses the text form and produces the name() rendering.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.values;

import com.belvovio.signature.internal.lib.shared.core.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;

public final class FloatValue extends NamedBase {
    private float value;

    public FloatValue(float value) {
        setValue(value);
    }

    /**
     * Null or empty text throws ArgumentNullException2; malformed text is left to
     * FloatUtil.parseFloat.
     */
    public FloatValue(String value) {
        if (ErrorText.isNullOrEmpty(value))
            throw new ArgumentNullException2("value");

        float floatValue = FloatUtil.parseFloat(value);
        setValue(floatValue);
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    @Override
    public String name() {
        return FloatUtil.toStringFloat(getValue());
    }
}
