/*
 * Renders a reflection of a shape's path geometry. It builds a rectangle from the shape frame,
 * derives a reflection matrix from it, moves a copy of the geometry by the shape transform and
 * then that matrix, and passes both to drawShadowLayer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.FloatRectangle;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class PathEffectRenderer extends ReflectionRenderer {
    public PathEffectRenderer(IReflectionEffectiveData effectiveData) {
        super(effectiveData);
    }

    @Override
    public void renderShadow(GraphicsRendererBase r, GraphicsPath2 geometry, FillBrush fill, LineFormatData line, IShapeFrame shapeFrame) {
        if (geometry == null) {
            throw new ArgumentNullException("path is null.");
        }
        // An empty path draws nothing, and so does a shape with neither a non-zero fill type nor a
        // visible line.
        if (geometry.getPointCount() == 0) return;
        if (fill != null && fill.getFillType() != 0 || line != null && line.isVisible()) {
            GraphicsPath2 frame = new GraphicsPath2();
            // Each frame value is rounded up, so x 10.2 and width 50.5 become 11 and 51.
            frame.addFigure(new FloatRectangle((float) MathUtil.ceiling(shapeFrame.getRectangle().getX()), (float) MathUtil.ceiling(shapeFrame.getRectangle().getY()), (float) MathUtil.ceiling(shapeFrame.getRectangle().getWidth()), (float) MathUtil.ceiling(shapeFrame.getRectangle().getHeight())).toFigure());
            Matrix2 invert = buildReflectionMatrix(frame, line);
            frame.transform(invert);
            // The geometry is deep-cloned, so the caller's path is never transformed; the clone is
            // disposed when done.
            GraphicsPath2 tr = (GraphicsPath2) geometry.deepClone();
            try {
                // The shape transform goes first and then the reflection matrix; the frame
                // receives only the reflection.
                tr.transform(getShapeTransform(r));
                tr.transform(invert);
                drawShadowLayer(tr, frame.getBounds().toRectangleF().toRectangle(), invert, line, fill, r);
            } finally {
                if (tr != null) tr.dispose();
            }
        }
    }
}
