/*
 * Strokes subpaths that are joined back to their start. Each moveTo first turns recording off,
 * then resets the state. closePath3 draws a closing line when the current point differs from the
 * start. It then re-runs strokeSegment for every element with the saved start tangent and start
 * box, links the outline's end and start, and adds new path items of type 2 when no join points
 * were set. strokeSegment emits the starting offset only while an element's left path is empty,
 * then hands the segment to that element's own stroker.
 */
package com.belvovio.signature.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;

public class ClosedPathStroker extends AbstractStroker {
    public ClosedPathStroker(PathBuilder context) {
        super(context);
    }

    @Override
    public void moveTo(float x, float y) {
        this.setRecording(false);
        super.moveTo(x, y);
    }

    @Override
    public void closePath3() {
        // Uses the same 1e-6 tolerance as lineTo3, which would drop the segment anyway.
        if (!GeometryUtil.pointsNear(this.state.current, this.state.start, 1.0E-6F)) {
            this.lineTo3(this.state.start.getX(), this.state.start.getY());
        }

        for(StrokeElement element : this.elements) {
            this.closeSegment(element);
        }

    }

    private void closeSegment(StrokeElement element) {
        // The markers are cleared so that the join decisions below use only what this closing
        // strokeSegment call sets.
        element.leftStart = null;
        element.leftEnd = null;
        element.rightStart = null;
        element.rightEnd = null;
        this.strokeSegment(element, this.state.startTangent, element.startBox);
        // The left end is joined and the element closed before the right start is linked.
        this.joinEnd(element);
        this.joinStart(element);
    }

    private void joinEnd(StrokeElement element) {
        if (GeometryUtil.isSet(element.leftStart)) {
            this.context.lineLeftSubpath(element, element.leftStart);
            this.context.moveLeftSubpath(element, element.leftEnd);
            // When the left join points coincide exactly, a fresh left item is requested.
            if (GeometryUtil.pointsNear(element.leftStart, element.leftEnd, 0.0F)) {
                element.leftPath.newItem();
            }
        } else {
            this.capStart(element);
        }

        this.closeElement(element);
    }

    private void joinStart(StrokeElement element) {
        if (GeometryUtil.isSet(element.rightStart)) {
            this.context.lineRightSubpath(element, element.rightStart);
            this.context.moveRightSubpath(element, element.rightEnd);
            this.emitMove(element, element.rightStart.getX(), element.rightStart.getY(), 0.0F, 0.0F);
        } else {
            this.capEnd(element);
        }

    }

    private void capStart(StrokeElement element) {
        // Changes the type of the last left item to 4, then appends a new item of type 2.
        element.leftPath.last().setType(4);
        PathItem move = element.leftPath.newItem();
        move.setType(2);
        element.leftPath.add(move);
    }

    private void capEnd(StrokeElement element) {
        PathItem move = element.rightPath.newItem();
        element.rightPath.add(move);
        element.rightPath.lastAdded().setType(2);
    }

    @Override
    protected void strokeSegment(StrokeElement element, PointF2 tangent, BoundingBox box) {
        // Only an element's first segment, while its left path is still empty, emits the start
        // point and records the start tangent and box.
        if (element.leftPath.size() == 0) {
            this.strokeOffset(element, tangent, box);
        }

        // Compares the previous segment's end tangent with the new tangent and passes the result
        // to the element's stroker.
        boolean changed = GeometryUtil.sameDirection(this.state.endTangent.getX(), this.state.endTangent.getY(), tangent.getX(), tangent.getY());
        element.stroker.strokeSegment(this.context, element, tangent, box, changed);
    }
}
