/*
 * Walks a tree of page, canvas, path, glyph, image and group nodes as a visitor and paints each
 * one onto a graphics context reached through a RenderLayer; the public entry points first set a
 * base transform for a position and a scale. Path geometry builds up in one shared
 * GeometryPathVisitor between path start and end, and a chain of PathState records lets nested
 * paths inherit the fill brush and stroke style. Node transforms and clips are pushed on two
 * stacks in beginClip and popped in endClip, so each start call must be matched by its end call in
 * reverse order. Mask and transparency groups push MaskGroup records that endVisitGroup pops, and
 * images using XOR, AND or OR raster operations are combined pixel by pixel into targetBitmap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry7;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.StrokeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.TempFontCache;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ApsMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidColorBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupKind;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.NodeChecks;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderLayer;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.SpanInfo;
import com.belvovio.signature.internal.foundation.rendering.TextWalker;
import com.belvovio.signature.internal.c.a.pd.internal.imagetransform.ImageTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.LinkedList;
import java.util.List;

/**
 * Renders an {@link ApsNode} tree onto a {@link GraphicsContext}.
 */
public class ApsGraphicsRenderer extends RenderVisitor {

    /**
     * Innermost effective style and brush record for the path open between visitPathStart and
     * visitPathEnd; it is null outside any path.
     */
    private PathState pathState;
    /**
     * Bitmap that raster-operation images are combined into, pixel by pixel. It is set from
     * outside, and while it is null drawImageWithMask returns without drawing.
     */
    public Bitmap2 targetBitmap;
    /**
     * Layer wrapper built anew by each render call; all drawing fetches its GraphicsContext from
     * it through getGraphics(pageIndex).
     */
    private RenderLayer graphicsStack;
    /**
     * Mask and transparency group records, pushed in visitGroup and popped in endVisitGroup, so
     * group starts and ends must balance.
     */
    private final Stack2<RenderLayer.MaskGroup> maskStack = new Stack2<>();
    /**
     * Layer data captured at the end of each mask group; endMaskGroup removes the last entry, and
     * endGroupLevel replays the entries from the end.
     */
    private List<RenderLayer.LayerEntry> maskLayers = new LinkedList<>();
    /**
     * Collects the geometry of the current path from the forwarded figure and segment callbacks;
     * visitPathEnd fills and strokes the result.
     */
    private final GeometryPathVisitor pathRenderer = new GeometryPathVisitor();
    /**
     * Transforms saved by beginClip before it multiplies in a node transform, restored by endClip.
     */
    private final Stack2<Matrix2> transparencyStates = new Stack2<>();
    /**
     * Clip regions saved by beginClip, one per node that has a clip, and restored by endClip.
     */
    private final Stack2<Region2> clipStates = new Stack2<>();
    /**
     * One list per open canvas, holding paths from graphictext groups; those paths are drawn when
     * the canvas ends.
     */
    private Stack2<List<ApsPath>> canvasChildren = new Stack2<>();
    /**
     * Shared typographic format used by every string draw and glyph outline in this class; the
     * static block adjusts its flags once.
     */
    private static final StringFormat2 defaultPaint =
            new StringFormat2(StringFormat2.genericTypographic());
    /**
     * Font cache passed to FontResolver; each render creates one and disposes it in a finally
     * block.
     */
    private TempFontCache tempCanvas;
    private final RenderOptions options;
    /**
     * Page rectangle reset at each page start, which isClipVisible compares clips against.
     */
    private Rectangle2 clipBounds = new Rectangle2();
    /**
     * Index passed to getGraphics for every draw; nothing here changes it from 0, and
     * endGroupLevel also uses it as a layer index.
     */
    private int pageIndex = 0;
    static {
        // ORs flag 0x800 into the shared format once at class load, keeping the flags the generic
        // typographic format already had.
        defaultPaint.setFormatFlags(defaultPaint.getFormatFlags() | 0x800);
    }

    public ApsGraphicsRenderer() {
        // Delegates with null options, which the other constructor replaces with defaults.
        this(null);
    }

    public ApsGraphicsRenderer(RenderOptions options) {
        // A null argument falls back to default options, so options is never null after
        // construction.
        this.options = options != null ? options : new RenderOptions();
    }

    public void render(ApsNode node, GraphicsContext graphics) {
        // Passes no target bitmap, which puts the new layer into mode 3.
        render(node, graphics, null);
    }

    /**
     * Saves the context's page unit and page scale, forces unit 3 and scale 1, builds a fresh
     * RenderLayer and font cache, then sends this visitor through the tree with node.accept. The
     * font cache is disposed even when visiting throws. The saved unit and scale are set back once
     * visiting returns.
     */
    public void render(ApsNode node, GraphicsContext graphics, Bitmap2 target) {
        if (node == null) throw new ArgumentNullException2("node");
        if (graphics == null) throw new ArgumentNullException2("graphics");

        int savedPageUnit = graphics.getPageUnit();
        graphics.setPageUnit(3);
        float savedPageScale = graphics.getPageScale();
        graphics.setPageScale(1.0f);

        // The layer is built right after the unit switch and replaces any layer left from an
        // earlier call.
        graphicsStack = new RenderLayer(target, graphics, 3);
        if (target == null) {
            // Without a target bitmap the layer is switched to mode 3.
            graphicsStack.setMode(3);
        }

        tempCanvas = new TempFontCache();
        try {
            node.accept(this);
        } finally {
            if (tempCanvas != null) {
                tempCanvas.dispose();
            }
        }

        graphics.setPageScale(savedPageScale);
        graphics.setPageUnit(savedPageUnit);
    }

