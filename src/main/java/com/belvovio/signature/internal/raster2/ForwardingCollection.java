/*
 * Wraps an IDictionary and forwards every dictionary operation to it, so reads and writes through
 * this object act on the wrapped dictionary itself. All members except enumerate and iterator are
 * final, and the three enumeration entry points all return the delegate's getEnumerator2 result.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections4.DictionaryEnumerator;
import com.belvovio.signature.internal.core.imaging.engine.internal.collections4.IDictionary;
import com.belvovio.signature.internal.core.imaging.engine.internal.collections4.IEnumerator;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.core.imaging.engine.internal.lang.MethodMarker;

import java.util.Iterator;

public class ForwardingCollection implements IDictionary {

    /**
     * Holds the caller's dictionary by reference, not as a copy, so changes made directly to it
     * show through this wrapper. A null passed to the constructor fails only at the first
     * forwarded call.
     */
    protected final IDictionary delegate;

    public ForwardingCollection(IDictionary dictionary) {
        delegate = dictionary;
    }

    public final boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    public final boolean isFixedSize() {
        return delegate.isFixedSize();
    }

    public final SizedCollection getKeys() {
        return delegate.getKeys();
    }

    public final int size() {
        return delegate.size();
    }

    public final boolean isSynchronized() {
        return delegate.isSynchronized();
    }

    public final Object getSyncRoot() {
        return delegate.getSyncRoot();
    }

    public final SizedCollection getValues() {
        return delegate.getValues();
    }

    public final Object get2(Object key) {
        return delegate.get2(key);
    }

    public final void set(Object key, Object value) {
        delegate.set(key, value);
    }

    public final void remove6(Object key) {
        delegate.remove6(key);
    }

    public final void copyTo(DotNetArray array, int i) {
        delegate.copyTo(array, i);
    }

    @MethodMarker
    public final IEnumerator getEnumerator() {
        // Uses getEnumerator2 on the delegate, so this method and the other two enumeration
        // methods yield the same DictionaryEnumerator.
        return delegate.getEnumerator2();
    }

    public final void add3(Object key, Object value) {
        delegate.add3(key, value);
    }

    public final void clear() {
        delegate.clear();
    }

    public final boolean contains15(Object k) {
        return delegate.contains15(k);
    }

    @Override
    public final DictionaryEnumerator getEnumerator2() {
        return delegate.getEnumerator2();
    }

    /**
     * This method can be overridden, but iterator does not route through it, so an override
     * changes only this method.
     */
    public IEnumerator enumerate() {
        return getEnumerator2();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator2();
    }

}
