/*
 * Holds a string as a value source of the text kind. The constructor fixes the flags so only
 * isText is true, which makes getString return null and makes toString return the stored string
 * through asString.
 */
package com.belvovio.signature.internal.c.a.pd.internal.datasource;

import java.io.OutputStream;

public final class ConstantStringSource implements ValueSource {
    private Object value;
    private final boolean stringKind;
    private final boolean streamKind;
    private final boolean textKind;

    /**
     * The kind flags are set once here. Because isString stays false, callers that want the string
     * must use asString or getValue rather than getString.
     */
    public ConstantStringSource(String value) {
        this.value = value;

        this.stringKind = false;
        this.streamKind = false;
        this.textKind = true;
    }

    @Override
    public final boolean isString() {
        return this.stringKind;
    }

    @Override
    public final boolean isStream() {
        return this.streamKind;
    }

    @Override
    public final boolean isText() {
        return this.textKind;
    }

    @Override
    public final boolean isBytes() {
        return false;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String getString() {
        return isString() ? (String) getValue() : null;
    }

    @Override
    public final OutputStream getOutputStream() {
        return null;
    }

    @Override
    public String toString() {
        return isText() ? asString() : super.toString();
    }

    public final String asString() {
        return (String) this.value;
    }

}
