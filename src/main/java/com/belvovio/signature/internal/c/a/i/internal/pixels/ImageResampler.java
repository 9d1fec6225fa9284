/*
 * Resizes raster images and plain Color2 pixel arrays. For cached images, applyTransform and
 * resize build a resampler that reads the source through the load cache and writes rows into a new
 * pixel block, choosing a 32-bit or 64-bit channel path from the bit depth. The block is committed
 * only after resampling and is disposed in every case. For arrays, resizePixels picks by type: a
 * blank array, an unscaled copy anchored to a corner or the centre, a 7x7 weighted filter, or a
 * nearest-pixel lookup. The filter reads a weight table filled once when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.imaging.api.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.imaging.api.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.imaging.api.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.Argb64RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.resampling2.PartialResampler;
import com.belvovio.signature.internal.bundled.imaging.api.internal.resampling2.ResizeSettingsAware;
import com.belvovio.signature.internal.c.a.i.palettehelper.AdjustPalette;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;

/**
 * Static-only utility; the private constructor blocks instances.
 */
public final class ImageResampler {
    private static final int radius = 3;
    /**
     * Indexed [x + 3][y + 3] for offsets -3..3; filled by the static block and read by
     * resampleLanczos.
     */
    private static final double[][] lanczosWeights;

    /**
     * Resizes the image to newWidth x newHeight with the given resampler type, reporting progress;
     * type 0 skips resampling and only commits the new block.
     */
    public static void applyTransform(RasterCachedImage rasterCachedImage, int newWidth, int newHeight, int resizeType) {
        // Progress is advanced before any work, so it is reported even when type 0 skips
        // resampling.
        ProgressHelper.advance(rasterCachedImage, 3);
        // The target block must exist before the loaders, since they write the resampler's output
        // into it.
        ArgbPixelBlock block = rasterCachedImage.createCacheLoader(newWidth, newHeight);
        try {

            if (resizeType != 0) {
                ProgressHelper.raiseEvent(rasterCachedImage, EventType.Initialization);

                // Images deeper than 32 bits per pixel take the 64-bit path, so channel precision
                // is kept.
                if (rasterCachedImage.getBitsPerPixel() > 32) {
                    // The cast requires createCacheLoader to return an Argb64PixelBlock for images
                    // deeper than 32 bits.
                    Argb64Loader loader = new Argb64Loader((Argb64PixelBlock) block);
                    // The converter wraps the image so its pixels can be read as 64-bit values for
                    // the resampler.
                    PixelArrayConverter converter = (PixelArrayConverter) new Argb64RasterImage(rasterCachedImage.getWidth(), rasterCachedImage.getHeight(), rasterCachedImage.getPalette(), rasterCachedImage.getBufferSettings()).attachImage(rasterCachedImage);
                    PartialResampler resampler = PartialResampler.createResampler(resizeType, rasterCachedImage.getWidth(), rasterCachedImage.getHeight(), newWidth, newHeight, rasterCachedImage.getBackgroundColor(), loader, rasterCachedImage.getBufferSettings());
                    try {
                        RestorablePixelLoader64 pixelLoad = new RestorablePixelLoader64(converter, (IPartialArgb64PixelLoader) resampler);

                        ProgressHelper.raiseEvent(rasterCachedImage, EventType.Processing);
                        RasterImageLoadCache loadCache = RasterImageLoadCache.getInstance();
                        // The key is the cache's hash XOR the image's hash, so each image gets its
                        // own key within this cache.
                        loadCache.addReference(rasterCachedImage, loadCache.hashCode() ^ rasterCachedImage.hashCode());
                        // Reads the whole source bounds; the resampler receives them in parts and
                        // pushes output through the loader into the block.
                        loadCache.loadPartialPixels(rasterCachedImage, rasterCachedImage.getBounds(), pixelLoad);
                    } finally {
                        // Closing in finally releases the resampler even if loading throws; the
                        // block is still disposed by the outer finally.
                        resampler.close();
                    }
                } else {
                    Argb32Loader loader = new Argb32Loader(block);
                    PartialResampler resampler = PartialResampler.createResampler(resizeType, rasterCachedImage.getWidth(), rasterCachedImage.getHeight(), newWidth, newHeight, rasterCachedImage.getBackgroundColor(), loader, rasterCachedImage.getBufferSettings());
                    try {
                        RestorablePixelLoader pixelLoad = new RestorablePixelLoader(rasterCachedImage, resampler);
                        ProgressHelper.raiseEvent(rasterCachedImage, EventType.Processing);
                        RasterImageLoadCache loadCache = RasterImageLoadCache.getInstance();
                        loadCache.addReference(rasterCachedImage, loadCache.hashCode() ^ rasterCachedImage.hashCode());
                        loadCache.loadPartialPixels(rasterCachedImage, rasterCachedImage.getBounds(), pixelLoad);
                    } finally {
                        resampler.close();
                    }
                }
            }

            // Finalization is raised for every type, including 0.
            ProgressHelper.raiseEvent(rasterCachedImage, EventType.Finalization);
            // Commit comes only after resampling completes, so an exception leaves the image
            // unchanged and the block is just disposed.
            block.commit();
        } finally {
            block.dispose();
        }
    }

