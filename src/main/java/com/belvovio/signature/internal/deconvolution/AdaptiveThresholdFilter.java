/*
 * Binarizes image regions by comparing each pixel's gray level with the mean of a square window
 * around it. It uses an integral image, so every window sum costs four lookups. provideChunks
 * passes the region sequence, canvas size, ratio and window size to applyAdaptiveThreshold. That
 * method checks region adjacency and the arguments, converts the regions to grayscale and copies
 * the gray levels into a scoped buffer. It then builds the integral image and writes black or
 * white RGB back into each region's pixel array. flushBuffer then dithers paletted images to a
 * monochrome palette and runs the optional action set through setOnComplete.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.external.library.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.external.library.imaging.internal.callbacks.Delegates.LazyValue;
import com.belvovio.signature.internal.external.library.imaging.internal.callbacks.actions.ExportAction;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.ImageFilters;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.imaging.pixels.PartialArgb32PixelLoaderBase;
import com.belvovio.signature.internal.external.library.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.library.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

/**
 * Filter that sets each pixel value to 0 or 255 depending on adaptive threshold of surrounding pixel block.
 */
public class AdaptiveThresholdFilter extends PartialArgb32PixelLoaderBase {
    /**
     * Controls how far below the window mean a pixel must be to turn black; values outside 0..1
     * are replaced by 0.15 when the filter runs.
     */
    private final double ratio;
    /**
     * Used directly as the window half-width in the threshold loop. -1 selects a default derived
     * from the width; any other value must be at least 2 and no larger than the combined width or
     * height of the regions.
     */
    private final int windowSize;

    @Override
    protected boolean usesBuffer() {
        return true;
    }

    /**
     * Initializes a new instance of the {@link AdaptiveThresholdFilter} class.
     *
     * @param image        The image.
     * @param bounds       The bounds.
     * @param ratio        The ratio.
     */
    public AdaptiveThresholdFilter(RasterImage image, Rectangle bounds, double ratio) {
        // -1 makes applyAdaptiveThreshold derive the window half-width from the canvas width.
        this(image, bounds, ratio, -1);
    }

    /**
     * Initializes a new instance of the {@link AdaptiveThresholdFilter} class.
     *
     * @param image        The image.
     * @param bounds       The bounds.
     * @param ratio        The ratio.
     * @param windowSize   Size of the window.
     */
    public AdaptiveThresholdFilter(RasterImage image, Rectangle bounds, double ratio, int windowSize) {
        super(image, bounds);
        this.ratio = ratio;
        this.windowSize = windowSize;
    }

    ////region Methods

    private ExportAction onComplete;

    /**
     * Gets the action invoked after the buffer has been flushed.
     */
    public final ExportAction enumeratePixels() {
        // Returns the action stored by setOnComplete, or null if none was set.
        return onComplete;
    }

    public final void setOnComplete(ExportAction value) {
        onComplete = value;
    }

    /**
     * Provides pixel chunks.
     *
     * @param chunks Contiguous sequence of chunks that should be manually handled. Operation must not be performed out of region boundaries.
     */
    @Override
    protected void provideChunks(LazyValue<IGenericEnumerable<PixelRegion>> chunks) {
        // The canvas size comes from the filter bounds, and results are written into the arrays
        // returned by each region's getPixels.
        applyAdaptiveThreshold(getRasterImage().getMemoryScope(), chunks, getBounds().getSize(), ratio, windowSize);
    }

    /**
     * Dithers a paletted image to monochrome and invokes the completion action, if any.
     */
    @Override
    protected void flushBuffer() {
        // Only paletted images are dithered, at their existing bit depth, to a monochrome palette.
        if (getRasterImage().getPaletteOrNull() != null) {
            IColorPalette monochrome = ColorPaletteHelper.createMonochrome();
            getRasterImage().dither(0, getRasterImage().getBitsPerPixel(), monochrome);
        }

        // The action runs after any dithering, and only when one has been set.
        ExportAction action = onComplete;
        if (action != null) {
            action.invoke();
        }
    }

