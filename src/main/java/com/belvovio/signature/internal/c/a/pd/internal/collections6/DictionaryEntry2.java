/*
 * Holds a mutable key/value pair as a Map.Entry. Equality compares both fields, and the hash is
 * built to match. Copying through copyTo, copy, clone and Clone is shallow: the key and value
 * references are shared with the source entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Map;

@SerializableMarker
public class DictionaryEntry2
        extends BaseObject
        implements Map.Entry {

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
        // Returns the previous value, as Map.Entry.setValue requires.
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }


    /**
     * Overwrites both fields of the given entry, so a null target throws NullPointerException.
     */
    public void copyTo(DictionaryEntry2 dictionaryEntry2) {
        dictionaryEntry2.key = key;
        dictionaryEntry2.value = value;
    }


    public DictionaryEntry2 copy() {
        DictionaryEntry2 dictionaryEntry2 = new DictionaryEntry2();
        copyTo(dictionaryEntry2);
        return dictionaryEntry2;
    }


    @Override
    public Object clone() {
        return copy();
    }


    /**
     * Key is compared with key and value with value, each through ObjectHelper.areEqual.
     */
    private boolean matches(DictionaryEntry2 other) {
        return ObjectHelper.areEqual(other.key, key)
                && ObjectHelper.areEqual(other.value, value);
    }


    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here with AssertionError before the null
        // check below is reached.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof DictionaryEntry2)) {
            return false;
        }
        return matches((DictionaryEntry2) obj);
    }


    /**
     * Calls equals on objA, so objA must not be null.
     */
    public static boolean areEqual(DictionaryEntry2 objA, DictionaryEntry2 objB) {
        return objA.equals(objB);
    }


    @Override
    public int hashCode() {
        // Combines the two hashes as 31 times the key hash plus the value hash, counting null as
        // 0. For example, key hash 2 and value hash 5 give 67.
        return 31 * (key != null ? key.hashCode() : 0) + (value != null ? value.hashCode() : 0);
    }


    @Override
    public Object Clone() {
        return copy();
    }


    @Override
    public void CloneTo(Object target) {
        // The target must be a DictionaryEntry2, or the cast throws ClassCastException.
        copyTo((DictionaryEntry2) target);
    }
}
