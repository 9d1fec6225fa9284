/*
 * Walks a node graph as a visitor and draws each node onto the GraphicsContext held by a
 * RenderContext2. render and renderFitted set up page unit, scale and transform, then hand control
 * to the node, which calls back the visit and leave overloads. Text, bitmap and scene nodes are
 * drawn at once. Path nodes gather geometry in a PathRecorder and are filled and stroked when the
 * next path node starts or the current one is left. Brush, pen and dash values live on parallel
 * typed stacks, and node transforms and effect states on two untyped stacks, so each beginNode
 * must be matched by an endNode in visit and leave order.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering3;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.c.a.a.g.basemodel.EmptyBase;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.core.platform.engine.gfx.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.core.platform.engine.gfx.draw.Pen2;
import com.belvovio.signature.internal.core.platform.engine.gfx.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.core.platform.engine.gfx.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.platform.engine.gfx.drawing.Stroke;
import com.belvovio.signature.internal.core.platform.engine.gfx.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.platform.engine.gfx.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.platform.engine.gfx.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.platform.engine.gfx.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Matrix4x4;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Scene;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.BrushConverter;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.image.FontResolver;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.c.a.a.g.image.PenConverter;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementChecks;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.core.platform.engine.gfx.nodes.PathNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.rasterization.RasterSurface;
import com.belvovio.signature.internal.rasterization.ScanConverter;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Stack;

// <summary>
// Renders ASPs to graphics context.
// </summary>
public class ShapeRenderer extends ElementVisitor implements Disposable {
    /**
     * Target bitmap for blitWithRop, the pixel-blending path used for three bitmap operation
     * codes; while it is null, bitmaps with those codes draw nothing. Set through setClip.
     */
    public RasterBitmap clip;
    /**
     * Context of the render call in progress; assigned by render and read by currentGraphics, so
     * the visit methods need a prior render call.
     */
    private RenderContext2 context;
    /**
     * Collects the geometry of the current path node from its figures and segments;
     * flushPendingPaint fills and strokes paintState.getBuilder().
     */
    private final PathRecorder paintState = new PathRecorder();
    /**
     * Graphics transforms saved by beginNode for nodes with their own transform, restored by
     * endNode in reverse order.
     */
    private final Stack layerStack = new Stack();
    /**
     * Values of getGraphicsState().getBounds() saved by beginNode for nodes with an effect, handed
     * back to restoreState in endNode.
     */
    private final Stack stateStack = new Stack();

    /**
     * Shared string format for all text drawing and text-to-path conversion, built once in the
     * static block.
     */
    private static final StringFormat2 defaultPaint;

    static {
        // Starts from the generic typographic format and ORs one extra flag into its format flags.
        defaultPaint = new StringFormat2(StringFormat2.createGenericTypographic());
        defaultPaint.setFormatFlags(defaultPaint.getFormatFlags() | 0x800);
    }

    /**
     * Font cache handed to FontResolver for every text node; released in dispose.
     */
    private FontCache rasterCache;
    /**
     * Transform scale used by applyDashPattern; NaN means not yet computed. It is filled on the
     * first dashed stroke and then kept for the life of this renderer.
     */
    private float cachedScale = Float.NaN;
    /**
     * Effect given to renderFitted; its finish method is called before each path node is visited.
     * renderScaled leaves it null.
     */
    private EmptyBase currentEffect;

    // <summary>
    // Initializes a new instance of the <see cref="ShapeRenderer"/> class.
    // </summary>
    public ShapeRenderer() {
        rasterCache = new FontCache();
    }


    // <summary>
    // Renders the specified APS node graph to the graphics context.
    // </summary>
    // <param name="node">The node graph to be rendered.</param>
    // <param name="context">The context to render into.</param>
    public final void render(PathElement node, RenderContext2 context) {
        // Both arguments are checked before any graphics state is changed.
        if (node == null) {
            throw new ArgumentNullException2("node");
        }
        if (context == null) {
            throw new ArgumentNullException2("context");
        }

        // Saves the page unit and scale, then sets unit code 1 and scale 1 for the traversal; both
        // are put back once node.accept returns.
        int oldUnit = context.getGraphics().getPageUnit();
        context.getGraphics().setPageUnit(1);
        float oldScale = context.getGraphics().getPageScale();
        context.getGraphics().setPageScale(1f);

        // Stored for currentGraphics; the field stays set after render returns.
        this.context = context;

        // Hands control to the node, which calls back the overload of visit for its own type.
        node.accept(this);

        context.getGraphics().setPageScale(oldScale);
        context.getGraphics().setPageUnit(oldUnit);
    }

    /**
     * Same as renderFitted with no effect, so currentEffect is cleared and nothing is finished
     * before path nodes.
     */
    public final float renderScaled(PathElement aps, FloatSize viewbox, RenderContext2 context,
                                    float left, float top, float width, float height) {
        return renderFitted(aps, viewbox, context, left, top, width, height, null);
    }

    // <summary>
    // Renders APS to the graphics context at the specific location and zooms.
    // </summary>
    // <param name="aps">The node graph to be rendered.</param>
    // <param name="left">The left edge.</param>
    // <param name="top">The top edge.</param>
    // <param name="width">The width.</param>
    // <param name="height">The height.</param>
    // <param name="viewbox">The viewbox.</param>
    // <param name="context">The context.</param>
    // <param name="effect">The effect.</param>
    // <returns>The applied scale factor.</returns>
    // <exception cref="System.ArgumentNullException">The argument <paramref name="aps"/> or <paramref name="context"/> is null.</exception>
    // <exception cref="System.ArgumentOutOfRangeException">The height is not positive.</exception>
    // <exception cref="System.ArgumentOutOfRangeException">The width is not positive.</exception>
    public final float renderFitted(PathElement aps, FloatSize viewbox, RenderContext2 context,
                                    float left, float top, float width, float height,
                                    EmptyBase effect) {
        if (aps == null) {
            throw new ArgumentNullException2("aps");
        }
        if (context == null) {
            throw new ArgumentNullException2("context");
        }

        // Width and height must be strictly positive; 0 is rejected as well.
        if (width <= 0) {
            throw new ArgumentOutOfRangeException2("width");
        }
        if (height <= 0) {
            throw new ArgumentOutOfRangeException2("height");
        }

        // Kept in a field so visit(PathNode) can reach it during the traversal.
        currentEffect = effect;

        // Starts from the current transform, moved to the left, top corner of the target box.
        Matrix2 localTransform = buildTransform(context.getGraphics(), left, top);
        // Box size converted with the current page unit and scale; for example, width 2 and height
        // 1 under unit code 4 and page scale 1 become 144 by 72 points.
        PointF2 size = toPixels(new PointF2(width, height), context.getGraphics()).copy();
        // Uniform fit: the smaller axis ratio keeps the aspect ratio. A 144 by 72 box and a 100 by
        // 100 viewbox give min(1.44, 0.72) = 0.72, so the content fills the height and leaves
        // width unused.
        float scale = MathHelper.min(size.getX() / viewbox.getWidth(), size.getY() / viewbox.getHeight());
        // Prepending makes the scale act before the translation, so viewbox coordinates are scaled
        // first and then moved to left, top.
        localTransform.scaleOrdered(scale, scale, InsertMode.Prepend.ordinal());

        // The caller's transform is restored after rendering; the returned scale lets the caller
        // map viewbox units to the output.
        Matrix2 oldMatrix = context.getGraphics().getTransform();
        context.getGraphics().setMatrix(localTransform);

        render(aps, context);

        context.getGraphics().setMatrix(oldMatrix);

        return scale;
    }

    // <summary>
    // Generates raster surface translation for node rendering.
    // </summary>
    // <param name="graphics">The graphics.</param>
    // <param name="left">The left edge.</param>
    // <param name="top">The top edge.</param>
    // <returns>The translation matrix.</returns>
    private static Matrix2 buildTransform(GraphicsContext graphics, float left, float top) {
        Matrix2 oldTransform = graphics.getTransform();

        // Only the offset goes through toPixels; the linear part, elements 0 to 3, is copied
        // unchanged.
        PointF2 offset = toPixels(new PointF2(oldTransform.getOffsetX(), oldTransform.getOffsetY()), graphics).copy();

        float[] temp = oldTransform.getElements();
        Matrix2 graphicsUnitsTransform = new Matrix2(temp[0], temp[1], temp[2], temp[3], offset.getX(), offset.getY());

        // The left, top origin goes through the same page-unit conversion as the width and height
        // in renderFitted.
        PointF2 local = toPixels(new PointF2(left, top), graphics).copy();

        // Prepended, so the translation is applied in the space of the existing linear part rather
        // than after it.
        graphicsUnitsTransform.translateOrdered(local.getX(), local.getY(), InsertMode.Prepend.ordinal());

        return graphicsUnitsTransform;
    }

    // <summary>
    // Converts the specified point in graphic context units into pixels.
    // </summary>
    // <param name="shift">The shift.</param>
    // <param name="context">The context.</param>
    // <returns>The shift in pixels.</returns>
    // <exception cref="System.InvalidOperationException">Unknown graphics unit.</exception>
    private static PointF2 toPixels(PointF2 shift, GraphicsContext context) {
        // Converts by unit code, then multiplies by the page scale: codes 0, 1 and 3 pass through,
        // 4 is treated as inches and 6 as millimetres, 2 uses the context's horizontal and
        // vertical DPI, 5 a fixed 300 DPI, and any other code throws. The given point is changed
        // in place, and every caller passes a fresh one.
        switch (context.getPageUnit()) {
            case 0:
            case 1:
            case 3:
                break;

            case 4:
                shift.setX((float) UnitConverter.inchesToPoints(shift.getX()));
                shift.setY((float) UnitConverter.inchesToPoints(shift.getY()));
                break;

            case 6:
                shift.setX((float) UnitConverter.mmToPoints(shift.getX()));
                shift.setY((float) UnitConverter.mmToPoints(shift.getY()));
                break;

            case 2:
                shift.setX((float) UnitConverter.pixelsToPointsWithDpi(shift.getX(), context.getDpiX()));
                shift.setY((float) UnitConverter.pixelsToPointsWithDpi(shift.getY(), context.getDpiY()));
                break;

            case 5:
                shift.setX((float) UnitConverter.pixelsToPointsWithDpi(shift.getX(), 300.0));
                shift.setY((float) UnitConverter.pixelsToPointsWithDpi(shift.getY(), 300.0));
                break;

            default:
                throw new InvalidOperationException2("Unknown graphics unit.");
        }

        // Example: with unit code 0 and page scale 2, the point (10, 5) becomes (20, 10).
        return new PointF2(shift.getX() * context.getPageScale(),
                shift.getY() * context.getPageScale());
    }

    // <summary>
    // Visits the specified text node.
    // </summary>
    // <param name="text">The text node to process.</param>
    @Override
    public void visit(TextItem text) {
        // Fonts smaller than 0.1 are skipped before beginNode, so no transform or clip is pushed
        // and endNode is not needed.
        if (text.getFont().getSize() < 0.1f) {
            return;
        }

        // beginNode may push a transform and an effect state, which endNode at the end undoes; the
        // two calls bracket both drawing passes.
        beginNode(text);
        // Drawing origin: the advance as x and the baseline as y, in the node's local coordinates.
        PointF2 local = new PointF2(text.getAdvance(), text.getBaseline());
        // Fill pass: runs for a non-solid brush (type other than 0) or a solid brush whose colour
        // is not transparent. The cast to SolidBrush2 is reached only when the type is 0.
        if (text.getStartLine() != null &&
                (text.getStartLine().getType() != 0 ||
                        Color2.isNotEqual(((SolidBrush2) text.getStartLine()).getColor(), Color2.Transparent))) {
            TransformablePaint brush = BrushConverter.createBrush(text.getStartLine());
            try {
                // The font is resolved through rasterCache and disposed right after drawing; the
                // brush is disposed in the outer finally even if font resolution throws.
                FontDescriptor font = FontResolver.resolveFont(text.getFont(), rasterCache);
                try {
                    currentGraphics().drawString(text.getText(), font, brush, local.copy(), defaultPaint);
                } finally {
                    if (font != null) {
                        font.dispose();
                    }
                }
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
        }

        // Outline pass: same visibility test as the fill pass, applied to the end line's brush;
        // the text is turned into a path and stroked with a pen built from the end line.
        if (text.getEndLine() != null && text.getEndLine().getBrush() != null &&
                (text.getEndLine().getBrush().getType() != 0 ||
                        Color2.isNotEqual(((SolidBrush2) text.getEndLine().getBrush()).getColor(),
                                Color2.Transparent))) {
            GraphicsPath2 path = new GraphicsPath2();

            FontDescriptor font = FontResolver.resolveFont(text.getFont(), rasterCache);
            try {
                // Glyphs take the node's own font size, together with the family and style of the
                // resolved descriptor.
                path.addString(text.getText(), font.getFontFamily(), font.getStyleFlags(), text.getFont().getSize(),
                        local.copy(), defaultPaint);
            } finally {
                if (font != null) {
                    font.dispose();
                }
            }

            // The current transform, which already includes any node transform prepended by
            // beginNode, is passed to PenConverter with the end line.
            Pen2 pen = PenConverter.createPen(text.getEndLine(), currentGraphics().getTransform());
            try {
                currentGraphics().drawPath(pen, path);
            } finally {
                if (pen != null) {
                    pen.dispose();
                }
            }
        }

        endNode(text);
    }

    // <summary>
    // Visits the specified canvas node.
    // </summary>
    // <param name="canvas">The canvas node to process.</param>
    @Override
    public void visit(Canvas canvas) {
        // A canvas only adds its transform and effect; leave(Canvas) undoes them through endNode.
        beginNode(canvas);
    }

    @Override
    public void leave(Canvas canvas) {
        endNode(canvas);
    }

    // <summary>
    // Visits the specified path node.
    // </summary>
    // <param name="path">The path node to process.</param>
    @Override
    public void visit(PathNode path) {
        // finish is called on the effect before anything of this path node is drawn.
        if (currentEffect != null) {
            currentEffect.finish();
        }
        // Paints the geometry gathered so far for an enclosing path node while that node's brush
        // and pen are still on top of the stacks, before this node's own state is pushed.
        flushPendingPaint();
        beginNode(path);
        // State is pushed only after the flush, so the parent's paint above used the parent's
        // brush and pen.
        pushLayerState(path);
        // PathRecorder starts gathering this node's geometry.
        paintState.visit(path);
    }

    @Override
    public void leave(PathNode path) {
        // Paints this node's geometry while its brush and pen are still on the stacks;
        // popLayerState has to come after this call.
        flushPendingPaint();
        paintState.leave(path);

        // Pops in the reverse order of visit(PathNode): paint state first, then this node's stack
        // entries, then its transform and effect.
        popLayerState(path);
        endNode(path);
    }

    private void flushPendingPaint() {
        // Fill uses the top of brushStack, which belongs to the nearest path node that has a
        // brush, not necessarily the current node.
        if (brushStack.size() > 0) {
            TransformablePaint brush = BrushConverter.createBrush(brushStack.peek());
            try {
                currentGraphics().fillPath(brush, paintState.getBuilder());
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
        }

        // The stroke likewise uses the innermost pen, together with the dash pattern and offset
        // copied when that pen was pushed.
        if (patternStack.size() > 0) {
            Stroke pen = patternStack.peek();

            float[] pattern = dashStack.peek();
            float baseOffset = dashOffsetStack.peek().floatValue();
            // Rewrites the pen's dash values from the saved copies before the pen is converted, so
            // repeated flushes start from the original values instead of dividing already scaled
            // ones.
            applyDashPattern(pen, currentGraphics(), pattern, baseOffset);

            Pen2 drawPen = PenConverter.createPen(pen, currentGraphics().getTransform());
            try {
                // An OutOfMemoryError while stroking drops the stroke; the pen is still disposed.
                currentGraphics().drawPath(drawPen, paintState.getBuilder());
            } catch (OutOfMemoryError ex) {
            } finally {
                if (drawPen != null) {
                    drawPen.dispose();
                }
            }
        }
    }

    /**
     * Pushed and popped per path node by pushLayerState and popLayerState. patternStack, dashStack
     * and dashOffsetStack are pushed only together when a pen exists, so they always have the same
     * height.
     */
    private final Stack<Brush2> brushStack = new Stack<Brush2>();
    private final Stack<Stroke> patternStack = new Stack<Stroke>();
    /**
     * Copies of each pen's dash pattern as it was when pushed, or null for a pen without one.
     */
    private final Stack<float[]> dashStack = new Stack<float[]>();

    /**
     * Dash offset of each pen as it was when pushed, used with dashStack as the base for scaling.
     */
    private final Stack<Float> dashOffsetStack = new Stack<Float>();

    /**
     * Pushes only what the node has; popLayerState tests the same getPen and getBrush values, so
     * these must not change between visit and leave.
     */
    private void pushLayerState(PathNode path) {
        if (path.getPen() != null) {
            patternStack.push(path.getPen());
            // Cloned because applyDashPattern writes scaled values into the pen's own array.
            dashStack.push(path.getPen().getDashPattern() == null ? null : path.getPen().getDashPattern().clone());
            dashOffsetStack.push(path.getPen().getDashOffset());
        }

        if (path.getBrush() != null) {
            brushStack.push(path.getBrush());
        }
    }

    private void popLayerState(PathNode path) {
        if (path.getPen() != null) {
            patternStack.pop();
            dashStack.pop();
            dashOffsetStack.pop();
        }

        if (path.getBrush() != null) {
            brushStack.pop();
        }
    }

    // <summary>
    // Visits the specified figure node.
    // </summary>
    // <param name="figure">The figure node to process.</param>
    @Override
    public void visit(PathFigure figure) {
        // Figures and segments carry no paint of their own; they only feed geometry into
        // paintState.
        paintState.visit(figure);
    }

    @Override
    public void leave(PathFigure figure) {
        paintState.leave(figure);
    }

    // <summary>
    // Visits the specified poly-Line node.
    // </summary>
    // <param name="line">The poly-line node to process.</param>
    @Override
    public void visit(PolyLineSegment line) {
        paintState.visit(line);
    }

    // <summary>
    // Visits the specified bezier node.
    // </summary>
    // <param name="bezier">The bezier node to process.</param>
    @Override
    public void visit(BezierSegment2 bezier) {
        paintState.visit(bezier);
    }

    // <summary>
    // Sets clip region for rendering process.
    // </summary>
    // <param name="value">The region to clip.</param>
    // <returns>This instance for chaining calls.</returns>
    public final ShapeRenderer setClip(RasterBitmap value) {
        // Only blitWithRop reads the clip.
        this.clip = value;
        return this;
    }

    @Override
    public void visit(Scene scene) {
        // Copies the 2D affine transform into a 4x4 matrix: elements 0 and 2 form the first row, 1
        // and 3 the second, and 4 and 5 the translation column, while z passes through unchanged.
        float[] transformMatrix = currentGraphics().getTransform().getElements();
        float a = transformMatrix[0], b = transformMatrix[2], tx = transformMatrix[4];
        float c = transformMatrix[1], d = transformMatrix[3], ty = transformMatrix[5];
        Matrix4x4 matrix3d = new Matrix4x4(
                a, b, 0f, tx,
                c, d, 0f, ty,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f);
        // The scene is drawn straight into the context's surface bitmap rather than through the
        // graphics context, with depth enabled on the surface before rasterizing.
        RasterSurface surface =
                new RasterSurface(
                        matrix3d.copy(),
                        new BitmapCanvas(context.getSurface()));
        surface.enableDepth();
        ScanConverter.rasterize(surface, scene);
    }

    // <summary>
    // Visits the specified bitmap node.
    // </summary>
    // <param name="bitmap">The bitmap node.</param>
    @Override
    public void visit(BitmapItem bitmap) {
        // On a runtime failure the bitmap is drawn once more from the copy made by
        // BitmapItem.copy; a failure on that retry propagates.
        try {
            drawRaster(bitmap);
        } catch (RuntimeException ex) {
            drawRaster(BitmapItem.copy(bitmap));
        }
    }

    private void drawRaster(BitmapItem bitmap) {
        // Decodes the node's bytes into an image, which the finally disposes on every path.
        RasterImageBase image = RasterImageBase.fromStream(new MemoryStream2(bitmap.getData()));
        try {
            RectMargins margins = bitmap.getImageSource();

            GraphicsState maskState = null;
            // A mask's start and end colours are copied into a GraphicsState that goes to
            // drawImage; without a mask null is passed.
            if (bitmap.getMask() != null) {
                maskState = new GraphicsState();
                maskState.copyBounds(bitmap.getMask().getStartColor().toArgbColor().copy(),
                        bitmap.getMask().getEndColor().toArgbColor().copy());
            }

            // The unit is passed by reference and receives the unit of the returned bounds.
            int[] unitRef = {2};
            FloatRectangle sourceRect = image.getBounds(unitRef).copy();
            int sourceUnit = unitRef[0];

            FloatRectangle target = bitmap.getBounds().copy();
            // Raster operations that are blended pixel by pixel into the clip bitmap.
            if (bitmap.getOrder() == 15597702 ||
                    bitmap.getOrder() == 8913094 ||
                    bitmap.getOrder() == 6684742) {
                // For these codes the bounds are mapped to device pixels here, and blitWithRop
                // writes the pixels itself instead of going through drawImage.
                FloatRectangle deviceBounds = toDeviceRect(target.copy()).copy();

                blitWithRop(image, deviceBounds, bitmap.getOrder());
            } else {
                // On OS type 1 only, the target is replaced by the result of toDeviceRectAbsolute
                // before its corners are taken.
                if (FontResources.getOsType() == 1) {
                    toDeviceRectAbsolute(target.copy()).copyTo(target);
                }

                // Top-left, top-right and bottom-left corners of the target, in that order.
                PointF2[] destPoints;
                destPoints = new PointF2[3];
                destPoints[0] = target.getLocation();
                destPoints[1] = new PointF2(target.getX() + target.getWidth(), target.getY());
                destPoints[2] = new PointF2(target.getX(), target.getY() + target.getHeight());

                // Present margins crop the source rectangle; null or empty margins leave the full
                // image bounds.
                if (!RectMargins.isNullOrEmpty(margins)) {
                    margins.applyTo(sourceRect.copy()).copyTo(sourceRect);
                }

                currentGraphics().drawImage(image, destPoints, sourceRect.copy(), sourceUnit, maskState);
            }
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    private void blitWithRop(RasterImageBase source, FloatRectangle target, int order) {
        // Without a clip bitmap nothing is drawn.
        if (this.clip == null) {
            return;
        }

        // Normalises a negative width or height by moving the origin; for example, x 50 with width
        // -20 becomes x 30 with width 20.
        if (target.getWidth() < 0) {
            target.setX(target.getX() + target.getWidth());
            target.setWidth(-target.getWidth());
        }

        if (target.getHeight() < 0) {
            target.setY(target.getY() + target.getHeight());
            target.setHeight(-target.getHeight());
        }

        // Targets lying wholly to the right of, below, left of or above the clip bitmap are
        // skipped.
        if ((target.getX() > clip.getWidth()) || (target.getY() > clip.getHeight())) {
            return;
        }

        if ((target.getRight() < 0) || (target.getBottom() < 0)) {
            return;
        }

        RasterImageBase original = source;
        // The source is rescaled to the target size, truncated by TypeUtils.toInt, unless it
        // already is a RasterBitmap of exactly that size.
        if (source.getWidth() != TypeUtils.toInt(target.getWidth()) ||
                source.getHeight() != TypeUtils.toInt(target.getHeight()) ||
                !TypeUtils.isInstance(source, RasterBitmap.class)) {
            source = createSurfaceCopy(source, TypeUtils.toInt(target.getWidth()), TypeUtils.toInt(target.getHeight()));
        }

        RasterBitmap sourceBmp = (RasterBitmap) source;
        RasterBitmap targetBmp = clip;

        int transparencyIsUsed = 0;

        // x1 and y1 are the first destination pixel, clamped to 0; x2 and y2 are the matching
        // source pixel, which skips any part of the source hanging off the left or top edge. For
        // example, target x -10 gives x1 0 and x2 10.
        int x1 = TypeUtils.toInt(target.getX() >= 0 ? target.getX() : 0);
        int y1 = TypeUtils.toInt(target.getY() >= 0 ? target.getY() : 0);

        int x2 = TypeUtils.toInt(target.getX() > 0 ? 0 : MathHelper.abs(target.getX()));
        int y2 = TypeUtils.toInt(target.getY() > 0 ? 0 : MathHelper.abs(target.getY()));

        int[] unitRef = {2};
        FloatRectangle targetClip = targetBmp.getBounds(unitRef).copy();
        // Only the overlap with the clip bitmap's bounds is walked, so width and height count
        // pixels inside both.
        FloatRectangle rect = FloatRectangle.intersect(targetClip.copy(), target.copy()).copy();

        int height = TypeUtils.toInt(rect.getHeight());
        int width = TypeUtils.toInt(rect.getWidth());

        // Each row restarts the column counters at x1 and x2, while the row counters of both
        // bitmaps advance together.
        for (int h = 0; h < height; h++) {
            int currentCol1 = x1;
            int currentCol2 = x2;

            for (int w = 0; w < width; w++) {
                ArgbColor srcPixel = sourceBmp.getPixel(currentCol2, y2).copy();
                ArgbColor destPixel = targetBmp.getPixel(currentCol1, y1).copy();

                ArgbColor newColor = new ArgbColor();
                // A fully transparent destination pixel takes the source colour with alpha forced
                // to 255 rather than the combined value.
                if ((destPixel.getAlpha() & 0xff) == 0) {
                    ArgbColor.fromArgb(0xFF, srcPixel.getRed() & 0xff, srcPixel.getGreen() & 0xff, srcPixel.getBlue() & 0xff).copyTo(newColor);
                    transparencyIsUsed = 1; //установить флаг если есть пиксели с прозрачным фоном
                } else {
                    // Otherwise the three codes combine the packed ARGB ints with OR, AND and XOR
                    // in turn, alpha bytes included.
                    switch (order) {
                        case 15597702:
                            ArgbColor.fromInt(srcPixel.getArgbInt() | destPixel.getArgbInt()).copyTo(newColor);
                            break;
                        case 8913094:
                            ArgbColor.fromInt(srcPixel.getArgbInt() & destPixel.getArgbInt()).copyTo(newColor);
                            break;
                        case 6684742:
                            ArgbColor.fromInt(srcPixel.getArgbInt() ^ destPixel.getArgbInt()).copyTo(newColor);
                            break;
                        default:
                            srcPixel.copyTo(newColor);
                    }
                }

                targetBmp.setPixel(currentCol1, y1, newColor.copy());

                currentCol1++;
                currentCol2++;
            }

            y1++;
            y2++;
        }

        // The original source belongs to drawRaster, which disposes it; only a rescaled copy is
        // released here.
        if (source != original) {
            source.dispose();
        }

        if (transparencyIsUsed != 0) {
            Debug2.logLine("In places where there is a transparent background. srcCopy method was used.");
        }
    }

    private static RasterBitmap createSurfaceCopy(RasterImageBase source, int width, int height) {
        // Draws the whole source scaled into a new bitmap of the requested size with the source's
        // resolution.
        IntRectangle destRect = new IntRectangle(0, 0, width, height);

        RasterBitmap result = new RasterBitmap(width, height);
        result.setResolution(source.getDpiX(), source.getDpiY());

        GraphicsContext graphics = GraphicsContext.create(result);
        try {
            // Fixed quality settings for the rescale; graphics and attributes are disposed even
            // when drawing fails.
            graphics.setSmoothingMode(1);
            graphics.setInterpolationMode(2);
            graphics.setPixelOffsetMode(7);
            graphics.setCompositingQuality(2);
            graphics.setTextRenderingHint(2);

            GraphicsState attributes = new GraphicsState();
            try {
                attributes.initialize(3);

                graphics.drawImage(source, destRect.copy(), 0, 0, source.getWidth(), source.getHeight(), 2, attributes);
            } finally {
                if (attributes != null) {
                    attributes.dispose();
                }
            }
        } finally {
            if (graphics != null) {
                graphics.dispose();
            }
        }

        return result;
    }

    // Transforms the rectangle corners with the current transform and converts them to pixels.
    private FloatRectangle toDeviceRect(FloatRectangle rect) {
        // Maps the top-left and bottom-right corners through the current transform, then converts
        // each coordinate from points to pixels. Width and height are differences, so they turn
        // negative when the transform flips an axis, which blitWithRop then normalises.
        PointF2[] tempPoints = new PointF2[2];
        tempPoints[0] = rect.getLocation();
        tempPoints[1] = new PointF2(rect.getRight(), rect.getBottom());
        currentGraphics().getTransform().transformPoints(tempPoints);

        float left = (float) UnitConverter.pointsToPixels(tempPoints[0].getX());
        float top = (float) UnitConverter.pointsToPixels(tempPoints[0].getY());
        float right = (float) UnitConverter.pointsToPixels(tempPoints[1].getX());
        float bottom = (float) UnitConverter.pointsToPixels(tempPoints[1].getY());

        return new FloatRectangle(left, top, right - left, bottom - top);
    }

    private FloatRectangle toDeviceRectAbsolute(FloatRectangle rect) {
        PointF2[] tempPoints = new PointF2[2];
        tempPoints[0] = rect.getLocation();
        // Unlike toDeviceRect, the second point is the size rather than the far corner, and it is
        // transformed as a point. Only that point is converted to pixels, and it becomes the width
        // and height directly.
        tempPoints[1] = new PointF2(rect.getWidth(), rect.getHeight());
        currentGraphics().getTransform().transformPoints(tempPoints);

        float left = tempPoints[0].getX();
        float top = tempPoints[0].getY();
        float right = (float) UnitConverter.pointsToPixels(tempPoints[1].getX());
        float bottom = (float) UnitConverter.pointsToPixels(tempPoints[1].getY());

        return new FloatRectangle(left, top, right, bottom);
    }

    private void beginNode(Styled node) {
        // A node transform is prepended after a copy of the current one is saved, so it acts in
        // the node's local coordinates inside the parent's.
        if (ElementChecks.hasTransform(node)) {
            layerStack.push(currentGraphics().getTransform().copy());
            Matrix2 transform = TransformConverter.toMatrix(node.getMatrix());
            try {
                currentGraphics().concatenateTransform(transform, InsertMode.Prepend.ordinal());
            } finally {
                if (transform != null) {
                    transform.dispose();
                }
            }
        }

        if (ElementChecks.hasEffect(node)) {
            // For an effect, the current state is saved, and the effect's bounds, measured by
            // ShapeBoundsTracker, are passed to fillRegion with mode 1.
            stateStack.push(currentGraphics().getGraphicsState().getBounds());
            ShapeBoundsTracker boundsVisitor = new ShapeBoundsTracker();
            node.getEffect().accept(boundsVisitor);

            // On OS type 1 the bounds are transformed into the current graphics space, then their
            // size is divided by transform elements 0 and 3. A null transform or a zero element
            // falls back to 1, which avoids a division by zero, and a runtime failure skips the
            // fillRegion call.
            if (FontResources.getOsType() == 1) {
                float kWidth = 1;
                float kHeight = 1;

                if (currentGraphics().getTransform() != null) {
                    kWidth = currentGraphics().getTransform().getElements()[0] == 0 ?
                            1 :
                            currentGraphics().getTransform().getElements()[0];
                    kHeight = currentGraphics().getTransform().getElements()[3] == 0 ?
                            1 :
                            currentGraphics().getTransform().getElements()[3];
                }

                try {
                    FloatRectangle transformedRect = boundsVisitor.getBounds().transformTo(currentGraphics()).copy();
                    transformedRect.setWidth(transformedRect.getWidth() / kWidth);
                    transformedRect.setHeight(transformedRect.getHeight() / kHeight);
                    currentGraphics().fillRegion(transformedRect.copy(), 1);
                } catch (RuntimeException ex) {
                }
            } else {
                currentGraphics().fillRegion(boundsVisitor.getBounds(), 1);
            }
        }
    }

    private void endNode(Styled node) {
        // Restores in the reverse order of beginNode, effect state first and transform second, and
        // each pop pairs with the push made for the same node.
        if (ElementChecks.hasEffect(node)) {
            currentGraphics().restoreState((RenderTask) stateStack.pop());
        }

        if (ElementChecks.hasTransform(node)) {
            currentGraphics().setMatrix((Matrix2) layerStack.pop());
        }
    }

private void applyDashPattern(Stroke pen, GraphicsContext context, float[] basePattern, float baseOffset) {
    // Returns without scaling when there is no base pattern, or when the pen width is 0 and the
    // state mode is neither 4 nor 2.
    if (basePattern == null || pen.getWidth() == 0 && context.getStateMode() != 4 &&
            context.getStateMode() != 2) {
        return;
    }
    
    // The scale is the larger of the lengths of (element 0, element 2) and (element 3, element 1)
    // of the current transform; a uniform scale of 2 gives 2.
    if (FloatHelper.isNaN(cachedScale)) {
        cachedScale = MathHelper.max((float) MathHelper.sqrt(
                context.getTransform().getElements()[0] * context.getTransform().getElements()[0] +
                        context.getTransform().getElements()[2] * context.getTransform().getElements()[2]),
                (float) MathHelper.sqrt(
                        context.getTransform().getElements()[3] * context.getTransform().getElements()[3] +
                                context.getTransform().getElements()[1] * context.getTransform().getElements()[1]));
    }

    // Skips pens narrower than one device unit unless the state mode is 4 or 2; the negated
    // comparison also skips when the product is NaN.
    if (!(pen.getWidth() * cachedScale >= 1) && context.getStateMode() != 4 &&
            context.getStateMode() != 2) {
        return;
    }

    float width = pen.getWidth();

    // Pens narrower than one device unit count as 1/cachedScale wide, so width 0.2 at scale 2
    // becomes 0.5; when cachedScale is 0 the infinite reciprocal leaves the width unchanged.
    if (width < 1f / cachedScale && !FloatHelper.isInfinite(1f / cachedScale)) {
        width = 1f / cachedScale;
    }

    // Dash lengths and offset are divided by the width, so a base pattern of 6 and 3 with width 3
    // becomes 2 and 1; the pen's own array is overwritten, which is why the base copies are kept
    // separately.
    for (int i = 0; i < basePattern.length; i++) {
        pen.getDashPattern()[i] = basePattern[i] / width;
    }
    pen.setDashOffset(baseOffset / width);
}

    private GraphicsContext currentGraphics() {
        // Throws NullPointerException when no render call has set context yet.
        return context.getGraphics();
    }

    @Override
    public final void dispose() {
        // Releases the font cache used for text; the stacks and the context are left as they are.
        if (null != rasterCache) {
            rasterCache.dispose();
        }
    }
}
