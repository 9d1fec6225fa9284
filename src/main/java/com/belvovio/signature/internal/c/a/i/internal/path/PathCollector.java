/*
 * Records a shape replayed by PathReplayer.emitShape as PathData, one item per call, except that a
 * line ending at the current point is dropped. collect runs a fresh collector on each call and
 * returns its path.
 */
package com.belvovio.signature.internal.c.a.i.internal.path;

import com.belvovio.signature.internal.c.a.i.internal.geometry.VectorMath;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.stroke.PathReplayer;

/**
 * Records a shape as PathData. bounds holds the current end point as moves, lines and curves update it.
 */
public class PathCollector implements PathConsumer {
    private final PathData path = new PathData();
    /**
     * Public and mutable; it starts as a no-argument FloatPoint, and that is what a lineTo before
     * any moveTo is compared with.
     */
    public final FloatPoint bounds = new FloatPoint();

    public PathData getPath() {
        return path;
    }

    @Override
    public void moveTo(float x, float y) {
        path.append(PathItem.moveTo(x, y));

        bounds.setX(x);
        bounds.setY(y);
    }

    @Override
    public void lineTo(float x, float y) {
        // Zero-length lines within 1e-7 are skipped and leave bounds unchanged.
        if (VectorMath.nearlyEqual(bounds, new FloatPoint(x, y), 1e-07F)) {
            return;
        }
        path.append(PathItem.lineTo(x, y));

        bounds.setX(x);
        bounds.setY(y);
    }

    @Override
    public void quadTo(float cx, float cy, float x, float y) {
        // Curves update bounds, so a line after a curve is compared with the curve's end point.
        path.append(PathItem.quadTo(cx, cy, x, y));

        bounds.setX(x);
        bounds.setY(y);
    }

    @Override
    public void cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
        path.append(PathItem.cubicTo(c1x, c1y, c2x, c2y, x, y));

        bounds.setX(x);
        bounds.setY(y);
    }

    /**
     * bounds is left unchanged, so a line after a close is compared with the last drawn point, not
     * the subpath start.
     */
    @Override
    public void closePath() {
        path.append(PathItem.closePath());
    }

    @Override
    public void finish() {
    }

    public static PathData collect(GraphicsPath2 path) {
        PathCollector pathCollector = new PathCollector();
        PathReplayer.emitShape(path, pathCollector);
        return pathCollector.getPath();
    }

}
