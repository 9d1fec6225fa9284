/*
 * An image source that lays pages out at a chosen size and renders them straight onto the target
 * image. createImage renders the buffer at pageSize into the page out-parameter and returns an
 * empty PNG sized to the canvas, rounded up. loadSource produces no encoded stream; instead
 * PageRenderer draws the page onto the given image.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.source;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffer.RenderBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2.SvgRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.pngformat.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class SizedImageSource implements ImageSource {
    /**
     * createImage uses this as the layout size passed to the renderer.
     */
    private Size2 pageSize = new Size2();

    public Size2 getPageSize() {
        return pageSize.Clone();
    }

    public void setPageSize(Size2 value) {
        pageSize = value.Clone();
    }

    @Override
    public DataLoader createImage(RenderBuffer buffer, Canvas[] page) {
        SvgRenderer renderer = new SvgRenderer();

        try {
            page[0] = renderer.render(buffer,
                    new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2(
                            getPageSize().getWidth(), getPageSize().getHeight()));

            // Ceiling before rounding keeps fractional sizes from shrinking, e.g. a width of 100.2
            // becomes 101 pixels.
            int width = TypeHelper.toInt(MathUtils.roundDouble(FloatMath.ceiling(page[0].getWidth())));
            int height = TypeHelper.toInt(MathUtils.roundDouble(FloatMath.ceiling(page[0].getHeight())));

            PngImage2 bitmap = new PngImage2(width, height);
            bitmap.setAutoDispose(true);
            return bitmap;
        } finally {
            // The renderer is disposed in every case, even after page[0] already holds the canvas.
            renderer.dispose();
        }
    }

    @Override
    public void loadSource(Canvas page, RasterImage3 image, FrameSettings rasterizationOptions,
            MemoryStream2[] source) {
        // The out slot is cleared, so callers receive no encoded data from this source.
        source[0] = null;
        // rasterizationOptions serve as the frame settings, which set scaling, background and
        // drawing hints before the page is drawn.
        PageRenderer.renderPage(page, image, rasterizationOptions);
    }
}
