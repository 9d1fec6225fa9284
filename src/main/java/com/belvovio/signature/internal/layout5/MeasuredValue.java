/*
 * Holds a double measurement paired with a flag saying whether it is custom or default, and builds
 * new values by adding, subtracting or negating them. Each operation returns a new instance: a sum
 * or difference is custom when either operand is, and a negation keeps its operand's flag.
 */
package com.belvovio.signature.internal.layout5;

final class MeasuredValue {
    static MeasuredValue ZERO = new MeasuredValue(0.0, false);

    private double value;
    private boolean custom;

    MeasuredValue(double value, boolean custom) {
        this.value = value;
        this.custom = custom;
    }

    final double getValue() {
        return this.value;
    }

    final boolean isCustom() {
        return this.custom;
    }

    @Override
    public final String toString() {
        String customText = this.custom
                ? "custom"
                : "default";

        return this.value + "; " + customText;
    }

    public static MeasuredValue add(MeasuredValue tabStop, MeasuredValue currentPosition) {
        // For example, (2.0, false) plus (3.0, true) gives (5.0, true), which toString prints as
        // "5.0; custom".
        return new MeasuredValue(tabStop.value + currentPosition.value, tabStop.custom || currentPosition.custom);
    }

    public static MeasuredValue negate(MeasuredValue viewport) {
        return new MeasuredValue(-viewport.value, viewport.custom);
    }

    public static MeasuredValue subtract(MeasuredValue position, MeasuredValue y) {
        return new MeasuredValue(position.value - y.value, position.custom || y.custom);
    }
}
