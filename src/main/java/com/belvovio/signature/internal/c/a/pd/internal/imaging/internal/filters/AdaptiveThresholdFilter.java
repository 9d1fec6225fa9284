/*
 * Binarizes a rectangular image area by comparing each pixel's gray value with the sum of a window
 * around it, read from an integral image. processTiles hands the tile source to adaptiveThreshold,
 * which walks the tiles four times. The first walk checks that the tiles are adjacent and cover
 * the area, the second grayscales them in place, the third copies their gray levels into a flat
 * buffer, and the last writes black or white back into each tile. The later walks read what the
 * grayscale walk wrote, so every invoke of the source must yield the same tiles in the same order.
 * onSourceReady then dithers a paletted target to monochrome and fires the optional callback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Actions.Action;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelTile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3.RegionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

/**
 * Implements adaptive binarization of the image area specified in the
 * constructor of the class.
 */
public class AdaptiveThresholdFilter extends RegionRenderer {
    /**
     * Threshold sensitivity: a pixel turns black when its weighted gray value is at most (1 -
     * ratio) times its window sum; values outside 0..1 are replaced by 0.15 when the tiles are
     * processed.
     */
    private final double ratio;
    /**
     * Half-width of the window in pixels, or -1 to derive it from the area width; any other value
     * must be greater than 1 and no larger than the width and height of the tile union, otherwise
     * adaptiveThreshold throws.
     */
    private final int windowSize;

    /**
     * @param image     the image for processing.
     * @param imageArea the image area to process.
     * @param ra the input threshold value Td should be default 0.15;
     *                  correct diapason 0..1.0
     */
    public AdaptiveThresholdFilter(RasterImage3 image, Rectangle2 imageArea, double ra) {
        this(image, imageArea, ra, -1);
    }

    /**
     * @param image         the image for processing.
     * @param imageArea     the image area to process.
     * @param ra the input threshold value Td should be default 0.15;
     *                      correct diapason 0..1.0
     * @param windowSize a size of window for serching ranges.
     *                      The default value -1, that means windowSize will
     *                      be derived from the area's width divided by 8.
     *                      Otherwise windowSize must be greater than 1 and
     *                      not exceed the area's width and height.
     *
     */
    public AdaptiveThresholdFilter(RasterImage3 image, Rectangle2 imageArea, double ra, int windowSize) {
        super(image, imageArea);
        this.ratio = ra;
        this.windowSize = windowSize;

    }

    /**
     * Optional action invoked at the end of onSourceReady; when it is null nothing is invoked.
     */
    private Action callback;

    public final Action getCallback() {
        return this.callback;
    }

    public final void setCallback(Action value) {
        this.callback = value;
    }

    /**
     * Reports buffered updating as required, because the threshold pass needs the gray levels of
     * the whole area, gathered from all tiles before any tile is written.
     */
    @Override
    protected boolean isBufferedUpdate() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processTiles(Functions.Func<ResettableIterable<PixelTile>> source) {
        adaptiveThreshold(getTarget().getMemoryManager(), source, getBounds().getSize(), ratio, windowSize);
    }

    @Override
    protected void onSourceReady() {
        ImagePalette palette = getTarget().getPaletteOrNull();

        // For a paletted target the result is dithered at the target's current bit depth onto a
        // monochrome palette; the fetched palette itself is only tested for null.
        if (palette != null) {
            ImagePalette monochromePalette = PdfVisitor.createMonochrome();
            getTarget().dither(0, getTarget().getBitsPerPixel(), monochromePalette);
        }
        if (callback != null) {
            callback.invoke();
        }
    }