    /**
     * Same flow as applyTransform, but without progress events, with the mode taken from the
     * settings, and with an optional palette step afterwards.
     */
    public static void resize(RasterCachedImage rasterCachedImage, int newWidth, int newHeight, ImageResizeSettings iResizeSettings) {
        if (iResizeSettings == null) {
            throw new ArgumentNullException("Resize settings should not be null");
        }
        ArgbPixelBlock block = rasterCachedImage.createCacheLoader(newWidth, newHeight);
        try {

            if (iResizeSettings.getMode() != 0) {

                if (rasterCachedImage.getBitsPerPixel() > 32) {
                    Argb64Loader loader = new Argb64Loader((Argb64PixelBlock) block);
                    PixelArrayConverter converter = (PixelArrayConverter) new Argb64RasterImage(rasterCachedImage.getWidth(), rasterCachedImage.getHeight(), rasterCachedImage.getPalette(), rasterCachedImage.getBufferSettings()).attachImage(rasterCachedImage);
                    PartialResampler resampler = PartialResampler.createResampler(iResizeSettings.getMode(), rasterCachedImage.getWidth(), rasterCachedImage.getHeight(), newWidth, newHeight, rasterCachedImage.getBackgroundColor(), loader, rasterCachedImage.getBufferSettings());
                    try {
                        // castTo yields null when the resampler does not accept settings; such
                        // resamplers run with their defaults.
                        ResizeSettingsAware aware = TypeHelper.castTo(resampler, ResizeSettingsAware.class);
                        if (aware != null) {
                            aware.applySettings(iResizeSettings);
                        }
                        RestorablePixelLoader64 pixelAccessor = new RestorablePixelLoader64(converter, (IPartialArgb64PixelLoader) resampler);
                        RasterImageLoadCache loadCache = RasterImageLoadCache.getInstance();
                        loadCache.addReference(rasterCachedImage, loadCache.hashCode() ^ rasterCachedImage.hashCode());
                        loadCache.loadPartialPixels(rasterCachedImage, rasterCachedImage.getBounds(), pixelAccessor);
                    } finally {
                        resampler.close();
                    }
                } else {
                    Argb32Loader loader = new Argb32Loader(block);
                    PartialResampler resampler = PartialResampler.createResampler(iResizeSettings.getMode(), rasterCachedImage.getWidth(), rasterCachedImage.getHeight(), newWidth, newHeight, rasterCachedImage.getBackgroundColor(), loader, rasterCachedImage.getBufferSettings());
                    try {
                        ResizeSettingsAware aware = TypeHelper.castTo(resampler, ResizeSettingsAware.class);
                        if (aware != null) {
                            aware.applySettings(iResizeSettings);
                        }
                        RestorablePixelLoader pixelLoad = new RestorablePixelLoader(rasterCachedImage, resampler);
                        RasterImageLoadCache loadCache = RasterImageLoadCache.getInstance();
                        loadCache.addReference(rasterCachedImage, loadCache.hashCode() ^ rasterCachedImage.hashCode());
                        loadCache.loadPartialPixels(rasterCachedImage, rasterCachedImage.getBounds(), pixelLoad);
                    } finally {
                        resampler.close();
                    }
                }
            }

            block.commit();
        } finally {
            block.dispose();
        }
        // Runs after the block is committed and disposed, so the palette is fitted to the resized
        // pixels; it also runs when the mode is 0.
        if (iResizeSettings.getColorQuantizationMethod() != 0) {
            AdjustPalette.adjustImagePalette(rasterCachedImage, iResizeSettings.getEntriesCount(), iResizeSettings.getColorQuantizationMethod(), iResizeSettings.getColorCompareMethod());
        }
    }

