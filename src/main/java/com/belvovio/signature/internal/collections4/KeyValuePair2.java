/*
 * Mutable key/value pair that also serves as a Map.Entry. copy, clone and Clone each make a new
 * pair that shares the same key and value references. Equality compares both fields with
 * TypeResolver.areEqual, and the hash code combines the hashes of both fields.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

import java.util.Map;

@FormatInfoMarker
public class KeyValuePair2 extends CloneBase implements Map.Entry {
    // Fields
    private Object key;
    private Object value;

    // Constructors
    public KeyValuePair2() {
    }

    public KeyValuePair2(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Object setValue(Object value) {
        Object oldData = this.value;
        this.value = value;
        return oldData;
    }

    /**
     * Copies references only; the key and value objects themselves are shared between the two
     * pairs.
     */
    public void copyTo(KeyValuePair2 other) {
        other.key = this.key;
        other.value = this.value;
    }

    public KeyValuePair2 copy() {
        KeyValuePair2 result = new KeyValuePair2();
        this.copyTo(result);
        return result;
    }

    public Object clone() {
        return this.copy();
    }

    // Methods
    private boolean matches(KeyValuePair2 other) {
        return TypeResolver.areEqual(other.key, this.key) && TypeResolver.areEqual(other.value, this.value);
    }

    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here. With assertions disabled, the next
        // check returns false for it.
        assert obj != null;
        if (TypeResolver.referenceEquals(null, obj)) return false;
        if (TypeResolver.referenceEquals(this, obj)) return true;

        if (!(obj instanceof KeyValuePair2)) return false;

        return matches((KeyValuePair2) obj);

    }

    public static boolean ValueEquals(KeyValuePair2 p1, KeyValuePair2 p2) {
        return p1.equals(p2);
    }

    public int hashCode() {
        // A null field counts as 0. For example, a key hash of 2 and a value hash of 5 give 31*2+5
        // = 67.
        return 31 * ((key != null) ? key.hashCode() : 0)
                + ((value != null) ? value.hashCode() : 0);
    }


    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dest) {
        this.copyTo((KeyValuePair2) dest);
    }
}
