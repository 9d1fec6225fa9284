/*
 * Renders an element tree onto a GraphicsCanvas as a visitor. renderNode stores the canvas and a
 * fresh font cache, then the root's accept calls back into the overridden methods here. Text runs
 * are drawn either as glyph paths filled and stroked on the canvas or as plain strings. Styled
 * paths collect their figures in a PathTracker and are filled and stroked when their block ends,
 * with pen and brush inherited through a chain of RenderState objects. Raster items are decoded
 * from their stream and drawn onto the canvas, or, for three raster-operation markers, combined
 * pixel by pixel into a background bitmap. Text runs, containers and styled paths push the canvas
 * transform and clip on two stacks when TextRunHelper reports them and pop them after their
 * content, and renderScaled and renderInBounds wrap renderNode in a transform that positions and
 * scales the whole tree.
 */
package com.belvovio.signature.internal.c.a.i.internal.rendering;

import com.belvovio.signature.internal.bundled.drawing.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontCache;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.fonts.FontFactory;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.fonts.PaintConverter;
import com.belvovio.signature.internal.c.a.i.internal.fonts.StyleConverter;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.text2.ElementVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.text2.RenderItem;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRunHelper;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.color.Color2;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.graphics.ArgbColor;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.graphics.GraphicsPen;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class NodeRenderer extends ElementVisitor {
    private static final String GRAPHICS_NAME = "graphics";
    /**
     * Innermost pen and brush pair of the styled paths currently open; beginBlock links a new one
     * on top and endBlock returns to its parent, so it is null outside any styled path.
     */
    private RenderState stateTop;
    /**
     * Bitmap that compositeRaster reads and writes pixel by pixel; while it is null, raster items
     * whose marker is one of the three raster operations draw nothing.
     */
    private Bitmap2 background;
    /**
     * Shared by all unshadowed text runs and not modified after the static block below.
     */
    private static final StringFormat2 defaultPaint;
    private final PathTracker textTracker;
    private final ObjectStack clipTracker;
    private final ObjectStack groupTracker;
    /**
     * Canvas from the most recent renderNode call; the drawing callbacks and transformBounds read
     * it.
     */
    private GraphicsCanvas painter;
    /**
     * Font cache created for each renderNode call, passed to FontFactory for each text run and
     * disposed when visiting ends.
     */
    private FontCache tempScope;

    static {
        // Default format with an extra format flag set.
        defaultPaint = new StringFormat2(StringFormat2.createGenericTypographic());
        defaultPaint.setFormatFlags(defaultPaint.getFormatFlags() | 0x800);
    }

    public NodeRenderer() {
        // Builds the current path.
        this.textTracker = new PathTracker();

        // Saved transforms.
        this.clipTracker = new ObjectStack();

        // Saved clip regions.
        this.groupTracker = new ObjectStack();
    }

    /**
     * Sets background for transparency render.
     *
     * @param value The background bitmap.
     */
    public void setBackground(Bitmap2 value) {
        this.background = value;
    }

    /**
     * Keeps the first four elements of the device transform but replaces its offset with that
     * offset passed through scaleByUnit, and converts the requested origin (x, y) the same way
     * before translating, so callers give positions in the canvas's own unit.
     */
    private static TransformMatrix buildMatrix(GraphicsCanvas device, float x, float y) {
        // Copies the device transform with its offset converted by unit, then translates by the given point.
        TransformMatrix oldMatrix = device.getTransformR();
        FloatPoint offset = scaleByUnit(new FloatPoint(oldMatrix.getOffsetX(), oldMatrix.getOffsetY()), device);
        float[] elem = oldMatrix.getElements();

        TransformMatrix ef = new TransformMatrix(elem[0], elem[1], elem[2], elem[3], offset.getX(), offset.getY());
        FloatPoint point = scaleByUnit(new FloatPoint(x, y), device);
        ef.translate(point.getX(), point.getY(), 0);
        return ef;
    }

    /**
     * Converts a point according to the code returned by getStrokeWidth and then multiplies it by
     * getScale: codes 0 and 3 keep the coordinates, 1 and 2 use pixelsToPointsAtDpi, 4 uses
     * inchesToPoints, 5 uses 300 dpi, 6 uses mmToPoints, and any other code throws. For codes 1,
     * 2, 4, 5 and 6 the argument is changed in place, so callers pass a fresh point. With code 0
     * and getScale 2, (3, 4) becomes (6, 8).
     */
    private static FloatPoint scaleByUnit(FloatPoint pt, GraphicsCanvas device) {
        switch (device.getStrokeWidth()) {
            case 0:
            case 3:
                break;

            case 1: {
                // Code 1 uses a fixed 100 dpi when both getWidthF and getHeightF are at least 300,
                // and otherwise uses those two values as the dpi, as code 2 does; 250 by 400
                // therefore takes the second branch.
                if (device.getWidthF() >= 300 && device.getHeightF() >= 300) {
                    pt.setX((float) UnitConverter.pixelsToPointsAtDpi(pt.getX(), 100.0));
                    pt.setY((float) UnitConverter.pixelsToPointsAtDpi(pt.getY(), 100.0));
                } else {
                    pt.setX((float) UnitConverter.pixelsToPointsAtDpi(pt.getX(), device.getWidthF()));
                    pt.setY((float) UnitConverter.pixelsToPointsAtDpi(pt.getY(), device.getHeightF()));
                }
            }
            break;

            case 2: {
                pt.setX((float) UnitConverter.pixelsToPointsAtDpi(pt.getX(), device.getWidthF()));
                pt.setY((float) UnitConverter.pixelsToPointsAtDpi(pt.getY(), device.getHeightF()));
            }
            break;

            case 4: {
                pt.setX((float) UnitConverter.inchesToPoints(pt.getX()));
                pt.setY((float) UnitConverter.inchesToPoints(pt.getY()));
            }
            break;

            case 5: {
                pt.setX((float) UnitConverter.pixelsToPointsAtDpi(pt.getX(), 300.0));
                pt.setY((float) UnitConverter.pixelsToPointsAtDpi(pt.getY(), 300.0));
            }
            break;

            case 6: {
                pt.setX((float) UnitConverter.mmToPoints(pt.getX()));
                pt.setY((float) UnitConverter.mmToPoints(pt.getY()));
            }
            break;

            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }

        return new FloatPoint(pt.getX() * device.getScale(), pt.getY() * device.getScale());
    }

    /**
     * Divides each coordinate by the factor that scaleByUnit gives for (1, 1): if that factor is
     * (2, 2), (10, 4) becomes (5, 2). A zero factor gives infinite or NaN coordinates, because
     * float division does not throw.
     */
    private static FloatPoint unscaleByUnit(FloatPoint pt, GraphicsCanvas device) {
        FloatPoint point = scaleByUnit(new FloatPoint(1f, 1f), device);
        return new FloatPoint(pt.getX() / point.getX(), pt.getY() / point.getY());
    }

    /**
     * Renders the APS.
     *
     * @param node     The root node.
     * @param graphics The graphics canvas.
     */
    public void renderNode(Element2 node, GraphicsCanvas graphics) {
        if (node == null) {
            throw new ArgumentNullException("node");
        }
        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }
        // The canvas values read through getStrokeWidth and getScale are saved, replaced through
        // setStrokeCap and setOpacity for the visit, and written back after it.
        int lastCap = graphics.getStrokeWidth();
        graphics.setStrokeCap(3);
        float lastOpacity = graphics.getScale();
        graphics.setOpacity(1f);

        // painter and tempScope must be set before accept, because accept dispatches to the
        // callbacks below, which draw on painter and create fonts from tempScope.
        this.painter = graphics;
        this.tempScope = new FontCache();
        try {
            node.accept(this);
        } finally {
            this.tempScope.dispose();
        }

        graphics.setOpacity(lastOpacity);
        graphics.setStrokeCap(lastCap);
    }

    /**
     * Draws the tree with its origin at (x, y), scaled uniformly by scale, then restores the
     * previous transform. It returns the drawn size in canvas units: originalSize divided by the
     * unit factor, times scale. With a unit factor of 1, originalSize 200 by 100 and scale 0.5
     * give 100 by 50. A scale of zero or less throws.
     */
    public SizeF2 renderScaled(Element2 node, SizeF2 originalSize, GraphicsCanvas graphics, float x, float y, float scale) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }
        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }
        if (scale <= 0)
            throw new ArgumentOutOfRangeException("scale");

        TransformMatrix e = buildMatrix(graphics, x, y);
        e.scale(scale, scale, 0);

        TransformMatrix oldTransform = graphics.getTransformR();
        graphics.setTransformR(e);
        renderNode(node, graphics);
        graphics.setTransformR(oldTransform);

        FloatPoint point = unscaleByUnit(originalSize.toPoint(), graphics);
        return new SizeF2(point.getX() * scale, point.getY() * scale);
    }

    /**
     * Fits the tree into the box with one uniform scale, the smaller of converted box width over
     * original width and converted box height over original height. The aspect ratio is kept and
     * one side may be left unfilled: a 400 by 300 box for a 200 by 100 original gives min(2, 3) =
     * 2, drawing at 400 by 200.
     */
    public void renderInBounds(Element2 node, SizeF2 originalSize, GraphicsCanvas device, float x, float y, float width,
                               float height) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }
        if (device == null) {
            throw new ArgumentNullException("graphics");
        }
        if (width <= 0) {
            throw new ArgumentOutOfRangeException("width");
        }
        if (height <= 0) {
            throw new ArgumentOutOfRangeException("height");
        }

        TransformMatrix e = buildMatrix(device, x, y);
        FloatPoint point = scaleByUnit(new FloatPoint(width, height), device);
        float scale = MathUtils.min(point.getX() / originalSize.getWidth(), point.getY() / originalSize.getHeight());
        e.scale(scale, scale, 0);

        TransformMatrix oldTransform = device.getTransformR();
        device.setTransformR(e);
        renderNode(node, device);
        device.setTransformR(oldTransform);
    }

    @Override
    public void drawTextRun(TextRun item) {
        String text = item.getText();
        TextFont font = item.getFont();
        // Runs with a font size under 0.1 or empty text return before any state is pushed, so no
        // pop is needed either.
        if (font.getSize() < 0.1F || text.length() == 0) {
            return;
        }
        GdiFont frag = FontFactory.createGdiFont(font, this.tempScope);
        try {
            StringFormat2 fmt = NodeRenderer.defaultPaint;
            if (item.getShadowed()) {
                // The shared default format is cloned before it is changed.
                fmt = (StringFormat2) NodeRenderer.defaultPaint.deepClone();
                fmt.setFormatFlags(fmt.getFormatFlags() | 1);
                // Alignment becomes |alignment - 2|, which swaps 0 and 2 and leaves 1 unchanged.
                fmt.setAlignment(MathUtils.abs(fmt.getAlignment() - 2));
            }
            drawGlyphs(item, frag, fmt);
        } finally {
            frag.dispose();
        }
        // Pops the transform and clip that drawGlyphs pushed; the two must stay paired because the
        // stacks are shared with every other item.
        popState(item);
    }

    private void drawGlyphs(TextRun item, GdiFont frag, StringFormat2 fmt) {
        pushState(item);
        Environment2 family = frag.getFamily();
        // Ascent scaled to the font size, ascent units times size over em units: 1638 ascent
        // units, 2048 em units and size 10 give about 8.0, and the run is placed that far above
        // its location's y.
        float size = family.getAscentUnits(frag.getStyle()) * frag.getSize() / family.getEmUnits(frag.getStyle());
        FloatPoint p = new FloatPoint(item.getLeftX(), item.getLocation().getY() - size);
        // When both an outline and a fill are visible, the glyphs become one path that is painted
        // twice. Otherwise each fallback receives its own copy of the origin, checks its own
        // brush, and draws only when that brush is visible.
        if (hasVisibleEffects(item)) {
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.drawString(item.getText(), family, frag.getStyle(), item.getFont().getSize(), p, fmt);
                // The part drawn second lies on top: selected runs paint the outline first and
                // cover it with the fill, while other runs stroke over the fill.
                if (item.getSelected()) {
                    drawOutline(item, path);
                    drawFill(item, path);
                } else {
                    drawFill(item, path);
                    drawOutline(item, path);
                }
            } finally {
                path.dispose();
            }
        } else {
            drawStrokeFallback(item, frag, p.copy(), fmt);
            drawShapeFallback(item, frag, p.copy(), fmt);
        }
    }

    /**
     * A brush counts as visible when its type is not 0, or when it is type 0 and its color differs
     * from Color2.Empty. A type 0 brush must be a Brush3 for the cast. The same test guards every
     * text drawing method here.
     */
    private void drawFill(TextRun item, GraphicsPath2 path) {
        Brush2 fill = item.getBrush();
        if (fill != null &&
                (fill.getType() != 0 ||
                        Color2.isNotEqual(((Brush3) fill).getColor(), Color2.Empty)))
        {
            TransformablePaint drawing = PaintConverter.toPaint(fill);
            try {
                this.painter.drawTextMask(drawing, path);
            } finally {
                drawing.dispose();
            }
        }
    }

    /**
     * Strokes the glyph path with the pen from getLayout, converted with the current canvas
     * transform; a null pen or an invisible pen brush draws nothing.
     */
    private void drawOutline(TextRun item, GraphicsPath2 path) {
        Pen2 paint = item.getLayout();
        if (paint != null) {
            Brush2 line = paint.getBrush();
            if (line != null &&
                    (line.getType() != 0 ||
                            Color2.isNotEqual(((Brush3) line).getColor(), Color2.Empty))) {
                GraphicsPen pen = StyleConverter.toPen(paint, this.painter.getTransformR());
                try {
                    this.painter.drawMask(pen, path);
                } finally {
                    pen.dispose();
                }
            }
        }
    }

    /**
     * Builds the glyph path from the font's family and style and strokes it with the run's pen. It
     * is called only when hasVisibleEffects is false, so at most the outline is visible here.
     */
    private void drawShapeFallback(TextRun item, GdiFont frag, FloatPoint p, StringFormat2 fmt) {
        Pen2 paint = item.getLayout();
        if (paint != null) {
            Brush2 line = paint.getBrush();
            if (line != null &&
                    (line.getType() != 0 ||
                            Color2.isNotEqual(((Brush3) line).getColor(), Color2.Empty))) {
                GraphicsPath2 path = new GraphicsPath2();
                path.drawString(item.getText(), frag.getFamily(), frag.getStyle(), item.getFont().getSize(), p, fmt);
                GraphicsPen pen = StyleConverter.toPen(paint, this.painter.getTransformR());
                try {
                    this.painter.drawMask(pen, path);
                } finally {
                    pen.dispose();
                }
            }
        }
    }

    /**
     * Draws the text through the canvas's own string drawing with the run's brush rather than
     * through a path, and returns without drawing when the brush is invisible.
     */
    private void drawStrokeFallback(TextRun item, GdiFont frag, FloatPoint p, StringFormat2 fmt) {
        String text = item.getText();
        Brush2 fill = item.getBrush();

        if (fill != null &&
                (fill.getType() != 0 ||
                        Color2.isNotEqual(((Brush3) fill).getColor(), Color2.Empty))) {
            TransformablePaint gradient = PaintConverter.toPaint(fill);
            try {
                this.painter.drawString(text, frag, gradient, p, fmt);
            } finally {
                gradient.dispose();
            }
        }
    }

    private static boolean hasVisibleEffects(TextRun item) {
        Pen2 paint = item.getLayout();
        Brush2 line = paint != null ? paint.getBrush() : null;
        boolean draw = paint != null && line != null &&
                (line.getType() != 0 ||
                        Color2.isNotEqual(((Brush3) line).getColor(), Color2.Empty));

        Brush2 fill = item.getBrush();
        boolean pass = fill != null &&
                (fill.getType() != 0 ||
                        Color2.isNotEqual(((Brush3) fill).getColor(), Color2.Empty));

        // Both a visible fill and a visible outline are required.
        return pass && draw;
    }

    @Override
    public void beginShape(DrawingContainer container) {
        // The container's transform and clip stay active until endShape pops them, so its children
        // are drawn inside them.
        pushState(container);
    }

    /**
     * Ends drawing action with shape container.
     *
     * @param item Item to render on graphics.
     */
    @Override
    public void endShape(DrawingContainer item) {
        popState(item);
    }

    /**
     * Starts drawing action with a styled path.
     *
     * @param item Item to render on graphics.
     */
    @Override
    public void beginBlock(StyledPath item) {
        this.textTracker.beginBlock(item);
        pushState(item);
        if (this.stateTop != null) {
            // Missing pen or brush is inherited from the enclosing state.
            RenderState fragment = new RenderState();
            fragment.setPaint(item.getPen() == null ? this.stateTop.getPaint() : item.getPen());
            fragment.setFill(item.getBrush() == null ? this.stateTop.getFill() : item.getBrush());
            fragment.setParent(this.stateTop);
            this.stateTop = fragment;
        } else {
            // The outermost styled path uses its own pen and brush as given; either may be null,
            // and then endBlock skips that part.
            this.stateTop = new RenderState();
            this.stateTop.setParent(null);
            this.stateTop.setFill(item.getBrush());
            this.stateTop.setPaint(item.getPen());
        }
    }

    /**
     * Ends drawing action with a styled path.
     *
     * @param item Item to render on graphics.
     */
    @Override
    public void endBlock(StyledPath item) {
        this.textTracker.endBlock(item);
        // Uses the pen and brush resolved in beginBlock, so a nested path with no pen or brush of
        // its own draws with its ancestor's.
        Pen2 paint = this.stateTop.getPaint();
        Brush2 fill = this.stateTop.getFill();
        // The fill is drawn before the outline so the outline lies on top. Unlike text runs, any
        // non-null brush is used here without the visibility test.
        if (fill != null) {
            TransformablePaint draft = PaintConverter.toPaint(fill);
            try {
                this.painter.drawTextMask(draft, this.textTracker.getCurrentPath());
            } finally {
                draft.dispose();
            }
        }

        if (paint != null) {
            GraphicsPen pen = StyleConverter.toPen(paint, this.painter.getTransformR());
            try {
                this.painter.drawMask(pen, this.textTracker.getCurrentPath());
            } catch (OutOfMemoryError memoryError) {
                // Running out of memory while drawing the outline is ignored.
            } finally {
                pen.dispose();
            }
        }
        // Undoes beginBlock in reverse order. An endBlock with no open block finds stateTop null
        // and throws a NullPointerException at the first stateTop read.
        popState(item);
        this.stateTop = this.stateTop.getParent();
    }

    @Override
    public void enterObject(PathFigure element) {
        // Figures, segments and curve data are only forwarded to the tracker; nothing is drawn
        // until the enclosing styled path ends.
        this.textTracker.enterObject(element);
    }

    @Override
    public void exitObject(PathFigure element) {
        this.textTracker.exitObject(element);
    }

    @Override
    public void enterMarker(PolyLineSegment element) {
        this.textTracker.enterMarker(element);
    }

    @Override
    public void enterFrame(BezierData element) {
        this.textTracker.enterFrame(element);
    }

    @Override
    public void renderPage(Raster2 item) {
        // A failed render is retried once on Raster2.duplicate(item). OutOfMemoryError is rethrown
        // first so it is not retried, and a failure of the retry propagates to the caller.
        try {
            renderPageImage(item);
        } catch (OutOfMemoryError memoryError) {
            throw memoryError;
        } catch (Throwable throwable) {
            renderPageImage(Raster2.duplicate(item));
        }
    }

    private void renderPageImage(Raster2 info) {
        RasterImage2 bitmap;
        CropMargins margins = info.getCropMargins();
        RectangleF2 targetRect = info.createSnapshot();
        Stream stream = info.getStream();
        // The stream is rewound before each load attempt so every loader starts at the beginning
        // of the data.
        stream.setPosition(0);
        try {
            bitmap = RasterImage2.load(stream);
        } catch (Exception ex) {
            stream.setPosition(0);
            // Fallback loaders for data that cannot be loaded directly.
            if (!CropMargins.isEmpty(margins)) {
                bitmap = ImageHelper.loadImageFromRaster(stream);
            } else {
                bitmap = ImageHelper.loadImageResized(stream, transformBounds(targetRect));
            }
        }

        try {

            // One-element array passed to getBounds; its first element is later handed to
            // drawSpanStyled.
            int[] format = new int[]{2};
            RectangleF2 cropRect = bitmap.getBounds(format);

            // standard ROP constants
            final int SRCINVERT = 0x00660046;
            final int SRCAND = 0x008800C6;
            final int SRCPAINT = 0x00EE0086;

            // The three raster-operation markers go to compositeRaster, which writes into the
            // background bitmap instead of the canvas; any other marker draws the image onto the
            // canvas.
            switch (info.getMarker()) {
                case SRCPAINT:
                case SRCAND:
                case SRCINVERT: {
                    compositeRaster(bitmap, margins, transformBounds(targetRect), info.getMarker());
                }
                break;

                default: {
                    FrameSet fringe = new FrameSet();
                    try {
                        // A color key, when present, sets the color range that FrameSet carries
                        // into the draw.
                        if (info.getColorKey() != null) {
                            fringe.setColorRange(info.getColorKey().createDefault().createDefault(),
                                    info.getColorKey().getType().createDefault());
                        }
                        // The destination is given as three corners of targetRect: (x, y), (x +
                        // width, y) and (x, y + height).
                        FloatPoint[] destPoints = new FloatPoint[]{targetRect.getLocation(),
                                new FloatPoint(targetRect.getX() + targetRect.getWidth(), targetRect.getY()),
                                new FloatPoint(targetRect.getX(), targetRect.getY() + targetRect.getHeight())};
                        if (!CropMargins.isEmpty(margins)) {
                            // Margins crop the source rectangle only, and the destination stays
                            // targetRect.
                            cropRect = margins.cropFloatRect(cropRect);
                        }
                        this.painter.drawSpanStyled(bitmap, destPoints, cropRect, format[0], fringe);

                    } finally {
                        fringe.dispose();
                    }
                }
                break;
            }
        } finally {
            // The loaded image is disposed on every path, including when drawing throws.
            bitmap.dispose();
        }
    }

    /**
     * Combines the source pixel by pixel with the background bitmap over the part of destRect that
     * overlaps it, with destRect in background pixels. The source must match the destination size,
     * so it is first redrawn into a new Bitmap2 when the sizes differ or it is not a Bitmap2, and
     * that temporary copy is disposed at the end.
     */
    private void compositeRaster(RasterImage2 srcBmp, CropMargins info, RectangleF2 destRect, int rasterOp) {
        if (this.background == null) {
            return;
        }

        // Normalize negative width and height.
        if (destRect.getWidth() < 0) {
            // For example, x 50 and width -20 become x 30 and width 20, covering the same span.
            destRect.setX(destRect.getX() + destRect.getWidth());
            destRect.setWidth(-destRect.getWidth());
        }
        if (destRect.getHeight() < 0) {
            destRect.setY(destRect.getY() + destRect.getHeight());
            destRect.setHeight(-destRect.getHeight());
        }

        // A rectangle that starts past the right or bottom edge, or ends left of or above the
        // origin, cannot overlap the background and is skipped.
        if (destRect.getX() > this.background.getPixelWidth()
                || destRect.getY() > this.background.getPixelHeight()) {
            return;
        }

        if (destRect.getRight() < 0 || destRect.getBottom() < 0) {
            return;
        }

        // Resample the source to the destination size when needed.
        RasterImage2 original = srcBmp;
        if (srcBmp.getPixelWidth() != TypeHelper.toInt(destRect.getWidth())
                || srcBmp.getPixelHeight() != TypeHelper.toInt(destRect.getHeight())
                || !TypeHelper.isInstance(srcBmp, Bitmap2.class)) {
            srcBmp = createRasterCopy(srcBmp, info, TypeHelper.toInt(destRect.getWidth()), TypeHelper.toInt(destRect.getHeight()));
        }

        Bitmap2 hatchBitmap = (Bitmap2) srcBmp;
        Bitmap2 bmpCopy = this.background;
        RectangleF2 aoi = RectangleF2.intersect(bmpCopy.getBounds(new int[] { 2 }),
                destRect);

        boolean transparent = false;

        int aoiHeight = TypeHelper.toInt(aoi.getHeight());
        int aoiWidth = TypeHelper.toInt(aoi.getWidth());
        // A destination starting at a negative coordinate is clipped: writing begins at 0 and the
        // source is read that far in, so x -5 writes from column 0 and reads from source column 5.
        int destXpos = TypeHelper.toInt(destRect.getX() >= 0 ? destRect.getX() : 0);
        int destYpos = TypeHelper.toInt(destRect.getY() >= 0 ? destRect.getY() : 0);
        int srcXpos = TypeHelper.toInt(destRect.getX() >= 0 ? 0 : MathUtils.abs(destRect.getX()));
        int srcYpos = TypeHelper.toInt(destRect.getY() >= 0 ? 0 : MathUtils.abs(destRect.getY()));

        for (int i = 0; i < aoiHeight; i++) {
            int destX1 = destXpos;
            int srcX1 = srcXpos;

            for (int j = 0; j < aoiWidth; j++) {
                ArgbColor srcColor = hatchBitmap.getPixel(srcX1, srcYpos);
                ArgbColor destColor = bmpCopy.getPixel(destX1, destYpos);

                ArgbColor filterColor;
                // Where the background pixel has zero alpha, the source color is copied with alpha
                // forced to 255 instead of the operation being applied, and the debug message
                // below is written once afterwards.
                if ((destColor.getAlpha() & 0x00FF) == 0) {
                    filterColor = ArgbColor.fromArgbComponents(0x00FF, srcColor.getRed() & 0x00FF,
                            srcColor.getGreen() & 0x00FF, srcColor.getBlue() & 0x00FF);
                    transparent = true;
                } else {
                    switch (rasterOp) {
                        case 0x00660046:
                            // The source alpha bits are kept because & binds tighter than ^, which
                            // binds tighter than |: 0xFF112233 with 0xFF0F0F0F gives 0xFF1E2D3C.
                            filterColor = ArgbColor.fromArgb(srcColor.toArgb() ^ destColor.toArgb()
                                    | srcColor.toArgb() & 0xFF000000);
                            break;

                        case 0x008800C6:
                            // AND here and OR below work on all 32 bits, alpha included.
                            filterColor = ArgbColor.fromArgb(srcColor.toArgb() & destColor.toArgb());
                            break;

                        case 0x00EE0086:
                            filterColor = ArgbColor.fromArgb(srcColor.toArgb() | destColor.toArgb());
                            break;

                        default:
                            filterColor = srcColor;
                            break;
                    }
                }

                bmpCopy.setPixel(destX1, destYpos, filterColor);

                srcX1 += 1;
                destX1 += 1;
            }

            destYpos += 1;
            srcYpos += 1;
        }

        if (srcBmp != original) {
            srcBmp.dispose();
        }

        if (transparent) {
            Debug2
                    .writeMessage("In places where there is a transparent background. srcCopy method was used.");
        }
    }

    /**
     * Returns a new width by height Bitmap2 that the caller owns, with the image drawn over its
     * whole area and cropped by the margins when any are given. The resolution is copied only when
     * both source resolutions are positive.
     */
    private static Bitmap2 createRasterCopy(RasterImage2 image, CropMargins margins, int width, int height) {
        IntRect destIr = new IntRect(0, 0, width, height);
        Bitmap2 destBitmap = new Bitmap2(width, height);

        if (image.getHorizontalResolution() > 0 && image.getVerticalResolution() > 0) {
            destBitmap.setResolution(image.getHorizontalResolution(), image.getVerticalResolution());
        }

        GraphicsCanvas graphics = GraphicsCanvas.create(destBitmap);
        try {
            graphics.setHint(1);

            graphics.setAlignment(2);
            graphics.setMargin(7);
            graphics.setRenderQuality(2);
            graphics.setStrokeJoin(2);

            FrameSet fringe = new FrameSet();
            try {
                fringe.setBlankFrame(3);

                RectangleF2 originalRect = new RectangleF2(0, 0, image.getPixelWidth(), image.getPixelHeight());
                if (!CropMargins.isEmpty(margins)) {
                    originalRect = margins.cropFloatRect(originalRect);
                }

                graphics.drawRegionStyled(image, destIr, originalRect.getX(), originalRect.getY(),
                        originalRect.getWidth(), originalRect.getHeight(), 2, fringe);
            } finally {
                fringe.dispose();
            }
        } finally {
            graphics.dispose();
        }

        return destBitmap;
    }

    private RectangleF2 transformBounds(RectangleF2 destRect) {
        // Transforms the corners by the current transform and converts them to pixels.
        FloatPoint[] pixcoords = new FloatPoint[]{destRect.getLocation(),
                new FloatPoint(destRect.getRight(), destRect.getBottom())};
        this.painter.getTransformR().transformPoints(pixcoords);
        float x0 = (float) UnitConverter.pointsToPixels(pixcoords[0].getX());
        float y0 = (float) UnitConverter.pointsToPixels(pixcoords[0].getY());
        float x1 = (float) UnitConverter.pointsToPixels(pixcoords[1].getX());
        float y1 = (float) UnitConverter.pointsToPixels(pixcoords[1].getY());
        // A transform that mirrors an axis yields a negative width or height, which
        // compositeRaster normalizes.
        return new RectangleF2(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * The transform is saved before the clip, and popState restores them in reverse order, clip
     * first. Both methods use the same TextRunHelper tests, so an item must answer them the same
     * way at pop time or the two stacks go out of step.
     */
    private void pushState(RenderItem item) {
        TransformMatrix state = this.painter.getTransformR();
        if (TextRunHelper.hasShading(item)) {
            // Save the current transform and apply the item's own.
            this.clipTracker.push(state.copy());
            TransformMatrix transf = MatrixHelper.toMatrix(item.getTransform());
            try {
                this.painter.setTransformMode(transf, 0);
            } finally {
                transf.dispose();
            }
        }

        if (TextRunHelper.hasDecoration(item)) {
            // Save the current clip and combine it with the item's clip geometry.
            this.groupTracker.push(this.painter.getClipShape().getFontData());
            // The decoration element is visited with a RenderLayer, which turns its paths into one
            // region.
            RenderLayer i = new RenderLayer();
            item.getDecoration().accept(i);
            this.painter.setClipShapeMode(i.getCanvas(), 1);
        }
    }

    private void popState(RenderItem item) {
        if (TextRunHelper.hasDecoration(item)) {
            this.painter.setClipMode((FontData) this.groupTracker.pop());
        }
        if (TextRunHelper.hasShading(item)) {
            this.painter.setTransformR((TransformMatrix) this.clipTracker.pop());
        }
    }

    /**
     * Pen and brush of a styled path, linked to the enclosing state.
     */
    private static class RenderState {
        private Pen2 paint;
        private Brush2 fill;
        private RenderState parent;

        /**
         * Gets the pen.
         *
         * @return Pen2
         */
        public final Pen2 getPaint() {
            return this.paint;
        }

        public final void setPaint(Pen2 value) {
            this.paint = value;
        }

        /**
         * Gets the brush.
         *
         * @return Brush2
         */
        public final Brush2 getFill() {
            return this.fill;
        }

        public final void setFill(Brush2 value) {
            this.fill = value;
        }

        /**
         * Gets the enclosing state.
         *
         * @return The parent.
         */
        public final RenderState getParent() {
            return this.parent;
        }

        public final void setParent(RenderState value) {
            this.parent = value;
        }
    }
}