    /**
     * Draws aps at (x, y) scaled by scale on top of the context's current transform, then returns
     * size measured in the context's page unit, multiplied by scale. For example, with page unit 3
     * and page scale 2 one unit is (2, 2) device units, so a 200 by 100 size at scale 0.5 returns
     * 50 by 25.
     */
    public SizeF2 renderToSize(ApsNode aps, SizeF2 size, GraphicsContext graphics,
                              Bitmap2 target, float x, float y, float scale) {
        if (aps == null) throw new ArgumentNullException2("aps");
        if (graphics == null) throw new ArgumentNullException2("graphics");
        // A zero or negative scale is rejected before anything is drawn or changed.
        if (scale <= 0) throw new ArgumentOutOfRangeException2("scale");

        // The base matrix keeps the context's linear part and converts both its offset and (x, y)
        // into device units before the uniform scale is applied.
        Matrix2 baseMatrix = createBaseMatrix(graphics, x, y);
        baseMatrix.scale(scale, scale, 0);

        // The caller's transform is swapped for the base matrix and set back after drawing.
        Matrix2 savedTransform = graphics.getTransform();
        graphics.setTransform(baseMatrix);

        render(aps, graphics, target);

        graphics.setTransform(savedTransform);

        // The context's unit and scale have been restored by now, so the division uses the
        // caller's page unit.
        FloatPoint rounded = normalizeToUnit(size.toPoint().clone(), graphics).clone();
        return new SizeF2(rounded.getX() * scale, rounded.getY() * scale);
    }

    /**
     * Finds the largest uniform scale that fits size inside a width by height box given in the
     * context's page unit, draws with that scale and returns it. For example, with a box of 300 by
     * 200 device units and a size of 600 by 100, the ratios are 0.5 and 2, so the scale is 0.5.
     */
    public float renderToScale(ApsNode aps, SizeF2 size, GraphicsContext graphics,
                              Bitmap2 target, float x, float y, float width, float height) {
        if (aps == null) throw new ArgumentNullException2("aps");
        if (graphics == null) throw new ArgumentNullException2("graphics");
        if (width <= 0) throw new ArgumentOutOfRangeException2("width");
        if (height <= 0) throw new ArgumentOutOfRangeException2("height");

        Matrix2 baseMatrix = createBaseMatrix(graphics, x, y);

        FloatPoint target2 = toDeviceUnits(new FloatPoint(width, height), graphics).clone();
        // Taking the smaller ratio keeps the whole drawing inside the box and keeps its aspect
        // ratio.
        float scale =
                MathHelper.min(target2.getX() / size.getWidth(), target2.getY() / size.getHeight());
        baseMatrix.scale(scale, scale, 0);

        Matrix2 savedTransform = graphics.getTransform();
        graphics.setTransform(baseMatrix);

        render(aps, graphics, target);

        graphics.setTransform(savedTransform);

        return scale;
    }

    /**
     * Copies the first four elements of the current transform and rebuilds the matrix with its
     * offset converted to device units, then translates it by (x, y) converted the same way. The
     * result is a newly built matrix, and the context's own transform is not set here.
     */
    private static Matrix2 createBaseMatrix(GraphicsContext graphics, float x, float y) {
        Matrix2 baseMatrix = graphics.getTransform();
        FloatPoint origin = toDeviceUnits(new FloatPoint(baseMatrix.getOffsetX(), baseMatrix.getOffsetY()),
                graphics).clone();
        float[] elements = baseMatrix.getElements();
        Matrix2 result = new Matrix2(elements[0], elements[1], elements[2],
                elements[3], origin.getX(), origin.getY());
        FloatPoint offset = toDeviceUnits(new FloatPoint(x, y), graphics).clone();
        result.translate(offset.getX(), offset.getY(), 0);
        return result;
    }

    /**
     * Converts a point from the context's page unit through UnitConverter, then multiplies both
     * axes by the page scale. Units 0 and 3 pass through unconverted, and any unit outside 0 to 6
     * throws. For the converting units the point passed in is modified, which is why callers pass
     * new or cloned points.
     */
    private static FloatPoint toDeviceUnits(FloatPoint point, GraphicsContext graphics) {
        switch (graphics.getPageUnit()) {
            case 0:
            case 3:
                break;
            // Unit 1 converts with the context's DPI on each axis, except that when both axes are
            // at least 300 DPI a fixed 100 is used for both.
            case 1:
                point.setX((float)UnitConverter.fromPixels(
                        point.getX(),
                        graphics.getDpiX() >= 300 && graphics.getDpiY() >= 300
                        ? 100.0
                        : graphics.getDpiX()));
                point.setY((float)UnitConverter.fromPixels(
                        point.getY(),
                        graphics.getDpiX() >= 300 && graphics.getDpiY() >= 300
                        ? 100.0
                        : graphics.getDpiY()));
                break;
            case 2:
                point.setX((float)UnitConverter.fromPixels(point.getX(), graphics.getDpiX()));
                point.setY((float)UnitConverter.fromPixels(point.getY(), graphics.getDpiY()));
                break;
            case 4:
                point.setX((float)UnitConverter.fromInches(point.getX()));
                point.setY((float)UnitConverter.fromInches(point.getY()));
                break;
            case 5:
                // Unit 5 always converts at 300, whatever DPI the context reports.
                point.setX((float)UnitConverter.fromPixels(point.getX(), 300));
                point.setY((float)UnitConverter.fromPixels(point.getY(), 300));
                break;
            case 6:
                point.setX((float)UnitConverter.fromMillimeters(point.getX()));
                point.setY((float)UnitConverter.fromMillimeters(point.getY()));
                break;
            default:
                throw new InvalidOperationException2("Unknown graphics unit.");
        }
        // For example, unit 3 with page scale 2 turns (5, 7) into (10, 14).
        return new FloatPoint(point.getX() * graphics.getPageScale(),
                point.getY() * graphics.getPageScale());
    }

