/*
 * Resizes images in two ways: whole cached raster images through a resampler that streams into a
 * tile buffer, and in-memory ArgbColor arrays. For cached images, a tile buffer of the new size is
 * created first. Unless the mode is ADAPTIVE, a resampler writes into that buffer through
 * ProcessorAdapter, while a RegionWriter driven by the shared RasterProcessor feeds it the image's
 * regions. The resampler is closed before the buffer is committed, and the buffer is disposed in
 * every case. For arrays, resize dispatches on an int type to anchored cropping, a 7 by 7 weighted
 * kernel built once in the static block, or nearest-neighbour sampling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resampling.Resampler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resampling.ResamplerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l59t.PaletteAdjuster;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

/**
 * Image resizer.
 */
public final class ImageResizer {
    private static final String PIXELS_ARG_NAME = "pixels";

    /**
     * The kernel spans offsets -3..3 on each axis, giving the 7 by 7 weight grid that
     * resampleLanczos uses.
     */
    private static final int KERNEL_RADIUS = 3;

    /**
     * Indexed as [m+3][n+3] for offsets m and n in -3..3.
     */
    private static final double[][] KERNEL_WEIGHTS = new double[2 * KERNEL_RADIUS + 1][2 * KERNEL_RADIUS + 1];

    static {
        for (int i = -KERNEL_RADIUS; i <= KERNEL_RADIUS; i++) {
            for (int j = -KERNEL_RADIUS; j <= KERNEL_RADIUS; j++) {
                double diffX = 1;
                if (i != 0) {
                    // The per-axis factor is R·sin(πi)·sin(πi/R)/(π²i²) for i≠0, while offset 0
                    // keeps 1 so the formula never divides by zero.
                    diffX = (KERNEL_RADIUS * MathUtils.sine(Math.PI * i)
                            * MathUtils.sine(Math.PI * i / KERNEL_RADIUS) / (Math.PI * Math.PI * i * i));
                }
                double diffY = 1;
                if (j != 0) {
                    diffY = (KERNEL_RADIUS * MathUtils.sine(Math.PI * j)
                            * MathUtils.sine(Math.PI * j / KERNEL_RADIUS) / (Math.PI * Math.PI * j * j));
                }
                // The two-dimensional weight is the product of the two axis factors.
                KERNEL_WEIGHTS[i + KERNEL_RADIUS][j + KERNEL_RADIUS] = diffX * diffY;
            }
        }
    }

    private ImageResizer() {
    }

    /**
     * Resizes the cached image through a tile buffer of newWidth by newHeight. In ADAPTIVE mode no
     * resampler runs, only Finalization is reported and the buffer is committed as created;
     * otherwise Initialization, Processing and Finalization are reported in that order.
     */
    public static void applyFilter(CachedRasterImage cachedRasterImage, int newWidth, int newHeight, int resizeMode) {
        ProgressHelper.advanceProgress(cachedRasterImage, 3);
        // The outer finally disposes this buffer whether commit runs or an exception escapes.
        TileBuffer tileBuffer = cachedRasterImage.createTileBuffer(newWidth, newHeight);

        try {
            if (resizeMode != ResizeMode.ADAPTIVE) {
                // create resampler
                ProgressHelper.reportProgress(cachedRasterImage, ProgressStage.Initialization);

                // The adapter forwards each block the resampler emits to tileBuffer.process.
                ProcessorAdapter adapter = new ProcessorAdapter(tileBuffer);
                // Source size, target size and the adapter decide where resampled output goes; the
                // inner finally closes the resampler even when processing throws.
                Resampler resampler = Resampler.create(resizeMode, cachedRasterImage.getWidth(),
                        cachedRasterImage.getHeight(), newWidth, newHeight, adapter, cachedRasterImage.getSource());

                try {
                    // RegionWriter passes the image's regions on to the resampler as the processor
                    // visits them.
                    RegionWriter writer = new RegionWriter(cachedRasterImage, resampler);

                    // process
                    ProgressHelper.reportProgress(cachedRasterImage, ProgressStage.Processing);
                    RasterProcessor processor = RasterProcessor.getInstance();
                    processor.beginOperation(cachedRasterImage, processor.hashCode() ^ cachedRasterImage.hashCode());
                    // The processor visits the full image bounds, not a sub-rectangle.
                    processor.process(cachedRasterImage, cachedRasterImage.getBounds(), writer);
                } finally {
                    resampler.close();
                }
            }

            ProgressHelper.reportProgress(cachedRasterImage, ProgressStage.Finalization);

            // Commit runs only after the inner finally has closed the resampler.
            tileBuffer.commit();
        } finally {
            tileBuffer.dispose();
        }
    }

