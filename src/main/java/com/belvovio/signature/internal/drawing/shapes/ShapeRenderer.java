/*
 * Turns the shape in a GraphicsState into fill, stroke and marker outlines for each subpath,
 * computed once in the constructor. The source shape is split into subpaths, and each one is
 * flattened and converted to an outline. The outline's segments are then walked through an
 * optional clip sink into a ContourStroker and a StrokeDispatcher, whose sinks end in three
 * PathBuilders behind the state's transform. The pen's custom caps are overwritten while each
 * subpath is rendered and are restored afterwards through PaintSnapshot.
 */
package com.belvovio.signature.internal.drawing.shapes;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.clipping.ClipHelper;
import com.belvovio.signature.internal.c.a.s.internal.clipping.ClipSink;
import com.belvovio.signature.internal.c.a.s.internal.connector.BaseRouter;
import com.belvovio.signature.internal.c.a.s.internal.connector.ConnectorRouter;
import com.belvovio.signature.internal.c.a.s.internal.connector.IRouter;
import com.belvovio.signature.internal.c.a.s.internal.connector.NullRouter;
import com.belvovio.signature.internal.c.a.s.internal.connector.PathRouter;
import com.belvovio.signature.internal.geometry.contour.Contour;
import com.belvovio.signature.internal.geometry.contour.ContourFactory;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathFlattener;
import com.belvovio.signature.internal.c.a.s.internal.path2.Shape2;
import com.belvovio.signature.internal.c.a.s.internal.shapes3.ShapeBounds;
import com.belvovio.signature.internal.c.a.s.internal.shapes3.ShapeList;
import com.belvovio.signature.internal.c.a.s.internal.strokers.ContourStroker;
import com.belvovio.signature.internal.c.a.s.internal.drawing.StrokeDispatcher;
import com.belvovio.signature.internal.transforms.TransformHelper;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShapeRenderer {
    private GraphicsState state;
    private final ShapeList result;

    public ShapeRenderer(GraphicsState state) {
        this.state = state;
        // The result is computed here, once, so later changes to the state do not alter what
        // getResult returns.
        result = computeResult();
    }

    private ShapeList computeResult() {
        // One bad coordinate rejects every subpath, and the result is an empty list rather than an
        // error.
        if (!hasFinitePoints(this.state.getShape())) {
            // Paths with NaN or infinite coordinates are not rendered
            return new ShapeList();
        }

        GraphicsPath2 graphicsPath = GraphicsPath2.fromShape((Object) this.state.getShape());
        // Splits the shape at each moveTo and close into separate subpaths, and each subpath is
        // rendered on its own below.
        GraphicsPath2[] paths = flattenPath(graphicsPath);

        ShapeList list = new ShapeList();
        for (GraphicsPath2 path : paths) {
            // A part whose iterator starts out done has no segments and yields no ShapeBounds, so
            // the list can be shorter than paths.
            if (path.getNativePath().getPathIterator(null).isDone()) {
                continue; // Skip empty
            }
            list.addShape(renderPath(path));
        }
        return list;
    }

    public ShapeList getResult() {
        return result;
    }

    /**
     * Create sink for writing path commands
     *
     * @return sink that applies the state's transform before writing to the builder
     */
    private PathSink createSink(PathBuilder builder) {
        return TransformHelper.applyTransform(this.state.getTransform(), builder);
    }

    private ShapeBounds renderPath(GraphicsPath2 graphicsPath) {
        Pen2 pen = this.state.getStyle().getStroke();
        // Taken before the caps are overwritten below; the finally block puts the saved caps back
        // on the pen shared through the style.
        PaintSnapshot paintSnapshot = new PaintSnapshot(pen);
        // Here a path counts as dashed when the pen's dash style is nonzero; together with close
        // markers, this decides the flattening route below.
        boolean dashed = pen.getDashStyle() != 0;
        boolean markersClosed = graphicsPath.hasCloseMarkers();
        try {
            Matrix2 matrix = Matrix2.wrap(this.state.getTransform());
            // With a non-identity, invertible transform on a dashed path that has close markers,
            // the path is moved into transformed space, flattened there and moved back by the
            // inverse; in every other case it is flattened in place.
            if (!matrix.isIdentity() &&
                    matrix.isInvertible() &&
                    dashed && markersClosed
            ) {
                graphicsPath.transform(matrix);
                graphicsPath.flatten();
                // Inverts a copy, leaving the matrix built from the state's transform unchanged.
                matrix = matrix.copy();
                matrix.invert();
                graphicsPath.transform(matrix);
            } else {
                graphicsPath.flatten();
            }

            // The outline's path is what gets walked below, and its fill and stroke also feed the
            // custom caps.
            Shape2 shape = buildOutline(graphicsPath, this.state.isClosed());
            // Only caps with code 255 are replaced, which matches the caps PaintSnapshot saved.
            if (pen.getStartCap() == 255 && shape.getFill() != null) {
                // Apply the outline's fill to the custom start cap
                pen.setCustomStartCap(shape.getFill());
            }
            if (pen.getEndCap() == 255 && shape.getStroke() != null) {
                // Apply the outline's stroke to the custom end cap
                pen.setCustomEndCap(shape.getStroke());
            }
            Contour contours = ContourFactory.createContour(this.state.getStyle(), graphicsPath);

            // Each of the three builders sits behind the state's transform; fillSegment is passed
            // to both the brush layer and the dispatcher.
            PathBuilder fillPathBuilder = new PathBuilder();
            PathSink fillSegment = createSink(fillPathBuilder);

            PathBuilder strokePathBuilder = new PathBuilder();
            PathSink strokeSegment = createSink(strokePathBuilder);

            PathBuilder markerPathBuilder = new PathBuilder();
            PathSink markerSegment = createSink(markerPathBuilder);

            // The walk feeds the clip sink when one exists and otherwise feeds the ContourStroker
            // directly; the stroker receives the fill sink and the dispatcher, the dispatcher in
            // two argument positions.
            PathSink clipSink = wrapWithClip(graphicsPath, buildBrushLayer(contours, fillSegment,
                    new StrokeDispatcher(this.state, graphicsPath, markersClosed, shape, strokeSegment, markerSegment, fillSegment)
            ));
            // Drives the whole chain, and the builders hold their outlines only after this call
            // returns.
            PathWalker.walkSource(shape.getPath(), clipSink);

            ShapeBounds result = new ShapeBounds();
            result.firstShape = fillPathBuilder.getShape();
            result.secondShape = strokePathBuilder.getShape();
            result.thirdShape = markerPathBuilder.getShape();
            return result;
        } finally {
            paintSnapshot.restore(pen);
        }
    }

    private Shape2 buildOutline(GraphicsPath2 source, boolean closed) {
        PathFlattener outline = new PathFlattener(this.state.getStyle(), closed);
        return outline.flatten(source);
    }

    private ContourStroker buildBrushLayer(Contour contour, PathSink sink, StrokeDispatcher dispatcher) {
        // A closed contour contributes its children as subpaths, while an open contour is used
        // whole as the only entry.
        List subPaths = contour.isClosed()
                ? contour.getChildren()
                : Collections.singletonList(contour);
        List<IRouter> lineJoins = buildLineJoins();
        return new ContourStroker(this.state.getStyle(), this.state.isAntiAliasing(), sink, dispatcher, dispatcher, subPaths, lineJoins);
    }

    private PathSink wrapWithClip(GraphicsPath2 source, PathSink sink) {
        // A null from createClip means no clipping applies, and the stroker sink is used as it is.
        ClipSink clipSink = ClipHelper.createClip(this.state.getStyle().getStroke(), source, sink);
        if (clipSink != null) {
            return clipSink;
        }
        return sink;
    }

    private List<IRouter> buildLineJoins() {
        Pen2 pen = this.state.getStyle().getStroke();
        // Routers are sized from half the pen width: one router per compound pair when the dash
        // pattern is valid, and otherwise a single router with equal widths.
        float halfWidth = pen.getWidth() / 2;
        if (ContourFactory.isValidDashPattern(pen)) {
            List<IRouter> result = new ArrayList<>();
            float[] arr = pen.getCompoundArray();
            // Only even indices start a pair, and the bound stops before the last element, so the
            // final entry of an odd-length array is unused. With width 4 and {0, 0.25, 0.75, 1},
            // halfWidth is 2 and the two pairs give widths (2, 1) and (1, 2).
            for (int i = 0; i < arr.length - 1; i++) {
                if (i % 2 == 0) {
                    float curr = arr[i];
                    float next = arr[i + 1];
                    // Each width is the fraction's distance from 0.5, scaled to the full width, so
                    // a fraction of 0.5 gives 0.
                    result.add(createLineJoin(pen, Math.abs(0.5f - curr) * 2 * halfWidth, Math.abs(0.5f - next) * 2 * halfWidth));
                }
            }
            return result;
        } else {
            return Arrays.asList(new IRouter[] { createLineJoin(pen, halfWidth, halfWidth) });
        }
    }

    private IRouter createLineJoin(Pen2 pen, float leftWidth, float rightWidth) {
        // Line join codes 0 to 3 choose a router, and only code 2 uses the two widths; any other
        // code throws InvalidEnumArgumentException.
        switch (pen.getLineJoin()) {
            case 0:
                return new BaseRouter(pen);
            case 1:
                return new NullRouter();
            case 2:
                AffineTransform transform = pen.getTransform().getTransform();
                return new PathRouter(leftWidth, rightWidth, transform);
            case 3:
                return new ConnectorRouter(pen);
            default:
                throw new InvalidEnumArgumentException("LineJoin");
        }
    }

    /**
     * Cuts the path at each moveTo and close into separate GraphicsPath2 parts without flattening
     * curves. It tracks start and end so that a segment after a close with no moveTo begins at the
     * closed figure's start point. For M(0,0) L(10,0) Z L(5,5), the parts are M(0,0) L(10,0) Z and
     * M(0,0) L(5,5).
     */
    private GraphicsPath2[] flattenPath(GraphicsPath2 path) {
        List<GraphicsPath2> segments = new ArrayList<>();

        float[] coords = new float[6];
        GeneralPath geometry = null;
        PointF2 start = null;
        PointF2 end = null;

        PathIterator it = path.getNativePath().getPathIterator(null);
        while (!it.isDone()) {
            int segment = it.currentSegment(coords);
            switch (segment) {
                case PathIterator.SEG_MOVETO:
                    // An open part ends here unclosed; two moveTo calls in a row leave a part that
                    // holds only the first move.
                    if (geometry != null) {
                        // Finalize current geometry before move (do not close geometry)
                        GraphicsPath2 newPart = GraphicsPath2.fromShape((Object) geometry);
                        segments.add(newPart);
                    }
                    geometry = new GeneralPath();
                    geometry.moveTo(coords[0], coords[1]);
                    start = new PointF2(coords[0], coords[1]);
                    end = new PointF2(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_CLOSE:
                    // A close with no open part, such as a second close in a row, adds nothing.
                    if (geometry != null) {
                        geometry.closePath();
                        GraphicsPath2 newPart = GraphicsPath2.fromShape((Object) geometry);
                        segments.add(newPart);
                        // After a close the current point returns to the figure's start, and the
                        // next drawing segment begins from there.
                        end = new PointF2(start.getX(), start.getY());
                    }
                    geometry = null;
                    break;
                default:
                    if (geometry == null) {
                        geometry = new GeneralPath();
                        // end is null only before any point has been seen, that is, when the path
                        // opens with a drawing segment; that segment's first coordinate pair then
                        // becomes the start.
                        if (end == null) { // If no previous point
                            start = new PointF2(coords[0], coords[1]);
                            geometry.moveTo(coords[0], coords[1]);
                        } else {
                            start = new PointF2(end.getX(), end.getY());
                            // Start new segment from the last point
                            geometry.moveTo(end.getX(), end.getY());
                        }
                    }

                    if (segment == PathIterator.SEG_LINETO) {
                        geometry.lineTo(coords[0], coords[1]);
                        end = new PointF2(coords[0], coords[1]);
                    } else if (segment == PathIterator.SEG_QUADTO) {
                        geometry.quadTo(coords[0], coords[1], coords[2], coords[3]);
                        end = new PointF2(coords[2], coords[3]);
                    } else if (segment == PathIterator.SEG_CUBICTO) {
                        geometry.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                        end = new PointF2(coords[4], coords[5]);
                    }
            }
            it.next();
        }
        if (geometry != null) {
            // Keep the last part even when it is not closed
            GraphicsPath2 newPart = GraphicsPath2.fromShape((Object) geometry);
            segments.add(newPart);
        }
        return segments.toArray(new GraphicsPath2[segments.size()]);
    }

    /**
     * Checks every coordinate that each segment type uses and stops at the first NaN or infinity;
     * close segments carry no coordinates and are not checked.
     */
    private boolean hasFinitePoints(Shape shape) {
        float coords[] = new float[6];
        PathIterator iterator = shape.getPathIterator(null);

        while (!iterator.isDone()) {
            int segmentType = iterator.currentSegment(coords);
            switch (segmentType) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    if (!isFinite(coords[0]) || !isFinite(coords[1])) {
                        return false;
                    }
                    break;
                case PathIterator.SEG_QUADTO:
                    if (!isFinite(coords[2]) || !isFinite(coords[3]) ||
                        !isFinite(coords[0]) || !isFinite(coords[1])) {
                        return false;
                    }
                    break;
                case PathIterator.SEG_CUBICTO:
                    if (!isFinite(coords[4]) || !isFinite(coords[5]) ||
                        !isFinite(coords[2]) || !isFinite(coords[3]) ||
                        !isFinite(coords[0]) || !isFinite(coords[1])) {
                        return false;
                    }
                    break;
            }
            iterator.next();
        }
        return true;
    }

    private boolean isFinite(float coord) {
        return !Float.isNaN(coord) && !Float.isInfinite(coord);
    }
}
