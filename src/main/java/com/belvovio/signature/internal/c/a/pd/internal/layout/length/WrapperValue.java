/*
 * Wraps another value and forwards its type, text, raw value, hash and equality to it. Numerically
 * the wrapper is opaque: it reports itself as not absolute and returns 0 from every int and double
 * accessor, with or without a context. Two wrappers are equal when their inner values are equal,
 * and the hash is the inner value's hash, so the two agree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.properties.ResolutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * This class wraps another value and delegates to its methods.
 *
 */
public class WrapperValue extends ResolvableValue {

    private Value inner;

    /**
     * Wrap an value.
     *
     * @param inner the value to be wrapped
     */
    public WrapperValue(Value inner) {
        this.inner = inner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        return inner.getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAbsolute() {
        // Reported regardless of whether the wrapped value is absolute.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int intValue() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int intValue(ResolutionContext context) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double doubleValue() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double doubleValue(ResolutionContext context) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String asString() {
        // Uses the inner value's toString, not its asString.
        return inner.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getRawValue() {
        return inner.getRawValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return inner.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        WrapperValue other = TypeConverter.tryCast(o, WrapperValue.class);
        if (other == null) {
            return false;
        }

        // Only another WrapperValue can be equal; a bare value equal to the inner one is not.
        return (Equality.objectsEqual(this.inner, other.inner));
    }
}
