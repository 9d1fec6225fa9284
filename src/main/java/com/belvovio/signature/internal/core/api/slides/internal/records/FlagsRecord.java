/*
 * Holds eight signed shorts in x and y pairs, for the minimum, maximum, step and offset, for a
 * record built with a parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class FlagsRecord extends RecordBase {
    /**
     * Each value is stored as given; nothing here keeps xMin at or below xMax, or yMin at or below
     * yMax.
     */
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;
    /**
     * The steps may be zero or negative, and no code here divides by them or uses them to walk the
     * range.
     */
    private short xStep;
    private short yStep;
    /**
     * The offsets are kept apart from the min and max values, and no accessor adds them to those
     * values.
     */
    private short xOffset;
    private short yOffset;

    public FlagsRecord(RecordBase parent) {
        super(parent);
    }

    public final short getXMin() {
        return xMin;
    }

    public final void setXMin(short value) {
        xMin = value;
    }

    public final short getYMin() {
        return yMin;
    }

    public final void setYMin(short value) {
        yMin = value;
    }

    public final short getXMax() {
        return xMax;
    }

    public final void setXMax(short value) {
        xMax = value;
    }

    public final short getYMax() {
        return yMax;
    }

    public final void setYMax(short value) {
        yMax = value;
    }

    public final short getXStep() {
        return xStep;
    }

    public final void setXStep(short value) {
        xStep = value;
    }

    public final short getYStep() {
        return yStep;
    }

    public final void setYStep(short value) {
        yStep = value;
    }

    public final short getXOffset() {
        return xOffset;
    }

    public final void setXOffset(short value) {
        xOffset = value;
    }

    public final short getYOffset() {
        return yOffset;
    }

    public final void setYOffset(short value) {
        yOffset = value;
    }
}
