/*
 * Keeps an image's pixels in a replaceable RasterImage2 surface, and crops, flips, rotates by
 * fixed steps or rotates by any angle by rebuilding that surface. Both rotation paths work the
 * same way: a PixelBuffer subclass receives the current pixels through writeRegion and places them
 * at transformed positions. applyRotation then copies the buffer, rectangle by rectangle through
 * PixelCopier, into a fresh RasterImage2 that replaceCache installs. replaceCache sets the
 * surface, asks the subclass to fill its buffer for the new size and then fires onChanged. Two
 * static settings shared by all instances steer this: pixelStorageMode picks how each PixelBuffer
 * stores pixels, and maxCacheArea caps the rectangle PixelCopier accepts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.CacheException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RegionSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Image with raster data stored in cache. Only a part of raster data can be loaded in memory.
 * Other part of raster data is always saved in cache.
 * 
 */
public abstract class CachedRasterImage extends RasterImage3 {
    /**
     * Shared by all instances and read in each PixelBuffer constructor: 0 tries an int array, 1
     * tries a byte array, and any other value uses a stream from MemoryManager; the CacheMode
     * constants name 0, 1 and 2.
     */
    private static int pixelStorageMode = 0;
    /**
     * Shared limit on width times height of each rectangle PixelCopier accepts; 0 or a negative
     * value turns the check off.
     */
    private static int maxCacheArea = 0;

    /**
     * Initializes a new instance.
     */
    protected CachedRasterImage() {
        super();
    }

    protected CachedRasterImage(ColorPalette2 palette) {
        super(palette);
    }

    public static int getPixelStorageMode() {
        return CachedRasterImage.pixelStorageMode;
    }

    /**
     * No range check is made, and only PixelBuffers created afterwards see the new value, because
     * the mode is read only in their constructor.
     */
    public static void setPixelStorageMode(int value) {
        CachedRasterImage.pixelStorageMode = value;
    }

    public static int getMaxCacheArea() {
        return CachedRasterImage.maxCacheArea;
    }

    /**
     * Read anew on each PixelCopier.accept call rather than captured, so a change applies to the
     * next rectangle copied.
     */
    public static void setMaxCacheArea(int value) {
        CachedRasterImage.maxCacheArea = value;
    }

    /**
     * Gets a value indicating whether raster data can be saved directly in surface.
     * 
     */
    @Override
    public final boolean canSaveInPlace() {
        // False while the surface is some other kind of source; saveContent turns such a surface
        // into a RasterImage2 through writeRegion.
        return TypeConverter.isInstanceOf(getSurface(), RasterImage2.class);
    }

    /**
     * Saves raster data to surface directly.
     */
    @Override
    public final void saveContent() {
        // With null colors, writeRegion copies the whole current image into a new RasterImage2 and
        // installs it when the surface is not one yet; when it already is, nothing changes and the
        // empty rectangle is never written.
        writeRegion(Rectangle2.empty().copy(), (int[]) null);
    }

    /**
     * Sets the ARGB of the pixel.
     * 
     * @param x
     *            The x-coordinate of the pixel.
     * @param y
     *            The y-coordinate of the pixel.
     * @param pixel
     *            The ARGB of the pixel.
     */
    @Override
    public final void setPixel(int x, int y, int pixel) {
        ImageResizer.renderInto(this, x, y, pixel);
    }

