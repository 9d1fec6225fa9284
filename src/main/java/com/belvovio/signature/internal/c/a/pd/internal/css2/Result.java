/*
 * Carries the outcome of an operation as either a value or a CssException. Each constructor fills
 * one field and the setters are private, so the content is fixed once the object is built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

/**
 * Only one of its fields can be filled with non-null value.
 */
public class Result<T> {

    private T value;
    private CssException exception;

    public Result(T value) {
        this.setValue(value);
    }

    public Result(CssException exception) {
        this.setException(exception);
    }

    public T getValue() {
        return value;
    }

    private void setValue(T value) {
        this.value = value;
    }

    public CssException getException() {
        return exception;
    }

    private void setException(CssException exception) {
        this.exception = exception;
    }

    /**
     * A Result built from a null value reports no exception and returns null from getValue.
     */
    public boolean hasException() {
        return getException() != null;
    }
}
