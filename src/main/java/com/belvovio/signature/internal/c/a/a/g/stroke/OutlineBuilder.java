/*
 * Turns a context's shape into stroked outlines, one set per non-empty subpath, built once in the
 * constructor and read through getOutlines. Each subpath is flattened and converted by
 * PathConverter. It is then emitted through an optional dash flattener into an OutlineWidener. The
 * widener's output and a PathStroker's caps and joins land in three PathBuilders, each wrapped by
 * the context transform. The style's pen is shared across subpaths and its custom caps are swapped
 * per subpath, so StateBackup puts them back after each one. A shape with any NaN or infinite
 * coordinate yields an empty list instead of an error.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import com.belvovio.signature.internal.c.a.a.g.dash.DashFactory;
import com.belvovio.signature.internal.c.a.a.g.dash.DashFlattener;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.core.base.engine.graphics.joins.BevelJoin;
import com.belvovio.signature.internal.core.base.engine.graphics.joins.ClippedMiterJoin;
import com.belvovio.signature.internal.core.base.engine.graphics.joins.JoinStyle;
import com.belvovio.signature.internal.core.base.engine.graphics.joins.MiterJoin;
import com.belvovio.signature.internal.core.base.engine.graphics.joins.RoundJoin;
import com.belvovio.signature.internal.core.base.engine.graphics.outline.OutlineWidener;
import com.belvovio.signature.internal.core.base.engine.graphics.outline.SegmentSink;
import com.belvovio.signature.internal.path.PathConverter;
import com.belvovio.signature.internal.path.PathResult;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.shapes.ShapeList;
import com.belvovio.signature.internal.shapes.ShapeTriple;
import com.belvovio.signature.internal.core.base.engine.graphics.transform.TransformSinkFactory;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignmentFactory;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OutlineBuilder {

    /**
     * One ShapeTriple per non-empty subpath, in subpath order; fixed once the constructor returns.
     */
    private final ShapeList outlines;
    private StrokeContext context;

    /**
     * The context must already hold shape, style and transform, because the whole build runs here
     * and a null transform fails at the determinant call.
     */
    public OutlineBuilder(StrokeContext context) {
        this.context = context;
        outlines = buildOutlines();
    }

    private ShapeList buildOutlines() {
        if (!isFinitePath(context.getShape())) {
            return new ShapeList();
        }
        GraphicsPath2[] subpaths = GraphicsPath2.fromShape(context.getShape()).splitSubpaths(false);
        ShapeList shapeList = new ShapeList();
        for (GraphicsPath2 path : subpaths) {
            // A subpath whose iterator is done at once has no segments and gets no triple, so the
            // list can be shorter than the subpath array.
            if (!path.getPath().getPathIterator(null).isDone()) {
                ShapeTriple outline = buildOutline(path);
                shapeList.add(outline);
            }
        }
        return shapeList;
    }

    private ShapeTriple buildOutline(GraphicsPath2 graphicsPath2) {
        Pen2 pen = context.getStyle().getLayout();
        StateBackup state = new StateBackup(pen);
        try {
            // The square root of the determinant's magnitude is the transform's average linear
            // scale: a uniform scale of 2 gives determinant 4, scale 2 and a flattening tolerance
            // of 0.25 / 2 = 0.125. A singular transform has determinant 0, and falling back to 1
            // avoids dividing by zero.
            double scale = Math.sqrt(Math.abs(context.getTransform().getDeterminant()));
            if (scale == 0) {
                scale = 1;
            }
            // flattening tolerance is scaled by the transform
            graphicsPath2.flattenWithTransform((Matrix2) null, (float) (0.25 / scale));
            PathResult pathResult = resolveStyle(graphicsPath2);
            // Cap code 255 marks a custom cap; the converted path's anchors replace the pen's
            // custom caps only for this subpath, and the finally block restores the saved ones.
            if (pen.getStartCap() == 255 && pathResult.getLeftAnchor() != null) {
                pen.setCustomStartCap(pathResult.getLeftAnchor());
            }
            if (pen.getEndCap() == 255 && pathResult.getRightAnchor() != null) {
                pen.setCustomEndCap(pathResult.getRightAnchor());
            }
            // This flag is passed to PathStroker as its closed argument, where it makes joins
            // depend only on the pen's dash style.
            boolean needsJoins = graphicsPath2.hasCurveSegment();
            PathBuilder outlineBuilder = new PathBuilder();
            PathSink outlineSink = createSink(outlineBuilder);
            PathBuilder fillBuilder = new PathBuilder();
            PathSink fillSink = createSink(fillBuilder);
            PathBuilder clipBuilder = new PathBuilder();
            PathSink strokeSink = createSink(clipBuilder);
            // Routing by constructor position: the stroker writes start caps to fillBuilder, end
            // caps to clipBuilder and joins to outlineBuilder, while the widener's own output also
            // goes to outlineBuilder; every sink applies the context transform first.
            PathSink joinSink = createJoinSink(graphicsPath2, outlineSink, new PathStroker(context, graphicsPath2,
                    needsJoins, pathResult, fillSink, strokeSink,
                    outlineSink));
            // When DashFactory creates a flattener it sits ahead of the widener in the chain; when
            // it returns null, items go straight to the widener.
            joinSink = wrapWithStyle(graphicsPath2, joinSink);
            // Emission ends with a finish call on the head of the chain, after which the three
            // builders hold the finished shapes.
            PathEmitter.emitOutline(pathResult.getPath(), joinSink);
            ShapeTriple triple = new ShapeTriple();
            triple.outline = outlineBuilder.getShape();
            triple.fill = fillBuilder.getShape();
            triple.clip = clipBuilder.getShape();
            return triple;
        } finally {
            // Runs even when building throws, so a failure on one subpath still leaves the pen's
            // custom caps as they were.
            state.restore(pen);
        }
    }

    public ShapeList getOutlines() {
        return outlines;
    }

    private PathSink createSink(PathBuilder builder) {
        return TransformSinkFactory.create(context.getTransform(), builder);
    }

    private PathSink createJoinSink(GraphicsPath2 path, PathSink finalSink, SegmentSink strokerSink) {
        PathAlignment alignment = PathAlignmentFactory.createAlignment(context.getStyle(), path);
        // A composite alignment is split into its segment alignments; any other becomes a
        // one-element list.
        List<PathAlignment> alignments = alignment.isComposite() ? alignment.getSegments() : Collections.singletonList(alignment);
        List<JoinStyle> joins = createJoins();
        return new OutlineWidener(context.getStyle(), context.isClosed(), finalSink, strokerSink, alignments, joins);
    }

    private PathSink wrapWithStyle(GraphicsPath2 path, PathSink finalSink) {
        DashFlattener flattener = DashFactory.create(context.getStyle().getLayout(), path, finalSink);
        return flattener != null ? flattener : finalSink;
    }

    private PathResult resolveStyle(GraphicsPath2 path) {
        PathConverter resolver = new PathConverter(context.getStyle());
        return resolver.convert(path);
    }

    private List<JoinStyle> createJoins() {
        Pen2 pen = context.getStyle().getLayout();
        // Half the pen width; a width of 4 gives 2.
        float itemWidthAdjustment = pen.getWidth() / 2;
        if (PathAlignmentFactory.hasValidDashArray(pen)) {
            List<JoinStyle> joins = new ArrayList<JoinStyle>();
            float[] array = pen.getCompoundArray();
            // Reads entries in pairs (0,1), (2,3) and so on; with an odd length the last entry is
            // never paired. Each margin is abs(0.5 - entry) * 2 * half width, so width 4 with the
            // pair 0 and 0.25 gives margins 2 and 1.
            for (int i = 0; i < array.length - 1; i++) {
                if (i % 2 == 0) {
                    float dashOrGap = array[i];
                    float nextDashOrGap = array[i + 1];
                    joins.add(createJoin(pen, Math.abs(0.5f - dashOrGap) * 2 * itemWidthAdjustment, Math.abs(0.5f - nextDashOrGap) * 2 * itemWidthAdjustment));
                }
            }
            return joins;
        } else {
            // Without that array one join is made with half the width as both margins.
            return Arrays.asList(createJoin(pen, itemWidthAdjustment, itemWidthAdjustment));
        }
    }

    private JoinStyle createJoin(Pen2 pen, float dashMargin, float gapMargin) {
        // Line join codes 0 to 3 map to miter, bevel, round and clipped miter, and any other code
        // throws InvalidEnumArgumentException2; only the round join uses the margins and the pen's
        // transform.
        switch (pen.getLineJoin()) {
            case 0:
                return new MiterJoin(pen);
            case 1:
                return new BevelJoin();
            case 2:
                AffineTransform affineTransform = pen.getTransform().getTransform();
                return new RoundJoin(dashMargin, gapMargin, affineTransform);
            case 3:
                return new ClippedMiterJoin(pen);
            default:
                throw new InvalidEnumArgumentException2("LineJoin");
        }
    }

    /**
     * Returns true for an empty shape, and close segments carry no points so they pass unchecked;
     * the first bad coordinate ends the scan with false.
     */
    private boolean isFinitePath(Shape shape) {
        float[] coords = new float[6];
        PathIterator iterator = shape.getPathIterator(null);
        while (!iterator.isDone()) {
            // falls through: each segment type also checks the points of the shorter types
            switch (iterator.currentSegment(coords)) {
                case 3:
                    if (!isFinite(coords[4]) || !isFinite(coords[5])) {
                        return false;
                    }
                case 2:
                    if (!isFinite(coords[2]) || !isFinite(coords[3])) {
                        return false;
                    }
                case 0:
                case 1:
                    if (!isFinite(coords[0]) || !isFinite(coords[1])) {
                        return false;
                    }
            }
            iterator.next();
        }
        return true;
    }

    /**
     * NaN and both infinities count as non-finite.
     */
    private boolean isFinite(float num) {
        return !Float.isNaN(num) && !Float.isInfinite(num);
    }
}
