package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class BorderSet5 extends ChartElement implements Cloneable
{
    private Transform3D transform;
    private EffectFormat effect;
    private ShapeStyle3 style;
    private boolean flag;

    BorderSet5() {
        this(false);
    }

    BorderSet5(boolean flag) {
        this.flag = flag;
    }

    /**
     * Reads transform and effect through their getters, so comparing creates default instances on
     * both objects when a field is null.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this)
            return true;

        if (!ObjectUtil.isSameType(this, other))
            return false;

        BorderSet5 borderSet = (BorderSet5) other;

        return borderSet.flag == flag
                && ObjectUtil.areEqual(borderSet.getTransform(), getTransform())
                && ObjectUtil.areEqual(borderSet.getEffect(), getEffect())
                && ObjectUtil.areEqual(borderSet.style, style);
    }

    /**
     * Kept consistent with equals. The getters guarantee transform and effect are non-null here;
     * style is skipped when null.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        hash ^= getTransform().hashCode();
        hash ^= getEffect().hashCode();
        if (style != null) {
            hash ^= style.hashCode();
        }
        return hash ^ BooleanHash.hash(flag);
    }

    /**
     * clone copies fields shallowly, so the three nested fields are replaced by their copy()
     * results; null fields stay null.
     */
    final BorderSet5 deepCopy() {
        BorderSet5 copy = (BorderSet5) memberwiseClone();

        if (transform != null) {
            copy.transform = transform.copy();
        }
        if (effect != null) {
            copy.effect = effect.copy();
        }
        if (style != null) {
            copy.style = style.copy();
        }

        copy.setExtensions(getExtensionsCopy());
        return copy;
    }

    /**
     * Created on first access, so this never returns null.
     */
    final Transform3D getTransform() {
        if (transform == null) {
            transform = new Transform3D();
        }
        return transform;
    }

    final void setTransform(Transform3D value) {
        transform = value;
    }

    final EffectFormat getEffect() {
        if (effect == null) {
            effect = new EffectFormat();
        }
        return effect;
    }

    final void setEffect(EffectFormat value) {
        effect = value;
    }

    final ShapeStyle3 getStyle() {
        return style;
    }

    final void setStyle(ShapeStyle3 value) {
        style = value;
    }

    final boolean isFlag() {
        return flag;
    }

    /**
     * BorderSet5 implements Cloneable; the checked exception is rethrown unchecked.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