    /* precomputed 7x7 Lanczos-3 kernel weights */
    static {
        // Each weight is the product of one factor for x and one for y; offset 0 gives factor 1,
        // so the centre weight is 1.
        double weight;
        lanczosWeights = new double[7][7];
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                weight = 1;
                if (x != 0) {
                    weight *= 3 * MathUtils.sin(x * 3.1415926535897931) * MathUtils.sin(x * 3.1415926535897931 / 3) / (9.869604401089358 * x * x);
                }
                if (y != 0) {
                    weight *= 3 * MathUtils.sin(y * 3.1415926535897931) * MathUtils.sin(y * 3.1415926535897931 / 3) / (9.869604401089358 * y * y);
                }
                lanczosWeights[x + 3][y + 3] = weight;
            }
        }

    }

    /**
     * Resizes a pixel array of originalWidth x originalHeight and returns a new row-major array of
     * newWidth * newHeight pixels.
     */
    public static Color2[] resizePixels(Color2[] pixels, int originalWidth, int originalHeight, int newWidth, int newHeight, int resizeType) {
        switch (resizeType) {
            case 0:
                // Type 0 returns a fresh array of the new size without reading the input.
                return (Color2[]) BaseArray.toJavaArray(BaseArray.createInstance(TypeHelper.getType(Color2.class), newWidth * newHeight));
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Types 1 to 5 copy without scaling and anchor the overlap to a corner or the
                // centre.
                return copyPixels(pixels, originalWidth, originalHeight, newWidth, newHeight, resizeType);
            case 6:
                return resampleLanczos(pixels, originalWidth, originalHeight, newWidth, newHeight);
            case 7:
                return resampleNearest(pixels, originalWidth, originalHeight, newWidth, newHeight);
            default:
                // Any type outside 0..7 is rejected.
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
    }

    /**
     * Copies the overlapping region unscaled; target pixels outside the overlap keep what the
     * array factory put there.
     */
    private static Color2[] copyPixels(Color2[] pixels, int originalWidth, int originalHeight, int newWidth, int newHeight, int resizeType) {
        int horizontalDrawingOffset;
        int verticalDrawingOffset;
        int newImageXOffset;
        int newImageYOffset;
        // The overlap is the smaller size on each axis, so both shrinking (crop) and growing
        // (padding) are handled.
        int horizontalDrawingLength = MathUtils.min(originalWidth, newWidth);
        int verticalDrawingLength = MathUtils.min(originalHeight, newHeight);

        /* calculate where to place the left-upper corner for the drawing */
        switch (resizeType) {
            /* top-left */
            case 1: {
                horizontalDrawingOffset = 0;
                verticalDrawingOffset = 0;
                newImageXOffset = 0;
                newImageYOffset = 0;
            }
            break;
            /* top-right */
            case 2: {
                horizontalDrawingOffset = originalWidth - horizontalDrawingLength;
                verticalDrawingOffset = 0;
                newImageXOffset = newWidth - horizontalDrawingLength;
                newImageYOffset = 0;
            }
            break;
            /* bottom-right */
            case 3: {
                horizontalDrawingOffset = originalWidth - horizontalDrawingLength;
                verticalDrawingOffset = originalHeight - verticalDrawingLength;
                newImageXOffset = newWidth - horizontalDrawingLength;
                newImageYOffset = newHeight - verticalDrawingLength;
            }
            break;
            /* bottom-left */
            case 4: {
                horizontalDrawingOffset = 0;
                verticalDrawingOffset = originalHeight - verticalDrawingLength;
                newImageXOffset = 0;
                newImageYOffset = newHeight - verticalDrawingLength;
            }
            break;
            /* center */
            case 5: {
                // Centre offsets use integer halving; e.g. width 10 to 6 gives overlap 6, source
                // offset 2, target offset 0, so columns 2..7 are copied; width 4 to 10 gives
                // source offset 0 and target offset 3.
                horizontalDrawingOffset = (originalWidth - horizontalDrawingLength) / 2;
                verticalDrawingOffset = (originalHeight - verticalDrawingLength) / 2;
                newImageXOffset = (newWidth - horizontalDrawingLength) / 2;
                newImageYOffset = (newHeight - verticalDrawingLength) / 2;
            }
            break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }

        // Each element must already exist, because the loop fills them with copyFrom rather than
        // assigning new objects.
        Color2[] newPixels = (Color2[]) BaseArray.toJavaArray(BaseArray.createInstance(TypeHelper.getType(Color2.class), newWidth * newHeight));
        /* copy pixels */
        for (int y = 0; y < verticalDrawingLength; y++) {
            for (int x = 0; x < horizontalDrawingLength; x++) {
                newPixels[(x + newImageXOffset) + (y + newImageYOffset) * newWidth].copyFrom(pixels[(x + horizontalDrawingOffset) + (y + verticalDrawingOffset) * originalWidth]);
            }
        }
        return newPixels;
    }

    /**
     * Each target pixel is a normalized weighted sum over the 7x7 source block around its mapped
     * centre, with each channel filtered separately.
     */
    private static Color2[] resampleLanczos(Color2[] pixels, int originalWidth, int originalHeight, int newWidth, int newHeight) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        // The array length must match the stated size, or the row-major indexing would read the
        // wrong pixels.
        if (pixels.length != originalWidth * originalHeight) {
            throw new ArgumentOutOfRangeException("pixels", "The pixels length should be equal to the width*height");
        }
        double xRatio = (double) newWidth / originalWidth;
        double yRatio = (double) newHeight / originalHeight;
        double oneOverXRatio = 1.0 / xRatio;
        double oneOverYRatio = 1.0 / yRatio;
        double[][] newImageR = new double[newHeight][newWidth];
        double[][] newImageG = new double[newHeight][newWidth];
        double[][] newImageB = new double[newHeight][newWidth];
        double[][] newImageA = new double[newHeight][newWidth];
        // Sums only the weights actually used, so pixels near the edges, where taps fall outside
        // the image, are still normalized.
        double[][] totalWeight = new double[newHeight][newWidth];
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Maps the target pixel's centre to source space; e.g. 4 to 2 wide gives
                // oneOverXRatio 2, so x 0 maps to 1 and x 1 maps to 3.
                int centreX = TypeHelper.toInt(oneOverXRatio * (x + 0.5));
                int centreY = TypeHelper.toInt(oneOverYRatio * (y + 0.5));
                for (int i = -3; i <= 3; i++) {
                    for (int iy = -3; iy <= 3; iy++) {
                        int tempX = centreX + i;
                        int tempY = centreY + iy;
                        if (tempX >= 0 && tempX < originalWidth && tempY >= 0 && tempY < originalHeight) {
                            double weight = lanczosWeights[i + 3][iy + 3];
                            totalWeight[y][x] += weight;
                            // The mask widens the packed ARGB int to an unsigned long before the
                            // channels are shifted out.
                            long argb = pixels[tempX + tempY * originalWidth].getArgb() & 0xFFFFFFFFl;
                            byte a = (byte) ((argb >> 24) & 0xff);
                            byte r = (byte) (((argb >> 16) & 0xff) & 0xff);
                            byte g = (byte) (((argb >> 8) & 0xff) & 0xff);
                            byte b = (byte) (argb & 0xff);
                            newImageR[y][x] += weight * (r & 0xff);
                            newImageG[y][x] += weight * (g & 0xff);
                            newImageB[y][x] += weight * (b & 0xff);
                            newImageA[y][x] += weight * (a & 0xff);
                        }
                    }
                }
            }
        }
        Color2[] newPixels = new Color2[newHeight * newWidth];
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Dividing by the summed weight normalizes the result; adding 0.5 rounds it before
                // conversion.
                int r = TypeHelper.toInt(newImageR[y][x] / totalWeight[y][x] + 0.5);
                int g = TypeHelper.toInt(newImageG[y][x] / totalWeight[y][x] + 0.5);
                int b = TypeHelper.toInt(newImageB[y][x] / totalWeight[y][x] + 0.5);
                int a = TypeHelper.toInt(newImageA[y][x] / totalWeight[y][x] + 0.5);
                // Clamping is needed because weighted sums can fall outside 0..255.
                if (a > 255) {
                    a = 255;
                }
                if (a < 0) {
                    a = 0;
                }
                if (r > 255) {
                    r = 255;
                }
                if (g > 255) {
                    g = 255;
                }
                if (b > 255) {
                    b = 255;
                }
                if (r < 0) {
                    r = 0;
                }
                if (g < 0) {
                    g = 0;
                }
                if (b < 0) {
                    b = 0;
                }
                newPixels[x + y * newWidth] = Color2.fromArgb(a, r, g, b);
            }
        }
        return newPixels;
    }

    /**
     * Takes one source pixel per target pixel with no blending, using the same centre mapping as
     * resampleLanczos.
     */
    private static Color2[] resampleNearest(Color2[] pixels, int originalWidth, int originalHeight, int newWidth, int newHeight) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        if (pixels.length != originalWidth * originalHeight) {
            throw new ArgumentOutOfRangeException("pixels", "The pixels length should be equal to the width*height");
        }
        double xRatio = (double) newWidth / originalWidth;
        double yRatio = (double) newHeight / originalHeight;
        double oneOverXRatio = 1.0 / xRatio;
        double oneOverYRatio = 1.0 / yRatio;
        Color2[] newPixels = new Color2[newWidth * newHeight];
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                int originalX = TypeHelper.toInt(oneOverXRatio * (x + 0.5));
                int originalY = TypeHelper.toInt(oneOverYRatio * (y + 0.5));
                // Copies the pixel so the new array does not share Color2 objects with the input.
                newPixels[x + y * newWidth] = pixels[originalX + originalY * originalWidth].copy();
            }
        }
        return newPixels;
    }

    private ImageResampler() {
    }

    private static final String pixelsLabel = "pixels";

    /**
     * Passes each rectangle of 32-bit output from the resampler to the target block.
     */
    private static class Argb32Loader implements IPartialArgb32PixelLoader {
        private final ArgbPixelBlock source;

        Argb32Loader(ArgbPixelBlock source) {
            this.source = source;
        }

        @Override
        public void process(Rectangle rectangle, int[] colors, Point srcPoint, Point dstPoint) {
            source.processPixels(colors, rectangle, srcPoint, dstPoint);
        }
    }

    /**
     * 64-bit variant; it keeps its own typed reference to the block so it can call processPixels64
     * without a cast.
     */
    private static class Argb64Loader extends Argb32Loader implements IPartialArgb64PixelLoader {
        private final Argb64PixelBlock source;

        public Argb64Loader(Argb64PixelBlock source) {
            super(source);
            this.source = source;
        }

        @Override
        public final void process(Rectangle rectangle, int[] colors, Point srcPoint, Point dstPoint) {
            // The 32-bit entry point is refused, so only 64-bit output reaches a 64-bit block.
            throw new NotSupportedException();
        }

        @Override
        public final void process64(Rectangle rectangle, long[] colors, Point srcPoint, Point dstPoint) {
            source.processPixels64(colors, rectangle, srcPoint, dstPoint);
        }
    }
}
