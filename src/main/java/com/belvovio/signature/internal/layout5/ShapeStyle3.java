/*
 * Holds three Vector3 values with value-based equality and hashing, and copies itself by a shallow
 * clone with copied extensions. equals requires the same type per ObjectUtil.isSameType and all
 * three vectors to be equal, and hashCode XORs the three vector hashes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeStyle3 extends ChartElement implements Cloneable
{
    private Vector3 primary;
    private Vector3 secondary;
    private Vector3 tertiary;
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!ObjectUtil.isSameType(this, o)) {
            return false;
        }
        final ShapeStyle3 shapeStyle3 = (ShapeStyle3)o;
        // The fields start null until set, and equals is called on this instance's vectors, so an
        // unset primary, secondary or tertiary throws NullPointerException.
        return this.primary.equals(shapeStyle3.primary) && this.secondary.equals(shapeStyle3.secondary) && this.tertiary.equals(shapeStyle3.tertiary);
    }
    
    @Override
    public final int hashCode() {
        // XOR gives the same hash when two vectors swap places, for example primary and secondary
        // exchanged, which is allowed because only equal objects must share a hash.
        return this.primary.hashCode() ^ this.secondary.hashCode() ^ this.tertiary.hashCode();
    }
    
    final ShapeStyle3 copy() {
        // The clone shares the three vector references with the original; the setters replace
        // references rather than changing the vectors.
        final ShapeStyle3 shapeStyle3 = (ShapeStyle3)this.memberwiseClone();
        shapeStyle3.setExtensions(this.getExtensionsCopy());
        return shapeStyle3;
    }
    
    final Vector3 getPrimary() {
        return this.primary;
    }
    
    final void setPrimary(final Vector3 primary) {
        this.primary = primary;
    }
    
    final Vector3 getSecondary() {
        return this.secondary;
    }
    
    final void setSecondary(final Vector3 secondary) {
        this.secondary = secondary;
    }
    
    final Vector3 getTertiary() {
        return this.tertiary;
    }
    
    final void setTertiary(final Vector3 tertiary) {
        this.tertiary = tertiary;
    }
    
    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException thrown) {
            throw new IllegalStateException(thrown);
        }
    }
}
