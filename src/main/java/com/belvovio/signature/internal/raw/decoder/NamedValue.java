package com.belvovio.signature.internal.raw.decoder;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/**
 * Internal class which associates code with label
 */
public class NamedValue extends CloneableBase {

    /**
     * Equality needs both code and label to match; a shared code alone is not enough.
     */
    private int code;

    private String label;

    /**
     * Default constructor
     */
    public NamedValue() {
    }

    /**
     * Constructor with code and label specified
     *
     * @param code  value code
     * @param label value label
     */
    public NamedValue(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Gets the code
     *
     * @return value code
     */
    public int getCode() {
        return this.code;
    }

    /**
     * Sets the code
     *
     * @param value value code
     */
    public void setCode(int value) {
        this.code = value;
    }

    /**
     * Gets the label
     *
     * @return value label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets the label
     *
     * @param value value label
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Creates a deep copy of the object
     *
     * @param target deep copy destination
     */
    public void copyTo(NamedValue target) {
        // The label reference is shared, which still gives an independent copy because String is
        // immutable.
        target.code = this.code;
        target.label = this.label;
    }

    /**
     * Creates a deep copy of the object
     *
     * @return Deep copy of the object
     */
    public NamedValue copy() {
        NamedValue target = new NamedValue();
        copyTo(target);
        return target;
    }


    /**
     * Check object for equality with another one
     *
     * @param other another object
     * @return True if both objects are equal, False otherwise
     */
    private boolean matches(NamedValue other) {
        return (other.code == this.code) && TypeUtils.valueEquals(other.label, this.label);
    }

    /**
     * Compares current instance with another object
     *
     * @param o another object
     * @return True if both objects are equal, False otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (TypeUtils.referenceEquals(null, o)) return false;

        if (TypeUtils.referenceEquals(this, o)) return true;

        // instanceof also admits subclasses, so a subclass instance with the same code and label
        // compares equal.
        if (!(o instanceof NamedValue)) return false;

        return this.matches((NamedValue) o);
    }

    /**
     * Generates the hash code for current instance
     *
     * @return Hash code for current instance
     */
    @Override
    public int hashCode() {
        return 31 * this.code + (this.label == null ? 0 : this.label.hashCode());
    }

    /**
     * Compares two objects for equality
     *
     * @param left  first object
     * @param right second object
     * @return True if both objects are equal, False otherwise
     */
    public static boolean areEqual(NamedValue left, NamedValue right) {
        // left must not be null, or this throws NullPointerException. A null right gives false.
        return left.equals(right);
    }

    /**
     * Creates a copy of the object
     *
     * @return new instance of the class
     */
    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // target must be a NamedValue, otherwise the cast throws ClassCastException.
        this.copyTo((NamedValue) target);
    }
}
