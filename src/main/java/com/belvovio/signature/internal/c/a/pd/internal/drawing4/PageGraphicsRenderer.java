/*
 * Renders a node tree onto a GraphicsContext by visiting each node. render, renderScaled and
 * renderFitted are the entry points. The last two build a transform from the context's current
 * transform and the given offsets, scale it by a zoom, then call render, which traverses the tree.
 * Text runs are drawn as soon as they are visited. Glyph paths collect geometry in the shared
 * stateTracker from their figure, polygon and bezier children, and are filled and stroked when
 * they are left. Decorated nodes push saved transforms and regions onto two stacks before drawing
 * and pop them afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing4;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.PdfPropertyMapper;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ResourceCache;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.BrushConverter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextChecks;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Decorated;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

/**
 * Page graphics renderer.
 */
public class PageGraphicsRenderer extends NodeVisitor
{
    /**
     * Shared by every text draw and glyph outline built in this class; the static block adjusts
     * its flags once.
     */
    private static final StringFormat2 renderSettings = new StringFormat2(StringFormat2.createGenericTypographic());
    /**
     * Shared by all glyph paths in a traversal: geometry from visitD down to leaveD builds up
     * here, and leaveD reads it back through getWriter.
     */
    private final GeometryRenderer stateTracker = new GeometryRenderer();
    /**
     * Holds transforms saved by applyState when TextChecks.hasPrimary holds; restoreState pops
     * them in last-in, first-out order.
     */
    private final Stack2<Matrix2> stateStack = new Stack2<Matrix2>();
    /**
     * Holds Region2 values from getFontRef, saved by applyState when TextChecks.hasSecondary
     * holds.
     */
    private final Stack2<Region2> colorStack = new Stack2<Region2>();
    private GraphicsContext graphics;
    /**
     * Replaced by a new cache on each render call and disposed when that traversal ends;
     * FontResolver takes fonts from it while text runs are visited.
     */
    private ResourceCache resources;

    static
    {
        // ORs bit 0x800 into the flags taken from the generic typographic format, keeping all the
        // other bits as they were.
        renderSettings.setFormatFlags(renderSettings.getFormatFlags() | 0x800);
    }

