/*
 * Wraps a mutable boolean whose name() is its text form from BooleanHelper; values can be built
 * from a boolean, from text, or default to false.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.values;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.lib.shared.core.internal.system.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;

public final class BooleanValue extends NamedBase {
    private boolean value;

    public BooleanValue(boolean value) {
        setValue(value);
    }

    public BooleanValue() {
        this(false);
    }

    /**
     * Null or empty text throws ArgumentNullException2; any other text is handled by
     * BooleanHelper.parseBoolean, including its failure behaviour.
     */
    public BooleanValue(String value) {
        if (ErrorText.isNullOrEmpty(value))
            throw new ArgumentNullException2("value");

        boolean booleanValue = BooleanHelper.parseBoolean(value);
        setValue(booleanValue);
    }

    public final boolean getValue() {
        return value;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String name() {
        return BooleanHelper.toString(getValue());
    }
}
