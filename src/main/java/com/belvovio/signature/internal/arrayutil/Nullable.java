package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Wraps a value that may be absent.
 * You can use hasValue() and getValue() functions for check nullable object on value.
 *
 * @param <T> - type of value that will be wrapped by Nullable Class.
 */
@FormatInfoMarker
public class Nullable<T> extends CloneBase {
    private T value;

    /**
     * This field  return true if type has value
     */
    private boolean hasValue;

    /**
     * Returns the wrapped value.
     *
     * @return the value; throws if hasValue is false.
     */
    public final T getValue() {
        if (!hasValue) {
            throw new InvalidOperationException2("Nullable object must have a value.");
        }

        return value;
    }

    public final boolean hasValue() {
        return hasValue;
    }


    public Nullable() {
    }

    /**
     * A null argument throws instead of producing an empty instance; use of() when the value may
     * be null.
     */
    public Nullable(T value) {
        if (value == null) {
            throw new InvalidOperationException2("Nullable object must have a value.");
        }
        this.value = value;
        hasValue = true;
    }

    /**
     * Returns the value or the default value of the given type.
     *
     * @return The value of the type parameter T if the hasValue property for this instance is true. -or- the default value, T, if hasValue is false.
     */
    public final T getValueOrDefault(Class<?> type) {
        // The fallback comes from TypeHelper for the given type, not from this instance.
        return hasValue() ? value : (T) TypeHelper.getDefaultValue(type);
    }

    /**
     * Returns the value or the given fallback.
     *
     * @param defaultValue A value to return if the hasValue property for this nullable instance is false.
     * @return The value of the type parameter T if the hasValue property for this instance is true; otherwise, defaultValue.
     */
    public final T getValueOr(T defaultValue) {
        return hasValue() ? value : defaultValue;
    }

    /**
     * Override equal function, compare value with two Nullable object.
     *
     * @param obj to compared
     * @return true if both have no value or the values are equal
     */
    @Override
    public boolean equals(Object obj) {
        // hasValue2 is false both for null and for an empty Nullable, so two empty sides compare
        // equal. A non-Nullable obj is compared directly with the wrapped value, so
        // Nullable.of(5).equals(5) is true.
        boolean hasValue2 = !((obj == null) || (obj instanceof Nullable && !((Nullable) obj).hasValue));

        if (!hasValue) {
            return !hasValue2;
        }

        if (!hasValue2) {
            return false;
        }

        return obj instanceof Nullable ? value.equals(((Nullable) obj).value) : value.equals(obj);
    }

    @Override
    public int hashCode() {
        // All empty instances hash to 0, which matches equals treating them as equal.
        if (!hasValue) return 0;

        return value.hashCode();
    }

    @Override
    public String toString() {
        // An empty instance prints as an empty string, not as "null".
        if (!hasValue) return "";

        return value.toString();
    }


    /**
     * Make copy of this object to parameter passed with with properties
     *
     * @param target The copied object
     */
    public void copyTo(Nullable<T> target) {
        Nullable<T> targetNullable = target == null ? new Nullable<T>() : target;
        targetNullable.hasValue = this.hasValue;
        // The value reference is shared, not cloned.
        targetNullable.value = this.value;
    }

    /**
     * Create and run copyTo method
     *
     * @return copy of this object.
     */
    public Nullable<T> copy() {
        Nullable<T> copy = new Nullable<T>();
        copyTo(copy);

        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Unwraps an instance of Nullable<T>.
     *
     * @return The value if the instance is not null and hasValue is true, otherwise null.
     */
    public static <T2> T2 unwrap(Nullable<T2> instance) {
        return (instance != null && instance.hasValue()) ? instance.getValue() : null;
    }

    /**
     * Wraps a value; null gives a Nullable without value.
     *
     * @return Nullable object with type argument and value of other type.
     */
    public static <T2> Nullable<T2> of(T2 value) {
        return (value != null) ? new Nullable<T2>(value) : new Nullable<T2>();
    }

    /**
     * Compares two Nullable objects; null counts as having no value.
     *
     * @param left  Any Nullable Object
     * @param right Any Nullable Object
     * @return true if both have no value or their values are equal, otherwise false
     */
    public static boolean valueEquals(Nullable left, Nullable right) {
        if (left == null || right == null) {
            // A null reference counts as an empty Nullable: null equals null and also equals any
            // instance without a value.
            return (left == null && right == null) || (left == null ? !right.hasValue : !left.hasValue);
        }

        if (!left.hasValue && !right.hasValue) {
            return true;
        } else if (left.hasValue && !right.hasValue || !left.hasValue && right.hasValue){
            return false;
        }

        return left.value.equals(right.value);
    }

    /**
     * Same as valueEquals but returns inverted result
     *
     * @param left  Any Nullable Object
     * @param right Any Nullable Object
     * @return true if valueEquals returns false, otherwise false
     */
    public static boolean valueNotEquals(Nullable left, Nullable right) {
        return !Nullable.valueEquals(left, right);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // obj must be a Nullable, or the cast throws ClassCastException.
        copyTo((Nullable) obj);
    }
}
