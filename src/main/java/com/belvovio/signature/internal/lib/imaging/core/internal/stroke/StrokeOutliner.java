/*
 * Turns the shape held by a RenderState into stroke geometry when constructed. The shape is
 * rejected if any coordinate is NaN or infinite, then split into subpaths at moves and closes;
 * each subpath is flattened, analyzed into a PathInfo, and replayed through an optional dash
 * stroker into an OutlineStroker whose outline, fill and clip sinks each feed a PathBuilder behind
 * the state's transform. Each stroked subpath yields one ShapeGroup. The shared pen's custom caps
 * are swapped for analyzed ones while a subpath is stroked and restored afterwards.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

import com.belvovio.signature.internal.metafile.dashing.DashStroker;
import com.belvovio.signature.internal.metafile.dashing.DashStrokerFactory;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.lib.imaging.core.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.lib.imaging.core.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.path.routing.ConnectorRouter;
import com.belvovio.signature.internal.path.routing.CurveStroker;
import com.belvovio.signature.internal.path.routing.FallbackRouter;
import com.belvovio.signature.internal.path.routing.NullRouter;
import com.belvovio.signature.internal.path.routing.StrokeHandler;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.linecap2.LineEndFactory;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.lib.imaging.core.internal.pathdata.PathAnalyzer;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathInfo;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.linecaps.CompositeRenderer;
import com.belvovio.signature.internal.external.libs.imaging.internal.shapes.ShapeGroup;
import com.belvovio.signature.internal.external.libs.imaging.internal.shapes.ShapeList;
import com.belvovio.signature.internal.shaded.imaging.core.internal.transform.TransformUtils;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds the stroke outline geometry for the shape of a RenderState.
 */
public class StrokeOutliner
{
    private RenderState _state;
    /**
     * Built once in the constructor, so later changes to the state do not alter it.
     */
    private final ShapeList _outline;

    public StrokeOutliner(RenderState state)
    {
        this._state = state;
        // buildOutline reads _state, so it must be assigned before the outline is built.
        _outline = buildOutline();
    }

    //region Stroke pipeline

    /**
     * Splits the shape into subpaths and strokes each non-empty one.
     */
    private ShapeList buildOutline()
    {
        // Paths with NaN/Infinity coordinates produce an empty ShapeList.
        if (!hasFiniteCoordinates(_state.getShape()))
        {
            return new ShapeList();
        }

        GraphicsPath2 workingPath = GraphicsPath2.fromObject((Object) _state.getShape());
        GraphicsPath2[] subPaths = splitSubpaths(workingPath);
        ShapeList result = new ShapeList();
        for (GraphicsPath2 subPath : subPaths)
        {
            // A subpath whose iterator yields no segment at all is skipped and adds no ShapeGroup,
            // so the list can be shorter than the subpath array.
            if (subPath.getPathData().getPathIterator(null).isDone())
            {
                continue;
            }
            result.add(strokeSegment(subPath));
        }
        return result;
    }

    /**
     * Strokes and outlines a single subpath.
     */
    private ShapeGroup strokeSegment(GraphicsPath2 workingPath)
    {
        // This is the StrokeParams pen, shared by all subpaths of this shape, so cap changes made
        // below would carry into the next subpath without the restore in finally.
        Pen2 pen = _state.getStrokeParams().getStroke();

        // Custom markers are saved before the caps are replaced below.
        MarkerPair markerPair = new MarkerPair(pen);

        boolean hasDash = pen.getDashStyle() != 0;
        boolean isClosed = workingPath.hasCloseSegment();

        try
        {
            AffineMatrix m = AffineMatrix.wrap(_state.getTransform());
            // Device-space flattening is used only when all four hold; for an identity or singular
            // transform, a solid pen or an open subpath the path is flattened as given.
            if (!m.isIdentity() && m.isInvertible() && hasDash && isClosed)
            {
                // Transform to device coords, flatten there, then transform back.
                workingPath.transform(m);
                workingPath.flatten();
                // The inverse is built on a copy so m itself keeps the forward transform.
                AffineMatrix mInv = m.copy();
                mInv.invert();
                workingPath.transform(mInv);
            }
            else
            {
                workingPath.flatten();
            }

            // openEnds comes from the stroked flag; the PathInfo carries the replacement caps and
            // the path data replayed below.
            PathInfo result = computeStrokeResult(workingPath, _state.isStroked());

            // The custom start cap takes the result's fill and the custom end cap its stroke, each
            // only when the pen uses a custom cap there and the value is non-null.
            if (pen.getStartCap() == 255 && result.getFill() != null)
            {
                pen.setCustomStartCap(result.getFill());
            }
            if (pen.getEndCap() == 255 && result.getStroke() != null)
            {
                pen.setCustomEndCap(result.getStroke());
            }

            // Made after the cap swap, from the flattened path and the stroke parameters holding
            // the modified pen.
            LineEnd lineEnd = LineEndFactory.createLineEnd(_state.getStrokeParams(), workingPath);

            // Three separate builders collect outline, fill and clip geometry; each is reached
            // only through a sink that applies the state's transform.
            PathBuilder outlineBuilder = new PathBuilder();
            PathSink outlineSink = createSink(outlineBuilder);

            PathBuilder fillBuilder = new PathBuilder();
            PathSink fillSink = createSink(fillBuilder);

            PathBuilder clipBuilder = new PathBuilder();
            PathSink clipSink = createSink(clipBuilder);

            // The renderer draws into the fill, clip and outline sinks and is passed to the
            // stroker as its end-cap sink.
            CompositeRenderer outlineRenderer = new CompositeRenderer(_state, workingPath, isClosed,
                    result, fillSink, clipSink, outlineSink);
            // wrapSink places a dash stroker, when one is made, in front of the OutlineStroker,
            // which becomes its inner sink.
            PathSink stroker = wrapSink(workingPath, buildStroker(lineEnd, outlineSink, outlineRenderer));
            // Replays the analyzed path, not workingPath, in forward order and ends with one
            // finish3 call on the outermost sink.
            PathEmitter.emitPaths(result.getPath(), stroker);

            ShapeGroup shapeGroup = new ShapeGroup();
            shapeGroup.outline = outlineBuilder.getShape();
            shapeGroup.fill = fillBuilder.getShape();
            shapeGroup.clip = clipBuilder.getShape();
            return shapeGroup;
        }
        finally
        {
            // Restore the saved custom caps.
            markerPair.applyMarkers(pen);
        }
    }

