/*
 * ThreadLocal whose initial value in every thread is the same object passed to the constructor.
 */
package com.belvovio.signature.internal.engine.core.base.internal.lang;

public class CffStringIndex<T> extends ThreadLocal<T> {
    T value;

    public CffStringIndex(T value) {
        this.value = value;
    }

    @Override
    protected T initialValue() {
        return value;
    }

}
