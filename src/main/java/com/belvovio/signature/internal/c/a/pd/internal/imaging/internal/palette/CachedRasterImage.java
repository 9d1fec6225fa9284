/*
 * Keeps an image's pixels in a CacheImage and implements cropping, dithering and geometric
 * transforms by building a replacement cache and swapping it in through replaceCache, which hands
 * the block to applyCache and then calls onSizeChanged and onReset. Right-angle turns and flips
 * use a PixelBuffer subclass that maps each source pixel to one destination slot, while free
 * rotation samples the source once for each destination pixel. applyBuffer receives the image
 * bounds and the buffer, and fillPixels then copies the buffer into a new cache through
 * ImageStringBlock.iterate and PixelCopier. The static memoryMode and maxPixels are shared by
 * every instance: the first decides how a PixelBuffer stores its pixels and the second caps the
 * size of each copied region. storeRegion builds the cache lazily from drawTo the first time it is
 * needed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette;

import com.belvovio.signature.internal.shaded.lib.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.arrays.ArrayHelper;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.cache.CacheImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.dithering.DitherOperation;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.errors.ImagingException;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.raster.ChannelBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.raster.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.raster.PixelCopyCallback;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.raster.PixelTransform;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.raster.RegionWriter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * This abstract class implements caching for inherited raster classes providing some common functionality.
 */
public abstract class CachedRasterImage extends RasterImageBase {
    // The possible modes of allocating memory for cache
    public static final class CacheMode extends EnumBase {
        static {
            // Binds each name to the same number as the int constant below, so the enum registry
            // and getMemoryMode/setMemoryMode share one set of values.
            EnumBase.register(new EnumBase.ConstantBinding(CacheMode.class, Integer.class) {
                {
                    addConstant("RegularMode", 0L);
                    addConstant("ByteArrayMode", 1L);
                    addConstant("StreamMode", 2L);
                }
            });
        }

        /**
         * PixelBuffer compares getMemoryMode() against these values; 0 tries int arrays, 1 tries
         * byte arrays, and 2 or any other value goes straight to stream storage.
         */
        public static final int REGULAR_MODE = 0;
        public static final int BYTE_ARRAY_MODE = 1;
        public static final int STREAM_MODE = 2;

        /**
         * Private so the class serves only as a holder of constants.
         */
        private CacheMode() {
        }
    }

    /**
     * Shared by all instances and read only when a PixelBuffer is constructed; the default 0
     * selects REGULAR_MODE.
     */
    private static int memoryMode;
    /**
     * Zero or any negative value disables the limit; PixelCopier compares a positive value against
     * the width times height of each region it copies, not against a single dimension.
     */
    private static int maxPixels;

    protected CachedRasterImage() {
    }

    protected CachedRasterImage(ColorSpaceBlock colorSpace) {
        super(colorSpace);
    }

    /**
     * Gets the type of memory buffer being used for image caching
     */
    public static int getMemoryMode() {
        return memoryMode;
    }

    /**
     * Sets the type of memory buffer being used for image caching
     */
    public static void setMemoryMode(int value) {
        // Buffers that are already allocated keep their storage; the new mode only affects
        // transforms created after the call.
        memoryMode = value;
    }

    /**
     * Gets the maximum allowed number of pixels for image dimension (0-no limit)
     */
    public static int getMaxPixels() {
        return maxPixels;
    }

    /**
     * Sets the maximum allowed number of pixels for image dimension (0-no limit)
     */
    public static void setMaxPixels(int value) {
        // Takes effect at the next region copy, so it can make a later rotate or rotateFlip fail
        // with OutOfMemoryException.
        maxPixels = value;
    }

    /**
     * Gets a value indicating whether this instance has pixel cache created.
     */
    @Override
    public final boolean hasRawCache() {
        // A raw cache of any other type reports false here, and storeRegion treats that case as
        // having no cache and builds a fresh CacheImage.
        return TypeHelper.isInstance(getRawCache(), CacheImage.class);
    }


    /**
     * Creates the pixel cache if it does not exist yet.
     */
    @Override
    public final void resetCache() {
        // With null pixels, storeRegion only builds the cache from drawTo when none exists yet and
        // does nothing when a CacheImage is already present; no caller pixels are written in
        // either case.
        storeRegion(ByteBuffer2.getEmpty().getRectangle(), (int[]) null);
    }

    /**
     * Performs the dithering the image using specified color bit depth.
     *
     * @param redDepth   The red bit depth.
     * @param greenDepth The green bit depth.
     * @param blueDepth  The blue bit depth.
     */
    @Override
    public final void dither(int redDepth, int greenDepth, int blueDepth) {
        // Delegates the whole operation to DitherUtils, passing this image as both source and
        // target.
        DitherUtils.dither(this, redDepth, greenDepth, blueDepth);
    }

