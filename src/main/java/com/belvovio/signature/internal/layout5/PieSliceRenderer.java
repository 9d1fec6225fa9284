/*
 * Builds chart pie and doughnut slice shapes for a series, plus angle helpers and point-in-slice
 * tests. drawSector builds one flat wedge or ring segment and passes it to the chart calculator
 * with the fill settings. drawArcSegments builds a slice with depth. It splits the arc at quadrant
 * boundaries and joins each piece to a copy shifted along y with two side quads. It then adds a
 * curved band for the pieces starting in [0, 180) and finally the top face. Points travel as longs
 * packing two floats: x comes from the low 32 bits via Float.intBitsToFloat, and y comes from
 * FloatBits.getY.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.layout5.internal.CollectionUtil;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;

final class PieSliceRenderer {
    /**
     * Supplies the per-slot point format applied to every shape built here.
     */
    private ChartSeries series;
    /**
     * Gives the current cell that receives the shapes, and the metrics that hold the outline and
     * fill settings.
     */
    private RenderContext4 chart;

    /**
     * These three counters are used only by labelSlot and are never reset. Their counts carry
     * across drawArcSegments calls on the same instance.
     */
    private int leftSlots;
    private int rightSlots;
    private int slotBase;

    PieSliceRenderer(ChartSeries series, RenderContext4 chart) {
        this.series = series;
        this.chart = chart;
    }

    final void drawSector(double startAngle, double sweep, RectF outerRect, RectF innerRect, int slot) throws Exception {
        ShapeItem2 shape = new ShapeItem2();
        GraphicsPath2 path = new GraphicsPath2();

        ArcSegment outer = new ArcSegment(outerRect, startAngle, sweep);
        path.addSegmentsFrom(outer);

        // An empty inner rectangle gives a wedge closed through the arc centre. Otherwise the
        // inner arc is traced backwards (start + sweep, then -sweep), so the outline runs out
        // along the outer arc and back along the inner one.
        if (innerRect.isEmpty()) {
            path.addLongs(new long[]{outer.getEndPoint(), outer.getCenter(), outer.getStartPoint()}, false);
        } else {
            ArcSegment inner = new ArcSegment(innerRect, startAngle + sweep, -sweep);
            path.addLine(outer.getEndPoint(), inner.getStartPoint());
            path.addSegmentsFrom(inner);
            path.addLine(inner.getEndPoint(), outer.getStartPoint());
        }

        path.setClosed(true);
        CollectionUtil.add(shape.getGeometry().getPaths(), path);
        // This path formats with the fill settings, while every shape of drawArcSegments uses the
        // outline settings.
        ChartCalculator.applyFormat(shape, this.chart.getCurrentCell(), this.series.getPointFormat(slot), this.getFillStyle(), slot);
    }

    final void drawArcSegments(float offset, double startAngle, double sweep, RectF rect, int slot) throws Exception {
        PointD2[] arcs = splitByQuadrant(new PointD2(startAngle, sweep));
        Transform3 transform = new Transform3();
        // Only y is shifted, so each piece's rectangle and its copy differ by offset along y. The
        // quads and band built between them form the slice's sides.
        transform.translate(0.0F, offset, 0);
        ArcSegment[] segments = new ArcSegment[arcs.length];
        double firstAngle = Double.NaN;
        double bottomSweep = 0.0D;

        for (int index = 0; index < arcs.length; ++index) {
            PointD2 arc = arcs[index];
            RectF angleRect = insetRectForAngle(rect, arc.x);
            RectF transformedRect = transform.transformRect(angleRect);
            ArcSegment segment = new ArcSegment(angleRect, arc.x, arc.y);
            // The copy is traced backwards, so its end point matches this piece's start angle and
            // its start point matches the end angle. addSegmentPaths pairs the points this way.
            this.addSegmentPaths(arc, segment, new ArcSegment(transformedRect, arc.x + arc.y, -arc.y), slot);
            // Only pieces starting in [0, 180) feed the band. Pieces (80,10), (90,90) and (180,0)
            // give firstAngle 80 and bottomSweep 100.
            if (MathUtils.isGreaterOrEqual(arc.x, 0.0D) && arc.x < 180.0D) {
                bottomSweep += arc.y;
                if (Double.isNaN(firstAngle)) {
                    firstAngle = arc.x;
                }
            }

            segments[index] = segment;
        }

        // The band is added before the top face, so the top face is added to the cell last. A NaN
        // firstAngle means no piece qualified and no band is drawn.
        this.fillSector(rect, transform, slot, firstAngle, bottomSweep);
        this.fillSectorPath(segments, slot);
    }

    /**
     * Builds two quads between the top arc and its copy: one along the start radius, whose fill is
     * scaled by 50, and one along the end radius, scaled by 75. It inserts both at the index that
     * labelSlot returns.
     */
    private void addSegmentPaths(PointD2 arc, ArcSegment first, ArcSegment second, int slot) throws Exception {
        ArrayList paths = new ArrayList(2);
        ShapeItem2 innerPath = this.buildPolygon(new long[]{first.getStartPoint(), first.getCenter(), second.getCenter(), second.getEndPoint()}, slot, 50.0F);
        ShapeItem2 outerPath = this.buildPolygon(new long[]{first.getEndPoint(), first.getCenter(), second.getCenter(), second.getStartPoint()}, slot, 75.0F);
        // For pieces starting in [90, 270), the end-radius face is listed first; for all others
        // the start-radius face comes first. This order sets their relative position at the
        // insertion index.
        if (MathUtils.isGreaterOrEqual(arc.x, 90.0D) && arc.x < 270.0D) {
            CollectionUtil.add(paths, outerPath);
            CollectionUtil.add(paths, innerPath);
        } else {
            CollectionUtil.add(paths, innerPath);
            CollectionUtil.add(paths, outerPath);
        }

        // Zero-sweep pieces are skipped and do not advance the counters. splitByQuadrant emits one
        // such trailing piece when the end lands exactly on a quadrant boundary.
        if (!MathUtils.isZero(arc.y)) {
            int slotOffset = this.labelSlot(arc);
            this.chart.getCurrentCell().insertShapes(slotOffset, paths);
        }
    }

    /**
     * Each call advances slotBase by 2 and picks an index from the counters. Pieces starting at 0,
     * 90, 180 and 270 on a fresh instance get 0, 2-(2+0)=0, 4-(2+2)=0 and 6-2=4.
     */
    private int labelSlot(PointD2 arc) {
        // Starts below -90 match no branch and keep index 0.
        int slot = 0;
        if (MathUtils.isGreaterOrEqual(arc.x, -90.0D) && arc.x < 90.0D) {
            slot = this.slotBase;
            this.leftSlots += 2;
        } else if (MathUtils.isGreaterOrEqual(arc.x, 90.0D) && arc.x < 270.0D) {
            slot = this.slotBase - (this.leftSlots + this.rightSlots);
            this.rightSlots += 2;
        } else if (MathUtils.isGreaterOrEqual(arc.x, 270.0D)) {
            slot = this.slotBase - this.leftSlots;
        }

        this.slotBase += 2;
        return slot;
    }

    /**
     * Formats with the outline settings, then passes the fill through TextWarp.scaleImage with the
     * given scale before effects are applied.
     */
    private ShapeItem2 buildPolygon(long[] points, int slot, float scale) throws Exception {
        ShapeItem2 polygon = ShapeItem2.fromPoints(points, false, true);
        ChartCalculator.applyPointFormat(polygon, this.series.getPointFormat(slot), this.getOutlineStyle(), slot);
        polygon.setFill(TextWarp.scaleImage(polygon.getFill(), scale));
        ChartCalculator.applyEffects(polygon);
        return polygon;
    }

    /**
     * Uses the un-inset rectangle and its shifted copy, so the band follows the full ellipse. Its
     * fill is rotated across the union of both rectangles.
     */
    private void fillSector(RectF rect, Transform3 transform, int slot, double startAngle, double sweep) throws Exception {
        if (!Double.isNaN(startAngle)) {
            RectF rect1 = rect;
            RectF transformed = transform.transformRect(rect1);
            ShapeItem2 shape = createSectorShape(rect1, transformed, startAngle, sweep);
            ChartCalculator.applyPointFormat(shape, this.series.getPointFormat(slot), this.getOutlineStyle(), slot);
            shape.setFill(TextWarp.applyRotation(shape.getFill(), true, RectF.union(rect1, transformed)));
            this.chart.getCurrentCell().addShape(shape);
        }
    }

    /**
     * Traces the same outline as the ring branch of drawSector but applies no formatting.
     */
    private static ShapeItem2 createSectorShape(RectF outerRect, RectF innerRect, double startAngle, double sweep) {
        ArcSegment outer = new ArcSegment(outerRect, startAngle, sweep);
        ArcSegment inner = new ArcSegment(innerRect, startAngle + sweep, -sweep);
        ShapeItem2 shape = new ShapeItem2();
        GraphicsPath2 path = new GraphicsPath2();
        path.addSegmentsFrom(outer);
        path.addLine(outer.getEndPoint(), inner.getStartPoint());
        path.addSegmentsFrom(inner);
        path.addLine(inner.getEndPoint(), outer.getStartPoint());
        path.setClosed(true);
        CollectionUtil.add(shape.getGeometry().getPaths(), path);
        return shape;
    }

    /**
     * Joins every piece's arc in order, then closes through the first piece's centre back to its
     * start, giving the top face. The code indexes segments[0], so segments must not be empty.
     */
    private void fillSectorPath(ArcSegment[] segments, int slot) throws Exception {
        ShapeItem2 shape = new ShapeItem2();
        GraphicsPath2 path = new GraphicsPath2();
        path.setClosed(true);
        CollectionUtil.add(shape.getGeometry().getPaths(), path);
        for (ArcSegment segment : segments) {
            path.addSegmentsFrom(segment);
        }

        path.addLongs(new long[]{segments[segments.length - 1].getEndPoint(), segments[0].getCenter(), segments[0].getStartPoint()}, false);
        ChartCalculator.applyPointFormat(shape, this.series.getPointFormat(slot), this.getOutlineStyle(), slot);
        ChartCalculator.applyEffects(shape);
        shape.getStroke().setMode(1);
        this.chart.getCurrentCell().addShape(shape);
    }

    /**
     * A start of 80 with sweep 100 gives quadrants 0 to 2 and pieces (80,10), (90,90), (180,0).
     * When the start and end share a quadrant, a single piece is returned.
     */
    private static PointD2[] splitByQuadrant(PointD2 arc) {
        double start = arc.x % 360.0D;
        double end = start + arc.y;
        int startQuadrant = (int) Math.floor(start / 90.0D);
        int endQuadrant = (int) Math.floor(end / 90.0D);
        if (startQuadrant == endQuadrant) {
            return new PointD2[]{new PointD2(start, arc.y)};
        }

        PointD2[] arcs = new PointD2[endQuadrant - startQuadrant + 1];
        double segmentStart = start;

        for (int quadrant = startQuadrant; quadrant <= endQuadrant; ++quadrant) {
            double segmentEnd = (double) ((quadrant + 1) * 90);
            if (segmentEnd > end) {
                segmentEnd = end;
            }

            arcs[quadrant - startQuadrant] = new PointD2(segmentStart, (segmentEnd - segmentStart) % 360.0D);
            // Taking % 360 wraps a piece's start back to 0 after 360. Start 300 with sweep 100
            // yields (300,60), then (0,40).
            segmentStart = segmentEnd % 360.0D;
        }

        return arcs;
    }

    /**
     * Angles outside [0, 180) shrink the top and bottom by (1 - h/w)*h/6. A 200x100 rectangle
     * loses about 8.33 on each side, leaving a height of about 83.33.
     */
    static RectF insetRectForAngle(RectF rect, double angle) {
        if (!(angle < 0.0D) && !MathUtils.isGreaterOrEqual(angle, 180.0D)) {
            return rect;
        } else {
            float inset = (1.0F - rect.getHeight() / rect.getWidth()) * rect.getHeight() / 6.0F;
            return new RectF(rect.getX(), rect.getY() + inset, rect.getWidth(), rect.getHeight() - inset * 2.0F);
        }
    }

    /**
     * Entry i covers [startAngle + i, startAngle + i + 1], so the table spans one full turn.
     */
    static double[] computeAreaTable(double startAngle, RectF rect) {
        double[] areas = new double[360];
        double angle = startAngle;

        // Points are packed as two floats in a long; each entry is the area of the
        // triangle start/end/center of a one-degree step (Heron's formula).
        for (int i = 0; i < 360; ++i) {
            ArcSegment arc = new ArcSegment(rect, angle, 1.0D);
            long p1 = arc.getStartPoint();
            long p2 = arc.getEndPoint();
            long p3 = arc.getCenter();
            double side0 = Math.sqrt(Math.pow(Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) p1), 2.0D) + Math.pow(FloatBits.getY(p2) - FloatBits.getY(p1), 2.0D));
            double side1 = Math.sqrt(Math.pow(Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) p3), 2.0D) + Math.pow(FloatBits.getY(p2) - FloatBits.getY(p3), 2.0D));
            double side2 = Math.sqrt(Math.pow(Float.intBitsToFloat((int) p3) - Float.intBitsToFloat((int) p1), 2.0D) + Math.pow(FloatBits.getY(p3) - FloatBits.getY(p1), 2.0D));
            double half = (side0 + side1 + side2) / 2.0D;
            areas[i] = Math.sqrt(half * (half - side0) * (half - side1) * (half - side2));
            ++angle;
        }

        return areas;
    }

    /**
     * A zero sweep gives {0}. A sweep of at least 10 uses 1-degree steps, ceil(sweep) of them, so
     * 25.5 gives 26 steps and the last one runs past the end. A smaller sweep uses ten equal
     * steps, so 4 gives steps of 0.4.
     */
    private static double[] computeSliceAreas(double startAngle, double sweep, RectF rect) {
        double step;
        double[] areas;
        if (MathUtils.isZero(sweep)) {
            areas = new double[]{0.0D};
            return areas;
        } else {
            int count;
            if (MathUtils.isGreaterOrEqual(sweep, 10.0D)) {
                step = 1.0D;
                count = (int) Math.ceil(sweep);
            } else {
                step = sweep / 10.0D;
                count = 10;
            }

            areas = new double[count];
            double angle = startAngle;

            for (int i = 0; i < count; ++i) {
                ArcSegment arc = new ArcSegment(rect, angle, step);
                long p1 = arc.getStartPoint();
                long p2 = arc.getEndPoint();
                long p3 = arc.getCenter();
                double side0 = Math.sqrt(Math.pow(Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) p1), 2.0D) + Math.pow(FloatBits.getY(p2) - FloatBits.getY(p1), 2.0D));
                double side1 = Math.sqrt(Math.pow(Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) p3), 2.0D) + Math.pow(FloatBits.getY(p2) - FloatBits.getY(p3), 2.0D));
                double side2 = Math.sqrt(Math.pow(Float.intBitsToFloat((int) p3) - Float.intBitsToFloat((int) p1), 2.0D) + Math.pow(FloatBits.getY(p3) - FloatBits.getY(p1), 2.0D));
                double half = (side0 + side1 + side2) / 2.0D;
                areas[i] = Math.sqrt(half * (half - side0) * (half - side1) * (half - side2));
                angle += step;
            }

            return areas;
        }
    }

    /**
     * Within 1 unit of a circle, the plain midpoint is returned. Otherwise it returns the angle
     * where the summed triangle areas first reach half the slice's area.
     */
    static double findBisectorAngle(double startAngle, double sweep, RectF rect) {
        if (MathUtils.areClose(rect.getWidth(), rect.getHeight(), 1.0F)) {
            return MathUtils.normalizeAngle(startAngle + sweep / 2.0D);
        } else {
            double[] areas = computeSliceAreas(startAngle, sweep, rect);
            double total = 0.0D;

            int i;
            for (i = 0; i < areas.length; ++i) {
                total += areas[i];
            }

            double half = total / 2.0D;
            double running = 0.0D;

            // The empty-bodied loop stops at the first index whose running total reaches half. For
            // a zero sweep this happens at i = 0.
            for (i = 0; i < areas.length && !MathUtils.isGreaterOrEqual(running += areas[i], half); ++i) {
            }

            // The result is the end of the step found. A 40-degree sweep has 40 steps, so i = 17
            // gives startAngle + 18, and a zero sweep returns startAngle itself.
            return MathUtils.normalizeAngle(startAngle + (double) (i + 1) * (sweep / (double) areas.length));
        }
    }

    /**
     * Passes scaleFactor as both radii of the excluded inner ellipse.
     */
    static boolean isInsideSector(long point, long center, double startAngle, double sweep, float rx, float ry, float scaleFactor) {
        return isInsideSectorRing(point, center, startAngle, sweep, rx, ry, scaleFactor, scaleFactor);
    }

    /**
     * A point must lie inside the rx/ry ellipse. It must not lie inside the innerScale/outerScale
     * ellipse when both are non-zero. Its angle from the centre must also fall within the sweep.
     */
    static boolean isInsideSectorRing(long point, long center, double startAngle, double sweep, float rx, float ry, float innerScale, float outerScale) {
        if (!isInsideEllipse(point, center, rx, ry)) {
            return false;
        } else if (!MathUtils.isNearZero(innerScale) && !MathUtils.isNearZero(outerScale) && isInsideEllipse(point, center, innerScale, outerScale)) {
            return false;
        } else {
            double angle = angleOf(point, center);
            double end;
            // A negative sweep is turned positive by moving the start back, so start 30 with sweep
            // -50 becomes start -20 with sweep 50.
            if (sweep < 0.0D) {
                startAngle += sweep;
                sweep = Math.abs(sweep);
            }

            if (MathUtils.isGreaterOrEqual(sweep, 360.0D)) {
                return true;
            }

            double start = MathUtils.normalizeAngle(startAngle);
            end = MathUtils.normalizeAngle(start + sweep);
            // start > end means the range wraps past 0, as with start 300 and sweep 100. The point
            // is inside if its angle is at or above start, or at or below end.
            if (start > end) {
                if (!MathUtils.isGreaterOrEqual(angle, start) || !MathUtils.isLessOrEqual(angle, 360.0D)) {
                    if (!MathUtils.isLessOrEqual(angle, end)) {
                        return false;
                    }
                }

                return true;
            } else if (!MathUtils.isAtLeast(angle, start, 0.01D) || !MathUtils.isAtMost(angle, end, 0.01D)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Takes atan2 of b-to-a's y and x differences, in degrees, then normalizes the result.
     */
    static double angleOf(long a, long b) {
        long diff = FloatBits.toPoint(Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) b), FloatBits.getY(a) - FloatBits.getY(b));
        double dy = FloatBits.getY(diff);
        double degrees = MathUtils.toDegrees(Math.atan2(dy, Float.intBitsToFloat((int) diff)));
        return MathUtils.normalizeAngle(degrees);
    }

    /**
     * Tests dx²/rx² + dy²/ry² against 1, so points on the boundary count as inside.
     */
    private static boolean isInsideEllipse(long point, long center, float rx, float ry) {
        long diff = FloatBits.toPoint(Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) center), FloatBits.getY(point) - FloatBits.getY(center));
        float ratio = Float.intBitsToFloat((int) diff) * Float.intBitsToFloat((int) diff) / (rx * rx) + FloatBits.getY(diff) * FloatBits.getY(diff) / (ry * ry);
        return MathUtils.isNotGreater(ratio, 1.0F);
    }

    /**
     * The outline settings format every shape drawArcSegments produces; only drawSector uses the
     * fill settings.
     */
    private RenderSettings getOutlineStyle() {
        return this.chart.getMetrics().getOutlineSettings();
    }

    private RenderSettings getFillStyle() {
        return this.chart.getMetrics().getFillSettings();
    }
}
