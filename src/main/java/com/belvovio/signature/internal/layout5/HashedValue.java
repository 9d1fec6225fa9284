/*
 * Base for value objects that are hashed by content and become read-only once hashed. Subclasses
 * feed their fields through the hash helpers inside hashContent. Each helper adds the value and
 * then mixes, in the manner of the one-at-a-time hash, and computeHash applies the final avalanche
 * steps. The first hashCode call sets the cached flag, after which ensureMutable throws, so every
 * mutation has to happen before the object is hashed or compared.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class HashedValue {
    private ObjectMappingTables owner;
    private int hash;
    private boolean hashComputed;

    HashedValue(ObjectMappingTables owner) {
        this.owner = owner;
    }

    protected final boolean hashEquals(Object obj) {
        // Equality here rests on class and hash alone, so two instances whose different contents
        // happen to produce the same hash are reported equal.
        if (obj != null && this.getClass() == obj.getClass() && this.hashCode() == obj.hashCode()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        this.computeHash();
        return this.hash;
    }

    // Computes the hash once; after that the instance counts as cached.
    final void computeHash() {
        if (this.hashComputed) {
            return;
        }
        // The flag is set before hashContent runs, so a hashCode call made from inside hashContent
        // returns the partial hash, and a call to ensureMutable made there throws.
        this.hashComputed = true;
        this.hash = 0;
        this.hashContent();
        // These final shifts run once, after all fields are mixed, and spread the bits of the last
        // additions across the whole int.
        this.hash += this.hash << 3;
        this.hash ^= this.hash >> 11;
        this.hash += this.hash << 15;
    }

    protected abstract void hashContent();

    protected final void hashInt(int value) {
        this.mixInt(value);
    }

    protected final void hashFloat(float value) {
        this.mixInt(Float.floatToIntBits(value));
    }

    protected final void hashBoolean(boolean value) {
        this.mixInt(BooleanHash.toInt(value));
    }

    protected final void hashHashable(Color2 value) {
        // A null adds nothing, so a null field hashes the same as a field that is not hashed at
        // all.
        if (value == null) {
            return;
        }
        this.mixInt(value.hashCode());
    }

    protected final <T> void hashObject(T value) {
        if (value == null) {
            return;
        }
        if (value.getClass().isPrimitive()) {
            this.mixInt(value.hashCode());
        } else {
            this.mixInt(value.hashCode());
        }
    }

    protected final <T> void hashObjectArray(T[] array) {
        if (array == null) {
            return;
        }
        for (T t : array) {
            this.hashObject(t);
        }
    }

    /**
     * Elements are mixed in order, so {1, 2} and {2, 1} give different hashes; a null array and an
     * empty array both leave the hash unchanged.
     */
    protected final void hashIntArray(int[] array) {
        if (array == null) {
            return;
        }
        for (int n : array) {
            this.mixInt(n);
        }
    }

    protected final void hashIntArrayLength(int[] array) {
        if (array == null) {
            return;
        }
        for (int n : array) {
            this.mixInt(n);
        }
    }

    protected final void hashIntArrayIndexed(int[] array) {
        if (array == null) {
            return;
        }
        for (int n : array) {
            this.mixInt(n);
        }
    }

    protected final void mixInt(int value) {
        // Overflow wraps silently, as Java int arithmetic does, and the mixing relies on that
        // wraparound.
        this.hash += value;
        this.mixHash();
    }

    private void mixHash() {
        this.hash += this.hash << 10;
        this.hash ^= this.hash >> 6;
    }

    /**
     * Two nulls or the same reference are equal, and exactly one null is unequal; otherwise
     * lengths must match and each pair must satisfy ObjectUtil.areEqual.
     */
    protected static <T> boolean arraysEqual(T[] a1, T[] a2) {
        if (a1 == a2) {
            return true;
        }
        if (a1 == null || a2 == null) {
            return false;
        }
        if (a1.length != a2.length) {
            return false;
        }
        for (int i = 0; i < a1.length; ++i) {
            if (ObjectUtil.areEqual(a1[i], a2[i])) continue;
            return false;
        }
        return true;
    }

    protected static boolean intArraysEqual(int[] a1, int[] a2) {
        if (a1 == a2) {
            return true;
        }
        if (a1 == null || a2 == null) {
            return false;
        }
        if (a1.length != a2.length) {
            return false;
        }
        for (int i = 0; i < a1.length; ++i) {
            if (a1[i] == a2[i]) continue;
            return false;
        }
        return true;
    }

    protected static boolean intArraysEqualChecked(int[] a1, int[] a2) {
        if (a1 == a2) {
            return true;
        }
        if (a1 == null || a2 == null) {
            return false;
        }
        if (a1.length != a2.length) {
            return false;
        }
        for (int i = 0; i < a1.length; ++i) {
            if (a1[i] == a2[i]) continue;
            return false;
        }
        return true;
    }

    boolean isHashed() {
        return this.hashComputed;
    }

    final ObjectMappingTables getOwner() {
        return this.owner;
    }

    /**
     * Setters in subclasses need to call this before changing any field that hashContent reads.
     */
    protected final void ensureMutable() {
        if (this.hashComputed) {
            throw new IllegalStateException("This instance is cached and cannot be modified.");
        }
    }
}
