/*
 * Holds stroke settings: a required brush, width, caps, line join, miter limit, alignment, and
 * dash and compound patterns. Dash style and dash array are kept in step: styles 0 to 4 select one
 * of the static patterns, while an explicit array switches the style to 5. The color constructors
 * wrap the color in a SolidBrush2 and default the width to 1.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.color.Color;

public class Pen2 implements Cloneable {
    /**
     * Preset patterns are shared static arrays returned by reference from getDashArray, so writing
     * into one changes it for every pen using that style.
     */
    private static final float[] dashPattern = new float[]{3, 1};
    private static final float[] dashDotPattern = new float[]{3, 1, 1, 1};
    private static final float[] dashDotDotPattern = new float[]{3, 1, 1, 1, 1, 1};
    private static final float[] dotPattern = new float[]{1, 1};
    /**
     * Empty pattern, used for solid lines and as the starting compound array.
     */
    private static final float[] solidPattern = new float[0];
    private int alignment;

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int value) {
        this.alignment = value;
    }

    private float width;

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    private int startCap;

    public final int getStartCap() {
        return this.startCap;
    }

    public final void setStartCap(int value) {
        this.startCap = value;
    }

    private int endCap;

    public final int getEndCap() {
        return this.endCap;
    }

    public final void setEndCap(int value) {
        this.endCap = value;
    }

    private int lineJoin;

    public final int getLineJoin() {
        return this.lineJoin;
    }

    public final void setLineJoin(int value) {
        this.lineJoin = value;
    }

    private BrushBase brush;

    public final BrushBase getBrush() {
        return this.brush;
    }

    private float miterLimit;

    public final float getMiterLimit() {
        return this.miterLimit;
    }

    public final void setMiterLimit(float value) {
        this.miterLimit = value;
    }

    private float dashOffset;

    public final float getDashOffset() {
        return this.dashOffset;
    }

    public final void setDashOffset(float value) {
        this.dashOffset = value;
    }

    private int compoundMode;

    public final int getCompoundMode() {
        return compoundMode;
    }

    public final void setCompoundMode(int value) {
        compoundMode = value;
    }

    private int dashStyle;

    public final int getDashStyle() {
        return this.dashStyle;
    }

    public final void setDashStyle(int value) {
        this.dashStyle = value;

        // For example, style 3 selects {3, 1, 1, 1}. Style 5 keeps the current dashArray, and any
        // other value throws ArgumentException after dashStyle has already been stored.
        switch (this.dashStyle) {
            case 0:
                this.dashArray = solidPattern;
                break;
            case 1:
                this.dashArray = dashPattern;
                break;
            case 2:
                this.dashArray = dotPattern;
                break;
            case 3:
                this.dashArray = dashDotPattern;
                break;
            case 4:
                this.dashArray = dashDotDotPattern;
                break;
            case 5:
                break;
            default:
                throw new ArgumentException("Unknown dash style.");
        }
    }

    private float[] dashArray;

    public final float[] getDashArray() {
        return this.dashArray;
    }

    /**
     * Stores the caller's array by reference and marks the style as 5, so a later setDashStyle(5)
     * keeps this array while codes 0 to 4 replace it.
     */
    public final void setDashArray(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.dashArray = value;
        this.dashStyle = 5;
    }

    private float[] compoundArray;

    public final float[] getCompoundArray() {
        return compoundArray;
    }

    public final void setCompoundArray(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // Stored by reference; an empty array is accepted.
        compoundArray = value;
    }

    public Pen2(Color color) {
        this(color, 1);
    }

    public Pen2(Color color, float width) {
        // SolidBrush2 rejects a null color, so this constructor throws ArgumentNullException
        // before any field is set.
        this(new SolidBrush2(color), width);
    }

    public Pen2(BrushBase brush, float width) {
        this.alignment = 0;
        this.compoundArray = solidPattern;
        this.compoundMode = 0;
        this.dashArray = solidPattern;
        this.dashStyle = 0;
        this.endCap = 0;
        this.lineJoin = 0;
        this.miterLimit = 10;
        this.startCap = 0;
        this.width = 1;

        // The defaults are written before this check; on a null brush the constructor throws and
        // no pen is produced.
        if (brush == null) {
            throw new ArgumentNullException("brush");
        }

        this.brush = brush;
        // The width replaces the default of 1 without any range check, so zero or negative widths
        // are stored as given.
        this.width = width;
    }
}