    /**
     * Builds a matrix from the graphics transform with its offset converted to points,
     * then translated by the given shift.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private static Matrix2 computeTransform(GraphicsContext graphics, float shiftX, float shiftY)
    {
        // Only the offset goes through convertUnits; the four linear elements are copied as they
        // are. Example: with cap style 0 and miter limit 2, tx 5 and ty 3 become an offset of (10,
        // 6).
        Matrix2 initialMatrix = graphics.getTransform9();
        FloatPoint offset = convertUnits(new FloatPoint(initialMatrix.getTx(), initialMatrix.getTy()), graphics).copy();

        float[] elements = initialMatrix.getElements();
        Matrix2 matrix = new Matrix2(
                elements[0], elements[1],
                elements[2], elements[3],
                offset.getX(), offset.getY());

        // The shift is converted by the same rules before it is applied, so offsetX and offsetY
        // are read in the caller's units.
        offset = convertUnits(new FloatPoint(shiftX, shiftY), graphics).copy();
        matrix.translate5(offset.getX(), offset.getY(), 0);

        return matrix;
    }

    private static FloatPoint convertUnits(FloatPoint point, GraphicsContext graphics)
    {
        // The cap style selects the conversion rule. The point passed in is changed in place, so
        // every caller here passes a new FloatPoint.
        switch (graphics.getCapStyle())
        {
            // Values pass through unconverted; they are still multiplied by the miter limit below.
            case 0:
            case 3:
                break;

            case 1:
                // getOpacity and getWidth30 serve as the per-axis dpi, unless both are at least
                // 300, in which case 100 dpi is used on both axes.
                if (graphics.getOpacity() >= 300.0F && graphics.getWidth30() >= 300.0F)
                {
                    point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), 100.0d));
                    point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), 100.0d));
                }
                else
                {
                    point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), graphics.getOpacity()));
                    point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), graphics.getWidth30()));
                }

                break;

            case 2:
                // Unlike case 1, the per-axis dpi values are used with no threshold.
                point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), graphics.getOpacity()));
                point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), graphics.getWidth30()));
                break;

            case 4:
                point.setX((float) UnitConverter.inchesToPoints(point.getX()));
                point.setY((float) UnitConverter.inchesToPoints(point.getY()));
                break;

            case 5:
                point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), 300d));
                point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), 300d));
                break;

            case 6:
                point.setX((float) UnitConverter.millimetresToPoints(point.getX()));
                point.setY((float) UnitConverter.millimetresToPoints(point.getY()));
                break;

            default:
                // Any other cap style stops the render before anything is drawn.
                throw new InvalidOperationException2("Unknown graphics unit.");
        }

        // Every rule ends by scaling both axes by getMiterLimit. For example, case 0 with a limit
        // of 2 turns (3, 4) into (6, 8).
        return new FloatPoint(point.getX() * graphics.getMiterLimit(), point.getY() * graphics.getMiterLimit());
    }

    private static FloatPoint scaleFromDevice(FloatPoint point, GraphicsContext graphics)
    {
        // Measures what one unit becomes on each axis, then divides by it. This undoes
        // convertUnits wherever that is a pure per-axis scale. Example: a unit of (2, 4) turns
        // (10, 10) into (5, 2.5).
        FloatPoint unit = convertUnits(new FloatPoint(1.0F, 1.0F), graphics).copy();
        return new FloatPoint(point.getX() / unit.getX(), point.getY() / unit.getY());
    }

    public void render(Node2 node, GraphicsContext graphics)
    {
        if (node == null)
        {
            throw new ArgumentNullException2("node");
        }

        if (graphics == null)
        {
            throw new ArgumentNullException2("graphics");
        }

        // Cap style 3 with miter limit 1 makes convertUnits return points unchanged. The caller's
        // values of both are saved here and set again after the traversal.
        int capStyle = graphics.getCapStyle();
        graphics.setCapStyle(3);

        float miterLimit = graphics.getMiterLimit();
        graphics.setMiterLimit(1.0F);

        this.graphics = graphics;
        resources = new ResourceCache();
        Disposable cache = resources;
        try
        {
            // Dispatches to the visit and leave methods below, which draw through the graphics and
            // resources fields set just above.
            node.accept(this);
        }
        finally
        {
            if (cache != null) cache.dispose();
        }

        graphics.setMiterLimit(miterLimit);
        graphics.setCapStyle(capStyle);
    }

    /**
     * Renders
     *
     * @return Actual size rendered, in points.
     */
    public SizeF2 renderScaled(Node2 aps, SizeF2 formSize, GraphicsContext graphics, float offsetX, float offsetY, float zoom)
    {
        if (aps == null)
        {
            throw new ArgumentNullException2("aps");
        }

        if (graphics == null)
        {
            throw new ArgumentNullException2("graphics");
        }

        if (zoom <= 0.0F)
        {
            throw new ArgumentOutOfRangeException2("scale");
        }

        // The transform is built before render overrides the cap style, so the offsets are
        // converted under the caller's settings.
        Matrix2 matrix = computeTransform(graphics, offsetX, offsetY);
        matrix.scale(zoom, zoom, 0);

        // The caller's transform is saved and set back, so the context keeps it once this returns
        // normally.
        Matrix2 oldTransform = graphics.getTransform9();
        graphics.setTransform18(matrix);
        render(aps, graphics);
        graphics.setTransform18(oldTransform);

        // This runs after the transform is restored, so it uses the caller's unit settings.
        // Example: with cap style 0, miter limit 1, a form of 100×50 and zoom 2, the result is
        // 200×100.
        FloatPoint actualSize = scaleFromDevice(formSize.toPointF().copy(), graphics).copy();
        return new SizeF2(actualSize.getX() * zoom, actualSize.getY() * zoom);
    }

    /**
     * Renders, fitting rendering area by width and height.
     *
     * @return Zoom level applied to fit the drawing.
     */
    public float renderFitted(Node2 aps, SizeF2 formSize, GraphicsContext graphics, float offsetX, float offsetY, float width, float height)
    {
        if (aps == null)
        {
            throw new ArgumentNullException2("aps");
        }

        if (graphics == null)
        {
            throw new ArgumentNullException2("graphics");
        }

        if (width <= 0.0F)
        {
            throw new ArgumentOutOfRangeException2("width");
        }

        if (height <= 0.0F)
        {
            throw new ArgumentOutOfRangeException2("height");
        }

        Matrix2 matrix = computeTransform(graphics, offsetX, offsetY);
        // The target area is converted by the same rules as the offsets, so both ratios below
        // compare like units.
        FloatPoint footprint = convertUnits(new FloatPoint(width, height), graphics).copy();
        // The smaller ratio keeps the whole form inside the area. Example: a footprint of 200×100
        // with a form of 100×100 gives min(2, 1) = 1.
        float zoom = MathHelper.min(footprint.getX() / formSize.getWidth(), footprint.getY() / formSize.getHeight());
        matrix.scale(zoom, zoom, 0);

        Matrix2 oldTransform = graphics.getTransform9();
        graphics.setTransform18(matrix);
        render(aps, graphics);
        graphics.setTransform18(oldTransform);

        return zoom;
    }

