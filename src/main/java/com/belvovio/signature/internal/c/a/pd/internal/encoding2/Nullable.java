/*
 * Holds at most one value of a BaseObject subtype, plus a flag for whether a value was ever set.
 * setValue raises the flag even for a null value, and nothing lowers it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class Nullable<T extends BaseObject<T>> {
    private T value;
    private boolean hasValue;

    public Nullable() {
        this.hasValue = false;
    }

    public Nullable(T value) {
        this.setValue(value);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        this.hasValue = true;
    }

    public boolean hasValue() {
        return this.hasValue;
    }

    /**
     * Reads the argument's value; this instance's own value is not used.
     */
    public T valueOf(Nullable<T> value) {
        return value.getValue();
    }

    public Nullable<T> wrap(T value) {
        return new Nullable<>(value);
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
