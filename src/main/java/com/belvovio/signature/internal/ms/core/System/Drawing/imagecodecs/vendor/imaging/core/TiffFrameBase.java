/*
 * Rotates, flips, crops, dithers and writes the pixels of a TIFF frame; each of these builds a new
 * CachedRasterImage and swaps it in as the frame's source through finish, which then reports the
 * new size and commits. A rotation or flip runs in two passes. First, processPixels feeds the
 * current pixels into a PixelTransform subclass, which writes each pixel to its destination index
 * in an int array, a byte array or a stream, chosen by the static cache mode. Then renderTransform
 * copies that storage tile by tile into the new image through RegionLoader. The static cache mode
 * and pixel limit are shared by every frame and are read when a transform is built or a tile is
 * loaded.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.imaging.filters.CachedRasterImage;
import com.belvovio.signature.internal.imaging.dithering.Ditherer;
import com.belvovio.signature.internal.codepages.internal.errors.MatrixException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.callbacks.TransformOperation;
import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * Subclasses must implement onSizeChanged and may override onCommitted; finish calls both after
 * each operation that replaces the source image.
 */
public abstract class TiffFrameBase extends JpegSource {
    protected TiffFrameBase() {
        super();
    }

    protected TiffFrameBase(IndexedPalette palette) {
        super(palette);
    }

    /**
     * Gets a mode of TIFF frames cache
     *
     * @return Cache mode of TIFF frames
     */
    public static int getCacheMode() {
        return cacheMode;
    }

    /**
     * Sets a mode of TIFF frames cache
     *
     * @param value Cache mode of TIFF frames
     */
    public static void setCacheMode(int value) {
        cacheMode = value;
    }

    /**
     * Shared by all frames and read each time a PixelTransform is constructed, so a change affects
     * only transforms created afterwards.
     */
    private static int cacheMode = CacheMode.REGULAR_MODE;

    /**
     * Gets maximum allowed pixels for TIFF operations. Images with large area could produce ‘Out of memory’ exception on TIFF opertions.
     *
     * @return Maximum allowed pixels for TIFF operations
     */
    public static int getMaxPixels() {
        return maxPixels;
    }

    /**
     * Sets maximum allowed pixels for TIFF operations. Images with large area could produce ‘Out of memory’ exception on TIFF opertions.
     *
     * @param value Maximum allowed pixels for TIFF operations
     */
    public static void setMaxPixels(final int value) {
        maxPixels = value;
    }

    /**
     * Zero or any negative value turns the limit off, because RegionLoader checks it only when it
     * is greater than zero; the limit is applied to each tile, not to the whole image.
     */
    private static int maxPixels = 0;

    /**
     * Becomes true once the source has been replaced by a cache image, which happens after any
     * operation in this class or after the first savePixels or flush.
     */
    @Override
    public final boolean isDirty() {
        return TypeHelper.isInstance(getSource(), CachedRasterImage.class);
    }

    /**
     * An empty rectangle with null pixels makes savePixels turn a non-cached source into a cached
     * copy without changing any pixel; if the source is already cached, nothing happens.
     */
    @Override
    public final void flush() {
        savePixels(Rectangle2.getEmpty().copy(), null);
    }

    @Override
    public final void applyEffect(int bitmapEffect, int radius, int threshold) {
        PixelResampler.applyEffect(this, bitmapEffect, radius, threshold);
    }

