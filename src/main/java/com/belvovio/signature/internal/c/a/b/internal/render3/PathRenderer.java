/*
 * Turns pen-and-path draw requests into painted strokes on a raster context. queuePath wraps each
 * request and hands it to the inherited renderElement, and drawWithTransform then judges from the
 * pen and device transform whether the stroke is thin. Thin solid strokes with plain caps and no
 * pen transform are filled straight onto the context; all others are expanded by StrokeOutliner
 * into shape groups whose parts go through one of two stroke adjusters and on to the shared
 * ClipPathRenderer with a clip shape. The static renderPath instead rewrites a path in place into
 * its stroke outline, and the remaining private helpers draw or write debug output.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.RenderState;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeOutliner;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.external.libs.imaging.internal.shapes.ShapeGroup;
import com.belvovio.signature.internal.external.libs.imaging.internal.shapes.ShapeList;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.NormalizedStrokeAdjuster;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.PureStrokeAdjuster;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.StrokeAdjuster;
import com.belvovio.signature.internal.codec.core.graphics.internal.painting.ShapePainter;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.DashStyle;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot;
import com.belvovio.signature.internal.c.a.b.internal.gradient.InterpolationMode;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LineCapStyle;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LineEndStyle;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LineJoin;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;
import com.belvovio.signature.internal.c.a.b.internal.gradient.RenderingQuality;
import com.belvovio.signature.internal.c.a.b.internal.gradient.SmoothingMode;
import com.belvovio.signature.internal.shared.imaging.graphics.internal.transforms.MatrixUtils;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsUnit3;
import com.belvovio.signature.internal.shared.imaging.graphics.internal.drawing.Pen;
import com.belvovio.signature.internal.shared.imaging.graphics.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.arrayutil.EnumBase;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PathRenderer extends BaseRenderer {
    private final boolean useSimpleFill = false;

    /**
     * Receives every shape drawn through drawShape, together with its clip shape and the adjuster
     * that produced it.
     */
    private final ClipPathRenderer sink;

    /**
     * Both adjusters wrap the same context; fillShape always uses this one, and drawGroup picks it
     * for dashed thin strokes.
     */
    private final StrokeAdjuster fillPainter;
    private final StrokeAdjuster strokePainter;

    public PathRenderer(RasterGraphics context, final ClipPathRenderer sink) {
        super(context);
        this.sink = sink;
        fillPainter = new NormalizedStrokeAdjuster(context);
        strokePainter = new PureStrokeAdjuster(context);
    }

    /**
     * The item passed on must stay a TransformedRenderer, because drawWithTransform casts every
     * item it is given back to that type to read the pen.
     */
    public void queuePath(Pen pen, GraphicsPath2 path) {
        this.renderElement(new TransformedRenderer(pen, path));
    }

    /**
     * Renders one queued item: a thin solid simple pen takes the direct fill path, anything else
     * is outlined by buildPathGroup and painted by drawGroup.
     */
    @Override
    protected void drawWithTransform(DrawItem item, AffineMatrix transform, AffineMatrix logicalTransform) {
        Pen pen = ((TransformedRenderer) item).element;
        Brush2 target = item.target;
        GraphicsPath2 shape = item.path;

        // The device transform, used both to judge stroke thinness and to move shapes into device
        // space.
        AffineTransform m = transform.getTransform();

        boolean thinStroke = isThin(pen, m);
        // Dashing only counts for thin strokes; a thick dashed pen leaves both flags false and is
        // handled as a thick stroke.
        boolean dashedStroke = thinStroke && pen.getDashStyle() != 0;
        boolean solidStroke = thinStroke && !dashedStroke;

        // avoid Area operation for the simple case
        if (isSimpleSolid(pen, solidStroke)) {
            Shape strokeShape = shape;
            // fillShape paints under an identity transform, so the path must already be in device
            // coordinates; the identity case skips creating a copy.
            if (!m.isIdentity())
                strokeShape = m.createTransformedShape(shape);
            fillShape(target, strokeShape);
            return;
        }

        // solidStroke is passed as the thin flag for both steps, so thin dashed strokes are
        // outlined unfilled and painted with the fill adjuster in drawGroup.
        ShapeList group = buildPathGroup(pen, shape, m, solidStroke);
        drawGroup(target, group, transform, logicalTransform, solidStroke, dashedStroke);
    }

    /**
     * Builds a RenderState from the pen, shape and device transform and lets StrokeOutliner expand
     * it into shape groups. The stroke scale passed is computeStrokeScale with threshold 1, that
     * is the reciprocal of the transform's scale; for a uniform scale of 2 it is 0.5.
     */
    private ShapeList buildPathGroup(Pen pen, Shape shape, AffineTransform m, boolean thinStroke) {
        StrokeParams params = new StrokeParams(pen, computeStrokeScale(m, 1));
        RenderState renderState = new RenderState();
        renderState.setShape(shape);
        renderState.setStrokeParams(params);
        renderState.setTransform(m);
        renderState.setFilled(thinStroke);
        renderState.setStroked(true);
        StrokeOutliner so = new StrokeOutliner(renderState);
        return so.getOutline();
    }

    /**
     * Chooses how to paint the outlined groups: thin solid strokes go through drawEntries, other
     * strokes are drawn either as one union or entry by entry, with the adjuster picked by
     * selectPainter.
     */
    private void drawGroup(Brush2 target, ShapeList group, AffineMatrix transform, AffineMatrix logicalTransform, boolean thinStroke, boolean dashedStroke) {
        // An empty outline paints nothing.
        if (group.getItems().isEmpty())
            return;
        if (thinStroke) {
            drawEntries(target, group, transform, logicalTransform);
        } else {
            if (hasMultipleEntries(group)) {
                drawAreaUnion(target, group, transform, logicalTransform, selectPainter(dashedStroke));
            } else {
                drawEachEntry(target, group, transform, logicalTransform, selectPainter(dashedStroke));
            }
        }
    }

    /**
     * For each entry the outline is filled directly on the context, while the fill and clip parts
     * go through drawShape with the stroke adjuster and so reach the sink.
     */
    private void drawEntries(Brush2 target, ShapeList group, AffineMatrix transform, AffineMatrix logicalTransform) {
        for (ShapeGroup e : group.getItems()) {
            fillShape(target, e.outline);
            drawShape(target, e.fill, transform, logicalTransform, strokePainter);
            drawShape(target, e.clip, transform, logicalTransform, strokePainter);
        }
    }

    /**
     * Unions every part of every entry into one Area and draws it in a single call, so regions
     * where entries overlap are covered once.
     */
    private void drawAreaUnion(Brush2 target, ShapeList group, AffineMatrix transform, AffineMatrix logicalTransform, StrokeAdjuster painter) {
        List<ShapeGroup> entries = group.getItems();
        final Area area = new Area();
        for (ShapeGroup e : entries) {
            Area compound = toArea(e);
            area.add(compound);
        }
        drawShape(target, area, transform, logicalTransform, painter);
    }

    /**
     * Draws entries one at a time: an entry judged complex is merged into one Area first,
     * otherwise its fill, outline and clip are sent separately in that order, skipping fill and
     * clip when they have no segments.
     */
    private void drawEachEntry(Brush2 target, ShapeList group, AffineMatrix transform, AffineMatrix logicalTransform, StrokeAdjuster painter) {
        for (ShapeGroup e : group.getItems()) {
            if (isComplex(e)) {
                drawShape(target, toArea(e), transform, logicalTransform, painter);
            } else {
                if (!isEmpty(e.fill)) {
                    drawShape(target, e.fill, transform, logicalTransform, painter);
                }
                drawShape(target, e.outline, transform, logicalTransform, painter);
                if (!isEmpty(e.clip)) {
                    drawShape(target, e.clip, transform, logicalTransform, painter);
                }
            }
        }
    }

    private boolean hasMultipleEntries(ShapeList group) {
        if (group.getItems().size() > 1) {
        }
        return false;
    }

    /**
     * Returns false for an entry with no fill and no clip segments. Otherwise returns true only
     * while none of fill, clip or outline has more than 500 segments; an entry whose fill has 600
     * segments yields false and is drawn piece by piece without building an Area.
     */
    private boolean isComplex(ShapeGroup e) {
        if ( isEmpty(e.fill) && isEmpty(e.clip)) // simple outline
            return false;
        final int threshold = 500; // if shape's subpaths are simple
        if ( !exceedsSegments(e.fill, threshold) && !exceedsSegments(e.clip, threshold) && !exceedsSegments(e.outline, threshold))
            return true;
        return false;
    }

    /**
     * Dashed strokes get the fill adjuster, all others the stroke adjuster.
     */
    private StrokeAdjuster selectPainter(boolean dashedStroke) {
        return dashedStroke ? fillPainter : strokePainter;
    }

    /**
     * Union of the three parts of one entry.
     */
    private Area toArea(ShapeGroup e) {
        Area compound = new Area(e.outline);
        compound.add(new Area(e.fill));
        compound.add(new Area(e.clip));
        return compound;
    }

    /**
     * Paints a shape straight onto the context rather than through the sink. The graphics state is
     * snapshotted first and restored in the finally block, so the miter limit, fill rule and
     * identity transform set by configureGraphics never leak into later drawing, even if painting
     * throws.
     */
    private void fillShape(Brush2 target, Shape shape) {
        GraphicsStateSnapshot snapshot = new GraphicsStateSnapshot(context, null, false);
        try {
            configureGraphics(context);
            fillPainter.prepare();
            // The fill adjuster is prepared before it reshapes the shape, the same order drawShape
            // keeps.
            Shape strokeShape = fillPainter.transformShape(null, shape);
            ShapePainter painter = normalizeInfiniteScale(target);
            painter.paint(strokeShape);
        } finally {
            snapshot.restore(context);
        }
    }

    /**
     * Solid brushes get a stroke painter; every other brush type is painted through an alpha-mask
     * painter.
     */
    private ShapePainter normalizeInfiniteScale(Brush2 target) {
        if (target instanceof SolidBrush2) {
            ShapePainter painter = ShapePainter.createStrokePainter(context, target);
            return painter;
        }
        ShapePainter painter = ShapePainter.createAlphaMaskPainter(context, target);
        return painter;
    }

    /**
     * Sends one shape to the sink: the clip shape is the input shape moved by the clip transform
     * derived from the device transform, and the stroke shape is what the given adjuster makes of
     * it after prepare.
     */
    private void drawShape(Brush2 target, Shape shape, AffineMatrix transform, AffineMatrix logicalTransform, StrokeAdjuster painter) {
        AffineMatrix clipTransform = MatrixUtils.getClipTransform(transform);
        Shape clipShape = MatrixUtils.transformShape(clipTransform, shape);

        painter.prepare();
        Shape strokeShape = painter.transformShape(null, shape);
        sink.renderWithClip(target, transform, logicalTransform, clipShape, strokeShape, painter);
    }

    /**
     * Sets the miter limit to 1, fill rule code 2 and an identity transform, so shapes handed to
     * the painter are used in the coordinates they already have.
     */
    private void configureGraphics(RenderContext2 context2) {
        context2.setMiterLimit(1.0f);
        context2.setFillRule(2);
        context2.setTransform2(AffineMatrix.identity);
    }

    /**
     * A stroke counts as thin when its width, after the pen transform and the device transform,
     * stays within 1.5 pixels. With a combined uniform scale of 2, computeStrokeScale gives 0.75,
     * so widths up to 0.75 are thin. A flipped context never counts as thin.
     */
    private boolean isThin(Pen pen, AffineTransform m) {
        if (context.isFlipped()) {
            return false;
        }
        // Copies the pen transform before concatenating so the pen's own matrix is not changed.
        AffineTransform penMatrix = new AffineTransform(pen.getTransform().getTransform());
        penMatrix.concatenate(m);
        m = penMatrix;

        float threshold = 1.5f; // pixels
        float width = pen.getWidth();

        float strokeScale = computeStrokeScale(m, threshold);
        // A NaN scale result also counts as thin.
        return width <= strokeScale || Float.isNaN(strokeScale);
    }

    /**
     * True only for a thin pen that is not dashed, has dash style, start cap and end cap codes all
     * 0, and an identity pen transform; any other pen needs outlining.
     */
    private boolean isSimpleSolid(Pen pen, boolean thinStroke) {
        if (!thinStroke)
            return false;
        if (pen.isDashed())
            return false;
        if (pen.getDashStyle() != 0)
            return false;
        if (pen.getStartCap() != 0)
            return false;
        if (pen.getEndCap() != 0)
            return false;
        if (!pen.getTransform().isIdentity())
            return false;
        return true;
    }

    /**
     * Divides threshold by the transform's scale factor. If either diagonal entry is exactly 1 the
     * threshold is returned unchanged. Transforms with no general scale or general transform bits,
     * or with a negative determinant, use the largest singular value; others use the square root
     * of the determinant, e.g. a scale of (2, 3) gives 1.5 / sqrt(6), about 0.61.
     */
    private float computeStrokeScale(AffineTransform m, float threshold) {
        double scaleX = m.getScaleX();
        double scaleY = m.getScaleY();
        if (scaleX == 1 || scaleY == 1)
            return threshold;
        double scale;
        double det = m.getDeterminant();
        // A 90 degree rotation has both diagonal entries 0 and no general bits, so it lands here;
        // with b = -1, c = 1 the result is g = k = 1, h = 0 and scale 1.
        if ((m.getType() & (AffineTransform.TYPE_GENERAL_TRANSFORM | AffineTransform.TYPE_GENERAL_SCALE)) == 0 || det < 0) {
            double a = m.getScaleX();
            double b = m.getShearX();
            double c = m.getShearY();
            double d = m.getScaleY();

            // largest scale factor of the transform
            double g = a * a + c * c;
            // g and k are the squared lengths of the two columns and h twice their dot product;
            // the scale is the square root of the larger eigenvalue of the transpose times the
            // matrix.
            double h = 2.0 * (a * b + c * d);
            double k = b * b + d * d;
            double delta = Math.sqrt(h * h + (g - k) * (g - k));
            scale = Math.sqrt((g + k + delta) / 2.0);
        } else {
            // A zero determinant here makes the scale 0, and the double division then yields
            // infinity.
            scale = Math.sqrt(det);
        }
        return (float) (threshold / scale);
    }

    /**
     * A shape is empty when its path iterator has no segment at all.
     */
    private boolean isEmpty(Shape p) {
        PathIterator i1 = p.getPathIterator(null);
        return i1.isDone();
    }

    /**
     * Stops counting as soon as the limit is passed, so with limit 500 it returns true on the
     * 501st segment without walking the rest.
     */
    private boolean exceedsSegments(Shape p, int limit) {
        int count = 0;
        PathIterator i1 = p.getPathIterator(null);
        while(!i1.isDone()) {
            if (++count > limit)
                return true;
            i1.next();
        }
        return false;
    }

    /**
     * Shared by all instances; numbers each dump and names its generated method.
     */
    private static int debugCounter = 0;

    /**
     * Dumps are appended to this file rather than replacing it.
     */
    private static String debugOutputPath = "c:/tmp/drawPath-debug.java";

    private void debugDrawEntry(Graphics2D g, ShapeGroup e) {
        debugDrawShape(g, e.outline);
        debugDrawShape(g, e.fill);
        debugDrawShape(g, e.clip);
    }

    /**
     * Null shapes are skipped; the outline is drawn in blue, then the graphics paint is put back
     * to what it was.
     */
    private void debugDrawShape(Graphics2D g, Shape shape) {
        if (shape == null)
            return;

        Paint stroke = g.getPaint();
        g.setPaint(Color.BLUE);
        g.draw(shape);
        g.setPaint(Color.BLACK);
        drawPathPoints(shape);
        g.setPaint(stroke);
    }

    /**
     * Marks every end point and control point as a 1 by 1 rectangle at its truncated integer
     * position; close segments carry no points and mark nothing.
     */
    private void drawPathPoints(Shape shape) {
        float coords[] = new float[6];
        for (PathIterator i1 = shape.getPathIterator(null); !i1.isDone(); i1.next()) {
            int segment = i1.currentSegment(coords);
            switch (segment) {
                case PathIterator.SEG_MOVETO:
                    context.getGraphics3().fillRect((int) coords[0], (int) coords[1], 1, 1);
                    break;
                case PathIterator.SEG_LINETO:
                    context.getGraphics3().fillRect((int) coords[0], (int) coords[1], 1, 1);
                    break;
                case PathIterator.SEG_QUADTO:
                    context.getGraphics3().fillRect((int) coords[0], (int) coords[1], 1, 1);
                    context.getGraphics3().fillRect((int) coords[2], (int) coords[3], 1, 1);
                    break;
                case PathIterator.SEG_CUBICTO:
                    context.getGraphics3().fillRect((int) coords[0], (int) coords[1], 1, 1);
                    context.getGraphics3().fillRect((int) coords[2], (int) coords[3], 1, 1);
                    context.getGraphics3().fillRect((int) coords[4], (int) coords[5], 1, 1);
                    break;
            }
        }
    }

    /**
     * Writes Java-like source that replays one drawPath call: surface size, context settings,
     * transform, clip, pen and path, as a numbered method appended to the debug file.
     */
    private void dumpToDebugFile(RenderContext2 context2, Pen pen, GraphicsPath2 path) {
        debugCounter++;

        List<Integer> debugIds = new ArrayList<Integer>();

        // With an empty id list every call is dumped; listing counter values would limit dumps to
        // those calls.
        if (debugIds.isEmpty() || debugIds.contains(debugCounter)) {
            Rectangle bounds = ((RasterGraphics) context2).getShape().getBounds();
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("//%d, %d\n", (int) bounds.getWidth(), (int) bounds.getHeight()));
            sb.append(String.format("void drawPath_%d(Graphics g) {\n", debugCounter));
            sb.append(String.format("g.setPixelOffsetMode(PixelOffsetMode.%s);\n", EnumBase.getName(RenderingQuality.class, context2.getFillRule())));
            sb.append(String.format("g.setInterpolationMode(InterpolationMode.%s);\n", EnumBase.getName(InterpolationMode.class, context2.getLineCap())));
            sb.append(String.format("g.setSmoothingMode(SmoothingMode.%s);\n", EnumBase.getName(SmoothingMode.class, context2.getTextAlign())));
            sb.append(String.format("g.setPageUnit(GraphicsUnit.%s);\n", EnumBase.getName(GraphicsUnit3.class, context2.getLineJoin())));

            AffineMatrix matrix = context2.getTransform5();
            // Matrix entries are emitted as scaleX, shearY, shearX, scaleY, translateX,
            // translateY, the same order AffineTransform uses for its flat matrix; Locale.ENGLISH
            // keeps the decimal point a dot.
            sb.append(String.format(Locale.ENGLISH, "g.setTransform(new Matrix(%ff, %ff, %ff, %ff, %ff, %ff));\n",
                    matrix.getTransform().getScaleX(), matrix.getTransform().getShearY(), matrix.getTransform().getShearX(), matrix.getTransform().getScaleY(), matrix.getTransform().getTranslateX(), matrix.getTransform().getTranslateY()));

            Point3 clip = this.context.getFont();
            // A clip path is emitted only when the value is non-null and its d check against
            // context2 is false; otherwise the dump resets the clip.
            if (clip != null && !clip.d(context2)) {
                sb.append(formatPath(GraphicsPath2.fromObject(clip), "clipPath"));
                sb.append("g.setClip(clipPath);\n");
            } else {
                sb.append("g.resetClip();\n");
            }

            sb.append(formatPen(pen));

            sb.append(formatPath(path, "path"));
            sb.append("g.drawPath(pen, path);\n");
            sb.append("}\n");

            try {
                // The FileWriter is opened in append mode so earlier dumps are kept, each
                // separated by a rule line.
                PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(debugOutputPath, true)));
                out.println("\n//================================================================\n");
                out.print(sb.toString());
                out.close();
            }
            catch (IOException e) {
                // Write failures are printed to standard error and not rethrown, so a failed dump
                // never stops rendering.
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * Formats values as a float array literal, each with an f suffix and a trailing comma; {2, 1}
     * becomes new float[] { 2.000000f, 1.000000f,  } .
     */
    private static String formatFloatArray(float[] values) {
        StringBuilder sb = new StringBuilder();;
        sb.append("new float[] { ");
        for (float dash : values) {
            sb.append(String.format(Locale.ENGLISH, "%ff, ", dash));
        }
        sb.append(" } ");
        return sb.toString();
    }

    /**
     * Builds the statements that recreate the pen: color, width, dash settings, miter limit, caps,
     * join, transform and, when present, the compound array.
     */
    private static String formatPen(Pen pen) {
        StringBuilder sb = new StringBuilder();
        DrawingColor color = pen.getColor();
        // Each color component is masked with 0xFF so it prints in the range 0 to 255.
        sb.append(String.format(Locale.ENGLISH, "Pen pen = new Pen(Color.fromArgb(%d, %d, %d, %d), %ff);\n", color.getAlpha() & 0xFF, color.getRed() & 0xFF, color.getGreen() & 0xFF, color.getBlue() & 0xFF, pen.getWidth()));
        sb.append(String.format("pen.setDashCap(DashCap.%s);\n", EnumBase.getName(LineCapStyle.class, pen.getDashCap())));
        sb.append(String.format(Locale.ENGLISH, "pen.setDashOffset(%ff);\n", pen.getDashOffset()));
        // The explicit dash pattern is written only for dash style code 5.
        if (pen.getDashStyle() == 5) {
            sb.append(String.format("pen.setDashPattern(%s);\n", formatFloatArray(pen.getDashPattern())));
        }
        sb.append(String.format("pen.setDashStyle(DashStyle.%s);\n", EnumBase.getName(DashStyle.class, pen.getDashStyle())));
        sb.append(String.format(Locale.ENGLISH, "pen.setMiterLimit(%ff);\n", pen.getMiterLimit()));
        sb.append(String.format("pen.setStartCap(LineCap.%s);\n", EnumBase.getName(LineEndStyle.class, pen.getStartCap())));
        sb.append(String.format("pen.setEndCap(LineCap.%s);\n", EnumBase.getName(LineEndStyle.class, pen.getEndCap())));
        sb.append(String.format("pen.setLineJoin(LineJoin.%s);\n", EnumBase.getName(LineJoin.class, pen.getLineJoin())));
        AffineMatrix matrix = pen.getTransform();
        sb.append(String.format(Locale.ENGLISH, "pen.setTransform(new Matrix(%ff, %ff, %ff, %ff, %ff, %ff));\n", matrix.getTransform().getScaleX(), matrix.getTransform().getShearY(), matrix.getTransform().getShearX(), matrix.getTransform().getScaleY(), matrix.getTransform().getTranslateX(), matrix.getTransform().getTranslateY()));
        float[] compoundArray = pen.getCompoundArray();
        // An absent or empty compound array emits no statement.
        if (compoundArray != null && compoundArray.length > 0) {
            sb.append(String.format("pen.setCompoundArray(%s);\n", formatFloatArray(compoundArray)));
        }
        return sb.toString();
    }

    /**
     * Emits a GraphicsPath built from the path's cached points and type bytes, named by name.
     */
    private static String formatPath(GraphicsPath2 path, String name) {
        PathData points = path.getCache();
        PointF2[] ptext = points.getPoints();
        byte[] types = points.getPointTypes();

        StringBuilder sb = new StringBuilder();;
        sb.append(String.format("GraphicsPath %s = new GraphicsPath(new PointF[] { \n", name));
        for (PointF2 pointf : ptext) {
            sb.append(String.format(Locale.ENGLISH, "new PointF(%ff, %ff), ", pointf.getX(), pointf.getY()));
        }

        sb.append("\n}, new byte[] {");
        for (byte b : types) {
            // Each type byte prints as its signed value, so a byte 0x81 appears as -127, and the
            // emitted & 0xFF is applied inside the byte cast.
            sb.append(String.format("(byte)(%d & 0xFF), ", b));
        }

        sb.append("}\n");
        sb.append(");\n");
        return sb.toString();
    }

    /**
     * Replaces the path's contents in place with the outline of its stroke. When a matrix is
     * given, flattening happens after transforming by it, so the flatness tolerance is measured in
     * transformed coordinates, and the inverse then returns the flattened path to its own
     * coordinates before outlining.
     */
    public static void renderPath(GraphicsPath2 path, Pen pen, AffineMatrix matrix, float flatness) {
        if (matrix != null) {
            path.transform(matrix);
        }

        path.flatten(null, flatness);

        if (matrix != null) {
            AffineMatrix inverse = matrix.copy();
            inverse.invert();
            path.transform(inverse);
        }

        // Stroke scale 1 and both filled and stroked flags false, unlike buildPathGroup, which
        // scales by the transform.
        StrokeParams params = new StrokeParams(pen, 1);
        RenderState renderState = new RenderState();
        renderState.setShape(path);
        renderState.setStrokeParams(params);
        // A null matrix is treated as the identity transform.
        renderState.setTransform(matrix != null ? matrix.getTransform() : new AffineTransform());
        renderState.setFilled(false);
        renderState.setStroked(false);
        StrokeOutliner so = new StrokeOutliner(renderState);
        ShapeList group = so.getOutline();
        List<ShapeGroup> entries = group.getItems();

        GraphicsPath2 strokePath = new GraphicsPath2();
        // Outline, fill and clip of every entry are gathered into one path; fill and clip are
        // null-checked before appending, the outline is not.
        for (ShapeGroup e : entries) {
            strokePath.getPathData().appendPath(e.outline, false);
            if (e.fill != null)
                strokePath.getPathData().appendPath(e.fill, false);
            if (e.clip != null)
                strokePath.getPathData().appendPath(e.clip, false);
        }
        // The gathered outlines become the path's new contents, and fill rule code 1 is set on it.
        path.toShape(strokePath.getPathData());
        path.setFillRule(1);
    }
}
