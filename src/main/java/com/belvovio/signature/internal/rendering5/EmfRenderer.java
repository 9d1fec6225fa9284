/*
 * Prepares the shared RenderContext2 before records are played, tying the context's transforms and
 * clip to the target graphics and the given matrix.
 */
package com.belvovio.signature.internal.rendering5;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class EmfRenderer extends RecordRenderer {
    public EmfRenderer(EmfMetafile emfFile, RenderingSettings settings) {
        super(emfFile, settings);
    }

    @Override
    protected void drawRecord(Matrix2 matrix, RenderContext2 context) {
        GraphicsContext context1 = (GraphicsContext) context.getGraphics();
        // This reads the graphics' transform before setTransformMatrix below overwrites it, so the
        // two steps must keep this order.
        context.setMatrix(context1.getTransformMatrix());
        context.setClipPath(context1.getBrush().getPath());
        context.setPageTransform(matrix);

        context1.beginRender();

        // Clip bounds are moved through the inverse of the page matrix, so they stay in the same
        // space as the records drawn through it.
        Matrix2 matrix1 = matrix.copy();
        matrix1.invert();
        context.getClipBounds().append(matrix1);
        context1.setTransformMatrix(matrix.copy());
    }
}
