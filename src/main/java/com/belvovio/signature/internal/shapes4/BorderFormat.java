/*
 * Holds integer scale settings (minor and major unit, min and max value, interval, offset) and a
 * byte of bits recording which were set through a setter. Each setter stores its value and ORs in
 * one bit: 1 minor unit, 2 major unit, 4 min, 8 max, 16 interval, 32 offset. hasFlag reads those
 * bits back. copyFrom and isSameAs cover all seven fields, including the bits, so two formats with
 * equal values but different set-bits do not compare equal.
 */
package com.belvovio.signature.internal.shapes4;

class BorderFormat {
    int minorUnit = 46;
    int majorUnit = 100000;
    int minValue;
    int maxValue;
    int interval;
    int offset;
    byte options;

    void copyFrom(BorderFormat other) {
        minorUnit = other.minorUnit;
        minValue = other.minValue;
        majorUnit = other.majorUnit;
        maxValue = other.maxValue;
        interval = other.interval;
        offset = other.offset;
        options = other.options;
    }

    boolean isSameAs(BorderFormat other) {
        return minorUnit == other.minorUnit && minValue == other.minValue && majorUnit == other.majorUnit && maxValue == other.maxValue && interval == other.interval && offset == other.offset && options == other.options;
    }

    int getMinorUnit() {
        return minorUnit;
    }

    void setMinorUnit(int minorUnit) {
        this.minorUnit = minorUnit;
        addFlag(1);
    }

    int getMinValue() {
        return minValue;
    }

    /**
     * Clears every set-bit first, then zeroes min, max, interval and offset. The switch has only a
     * default branch, so the argument makes no difference. Minor and major units keep their
     * current values.
     */
    void resetValues(int i) {
        clearFlags();
        switch (i) {
            default:
                minValue = 0;
                offset = 0;
                interval = 0;
                maxValue = 0;
                break;
        }

    }

    void setMajorUnit(int majorUnit) {
        this.majorUnit = majorUnit;
        addFlag(2);
    }

    int getMaxValue() {
        return maxValue;
    }

    void setMinValue(int minValue) {
        this.minValue = minValue;
        addFlag(4);
    }

    int getInterval() {
        return interval;
    }

    void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        addFlag(8);
    }

    int getOffset() {
        return offset;
    }

    void setInterval(int interval) {
        this.interval = interval;
        addFlag(16);
    }

    void clearFlags() {
        this.options = 0;
    }

    void setOffset(int offset) {
        this.offset = offset;
        addFlag(32);
    }

    /**
     * The 0xff mask makes the byte act as unsigned. When several bits are passed, any one being
     * set is enough: hasFlag(12) is true if either min or max was set.
     */
    boolean hasFlag(int i) {
        return (options & 0xff & i) != 0;
    }

    void addFlag(int i) {
        options |= i;
    }
}
