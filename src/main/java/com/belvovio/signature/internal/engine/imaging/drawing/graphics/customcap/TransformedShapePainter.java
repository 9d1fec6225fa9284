/*
 * Fills a custom cap by streaming its fill path into the sink, with every point mapped onto the
 * line end. drawRun scales BaseShapePainter's direction vector by the LineWidthCalculator factor.
 * drawPath then forwards each segment through transformX and transformY, with no intermediate path
 * object.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.customcap;

import com.belvovio.signature.internal.c.a.a.g.linewidth.LineWidthCalculator;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathEmitter;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

import java.awt.geom.AffineTransform;

/**
 * Paints a custom cap by emitting its transformed fill path.
 */
public class TransformedShapePainter extends BaseShapePainter {
    private final LineWidthCalculator transformer;

    public TransformedShapePainter(AffineTransform initialTransform, StrokeStyle style) {
        super(style);
        this.transformer = new LineWidthCalculator(initialTransform, style);
    }

    @Override
    protected void drawRun(final PathSink sink, FillStrokePath strokePath, final float x, final float y, final float x0, final float y0) {
        // The factor depends on the cap path and on the transform and style given to the
        // constructor; factor 3 turns vector (1, 0) into (3, 0), so a cap point at (1, 0) lands 3
        // units from the end point.
        final float lineWidthScale = transformer.getLineWidth(strokePath);
        drawPath(strokePath.getFillPath(), sink, x, y, x0 * lineWidthScale, y0 * lineWidthScale);
    }

    /**
     * Segment types and their order are kept; only the coordinates change, each becoming the
     * origin plus the point rotated and scaled by the vector (x0, y0).
     */
    private void drawPath(GraphicsPath2 path, final PathSink sink, final float x, final float y, final float x0, final float y0) {
        PathEmitter.emitShape(path, new PathSink() {
            @Override
            public void moveTo(float p_x0, float p_y0) {
                sink.moveTo(transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0));
            }

            @Override
            public void lineTo(float p_x0, float p_y0) {
                sink.lineTo(transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0));
            }

            @Override
            public void quadTo(float p_x0, float p_y0, float p_x1, float p_y1) {
                sink.quadTo(
                        transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0),
                        transformX(x, x0, y0, p_x1, p_y1), transformY(y, x0, y0, p_x1, p_y1));
            }

            @Override
            public void curveTo(float p_x0, float p_y0, float p_x1, float p_y1, float p_x2, float p_y2) {
                sink.curveTo(
                        transformX(x, x0, y0, p_x0, p_y0), transformY(y, x0, y0, p_x0, p_y0),
                        transformX(x, x0, y0, p_x1, p_y1), transformY(y, x0, y0, p_x1, p_y1),
                        transformX(x, x0, y0, p_x2, p_y2), transformY(y, x0, y0, p_x2, p_y2));
            }

            @Override
            public void closePath() {
                sink.closePath();
            }

            // end is not forwarded, so the outer sink receives only the segment calls and
            // closePath.
            @Override
            public void end() {
            }
        });
    }
}
