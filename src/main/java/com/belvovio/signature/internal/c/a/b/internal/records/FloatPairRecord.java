/*
 * Flag record with a flag at bit index 14 and a code in the low byte value, plus a scale, a
 * rotation limited to -360 to 360, and a RectangleF2 transform created with the record.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.lib.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class FloatPairRecord extends AbstractFlagRecord {
    private float scale;
    private float rotation;
    private RectangleF2 transform = new RectangleF2();

    public FloatPairRecord(Register register) {
        super(register);
    }

    public final boolean isFlag14() {
        return isBitSet(14);
    }

    public final void setFlag14(boolean value) {
        setBit(14, value);
    }

    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float value) {
        // Both bounds are inclusive, so -360 and 360 pass while 360.5 throws; NaN passes because
        // both comparisons are false. On failure, rotation keeps its old value.
        if (value < -360 || value > 360)
            throw new ArgumentOutOfRangeException2("value");
        rotation = value;
    }

    public final RectangleF2 getTransform() {
        return transform;
    }

    public final void setTransform(RectangleF2 value) {
        // The transform field keeps its instance and is handed to the argument's copyTo;
        // getTransform returns that same object, and a null argument throws NullPointerException.
        value.copyTo(this.transform);
    }
}
