/*
 * Converts SVG shape elements (circle, ellipse, rect and point lists) and path curve commands into
 * path geometry made of lines, polylines and cubic Bezier segments. Attribute strings become
 * floats through the injected LengthResolver. rectToPath and convertPolyline also hand their
 * result to the TransformApplier when the element has a "transform" attribute. updateSegment
 * stores each curve command's resolved absolute points in that command's indexedValues, and a
 * later smooth command reads them back through lastCommand, so commands must be fed in path order.
 * The nested ArcBezier turns static coefficient tables into the rounded corners of a rectangle,
 * and arcToCurves turns ArcConverter's point list into cubic segments.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.curves.BezierApproximation;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.BezierSegment2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.internal.svg.ArcConverter;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Utility class for converting SVG shapes to corresponding GraphicsPath.
 */
public class SvgShapeConverter {
    /**
     * Resolves attribute text into float lengths. The element and an attribute name, or an empty
     * name for point-list tokens, are passed along with each value.
     */
    private LengthResolver lengthParser;

    /**
     * Called only from convertPolyline and rectToPath, and only when the element carries a
     * transform attribute.
     */
    private TransformApplier transformApplier;

    // the switch cases below use the index of the attribute name in this table
    private static final KeywordTable attributeIndex = new KeywordTable("cx", "cy", "r", "rx", "ry");

    /**
     * Initializes a new instance of the SvgShapeConverter class.
     *
     */
    public SvgShapeConverter(LengthResolver result, TransformApplier transformApplier) {
        // Both collaborators are stored as given and shared by all conversions made through this
        // instance.
        this.lengthParser = result;
        this.transformApplier = transformApplier;
    }

