/*
 * Stores a width-by-height image of 32-bit pixels in one of three places: an int array, a byte
 * array with four bytes per pixel, or a seekable stream from CacheManager. It copies rectangular
 * regions into and out of that storage. The constructor picks the storage once through
 * allocateBuffer, using CacheManager's storage mode and the class-wide mode value, unless a ready
 * int array is passed in. writePixels stores a region, and the nested PartialLoader, installed as
 * delegate, reads one back and hands it to an ImageSink. Both directions check storage in the same
 * order, pixels then bytes then stream, with a fast path for whole-width regions and a row-by-row
 * path otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging2;

import com.belvovio.signature.internal.ported.library.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.ported.library.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.ported.library.imaging.internal.errors.ImagingException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.ported.library.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.ported.library.imaging.internal.pipeline.ColorSpace2;
import com.belvovio.signature.internal.ported.library.imaging.internal.pipeline.FrameSourceApi;
import com.belvovio.signature.internal.ported.library.imaging.internal.pipeline.RenderCallback;
import com.belvovio.signature.internal.ported.library.imaging.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.imaging.cache.CacheManager;
import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.PixelBufferHelper;
import com.belvovio.signature.internal.imaging.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RasterLayer;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/// <summary>
/// Holds 32-bit color data of an image in an int array, a byte array or a cache stream.
/// Regions of the image can be loaded and saved partially.
/// </summary>
public final class PixelBuffer extends RasterImage2 {
    /**
     * Each pixel occupies four bytes in the byte array and in the stream, so byte offsets are
     * pixel offsets times this value.
     */
    private static final int BYTES_PER_PIXEL = 4;

    private final int width;

    private final int height;

    /**
     * Row-major pixel storage of width*height entries; when non-null it takes precedence over the
     * byte array and the stream in every read and write.
     */
    private int[] pixels;

    /**
     * Consulted only when pixels is null; holds four bytes per pixel in the same row-major order
     * as pixels.
     */
    private byte[] bytes;

    /**
     * Static, so a change affects the storage chosen by every PixelBuffer allocated afterward, not
     * buffers already built; it is compared against CacheMode constants in allocateBuffer.
     */
    private static int mode;

    /**
     * Storage is allocated before the loader is installed, so readRegion finds one of the three
     * storage forms set.
     */
    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        allocateBuffer();
        setDelegate(new PartialLoader(this));
    }

    /**
     * Uses the given array as storage with no allocation; it is read and written as width*height
     * pixels in row-major order.
     */
    public PixelBuffer(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        setDelegate(new PartialLoader(this));
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int value) {
        mode = value;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getDepth() {
        return 32;
    }

    @Override
    public boolean isPartial() {
        throw new NotImplementedException();
    }

    @Override
    public void processPixel(int x, int y, RenderCallback callback) {
        throw new NotImplementedException();
    }

    @Override
    public void flush() {
        throw new NotImplementedException();
    }

    @Override
    public void clearRow(int y) {
        throw new NotImplementedException();
    }

    @Override
    public void applyFilterDefault(float quality) {
        throw new NotImplementedException();
    }

    @Override
    public final void fillRectangle(Rectangle2 rectangle) {
        throw new NotImplementedException();
    }

    @Override
    public void crop(int x, int y, int w, int h) {
        throw new NotImplementedException();
    }

    @Override
    protected void writeStream(Stream stream) {
        throw new NotImplementedException();
    }

    /**
     * The local width and height below are the region's size and shadow the fields, so the image
     * size is reached only through this.width.
     */
    @Override
    protected void writePixels(Rectangle2 area, int[] pixels) {
        RasterLayer.forLevel(area.getLevel(), pixels, width, height).checkRegion(area);
        int x = area.getX();
        int stride = area.getStride();
        int y = area.getY();
        int width = area.getWidth();
        int height = area.getHeight();
        // With x at 0 and a stride equal to the image width, the region's rows lie back to back in
        // storage and are written as one run; for width 100 and y 5, the run starts at pixel 500,
        // or byte 2000.
        if (x == 0 && stride == this.width) {
            if (this.pixels != null) {
                // Copies stride*height ints in one call, so the source must hold at least that
                // many pixels from index 0.
                System.arraycopy(pixels, 0, this.pixels, y * stride, (stride * height));
            } else if (this.bytes != null) {
                int pos = stride * height;
                int offset = y * stride * BYTES_PER_PIXEL;
                for (int i = 0; i < pos; i++) {
                    ByteOrderUtils.writeInt(pixels[i], this.bytes, offset);
                    offset += BYTES_PER_PIXEL;
                }
            } else {
                // With no in-memory storage, pixels are encoded into a scratch buffer and written
                // to the stream in chunks. The usable size is rounded down to whole pixels so a
                // chunk never splits one; for example, a 10-byte buffer gives chunks of 8.
                int pos = (stride * height) * BYTES_PER_PIXEL;
                byte[] bytes = MemoryUtils.allocateBytes(pos);
                int length = (bytes.length / BYTES_PER_PIXEL * BYTES_PER_PIXEL);
                // A buffer shorter than one pixel would make every chunk empty and the loop below
                // would never finish, hence the exception.
                if (length == 0)
                    throw new OutOfMemoryException("The buffer allocated is too small to continue partial saving.");

                int offset = y * stride * BYTES_PER_PIXEL;
                int index = 0;
                while (pos > 0) {
                    int bp = MathUtils.min(length, pos);
                    for (int ti = 0; ti < bp; ti += BYTES_PER_PIXEL) {
                        int color = pixels[index++];
                        ByteOrderUtils.writeInt(color, bytes, ti);
                    }

                    // Each chunk seeks to its own offset, so the stream's earlier position does
                    // not matter.
                    getStream().seek(offset, 0);
                    getStream().write(bytes, 0, bp);
                    offset += bp;
                    pos -= bp;
                }
            }
        } else {
            // Otherwise each row is copied separately: the source advances by the region width,
            // the destination by the image width. For image width 100 with x 10 and y 5, rows
            // start at 510, 610 and so on.
            if (this.pixels != null) {
                int index = y * this.width + x;
                for (int row = 0; row < height; row++) {
                    System.arraycopy(pixels, row * width, this.pixels, index, width);
                    index += this.width;
                }
            } else if (this.bytes != null) {
                int index = 0;
                for (int v = 0; v < height; ++v) {
                    // Byte offset of the region row's start, for example (5*100+10)*4 = 2040 for
                    // the first row in the case above.
                    int offset = ((y + v) * this.width + x) * BYTES_PER_PIXEL;
                    for (int u = 0; u < width; ++u) {
                        int color = pixels[index++];
                        ByteOrderUtils.writeInt(color, this.bytes, offset);
                        offset += BYTES_PER_PIXEL;
                    }
                }
            } else {
                // The scratch buffer is sized for one region row, so each row goes to the stream
                // on its own, in several chunks if the buffer came back smaller.
                int pos = width * BYTES_PER_PIXEL;
                byte[] bytes = MemoryUtils.allocateBytes(pos);
                int length = (bytes.length / BYTES_PER_PIXEL * BYTES_PER_PIXEL);
                if (length == 0)
                    throw new OutOfMemoryException("The buffer allocated is too small to continue partial saving.");

                int index = 0;
                for (int v = 0; v < height; ++v) {
                    int offset = ((y + v) * this.width + x) * BYTES_PER_PIXEL;
                    int pos0 = pos;
                    while (pos0 > 0) {
                        int bp = MathUtils.min(pos0, length);
                        for (int ti = 0; ti < bp; ti += BYTES_PER_PIXEL) {
                            int color = pixels[index++];
                            ByteOrderUtils.writeInt(color, bytes, ti);
                        }

                        getStream().seek(offset, 0);
                        getStream().write(bytes, 0, bp);
                        offset += bp;
                        pos0 -= bp;
                    }
                }
            }
        }
    }

    /**
     * The pixel count is an int product, while the byte size below is widened to long before
     * multiplying by four, so it can be compared with Integer.MAX_VALUE.
     */
    private void allocateBuffer() {
        int pixelCount = this.width * this.height;

        // Storage mode 1 from CacheManager sends the buffer straight to a stream without
        // consulting the class-wide mode.
        if (CacheManager.getStorageMode() == 1) {
            long size = (long) pixelCount * BYTES_PER_PIXEL;
            setStream(CacheManager.allocate(size));
        } else {
            // An OutOfMemoryError from the array allocation is swallowed, leaving pixels null so
            // the byte-array step below runs.
            try {
                if (mode != CacheMode.REGULAR)
                    throw new OutOfMemoryException();

                this.pixels = new int[pixelCount];
            } catch (OutOfMemoryError ex) {
            }

            if (this.pixels == null) {
                long size = (long) pixelCount * BYTES_PER_PIXEL;
                try {
                    // A byte array is attempted only in BYTE_ARRAY mode and only when
                    // width*height*4 fits in an int index; for example, 25000 by 25000 pixels
                    // needs 2.5e9 bytes and is skipped.
                    if (mode != CacheMode.BYTE_ARRAY || size > Integer.MAX_VALUE)
                        throw new OutOfMemoryException();

                    this.bytes = new byte[(int) size];
                } catch (OutOfMemoryError ex) {
                }

                // The stream is taken whenever neither array was created.
                if (this.bytes == null)
                    setStream(CacheManager.allocate(size));
            }
        }
    }

    /**
     * Values for the mode field; the static block registers each under a display name with the
     * Enum registry.
     */
    public static final class CacheMode extends Enum {
        public static final int REGULAR = 0;
        public static final int BYTE_ARRAY = 1;
        public static final int STREAM = 2;
        static {
            Enum.register(new SimpleEnum(CacheMode.class, Integer.class) {
                {
                    addConstant("RegularMode", REGULAR);
                    addConstant("ByteArrayMode", BYTE_ARRAY);
                    addConstant("StreamMode", STREAM);
                }
            });
        }

        private CacheMode() {
            // Enum class.
        }
    }

    /**
     * Reads regions back out of the owner's storage, keeping no state of its own and reading the
     * owner's private fields directly.
     */
    private static class PartialLoader implements FrameSourceApi {
        private final PixelBuffer owner;

        public PartialLoader(PixelBuffer owner) {
            this.owner = owner;
        }

        @Override
        public boolean isCached() {
            return false;
        }

        @Override
        public RawDataSettings2 getSettings() {
            throw new NotImplementedException();
        }

        @Override
        public void readRegion(Rectangle2 area, ImageSink sink) {
            // Pixel count of the requested region. If the helper reports a positive limit, larger
            // regions are refused before the output array is allocated; a zero or negative limit
            // disables the check.
            int pos = area.getWidth() * area.getHeight();
            if (PixelBufferHelper.getMaxMemory() > 0 && pos > PixelBufferHelper.getMaxMemory())
                throw new OutOfMemoryException();
            int x = area.getX();
            int stride = area.getStride();
            int y = area.getY();
            // The aligned width goes to the sink together with the stride as a Point2.
            int lineStride = area.getAlignedWidth();
            int height = area.getHeight();
            int width = area.getWidth();
            int[] pixels = new int[pos];
            // Mirrors writePixels: a whole-width region is read as one contiguous run, and
            // anything else is read row by row.
            if (x == 0 && stride == owner.width) {
                if (owner.pixels != null) {
                    System.arraycopy(owner.pixels, y * stride, pixels, 0, stride * height);
                } else if (owner.bytes != null) {
                    int bp = stride * height;
                    int offset = y * stride * BYTES_PER_PIXEL;
                    for (int index = 0; index < bp; index++) {
                        int color = ByteOrderUtils.readInt(owner.bytes, offset);
                        pixels[index] = color;
                        offset += BYTES_PER_PIXEL;
                    }
                } else {
                    int bp = (stride * height) * BYTES_PER_PIXEL;
                    byte[] buffer = MemoryUtils.allocateBytes(bp);
                    // Rounded down to whole pixels so each chunk decodes a whole number of colors.
                    int length = (buffer.length / BYTES_PER_PIXEL * BYTES_PER_PIXEL);
                    if (length == 0)
                        throw new OutOfMemoryException("The buffer allocated is too small to continue partial loading.");

                    int offset = y * stride * BYTES_PER_PIXEL;
                    int index = 0;
                    while (bp > 0) {
                        int bytesToRead = MathUtils.min(length, bp);
                        owner.getStream().seek(offset, 0);
                        // A short read means the stream holds less data than the image size
                        // implies; it is reported as an ImagingException rather than returning
                        // partly filled pixels.
                        if (owner.getStream().read(buffer, 0, bytesToRead) != bytesToRead)
                            throw new ImagingException("Cannot read the cached color data. Cannot continue execution.");

                        offset += bytesToRead;
                        bp -= bytesToRead;
                        for (int ti = 0; ti < bytesToRead; ti += BYTES_PER_PIXEL) {
                            int color = ByteOrderUtils.readInt(buffer, ti);
                            pixels[index++] = color;
                        }
                    }
                }
            } else {
                if (owner.pixels != null) {
                    // Starts at the region's top-left pixel and advances one image row per region
                    // row, filling the output densely at v*width.
                    int index = y * owner.width + x;
                    for (int v = 0; v < height; v++) {
                        System.arraycopy(owner.pixels, index, pixels, v * width, width);
                        index += owner.width;
                    }
                } else if (owner.bytes != null) {
                    int index = 0;
                    for (int row = 0; row < height; row++) {
                        int offset = ((y + row) * owner.width + x) * BYTES_PER_PIXEL;
                        for (int col = 0; col < width; col++) {
                            final int color = ByteOrderUtils.readInt(owner.bytes, offset);
                            pixels[index++] = color;
                            offset += BYTES_PER_PIXEL;
                        }
                    }
                } else {
                    // One region row of bytes; the scratch buffer is reused for every row.
                    int pos0 = width * BYTES_PER_PIXEL;
                    byte[] buffer = MemoryUtils.allocateBytes(pos0);
                    int length = buffer.length / BYTES_PER_PIXEL * BYTES_PER_PIXEL;
                    if (length == 0)
                        throw new OutOfMemoryException("The buffer allocated is too small to continue partial loading.");

                    int index = 0;
                    for (int v = 0; v < height; ++v) {
                        int bp = pos0;
                        int offset = ((y + v) * owner.width + x) * BYTES_PER_PIXEL;
                        while (bp > 0) {
                            int bytesToRead = MathUtils.min(bp, length);
                            owner.getStream().seek(offset, 0);
                            if (owner.getStream().read(buffer, 0, bytesToRead) != bytesToRead)
                                throw new ImagingException("Cannot read the cached color data. Cannot continue execution.");

                            offset += bytesToRead;
                            bp -= bytesToRead;
                            for (int ti = 0; ti < bytesToRead; ti += BYTES_PER_PIXEL) {
                                final int color = ByteOrderUtils.readInt(buffer, ti);
                                pixels[index++] = color;
                            }
                        }
                    }
                }
            }

            // Pixels are remapped only when a render callback is set; otherwise the stored colors
            // go to the sink unchanged.
            if (owner.getRenderCallback() != null)
                remapPalette(pixels);

            // The sink receives the region's level, the pixels, the area's transparency setting,
            // and the stride with the aligned width.
            sink.write(area.getLevel(), pixels, area.getSettings().getTransparency(), new Point2(stride, lineStride));
        }

        @Override
        public void readRawRegion(Rectangle2 area, RawDataSettings2 settings, ColorSpace2 targetFormat) {
            throw new NotImplementedException();
        }

        /**
         * Builds a CachedPalette from the callback and replaces each pixel, in place, by the color
         * the callback resolves for that pixel's palette index.
         */
        private void remapPalette(int[] pixels) {
            RenderCallback callback = owner.getRenderCallback();
            CachedPalette palette = new CachedPalette(callback);
            for (int i = 0; i < pixels.length; i++)
                pixels[i] = callback.resolveColor(palette.indexOf(pixels[i]));
        }
    }
}
