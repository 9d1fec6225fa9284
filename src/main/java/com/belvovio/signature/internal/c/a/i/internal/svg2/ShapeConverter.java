/*
 * Turns SVG shape markup into path figures built from cubic Bézier and line segments: circles and
 * ellipses from their centre and radii, rectangles with optional rounded corners, point lists as
 * polylines, and curve commands identified by numeric type codes 9 to 16. The instance methods
 * read attribute values through the shared length converter, and pathToShape also uses the
 * transform parser. The static helpers and the nested arc builder do the point arithmetic.
 * convertPathSegments leaves each curve run's control values in that run's output list, and the
 * next smooth run reads them back, so runs have to be converted in sequence.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.Int32FloatDictionary;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.dom.ElementBounds;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgElement;
import com.belvovio.signature.internal.c.a.i.internal.geometry.CurveMath;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.CubicCurve;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class ShapeConverter {
    /**
     * Turns each length attribute string into a float; every shape method reads its coordinates
     * and radii through it and passes along the attribute name.
     */
    private final LengthConverter lengthParser;
    /**
     * Used only by pathToShape, and only when the element carries a transform attribute.
     */
    private final TransformParser transformHandler;
    /**
     * Positions in this list are the case labels in circleToPath and ellipseToPath: 0 cx, 1 cy, 2
     * r, 3 rx, 4 ry; a key is handled only when its index hits one of those labels.
     */
    private static final StringIndexMap shapeAttributeNames = new StringIndexMap("cx", "cy", "r", "rx", "ry");

    ShapeConverter(LengthConverter lengthParser, TransformParser transformHandler) {
        this.lengthParser = lengthParser;
        this.transformHandler = transformHandler;
    }

    /**
     * Reads values by integer key from 0 up to count minus one into a flat array and wraps them as
     * a single polyline.
     */
    static PolyLineSegment buildPolyPoints(SvgElement element, Int32FloatDictionary values, boolean closed) {
        float[] points = new float[values.getCount()];
        for (int i = 0; i < values.getCount(); i++) {
            points[i] = values.get(i);
        }
        return new PolyLineSegment(points);
    }

    /**
     * Samples the cubic given by eight floats (start, two controls, end) at count evenly spaced
     * parameters; count 5 uses t = 0, 0.25, 0.5, 0.75 and 1.
     */
    static FloatPoint[] makeCurvePoints(float[] points, int count) {
        FloatPoint[] result = new FloatPoint[count];
        for (int index = 0; index < count; index++) {
            result[index] = CurveMath.cubicPoint(new FloatPoint(points[0], points[1]), new FloatPoint(points[2], points[3]), new FloatPoint(points[4], points[5]), new FloatPoint(points[6], points[7]), index / (float) (count - 1));
        }
        return result;
    }

    /**
     * Reads the first eight values as start, first control, second control and end, each as an x,y
     * pair; any further values are ignored.
     */
    static CubicCurve createCurve(float[] points) {
        CubicCurve curve = new CubicCurve();
        curve.setStart(new FloatPoint(points[0], points[1]));
        curve.setControl1(new FloatPoint(points[2], points[3]));
        curve.setControl2(new FloatPoint(points[4], points[5]));
        curve.setEnd(new FloatPoint(points[6], points[7]));
        return curve;
    }

    /**
     * Mirrors p1 through p2 as p2 + (p2 - p1); p1 (1,2) and p2 (4,6) give (7,10). Smooth curves
     * use this to find their implied control point.
     */
    private static FloatPoint reflectPoint(FloatPoint p1, FloatPoint p2) {
        FloatPoint result = new FloatPoint();
        result.setX(p2.getX() + (p2.getX() - p1.getX()));
        result.setY(p2.getY() + (p2.getY() - p1.getY()));
        return result;
    }

    /**
     * Converts only the first run in segments, with (x, y) as the pen position and current as the
     * run before it; even type codes treat arguments as offsets from (x, y). Besides returning the
     * curves, it appends the run's control values to segments[0].output, which the next smooth run
     * reads as its current.
     */
    static BezierData[] convertPathSegments(SvgElement element, GlyphRun[] segments, GlyphRun current, boolean relative, float x, float y) {
        float[] points = new float[8];
        // Previous run types whose stored output ends in a second control and end point, the pair
        // a smooth cubic reflects.
        FillStyle curveCodes = new FillStyle();
        curveCodes.setCodes(new int[]{9, 10, 11, 12});
        // Previous run types after which a smooth quadratic reflects an earlier control value.
        FillStyle smoothCodes = new FillStyle();
        smoothCodes.setCodes(new int[]{13, 14, 15, 16});
        // A full cubic starts at the pen, and its three argument pairs give the two controls and
        // the end; type 10 adds the pen position to each pair.
        if (segments[0].type == 9 || segments[0].type == 10) {
            points[0] = x;
            points[1] = y;
            if (segments[0].type == 10) {
                points[2] = x + segments[0].args.get(0);
                points[3] = y + segments[0].args.get(1);
                points[4] = x + segments[0].args.get(2);
                points[5] = y + segments[0].args.get(3);
                points[6] = x + segments[0].args.get(4);
                points[7] = y + segments[0].args.get(5);
            } else {
                points[2] = segments[0].args.get(0);
                points[3] = segments[0].args.get(1);
                points[4] = segments[0].args.get(2);
                points[5] = segments[0].args.get(3);
                points[6] = segments[0].args.get(4);
                points[7] = segments[0].args.get(5);
            }
            // Appending all eight values keeps the order start, control, control, end, so the last
            // four entries are the second control and the end that a following smooth cubic
            // reflects.
            for (float value : points) {
                segments[0].output.insert(segments[0].output.size(), value);
            }
        } else if (segments[0].type == 11 || segments[0].type == 12) {
            // The first control is the previous second control mirrored through the previous end:
            // control (8,2) and end (10,0) give (12,-2). After any other run type, it sits on the
            // pen.
            if (curveCodes.contains(current.type)) {
                points[0] = x;
                points[1] = y;
                FloatPoint reflected = reflectPoint(new FloatPoint(current.output.get(current.output.size() - 4), current.output.get(current.output.size() - 3)), new FloatPoint(current.output.get(current.output.size() - 2), current.output.get(current.output.size() - 1)));
                points[2] = reflected.getX();
                points[3] = reflected.getY();
            } else {
                points[0] = x;
                points[1] = y;
                points[2] = x;
                points[3] = y;
            }
            // The two argument pairs here give the second control and the end.
            if (segments[0].type == 12) {
                points[4] = x + segments[0].args.get(0);
                points[5] = y + segments[0].args.get(1);
                points[6] = x + segments[0].args.get(2);
                points[7] = y + segments[0].args.get(3);
            } else {
                points[4] = segments[0].args.get(0);
                points[5] = segments[0].args.get(1);
                points[6] = segments[0].args.get(2);
                points[7] = segments[0].args.get(3);
            }
            for (float value : points) {
                segments[0].output.insert(segments[0].output.size(), value);
            }
        } else if (segments[0].type == 13 || segments[0].type == 14) {
            // A quadratic run may hold several curves; toAbsoluteCurve chains them, and its
            // converted points become both the curves and the stored output.
            points = toAbsoluteCurve(segments[0], x, y);
            for (float value : points) {
                segments[0].output.insert(segments[0].output.size(), value);
            }
        } else if (segments[0].type == 15 || segments[0].type == 16) {
            float[] controlPoints = new float[6];
            // The six control values are start, control and end. After a quadratic-family run, the
            // control is the pair four places from the end of the previous output, mirrored
            // through the pen.
            if (smoothCodes.contains(current.type)) {
                controlPoints[0] = x;
                controlPoints[1] = y;
                FloatPoint reflected = new FloatPoint();
                reflectPoint(new FloatPoint(current.output.get(current.output.size() - 4), current.output.get(current.output.size() - 3)), new FloatPoint(x, y)).copyTo(reflected);
                controlPoints[2] = reflected.getX();
                controlPoints[3] = reflected.getY();
            } else {
                controlPoints[0] = x;
                controlPoints[1] = y;
                controlPoints[2] = x;
                controlPoints[3] = y;
            }
            if (segments[0].type == 16) {
                controlPoints[4] = x + segments[0].args.get(0);
                controlPoints[5] = y + segments[0].args.get(1);
            } else {
                controlPoints[4] = segments[0].args.get(0);
                controlPoints[5] = segments[0].args.get(1);
            }
            // Only the six control values are stored as output below, while points takes the
            // converted curve that the loop at the end reads eight at a time.
            points = CurveMath.curveToPoints(controlPoints);
            for (float value : controlPoints) {
                segments[0].output.insert(segments[0].output.size(), value);
            }
        }
        // Integer division drops any trailing values that do not fill a group of eight. If no type
        // branch matched, points is still eight zeros, which gives one curve with every point at
        // the origin.
        int count = points.length / 8;
        List list = new List();
        int index = 0;
        for (int k = 0; k < count; k++) {
            CubicCurve curve = new CubicCurve();
            curve.setStart(new FloatPoint(points[index++], points[index++]));
            curve.setControl1(new FloatPoint(points[index++], points[index++]));
            curve.setControl2(new FloatPoint(points[index++], points[index++]));
            curve.setEnd(new FloatPoint(points[index++], points[index++]));
            list.addItem(new BezierData(curve.toPoints()));
        }
        return (BezierData[]) list.toArray(new BezierData[0]);
    }

    /**
     * Reads the arguments four at a time as (control, end) pairs of chained quadratics, each one
     * starting at the previous end; type 14 offsets both pairs from that start. With the pen at
     * (0,0) and relative arguments 10,0,10,10,0,10,-10,10, the curves have control (10,0) and end
     * (10,10), then control (10,20) and end (0,20). Leftover arguments fewer than four are
     * ignored.
     */
    private static float[] toAbsoluteCurve(GlyphRun segment, float x, float y) {
        int count = segment.args.size() / 4;
        int relative = segment.type == 14 ? 1 : 0;
        float curX = x;
        float curY = y;
        SortedFloatList result = new SortedFloatList();
        int argIndex = 0;
        for (int s = 0; s < count; s++) {
            float[] curve = new float[6];
            curve[0] = curX;
            curve[1] = curY;
            if (relative != 0) {
                curve[2] = curX + segment.args.get(argIndex++);
                curve[3] = curY + segment.args.get(argIndex++);
                curve[4] = curX + segment.args.get(argIndex++);
                curve[5] = curY + segment.args.get(argIndex++);
            } else {
                curve[2] = segment.args.get(argIndex++);
                curve[3] = segment.args.get(argIndex++);
                curve[4] = segment.args.get(argIndex++);
                curve[5] = segment.args.get(argIndex++);
            }
            // Each six-value quadratic goes through CurveMath.curveToPoints, and the results are
            // appended in order.
            result.appendAll(CurveMath.curveToPoints(curve));
            // Moving the pen to this end point makes the next relative pair measure from here.
            curX = curve[4];
            curY = curve[5];
        }
        return result.toArray();
    }

    /**
     * Any missing cx, cy or r stays 0. circleCurves returns arrays of eight floats, and each
     * becomes one cubic segment in list order; nothing here marks the figure closed.
     */
    PathFigure circleToPath(SvgElement element, boolean closed, SizeF2 viewport) {
        float cx = 0.0f;
        float cy = 0.0f;
        float r = 0.0f;
        HashTable attributes = element.attributes();
        // Each key is matched by its position in shapeAttributeNames, and its value is then looked
        // up again by name and converted.
        for (DictionaryEntry2 entry : (Iterable<DictionaryEntry2>) attributes) {
            switch (shapeAttributeNames.indexOf(entry.getKey().toString())) {
                case 0:
                    cx = lengthParser.convertLengthDefault(attributes.lookup("cx").toString(), "cx", element);
                    break;
                case 1:
                    cy = lengthParser.convertLengthDefault(attributes.lookup("cy").toString(), "cy", element);
                    break;
                case 2:
                    r = lengthParser.convertLengthDefault(attributes.lookup("r").toString(), "r", element);
                    break;
            }
        }
        List list = CurveMath.circleCurves(r, cx, cy);
        PathFigure path = new PathFigure();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            float[] values = (float[]) list.get_Item(i);
            CubicCurve curve = new CubicCurve();
            curve.setStart(new FloatPoint(values[0], values[1]));
            curve.setControl1(new FloatPoint(values[2], values[3]));
            curve.setControl2(new FloatPoint(values[4], values[5]));
            curve.setEnd(new FloatPoint(values[6], values[7]));
            path.addSegments(new BezierData(curve));
        }
        return path;
    }

    /**
     * Prepares the element before reading cx, cy, rx and ry, each of which defaults to 0.
     */
    PathFigure ellipseToPath(SvgElement element, SizeF2 viewport) {
        element.prepare();
        float cx = 0.0f;
        float cy = 0.0f;
        float rx = 0.0f;
        float ry = 0.0f;
        HashTable attributes = element.attributes();
        for (DictionaryEntry2 entry : (Iterable<DictionaryEntry2>) attributes) {
            switch (shapeAttributeNames.indexOf(entry.getKey().toString())) {
                case 0:
                    cx = lengthParser.convertLengthDefault(attributes.lookup("cx").toString(), "cx", element);
                    break;
                case 1:
                    cy = lengthParser.convertLengthDefault(attributes.lookup("cy").toString(), "cy", element);
                    break;
                case 3:
                    rx = lengthParser.convertLengthDefault(attributes.lookup("rx").toString(), "rx", element);
                    break;
                case 4:
                    ry = lengthParser.convertLengthDefault(attributes.lookup("ry").toString(), "ry", element);
                    break;
            }
        }
        // The ellipse is passed as its bounding box: cx 50, cy 40, rx 20 and ry 10 give left 30,
        // top 30, width 40 and height 20.
        List list = CurveMath.ellipseCurves(cx - rx, cy - ry, rx * 2.0f, ry * 2.0f);
        PathFigure path = new PathFigure();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            float[] values = (float[]) list.get_Item(i);
            CubicCurve curve = new CubicCurve();
            curve.setStart(new FloatPoint(values[0], values[1]));
            curve.setControl1(new FloatPoint(values[2], values[3]));
            curve.setControl2(new FloatPoint(values[4], values[5]));
            curve.setEnd(new FloatPoint(values[6], values[7]));
            path.addSegments(new BezierData(curve));
        }
        return path;
    }

    /**
     * Puts the parsed point list into a single polyline inside a styled path. Parsing receives a
     * copy of the viewport, while the transform, applied only when the element has a transform
     * attribute, receives the original.
     */
    StyledPath pathToShape(SvgElement element, SizeF2 viewport, boolean closed) {
        float[] values = parsePoints(viewport.copy(), element, closed, true);
        StyledPath styled = new StyledPath();
        PathFigure path = new PathFigure();
        path.addSegments(new PolyLineSegment(values));
        styled.fromPath(path);
        if (element.attributes().containsKey("transform")) {
            transformHandler.applyTransform(element, styled, viewport);
        }
        return styled;
    }

    /**
     * Splits the points attribute on commas and spaces and converts each non-blank token. When
     * closed, two more slots repeat the first x,y pair, so "0,0 10,0 10,10" becomes
     * 0,0,10,0,10,10,0,0.
     */
    float[] parsePoints(SizeF2 viewport, SvgElement element, boolean closed, boolean flag) {
        String[] tokens = StringFormatter.split(Convert2.asString(element.attributes().lookup("points")), new String[]{",", " "}, 1);
        float[] values;
        if (closed) {
            // The array is sized by the raw token count, so a skipped blank token leaves an unused
            // zero slot at the end.
            values = new float[tokens.length + 2];
        } else {
            values = new float[tokens.length];
        }
        int i = 0;
        int axis = 0;
        for (String token : tokens) {
            if (!StringFormatter.isBlank(token.trim())) {
                values[i] = lengthParser.convertLengthDefault(StringFormatter.normalizeNumber(token), StringFormatter.axisName, element);
                axis = axis == 0 ? 1 : 0;
                i++;
            }
        }
        if (closed) {
            // The closing pair is written at i and i+1, directly after the last converted value.
            values[i] = values[0];
            values[i + 1] = values[1];
        }
        return values;
    }

    /**
     * Builds the rectangle from the element's bounds, with rounded corners when rx or ry is
     * present. When width and height both exist, the returned figure is marked closed.
     */
    PathFigure rectToPath(SvgElement element, boolean closed) {
        PathFigure path = new PathFigure();
        element.prepare();
        HashTable attributes = element.attributes();
        // Unless width and height are both present, this returns an empty figure that is not
        // marked closed. The geometry itself comes from getBounds.
        if (!attributes.containsKey("width") || !attributes.containsKey("height")) {
            return path;
        }
        ElementBounds bounds = element.getBounds();
        float width = bounds.width();
        float height = bounds.height();
        float x = bounds.x();
        float y = bounds.y();
        RectangleF2 rect = new RectangleF2(x, y, width, height);
        // Only a closed call maps the rectangle through bounds.transform, and the corner arcs are
        // then built on the mapped rectangle.
        if (closed) {
            rect = bounds.transform(rect);
        }
        if (attributes.containsKey("rx") || attributes.containsKey("ry")) {
            float rx = 0.0f;
            float ry = 0.0f;
            if (attributes.containsKey("rx")) {
                rx = lengthParser.convertLengthDefault(attributes.lookup("rx").toString(), "rx", element);
            }
            if (attributes.containsKey("ry")) {
                ry = lengthParser.convertLengthDefault(attributes.lookup("ry").toString(), "ry", element);
            }
            // Radii are capped at half the side before the fallback below, and a copied radius is
            // capped again. With width 40, height 30, rx="30" and no ry, rx is 20 and ry 15.
            if (rx > width / 2.0f) {
                rx = width / 2.0f;
            }
            if (ry > height / 2.0f) {
                ry = height / 2.0f;
            }
            // A missing or non-positive radius takes the other radius, capped at its own half
            // side. With width 40, height 10, ry 8 and no rx, ry is capped to 5 and rx becomes 5.
            if (rx <= 0.0f) {
                rx = Math.min(MathUtils.max(ry, 0.0f), width / 2.0f);
            }
            if (ry <= 0.0f) {
                ry = Math.min(rx, height / 2.0f);
            }
            // Corners are appended top-left, top-right, bottom-right, bottom-left. Each arc table
            // ends where the next one begins, so the pieces join into one outline.
            PathFigure topLeft = ArcBuilder.topLeftArc(rect, rx, ry);
            int topLeftCount = topLeft.count();
            for (int i = 0; i < topLeftCount; i++) {
                path.addSegments(topLeft.segmentAt(i));
            }
            PathFigure topRight = ArcBuilder.topRightArc(rect, rx, ry);
            int topRightCount = topRight.count();
            for (int i = 0; i < topRightCount; i++) {
                path.addSegments(topRight.segmentAt(i));
            }
            PathFigure bottomRight = ArcBuilder.bottomRightArc(rect, rx, ry);
            int bottomRightCount = bottomRight.count();
            for (int i = 0; i < bottomRightCount; i++) {
                path.addSegments(bottomRight.segmentAt(i));
            }
            PathFigure bottomLeft = ArcBuilder.bottomLeftArc(rect, rx, ry);
            int bottomLeftCount = bottomLeft.count();
            for (int i = 0; i < bottomLeftCount; i++) {
                path.addSegments(bottomLeft.segmentAt(i));
            }
        } else {
            // Without either radius, the rectangle is added whole.
            path.addRect(rect);
        }
        path.setClosed(true);
        return path;
    }

    /**
     * Builds each rounded corner from a fixed table of coefficients that are scaled by the
     * rectangle's size and the two radii.
     */
    private static final class ArcBuilder {
        private static final int SEG_MOVE = 0;
        private static final int SEG_LINE = 1;
        private static final int SEG_CUBIC = 3;
        /**
         * Fraction of the radius between a corner and each control point; 1 - KAPPA, about 0.552,
         * is the usual control distance for a cubic quarter-ellipse arc.
         */
        private static final double KAPPA = 1.0 - (1.3333333333333333d * (MathUtils.sqrt(2.0d) - 1.0d));
        /**
         * One step kind per table row: move to the arc start, then the cubic arc, then a line to
         * the next corner's start. The values match SEG_MOVE, SEG_CUBIC and SEG_LINE.
         */
        private static final int[] SEGMENT_ORDER;
        // Each row holds groups of (width factor, rx factor, height factor, ry factor) per point.
        private static final double[][] TOP_LEFT_ARC;
        private static final double[][] TOP_RIGHT_ARC;
        private static final double[][] BOTTOM_RIGHT_ARC;
        private static final double[][] BOTTOM_LEFT_ARC;

        static {
            SEGMENT_ORDER = new int[]{0, 3, 1};
            TOP_LEFT_ARC = new double[3][];
            // With rect (0,0,100,50), rx 10 and ry 5, this corner moves to (0,5), curves through
            // (0,2.24) and (4.48,0) to (10,0), then draws a line to (90,0).
            TOP_LEFT_ARC[0] = new double[]{0.0d, 0.0d, 0.0d, 1.0d};
            TOP_LEFT_ARC[1] = new double[]{0.0d, 0.0d, 0.0d, KAPPA, 0.0d, KAPPA, 0.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d};
            TOP_LEFT_ARC[2] = new double[]{1.0d, -1.0d, 0.0d, 0.0d};
            TOP_RIGHT_ARC = new double[3][];
            TOP_RIGHT_ARC[0] = new double[]{1.0d, -1.0d, 0.0d, 0.0d};
            TOP_RIGHT_ARC[1] = new double[]{1.0d, -KAPPA, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d, KAPPA, 1.0d, 0.0d, 0.0d, 1.0d};
            TOP_RIGHT_ARC[2] = new double[]{1.0d, 0.0d, 1.0d, -1.0d};
            BOTTOM_RIGHT_ARC = new double[3][];
            BOTTOM_RIGHT_ARC[0] = new double[]{1.0d, 0.0d, 1.0d, -1.0d};
            BOTTOM_RIGHT_ARC[1] = new double[]{1.0d, 0.0d, 1.0d, -KAPPA, 1.0d, -KAPPA, 1.0d, 0.0d, 1.0d, -1.0d, 1.0d, 0.0d};
            BOTTOM_RIGHT_ARC[2] = new double[]{0.0d, 1.0d, 1.0d, 0.0d};
            BOTTOM_LEFT_ARC = new double[3][];
            BOTTOM_LEFT_ARC[0] = new double[]{0.0d, 1.0d, 1.0d, 0.0d};
            BOTTOM_LEFT_ARC[1] = new double[]{0.0d, KAPPA, 1.0d, 0.0d, 0.0d, 0.0d, 1.0d, -KAPPA, 0.0d, 0.0d, 1.0d, -1.0d};
            BOTTOM_LEFT_ARC[2] = new double[]{0.0d, 0.0d, 0.0d, 1.0d};
        }

        /**
         * Each corner passes its own table and rect.copy() to buildArcSegments.
         */
        static PathFigure topLeftArc(RectangleF2 rect, float rx, float ry) {
            return buildArcSegments(TOP_LEFT_ARC, rect.copy(), rx, ry);
        }

        static PathFigure topRightArc(RectangleF2 rect, float rx, float ry) {
            return buildArcSegments(TOP_RIGHT_ARC, rect.copy(), rx, ry);
        }

        static PathFigure bottomRightArc(RectangleF2 rect, float rx, float ry) {
            return buildArcSegments(BOTTOM_RIGHT_ARC, rect.copy(), rx, ry);
        }

        public static PathFigure bottomLeftArc(RectangleF2 rect, float rx, float ry) {
            return buildArcSegments(BOTTOM_LEFT_ARC, rect.copy(), rx, ry);
        }

        /**
         * Turns each group of four coefficients (a, b, c, d) in a row into the point x = rect.x +
         * a*width + b*rx, y = rect.y + c*height + d*ry, then acts on the row according to
         * SEGMENT_ORDER. The move only sets the pen, so the figure holds just the curve and the
         * line.
         */
        private static PathFigure buildArcSegments(double[][] arc, RectangleF2 rect, float rx, float ry) {
            FloatPoint last = FloatPoint.EMPTY.copy();
            PathFigure path = new PathFigure();
            float[] coords = new float[6];
            for (int step = 0; step < arc.length; step++) {
                int n = 0;
                double[] row = arc[step];
                for (int k = 0; k < row.length; k += 4) {
                    coords[n++] = (float) (rect.x() + row[k] * rect.width() + row[k + 1] * rx);
                    coords[n++] = (float) (rect.y() + row[k + 2] * rect.height() + row[k + 3] * ry);
                }
                switch (SEGMENT_ORDER[step]) {
                    case 0:
                        last = new FloatPoint(coords[0], coords[1]);
                        break;
                    case 1:
                        {
                            FloatPoint next = new FloatPoint(coords[0], coords[1]);
                            // A zero-length line is dropped. When rx is half the width, the top
                            // line from x+rx to x+width-rx starts and ends at the same point.
                            if (next.getX() == last.getX() && next.getY() == last.getY()) {
                                break;
                            }
                            path.addLine(last, next);
                            next.copyTo(last);
                            break;
                        }
                    case 3:
                        {
                            FloatPoint end = new FloatPoint(coords[4], coords[5]);
                            // The curve starts from the pen, and the pen then moves to the curve's
                            // end so that the following line starts there.
                            BezierData curve = new BezierData(last,
                                    new FloatPoint(coords[0], coords[1]), new FloatPoint(coords[2], coords[3]), end);
                            end.copyTo(last);
                            path.addSegments(curve);
                            break;
                        }
                    default:
                        break;
                }
            }
            return path;
        }
    }
}
