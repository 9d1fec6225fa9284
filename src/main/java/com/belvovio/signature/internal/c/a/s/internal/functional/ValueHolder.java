/*
 * A mutable box around a single value that can be copied and compared by content. copy builds a
 * fresh holder and copyTo assigns the same value reference into it, so the value object is shared
 * rather than duplicated; clone and Clone both return such a copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.functional;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class ValueHolder<T> extends CloneableBase {
    public T value;

    public ValueHolder() {
        
    }
    
    public ValueHolder(T value) {
        this.value = value;
    }
    
    public final T getValue() {
        return value;
    }

    public void copyTo(ValueHolder destObject) {
        destObject.value = value;
    }

    public ValueHolder copy() {
        ValueHolder clone = new ValueHolder();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valueEquals(ValueHolder other) {
        return ObjectUtils.safeEquals(other.value, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Any ValueHolder passes this check whatever its type argument, so holders of different T
        // are compared by their values alone.
        if (!(obj instanceof ValueHolder)) {
            return false;
        }

        return valueEquals((ValueHolder)obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        copyTo((ValueHolder) o);
    }
}
