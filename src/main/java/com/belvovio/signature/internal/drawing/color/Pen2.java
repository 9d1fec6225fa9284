/*
 * Describes how a stroke is drawn: a brush, a width, caps, a join, a miter limit, an alignment,
 * and dash and compound settings. All of these are plain stored values except the dash style and
 * dash pattern, which are kept in step. Every public constructor ends in the brush-and-width
 * constructor, the only place that rejects a null brush, and the color constructors wrap the color
 * in a Brush3. Setting a dash style from 0 to 4 picks a shared preset pattern, while setting a
 * pattern directly switches the style to 5.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.engine.rendering.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.engine.rendering.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.engine.rendering.internal.util.FloatArrays;

public class Pen2 {
    private Brush2 brush;
    private float width = 1;
    private float[] dashPattern = EMPTY;
    private int alignment;
    private float[] compoundArray = EMPTY;
    private int dashCap = 0;
    private float dashOffset;
    private int dashStyle = 0;
    private int endCap = 0;
    private int startCap = 0;
    private float miterLimit = 10;
    private int lineJoin = 0;
    private float compoundOffset = 0;

    /**
     * The preset patterns below are shared static arrays handed out by reference from
     * getDashPattern, so callers must not write into them or every pen using that style changes.
     */
    private static final float[] EMPTY = FloatArrays.EMPTY;
    private static final float[] DASH = {3, 1};
    private static final float[] DOT = {1, 1};
    private static final float[] DASH_DOT = {3, 1, 1, 1};
    private static final float[] DASH_DOT_DOT = {3, 1, 1, 1, 1, 1};

    public Pen2(Color2 color) {
        this(color, 1);
    }

    public Pen2(Color2 color, float width) {
        this(new Brush3(color), width);
    }

    public Pen2(Color2 color, float width, int startCap) {
        this(new Brush3(color), width);
        this.startCap = startCap;
    }

    public Pen2(Color2 color, float width, int lineJoin, int endCap) {
        this(new Brush3(color), width);
        this.lineJoin = lineJoin;
        this.endCap = endCap;
    }

    public Pen2(Color2 color, float width, int lineJoin, int endCap, int startCap) {
        this(new Brush3(color), width);
        this.lineJoin = lineJoin;
        this.endCap = endCap;
        this.startCap = startCap;
    }

    public Pen2(Brush2 brush) {
        this(brush, 1);
    }

    public Pen2(Brush2 brush, int lineJoin, int endCap) {
        this(brush, 1);
        this.lineJoin = lineJoin;
        this.endCap = endCap;
    }

    public Pen2(Brush2 brush, float width) {
        // Every other public constructor arrives here before setting its extra fields, so brush is
        // non-null for each pen built through them. The field defaults (width 1, miter limit 10,
        // empty patterns) are already in place at this point.
        if (brush == null) throw new ArgumentNullException("brush");
        this.brush = brush;
        this.width = width;
    }

    public int getAlignment() {
        return this.alignment;

    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getCompoundOffset() {
        return this.compoundOffset;
    }

    public void setCompoundOffset(float compoundOffset) {
        this.compoundOffset = compoundOffset;
    }

    public int getLineJoin() {
        return this.lineJoin;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public int getEndCap() {
        return this.endCap;
    }

    public void setEndCap(int endCap) {
        this.endCap = endCap;
    }

    public int getStartCap() {
        return this.startCap;
    }

    public void setStartCap(int startCap) {
        this.startCap = startCap;
    }

    public Brush2 getBrush() {
        return this.brush;
    }

    public void setBrush(Brush2 brush) {
        this.brush = brush;
    }

    public float getMiterLimit() {
        return this.miterLimit;
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public float getDashOffset() {
        return this.dashOffset;
    }

    public void setDashOffset(float dashOffset) {
        this.dashOffset = dashOffset;
    }

    public int getDashCap() {
        return this.dashCap;
    }

    public void setDashCap(int dashCap) {
        this.dashCap = dashCap;
    }

    public int getDashStyle() {
        return this.dashStyle;
    }

    public void setDashStyle(int value) {
        this.dashStyle = value;
        // Values 0 to 4 replace the pattern with a preset. Value 5 leaves whatever setDashPattern
        // stored, so calling setDashStyle(5) after setDashPattern keeps the custom pattern. Any
        // other value throws ArgumentException.
        switch (this.dashStyle) {

            case 0:
                this.dashPattern = EMPTY;
                break;
            case 1:
                this.dashPattern = DASH;
                break;
            case 2:
                this.dashPattern = DOT;
                break;
            case 3:
                this.dashPattern = DASH_DOT;
                break;
            case 4:
                this.dashPattern = DASH_DOT_DOT;
                break;
            case 5:
                break; // the dash pattern has been set directly
            default:
                throw new ArgumentException("Unknown dash style.");
        }
    }

    public float[] getDashPattern() {
        return this.dashPattern;
    }

    public void setDashPattern(float[] value) {
        if (value == null) throw new ArgumentNullException("value");
        this.dashPattern = value;
        // Marking the style as 5 keeps getDashStyle consistent with a custom pattern; a later
        // setDashStyle with 0 to 4 discards this array.
        this.dashStyle = 5;
    }

    public float[] getCompoundArray() {
        return this.compoundArray;
    }

    public void setCompoundArray(float[] value) {
        // Only null is rejected; an empty array is accepted and is also the default.
        if (value == null) throw new ArgumentNullException("value");
        this.compoundArray = value;
    }


    @Override
    public String toString() {
        return StringFormatter.format("DrPen, Brush = \"{0}\", width = \"{1}\"", new Object[]{brush, width});
    }


    /**
     * Copies every field into a pen made by the private constructor, which skips the null check.
     * The brush and both arrays are shared with this pen rather than copied, so the clone is
     * shallow.
     */
    protected Object clone() {
        Pen2 pen = new Pen2();

        pen.alignment = this.alignment;
        pen.brush = this.brush;
        pen.compoundArray = this.compoundArray;
        pen.dashCap = this.dashCap;
        pen.dashOffset = this.dashOffset;
        pen.dashPattern = this.dashPattern;
        pen.dashStyle = this.dashStyle;
        pen.endCap = this.endCap;
        pen.startCap = this.startCap;
        pen.miterLimit = this.miterLimit;
        pen.lineJoin = this.lineJoin;
        pen.width = this.width;
        pen.compoundOffset = this.compoundOffset;

        return pen;
    }

    /**
     * Leaves all fields at their initializers; reached only from clone, which overwrites each of
     * them.
     */
    private Pen2() {
    }
}
