/*
 * Builds the PostScript colour function for a function-based shading over a polygon outline.
 * initialize, run by the constructor, collects all polygon points and normalizes them and the
 * start point into the unit square of their bounding box. It then builds one triangle segment per
 * point, each fanning from the normalized start point and evaluated through the stops' stitched
 * function. toPostScript returns the script of the nested selector over those segments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class StitchedShadingFunction implements PdfFunction {
    /**
     * Polygon points in normalized 0..1 box coordinates, set by initialize.
     */
    private FloatPoint[] samples;

    private GlyphPath source;

    private PdfFunction stitched;

    private PdfFunction selectFunction;

    private FloatPoint startPoint = new FloatPoint();

    public StitchedShadingFunction(ColorStop[] stops, GlyphPath glyphPath, FloatPoint point) {
        source = glyphPath;
        stitched = new StitchedFunction(stops);

        point.copyTo(startPoint);

        // initialize needs source, stitched and startPoint to be set first.
        initialize();
    }

    private static Rectangle2 computeBounds(FloatPoint[] point) {
        if ((null == point) || (0 == point.length)) {
            return new Rectangle2();
        }

        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        for (int i = 0; i < point.length; i++) {
            if (minX > point[i].getX()) {
                minX = point[i].getX();
            }

            if (minY > point[i].getY()) {
                minY = point[i].getY();
            }

            if (maxX < point[i].getX()) {
                maxX = point[i].getX();
            }

            if (maxY < point[i].getY()) {
                maxY = point[i].getY();
            }
        }

        return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Gives the segment its start point plus the offsets from it to the other two points; with
     * start (0.2,0.2), second (0.5,0.5) and third (0.8,0.2) the offsets are (0.3,0.3) and (0.6,0).
     */
    private static PostScriptFunction createSegment(PdfFunction function, FloatPoint start, FloatPoint second,
            FloatPoint third) {
        return new PostScriptFunction(function, start.copy(), new FloatPoint(second.getX() - start.getX(),
                second.getY() - start.getY()), new FloatPoint(third.getX() - start.getX(), third.getY() - start.getY()));
    }

    /**
     * Rewrites each given point in place relative to the box: with x 10 and width 20, an x of 15
     * becomes 0.25.
     */
    private static FloatPoint[] normalizeSamples(FloatPoint[] points, double x, double y, double width, double height) {
        for (int i = 0; i < points.length; i++) {
            points[i].setX((float) ((points[i].getX() - x) / width));
            points[i].setY((float) ((points[i].getY() - y) / height));
        }

        return points;
    }

    @Override
    public String toPostScript() {
        // selectFunction is set during construction, so this works on any constructed instance.
        return selectFunction.toPostScript();
    }

    private void initialize() {
        FloatPoint startNormalized = startPoint.copy();

        FloatPoint[] region = collectSamples();
        Rectangle2 bounds = computeBounds(region);
        bounds = bounds.getBounds().getBounds();
        samples = normalizeSamples(region, bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
        // The start point is normalized with the same box so it matches the sample coordinates.
        startNormalized.setX((startNormalized.getX() - bounds.getLeft()) / bounds.getWidth());
        startNormalized.setY((startNormalized.getY() - bounds.getTop()) / bounds.getHeight());

        PdfFunction[] segments = buildSegments(samples, startNormalized.copy());

        selectFunction = new NestedSelectFunction(segments);
    }

    /**
     * Needs at least one point and returns as many segments as points: each consecutive pair forms
     * a triangle with the origin, and the last slot closes the outline from the first point back
     * to the last.
     */
    private PdfFunction[] buildSegments(FloatPoint[] points, FloatPoint origin) {
        FloatPoint prev = new FloatPoint();
        FloatPoint curr = new FloatPoint();

        points[0].copyTo(prev);

        PdfFunction[] segments = new PdfFunction[points.length];
        SampleEvaluator evaluator = new SampleEvaluator(stitched);

        for (int i = 1; i < points.length; i++) {
            points[i].copyTo(curr);

            segments[i - 1] = createSegment(evaluator, prev.copy(), origin.copy(), curr.copy());

            curr.copyTo(prev);
        }

        // After the loop, prev and curr are reset to the last and first points for the closing
        // segment.
        points[points.length - 1].copyTo(prev);
        points[0].copyTo(curr);

        segments[segments.length - 1] = createSegment(evaluator, curr.copy(), origin.copy(), prev.copy());

        return segments;
    }

    /**
     * Same collection rule as the shading's own: only Polygon children of PathFigureElement
     * children, in path order.
     */
    private FloatPoint[] collectSamples() {
        GenericList points = new GenericList();

        for (int i = 0; i < source.getChildCount(); i++) {
            PathFigureElement figure = TypeConverter.as(source.getChild(i), PathFigureElement.class);
            if (null == figure) {
                continue;
            }

            for (int j = 0; j < figure.getChildCount(); j++) {
                Polygon polygon = TypeConverter.as(figure.getChild(j), Polygon.class);
                if (null == polygon) {
                    continue;
                }

                points.addRange(polygon.getPoints());
            }
        }

        return (FloatPoint[]) points.toArray(new FloatPoint[points.size()]);
    }
}
