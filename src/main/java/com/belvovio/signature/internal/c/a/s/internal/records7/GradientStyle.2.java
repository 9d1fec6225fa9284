/*
 * Style record with filled and stroked flags read from bits 14 and 11 of the kind, plus a
 * position, a stop count and a stops array, all set by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class GradientStyle extends StyleBase {
    private float position;
    private int stopCount;
    private SystemArray stops;

    public GradientStyle(RecordBase record) {
        super(record);
    }

    /**
     * A kind of 0x4800 sets both flags; 0x4000 sets only this one.
     */
    public final boolean isFilled() {
        return isFlagSet(14);
    }

    public final boolean isStroked() {
        return isFlagSet(11);
    }

    public final float getPosition() {
        return this.position;
    }

    public final void setPosition(float value) {
        this.position = value;
    }

    public final int getStopCount() {
        return this.stopCount;
    }

    /**
     * Not checked against the length of the stops array; the two stay in step only if the caller
     * keeps them so.
     */
    public final void setStopCount(int value) {
        this.stopCount = value;
    }

    public final SystemArray getStops() {
        return this.stops;
    }

    public final void setStops(SystemArray value) {
        this.stops = value;
    }
}
