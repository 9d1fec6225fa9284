package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/// <summary>
/// Utility pixel buffers functions.
/// </summary>
public final class PixelBuffers {
    /// <summary>
    /// Prevents a default instance of the <see cref="PixelBuffers"/> class from being created.
    /// </summary>
    private PixelBuffers() {
    }

    /// <summary>
    /// Reads raster pixels.
    /// </summary>
    /// <param name="rasterBase">The raster image base.</param>
    /// <param name="pixels">The pixels.</param>
    public static void readPixels(Bitmap2 rasterBase, int[] pixels) {
        // The area covers the whole image, so pixels needs at least width × height entries.
        readPixelsRegion(rasterBase, pixels, new Rectangle2(0, 0, rasterBase.getWidth(), rasterBase.getHeight()));
    }

    /// <summary>
    /// Reads raster pixel region.
    /// </summary>
    /// <param name="rasterBase">The raster image base.</param>
    /// <param name="pixels">The pixels.</param>
    /// <param name="area">The area.</param>
    public static void readPixelsRegion(Bitmap2 rasterBase, int[] pixels, Rectangle2 area) {
        int width = area.getWidth();
        // Rows are packed from index 0 with a stride equal to the area width. A 10×4 area fills
        // entries 0–39.
        rasterBase.getSupportedPages().getRGB(area.getX(), area.getY(), width, area.getHeight(), pixels, 0, width);
    }

    /// <summary>
    /// Writes raster pixel region.
    /// </summary>
    /// <param name="rasterBase">The raster.</param>
    /// <param name="pixels">The pixels.</param>
    /// <param name="area">The area.</param>
    /// <param name="palette">The palette.</param>
    public static void writePixelsRegion(Bitmap2 rasterBase, int[] pixels, Rectangle2 area, ImagePalette palette) {
        int width = area.getWidth();
        // The same packed layout as the read applies: a stride of area width and a start at index
        // 0.
        rasterBase.getSupportedPages().setRGB(area.getX(), area.getY(), width, area.getHeight(), pixels, 0, width);
    }
}
