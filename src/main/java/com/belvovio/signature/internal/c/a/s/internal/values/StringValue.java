/*
 * Exposes a string as a NamedBase whose name is the string itself; null is accepted, and getName
 * then returns null.
 */
package com.belvovio.signature.internal.c.a.s.internal.values;

import com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase;

public class StringValue
    extends NamedBase {
    private String value;

    public StringValue(String value) {
        this.setValue(value);
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return getValue();
    }
}