    /**
     * Applies the adaptive threshold.
     *
     * @param memory       The memory.
     * @param chunks       The chunks.
     * @param canvasSize   Size of the area.
     * @param ratio        The ratio.
     * @param windowSize   Size of the window.
     */
    private static void applyAdaptiveThreshold(
            MemoryScope memory,
            LazyValue<IGenericEnumerable<PixelRegion>> chunks,
            Size canvasSize,
            double ratio,
            int windowSize) {
        // Check chunks
        Rectangle ctotal = Rectangle.getEmpty();
        {
            // First pass: checks that regions arrive as horizontal bands filled left to right, and
            // accumulates their union in ctotal. A region starting at left 0 must begin at the
            // bottom reached so far, and one starting further right must share that bottom. For
            // example, regions spanning x 0-50 and x 50-100, both over y 0-10, are accepted,
            // followed by a band starting at y 10.
            final Iterator<PixelRegion> e = chunks.getValue().iterator();
            try {
                while (e.hasNext()) {
                    Rectangle i = e.next().getRectangle();
                    if (i.getLeft() == 0 && i.getTop() != ctotal.getBottom() || i.getLeft() > 0 && i.getBottom() != ctotal.getBottom()) {
                        throw new ArgumentOutOfRangeException("colors", "Next rectangle is not adjacent to previous one.");
                    }

                    ctotal = Rectangle.union(ctotal, i);
                }
            } finally {
                // In every pass the iterator is disposed when it implements IDisposable, even if
                // an exception was thrown.
                if (TypeHelper.isInstanceOf(e, IDisposable.class))
                    ((IDisposable) e).dispose();
            }
        }


        // The canvas must be non-empty and must fit inside the union of the regions.
        if (canvasSize.getWidth() > ctotal.getWidth() || canvasSize.getHeight() > ctotal.getHeight() || canvasSize.getWidth() <= 0 || canvasSize.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException("imageAreaSize", "Parameter is incorrect due to too big or too small area size.");
        }
        // windowSize must be -1 or at least 2, and must not exceed the union's width or height; 0,
        // 1 and negatives other than -1 are rejected.
        if (windowSize <= 1 && windowSize != -1 || windowSize > ctotal.getWidth() || windowSize > ctotal.getHeight()) {
            throw new ArgumentOutOfRangeException("windowSize", "Parameter is incorrect due to too big value or is negative.");
        }
        // An out-of-range ratio is replaced rather than rejected, so a ratio of 1.5 runs as 0.15.
        double ratiocopy = ratio;
        if (ratiocopy < 0 || ratiocopy > 1) {
            ratiocopy = 0.15;
        }
        // init input data
        int width = canvasSize.getWidth();
        int height = canvasSize.getHeight();
        int ws = windowSize;
        int total = 0;
        {
            // Second pass: applies toGrayscale to each region and counts its pixels, so total
            // sizes both scoped buffers.
            final Iterator<PixelRegion> e = chunks.getValue().iterator();
            try {
                PixelRegion i;
                while (e.hasNext()) {
                    i = e.next();
                    int[] cBuffer = i.getPixels();
                    ImageFilters.toGrayscale(cBuffer);
                    total += cBuffer.length;
                }
            } finally {
                if (TypeHelper.isInstanceOf(e, IDisposable.class))
                    ((IDisposable) e).dispose();
            }
        }

        // Convert subimages into grayscale and concatenate them into 1D array
        {
            // The gray and integral buffers are taken from the image's memory scope and released
            // in finally blocks, the integral map first.
            final IntBuffer gray = memory.createIntBuffer(total, true);
            try {
                int p = 0;

                // init gray buffer wit input image
                {
                    // Third pass: copies the low 8 bits of every pixel, in region order, into
                    // gray.
                    final Iterator<PixelRegion> e = chunks.getValue().iterator();
                    try {
                        while (e.hasNext()) {
                            PixelRegion i = e.next();

                            for (int psi : i.getPixels()) {
                                gray.set(p++, psi & 0xFF);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(e, IDisposable.class))
                            ((IDisposable) e).dispose();
                    }
                }

                // init window size
                if (windowSize == -1) {
                    // Default half-width from the canvas width. For width 100: 100 >> 3 is 12, | 1
                    // gives 13, max with 3 keeps 13, and >> 1 yields 6, so the window spans x-6 to
                    // x+6. Narrow canvases bottom out at 3 >> 1 = 1.
                    ws = MathUtils.max(3, (width >> 3) | 1) >> 1;
                }

                IntBuffer integralMap = memory.createIntBuffer(total, true);
                try {
                    // colBuffer keeps running column sums down the rows. Adding them left to right
                    // makes each entry the gray sum over the rectangle from the origin to that
                    // pixel; for example, gray rows 1 2 and 3 4 give integral rows 1 3 and 4 10.
                    int[] colBuffer = new int[width];
                    // Generating integral image
                    for (int y = 0; y < height; y++) {
                        int sum = 0;
                        int pos = y * width;
                        for (int x = 0; x < width; x++) {
                            colBuffer[x] += gray.get(pos);
                            sum += colBuffer[x];
                            integralMap.set(pos, sum);
                            pos++;
                        }
                    }

                    {
                        // Fourth pass: thresholds each region clipped to the canvas, advancing ip
                        // row by row. Each region's array must therefore be laid out row-major at
                        // the clipped width.
                        final Iterator<PixelRegion> e = chunks.getValue().iterator();
                        try {
                            while (e.hasNext()) {
                                // Calculate thresholded image
                                PixelRegion i = e.next();
                                int minX = MathUtils.max(i.getRectangle().getLeft(), 0);
                                int maxX = MathUtils.min(i.getRectangle().getRight(), width);
                                int minY = MathUtils.max(i.getRectangle().getTop(), 0);
                                int maxY = MathUtils.min(i.getRectangle().getBottom(), height);
                                int ip = 0;
                                int[] psi = i.getPixels();
                                for (int y = minY; y < maxY; ++y) {
                                    for (int x = minX; x < maxX; ++x) {
                                        // Window edges are clamped to the canvas. x0 and yPrev sit
                                        // one before x1 and y1 but never below 0, so at the left
                                        // or top edge the subtraction uses column or row 0.
                                        int x1 = Math.max(x - ws, 0);
                                        int x2 = x + ws >= width ? width - 1 : x + ws;
                                        int x0 = Math.max(x1 - 1, 0);
                                        int y0 = y * width + x;
                                        int y1 = Math.max(y - ws, 0);
                                        int y2 = y + ws >= height ? height - 1 : y + ws;
                                        int yPrev = Math.max(y1 - 1, 0);
                                        int count = (x2 - x1) * (y2 - y1);

                                        // Window sum from the integral image: s(x2,y2)-s(x2,yPrev)-s(x0,y2)+s(x0,yPrev)
                                        int sum = integralMap.get(y2 * width + x2) - integralMap.get(yPrev * width + x2) - integralMap.get(y2 * width + x0) + integralMap.get(yPrev * width + x0);
                                        // Compares gray times count with the window sum scaled by
                                        // 1 - ratio, which avoids a division. With ratio 0.15 and
                                        // a window mean of 100, gray 85 or less turns black and
                                        // anything higher turns white.
                                        byte v = ((long) gray.get(y0) * count) <= TypeHelper.round((double) (sum * (1.0 - ratiocopy))) ? (byte) 0x00 : (byte) 0xFF;

                                        // v is a signed byte, so 0xFF widens to -1; the unsigned
                                        // conversion and the mask turn it into 255.
                                        int thresholdedValue = (int) Integer.toUnsignedLong(v) & 0xff;
                                        // Alpha is kept from the original pixel, and red, green
                                        // and blue all take the thresholded value.
                                        psi[ip] = (psi[ip] >> 24 & 0xFF) << 24 | (thresholdedValue << 16) | (int) thresholdedValue << 8 | (int) thresholdedValue;

                                        ip++;
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(e, IDisposable.class))
                                ((IDisposable) e).dispose();
                        }
                    }
                } finally {
                    if (integralMap != null)
                        integralMap.dispose();
                }
            } finally {
                if (gray != null)
                    gray.dispose();
            }
        }
    }
    ////endregion
}