    @Override
    public void visitC(TextRun textRun)
    {
        if (textRun.getFont().getSize() < 0.1f)
        {
            // skip text with a near-zero font size
            return;
        }

        // Applied before both drawing steps; the matching restoreState call comes at the end of
        // this method.
        applyState(textRun);

        FloatPoint location = new FloatPoint(textRun.getBaselineY(), textRun.getStartX());

        // The fill is drawn only when the brush's getFontSource is non-zero or its color is not
        // transparent. Because || short-circuits, the SolidBrush2 cast is reached only when
        // getFontSource returns 0.
        if (textRun.getFontSource() != null && (textRun.getFontSource().getFontSource() != 0
                || Color2.isNotEqual(((SolidBrush2) textRun.getFontSource()).getColor(), Color2.Transparent)))
        {
            AbstractPaint paint = BrushConverter.toPaint(textRun.getFontSource());
            // The nested finally blocks dispose the font and the paint even if drawText throws.
            try
            {
                com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont gdiFont = FontResolver.createFontFor(textRun.getFont(), resources);
                try
                {
                    graphics.drawText(textRun.getText(), gdiFont, paint, location.copy(), renderSettings);
                }
                finally
                {
                    if (gdiFont != null) gdiFont.dispose();
                }
            }
            finally
            {
                if (paint != null) paint.dispose();
            }
        }

        if (textRun.getFontSpec() != null && textRun.getFontSpec().getFontSpec() != null
                && (textRun.getFontSpec().getFontSpec().getFontSource() != 0
                || Color2.isNotEqual(((SolidBrush2) textRun.getFontSpec().getFontSpec()).getColor(), Color2.Transparent)))
        {
            // The outline is built from the same text, font family, style, size, location and
            // format as the fill, so the two line up. It is drawn after the fill, so it lies on
            // top.
            VectorPath glyphPath = new VectorPath();
            com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont gdiFont = FontResolver.createFontFor(textRun.getFont(), resources);
            try
            {
                glyphPath.addString(
                        textRun.getText(), gdiFont.getFamily2(), gdiFont.getStyleFlags(),
                        textRun.getFont().getSize(), location.copy(), renderSettings);
            }
            finally
            {
                if (gdiFont != null) gdiFont.dispose();
            }

            // The pen comes from the run's font spec, not its fill brush.
            Pen2 pen = PdfPropertyMapper.mapProperties(textRun.getFontSpec());
            try
            {
                graphics.drawPath(pen, glyphPath);
            }
            finally
            {
                if (pen != null) pen.dispose();
            }
        }

        restoreState(textRun);
    }

    @Override
    public void visitB(CompositeElement node)
    {
        // State applied on entry is restored in leaveB, so every child of the composite is drawn
        // under it.
        applyState(node);
    }

    @Override
    public void leaveB(CompositeElement node)
    {
        restoreState(node);
    }

    @Override
    public void visitD(GlyphPath glyphPath)
    {
        // State is applied first, so what leaveD draws uses this node's transform. stateTracker
        // then begins a new path, which the child visits add to.
        applyState(glyphPath);
        stateTracker.visitD(glyphPath);
    }

    @Override
    public void leaveD(GlyphPath glyphPath)
    {
        // The tracker finishes the path before its writer is read for drawing.
        stateTracker.leaveD(glyphPath);

        // Fill and stroke are each optional. The fill comes first, so the stroke lies on top, and
        // both use the same collected path.
        if (glyphPath.getBrush() != null)
        {
            AbstractPaint paint = BrushConverter.toPaint(glyphPath.getBrush());
            try
            {
                graphics.drawTextPathObject(paint, stateTracker.getWriter());
            }
            finally
            {
                if (paint != null) paint.dispose();
            }
        }

        if (glyphPath.getPen() != null)
        {
            Pen2 pen = PdfPropertyMapper.mapProperties(glyphPath.getPen());
            try
            {
                graphics.drawPath(pen, stateTracker.getWriter());
            }
            finally
            {
                if (pen != null) pen.dispose();
            }
        }

        // Restored only after both draws; this pairs with the applyState call in visitD.
        restoreState(glyphPath);
    }