    @Override
    public final void rotateFlip(int type) {
        // Types 0 and 14 leave the frame unchanged; each other pair of codes selects one
        // transform, for example 1 and 15 both build Rotate90, and any other value throws
        // MatrixException. Transforms that swap axes are built with height and width exchanged so
        // that their storage has the shape of the result, so a 4x2 frame gives a 2x4 Rotate90.
        if (type == 14 || type == 0) {
            return;
        }
        PixelTransform transform = null;
        try {
            switch (type) {
                case 1:
                case 15:
                    transform = new Rotate90(getHeight(), getWidth());
                    break;
                case 2:
                case 12:
                    transform = new Rotate180(getWidth(), getHeight());
                    break;
                case 3:
                case 13:
                    transform = new Rotate270(getHeight(), getWidth());
                    break;
                case 4:
                case 10:
                    transform = new FlipHorizontal(getWidth(), getHeight());
                    break;
                case 5:
                case 11:
                    transform = new Transpose(getHeight(), getWidth());
                    break;
                case 6:
                case 8:
                    transform = new FlipVertical(getWidth(), getHeight());
                    break;
                case 7:
                case 9:
                    transform = new Transverse(getHeight(), getWidth());
                    break;
                default:
                    throw new MatrixException("Unsupported rotate flip operation.");
            }
            // The first pass fills the transform's storage from the whole frame, and the second
            // builds the new image from it. The finally block releases the transform only after
            // renderTransform has copied the data out, and also when either pass throws.
            processPixels(getBounds().copy(), transform);
            this.renderTransform(transform.getWidth(), transform.getHeight(), transform);
        } finally {
            if (transform != null) {
                transform.release();
            }
        }
    }

    /**
     * Creates a width by height cache image that carries the frame's palette, lets
     * ImageDataWriter.processTiles drive RegionLoader.prepare over the full rectangle, then hands
     * the image to finish. If a runtime exception occurs, the new image is released and the frame
     * keeps its old source.
     */
    private void renderTransform(int width, int height, PixelTransform transform) {
        CachedRasterImage image = new CachedRasterImage(width, height);
        try {
            image.setPalette(getPalette());
            RegionLoader loader = new RegionLoader(transform, image);
            ImageDataWriter.processTiles(new Rectangle2(0, 0, width, height), loader);
        } catch (RuntimeException ex) {
            image.release();
            throw ex;
        }
        this.finish(image);
    }

    @Override
    public void rotate(float angle, boolean resize, int backgroundColor) {
        this.verifyNotDisposed();
        PixelTransform transform = null;
        try {
            // The normalized angle is never negative, so this test returns early only for exactly
            // zero; an angle of 360 or -720 therefore leaves the frame untouched.
            angle = RotateTransform.normalizeAngle(angle);
            if ((double) angle < ((double) +(Float.MIN_VALUE))) {
                return;
            }

            // With resize the output grows to hold the rotated corners; without it the output
            // keeps the current size, and pixels that map outside the source take backgroundColor.
            transform = RotateTransform.create(getWidth(), getHeight(), angle, resize, backgroundColor);
            processPixels(getBounds().copy(), transform);
            this.renderTransform(transform.getWidth(), transform.getHeight(), transform);
        } finally {
            if (transform != null) {
                transform.release();
            }
        }
    }

    @Override
    public void crop(Rectangle2 rectangle) {
        this.verifyNotDisposed();
        // The rectangle must be non-empty, start at a non-negative origin and lie within the
        // bounds, or ArgumentException2 is thrown before anything is allocated.
        if (rectangle.isEmpty() || ((rectangle.getX() < 0) || (rectangle.getY() < 0) || (rectangle.getWidth() < 0)) ||
                (rectangle.getHeight() < 0)) {
            throw new ArgumentException2("Rectangle incorrect.", "rectangle");
        }

        if (!getBounds().contains(rectangle.copy())) {
            throw new ArgumentException2("Rectangle must be contained in the image bounds.", "rectangle");
        }

        CachedRasterImage image = null;
        try {
            image = new CachedRasterImage(rectangle.getWidth(), rectangle.getHeight());
            // The pixels inside the rectangle are written at the origin of an image the size of
            // the rectangle. For example, cropping (10, 20, 30, 40) from a 100x100 frame gives a
            // 30x40 frame whose pixel (0,0) was pixel (10,20). Failures are wrapped in
            // MatrixException after the new image is released.
            int[] pixels = this.loadPixels(rectangle.copy());
            image.savePixels(new Rectangle2(IntPoint.getEmpty().copy(), rectangle.getSize().copy()), pixels);
        } catch (RuntimeException ex) {
            if (image != null) {
                image.release();
            }
            throw new MatrixException("Can't clone cache image.", ex);
        }
        this.finish(image);
    }

