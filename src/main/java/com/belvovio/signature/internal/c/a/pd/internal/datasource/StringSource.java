/*
 * Wraps a string as a value source of the string kind, so isString is the only true flag and
 * getString returns the stored value, which is null when the constructor received null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.datasource;

import java.io.OutputStream;

public final class StringSource implements ValueSource {
    private String data;

    /**
     * The reference is stored directly, so getValue and getString return the same object.
     */
    public StringSource(String theData) {
        this.data = theData;
    }

    @Override
    public final boolean isString() {
        return true;
    }

    @Override
    public final boolean isStream() {
        return false;
    }

    @Override
    public final boolean isText() {
        return false;
    }

    @Override
    public final boolean isBytes() {
        return false;
    }

    @Override
    public final Object getValue() {
        return this.data;
    }

    @Override
    public final String getString() {
        return isString() ? (String) getValue() : null;
    }

    @Override
    public final OutputStream getOutputStream() {
        return (OutputStream)getValue();
    }
}
