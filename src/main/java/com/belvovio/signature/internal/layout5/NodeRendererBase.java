/*
 * Holds a node's layout bounds, its render context and its document, and turns them into sizes,
 * pixel rectangles, drawings and saved images. setBounds stores the bounds and also appends a
 * translation to the context that moves their origin to zero, so the setters prepare state that
 * every render and save path reads. Opaque bounds are computed lazily from the context and kept
 * once non-empty. Drawing goes through a GraphicsRenderer built from the document's options;
 * saving goes through BitmapRenderer, either to a file or via an in-memory buffer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.words.internal.GraphicsRenderer;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.OpaqueBoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;

public abstract class NodeRendererBase {

    public Point2D.Float getSizeInPoints() {
        // Reads the packed long form that getBoundsValue produces from the bounds.
        return BitConverter2.toPoint(getBoundsValue());
    }

    final long getBoundsValue() {
        return bounds.toBits();
    }

    final RectF getBounds() {
        return bounds;
    }

    public Rectangle2D.Float getBoundsInPoints() {
        return RectF.toRectangle2D(bounds);
    }

    final RectF getOpaqueBounds() throws Exception {
        // EMPTY doubles as the not-yet-computed marker, so a context whose opaque area really is
        // empty is recomputed on every call.
        if (RectF.isEqual(opaqueBounds, RectF.EMPTY))
            calculateOpaqueBounds();
        return opaqueBounds;
    }

    public Rectangle2D.Float getOpaqueBoundsInPoints() throws Exception {
        return RectF.toRectangle2D(getOpaqueBounds());
    }

    public Dimension getSizeInPixels(float dpi, float scaleXY) {
        // The single-scale overloads pass the same factor for both axes; the three-argument forms
        // take one per axis.
        return ListUtil.toDimension(computeSizeInPixels(dpi, scaleXY, scaleXY));
    }

    private long computeSizeInPixels(float dpi, float scaleX, float scaleY) {
        return ObjectUtil.toPixelSize(getBoundsValue(), dpi, scaleX, scaleY);
    }

    public Dimension getSizeInPixels(float dpi, float scaleX, float scaleY) {
        return ListUtil.toDimension(computeSizeInPixels(dpi, scaleX, scaleY));
    }

    public Rectangle getBoundsInPixels(float dpi, float scaleXY) {
        return ClipRect.toRectangle(computeBoundsInPixels(dpi, scaleXY, scaleXY));
    }

    private ClipRect computeBoundsInPixels(float dpi, float scaleX, float scaleY) {
        return ObjectUtil.toPixelRect(bounds, dpi, scaleX, scaleY);
    }

    public Rectangle getBoundsInPixels(float dpi, float scaleX, float scaleY) {
        return ClipRect.toRectangle(computeBoundsInPixels(dpi, scaleX, scaleY));
    }

    public Rectangle getOpaqueBoundsInPixels(float dpi, float scaleXY) throws Exception {
        return ClipRect.toRectangle(computeOpaqueBoundsInPixels(dpi, scaleXY, scaleXY));
    }

    private ClipRect computeOpaqueBoundsInPixels(float dpi, float scaleX, float scaleY) throws Exception {
        return ObjectUtil.toPixelRect(getOpaqueBounds(), dpi, scaleX, scaleY);
    }

    public Rectangle getOpaqueBoundsInPixels(float dpi, float scaleX, float scaleY) throws Exception {
        return ClipRect.toRectangle(computeOpaqueBoundsInPixels(dpi, scaleX, scaleY));
    }

    private long renderToGraphics(Graphics2D graphics, float dpi, float scaleX, float scaleY) throws Exception {
        // A new renderer is built per call from the document's current options, so option changes
        // made since the last render take effect.
        return new GraphicsRenderer(document.getSettings().getOptions())
            .render(renderContext, getBoundsValue(), graphics, dpi, scaleX, scaleY);
    }

    public Point2D.Float renderToScale(Graphics2D graphics, float dpi, float scaleX, float scaleY) throws Exception {
        return BitConverter2.toPoint(renderToGraphics(graphics, dpi, scaleX, scaleY));
    }

    public float renderToSize(Graphics2D graphics, float dpi, float scaleX, float scaleY, float shiftY) throws Exception {
        // Same as renderToGraphics but with a vertical shift, and it returns a single float rather
        // than a packed point.
        return new GraphicsRenderer(document.getSettings().getOptions())
            .render(renderContext, getBoundsValue(), graphics, dpi, scaleX, scaleY, shiftY);
    }

    public void save(String fileName, ImageSaveOptions options) throws Exception {
        ObjectUtil.checkNotNull(fileName, "fileName");
        // Without options, save options are created from the file name, and the result must be an
        // ImageSaveOptions or the cast throws ClassCastException.
        if (options == null)
            options = (ImageSaveOptions) SaveOptions.createSaveOptions(fileName);
        XmlInput stream = ObjectUtil.openFileStream(fileName);
        // The file stream is closed in finally, even when rendering throws.
        try {
            renderTo(stream, options);
        } finally {
            stream.close();
        }
    }

    public void save(OutputStream stream, ImageSaveOptions options) throws Exception {
        // Rendering into memory first means a render that throws writes nothing to the caller's
        // stream.
        MemoryStream2 ms = new MemoryStream2();
        renderTo(ms, options);
        // Rewinds the buffer so the copy starts from its first byte.
        ms.setPosition(0L);
        ListUtil.copyTo(ms, stream);
    }

    final void renderTo(XmlInput stream, ImageSaveOptions options) throws Exception {
        if (stream == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");
        if (options == null)
            options = new ImageSaveOptions(101);

        long size = bounds.toBits();
        // With zero-size bounds and an empty context, a segment built from (0,0), the values
        // (32,32) and the default image format is added and its value becomes the size. The
        // segment stays in the context, so later calls find it non-empty and skip this branch.
        if (BitConverter2.isEqual(size, 0L) && renderContext.getCount() == 0) {
            GradientSegment segment = new GradientSegment(
                    FloatBits.fromFloats(0, 0),
                    BitConverter2.fromFloats(32, 32),
                    ImageFormatUtil.defaultFormat());
            renderContext.add(segment);
            size = segment.getValue();
        }

        BitmapRenderer.save(renderContext, size, stream, options, document.getSettings());
    }

    final void setBounds(RectF value) {
        // Bounds at x = -0.3, y = 12 give tx = 0.3, rounded to 0 below, and ty = -12.
        bounds = value;
        // The translation is the negated position.
        float tx = - value.getX();
        float ty = - value.getY();
        tx = roundSmallValue(tx);
        ty = roundSmallValue(ty);

        float m00 = 1;
        float m01 = 0;
        float m10 = 0;
        float m11 = 1;
        // Identity scale and zero shear stand when the context has no transform yet. Each call
        // appends one more transform entry rather than replacing the last.
        if (renderContext.getTransform() != null) {
            m00 = renderContext.getTransform().getScaleX();
            m01 = renderContext.getTransform().getShearY();
            m10 = renderContext.getTransform().getShearX();
            m11 = renderContext.getTransform().getScaleY();
        }

        // Appends a translation that keeps the current scale and shear.
        renderContext.add(new Transform3(m00, m01, m10, m11, tx, ty));
    }

    private static float roundSmallValue(float value) {
        // Only values strictly between 0 and 0.51 become 0: 0.5 gives 0, while 0.51 and all
        // negatives stay as they are. Since tx is minus the x position, this applies only to
        // negative positions.
        if (0 < value && value < 0.51f) {
            return 0;
        }
        return value;
    }

    private void calculateOpaqueBounds() throws Exception {
        // The context is cast to RenderResult, so a context of another type fails here.
        opaqueBounds = new OpaqueBoundsCalculator().calculate((RenderResult) renderContext);
    }

    final EmptyRenderResult getRenderContext() {
        return renderContext;
    }

    final void setRenderContext(EmptyRenderResult value) {
        // Must be set before setBounds, rendering or saving, since each of them reads the context.
        renderContext = value;
    }

    final void setDocument(DocumentBase value) {
        // Needed by the render and save paths, which read its settings.
        document = value;
    }

    private RectF bounds = RectF.EMPTY;
    /**
     * EMPTY here means not yet computed; getOpaqueBounds fills it on first use.
     */
    private RectF opaqueBounds = RectF.EMPTY;
    private EmptyRenderResult renderContext;
    private DocumentBase document;
}
