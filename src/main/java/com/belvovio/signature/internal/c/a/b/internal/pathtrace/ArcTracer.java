/*
 * Traces points against a circle around the origin whose radius is derived from the cap's fill
 * path, keeping line items for points at or beyond that circle. A point exactly on the circle
 * discards earlier items and starts over from it. A point further out is appended, and when the
 * previous point is not the origin, the segment's crossing with the circle yields an angle. The
 * fill path is then transformed by a rotation of that angle, and the cap is stored in the context.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.graphics.engine.core.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.graphics.engine.core.internal.pathdata.PathItemList;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;

public class ArcTracer extends BaseTracer<TraceState> {
    public ArcTracer(StrokeParams styleParams, CustomLineCap2 capParams) {
        super(styleParams, capParams);
    }

    @Override
    protected GraphicsPath2 getSourcePath() {
        return lineCap.getFillPath();
    }

    @Override
    protected TraceState newContext() {
        return new TraceState();
    }

    @Override
    protected void traceSegment(TraceState ctx) {
        float endX = ctx.point[0];
        float endY = ctx.point[1];
        float prevX = ctx.lastX;
        float prevY = ctx.lastY;

        double distance = GeometryUtil.distance(ctx.originX, ctx.originY, endX, endY);
        // Points closer to the origin than cap scale times device scale are not traced, but they
        // still update the last point below.
        if (!(distance < lineCap.getCapScale() * this.device.getScale())) {
            if (distance == ctx.radius) {
                ctx.items.clear();
                ctx.items.addLast(PathItem.lineTo(endX, endY));
                ctx.beyondRadius = true;
            } else if (distance > ctx.radius) {
                ctx.items.addLast(PathItem.lineTo(endX, endY));
                ctx.beyondRadius = true;
                // A previous point equal to the origin would start the segment at the circle's
                // centre, so no crossing is searched for.
                if ((ctx.originX != prevX) || (ctx.originY != prevY)) {
                    // Rotate the cap so that it follows the crossing with the cap circle.
                    float angle = intersectArc(ctx, prevX, prevY, endX, endY);
                    // Zero is also what intersectArc returns when no crossing lies on the segment,
                    // and in that case nothing is rotated.
                    if (angle != 0.0f) {
                        AffineMatrix matrix = new AffineMatrix();
                        matrix.rotate3((float) Math.toDegrees(angle));
                        lineCap.getFillPath().transform(matrix);
                        ctx.cap = lineCap;
                    }
                }
            }
        }
        updatePoint(ctx, endX, endY);
    }

    @Override
    protected void processSegment(TraceContext ctx) {
        traceSegment((TraceState) ctx);
    }

    @Override
    public PathTrace.Result trace(PathItemList path) {
        return super.trace(path);
    }
}
