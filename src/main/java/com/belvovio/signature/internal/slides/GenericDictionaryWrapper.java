/*
 * Exposes a typed Dictionary through the untyped IGenericDictionary interface. Each Object-typed
 * method casts its arguments to TKey, TValue or KeyValuePair and forwards them to the inner
 * dictionary. Pair-based methods pass a clone of the pair, never the caller's instance. The Object
 * overloads for pairs route through the typed pair methods, so they get the same cloning. Casts to
 * type parameters are unchecked under erasure, so a key of the wrong type is not rejected here but
 * fails wherever the inner dictionary first uses it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

final class GenericDictionaryWrapper<TKey, TValue>
        implements IGenericDictionary {

    private final Dictionary<TKey, TValue> inner;

    private IGenericDictionary<TKey, TValue> getInner() {
        return inner;
    }

    /**
     * Rejecting null here means every forwarded call has a non-null inner dictionary.
     */
    public GenericDictionaryWrapper(Dictionary<TKey, TValue> implementation) {
        if (implementation == null)
            throw new ArgumentNullException("implementation");

        inner = implementation;
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<TKey, TValue>> iterator() {
        return this.getInner().iterator();
    }

    public final void addPair(KeyValuePair<TKey, TValue> item) {
        // Cloning keeps the stored pair independent of the caller's instance.
        this.getInner().addItem(item.Clone());
    }

    @Override
    public final void clear() {
        this.getInner().clear();
    }

    public final boolean containsPair(KeyValuePair<TKey, TValue> item) {
        return this.getInner().containsItem(item.Clone());
    }

    public final void copyPairsTo(KeyValuePair<TKey, TValue>[] array, int arrayIndex) {
        this.getInner().copyToTArray(array, arrayIndex);
    }

    public final boolean removePair(KeyValuePair<TKey, TValue> item) {
        return this.getInner().removeItem(item.Clone());
    }

    @Override
    public final int size() {
        return this.getInner().size();
    }

    @Override
    public final boolean isReadOnly() {
        return this.getInner().isReadOnly();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean containsKey(Object key) {
        // A null key returns false without consulting the inner dictionary.
        if (key == null)
            return false;

        return this.getInner().containsKey((TKey)key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void addItem(Object key, Object value) {
        this.getInner().addItem((TKey)key, (TValue)value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean removeItemByKey(Object key) {
        // Unlike containsKey, a null key is passed through to the inner dictionary.
        return this.getInner().removeItemByKey((TKey)key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean tryGetValue(Object key, Object[] value) {
        // value is a one-element out array that the inner dictionary fills; it is passed on
        // unchanged.
        return this.getInner().tryGetValue((TKey)key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object get_Item(Object key) {
        return (Object)this.getInner().get_Item((TKey)key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void set_Item(Object key, Object value) {
        this.getInner().set_Item((TKey)key, (TValue)value);
    }

    @Override
    public final IGenericCollection<TKey> getKeys() {
        return this.getInner().getKeys();
    }

    @Override
    public final IGenericCollection<TValue> getValues() {
        return this.getInner().getValues();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean removeItem(Object item) {
        return removePair((KeyValuePair<TKey, TValue>)item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // The array cast throws ClassCastException unless the runtime array type is compatible
        // with KeyValuePair[]; a plain Object[] fails.
        copyPairsTo((KeyValuePair<TKey, TValue>[])array, arrayIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean containsItem(Object item) {
        return containsPair((KeyValuePair<TKey, TValue>)item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addItem(Object item) {
        addPair((KeyValuePair<TKey, TValue>)item);
    }

}