    /**
     * Divides each axis by the device size of one page unit, reversing toDeviceUnits for the
     * linear units. For example, unit 3 with page scale 2 maps (10, 14) back to (5, 7).
     */
    private static FloatPoint normalizeToUnit(FloatPoint point, GraphicsContext graphics) {
        FloatPoint unit = toDeviceUnits(new FloatPoint(1, 1), graphics).clone();
        return new FloatPoint(point.getX() / unit.getX(), point.getY() / unit.getY());
    }

    @Override
    public void visitPageStart(Page2 page) {
        // Resetting per page makes isClipVisible compare clips against the current page's size.
        clipBounds = new Rectangle2(0, 0, page.getWidth(), page.getHeight());
        // The background is filled before any page content is visited, so content paints over it.
        if (options.fillBackground()) {
            graphicsStack.getGraphics(pageIndex)
                    .fillRectangle(new SolidBrush2(Color3.defaultBackground().clone()),
                    new Rectangle2(0, 0, page.getWidth(), page.getHeight()));
        }
    }

    /**
     * Null is not visible. A brush of any type other than 0 counts as visible. A type 0 brush is
     * cast to SolidColorBrush and counts as visible only when its color differs from
     * DrColor.EMPTY.
     */
    protected boolean isVisibleBrush(Brush2 brush) {
        return brush != null && (brush.getBrushType() != 0
                || DrColor.op_Inequality(((SolidColorBrush) brush).getColor(), DrColor.EMPTY));
    }

    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        // Runs under 0.1 font size are skipped before beginClip, so they push no clip or
        // transform.
        if (glyphs.getFont().getFontSize() < 0.1f)
            return;

        GraphicsContext graphics = graphicsStack.getGraphics(pageIndex);
        // From here on, every way out must reach endClip to pop what beginClip pushed.
        beginClip(glyphs);

        // Fill and outline are built only for visible brushes; a null paint or pen leaves that
        // part undrawn.
        AbstractPaint fillPaint = isVisibleBrush(glyphs.getFill())
                ? BrushFactory.createBrush(glyphs.getFill())
                : null;

        Pen2 outline = glyphs.getStroke() != null
                && isVisibleBrush(glyphs.getStroke().getBrush())
                ? StrokeConverter.createPen(glyphs.getStroke(), null)
                : null;

        FloatPoint origin = new FloatPoint(glyphs.getOriginX(), glyphs.getOriginY());
        GdiFont font = FontResolver.createFont(glyphs.getFont(), tempCanvas);
        // The nested finally blocks dispose the pen, then the paint, then the font, however the
        // block exits.
        try {
            try {
                try {
                    // Without a glyph map the text is drawn as a string and outlined as a path.
                    // endClip is called inside this branch because its early return skips the one
                    // at the end, while the finally blocks still dispose the resources.
                    if (glyphs.getGlyphMap() == null || glyphs.getGlyphMap().isEmpty()) {
                        drawGlyphs(glyphs.getText(), font, fillPaint, origin);
                        drawGlyphOutline(glyphs.getText(), font, glyphs.getFont().getFontSize(),
                                outline, origin);
                        endClip(glyphs);
                        return;
                    }

                    // With a glyph map, GlyphPainter builds one path for all characters, which is
                    // then filled and stroked as a single shape.
                    GlyphPainter painter = new GlyphPainter(glyphs, font);
                    painter.walk();

                    if (fillPaint != null) {
                        graphics.fillPath(fillPaint, painter.getPath());
                    }

                    if (outline != null) {
                        graphics.drawPath(outline, painter.getPath());
                    }
                } finally {
                    if (outline != null) {
                        outline.dispose();
                    }
                }
            } finally {
                if (fillPaint != null) {
                    fillPaint.dispose();
                }
            }
        } finally {
            if (font != null) {
                font.dispose();
            }
        }