    /**
     * Processes the image by rotation flip type.
     * 
     * @param rotateFlipType
     *            Type of the rotate flip.
     * @exception CacheException
     *                Unsupported rotate flip operation.
     */
    @Override
    public final void fill(int rotateFlipType) {
        // Values 0 and 14 leave the image untouched and allocate nothing.
        if (rotateFlipType != 14 && rotateFlipType != 0) {
            PixelBuffer buffer = null;
            try {
                // Each other accepted value comes in a pair selecting the same buffer: 1 and 15, 2
                // and 12, 3 and 13, 4 and 10, 5 and 11, 6 and 8, 7 and 9. The pairs using
                // Rotate90Flip, Rotate90FlipY, RotateFlipY and Rotate180Flip pass height before
                // width, so those buffers have the image's sides swapped.
                switch (rotateFlipType) {
                case 1:
                case 0b1111:
                    buffer = new Rotate90Flip(getHeight(), getWidth());
                    break;
                case 2:
                case 0b1100:
                    buffer = new Rotate270Flip(getWidth(), getHeight());
                    break;
                case 3:
                case 0b1101:
                    buffer = new Rotate90FlipY(getHeight(), getWidth());
                    break;
                case 4:
                case 0b1010:
                    buffer = new RotateFlipX(getWidth(), getHeight());
                    break;
                case 5:
                case 0b1011:
                    buffer = new RotateFlipY(getHeight(), getWidth());
                    break;
                case 6:
                case 0b1000:
                    buffer = new Rotate270FlipY(getWidth(), getHeight());
                    break;
                case 7:
                case 0b1001:
                    buffer = new Rotate180Flip(getHeight(), getWidth());
                    break;
                default:
                    // An unlisted value throws before buffer is assigned, so the finally block has
                    // nothing to dispose.
                    throw new CacheException("Unsupported rotate flip operation.");
                }
                // The whole image is pushed into the buffer, which puts each pixel at its
                // transformed place; applyRotation then takes the buffer's own size, so a swapped
                // buffer yields a surface with width and height exchanged.
                writeRegion(getBounds().copy(), buffer);
                applyRotation(buffer.getWidth(), buffer.getHeight(), buffer);
            }
            finally {
                // Runs on success and failure alike; on success the pixels are already in the new
                // surface, so releasing the buffer loses nothing.
                if (buffer != null) {
                    buffer.dispose();
                }
            }
        }
    }

