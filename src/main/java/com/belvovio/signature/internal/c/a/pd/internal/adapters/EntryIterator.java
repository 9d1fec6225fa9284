/*
 * Turns an iterator over map entries into one that yields a fresh KeyValuePair2 per step, and
 * passes removal through to the underlying entry iterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.adapters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;
import java.util.Map;

class EntryIterator<TKey, TValue> implements Iterator {
    Iterator<Map.Entry<TKey, TValue>> entries;

    public EntryIterator(Iterator<Map.Entry<TKey, TValue>> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    public KeyValuePair2<TKey, TValue> nextPair() {
        Map.Entry<TKey, TValue> kv = entries.next();
        return new KeyValuePair2<TKey, TValue>(kv.getKey(), kv.getValue());
    }

    @Override
    public void remove() {
        entries.remove();
    }

    @Override
    public Object next() {
        // The raw Iterator contract returns Object, so typed callers use nextPair directly, as
        // MapWrapper.copyEntriesTo does.
        return nextPair();
    }
}
