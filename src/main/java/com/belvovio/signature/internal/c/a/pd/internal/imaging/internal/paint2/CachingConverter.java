/*
 * Memoizes a converter: convert looks the input up in its own Dictionary2 and returns the stored
 * result on a hit. On a miss it calls the wrapped source once and stores the output under that
 * input. A comparer can be passed to decide which inputs count as equal keys.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.EqualityComparer2;

public class CachingConverter<TFrom, TTo> implements Entity2<TFrom, TTo> {
    private final Dictionary2<TFrom, TTo> cache;
    private final Entity2<TFrom, TTo> source;


    public CachingConverter(Entity2<TFrom, TTo> source) {
        this.cache = new Dictionary2<TFrom, TTo>();
        this.source = source;
    }

    public CachingConverter(Entity2<TFrom, TTo> source, EqualityComparer2<TFrom> comparer) {
        this.cache = new Dictionary2<TFrom, TTo>(comparer);
        this.source = source;
    }

    @Override
    public final TTo convert(TFrom value) {
        Object[] tempVar = new Object[1];
        boolean found = this.cache.tryGetValue(value, tempVar);
        if (found) {
            return (TTo) tempVar[0];
        }

        TTo result = this.source.convert(value);
        // The result is stored only after the source returns, so an input whose conversion throws
        // is not cached and is tried again on the next call.
        this.cache.addItem(value, result);
        return result;
    }
}