    @Override
    public void dither(int ditheringMethod, int bitsPerPixel, IndexedPalette palette) {
        this.verifyNotDisposed();
        CachedRasterImage resultImage = null;
        try {
            resultImage = new CachedRasterImage(this.getWidth(), this.getHeight());
            // The Ditherer reads the whole frame through processPixels and sends its output
            // through FrameCopyHandler into a same-size image. The palette argument goes only to
            // the Ditherer and is not set on the frame here.
            FrameCopyHandler handler = new FrameCopyHandler(resultImage);
            Ditherer ditherer = Ditherer
                    .create(ditheringMethod, bitsPerPixel, palette, this.getWidth(), this.getHeight(), this.getBounds().copy(), handler);
            this.processPixels(this.getBounds().copy(), ditherer);
        } catch (RuntimeException ex) {
            if (resultImage != null) {
                resultImage.release();
            }
            throw new MatrixException("Can't perform dithering.", ex);
        }
        this.finish(resultImage);
    }

    /**
     * Returns an operation that collects incoming pixel blocks into a cache of the new size;
     * calling its reset commits that cache to this frame.
     */
    TransformOperation createTransform(final int newWidth, final int newHeight) {
        return new TransformContext(this, newWidth, newHeight);
    }

    /**
     * Called by finish with the dimensions of the new cache image, so a subclass can update any
     * size it stores.
     */
    protected abstract void onSizeChanged(int newWidth, int newHeight);

    /**
     * Empty by default; finish calls it last, even when the image passed to finish is null.
     */
    protected void onCommitted() {
    }

    @Override
    protected final void savePixels(Rectangle2 rectangle, int[] pixels) {
        // The first write to a frame that is not yet cached converts it. When the rectangle equals
        // the bounds and pixels are given, the old contents are skipped because they would be
        // fully overwritten. Otherwise the whole frame is copied first and the region is laid over
        // it. With null pixels only the conversion happens, which is what flush relies on.
        if (!TypeHelper.isInstance(this.getSource(), CachedRasterImage.class)) {
            CachedRasterImage image = null;
            try {
                image = new CachedRasterImage(this.getWidth(), this.getHeight());
                image.setPalette(this.getPalette());
                if (Rectangle2.areSame(rectangle, getBounds()) && (pixels != null)) {
                    image.savePixels(rectangle.copy(), pixels);
                } else {
                    FrameCopyHandler handler = new FrameCopyHandler(image);
                    this.copyPixelsTo(this.getBounds().copy(), handler);
                    if (pixels != null) {
                        image.savePixels(rectangle.copy(), pixels);
                    }
                }
            } catch (RuntimeException ex) {
                if (image != null) {
                    image.release();
                }
                throw ex;
            }
            this.finish(image);
        } else {
            // Once the source is cached, pixels are written straight into it and finish is not
            // called, so neither the size hooks nor onCommitted run for such writes.
            if (pixels != null) {
                TypeHelper.cast(getSource(), CachedRasterImage.class)
                        .savePixels(rectangle.copy(), pixels);
            }
        }
    }

    @Override
    protected void onPaletteChanging(IndexedPalette oldValue, IndexedPalette newValue) {
        // Keeps the cache image's palette in step with the frame's before the base class handles
        // the change, so later pixel reads use the new palette.
        if (TypeHelper.isInstance(getSource(), CachedRasterImage.class)) {
            TypeHelper.cast(getSource(), CachedRasterImage.class)
                    .setPalette(newValue);
        }
        super.onPaletteChanging(oldValue, newValue);
    }

    /**
     * From here on the frame owns the image as its source. A null image clears the source, skips
     * onSizeChanged and still runs onCommitted.
     */
    protected void finish(CachedRasterImage image) {
        this.setSource((Releasable) image);
        if (image != null) {
            this.onSizeChanged(image.getWidth(), image.getHeight());
        }
        this.onCommitted();
    }

    /**
     * Every block passed to transform is saved into the cache at its rectangle; the two point
     * arguments are ignored.
     */
    private static class TransformContext extends DisposableBase implements TransformOperation {
        public TransformContext(TiffFrameBase frame, int width, int height) {
            cache = new CachedRasterImage(width, height);
            this.frame = frame;
        }

