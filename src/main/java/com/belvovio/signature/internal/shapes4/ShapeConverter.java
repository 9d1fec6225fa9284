/*
 * Builds vector path geometry from SVG shape elements: circles, ellipses, rectangles and point
 * lists become cubic segments, line segments or rectangles inside a PathSink or VectorPath. Every
 * numeric attribute goes through lengthResolver with the element as context. For path curve
 * commands, appendSegments reads a command's arguments from state[0].entries and its kind from
 * state[0].capacity, and appends cubic control points to state[0].lookup in groups of eight.
 * Smooth commands also read the previous state's lookup, so the previous command must have been
 * processed before the current one.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.c.a.c.a.css.BezierCurve;
import com.belvovio.signature.internal.c.a.c.a.css.CubicSegment;
import com.belvovio.signature.internal.c.a.c.a.css.GraphicsObject;
import com.belvovio.signature.internal.c.a.c.a.css.LineSegment2;
import com.belvovio.signature.internal.c.a.c.a.css.PathSink;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;
import com.belvovio.signature.internal.imaging.vector.shapes.common.system.collections.ListUtil;
import com.belvovio.signature.internal.imaging.vector.shapes.common.system.ArrayCopy;
import com.belvovio.signature.internal.imaging.vector.shapes.common.system.StringBuilderUtil;
import com.belvovio.signature.internal.imaging.vector.shapes.common.system.AngleConverter;
import com.belvovio.signature.internal.imaging.vector.shapes.common.system.StringUtil;
import com.belvovio.signature.internal.imaging.vector.shapes.common.text.strings.ElementName;
import com.belvovio.signature.internal.imaging.vector.shapes.common.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

class ShapeConverter {

    /**
     * Turns attribute text into float lengths. It gets the attribute name and element with each
     * value, and an empty name for point tokens.
     */
    private CssLengthConverter lengthResolver;
    /**
     * Used only by convertPolyline and convertRect, and only when the element carries a transform
     * attribute.
     */
    private TransformApplier transformApplier;
    /**
     * Built by the constructor rather than passed in; it supplies the four corner arcs of rounded
     * rectangles.
     */
    private ArcSegmenter arcSegmenter;
    /**
     * The switch cases in convertCircle and convertEllipse depend on these positions (0 cx, 1 cy,
     * 2 r, 3 rx, 4 ry), so reordering the names changes which variable each attribute sets.
     */
    private static final ElementName ATTRIBUTE_KEYS = new ElementName("cx", "cy", "r", "rx", "ry");

    ShapeConverter(CssLengthConverter lengthResolver, TransformApplier transformApplier) {
        this.lengthResolver = lengthResolver;
        this.transformApplier = transformApplier;
        this.arcSegmenter = new ArcSegmenter();
    }

    /**
     * Returns 2·reference − point, the mirror of point through reference; for example, point (1,2)
     * and reference (3,3) give (5,4).
     */
    private PointF2 reflectPoint(PointF2 point, PointF2 reference) {
        PointF2 reflected = new PointF2();

        reflected.setX(reference.getX() + (reference.getX() - point.getX()));
        reflected.setY(reference.getY() + (reference.getY() - point.getY()));

        return reflected;
    }

    /**
     * Appends the current command's cubic points to state[0].lookup, then builds one CubicSegment
     * from every eight floats stored there. Entries already in lookup before the call are
     * included. Returns null when a smooth cubic command has an argument count that is not a
     * multiple of four.
     */
    ArrayList appendSegments(SvgElement element, KeyedTable[] state, KeyedTable previousPathState, boolean autoAngles, float initialX, float initialY) {
        float[] p = new float[8];
        // Capacities 9 and 10 read the first six entries as control1, control2 and end. With 10,
        // each value is an offset from (initialX, initialY); for example, start (10,10) and
        // entries 1,2,… give control1 (11,12).
        if (state[0].capacity == 9 || state[0].capacity == 10) {
            // cubic bezier
            p[0] = initialX;
            p[1] = initialY;
            if (state[0].capacity == 10) {
                p[2] = initialX + (float) state[0].entries.get(0);
                p[3] = initialY + (float) state[0].entries.get(1);
                p[4] = initialX + (float) state[0].entries.get(2);
                p[5] = initialY + (float) state[0].entries.get(3);
                p[6] = initialX + (float) state[0].entries.get(4);
                p[7] = initialY + (float) state[0].entries.get(5);
            }
            else {
                p[2] = (float) state[0].entries.get(0);
                p[3] = (float) state[0].entries.get(1);
                p[4] = (float) state[0].entries.get(2);
                p[5] = (float) state[0].entries.get(3);
                p[6] = (float) state[0].entries.get(4);
                p[7] = (float) state[0].entries.get(5);
            }
            // Lookup is used as an append-only list: each value is stored under key size(), so
            // keys stay 0..n−1, as the index arithmetic below requires.
            for (float pt : p) {
                state[0].lookup.put(state[0].lookup.size(), pt);
            }
        }
        else if (state[0].capacity == 11 || state[0].capacity == 12) {
            // Each smooth cubic segment takes four values (control2 and end), so a leftover value
            // makes the whole command fail.
            if (0 != state[0].entries.size() % 4)
                return null;

            // The current point moves to each appended segment's end, so relative offsets in later
            // groups are measured from there, not from the initial point.
            float currentX = initialX, currentY = initialY;
            for (int o = 0; o < state[0].entries.size(); o += 4) {
                ArrayCopy.fill(p, 0, p.length);
                p[0] = currentX;
                p[1] = currentY;
                if (0 == o) {
                    // first control point mirrors the previous segment's second control point
                    switch (previousPathState.capacity) {
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            // Mirrors the previous state's last control2 (lookup size−4, size−3)
                            // through its end point (size−2, size−1). This requires that state to
                            // have stored at least one eight-value group.
                            PointF2 point2 = reflectPoint(new PointF2((float) previousPathState.lookup.get(previousPathState.lookup.size() - 4), (float) previousPathState.lookup.get(previousPathState.lookup.size() - 3)), new PointF2((float) previousPathState.lookup.get(previousPathState.lookup.size() - 2), (float) previousPathState.lookup.get(previousPathState.lookup.size() - 1)));
                            p[2] = point2.getX();
                            p[3] = point2.getY();
                            break;
                        default:
                            // When the previous command was not a cubic, control1 falls back to
                            // the current point.
                            p[0] = initialX;
                            p[1] = initialY;
                            p[2] = initialX;
                            p[3] = initialY;
                            break;
                    }
                }
                else {
                    // Later groups reflect the control2 of the segment this loop has just appended
                    // to the same lookup.
                    PointF2 point2 = reflectPoint(new PointF2((float) state[0].lookup.get(state[0].lookup.size() - 4), (float) state[0].lookup.get(state[0].lookup.size() - 3)), new PointF2((float) state[0].lookup.get(state[0].lookup.size() - 2), (float) state[0].lookup.get(state[0].lookup.size() - 1)));
                    p[2] = point2.getX();
                    p[3] = point2.getY();
                }
                // Capacity 12 adds offsets to the current point and 11 takes the values as
                // absolute.
                if (state[0].capacity == 12) {
                    p[4] = currentX + (float) state[0].entries.get(0 + o);
                    p[5] = currentY + (float) state[0].entries.get(1 + o);
                    p[6] = currentX + (float) state[0].entries.get(2 + o);
                    p[7] = currentY + (float) state[0].entries.get(3 + o);
                }
                else {
                    p[4] = (float) state[0].entries.get(0 + o);
                    p[5] = (float) state[0].entries.get(1 + o);
                    p[6] = (float) state[0].entries.get(2 + o);
                    p[7] = (float) state[0].entries.get(3 + o);
                }
                for (float pt : p) {
                    state[0].lookup.put(state[0].lookup.size(), pt);
                }
                // Reads back the end point just stored, so chaining works for both absolute and
                // relative forms.
                currentX = (float) state[0].lookup.get(state[0].lookup.size() - 2);
                currentY = (float) state[0].lookup.get(state[0].lookup.size() - 1);
            }
        }
        else if (state[0].capacity == 13 || state[0].capacity == 14) {
            // quadratic bezier
            float[] coeffs = new float[6];
            coeffs[0] = initialX;
            coeffs[1] = initialY;
            if (state[0].capacity == 14) {
                coeffs[2] = initialX + (float) state[0].entries.get(0);
                coeffs[3] = initialY + (float) state[0].entries.get(1);
                coeffs[4] = initialX + (float) state[0].entries.get(2);
                coeffs[5] = initialY + (float) state[0].entries.get(3);
            }
            else {
                coeffs[2] = (float) state[0].entries.get(0);
                coeffs[3] = (float) state[0].entries.get(1);
                coeffs[4] = (float) state[0].entries.get(2);
                coeffs[5] = (float) state[0].entries.get(3);
            }
            // Start, control and end are elevated to cubic form. The segment loop below consumes
            // the result as start, control1, control2 and end.
            for (float pt : BezierShapes.toCubic(coeffs)) {
                state[0].lookup.put(state[0].lookup.size(), pt);
            }
        }
        else if (state[0].capacity == 15 || state[0].capacity == 16) {
            // quadratic bezier (smooth)
            float[] coeffs = new float[6];
            switch (previousPathState.capacity) {
                case 13:
                case 14:
                case 15:
                case 16:
                    coeffs[0] = initialX;
                    coeffs[1] = initialY;
                    // Recovers the quadratic control point of the previous state from its stored
                    // cubic control2 and end point, then reflects it through the current point.
                    float c2x = (float) previousPathState.lookup.get(previousPathState.lookup.size() - 4);
                    float c2y = (float) previousPathState.lookup.get(previousPathState.lookup.size() - 3);
                    float endX = (float) previousPathState.lookup.get(previousPathState.lookup.size() - 2);
                    float endY = (float) previousPathState.lookup.get(previousPathState.lookup.size() - 1);
                    // With the usual two-thirds elevation, a quadratic control (0,0) ending at
                    // (3,0) stores control2 (1,0); the formula gives 1 + (1−3)/2 = 0, which
                    // recovers the original control.
                    PointF2 point2 = reflectPoint(new PointF2(c2x + (c2x - endX) / 2, c2y + (c2y - endY) / 2), new PointF2(initialX, initialY));
                    coeffs[2] = point2.getX();
                    coeffs[3] = point2.getY();
                    break;
                // With no preceding quadratic command, the control point collapses onto the
                // current point.
                default:
                    coeffs[0] = initialX;
                    coeffs[1] = initialY;
                    coeffs[2] = initialX;
                    coeffs[3] = initialY;
                    break;
            }
            if (state[0].capacity == 16) {
                coeffs[4] = initialX + (float) state[0].entries.get(0);
                coeffs[5] = initialY + (float) state[0].entries.get(1);
            }
            else {
                coeffs[4] = (float) state[0].entries.get(0);
                coeffs[5] = (float) state[0].entries.get(1);
            }
            for (float pt : BezierShapes.toCubic(coeffs)) {
                state[0].lookup.put(state[0].lookup.size(), pt);
            }
        }

        // Steps by eight over the whole lookup, so its size must be a multiple of eight or the
        // last reads run past the stored keys.
        ArrayList en = new ArrayList<>();
        for (int i = 0; i < state[0].lookup.size(); i += 8) {
            BezierCurve c = new BezierCurve();
            c.setStart(new PointF2((float) state[0].lookup.get(0 + i), (float) state[0].lookup.get(1 + i)));
            c.setControl1(new PointF2((float) state[0].lookup.get(2 + i), (float) state[0].lookup.get(3 + i)));
            c.setControl2(new PointF2((float) state[0].lookup.get(4 + i), (float) state[0].lookup.get(5 + i)));
            c.setEnd(new PointF2((float) state[0].lookup.get(6 + i), (float) state[0].lookup.get(7 + i)));
            ListUtil.add(en, new CubicSegment(c));
        }
        return en;
    }

    /**
     * Only cx, cy and r are used; a missing attribute stays 0. Because the loop walks the
     * attribute keys, any order in the element works.
     */
    PathSink convertCircle(SvgElement element, boolean isChild, SizeF3 rootSize) {
        float cx = 0, cy = 0, r = 0;
        for (Object key : element.attributes().keySet()) {
            switch (ATTRIBUTE_KEYS.indexOf(StringBuilderUtil.toText(key))) {
                case 0:
                    cx = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("cx")), "cx", element);
                    break;
                case 1:
                    cy = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("cy")), "cy", element);
                    break;
                case 2:
                    r = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("r")), "r", element);
                    break;
            }
        }
        // Each returned item is a float[8] in start, control1, control2, end order, and the loop
        // copies it into one CubicSegment.
        ArrayList l = BezierShapes.circleSegments(r, cx, cy);
        PathSink path = new PathSink();
        for (int i = 0; i < l.size(); i++) {
            float[] polySeg = (float[]) l.get(i);
            BezierCurve c = new BezierCurve();
            c.setStart(new PointF2(polySeg[0], polySeg[1]));
            c.setControl1(new PointF2(polySeg[2], polySeg[3]));
            c.setControl2(new PointF2(polySeg[4], polySeg[5]));
            c.setEnd(new PointF2(polySeg[6], polySeg[7]));
            path.add(new CubicSegment(c));
        }
        return path;
    }

    PathSink convertEllipse(SvgElement element, SizeF3 rootSize) {
        /*
        <ellipse cx="300" cy="80" rx="100" ry="50"
         style="fill:yellow;stroke:purple;stroke-width:2"/>
        */
        element.normalize();
        // An attribute that is absent stays 0. An r attribute on an ellipse is ignored because
        // case 2 is not handled.
        float cx = 0, cy = 0, rx = 0, ry = 0;
        for (Object key : element.attributes().keySet()) {
            switch (ATTRIBUTE_KEYS.indexOf(StringBuilderUtil.toText(key))) {
                case 0:
                    cx = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("cx")), "cx", element);
                    break;
                case 1:
                    cy = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("cy")), "cy", element);
                    break;
                case 3:
                    rx = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("rx")), "rx", element);
                    break;
                case 4:
                    ry = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("ry")), "ry", element);
                    break;
            }
        }
        // Converts centre and radii to a bounding box. For cx=300, cy=80, rx=100, ry=50, the box
        // is x=200, y=30, width 200, height 100.
        ArrayList l = BezierShapes.ellipseSegments(cx - rx, cy - ry, rx * 2, ry * 2);
        PathSink path = new PathSink();
        for (int i = 0; i < l.size(); i++) {
            float[] polySeg = (float[]) l.get(i);
            BezierCurve c = new BezierCurve();
            c.setStart(new PointF2(polySeg[0], polySeg[1]));
            c.setControl1(new PointF2(polySeg[2], polySeg[3]));
            c.setControl2(new PointF2(polySeg[4], polySeg[5]));
            c.setEnd(new PointF2(polySeg[6], polySeg[7]));
            path.add(new CubicSegment(c));
        }
        return path;
    }

    /**
     * The whole point list becomes a single LineSegment2. When forceClose is set, the first point
     * is repeated at the end.
     */
    VectorPath convertPolyline(SvgElement element, SizeF3 rootSize, boolean forceClose) {
        /* <polyline fill="none" stroke="black" points="68,24 24,68 68,112 112,68 68,24" />
         */

        float[] samples = parsePoints(rootSize, element, forceClose, true);

        VectorPath path = new VectorPath();
        PathSink sink = new PathSink();
        sink.add(new LineSegment2(samples));
        path.setContent((GraphicsObject) sink);
        if (element.attributes().containsKey("transform"))
            transformApplier.apply(element, path, rootSize);
        return path;
    }

    /**
     * Splits the points attribute on commas and spaces and converts each token in order into a
     * flat x,y array. For "68,24 24,68" the result is [68,24,24,68]. With forceClose it becomes
     * [68,24,24,68,68,24]. An odd number of values keeps the last lone value.
     */
    float[] parsePoints(SizeF3 rootSize, SvgElement e, boolean forceClose, boolean autoAngles) {
        String[] stringSamples = ShapeGeometry2.splitByDelimiters(AngleConverter.asString(e.attributes().get("points")), new String[]{",", " "});

        float[] samples = new float[stringSamples.length];
        if (forceClose) samples = new float[stringSamples.length + 2];

        int i = 0;
        int index = 0;
        for (String val : stringSamples)
        {
            // Blank tokens from adjacent delimiters are skipped without advancing index. Any slots
            // left unwritten at the end are dropped.
            if (StringUtil.isBlank(val.trim())) continue;
            // i tracks whether the next value is an x or a y. Each token is converted the same
            // way, with an empty attribute name, whatever its parity or the autoAngles value.
            if (0 == i % 2)
            {
                samples[index] = (float) lengthResolver.convert(val.trim(), "", e);
                index++;
                i = 1;
            }
            else
            {
                if (autoAngles)
                {
                    samples[index] = (float) lengthResolver.convert(val.trim(), "", e);
                }
                else
                {
                    samples[index] =(float) lengthResolver.convert(val.trim(), "", e);
                }
                index++;
                i = 0;
            }
        }
        // The array was sized two larger when forceClose is set, so these two slots exist after
        // the written values.
        if (forceClose)
        {
            samples[index] = samples[0];
            samples[index + 1] = samples[1];
        }
        // Drops the slots left unwritten by skipped blank tokens, keeping only the written values
        // plus the closing point.
        return java.util.Arrays.copyOf(samples, forceClose ? index + 2 : index);
    }

    /**
     * Returns either a plain rectangle or four corner arcs, then closes the path and applies any
     * transform.
     */
    PathSink convertRect(SvgElement element, SizeF3 rootSize) {
        PathSink path = new PathSink();
        element.normalize();
        // If width or height is missing, the result is an empty path that is not closed and has
        // no transform applied. A missing x or y is 0.
        if (!(element.attributes().containsKey("width") && element.attributes().containsKey("height")))
        {
            return path;
        }

        final float width = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("width")), "width", element);
        final float height =(float) lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("height")), "height", element);
        final float x = element.attributes().containsKey("x") ? lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("x")), "x", element) : 0;
        final float y = element.attributes().containsKey("y") ? lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("y")), "y", element) : 0;
        // Without rx or ry this is a plain rectangle. With only one of them given, the other takes
        // its value.
        if (!(element.attributes().containsKey("rx") || element.attributes().containsKey("ry")))
        {
            // Without rx or ry, a single rectangle is added, with no corner rounding.
            path.addRectangle(new RectangleF2(x, y, width, height));
        }
        else
        {
            // process rounded rectangle
            RectangleF2 bounds = new RectangleF2(x, y, width, height);
            float rx = 0;
            float ry = 0;
            if (element.attributes().containsKey("rx"))
            {
                rx = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("rx")), "rx", element);
            }
            if (element.attributes().containsKey("ry"))
            {
                ry = lengthResolver.convert(StringBuilderUtil.toText(element.attributes().get("ry")), "ry", element);
            }
            else
            {
                // For rx="5" alone, ry becomes 5 here and rx stays 5. For ry="3" alone, rx takes 3
                // in the step below.
                ry = rx;
            }
            if (!element.attributes().containsKey("rx"))
            {
                rx = ry;
            }
            // Corners are added top-left, top-right, bottom-right, bottom-left, so each corner's
            // segments follow the previous ones in path order. Each corner gets the same (rx, ry)
            // pair twice.
            PathSink segments = arcSegmenter.topLeft(bounds, new PointF2(rx, ry), new PointF2(rx, ry));
            for (int i = 0; i < segments.size(); i++) {
                path.add(segments.segmentAt(i));
            }

            segments = arcSegmenter.topRight(bounds, new PointF2(rx, ry), new PointF2(rx, ry));
            for (int i = 0; i < segments.size(); i++) {
                path.add(segments.segmentAt(i));
            }

            segments = arcSegmenter.bottomRight(bounds, new PointF2(rx, ry), new PointF2(rx, ry));
            for (int i = 0; i < segments.size(); i++) {
                path.add(segments.segmentAt(i));
            }

            segments = arcSegmenter.bottomLeft(bounds, new PointF2(rx, ry), new PointF2(rx, ry));
            for (int i = 0; i < segments.size(); i++) {
                path.add(segments.segmentAt(i));
            }
        }

        // Marked closed before the transform is applied, and only on this path; the early return
        // above leaves the path open.
        path.setClosed(true);
        if (element.attributes().containsKey("transform"))
            transformApplier.apply(element, path, rootSize);
        return path;
    }
}
