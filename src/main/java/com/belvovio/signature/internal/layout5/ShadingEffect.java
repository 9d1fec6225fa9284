/*
 * A value of type 12 that pairs an optional fill with an integer level. It compares and hashes
 * both fields on top of the base class, and its duplicate holds its own copy of the fill.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShadingEffect extends CloneableValue3 implements Cloneable
{
    private FillFormat2 fill;
    private int level;
    
    @Override
    final int getType() {
        return 12;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // The base comparison runs first; o is cast and its fields are compared only when that
        // check passes.
        if (!super.equals(o)) {
            return false;
        }
        final ShadingEffect shadingEffect = (ShadingEffect)o;
        return ObjectUtil.equals(shadingEffect.fill, this.fill) && shadingEffect.level == this.level;
    }
    
    @Override
    public final int hashCode() {
        return super.hashCode() ^ (this.fill == null ? 0 : this.fill.hashCode()) ^ this.level;
    }
    
    @Override
    final CloneableValue3 duplicate() {
        // memberwiseClone makes a shallow copy, so the fill is copied separately and the duplicate
        // does not share it with the original. A null fill stays null.
        final ShadingEffect shadingEffect = (ShadingEffect)this.memberwiseClone();
        if (this.fill != null) {
            shadingEffect.fill = this.fill.copy();
        }
        return shadingEffect;
    }
    
    final FillFormat2 getFill() {
        return this.fill;
    }
    
    final void setFill(final FillFormat2 fill) {
        this.fill = fill;
    }
    
    final int getLevel() {
        return this.level;
    }
    
    final void setLevel(final int level) {
        this.level = level;
    }
    
    @Override
    protected final Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException x) {
            // Wraps the checked exception as an unchecked one, so callers need not declare it.
            throw new IllegalStateException(x);
        }
    }
}
