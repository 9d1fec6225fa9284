/*
 * Turns SVG shape elements and path curve commands into the library's Bezier-based geometry.
 * Circles and ellipses become lists of cubic segments from BezierHelper. Rectangles become either
 * a plain rectangle or four rounded corners joined by lines, built by the nested CornerArcBuilder
 * from per-corner coefficient tables. Polylines and polygons become one flat coordinate node. All
 * attribute lengths go through the shared LengthParser, and the TransformHandler is applied only
 * to rectangles and polylines that carry a transform attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierPoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.BezierHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sets.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.CoordinateList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.system.ObjectList;

class SvgShapeConverter {

    /**
     * Turns attribute text into float lengths for every shape attribute read here; the node and
     * attribute name are passed along with each value.
     */
    private final LengthParser lengthParser;
    private final TransformHandler transformApplier;

    /**
     * Index order drives the switch cases in convertCircle and convertEllipse: 0 cx, 1 cy, 2 r, 3
     * rx, 4 ry; any other attribute key matches no case and is ignored.
     */
    private static final FontFormatList attributeNames = new FontFormatList(
            "cx",
            "cy",
            "r",
            "rx",
            "ry"
    );

    SvgShapeConverter(LengthParser lengthParser, TransformHandler transformApplier) {
        this.lengthParser = lengthParser;
        this.transformApplier = transformApplier;
    }

    /**
     * Copies the list's values in order into a new float array and wraps them in a single path
     * node.
     */
    static PathNode readCoordinates(SvgNode context, CoordinateList coordinateList, boolean relative) {
        float[] coordinates = new float[coordinateList.size()];
        for (int i = 0; i < coordinateList.size(); i++) {
            coordinates[i] = coordinateList.get(i);
        }

        return new PathNode(coordinates);
    }

    /**
     * Samples one cubic curve at smoothness evenly spaced parameters t = i / (smoothness - 1); for
     * example smoothness 5 gives t = 0, 0.25, 0.5, 0.75, 1, so the first and last points are the
     * curve's end points. coordinates must hold at least eight values: start, two control points,
     * end.
     */
    static PointF2[] createBezierCurves(float[] coordinates, int smoothness) {
        PointF2[] points = new PointF2[smoothness];
        for (int i = 0; i < smoothness; i++) {
            points[i] = BezierHelper.interpolate(new PointF2(coordinates[0], coordinates[1]),
                    new PointF2(coordinates[2], coordinates[3]), new PointF2(coordinates[4],
                            coordinates[5]), new PointF2(coordinates[6], coordinates[7]), (float) i / (smoothness - 1));
        }

        return points;
    }

    /**
     * Reads the first eight values as start, first control, second control and end point, in that
     * order.
     */
    static BezierPoints createBezierPath(float[] coordinates) {
        BezierPoints bezierPoints = new BezierPoints();

        bezierPoints.setPoint1(new PointF2(coordinates[0], coordinates[1]));
        bezierPoints.setPoint2(new PointF2(coordinates[2], coordinates[3]));
        bezierPoints.setPoint3(new PointF2(coordinates[4], coordinates[5]));
        bezierPoints.setPoint4(new PointF2(coordinates[6], coordinates[7]));

        return bezierPoints;
    }

    /**
     * Mirrors controlPoint through basePoint, giving the first control point of a smooth curve;
     * for control (2,3) and base (5,5) the result is (8,7).
     */
    private static PointF2 reflectControlPoint(PointF2 controlPoint, PointF2 basePoint) {
        PointF2 reflectedPoint = new PointF2();

        reflectedPoint.setX(basePoint.getX() + (basePoint.getX() - controlPoint.getX()));
        reflectedPoint.setY(basePoint.getY() + (basePoint.getY() - controlPoint.getY()));

        return reflectedPoint;
    }

    /**
     * Builds the cubic segment for the curve command in path[0], using startX/startY as the
     * current point and appending the computed coordinates to path[0].output so a following smooth
     * command can reflect from them. Relative variants add the operands to the current point.
     * prevData must be non-null when path[0] is a smooth command (11, 12, 15 or 16). For any other
     * command code coords keeps its eight zeros.
     */
    static BezierSegment2 buildCurveSegment(SvgNode svgNode, ImageDataBlock[] path, ImageDataBlock prevData, boolean relative,
                                            float startX, float startY) {
        float[] coords = new float[8];
        // Cubic curve command codes (9..12)
        AttributeInfo cubicCurveToCommands = new AttributeInfo();
        cubicCurveToCommands.setCodes(new int[]{9, 10, 11, 12});

        // Quadratic curve command codes (13..16)
        AttributeInfo quadCurveToCommands = new AttributeInfo();
        quadCurveToCommands.setCodes(new int[]{13, 14, 15, 16});

        // Command 9 takes absolute operands and 10 relative ones; each supplies two control points
        // and an end point, six operands in all.
        if (path[0].command == 9 || path[0].command == 10) {
            coords = new float[8];
            coords[0] = startX;
            coords[1] = startY;
            if (path[0].command == 10) {
                coords[2] = startX + path[0].operands.get(0);
                coords[3] = startY + path[0].operands.get(1);
                coords[4] = startX + path[0].operands.get(2);
                coords[5] = startY + path[0].operands.get(3);
                coords[6] = startX + path[0].operands.get(4);
                coords[7] = startY + path[0].operands.get(5);
            }
            else {
                coords[2] = path[0].operands.get(0);
                coords[3] = path[0].operands.get(1);
                coords[4] = path[0].operands.get(2);
                coords[5] = path[0].operands.get(3);
                coords[6] = path[0].operands.get(4);
                coords[7] = path[0].operands.get(5);
            }

            // Keys are the current output size, so values are appended after any already present;
            // a cubic adds eight values, ending with second control point and end point.
            for (float coord : coords) {
                path[0].output.put(path[0].output.size(), coord);
            }
        }

        // Smooth cubic: only the second control point and end point come from the operands; the
        // first control point is derived from the previous command.
        if (path[0].command == 11 || path[0].command == 12) {
            coords = new float[8];
            coords[0] = startX;
            coords[1] = startY;
            // The previous output's last four values are its second control point and end point,
            // so the control is mirrored through that end point. If the previous command was not a
            // cubic, the first control point equals the current point.
            if (cubicCurveToCommands.contains(prevData.command)) {
                PointF2 controlPoint = new PointF2(
                    prevData.output.get(prevData.output.size() - 4),
                    prevData.output.get(prevData.output.size() - 3)
                );
                PointF2 reflectedPoint = reflectControlPoint(controlPoint,
                                      new PointF2(prevData.output.get(prevData.output.size() - 2),
                                      prevData.output.get(prevData.output.size() - 1)));

                coords[2] = reflectedPoint.getX();
                coords[3] = reflectedPoint.getY();
            }
            else {
                coords[2] = startX;
                coords[3] = startY;
            }
            if (path[0].command == 12) {
                coords[4] = startX + path[0].operands.get(0);
                coords[5] = startY + path[0].operands.get(1);
                coords[6] = startX + path[0].operands.get(2);
                coords[7] = startY + path[0].operands.get(3);
            }
            else {
                coords[4] = path[0].operands.get(0);
                coords[5] = path[0].operands.get(1);
                coords[6] = path[0].operands.get(2);
                coords[7] = path[0].operands.get(3);
            }

            for (float coord : coords) {
                path[0].output.put(path[0].output.size(), coord);
            }
        }

        // Quadratic commands supply one control point and an end point; the six values are
        // converted to a cubic for the returned segment.
        if (path[0].command == 13 || path[0].command == 14) {
            float[] quadCoords = new float[6];
            quadCoords[0] = startX;
            quadCoords[1] = startY;
            if (path[0].command == 14) {
                quadCoords[2] = startX + (path[0].operands.get(0));
                quadCoords[3] = startY + (path[0].operands.get(1));
                quadCoords[4] = startX + (path[0].operands.get(2));
                quadCoords[5] = startY + (path[0].operands.get(3));
            }
            else {
                quadCoords[2] = (path[0].operands.get(0));
                quadCoords[3] = (path[0].operands.get(1));
                quadCoords[4] = (path[0].operands.get(2));
                quadCoords[5] = (path[0].operands.get(3));
            }

            coords = BezierHelper.quadToCubic(quadCoords);

            // The six quadratic values, not the converted cubic, are appended, so size - 4 and
            // size - 3 of this output address the quadratic control point.
            for (float coord : quadCoords) {
                path[0].output.put(path[0].output.size(), coord);
            }
        }

        // Smooth quadratic: the control point is the previous quadratic's control mirrored through
        // the current point. Example: previous output ending 10,20,30,0 with current point (30,0)
        // reflects control (10,20) to (50,-20).
        if (path[0].command == 15 || path[0].command == 16) {
            float[] quadCoords = new float[6];
            if (quadCurveToCommands.contains(prevData.command)) {
                quadCoords[0] = startX;
                quadCoords[1] = startY;
                PointF2 controlPoint = new PointF2(
                        prevData.output.get(prevData.output.size() - 4),
                        prevData.output.get(prevData.output.size() - 3)
                );
                PointF2 reflected = reflectControlPoint(controlPoint,
                                      new PointF2(startX, startY));

                quadCoords[2] = reflected.getX();
                quadCoords[3] = reflected.getY();
            }
            else {
                quadCoords[0] = startX;
                quadCoords[1] = startY;
                quadCoords[2] = startX;
                quadCoords[3] = startY;
            }
            if (path[0].command == 16) {
                quadCoords[4] = startX + path[0].operands.get(0);
                quadCoords[5] = startY + path[0].operands.get(1);
            }
            else {
                quadCoords[4] = path[0].operands.get(0);
                quadCoords[5] = path[0].operands.get(1);
            }

            coords = BezierHelper.quadToCubic(quadCoords);

            for (float coord : quadCoords) {
                path[0].output.put(path[0].output.size(), coord);
            }
        }

        // For quadratic commands coords now holds the converted cubic.
        return new BezierSegment2(createBezierPath(coords));
    }

    /**
     * Only cx, cy and r are read; any that is absent stays 0, so a circle with no r is passed to
     * BezierHelper with radius 0. Each value is looked up again by name instead of taken from the
     * iterated pair.
     */
    BlankElement convertCircle(SvgNode svgNode, boolean relative, SizeF2 viewport) {
        float cx = 0, cy = 0, r = 0;
        AttributeCollection atts = svgNode.getAttributes();
        for (AttributeEntry pair : (Iterable<AttributeEntry>) atts) {
            switch (attributeNames.indexOf(pair.getKey().toString())) {
                case 0:
                    cx = lengthParser.parse(atts.get("cx").toString(), "cx", svgNode);
                    break;
                case 1:
                    cy = lengthParser.parse(atts.get("cy").toString(), "cy", svgNode);
                    break;
                case 2:
                    r = lengthParser.parse(atts.get("r").toString(), "r", svgNode);
                    break;
            }
        }

        // Each returned item is a float[] of eight values laid out as start, control, control,
        // end; the loop turns each into one cubic segment of the result.
        ObjectList beziers = BezierHelper.circleToBeziers(r, cx, cy);
        BlankElement circle = new BlankElement();
        for (int i = 0, count = beziers.size(); i < count; i++) {
            float[] bezier = (float[])beziers.get_Item(i);
            BezierPoints curve = new BezierPoints();
            curve.setPoint1(new PointF2(bezier[0], bezier[1]));
            curve.setPoint2(new PointF2(bezier[2], bezier[3]));
            curve.setPoint3(new PointF2(bezier[4], bezier[5]));
            curve.setPoint4(new PointF2(bezier[6], bezier[7]));
            circle.add(new BezierSegment2(curve));
        }

        return circle;
    }

    /**
     * The node is reset before its attributes are read. Only cx, cy, rx and ry are used; r is
     * ignored here and absent values default to 0.
     */
    BlankElement convertEllipse(SvgNode svgNode, SizeF2 viewport) {
        svgNode.reset();
        float cx = 0, cy = 0, rx = 0, ry = 0;
        AttributeCollection list = svgNode.getAttributes();
        for (AttributeEntry pair : (Iterable<AttributeEntry>) list) {
            switch (attributeNames.indexOf(pair.getKey().toString())) {
                case 0:
                    cx = lengthParser.parse(list.get("cx").toString(), "cx", svgNode);
                    break;
                case 1:
                    cy = lengthParser.parse(list.get("cy").toString(), "cy", svgNode);
                    break;
                case 3:
                    rx = lengthParser.parse(list.get("rx").toString(), "rx", svgNode);
                    break;
                case 4:
                    ry = lengthParser.parse(list.get("ry").toString(), "ry", svgNode);
                    break;
            }
        }

        // BezierHelper takes the bounding box, not the centre: cx=50, cy=40, rx=20, ry=10 gives
        // left 30, top 30, width 40, height 20.
        ObjectList beziers = BezierHelper.ellipseToBeziers(cx - rx, cy - ry, rx * 2, ry * 2);
        BlankElement ellipse = new BlankElement();
        for (int i = 0, count = beziers.size(); i < count; i++) {
            float[] bezier = (float[])beziers.get_Item(i);
            BezierPoints curve = new BezierPoints();
            curve.setPoint1(new PointF2(bezier[0], bezier[1]));
            curve.setPoint2(new PointF2(bezier[2], bezier[3]));
            curve.setPoint3(new PointF2(bezier[4], bezier[5]));
            curve.setPoint4(new PointF2(bezier[6], bezier[7]));
            ellipse.add(new BezierSegment2(curve));
        }

        return ellipse;
    }

    /**
     * Produces a single path node holding the flat x,y list from the points attribute; with
     * closeLine the first point is repeated at the end.
     */
    Annotation2 convertPolyline(SvgNode svgNode, SizeF2 viewport, boolean closeLine) {
        float[] coords = parsePoints(viewport.getViewport(), svgNode, closeLine, true);

        Annotation2 shape = new Annotation2();
        BlankElement shapeData = new BlankElement();
        shapeData.add(new PathNode(coords));
        shape.setPath(shapeData);

        if (svgNode.getAttributes().containsKey("transform")) {
            transformApplier.applyTransform(svgNode, shape, viewport);
        }

        return shape;
    }

    /**
     * Splits the points attribute on commas and spaces and parses each non-blank token as a
     * length. The array is sized from the token count, so blank tokens leave unused zero slots at
     * the end. With closeLine two extra slots receive the first x and y after the last parsed
     * value: "0,0 10,0 10,10" yields 0,0,10,0,10,10,0,0.
     */
    float[] parsePoints(SizeF2 viewport, SvgNode svgNode, boolean closeLine, boolean relative) {
        String[] points = StringUtils.split(Converter.toText(svgNode.getAttributes().get("points")),
                new String[]{",", " "}, 1);

        float[] coords;
        if (closeLine) {
            coords = new float[points.length + 2];
        }
        else {
            coords = new float[points.length];
        }

        boolean isX = false;
        int ind = 0;
        for (String item : points) {
            if (!StringUtils.isEmpty(item.trim())) {
                coords[ind] = lengthParser.parse(StringUtils.toNumberText(item), StringUtils.POINTS_ATTRIBUTE, svgNode);
                isX = !isX;
                ind++;
            }
        }

        if (closeLine) {
            coords[ind] = coords[0];
            coords[ind + 1] = coords[1];
        }

        return coords;
    }


    /**
     * Missing rx or ry is filled from the other, following the rules in the comments below; each
     * corner builder adds its arc plus the line to the next corner, in order top-left, top-right,
     * bottom-right, bottom-left.
     */
    BlankElement convertRect(SvgNode svgNode, SizeF2 viewport) {
        BlankElement shape = new BlankElement();
        svgNode.reset();
        AttributeCollection list = svgNode.getAttributes();
        // If width or height is missing, an empty, unclosed shape is returned
        // with no transform applied. A missing x or y defaults to 0.
        if (!list.containsKey("width") || !list.containsKey("height")) {
            return shape;
        }

        float width = lengthParser.parse(list.get("width").toString(), "width", svgNode);
        float height = lengthParser.parse(list.get("height").toString(), "height", svgNode);
        float x = list.containsKey("x") ? lengthParser.parse(list.get("x").toString(), "x", svgNode) : 0;
        float y = list.containsKey("y") ? lengthParser.parse(list.get("y").toString(), "y", svgNode) : 0;

        if (!list.containsKey("rx") && !list.containsKey("ry")) {
            // No rounding attributes at all gives a plain rectangle without corner arcs.
            shape.addRect(new RectangleF2(x, y, width, height));
        }
        else {
            RectangleF2 rect = new RectangleF2(x, y, width, height);

            float rx = 0;
            float ry = 0;

            if (list.containsKey("rx")) {
                rx = lengthParser.parse(list.get("rx").toString(), "rx", svgNode);
            }
            if (list.containsKey("ry")) {
                ry = lengthParser.parse(list.get("ry").toString(), "ry", svgNode);
            }

            // The value of the rx attribute is limited to one half of the width
            if (rx > width / 2) {
                // For example width 100 with rx 80 gives rx 50.
                rx = width / 2;
            }

            // The value of the ry attribute is limited to one half of the height
            if (ry > height / 2) {
                ry = height / 2;
            }

            // This fallback runs after clamping, so the copied value is limited again. With only
            // rx given, ry is 0 and becomes rx. If both are non-positive, both end up 0.
            if (rx <= 0) {
                rx = Math.min(MathUtils.max(ry, 0.0f), width / 2); //  rx = ry
            }

            if (ry <= 0) {
                ry = Math.min(rx, height / 2); // ry = rx
            }

            // The four corners must be added in this order: each corner's closing line ends where
            // the next corner's arc begins, and bottom-left's line ends at top-left's arc start,
            // so the outline is continuous.
            BlankElement tl = CornerArcBuilder.toTopLeftCorner(rect, rx, ry);
            for (int i = 0; i < tl.size(); i++) {
                shape.add(tl.get(i));
            }

            BlankElement tr = CornerArcBuilder.toTopRightCorner(rect, rx, ry);
            for (int i = 0; i < tr.size(); i++) {
                shape.add(tr.get(i));
            }

            BlankElement br = CornerArcBuilder.toBottomRightCorner(rect, rx, ry);
            for (int i = 0; i < br.size(); i++) {
                shape.add(br.get(i));
            }

            BlankElement bl = CornerArcBuilder.toBottomLeftCorner(rect, rx, ry);
            for (int i = 0; i < bl.size(); i++) {
                shape.add(bl.get(i));
            }
        }

        // Closed for both the plain and the rounded rectangle; the early return above is the only
        // path that leaves the shape open.
        shape.setClosed(true);

        if (list.containsKey("transform")) {
            transformApplier.applyTransform(svgNode, shape, viewport);
        }

        return shape;
    }

    /**
     * Builds one rounded corner from a table of point rows. Each row of four coefficients a, b, c,
     * d gives the point x = rect.x + a*width + b*rx, y = rect.y + c*height + d*ry. Row 0 of a
     * table is the move point, row 1 holds the arc's two control points and end point, and row 2
     * is the end of the straight line towards the next corner.
     */
    private static final class CornerArcBuilder {
        private static final int MOVE_TO = 0;
        private static final int LINE_TO = 1;
        private static final int CURVE_TO = 3;

        /**
         * About 0.4477. Control points sit at KAPPA of the radius from the corner, that is about
         * 0.5523 of the radius from the arc ends, which is the usual cubic approximation of a
         * quarter ellipse.
         */
        private static final double KAPPA = 1 - (4.0 / 3.0) * (MathUtils.sqrt(2.0) - 1);

        /**
         * Indexed by table row: row 0 moves, row 1 draws a curve, row 2 draws a line.
         */
        private static final int[] SEGMENT_TYPES = {
                MOVE_TO,
                CURVE_TO,
                LINE_TO
        };

        private static final double[][] TOP_LEFT_MATRICES = new double[3][];

        static {
            // For top-left this row gives (x, y + ry), the arc start on the left edge; the arc
            // ends at (x + rx, y) and the line runs to (x + width - rx, y), where the top-right
            // arc begins.
            TOP_LEFT_MATRICES[0] = new double[]{
                    0d, 0d, 0d, 1d // arc start cornet to draw a line from
            };
            TOP_LEFT_MATRICES[1] = new double[]{
                    0d, 0d, 0d, KAPPA, // arc direct point
                    0d, KAPPA, 0d, 0d, // arc direct point
                    0d, 1d, 0d, 0d // arc end point
            };
            TOP_LEFT_MATRICES[2] = new double[]{
                    1d, -1d, 0d, 0d // another arc start point
            };
        }

        private static final double[][] TOP_RIGHT_MATRICES = new double[3][];

        static {
            TOP_RIGHT_MATRICES[0] = new double[]{
                    1d, -1d, 0d, 0d // arc start cornet to draw a line from
            };
            TOP_RIGHT_MATRICES[1] = new double[]{
                    1d, -KAPPA, 0d, 0d, // arc direct point
                    1d, 0d, 0d, KAPPA, // arc direct point
                    1d, 0d, 0d, 1d   // arc end point
            };
            TOP_RIGHT_MATRICES[2] = new double[]{
                    1d, 0d, 1d, -1d // another arc start point
            };
        }

        private static final double[][] BOTTOM_RIGHT_MATRICES = new double[3][];
        static {
            BOTTOM_RIGHT_MATRICES[0] = new double[] {
                    1d, 0d, 1d, -1d // arc start cornet to draw a line from
            };
            BOTTOM_RIGHT_MATRICES[1] = new double[] {
                    1d, 0d, 1d, -KAPPA, // arc direct point
                    1d, -KAPPA, 1d, 0d, // arc direct point
                    1d, -1d, 1d, 0d   // arc end point
            };
            BOTTOM_RIGHT_MATRICES[2] = new double[] {
                    0d, 1d, 1d, 0d // another arc start point
            };
        }

        private static final double[][] BOTTOM_LEFT_MATRICES = new double[3][];
        static {
            BOTTOM_LEFT_MATRICES[0] = new double[] {
                    0d, 1d, 1d, 0d // arc start cornet to draw a line from
            };
            BOTTOM_LEFT_MATRICES[1] = new double[] {
                    0d, KAPPA, 1d, 0d, // arc direct point
                    0d, 0d, 1d, -KAPPA, // arc direct point
                    0d, 0d, 1d, -1d   // arc end point
            };
            BOTTOM_LEFT_MATRICES[2] = new double[] {
                    0d, 0d, 0d, 1d // another arc start point
            };
        }

        static BlankElement toTopLeftCorner(RectangleF2 rect, float rx, float ry) {
            return buildCornerSegments(TOP_LEFT_MATRICES, rect.getRect(), rx, ry);
        }

        static BlankElement toTopRightCorner(RectangleF2 rect, float rx, float ry) {
            return buildCornerSegments(TOP_RIGHT_MATRICES, rect.getRect(), rx, ry);
        }

        static BlankElement toBottomRightCorner(RectangleF2 rect, float rx, float ry) {
            return buildCornerSegments(BOTTOM_RIGHT_MATRICES, rect.getRect(), rx, ry);
        }

        public static BlankElement toBottomLeftCorner(RectangleF2 rect, float rx, float ry) {
            return buildCornerSegments(BOTTOM_LEFT_MATRICES, rect.getRect(), rx, ry);
        }

        /**
         * Starts from an empty point that row 0's move replaces before it is used. The six-slot
         * coords buffer is reused per row: four-value rows fill two slots, the twelve-value curve
         * row fills all six. The result holds at most one arc and one line; the move adds nothing.
         */
        private static BlankElement buildCornerSegments(double[][] type, RectangleF2 rect, float rx, float ry) {
            PointF2 position = PointF2.EMPTY.copy();
            BlankElement result = new BlankElement();
            float[] coords = new float[6];
            for (int ti = 0; ti < type.length; ti++) {
                int ind = 0;
                double[] cmMatrix = type[ti];
                for (int i = 0; i < cmMatrix.length; i += 4) {
                    // Worked example for top-left row 0 with rect (10, 20, 100, 50) and ry 5: x =
                    // 10 + 0*100 + 0*rx = 10, y = 20 + 0*50 + 1*5 = 25.
                    coords[ind++] = (float) (rect.getX() + cmMatrix[i] * rect.getWidth() + cmMatrix[i + 1] * rx);
                    coords[ind++] = (float) (rect.getY() + cmMatrix[i + 2] * rect.getHeight() + cmMatrix[i + 3] * ry);
                }

                switch (SEGMENT_TYPES[ti]) {
                    case MOVE_TO:
                        position = new PointF2(coords[0], coords[1]);
                        break;
                    case LINE_TO:
                        PointF2 pt = new PointF2(coords[0], coords[1]);
                        // A zero-length line is skipped; this happens when rx is half the width,
                        // since for top-left the line end x + width - rx then equals the arc end x
                        // + rx.
                        if (pt.getX() != position.getX() || pt.getY() != position.getY()) {
                            result.addLine(position, pt);
                            pt.copyTo(position);
                        }
                        break;
                    case CURVE_TO:
                        // The arc runs from the current position through the two control points to
                        // the row's third point, which then becomes the position that the line
                        // starts from.
                        PointF2 start = new PointF2(coords[4], coords[5]);
                        BezierSegment2 arc = new BezierSegment2(
                                position,
                                new PointF2(coords[0], coords[1]),
                                new PointF2(coords[2], coords[3]),
                                start
                        );
                        start.copyTo(position);
                        result.add(arc);
                        break;
                }
            }

            return result;
        }
    }
}