        private CachedRasterImage cache;
        private final TiffFrameBase frame;

        @Override
        public void transform(int[] pixels, Rectangle2 rect, IntPoint p1, IntPoint p2) {
            cache.savePixels(rect.copy(), pixels);
        }

        @Override
        public void reset() {
            // The field is cleared after the cache is handed to the frame, so releaseManaged does
            // not release an image the frame now owns. If reset is never called, releasing the
            // context frees the cache.
            frame.finish(cache);
            cache = null;
        }

        @Override
        protected void releaseManaged() {
            if (cache != null) {
                cache.release();
            }
            super.releaseManaged();
        }

    }

    /**
     * Copies pixels from a transform's storage into the target one rectangle per prepare call. The
     * target has the transform's size, so the target width is also the row stride of that storage.
     */
    private static class RegionLoader implements Preparable {
        private final PixelTransform pixelSource;
        private final CachedRasterImage target;

        public RegionLoader(PixelTransform pixelSource, CachedRasterImage target) {
            this.pixelSource = pixelSource;
            this.target = target;
        }

        @Override
        public void prepare(Rectangle2 rectangle) {
            // For example, with a limit of 1,000,000 a 2000x600 tile (1,200,000 pixels) throws
            // OutOfMemoryException2 before any buffer is allocated.
            if ((getMaxPixels() > 0) && ((rectangle.getWidth() * rectangle.getHeight()) > getMaxPixels())) {
                throw new OutOfMemoryException2();
            }
            int width = rectangle.getWidth();
            int height = rectangle.getHeight();
            int startX = rectangle.getLeft();
            int startY = rectangle.getTop();
            int originWidth = this.target.getWidth();
            int originHeight = this.target.getHeight();
            if (this.pixelSource.getPixels() != null) {
                // When the rectangle covers the whole target, the int array is passed as it is,
                // without a copy.
                if (((startX == 0) && (startY == 0)) && (width == originWidth) && (height == originHeight)) {
                    this.target.savePixels(rectangle.copy(), this.pixelSource.getPixels());
                } else {
                    // Otherwise rows are copied from storage index
                    // (x+startX)+(y+startY)*originWidth; with originWidth 200, pixel (0,0) of a
                    // tile at (10,5) reads index 1010.
                    int[] buffer = new int[width * height];
                    int[] originPixels = this.pixelSource.getPixels();
                    for (int y = 0; y < height; y++) {
                        int bufYOffset = y * width;
                        int origYOffset = (y + startY) * originWidth;
                        for (int x = 0; x < width; x++) {
                            buffer[x + bufYOffset] = originPixels[(x + startX) + origYOffset];
                        }
                    }

                    this.target.savePixels(rectangle.copy(), buffer);
                }
            } else if (this.pixelSource.getBytes() != null) {
                int[] buffer = new int[width * height];
                byte[] originBytes = this.pixelSource.getBytes();
                for (int y = 0; y < height; y++) {
                    int bufYOffset = y * width;
                    int origYOffset = (y + startY) * originWidth;
                    for (int x = 0; x < width; x++) {
                        int origXOffset = (x + startX) + origYOffset;
                        // Each pixel occupies four bytes at index*4 and is read with
                        // BigEndianBytes.readInt, the same helper family the transforms use to
                        // write the byte array, so the two sides must change together.
                        buffer[x + bufYOffset] = BigEndianBytes.readInt(originBytes, origXOffset * 0x4);
                    }
                }
                this.target.savePixels(rectangle.copy(), buffer);
            } else {
                byte[] colorData = new byte[4];
                int[] buffer = new int[width * height];
                // In stream mode the full stream contents are copied into a byte array on each
                // prepare call, and the reader then seeks once per pixel. Decoding with
                // BinaryConverter.toInt32 matches the getBytesInt32 encoding the transforms write,
                // and a short read throws MatrixException.
                OffsetStream reader = new OffsetStream(new ByteBuffer2(this.pixelSource.getStream().toByteArray()));
                try {
                    for (int y = 0; y < height; y++) {
                        int bufYOffset = y * width;
                        int origYOffset = (y + startY) * originWidth;
                        for (int x = 0; x < width; x++) {
                            int origXOffset = (x + startX) + origYOffset;
                            int bufXOffset = x + bufYOffset;
                            reader.seek(origXOffset * 0x4, 0);
                            if (reader.readBytes(colorData) != colorData.length) {
                                throw new MatrixException("Cannot read color data. Unable to continue execution.");
                            }
                            buffer[bufXOffset] = BinaryConverter.toInt32(colorData, 0);
                        }
                    }
                } finally {
                    if (reader != null) {
                        reader.release();
                    }
                }
                this.target.savePixels(rectangle.copy(), buffer);
            }
        }

    }

