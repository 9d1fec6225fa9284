/*
 * A PdfVisitor record that adds range-checked angle and rotation floats and an owned RectangleF2
 * to the inherited flags word. Bit 14 and the low flag byte are read and written through the
 * inherited bit helpers. The setters reject out-of-range values before storing, so a failed call
 * leaves the old value in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class AngleHolder extends PdfVisitor {
    private float angle;
    private float rotation;
    private final RectangleF2 rotationMatrix = new RectangleF2();

    public AngleHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    /**
     * Reads and writes only bit 14 of the flags word. The low-byte accessors cover bits 0-7, so
     * the two never overlap.
     */
    public boolean isFlag14() {
        return hasFlag(14);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    public byte getByteValue() {
        return getFlagsByte();
    }

    public void setByteValue(byte value) {
        setFlagsByte(value);
    }

    public float getAngle() {
        return this.angle;
    }

    /**
     * The accepted range is half-open, [0, 360): 0 and 359.9 are stored, while 360 or -0.5 throw
     * ArgumentOutOfRangeException.
     */
    public void setAngle(float value) {
        if (value < 0.0f || value >= 360.0f) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.angle = value;
    }

    public float getRotation() {
        return this.rotation;
    }

    /**
     * Both ends are inclusive here, so -360 and 360 are accepted and 360.5 throws.
     */
    public void setRotation(float value) {
        if (value < -360.0f || value > 360.0f) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.rotation = value;
    }

    public RectangleF2 getRotationMatrix() {
        return this.rotationMatrix;
    }

    /**
     * Writes into the final field with CloneTo, so the instance returned by getRotationMatrix
     * stays the same object across calls.
     */
    public void setRotationMatrix(RectangleF2 value) {
        value.CloneTo(this.rotationMatrix);
    }
}
