/*
 * A concrete shape renderer that uses the fill path of the given fill/stroke object as its source
 * shape and a plain ShapeState as its context. Only line-to items do anything here; curve items
 * are consumed silently by the parent. Each line is measured from the anchor (pointX/pointY) to
 * its target. Lines shorter than miter limit × pen width only move the current point. A longer
 * line that meets or passes the context limit is emitted and ends processing. When it passes the
 * limit, the line is intersected with the limit circle, and a nonzero angle rotates the fill path,
 * which is then reported in the result.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Geometry;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;

public class PathSource extends ShapePathRenderer {

    public PathSource(StrokeStyle style, FillStrokePath fillStroke) {
        super(style, fillStroke);
    }

    @Override
    protected GraphicsPath2 getSourcePath() {
        return fillStroke.getFillPath();
    }

    @Override
    protected ShapeState createState() {
        return new ShapeState();
    }

    @Override
    protected void handleLineSegment(ShapeState ctx) {
        float targetX = ctx.coords[0];
        float targetY = ctx.coords[1];
        float lastX = ctx.lastX;
        float lastY = ctx.lastY;
        double distance = Geometry.distance(ctx.pointX, ctx.pointY, targetX, targetY);
        // Example: a miter limit of 2 and pen width 3 give a threshold of 6, so a line ending 5
        // units from the anchor is never emitted.
        if (!(distance < fillStroke.getMiterLimit() * pen.getWidth())) {
            // An exact hit on the limit throws away earlier output and keeps only this line.
            if (distance == ctx.limit) {
                ctx.items.clear();
                ctx.items.append(PathItem.lineTo(targetX, targetY));
                ctx.done = true;
            } else if (distance > ctx.limit) {
                ctx.items.append(PathItem.lineTo(targetX, targetY));
                ctx.done = true;
                // The angle is skipped when the segment starts at the anchor itself.
                // computeIntersectionAngle also stores ctx.intersection, which completePath later
                // uses to place the start point.
                if (ctx.pointX != lastX || ctx.pointY != lastY) {
                    float intersection = computeIntersectionAngle(ctx, lastX, lastY, targetX, targetY);
                    if (intersection != 0.0f) {
                        Matrix2 rotation = new Matrix2();
                        // The angle comes back in radians and is converted to degrees before the
                        // rotation matrix is built.
                        rotation.rotate2((float) Math.toDegrees(intersection));
                        fillStroke.getFillPath().applyTransform(rotation);
                        ctx.fillStroke = fillStroke;
                    }
                }
            }
        }

        // Runs for every line, whether or not it was emitted, so lastX/lastY always advance, and
        // the distance check can also set done.
        trackCurrentPoint(ctx, targetX, targetY);
    }

    @Override
    protected void handleLineTo(OneBppIndexedSource ctx) {
        handleLineSegment((ShapeState) ctx);
    }

    @Override
    public PathExecutor.Result execute(PathItemList pathList) {
        return super.execute(pathList);
    }
}
