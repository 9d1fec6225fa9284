/*
 * Holds the per-segment stroke state: the LineEnd and StrokeHandler fixed at construction, two
 * Rect2 trackers, and the left and right GraphicsPath2 sides. OutlineStroker fills those sides
 * during emitOutline and clears them after writing them out. The curve and point fields are public
 * and mutable, and they stay null until assigned, since the constructor does not set them.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry4;

import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.graphics.rendering.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.path.routing.StrokeHandler;

/**
 * Contains the parameters used to stroke the both sides of a segment
 */
public class StrokeSegment {

    public final LineEnd segment;
    public final StrokeHandler style;
    public final Rect2 leftTracker = new Rect2();
    public final Rect2 rightTracker = new Rect2();
    public final GraphicsPath2 leftPath = new GraphicsPath2();
    public final GraphicsPath2 rightPath = new GraphicsPath2();

    public LineSegment2.Shape2 leftCurve;
    public LineSegment2.Shape2 rightCurve;

    public PointF2 leftStart;
    public PointF2 rightStart;
    public PointF2 leftEnd;
    public PointF2 rightEnd;

    public StrokeSegment(LineEnd edge, StrokeHandler handler) {
        segment = edge;
        style = handler;
    }
}