    /**
     * Maps the rotate/flip code to a transform, has applyBuffer fill it over the current bounds,
     * then copies it into a new cache sized like the transform; the buffer is released even if any
     * step throws.
     */
    @Override
    public final void rotateFlip(int rotateFlipType) {
        // types 0 and 14 leave the image unchanged
        if (rotateFlipType == 14 || rotateFlipType == 0) {
            return;
        }

        PixelBuffer transform = null;
        try {
            // Codes are handled in pairs that share one pixel mapping; a code matching none of the
            // cases throws ImagingException before a buffer is allocated.
            switch (rotateFlipType) {
                case 1:
                case 15:
                    // Quarter turns and the transpose swap width and height, so a 300x200 image
                    // yields a 200x300 buffer and cache.
                    transform = new Rotate90Transform(getHeight(), getWidth());
                    break;

                case 2:
                case 12:
                    transform = new Rotate180Transform(getWidth(), getHeight());
                    break;

                case 3:
                case 13:
                    transform = new Rotate270Transform(getHeight(), getWidth());
                    break;

                case 4:
                case 10:
                    transform = new FlipVerticalTransform(getWidth(), getHeight());
                    break;

                case 5:
                case 11:
                    transform = new TransposeTransform(getHeight(), getWidth());
                    break;

                case 6:
                case 8:
                    transform = new FlipHorizontalTransform(getWidth(), getHeight());
                    break;

                case 7:
                case 9:
                    transform = new Rotate90FlipTransform(getHeight(), getWidth());
                    break;

                default:
                    throw new ImagingException("Unsupported rotate flip operation.");
            }

            // The buffer must be filled before fillPixels reads it, and fillPixels takes its size
            // from the transform so the swapped dimensions reach onSizeChanged through
            // replaceCache.
            applyBuffer(getBounds().getRectangle(), transform);
            fillPixels(transform.getWidth(), transform.getHeight(), transform);
        } finally {
            // transform stays null if the switch throws, so only an allocated buffer is disposed
            // here.
            if (transform != null) {
                transform.dispose();
            }
        }
    }

    @Override
    public void rotate(float angle, boolean keepSize, int colour) {
        // Fails before any angle work if the image has already been disposed.
        checkNotDisposed();

        PixelBuffer transform = null;
        try {
            // Folds the angle into [0, 360): -90 becomes 270 and 720 becomes 0.
            float a = RotateTransform.create(angle);

            // Float.MIN_VALUE is the smallest positive float, so this returns only for a folded
            // angle of exactly 0, leaving the image and its cache untouched.
            if (a < Float.MIN_VALUE) {
                return;
            }

            // The flag decides the buffer size: true sizes it to the rotated bounding box, false
            // keeps the current width and height, so pixels that rotate outside that frame are
            // lost.
            transform = RotateTransform.create(getWidth(), getHeight(), a, keepSize, colour);
            applyBuffer(getBounds().getRectangle(), transform);
            fillPixels(transform.getWidth(), transform.getHeight(), transform);
        } finally {
            if (transform != null) {
                transform.dispose();
            }
        }
    }

    @Override
    public void crop(ByteBuffer2 rectangle) {
        checkNotDisposed();

        // Zero-area, negative-origin or negative-size rectangles are rejected before any
        // allocation.
        if (rectangle.isEmpty() || rectangle.getX() < 0 || rectangle.getY() < 0 || rectangle.getWidth() < 0 || rectangle.getHeight() < 0) {
            throw new ArgumentException("Rectangle incorrect.", "rectangle");
        }

        // Containment is checked separately, so a rectangle running past the right or bottom edge
        // also throws.
        if (!getBounds().contains(rectangle.getRectangle())) {
            throw new ArgumentException("Rectangle must be contained in the image bounds.", "rectangle");
        }

        CacheImage cache = null;
        try {
            // The new cache has exactly the rectangle's size; the old cache stays installed until
            // replaceCache runs.
            cache = new CacheImage(rectangle.getWidth(), rectangle.getHeight());
            int[] pixels = getPixels(rectangle.getRectangle());
            cache.setRegion(new ByteBuffer2(Dimension2.getEmpty().getWidth(), rectangle.getSize().getWidth()), pixels);
        } catch (RuntimeException e) {
            if (cache != null) {
                cache.dispose();
            }

            // Any runtime failure while reading or writing pixels releases the half-built cache
            // and surfaces as ImagingException with the cause attached.
            throw new ImagingException("Can't clone cache image.", e);
        }

        // Called outside the try, so a failure inside replaceCache propagates unwrapped and the
        // new cache is not disposed here.
        replaceCache(cache);
    }

