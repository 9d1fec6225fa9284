/*
 * Builds a positioned text run from the graphics state. The font comes from the current font's
 * descriptor, and its size is multiplied by the scale of the current matrix. The start point is
 * the state's clip-box point, mapped by the current matrix and then back through the inverse of
 * the given transform.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.text;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.MatrixHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;

public final class TextShapeFactory {
    /**
     * Example: a 12-point descriptor with a current-matrix scale of 2 gives a run size of 24.
     */
    public static TextRun createText(final GraphicsState state, final Matrix2 transform, final String text) {
        if (state == null) {
            throw new ArgumentNullException("state");
        }
        if (transform == null) {
            throw new ArgumentNullException("transform");
        }
        if (text == null) {
            throw new ArgumentNullException("text");
        }

        final FloatPoint clipBox = state.getClipBox();
        final TextFont outSize = state.getFont().getDescriptor();
        final Matrix2 right = state.getCtm();

        // getNonZeroScale is used for the size factor, so the scale it returns is applied directly
        // to the size below.
        final float scale = MatrixHelper.getNonZeroScale(right);
        outSize.setSize(outSize.getSize() * scale);
        FloatPoint point = right.transformPoint(clipBox);

        final Matrix2 shading = transform.getInverse();
        // When the transform has no inverse, getInverse returns null here and the point stays in
        // the space of the current matrix.
        if (shading != null) {
            point = shading.transformPoint(point);
        }

        final Brush3 fillBrush = new Brush3(new Color2(state.getFillColor().toArgb()));
        final FloatPoint p1 = new FloatPoint(point.getX(), point.getY());

        final TextRun tr = new TextRun(outSize, fillBrush, null, p1, text, new SizeF2(), 0.0F);
        // The given transform is attached to the run as its shading, after the point has already
        // been mapped through that transform's inverse.
        tr.setShading(transform);

        return tr;
    }

    private TextShapeFactory() {
    }
}
