package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.drawing.RectangleF;

/**
 * Rotation Properties
 */
public class RotationProperties extends PropertyBase {
    /**
     * Gets a value indicating whether this object is locked.
     *
     * @return true if locked
     */
    public final boolean isLocked() {
        return getFlag(14);
    }

    /**
     * Sets a value indicating whether this object is locked.
     *
     * @param value true if locked
     */
    public final void setLocked(boolean value) {
        setFlag(14, value);
    }

    /**
     * Gets the object type.
     *
     * @return object type
     */
    public final byte getType() {
        return getObjectType();
    }

    /**
     * Sets the object type.
     *
     * @param value the object type
     */
    public final void setType(byte value) {
        setObjectType(value);
    }

    /**
     * Gets the start value.
     */
    private float start;

    /**
     * @return Gets the start value.
     */
    public final float getStart() {
        return start;
    }

    /**
     * Sets the start value.
     */
    public final void setStart(float value) {
        start = value;
    }

    /**
     * Gets the rotation angle.
     */
    private float angle;

    /**
     * @return Gets the rotation angle.
     */
    public final float getAngle() {
        return angle;
    }

    /**
     * Sets the rotation angle.
     */
    public final void setAngle(float value) {
        // Accepts -360 through 360 inclusive, so a full turn in either direction is allowed;
        // anything outside throws before the field changes, keeping the previous angle.
        if (value < -360f || value > 360f) {
            throw new ArgumentOutOfRangeException("value");
        }
        angle = value;
    }

    /**
     * Gets the offset.
     */
    private RectangleF offset = new RectangleF();

    /**
     * @return Gets the offset.
     */
    public final RectangleF getOffset() {
        // Returns the stored instance itself; copyOffsetTo fills that same instance from the
        // argument rather than replacing it, so earlier references stay current.
        return offset;
    }

    /**
     * Sets the offset.
     */
    public final void copyOffsetTo(RectangleF value) {
        value.copyTo(offset);
    }

    public RotationProperties(RecordHeader header) {
        super(header);
    }
}