    @Override
    public void dither(int maxColorCount, int ditheringMethod, ColorSpaceBlock destinationColorSpace) {
        checkNotDisposed();

        // Same-size target; the ImageHeaderBlock sink wraps it and is handed to
        // DitherOperation.apply together with the full bounds.
        CacheImage cache = null;
        try {
            cache = new CacheImage(getWidth(), getHeight());

            ImageHeaderBlock sink = new ImageHeaderBlock(cache);

            DitherOperation resultPixels =
                    DitherOperation.apply(maxColorCount, ditheringMethod, destinationColorSpace, getWidth(), getHeight(), getBounds().getRectangle(), sink);

            // The result is applied over the full bounds before the swap; on a runtime failure the
            // cache is disposed and the error wrapped, leaving the previous cache in place.
            applyBuffer(getBounds().getRectangle(), resultPixels);
        } catch (RuntimeException e) {
            if (cache != null) {
                cache.dispose();
            }

            throw new ImagingException("Can't perform dithering.", e);
        }

        replaceCache(cache);
    }

    /**
     * Lets code produce a whole new image region by region; nothing changes on this image until
     * the writer's commit.
     */
    RegionWriter createWriter(int newWidth, int newHeight) {
        return new PendingRegionWriter(this, newWidth, newHeight);
    }

    /**
     * Called from replaceCache with the new cache's width and height, after applyCache and before
     * onReset.
     */
    protected abstract void onSizeChanged(int width, int height);


    /**
     * Runs at the end of every replaceCache, including one given a null cache; the base version
     * does nothing.
     */
    protected void onReset() {
    }


    @Override
    protected final void storeRegion(ByteBuffer2 rectangle, int[] pixels) {
        // Lazy creation path: a cache is built only when no CacheImage is installed yet.
        if (!TypeHelper.isInstance(getRawCache(), CacheImage.class)) {
            CacheImage cache = null;
            try {
                cache = new CacheImage(getWidth(), getHeight());
                // The cache takes the image's current render context before any pixels are written
                // into it.
                cache.setRenderContext(getRenderContext());

                // Unless the incoming pixels cover the whole image, the existing content is drawn
                // into the cache first so pixels outside the rectangle keep their values; a 10x10
                // region stored into a 100x100 image draws all 100x100 pixels and then overwrites
                // the 10x10 part.
                if (!ByteBuffer2.covers(rectangle, getBounds()) || pixels == null) {
                    ImageHeaderBlock source = new ImageHeaderBlock(cache);
                    drawTo(getBounds().getRectangle(), source);

                    if (pixels != null) {
                        cache.setRegion(rectangle.getRectangle(), pixels);
                    }
                } else {
                    // When the rectangle covers the bounds and pixels are present, anything drawn
                    // would be overwritten, so the pixels are written directly.
                    cache.setRegion(rectangle.getRectangle(), pixels);
                }
            } catch (RuntimeException e) {
                if (cache != null) {
                    cache.dispose();
                }

                // The original exception is rethrown unchanged after releasing the partial cache.
                throw e;
            }

            replaceCache(cache);
        } else if (pixels != null) {
            TypeHelper.cast(getRawCache(), CacheImage.class).setRegion(rectangle.getRectangle(), pixels);
        }
    }


    @Override
    protected void copyFrom(ColorSpaceBlock source, ColorSpaceBlock colorSpace) {
        if (TypeHelper.isInstance(getRawCache(), CacheImage.class)) {
            // The cached pixels are converted to the new color space before the base class handles
            // the change.
            TypeHelper.cast(getRawCache(), CacheImage.class).applyColorSpace(colorSpace);
        }

        super.copyFrom(source, colorSpace);
    }


    protected void replaceCache(CacheImage cache) {
        // Hands the block to applyCache before notifying subclasses, so both notifications run
        // after the swap.
        applyCache((ChannelBlock) cache);

        // A null cache skips the size notice but still triggers onReset.
        if (cache != null) {
            onSizeChanged(cache.getWidth(), cache.getHeight());
        }

        onReset();
    }

    private void fillPixels(int width, int height, final PixelBuffer source) {
        // Allocated before the try, so a constructor failure needs no cleanup; its size equals the
        // transform's, which PixelCopier relies on when it uses the target width as the source row
        // stride.
        CacheImage cache = new CacheImage(width, height);
        try {
            cache.setRenderContext(getRenderContext());

            PixelCopier copier = new PixelCopier(source, cache);
            // Covers the full width-by-height rectangle and lets the copier move each rectangle it
            // is given into the cache.
            ImageStringBlock.iterate(new ByteBuffer2(0, 0, width, height), copier);
        } catch (RuntimeException e) {
            // On failure the new cache is disposed and the exception rethrown, so the current
            // cache remains installed.
            cache.dispose();
            throw e;
        }

        replaceCache(cache);
    }

