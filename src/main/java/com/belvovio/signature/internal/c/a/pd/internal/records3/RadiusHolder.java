/*
 * A PdfVisitor record holding two radius floats, an owned RectangleF2 of corners, an integer and
 * flag bits 14 and 15.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class RadiusHolder extends PdfVisitor {
    private int intValue;
    private float radiusX;
    private float radiusY;
    /**
     * Final and set in the constructor, so it is never null. getCorners returns this live
     * instance.
     */
    private final RectangleF2 corners;

    public RadiusHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
        this.corners = new RectangleF2();
    }

    public boolean isFlag14() {
        return hasFlag(14);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public float getRadiusX() {
        return this.radiusX;
    }

    /**
     * Zero is allowed and any negative value throws, which leaves the old radius in place.
     */
    public void setRadiusX(float value) {
        if (value < 0.0f) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.radiusX = value;
    }

    public float getRadiusY() {
        return this.radiusY;
    }

    public void setRadiusY(float value) {
        this.radiusY = value;
    }

    public RectangleF2 getCorners() {
        return this.corners;
    }

    /**
     * Copies into the existing corners object with CloneTo. A null argument throws
     * NullPointerException.
     */
    public void setCorners(RectangleF2 value) {
        value.CloneTo(this.corners);
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }
}
