package com.belvovio.signature.internal.c.a.s.internal.geometry4;

// Obtains the value from the source on first access and caches it
public class XmlElementBase<T> {
    private ValueSource<T> source;
    private T value;
    private boolean initialized;

    public XmlElementBase(ValueSource<T> source) {
        this.source = source;
    }

    public final T getValue() {
        // A flag rather than a null check marks loading, so a null result is cached too.
        if (!initialized) {
            this.value = this.source.getValue();
            this.initialized = true;
        }

        return this.value;
    }
}