    /**
     * Base for the storage of the first pass. Width and height are the output dimensions, and
     * subclasses write each input pixel to its destination index in whichever store the
     * constructor filled. Every subclass except RotateTransform reads input row by row in region
     * order and adds the region's left and top, so any sub-rectangle of the frame can be passed.
     */
    private abstract static class PixelTransform extends DisposableBase implements IntPixelProcessor {
        protected PixelTransform(int width, int height) {
            this.width = width;
            this.height = height;
            int pixelsSize = width * height;
            // Storage falls back from an int array to a byte array to a stream, depending on the cache mode and available memory.
            if (cacheMode == CacheMode.REGULAR_MODE) {
                pixels = allocInts(pixelsSize);
            }

            if (pixels == null) {
                int bytesSize = pixelsSize * 0x4;
                if (cacheMode == CacheMode.BYTE_ARRAY_MODE) {
                    bytes = allocBytes(bytesSize);
                }
                if (bytes == null) {
                    // The stream is sized for four bytes per pixel and rewound, so the writers'
                    // absolute seeks start from its beginning.
                    stream = ClusterPlanner.createStream((long) bytesSize);
                    stream.rewind();
                }
            }
        }

        private final int width;
        private final int height;
        private int[] pixels = null;
        private byte[] bytes = null;

        public int[] getPixels() {
            return pixels;
        }

        public byte[] getBytes() {
            return bytes;
        }

        private OffsetStream stream = null;

        public OffsetStream getStream() {
            return stream;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public abstract void processIntPixels(Rectangle2 rectangle, int[] input, IntPoint p1, IntPoint p2);

        /**
         * Only the stream is released explicitly; the two arrays are left to the garbage
         * collector.
         */
        @Override
        protected void releaseManaged() {
            if (stream != null) {
                stream.release();
            }
            super.releaseManaged();
        }

        /**
         * Catching OutOfMemoryError and returning null lets the constructor fall back to another
         * store instead of failing.
         */
        private static int[] allocInts(int count) {
            int[] result = null;
            try {
                result = new int[count];
            } catch (OutOfMemoryError oex) {
            }
            return result;
        }

        private static byte[] allocBytes(int count) {
            byte[] result = null;
            try {
                result = new byte[count];
            } catch (OutOfMemoryError oex) {
            }
            return result;
        }

    }

    /**
     * Rotates by any angle using inverse mapping; the inherited width and height are the size of
     * the output, not of the source.
     */
    private static class RotateTransform extends PixelTransform {
        private final float angle;
        private final int backgroundColor;

        private RotateTransform(int width, int height, double angleInDegrees, int backgroundColor) {
            super(width, height);
            // The angle arrives in degrees and is kept as a float in radians.
            this.angle = TypeHelper.toFloat(
                    (angleInDegrees * Math.PI) / 180, 14);
            this.backgroundColor = backgroundColor;
        }

        /**
         * With resize the output size comes from rotatedSize; otherwise the input size is kept.
         */
        public static RotateTransform create(int width, int height, float angle, boolean resize, int backgroundColor) {
            if (resize) {
                Size2 size = rotatedSize(width, height, angle).copy();
                return new RotateTransform(size.getWidth(), size.getHeight(), angle, backgroundColor);
            }
            return new RotateTransform(width, height, angle, backgroundColor);
        }

