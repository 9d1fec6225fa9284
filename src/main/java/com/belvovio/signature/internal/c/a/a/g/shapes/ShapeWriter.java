/*
 * Feeds drawing segments into a GlyphLayout. Each add method turns incoming shape data into a
 * segment, links it to the current SegmentPath, and appends it to the transform list of the canvas
 * glyphs. The constructor sets the canvas flags and starts a fresh SegmentPath. detach hands that
 * path to the canvas kerning list and clears it, so segments added after detach are linked to a
 * null path. addAll moves segments from another TransformState as they are, and addTranslated
 * moves offset copies.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes;

import com.belvovio.signature.internal.c.a.a.g.gh.CircleShape;
import com.belvovio.signature.internal.core.imaging.graphics.drawing.geometry.CurveSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.MoveToSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.RectangleShape2;
import com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MoveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MovableSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformState;
import com.belvovio.signature.internal.rendering.GlyphLayout;

import java.util.Iterator;

public class ShapeWriter {

    private SegmentPath pathState;
    private GlyphLayout canvas;

    public ShapeWriter(GlyphLayout canvas) {
        this.pathState = new SegmentPath();
        this.canvas = canvas;
        canvas.setFlags(1000);
    }

    public final void setPosition(double x, double y) {
        // Only the minimum coordinates are set; nothing already added is shifted.
        canvas.setMinX(x);
        canvas.setMinY(y);
    }

    /**
     * A second call adds nothing, because the field is already null after the first.
     */
    public final void detach() {
        if (this.pathState != null) {
            this.canvas.getKerning().add(this.pathState);
        }
        this.pathState = null;
    }

    public final void addPoint(RectangleShape2 point) {
        // Only the rectangle's X and Y are used; nothing else from the shape reaches the segment.
        LineSegment2 segment = new LineSegment2(point.getX(), point.getY());
        segment.setPath(this.pathState);
        canvas.getGlyphs().getTransform().add(segment);
    }

    public final void addPosition(CircleShape position) {
        MoveSegment segment = new MoveSegment(position.getX(), position.getY());
        segment.setPath(this.pathState);
        canvas.getGlyphs().getTransform().add(segment);
    }

    public final void addCurve(CurveSegment curve) {
        // The fully qualified name keeps this drawing segment apart from the imported CurveSegment
        // it is built from. Its six coordinates are copied across in order.
        com.belvovio.signature.internal.core.imaging.graphics.drawing.segments.CurveSegment segment = new com.belvovio.signature.internal.core.imaging.graphics.drawing.segments.CurveSegment(curve.getX1(), curve.getY1(), curve.getX2(), curve.getY2(),
                curve.getX3(), curve.getY3());
        segment.setPath(this.pathState);
        canvas.getGlyphs().getTransform().add(segment);
    }

    public final void addPoint2(MoveToSegment point) {
        PointSegment segment = new PointSegment(point.getX(), point.getY());
        segment.setPath(this.pathState);
        canvas.getGlyphs().getTransform().add(segment);
    }

    public final void addAll(TransformState state) {
        // The same segment objects are added, and they keep whatever path they already had instead
        // of being linked to pathState.
        for (MovableSegment segment : (Iterable<MovableSegment>) state.getTransform()) {
            canvas.getGlyphs().getTransform().add(segment);
        }
    }

    public final void addTranslated(TransformState state, double offsetX, double offsetY) {
        Iterator iterator = state.getTransform().iterator();
        while (iterator.hasNext()) {
            // The offset is applied to the result of copySegment rather than to the source
            // segment, so the source state is left in place.
            MovableSegment segment = ((MovableSegment)iterator.next()).copySegment();
            segment.offset(offsetX, offsetY);
            canvas.getGlyphs().getTransform().add(segment);
        }
    }
}