    //endregion

    //region Result accessors

    /**
     * Returns the stroke outlines of all subpaths.
     */
    public ShapeList getOutline()
    {
        return _outline;
    }

    //endregion

    //region Sink/stroker construction

    /**
     * Wraps a builder with the state's transform.
     */
    private PathSink createSink(PathBuilder builder)
    {
        return TransformUtils.wrap(_state.getTransform(), builder);
    }


    /**
     * Builds the OutlineStroker that turns a flat path into stroke geometry.
     */
    private OutlineStroker buildStroker(LineEnd lineEnd, PathSink outlineSink, CompositeRenderer
            endCapSink)
    {
        // A closed line end contributes its segments as separate entries; an open one is a
        // single-element list.
        List<LineEnd> lineEnds = lineEnd.isClosed() ? lineEnd.getSegments() :
                Collections.singletonList(lineEnd);
        List<StrokeHandler> handlers = createLineJoins();
        return new OutlineStroker(_state.getStrokeParams(), _state.isFilled(), outlineSink, endCapSink,
                endCapSink, lineEnds, handlers);
    }

    /**
     * Wraps a sink with a DashStroker if one is created for the stroke; otherwise returns the
     * sink unchanged.
     */
    private PathSink wrapSink(GraphicsPath2 path, PathSink inner)
    {
        DashStroker dash = DashStrokerFactory.createDashStroker(_state.getStrokeParams().getStroke(), path, inner);
        return dash != null ? dash : inner;
    }

    //endregion

    //region Per-segment analysis

    /**
     * Analyzes this segment for stroking.
     */
    private PathInfo computeStrokeResult(GraphicsPath2 segment, boolean openEnds)
    {
        PathAnalyzer strokeBuilder = new PathAnalyzer(
                _state.getStrokeParams(),
                openEnds);
        return strokeBuilder.build(segment);
    }

    //endregion

    //region Line joins

    private List<StrokeHandler> createLineJoins()
    {
        Pen2 pen = _state.getStrokeParams().getStroke();
        // Uses the StrokeParams pen, whose width has already been raised to the minimum when it
        // was smaller.
        float halfPenWidth = pen.getWidth() / 2f;

        // For a custom-path pen one join handler is made per pair of compound-array entries;
        // otherwise a single handler uses half the pen width on both axes.
        if (LineEndFactory.isCustomPath(pen))
        {
            List<StrokeHandler> handlers = new ArrayList<>();
            float[] compoundArray = pen.getCompoundArray();
            // Only even indices start a pair, so entries (0,1), (2,3) and so on are used; a
            // trailing unpaired entry and an empty array add nothing.
            for (int i = 0; i < compoundArray.length - 1; i++)
            {
                if (i % 2 == 0)
                {
                    float w1 = compoundArray[i];
                    float w2 = compoundArray[i + 1];
                    // Each entry's distance from 0.5, doubled, scales half the width: for width 4
                    // and entries 0 and 0.25, scaleX is 1 and scaleY 0.5, giving 2 and 1.
                    float scaleX = Math.abs(0.5f - w1) * 2;
                    float scaleY = Math.abs(0.5f - w2) * 2;
                    handlers.add(createLineJoin(pen, scaleX * halfPenWidth, scaleY * halfPenWidth));
                }
            }
            return handlers;
        }

        return Arrays.asList(createLineJoin(pen, halfPenWidth, halfPenWidth));
    }

