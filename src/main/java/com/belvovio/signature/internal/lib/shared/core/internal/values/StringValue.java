/*
 * Wraps a mutable string that name() returns unchanged.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.values;

import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;

public class StringValue extends NamedBase {
    private String value;

    public StringValue(String value) {
        setValue(value);
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public String name() {
        // The constructor does not check the value, so this can be null.
        return getValue();
    }
}
