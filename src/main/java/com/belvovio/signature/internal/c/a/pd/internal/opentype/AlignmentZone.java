/*
 * Holds a one-dimensional zone running from origin across a signed span, tests coordinates against
 * it with the current render tolerance, and clamps coordinates into a separate adjustable
 * interval. The constructor seeds that interval's lowerBound and range from origin and span. The
 * setters can then move the interval and add an offset, while the membership test keeps using
 * origin and span.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class AlignmentZone implements ZoneSnapping {
    private double origin;

    public AlignmentZone(double origin, double span) {
        this.origin = origin;
        this.span = span;
        this.lowerBound = origin;
        this.range = span;
    }

    public double getOrigin() {
        return this.origin;
    }

    private double span;

    public double getSpan() {
        return this.span;
    }

    private double lowerBound;

    public double getLowerBound() {
        return this.lowerBound;
    }

    public void setLowerBound(double value) {
        this.lowerBound = value;
    }

    private double offset;

    public double getOffset() {
        return this.offset;
    }

    public void setOffset(double value) {
        this.offset = value;
    }

    private double range;

    public double getRange() {
        return this.range;
    }

    public void setRange(double value) {
        this.range = value;
    }

    /**
     * The two clauses cover a positive and a negative span: origin 10, span 5 and tolerance 1
     * accept 9 to 16, while span -5 accepts 4 to 11.
     */
    @Override
    public boolean isInZone(double position) {
        if ((position >= this.origin - RenderSettings.getCurrent().getTolerance() &&
                position <= this.origin + this.span + RenderSettings.getCurrent().getTolerance()) ||
                (position <= this.origin + RenderSettings.getCurrent().getTolerance() &&
                        position >= this.origin + this.span - RenderSettings.getCurrent().getTolerance())) {
            return true;
        }
        return false;
    }


    /**
     * Shifts by offset, then pulls anything outside lowerBound..lowerBound+range back inside by
     * the snap tolerance; lowerBound 0, range 10, offset 2 and tolerance 0.5 turn 9 into 9.5,
     * while 5 becomes 7 and stays there.
     */
    @Override
    public double snapToZone(double position) {
        double pos = position + this.offset;
        if (this.range > 0.0D) {
            if (pos > this.lowerBound + this.range) {
                pos = this.lowerBound + this.range - RenderSettings.getCurrent().getSnapTolerance();
            } else if (pos < this.lowerBound) {
                pos = this.lowerBound + RenderSettings.getCurrent().getSnapTolerance();
            }
        } else {
            if (pos < this.lowerBound + this.range) {
                pos = this.lowerBound + this.range + RenderSettings.getCurrent().getSnapTolerance();
            }
            if (pos > this.lowerBound) {
                pos = this.lowerBound - RenderSettings.getCurrent().getSnapTolerance();
            }
        }


        return pos;
    }
}