    /**
     * Swaps rows and columns: source pixel (x, y) lands at destination column y, row x; built with
     * width and height exchanged.
     */
    private static class TransposeTransform extends PixelBuffer {
        public TransposeTransform(int width, int height) {
            super(width, height);
        }

        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            // Source pixels arrive packed row by row for the bounds only, so a running counter
            // walks them while baseX and baseY place them in the full destination.
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            // Only one storage form is set, chosen when the buffer was built; every branch
            // computes the same pixel index, and the byte array and the stream use that index
            // times 4.
            if (intDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // Index is row x times destination width plus column y; a 3x2 source gives
                        // a destination 2 wide, so source (2, 1) goes to 1 + 2*2 = 5, column 1 of
                        // row 2.
                        intDestinationPixels[yOffset + (x + baseX) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = yOffset + (x + baseX) * destinationWidth;
                        PixelBytes.writeInt(primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // Stream mode seeks to the pixel's byte offset before every 4-byte write.
                        getStream().seek((yOffset + (x + baseX) * destinationWidth) * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Mirrors each row left to right: source column x goes to destination column width - 1 - x in
     * the same row, so in a 5-wide image column 0 lands in column 4.
     */
    private static class FlipVerticalTransform extends PixelBuffer {

        public FlipVerticalTransform(int width, int height) {
            super(width, height);
        }


        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationHeight = getHeight();
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            if (intDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        intDestinationPixels[(destinationWidth - (baseX + x) - 1) + (yOffset) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // Same index as the int branch; the byte offset written is that index
                        // times 4.
                        int loc = (destinationWidth - (baseX + x) - 1) + (yOffset) * destinationWidth;
                        PixelBytes.writeInt(primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        getStream().seek(((destinationWidth - (baseX + x) - 1) + (yOffset) * destinationWidth) * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Mirrors top to bottom: source row y goes to destination row height - 1 - y with the column
     * unchanged, so in a 4-tall image row 0 becomes row 3.
     */
    private static class FlipHorizontalTransform extends PixelBuffer {
        public FlipHorizontalTransform(int width, int height) {
            super(width, height);
        }


        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationHeight = getHeight();
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            if (intDestinationPixels != null) {
                // The running source counter advances once per pixel in all three branches, so
                // each branch consumes the region's pixels in the same order.
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // flipped y = destinationHeight - (y + baseY) - 1
                        intDestinationPixels[(baseX + x) + (destinationHeight - (yOffset) - 1) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // flipped y = destinationHeight - (y + baseY) - 1
                        int loc = (baseX + x) + (destinationHeight - (yOffset) - 1) * destinationWidth;
                        PixelBytes.writeInt(primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        getStream().seek(((baseX + x) + (destinationHeight - (yOffset) - 1) * destinationWidth) * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Reverses both axes: source (x, y) goes to (width - 1 - x, height - 1 - y); in a 4x3 image
     * (0, 0) goes to index 3 + 2*4 = 11, the last slot.
     */
    private static class Rotate180Transform extends PixelBuffer {
        public Rotate180Transform(int width, int height) {
            super(width, height);
        }


        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationHeight = getHeight();
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            if (intDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        intDestinationPixels[
                                (destinationWidth - (baseX + x) - 1) +
                                        (destinationHeight - (yOffset) - 1) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = (destinationWidth - (baseX + x) - 1) + (destinationHeight - (yOffset) - 1) * destinationWidth;
                        PixelBytes.writeInt(
                                primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = (destinationWidth - (baseX + x) - 1) + (destinationHeight - (yOffset) - 1) * destinationWidth;
                        getStream().seek(loc * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Built with width and height exchanged; source (x, y) goes to destination column y, row
     * destinationHeight - 1 - x, so the top-left source pixel ends up at the bottom-left, a
     * quarter turn counterclockwise.
     */
    private static class Rotate270Transform extends PixelBuffer {
        public Rotate270Transform(int width, int height) {
            super(width, height);
        }


        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationHeight = getHeight();
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            if (intDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // For a 3x2 source the destination is 2x3; source (0, 0) goes to 0 + (3 -
                        // 0 - 1)*2 = 4, column 0 of the last row.
                        intDestinationPixels[
                                (yOffset) +
                                        (destinationHeight - (baseX + x) - 1) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = (yOffset) + (destinationHeight - (baseX + x) - 1) * destinationWidth;
                        PixelBytes.writeInt(primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = (yOffset) + (destinationHeight - (baseX + x) - 1) * destinationWidth;
                        getStream().seek(loc * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Built with width and height exchanged; source (x, y) goes to destination column
     * destinationWidth - 1 - y, row x, a quarter turn clockwise that puts the top-left source
     * pixel at the top-right.
     */
    private static class Rotate90Transform extends PixelBuffer {
        public Rotate90Transform(int width, int height) {
            super(width, height);
        }


        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            if (intDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // For a 3x2 source the destination is 2 wide, so source (0, 0) goes to (2
                        // - 0 - 1) + 0*2 = 1 and source (2, 1) goes to 0 + 2*2 = 4.
                        intDestinationPixels[(destinationWidth - yOffset - 1) + (baseX + x) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = (destinationWidth - yOffset - 1) + (baseX + x) * destinationWidth;
                        PixelBytes.writeInt(primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        getStream().seek(((destinationWidth - yOffset - 1) + (baseX + x) * destinationWidth) * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Reverses both destination axes of the transpose: source (x, y) goes to column
     * destinationWidth - 1 - y, row destinationHeight - 1 - x, so the top-left source pixel lands
     * at the bottom-right.
     */
    private static class Rotate90FlipTransform extends PixelBuffer {
        public Rotate90FlipTransform(int width, int height) {
            super(width, height);
        }


        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            int destinationHeight = getHeight();
            int destinationWidth = getWidth();
            int sourceWidth = boundsSource.getWidth();
            int sourceHeight = boundsSource.getHeight();
            int srcStride = 0;
            int baseY = boundsSource.getOffsetY();
            int baseX = boundsSource.getOffsetX();

            int[] intDestinationPixels = getIntPixels();
            byte[] byteDestinationPixels = getBytePixels();

            if (intDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        // For a 3x2 source the 2x3 destination receives source (0, 0) at (2 - 1) +
                        // (3 - 1)*2 = 5, its last slot.
                        intDestinationPixels[
                                (destinationWidth - (yOffset) - 1) +  // flipped place
                                        (destinationHeight - (baseX + x) - 1) * destinationWidth] = primarySourcePixels[srcStride++];
                    }
                }
            } else if (byteDestinationPixels != null) {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        int loc = (destinationWidth - (yOffset) - 1) + (destinationHeight - (baseX + x) - 1) * destinationWidth;
                        PixelBytes.writeInt(primarySourcePixels[srcStride++], byteDestinationPixels, loc * 4);
                    }
                }
            } else {
                for (int y = 0; y < sourceHeight; y++) {
                    int yOffset = y + baseY;
                    for (int x = 0; x < sourceWidth; x++) {
                        getStream().seek(((destinationWidth - (yOffset) - 1) + (destinationHeight - (baseX + x) - 1) * destinationWidth) * 4, 0);
                        byte[] colorData = ByteReader.toBytes(primarySourcePixels[srcStride++]);
                        getStream().write(colorData, 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Free-angle rotation about the image centre; every destination pixel is computed from the
     * source by inverse mapping, and uncovered pixels get fillColor.
     */
    private static class RotateTransform extends PixelBuffer {
        // the angle, in radians
        private final float radians;

        // the color to use to fill areas outside of the rotated result
        private final int fillColor;

        // constructs the rotate transform
        private RotateTransform(int width, int height, double degrees, int fillColor) {
            super(width, height);
            // The folded angle arrives in degrees and is converted once; 90 becomes about 1.5708.
            this.radians = (float) (degrees * Math.PI / 180);
            this.fillColor = fillColor;
        }

        // Creates a rotate transform.
        public static RotateTransform create(int inWidth, int inHeight, float angle, boolean preserveSize, int colour) {
            // When the flag is true the buffer takes the rotated bounding box from
            // computeRotatedBounds; otherwise it keeps the input size.
            if (preserveSize) {
                RotatedBounds rotatedBounds = computeRotatedBounds(inWidth, inHeight, angle);
                return new RotateTransform(rotatedBounds.getWidth(), rotatedBounds.getHeight(), angle, colour);
            }

            return new RotateTransform(inWidth, inHeight, angle, colour);
        }

        /**
         * Adds or subtracts whole turns until the angle lies in [0, 360), e.g. 725 becomes 5 and
         * -30 becomes 330.
         */
        public static float create(float angle) {
            float a = angle;

            // limit the angle to between 0 and 360 since 360 degrees
            // around 0, its a no op
            if (a < 0f) {
                do {
                    a += 360f;
                } while (a < 0f);
            } else {
                while (a >= 360f) {
                    a -= 360f;
                }
            }

            return a;
        }

        // Gets the folded angle based on the specified angle.
        private static float reduceAngle(float angle) {
            // Folds an angle in [0, 360) into [0, 90] with the same bounding-box size: 200 becomes
            // 160 and then 20, and 100 becomes 80.
            float reduced = angle;

            // angles above 180 are mirrored into 0-180
            if (angle > 180f) {
                reduced = 360f - reduced;
            }

            // angles 90-180 are mirrored into 0-90
            if (reduced > 90f) {
                reduced = 180f - reduced;
            }

            return reduced;
        }

        // samples the angle and finds the minimum width and height needed
        // to hold the specified image when its inside a rotate transform.
        private static RotatedBounds computeRotatedBounds(int width, int height, float angle) {
            // Since sine and cosine of the folded angle are both non-negative, the sums below give
            // the bounding box; at 45 degrees a 100x50 image gives ceil(70.71 + 35.36) = 107 for
            // both sides.
            float reducedAngle = reduceAngle(angle);

            // convert to radians.
            float radians = (float) (reducedAngle * Math.PI / 180);

            // compute the new width and height
            int newWidth = TypeHelper.toInt(MathUtils.ceil(width * MathUtils.cos(radians) + height * MathUtils.sin(radians)));
            int newHeight = TypeHelper.toInt(MathUtils.ceil(width * MathUtils.sin(radians) + height * MathUtils.cos(radians)));

            return new RotatedBounds(newHeight, newWidth);
        }


        // Transforms all of the destination pixels.
        @Override
        public void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            // Destination size is this buffer's; source size comes from boundsSource, whose
            // offsets are not used, so the source pixels are treated as the whole image.
            int width = getWidth();
            int height = getHeight();

            int fromw = boundsSource.getWidth();
            int fromh = boundsSource.getHeight();

            int[] toPixels = getIntPixels();
            byte[] bytes = getBytePixels();

            // Integer halves locate both centres; for a 5-wide image the centre column is 2.
            int dw2 = width / 2;
            int dh2 = height / 2;
            int fw2 = fromw / 2;
            int fh2 = fromh / 2;

            // Row start offsets in the row-major source array, so a source pixel is read at
            // fromRows[syi] + sxi without a multiply per pixel.
            int[] fromRows = buildRowOffsets(fromw, fromh);

            // The negative angle inverts the rotation, so the loops ask which source pixel lands
            // on each destination pixel and no destination pixel is left unwritten.
            double cos = MathUtils.cos(-radians);
            double sin = MathUtils.sin(-radians);

            if (toPixels != null) {
                int index = 0;
                for (int y = 0; y < height; y++) {
                    int dyw2 = (y - dh2);

                    for (int x = 0; x < width; x++) {
                        int dxw2 = (x - dw2);

                        // compute the location to pull from
                        int sxi = TypeHelper.toInt(MathUtils.floor((dxw2) * cos - (dyw2) * sin + fw2));
                        int syi = TypeHelper.toInt(MathUtils.floor((dxw2) * sin + (dyw2) * cos + fh2));

                        // Sample points outside the source take the fill colour; at angle 0 with
                        // equal sizes sxi equals x and syi equals y, so the image is copied
                        // unchanged.
                        if (sxi < 0 || sxi >= fromw || syi < 0 || syi >= fromh) {
                            toPixels[index++] = fillColor;
                        } else {
                            toPixels[index++] = primarySourcePixels[fromRows[syi] + sxi];
                        }
                    }
                }
            } else if (bytes != null) {
                int index = 0;
                // The fill colour is converted to four bytes once and copied into each uncovered
                // slot.
                byte[] fill = PixelBytes.toBytes(fillColor);
                for (int y = 0; y < height; y++) {
                    int dyw2 = (y - dh2);

                    for (int x = 0; x < width; x++) {
                        int dxw2 = (x - dw2);

                        // compute the location to pull from
                        int sxi = TypeHelper.toInt(MathUtils.floor(dxw2 * cos - dyw2 * sin + fw2));
                        int syi = TypeHelper.toInt(MathUtils.floor(dxw2 * sin + dyw2 * cos + fh2));

                        if (sxi < 0 || sxi >= fromw || syi < 0 || syi >= fromh) {
                            ArrayHelper.copy(fill, 0, bytes, index << 2, 4);
                        } else {
                            PixelBytes.writeInt(primarySourcePixels[fromRows[syi] + sxi], bytes, index << 2);
                        }

                        index++;
                    }
                }
            } else {
                int index = 0;
                // Stream mode writes destination pixels in order, seeking to index times 4 before
                // each 4-byte write.
                byte[] bc = ByteReader.toBytes(fillColor);

                for (int y = 0; y < height; y++) {
                    int dyw2 = (y - dh2);

                    for (int x = 0; x < width; x++) {
                        int dxw2 = (x - dw2);

                        // compute the location to pull from
                        int sxi = TypeHelper.toInt(MathUtils.floor(dxw2 * cos - dyw2 * sin + fw2));
                        int syi = TypeHelper.toInt(MathUtils.floor(dxw2 * sin + dyw2 * cos + fh2));

                        byte[] tableBytes;
                        if (sxi < 0 || sxi >= fromw || syi < 0 || syi >= fromh) {
                            tableBytes = bc;
                        } else {
                            tableBytes = ByteReader.toBytes(primarySourcePixels[fromRows[syi] + sxi]);
                        }

                        getStream().seek(index << 2, 0);
                        getStream().write(tableBytes, 0, 4);
                        index++;
                    }
                }
            }
        }

        // builds the start offset of each row for the given row width and row count
        private static int[] buildRowOffsets(int rowWidth, int rowCount) {
            // For rowWidth 4 and rowCount 3 the offsets are 0, 4 and 8.
            int[] offsets = new int[rowCount];
            int offset = 0;
            for (int row = 0; row < offsets.length; row++) {
                offsets[row] = offset;
                offset += rowWidth;
            }
            return offsets;
        }
    }

    /**
     * Callback that moves one rectangle of a PixelBuffer into the target cache, reading whichever
     * storage the buffer holds; each branch hands setRegion a row-major int array.
     */
    private static class PixelCopier implements PixelCopyCallback {
        private final PixelBuffer source;
        private final CacheImage target;

        public PixelCopier(PixelBuffer source, CacheImage target) {
            this.source = source;
            this.target = target;
        }

        @Override
        public void copyPixels(ByteBuffer2 rectangle) {
            // The guard uses the region's area: with a limit of 1,000,000 a 2000x600 region
            // (1,200,000 pixels) throws before any copying.
            if (getMaxPixels() > 0 && rectangle.getWidth() * rectangle.getHeight() > getMaxPixels()) {
                throw new OutOfMemoryException();
            }

            int regionWidth = rectangle.getWidth();
            int regionHeight = rectangle.getHeight();
            int regionX = rectangle.getOffsetX();
            int regionY = rectangle.getOffsetY();
            int imageWidth = target.getWidth();
            int imageHeight = target.getHeight();

            if (source.getIntPixels() != null) {
                // A region covering the whole image passes the buffer's own array to setRegion
                // without building a copy.
                if (regionX == 0 && regionY == 0 && regionWidth == imageWidth && regionHeight == imageHeight) {
                    target.setRegion(rectangle.getRectangle(), source.getIntPixels());
                } else {
                    // Otherwise the rectangle is gathered into a compact array; the source row
                    // stride is the target width, which matches the buffer because fillPixels
                    // created both with the same size.
                    int[] result = new int[regionWidth * regionHeight];
                    int[] sourcePixels = source.getIntPixels();
                    for (int y = 0; y < regionHeight; y++) {
                        int destLoc = y * regionWidth;
                        int sourceLoc = (y + regionY) * imageWidth;

                        for (int x = 0; x < regionWidth; x++) {
                            // With image width 10 and a region 4 wide at (2, 3), the first row
                            // reads source indices 32 to 35.
                            result[x + destLoc] = sourcePixels[x + regionX + sourceLoc];
                        }
                    }

                    target.setRegion(rectangle.getRectangle(), result);
                }
            } else if (source.getBytePixels() != null) {
                int[] result = new int[regionWidth * regionHeight];
                byte[] sourcePixels = source.getBytePixels();
                for (int y = 0; y < regionHeight; y++) {
                    int destLoc = y * regionWidth;
                    int sourceLoc = (y + regionY) * imageWidth;

                    for (int x = 0; x < regionWidth; x++) {
                        // Same gathering from the byte store, four bytes per pixel, so the source
                        // offset is the pixel index times 4.
                        result[x + destLoc] = PixelBytes.readInt(sourcePixels, (x + regionX + sourceLoc) * 4);
                    }
                }

                target.setRegion(rectangle.getRectangle(), result);
            } else {
                byte[] buffer = new byte[4];
                int[] result = new int[regionWidth * regionHeight];

                // Reads go through a separate PixelStream built over the buffer's base stream and
                // released in the finally block.
                PixelStream sourcePixels = new PixelStream(new MemoryStream2(source.getStream().getBaseStream()));
                try {
                    for (int y = 0; y < regionHeight; y++) {
                        int destLoc = y * regionWidth;
                        int sourceLoc = (y + regionY) * imageWidth;

                        for (int x = 0; x < regionWidth; x++) {
                            int loc = (x + regionX + sourceLoc) * 4;
                            int index = x + destLoc;

                            sourcePixels.seek(loc, 0);

                            int read = sourcePixels.read(buffer);
                            // A short read means the stream holds fewer bytes than the image size
                            // implies, and the copy stops with ImagingException.
                            if (read != buffer.length) {
                                throw new ImagingException("Cannot read color data. Unable to continue execution.");
                            }

                            result[index] = ByteReader.toInt(buffer, 0);
                        }
                    }
                } finally {
                    if (sourcePixels != null) {
                        sourcePixels.dispose();
                    }
                }

                target.setRegion(rectangle.getRectangle(), result);
            }
        }
    }

    /**
     * Collects regions into a private CacheImage of the requested size and swaps it into the owner
     * only on commit.
     */
    private static class PendingRegionWriter extends DisposableObject implements RegionWriter {
        private final CachedRasterImage owner;
        private CacheImage buffer;


        public PendingRegionWriter(CachedRasterImage owner, int width, int height) {
            this.buffer = new CacheImage(width, height);
            this.owner = owner;
        }


        @Override
        public void writeRegion(int[] bits, ByteBuffer2 clipRect, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize) {
            // Regions are written straight into the pending buffer; the owner's pixels stay
            // unchanged until commit.
            buffer.setRegion(clipRect.getRectangle(), bits);
        }


        @Override
        public void commit() {
            // replaceCache takes the buffer over and fires onSizeChanged and onReset on the owner,
            // so every region must be written before this call.
            owner.replaceCache(buffer);
            // Clearing the field hands ownership to the image, so disposing the writer after
            // commit does not dispose the installed cache.
            buffer = null;
        }


        @Override
        protected void releaseResources() {
            // Without a commit, disposal discards the pending buffer.
            if (buffer != null) {
                buffer.dispose();
            }

            super.releaseResources();
        }
    }

    /**
     * Destination storage for the transforms, width by height slots of one 32-bit pixel each, kept
     * in an int array, a byte array or a stream depending on the memory mode and on which
     * allocation succeeds.
     */
    private abstract static class PixelBuffer extends DisposableObject implements PixelTransform {
        // the stream used as memory if stream mode is on
        private PixelStream stream = null;
        // the pixel data, set based upon memory mode.
        private int[] intPixels = null;
        private byte[] bytePixels = null;
        private final int width;
        private final int height;

        /**
         * A 1000x800 buffer needs 800,000 ints or 3,200,000 bytes.
         */
        protected PixelBuffer(int width, int height) {
            this.width = width;
            this.height = height;
            int bitsCount = width * height;

            // REGULAR_MODE tries an int array first; if it cannot be allocated, the byte array is
            // not tried and the buffer falls through to a stream.
            if (CachedRasterImage.getMemoryMode() == CacheMode.REGULAR_MODE) {
                intPixels = allocateInts(bitsCount);
            }

            if (intPixels == null) {
                int memoryNeeded = bitsCount * 4;
                // BYTE_ARRAY_MODE tries a byte array; STREAM_MODE and any other mode value skip
                // both arrays.
                if (CachedRasterImage.getMemoryMode() == CacheMode.BYTE_ARRAY_MODE) {
                    bytePixels = allocateBytes(memoryNeeded);
                }

                if (bytePixels == null) {
                    // none of the above memory options work, use a stream
                    stream = StreamFactory.create((long) memoryNeeded);
                    // The stream is sized to four bytes per pixel and initialized before any
                    // transform seeks into it.
                    stream.initialize();
                }
            }
        }

        // gets the data for the result when memory is allocated in ram, otherwise null.
        public int[] getIntPixels() {
            // Null unless REGULAR_MODE succeeded in allocating the array.
            return intPixels;
        }

        // gets the data for the result when memory is allocated in contiguous byte memory, otherwise null.
        public byte[] getBytePixels() {
            return bytePixels;
        }

        /**
         * Non-null only when neither array was allocated; transforms and PixelCopier address it by
         * pixel index times 4.
         */
        public PixelStream getStream() {
            return stream;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public abstract void transform(ByteBuffer2 boundsSource, int[] primarySourcePixels, Dimension2 primarySourceSize, Dimension2 primaryDestinationSize);

        @Override
        protected void releaseResources() {
            // Only the stream is released explicitly; the arrays are left to the garbage
            // collector.
            if (stream != null) {
                stream.dispose();
            }
            super.releaseResources();
        }

        /**
         * Returns null instead of failing when the heap cannot hold the array, which the
         * constructor reads as the signal to fall back; other errors still propagate.
         */
        private static int[] allocateInts(int length) {
            int[] result = null;
            try {
                result = new int[length];
            } catch (OutOfMemoryError ignored) {
            }
            return result;
        }

        /**
         * Same fallback contract as allocateInts, for the byte store.
         */
        private static byte[] allocateBytes(int length) {
            byte[] result = null;
            try {
                result = new byte[length];
            } catch (OutOfMemoryError ignored) {
            }
            return result;
        }
    }
}
