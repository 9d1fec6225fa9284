package com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
///     Defines a key/value pair that can be set or retrieved.
/// </summary>
/// <typeparam name="TKey"> The type of the key. </typeparam>
/// <typeparam name="TValue"> The type of the value. </typeparam>
@SerializableMarker
public class KeyValuePair2<TKey, TValue> extends BaseObject {

    private TKey key;
    private TValue value;

    /**
     * Leaves key and value null; copy relies on copyTo to fill them.
     */
    public KeyValuePair2() {
    }

    /// <summary>
    ///     Gets the key in the key/value pair.
    /// </summary>
    /// <returns> A <b>TKey</b> that is the key of the <b>KeyValuePair{TKey, TValue}</b>. </returns>
    public TKey getKey() {
        return this.key;
    }

    /**
     * Private, so callers outside the class cannot change the pair after construction.
     */
    @SuppressWarnings("unused")
    private void setKey(TKey key) {
        this.key = key;
    }

    /// <summary>
    ///     Gets the value in the key/value pair.
    /// </summary>
    /// <returns> A <b>TValue</b> that is the value of the <b>KeyValuePair{TKey, TValue}</b>. </returns>
    public TValue getValue() {
        return this.value;
    }

    @SuppressWarnings("unused")
    private void setValue(TValue value) {
        this.value = value;
    }

    /// <summary>
    ///     Initializes a new instance of the <b>KeyValuePair{TKey, TValue}</b> struct
    ///     with the specified key and value.
    /// </summary>
    /// <param name="key"> The object defined in each key/value pair. </param>
    /// <param name="value"> The definition associated with key. </param>
    public KeyValuePair2(TKey key, TValue value) {
        this.key = key;
        this.value = value;
    }

    /// <summary>
    ///     Returns a string representation of the <b>KeyValuePair{TKey, TValue}</b>, using the string representations of the key and value.
    /// </summary>
    /// <returns> A string representation of the <b>KeyValuePair{TKey, TValue}</b>, which includes the string representations of the key and value. </returns>
    @Override
    public String toString() {
        // A null key or value prints as empty text. For example, key "a" with a null value gives
        // "[a, ]".
        return StringHelper.concat(new String[]{
                "[",
                ((this.getKey() != null) ? this.getKey().toString() : ""),
                ", ",
                ((this.getValue() != null) ? this.getValue().toString() : ""),
                "]"});
    }

    /**
     * Copies references only, so both pairs then share the same key and value objects.
     */
    public void copyTo(KeyValuePair2 other) {
        other.key = this.key;
        other.value = this.value;
    }

    public KeyValuePair2 copy() {
        KeyValuePair2 copy = new KeyValuePair2();
        this.copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Key and value are compared with ObjectHelper.areEqual, not by reference identity.
     */
    private boolean isEqualState(KeyValuePair2 other) {
        return true
                && (ObjectHelper.areEqual(other.key, this.key))
                && (ObjectHelper.areEqual(other.value, this.value));
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;

        if (ObjectHelper.referenceEquals(null, obj))
            return false;

        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof KeyValuePair2))
            return false;

        return isEqualState((KeyValuePair2) obj);
    }

    /**
     * left must not be null, because equals is called on it.
     */
    public static boolean areEqual(KeyValuePair2 left, KeyValuePair2 right) {
        return left.equals(right);
    }

    @Override
    public int hashCode() {
        int accumulator = 0;
        // A null key or value counts as 0. For example, key hash 1 and value hash 2 give 31 * 1 +
        // 2 = 33.
        accumulator = 31 * accumulator + ((this.key != null) ? this.key.hashCode() : 0);
        accumulator = 31 * accumulator + ((this.value != null) ? this.value.hashCode() : 0);
        return accumulator;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object to) {
        this.copyTo((KeyValuePair2) to);
    }
}
