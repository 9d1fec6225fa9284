/*
 * Wraps a mutable long; Int64Helper parses the text form and produces the name() rendering.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.values;

import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.lib.shared.core.internal.system.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;

public final class LongValue extends NamedBase {
    private long value;

    public LongValue(long value) {
        setValue(value);
    }

    /**
     * The int is widened to long, so every int value is kept exactly.
     */
    public LongValue(int value) {
        this((long) value);
    }

    /**
     * Null or empty text throws ArgumentNullException2; malformed or out-of-range text is left to
     * Int64Helper.parse.
     */
    public LongValue(String value) {
        if (ErrorText.isNullOrEmpty(value))
            throw new ArgumentNullException2("value");

        long longValue = Int64Helper.parse(value);
        setValue(longValue);
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    @Override
    public String name() {
        return Int64Helper.format(getValue());
    }
}
