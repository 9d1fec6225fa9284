/*
 * Builds stroke settings as one flags word plus a dash offset and an optional dash array. The
 * three factories differ in the base flag value: 0 for plain cap and join settings, the LineKind
 * value for a predefined dash style, or 7 together with a caller-supplied array.
 */
package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.DrawFlags;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.LineKind;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.StyleFlags;

public final class StrokeDefinition implements Cloneable {
    int flags;
    int dashOffset;
    int[] dashArray;

    /**
     * Style and draw flag values are ORed onto the base value, and a null for either adds nothing.
     */
    private StrokeDefinition(int baseFlags, int dashOffset, StyleFlags styleFlags, DrawFlags drawFlags, int[] dashArray) {
        this.flags = baseFlags;
        if (styleFlags != null) {
            this.flags |= styleFlags.getValue();
        }
        if (drawFlags != null) {
            this.flags |= drawFlags.getValue();
        }
        this.dashOffset = dashOffset;
        this.dashArray = dashArray;
    }

    public static StrokeDefinition forCapAndJoin(int dashOffset, StyleFlags styleFlags, DrawFlags drawFlags) {
        return new StrokeDefinition(0, dashOffset, styleFlags, drawFlags, null);
    }

    public static StrokeDefinition forDashStyle(int dashOffset, LineKind dashStyle, StyleFlags styleFlags, DrawFlags drawFlags) {
        if (dashStyle == null)
            throw new IllegalArgumentException("DashStyle can't be null");

        return new StrokeDefinition(dashStyle.getValue(), dashOffset, styleFlags, drawFlags, null);
    }

    /**
     * Rejects null and empty arrays. The array is stored by reference, and getDashArray returns
     * that same array.
     */
    public static StrokeDefinition forDashArray(int dashOffset, int[] dashArray, StyleFlags styleFlags, DrawFlags drawFlags) {
        if (dashArray == null)
            throw new IllegalArgumentException("dashArray can't be null");
        if (dashArray.length == 0)
            throw new IllegalArgumentException("dashArray can't be empty");

        // 7 marks a custom dash pattern
        return new StrokeDefinition(7, dashOffset, styleFlags, drawFlags, dashArray);
    }

    public int getFlags() {
        return flags;
    }

    public int getDashOffset() {
        return dashOffset;
    }

    public int[] getDashArray() {
        return dashArray;
    }
}