    /**
     * Uses the same pipeline as applyFilter but without progress reporting, adds resampler
     * configuration from the options, and runs an optional palette quantization afterwards.
     */
    public static void resizeWithSettings(CachedRasterImage cachedRasterImage, int newWidth, int newHeight, PngOptions2 options) {
        // Null options are rejected before any tile buffer is created.
        if (options == null) {
            throw new ArgumentNullException("Resize settings should not be null");
        }

        // create tile buffer & resampler
        TileBuffer tileBuffer = cachedRasterImage.createTileBuffer(newWidth, newHeight);
        try {
            if (options.getMode() != ResizeMode.ADAPTIVE) {
                ProcessorAdapter adapter = new ProcessorAdapter(tileBuffer);
                Resampler resampler = Resampler.create(options.getMode(), cachedRasterImage.getWidth(),
                        cachedRasterImage.getHeight(), newWidth, newHeight, adapter, cachedRasterImage.getSource());

                try {
                    // Only a resampler that is a ResamplerOptions gets configured; when castTo
                    // returns null, configuration is skipped and resampling still runs.
                    ResamplerOptions resamplerOptions = TypeHelper.castTo(resampler, ResamplerOptions.class);
                    if (resamplerOptions != null)
                    {
                        resamplerOptions.configure(options);
                    }

                    RegionWriter writer = new RegionWriter(cachedRasterImage, resampler);

                    RasterProcessor processor = RasterProcessor.getInstance();
                    processor.beginOperation(cachedRasterImage, processor.hashCode() ^ cachedRasterImage.hashCode());
                    processor.process(cachedRasterImage, cachedRasterImage.getBounds(), writer);
                } finally {
                    resampler.close();
                }
            }

            tileBuffer.commit();
        } finally {
            tileBuffer.dispose();
        }

        // quantize color palette
        if (options.getColorQuantizationMethod() != 0) {
            PaletteAdjuster.quantizeImageWithMethod(cachedRasterImage, options.getEntriesCount(),
                    options.getColorQuantizationMethod(), options.getColorCompareMethod());
        }
    }

    /**
     * Resizes a row-major ArgbColor array. Type 0 returns a new array of newWidth*newHeight
     * without reading the source, 1 to 5 copy an anchored crop, 6 uses the 7 by 7 kernel and 7
     * uses nearest neighbour; any other value throws.
     */
    public static ArgbColor[] resize(ArgbColor[] pixels, int width, int height, int newWidth, int newHeight, int resizeType) {
        ArgbColor[] resizedPixels;

        switch (resizeType) {
            case 0:
                resizedPixels =
                        ((ArgbColor[]) (Object) ArrayUtils.asArray(ArrayUtils.newArray(TypeHelper.typeOf(ArgbColor.class), newWidth * newHeight)));

                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                resizedPixels = cropRegion(pixels, width, height, newWidth, newHeight, resizeType);

                break;

            case 6:
                resizedPixels = resampleLanczos(pixels, width, height, newWidth, newHeight);

                break;

            case 7:
                resizedPixels = resampleNearest(pixels, width, height, newWidth, newHeight);

                break;

            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }

        return resizedPixels;
    }