        endClip(glyphs);
    }

    /**
     * Draws the text at origin with the shared format; without a fill paint it draws nothing.
     */
    protected void drawGlyphs(String text, GdiFont font, AbstractPaint fillPaint, FloatPoint origin) {
        if (fillPaint != null) {
            graphicsStack.getGraphics(pageIndex).drawString(text, font, fillPaint, origin.clone(), defaultPaint);
        }
    }

    /**
     * Builds a path from the string in the font's family and style at fontSize and strokes it with
     * the pen; without a pen it draws nothing.
     */
    protected void drawGlyphOutline(String s, GdiFont canvasFont, float fontSize,
                                  Pen2 outline, FloatPoint origin) {
        if (outline != null) {
            VectorPath path = new VectorPath();
            path.addString(s, canvasFont.getFamily(), canvasFont.getStyle(), fontSize,
                    origin.clone(), defaultPaint);
            graphicsStack.getGraphics(pageIndex).drawPath(outline, path);
        }
    }

    /**
     * Fills the path on the current layer's context; no null check is made on the paint.
     */
    protected void fillPathWith(
            AbstractPaint fillPaint,
            VectorPath path) {
        graphicsStack.getGraphics(pageIndex).fillPath(fillPaint, path);
    }

    protected void strokePath(
            Pen2 outline,
            VectorPath path) {
        graphicsStack.getGraphics(pageIndex).drawPath(outline, path);
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        beginClip(canvas);
        canvasChildren.push(new LinkedList<>());
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        // The deferred paths are drawn after the canvas's other children and still inside its clip
        // and transform, because endClip runs only afterwards.
        for (ApsPath child : canvasChildren.peek()) {
            child.accept(this);
        }

        canvasChildren.pop();
        endClip(canvas);
    }

    @Override
    public void visitPathStart(ApsPath path) {
        pathRenderer.visitPathStart(path);
        beginClip(path);

        if (pathState != null) {
            PathState state = new PathState();
            state.setStyle(path.getStrokeStyle() == null
                    ? pathState.getStyle()
                    : path.getStrokeStyle());
            state.setBrush(path.getFillBrush() == null ? pathState.getBrush() : path.getFillBrush());
            state.setParent(pathState);
            pathState = state;
        } else {
            // A top-level path uses exactly its own brush and style, and either one may be null.
            pathState = new PathState();
            pathState.setParent(null);
            pathState.setBrush(path.getFillBrush());
            pathState.setStyle(path.getStrokeStyle());
        }
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        pathRenderer.visitPathEnd(path);
        StrokeStyle style = pathState.getStyle();
        Brush2 brush = pathState.getBrush();

        GraphicsContext graphics = graphicsStack.getGraphics(pageIndex);
        if (brush != null) {
            AbstractPaint fillPaint = BrushFactory.createBrush(brush);
            try {
                // Bounds taken through the current transform feed the layer's bounds tracking and
                // any pending mask area before the fill.
                Rectangle2 bounds = pathRenderer.getPath()
                        .getBounds(graphics.getTransform()).clone();
                if (graphicsStack.isTrackingBounds()) {
                    graphicsStack.addBounds(bounds.clone());
                }
                if (graphicsStack.isMaskPending()) {
                    graphicsStack.markMaskArea(bounds.clone(), true, true);
                }
                graphics.fillPath(fillPaint, pathRenderer.getPath());
            } finally {
                if (fillPaint != null) {
                    fillPaint.dispose();
                }
            }
        }
        if (style != null) {
            // The pen is built against the current transform and is disposed however the draw
            // ends.
            Pen2 pen = StrokeConverter.createPen(style, graphics.getTransform());
            try {
                graphics.drawPath(pen, pathRenderer.getPath());
            } catch (OutOfMemoryError ex) {
                // a stroke that runs out of memory is skipped
            } finally {
                if (pen != null) {
                    pen.dispose();
                }
            }
        }

        // The clip and transform pop before the parent state is restored, mirroring the order in
        // visitPathStart.
        endClip(path);
        pathState = pathState.getParent();
    }

    @Override
    public void visitPathFigureStart(PathFigure figure) {
        pathRenderer.visitPathFigureStart(figure);
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure) {
        pathRenderer.visitPathFigureEnd(figure);
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        pathRenderer.visitPolyLineSegment(segment);
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        pathRenderer.visitBezierSegment(segment);
    }

    @Override
    public void visitImage(ImageNode image) {
        try {
            drawImage(image);
        } catch (CssException e) {
            drawImage(ImageNode.cloneDetached(image));
        }
    }

    /**
     * Reads the image's own bounds plus an int from a Holder, then maps the image onto the
     * parallelogram formed by the node rectangle's top-left, top-right and bottom-left corners.
     * XOR, AND and OR raster operations go to drawImageWithMask in rounded device coordinates
     * instead.
     */
    private void drawImage(ImageNode image) {
        ImageBase imageBase = image.getImage();
        GraphicsContext graphics = graphicsStack.getGraphics(pageIndex);

        ImageTransform transform = image.getTransform();
        // The holder starts at 2; whatever Integer it holds after getBounds is handed to
        // drawImageParallelogram.
        Holder holder = new Holder<>(2);
        Rectangle2 bounds = imageBase.getBounds(holder).clone();
        int intValue = (Integer) holder.value;

        Rectangle2 rect = image.getBounds().clone();

        // raster operations 15597702 (OR), 8913094 (AND) and 6684742 (XOR) are combined pixel by pixel
        if (image.getRasterOperation() == 15597702
                || image.getRasterOperation() == 8913094
                || image.getRasterOperation() == 6684742) {
            // The rectangle is moved into rounded device coordinates first, because
            // drawImageWithMask addresses targetBitmap pixels directly.
            drawImageWithMask(imageBase, transformRectToDevice(rect.clone()).clone()
                    .clone(), image.getRasterOperation());
            return;
        }

        // The state carries the wrap mode and color key for this one draw and is disposed in the
        // finally block.
        GraphicsState state = new GraphicsState();
        try {
            if (options.useTileFlipWrap()) {
                state.setWrapMode(3);
            }

            if (image.getColorKey() != null) {
                state.setColorKey(image.getColorKey().getLow().toNativeColor()
                        .clone(), image.getColorKey().getHigh()
                        .toNativeColor().clone());
            }

            // Three corners fix the parallelogram; the fourth corner follows from them.
            FloatPoint[] corners = {
                    rect.getLocation(),
                    new FloatPoint(rect.getX() + rect.getWidth(),
                            rect.getY()),
                    new FloatPoint(rect.getX(),
                            rect.getY() + rect.getHeight())
            };

            // A non-identity image transform replaces bounds with its transformed bounds, which
            // then serve as the source rectangle.
            if (!ImageTransform.isNullOrIdentity(transform)) {
                transform.transformBounds(bounds.clone())
                        .copyTo(bounds);
            }

            // Bounds tracking records the source bounds measured through the current transform.
            if (graphicsStack.isTrackingBounds()) {
                VectorPath boundsPath = new VectorPath();
                boundsPath.addRectangle(bounds.clone());
                graphicsStack.addBounds(boundsPath
                        .getBounds(graphics.getTransform()).clone());
            }

            // In rendering mode 1, wrap mode 4 overrides any earlier wrap mode, and the
            // destination size and position are rounded through UnitConverter.round before the
            // corners are rebuilt.
            if (FontEnvironment.getRenderingMode() == 1) {
                state.setWrapMode(4);
                rect.setWidth(TypeConverter.toFloat(Double.valueOf(UnitConverter.round(rect.getWidth())), 14));
                rect.setHeight(TypeConverter.toFloat(Double.valueOf(UnitConverter.round(rect.getHeight())), 14));
                rect.setX(TypeConverter.toFloat(Double.valueOf(UnitConverter.round(rect.getLeft())), 14));
                rect.setY(TypeConverter.toFloat(Double.valueOf(UnitConverter.round(rect.getTop())), 14));

                FloatPoint[] rounded = {
                        rect.getLocation(),
                        new FloatPoint(rect.getX() + rect.getWidth(),
                                rect.getY()),
                        new FloatPoint(rect.getX(),
                                rect.getY() + rect.getHeight())
                };
                graphics.drawImageParallelogram(imageBase, rounded, bounds.clone(), intValue, state);
            } else {
                graphics.drawImageParallelogram(imageBase, corners, bounds.clone(), intValue, state);
            }
        } finally {
            if (state != null) {
                state.dispose();
            }
        }
    }

    /**
     * Normalises a negatively sized rectangle, skips it when it lies entirely outside
     * targetBitmap, rescales the source when needed, then combines each overlapping pixel with the
     * target pixel by XOR, AND or OR of their ARGB values; other codes copy the source. Target
     * pixels with zero alpha instead get the source color at full alpha, and a warning is logged
     * afterwards. For example, AND of 0xFF00FF00 and 0xFF0000FF gives 0xFF000000.
     */
    private void drawImageWithMask(ImageBase image, Rectangle2 rect, int mode) {
        if (targetBitmap == null)
            return;
        // For example, x 50 with width -20 becomes x 30 with width 20; height is handled the same
        // way below.
        if (rect.getWidth() < 0) {
            rect.setX(rect.getX() + rect.getWidth());
            rect.setWidth(-rect.getWidth());
        }

        if (rect.getHeight() < 0) {
            rect.setY(rect.getY() + rect.getHeight());
            rect.setHeight(-rect.getHeight());
        }

        // A rectangle starting past the bitmap's right or bottom edge, or ending before 0, draws
        // nothing.
        if (rect.getX() > targetBitmap.getWidth()
                || rect.getY() > targetBitmap.getHeight())
            return;

        if (rect.getRight() < 0 || rect.getBottom() < 0)
            return;

        boolean needAssignMode = false;
        ImageBase original = image;
        // The source is used as is only when it is already a Bitmap2 whose size equals the
        // truncated rectangle size; otherwise a resized copy is made, which is disposed at the
        // end.
        if (!(image.getWidth() == TypeConverter.toInt(Float.valueOf(rect.getWidth()), 13)
                && image.getHeight() == TypeConverter.toInt(Float.valueOf(rect.getHeight()), 13)
                && TypeConverter.isInstance(image,
                Bitmap2.class))) {
            image = createBitmapCopy(
                    image,
                    TypeConverter.toInt(Float.valueOf(rect.getWidth()), 13),
                    TypeConverter.toInt(Float.valueOf(rect.getHeight()), 13));
        }

        Bitmap2 source = (Bitmap2) image;
        Bitmap2 target = targetBitmap;

        // A negative origin is clamped: the destination starts at 0 and the source is offset by
        // the overhang. For example, x of -5 gives dstX 0 and srcX 5.
        int dstX = TypeConverter.toInt(rect.getX() >= 0 ? rect.getX() : 0, 13);
        int dstY = TypeConverter.toInt(rect.getY() >= 0 ? rect.getY() : 0, 13);
        int srcX =
                TypeConverter.toInt(rect.getX() > 0 ? 0 : MathHelper.abs(rect.getX()), 13);
        int srcY = TypeConverter.toInt(rect.getY() > 0 ? 0 : MathHelper.abs(rect.getY()), 13);

        Holder holder = new Holder<>(2);
        Rectangle2 targetRect = target.getBounds(holder).clone();
        ((Integer) holder.value).intValue();
        // The loop extent is the intersection of the bitmap bounds and the rectangle, which keeps
        // the walk within the bitmap's extent.
        Rectangle2 clipped = Rectangle2.intersectOf(targetRect.clone(), rect.clone())
                .clone();

        int height = TypeConverter.toInt(clipped.getHeight(), 13);
        int width = TypeConverter.toInt(clipped.getWidth(), 13);

        for (int i = 0; i < height; i++) {
            int dX = dstX;
            int sX = srcX;
            for (int j = 0; j < width; j++) {
                Color3 srcColor = source.getPixel(sX, srcY).clone();
                Color3 dstColor = target.getPixel(dX, dstY).clone();
                Color3 gC = new Color3();
                // A fully transparent target pixel takes the source's RGB with alpha 255 instead
                // of a bitwise combination.
                if (TypeConverter.toInt(Byte.valueOf(dstColor.getAlpha()), 6) == 0) {
                    Color3.fromArgb(255,
                            TypeConverter.toInt(Byte.valueOf(srcColor.getRed()), 6),
                            TypeConverter.toInt(Byte.valueOf(srcColor.getGreen()), 6),
                            TypeConverter.toInt(Byte.valueOf(srcColor.getBlue()), 6))
                            .copyTo(gC);
                    needAssignMode = true;
                } else {
                    switch (mode) {
                        case 6684742:
                            Color3.fromArgbValue(srcColor.toArgb()
                                            ^ dstColor.toArgb())
                                    .copyTo(gC);
                            break;
                        case 8913094:
                            Color3.fromArgbValue(srcColor.toArgb()
                                            & dstColor.toArgb())
                                    .copyTo(gC);
                            break;
                        case 15597702:
                            Color3.fromArgbValue(srcColor.toArgb()
                                            | dstColor.toArgb())
                                    .copyTo(gC);
                            break;
                        default:
                            srcColor.copyTo(gC);
                            break;
                    }
                }
                target.setPixel(dX, dstY, gC.clone());
                dX++;
                sX++;
            }

            dstY++;
            srcY++;
        }

        // Only the resized copy is disposed; the caller's image is left alone.
        if (image != original) {
            image.dispose();
        }

        if (needAssignMode) {
            Debug2.warn(
                    "In places where there is a transparent background. srcCopy method was used.");
        }
    }

    /**
     * Creates a width by height bitmap with the source's resolution and draws the whole source
     * stretched into it, with wrap mode 3 on the state. The context and state are disposed in
     * finally blocks, and the caller owns the returned bitmap.
     */
    private static Bitmap2 createBitmapCopy(final ImageBase source, int width, int height) {
        Rectangle3 rect = new Rectangle3(0, 0, width, height);
        final Bitmap2 result = new Bitmap2(width, height);
        result.setResolution(source.getHorizontalResolution(), source.getVerticalResolution());
        final GraphicsContext c = GraphicsContext.fromImage(result);
        try {
            c.setCompositingMode(1);
            c.setCompositingQuality(2);
            c.setInterpolationMode(7);
            c.setSmoothingMode(2);
            c.setPixelOffsetMode(2);
            GraphicsState state = new GraphicsState();
            try {
                state.setWrapMode(3);
                c.drawImageRect(source, rect.clone(), 0, 0,
                        source.getWidth(), source.getHeight(), 2, state);
            } finally {
                if (state != null) {
                    state.dispose();
                }
            }
        } finally {
            if (c != null) {
                c.dispose();
            }
        }
        return result;
    }

    /**
     * Maps the top-left and bottom-right corners through the current transform and rounds them, so
     * a flipping transform yields a negative width or height, which drawImageWithMask normalises.
     * For example, under a scale of 2 the rectangle (1, 1, 3, 4) has corners (2, 2) and (8, 10)
     * and becomes (2, 2, 6, 8).
     */
    private Rectangle2 transformRectToDevice(Rectangle2 rect) {
        FloatPoint[] corners = {
                rect.getLocation(),
                new FloatPoint(rect.getRight(), rect.getBottom())
        };
        graphicsStack.getGraphics(pageIndex)
                .getTransform()
                .transformPoints(corners);

        float x0 = TypeConverter.toFloat(UnitConverter.round(corners[0].getX()), 14);
        float y0 = TypeConverter.toFloat(UnitConverter.round(corners[0].getY()), 14);
        float x1 = TypeConverter.toFloat(UnitConverter.round(corners[1].getX()), 14);
        float y1 = TypeConverter.toFloat(UnitConverter.round(corners[1].getY()), 14);

        return new Rectangle2(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * Sends the location and the width-height pair through the current transform as two points;
     * only the second is rounded, and it becomes the new width and height.
     */
    private Rectangle2 transformRectToPage(Rectangle2 rect) {
        FloatPoint[] corners = {
                rect.getLocation(),
                new FloatPoint(rect.getWidth(), rect.getHeight())
        };
        graphicsStack.getGraphics(pageIndex)
                .getTransform()
                .transformPoints(corners);

        float x = corners[0].getX();
        float y = corners[0].getY();
        float w = TypeConverter.toFloat(UnitConverter.round(corners[1].getX()), 14);
        float h = TypeConverter.toFloat(UnitConverter.round(corners[1].getY()), 14);

        return new Rectangle2(x, y, w, h);
    }

    /**
     * For a mask group, drops the last saved mask layer and clears the layer's current entry;
     * other kinds of group change nothing.
     */
    public void endMaskGroup(GroupNode group) {
        if (group.getKind() == GroupKind.Mask) {
            maskLayers.remove(maskLayers.size() - 1);
            graphicsStack.setCurrentLayer((RenderLayer.LayerEntry)null);
        }
    }

    @Override
    public boolean visitGroup(GroupNode group) {
        if (group.getAttributes().contains("Type")) {
            String type = StringHelper.asString(group.getAttributes().get("Type"));
            if ("graphictext"
                    .equals(type)) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (TypeConverter.isInstance(group.getChild(i),
                            ApsPath.class)) {
                        // This expects an open list pushed by visitCanvasStart; the paths are
                        // drawn when that canvas ends.
                        canvasChildren.peek().add((ApsPath) group.getChild(i));
                    }
                }
                return false;
            }

            if ("mask"
                    .equals(type)) {
                // Masking is switched off and its filter cleared before the new mask begins, so
                // the settings an earlier mask left are not in force while this one is drawn.
                graphicsStack.setMaskActive(false);
                graphicsStack.setMaskFilter((RenderLayer.MaskFilter) null);
                RenderLayer.MaskGroup mask = new RenderLayer.MaskGroup(
                        null,
                        group.getFillMode(),
                        group.getOpacity(),
                        group.getPattern());

                // The record pushed here is popped in endVisitGroup.
                maskStack.push(mask);
                graphicsStack.beginMask(mask,
                        (group.getPattern().getBackdropColor())
                                .clone());
            }
        } else if (group.getKind() == GroupKind.TransparencyGroup
                && !TypeConverter.isInstance(group.getParent(),
                Page2.class)) {
            RenderLayer.MaskGroup mask = new RenderLayer.MaskGroup(
                    null,
                    group.getFillMode(),
                    group.getOpacity(),
                    null);

            maskStack.push(mask);
            graphicsStack.beginGroup(mask);
            graphicsStack.getLayerState().setIsolated(true);
        }

        return true;
    }

    @Override
    public void endVisitGroup(GroupNode group) {
        if (group.getAttributes().contains("Type")) {
            if ("mask"
                    .equals(StringHelper.asString(group.getAttributes().get("Type")))) {
                RenderLayer.MaskSettings settings = new RenderLayer.MaskSettings();
                settings.kind = 0;
                settings.layerIndex = (group.getLayerIndex());
                settings.opacity = 1.0f;

                graphicsStack.endMask(maskStack.pop(), settings.toFilter());
                maskLayers.add(graphicsStack.getLayerData());
                graphicsStack.setMaskActive(true);
            }
        } else if (group.getKind() == GroupKind.TransparencyGroup
                && !TypeConverter.isInstance(group.getParent(),
                Page2.class)) {
            RenderLayer.MaskSettings settings = new RenderLayer.MaskSettings();
            settings.kind = 0;
            settings.layerIndex = (group.getLayerIndex());
            settings.opacity = 1.0f;

            // Restoring before endGroup pairs with the setIsolated call made when the group began.
            graphicsStack.getLayerState().restore();
            graphicsStack.endGroup(maskStack.pop(), settings.toFilter());
        }
    }

    /**
     * Acts only on mask groups at levels above 1. With more than one saved layer, it merges them
     * into the current layer from last down to index 1 and nulls those slots, keeping index 0.
     * With a single one, it makes that layer current, applies its mask area and filter, and clears
     * the clip bounds. Every call then switches masking off and runs endMaskGroup.
     */
    public void endGroupLevel(int levelIndex, GroupNode group) {
        if (levelIndex > 1 && group.getKind() == GroupKind.Mask) {
            RenderLayer.MaskSettings settings = new RenderLayer.MaskSettings();
            settings.kind = 0;
            // Here the filter uses pageIndex as the layer index, where endVisitGroup uses the
            // group's own index.
            settings.layerIndex = pageIndex;
            settings.opacity = 1.0f;

            if (maskLayers.size() > 1) {
                for (int i1 = maskLayers.size() - 1; i1 > 0; i1--) {
                    graphicsStack.endMaskLayer(maskLayers.get(i1), settings.toFilter(),
                            graphicsStack.getLayer().clone());
                    maskLayers.set(i1, null);
                }
            } else {
                graphicsStack.setCurrentLayer(maskLayers.get(maskLayers.size() - 1));
                graphicsStack.setMaskActive(graphicsStack.getLayerData() != null);
                graphicsStack.applyMaskArea(graphicsStack.getLayer()
                        .clone(), true, true, true);
                graphicsStack.setMaskFilter(settings.toFilter());
                graphicsStack.setClipBounds(Rectangle2.EMPTY.clone());
            }
        }
        graphicsStack.setMaskActive(false);
        endMaskGroup(group);
    }

    /**
     * Pushes saved state only for what the node has. A transform is multiplied into the current
     * one after the old one is saved; a clip is saved, then built with ClipRegionVisitor. Clips
     * that isClipVisible reports as covering the whole page are not applied, yet their saved
     * region is still pushed, so endClip stays balanced.
     */
    protected void beginClip(ElementNode node) {
        GraphicsContext graphics = graphicsStack.getGraphics(pageIndex);
        if (NodeChecks.hasTransform(node)) {
            transparencyStates.push(graphics.getTransform().clone());
            Matrix2 matrix = GeometryConverter.toMatrix(node.getTransform());
            try {
                graphics.multiplyTransform(matrix, 0);
            } finally {
                if (matrix != null) {
                    matrix.dispose();
                }
            }
        }

        if (NodeChecks.hasClip(node)) {
            clipStates.push(graphics.getClip());
            ClipRegionVisitor clipVisitor = new ClipRegionVisitor();
            node.getClip().accept(clipVisitor);

            // In rendering mode 1 the clip's bounding rectangle is used instead of the region,
            // with its size divided by transform elements 0 and 3; for example, width 200 under
            // element 0 of 2 gives 100. Errors are only logged, and the early return skips the
            // region path below.
            if (FontEnvironment.getRenderingMode() == 1) {
                float scaleX = 1;
                float scaleY = 1;
                if (graphics.getTransform() != null) {
                    // A zero element is treated as 1 so the division below never divides by zero.
                    scaleX = (graphics.getTransform().getElements()[0] == 0.0f) ? 1f : graphics.getTransform().getElements()[0];
                    scaleY = (graphics.getTransform().getElements()[3] == 0.0f) ? 1f : graphics.getTransform().getElements()[3];
                }
                try {
                    Rectangle2 clip = clipVisitor.getRegion()
                            .getBounds(graphics)
                            .clone();
                    clip.setWidth(clip.getWidth() / scaleX);
                    clip.setHeight(clip.getHeight() / scaleY);
                    if (!isClipVisible(clipVisitor.getRegion())) {
                        graphics.clipToRect(clip.clone(), 1);
                    }
                } catch (RuntimeException rE) {
                    Debug2.warn(
                            StringHelper
                                    .concat(new String[]{"Error in clip region apply: ",
                                            rE.getMessage()}));
                }
                return;
            }

            if (!isClipVisible(clipVisitor.getRegion())) {
                try {
                    // Failures while applying the region are swallowed, leaving the previous clip
                    // in place.
                    graphics.clipToRegion(clipVisitor.getRegion(), 1);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads the clip before reset and sets it back afterwards, so the context keeps its clip
     * across the reset.
     */
    protected void beginGlyphs() {
        GraphicsContext graphics = graphicsStack.getGraphics(pageIndex);
        Region2 clip = graphics.getClip();
        graphics.reset();
        graphics.setClip(clip);
    }

    /**
     * Returns true only when skipFullPageClip is on, the page bounds are non-empty, and the clip's
     * bounds intersected with the page equal the page. For example, page (0, 0, 600, 800) and clip
     * (-10, -10, 700, 900) intersect to the page itself, so the clip is skipped. Every other case
     * returns false and the clip is applied.
     */
    private boolean isClipVisible(Region2 clip) {
        if (options.skipFullPageClip()) {
            if (!clipBounds.isEmpty()) {
                Rectangle2 bounds = clip.getBounds(graphicsStack.getGraphics(pageIndex));
                bounds.intersect(clipBounds);
                return Rectangle2.areEqual(bounds, clipBounds);
            }
        }

        return false;
    }

    /**
     * Pops the clip before the transform, the reverse of beginClip's push order. It uses the same
     * NodeChecks tests, so the pops match the pushes only if the node's transform and clip are
     * unchanged since beginClip.
     */
    protected void endClip(ElementNode node) {
        GraphicsContext graphics = graphicsStack.getGraphics(pageIndex);
        if (NodeChecks.hasClip(node)) {
            graphics.setClip(clipStates.pop());
        }

        if (NodeChecks.hasTransform(node)) {
            graphics.setTransform(transparencyStates.pop());
        }
    }

    /**
     * Walks a glyph run one character at a time, appending each glyph outline to a single path and
     * moving a running origin along X by the span advance or the character width.
     */
    private final class GlyphPainter extends TextWalker {

        private final VectorPath path;
        private final TextStyle textStyle;
        private final GdiFont font;
        private final float unitSize;
        private final float scale;
        private FloatPoint origin;

        GlyphPainter(GlyphRun glyphs, GdiFont font) {
            super(glyphs);
            origin = glyphs.getOrigin().clone();
            textStyle = glyphs.getFont();
            this.font = font;
            // unitSize is the em height times 10, and scale maps it to the font size; for example,
            // em height 100 gives 1000, and size 12 gives a scale of 0.012.
            unitSize = textStyle.getFontMetrics().getEmHeight() * 10f;
            scale = glyphs.getFont().getFontSize() / unitSize;
            // A stroke thickness other than 1 is divided by scale on the run's own stroke object,
            // so the changed value stays on the run.
            if (glyphs.getStroke() != null
                    && !FloatUtil.areEqual(glyphs.getStroke().getThickness(), 1f)) {
                glyphs.getStroke().setThickness(
                        glyphs.getStroke().getThickness() / scale);
            }
            path = new VectorPath(1);
        }

        @Override
        protected void onSpanChar(int p, int s) {
            char charCode = !StringHelper.isNullOrEmpty(getText())
                    ? getText().charAt(p)
                    : '\0';
            SpanInfo span = getSpanIterator().getSpan(s);

            boolean simple = span == null || span.getGlyph() == null;

            if (simple) {
                path.addString(
                        CharUtil.charToString(charCode),
                        font.getFamily(),
                        font.getStyle(),
                        textStyle.getFontSize(),
                        new FloatPoint(origin.getX()
                                + getSpanIterator().getOffsetX(s),
                                origin.getY()
                                        - getSpanIterator().getOffsetY(s)),
                        defaultPaint);
                advanceOrigin(s, charCode);
            } else {
                ApsPath nested = span.getGlyph().getPath();
                if (nested.getFigureCount() == 0) {
                    advanceOrigin(s, charCode);
                } else {
                    // The nested path's transform is replaced rather than combined each time the
                    // glyph is used.
                    nested.setTransform(new ApsMatrix());
                    nested.getTransform().scale(scale, scale, 0);
                    nested.getTransform().translate(0, unitSize, 0);
                    nested.getTransform().translate(origin.getX()
                            + getSpanIterator().getOffsetX(s), origin.getY()
                            - getSpanIterator().getOffsetY(s), 1);

                    GeometryPathVisitor visitor = new GeometryPathVisitor();
                    try {
                        nested.accept(visitor);
                        visitor.getPath().transform(GeometryConverter.toMatrix(
                                nested.getTransform()));
                        path.addPath(visitor.getPath(), false);
                    } finally {
                        if (visitor != null) {
                            visitor.dispose();
                        }
                    }

                    advanceOrigin(s, charCode);
                }
            }
        }

        /**
         * Uses the span's advance when s is not -1 and that advance is not -1; otherwise it falls
         * back to the style's character width. Only X moves; for example, s of -1 with width 6
         * moves the origin from x 10 to x 16.
         */
        private void advanceOrigin(int s, char charCode) {
            float pdfAdvance = s != -1 ? getSpanIterator().getAdvance(s) : -1;
            float advance = !FloatUtil.areEqual(pdfAdvance, -1f) ? pdfAdvance : textStyle.getCharWidth(charCode);
            origin = new FloatPoint(origin.getX()
                    + advance, origin.getY());
        }

        @Override
        protected void onPlainChar(int p) {
            char charCode = getText().charAt(p);
            path.addString(
                    CharUtil.charToString(charCode),
                    font.getFamily(),
                    font.getStyle(),
                    textStyle.getFontSize(),
                    new FloatPoint(origin.getX(), origin.getY()),
                    defaultPaint);
            advanceOrigin(-1, charCode);
        }

        VectorPath getPath() {
            return path;
        }

    }

    /**
     * Linked record of the effective stroke style and fill brush for one open path; the parent
     * link lets visitPathEnd return to the enclosing path's values.
     */
    private static class PathState {

        private StrokeStyle style;
        private Brush2 brush;
        private PathState parent;

        public StrokeStyle getStyle() {
            return style;
        }

        public void setStyle(StrokeStyle value) {
            style = value;
        }

        public Brush2 getBrush() {
            return brush;
        }

        public void setBrush(Brush2 value) {
            brush = value;
        }

        public PathState getParent() {
            return parent;
        }

        public void setParent(PathState value) {
            parent = value;
        }
    }
}