    @Override
    public void visitE(PathFigureElement element)
    {
        // Figure, polygon and bezier visits only pass geometry on to stateTracker; nothing is
        // drawn until leaveD.
        stateTracker.visitE(element);
    }

    @Override
    public void leaveE(PathFigureElement polygon)
    {
        stateTracker.leaveE(polygon);
    }

    @Override
    public void visitF(Polygon polygon)
    {
        stateTracker.visitF(polygon);
    }

    @Override
    public void visitG(BezierShape2 shape)
    {
        stateTracker.visitG(shape);
    }

    @Override
    public void visitImage(EmbeddedImage embeddedImage)
    {
        // Catching here lets the traversal go on with the nodes that follow.
        try
        {
            drawForm(embeddedImage);
        }
        catch (RuntimeException e)
        {
            // images that fail to load or draw are skipped
        }
    }

    private void drawForm(EmbeddedImage image)
    {
        // The image is decoded from the node's byte data, held in memory.
        ImageBase img = ImageBase.loadFromStream(new MemoryStream2(image.getData()));
        try
        {
            Margins cropping = image.getCompression();

            GraphicsState state = null;
            // A GraphicsState is built only when options are present; otherwise null is passed to
            // the draw call.
            if (image.getOptions() != null)
            {
                state = new GraphicsState();
                state.setFillAndStroke(image.getOptions().getStart().getValue().getNumber1(), image.getOptions().getEnd().getValue().getNumber1());
            }

            // The holder starts at 2, and getImageSize may replace its value. The value read after
            // the call is passed to drawImageSeries as the unit.
            Holder<Integer> bitsPerPixel = new Holder<Integer>(2);
            Rectangle2 source = img.getImageSize(bitsPerPixel).toRectangle();
            int unit = (Integer) bitsPerPixel.value;

            Rectangle2 aabb = image.getRectangle().toRectangle();

            // Three corners, in order: top-left, top-right, bottom-left. Example: a rectangle at x
            // 10, y 20, width 30, height 40 gives (10, 20), (40, 20) and (10, 60).
            FloatPoint[] destPoints = {
                    aabb.getLocation(),
                    new FloatPoint(aabb.getX() + aabb.getWidth(), aabb.getY()),
                    new FloatPoint(aabb.getX(), aabb.getY() + aabb.getHeight())
            };

            // Cropping runs only when the margins are non-null and not all zero. The cropped
            // rectangle is copied back into source, so only that part is drawn.
            if (!Margins.isNullOrZero(cropping))
            {
                cropping.cropRectF(source.toRectangle()).copyTo(source);
            }

            graphics.drawImageSeries(img, destPoints, source.toRectangle(), unit, state);
        }
        finally
        {
            if (img != null) img.dispose();
        }
    }

    private void applyState(Decorated node)
    {
        if (TextChecks.hasPrimary(node))
        {
            // A copy of the current transform is saved before the node's matrix is concatenated;
            // the built matrix is disposed after use.
            stateStack.push(graphics.getTransform9().copy());
            Matrix2 matrix = MatrixFormatter.createMatrix(node.getMatrix());
            try
            {
                graphics.concatenateMatrix(matrix, 0);
            }
            finally
            {
                if (matrix != null) matrix.dispose();
            }
        }

        if (TextChecks.hasSecondary(node))
        {
            // A copy of the current region is saved. A GraphicsStateTracker then walks the node's
            // inner node, and its result is concatenated with mode 1.
            colorStack.push(graphics.getFontRef().copy());
            GraphicsStateTracker tracker = new GraphicsStateTracker();
            node.getNode().accept(tracker);
            graphics.concatenateMatrix(tracker.getState(), 1);
        }
    }

    private void restoreState(Decorated node)
    {
        // Undoes the steps in the reverse order of applyState. Both checks are run again here, so
        // the node must answer them the same way it did on apply, or the pops would take the wrong
        // stack entries.
        if (TextChecks.hasSecondary(node))
        {
            graphics.setFontRef(colorStack.pop());
        }

        if (TextChecks.hasPrimary(node))
        {
            graphics.setTransform18(stateStack.pop());
        }
    }
}