    private static ArgbColor[] cropRegion(
            ArgbColor[] pixels,
            int width,
            int height,
            int newWidth,
            int newHeight,
            int resizeType) {
        // Only the overlap of the two sizes is copied; width 10 with newWidth 6 gives cropWidth 6,
        // and width 4 with newWidth 8 gives 4.
        final int cropWidth = MathUtils.minInt(width, newWidth);
        final int cropHeight = MathUtils.minInt(height, newHeight);

        int srcX, srcY, dstX, dstY;

        // Each case picks the corner or centre on which the source and destination rectangles
        // align; for example, width 10, newWidth 6 and right top give srcX 4 and dstX 0.
        switch (resizeType) {
            // left top
            case 1:
                srcX = 0;
                srcY = 0;
                dstX = 0;
                dstY = 0;
                break;
            // right top
            case 2:
                srcX = width - cropWidth;
                srcY = 0;
                dstX = newWidth - cropWidth;
                dstY = 0;
                break;
            // right bottom
            case 3:
                srcX = width - cropWidth;
                srcY = height - cropHeight;
                dstX = newWidth - cropWidth;
                dstY = newHeight - cropHeight;
                break;
            // left bottom
            case 4:
                srcX = 0;
                srcY = height - cropHeight;
                dstX = 0;
                dstY = newHeight - cropHeight;
                break;

            // center
            case 5:
                // Centring halves with integer division, so an odd difference leaves the extra
                // pixel on the right or bottom; width 11 and newWidth 6 give srcX 2, leaving 3
                // columns to the right.
                srcX = (width - cropWidth) / 2;
                srcY = (height - cropHeight) / 2;
                dstX = (newWidth - cropWidth) / 2;
                dstY = (newHeight - cropHeight) / 2;
                break;

            // resize only passes 1 to 5 here, so this branch guards calls with other values.
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }

        ArgbColor[] resizedPixels =
                ((ArgbColor[]) (Object) ArrayUtils.asArray(ArrayUtils.newArray(TypeHelper.typeOf(ArgbColor.class), newWidth * newHeight)));

        // Both arrays are indexed as x + y*rowWidth, offset by the chosen source and destination
        // origins.
        for (int y = 0; y < cropHeight; y++) {
            for (int x = 0; x < cropWidth; x++) {
                pixels[(x + srcX) + (y + srcY) * width].assign(resizedPixels[(x + dstX) + (y + dstY) * newWidth]);
            }
        }

        return resizedPixels;
    }

    private static ArgbColor[] resampleLanczos(
            ArgbColor[] pixels,
            int width,
            int height,
            int newWidth,
            int newHeight) {
        // Null or wrongly sized input fails before any accumulator is allocated.
        if (pixels == null) {
            throw new ArgumentNullException(PIXELS_ARG_NAME);
        }
        if (pixels.length != width * height) {
            throw new ArgumentOutOfRangeException(
                    PIXELS_ARG_NAME,
                    "The pixels length should be equal to the width*height");
        }

        final double widthRatio = (double) newWidth / width;
        final double heightRatio = (double) newHeight / height;
        final double recipWidthRatio = 1.0 / widthRatio;
        final double recipHeightRatio = 1.0 / heightRatio;

        //7*7 = 49 neighbor pixels
        double[][] r = new double[newHeight][newWidth];
        double[][] g = new double[newHeight][newWidth];
        double[][] b = new double[newHeight][newWidth];
        double[][] a = new double[newHeight][newWidth];

        // Holds the sum of the weights actually applied to each destination pixel, so an edge
        // pixel whose kernel partly falls outside the image is normalised by fewer weights.
        double[][] sum = new double[newHeight][newWidth];

        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Values for the nearest destination pixel in the original image
                int xc = TypeHelper.roundToInt(recipWidthRatio * (x + 0.5));
                int yc = TypeHelper.roundToInt(recipHeightRatio * (y + 0.5));

                for (int m = -KERNEL_RADIUS; m <= KERNEL_RADIUS; m++) {
                    for (int n = -KERNEL_RADIUS; n <= KERNEL_RADIUS; n++) {
                        int x_offset = xc + m;
                        int y_offset = yc + n;

                        if (x_offset < 0 || x_offset >= width) {
                            continue;
                        }

                        if (y_offset < 0 || y_offset >= height) {
                            continue;
                        }

                        double weight = KERNEL_WEIGHTS[m + KERNEL_RADIUS][n + KERNEL_RADIUS];
                        sum[y][x] += weight;

                        // The packed ARGB value is read as unsigned, and the four bytes below are
                        // the alpha, red, green and blue fields, each read back as 0..255 through
                        // & 0xFF.
                        long c = (pixels[x_offset + y_offset * width]).toArgb() & 0xFFFFFFFFL;

                        byte ia = (byte) ((c & 0xFFFFFFFFL) >> 24 & 0xFFFFFFFFL);
                        byte ir = (byte) ((c & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL);
                        byte ig = (byte) ((c & 0xFFFFFFFFL) >> 8 & 0xFFFFFFFFL & 0xFF & 0xFFFFFFFFL);
                        byte ib = (byte) ((c & 0xFFFFFFFFL & 0xFF) & 0xFFFFFFFFL);

                        r[y][x] += weight * (ir & 0xFF);
                        g[y][x] += weight * (ig & 0xFF);
                        b[y][x] += weight * (ib & 0xFF);
                        a[y][x] += weight * (ia & 0xFF);
                    }
                }
            }
        }

