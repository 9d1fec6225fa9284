/*
 * Keeps a set of distinct int keys in a BucketList, storing a dummy zero as each value, and
 * exposes the keys by position through get and getCount.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;

final class IntegerSet {
    private BucketList<Object> buckets = new BucketList();

    /**
     * Null, Integer.MIN_VALUE and zero are all ignored, so none of them ever enters the set, and a
     * key already present is not added again. A non-Integer value throws ClassCastException.
     */
    final void add(Object value) {
        if (value == null) {
            return;
        }
        if (((Integer) value).intValue() == Integer.MIN_VALUE) {
            return;
        }
        if (((Integer) value).intValue() == 0) {
            return;
        }
        if (!buckets.containsKey(((Integer) value).intValue())) {
            buckets.put(((Integer) value).intValue(), Integer.valueOf(0));
        }
    }

    final int get(int index) {
        return buckets.keyAt(index);
    }

    final int getCount() {
        return buckets.getCount();
    }

    final void clear() {
        buckets.clear();
    }

    public final IntegerSet copy() {
        IntegerSet result = new IntegerSet();
        for (int i = 0; i < buckets.getCount(); i++) {
            result.buckets.put(buckets.keyAt(i), Integer.valueOf(0));
        }
        return result;
    }
}
