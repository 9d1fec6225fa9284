/*
 * Mutable record of a time, a value and a begin and end pair; Section.sampleAt creates instances
 * with all fields zero, to be filled through the setters.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

public class Sample {
    private long time;
    private double value;
    private long begin;
    private long end;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