        /**
         * Treats input as the whole source, whose size is the region's size and whose rows start
         * at the offsets from buildOffsets; the region's left and top are not used. Each output
         * pixel is rounded to the nearest source pixel, and positions outside the source give
         * backgroundColor. For example, in a 100x50 rotation without resize, output (50,25) maps
         * to source (50,25) at any angle.
         */
        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int width = this.getWidth();
            int height = this.getHeight();
            int originWidth = region.getWidth();
            int originHeight = region.getHeight();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            int[] offsets = buildOffsets(region.getWidth(), region.getHeight());
            int transformedX;
            int transformedY;

            // Each destination pixel is mapped back into the source region around the centres.
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            int halfOrigWidth = originWidth / 2;
            int halfOrigHeight = originHeight / 2;
            // Using the negated angle applies the inverse rotation, which turns an output position
            // back into a source position.
            double sn = MathUtil.sin(-this.angle);
            double cn = MathUtil.cos(-this.angle);
            if (pixels != null) {
                int index = 0;
                for (int y = 0; y < height; y++) {
                    int pixelY = y - halfHeight;
                    for (int x = 0; x < width; x++) {
                        int pixelX = x - halfWidth;
                        transformedX = TypeHelper.toInt(
                                MathUtil.round((pixelX * cn) - (pixelY * sn) + halfOrigWidth), 14);
                        transformedY = TypeHelper.toInt(
                                MathUtil.round((pixelX * sn) + (pixelY * cn) + halfOrigHeight), 14);
                        if (((transformedX >= 0) && (transformedX < originWidth)) &&
                                ((transformedY >= 0) && (transformedY < originHeight))) {
                            pixels[index++] = input[transformedX + offsets[transformedY]];
                        } else {
                            pixels[index++] = this.backgroundColor;
                        }
                    }
                }
            } else {
                // Same mapping as above, but four bytes per pixel are written at index*4 through
                // BigEndianBytes, so RegionLoader can read them back with readInt. The background
                // bytes are converted once, outside the loops.
                if (bytes != null) {
                    int index = 0;
                    byte[] backgroundColorBytes = BigEndianBytes.intToBytes(this.backgroundColor);
                    for (int y = 0; y < height; y++) {
                        int pixelY = y - halfHeight;
                        for (int x = 0; x < width; x++) {
                            int pixelX = x - halfWidth;
                            transformedX = TypeHelper.toInt(
                                    MathUtil.round((pixelX * cn) - (pixelY * sn) + halfOrigWidth), 14);
                            transformedY = TypeHelper.toInt(
                                    MathUtil.round((pixelX * sn) + (pixelY * cn) + halfOrigHeight), 14);
                            if (((transformedX >= 0) && (transformedX < originWidth)) &&
                                    ((transformedY >= 0) && (transformedY < originHeight))) {
                                BigEndianBytes.writeInt(input[transformedX + offsets[transformedY]], bytes, index << 2);
                            } else {
                                ArrayCopy.copy(backgroundColorBytes, 0, bytes, index << 2, 4);
                            }
                            ++index;
                        }
                    }
                } else {
                    // The stream branch encodes with BinaryConverter, matching the toInt32
                    // decoding in RegionLoader, and seeks to index*4 before every pixel.
                    int index = 0;
                    final byte[] backgroundColorBytes = BinaryConverter.getBytesInt32(this.backgroundColor);
                    byte[] buffer;
                    for (int y = 0; y < height; y++) {
                        int pixelY = y - halfHeight;
                        for (int x = 0; x < width; x++) {
                            int pixelX = x - halfWidth;
                            transformedX = TypeHelper.toInt(
                                    MathUtil.round((pixelX * cn) - (pixelY * sn) + halfOrigWidth), 14);
                            transformedY = TypeHelper.toInt(
                                    MathUtil.round((pixelX * sn) + (pixelY * cn) + halfOrigHeight), 14);
                            if (((transformedX >= 0) && (transformedX < originWidth)) &&
                                    ((transformedY >= 0) && (transformedY < originHeight))) {
                                buffer = BinaryConverter.getBytesInt32(input[transformedX + offsets[transformedY]]);
                            } else {
                                buffer = backgroundColorBytes;
                            }
                            this.getStream().seek(index << 2, 0);
                            this.getStream().writeRange(buffer, 0, 4);
                            index++;
                        }
                    }
                }
            }
        }

