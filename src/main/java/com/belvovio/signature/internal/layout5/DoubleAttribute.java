/*
 * Holds one double value, which defaults to 1.0, and copies itself through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

/// Copyable attribute holding a double value.
class DoubleAttribute extends AbstractCopyable implements Cloneable {
    private double value;

    DoubleAttribute() {
        this(1.0);
    }

    DoubleAttribute(double value) {
        this.value = value;
    }

    @Override
    final AbstractCopyable copy() {
        return (DoubleAttribute) this.MemberwiseClone();
    }

    final double getValue() {
        return this.value;
    }

    /**
     * Object.clone copies the field directly. The checked exception cannot occur because the class
     * implements Cloneable, so it is rethrown unchecked.
     */
    private Object MemberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
