/*
 * A value node of type 5 carrying a double. Equality adds a MathUtils.isEqual comparison of the
 * doubles to the base check, and the hash XORs the base hash with a hash of the value.
 */
package com.belvovio.signature.internal.layout5;

final class NumericNode extends CloneableValue3 {
    @Override
    final int getType() {
        return 5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        return com.belvovio.signature.internal.document.layout.internal.MathUtils.isEqual(((NumericNode) obj).value, this.value);
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ com.belvovio.signature.internal.document.layout.internal.BooleanHash.hash(value);
    }

    private double value;

    final double getValue() {
        return value;
    }

    final void setValue(double value) {
        this.value = value;
    }
}
