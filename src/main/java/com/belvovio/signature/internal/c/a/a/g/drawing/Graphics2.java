/*
 * Wraps a GraphicsContext drawn on a 1x1 RasterBitmap and uses it for string measurement and DPI
 * queries. create builds the pair, and close releases both and clears the fields. After close, the
 * DPI getters fall back to 96 and measureString throws.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.Closeable;

public class Graphics2 implements Disposable, Closeable {

    private boolean disposed = false;
    private GraphicsContext graphics;
    private RasterBitmap bitmap;

    private Graphics2(GraphicsContext graphics, RasterBitmap bitmap) {
        this.graphics = graphics;
        this.bitmap = bitmap;
    }

    public static Graphics2 create() {


        @SuppressWarnings("UnusedAssignment")
        RasterBitmap memoryStream = null;
        try {
            // Stays 0 when the toolkit is absent, the environment is headless, or
            // HeadlessException is thrown. In that case the bitmap keeps its own resolution.
            int screenResolution = 0;
            try {
                if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
                    screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
                }
            } catch (HeadlessException e) {
            }

            // A one-pixel bitmap backs the context, and only its resolution is adjusted.
            memoryStream = new RasterBitmap(1, 1);
            if (screenResolution > 0) {
                memoryStream.setResolution(screenResolution, screenResolution);

            }
            GraphicsContext drawingContext = GraphicsContext.create(memoryStream);
            return new Graphics2(drawingContext, memoryStream);
        } catch (Throwable ex) {
            throw new InvalidOperationException2("Cannot create graphics", ex);
        }
    }

    public static Graphics2 createHighQuality(int width, int height, int type) {
        Graphics2 graphics2 = Graphics2.create();
        // Sets the smoothing, interpolation and pixel offset modes to code 2 on a freshly created
        // context.
        graphics2.graphics.setSmoothingMode(2);
        graphics2.graphics.setInterpolationMode(2);
        graphics2.graphics.setPixelOffsetMode(2);
        return graphics2;
    }

    @Override
    public final void dispose() {
        // disposeOnce runs close at most once, and then this object is passed to Ignore.release.
        disposeOnce(true);
        Ignore.release(this);
    }

    protected void disposeOnce(boolean disposing) {
        if (disposed) {
            return;
        }
        // close nulls both fields, so calling close directly and then dispose does no further
        // releasing.
        close();
        disposed = true;
    }

    @Override
    public final void close() {
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
        if (bitmap != null) {
            bitmap.dispose();
            bitmap = null;
        }
    }

    public final float getDpiX() {
        // 96 is returned once the context has been closed.
        return graphics == null ? 96.0f : graphics.getDpiX();
    }

    public final float getDpiY() {
        return graphics == null ? 96.0f : graphics.getDpiY();
    }

    public final FloatSize measureString(String text, FontDescriptor family, FloatSize size, StringFormat2 format) {
        if (graphics == null) {
            throw new InvalidOperationException2("Cannot get measure string, because the graphics is not initialized");
        }
        // Example for OS type 1: a 12-unit font and a 100 by 50 layout size are measured as 12000
        // and 100000 by 50000. A measured width of 45000 then comes back as 45.
        if (FontResources.getOsType() == 1) {
            // measure at a thousand times the font size and scale the result back down
            final int k = 1000;
            FontDescriptor fontDescriptor = new FontDescriptor(family.getFontFamily(), family.getEmSize() * k);
            final FloatSize scaledSize = new FloatSize(size.getWidth() * k, size.getHeight() * k);
            final FloatSize measureString = graphics.measureString(text, fontDescriptor, scaledSize, format).copy();
            return new FloatSize(measureString.getWidth() / k, measureString.getHeight() / k);
        }
        return graphics.measureString(text, family, size, format);
    }
}
