/*
 * Turns a polygon path and a set of gradient stops into a chain of PostScript functions. The
 * constructor collects the polyline vertices and scales them and the offset point into the unit
 * square of their bounding box. It then builds one PsTransformFunction per polygon edge, each
 * mapping the triangle formed by the edge's two ends and the offset onto a shared ColorStopSampler
 * over the gradient. toPostScript returns the code of the FunctionChain that joins them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

class ShadingStripes implements PostScriptSource {
    private ApsPath path;
    private PostScriptSource gradient;
    private PostScriptSource chain;
    private FloatPoint[] vertices;
    /**
     * Holds a copy of the constructor's offset, in the path's own coordinates.
     */
    private FloatPoint transform = new FloatPoint();

    public ShadingStripes(GradientStop[] stops, ApsPath points, FloatPoint offset) {
        this.path = points;
        this.gradient = new GradientFunctionBuilder(stops);
        offset.copyTo(transform);
        build();
    }

    //Returns the PostScript code of the function chain.
    public String toPostScript() {
        return chain.toPostScript();
    }

    private void build() {
        // transform is copied so its coordinates stay as given while the copy is normalized.
        FloatPoint offset = transform.copy();

        FloatPoint[] points = collectPoints();
        Rectangle2 bounds = computeBounds(points).getRectangle().getRectangle();

        vertices = normalize(points, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        // The offset gets the same scaling as the vertices; for a box at x 10 with width 20, an
        // offset x of 20 becomes 0.5. A zero width or height makes these divisions give infinite
        // or NaN values.
        offset.setX((offset.getX() - bounds.getX()) / bounds.getWidth());
        offset.setY((offset.getY() - bounds.getY()) / bounds.getHeight());

        //function array
        PostScriptSource[] functions = buildSources(vertices, offset.copy());

        chain = new FunctionChain(functions);
    }

    /**
     * Produces one function per vertex. Entry i - 1 uses the edge from vertex i - 1 to vertex i,
     * and the last entry closes the polygon using vertex 0 and the last vertex. At least one
     * vertex is needed, since vertices[0] is read; a single vertex yields one function whose edge
     * has both ends at that vertex.
     */
    private PostScriptSource[] buildSources(FloatPoint[] vertices, FloatPoint offset) {
        FloatPoint base = new FloatPoint();
        FloatPoint opposite = new FloatPoint();
        vertices[0].copyTo(base);

        PostScriptSource[] functions = new PostScriptSource[vertices.length];
        ColorStopSampler sampler = new ColorStopSampler(gradient);

        int i;
        for (i = 1; i < vertices.length; i++) {
            vertices[i].copyTo(opposite);
            functions[i - 1] = createTransform(sampler, base.copy(), offset.copy(), opposite.copy());
            opposite.copyTo(base);
        }

        vertices[vertices.length - 1].copyTo(base);
        vertices[0].copyTo(opposite);
        // For the closing edge, vertex 0 is the origin and the last vertex is the second axis end,
        // the reverse of the order used in the loop.
        functions[functions.length - 1] = createTransform(sampler, opposite.copy(), offset.copy(), base.copy());

        return functions;
    }

    /// <summary>
    /// Gets the bounding box.
    /// </summary>
    /// <param name="points">The points.</param>
    /// <returns>The bounding box.</returns>
    private static Rectangle2 computeBounds(FloatPoint[] points) {
        // A null or empty array yields a default Rectangle2.
        if (null == points || 0 == points.length)
            return new Rectangle2();

        // Starting from the extreme finite float values means the first point sets all four edges.
        float x1 = Float.MAX_VALUE;
        float y1 = Float.MAX_VALUE;
        float x2 = -Float.MAX_VALUE;
        float y2 = -Float.MAX_VALUE;

        int i = 0;
        for (i = 0; i < points.length; i++) {
            if (x1 > points[i].getX())
                x1 = points[i].getX();
            if (y1 > points[i].getY())
                y1 = points[i].getY();
            if (x2 < points[i].getX())
                x2 = points[i].getX();
            if (y2 < points[i].getY())
                y2 = points[i].getY();
        }

        return new Rectangle2(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Only PolyLineSegment children of PathFigure children are read, and other child kinds are
     * skipped; points keep their path order.
     */
    private FloatPoint[] collectPoints() {
        FloatListBuilder points = new FloatListBuilder();

        int i = 0;
        for (i = 0; i < path.getChildCount(); i++) {
            PathFigure path = TypeConverter.<PathFigure>tryCast(this.path.getChild(i), PathFigure.class);
            if (null != path) {
                int j = 0;
                for (j = 0; j < path.getChildCount(); j++) {
                    PolyLineSegment figure = TypeConverter.<PolyLineSegment>tryCast(path.getChild(j), PolyLineSegment.class);
                    if (null != figure)
                        points.addAll(figure.getPoints().toArray());
                }
            }
        }

        FloatPoint[] vertices = (FloatPoint[]) ArrayHelper.asArray(points.toArray(TypeConverter.<FloatPoint>typeHandle(FloatPoint.class)));

        return vertices;
    }

    /// <summary>
    /// Normalizes vertices to the interval [0, 1] for both X and Y axes.
    /// </summary>
    /// <param name="vertices">The vertices.</param>
    /// <param name="x">The left edge of the bounding box.</param>
    /// <param name="y">The top edge of the bounding box.</param>
    /// <param name="width">The width of the bounding box.</param>
    /// <param name="height">The height of the bounding box.</param>
    private static FloatPoint[] normalize(FloatPoint[] vertices, double x, double y, double width, double height) {
        // Overwrites the coordinates of the given points and returns the same array.
        int i = 0;
        for (i = 0; i < vertices.length; i++) {
            vertices[i].setX((float) ((vertices[i].getX() - x) / width));
            vertices[i].setY((float) ((vertices[i].getY() - y) / height));
        }
        return vertices;
    }

    /**
     * Uses u as the origin, with axes v - u and w - u; for u (0, 0), v (0.5, 0.5) and w (1, 0),
     * the axes are (0.5, 0.5) and (1, 0).
     */
    private static PsTransformFunction createTransform(PostScriptSource f, FloatPoint u, FloatPoint v, FloatPoint w) {
        return new PsTransformFunction(f, u.copy(),
                new FloatPoint(v.getX() - u.getX(), v.getY() - u.getY()),
                new FloatPoint(w.getX() - u.getX(), w.getY() - u.getY()));
    }
}