    /**
     * Validates the tiles and parameters, then thresholds the area in place. mean holds one gray
     * level per pixel and tmp holds the integral image; both come from memoryManager and are
     * disposed in finally blocks even when a pass throws.
     */
    private static void adaptiveThreshold(MemoryManager memoryManager, Functions.Func<ResettableIterable<PixelTile>> source, Size2 imageAreaSize, double ra, int windowSize) {
        int w;
        int h;
        int ws;
        int area;
        int[] buffer;
        double ca;

        IntArrayBuffer mean = null;
        IntArrayBuffer tmp = null;

        // currentBounds grows to the union of all tiles seen so far, and each new row of tiles is
        // checked against its bottom edge.
        Rectangle2 currentBounds = Rectangle2.getEmpty();
        Iterator boundsIterator = source.invoke().iterator();
        try {
            while (boundsIterator.hasNext()) {
                PixelTile source_item = (PixelTile) boundsIterator.next();
                Rectangle2 tileBounds = source_item.getBounds();
                // A tile at column 0 opens a new row and must start where the union so far ends; a
                // tile further right continues that row and must end at the same bottom. Any other
                // layout throws, so tiles must arrive row by row from top to bottom.
                if (((tileBounds.getLeft() == 0) && (tileBounds.getTop() != currentBounds.getBottom())) ||
                        ((tileBounds.getLeft() > 0) && (tileBounds.getBottom() != currentBounds.getBottom()))) {
                    throw new ArgumentOutOfRangeException("colors", "Next rectangle is not adjacent to previous one.");
                }
                currentBounds = Rectangle2.union(currentBounds, tileBounds);
            }
        } finally {
            if (TypeHelper.isInstanceOf(boundsIterator, Disposable.class)) {
                ((Disposable) boundsIterator).dispose();
            }
        }
        // The requested size must be positive and must fit inside the tile union; for example, a
        // 100×50 area over tiles covering 100×40 throws.
        if ((imageAreaSize.getWidth() > currentBounds.getWidth()) || (imageAreaSize.getHeight() > currentBounds.getHeight())
                || (imageAreaSize.getWidth() <= 0) || (imageAreaSize.getHeight() <= 0)) {
            throw new ArgumentOutOfRangeException("imageAreaSize", "Parameter is incorrect due to too big or too small area size.");
        }

        // With windowSize -1 the size tests against the union always pass, so the window is
        // derived below; 0, 1 and negative values other than -1 fall through to the exception at
        // the end.
        if (((windowSize > 1) || (windowSize == -1)) && (windowSize <= currentBounds.getWidth()) && (windowSize <= currentBounds.getHeight())) {
            // An out-of-range ratio is silently replaced by 0.15 rather than rejected.
            if ((ra < 0.0) || (ra > 1.0)) {
                ra = 0.15;
            }

            w = imageAreaSize.getWidth();
            h = imageAreaSize.getHeight();
            if (windowSize == -1) {
                // Derives an odd window width of about one eighth of the area width, at least 3,
                // and halves it to get the half-width. Width 100 gives 100/8 = 12, 12 | 1 = 13,
                // half-width 6; width 16 gives 3 and half-width 1.
                ws = MathUtils.max(3, (imageAreaSize.getWidth() / 8) | 1);
                windowSize = ws / 2;
            }
            ca = ra;

            //grayscale image and calculate number of pixels
            area = 0;

            // Converts every tile to grayscale in place and counts pixels; area is the total over
            // all tiles, which can be larger than w * h when the tiles reach beyond the requested
            // area.
            Iterator grayscaleIterator = source.invoke().iterator();
            try {
                while (grayscaleIterator.hasNext()) {
                    PixelTile source_item = (PixelTile) grayscaleIterator.next();
                    buffer = source_item.getPixels();
                    PixelOps.grayscale(buffer);
                    area += buffer.length;
                }
            } finally {
                if (TypeHelper.isInstanceOf(grayscaleIterator, Disposable.class)) {
                    ((Disposable) grayscaleIterator).dispose();
                }
            }

            // Both buffers are sized by the tile pixel count, while the integral loop below
            // addresses only the first w * h entries.
            mean = memoryManager.allocate(area, true);

            try {
                int meanOffset = 0;
                Iterator meanIterator = source.invoke().iterator();
                try {
                    while (meanIterator.hasNext()) {
                        PixelTile source_item = (PixelTile) meanIterator.next();
                        buffer = source_item.getPixels();
                        // After grayscale the low byte holds the gray level, so mean becomes a
                        // flat copy of gray values in tile order; indexing it as y * w + x below
                        // relies on that order matching row-major order at the area width.
                        for (int pixel : buffer) {
                            mean.set(meanOffset++, pixel & 255);
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(meanIterator, Disposable.class)) {
                        ((Disposable) meanIterator).dispose();
                    }
                }
                // Create integral image of the src.
                tmp = memoryManager.allocate(area, true);
                try {
                    int column;
                    int row;
                    int xCurrent;
                    int yCurrent;
                    int index;
                    int right;
                    int left;
                    int bottom;
                    int top;
                    int sum;
                    int ib;

                    // buffer[x] accumulates column x over rows 0..row, and column adds those
                    // totals from left to right, so tmp at (row, x) is the sum of all gray values
                    // from (0,0) to (row, x). For example, gray rows [1,2] and [3,4] give tmp
                    // [1,3] and [4,10]. Sums stay exact only while 255 × w × h fits in an int.
                    buffer = new int[w];  //buffer for column sums of image

                    for (row = 0; row < h; row++) {
                        ib = row * w;
                        column = 0;
                        for (int x = 0; x < w; x++) {
                            buffer[x] += mean.get(ib + x);
                            column += buffer[x];
                            tmp.set(row * w + x, column);
                        }
                    }

                    //
                    // Apply thresholding.
                    //
                    Iterator thresholdIterator = source.invoke().iterator();
                    try {
                        while (thresholdIterator.hasNext()) {
                            PixelTile source_item = (PixelTile) thresholdIterator.next();
                            // The tile bounds are clipped to the requested area, and i walks the
                            // tile's pixel array in step with the clipped rows and columns.
                            int x0 = MathUtils.max(source_item.getBounds().getLeft(), 0);
                            int x1 = MathUtils.min(source_item.getBounds().getRight(), w);
                            int y0 = MathUtils.max(source_item.getBounds().getTop(), 0);
                            int y1 = MathUtils.min(source_item.getBounds().getBottom(), h);
                            int i = 0;

                            buffer = source_item.getPixels();
                            for (int y = y0; y < y1; y++) {
                                for (int x = x0; x < x1; x++) {
                                    // The window spans windowSize pixels on each side of (x, y)
                                    // and is clamped to the area; left and top step one further
                                    // out because a rectangle sum from the integral image
                                    // subtracts the entries just outside it.
                                    xCurrent = Math.max(x - windowSize, 0);

                                    index = y * w + x;

                                    yCurrent = Math.max(y - windowSize, 0);
                                    right = (x + windowSize >= w) ? w - 1 : x + windowSize;
                                    bottom = ((y + windowSize >= h) ? h - 1 : y + windowSize);
                                    left = Math.max(xCurrent - 1, 0);
                                    top = Math.max(yCurrent - 1, 0);
                                    // Four-corner lookup: the total up to the bottom-right corner,
                                    // minus the strip to the left and the strip above, plus the
                                    // top-left block that was subtracted twice. At the top or left
                                    // edge the clamp to 0 makes left or top equal to the window
                                    // edge, so that row or column is left out of the sum.
                                    sum = tmp.get(right + bottom * w) - tmp.get(left + bottom * w) - tmp.get(right + top * w) + tmp.get(left + top * w);  //sum in range of current window
                                    // Compares the gray value times the extent (right - xCurrent)
                                    // × (bottom - yCurrent) with (1 - ca) of the window sum. With
                                    // ca 0.15, extent 100 and sum 10000, gray 80 gives 8000 ≤ 8500
                                    // and turns black, while gray 90 gives 9000 and turns white.
                                    int val = (mean.get(index) * ((right - xCurrent) * (bottom - yCurrent))) <= TypeHelper.castToInt(sum * (1.0 - ca)) ? 0 : 255;
                                    // Writes val to red, green and blue while keeping the tile's
                                    // original alpha byte.
                                    buffer[i] = (((buffer[i] >> 24) & 0xFF) << 24) | (val << 16) | (val << 8) | val;
                                    i++;
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(thresholdIterator, Disposable.class)) {
                            ((Disposable) thresholdIterator).dispose();
                        }
                    }
                } finally {
                    // tmp is released before mean because its finally block is nested inside the
                    // one for mean.
                    if (tmp != null) {
                        tmp.dispose();
                    }
                }
            } finally {
                if (mean != null) {
                    mean.dispose();
                }
            }
        } else {
            throw new ArgumentOutOfRangeException("windowSize", "Parameter is incorrect due to too big value or is negative.");
        }
    }
}
