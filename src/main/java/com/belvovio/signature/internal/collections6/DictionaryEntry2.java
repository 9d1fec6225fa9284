/*
 * Holds one mutable key/value pair that can be used as a Map.Entry, with copying and value-based
 * equality. copy, clone and Clone all build a fresh entry through copyTo, which assigns the key
 * and value references to the target and does not duplicate the objects they point to.
 */
package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

import java.util.Map;

@SerializableAttribute
public class DictionaryEntry2 extends CloneableBase implements Map.Entry {
    private Object key;
    private Object value;

    public DictionaryEntry2() {
    }

    public DictionaryEntry2(Object key, Object value) {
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
        return value;
    }

    @Override
    public Object setValue(Object value) {
        // Returns the value being replaced, as Map.Entry's setValue does.
        Object prev = this.value;
        this.value = value;
        return prev;
    }

    public void copyTo(DictionaryEntry2 other) {
        other.key = this.key;
        other.value = this.value;
    }

    public DictionaryEntry2 copy() {
        DictionaryEntry2 copy = new DictionaryEntry2();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsEntry(DictionaryEntry2 other) {
        return TypeUtils.valueEquals(other.key, this.key)
                && TypeUtils.valueEquals(other.value, this.value);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here; otherwise the referenceEquals check
        // below returns false for it.
        assert obj != null;

        if (TypeUtils.referenceEquals(null, obj))
            return false;

        if (TypeUtils.referenceEquals(this, obj))
            return true;

        // Only another DictionaryEntry2 can compare equal; a different Map.Entry type with the
        // same key and value does not.
        if (!(obj instanceof DictionaryEntry2))
            return false;

        return equalsEntry((DictionaryEntry2) obj);
    }

    public static boolean entriesEqual(DictionaryEntry2 a, DictionaryEntry2 b) {
        return a.equals(b);
    }

    @Override
    public int hashCode() {
        // Combines the key and value hashes as 31*key+value, counting null as 0; for example,
        // hashes 2 and 5 give 67.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // The cast throws ClassCastException when obj is not a DictionaryEntry2.
        this.copyTo((DictionaryEntry2) obj);
    }
}
