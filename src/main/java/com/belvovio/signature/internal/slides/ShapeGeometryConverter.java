/*
 * Turns the points of each element's graphics path into PathData with a jittered, hand-drawn look.
 * Each point is handled by its type bits: a start point becomes one move-to, a line point becomes
 * a chain of randomly bent segments, a three-point run becomes one segment with pushed-out control
 * points, and a close flag draws a bent segment back to the figure's start. All randomness goes
 * through randomBetween using the SubtractiveRandom passed in. Points are converted relative to
 * the shape bounds by Geometry.toEmuList with an identity matrix.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing7.Geometry;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SubtractiveRandom;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class ShapeGeometryConverter {
    public static PathData[] buildShapePaths(SubtractiveRandom randomizer, RectangleF2 rect, ShapeElement[] elements, int shapeType) {
        PathData[] shapePathDatas = new PathData[elements.length];

        // The base segment length is 35 by default, 45 for shape type 2, and the rounded width
        // plus one for type 1 (a width of 100 gives 101); it also selects divisors in
        // buildArrowHeadPath and subdivideCurve.
        int iterationSize = 35;
        if (shapeType == 1) {
            iterationSize = TypeHelper.toRoundedInt(java.lang.Float.valueOf(rect.getWidth()), 13) + 1;
        } else if (shapeType == 2) {
            iterationSize = 45;
        }

        for (int j = 0; j < elements.length; j++) {
            PathData result = new PathData();
            GraphicsPath2 intGP = elements[j].getGraphicsPathHolder();
            PointF2 pointsLastInCurve = PointF2.DEFAULTS.copy();
            // the low three bits hold the point type, 0x80 marks the end of a closed figure
            for (int pointIndex = 0, index = 0; pointIndex < intGP.getPointTypes().length; pointIndex++) {
                if (((((int) intGP.getPointTypes()[pointIndex]) & 0xFF) & 0x7) == 0) {
                    PathData points = ShapeGeometryConverter.buildMoveToPath(intGP.getPoints()[index].copy(), rect.getRectangle());
                    result.append(points.getVerbs(), points.getPoints());
                    // Links the start point with pointsLastInCurve, the point the close-flag step
                    // later draws back to.
                    intGP.getPoints()[index].copyFrom(pointsLastInCurve);
                }
                if (((((int) intGP.getPointTypes()[pointIndex]) & 0xFF) & 0x7) == 1) {
                    // A line point uses the point before it, at index - 1, as its segment start,
                    // so it cannot be the first point.
                    PathData points = ShapeGeometryConverter.buildCurvePath(randomizer, intGP.getPoints()[index - 1].copy(), intGP.getPoints()[index].copy(), rect.getRectangle(), iterationSize);
                    result.append(points.getVerbs(), points.getPoints());
                }
                if (((((int) intGP.getPointTypes()[pointIndex]) & 0xFF) & 0x7) == 3) {
                    // This run takes the previous point plus three from index onward, so three
                    // type entries and three points are consumed; these increments plus index++
                    // below skip them, and the close test then reads the last of the three types.
                    PathData points = ShapeGeometryConverter.buildArrowHeadPath(new PointF2[]{intGP.getPoints()[index - 1], intGP.getPoints()[index], intGP.getPoints()[index + 1], intGP.getPoints()[index + 2]}, rect.getRectangle(), iterationSize);
                    result.append(points.getVerbs(), points.getPoints());
                    pointIndex += 2;
                    index += 2;
                }
                // A close flag may sit on any point type: a bent segment runs from the current
                // point to the figure start, then verb 0x00 is appended with no points.
                if (((((int) intGP.getPointTypes()[pointIndex]) & 0xFF) & 0x80) != 0) {
                    PathData points = ShapeGeometryConverter.buildCurvePath(randomizer, intGP.getPoints()[index].copy(), pointsLastInCurve.copy(), rect.getRectangle(), iterationSize);
                    result.append(points.getVerbs(), points.getPoints());
                    result.append(new byte[]{(byte) 0x00}, null);
                }
                index++;
            }
            // Size is scaled by 12,700 and rounded, so a 100 by 50 rectangle gives 1,270,000 by
            // 635,000.
            result.setHeight(TypeHelper.toRoundedLong(java.lang.Float.valueOf(rect.getHeight() * 12700f), 13));
            result.setWidth(TypeHelper.toRoundedLong(java.lang.Float.valueOf(rect.getWidth() * 12700f), 13));
            result.setStroke(elements[j].getStrokeSource() == 1);
            shapePathDatas[j] = result;
        }

        return shapePathDatas;
    }

    private static PathData buildMoveToPath(PointF2 point, RectangleF2 shapeBounds) {
        List<Byte> vertices = new List<Byte>();
        List<PointF2> points = new List<PointF2>();
        vertices.addItem((byte) 0x01);
        points.addItem(point.copy());
        List<PointF2> emuPoints = Geometry.toEmuList(points.toArray(new PointF2[0]), shapeBounds.getRectangle(), new Matrix2());
        return new PathData(vertices, emuPoints);
    }

    /**
     * Splits the line from p1 to p2 into pieces of about iterationSize times a random 0.8 to 1,
     * each emitted as verb 0x05 with two control points and an end point. Example: distance 100,
     * iterationSize 35, factor 1 gives segments 2.86, rounded to 3, so the piece ends a third of
     * the way along. The loop ends once distance/angle is below 2, and the last piece always ends
     * at p2.
     */
    private static PathData buildCurvePath(SubtractiveRandom randomizer, PointF2 p1, PointF2 p2, RectangleF2 shapeBounds, int iterationSize) {

        PointF2[] lastPoints = null;
        PointF2[] currentPoints = null;

        List<Byte> vertices = new List<Byte>();
        List<PointF2> points = new List<PointF2>();

        float distance = Geometry.distance(p1.copy(), p2.copy());
        float angle = iterationSize * ShapeGeometryConverter.randomBetween(randomizer, 0.8f, 1f);
        while (distance / angle >= 2) {
            float segments = distance / angle;
            float yinc;
            float xinc;
            xinc = p1.getX() + (p2.getX() - p1.getX()) / TypeHelper.toRoundedInt(java.lang.Float.valueOf(segments), 13);
            yinc = p1.getY() + (p2.getY() - p1.getY()) / TypeHelper.toRoundedInt(java.lang.Float.valueOf(segments), 13);

            PointF2 p1inter = new PointF2(xinc, yinc);

            currentPoints = ShapeGeometryConverter.subdivideCurve(randomizer, p1.copy(), p1inter.copy(), iterationSize);

            // From the second piece on, the first control point is the mirror of the previous
            // piece's second control point about p1, so consecutive pieces join with matching
            // tangents.
            if (lastPoints != null) {
                currentPoints[0] = new PointF2(p1.getX() + (p1.getX() - lastPoints[1].getX()), p1.getY() + (p1.getY() - lastPoints[1].getY()));
            }

            points.addItem(currentPoints[0].copy());
            points.addItem(currentPoints[1].copy());
            points.addItem(p1inter.copy());
            p1inter.copyFrom(p1);
            lastPoints = currentPoints;
            vertices.addItem((byte) 0x05);

            distance = Geometry.distance(p1.copy(), p2.copy());
            angle = iterationSize * ShapeGeometryConverter.randomBetween(randomizer, 0.8f, 1f);
        }
        currentPoints = ShapeGeometryConverter.subdivideCurve(randomizer, p1.copy(), p2.copy(), iterationSize);
        if (lastPoints != null) {
            currentPoints[0] = new PointF2(p1.getX() + (p1.getX() - lastPoints[1].getX()), p1.getY() + (p1.getY() - lastPoints[1].getY()));
        }

        points.addItem(currentPoints[0].copy());
        points.addItem(currentPoints[1].copy());
        points.addItem(p2.copy());
        vertices.addItem((byte) 0x05);
        List<PointF2> emuPoints = Geometry.toEmuList(points.toArray(new PointF2[0]), shapeBounds.getRectangle(), new Matrix2());

        return new PathData(vertices, emuPoints);
    }

    /**
     * Emits one verb 0x05 with three points: points[1] moved by +|dx|/factor in x and -|dy|/factor
     * in y, taken from points[0] to points[1]; points[2] moved the opposite way by its difference
     * to points[3]; then points[3]. A length of 101 gives factor 10.
     */
    private static PathData buildArrowHeadPath(PointF2[] points, RectangleF2 shapeBounds, int lineLengthXPx) {
        List<Byte> vertices = new List<Byte>();
        List<PointF2> resultPoints = new List<PointF2>();

        vertices.addItem((byte) 0x05);
        float factor = 0f;
        if (lineLengthXPx == 35) {
            factor = 6;
        } else if (lineLengthXPx == 45) {
            factor = 8;
        } else {
            factor = 10f;
        }

        float xinc = MathUtil.abs(points[1].getX() - points[0].getX()) / factor;
        float yinc = MathUtil.abs(points[1].getY() - points[0].getY()) / factor;
        resultPoints.addItem(new PointF2(points[1].getX() + xinc, points[1].getY() - yinc));

        xinc = MathUtil.abs(points[3].getX() - points[2].getX()) / factor;
        yinc = MathUtil.abs(points[3].getY() - points[2].getY()) / factor;
        resultPoints.addItem(new PointF2(points[2].getX() - xinc, points[2].getY() + yinc));
        resultPoints.addItem(points[3].copy());
        List<PointF2> emuPoints = Geometry.toEmuList(resultPoints.toArray(new PointF2[0]), shapeBounds.getRectangle(), new Matrix2());
        return new PathData(vertices, emuPoints);

    }

    /**
     * The two control points lie 1/step from each end, with step random in 2 to 5, and are each
     * shifted by an independently drawn normal offset within ±distance/factor, capped at ±12;
     * distance 50 with factor 10 allows ±5, while distance 200 is cut to ±12.
     */
    private static PointF2[] subdivideCurve(SubtractiveRandom randomizer, PointF2 p1, PointF2 p2, int lineLengthXPx) {

        PointF2[] result = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 2));

        float step = ShapeGeometryConverter.randomBetween(randomizer, 2f, 5f);
        float xinc = (p2.getX() - p1.getX()) / MathUtil.abs(step);
        float yinc = (p2.getY() - p1.getY()) / MathUtil.abs(step);

        float factor = 10f;
        if (lineLengthXPx == 45) {
            factor = 25f;
        }

        float delta = Geometry.distance(p1.copy(), p2.copy()) / factor;
        float ratio1 = ShapeGeometryConverter.randomBetween(randomizer, MathUtil.max(-delta, (-12f)), MathUtil.min(delta, (12f)));
        SizeF2 offset = Geometry.normalOffset(p1.copy(), p2.copy(), ratio1).copy();

        PointF2.limitTo(new PointF2(p1.getX() + (float) xinc, p1.getY() + (float) yinc), offset).copyFrom(result[0]);

        float ratio2 = ShapeGeometryConverter.randomBetween(randomizer, MathUtil.max((-delta), (-12f)), MathUtil.min(delta, (12f)));
        Geometry.normalOffset(p1.copy(), p2.copy(), ratio2).copyFrom(offset);
        PointF2.limitTo(new PointF2(p2.getX() - (float) xinc, p2.getY() - (float) yinc), offset).copyFrom(result[1]);
        return result;
    }

    /**
     * Values are drawn on a 0.0001 grid: 0.8 to 1 becomes 8000 to 10000 after rounding half to
     * even, and a draw of 9123 returns 0.9123.
     */
    static float randomBetween(SubtractiveRandom randomizer, float minDbl, float maxDbl) {
        int min = TypeHelper.toRoundedInt(java.lang.Double.valueOf(MathUtil.roundToEven(minDbl * 10000.0)), 14);
        int max = TypeHelper.toRoundedInt(java.lang.Double.valueOf(MathUtil.roundToEven(maxDbl * 10000.0)), 14);
        float result = (float) randomizer.next(min, max);
        return result / 10000;
    }

}
