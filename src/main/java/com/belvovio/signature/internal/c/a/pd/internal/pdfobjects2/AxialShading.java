/*
 * Stores the settings of a shading record: a matrix, an integer mode, start and end floats and a
 * ShadingFunction, with no checks between them, so nothing here requires start to be below end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ShadingFunction;

public final class AxialShading extends DrawRecordBase {
    /**
     * Kept as one final instance, and setMatrix fills it through CloneTo on the argument rather
     * than swapping the reference, so a null argument throws NullPointerException.
     */
    private final Rectangle2 matrix = new Rectangle2();

    private int mode;
    private float start;
    private float end;
    private ShadingFunction function;

    public AxialShading(BlockHeader header) {
        super(header);
    }

    public AxialShading() {
        super(83);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        value.CloneTo(matrix);
    }

    public int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public float getStart() {
        return start;
    }

    public final void setStart(float value) {
        start = value;
    }

    public float getEnd() {
        return end;
    }

    public final void setEnd(float value) {
        end = value;
    }

    public ShadingFunction getFunction() {
        return function;
    }

    public final void setFunction(ShadingFunction value) {
        function = value;
    }
}
