/*
 * An enumerator and collection that never yields an element. hasNext always returns false, next
 * throws NoSuchElementException, remove is unsupported, and dispose does nothing. The object acts
 * as its own enumerator, node and iterator.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Class EmptyIterator.
 */
public class EmptyIterator<T> implements Collection2<T>, Enumerator<T> {

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final T next() {
        throw new NoSuchElementException("Cannot get current value from empty iterator.");
    }

    @Override
    public final Enumerator<T> toEnumerator() {
        return this;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Enumerable toNode() {
        return toEnumerator();
    }

    @Override
    public Iterator iterator() {
        return toEnumerator();
    }
}