    /**
     * Rotates the image by an arbitrary angle.
     * 
     * @param angle
     *            The arbitrary rotation angle. Measures in degrees.
     * @param expand
     *            Determines if the image bounds should expand due to rotation. If true data will fit the rotated image.
     * @param fill
     *            The color to use when an area does not contain image data after rotation.
     */
    @Override
    public void applyFilter(float angle, boolean expand, int fill) {
        this.checkNotDisposed();
        FreeRotation buffer = null;
        try {
            // Folding into the range 0 to under 360 turns 360, 720 and -360 into zero. The folded
            // value is not negative, and Float.MIN_VALUE is the smallest positive float, so only
            // zero takes the early return.
            float reducedAngle = FreeRotation.normalizeAngle(angle);
            if (reducedAngle < Float.MIN_VALUE) {
                return;
            }
            // With expand, the buffer grows to hold the whole rotated rectangle; without it, the
            // buffer keeps the image size, corners that turn outside are cut off and uncovered
            // areas take fill.
            buffer = FreeRotation.createRotated(getWidth(), getHeight(), reducedAngle, expand, fill);
            writeRegion(getBounds().copy(), buffer);
            applyRotation(buffer.getWidth(), buffer.getHeight(), buffer);
        }
        finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    /**
     * set rectangle of this image
     * 
     * @param value
     *            The rectangle.
     * @exception ArgumentException3
     *                Rectangle incorrect.
     */
    @Override
    public void setBounds(Rectangle2 value) {
        this.checkNotDisposed();
        // Rejects empty, negative-origin or negative-size rectangles before the containment test.
        if (value.isEmpty() || value.getX() < 0 || value.getY() < 0 || value.getWidth() < 0 || value.getHeight() < 0) {
            throw new ArgumentException3("Rectangle incorrect.", "rectangle");
        }
        if (!this.getBounds().contains(value.copy())) {
            throw new ArgumentException3("Rectangle must be contained in the image bounds.", "rectangle");
        }

        // Cropping: the selected pixels are read into a new surface the size of value, placed at
        // its origin. For a 100 by 80 image and value (10, 20, 30, 40), the result is 30 by 40 and
        // source pixel (10, 20) becomes (0, 0).
        RasterImage2 copiedCache = null;
        try {
            copiedCache = new RasterImage2(value.getWidth(), value.getHeight());
            int[] rv = this.getPixels(value.copy());
            copiedCache.writeRegion(new Rectangle2(Point2.getEmpty().copy(), value.getSize().copy()), rv);
        }
        catch (RuntimeException ex) {
            if (copiedCache != null) {
                copiedCache.dispose();
            }
            throw new CacheException("Can't clone cache image.", ex);
        }

        // Installed only after the copy succeeds, so a failure leaves the old surface in place.
        this.replaceCache(copiedCache);
    }

    /**
     * The returned sink gathers written regions into its own new RasterImage2 of the given size;
     * the image changes only when the sink is committed.
     */
    RegionSink createSink(int width, int height) {
        return new CacheSink(this, width, height);
    }

    /**
     * Fills the raster data buffer.
     * 
     * @param width
     *            The buffer width.
     * @param height
     *            The buffer height.
     */
    protected abstract void fillBuffer(int width, int height);

    /**
     * Called when raster image is changed.
     */
    protected void onChanged() {
    }

    /**
     * Writes the specified area pixel data.
     * 
     * @param rectangle
     *            The rectangle keeping processed image area.
     * @param colors
     *            The colors of the rectangle pixels.
     */
    @Override
    protected final void writeRegion(Rectangle2 rectangle, int[] colors) {
        // When the surface is not yet a RasterImage2, a full-size RasterImage2 with the same color
        // space is built and installed in its place.
        if (!TypeConverter.isInstanceOf(getSurface(), RasterImage2.class)) {
            RasterImage2 sink = null;
            try {
                sink = new RasterImage2(this.getWidth(), this.getHeight());
                sink.setColorSpace(this.getColorSpace());
                // Old content is copied first unless colors cover the whole image: a partial
                // rectangle must keep the rest of the picture, and null colors, as from
                // saveContent, mean copy only. Only a full-bounds write with colors skips the
                // copy, since it overwrites every pixel.
                if (!Rectangle2.areEqual(rectangle, this.getBounds()) || colors == null) {
                    FrameCallback callback = new FrameCallback(sink);
                    this.processWithCallback(this.getBounds().copy(), callback);
                    if (colors != null) {
                        sink.writeRegion(rectangle.copy(), colors);
                    }
                }
                else {
                    sink.writeRegion(rectangle.copy(), colors);
                }
            }
            catch (RuntimeException ex) {
                if (sink != null) {
                    sink.dispose();
                }
                throw ex;
            }

            this.replaceCache(sink);
        }
        else if (colors != null) {
            TypeConverter.cast(this.getSurface(), RasterImage2.class).writeRegion(rectangle.copy(), colors);
        }
    }

    /**
     * Called after color space is changed.
     * 
     * @param previousPalette
     *            The previous palette.
     * @param newPalette
     *            The new palette.
     */
    @Override
    protected void onColorSpaceChanged(ColorPalette2 previousPalette, ColorPalette2 newPalette) {
        // The RasterImage2 surface carries its own palette, so it is updated before the base class
        // reacts to the change.
        if (TypeConverter.isInstanceOf(getSurface(), RasterImage2.class)) {
            TypeConverter.cast(getSurface(), RasterImage2.class).setColorPalette(newPalette);
        }
        super.onColorSpaceChanged(previousPalette, newPalette);
    }

    /**
     * The surface is set first so fillBuffer works against the new one, and onChanged comes last.
     * A null buffer clears the surface, skips fillBuffer and still fires onChanged.
     */
    protected void replaceCache(RasterImage2 buffer) {
        this.setSurface(buffer);
        if (buffer != null) {
            this.fillBuffer(buffer.getWidth(), buffer.getHeight());
        }
        this.onChanged();
    }

    /**
     * Width and height come from the buffer, not the image, so swapped or expanded buffers yield a
     * surface of the new size.
     */
    private void applyRotation(int width, int height, PixelBuffer buffer) {
        RasterImage2 tmp = new RasterImage2(width, height);
        try {
            tmp.setColorSpace(this.getColorSpace());
            PixelCopier proc = new PixelCopier(buffer, tmp);
            // RegionTiler walks the full rectangle and hands the pieces to PixelCopier.accept, and
            // each call writes its piece into tmp.
            RegionTiler.processRegion(new Rectangle2(0, 0, width, height), proc);
        }
        catch (RuntimeException ex) {
            tmp.dispose();
            throw ex;
        }
        this.replaceCache(tmp);
    }

    /**
     * Buffer for rotation by any angle: each buffer pixel is turned back around the two centres
     * and takes the nearest source pixel.
     */
    private static class FreeRotation extends PixelBuffer {
        private final float radians;
        private final int fillArgb;

        private FreeRotation(int width, int height, double freeAngle, int fillArgb) {
            super(width, height);
            // Degrees become radians, so 90 becomes about 1.5708; the value is kept as a float.
            this.radians = TypeConverter.toFixedFloat(freeAngle * Math.PI / 180, 14);
            this.fillArgb = fillArgb;
        }

        /**
         * Only the size depends on expand: with expand it comes from rotatePoint, without it the
         * buffer stays width by height. Sampling is the same either way.
         */
        public static FreeRotation createRotated(int width, int height, float freeAngle, boolean expand, int fillArgb) {
            if (expand) {
                Size2 size = rotatePoint(width, height, freeAngle).copy();
                return new FreeRotation(size.getWidth(), size.getHeight(), freeAngle, fillArgb);
            }
            else {
                return new FreeRotation(width, height, freeAngle, fillArgb);
            }
        }

        /**
         * Samples every destination pixel from the source by rotating back around the centres;
         * pixels falling outside the source get the fill color.
         */
        @Override
        public void writeRows(Rectangle2 destRect, int[] data, Point2 srcOffset, Point2 dstOffset) {
            int dstWidth = this.getWidth();
            int dstHeight = this.getHeight();
            // The source size comes from destRect, and data is read as one row-major block of that
            // size through rows, so the whole source must arrive in one call. Each call rewrites
            // every buffer pixel.
            int srcWidth = destRect.getWidth();
            int srcHeight = destRect.getHeight();
            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            int[] rows = buildRowOffsets(srcWidth, srcHeight);
            // The names are swapped: srcDX and srcDY give the buffer centre, dstDX and dstDY the
            // source centre, both halved with integer division. For a 94 by 112 buffer over a 100
            // by 50 source, the buffer centre (47, 56) maps back to source pixel (50, 25).
            int srcDX = dstWidth / 2;
            int srcDY = dstHeight / 2;
            int dstDX = srcWidth / 2;
            int dstDY = srcHeight / 2;
            // The negated angle undoes the rotation: the source position is found for each buffer
            // pixel rather than the reverse, so every buffer pixel receives a value.
            double dSin = MathHelper.sin(-this.radians);
            double dCos = MathHelper.cos(-this.radians);

            if (pixels != null) {
                int index = 0;
                for (int y = 0; y < dstHeight; y++) {
                    int yC = y - srcDY;
                    for (int x = 0; x < dstWidth; x++) {
                        int xC = x - srcDX;
                        int xx = TypeConverter.toFixedInt(MathHelper.floor(xC * dCos - yC * dSin + dstDX), 14);
                        int yy = TypeConverter.toFixedInt(MathHelper.floor(xC * dSin + yC * dCos + dstDY), 14);
                        // Positions that fall outside the source take fillArgb.
                        if ((xx >= 0) && (xx < srcWidth) && (yy >= 0) && (yy < srcHeight)) {
                            pixels[index++] = data[rows[yy] + xx];
                        }
                        else {
                            pixels[index++] = this.fillArgb;
                        }
                    }
                }
            }
            else if (bytes != null) {
                int index = 0;
                byte[] buffer = PixelCodec.encode(this.fillArgb);
                for (int y = 0; y < dstHeight; y++) {
                    int yC = y - srcDY;
                    for (int x = 0; x < dstWidth; x++) {
                        int xC = x - srcDX;
                        int xx = TypeConverter.toFixedInt(MathHelper.floor(xC * dCos - yC * dSin + dstDX), 14);
                        int yy = TypeConverter.toFixedInt(MathHelper.floor(xC * dSin + yC * dCos + dstDY), 14);
                        if ((xx >= 0) && (xx < srcWidth) && (yy >= 0) && (yy < srcHeight)) {
                            PixelCodec.writeInt(data[rows[yy] + xx], bytes, index << 2);
                        }
                        else {
                            Array2.copy(ArrayHelper.wrap(buffer), 0, ArrayHelper.wrap(bytes), (index << 2), 4);
                        }
                        index++;
                    }
                }
            }
            else {
                int index = 0;
                byte[] bufferImage = BitConverter2.getBytes(this.fillArgb);
                for (int y = 0; y < dstHeight; y++) {
                    int yC = y - srcDY;
                    for (int x = 0; x < dstWidth; x++) {
                        int xC = x - srcDX;
                        int xx = TypeConverter.toFixedInt(MathHelper.floor(xC * dCos - yC * dSin + dstDX), 14);
                        int yy = TypeConverter.toFixedInt(MathHelper.floor(xC * dSin + yC * dCos + dstDY), 14);
                        byte[] buffer = bufferImage;
                        if ((xx >= 0) && (xx < srcWidth) && (yy >= 0) && (yy < srcHeight)) {
                            buffer = BitConverter2.getBytes(data[rows[yy] + xx]);
                        }

                        this.getStream().seek(index << 2, 0);
                        this.getStream().write(buffer, 0, 4);
                        index++;
                    }
                }
            }
        }

        /**
         * Folds by repeated steps of 360, so -30 gives 330 and 725 gives 5.
         */
        public static float normalizeAngle(float value) {
            if (value < 0) {
                while (value < 0) {
                    value += 360;
                }
            }
            else {
                while (value >= 360) {
                    value -= 360;
                }
            }

            return value;
        }

        /**
         * Folds a 0 to 360 angle into 0 to 90 for the size calculation: 300 and 120 both become
         * 60. The bounding box of a turned rectangle has that symmetry.
         */
        private static float reduceAngle(float value) {
            float angle = value;
            if (angle > 180) {
                angle = 360 - angle;
            }
            if (angle > 90) {
                angle = 180 - angle;
            }

            return angle;
        }

        /**
         * Bounding box of the rotated rectangle: x is ceil(w·sin + h·cos), y is ceil(w·cos +
         * h·sin), and Size2 gets y first. For 100 by 50 at 60 degrees, y = ceil(50 + 43.3) = 94
         * and x = ceil(86.6 + 25) = 112, giving a 94 by 112 buffer.
         */
        private static Size2 rotatePoint(int width, int height, float value) {
            float angle = TypeConverter.toFixedFloat(reduceAngle(value) * Math.PI / 180, 14);
            int x = TypeConverter.toFixedInt(MathHelper.ceiling(width * MathHelper.sin(angle) + height * MathHelper.cos(angle)), 14);
            int y = TypeConverter.toFixedInt(MathHelper.ceiling(width * MathHelper.cos(angle) + height * MathHelper.sin(angle)), 14);
            return new Size2(y, x);
        }

        /**
         * Start index of each row in a row-major block: width 5 and height 3 give {0, 5, 10}.
         */
        private static int[] buildRowOffsets(int width, int height) {
            int[] rows = new int[height];
            int offset = 0;
            for (int index = 0; index < rows.length; index++) {
                rows[index] = offset;
                offset += width;
            }

            return rows;
        }
    }

    /**
     * Puts source pixel (x, y), shifted by the rectangle's left and top, at (W-1-x, H-1-y) in its
     * own W by H grid, a half-turn. fill builds it with the image's own size, so on a 4 by 3 image
     * pixel (0, 0) lands at index 3 + 2*4 = 11, the last slot.
     */
    private static class Rotate270Flip extends PixelBuffer {
        public Rotate270Flip(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();
            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        pixels[width - (x + left) - 1 + (height - (y + top) - 1) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (width - (x + left) - 1 + (height - (y + top) - 1) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((width - (x + left) - 1 + (height - (y + top) - 1) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Puts source pixel (x, y) at (x, H-1-y): rows reversed, columns kept. On a 4 by 3 image,
     * pixel (1, 0) lands at index 1 + 2*4 = 9.
     */
    private static class Rotate270FlipY extends PixelBuffer {
        public Rotate270FlipY(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();

            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        pixels[x + left + (height - (y + top) - 1) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (x + left + (height - (y + top) - 1) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((x + left + (height - (y + top) - 1) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Puts source pixel (x, y) at (W-1-x, y): columns reversed, rows kept. On a 4 by 3 image,
     * pixel (0, 2) lands at index 3 + 2*4 = 11.
     */
    private static class RotateFlipX extends PixelBuffer {
        public RotateFlipX(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();

            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        pixels[width - (x + left) - 1 + (y + top) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (width - (x + left) - 1 + (y + top) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((width - (x + left) - 1 + (y + top) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Built with sides swapped, so W is the source height and H the source width; pixel (x, y)
     * goes to column y, row H-1-x. For a 4 by 3 source, pixel (3, 0) lands at index 0, so the
     * top-right corner becomes the top-left.
     */
    private static class Rotate90FlipY extends PixelBuffer {
        public Rotate90FlipY(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();

            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        pixels[y + top + (height - (x + left) - 1) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (y + top + (height - (x + left) - 1) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((y + top + (height - (x + left) - 1) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Built with sides swapped; pixel (x, y) goes to column W-1-y, row H-1-x. For a 4 by 3 source
     * (W 3, H 4), pixel (0, 0) lands at index 2 + 3*3 = 11, the last slot.
     */
    private static class Rotate180Flip extends PixelBuffer {
        public Rotate180Flip(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int height = this.getHeight();
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();

            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        pixels[width - (y + top) - 1 + (height - (x + left) - 1) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (width - (y + top) - 1 + (height - (x + left) - 1) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((width - (y + top) - 1 + (height - (x + left) - 1) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Built with sides swapped; pixel (x, y) goes to column W-1-y, row x. For a 4 by 3 source (W
     * 3), pixel (0, 0) lands at index 2, the top-right corner.
     */
    private static class Rotate90Flip extends PixelBuffer {
        public Rotate90Flip(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();

            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        pixels[width - (y + top) - 1 + (x + left) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (width - (y + top) - 1 + (x + left) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((width - (y + top) - 1 + (x + left) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Built with sides swapped; pixel (x, y) goes to column y, row x, exchanging rows and columns.
     * For a 4 by 3 source (W 3), pixel (3, 1) lands at index 1 + 3*3 = 10.
     */
    private static class RotateFlipY extends PixelBuffer {
        public RotateFlipY(int width, int height) {
            super(width, height);
        }

        @Override
        public void writeRows(Rectangle2 rectangle, int[] data, Point2 point1, Point2 point2) {
            int width = this.getWidth();
            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int index = 0;
            int top = rectangle.getTop();
            int left = rectangle.getLeft();

            int[] pixels = this.getIntPixels();
            byte[] bytes = this.getBytePixels();
            if (pixels != null) {
                for (int y = 0; y < rheight; y++) {
                    int yw = y + top;
                    for (int x = 0; x < rwidth; x++) {
                        pixels[yw + (x + left) * width] = data[index++];
                    }
                }
            }
            else if (bytes != null) {
                for (int y = 0; y < rheight; y++) {
                    int yw = y + top;
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        PixelCodec.writeInt(color, bytes, (yw + (x + left) * width) << 2);
                    }
                }
            }
            else {
                for (int y = 0; y < rheight; y++) {
                    int yw = y + top;
                    for (int x = 0; x < rwidth; x++) {
                        int color = data[index++];
                        this.getStream().seek((yw + (x + left) * width) << 2, 0);
                        this.getStream().write(BitConverter2.getBytes(color), 0, 4);
                    }
                }
            }
        }
    }

    /**
     * Destination grid of W by H pixels held in one of three forms chosen from pixelStorageMode.
     * Subclasses write through the first non-null of intPixels, bytePixels and stream, in that
     * order, and PixelCopier reads with the same order. The byte and stream forms use four bytes
     * per pixel at offset index times 4.
     */
    private static abstract class PixelBuffer extends DisposableBase implements PixelSink {
        private BoundedStream stream = null;
        private int[] intPixels = null;
        private byte[] bytePixels = null;
        private final int width;
        private final int height;

        /**
         * Allocates pixel storage as an int array, a byte array or a stream, depending on the
         * storage mode and falling back to the next form when allocation fails.
         */
        protected PixelBuffer(int width, int height) {
            this.width = width;
            this.height = height;
            // Pixel count; the byte and stream forms need four times this.
            int count = width * height;
            // In mode 0, a failed int allocation skips the byte array and goes straight to the
            // stream, because the byte array is tried only in mode 1.
            if (CachedRasterImage.getPixelStorageMode() == 0) {
                intPixels = allocateInts(count);
            }

            if (intPixels == null) {
                int length = count * 4;
                if (CachedRasterImage.getPixelStorageMode() == 1) {
                    bytePixels = allocateBytes(length);
                }

                if (bytePixels == null) {
                    // The stream is sized for every pixel and rewound so offsets count from 0.
                    this.stream = MemoryManager.allocate((long) length);
                    this.stream.rewind();
                }
            }
        }

        public int[] getIntPixels() {
            return this.intPixels;
        }

        public byte[] getBytePixels() {
            return this.bytePixels;
        }

        public BoundedStream getStream() {
            return this.stream;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        @Override
        public abstract void writeRows(Rectangle2 destRect, int[] data, Point2 srcOffset, Point2 dstOffset);

        /**
         * Only the stream is released here; the arrays are left to the garbage collector.
         */
        @Override
        protected void disposeManagedResources() {
            if (stream != null) {
                stream.dispose();
            }

            super.disposeManagedResources();
        }

        /**
         * Returns null instead of throwing when the heap cannot hold the array, so the constructor
         * can fall back.
         */
        private static int[] allocateInts(int length) {
            int[] result = null;
            try {
                result = new int[length];
            }
            catch (OutOfMemoryError ex) {
            }

            return result;
        }

        private static byte[] allocateBytes(int length) {
            byte[] result = null;
            try {
                result = new byte[length];
            }
            catch (OutOfMemoryError ex) {
            }

            return result;
        }
    }

    /**
     * Sink that builds a replacement surface: commit hands it to the owner, and dispose releases
     * it if it was never committed.
     */
    private static class CacheSink extends DisposableBase implements RegionSink {
        private final CachedRasterImage owner;
        private RasterImage2 cache;

        public CacheSink(CachedRasterImage owner, int width, int height) {
            this.cache = new RasterImage2(width, height);
            this.owner = owner;
        }

        /**
         * Each region goes to its destination rectangle; the two points are not used.
         */
        @Override
        public void write(int[] data, Rectangle2 destRect, Point2 point1, Point2 point2) {
            cache.writeRegion(destRect.copy(), data);
        }

        @Override
        public void commit() {
            this.owner.replaceCache(cache);
            // Cleared after the handover so that a later dispose does not release the surface the
            // owner now holds.
            this.cache = null;
        }

        @Override
        protected void disposeManagedResources() {
            if (this.cache != null) {
                this.cache.dispose();
            }

            super.disposeManagedResources();
        }
    }

    /**
     * Copies a PixelBuffer into a RasterImage2 of the same size one rectangle at a time, turning
     * the byte and stream forms back into ints.
     */
    private static class PixelCopier implements RowDataSink {
        private final PixelBuffer source;
        private final RasterImage2 target;

        public PixelCopier(PixelBuffer source, RasterImage2 target) {
            this.source = source;
            this.target = target;
        }

        /**
         * Writes the rect data.
         * 
         * @param rectangle
         *            The rectangle to write.
         */
        @Override
        public void accept(Rectangle2 rectangle) {
            // With maxCacheArea 10000, a 200 by 100 rectangle of 20000 pixels is refused with
            // FrameworkException2; a value of 0 or less skips the test.
            if (getMaxCacheArea() > 0 && rectangle.getWidth() * rectangle.getHeight() > getMaxCacheArea()) {
                throw new FrameworkException2();
            }

            int rwidth = rectangle.getWidth();
            int rheight = rectangle.getHeight();
            int left = rectangle.getLeft();
            int top = rectangle.getTop();
            // The target's width serves as the source row stride, which holds because
            // applyRotation builds the target with the buffer's own size.
            int swidth = target.getWidth();
            int sheight = target.getHeight();
            if (this.source.getIntPixels() != null) {
                // When the rectangle is the whole image, the int array is passed as is, with no
                // copy.
                if (left == 0 && top == 0 && rwidth == swidth && rheight == sheight) {
                    target.writeRegion(rectangle.copy(), this.source.getIntPixels());
                }
                else {
                    int[] colors = new int[rwidth * rheight];
                    int[] pixels = this.source.getIntPixels();
                    for (int i = 0; i < rheight; i++) {
                        int index1 = i * rwidth;
                        // Row i of the rectangle starts at (i + top) * swidth + left in the
                        // source: for left 2, top 1 and swidth 10, row 0 begins at index 12.
                        int index2 = (i + top) * swidth;
                        for (int j = 0; j < rwidth; j++) {
                            colors[index1 + j] = pixels[j + left + index2];
                        }
                    }

                    target.writeRegion(rectangle.copy(), colors);
                }
            }
            else if (this.source.getBytePixels() != null) {
                int[] colors = new int[rwidth * rheight];
                byte[] pixels = this.source.getBytePixels();
                for (int i = 0; i < rheight; i++) {
                    int index1 = i * rwidth;
                    int index2 = (i + top) * swidth;
                    for (int j = 0; j < rwidth; j++) {
                        // Reads four bytes at pixel index times 4 with PixelCodec, the codec the
                        // buffers' writeInt calls use.
                        colors[index1 + j] = PixelCodec.readInt(pixels, (j + left + index2) * 4);
                    }
                }

                target.writeRegion(rectangle.copy(), colors);
            }
            else {
                byte[] buffer = new byte[4];
                int[] colors = new int[rwidth * rheight];
                // The stream's whole content is copied with toArray on each call, and every pixel
                // is read from that copy.
                BoundedStream memory = new BoundedStream(new MemoryStream2(this.source.getStream().toArray()));
                try {
                    for (int i = 0; i < rheight; i++) {
                        int index1 = i * rwidth;
                        int index2 = (i + top) * swidth;
                        for (int j = 0; j < rwidth; j++) {
                            int ind = (j + left + index2) * 4;
                            int index = index1 + j;
                            memory.seek(ind, 0);
                            // A short read, meaning the stream holds fewer bytes than the
                            // rectangle needs, stops the copy with CacheException.
                            if (memory.readBytes(buffer) != buffer.length) {
                                throw new CacheException("Cannot read color data. Unable to continue execution.");
                            }

                            colors[index] = BitConverter2.readInt32(buffer, 0);
                        }
                    }
                }
                finally {
                    // The copy is disposed even when a read fails.
                    if (memory != null) {
                        memory.dispose();
                    }
                }

                target.writeRegion(rectangle.copy(), colors);
            }
        }
    }

    /**
     * Names the three pixelStorageMode values: 0 int array, 1 byte array, 2 stream; the
     * PixelBuffer constructor treats any value other than 0 and 1 like 2.
     */
    public static final class CacheMode extends EnumBase {
        public final static int REGULAR = 0;
        public final static int BYTE_ARRAY = 1;
        public final static int STREAM = 2;

        private CacheMode() {}

        static {
            // Registers the display names with EnumBase so that 0, 1 and 2 map to RegularMode,
            // ByteArrayMode and StreamMode.
            EnumBase.register(new EnumBase.EnumDefinition(CacheMode.class, Integer.class) {
                {
                    addMember("RegularMode", 0L);
                    addMember("ByteArrayMode", 1L);
                    addMember("StreamMode", 2L);
                }
            });
        }
    }
}