    /**
     * Maps the pen's line join to the renderer's handler.
     */
    private StrokeHandler createLineJoin(Pen2 pen, float strokeX, float strokeY)
    {
        // Values 0 to 3 pick the handler; only value 2 uses the scaled half-widths, together with
        // the pen's own transform, and any other value throws InvalidEnumArgumentException2.
        switch (pen.getLineJoin())
        {
            case 0:
                return new ConnectorRouter(pen);
            case 1:
                return new NullRouter();
            case 2:
                AffineTransform transform = pen.getTransform().getTransform();
                return new CurveStroker(strokeX, strokeY, transform);
            case 3:
                return new FallbackRouter(pen);
            default:
                throw new InvalidEnumArgumentException2("LineJoin");
        }
    }

    //endregion

    //region Path splitting

    /**
     * Separates a path into independent subpaths at MoveTo and Close boundaries.
     */
    private GraphicsPath2[] splitSubpaths(GraphicsPath2 path)
    {
        List<GraphicsPath2> subPaths = new ArrayList<>();
        float[] coords = new float[6];
        GeneralPath subPath = null;
        PointF2 startPoint = null;
        PointF2 currentPoint = null;
        PathIterator pathIterator = path.getPathData().getPathIterator(null);
        while (!pathIterator.isDone())
        {
            int type = pathIterator.currentSegment(coords);
            // A move flushes any open subpath, even one holding only its own move, and starts a
            // new one at the move's point.
            if (type == PathIterator.SEG_MOVETO)
            {
                if (subPath != null)
                {
                    subPaths.add(GraphicsPath2.fromObject((Object) subPath));
                }
                subPath = new GeneralPath();
                subPath.moveTo(coords[0], coords[1]);
                startPoint = new PointF2(coords[0], coords[1]);
                currentPoint = new PointF2(coords[0], coords[1]);
            }
            else if (type == PathIterator.SEG_CLOSE)
            {
                if (subPath != null)
                {
                    // A close finishes and stores the open subpath and moves the current point
                    // back to its start; a close with no open subpath is ignored.
                    subPath.closePath();
                    subPaths.add(GraphicsPath2.fromObject((Object) subPath));
                    currentPoint = new PointF2(startPoint.getX(), startPoint.getY());
                }
                subPath = null;
            }
            else
            {
                // A drawing segment with no open subpath starts one at the current point, for
                // example after a close: M(0,0) L(10,0) Z L(5,5) yields a closed subpath and then
                // M(0,0) L(5,5).
                if (subPath == null)
                {
                    subPath = new GeneralPath();
                    if (currentPoint == null)
                    {
                        startPoint = new PointF2(coords[0], coords[1]);
                        subPath.moveTo(coords[0], coords[1]);
                    }
                    else
                    {
                        startPoint = new PointF2(currentPoint.getX(), currentPoint.getY());
                        subPath.moveTo(currentPoint.getX(), currentPoint.getY());
                    }
                }

                if (type == PathIterator.SEG_LINETO)
                {
                    subPath.lineTo(coords[0], coords[1]);
                    currentPoint = new PointF2(coords[0], coords[1]);
                }
                else if (type == PathIterator.SEG_QUADTO)
                {
                    subPath.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    currentPoint = new PointF2(coords[2], coords[3]);
                }
                else if (type == PathIterator.SEG_CUBICTO)
                {
                    subPath.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4],
                            coords[5]);
                    currentPoint = new PointF2(coords[4], coords[5]);
                }
            }
            pathIterator.next();
        }

        // Stores a trailing subpath that was never closed or followed by another move.
        if (subPath != null)
        {
            subPaths.add(GraphicsPath2.fromObject((Object) subPath));
        }
        return subPaths.toArray(new GraphicsPath2[subPaths.size()]);
    }

    /**
     * Checks if all coordinates in a path are finite (not NaN or Infinity)
     */
    private boolean hasFiniteCoordinates(Shape shape)
    {
        float[] coords = new float[6];
        PathIterator pathIterator = shape.getPathIterator(null);
        while (!pathIterator.isDone())
        {
            int segType = pathIterator.currentSegment(coords);
            // Only the coordinates each segment type fills are checked, since stale values from
            // earlier segments stay in the array; a close has none, and the first non-finite value
            // stops the walk.
            switch (segType)
            {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    if (!isFiniteValue(coords[0]) || !isFiniteValue(coords[1])) return false;
                    break;
                case PathIterator.SEG_QUADTO:
                    if (!isFiniteValue(coords[2]) || !isFiniteValue(coords[3])
                            || !isFiniteValue(coords[0]) || !isFiniteValue(coords[1])) return false;
                    break;
                case PathIterator.SEG_CUBICTO:
                    if (!isFiniteValue(coords[4]) || !isFiniteValue(coords[5])
                            || !isFiniteValue(coords[2]) || !isFiniteValue(coords[3])
                            || !isFiniteValue(coords[0]) || !isFiniteValue(coords[1])) return false;
                    break;
            }
            pathIterator.next();
        }
        return true;
    }

    private boolean isFiniteValue(float v)
    {
        return !Float.isNaN(v) && !Float.isInfinite(v);
    }
    //endregion
}
