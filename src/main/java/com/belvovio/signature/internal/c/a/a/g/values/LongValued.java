package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.collections.sorted.Collection2;

/**
 * Represents a collection of described items.
 */
public interface LongValued extends Collection2<Described> {
    /**
     Gets total length of the collection.

     */
    long getLength();
}
