/*
 * Holds three integer spacing values for before, after and between lines, each stored and returned
 * unchanged with no unit conversion or range check.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Spacing extends ArgumentValue {
    private int spacingBefore;
    private int spacingAfter;
    private int spacingLine;

    public final int getSpacingBefore() {
        return spacingBefore;
    }

    /**
     * Negative values are accepted as they are.
     */
    public final void setSpacingBefore(int value) {
        spacingBefore = value;
    }

    public final int getSpacingAfter() {
        return spacingAfter;
    }

    public final void setSpacingAfter(int value) {
        spacingAfter = value;
    }

    public final int getSpacingLine() {
        return spacingLine;
    }

    public final void setSpacingLine(int value) {
        spacingLine = value;
    }
}
