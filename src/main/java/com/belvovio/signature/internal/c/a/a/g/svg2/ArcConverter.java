/*
 * Converts an elliptical arc into cubic Bezier segments and appends them to a path figure; the arc
 * is given by its end points, radii, rotation in degrees and its large-arc and sweep flags.
 * appendArcSegments calls computeArcPoints, which maps the half chord into unit-circle space,
 * finds the circle center there and builds a transform back to the ellipse. computeArcAngles
 * splits the swept angle into one to four equal segments, and computeArcScale gives the handle
 * length for one segment. A one-element segmentCount array reports a degenerate arc, a straight
 * line, or how many point triples the returned list holds.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.shared.rendering.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class ArcConverter {

    // Computes the number of Bezier segments and the cosine/sine of the angle covered by each segment.
    private static void computeArcAngles(PointF2 startVector, PointF2 endVector, boolean largeArc, boolean sweep, float[] cosOut, float[] sinOut, int[] segmentCount) {
        // Dot and cross product of two unit vectors from the center: the cosine and signed sine of
        // the angle between them.
        cosOut[0] = (startVector.getX() * endVector.getX()) + (startVector.getY() * endVector.getY());
        sinOut[0] = (startVector.getX() * endVector.getY()) - (startVector.getY() * endVector.getX());
        // Counts follow the angle's range: the small arc under a quarter turn takes 1 segment, the
        // small arc past a quarter turn takes 2, and the large arc takes 3 or 4, so each piece
        // spans at most a quarter turn.
        if (cosOut[0] >= 0.0f) {
            if (!largeArc) {
                segmentCount[0] = 1;
                // With one segment the dot and cross product already are its cosine and sine, so
                // atan2 is skipped.
                return;
            } else {
                segmentCount[0] = 4;
            }
        } else if (largeArc) {
            segmentCount[0] = 3;
        } else {
            segmentCount[0] = 2;
        }
        // atan2 gives an angle in (−π, π]; one full turn is added or removed so that its sign is
        // positive with sweep and negative without.
        float angle = (float) MathHelper.atan2(sinOut[0], cosOut[0]);
        if (sweep) {
            if (angle < 0.0f) {
                angle += 6.2831855f;
            }
        } else if (angle > 0.0f) {
            angle -= 6.2831855f;
        }
        // Example: opposite vectors (cos −1) on the small arc with sweep give an angle of π and
        // two segments of π/2, so the outputs become cos 0 and sin 1.
        float segmentAngle = angle / segmentCount[0];
        cosOut[0] = (float) MathHelper.cos(segmentAngle);
        sinOut[0] = (float) MathHelper.sin(segmentAngle);
    }

    // Length of the Bezier control handles for an arc segment whose angle has the given cosine.
    private static float computeArcScale(float cosAngle, float radius) {
        float radiusSquared = radius * radius;
        float scale = 0.0f;
        // With radius 1, halfCos is cos²(θ/2), halfSin becomes sin(θ/2) and halfCos then cos(θ/2),
        // giving 4(1 − cos(θ/2)) / (3 sin(θ/2)); a quarter turn (cos 0) gives about 0.5523.
        float halfCos = (radiusSquared + cosAngle) / 2.0f;
        if (halfCos < 0.0f || radiusSquared - halfCos <= 0.0f) {
            return 0.0f;
        }
        float halfSin = (float) MathHelper.sqrt(radiusSquared - halfCos);
        halfCos = (float) MathHelper.sqrt(halfCos);
        // When the numerator is negligible next to halfSin, the division is skipped and the scale
        // stays 0.
        if ((4.0f * (radius - halfCos)) / 3.0f > halfSin * 1.0E-6f) {
            scale = ((4.0f * (radius - halfCos)) / halfSin) / 3.0f;
        }
        return scale;
    }

    static void appendArcSegments(PointF2 start, PointF2 end, FloatSize radii, float rotation, boolean largeArc, boolean sweep, PathFigure figure) {
        int[] segmentCount = {0};
        ItemList2 arcPoints = computeArcPoints(start.getX(), start.getY(), radii.getWidth(), radii.getHeight(), rotation, largeArc, sweep, end.getX(), end.getY(), segmentCount);
        // Coincident end points add a zero-length polyline at start; unusable radii add a straight
        // line to end.
        if (segmentCount[0] == -1) {
            figure.addSegment(new PolyLineSegment(Point2.fromFloatPoint(start), Point2.fromFloatPoint(start)));
            return;
        } else if (segmentCount[0] == 0) {
            figure.addSegment(new PolyLineSegment(Point2.fromFloatPoint(start), Point2.fromFloatPoint(end)));
            return;
        } else {
            // Points come in triples: first control, second control, end. Each segment starts at
            // the previous triple's end (index i − 1), or at start for the first.
            for (int i = 0; i < arcPoints.size(); i += 3) {
                figure.addSegment(new BezierSegment2(i == 0 ? Point2.fromFloatPoint(start) : (Point2) arcPoints.get_Item(i - 1), (Point2) arcPoints.get_Item(i), (Point2) arcPoints.get_Item(i + 1), (Point2) arcPoints.get_Item(i + 2)));
            }
        }
    }

    private static boolean isValidArcRadius(float distanceSquared, float epsilon, float[] radius) {
        // A radius counts as usable when its square is not negligible next to the squared half
        // chord. A negative radius that passes is clamped to 0, which leads to the straight-line
        // result.
        boolean valid = (radius[0] * radius[0]) > distanceSquared * epsilon;
        if (valid && radius[0] < 0.0f) {
            radius[0] = 0.0f;
        }
        return valid;
    }

    // segmentCount receives -1 for coincident end points, 0 for a straight line, otherwise the number of Bezier segments.
    private static ItemList2<Point2> computeArcPoints(float startX, float startY, float radiusX, float radiusY, float rotation, boolean largeArc, boolean sweep, float endX, float endY, int[] segmentCount) {
        boolean shiftCenter = true;
        segmentCount[0] = -1;
        float halfDx = (endX - startX) / 2.0f;
        float halfDy = (endY - startY) / 2.0f;
        float distanceSquared = (halfDx * halfDx) + (halfDy * halfDy);
        // Below this threshold the end points coincide and segmentCount keeps its −1.
        if (distanceSquared < 1.0E-12f) {
            return null;
        }
        float[] radiusXRef = {radiusX};
        float[] radiusYRef = {radiusY};
        // The && stops at the first failing radius, so the second one is then neither tested nor
        // clamped.
        int invalidRadius = isValidArcRadius(distanceSquared, 1.0E-12f, radiusXRef) && isValidArcRadius(distanceSquared, 1.0E-12f, radiusYRef) ? 0 : 1;
        radiusX = radiusXRef[0];
        radiusY = radiusYRef[0];
        if (invalidRadius != 0) {
            segmentCount[0] = 0;
            return null;
        }
        if (!(radiusX == 0.0f || radiusY == 0.0f)) {
            // The half chord is rotated by minus the rotation (degrees to radians) and divided by
            // the radii, so the ellipse becomes the unit circle.
            float angle = (-rotation) * 0.017453292f;
            float cos = (float) MathHelper.cos(angle);
            float sin = (float) MathHelper.sin(angle);
            float unitX = ((halfDx * cos) - (halfDy * sin)) / radiusX;
            float unitY = ((halfDx * sin) + (halfDy * cos)) / radiusY;
            float lengthSquared = (unitX * unitX) + (unitY * unitY);
            float centerX;
            float centerY;
            // lengthSquared above 1 means the half chord exceeds the unit radius, so no circle of
            // this size passes through both points.
            if (lengthSquared > 1.0f) {
                // Radii too small: scale them up so the arc just fits.
                float factor = (float) MathHelper.sqrt(lengthSquared);
                radiusX *= factor;
                radiusY *= factor;
                centerY = 0.0f;
                centerX = 0.0f;
                // With rescaled radii the center is the chord midpoint itself, so the transform is
                // not shifted.
                shiftCenter = false;
                unitX /= factor;
                unitY /= factor;
            } else {
                // Otherwise the center lies on the chord's perpendicular at distance sqrt(1 −
                // lengthSquared); the factor scales the perpendicular of length
                // sqrt(lengthSquared) to that distance.
                float factor = (float) MathHelper.sqrt((1.0f - lengthSquared) / lengthSquared);
                // The flag comparison picks the side of the chord for the center, and that side
                // decides whether the short or the long way round is traced.
                if (largeArc != sweep) {
                    centerX = (-factor) * unitY;
                    centerY = factor * unitX;
                } else {
                    centerX = factor * unitY;
                    centerY = (-factor) * unitX;
                }
            }
            // Example: start (0, 0), end (2, 0), radii 1 and 1, rotation 0 give unit (1, 0) and
            // factor 0, so the center is the midpoint, startVector is (−1, 0) and endVector is (1,
            // 0).
            PointF2 startVector = new PointF2((-unitX) - centerX, (-unitY) - centerY);
            PointF2 endVector = new PointF2(unitX - centerX, unitY - centerY);
            // Scales by the radii, undoes the earlier rotation and places the origin at the chord
            // midpoint.
            Matrix2 transform = new Matrix2(cos * radiusX, (-sin) * radiusX, sin * radiusY, cos * radiusY, (endX + startX) / 2.0f, (endY + startY) / 2.0f);
            if (shiftCenter) {
                // Moves the origin onto the circle center, after mapping that center through the
                // transform's linear part.
                transform.translate((transform.getM11() * centerX) + (transform.getM21() * centerY), (transform.getM12() * centerX) + (transform.getM22() * centerY), InsertMode.Append);
            }
            float[] cosRef = new float[]{0.0f};
            float[] sinRef = new float[]{0.0f};
            computeArcAngles(startVector.copy(), endVector.copy(), largeArc, sweep, cosRef, sinRef, segmentCount);
            float segmentCos = cosRef[0];
            float segmentSin = sinRef[0];
            float handleScale = computeArcScale(segmentCos, 1.0f);
            // The handles are negated without sweep so that they follow the direction of travel.
            if (!sweep) {
                handleScale = -handleScale;
            }
            // The outgoing handle is the radius vector turned a quarter turn, (−y, x), times
            // handleScale; the incoming handle is subtracted instead.
            float handleX = -handleScale * startVector.getY();
            float handleY = handleScale * startVector.getX();
            ItemList2<Point2> points = new ItemList2<>();
            // Runs segmentCount − 1 times, each pass rotating by one segment angle and adding
            // three points; the last segment follows the loop and ends on endVector.
            for (int i = 1; i < segmentCount[0]; i++) {
                PointF2 nextVector = new PointF2((startVector.getX() * segmentCos) - (startVector.getY() * segmentSin), (startVector.getX() * segmentSin) + (startVector.getY() * segmentCos));
                float nextHandleX = -handleScale * nextVector.getY();
                float nextHandleY = handleScale * nextVector.getX();
                points.addItem(transform.transformPoint(new Point2(startVector.getX() + handleX, startVector.getY() + handleY)));
                points.addItem(transform.transformPoint(new Point2(nextVector.getX() - nextHandleX, nextVector.getY() - nextHandleY)));
                points.addItem(transform.transformPoint(Point2.fromFloatPoint(nextVector)));
                // startVector is overwritten in place, so the next pass starts from the new point.
                nextVector.copyTo(startVector);
                handleX = nextHandleX;
                handleY = nextHandleY;
            }
            float endHandleX = -handleScale * endVector.getY();
            float endHandleY = handleScale * endVector.getX();
            points.addItem(transform.transformPoint(new Point2(startVector.getX() + handleX, startVector.getY() + handleY)));
            points.addItem(transform.transformPoint(new Point2(endVector.getX() - endHandleX, endVector.getY() - endHandleY)));
            // The exact end point is stored untransformed, so rounding from the rotations cannot
            // move the arc's end.
            points.addItem(new Point2(endX, endY));
            return points;
        }
        // Reached for a zero radius, including a negative radius that was clamped.
        segmentCount[0] = 0;
        return null;
    }
}
