/*
 * An effect of type 5 that carries an optional ColorSpec brush and a double amount. Equality,
 * hashing and deep cloning extend the base versions with these two fields, and the effect counts
 * as empty when the amount is zero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class ShapeAttribute extends AbstractEffect implements Cloneable {
    private ColorSpec brush;
    private double amount;

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // The cast runs only after super.equals has returned true, so it depends on that base
        // check having rejected objects of other classes.
        ShapeAttribute shadowEffect = (ShapeAttribute) obj;
        // The amount is compared through MathUtils.areEqual rather than ==, and the brush through
        // ObjectUtil.areEqual, which takes the place of a direct equals call on a brush that may
        // be null.
        return ObjectUtil.areEqual(shadowEffect.brush, brush) && MathUtils.areEqual(shadowEffect.amount, amount);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // A null brush adds nothing to the hash, so two effects that both lack a brush hash alike
        // on that field.
        if (brush != null) {
            hash ^= brush.hashCode();
        }

        hash ^= BooleanHash.hashDouble(amount);

        return hash;
    }

    @Override
    final AbstractEffect deepClone() {
        // Object.clone copies fields shallowly, so the brush is replaced with its own copy and the
        // clone does not share it; amount is a primitive and is copied as is.
        ShapeAttribute shadowEffect = (ShapeAttribute) memberwiseClone();
        if (brush != null) {
            shadowEffect.brush = brush.copy();
        }

        return shadowEffect;
    }

    @Override
    final int getType() {
        return 5;
    }

    @Override
    final boolean isEmpty() {
        // An effect whose amount MathUtils treats as zero is reported as empty, whatever its brush
        // is.
        return MathUtils.isZero(amount);
    }

    final ColorSpec getBrush() {
        return brush;
    }

    final void setBrush(ColorSpec value) {
        brush = value;
    }

    final double getAmount() {
        return amount;
    }

    final void setAmount(double value) {
        amount = value;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; the checked
            // exception is still wrapped as an IllegalStateException for the compiler.
            throw new IllegalStateException(e);
        }
    }
}
