/*
 * Stores a shading record with a matrix, an integer type, x and y floats and an array of
 * ShadingFunction. Unlike the single-function shading records it keeps several functions, and the
 * array is stored by reference with no length tied to the type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ShadingFunction;

public final class GradientShading extends DrawRecordBase {
    private final Rectangle2 matrix = new Rectangle2();

    private int type;
    private float x;
    private float y;
    private ShadingFunction[] functions;

    public GradientShading(BlockHeader header) {
        super(header);
    }

    public GradientShading() {
        super(96);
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

    public ShadingFunction[] getFunctions() {
        return functions;
    }

    /**
     * A null or empty array is accepted, and getFunctions then returns exactly that.
     */
    public final void setFunctions(ShadingFunction[] value) {
        functions = value;
    }
}
