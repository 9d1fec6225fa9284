/*
 * Places a data label along a pie-style arc and reports its start and end points. Points travel as
 * packed longs, with x in the low 32 bits and y read back through FloatBits. The constructor
 * normalizes the arc and builds two boxes from the marker rectangle. calculate then computes an
 * angular centring offset and estimates the start point by scanning the shrunken sector for the
 * widest horizontal strip that holds the label. It places the end point on the grown end box at
 * the mid angle minus that offset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform;
import com.belvovio.signature.internal.c.a.w.ref.RefPointF;

// Calculates the start and end points for a text label drawn along an arc.
final class ArcTextPlacer {
    /**
     * Mid angle of the curve; both the quarter box and the end point are placed at this angle.
     */
    private double baseOffset;
    private double endAngle;
    private DataLabelLayout curve;
    private RectF endBox;
    private RectF startBox;
    /**
     * The start and end angles are normalized after a negative sweep is flipped, so the arc always
     * runs forward from startAngle to endAngle.
     */
    private double startAngle;

    private ArcTextPlacer(final DataLabelLayout curve) {
        this.curve = curve;
        double start = curve.getStartAngle();
        double sweep;
        // A negative sweep is turned into the same span run forward: start 30 with sweep -60
        // becomes start -30 with sweep 60.
        if ((sweep = curve.getSweepAngle()) < (double) 0.0f) {
            start += sweep;
            sweep = Math.abs(sweep);
        }
        this.startAngle = MathUtils.normalizeAngle(start);
        this.baseOffset = curve.getMidAngle();
        this.endAngle = MathUtils.normalizeAngle(this.startAngle + sweep);
        this.startBox = this.createStartBox();
        this.endBox = this.createEndBox();
    }

    // Estimates the start point of the text, using the bounding box of the shrunken marker area.
    private long computeStartPoint() {
        // The marker box is shrunk by this scaled margin on every side, so label corners keep
        // clear of the arc edge.
        final float margin = ObjectUtil.scaleLength(4.5);
        final RectF markerBox;
        (markerBox = this.curve.getMarkerRect()).getWidth();
        markerBox.inflate(-margin, -margin);
        final long center = this.curve.getMarkerValue();
        this.curve.getLabelRect().getHeight();
        // totalFieldBox must run before quarterFieldBox, because quarterFieldBox shrinks the same
        // box in place by a quarter of the label height.
        final RectF totalBox = this.totalFieldBox(markerBox);
        final RectF quarterBox = this.quarterFieldBox(markerBox);
        float direction = (float) 1.0;
        long quarterPoint;
        long totalPoint;
        // When the quarter box reaches the centre x or beyond, the left corners are used and the
        // label grows rightward (direction +1); otherwise the right corners are used and direction
        // is -1.
        if (quarterBox.getRight() >= Float.intBitsToFloat((int) center)) {
            quarterPoint = FloatBits.pack(quarterBox.getX(), quarterBox.getBottom());
            totalPoint = FloatBits.pack(totalBox.getX(), totalBox.getBottom());
        } else {
            direction = (float) -1.0;
            quarterPoint = FloatBits.pack(quarterBox.getRight(), quarterBox.getBottom());
            totalPoint = FloatBits.pack(totalBox.getRight(), totalBox.getBottom());
        }
        // A label wider than the widest strip found cannot fit; 0L is returned and place reports
        // its result by testing the start point with FloatBits.isEmpty.
        if (this.curve.getLabelRect().getWidth() > totalBox.getWidth()) {
            return 0L;
        } else {
            // The anchor moves from the wide strip's corner toward the quarter box's corner in
            // proportion to the unused width: a 40-wide label in a 100-wide strip gives ratio 0.4
            // and moves 60% of the way.
            final float ratio = this.curve.getLabelRect().getWidth() / totalBox.getWidth();
            final long anchor = ObjectUtil.pointAlong(totalPoint, quarterPoint,
                    ObjectUtil.distance(totalPoint, quarterPoint) * (1.0f - ratio));
            // The anchor is a corner, so it is shifted half the label width in the chosen
            // direction and raised half the label height to give the label's middle.
            final float x = Float.intBitsToFloat((int) anchor)
                    + this.curve.getLabelRect().getWidth() / 2.0f * direction;
            return FloatBits.pack(
                    x, FloatBits.getY(anchor)
                            - this.curve.getLabelRect().getHeight() / 2.0f);
        }
    }

    // Builds a box a quarter of the label height wide around the arc point at the mid angle.
    private RectF quarterFieldBox(final RectF box) {
        final float height = this.curve.getLabelRect().getHeight();
        ObjectUtil.scaleLength(2.5);
        // With label height 20, the box is shrunk by 5 per side, and the result is 5 wide and 20
        // tall, centred on the mid-angle arc point.
        box.inflate(-height / 4.0f, -height / 4.0f);
        final long point = pointOnArc(box, this.baseOffset);
        return new RectF(
                Float.intBitsToFloat((int) point) - height / 8.0f,
                FloatBits.getY(point) - height / 2.0f,
                height / 4.0f, height);
    }

    // Scans the arc for the widest horizontal span the label can occupy inside the sector.
    private RectF totalFieldBox(final RectF box) {
        // The sweep is sampled in 1000 equal steps; the first sample is skipped, so the strip
        // never starts exactly on the start radius.
        final double step = Math.abs(this.curve.getSweepAngle()) / 1000.0;
        // When the arc wraps through 0, for example from 330 to 30, the scan starts at -30 and
        // climbs to 30, and negative samples are mapped back by adding 360.
        double angle = this.startAngle > this.endAngle ? this.startAngle - 360.0 : this.startAngle;
        final long center = this.curve.getMarkerValue();
        final long startPoint = pointOnArc(box, this.startAngle);
        final long endPoint = pointOnArc(box, this.endAngle);
        final float labelHeight = this.curve.getLabelRect().getHeight();
        float left = 0.0f;
        float top = 0.0f;
        float width = 0.0f;
        angle += step;
        while (angle < this.endAngle) {
            double current = angle;
            if (angle < 0.0) {
                current = angle + 360.0;
            }
            final long arcPoint = pointOnArc(box, current);
            float sign = 1.0f;
            // In the first two quadrants the second point is placed one label height above the arc
            // point; elsewhere it is placed one label height below.
            if (isInFirstQuadrant(current) || isInSecondQuadrant(current)) {
                sign = -1.0f;
            }
            final long shiftedPoint = FloatBits.pack(
                    Float.intBitsToFloat((int) arcPoint),
                    FloatBits.getY(arcPoint) + labelHeight * sign);
            final double shiftedAngle = PieSliceRenderer.getAngle(shiftedPoint, center);
            // Each horizontal line, through the arc point and through the shifted point, is cut by
            // a sector radius, and outermostX picks the x that bounds the strip.
            final long arcEdge = this.edgePoint(arcPoint, box, current, startPoint, endPoint);
            final long shiftedEdge = this.edgePoint(shiftedPoint, box, shiftedAngle, startPoint, endPoint);
            final float x = this.outermostX(arcPoint, arcEdge, shiftedEdge, current, box);
            final long arcCorner = FloatBits.pack(x, FloatBits.getY(arcEdge));
            final long shiftedCorner = FloatBits.pack(x, FloatBits.getY(shiftedEdge));
            // The strip counts only if all four corners lie inside the sector, using the box's
            // half width and half height as radii.
            if (allInSector(
                    center,
                    this.curve.getStartAngle(),
                    this.curve.getSweepAngle(),
                    box.getWidth() / 2.0f,
                    box.getHeight() / 2.0f,
                    arcPoint, arcCorner, shiftedCorner,
                    shiftedPoint)) {
                final float span = Math.abs(
                        Float.intBitsToFloat((int) arcPoint)
                                - Float.intBitsToFloat((int) arcCorner));
                // Only a strictly wider strip replaces the stored one, so when spans are equal the
                // earliest sample is kept.
                if (span > width) {
                    left = Math.min(
                            Float.intBitsToFloat((int) arcPoint),
                            Float.intBitsToFloat((int) arcCorner));
                    top = Math.min(
                            FloatBits.getY(arcPoint),
                            FloatBits.getY(shiftedPoint));
                    width = span;
                }
            }
            angle += step;
        }
        // If no sample fits, the box keeps zero width at (0, 0), and computeStartPoint's width
        // test then rejects any label with positive width.
        return new RectF(left, top, width, this.curve.getLabelRect().getHeight());
    }

    // Picks the outermost x of the two edge points and the mirrored arc point,
    // on the side of the center where the given point lies.
    private float outermostX(final long point, final long firstEdge, final long secondEdge, final double angle, final RectF box) {
        final long center = this.curve.getMarkerValue();
        float edgeX;
        if (Float.intBitsToFloat((int) point)
                > Float.intBitsToFloat((int) center)) {
            edgeX = Math.max(
                    Float.intBitsToFloat((int) firstEdge),
                    Float.intBitsToFloat((int) secondEdge));
        } else {
            edgeX = Math.min(
                    Float.intBitsToFloat((int) firstEdge),
                    Float.intBitsToFloat((int) secondEdge));
        }
        // Reflects the angle across the vertical axis: 60 maps to 120, and 200 maps to 540 - 200 =
        // 340.
        final double mirrorBase = isInFirstQuadrant(angle) || isInSecondQuadrant(angle) ? 180 : 540;
        final long mirrored = pointOnArc(box, mirrorBase - angle);
        float result;
        if (Float.intBitsToFloat((int) point)
                > Float.intBitsToFloat((int) center)) {
            result = Math.max(edgeX, Float.intBitsToFloat((int) mirrored));
        } else {
            result = Math.min(edgeX, Float.intBitsToFloat((int) mirrored));
        }
        final float unused = result;
        return result;
    }

    // Intersects the horizontal line through the point with the sector's start or end radius.
    private long edgePoint(final long point, final RectF box, final double angle, final long startPoint, final long endPoint) {
        final long center = this.curve.getMarkerValue();
        final long lineStart = FloatBits.pack(
                0.0f, FloatBits.getY(point));
        final long lineEnd = FloatBits.pack(
                box.getRight(), FloatBits.getY(point));
        // The radius toward the start point is used unless the angle is in the first or third
        // quadrant; it is stretched to the box width so the horizontal line always reaches it.
        return ObjectUtil.intersectLines(
                center,
                ObjectUtil.pointAlong(
                        center,
                        !isInFirstQuadrant(angle) && !isInThirdQuadrant(angle) ? startPoint : endPoint,
                        box.getWidth()),
                lineStart, lineEnd);
    }

    /**
     * Entry point; start and end are filled as out-parameters, and the result is false when no
     * start point could be found.
     */
    static boolean calculate(final DataLabelLayout curve, final RefPointF start, final RefPointF end) {
        return new ArcTextPlacer(curve).place(start, end);
    }

    private boolean place(final RefPointF start, final RefPointF end) {
        // The offset depends only on the start box and the mid angle, so it is computed first and
        // applied only to the end point.
        final double offset = this.computeAngleOffset();
        start.set(this.computeStartPoint());
        end.set(pointOnArc(this.endBox, this.baseOffset - offset));
        return !FloatBits.isEmpty(start.get());
    }

    // Computes the angle offset that centres the label's corners between the arc's start and end angles.
    private double computeAngleOffset() {
        // The offset is computed only for a marker whose width and height match within 1.0; any
        // other shape gets no offset.
        if (!MathUtils.isWithinTolerance(
                this.curve.getMarkerRect().getWidth(),
                this.curve.getMarkerRect().getHeight(),
                (float) 1.0)) {
            return 0.0;
        } else {
            double minDifference = Double.MAX_VALUE;
            double maxDifference = -Double.MAX_VALUE;
            final long point = pointOnArc(this.startBox, this.baseOffset);
            final RectF bounds = labelBounds(this.curve, point);
            final double[] cornerAngles = new double[4];
            cornerAngles[0] = PieSliceRenderer.getAngle(
                    FloatBits.pack(bounds.getLeft(), bounds.getTop()),
                    this.curve.getMarkerValue());
            cornerAngles[1] = PieSliceRenderer.getAngle(
                    FloatBits.pack(bounds.getLeft(), bounds.getBottom()),
                    this.curve.getMarkerValue());
            cornerAngles[2] = PieSliceRenderer.getAngle(
                    FloatBits.pack(bounds.getRight(), bounds.getTop()),
                    this.curve.getMarkerValue());
            cornerAngles[3] = PieSliceRenderer.getAngle(
                    FloatBits.pack(bounds.getRight(), bounds.getBottom()),
                    this.curve.getMarkerValue());
            // Tracks the corner closest to the start angle and the one farthest past the end
            // angle; their average shifts the label so its corners sit evenly inside the arc.
            for (int i = 0; i < 4; ++i) {
                final double cornerAngle = cornerAngles[i];
                minDifference = Math.min(minDifference, angleDifference(this.startAngle, cornerAngle));
                maxDifference = Math.max(maxDifference, angleDifference(this.endAngle, cornerAngle));
            }
            return (maxDifference + minDifference) / 2.0;
        }
    }

    private RectF createStartBox() {
        final RectF label = this.curve.getLabelRect();
        final float padding = ObjectUtil.scaleUnits(3);
        final float diagonal;
        // The horizontal shrink is half the label diagonal plus three paddings: for a 30×40 label
        // with padding 3 that is (50 + 9) / 2 = 29.5.
        final float inflateX = -(diagonal = (float) Math.sqrt(
                label.getWidth() * label.getWidth() + label.getHeight() * label.getHeight()) + padding * 3.0f) / 2.0f;
        final RectF marker = this.curve.getMarkerRect();
        final float inflateY = MathUtils.equalsWithinTolerance(
                marker.getWidth(), marker.getHeight(), 1.0) ? inflateX : -(label.getHeight() + padding);
        return RectF.inflated(marker, inflateX, inflateY);
    }

    private RectF createEndBox() {
        final RectF label = this.curve.getLabelRect();
        // The end box grows the marker by half the label size plus one padding per axis, which
        // places the end point outside the arc.
        return RectF.inflated(
                this.curve.getMarkerRect(),
                (label.getWidth() + ObjectUtil.scaleUnits(3) * 2.0f) / 2.0f,
                (label.getHeight() + ObjectUtil.scaleUnits(3) * 2.0f) / 2.0f);
    }

    private static RectF labelBounds(final DataLabelLayout curve, final long point) {
        final Transform transform;
        // The label rectangle is mapped through the curve's transform at the given point, so the
        // corner angles reflect the rotated label.
        return (transform = curve.getTransformAt(point, 0)).transformBounds(curve.getLabelRect());
    }

    private static boolean allInSector(final long center, final double start, final double sweep, final float radiusX, final float radiusY,
                                       final long first, final long second, final long third, final long fourth) {
        // Zero offsets are passed, so each point is tested against the plain sector.
        return PieSliceRenderer.isInSector(first, center, start, sweep, radiusX, radiusY, 0.0f, 0.0f)
                && PieSliceRenderer.isInSector(second, center, start, sweep, radiusX, radiusY, 0.0f, 0.0f)
                && PieSliceRenderer.isInSector(third, center, start, sweep, radiusX, radiusY, 0.0f, 0.0f)
                && PieSliceRenderer.isInSector(fourth, center, start, sweep, radiusX, radiusY, 0.0f, 0.0f);
    }

    // Signed shortest difference from one angle to another.
    private static double angleDifference(final double from, final double to) {
        final double rawDifference;
        // The shorter way round wins, and it is negative when that way runs backward: from 350 to
        // 10 gives 20, and from 10 to 350 gives -20.
        final double forward = MathUtils.normalizeAngle(
                rawDifference = MathUtils.normalizeAngle(to) - MathUtils.normalizeAngle(from));
        final double backward = MathUtils.normalizeAngle(MathUtils.normalizeAngle(from) - MathUtils.normalizeAngle(to));
        if (forward > backward) {
            return -backward;
        }
        return forward;
    }

    private static long pointOnArc(final RectF box, final double angle) {
        // Every arc position in this class is taken from here, so all angles follow ArcSegment's
        // convention relative to the box.
        return new ArcSegment(box, 0.0, angle).getPoint();
    }

    private static boolean isInFirstQuadrant(final double angle) {
        // The quadrant ranges are half-open, (0,90], (90,180] and (180,270], so an angle of
        // exactly 0 falls in none of them and is treated like the fourth quadrant.
        return MathUtils.lessOrEqual(angle, (double) 90.0f) && angle > 0.0;
    }

    private static boolean isInSecondQuadrant(final double angle) {
        return MathUtils.lessOrEqual(angle, (double) 180.0f) && angle > (double) 90.0f;
    }

    private static boolean isInThirdQuadrant(final double angle) {
        return MathUtils.lessOrEqual(angle, (double) 270.0f) && angle > (double) 180.0f;
    }
}
