/*
 * Paints a diagram tree onto a GraphicsContext. render prepares the context and walks the tree,
 * and the visit callbacks draw text, filled and stroked paths, and images. Every drawn node is
 * bracketed by enterNode and exitNode, which push the current transform, clip and saved state onto
 * three stacks and pop them again, so a node's transform and clip affect only its own subtree.
 * Path geometry is collected by a shared PathRenderer, and its builder is read when a GlyphPath is
 * left. Fills and strokes of kind 7 on a surface of one pixel format are drawn offscreen and XORed
 * into that surface: fills in batches, strokes one at a time.
 */
package com.belvovio.signature.internal.render.nodes;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.graphics.support.BrushConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.FontCache;
import com.belvovio.signature.internal.graphics.support.FontResolver;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.c.a.s.internal.diagram.BezierSegment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathChecks;
import com.belvovio.signature.internal.c.a.s.internal.diagram.PathFigure;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public class GraphicsRenderer extends DiagramWalker
{
    /**
     * The context passed to the current render call; every callback draws through it, so the
     * callbacks only work while render is walking.
     */
    private GraphicsContext graphics;

    /**
     * Uses interpolation mode 3 for the duration of the walk.
     */
    public final void render(DiagramNode node, GraphicsContext graphics)
    {
        render(node, graphics, 3);
    }

    public final void render(DiagramNode node, GraphicsContext graphics, int interpolationMode)
    {
        // Both arguments are checked before the context is changed, so a null argument leaves the
        // caller's settings untouched.
        if (node == null)
        {
            throw new ArgumentNullException("node");
        }
        if (graphics == null)
        {
            throw new ArgumentNullException("graphics");
        }
        // The caller's interpolation mode and page scale are saved here and put back after the
        // walk; the page scale is forced to 1 while walking.
        int oldMode = graphics.getInterpolationMode();
        graphics.setInterpolationMode(interpolationMode);
        float pageScale = graphics.getPageScale();
        graphics.setPageScale(1);
        this.graphics = graphics;
        // A new font cache is made for each render call and disposed in the finally block, so
        // fonts resolved through it do not outlive the walk.
        this.fontCache = new FontCache();
        final IDisposable disposable = this.fontCache;
        try
        {
            this.walk(node);
        }
        finally
        {
            if (disposable != null)
            {
                disposable.dispose();
            }
        }
        graphics.setPageScale(pageScale);
        graphics.setInterpolationMode(oldMode);
    }

    /**
     * Builds the geometry of the GlyphPath being visited; its builder is replaced when each
     * GlyphPath is entered and read when it is left.
     */
    private final PathRenderer pathRenderer = new PathRenderer();

    /**
     * Transforms saved by enterNode, one for each node that has a transform, restored by exitNode
     * in reverse order.
     */
    private final Stack<Matrix2> paintStack = new Stack<Matrix2>();

    /**
     * Clips saved by enterNode for nodes that have a clip path.
     */
    private final Stack<ClipBounds> groupStack = new Stack<ClipBounds>();

    /**
     * Save-state tokens from getSaveState; each enterNode call pushes one and each exitNode call
     * pops one.
     */
    private final Stack<Integer> stateStack = new Stack<Integer>();

    @Override
    public void onVisit(TextElement2 elem)
    {
        // The text is placed at the element's X position and ascent offset, and both the fill and
        // the outline stroke use this same point.
        enterNode(elem);
        PointF2 pointF = new PointF2(elem.getPositionX(), elem.getAscentOffset());
        // A fill of brush type 0 is cast to SolidBrush2 and skipped when its colour is
        // transparent, while other brush types are always drawn; the short-circuit means the cast
        // is reached only for type 0.
        if (elem.getFill() != null && (elem.getFill().getBrushType() != 0 || ArgbColor.opInequality(((SolidBrush2)elem.getFill()).getColor(), ArgbColor.TRANSPARENT)))
        {
            final Brush2 brush = BrushConverter.convertBrush(elem.getFill());
            try
            {
                // The font is resolved through the per-render cache and disposed right after
                // drawing.
                TextFont font = FontResolver.resolveFont(elem.getFont(), this.fontCache);
                try
                {
                    graphics.drawString(elem.getText(), font, brush, pointF.copy(),
                        stringFormat);
                }
                finally
                {
                    if (font != null)
                    {
                        font.dispose();
                    }
                }
            }
            finally
            {
                if (brush != null)
                {
                    brush.dispose();
                }
            }
        }
        // The stroke applies the same transparency test to its brush, then outlines the text as a
        // path instead of drawing glyphs.
        if (elem.getStroke() != null && elem.getStroke().getBrush() != null &&
                (elem.getStroke().getBrush().getBrushType() != 0 || ArgbColor.opInequality(((SolidBrush2)elem.getStroke().getBrush()).getColor(), ArgbColor.TRANSPARENT)))
        {
            GraphicsPath2 graphicsPath = new GraphicsPath2();
            TextFont font2 = FontResolver.resolveFont(elem.getFont(), this.fontCache);
            try
            {
                // The outline takes the resolved font's family and style but the element's own
                // font size.
                graphicsPath.addString(elem.getText(), font2.getFamily(), font2.getStyle(),
                    elem.getFont().getSize(), pointF.copy(), stringFormat);
            }
            finally
            {
                if (font2 != null)
                {
                    font2.dispose();
                }
            }
            Pen2 pen = PenConverter.convert(elem.getStroke());
            try
            {
                graphics.drawPath(pen, graphicsPath);
            }
            finally
            {
                if (pen != null)
                {
                    pen.dispose();
                }
            }
        }
        exitNode(elem);
    }

    @Override
    public void onEnter(DrawingStyle elem)
    {
        // The background clear runs before enterNode, so this node's own transform and clip are
        // not yet in effect for it.
        if (elem.getBackground() != null)
        {
            graphics.clear(elem.getBackground().getColor().toNative());
        }
        enterNode(elem);
    }

    @Override
    public void onLeave(DrawingStyle elem)
    {
        exitNode(elem);
    }

    /**
     * Static, so the count of batched kind-7 fills is shared by every GraphicsRenderer instance,
     * while each instance has its own batch bitmap.
     */
    private static int pendingCount;

    /**
     * Offscreen bitmap holding the current batch of kind-7 fills; null when no batch is pending.
     */
    private Bitmap2 tempSurface;

    @Override
    public void onEnter(GlyphPath elem)
    {
        // enterNode runs first, so the transform and clip are in place before the path is built
        // and then painted in onLeave.
        enterNode(elem);
        pathRenderer.onEnter(elem);
    }

    /**
     * Target of the XOR compositing; the kind-7 branches run only when it is set and has pixel
     * format 2498570.
     */
    private Bitmap2 surface;

    @Override
    public void onLeave(GlyphPath elem)
    {
        // The geometry is complete once the path renderer has seen the leave. The fill is painted
        // before the stroke, so the stroke lies on top.
        pathRenderer.onLeave(elem);
        if (elem.getFill() != null)
        {
            final Brush2 ext = BrushConverter.convertBrush(elem.getFill());
            try
            {
                // Fills of kind 7 are collected on an offscreen bitmap and XOR-composited onto the surface in batches.
                if (elem.getKind() == 7 && this.surface != null &&
                        this.surface.getPixelFormat() == 2498570)
                {
                    // Each batched fill counts toward the flush limit.
                    GraphicsRenderer.pendingCount++;
                    if (this.tempSurface == null)
                    {
                        // The batch bitmap is created lazily with the surface's size and format;
                        // the interpolation mode and transform are copied only here, when a batch
                        // starts.
                        this.tempSurface = new Bitmap2(this.surface.getWidth(), this.surface.getHeight(),
                            2498570);
                        this.tempGraphics = GraphicsContext.fromBitmap(this.tempSurface);
                        this.tempGraphics.setInterpolationMode(this.graphics.getInterpolationMode());
                        this.tempGraphics.setTransformMatrix(this.graphics.getTransformMatrix().copy());
                    }
                    this.tempGraphics.fillPath(ext, pathRenderer.getBuilder());
                    // The count is raised before this test, so the batch is flushed on the 91st
                    // fill. Example: fills 1 to 90 only accumulate; fill 91 triggers
                    // xorIntoSurface and resets the count to 0, and the next kind-7 fill starts a
                    // fresh bitmap.
                    if (GraphicsRenderer.pendingCount > 90)
                    {
                        xorIntoSurface(this.tempSurface);
                        this.tempSurface = null;
                        GraphicsRenderer.pendingCount = 0;
                    }
                }
                else
                {
                    // A pending batch is flushed before any normal fill, so earlier kind-7 fills
                    // reach the surface before this fill is painted over them.
                    if (this.tempSurface != null)
                    {
                        xorIntoSurface(this.tempSurface);
                        this.tempSurface = null;
                        GraphicsRenderer.pendingCount = 0;
                    }
                    graphics.fillPath(ext, pathRenderer.getBuilder());
                }
            }
            finally
            {
                if (ext != null)
                {
                    ext.dispose();
                }
            }
        }
        if (elem.getPen() != null)
        {
            Pen2 pen = PenConverter.convert(elem.getPen());
            try
            {
                // Kind-7 strokes are not batched: each one gets its own surface-sized bitmap,
                // which is drawn on, XORed into the surface and disposed at once.
                if (elem.getKind() == 7 && surface != null &&
                        surface.getPixelFormat() == 2498570)
                {
                    Bitmap2 temp = new Bitmap2(surface.getWidth(), surface.getHeight(),
                        surface.getPixelFormat());
                    try
                    {
                        GraphicsContext g = GraphicsContext.fromBitmap(temp);
                        g.setInterpolationMode(graphics.getInterpolationMode());
                        g.setTransformMatrix(graphics.getTransformMatrix().copy());
                        g.drawPath(pen, pathRenderer.getBuilder());
                        xorIntoSurface(temp);
                    }
                    finally
                    {
                        if (temp != null)
                        {
                            temp.dispose();
                        }
                    }
                }
                else
                {
                    // As with fills, a pending batch is flushed before a normal stroke so the
                    // drawing order is kept.
                    if (this.tempSurface != null)
                    {
                        xorIntoSurface(this.tempSurface);
                        this.tempSurface = null;
                        GraphicsRenderer.pendingCount = 0;
                    }
                    graphics.drawPath(pen, pathRenderer.getBuilder());
                }
            }
            finally
            {
                if (pen != null)
                {
                    pen.dispose();
                }
            }
        }
        // exitNode pops the stacks that enterNode pushed for this element.
        exitNode(elem);
    }

    // XORs the colour channels of every pixel of the bitmap with a non-zero alpha onto the surface.
    private void xorIntoSurface(Bitmap2 bitmap)
    {
        // The bitmap is locked with mode 1 and the surface with mode 3, both in the same pixel
        // format. Both callers create the bitmap with the surface's width, height and format, so
        // the two byte buffers line up index for index and have the same length.
        BitmapData bitmapData = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(),
            bitmap.getHeight()), 1, 2498570);
        int len = bitmapData.getStride() * bitmap.getHeight();
        byte[] bytes = new byte[len];
        // The pixels are copied into an array, and the bitmap lock is released before the surface
        // is locked.
        MemoryCopy.copy(bitmapData.getPixelData(), bytes, 0, len);
        bitmap.unlockRegion(bitmapData);
        BitmapData surfaceData = surface.lockRegion(new Rectangle2(0, 0, surface.getWidth(), surface.getHeight()), 3, 2498570);
        int len2 = surfaceData.getStride() * surface.getHeight();
        byte[] bytes2 = new byte[len2];
        MemoryCopy.copy(surfaceData.getPixelData(), bytes2, 0, len2);
        // The loop steps one 4-byte pixel at a time and tests byte 3. Source pixels whose byte 3
        // is zero leave the surface pixel unchanged, and byte 3 of the surface is never altered.
        // Example: surface 0xF0 XOR source 0x0F gives 0xFF, and XORing the same source again
        // restores 0xF0.
        for (int i = 0; i < bytes2.length; i += 4)
        {
            if ((bytes[i + 3] & 0xFF) != 0)
            {
                bytes2[i] = (byte)((bytes2[i] & 0xFF) ^ (bytes[i] & 0xFF));
                bytes2[i + 1] = (byte)((bytes2[i + 1] & 0xFF) ^ (bytes[i + 1] & 0xFF));
                bytes2[i + 2] = (byte)((bytes2[i + 2] & 0xFF) ^ (bytes[i + 2] & 0xFF));
            }
        }
        // The changed bytes are written back before the surface is unlocked.
        MemoryCopy.copy(bytes2, 0, surfaceData.getPixelData(), len2);
        surface.unlockRegion(surfaceData);
    }

    /**
     * Shared by every text draw and every text outline.
     */
    private static final StringFormat2 stringFormat;

    static
    {
        stringFormat = new StringFormat2(StringFormat2.createGenericTypographic());
        // The OR keeps the generic typographic flags and adds bit 2048.
        stringFormat.setFormatFlags(stringFormat.getFormatFlags() | 2048);
    }

    /**
     * Figures and segments only feed the shared path builder; they draw nothing themselves.
     */
    @Override
    public void onEnter(PathFigure elem)
    {
        pathRenderer.onEnter(elem);
    }

    @Override
    public void onLeave(PathFigure elem)
    {
        pathRenderer.onLeave(elem);
    }

    @Override
    public void onVisit(Polyline elem)
    {
        pathRenderer.onVisit(elem);
    }

    @Override
    public void onVisit(BezierSegment elem)
    {
        pathRenderer.onVisit(elem);
    }

    @Override
    public void onVisit(Drawable elem)
    {
        // A RuntimeException on the first attempt causes one retry with Drawable.copyOf(elem); an
        // exception from the retry propagates to the caller.
        try
        {
            drawImageCore(elem);
        }
        catch (RuntimeException ex)
        {
            drawImageCore(Drawable.copyOf(elem));
        }
    }

    private void drawImageCore(Drawable elem)
    {
        // The image is decoded from the element's bytes and disposed in the finally block.
        Bitmap2 container = new Bitmap2(new MemoryStream2(elem.getData()));
        try
        {
            if (elem.getQuality() == 1)
            {
                container.getSupportedFrameDimensions();
            }
            ContentHasher brush = elem.getBrush();
            GraphicsState gs = null;
            // A colour key becomes a GraphicsState that carries the colour range from the key's
            // start colour to its end colour; with no colour key, null is passed on.
            if (elem.getColorKey() != null)
            {
                gs = new GraphicsState();
                gs.setColorRange(elem.getColorKey().getStart().getColor().toNative(),
                    elem.getColorKey().getEnd().getColor().toNative());
            }
            // getBounds reports its unit through this one-element array, which starts at 2 and is
            // read back after the call.
            int[] unitRef = new int[1];
            unitRef[0] = 2;
            RectangleF2 srcBounds = container.getBounds(unitRef).toRectangleF();
            int unit = unitRef[0];
            RectangleF2 destBounds = elem.getBounds().toRectangleF();
            // Three destination corners in the order top-left, top-right, bottom-left. Example:
            // bounds with x 10, y 20, width 100 and height 50 give (10,20), (110,20) and (10,70).
            PointF2[] ptsInput = new PointF2[]{destBounds.getLocation(),
                new PointF2(destBounds.getX() + destBounds.getWidth(), destBounds.getY()),
                new PointF2(destBounds.getX(), destBounds.getY() + destBounds.getHeight())
            };
            // A non-empty brush is prepared with the integer source rectangle and bound to the
            // float source bounds before the image is emitted.
            if (!ContentHasher.isEmpty(brush))
            {
                brush.prepare(srcBounds.toRectangle()).bindBounds(srcBounds);
            }
            OperationHelper.emitOperands(container, ptsInput, srcBounds.toRectangle(),
                unit, gs, graphics);
        }
        finally
        {
            if (container != null)
            {
                container.dispose();
            }
        }
    }

    /**
     * Created and disposed by render; only usable during a walk.
     */
    private FontCache fontCache;

    /**
     * Context over tempSurface, created together with it.
     */
    private GraphicsContext tempGraphics;

    /**
     * Pushes only the state a node actually has: a transform copy when it has a transform, a clip
     * copy when it has a clip path, and always a save state. exitNode repeats the same checks, so
     * hasTransform and hasClip must give the same answers on enter and on exit, or the stacks fall
     * out of step.
     */
    private void enterNode(LayoutItem layoutItem)
    {
        if (PathChecks.hasTransform(layoutItem))
        {
            // The current transform is copied before the node's matrix is applied, so exitNode can
            // restore it; the converted matrix is disposed after use.
            paintStack.push(graphics.getTransformMatrix().copy());
            Matrix2 mtx = MatrixConverter.toInternalMatrix(layoutItem.getTransform());
            try
            {
                OperationHelper.bindWithIndex(graphics, mtx, 0);
            }
            finally
            {
                if (mtx != null)
                {
                    mtx.dispose();
                }
            }
        }
        if (PathChecks.hasClip(layoutItem))
        {
            groupStack.push(graphics.getClip().copy());
            // The clip path is walked by a separate PathGroupRenderer, whose combined region and
            // last builder are handed to the context.
            PathGroupRenderer pathGroup = new PathGroupRenderer();
            pathGroup.walk((DiagramNode)layoutItem.getClipPath());
            OperationHelper.applyWithIndex(graphics,
                pathGroup.getPathGroup(), pathGroup.getBuilder(), 1);
        }
        // The state is taken after the transform and clip have been applied.
        stateStack.push(graphics.getSaveState());
    }

    private void exitNode(LayoutItem layoutItem)
    {
        // Clip and transform are restored from their stacks, then the saved state; each pop
        // matches the push made for the same element in enterNode.
        if (PathChecks.hasClip(layoutItem))
        {
            graphics.setClip(groupStack.pop());
        }
        if (PathChecks.hasTransform(layoutItem))
        {
            graphics.setTransformMatrix(paintStack.pop());
        }
        graphics.restoreState(stateStack.pop().intValue());
    }
}
