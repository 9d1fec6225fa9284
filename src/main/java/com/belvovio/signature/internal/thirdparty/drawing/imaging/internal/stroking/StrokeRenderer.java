package com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.stroking;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.segments.SegmentInfo;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.Figure;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.RenderContext;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.geometry.PointUtil;

/**
 * Strokes each subpath as a closed outline; flush closes the loop back to the start point.
 */
public class StrokeRenderer extends PathRenderer {
    
    public StrokeRenderer(RenderContext output) {
        super(output);
    }

    @Override
    public void moveTo(float x, float y) {
        // A new subpath first discards output state from the previous one.
        reset();
        super.moveTo(x, y);
    }

    @Override
    public void flush() {
        // Draws the closing edge unless the path already ends at its start.
        if (!PointUtil.nearlyEqual(state.currentPoint, state.startPoint, 1e-07f)) {
            lineTo(state.startPoint.getX(), state.startPoint.getY());
        }

        for (Figure figure : this.subpaths) {
            // cache start point and deltas
            float startPointX = state.startPoint.getX();
            float startPointY = state.startPoint.getY();
            // applyJoin stored figure.incoming and state.direction on the first segment, so the
            // closing join runs from the last segment into the first.
            float startDeltaX = figure.incoming.startX;
            float startDeltaY = figure.incoming.startY;
                
            float endDeltaX = figure.incoming.endX;
            float endDeltaY = figure.incoming.endY;

            // reset end caps
            figure.startCap = null;
            figure.startCapEnd = null;
            figure.endCap = null;
            figure.endCapEnd = null;

            // compute the join between the last and the first segment
            computeJoin(figure, state.direction, figure.incoming);

            // in the case of a start-cap, move to the cap end before beginning the figure
            if (figure.startCap != null) {
                output.addStartCap(figure, figure.startCap);

                output.moveTo(figure, figure.startCapEnd);
                this.beginFigure(figure);
            } else {
                this.beginFigure(figure);
            }

            // in the case of an end-cap, line to the cap end and move to the cap start
            if (figure.endCap != null) {
                output.addEndCap(figure, figure.endCap);

                // line to end-cap end
                output.lineTo(figure, figure.endCapEnd);

                this.emitMove(figure, figure.endCap.getX(), figure.endCap.getY(), 0f, 0f);
            } else {
                // Without an end cap, the figure ends at the start point plus the first segment's
                // end offset.
                this.emitMove(figure, startPointX, startPointY, endDeltaX, endDeltaY);
            }
        }

        // Clears output state so the next subpath starts fresh.
        this.reset();
    }

    @Override
    public void close() {
        // Reset runs before output.close.
        this.reset();
        super.close();
    }

    @Override
    protected void computeJoin(Figure figure, FloatPoint direction, SegmentInfo segmentInfo) {
        // if we are still on our first segment, just cache the join
        if (figure.segments.size() == 0) {
            applyJoin(figure, direction, segmentInfo);
        }

        // offset the join with the previous segment
        boolean sameDirection = PointUtil.sameDirection(state.lastDirection.getX(), state.lastDirection.getY(), direction.getX(), direction.getY());
        // This runs for the first segment too, after applyJoin; right after moveTo, lastDirection
        // is (1,0).
        figure.offsetter.renderSegment(output, figure, direction, segmentInfo, sameDirection);
    }
}
