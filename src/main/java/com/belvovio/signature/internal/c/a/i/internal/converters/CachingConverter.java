/*
 * Memoizes another converter: convert looks the source up in a dictionary and returns the stored
 * result on a hit. On a miss it calls the inner converter once and stores that result under the
 * source. Keys are compared with the dictionary's default equality, or with the comparer passed to
 * the second constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.converters;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEqualityComparer;

/// Converter with internal caching.
/// 
/// <typeparam name="TFrom">Type to convert.</typeparam>
/// <typeparam name="TTo">Result type.</typeparam>
public class CachingConverter<TFrom, TTo> implements Converter<TFrom, TTo> {

    private final Dictionary<TFrom, TTo> cache;
    private final Converter<TFrom, TTo> inner;

    public CachingConverter(Converter<TFrom, TTo> inner) {
        this.cache = new Dictionary<TFrom, TTo>();
        this.inner = inner;
    }

    public CachingConverter(Converter<TFrom, TTo> inner, IGenericEqualityComparer<TFrom> equalityComparer) {
        this.cache = new Dictionary<TFrom, TTo>(equalityComparer);
        this.inner = inner;
    }

    @Override
    public final TTo convert(TFrom source) {
        // This one-element array receives the value found by tryGetValue, because Java has no out
        // parameters.
        Object[] found = { null };
        if (this.cache.tryGetValue(source, found))
            return (TTo) found[0];
        TTo result = this.inner.convert(source);
        this.cache.addItem(source, result);
        return result;
    }
}
