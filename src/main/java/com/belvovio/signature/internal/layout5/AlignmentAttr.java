/*
 * Holds one alignment value kept within 0 to 255, which also serves as the hash code. Cloning
 * copies it through Object.clone, and the attribute reports itself as not inherited.
 */
package com.belvovio.signature.internal.layout5;

final class AlignmentAttr implements ComplexAttribute, Cloneable {
    private int alignment;

    @Override
    public final boolean isInheritedComplexAttr() {
        return false;
    }

    @Override
    public final ComplexAttribute deepCloneComplexAttr() {
        return (ComplexAttribute) memberwiseClone();
    }

    @Override
    public final int hashCode() {
        return alignment;
    }

    final int getAlignment() {
        return alignment;
    }

    final void setAlignment(int value) {
        // Clamps instead of rejecting: 300 is stored as 255 and -4 as 0.
        alignment = (value > 255) ? 255 : ((value < 0) ? 0 : value);
    }

    final boolean isZero() {
        if (alignment == 0)
            return true;
        return false;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
