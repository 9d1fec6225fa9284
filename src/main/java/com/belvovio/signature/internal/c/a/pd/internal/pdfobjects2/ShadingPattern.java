/*
 * Stores a shading record with a matrix, an integer type, x and y floats and one ShadingFunction;
 * it has the same shape as GradientShading but holds a single function instead of an array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ShadingFunction;

public final class ShadingPattern extends DrawRecordBase {
    /**
     * Final and shared with callers through getMatrix; setMatrix overwrites its contents through
     * CloneTo rather than replacing it.
     */
    private final Rectangle2 matrix = new Rectangle2();

    private int type;
    private float x;
    private float y;
    private ShadingFunction function;

    public ShadingPattern(BlockHeader header) {
        super(header);
    }

    public ShadingPattern() {
        // Passes a fixed value to the base class rather than a header.
        super(84);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        value.CloneTo(matrix);
    }

    public int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public float getX() {
        return x;
    }

    public final void setX(float value) {
        x = value;
    }

    public float getY() {
        return y;
    }

    public final void setY(float value) {
        y = value;
    }

    public ShadingFunction getFunction() {
        return function;
    }

    public final void setFunction(ShadingFunction value) {
        function = value;
    }
}
