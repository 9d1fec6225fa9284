/*
 * Draws a cap whose curve comes from an ArcPathBuilder on ellipse parameters fixed at
 * construction, and replays that curve into the caller's PathSink shifted to the margin's start
 * point. drawStart and drawEnd negate both cap offsets or not according to the Shape2 argument. A
 * LEFT start and a non-LEFT end use the offsets as given, and the other two cases negate them. The
 * same side flag therefore gives opposite offset signs at the start and the end.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.codec.core.imaging.internal.arcs.ArcPathBuilder;
import com.belvovio.signature.internal.codec.core.imaging.internal.arcs.EllipseArcParams;
import com.belvovio.signature.internal.core.shared.base.internal.linecap.LineDecorator;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class SidedCap implements LineDecorator {
    /**
     * Created once from the radius and transform, and handed to every ArcPathBuilder this cap
     * makes.
     */
    private final EllipseArcParams builder;

    public SidedCap(float radius, AffineTransform matrix) {
        builder = new EllipseArcParams(radius, matrix);
    }

    public void drawStart(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        if (margins == LineSegment2.Shape2.LEFT) {
            drawSided(path,
                    margin.start.getX(),
                    margin.start.getY(),
                    margin.bounds.dx1,
                    margin.bounds.dy1,
                    margin.bounds.dx2,
                    margin.bounds.dy2);
        } else {
            drawSided(path,
                    margin.start.getX(),
                    margin.start.getY(),
                    -margin.bounds.dx1,
                    -margin.bounds.dy1,
                    -margin.bounds.dx2,
                    -margin.bounds.dy2);
        }
    }

    public void drawEnd(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        if (margins == LineSegment2.Shape2.LEFT) {
            drawSided(path,
                    margin.start.getX(),
                    margin.start.getY(),
                    -margin.bounds.dx1,
                    -margin.bounds.dy1,
                    -margin.bounds.dx2,
                    -margin.bounds.dy2);
        } else {
            drawSided(path,
                    margin.start.getX(),
                    margin.start.getY(),
                    margin.bounds.dx1,
                    margin.bounds.dy1,
                    margin.bounds.dx2,
                    margin.bounds.dy2);
        }
    }

    /**
     * The builder reports whether its path must be walked backwards, and that flag picks the
     * iterator order used when replaying.
     */
    protected void drawSided(PathSink path, float aX, float aY, float dx1, float dy1, float dx2, float dy2) {
        ArcPathBuilder arcBuilder = new ArcPathBuilder(builder, dx1, dy1, dx2, dy2, false);
        replayPath(path, aX, aY, arcBuilder.isReversed(), arcBuilder.getPath());
    }

    /**
     * Wraps the destination in an adapter that adds the start point to every coordinate of each
     * segment, including the control points of quadratic and cubic curves. moveTo is still
     * forwarded, but closePath2 and finish3 are dropped, so closing or finishing the outer path is
     * left to the caller.
     */
    private void replayPath(
            final PathSink path,
            final float startX,
            final float startY,
            boolean reverse,
            GraphicsPath2 gpPath) {
        // Forwards every segment shifted by the start point; open/close calls are swallowed.
        PathSink listener = new PathSink() {
            public void moveTo(float x, float y) {
                path.moveTo(startX + x, startY + y);
            }

            public void lineTo2(float x, float y) {
                path.lineTo2(startX + x, startY + y);
            }

            public void quadTo2(float x1, float y1, float x, float y) {
                path.quadTo2(startX + x1, startY + y1, startX + x, startY + y);
            }

            public void curveTo2(float x1, float y1, float x2, float y2, float x, float y) {
                path.curveTo2(startX + x1, startY + y1, startX + x2, startY + y2, startX + x, startY + y);
            }

            public void closePath2() {
            }

            public void finish3() {
            }
        };

        // The reversed order walks the same items from the end, so the arc is emitted from its far
        // end back to its near end.
        Iterator<PathItem> iterator = reverse ? gpPath.reverseItems() : gpPath.forwardItems();
        while (iterator.hasNext()) {
            iterator.next().replay(listener);
        }
    }
}
