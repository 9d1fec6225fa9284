/*
 * Tracks minimum, maximum and preferred integer lengths. The minimum may never be negative.
 * Setting the maximum lifts the preferred value to at least that maximum. mergeFrom widens the
 * range with a cell's margins, and clamp caps all three values at 31680.
 */
package com.belvovio.signature.internal.layout5;

final class LengthRange {
    private int minimum;
    private int maximum;
    private int preferred;

    LengthRange() {
    }

    /**
     * Going through the setters means a negative minimum in other throws. Preferred is assigned
     * last, so it takes other's value rather than the lift applied by setMaximum.
     */
    LengthRange(LengthRange other) {
        this.setMinimum(other.minimum);
        this.setMaximum(other.maximum);
        this.preferred = other.preferred;
    }

    /**
     * Preferred is assigned after setMaximum, so (0, 100, 50) ends with preferred 50, not 100.
     */
    LengthRange(int minimum, int maximum, int preferred) {
        this.setMinimum(minimum);
        this.setMaximum(maximum);
        this.preferred = preferred;
    }

    /**
     * Takes the larger of each bound. The cell's preferred counts only when its preferred width is
     * locked; otherwise its maximum is used. For this (0,100,120) and margins (10,80,200), the
     * result is (10,100,200) when locked and (10,100,120) when not.
     */
    final void mergeFrom(CellWidthInfo cell) {
        LengthRange other = cell.getMargins();
        this.setMinimum(Math.max(this.minimum, other.minimum));
        this.setMaximum(Math.max(this.maximum, other.maximum));
        int candidate = other.preferred;
        if (!cell.getPreferredWidth().isLocked()) {
            candidate = other.maximum;
        }

        this.preferred = Math.max(this.preferred, candidate);
        this.preferred = Math.max(this.preferred, this.maximum);
    }

    final int getMinimum() {
        return this.minimum;
    }

    final void setMinimum(int minimum) {
        if (minimum < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        } else {
            this.minimum = minimum;
        }
    }

    final int getMaximum() {
        return this.maximum;
    }

    /**
     * Does not compare against the minimum, and never lowers preferred.
     */
    final void setMaximum(int maximum) {
        this.maximum = maximum;
        if (this.preferred < this.maximum) {
            this.preferred = this.maximum;
        }

    }

    final int getPreferred() {
        return this.preferred;
    }

    /**
     * Unlike setMaximum, this can leave preferred below the maximum.
     */
    final void setPreferred(int preferred) {
        this.preferred = preferred;
    }

    final void clamp() {
        this.setMinimum(Math.min(this.minimum, 31680));
        this.setMaximum(Math.min(this.maximum, 31680));
        this.preferred = Math.min(this.preferred, 31680);
    }
}
