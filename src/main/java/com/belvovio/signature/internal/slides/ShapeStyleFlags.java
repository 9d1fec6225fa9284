/*
 * Stores a shape's line thickness, visibility and dash flag as public fields, and gives the type
 * copying, cloning and value equality over exactly those three fields. Both clone variants return
 * a new instance filled through copyTo. DEFAULT is a single shared instance with zero thickness
 * and both flags false.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class ShapeStyleFlags extends CloneableBase {
    public static final ShapeStyleFlags DEFAULT = new ShapeStyleFlags();
    public float thickness;
    public boolean visible;
    public boolean dashed;

    static {
        // These assignments repeat the field defaults Java already supplies, so DEFAULT matches a
        // newly constructed instance.
        DEFAULT.thickness = 0.0F;
        DEFAULT.dashed = false;
        DEFAULT.visible = false;
    }

    public ShapeStyleFlags() {
    }

    public void copyTo(ShapeStyleFlags obj) {
        obj.thickness = this.thickness;
        obj.visible = this.visible;
        obj.dashed = this.dashed;
    }

    public ShapeStyleFlags duplicate() {
        ShapeStyleFlags value = new ShapeStyleFlags();
        this.copyTo(value);
        return value;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean isEqualTo(ShapeStyleFlags other) {
        // Thickness is compared with float ==, so a NaN thickness never equals itself, while 0.0
        // and -0.0 compare equal.
        return other.thickness == this.thickness && other.visible == this.visible && other.dashed == this.dashed;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(this.thickness, this.visible, this.dashed);
    }

    @Override
    public boolean equals(Object other) {
        if (ObjectUtils.referenceEquals(null, other)) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        } else {
            // instanceof also accepts subclasses, which are compared on these three fields alone.
            return !(other instanceof ShapeStyleFlags) ? false : this.isEqualTo((ShapeStyleFlags) other);
        }
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    /**
     * Casts without a check, so passing any other type throws a ClassCastException.
     */
    @Override
    public void CloneTo(Object obj) {
        this.copyTo((ShapeStyleFlags) obj);
    }
}
