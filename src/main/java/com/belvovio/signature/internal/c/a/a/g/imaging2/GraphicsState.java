/*
 * Holds a transformation matrix and a RenderTask used as the brush, both created by the
 * constructor so neither starts as null, plus a bounds rectangle set to a new RectangleF2.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;

public class GraphicsState {
    private Matrix2 matrix;
    private RenderTask brush;
    private com.belvovio.signature.internal.drawing.text.RectangleF2 bounds = new com.belvovio.signature.internal.drawing.text.RectangleF2();

    public final Matrix2 getMatrix() {
        return this.matrix;
    }

    /**
     * Setters accept any value, including null, and replace the defaults made by the constructor.
     */
    public final void setMatrix(Matrix2 value) {
        this.matrix = value;
    }

    public final RenderTask getBrush() {
        return this.brush;
    }

    public final void setBrush(RenderTask value) {
        this.brush = value;
    }

    public GraphicsState() {
        setMatrix(new Matrix2());
        setBrush(new RenderTask());
    }

}