    /**
     * Converts collection of points to a polyline.
     */
    public final Polyline toPoints(SvgElement element, Dictionary<Integer, Float> points, boolean closed) {
        // Values are looked up by key 0 through size-1, so the dictionary is expected to hold
        // consecutive keys from 0 in x, y order. A null Float value fails when it is unboxed.
        float[] floatArray = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            floatArray[i] = points.get_Item(i);
        }
        // The polyline reads the flat array as alternating x and y coordinates.
        Polyline polyline = new Polyline(floatArray);
        return polyline;
    }

    /// <summary>
    /// Reflects a point about a center point.
    /// </summary>
    private PointF2 reflectPoint(PointF2 point, PointF2 center) {
        // Computes 2*center - point on each axis. For example, point (1,2) about center (3,3)
        // gives (5,4).
        PointF2 reflect = new PointF2();
        reflect.setX(center.getX() + (center.getX() - point.getX()));
        reflect.setY(center.getY() + (center.getY() - point.getY()));
        return reflect;
    }

    /**
     * Builds a cubic Bezier segment for the first curve command and appends its points
     * to the command's indexed values. Odd command types are absolute, even ones relative.
     */
    public final Transform2D updateSegment(SvgElement element, TypedValues[] dValues, TypedValues lastCommand, boolean succeed, float endPointX, float endPointY) {
        // Four x,y pairs in the order start, first control, second control, end; the segment at
        // the end of the method reads them back in this layout. If the command type matches no
        // branch, all eight stay zero.
        float[] points = new float[8];

        // A smooth cubic reflects a control point only when the previous command's type is in this
        // list.
        List<Integer> reflectTypes = new List<Integer>(ArrayUtil.toEnumerable(ArrayUtil.wrap(new int[]{9, 10, 11, 12})));
        // A smooth quadratic reflects a control point only when the previous command's type is in
        // this list.
        List<Integer> qTypes = new List<Integer>(ArrayUtil.toEnumerable(ArrayUtil.wrap(new int[]{13, 14, 15, 16})));

        // cubic curve with two control points
        if (dValues[0].type == 9 || dValues[0].type == 10) {
            // The segment starts at the current point supplied by the caller, the end of the
            // previous segment.
            points[0] = endPointX;
            points[1] = endPointY;

            // Type 10 offsets all six values by the current point. For example, with current
            // (10,20) and values 1..6, the points become (11,22), (13,24) and (15,26).
            if (dValues[0].type == 10) {
                points[2] = endPointX + dValues[0].values.get_Item(0);
                points[3] = endPointY + dValues[0].values.get_Item(1);
                points[4] = endPointX + dValues[0].values.get_Item(2);
                points[5] = endPointY + dValues[0].values.get_Item(3);
                points[6] = endPointX + dValues[0].values.get_Item(4);
                points[7] = endPointY + dValues[0].values.get_Item(5);
            } else {
                points[2] = dValues[0].values.get_Item(0);
                points[3] = dValues[0].values.get_Item(1);
                points[4] = dValues[0].values.get_Item(2);
                points[5] = dValues[0].values.get_Item(3);
                points[6] = dValues[0].values.get_Item(4);
                points[7] = dValues[0].values.get_Item(5);
            }

            //expand the collection for added value
            for (int j = 0; j < points.length; j++) {
                float f = points[j];
                // The key is the current size, so each value is appended. The last four stored
                // floats are then the second control point and the end point, which a following
                // smooth cubic reads.
                dValues[0].indexedValues.addItem(dValues[0].indexedValues.size(), f);
            }
        // smooth cubic curve: the first control point reflects the previous curve's second one
        } else if (dValues[0].type == 11 || dValues[0].type == 12) {
            // A previous cubic left its second control point and end point as the last four
            // entries of its indexedValues.
            if (reflectTypes.containsItem(lastCommand.type)) {
                points[0] = endPointX;
                points[1] = endPointY;

                PointF2 controlPointOld = new PointF2(lastCommand.indexedValues.get_Item(lastCommand.indexedValues.size() - 4), lastCommand.indexedValues.get_Item(lastCommand.indexedValues.size() - 3));
                PointF2 endPointOld = new PointF2(lastCommand.indexedValues.get_Item(lastCommand.indexedValues.size() - 2), lastCommand.indexedValues.get_Item(lastCommand.indexedValues.size() - 1));
                // The old control point is mirrored through the old end point. For example,
                // control (4,0) with end (6,2) gives (8,4).
                PointF2 firstControlPointNew = reflectPoint(controlPointOld, endPointOld).copy();
                points[2] = firstControlPointNew.getX();
                points[3] = firstControlPointNew.getY();
            } else {
                // With no preceding cubic, the first control point coincides with the current
                // point.
                points[0] = endPointX;
                points[1] = endPointY;
                points[2] = endPointX;
                points[3] = endPointY;
            }

            // Type 12 has four values, the second control point and the end, both offset by the
            // current point when relative.
            if (dValues[0].type == 12) {
                points[4] = endPointX + dValues[0].values.get_Item(0);
                points[5] = endPointY + dValues[0].values.get_Item(1);
                points[6] = endPointX + dValues[0].values.get_Item(2);
                points[7] = endPointY + dValues[0].values.get_Item(3);
            } else {
                points[4] = dValues[0].values.get_Item(0);
                points[5] = dValues[0].values.get_Item(1);
                points[6] = dValues[0].values.get_Item(2);
                points[7] = dValues[0].values.get_Item(3);
            }

            // All eight points are stored just as for the full cubic, so a run of smooth cubics
            // keeps chaining reflections.
            for (int j = 0; j < points.length; j++) {
                float f = points[j];
                dValues[0].indexedValues.addItem(dValues[0].indexedValues.size(), f);
            }
        // quadratic curve, converted to cubic; the quadratic points are stored
        } else if (dValues[0].type == 13 || dValues[0].type == 14) {
            // Three x,y pairs: start, single control point, end.
            float[] quadPoints = new float[6];
            quadPoints[0] = endPointX;
            quadPoints[1] = endPointY;

            if (dValues[0].type == 14) {
                quadPoints[2] = endPointX + dValues[0].values.get_Item(0);
                quadPoints[3] = endPointY + dValues[0].values.get_Item(1);
                quadPoints[4] = endPointX + dValues[0].values.get_Item(2);
                quadPoints[5] = endPointY + dValues[0].values.get_Item(3);
            } else {
                quadPoints[2] = dValues[0].values.get_Item(0);
                quadPoints[3] = dValues[0].values.get_Item(1);
                quadPoints[4] = dValues[0].values.get_Item(2);
                quadPoints[5] = dValues[0].values.get_Item(3);
            }
            // points is replaced by the converted array, and the segment built below reads its
            // indices 0 to 7.
            points = BezierApproximation.quadraticToCubic(quadPoints);

            // Only the six quadratic values are stored, not the cubic ones, so size-4 and size-3
            // address the quadratic control point when a smooth quadratic follows.
            for (int j = 0; j < quadPoints.length; j++) {
                float f = quadPoints[j];
                dValues[0].indexedValues.addItem(dValues[0].indexedValues.size(), f);
            }
        // smooth quadratic curve: the control point reflects the previous quadratic one
        } else if (dValues[0].type == 15 || dValues[0].type == 16) {
            float[] quadPoints = new float[6];

            // The previous quadratic's control point sits at size-4 and size-3 of its six stored
            // values. Here it is mirrored through the current point passed in, not through a
            // stored end point.
            if (qTypes.containsItem(lastCommand.type)) {
                quadPoints[0] = endPointX;
                quadPoints[1] = endPointY;

                PointF2 firstControlPointNew = new PointF2();
                PointF2 controlPointOld = new PointF2(lastCommand.indexedValues.get_Item(lastCommand.indexedValues.size() - 4), lastCommand.indexedValues.get_Item(lastCommand.indexedValues.size() - 3));
                // For example, old control (2,8) and current point (5,5) give a new control point
                // of (8,2).
                reflectPoint(controlPointOld, new PointF2(endPointX, endPointY)).copyTo(firstControlPointNew);
                quadPoints[2] = firstControlPointNew.getX();
                quadPoints[3] = firstControlPointNew.getY();
            } else {
                // A control point equal to the start makes the quadratic trace a straight line to
                // the end point.
                quadPoints[0] = endPointX;
                quadPoints[1] = endPointY;
                quadPoints[2] = endPointX;
                quadPoints[3] = endPointY;
            }

            // Type 16 carries only the end point, offset by the current point.
            if (dValues[0].type == 16) {
                quadPoints[4] = endPointX + dValues[0].values.get_Item(0);
                quadPoints[5] = endPointY + dValues[0].values.get_Item(1);
            } else {
                quadPoints[4] = dValues[0].values.get_Item(0);
                quadPoints[5] = dValues[0].values.get_Item(1);
            }
            points = BezierApproximation.quadraticToCubic(quadPoints);

            // Stored so that a further smooth quadratic can reflect this command's control point.
            for (int j = 0; j < quadPoints.length; j++) {
                float f = quadPoints[j];
                dValues[0].indexedValues.addItem(dValues[0].indexedValues.size(), f);
            }
        }

        //create new bezier segment for this set of points
        BezierSegment2 curveSegment = new BezierSegment2();
        // Pairs 0..3 of points become the segment's start, two control points and end, in that
        // order.
        curveSegment.setFirst(new PointF2(points[0], points[1]));
        curveSegment.setSecond(new PointF2(points[2], points[3]));
        curveSegment.setThird(new PointF2(points[4], points[5]));
        curveSegment.setFourth(new PointF2(points[6], points[7]));
        // The segment is wrapped as a Transform2D, the same type this class adds to paths as a
        // cubic segment.
        Transform2D polyBezier = new Transform2D(curveSegment.duplicate());

        return polyBezier;
    }

    /**
     * Converts SVG 'circle' node to GraphicsPath.
     * @param element
     *            SVG node to parse.
     * @param pageSize
     *            Page size; not used.
     */
    public final GraphicsPath2 circleToPath(SvgElement element, SizeF2 pageSize) {
        // Any of cx, cy or r that is absent stays 0, so a circle without r is built with radius 0.
        float cx = 0;
        float cy = 0;
        float r = 0;

        // Every attribute is visited, but only the table indices 0, 1 and 2 (cx, cy, r) have
        // cases. rx, ry and any other name are skipped.
        Iterator iterator = element.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair attribute = (KeyValuePair) iterator.next();

                switch (attributeIndex.indexOf((String) attribute.getKey())) {
                    case 0:
                        // The value is read again by name instead of from the pair, and the
                        // attribute name goes to the resolver along with it.
                        cx = lengthParser.resolveLength(element.attributes.get("cx").toString(), "cx", element);
                        break;
                    case 1:
                        cy = lengthParser.resolveLength(element.attributes.get("cy").toString(), "cy", element);
                        break;
                    case 2:
                        r = lengthParser.resolveLength(element.attributes.get("r").toString(), "r", element);
                        break;
                }
            }
        } finally {
            // Runs even when a length fails to resolve, and disposes the iterator only if it
            // implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Each array holds eight floats describing one cubic segment (start, control, control,
        // end). The segments are added in list order.
        List<float[]> controlPoints = new List<float[]>(BezierApproximation.circleToCurves(r, cx, cy));
        GraphicsPath2 path = new GraphicsPath2();
        for (int i = 0; i < controlPoints.size(); i++) {
            float[] point = controlPoints.get_Item(i);
            //create new bezier segment for this set of points
            BezierSegment2 curveSegment = new BezierSegment2();
            curveSegment.setFirst(new PointF2(point[0], point[1]));
            curveSegment.setSecond(new PointF2(point[2], point[3]));
            curveSegment.setThird(new PointF2(point[4], point[5]));
            curveSegment.setFourth(new PointF2(point[6], point[7]));
            Transform2D polyBezier = new Transform2D(curveSegment.duplicate());
            path.addSegment(polyBezier);
        }
        return path;
    }

    /**
     * Converts SVG 'ellipse' node to GraphicsPath.
     * @param element
     *            SVG node to parse.
     * @param pageSize
     *            Page size; not used.
     */
    public final GraphicsPath2 ellipseToPath(SvgElement element, SizeF2 pageSize) {
        // Inherited attributes are merged before the attributes are read, so inherited values take
        // part in the lookups below.
        element.applyInheritedAttributes();
        float cx = 0;
        float cy = 0;
        float rx = 0;
        float ry = 0;

        Iterator iterator = element.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair attribute = (KeyValuePair) iterator.next();

                switch (attributeIndex.indexOf(((String) attribute.getKey()).toString())) {
                    case 0:
                        cx = lengthParser.resolveLength(element.attributes.get("cx").toString(), "cx", element);
                        break;
                    case 1:
                        cy = lengthParser.resolveLength(element.attributes.get("cy").toString(), "cy", element);
                        break;
                    case 3:
                        rx = lengthParser.resolveLength(element.attributes.get("rx").toString(), "rx", element);
                        break;
                    case 4:
                        ry = lengthParser.resolveLength(element.attributes.get("ry").toString(), "ry", element);
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The converter takes a bounding box (left, top, width, height). For example, cx=50,
        // cy=40, rx=20, ry=10 gives the box (30, 30, 40, 20).
        List<float[]> controlPoints = BezierApproximation.ellipseToCurves(cx - rx, cy - ry, rx * 2, ry * 2);
        // The loop below walks this copy, so the list returned by the converter is not read by
        // index.
        List<float[]> controlPointsCopy = new List<float[]>(controlPoints);

        GraphicsPath2 path = new GraphicsPath2();
        for (int i = 0; i < controlPointsCopy.size(); i++) {
            float[] point = controlPointsCopy.get_Item(i);
            //create new bezier segment for this set of points
            BezierSegment2 curveSegment = new BezierSegment2();
            curveSegment.setFirst(new PointF2(point[0], point[1]));
            curveSegment.setSecond(new PointF2(point[2], point[3]));
            curveSegment.setThird(new PointF2(point[4], point[5]));
            curveSegment.setFourth(new PointF2(point[6], point[7]));
            Transform2D polyBezier = new Transform2D(curveSegment.duplicate());
            path.addSegment(polyBezier);
        }
        return path;
    }

    /**
     * Converts SVG 'polyline' node to a GlyphPath.
     * @param element
     *            SVG node to parse.
     * @param pageSize
     *            Page dimension to calculate relative coordinates/sizes.
     * @param closed
     *            Whether the path is closed.
     */
    public final GlyphPath convertPolyline(SvgElement element, SizeF2 pageSize, boolean closed) {
        // Inherited attributes must be applied before parsePoints reads the points attribute.
        element.applyInheritedAttributes();
        // parsePoints receives a copy of the page size, so the caller's SizeF2 is not passed on.
        float[] floatPoints = parsePoints(pageSize.copy(), element, closed);

        GlyphPath glyphPath = new GlyphPath();
        GraphicsPath2 gr = new GraphicsPath2();
        // The whole point list becomes one polyline segment in a single sub-path of the glyph
        // path.
        gr.addSegment(new Polyline(floatPoints));
        glyphPath.addPath(gr);
        gr.setClosed(closed);

        // Apply the matrix
        if (element.attributes.contains("transform")) {
            // The transform is applied to the whole glyph path after the closed flag is set.
            transformApplier.applyTransform(element, glyphPath, pageSize.copy());
        }
        return glyphPath;
    }

    /**
     * Reads the points attribute as one string and splits it on spaces, commas, tabs and line
     * breaks into a flat list of coordinate tokens, each resolved as a length with an empty
     * attribute name.
     */
    public final float[] parsePoints(SizeF2 pageSize, SvgElement element, boolean closed) {
        // Parse Points array
        String[] strings = StringHelper.split(Base64Util.asString(element.attributes.get("points")), new String[]{" ", ",", "\r", "\n", "\t"}, 1);
        int len = strings.length;

        // a closed shape whose last point differs from the first gets the first point appended
        boolean flagForGetUpPointsClosed = false;
        if (closed) {
            // Comparing first and last pairs needs at least two tokens; fewer would index outside
            // the array.
            float point1X = lengthParser.resolveLength(StringHelper.trim(strings[0]), StringHelper.EMPTY, element);
            float point1Y = lengthParser.resolveLength(StringHelper.trim(strings[0 + 1]), StringHelper.EMPTY, element);

            float point2X = lengthParser.resolveLength(StringHelper.trim(strings[len - 2]), StringHelper.EMPTY, element);
            float point2Y = lengthParser.resolveLength(StringHelper.trim(strings[len - 1]), StringHelper.EMPTY, element);

            // Points closer than 0.00001 on both axes count as equal. For example, first (0,0) and
            // last (10,0) differ, so the first point is appended.
            if (MathUtil.abs(point1X - point2X) > 0.00001 || MathUtil.abs(point1Y - point2Y) > 0.00001) {
                flagForGetUpPointsClosed = true;
            }
        }
        // An odd token count is rounded down to whole pairs, and two slots are added when the
        // shape must be closed. For example, 7 tokens that need closing give 6 + 2 = 8 floats.
        float[] floatPoints = new float[(len / 2) * 2 + (flagForGetUpPointsClosed ? 2 : 0)];

        // i stops at len, so only complete x,y pairs are parsed and a trailing lone token is
        // dropped.
        for (int i = 2; i <= len; i = i + 2) {
            floatPoints[i - 2] = lengthParser.resolveLength(StringHelper.trim(strings[i - 2]), StringHelper.EMPTY, element);
            floatPoints[i - 1] = lengthParser.resolveLength(StringHelper.trim(strings[i - 1]), StringHelper.EMPTY, element);
        }
        if (flagForGetUpPointsClosed) {
            // The extra final pair repeats the first point so that the polyline returns to its
            // start.
            floatPoints[floatPoints.length - 2] = floatPoints[0];
            floatPoints[floatPoints.length - 1] = floatPoints[0 + 1];
        }
        return floatPoints;
    }

    /**
     * Converts SVG 'rect' node to GraphicsPath.
     * @param element
     *            SVG node to parse.
     * @param pageSize
     *            Page dimension to calculate relative coordinates/sizes.
     * @return Returns the converted rect element
     */
    public final GraphicsPath2 rectToPath(SvgElement element, SizeF2 pageSize, boolean succeed) {
        // Created before the attribute check, so an element without width or height yields this
        // empty path.
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        element.applyInheritedAttributes();

        // Width and height must be present, and a missing x or y is 0. Otherwise the returned
        // path has no segments.
        if (element.attributes.contains("width") && element.attributes.contains("height")) {
            float containerWidth = pageSize.getWidth();
            float containerHeight = pageSize.getHeight();

            if (element.attributes.contains("bounding-box-width")) {
                containerWidth = lengthParser.resolveLength(element.attributes.get("bounding-box-width").toString(), StringHelper.EMPTY, element);
            }

            if (element.attributes.contains("bounding-box-height")) {
                containerHeight = lengthParser.resolveLength(element.attributes.get("bounding-box-height").toString(), StringHelper.EMPTY, element);
            }

            // Width and height are resolved with their own attribute names passed to the resolver.
            float width = lengthParser.resolveLength(element.attributes.get("width").toString(), "width", element);
            float height = lengthParser.resolveLength(element.attributes.get("height").toString(), "height", element);

            float x = element.attributes.contains("x") ? lengthParser.resolveLength(element.attributes.get("x").toString(), "x", element) : 0;
            float y = element.attributes.contains("y") ? lengthParser.resolveLength(element.attributes.get("y").toString(), "y", element) : 0;


            // Rounded corner?
            if (element.attributes.contains("rx") || element.attributes.contains("ry")) {
                // All four quadrant builders receive copies of this same rectangle.
                RectangleF2 rect = new RectangleF2(x, y, width, height);
                float cornerRadiusX = 0;
                float cornerRadiusY = 0;

                // If only one of rx and ry is given, the other takes its value.
                if (element.attributes.contains("rx")) {
                    cornerRadiusX = lengthParser.resolveLength(element.attributes.get("rx").toString(), "rx", element);
                }
                if (element.attributes.contains("ry")) {
                    cornerRadiusY = lengthParser.resolveLength(element.attributes.get("ry").toString(), "ry", element);
                } else {
                    cornerRadiusY = cornerRadiusX;
                }
                // For example, with only ry=5, cornerRadiusX stays 0 until this step and then
                // becomes 5.
                if (!element.attributes.contains("rx")) {
                    cornerRadiusX = cornerRadiusY;
                }

                // The quadrants are appended in order one to four, each with the same radius pair
                // for both of its corners, and each contributes the segments its table produces.
                GraphicsPath2 path1 = ArcBezier.firstQuadrant(rect.copy(), new PointF2(cornerRadiusX, cornerRadiusY), new PointF2(cornerRadiusX, cornerRadiusY));
                for (int i = 0; i < path1.getSegmentCount(); i++) {
                    graphicsPath.addSegment(path1.getSegment(i));
                }

                path1 = ArcBezier.secondQuadrant(rect.copy(), new PointF2(cornerRadiusX, cornerRadiusY), new PointF2(cornerRadiusX, cornerRadiusY));
                for (int i = 0; i < path1.getSegmentCount(); i++) {
                    graphicsPath.addSegment(path1.getSegment(i));
                }

                path1 = ArcBezier.thirdQuadrant(rect.copy(), new PointF2(cornerRadiusX, cornerRadiusY), new PointF2(cornerRadiusX, cornerRadiusY));
                for (int i = 0; i < path1.getSegmentCount(); i++) {
                    graphicsPath.addSegment(path1.getSegment(i));
                }

                path1 = ArcBezier.fourthQuadrant(rect.copy(), new PointF2(cornerRadiusX, cornerRadiusY), new PointF2(cornerRadiusX, cornerRadiusY));
                for (int i = 0; i < path1.getSegmentCount(); i++) {
                    graphicsPath.addSegment(path1.getSegment(i));
                }

            } else // Without radius
            {
                // Create a simple rectangle
                graphicsPath.addRectangle(new RectangleF2(x, y, width, height));
            }

            // Marked closed in both the rounded and the plain case, before any transform is
            // applied.
            graphicsPath.setClosed(true);

            // Apply the matrix
            if (element.attributes.contains("transform")) {
                transformApplier.applyTransform(element, graphicsPath, pageSize.copy());
            }
        }
        return graphicsPath;
    }

    /**
     * Appends Bezier curves approximating an elliptical arc from fromPoint to toPoint
     * to the given path. When the converter reports no curves, a line is added instead.
     * @param fromPoint
     *            Starting point
     * @param toPoint
     *            Ending point
     * @param radius
     *            Horizontal and vertical radius of the ellipse
     * @param angle
     *            The angle
     * @param isLargeArc
     * @param sweepDirection
     * @param graphicsPath
     *            Path that receives the segments
     */
    public static void arcToCurves(PointF2 fromPoint, PointF2 toPoint, SizeF2 radius, float angle, boolean isLargeArc, boolean sweepDirection, GraphicsPath2 graphicsPath) {
        // points information
        int[] ptCount = {0};

        // ptCount is a one-element array that the converter fills as an out value. The returned
        // points come in groups of three: first control, second control, end.
        List<PointF2> curves = ArcConverter.arcToCurves(fromPoint.getX(), fromPoint.getY(), radius.getWidth(), radius.getHeight(), angle, isLargeArc, sweepDirection, toPoint.getX(), toPoint.getY(), ptCount);

        // For -1, a zero-length polyline at fromPoint is added, so the path still gains a segment.
        if (ptCount[0] == -1) {
            graphicsPath.addSegment(new Polyline(fromPoint.copy(), fromPoint.copy()));
        } else if (ptCount[0] == 0) {
            // For 0, the arc is replaced by a straight line from fromPoint to toPoint.
            graphicsPath.addSegment(new Polyline(fromPoint.copy(), toPoint.copy()));
        } else {
            // Each cubic starts at the previous group's end point, or at fromPoint for the first.
            // For example, six points give two curves, and the second starts at curves[2]. The
            // list size is expected to be a multiple of three.
            for (int i = 0; i < curves.size(); i = i + 3) {
                PointF2 start = i == 0 ? fromPoint : curves.get_Item(i - 1);
                graphicsPath.addSegment(new Transform2D(start.copy(), curves.get_Item(i).copy(), curves.get_Item(i + 1).copy(), curves.get_Item(i + 2).copy()));

            }
        }
    }

    /**
     * Builds rounded-rectangle outlines from four coefficient tables, one per quarter. Each row of
     * a table is a start point, a line or a cubic curve, and buildArc turns the rows into segments
     * in order.
     */
    public static class ArcBezier {
        // kind of each matrix row: 0 = start point, 1 = line, 3 = cubic curve
        private static final int[] segmentKinds = {0, 3, 1, 3};

        // Each group of four values describes a point:
        // x = left + a * width + b * radiusX, y = top + c * height + d * radiusY
        private static final double[][] matrixQ1;

        static {
            // c = 0.5 - (2/3)(sqrt 2 - 1), about 0.2239, which equals 0.5 * (1 - 4/3(sqrt 2 - 1)).
            // With the 0.5 factor in the tables, each corner arc spans half the given radius, and
            // its control points sit at the usual quarter-circle Bezier distance from the corner's
            // ends.
            double c = 0.5 - (4.0 / 6.0) * (MathUtil.sqrt(2.0) - 1);
            // Traces from the left edge at half a radius below the top, around the top-left
            // corner, along the top edge and around the top-right corner.
            matrixQ1 = new double[][]{
                    //START_POINT
                    new double[]{
                            0, 0, 0, 0.5d
                    },
                    //CURVE
                    new double[]{
                            0, 0, 0, c,
                            0, c, 0, 0,
                            0, 0.5d, 0, 0,
                    },
                    //LINE
                    new double[]{
                            1, -0.5d, 0, 0
                    },
                    //CURVE
                    new double[]{
                            1, -c, 0, 0,
                            1, 0, 0, c,
                            1, 0, 0, 0.5d,
                    },
            };

        }

        private static final double[][] matrixQ2;

        static {
            double c = 0.5 - (4.0 / 6.0) * (MathUtil.sqrt(2.0) - 1);
            // Starts on the top edge half a radius from the right, then goes around the top-right
            // corner, down the right edge and around the bottom-right corner.
            matrixQ2 = new double[][]{
                    //START_POINT
                    new double[]{
                            1, -0.5d, 0, 0
                    },
                    //CURVE
                    new double[]{
                            1, -c, 0, 0,
                            1, 0, 0, c,
                            1, 0, 0, 0.5d,
                    },
                    //LINE
                    new double[]{
                            1, 0, 1, -0.5d
                    },
                    //CURVE
                    new double[]{
                            1, 0, 1, -c,
                            1, -c, 1, 0,
                            1, -0.5d, 1, 0,
                    },
            };

        }

        private static final double[][] matrixQ3;

        static {
            double c = 0.5 - (4.0 / 6.0) * (MathUtil.sqrt(2.0) - 1);
            // Starts on the right edge half a radius above the bottom, then goes around the
            // bottom-right corner, along the bottom edge and around the bottom-left corner.
            matrixQ3 = new double[][]{
                    //START_POINT
                    new double[]{
                            1, 0, 1, -0.5d
                    },
                    //CURVE
                    new double[]{
                            1, 0, 1, -c,
                            1, -c, 1, 0,
                            1, -0.5d, 1, 0,
                    },
                    //LINE
                    new double[]{
                            0, 0.5d, 1, 0
                    },
                    //CURVE
                    new double[]{
                            0, c, 1, 0,
                            0, 0, 1, -c,
                            0, 0, 1, -0.5d,
                    },
            };

        }

        private static final double[][] matrixQ4;

        static {
            double c = 0.5 - (4.0 / 6.0) * (MathUtil.sqrt(2.0) - 1);
            // Starts on the bottom edge half a radius from the left, then goes around the
            // bottom-left corner, up the left edge and around the top-left corner.
            matrixQ4 = new double[][]{
                    //START_POINT
                    new double[]{
                            0, 0.5d, 1, 0
                    },
                    //CURVE
                    new double[]{
                            0, c, 1, 0,
                            0, 0, 1, -c,
                            0, 0, 1, -0.5d,
                    },
                    //LINE
                    new double[]{
                            0, 0, 0, 0.5d
                    },
                    //CURVE
                    new double[]{
                            0, 0, 0, c,
                            0, c, 0, 0,
                            0, 0.5d, 0, 0,
                    },
            };

        }

        /**
         * All members are static, so no instance is needed to build the corners.
         */
        public ArcBezier() {
        }

        public static GraphicsPath2 firstQuadrant(RectangleF2 rectangle, PointF2 cornersTopRightCorner, PointF2 cornersBottomRightCorner) {
            // The first radius pair shapes table rows 0 and 1, which for this table is the
            // top-left corner. The second pair shapes rows 2 and 3, the line and the top-right
            // corner.
            return buildArc(matrixQ1, rectangle.copy(), cornersTopRightCorner.copy(), cornersBottomRightCorner.copy());
        }

        public static GraphicsPath2 secondQuadrant(RectangleF2 rectangle, PointF2 cornersTopLeftCorner, PointF2 cornersTopRightCorner) {
            return buildArc(matrixQ2, rectangle.copy(), cornersTopLeftCorner.copy(), cornersTopRightCorner.copy());
        }

        public static GraphicsPath2 thirdQuadrant(RectangleF2 rectangle, PointF2 cornersBottomLeftCorner, PointF2 cornersTopLeftCorner) {
            return buildArc(matrixQ3, rectangle.copy(), cornersBottomLeftCorner.copy(), cornersTopLeftCorner.copy());
        }

        public static GraphicsPath2 fourthQuadrant(RectangleF2 rectangle, PointF2 cornersBottomRightCorner, PointF2 cornersBottomLeftCorner) {
            return buildArc(matrixQ4, rectangle.copy(), cornersBottomRightCorner.copy(), cornersBottomLeftCorner.copy());
        }

        private static GraphicsPath2 buildArc(double[][] matrixQ, RectangleF2 rectangle, PointF2 start, PointF2 end) {
            // Replaced by row 0, which is always a start point in every table, before any line or
            // curve reads it.
            PointF2 curveStartAnchor = PointF2.EMPTY.copy();
            GraphicsPath2 graphicsPath = new GraphicsPath2();

            // The explicit break at i == matrixQ.length ends the loop, so the extra iteration
            // allowed by <= never reads a row.
            for (int i = 0, k = 0; i <= matrixQ.length; i++) {
                float[] points = new float[6];
                if (i == matrixQ.length) {
                    break;
                }
                int k0 = 0;
                double[] line = matrixQ[i];
                // The radius is clamped to the rectangle size. For example, with width 100 and
                // radiusX 30, c0 is 30, and the first table's corner curve ends at left + 15.
                float c0 = MathUtil.min(rectangle.getWidth(), i <= 1 ? start.getX() : end.getX());
                float c1 = MathUtil.min(rectangle.getHeight(), i <= 1 ? start.getY() : end.getY());

                for (int l = 0; l < line.length; l += 4) {
                    // Each group of four coefficients gives one point: x = left + a*width + b*c0
                    // and y = top + c*height + d*c1. A row has one or three groups, which fits the
                    // six-float buffer.
                    points[k0++] = (float) (rectangle.getX() + line[l + 0] * rectangle.getWidth() + line[l + 1] * c0);
                    points[k0++] = (float) (rectangle.getY() + line[l + 2] * rectangle.getHeight() + line[l + 3] * c1);
                }

                switch (ArcBezier.segmentKinds[i]) {
                    case 0:
                        // A start row only moves the anchor; it adds no segment.
                        curveStartAnchor = new PointF2(points[0], points[1]);
                        break;
                    case 1:
                        PointF2 p0 = new PointF2(points[0], points[1]);
                        // The line runs from the anchor, and the anchor then moves to the line's
                        // end so that the next curve continues from there.
                        graphicsPath.addLine(curveStartAnchor.copy(), p0.copy());
                        p0.copyTo(curveStartAnchor);
                        break;
                    case 3:
                        PointF2 curveEndAnchor = new PointF2(points[4], points[5]);
                        // The curve uses the anchor as its start, the row's first two points as
                        // controls and its third point as the end. The anchor is updated only
                        // after the segment has taken its copy.
                        Transform2D curveSegment = new Transform2D(curveStartAnchor.copy(), new PointF2(points[0], points[1]), new PointF2(points[2], points[3]), curveEndAnchor.copy());
                        curveEndAnchor.copyTo(curveStartAnchor);
                        graphicsPath.addSegment(curveSegment);
                        k++;
                        break;
                    default:
                        break;
                }
            }

            return graphicsPath;
        }
    }
}
