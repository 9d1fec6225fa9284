/*
 * Holds a 32-bit ARGB raster in one of three stores: an int array with one pixel per element, a
 * byte array with four bytes per pixel coded through PixelCodec, or a cache stream addressed by
 * byte offset. allocateBuffer picks the store from the MemoryManager mode and the shared static
 * storage mode. writeRegion copies rectangles of row-major pixels into whichever store is present.
 * RegionLoader, installed as the surface, reads rectangles back and passes them to a PixelSink,
 * mapping them through the palette when one is set. In every store, pixel (x, y) is pixel number y
 * * width + x.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedColorMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RegionClipper;
import com.belvovio.signature.internal.c.a.pd.internal.imagingawt.BufferedImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imagingerrors.CacheException;
import com.belvovio.signature.internal.c.a.pd.internal.imagingsources.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.imagingsources.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imagingsources.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.imagingsources.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

public final class RasterImage2 extends RasterImage3 {
    private static final int BYTES_PER_PIXEL = 4;
    /**
     * This value is shared by every instance and is read only when a new image allocates its
     * store. allocateBuffer tests it for 0, the int array, and 1, the byte array.
     */
    private static int storageMode;
    private final int width;
    private final int height;
    /**
     * At most one of byteData and intData is set. When both are null, the pixels live in the
     * stream from getStream.
     */
    private byte[] byteData;
    private int[] intData;
    private RenderedImage sourceImage = null;

    /**
     * Allocates the store for width * height pixels and installs a RegionLoader, so reads of this
     * image go through that store.
     */
    public RasterImage2(int width, int height) {
        this.width = width;
        this.height = height;
        allocateBuffer();
        setSurface(new RegionLoader(this));
    }

    /**
     * The image is cast, so it must be a BufferedImage. In MemoryManager mode 1 it is written into
     * the cache stream as one whole-image region. Otherwise it is converted straight into the int
     * array without calling allocateBuffer.
     */
    public RasterImage2(int width, int height, RenderedImage image) {
        this.width = width;
        this.height = height;
        if (MemoryManager.getMode() == 1) {
            allocateBuffer();
            try {
                Rectangle2 region = new Rectangle2(0, 0, width, height);
                // If converting the whole image at once runs out of memory, the loop below
                // converts and writes it in strips instead.
                writeRegion(region, BufferedImageConverter.convertRegion((BufferedImage) image, region));
            } catch (OutOfMemoryError e) {
                // Retry in horizontal strips of a quarter of the height.
                int stripHeight = height / 4;
                int stripTop = 0;
                while (stripTop < height) {
                    Rectangle2 strip = new Rectangle2(0, stripTop, width, stripHeight);
                    writeRegion(strip, BufferedImageConverter.convertRegion((BufferedImage) image, strip));
                    // The last strip is shortened to end at the bottom. For height 9 the strip
                    // height is 2 and strips start at 0, 2, 4 and 6; at top 8 the height becomes
                    // 1, covering row 8 only.
                    if ((stripTop = stripTop + stripHeight) + stripHeight > height) {
                        stripHeight = height - stripTop;
                    }
                }
            }
        } else {
            this.intData = BufferedImageConverter.convert((BufferedImage) image);
        }
        setSurface(new RegionLoader(this));
    }

    /**
     * Registers the names RegularMode, ByteArrayMode and StreamMode with EnumBase for the values
     * 0, 1 and 2. The private constructor prevents instances.
     */
    public static final class CacheMode extends EnumBase {
        public static final int REGULAR_MODE = 0;
        public static final int BYTE_ARRAY_MODE = 1;
        public static final int STREAM_MODE = 2;

        private CacheMode() {
        }

        static {
            EnumBase.register(new EnumBase.EnumDefinition(CacheMode.class, Integer.class) {
                {
                    this.addConstant("RegularMode", 0L);
                    this.addConstant("ByteArrayMode", 1L);
                    this.addConstant("StreamMode", 2L);
                }
            });
        }
    }

    public static int getStorageMode() {
        return storageMode;
    }

    public static void setStorageMode(int mode) {
        storageMode = mode;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Four 8-bit channels per pixel, which is why every byte offset below is a pixel index shifted
     * left by 2.
     */
    @Override
    public int getBitsPerPixel() {
        return 32;
    }

    /**
     * This method and the overrides down to assignStream reject the call with
     * NotSupportedException3.
     */
    @Override
    public boolean canSaveInPlace() {
        throw new NotSupportedException3();
    }

    public void writePalette(int x, int y, ColorPalette2 palette) {
        throw new NotSupportedException3();
    }

    @Override
    public void saveContent() {
        throw new NotSupportedException3();
    }

    @Override
    public void fill(int value) {
        throw new NotSupportedException3();
    }

    @Override
    public void setQuality(float quality) {
        throw new NotSupportedException3();
    }

    @Override
    public final void setBounds(Rectangle2 bounds) {
        throw new NotSupportedException3();
    }

    @Override
    public void cropTo(int x, int y, int cropWidth, int cropHeight) {
        throw new NotSupportedException3();
    }

    @Override
    protected void assignStream(Stream stream) {
        throw new NotSupportedException3();
    }

    /**
     * Copies a rectangle of packed pixels, region-width per row, into the store after clipping
     * through RegionClipper. A full-width region has contiguous rows in the store, so it is
     * written as one run starting at top * width. Any other region is written row by row at row *
     * width + left.
     */
    @Override
    protected void writeRegion(Rectangle2 region, int[] pixels) {
        RegionClipper.clipToPixelBounds(region.copy(), pixels, this.width, this.height).clipToRect(region);
        int left = region.getLeft();
        int width = region.getWidth();
        int right = region.getRight();
        int top = region.getTop();
        int height = region.getHeight();
        if (left == 0 && right == this.width) {
            if (this.intData != null) {
                // Here right equals the image width. For width 100, rows 10 to 19 copy 1000 pixels
                // into index 1000 onward.
                System.arraycopy(pixels, 0, this.intData, top * right, right * height);
            } else if (this.byteData != null) {
                int count = right * height;
                // The byte offset is four times the pixel index: row 10 of a 100-wide image starts
                // at byte 4000.
                int offset = (top * right) << 2;
                for (int i = 0; i < count; i++) {
                    PixelCodec.writeArgb(pixels[i], this.byteData, offset);
                    offset += 4;
                }
            } else {
                int remaining = (right * height) << 2;
                byte[] buffer = BufferAllocator.allocate(remaining);
                // Only whole pixels of the returned buffer are used. Its length is rounded down to
                // a multiple of 4, and a result of 0 fails because the loop could never advance.
                int bufferSize = (buffer.length / 4) * 4;
                if (bufferSize == 0) {
                    throw new FrameworkException2("The buffer allocated is too small to continue partial saving.");
                }
                int position = (top * right) << 2;
                int pixelIndex = 0;
                // Write the rows to the cache stream in buffer-sized chunks.
                while (remaining > 0) {
                    int chunk = MathHelper.min(bufferSize, remaining);
                    for (int i = 0; i < chunk; i += 4) {
                        PixelCodec.writeArgb(pixels[pixelIndex++], buffer, i);
                    }
                    getStream().seek(position, 0);
                    getStream().write(buffer, 0, chunk);
                    position += chunk;
                    remaining -= chunk;
                }
            }
        } else if (this.intData != null) {
            // The store offset moves on by the image width per row, while the source moves on by
            // the region width.
            int offset = (top * this.width) + left;
            for (int row = 0; row < height; row++) {
                System.arraycopy(pixels, row * width, this.intData, offset, width);
                offset += this.width;
            }
        } else if (this.byteData != null) {
            int pixelIndex = 0;
            for (int row = top; row < top + height; row++) {
                int offset = ((row * this.width) + left) << 2;
                for (int column = left; column < left + width; column++) {
                    PixelCodec.writeArgb(pixels[pixelIndex], this.byteData, offset);
                    offset += 4;
                    pixelIndex++;
                }
            }
        } else {
            // The buffer is sized for one region row. A row longer than the usable buffer is
            // written in several chunks, each seeking to the next byte of that row.
            int rowBytes = width << 2;
            byte[] buffer = BufferAllocator.allocate(rowBytes);
            int bufferSize = (buffer.length / 4) * 4;
            if (bufferSize == 0) {
                throw new FrameworkException2("The buffer allocated is too small to continue partial saving.");
            }
            int pixelIndex = 0;
            for (int row = top; row < top + height; row++) {
                int position = ((row * this.width) + left) << 2;
                int remaining = rowBytes;
                while (remaining > 0) {
                    int chunk = MathHelper.min(remaining, bufferSize);
                    for (int i = 0; i < chunk; i += 4) {
                        PixelCodec.writeArgb(pixels[pixelIndex++], buffer, i);
                    }
                    getStream().seek(position, 0);
                    getStream().write(buffer, 0, chunk);
                    position += chunk;
                    remaining -= chunk;
                }
            }
        }
    }

    /**
     * Serves region reads from whichever store the owner uses, reading the owner's private fields
     * directly, and passes the pixels to a PixelSink.
     */
    private static class RegionLoader implements FrameSink {
        private final RasterImage2 owner;

        public RegionLoader(RasterImage2 owner) {
            this.owner = owner;
        }

        @Override
        public boolean isSequential() {
            return false;
        }

        @Override
        public ImageOptions getHeader() {
            throw new NotSupportedException3();
        }

        @Override
        public void loadRegion(Rectangle2 region, PixelSink pixelSink) {
            // When a positive limit is set, a region larger than the RasterUtils limit is
            // rejected. The area also sizes the arrays built below.
            int area = region.getWidth() * region.getHeight();
            if (RasterUtils.getLimit() > 0 && area > RasterUtils.getLimit()) {
                throw new FrameworkException2();
            }
            int left = region.getLeft();
            int right = region.getRight();
            int top = region.getTop();
            int bottom = region.getBottom();
            int height = region.getHeight();
            int regionWidth = region.getWidth();
            if (left == 0 && right == this.owner.width) {
                if (this.owner.intData != null) {
                    int count = right * height;
                    // Since the region spans the full width, right * height pixels from index top
                    // * right cover exactly its rows.
                    int start = top * right;
                    int[] regionPixels;
                    // When the region is the whole image and no palette is set, the store itself
                    // is handed on rather than a copy. Any change to that array alters the
                    // stored pixels.
                    if (start == 0 && count == this.owner.intData.length && this.owner.getPalette() == null) {
                        regionPixels = this.owner.intData;
                    } else {
                        regionPixels = new int[area];
                        System.arraycopy(this.owner.intData, start, regionPixels, 0, count);
                    }
                    applyRegion(pixelSink, region, regionPixels, region.getLocation().copy(), new Point2(right, bottom));
                } else if (this.owner.byteData != null) {
                    int count = right * height;
                    int offset = (top * right) << 2;
                    int[] regionPixels = new int[area];
                    for (int i = 0; i < count; i++) {
                        regionPixels[i] = PixelCodec.readArgb(this.owner.byteData, offset);
                        offset += 4;
                    }
                    applyRegion(pixelSink, region, regionPixels, region.getLocation().copy(), new Point2(right, bottom));
                } else {
                    // Bytes are read in chunks that need not line up with rows. Decoded pixels
                    // fill rowPixels, and each completed row goes to the sink as its own one-row
                    // rectangle, so the sink gets one call per row.
                    int remaining = (right * height) << 2;
                    byte[] buffer = BufferAllocator.allocate(remaining);
                    int bufferSize = (buffer.length / 4) * 4;
                    if (bufferSize == 0) {
                        throw new FrameworkException2("The buffer allocated is too small to continue partial loading.");
                    }
                    int position = (top * right) << 2;
                    int column = 0;
                    int rowOffset = 0;
                    int[] rowPixels = new int[right];
                    // Read buffer-sized chunks and hand over each completed row.
                    while (remaining > 0) {
                        int chunk = MathHelper.min(remaining, bufferSize);
                        this.owner.getStream().seek(position, 0);
                        // A short read means the cache holds fewer bytes than the region needs, so
                        // loading stops with CacheException.
                        if (this.owner.getStream().read(buffer, 0, chunk) != chunk) {
                            throw new CacheException("Cannot read the cached color data. Cannot continue execution.");
                        }
                        // The size only shrinks on the last chunk, so the decode loop below never
                        // reads past the bytes just read.
                        bufferSize = chunk;
                        position += chunk;
                        remaining -= chunk;
                        for (int i = 0; i < bufferSize; i += 4) {
                            int argb = PixelCodec.readArgb(buffer, i);
                            rowPixels[column++] = argb;
                            if (rowPixels.length == column) {
                                applyRegion(pixelSink, new Rectangle2(left, top + rowOffset, right, 1), rowPixels, new Point2(left, top + rowOffset), new Point2(right, top + rowOffset));
                                // A new array for each row keeps the array already given to the
                                // sink from being overwritten by the next row.
                                rowPixels = new int[right];
                                column = 0;
                                rowOffset++;
                            }
                        }
                    }
                }
            } else {
                // Partial-width regions are gathered into one packed array of regionWidth pixels
                // per row and handed over in one call.
                int[] regionPixels = new int[area];
                if (this.owner.intData != null) {
                    int offset = (top * this.owner.width) + left;
                    for (int row = 0; row < height; row++) {
                        System.arraycopy(this.owner.intData, offset, regionPixels, row * regionWidth, regionWidth);
                        offset += this.owner.width;
                    }
                } else if (this.owner.byteData != null) {
                    int pixelIndex = 0;
                    for (int row = top; row < top + height; row++) {
                        int offset = ((row * this.owner.width) + left) << 2;
                        for (int column = left; column < left + regionWidth; column++) {
                            regionPixels[pixelIndex++] = PixelCodec.readArgb(this.owner.byteData, offset);
                            offset += 4;
                        }
                    }
                } else {
                    int rowBytes = regionWidth << 2;
                    byte[] buffer = BufferAllocator.allocate(rowBytes);
                    int bufferSize = (buffer.length / 4) * 4;
                    if (bufferSize == 0) {
                        throw new FrameworkException2("The buffer allocated is too small to continue partial loading.");
                    }
                    int pixelIndex = 0;
                    for (int row = top; row < top + height; row++) {
                        // chunkLimit restarts at the full usable size for each row, because the
                        // last chunk of the previous row may have shrunk it.
                        int chunkLimit = bufferSize;
                        int position = ((row * this.owner.width) + left) << 2;
                        int remaining = rowBytes;
                        while (remaining > 0) {
                            int chunk = MathHelper.min(remaining, chunkLimit);
                            this.owner.getStream().seek(position, 0);
                            if (this.owner.getStream().read(buffer, 0, chunk) != chunk) {
                                throw new CacheException("Cannot read the cached color data. Cannot continue execution.");
                            }
                            position += chunk;
                            remaining -= chunk;
                            chunkLimit = chunk;
                            for (int i = 0; i < chunkLimit; i += 4) {
                                regionPixels[pixelIndex++] = PixelCodec.readArgb(buffer, i);
                            }
                        }
                    }
                }
                applyRegion(pixelSink, region, regionPixels, region.getLocation().copy(), new Point2(right, bottom));
            }
        }

        /**
         * With a palette set, pixels are replaced in place before the sink sees them. The store
         * itself is never rewritten, because the int array is only handed over directly when no
         * palette is set.
         */
        private void applyRegion(PixelSink pixelSink, Rectangle2 region, int[] pixels, Point2 start, Point2 end) {
            if (this.owner.getPalette() != null) {
                transformPixels(pixels);
            }
            pixelSink.writePixels(region, pixels, start, end);
        }

        @Override
        public void loadHeader(Rectangle2 region, ImageOptions options, ByteSink2 sink) {
            throw new NotSupportedException3();
        }

        /**
         * Builds one CachedColorMap over the owner's palette per call. Each pixel is replaced with
         * the palette colour at the index the map returns for it.
         */
        private void transformPixels(int[] pixels) {
            ColorPalette2 palette = this.owner.getPalette();
            CachedColorMap cachedColorMap = new CachedColorMap(palette);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = palette.getColor(cachedColorMap.lookup(pixels[i]));
            }
        }
    }

    // Falls back from an int array to a byte array to a cache stream.
    private void allocateBuffer() {
        // The byte array and the stream use four bytes per pixel, so a 100 × 50 image needs 5000
        // pixels and 20000 bytes.
        int pixelCount = this.width * this.height;
        // In MemoryManager mode 1 the cache stream is used whatever the storage mode.
        if (MemoryManager.getMode() == 1) {
            setCacheStream(MemoryManager.allocate(pixelCount << 2));
            return;
        }
        try {
            if (storageMode != 0) {
                throw new FrameworkException2();
            }
            // If the int array cannot be allocated, the OutOfMemoryError is swallowed and intData
            // stays null, so the byte array is tried next.
            this.intData = new int[pixelCount];
        } catch (OutOfMemoryError e) {
        }
        if (this.intData == null) {
            try {
                if (storageMode != 1) {
                    throw new FrameworkException2();
                }
                // Likewise, running out of memory here leaves byteData null, and the cache stream
                // becomes the store.
                this.byteData = new byte[pixelCount << 2];
            } catch (OutOfMemoryError e2) {
            }
            if (this.byteData == null) {
                setCacheStream(MemoryManager.allocate(pixelCount << 2));
            }
        }
    }
}