        ArgbColor[] resizedPixels = new ArgbColor[newHeight * newWidth];

        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Each channel is the weighted mean, shifted by 0.5 before rounding and then
                // clamped to 0..255 by the checks below.
                int r1 = TypeHelper.roundToInt(r[y][x] / sum[y][x] + 0.5);
                int g1 = TypeHelper.roundToInt(g[y][x] / sum[y][x] + 0.5);
                int b1 = TypeHelper.roundToInt(b[y][x] / sum[y][x] + 0.5);
                int a1 = TypeHelper.roundToInt(a[y][x] / sum[y][x] + 0.5);

                if (a1 > 255) {
                    a1 = 255;
                }
                if (a1 < 0) {
                    a1 = 0;
                }
                if (r1 > 255) {
                    r1 = 255;
                }
                if (g1 > 255) {
                    g1 = 255;
                }
                if (b1 > 255) {
                    b1 = 255;
                }

                if (r1 < 0) {
                    r1 = 0;
                }
                if (g1 < 0) {
                    g1 = 0;
                }
                if (b1 < 0) {
                    b1 = 0;
                }

                // Output is row-major with newWidth entries per row, the same layout as the input.
                resizedPixels[x + y * newWidth] = ArgbColor.of(a1, r1, g1, b1);
            }
        }

        return resizedPixels;
    }

    private static ArgbColor[] resampleNearest(
            ArgbColor[] pixels,
            int width,
            int height,
            int newWidth,
            int newHeight) {
        if (pixels == null) {
            throw new ArgumentNullException(PIXELS_ARG_NAME);
        }
        if (pixels.length != width * height) {
            throw new ArgumentOutOfRangeException(
                    PIXELS_ARG_NAME,
                    "The pixels length should be equal to the width*height");
        }

        final double widthRatio = (double) newWidth / width;
        final double heightRatio = (double) newHeight / height;
        final double recipWidthRatio = 1.0 / widthRatio;
        final double recipHeightRatio = 1.0 / heightRatio;

        ArgbColor[] resizedPixels = new ArgbColor[newWidth * newHeight];

        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Values for the nearest destination pixel in the original image
                int xc = MathUtils.minInt(TypeHelper.roundToInt(recipWidthRatio * (x + 0.5)), width - 1);
                int yc = MathUtils.minInt(TypeHelper.roundToInt(recipHeightRatio * (y + 0.5)), height - 1);

                // Stores copy() of the source colour rather than the input element itself.
                resizedPixels[x + y * newWidth] = pixels[xc + yc * width].copy();
            }
        }

        return resizedPixels;
    }

    /**
     * Bridges the resampler's PixelProcessor callbacks to the tile buffer, reordering the
     * arguments so contents comes before bounds as TileBuffer.process takes them.
     */
    private static class ProcessorAdapter implements PixelProcessor {
        private final TileBuffer tileBuffer;

        ProcessorAdapter(TileBuffer tileBuffer) {
            this.tileBuffer = tileBuffer;
        }

        @Override
        public void process(Rectangle2 bounds, int[] contents, Point2 location, Point2 destinationLocation) {
            tileBuffer.process(contents, bounds, location, destinationLocation);
        }
    }
}
