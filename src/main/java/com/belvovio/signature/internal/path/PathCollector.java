/*
 * Records every segment that a GraphicsPath2 emits into a PathItemList. The static collect method
 * runs PathEmitter.emitShape into a fresh collector and returns that collector's list. The
 * collector tracks the last point reached by a move or a line, so a line that would end where the
 * path already stands is dropped.
 */
package com.belvovio.signature.internal.path;

import com.belvovio.signature.internal.core.render.imaging.vector.draw.PointF2;
import com.belvovio.signature.internal.core.render.imaging.vector.geom.Geometry;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathEmitter;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

public class PathCollector implements PathSink {
    private final PathItemList items;
    /**
     * Only moveTo and lineTo update this point. After a quad or a curve, the next lineTo is still
     * compared with the point that was reached before that curve.
     */
    public final PointF2 currentPoint;

    public PathCollector() {
        this.items = new PathItemList();
        this.currentPoint = new PointF2();
    }

    public PathItemList getItems() {
        return items;
    }

    @Override
    public void moveTo(float x, float y) {
        items.append(PathItem.moveTo(x, y));
        currentPoint.setX(x);
        currentPoint.setY(y);
    }

    @Override
    public void lineTo(float x, float y) {
        // A line that ends within 1e-7 of the current point adds nothing and is skipped, which
        // also leaves the current point unchanged.
        if (Geometry.approximatelyEqual(currentPoint, new PointF2(x, y), 0.0000001f))
            return;

        items.append(PathItem.lineTo(x, y));
        currentPoint.setX(x);
        currentPoint.setY(y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        items.append(PathItem.quadTo(x1, y1, x2, y2));
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        items.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
    }

    @Override
    public void closePath() {
        items.append(PathItem.close());
    }


    @Override
    public void end() {
    }

    /**
     * A new collector is made on each call, so no items or current point carry over between
     * shapes.
     */
    public static PathItemList collect(GraphicsPath2 closedPath) {
        PathCollector collector = new PathCollector();
        PathEmitter.emitShape(closedPath, collector);
        return collector.getItems();
    }
}