        /**
         * Start index of each row in a row-major array; width 100 and height 3 give [0, 100, 200].
         */
        private static int[] buildOffsets(int width, int height) {
            int[] offsets = new int[height];
            int offset = 0;
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = offset;
                offset += width;
            }
            return offsets;

        }

        /**
         * Brings any angle into [0, 360); -30 becomes 330 and 725 becomes 5.
         */
        public static float normalizeAngle(float angle) {
            if (angle < 0) {
                do {
                    angle = angle + 360;
                } while (angle < 0);
            } else {
                while (angle >= 360) {
                    angle = angle - 360;
                }
            }
            return angle;
        }

        /**
         * Folds the angle into [0, 90], which gives the same bounding box; 200 becomes 160 and
         * then 20, and 120 becomes 60.
         */
        private static float foldAngle(float angle) {
            float value = (angle <= 180) ? angle : (360 - angle);
            if (value > 90) {
                value = 180 - value;
            }
            return value;
        }

        /**
         * Bounding box of the rotated rectangle, rounded up. A 100x50 image at 30 degrees gives a
         * height of ceil(100*0.5 + 50*0.866) = 94 and a width of ceil(100*0.866 + 50*0.5) = 112.
         */
        private static Size2 rotatedSize(int width, int height, float angle) {
            float value = TypeHelper
                    .toFloat((foldAngle(angle) * Math.PI) / 180, 14);
            int newHeight = TypeHelper.toInt(
                    MathUtil.ceiling((width * MathUtil.sin(value)) + (height * MathUtil.cos(value))), 14);
            int newWidth = TypeHelper.toInt(
                    MathUtil.ceiling((width * MathUtil.cos(value)) + (height * MathUtil.sin(value))), 14);
            return new Size2(newWidth, newHeight);

        }

    }

    /**
     * Source (x,y) goes to column width-1-y and row height-1-x of an output whose size is the
     * source's height by its width. For a 4x2 source the output is 2x4, and source (0,0) lands at
     * index 1 + 3*2 = 7.
     */
    private static class Transverse extends PixelTransform {
        public Transverse(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[(width - (y + startY) - 1) + ((height - (x + startX) - 1) * width)] = input[index++];
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index++],
                                    bytes, ((width - (y + startY) - 1) + ((height - (x + startX) - 1) * width)) * 4);
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream().seek(
                                    ((width - (y + startY) - 1) + ((height - (x + startX) - 1) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index++]);
                            this.getStream().writeRange(buffer, 0, 4);
                        }
                    }
                }
            }
        }

    }

    /**
     * Source (x,y) goes to column y and row x. For a 4x2 source the output is 2x4, and source
     * (3,1) lands at index 1 + 3*2 = 7.
     */
    private static class Transpose extends PixelTransform {
        public Transpose(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    int yOffset = y + startY;
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[yOffset + ((x + startX) * width)] = input[index];
                        ++index;
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        int yOffset = y + startY;
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index],
                                    bytes, (yOffset + ((x + startX) * width)) * 4);
                            ++index;
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        int yOffset = y + startY;
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream().seek((yOffset + ((x + startX) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index]);
                            this.getStream().writeRange(buffer, 0, 4);
                            ++index;
                        }
                    }
                }

            }
        }

    }

    /**
     * Source (x,y) goes to row height-1-y with the column kept. For a 4x2 frame, source (1,0)
     * lands at index 1 + 1*4 = 5.
     */
    private static class FlipVertical extends PixelTransform {
        public FlipVertical(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[(x + startX) + ((height - (y + startY) - 1) * width)] = input[index++];
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index++],
                                    bytes, ((x + startX) + ((height - (y + startY) - 1) * width)) * 4);
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream()
                                    .seek(((x + startX) + ((height - (y + startY) - 1) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index++]);
                            this.getStream().writeRange(buffer, 0, 4);
                        }
                    }
                }
            }
        }

    }

    /**
     * Source (x,y) goes to column width-1-x with the row kept. For a 4x2 frame, source (0,1) lands
     * at index 3 + 1*4 = 7.
     */
    private static class FlipHorizontal extends PixelTransform {
        public FlipHorizontal(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            this.getHeight();
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[(width - (x + startX) - 1) + ((y + startY) * width)] = input[index++];
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index++],
                                    bytes, ((width - (x + startX) - 1) + ((y + startY) * width)) * 4);
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream().seek(((width - (x + startX) - 1) + ((y + startY) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index++]);
                            this.getStream().writeRange(buffer, 0, 4);
                        }
                    }
                }
            }
        }

    }

    /**
     * Source (x,y) goes to column y and row height-1-x. For a 4x2 source the output is 2x4, and
     * source (0,0) lands at index 0 + 3*2 = 6.
     */
    private static class Rotate270 extends PixelTransform {
        public Rotate270(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[(y + startY) + ((height - (x + startX) - 1) * width)] = input[index++];
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index++],
                                    bytes, ((y + startY) + ((height - (x + startX) - 1) * width)) * 4);
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream()
                                    .seek(((y + startY) + ((height - (x + startX) - 1) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index++]);
                            this.getStream().writeRange(buffer, 0, 4);
                        }
                    }
                }
            }
        }

    }

    /**
     * Source (x,y) goes to column width-1-x and row height-1-y of a same-size output. For a 4x2
     * frame, source (0,0) lands at index 3 + 1*4 = 7.
     */
    private static class Rotate180 extends PixelTransform {
        public Rotate180(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[(width - (x + startX) - 1) + ((height - (y + startY) - 1) * width)] = input[index++];
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index++],
                                    bytes, ((width - (x + startX) - 1) + ((height - (y + startY) - 1) * width)) * 4);
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream()
                                    .seek(((width - (x + startX) - 1) + ((height - (y + startY) - 1) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index++]);
                            this.getStream().writeRange(buffer, 0, 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Source (x,y) goes to column width-1-y and row x. For a 4x2 source the output is 2x4, so
     * source (0,0) lands at index 1 and source (3,1) at index 0 + 3*2 = 6.
     */
    private static class Rotate90 extends PixelTransform {
        public Rotate90(int width, int height) {
            super(width, height);
        }

        @Override
        public void processIntPixels(Rectangle2 region, int[] input, IntPoint p1, IntPoint p2) {
            int width = this.getWidth();
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            int index = 0;
            int startY = region.getTop();
            int startX = region.getLeft();
            int[] pixels = this.getPixels();
            byte[] bytes = this.getBytes();
            byte[] buffer;
            if (pixels != null) {
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        pixels[(width - (y + startY) - 1) + ((x + startX) * width)] = input[index++];
                    }
                }
            } else {
                if (bytes != null) {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            BigEndianBytes.writeInt(input[index++],
                                    bytes, ((width - (y + startY) - 1) + ((x + startX) * width)) * 4);
                        }
                    }
                } else {
                    for (int y = 0; y < regionHeight; y++) {
                        for (int x = 0; x < regionWidth; x++) {
                            this.getStream()
                                    .seek(((width - (y + startY) - 1) + ((x + startX) * width)) * 4, 0);
                            buffer = BinaryConverter.getBytesInt32(input[index++]);
                            this.getStream().writeRange(buffer, 0, 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Int constants whose names are registered with EnumBase. PixelTransform compares the static
     * cacheMode against them, and a value outside these three behaves like stream mode.
     */
    public static final class CacheMode extends EnumBase {
        public static final int REGULAR_MODE = 0;
        public static final int BYTE_ARRAY_MODE = 1;
        public static final int STREAM_MODE = 2;

        static {
            EnumBase.register(new EnumBase.ValueEnumInfo(CacheMode.class, Integer.class) {
                {
                    this.addValue("RegularMode", 0L);
                    this.addValue("ByteArrayMode", 1L);
                    this.addValue("StreamMode", 2L);
                }
            });
        }

        private CacheMode() {
        }
    }
}
