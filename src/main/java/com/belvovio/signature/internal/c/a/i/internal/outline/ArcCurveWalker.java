/*
 * Walks a path from its start point and drops line segments that end inside the circle of radius
 * limit around that point. A segment that ends on or beyond the circle, and no closer than
 * pathSource scale times multiplier, becomes the output's line and finishes the walk. If the walk
 * had moved off the start, the path from getFillPath is rotated by the sweep angle at the circle
 * crossing and reported as startCap.
 */
package com.belvovio.signature.internal.c.a.i.internal.outline;

import com.belvovio.signature.internal.c.a.i.internal.geometry.Geometry;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Transform2;
import com.belvovio.signature.internal.c.a.i.internal.path.PathData;
import com.belvovio.signature.internal.c.a.i.internal.path.PathItem;
import com.belvovio.signature.internal.stroke.PenSettings;

public class ArcCurveWalker extends CurveWalker {
	public ArcCurveWalker(PenSettings source, LineEnd pathSource) {
		super(source, pathSource);
	}

	@Override
	protected GraphicsPath2 getBasePath() {
		return this.pathSource.getFillPath();
	}

	@Override
	protected ShapeState newContext() {
		return new ShapeState();
	}

	@Override
	protected void processSegment(ShapeState ctx) {
		float dx = ctx.coords[0];
		float dy = ctx.coords[1];
		float x = ctx.curX;
		float y = ctx.curY;

		double d = Geometry.distance(ctx.startX, ctx.startY, dx, dy);

        // Ends closer than pathSource scale times multiplier, or anywhere inside limit, add
        // nothing. For example, with limit 10, an end at distance 4 is dropped and one at distance
        // 12 is appended.
        if (d < pathSource.getScale() * settings.getMultiplier()) {
			// still too close to the start
        } else if (d == ctx.limit) {
			ctx.output.clear();
			ctx.output.append(PathItem.lineTo(dx, dy));

			ctx.done = true;
		} else if (d > ctx.limit) {
			ctx.output.append(PathItem.lineTo(dx, dy));
			ctx.done = true;

			if (ctx.startX != x || ctx.startY != y) {
				float ang = computeArcSweep(ctx, x, y, dx, dy);

				if (ang != 0) {
					Transform2 tr = new Transform2();
					// computeArcSweep yields radians, which are converted to degrees for
					// Transform2.rotate.
					tr.rotate((float) Math.toDegrees(ang));

					pathSource.getFillPath().transform(tr);
					ctx.startCap = pathSource;
				}
			}
		}

		trackPoint(ctx, dx, dy);
	}

	@Override
	protected void lineTo(PathState context) {
		processSegment((ShapeState) context);
	}

	@Override
	public Result walk(PathData path) {
		return super.walk(path);
	}
}
