/*
 * Turns SVG shape elements (circles, ellipses, polylines and polygons, rectangles) and the curve
 * commands of path data into path figures made of cubic Bézier and polyline segments. Attribute
 * values are turned into numbers by the LengthResolver, and a polyline's result goes through the
 * TransformParser when the node has a transform attribute. Curve commands are resolved against the
 * current point and record their absolute points in the command's values map. A following smooth
 * command reads the control point it reflects from that map. Rounded rectangles are assembled from
 * four figures produced by the nested EllipseArcBuilder from fixed factor tables.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.CurveMath;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ShapeConverter {
    /**
     * Turns attribute strings into float lengths; every attribute value read in this class is
     * converted through it.
     */
    private LengthResolver lengthParser;
    /**
     * Used only by polylineToPath, and only when the node carries a transform attribute.
     */
    private TransformParser transformer;
    /**
     * Created once per converter; rectToPath uses its four corner methods for rounded rectangles.
     */
    private EllipseArcBuilder arcBuilder;

    ShapeConverter(final LengthResolver lengthParser, final TransformParser transformer) {
        this.lengthParser = lengthParser;
        this.transformer = transformer;
        this.arcBuilder = new EllipseArcBuilder();
    }

    /**
     * Copies the map's values into an array in key order 0 to size-1, so the keys must be exactly
     * those indices; a missing index makes get return null, which fails when unboxed to float.
     */
    PolyLineSegment floatsFromMap(final SvgNode node, Map<Integer, Float> map, boolean createSeparateFigure) {
        float[] coords = new float[map.size()];

        for (int i = 0; i < map.size(); ++i) {
            coords[i] = map.get(i);
        }

        return new PolyLineSegment(coords);
    }

    /**
     * Samples the cubic given by eight coordinates (start, two controls, end) at pointsToRender
     * evenly spaced parameters from 0 to 1 inclusive; with 5 points the positions are 0, 0.25,
     * 0.5, 0.75 and 1.
     */
    static FloatPoint[] curvesFromCoords(float[] coords, int pointsToRender) {
        FloatPoint[] shapePoints = new FloatPoint[pointsToRender];

        for (int t = 0; t < pointsToRender; t++) {
            FloatPoint p0 = new FloatPoint(coords[0], coords[1]);
            FloatPoint p1 = new FloatPoint(coords[2], coords[3]);
            FloatPoint p2 = new FloatPoint(coords[4], coords[5]);
            FloatPoint p3 = new FloatPoint(coords[6], coords[7]);
            float position = (float) t / (pointsToRender - 1);
            shapePoints[t] = CurveMath.cubicPoint(p0, p1, p2, p3, position);
        }

        return shapePoints;
    }

    /**
     * Builds a cubic from eight coordinates read in pairs as start, first control, second control
     * and end point; no conversion is applied, so the input must already hold cubic points.
     */
    CubicBezier quadFromCoords(float[] coords) {
        CubicBezier myShape = new CubicBezier();
        myShape.setStartPoint(new FloatPoint(coords[0], coords[1]));
        myShape.setControlPoint1(new FloatPoint(coords[2], coords[3]));
        myShape.setControlPoint2(new FloatPoint(coords[4], coords[5]));
        myShape.setEndPoint(new FloatPoint(coords[6], coords[7]));
        return myShape;
    }

    /**
     * Mirrors basePoint through reflectedPoint, returning reflected + (reflected - base); for base
     * (1, 2) and pivot (3, 3) the result is (5, 4). The smooth curve branches use this to derive
     * their first control point.
     */
    private FloatPoint reflectPoint(FloatPoint basePoint, FloatPoint reflectedPoint) {
        FloatPoint reflection = new FloatPoint();
        reflection.setX(reflectedPoint.getX() + (reflectedPoint.getX() - basePoint.getX()));
        reflection.setY(reflectedPoint.getY() + (reflectedPoint.getY() - basePoint.getY()));
        return reflection;
    }

    /**
     * Resolves the curve command in last[0] against the current point (startX, startY) and returns
     * it as one cubic segment; only last[0] is read or changed. Each branch appends the command's
     * absolute points to last[0].values under keys continuing from its size. The smooth branches
     * read secondLast.values, so secondLast must be non-null for types 11, 12, 15 and 16 and must
     * already hold its points. A type outside 9 to 16 leaves data all zeros, giving a curve
     * collapsed at the origin.
     */
    BezierSegment2 appendCurveCommand(SvgNode renderNode, PathCommand[] last, PathCommand secondLast, boolean getCoordsForControlPoint, float startX, float startY) {
        float[] data = new float[8];

        // Command types 9..12 are cubic curves, 13..16 are quadratic curves
        List<Integer> cubicCurves = new LinkedList<Integer>();
        // Membership in these lists decides whether the previous command can supply a control
        // point to reflect.
        cubicCurves.addAll(Arrays.asList(9, 10, 11, 12));

        List<Integer> quadCurves = new LinkedList<Integer>();
        quadCurves.addAll(Arrays.asList(13, 14, 15, 16));

        if (last[0].type == 9 || last[0].type == 10) {
            // Cubic Bezier curve
            data[0] = startX;
            data[1] = startY;
            // The relative form adds the current point to all six arguments, so every control
            // point is an offset from the segment start; for start (10, 20) and args (1, 2, 3, 4,
            // 5, 6) data becomes (10, 20, 11, 22, 13, 24, 15, 26).
            if (last[0].type == 10) {
                // Relative case
                data[2] = startX + (float) last[0].args.get(0);
                data[3] = startY + (float) last[0].args.get(1);
                data[4] = startX + (float) last[0].args.get(2);
                data[5] = startY + (float) last[0].args.get(3);
                data[6] = startX + (float) last[0].args.get(4);
                data[7] = startY + (float) last[0].args.get(5);
            } else {
                // Absolute case
                data[2] = (float) last[0].args.get(0);
                data[3] = (float) last[0].args.get(1);
                data[4] = (float) last[0].args.get(2);
                data[5] = (float) last[0].args.get(3);
                data[6] = (float) last[0].args.get(4);
                data[7] = (float) last[0].args.get(5);
            }

            // All eight points are recorded, so the last four stored values are the second control
            // point and the end point, which is what a following smooth cubic reads.
            for (float f : data) {
                last[0].values.put(last[0].values.size(), f);
            }
        } else if (last[0].type == 11 || last[0].type == 12) {
            // Smooth cubic Bezier curve
            if (cubicCurves.contains(secondLast.type)) {
                data[0] = startX;
                data[1] = startY;
                // The previous command was a cubic, so its second control point (values at size-4
                // and size-3) is mirrored through its end point (size-2 and size-1) to give this
                // curve's first control point.
                FloatPoint p1 = new FloatPoint(secondLast.values.get(secondLast.values.size() - 4), secondLast.values.get(secondLast.values.size() - 3));
                FloatPoint p2 = new FloatPoint(secondLast.values.get(secondLast.values.size() - 2), secondLast.values.get(secondLast.values.size() - 1));
                FloatPoint reflected = reflectPoint(p1, p2);
                data[2] = reflected.getX();
                data[3] = reflected.getY();
            } else {
                // With no preceding cubic, the first control point coincides with the current
                // point.
                data[0] = startX;
                data[1] = startY;
                data[2] = startX;
                data[3] = startY;
            }

            // Only the second control point and the end point come from the arguments here;
            // relative ones are offsets from the current point.
            if (last[0].type == 12) {
                // Relative case
                data[4] = startX + (float) last[0].args.get(0);
                data[5] = startY + (float) last[0].args.get(1);
                data[6] = startX + (float) last[0].args.get(2);
                data[7] = startY + (float) last[0].args.get(3);
            } else {
                // Absolute case
                data[4] = (float) last[0].args.get(0);
                data[5] = (float) last[0].args.get(1);
                data[6] = (float) last[0].args.get(2);
                data[7] = (float) last[0].args.get(3);
            }

            // The stored eight values include the reflected control point, so a run of smooth
            // cubics keeps reflecting off each other.
            for (float f : data) {
                last[0].values.put(last[0].values.size(), f);
            }
        } else if (last[0].type == 13 || last[0].type == 14) {
            // Quadratic Bezier Curve
            float[] quad = new float[6];
            quad[0] = startX;
            quad[1] = startY;
            if (last[0].type == 14) {
                // Relative case
                quad[2] = startX + (float) last[0].args.get(0);
                quad[3] = startY + (float) last[0].args.get(1);
                quad[4] = startX + (float) last[0].args.get(2);
                quad[5] = startY + (float) last[0].args.get(3);
            } else {
                // Absolute case
                quad[2] = (float) last[0].args.get(0);
                quad[3] = (float) last[0].args.get(1);
                quad[4] = (float) last[0].args.get(2);
                quad[5] = (float) last[0].args.get(3);
            }

            // The returned segment is built from the eight cubic values that CurveMath.quadToCubic
            // gives for the six quadratic ones.
            data = CurveMath.quadToCubic(quad);

            // The quadratic points are stored, not the converted cubic ones
            for (float f : quad) {
                last[0].values.put(last[0].values.size(), f);
            }
        } else if (last[0].type == 15 || last[0].type == 16) {
            // Smooth quadratic Bezier Curve
            float[] quad = new float[6];
            // A preceding quadratic stored six values, so size-4 and size-3 index its control
            // point, which is mirrored through the current point; for control (4, 0) and current
            // point (6, 2) the new control is (8, 4).
            if (quadCurves.contains(secondLast.type)) {
                quad[0] = startX;
                quad[1] = startY;
                FloatPoint p1 = new FloatPoint(secondLast.values.get(secondLast.values.size() - 4), secondLast.values.get(secondLast.values.size() - 3));
                FloatPoint p2 = new FloatPoint(startX, startY);
                FloatPoint reflected = reflectPoint(p1, p2);
                quad[2] = reflected.getX();
                quad[3] = reflected.getY();
            } else {
                // Otherwise, including after a cubic command, the control point equals the current
                // point, which puts the quadratic on the straight line toward its end point.
                quad[0] = startX;
                quad[1] = startY;
                quad[2] = startX;
                quad[3] = startY;
            }

            // Only the end point comes from the arguments.
            if (last[0].type == 16) {
                // Relative case
                quad[4] = startX + (float) last[0].args.get(0);
                quad[5] = startY + (float) last[0].args.get(1);
            } else {
                // Absolute case
                quad[4] = (float) last[0].args.get(0);
                quad[5] = (float) last[0].args.get(1);
            }

            data = CurveMath.quadToCubic(quad);

            // Storing the six quadratic values, including the reflected control point, lets a
            // following smooth quadratic find its control point at size-4.
            for (float f : quad) {
                last[0].values.put(last[0].values.size(), f);
            }
        }

        // Every handled branch leaves eight values in data, ordered start, control 1, control 2,
        // end.
        CubicBezier shape = new CubicBezier();
        shape.setStartPoint(new FloatPoint(data[0], data[1]));
        shape.setControlPoint1(new FloatPoint(data[2], data[3]));
        shape.setControlPoint2(new FloatPoint(data[4], data[5]));
        shape.setEndPoint(new FloatPoint(data[6], data[7]));

        return new BezierSegment2(shape.copy());
    }

    /**
     * Builds, for each of four factor tables, a figure holding a cubic arc, a straight edge and a
     * second cubic arc around a rectangle, scaling fixed factors by the rectangle size and the
     * corner radii.
     */
    static class EllipseArcBuilder {
        private final static int SEG_MOVE = 0;
        private final static int SEG_LINE = 1;
        private final static int SEG_CUBIC = 3;

        /**
         * kappa is 0.5 - 0.6667 × 0.4142, about 0.2239. With arcWidth taken as the corner
         * ellipse's full width, 0.5 × arcWidth is its radius and kappa × arcWidth is about 0.4477
         * of that radius, the distance of each control point from the corner in a quarter-circle
         * cubic.
         */
        private final static double kappa = 0.5 - (2 / 3.0) * (MathHelper.sqrt(2.0) - 1);

        /**
         * One kind per table row, in order: row 0 only sets the start point, rows 1 and 3 become
         * cubics from three points, and row 2 becomes a line to one point; every table must
         * therefore have four rows of 4, 12, 4 and 12 values.
         */
        private int[] segmentKinds = {SEG_MOVE, SEG_CUBIC, SEG_LINE, SEG_CUBIC};

        // Corner arc data for a unit rectangle. Each group of four values holds
        // the factors for (rectangle width, corner radius x, rectangle height, corner radius y).
        private static double[][] topRightTable;
        private static double[][] bottomRightTable;
        private static double[][] bottomLeftTable;
        private static double[][] topLeftTable;

        /**
         * Fills the tables, which are static and so shared by every instance; each construction
         * writes the same values again.
         */
        EllipseArcBuilder() {
            topRightTable = new double[4][];

            // For a rectangle at (0, 0) sized 100 × 50 with both radii 20, these rows give a start
            // at (0, 10), a cubic to (10, 0) with controls (0, 4.48) and (4.48, 0), a line to (90,
            // 0), and a cubic to (100, 10).
            topRightTable[0] = new double[]{0.0, 0.0, 0.0, 0.5,};

            topRightTable[1] = new double[]{0.0, 0.0, 0.0, kappa, 0.0, kappa, 0.0, 0.0, 0.0, 0.5, 0.0, 0.0,};

            topRightTable[2] = new double[]{1.0, -0.5, 0.0, 0.0,};

            topRightTable[3] = new double[]{1.0, -kappa, 0.0, 0.0, 1.0, 0.0, 0.0, kappa, 1.0, 0.0, 0.0, 0.5,};

            bottomRightTable = new double[4][];

            // bottomRight starts at (x + width - arcWidth/2, y), where topRight's line ends,
            // repeats that arc, runs down the right edge and ends at (x + width - arcWidth/2, y +
            // height).
            bottomRightTable[0] = new double[]{1.0, -0.5, 0.0, 0.0,};

            bottomRightTable[1] = new double[]{1.0, -kappa, 0.0, 0.0, 1.0, 0.0, 0.0, kappa, 1.0, 0.0, 0.0, 0.5,};

            bottomRightTable[2] = new double[]{1.0, 0.0, 1.0, -0.5,};

            bottomRightTable[3] = new double[]{1.0, 0.0, 1.0, -kappa, 1.0, -kappa, 1.0, 0.0, 1.0, -0.5, 1.0, 0.0,};

            bottomLeftTable = new double[4][];

            bottomLeftTable[0] = new double[]{1.0, 0.0, 1.0, -0.5,};

            bottomLeftTable[1] = new double[]{1.0, 0.0, 1.0, -kappa, 1.0, -kappa, 1.0, 0.0, 1.0, -0.5, 1.0, 0.0,};

            // Row 2 here runs the line along the bottom edge to (x + arcWidth/2, y + height);
            // topLeft then goes up the left edge and ends at (x + arcWidth/2, y).
            bottomLeftTable[2] = new double[]{0.0, 0.5, 1.0, 0.0,};

            bottomLeftTable[3] = new double[]{0.0, kappa, 1.0, 0.0, 0.0, 0.0, 1.0, -kappa, 0.0, 0.0, 1.0, -0.5,};

            topLeftTable = new double[4][];

            topLeftTable[0] = new double[]{0.0, 0.5, 1.0, 0.0,};

            topLeftTable[1] = new double[]{0.0, kappa, 1.0, 0.0, 0.0, 0.0, 1.0, -kappa, 0.0, 0.0, 1.0, -0.5,};

            topLeftTable[2] = new double[]{0.0, 0.0, 0.0, 0.5,};

            topLeftTable[3] = new double[]{0.0, 0.0, 0.0, kappa, 0.0, kappa, 0.0, 0.0, 0.0, 0.5, 0.0, 0.0,};
        }

        /**
         * ptCorner supplies the radii for the first arc (rows 0 and 1) and antiCorner those for
         * the edge and the second arc (rows 2 and 3).
         */
        PathFigure topRightCurves(Rectangle2 r, FloatPoint ptCorner, FloatPoint antiCorner) {
            return buildArcPath(topRightTable, r.copy(), ptCorner.copy(), antiCorner.copy());
        }

        PathFigure bottomRightCurves(Rectangle2 r, FloatPoint ptCorner, FloatPoint antiCorner) {
            return buildArcPath(bottomRightTable, r.copy(), ptCorner.copy(), antiCorner.copy());
        }

        PathFigure bottomLeftCurves(Rectangle2 r, FloatPoint ptCorner, FloatPoint antiCorner) {
            return buildArcPath(bottomLeftTable, r.copy(), ptCorner.copy(), antiCorner.copy());
        }

        PathFigure topLeftCurves(Rectangle2 r, FloatPoint ptCorner, FloatPoint antiCorner) {
            return buildArcPath(topLeftTable, r.copy(), ptCorner.copy(), antiCorner.copy());
        }

        /**
         * Walks the table rows in order, turning each group of four factors into one point and
         * emitting that row's segment kind; currentPoint carries the end of each segment into the
         * next, so the row order must stay move, cubic, line, cubic.
         */
        private PathFigure buildArcPath(double[][] table, Rectangle2 r, FloatPoint ptCorner, FloatPoint antiCorner) {
            FloatPoint currentPoint = FloatPoint.origin.copy();
            PathFigure myFigure = new PathFigure();
            int iBezier = 0;

            for (int i = 0; i <= table.length; i++) {
                float[] data = new float[6];

                if (i == table.length) {
                    break;
                }

                int di = 0;
                double[] segmentData = table[i];

                // Corner radius, limited by the rectangle size
                float arcWidth = MathHelper.min(r.getWidth(), (i <= 1) ? ptCorner.getX() : antiCorner.getX());
                float arcHeight = MathHelper.min(r.getHeight(), (i <= 1) ? ptCorner.getY() : antiCorner.getY());
                float x1;
                float y1;

                // Each group of four gives x = r.x + f0·width + f1·arcWidth and y = r.y +
                // f2·height + f3·arcHeight; because of the cap above, rx 150 on a width of 100
                // gives an arcWidth of 100.
                for (int j = 0; j < segmentData.length; j += 4) {
                    x1 = TypeConverter.round(r.getX() + segmentData[j + 0] * r.getWidth() + segmentData[j + 1] * arcWidth, 14);
                    data[di++] = x1;
                    y1 = TypeConverter.round(r.getY() + segmentData[j + 2] * r.getHeight() + segmentData[j + 3] * arcHeight, 14);
                    data[di++] = y1;
                }

                FloatPoint destPoint;
                BezierSegment2 bezier;

                // The move row adds nothing to the figure; it only sets where the following cubic
                // starts.
                switch (segmentKinds[i]) {
                    case SEG_MOVE:
                        currentPoint = new FloatPoint(data[0], data[1]);
                        break;
                    case SEG_LINE:
                        destPoint = new FloatPoint(data[0], data[1]);
                        myFigure.addLine(currentPoint.copy(), destPoint.copy());
                        destPoint.copyTo(currentPoint);
                        break;
                    case SEG_CUBIC:
                        FloatPoint lastPoint = new FloatPoint(data[4], data[5]);
                        // The controls come from the first two point pairs and the end from the
                        // third; the end then becomes the current point.
                        bezier = new BezierSegment2(currentPoint.copy(), new FloatPoint(data[0], data[1]), new FloatPoint(data[2], data[3]), lastPoint.copy());
                        lastPoint.copyTo(currentPoint);
                        myFigure.addSegment(bezier);
                        iBezier++;
                        break;
                    default:
                        break;
                }
            }

            return myFigure;
        }
    }

    /**
     * Maps the attribute names to indices 0 to 4, which are the values the switch cases in
     * circleToPath and ellipseToPath test.
     */
    private static final ElementTagIndex circleAttributes = new ElementTagIndex("cx", "cy", "r", "rx", "ry");

    /**
     * Reads cx, cy and r, each 0 when absent, and builds the figure from the eight-value cubics
     * returned by CurveMath.circleCurves. rx and ry are matched but fall to the default case, so
     * they have no effect here.
     */
    PathFigure circleToPath(final SvgNode node, boolean createSeparateFigure, final SizeF2 containerSize) {
        float cx = 0;
        float cy = 0;
        float r = 0;

        for (Map.Entry e : node.attributes.entrySet()) {
            switch (circleAttributes.indexOf(((String) e.getKey()).toString())) {
                case 0:
                    cx = lengthParser.resolveLength(node.attributes.get("cx").toString(), "cx", node);
                    break;
                case 1:
                    cy = lengthParser.resolveLength(node.attributes.get("cy").toString(), "cy", node);
                    break;
                case 2:
                    r = lengthParser.resolveLength(node.attributes.get("r").toString(), "r", node);
                    break;
                default:
                    break;
            }
        }

        List<float[]> curves = CurveMath.circleCurves(r, cx, cy);
        PathFigure circleFigure = new PathFigure();

        for (int i = 0; i < curves.size(); i++) {
            float[] cubicAsArray = curves.get(i);
            CubicBezier myShape = new CubicBezier();
            myShape.setStartPoint(new FloatPoint(cubicAsArray[0], cubicAsArray[1]));
            myShape.setControlPoint1(new FloatPoint(cubicAsArray[2], cubicAsArray[3]));
            myShape.setControlPoint2(new FloatPoint(cubicAsArray[4], cubicAsArray[5]));
            myShape.setEndPoint(new FloatPoint(cubicAsArray[6], cubicAsArray[7]));

            // Each eight-value array becomes one cubic segment, read as start, control 1, control
            // 2, end.
            circleFigure.addSegment(new BezierSegment2(myShape.copy()));
        }

        return circleFigure;
    }

    /**
     * Reads cx, cy, rx and ry after applying the node's styles, each 0 when absent; r is matched
     * as index 2 but ignored. The curves come from the ellipse's bounding box: cx 50, cy 40, rx
     * 30, ry 10 give a box at (20, 30) sized 60 × 20.
     */
    PathFigure ellipseToPath(final SvgNode node, final SizeF2 containerSize) {
        node.applyStyles();
        float cx = 0;
        float cy = 0;
        float rx = 0;
        float ry = 0;

        for (Map.Entry e : node.attributes.entrySet()) {
            switch (circleAttributes.indexOf(((String) e.getKey()).toString())) {
                case 0:
                    cx = lengthParser.resolveLength(node.attributes.get("cx").toString(), "cx", node);
                    break;
                case 1:
                    cy = lengthParser.resolveLength(node.attributes.get("cy").toString(), "cy", node);
                    break;
                case 3:
                    rx = lengthParser.resolveLength(node.attributes.get("rx").toString(), "rx", node);
                    break;
                case 4:
                    ry = lengthParser.resolveLength(node.attributes.get("ry").toString(), "ry", node);
                    break;
                default:
                    break;
            }
        }

        List<float[]> curves = CurveMath.ellipseCurves(cx - rx, cy - ry, rx * 2, ry * 2);
        PathFigure ellipse = new PathFigure();

        for (int i = 0; i < curves.size(); i++) {
            float[] cubicAsArray = curves.get(i);
            CubicBezier myShape = new CubicBezier();
            myShape.setStartPoint(new FloatPoint(cubicAsArray[0], cubicAsArray[1]));
            myShape.setControlPoint1(new FloatPoint(cubicAsArray[2], cubicAsArray[3]));
            myShape.setControlPoint2(new FloatPoint(cubicAsArray[4], cubicAsArray[5]));
            myShape.setEndPoint(new FloatPoint(cubicAsArray[6], cubicAsArray[7]));

            ellipse.addSegment(new BezierSegment2(myShape.copy()));
        }

        return ellipse;
    }

    /**
     * Builds a single polyline segment from the points attribute, marks the figure closed when
     * shouldClose is set, and wraps it in an ApsPath so that a transform attribute, if present,
     * applies to the whole result.
     */
    ApsPath polylineToPath(final SvgNode node, final SizeF2 containerSize, boolean shouldClose) {
        float[] coords = parsePoints(containerSize.duplicate(), node, shouldClose, true);
        ApsPath result = new ApsPath();
        PathFigure myPath = new PathFigure();
        myPath.addSegment(new PolyLineSegment(coords));
        myPath.setClosed(shouldClose);
        result.addChild((ApsNode) myPath);

        if (node.attributes.containsKey("transform")) {
            transformer.applyTransform(node, result, containerSize.duplicate());
        }

        return result;
    }

    /**
     * Reads the points attribute as a flat list of numbers in x, y order, each resolved as a
     * length with no attribute name. When shouldClose is set, two extra slots repeat the first x
     * and y; "0,0 10,0 10,10" gives 0, 0, 10, 0, 10, 10, 0, 0.
     */
    float[] parsePoints(final SizeF2 containerSize, final SvgNode node, boolean shouldClose, boolean createSeparateFigure) {
        float[] coords = new float[0];

        String normalizedString = WhitespaceNormalizer.normalize(ValueConverter.toText(node.attributes.get("points")), false);
        // Both the comma and the space are passed as separators.
        String[] parsedString = StringHelper.splitUnit(normalizedString, new String[] {",", " "}, 1);

        coords = shouldClose ? new float[parsedString.length + 2] : new float[parsedString.length];

        int i = 0;
        boolean flip = false;
        for (String s : parsedString) {
            coords[i] = lengthParser.resolveLength(s.trim(), StringHelper.EMPTY, node);
            i++;
            flip = !flip;
        }

        // Close the shape by repeating the first point
        if (shouldClose) {
            coords[i] = coords[0];
            coords[i + 1] = coords[1];
        }

        return coords;
    }

    /**
     * Builds a plain or rounded rectangle figure from x, y, width, height, rx and ry; the rounded
     * form is stitched from the four EllipseArcBuilder figures, going along the top, right, bottom
     * and left edges in turn.
     */
    PathFigure rectToPath(final SvgNode node, final SizeF2 containerSize) {
        PathFigure rectangleFigure = new PathFigure();

        node.applyStyles();

        // Without width and height, an empty, unclosed figure is returned. A missing x or y is 0.
        if (node.attributes.containsKey("width") && node.attributes.containsKey("height")) {
            containerSize.getWidth();
            containerSize.getHeight();

            if (node.attributes.containsKey("bounding-box-width")) {
                lengthParser.resolveLength(node.attributes.get("bounding-box-width").toString(), StringHelper.EMPTY, node);
            }

            if (node.attributes.containsKey("bounding-box-height")) {
                lengthParser.resolveLength(node.attributes.get("bounding-box-height").toString(), StringHelper.EMPTY, node);
            }

            float rectWidth = lengthParser.resolveLength(node.attributes.get("width").toString(), "width", node);
            float rectHeight = lengthParser.resolveLength(node.attributes.get("height").toString(), "height", node);

            // Top-left corner of the rectangle
            float rectX = node.attributes.containsKey("x") ? lengthParser.resolveLength(node.attributes.get("x").toString(), "x", node) : 0;
            float rectY = node.attributes.containsKey("y") ? lengthParser.resolveLength(node.attributes.get("y").toString(), "y", node) : 0;

            // Corners are rounded when either radius is given, and a missing one takes the other's value. The same
            // radii are passed as both corner arguments, so every corner uses them.
            if (node.attributes.containsKey("rx") || node.attributes.containsKey("ry")) {
                Rectangle2 rectangle = new Rectangle2(rectX, rectY, rectWidth, rectHeight);
                float rx = 0;
                float ry = 0;

                if (node.attributes.containsKey("rx")) {
                    rx = lengthParser.resolveLength(node.attributes.get("rx").toString(), "rx", node);
                }

                if (node.attributes.containsKey("ry")) {
                    ry = lengthParser.resolveLength(node.attributes.get("ry").toString(), "ry", node);
                } else {
                    ry = rx;
                }

                if (!node.attributes.containsKey("rx")) {
                    rx = ry;
                }

                // All segments of the four figures go into the single rectangleFigure; the move
                // rows of the tables contribute no segments.
                PathFigure angleFigure = this.arcBuilder.topRightCurves(rectangle.copy(), new FloatPoint(rx, ry), new FloatPoint(rx, ry));
                for (int i = 0; i < angleFigure.getSegmentCount(); ++i) {
                    rectangleFigure.addSegment(angleFigure.getSegment(i));
                }
                angleFigure = this.arcBuilder.bottomRightCurves(rectangle.copy(), new FloatPoint(rx, ry), new FloatPoint(rx, ry));
                for (int i = 0; i < angleFigure.getSegmentCount(); ++i) {
                    rectangleFigure.addSegment(angleFigure.getSegment(i));
                }
                angleFigure = this.arcBuilder.bottomLeftCurves(rectangle.copy(), new FloatPoint(rx, ry), new FloatPoint(rx, ry));
                for (int i = 0; i < angleFigure.getSegmentCount(); ++i) {
                    rectangleFigure.addSegment(angleFigure.getSegment(i));
                }
                angleFigure = this.arcBuilder.topLeftCurves(rectangle.copy(), new FloatPoint(rx, ry), new FloatPoint(rx, ry));
                for (int i = 0; i < angleFigure.getSegmentCount(); ++i) {
                    rectangleFigure.addSegment(angleFigure.getSegment(i));
                }
            } else {
                // Without radii, the rectangle is added as a whole rather than built from
                // segments.
                rectangleFigure.addRectangle(new Rectangle2(rectX, rectY, rectWidth, rectHeight));
            }

            // Both the plain and the rounded branch close the figure.
            rectangleFigure.setClosed(true);
            return rectangleFigure;
        }

        return rectangleFigure;
    }
}
