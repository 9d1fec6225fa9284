package com.belvovio.signature.internal.layout5;

/**
 * An attribute having two integer components with automatic change notification.
 */
final class IntPairAttr extends InternableComplexAttr implements ComplexAttribute, Cloneable {
    private int major;
    private int minor;

    /**
     * Constructs a new attribute with the specified components.
     *
     * @param major initial major component value
     * @param minor initial minor component value
     */
    IntPairAttr(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Creates a copy of the default pair attribute by cloning it.
     *
     * @return a new default {@code IntPairAttr} instance
     */
    public static IntPairAttr createDefault() {
        // Clones the shared default so the caller can change the result without touching the
        // instance held by ParagraphAttrDefaults.
        IntPairAttr defaultAttr = (IntPairAttr)ParagraphAttrDefaults.getDefaultAttr(1650);
        return (IntPairAttr)defaultAttr.memberwiseClone();
    }

    /**
     * Always returns {@code false}; this attribute is never inherited.
     *
     * @return {@code false}
     */
    @Override
    public final boolean isInheritedComplexAttr() {
        return false;
    }

    /**
     * Creates an independent clone by copying all fields.
     *
     * @return a new {@code IntPairAttr} instance with the same component values
     */
    @Override
    public final com.belvovio.signature.internal.layout5.ComplexAttribute deepCloneComplexAttr() {
        // Both components are primitives, so the shallow clone is already fully independent of
        // this instance.
        return (IntPairAttr)memberwiseClone();
    }

    private boolean valuesEqual(IntPairAttr other) {
        if (this.major == other.major) {
            if (this.minor == other.minor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares this attribute to another object for equality.
     *
     * @param obj the object to compare against
     * @return {@code true} if both objects are of the same class and have equal components
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            if (this.getClass() == obj.getClass()) {
                return this.valuesEqual((IntPairAttr)obj);
            }
        }
        return false;
    }

    /**
     * Computes a hash code based on both pair components.
     *
     * @return the hash code value
     */
    @Override
    public final int hashCode() {
        // Multiplication binds tighter than XOR; for example, major 2 and minor 5 give 2*397 ^ 5 =
        // 794 ^ 5 = 799.
        return this.major * 0x18D ^ this.minor;
    }

    /**
     * Returns the first component of this pair attribute.
     *
     * @return the major component
     */
    final int getMajor() {
        return this.major;
    }

    /**
     * Sets the first component and notifies the change listener.
     *
     * @param value the new major component value
     */
    final void setMajor(int value) {
        // The change notification runs before the assignment, so anything it triggers still sees
        // the old value.
        this.notifyChanging();
        this.major = value;
    }

    /**
     * Returns the second component of this pair attribute.
     *
     * @return the minor component
     */
    final int getMinor() {
        return this.minor;
    }

    /**
     * Sets the second component and notifies the change listener.
     *
     * @param value the new minor component value
     */
    final void setMinor(int value) {
        // Same ordering as setMajor: notify first, then assign.
        this.notifyChanging();
        this.minor = value;
    }

    private Object memberwiseClone() {
        try {
            // The class implements Cloneable, so this throws only if that interface is removed;
            // the checked exception is then rethrown unchecked.
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
