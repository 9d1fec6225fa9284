/*
 * Holds a single double that copy duplicates with a shallow field-by-field clone through
 * Object.clone.
 */
package com.belvovio.signature.internal.layout5;

final class CloneableValue implements Cloneable
{
    private double value;

    final CloneableValue copy() {
        return (CloneableValue)this.memberwiseClone();
    }

    final double getValue() {
        return this.value;
    }

    final void setValue(final double value) {
        this.value = value;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable, and this
            // class does.
            throw new IllegalStateException(e);
        }
    }
}
