/*
 * Holds the effective light rig values: a direction, a light type and a three-value rotation. They
 * are built by copying a reference settings object and then overriding it with a LightRig's set
 * fields. Equality compares all three values, the rotation element by element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

final class LightRigSettings extends FormatBase<LightRig, LightRigSettings>
        implements ILightRigEffectiveData {

    /**
     * Default values, which reset restores; the rotation starts as three zeros.
     */
    int direction = (int) 1;
    int lightType = (int) 25;
    float[] rotation = new float[]{0.0F, 0.0F, 0.0F};

    final void reset() {
        this.direction = (int) 1;
        this.lightType = (int) 25;
        // Zeroes the rotation in place, and leaves it null when an applied rig set it to null.
        if (this.rotation != null)
        {
            this.rotation[0] = 0.0F;
            this.rotation[1] = 0.0F;
            this.rotation[2] = 0.0F;
        }
    }

    @Override
    public final int getDirection() {
        return this.direction;
    }

    @Override
    public final int getLightType() {
        return this.lightType;
    }

    @Override
    public final float[] getRotation() {
        // Returns a deep clone so callers cannot change the stored rotation; null stays null.
        return this.rotation != null ? TypeHelper.castTo(SystemArray.wrap(this.rotation).deepClone(), float[].class) : null;
    }

    final void copyFrom(IMarker p) {
        LightRigSettings f = (LightRigSettings) p;
        this.direction = f.direction;
        this.lightType = f.lightType;
        // The rotation array is taken by reference, not copied.
        this.rotation = f.rotation;
    }

    @Override
    void applyTo(IMarker reference, LightRig value) {
        copyFrom(reference);
        applyRig(value);
    }

    final void applyRig(LightRig rig) {
        // -1 marks an unset direction or light type. If either is set, or yx() is non-null, the
        // set fields override and the rotation is always replaced by the rig's, even when that is
        // null. For example, direction 1 and light type 25 with a rig of -1 and 5 give direction 1
        // and light type 5.
        if ((rig.getDirection() != -1 || rig.getLightType() != -1) || rig.yx() != null) {
            if (rig.getDirection() != -1) this.direction = rig.getDirection();
            if (rig.getLightType() != -1) this.lightType = rig.getLightType();
            this.rotation = rig.getRotation();
        }
    }

    @Override
    boolean equalsSettings(LightRigSettings f) {
        if (f == null)
            return false;
        return ((this.direction == f.direction && this.lightType == f.lightType) && PptHelper.floatArrayEquals(this.rotation, f.rotation));
    }
}
