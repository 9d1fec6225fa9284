/*
 * Implements the renderer hooks against a GraphicsContext, and each override casts the context's
 * graphics object to that type before delegating to it. processNode stores the current transform
 * in savedTransform and finishNode restores it, so the two bracket a node on the same handler
 * instance. processNodeWith resets rendering, clip and transform before handing the record to a
 * BlendRenderer. The remaining methods fill regions, draw bitmaps, save and restore state, and map
 * rectangles or clips through the current transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public class CanvasStateHandler extends CanvasRenderer {

    protected GraphicsState savedState = null;
    /**
     * Holds the transform captured by processNode until finishNode sets it back; it is null until
     * processNode has run.
     */
    protected Matrix2 savedTransform = null;

    @Override
    public void processNode(RecordHeader record, RenderContext2 context) {
        this.savedTransform = ((GraphicsContext) context.getGraphicsContext()).getTransformMatrix();
    }

    @Override
    public void finishNode(RecordHeader record, RenderContext2 context) {
        ((GraphicsContext) context.getGraphicsContext()).setTransform(this.savedTransform);
    }

    @Override
    public void processNodeWith(RecordHeader record, BlendRenderer blendRenderer, RenderContext2 context) {
        renderNode(record, blendRenderer, (GraphicsContext) context.getGraphicsContext(), context);
    }

    private void renderNode(RecordHeader record, BlendRenderer blendRenderer, GraphicsContext graphicsContext, RenderContext2 context) {
        // The transform is captured before endRender and setClip so it can be reinstated
        // afterwards, and the context's transform is then composed onto it.
        Matrix2 backupMatrix = graphicsContext.getTransformMatrix();
        graphicsContext.endRender();
        graphicsContext.setClip(context.getWriterMode().toClipBounds());
        graphicsContext.setTransform(backupMatrix);
        graphicsContext.applyTransform(context.createTransform());
        // The context clip receives the inverse of the context transform, which cancels the
        // transform just applied to the graphics before applyOperation combines the clip with it.
        ClipBounds clip = context.getClipBounds().toClipBounds();
        Matrix2 transform = context.createTransform();
        transform.invert();
        clip.setTransform(transform);
        OperationHelper.applyOperation(graphicsContext, clip);
        // The blend renderer runs only after clip and transform are set up, so its drawing is
        // affected by both.
        blendRenderer.process(record, context);
    }

    @Override
    public Rectangle2 createBounds(ClipBounds clipBounds, RenderContext2 context) {
        // Bounds are computed against the current graphics and rounded to integer pixels, unlike
        // createClipRect, which keeps float bounds.
        return Rectangle2.fromRectFRounded(clipBounds.computeBounds((GraphicsContext) context.getGraphicsContext()).getRect());
    }

    @Override
    public void drawRegion(Brush2 brush, Rectangle2 textRect, RenderContext2 context) {
        ((GraphicsContext) context.getGraphicsContext()).fillRegion(brush, textRect.copy());
    }

    @Override
    public GraphicsState createState(RenderContext2 context) {
        return ((GraphicsContext) context.getGraphicsContext()).getState();
    }

    @Override
    public void drawBitmap(Bitmap2 bitmap, Rectangle2 srcRect, Rectangle2 destRect, ImageAttributes imageAttributes, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext) context.getGraphicsContext();
        // Smoothing and quality modes are set on the shared context and are not restored by this
        // method, so they persist for later drawing.
        graphicsContext.setSmoothingMode(2);
        graphicsContext.setQualityMode(7);
        // The bitmap is cast to RasterImage2, so passing a Bitmap2 of any other type throws
        // ClassCastException.
        graphicsContext.drawImage((RasterImage2) bitmap, srcRect.copy(), (float) destRect.getX(), (float) destRect.getY(), (float) destRect.getWidth(), (float) destRect.getHeight(), 2, imageAttributes);
    }

    @Override
    public void applyState(GraphicsState savedState, RenderContext2 context) {
        ((GraphicsContext) context.getGraphicsContext()).setState(savedState);
    }

    @Override
    public ClipBounds createSurface(RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext) context.getGraphicsContext();
        ClipBounds surface = graphicsContext.getCurrentClip();
        // The returned clip carries the graphics transform, putting it in device space for the
        // caller.
        surface.setTransform(graphicsContext.getTransformMatrix());
        return surface;
    }

    @Override
    public RectangleF2 createClip(Rectangle2 textRect, RenderContext2 context) {
        return createClipRect(textRect.copy(), context, (GraphicsContext) context.getGraphicsContext());
    }

    /**
     * Maps a rectangle through the given graphics' transform and returns its float bounds without
     * rounding.
     */
    public static RectangleF2 createClipRect(Rectangle2 textRect, RenderContext2 context, GraphicsContext graphicsContext) {
        ClipBounds clip = new ClipBounds(textRect.copy());
        clip.setTransform(graphicsContext.getTransformMatrix());
        return clip.computeBounds(graphicsContext);
    }
}
