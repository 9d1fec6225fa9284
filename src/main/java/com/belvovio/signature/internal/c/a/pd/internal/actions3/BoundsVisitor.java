/*
 * Builds one axis-aligned box around the geometry a render walk visits. Each visit override feeds
 * the points of glyph runs, polyline segments and Bezier segments into extendBounds, then calls
 * the base visitor so the walk goes on. The box keeps growing across every visit on the same
 * instance and is read with getBounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

/// <summary>
/// Calculates the boundaries for a particular appearance
/// </summary>
public class BoundsVisitor extends RenderVisitor {
    /**
     * The edges stay zero until the first extendBounds call, so an instance that saw no geometry
     * returns an empty rectangle at the origin.
     */
    private float left = 0;
    private float right = 0;
    private float bottom = 0;
    private float top = 0;
    /**
     * The first extension overwrites the edges instead of merging with the zero defaults, which
     * would pull the box toward the origin.
     */
    private boolean initialized = false;

    /// <summary>
    /// Gets drawing box boundaries.
    /// </summary>
    /// <returns></returns>
    public Rectangle2 getBounds() {
        return new Rectangle2(left, bottom, right - left, top - bottom);
    }

    /// <summary>
    /// Visits object with glyphs.
    /// </summary>
    /// <param name="run"></param>
    @Override
    public void visitGlyphs(GlyphRun run) {
        // A glyph run adds its whole box: the top-left point and that point moved by the run's
        // width and height.
        extendBounds(
                run.getTopLeft().getX(),
                run.getTopLeft().getY(),
                run.getTopLeft().getX() + run.getBounds().getWidth(),
                run.getTopLeft().getY() + run.getBounds().getHeight());

        // delegate to base class
        super.visitGlyphs(run);
    }

    /// <summary>
    /// Visits PolyLine object.
    /// </summary>
    /// <param name="segment"></param>
    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        for (FloatPoint point : segment.getPoints()) {
            extendBounds(point.getX(), point.getY(), point.getX(), point.getY());
        }

        // delegate to base class
        super.visitPolyLineSegment(segment);
    }

    /// <summary>
    /// Visits bezier object.
    /// </summary>
    /// <param name="segment"></param>
    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        // include the four points of the Bezier segment
        FloatPoint point = new FloatPoint();

        // All four points are merged, control points included. The curve lies inside their hull,
        // so the box encloses it but can be larger than the curve. One scratch point is reused for
        // each copy.
        segment.getPoints().getPoint1().copyTo(point);
        extendBounds(point.getX(), point.getY(), point.getX(), point.getY());

        segment.getPoints().getPoint2().copyTo(point);
        extendBounds(point.getX(), point.getY(), point.getX(), point.getY());

        segment.getPoints().getPoint3().copyTo(point);
        extendBounds(point.getX(), point.getY(), point.getX(), point.getY());

        segment.getPoints().getPoint4().copyTo(point);
        extendBounds(point.getX(), point.getY(), point.getX(), point.getY());

        // delegate to base class
        super.visitBezierSegment(segment);
    }

    /**
     * (x1, y1) is the minimum corner and (x2, y2) the maximum; a single point passes the same pair
     * twice. Points (2,5) then (-1,8) give left -1, right 2, bottom 5, top 8.
     */
    private void extendBounds(float x1, float y1, float x2, float y2) {
        if (!initialized) {
            left = x1;
            right = x2;
            bottom = y1;
            top = y2;

            initialized = true;
        } else {
            left = Math.min(left, x1);
            right = Math.max(right, x2);
            bottom = Math.min(bottom, y1);
            top = Math.max(top, y2);
        }
    }
}
