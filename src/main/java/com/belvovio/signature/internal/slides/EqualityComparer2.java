/*
 * Equality comparer that treats two values as equal only when they are the same reference, while
 * hashing through each object's own hashCode.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class EqualityComparer2<T> implements IGenericEqualityComparer<T>
{
    @Override
    public boolean equals(Object a, Object b)
    {
        return ObjectUtils.referenceEquals(a, b);
    }

    @Override
    public boolean equalsT(T a, T b)
    {
        return ObjectUtils.referenceEquals(a, b);
    }

    /**
     * A null argument throws NullPointerException here, although both equality methods accept
     * null.
     */
    @Override
    public int hashCode(Object obj)
    {
        return obj.hashCode();
    }

    @Override
    public int hashCodeT(T obj)
    {
        return obj.hashCode();
    }
}
