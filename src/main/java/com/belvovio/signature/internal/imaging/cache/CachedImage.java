/*
 * Keeps an image's pixels in a PixelBuffer that replaces the image's delegate source, and carries
 * out rotating, flipping, cropping and dithering by filling a new buffer and swapping it in
 * through replaceImage. Rotations and flips first stream every source pixel through loadPixels
 * into a TransformBuffer subclass. That subclass writes each pixel at its transformed position in
 * an int array, a byte array or a cache stream, chosen by the static buffer mode. rotateInto then
 * copies that store tile by tile into a fresh PixelBuffer through CacheRowReader. Crop, dither,
 * writePixels and DeferredRegion likewise fill a new PixelBuffer and hand it to replaceImage,
 * which sets the delegate, resizes the cache and fires onCacheChanged in that order. The buffer
 * mode and the per-tile pixel limit are static, so every instance shares them.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.dithering.Ditherer;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.imaging2.PixelBuffer;
import com.belvovio.signature.internal.core.api.imaging.internal.interfaces.ColorSpace;
import com.belvovio.signature.internal.core.api.imaging.internal.interfaces.FrameSourceApi;
import com.belvovio.signature.internal.core.api.imaging.internal.interfaces.ImageSink;
import com.belvovio.signature.internal.core.api.imaging.internal.interfaces.RegionProcessor;
import com.belvovio.signature.internal.core.api.imaging.internal.interfaces.WritableRegion;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.core.api.imaging.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/// <summary>
/// Implements Cached image.
/// </summary>
public abstract class CachedImage extends RasterImage2 {
    /**
     * Shared by all instances; TransformBuffer reads it in its constructor, so a change affects
     * only transforms created afterwards.
     */
    private static int bufferMode = CacheMode.regularMode;
    /**
     * Process-wide limit; within this file it is compared only in CacheRowReader.processRegion, so
     * it caps the tiles copied after a rotation or flip.
     */
    private static int maxPixelCount = 0;

    protected CachedImage() {
    }

    protected CachedImage(ColorSpace colorSpace) {
        super(colorSpace);
    }

    public static int getBufferMode() {
        return bufferMode;
    }

    /**
     * Any int is accepted; a value other than regularMode or byteArrayMode makes new transforms
     * keep their pixels in the cache stream.
     */
    public static void setBufferMode(int value) {
        bufferMode = value;
    }

    /// <summary>
    /// The maximum number of pixels that can be processed in one region. If the number of pixels is exceeded,
    /// an OutOfMemoryException is thrown. If this property is set to less than or equal to 0, there
    /// is no upper limit. The default value is 0.
    /// </summary>
    public static int getMaxPixelCount() {
        return maxPixelCount;
    }

    public static void setMaxPixelCount(int value) {
        maxPixelCount = value;
    }

    /// <summary>
    /// Gets a value indicating whether the image's data is cached.
    /// </summary>
    @Override
    public final boolean isCached() {
        // Becomes true once writePixels, crop, dither, a rotation or a finished region has
        // installed a PixelBuffer as the delegate through replaceImage.
        return TypeHelper.isInstanceOf(getDelegate(), PixelBuffer.class);
    }

    /// <summary>
    /// Loads the image's data into the pixel cache.
    /// </summary>
    @Override
    public final void cacheData() {
        // An empty region with null pixels makes writePixels copy all current pixels into a new
        // PixelBuffer without changing any of them; when the data is already cached, the call does
        // nothing.
        writePixels(Rectangle2.getEmpty().copy(), (int[]) null);
    }

    @Override
    public final void resize(int newWidth, int newHeight, int resizeType) {
        ResizeHelper.resize(this, newWidth, newHeight, resizeType);
    }

    /// <summary>
    /// Rotates and/or flips the image.
    /// </summary>
    /// <param name="rotateFlipType">The rotate flip type.</param>
    @Override
    public final void rotateFlip(int rotateFlipType) {
        // These types leave the image unchanged
        if ((rotateFlipType == 14) || (rotateFlipType == 0)) {
            return;
        }

        // Declared outside the try so that finally can dispose the transform, which may own a
        // cache stream, on success and on failure alike.
        TransformBuffer rotateImage = null;
        try {
            // Each case pairs two type values with one transform; the 90 and 270 degree families
            // receive height then width because their output swaps the image's dimensions, e.g. a
            // 4x2 image gives a 2x4 buffer.
            switch (rotateFlipType) {
                case 1:
                case 15:
                    rotateImage = new Rotate90Transform(this.getHeight(), this.getWidth());
                    break;
                case 2:
                case 12:
                    rotateImage = new Rotate180Transform(this.getWidth(), this.getHeight());
                    break;
                case 3:
                case 13:
                    rotateImage = new Rotate270Transform(this.getHeight(), this.getWidth());
                    break;
                case 4:
                case 10:
                    rotateImage = new FlipHorizontalTransform(this.getWidth(), this.getHeight());
                    break;
                case 5:
                case 11:
                    rotateImage = new Rotate90FlipTransform(this.getHeight(), this.getWidth());
                    break;
                case 6:
                case 8:
                    rotateImage = new FlipVerticalTransform(this.getWidth(), this.getHeight());
                    break;
                case 7:
                case 9:
                    rotateImage = new Rotate270FlipTransform(this.getHeight(), this.getWidth());
                    break;
                default:
                    // Thrown inside the try while rotateImage is still null, so finally has
                    // nothing to dispose.
                    throw new ImageException("Unsupported rotate flip operation.");
            }

            // Streams every source pixel into the transform, which places each one at its new
            // position.
            loadPixels(getBounds().copy(), rotateImage);
            // Copies the transform's store into a new PixelBuffer of the transform's size and
            // makes it the image's data.
            rotateInto(rotateImage.getWidth(), rotateImage.getHeight(), rotateImage);
        } finally {
            if (rotateImage != null) {
                rotateImage.dispose();
            }
        }
    }

    /// <summary>
    /// Rotates the image clockwise by an angle.
    /// </summary>
    /// <param name="angle">The angle, in degrees.</param>
    /// <param name="resize">Whether the image should be resized; a value of false will clip the image.</param>
    /// <param name="backColor">The background color, in ARGB format.</param>
    @Override
    public void rotate(float angle, boolean resize, int backColor) {
        checkNotDisposed();

        TransformBuffer rotateImage = null;
        try {
            // Normalize
            angle = RotateAngleTransform.normalizeDegrees(angle);

            // Nothing to do for a zero angle
            if (angle < Float.MIN_VALUE) {
                // After normalization a finite angle lies in [0, 360), so only zero, including
                // negative zero, is below the smallest positive float and returns without touching
                // the data.
                return;
            }

            // The output size comes from create: it is the current size when resize is false and
            // the rotated bounding box otherwise; output pixels that no source pixel covers get
            // backColor.
            rotateImage = RotateAngleTransform.create(getWidth(), getHeight(), angle, resize, backColor);
            loadPixels(getBounds().copy(), rotateImage);
            rotateInto(rotateImage.getWidth(), rotateImage.getHeight(), rotateImage);
        } finally {
            if (rotateImage != null) {
                rotateImage.dispose();
            }
        }
    }

    /// <summary>
    /// Crops the image to a rectangle.
    /// </summary>
    /// <param name="rectangle">The rectangle to keep.</param>
    @Override
    public void crop(Rectangle2 rectangle) {
        checkNotDisposed();

        // Trivial check
        if (rectangle.isEmpty() || (rectangle.getLeft() < 0) || (rectangle.getTop() < 0)
                || (rectangle.getWidth() < 0) || (rectangle.getHeight() < 0)) {
            // A negative origin or size is rejected here, and so is an empty rectangle; these
            // ArgumentExceptions are thrown before the try, so they reach the caller unwrapped.
            throw new ArgumentException("Rectangle incorrect.", "rectangle");
        }

        // Let the image validate the rectangle
        if (!getBounds().contains(rectangle.copy())) {
            // Containment is decided by the Rectangle2 that getBounds returns.
            throw new ArgumentException("Rectangle must be contained in the image bounds.", "rectangle");
        }

        PixelBuffer newImage = null;
        // The copy goes into a separate buffer, and replaceImage runs only after the try
        // completes, so a failed crop leaves the current data in place. The new buffer starts at
        // the rectangle's corner: cropping (10, 20, 30, 40) yields a 30x40 buffer whose pixel (0,
        // 0) was image pixel (10, 20).
        try {
            // Pixel buffer
            newImage = new PixelBuffer(rectangle.getWidth(), rectangle.getHeight());
            // Pixel data proxy
            int[] pixels = getPixels(rectangle.copy());
            // Clone pixel data
            newImage.savePixels(new Rectangle2(Point2.getEmpty().copy(), rectangle.getSize().copy()), pixels);
        } catch (RuntimeException e) {
            if (newImage != null) {
                newImage.dispose();
            }
            // Any runtime failure during the copy disposes the partial buffer and surfaces as an
            // ImageException that carries the cause.
            throw new ImageException("Can't clone cache image.", e);
        }

        // Replace
        replaceImage(newImage);
    }

    /// <summary>
    /// Dithers the image into a new pixel buffer and replaces the current data with it.
    /// </summary>
    /// <param name="colorSpace">The palette to dither to.</param>
    @Override
    public void dither(int desiredProperties, int ditherType, ColorSpace colorSpace) {
        checkNotDisposed();

        // New image
        PixelBuffer newImage = null;
        // The ditherer receives the source pixels through loadPixels and writes its output into
        // newImage through the FrameLink wrapper; the image is replaced only after loadPixels
        // returns without error.
        try {
            // Pixel buffer
            newImage = new PixelBuffer(getWidth(), getHeight());
            // Pixel data
            FrameLink caller = new FrameLink(newImage);

            // Create ditherer
            Ditherer ditherer = Ditherer.create(desiredProperties, ditherType, colorSpace,
                    getWidth(), getHeight(), getBounds().copy(), caller
            );

            // Process cache
            loadPixels(getBounds().copy(), ditherer);
        } catch (RuntimeException e) {
            if (newImage != null) {
                newImage.dispose();
            }
            // The partial buffer is disposed and the failure is wrapped, so the image keeps its
            // current data.
            throw new ImageException("Can't perform dithering.", e);
        }

        // Apply changes to current image
        replaceImage(newImage);
    }

    /// <summary>
    /// Creates a memory-backed writable region of this instance with the specified geometry.
    /// When the region is finished, its pixel buffer replaces the image's data.
    /// </summary>
    /// <param name="width">The width of the new region, in pixels.</param>
    /// <param name="height">The height of the new region, in pixels.</param>
    /// <returns>The access object for the region.</returns>
    WritableRegion createRegion(int width, int height) {
        // The returned region owns a width x height PixelBuffer until its finish hands that buffer
        // to this image; disposing the region before finish frees the buffer and leaves the image
        // unchanged.
        return new DeferredRegion(this, width, height);
    }

    /// <summary>
    /// Resize image pixel buffer.
    /// </summary>
    /// <param name="width">Width of new buffer.</param>
    /// <param name="height">Height of new buffer.</param>
    protected abstract void resizeCache(int width, int height);

    /**
     * Hook called at the end of every replaceImage, after the delegate and the cache size have
     * been updated; it does nothing here.
     */
    protected void onCacheChanged() {
    }

    /// <summary>
    /// Sets the color of the specified pixels in this region of the image.
    /// </summary>
    /// <param name="region">The region.</param>
    /// <param name="pixels">The pixel colors to assign.</param>
    @Override
    protected final void writePixels(Rectangle2 region, int[] pixels) {
        // First write to uncached data: a full-size PixelBuffer is built, filled and installed as
        // the delegate, so later writes take the direct branch below.
        if (!TypeHelper.isInstanceOf(getDelegate(), PixelBuffer.class)) {
            PixelBuffer pixel = null;
            try {
                pixel = new PixelBuffer(getWidth(), getHeight());
                // The color space is copied before any pixels are stored, so the new buffer
                // matches the image from the start.
                pixel.setColorSpace(getColorSpace());
                // A write with data that covers the whole image replaces every pixel, so reading
                // the old ones first would be wasted work.
                if (Rectangle2.areEqual(region, getBounds()) && (pixels != null)) {
                    // Update pixels without read
                    pixel.savePixels(region.copy(), pixels);
                } else {
                    // Read current pixels
                    FrameLink caller = new FrameLink(pixel);
                    // Loads every current pixel so that a partial write, or the empty null write
                    // from cacheData, keeps the rest of the image.
                    readPixels(getBounds().copy(), caller);
                    // Apply new changes
                    if (pixels != null) {
                        pixel.savePixels(region.copy(), pixels);
                    }
                }
            } catch (RuntimeException e) {
                if (pixel != null) {
                    pixel.dispose();
                }
                // Unlike crop and dither, the exception is rethrown unwrapped after the half-built
                // buffer is disposed; the delegate stays as it was.
                throw e;
            }

            replaceImage(pixel);
        } else {
            if (pixels != null) {
                // Already cached: the pixels go straight into the existing buffer, and a null
                // array leaves it untouched.
                TypeHelper.castTo(getDelegate(), PixelBuffer.class).savePixels(region.copy(), pixels);
            }
        }
    }

    @Override
    protected void onColorSpaceChanged(ColorSpace oldSpace, ColorSpace newSpace) {
        // Only a PixelBuffer delegate carries its own color space here; it is updated before the
        // superclass handles the change.
        if (TypeHelper.isInstanceOf(getDelegate(), PixelBuffer.class)) {
            TypeHelper.castTo(getDelegate(), PixelBuffer.class).setColorSpace(newSpace);
        }
        super.onColorSpaceChanged(oldSpace, newSpace);
    }

    /// <summary>
    /// Replace image with pixel buffer.
    /// </summary>
    /// <param name="value">The data to set.</param>
    protected void replaceImage(PixelBuffer value) {
        // The delegate points at the new buffer before resizeCache and onCacheChanged run, so both
        // see the replacement. A null value clears the delegate, skips resizeCache and still fires
        // onCacheChanged.
        setDelegate((FrameSourceApi) value);
        if (value != null) {
            resizeCache(value.getWidth(), value.getHeight());
        }
        onCacheChanged();
    }

    /// <summary>
    /// Renders the image onto a new image and replaces the old one. Used when we can't operate on the same image.
    /// </summary>
    /// <param name="newImage">The new rendered image.</param>
    private void rotateInto(int width, int height, TransformBuffer newImage) {
        // The target takes the transform's size, which differs from the image's size for 90 and
        // 270 degree turns and for angle rotations with resize.
        PixelBuffer replacementImage = new PixelBuffer(width, height);
        try {
            replacementImage.setColorSpace(getColorSpace());
            // CacheRowReader copies the transform's store into the target one tile at a time, as
            // TileSplitter hands it regions of the full output rectangle.
            CacheRowReader caller = new CacheRowReader(newImage, replacementImage);

            // Read current pixels
            TileSplitter.processTiles(new Rectangle2(0, 0, width, height), caller);
        } catch (RuntimeException e) {
            // The buffer is disposed only on failure; on success the image takes ownership through
            // replaceImage.
            replacementImage.dispose();
            throw e;
        }

        // Apply new changes
        replaceImage(replacementImage);
    }

    /// <summary>
    /// Transform class used when rotating by angle.
    /// </summary>
    private static class RotateAngleTransform extends TransformBuffer {
        /**
         * Stored in radians; process negates it and computes a source position for each output
         * pixel.
         */
        private final float angleRadians;
        /**
         * Color written to output pixels whose computed source position falls outside the
         * delivered region.
         */
        private final int backgroundColor;

        private RotateAngleTransform(int width, int height, double angleDegrees, int backColor) {
            super(width, height);
            // Degrees to radians, e.g. 90 gives about 1.5708.
            angleRadians = (float) ((angleDegrees * Math.PI) / 180);
            backgroundColor = backColor;
        }

        public static RotateAngleTransform create(int width, int height, float angleDegrees, boolean resize, int backColor) {
            // Without resize the output keeps the source size, so the corners of the rotated image
            // that fall outside it are clipped.
            if (!resize) {
                return new RotateAngleTransform(width, height, angleDegrees, backColor);
            }

            // With resize the output takes the size of the rotated bounding box computed below.
            Size2 size = computeRotatedSize(width, height, angleDegrees);
            return new RotateAngleTransform(size.getWidth(), size.getHeight(), angleDegrees, backColor);
        }

        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myWidth = this.getWidth();
            int myHeight = this.getHeight();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();

            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            // offset[row] is the index where that row starts in the region's row-major pixels, so
            // the source pixel at (srcX, srcY) is pixels[srcX + offset[srcY]].
            int[] offset = buildRowOffsets(region.getWidth(), region.getHeight());
            // The output center and the region center anchor the mapping, so the region turns
            // about its middle into the middle of the output; with integer division an even width
            // of 10 gives a center of 5.
            int midWidth = myWidth / 2;
            int midHeight = myHeight / 2;
            int midmidWidth = rectWidth / 2;
            int midmidHeight = rectHeight / 2;
            double theta = -angleRadians;

            // Sine and cosine are computed once per call rather than once per pixel.
            double aCos = MathUtils.cos(theta);
            double aSin = MathUtils.sin(theta);

            // At most one array store is non-null, and the stream is used when both are null. Each
            // branch walks every output pixel in row-major order, takes its offset from the output
            // center, turns that into source coordinates using the sine and cosine terms plus the
            // region center, rounds them, and writes either that source pixel or the background
            // color.
            if (intPixels != null) {
                for (int p = 0, y = 0; y < myHeight; y++) {
                    int lY = y - midHeight;
                    for (int x = 0; x < myWidth; x++) {
                        final int lX = x - midWidth;
                        final int srcX = TypeHelper.toInt32(MathUtils.round((aSin * lX) - (aCos * lY) + midmidWidth));
                        final int srcY = TypeHelper.toInt32(MathUtils.round((aCos * lX) + (aSin * lY) + midmidHeight));

                        // A rounded coordinate outside the region, such as srcX = -1 or srcX =
                        // rectWidth, takes the background color.
                        if ((srcX < 0) || (srcX >= rectWidth) || (srcY < 0) || (srcY >= rectHeight)) {
                            intPixels[p++] = backgroundColor;
                        } else {
                            intPixels[p++] = pixels[srcX + offset[srcY]];
                        }
                    }
                }
            } else if (bytePixels != null) {
                // The background is encoded once, outside the loop, rather than for every
                // uncovered pixel.
                byte[] backBytes = ByteOrderUtils.toBytes(backgroundColor);
                for (int p = 0, y = 0; y < myHeight; y++) {
                    int lY = y - midHeight;
                    for (int x = 0; x < myWidth; x++) {
                        final int lX = x - midWidth;
                        final int srcX = TypeHelper.toInt32(MathUtils.round((aSin * lX) - (aCos * lY) + midmidWidth));
                        final int srcY = TypeHelper.toInt32(MathUtils.round((aCos * lX) + (aSin * lY) + midmidHeight));

                        if ((srcX < 0) || (srcX >= rectWidth) || (srcY < 0) || (srcY >= rectHeight)) {
                            // p << 2 is the byte offset of output pixel p at 4 bytes per pixel,
                            // e.g. p = 3 starts at byte 12.
                            ArrayHelper.copy(backBytes, 0, bytePixels, p << 2, 4);
                        } else {
                            ByteOrderUtils.writeInt(pixels[srcX + offset[srcY]], bytePixels, p << 2);
                        }

                        p++;
                    }
                }
            } else {
                // The stream branch encodes with BitConverter2, the counterpart of the
                // BitConverter2.toInt32 that CacheRowReader uses to read the stream back.
                byte[] backBytes = BitConverter2.getBytes2(backgroundColor);
                for (int p = 0, y = 0; y < myHeight; y++) {
                    int lY = y - midHeight;
                    for (int x = 0; x < myWidth; x++) {
                        final int lX = x - midWidth;
                        final int srcX = TypeHelper.toInt32(MathUtils.round((aSin * lX) - (aCos * lY) + midmidWidth));
                        final int srcY = TypeHelper.toInt32(MathUtils.round((aCos * lX) + (aSin * lY) + midmidHeight));

                        byte[] outBytes;
                        if ((srcX < 0) || (srcX >= rectWidth) || (srcY < 0) || (srcY >= rectHeight)) {
                            outBytes = backBytes;
                        } else {
                            outBytes = BitConverter2.getBytes2(pixels[srcX + offset[srcY]]);
                        }

                        // Each pixel seeks to its own byte offset before its 4 bytes are written;
                        // p is advanced inside the seek argument.
                        getPixelSurface().seek((p++) << 2, 0);
                        getPixelSurface().writeBytes(outBytes, 0, 4);
                    }
                }
            }
        }

        /**
         * Brings a finite angle into [0, 360) by adding or subtracting whole turns, e.g. -450
         * becomes 270 and 725 becomes 5.
         */
        public static float normalizeDegrees(float angle) {
            if (angle < 0) {
                do {
                    angle += 360f;
                } while (angle < 0);
            } else {
                while (angle >= 360) {
                    angle -= 360f;
                }
            }

            return angle;
        }

        /**
         * Maps an angle in [0, 360) to an equivalent in [0, 90] for the size computation, e.g. 250
         * becomes 110 and then 70, and 135 becomes 45.
         */
        private static float foldAngle(float angle) {
            float result = (angle <= 180) ? (angle) : (360 - angle);
            return (result > 90) ? (180 - result) : result;
        }

        /**
         * Bounding box of a width x height rectangle turned by the folded angle, floored to whole
         * pixels; e.g. 100 x 50 at 30 degrees gives floor(86.6 + 25) = 111 for the width sum and
         * floor(50 + 43.3) = 93 for the height sum.
         */
        private static Size2 computeRotatedSize(int width, int height, float angle) {
            float angleR = (float) ((foldAngle(angle) * Math.PI) / 180);
            int resizedWidth = TypeHelper.toInt32(MathUtils.floor((width * MathUtils.cos(angleR))
                    + (height * MathUtils.sin(angleR))));
            int resizedHeight = TypeHelper.toInt32(MathUtils.floor((width * MathUtils.sin(angleR))
                    + (height * MathUtils.cos(angleR))));
            return new Size2(resizedHeight, resizedWidth);
        }

        /**
         * Row start indices of a row-major block, e.g. width 3 and height 3 give {0, 3, 6}.
         */
        private static int[] buildRowOffsets(int width, int height) {
            int[] offset = new int[height];
            for (int row = 0, i = 0; i < offset.length; i++) {
                offset[i] = row;
                row += width;
            }

            return offset;
        }
    }

    /// <summary>
    /// Transform class used when rotating 180 degrees but not flipping.
    /// </summary>
    private static class Rotate180Transform extends TransformBuffer {
        public Rotate180Transform(int width, int height) {
            super(width, height);
        }

        /**
         * pixels holds the region row by row, so pixelCount advances in step with the x and y
         * loops. Pixel (x + rectX, y + rectY) goes to column myWidth - 1 - column and row myHeight
         * - 1 - row; in a 4x2 buffer, pixel (0, 0) goes to index 3 + 1 * 4 = 7.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myHeight = this.getHeight();
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[(myWidth - (x + rectX) - 1)
                                + ((myHeight - (y + rectY) - 1) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                // The same mapping, multiplied by 4 to give a byte offset.
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                ((myWidth - (x + rectX) - 1) + ((myHeight - (y + rectY) - 1) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek(((myWidth - (x + rectX) - 1)
                                + ((myHeight - (y + rectY) - 1) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /// <summary>
    /// Transform class used when flipping vertically.
    /// </summary>
    private static class FlipVerticalTransform extends TransformBuffer {
        public FlipVerticalTransform(int width, int height) {
            super(width, height);
        }

        /**
         * Keeps the column and mirrors the row: (x, y) goes to (x, myHeight - 1 - y); in a 4x2
         * buffer, (1, 0) goes to index 1 + 1 * 4 = 5.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myHeight = this.getHeight();
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[(x + rectX)
                                + ((myHeight - (y + rectY) - 1) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                ((x + rectX) + ((myHeight - (y + rectY) - 1) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek(((x + rectX)
                                + ((myHeight - (y + rectY) - 1) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /// <summary>
    /// Transform class used when flipping horizontally.
    /// </summary>
    private static class FlipHorizontalTransform extends TransformBuffer {
        public FlipHorizontalTransform(int width, int height) {
            super(width, height);
        }

        /**
         * Mirrors the column and keeps the row: (x, y) goes to (myWidth - 1 - x, y); in a 4x2
         * buffer, (0, 1) goes to index 3 + 1 * 4 = 7.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            this.getHeight();
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[(myWidth - (x + rectX) - 1) + ((y + rectY) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                ((myWidth - (x + rectX) - 1) + ((y + rectY) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek(((myWidth - (x + rectX) - 1) + ((y + rectY) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /// <summary>
    /// Transform class used when rotating 270 degrees but not flipping.
    /// </summary>
    private static class Rotate270Transform extends TransformBuffer {
        public Rotate270Transform(int width, int height) {
            super(width, height);
        }

        /**
         * The buffer is built with the source height as its width, and source (x, y) lands in
         * column y, row myHeight - 1 - x; a 4x2 source gives a 2x4 buffer, and its top-left pixel
         * goes to index 0 + 3 * 2 = 6, the bottom-left corner.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myHeight = this.getHeight();
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[(y + rectY) + ((myHeight - (x + rectX) - 1) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                ((y + rectY) + ((myHeight - (x + rectX) - 1) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek(((y + rectY) + ((myHeight - (x + rectX) - 1) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /// <summary>
    /// Transform class used when rotating 270 degrees and flipping.
    /// </summary>
    private static class Rotate270FlipTransform extends TransformBuffer {
        public Rotate270FlipTransform(int width, int height) {
            super(width, height);
        }

        /**
         * Source (x, y) goes to column myWidth - 1 - y, row myHeight - 1 - x; for a 4x2 source in
         * its 2x4 buffer, the top-left pixel goes to index 1 + 3 * 2 = 7, the bottom-right corner.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myHeight = this.getHeight();
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[(myWidth - (y + rectY) - 1)
                                + ((myHeight - (x + rectX) - 1) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                ((myWidth - (y + rectY) - 1) + ((myHeight - (x + rectX) - 1) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek(((myWidth - (y + rectY) - 1)
                                + ((myHeight - (x + rectX) - 1) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /// <summary>
    /// Transform class used when rotating 90 degrees but not flipping.
    /// </summary>
    private static class Rotate90Transform extends TransformBuffer {
        public Rotate90Transform(int width, int height) {
            super(width, height);
        }

        /**
         * Source (x, y) goes to column myWidth - 1 - y, row x; for a 4x2 source in its 2x4 buffer,
         * the top-left pixel goes to index 1, the top-right corner. The row comes straight from x,
         * so the height is not needed.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[(myWidth - (y + rectY) - 1) + ((x + rectX) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                ((myWidth - (y + rectY) - 1) + ((x + rectX) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek(((myWidth - (y + rectY) - 1) + ((x + rectX) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /// <summary>
    /// Transform class used when rotating 90 degrees and flipping.
    /// </summary>
    private static class Rotate90FlipTransform extends TransformBuffer {
        public Rotate90FlipTransform(int width, int height) {
            super(width, height);
        }

        /**
         * Swaps the axes without mirroring: (x, y) goes to column y, row x, so the top-left pixel
         * stays at index 0, and source (3, 1) of a 4x2 image goes to index 1 + 3 * 2 = 7.
         */
        @Override
        public void process(Rectangle2 region, int[] pixels, Point2 point, Point2 loc) {
            int myWidth = this.getWidth();
            int rectWidth = region.getWidth();
            int rectHeight = region.getHeight();
            int pixelCount = 0;
            int rectY = region.getY();
            int rectX = region.getX();
            int[] intPixels = this.getIntPixels();
            byte[] bytePixels = this.getBytePixels();

            if (intPixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    // The target column depends only on the source row, so it is computed once per
                    // row.
                    int targetX = y + rectY;
                    for (int x = 0; x < rectWidth; x++) {
                        intPixels[targetX + ((x + rectX) * myWidth)] = pixels[pixelCount++];
                    }
                }
            } else if (bytePixels != null) {
                for (int y = 0; y < rectHeight; y++) {
                    int targetX = y + rectY;
                    for (int x = 0; x < rectWidth; x++) {
                        ByteOrderUtils.writeInt(pixels[pixelCount++], bytePixels,
                                (targetX + ((x + rectX) * myWidth)) * 4);
                    }
                }
            } else {
                for (int y = 0; y < rectHeight; y++) {
                    int targetX = y + rectY;
                    for (int x = 0; x < rectWidth; x++) {
                        this.getPixelSurface().seek((targetX + ((x + rectX) * myWidth)) * 4, 0);
                        this.getPixelSurface().writeBytes(BitConverter2.getBytes2(pixels[pixelCount++]), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * ImageSink that receives the original pixels and holds the transformed image in one of three
     * stores, which CacheRowReader reads back; each subclass picks every pixel's position and
     * writes through whichever store is present.
     */
    private static abstract class TransformBuffer extends DisposableObject2 implements ImageSink {
        private BoundedStream pixelSurface = null;
        private int[] intPixels = null;
        private byte[] bytePixels = null;
        private final int width;
        private final int height;

        protected TransformBuffer(int width, int height) {
            this.width = width;
            this.height = height;

            // Pixel count of the output; the byte stores take 4 bytes per pixel, e.g. 100 x 50
            // needs 5000 ints or 20000 bytes.
            int targetLength = width * height;

            // Preallocation first buffer
            if (CachedImage.getBufferMode() == CacheMode.regularMode) {
                // In regular mode an int array is tried first; allocateInts returns null instead
                // of throwing when memory runs out.
                intPixels = allocateInts(targetLength);
            }

            // Preallocation second buffer
            if (intPixels == null) {
                // Reached in byte array mode, in stream mode, and in regular mode when the int
                // array could not be allocated; in that last case the byte array is skipped and
                // the stream is used directly.
                final int BYTES_PER_PIXEL = 4;
                final int byteLength = targetLength * BYTES_PER_PIXEL;
                if (CachedImage.getBufferMode() == CacheMode.byteArrayMode) {
                    // A failed byte allocation also returns null, which falls through to the
                    // stream.
                    bytePixels = allocateBytes(byteLength);
                }

                // Use cache
                if (bytePixels == null) {
                    // The stream is sized to the full byte length and rewound; every process
                    // method also seeks before each write.
                    pixelSurface = CacheManager.allocate((long) byteLength);
                    pixelSurface.rewind();
                }
            }
        }

        public int[] getIntPixels() {
            return intPixels;
        }

        public byte[] getBytePixels() {
            return bytePixels;
        }

        public BoundedStream getPixelSurface() {
            return pixelSurface;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public abstract void process(Rectangle2 r, int[] pixels, Point2 point, Point2 loc);

        @Override
        protected void disposeManaged() {
            // Only the cache stream is released explicitly; the arrays need no disposal.
            if (pixelSurface != null) {
                pixelSurface.dispose();
            }

            super.disposeManaged();
        }

        /**
         * Swallows OutOfMemoryError so that the constructor can fall back to another store.
         */
        private static int[] allocateInts(int len) {
            int[] result = null;

            try {
                result = new int[len];
            } catch (OutOfMemoryError ignored) {
            }

            return result;
        }

        private static byte[] allocateBytes(int len) {
            byte[] result = null;

            try {
                result = new byte[len];
            } catch (OutOfMemoryError ignored) {
            }

            return result;
        }
    }

    /// <summary>
    /// Writes frames into a new pixel buffer and replaces the image's data with it when finished.
    /// </summary>
    private static class DeferredRegion extends DisposableObject2 implements WritableRegion {
        /**
         * Image that receives the buffer when finish is called.
         */
        private final CachedImage regionImage;
        /**
         * Owned by the region until finish hands it to the image and clears this field, so
         * disposeManaged frees only a buffer that was never handed over.
         */
        private PixelBuffer regionTarget;

        public DeferredRegion(CachedImage thisImage, int width, int height) {
            regionTarget = new PixelBuffer(width, height);
            regionImage = thisImage;
        }

        /// <summary>
        /// Puts the next frame of data into the pixel buffer.
        /// </summary>
        /// <param name="pixels">The frame pixels.</param>
        /// <param name="region">The region of the buffer that is filled.</param>
        @Override
        public void putFrame(int[] pixels, Rectangle2 region, Point2 point, Point2 loc) {
            // Each frame is stored at its own region of the buffer; every putFrame call must come
            // before finish, because finish clears regionTarget.
            regionTarget.savePixels(region.copy(), pixels);
        }

        /// <summary>
        /// Finalizes the process.
        /// </summary>
        @Override
        public void finish() {
            // Ownership moves to the image; clearing the field keeps disposeManaged from disposing
            // the image's new data.
            regionImage.replaceImage(regionTarget);
            regionTarget = null;
        }

        /// <summary>
        /// Clear cache data.
        /// </summary>
        @Override
        protected void disposeManaged() {
            if (regionTarget != null) {
                regionTarget.dispose();
            }

            super.disposeManaged();
        }
    }

    /**
     * RegionProcessor that copies one tile of a TransformBuffer's store into the same place in the
     * replacement PixelBuffer; rotateInto gives both the same size, so the target width is also
     * the source row stride.
     */
    private static class CacheRowReader implements RegionProcessor {
        private final TransformBuffer sourceImage;
        private final PixelBuffer targetImage;

        public CacheRowReader(TransformBuffer image, PixelBuffer replacementImage) {
            sourceImage = image;
            targetImage = replacementImage;
        }

        /// <summary>
        /// Reads the area of pixels requested by <paramref name="region"></paramref> into the target image.
        /// </summary>
        /// <param name="region">Describes the area of the image to read.</param>
        @Override
        public void processRegion(Rectangle2 region) {
            // A positive limit rejects any larger tile, e.g. a limit of 1000 rejects a 40 x 30
            // tile of 1200 pixels; zero or less disables the check.
            if ((CachedImage.getMaxPixelCount() > 0) && ((region.getWidth() * region.getHeight()) > CachedImage.getMaxPixelCount())) {
                throw new OutOfMemoryException();
            }

            int rectangleWidth = region.getWidth();
            int rectangleHeight = region.getHeight();
            int rectangleX = region.getX();
            int rectangleY = region.getY();
            int imageWidth = targetImage.getWidth();
            int imageHeight = targetImage.getHeight();

            if (sourceImage.getIntPixels() != null) {
                // A tile that covers the whole image passes the store's int array as it is,
                // without gathering it into a new array.
                if ((rectangleX == 0) && (rectangleY == 0)
                        && (rectangleWidth == imageWidth) && (rectangleHeight == imageHeight)) {
                    targetImage.savePixels(region.copy(), sourceImage.getIntPixels());
                } else {
                    // Otherwise the tile is gathered row by row: row y starts at (y + rectangleY)
                    // * imageWidth in the source and at rectPixels in the new array; a tile at (2,
                    // 1) in an image 10 wide starts reading at index 12.
                    int[] newPixels = new int[rectangleWidth * rectangleHeight];
                    int[] pixels = sourceImage.getIntPixels();
                    for (int rectPixels = 0, y = 0; y < rectangleHeight; y++) {
                        for (int x = 0, targetRow = (y + rectangleY) * imageWidth; x < rectangleWidth; x++) {
                            newPixels[x + rectPixels] = pixels[x + rectangleX + targetRow];
                        }
                        rectPixels += rectangleWidth;
                    }

                    targetImage.savePixels(region.copy(), newPixels);
                }
                return;
            } else if (sourceImage.getBytePixels() != null) {
                // The byte store is decoded at 4 bytes per pixel with ByteOrderUtils.readInt, the
                // counterpart of the writeInt that the transforms use.
                int[] newPixels = new int[rectangleWidth * rectangleHeight];
                byte[] pixels = sourceImage.getBytePixels();
                for (int rectPixels = 0, y = 0; y < rectangleHeight; y++) {
                    for (int x = 0, targetRow = (y + rectangleY) * imageWidth; x < rectangleWidth; x++) {
                        newPixels[x + rectPixels] = ByteOrderUtils.readInt(
                                pixels, (x + rectangleX + targetRow) * 4);
                    }
                    rectPixels += rectangleWidth;
                }

                targetImage.savePixels(region.copy(), newPixels);
                return;
            }

            byte[] bytes = new byte[4];
            // Stream store: the whole surface is copied into memory once per tile, so every tile
            // costs a full read of the surface, and the seeks below move only within that copy.
            int[] newPixels = new int[rectangleWidth * rectangleHeight];
            // Read from a copy of the pixel surface
            BoundedStream surface = new BoundedStream(new MemoryStream(sourceImage.getPixelSurface().readAll()));
            try {
                for (int rectPixels = 0, y = 0; y < rectangleHeight; y++) {
                    for (int x = 0, targetRow = (y + rectangleY) * imageWidth; x < rectangleWidth; x++) {
                        int pos = (x + rectangleX + targetRow) << 2;
                        int newPixelPos = x + rectPixels;
                        surface.seek(pos, 0);
                        // A short read aborts the whole copy with an ImageException rather than
                        // leaving a pixel unset.
                        if (surface.readBytes(bytes) == bytes.length) {
                            // Decodes the bytes that the stream branch of each transform wrote
                            // with BitConverter2.getBytes2.
                            newPixels[newPixelPos] = BitConverter2.toInt32(bytes, 0);
                        } else {
                            throw new ImageException("Cannot read color data. Unable to continue execution.");
                        }
                    }
                    rectPixels += rectangleWidth;
                }
            } finally {
                if (surface != null) {
                    surface.dispose();
                }
            }

            targetImage.savePixels(region.copy(), newPixels);
        }
    }

    /**
     * Int constants for setBufferMode; TransformBuffer compares only against regularMode and
     * byteArrayMode, so streamMode and any other value lead to the cache stream.
     */
    public static final class CacheMode extends Enum {
        /// <summary>
        /// Keep pixels in a preallocated int array. If that allocation fails, use the cache stream.
        /// </summary>
        public static final int regularMode = 0;

        /// <summary>
        /// Keep pixels in a preallocated byte array. If that allocation fails, use the cache stream.
        /// </summary>
        public static final int byteArrayMode = 1;

        /// <summary>
        /// Keep pixels in the cache stream.
        /// </summary>
        public static final int streamMode = 2;

        static {
            // Registers each constant's name with the same number as the int field it names.
            Enum.register(new Enum.SimpleEnum(CacheMode.class, Integer.class) {
                {
                    addConstant("RegularMode", 0L);
                    addConstant("ByteArrayMode", 1L);
                    addConstant("StreamMode", 2L);
                }
            });
        }

        private CacheMode() {
        }
    }
}
