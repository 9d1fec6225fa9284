/*
 * Optional value wrapper in which hasValue, not a null value, marks emptiness. The value
 * constructor rejects null, so a set value is never null. An instance with no value equals null,
 * equals any other empty Nullable, hashes to 0 and prints as an empty string. Copying goes through
 * copyTo, and copy, clone and Clone all return a new instance filled that way.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

@Serializable2
public class Nullable<T> extends CloneableBase {
    private T value;
    private boolean hasValue;

    public final T getValue() {
        // Reading an empty instance throws; use getValueOr or getValueOrDefaultOf for a fallback.
        if (!hasValue) throw new InvalidOperationException("Nullable object must have a value.");
        return value;
    }

    public final boolean getHasValue() {
        return hasValue;
    }

    public Nullable() {
    }

    public Nullable(T value) {
        // A null argument throws rather than producing an empty instance, which the no-argument
        // constructor does instead.
        if (value == null) throw new InvalidOperationException("Nullable object must have a value.");
        this.value = value;
        this.hasValue = true;
    }

    public final T getValueOrDefaultOf(Class<?> type) {
        // The fallback comes from TypeHelper for the given type, so the caller must pass the class
        // that matches T.
        return getHasValue() ? value : (T) TypeHelper.getDefaultValue(type);
    }

    public final T getValueOr(T defaultValue) {
        return getHasValue() ? value : defaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        // An argument counts as "no value" when it is null or an empty Nullable.
        boolean isnull = obj == null || (obj instanceof Nullable && !(((Nullable) obj).getHasValue()));
        if (!hasValue) return isnull;
        if (isnull) return false;

        // Against another Nullable the wrapped values are compared; against any other object the
        // wrapped value is compared directly, so Nullable(5) equals 5.
        if (obj instanceof Nullable)
            return value.equals(((Nullable) obj).value);
        return value.equals(obj);
    }

    @Override
    public int hashCode() {
        if (!hasValue) return 0;
        return value.hashCode();
    }

    @Override
    public String toString() {
        if (!hasValue) return "";
        return value.toString();
    }


    /**
     * Both the flag and the value reference are assigned to the target.
     */
    public void copyTo(Nullable<T> tagret) {
        if (tagret == null) tagret = new Nullable<T>();
        tagret.hasValue = this.hasValue;
        tagret.value = this.value;
    }

    public Nullable<T> copy() {
        Nullable<T> newObj = new Nullable<T>();
        copyTo(newObj);
        return newObj;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public static boolean nullableEquals(Nullable<?> obj1, Nullable<?> obj2) {
        // A null reference equals another null reference or a nullable without value
        if (obj1 == null || obj2 == null) {
            if (obj1 == null && obj2 == null)
                return true;

            // Exactly one side is null here, so the result is true only when the other side has no
            // value.
            return obj1 == null ? !obj2.getHasValue() : !obj1.getHasValue();
        }

        // If both objects do not have a value then they are equal
        if (!obj1.getHasValue() && !obj2.getHasValue())
            return true;

        // If only one object has value then they are not equal
        if (!obj1.getHasValue() && obj2.getHasValue() || obj1.getHasValue() && !obj2.getHasValue())
            return false;

        // Compare the values
        return obj1.getValue().equals(obj2.getValue());
    }

    public static boolean nullableNotEquals(Nullable<?> obj1, Nullable<?> obj2) {
        return !nullableEquals(obj1, obj2);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo((Nullable<T>) target);
    }
}
