/*
 * A MapWithDefault keyed by String, offering both the null-fallback and the explicit-fallback
 * constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.cache2;

public class StringMap<T> extends MapWithDefault<String, T> {
    public StringMap() {
    }

    public StringMap(T defaultValue) {
        super(defaultValue);
    }
}
