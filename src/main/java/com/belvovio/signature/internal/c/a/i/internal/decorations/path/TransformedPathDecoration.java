/*
 * Draws a custom line end by replaying its fill path into the stroke output, scaled and rotated to
 * sit on the path end. The constructor builds a LineEndScaler from the transform and pen settings.
 * Each drawSegment call asks the scaler for a scale for the given line end and multiplies the
 * direction vector by it. It then replays the fill path through an anonymous PathConsumer that
 * maps every point with the inherited transformX/transformY before passing it to the target
 * consumer.
 */
package com.belvovio.signature.internal.c.a.i.internal.decorations.path;

import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.scaling.LineEndScaler;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.stroke.PathReplayer;
import com.belvovio.signature.internal.stroke.PenSettings;

import java.awt.geom.AffineTransform;

/**
 * Represents transformed anchor decoration on a path
 *
 */
public class TransformedPathDecoration extends AbstractPathDecoration {
    /**
     * Built once in the constructor and used for every later draw call.
     */
    private final LineEndScaler transformer;

    public TransformedPathDecoration(AffineTransform transform, PenSettings source) {
        super(source);
        this.transformer = new LineEndScaler(transform, source);
    }

    @Override
    protected void drawSegment(PathConsumer gateway, LineEnd anchor,
                               final float x, final float y, final float dx, final float dy) {
        // Folding the scale into the direction vector lets one rotate-and-scale map place each
        // point; with scale 2 and direction (1, 0), the local point (3, 1) lands at (x + 6, y +
        // 2).
        final float scale = transformer.scaleFor(anchor);
        drawPath(anchor.getFillPath(), gateway, x, y, scale * dx, scale * dy);
    }

    private void drawPath(GraphicsPath2 path, final PathConsumer gateway,
                          final float x, final float y,
                          final float ax, final float ay) {
        // Each path command is forwarded with its points mapped and close passes through, but end
        // is not forwarded, so replaying the cap never signals the end of the outer output.
        PathReplayer.emitPath(path, new PathConsumer() {
            @Override
            public void moveTo(float x1, float y1) {
                gateway.moveTo(transformX(x, ax, ay, x1, y1), transformY(y, ax, ay, x1, y1));
            }

            @Override
            public void lineTo(float x1, float y1) {
                gateway.lineTo(transformX(x, ax, ay, x1, y1), transformY(y, ax, ay, x1, y1));
            }

            @Override
            public void quadTo(float x1, float y1, float x2, float y2) {
                gateway.quadTo(transformX(x, ax, ay, x1, y1), transformY(y, ax, ay, x1, y1),
                    transformX(x, ax, ay, x2, y2), transformY(y, ax, ay, x2, y2));
            }

            @Override
            public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
                gateway.curveTo(transformX(x, ax, ay, x1, y1), transformY(y, ax, ay, x1, y1),
                    transformX(x, ax, ay, x2, y2), transformY(y, ax, ay, x2, y2),
                    transformX(x, ax, ay, x3, y3), transformY(y, ax, ay, x3, y3));
            }

            @Override
            public void close() {
                gateway.close();
            }

            @Override
            public void end() {
                // nothing to do
            }
        });
    }
}
