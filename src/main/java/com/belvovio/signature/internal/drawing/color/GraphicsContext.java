/*
 * Wraps a render context that draws on a 1×1 bitmap, so text can be measured without a visible
 * surface. Instances come only from create or createWithSize, which build the bitmap and the
 * context together. measureString and the resolution getters read the context, and close or
 * dispose release both objects and null them out. After release the getters fall back to 96 and
 * measureString throws, so callers must measure before closing.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.shared.lib.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shared.lib.imaging.internal.display.ScreenResolution;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.shared.lib.imaging.internal.graphics.RenderContext4;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.CultureHelper;
import com.belvovio.signature.internal.shared.lib.imaging.system.IDisposable;

import java.io.Closeable;

public class GraphicsContext implements IDisposable, Closeable {

    /**
     * Only dispose sets this flag; calling close alone leaves it false, but a second close is
     * harmless because both fields are already null by then.
     */
    private boolean disposed = false;
    private static final float DEFAULT_DPI = 96F;

    private RenderContext4 graphics;
    private Bitmap2 bitmap;

    private GraphicsContext(RenderContext4 graphics, Bitmap2 bitmap) {
        this.graphics = graphics;
        this.bitmap = bitmap;
    }

    /**
     * The 1×1 bitmap only backs the context. Its resolution is set to the screen DPI only when
     * that value is positive; otherwise the bitmap keeps its own default. Any Throwable, errors
     * included, is rethrown as InvalidOperationException with the cause attached.
     */
    public static GraphicsContext create() {
        try {
            int dpi = ScreenResolution.getDpi();
            Bitmap2 bitmap = new Bitmap2(1, 1);
            if (dpi > 0) {
                bitmap.setResolution(dpi, dpi);
            }
            RenderContext4 graphics = RenderContext4.create(bitmap);
            return new GraphicsContext(graphics, bitmap);
        } catch (Throwable e) {
            throw new InvalidOperationException("Cannot create graphics", e);
        }
    }

    /**
     * Builds a context through create and then applies the three integer settings to it in order,
     * passing each value through without checks.
     */
    public static GraphicsContext createWithSize(int strokeCap, int strokeJoin, int renderQuality) {
        GraphicsContext context = create();
        context.graphics.setStrokeCap(strokeCap);
        context.graphics.setStrokeJoin(strokeJoin);
        context.graphics.setRenderQuality(renderQuality);
        return context;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        close();
        disposed = true;
    }

    @Override
    public final void close() {
        // The context is released before the bitmap it was created from, and nulling each field
        // turns repeated calls into no-ops.
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
        if (bitmap != null) {
            bitmap.dispose();
            bitmap = null;
        }
    }

    public final float getHorizontalResolution() {
        return graphics == null ? DEFAULT_DPI : graphics.getWidthF();
    }

    public final float getVerticalResolution() {
        return graphics == null ? DEFAULT_DPI : graphics.getHeightF();
    }

    public final SizeF2 measureString(String text, GdiFont font, SizeF2 layoutArea, StringFormat2 format) {
        if (graphics == null) {
            throw new InvalidOperationException("Cannot get measure string, because the graphics is not initialized");
        }
        // On platform type 1, a 12-size font in a 100×50 area is measured at 12000 in
        // 100000×50000, and a measured width of 45000 comes back as 45. On this path font and
        // layoutArea must be non-null.
        if (CultureHelper.getPlatformType() == 1) {
            // Measure with an enlarged font and scale the result back down.
            final int scale = 1000;
            GdiFont scaledFont = new GdiFont(font.getFamily(), font.getSize() * scale, font.getStyle(), font.getUnit());
            SizeF2 scaledArea = new SizeF2(layoutArea.getWidth() * scale, layoutArea.getHeight() * scale);
            SizeF2 measured = graphics.measureTextWith(text, scaledFont, scaledArea, format);
            return new SizeF2(measured.getWidth() / scale, measured.getHeight() / scale);
        }
        return graphics.measureTextWith(text, font, layoutArea, format);
    }
}
