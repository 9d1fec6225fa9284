package com.belvovio.signature.internal.c.a.e.system.collections;

import com.belvovio.signature.internal.c.a.e.internal.b.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.system.Struct;

import java.util.Map;

/// Defines a dictionary key/value pair that can be set or retrieved.
public class DictionaryEntry extends Struct implements Map.Entry {

    /**
     * Either the key or the value may be null, and equals and hashCode accept null.
     */
    private Object key;
    private Object value;

    public DictionaryEntry() {
    }

    /// Initializes a new instance of the DictionaryEntry with the given key and value.
    public DictionaryEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    /// Gets the key in the key/value pair.
    public Object getKey() {
        return key;
    }

    /// Gets the value in the key/value pair.
    public Object getValue() {
        return value;
    }

    /// Sets the value in the key/value pair and returns the previous value.
    public Object setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    /**
     * This is a shallow copy: the target shares the same key and value objects.
     */
    public void copyTo(DictionaryEntry entry) {
        entry.key = key;
        entry.value = value;
    }

    public DictionaryEntry copy() {
        final DictionaryEntry varCopy = new DictionaryEntry();
        this.copyTo(varCopy);
        return varCopy;
    }

    public Object clone() {
        return this.copy();
    }

    /**
     * Entries match only when both the keys and the values are equal under
     * ObjectEquality.areEqual.
     */
    private boolean matches(DictionaryEntry rhs) {
        return ObjectEquality.areEqual(rhs.key, key)
                && ObjectEquality.areEqual(rhs.value, value);
    }

    @Override
    public boolean equals(Object obj) {
        // The assert runs only with assertions enabled. Otherwise a null argument reaches the next
        // check and returns false.
        assert obj != null;

        if (ObjectEquality.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectEquality.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof DictionaryEntry)) {
            return false;
        }

        return matches((DictionaryEntry) obj);
    }

    @Override
    public int hashCode() {
        // A null key or value contributes 0 to the hash.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public Object Clone() {
        return this.copy();
    }
}
