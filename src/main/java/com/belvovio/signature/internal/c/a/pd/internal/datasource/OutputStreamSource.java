/*
 * Wraps an OutputStream as a value source of the stream kind. getValue and getOutputStream return
 * the same stored reference, and because isString is false, getString always yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.datasource;

import java.io.OutputStream;

public final class OutputStreamSource implements ValueSource {
    private OutputStream stream;

    /**
     * The stream is kept as given, null included, and is neither opened nor closed here.
     */
    public OutputStreamSource(OutputStream stream) {
        this.stream = stream;
    }

    @Override
    public final boolean isString() {
        return false;
    }

    @Override
    public final boolean isStream() {
        return true;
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
        return this.stream;
    }

    @Override
    public final String getString() {
        return isString() ? (String) getValue() : null;
    }

    @Override
    public final OutputStream getOutputStream() {
        return this.stream;
    }
}
