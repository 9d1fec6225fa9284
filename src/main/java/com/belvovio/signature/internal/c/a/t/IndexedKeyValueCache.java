/*
 * Caches values in slots addressed by an integer that a KeyToIndex delegate computes from each
 * key. Slots live in an outer array of segmentCount segments, each segmentSize long, so put and
 * tryGet both split the index into a segment number and an offset and share getSegment to find or
 * create the segment. A slot holding null counts as empty, so storing null cannot be told apart
 * from never storing. KeyToIndex can also run its mapping asynchronously, pushing the result in
 * beginInvoke and reading it back as an int in endInvoke.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.async.AsyncInvoker;
import com.belvovio.signature.internal.c.a.t.private_.async.AsyncWork;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.t.private_.runtime.Operators;

class IndexedKeyValueCache<TKey, TValue> implements KeyValueCache<TKey, TValue> {
    private final KeyToIndex<TKey, TValue> keyToIndex;
    protected final TValue[][] slots;
    private final int segmentSize;
    private Class<TKey> keyClass;
    private Class<TValue> valueClass;

    protected static abstract class KeyToIndex<TKey, TValue> extends MulticastDelegate {
        public final int endInvoke(IAsyncResult asyncResult) {
            AsyncInvoker.endInvoke(this, asyncResult);
            return Operators.castTo(peekResult(), Integer.TYPE).intValue();
        }

        public final IAsyncResult beginInvoke(final TKey key, AsyncCallback callback, Object state) {
            return AsyncInvoker.beginInvoke(new AsyncWork(this, callback, state) {
                @Override
                public void execute() {
                    KeyToIndex.this.pushResult(KeyToIndex.this.invoke(key));
                }
            });
        }

        public abstract int invoke(TKey key);
    }

    protected IndexedKeyValueCache(Class<TKey> keyClass, Class<TValue> valueClass, KeyToIndex keyToIndex, int segmentSize) {
        // With a single segment, every index the delegate returns must lie between 0 and
        // segmentSize minus 1.
        this(keyClass, valueClass, keyToIndex, segmentSize, 1);
    }

    protected IndexedKeyValueCache(Class<TKey> keyClass, Class<TValue> valueClass, KeyToIndex keyToIndex, int segmentSize, int segmentCount) {
        this.keyClass = keyClass;
        this.valueClass = valueClass;
        this.keyToIndex = keyToIndex;
        this.segmentSize = segmentSize;
        // Only the outer array is made here, with null entries; each segment is created later by
        // getSegment.
        this.slots = (TValue[][]) Operators.newArray(Operators.newArray(valueClass, 0).getClass(), segmentCount);
    }

    @Override
    public final void put(TKey key, TValue value) {
        int index = this.keyToIndex.invoke(key);
        getSegment(index)[index % this.segmentSize] = value;
    }

    // Segments are allocated lazily on first access.
    protected TValue[] getSegment(int index) {
        // Example: with segmentSize 64, index 130 maps to segment 2, offset 2; an index at or
        // beyond segmentSize times segmentCount fails with ArrayIndexOutOfBoundsException.
        int segmentIndex = index / this.segmentSize;
        TValue[] segment = this.slots[segmentIndex];
        if (segment != null) {
            return segment;
        }
        TValue[] newSegment = (TValue[]) Operators.newArray(this.valueClass, this.segmentSize);
        this.slots[segmentIndex] = newSegment;
        return newSegment;
    }

    @Override
    public final boolean tryGet(TKey key, TValue[] result) {
        int index = this.keyToIndex.invoke(key);
        // A read also allocates a missing segment; the one-element holder is filled even on a
        // miss, with null in that case.
        result[0] = getSegment(index)[index % this.segmentSize];
        return result[0] != null;
    }
}
