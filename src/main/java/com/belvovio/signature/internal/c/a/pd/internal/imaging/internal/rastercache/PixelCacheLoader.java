/*
 * Reads and writes ARGB32 pixels in a StreamWriter2 cache laid out row-major with the cache width
 * as stride, using its in-memory PixelBuffer when getBufferCollection is non-null and otherwise
 * its byte stream at 4 little-endian bytes per pixel. loadPixels cuts the requested area into row
 * bands small enough for int arithmetic. processTile then fills each tile block of a band from the
 * cache, maps the pixels to the palette if one is set, and hands them to the processor. savePixels
 * clips the area and writes along the same two paths in the other direction. Read failures become
 * ImageError values, which are thrown at once when throwOnError is set and are otherwise returned
 * to the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteConverters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.CachedPaletteMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutil.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageException;

import java.util.Iterator;

public final class PixelCacheLoader {
    /**
     * Passed to every ImageError built by readRows and readTile; when true, building the error
     * throws right away.
     */
    private final boolean throwOnError;
    private final StreamWriter2 cache;

    PixelCacheLoader(boolean throwOnError, StreamWriter2 cache) {
        this.throwOnError = throwOnError;
        this.cache = cache;
    }

    /**
     * Wraps this loader as a DataLoader that supports only partial ARGB32 loading; both raw-data
     * members throw NotSupportedException.
     */
    DataLoader asLoader() {
        return new CacheLoader(this);
    }

    private static class CacheLoader implements DataLoader {
        private final PixelCacheLoader owner;

        CacheLoader(PixelCacheLoader owner) {
            this.owner = owner;
        }

        @Override
        public final boolean isRawDataAvailable() {
            return false;
        }

        @Override
        public final RawDataSettings2 getRawDataSettings() {
            throw new NotSupportedException();
        }

        @Override
        public void loadPartialArgb32Pixels(Rectangle2 bounds, PixelProcessor processor) {
            // A returned error is raised here, so through this adapter a failed read always ends
            // in an exception, whatever throwOnError holds.
            ImageError error = this.owner.loadPixels(bounds, processor);
            if (error != null) {
                error.raise();
            }
        }

        @Override
        public void loadRawData(Rectangle2 bounds, RawDataSettings2 settings, DecoderContext context) {
            throw new NotSupportedException();
        }
    }

    /**
     * Example: for a 50000x50000 area the pixel count overflows int and the byte count is 1e10.
     * The loop doubles splits from 4 to 8 before its first check, giving bands of 6250 rows with
     * 1.25e9 bytes each, which fits. Bands keep the full area width.
     */
    public ImageError loadPixels(Rectangle2 area, PixelProcessor processor) {
        // Split the area into row bands while its pixel or byte count overflows the int range
        int tileSize = area.getWidth() * area.getHeight();
        long tileMemorySize = ((long) area.getWidth()) * area.getHeight() * 4;

        int desiredSplits = MathUtils.min(4, area.getHeight()); // initial partition count to try
        int splits = desiredSplits;
        int rowsPerSplit = area.getHeight();
        int columnsPerSplit = area.getWidth();
        int storedTileSize = tileSize;
        long storedTileMemorySize = tileMemorySize;
        boolean forceSplit = false;
        ObjectList<Rectangle2> tiles1 = new ObjectList<Rectangle2>();
        // Each pass doubles the band count, capped at the area height, and recomputes the band
        // size until both the pixel count and the byte count fit in int.
        while ((storedTileSize < 0) || (storedTileMemorySize > Integer.MAX_VALUE)) {
            forceSplit = true;
            splits = MathUtils.min(splits * 2, area.getHeight());
            rowsPerSplit = area.getHeight() / splits;
            storedTileSize = columnsPerSplit * rowsPerSplit;
            storedTileMemorySize = ((long) columnsPerSplit) * rowsPerSplit * 4;
        }

        if (forceSplit) {
            for (int i = 0; i < splits; i++) {
                tiles1.addItem(new Rectangle2(area.getX(), area.getY() + (i * rowsPerSplit), columnsPerSplit, rowsPerSplit));
            }
            // Rows left over by the integer division go into one extra band. For example, a height
            // of 50001 with 8 splits gives 8 bands of 6250 rows plus a tail band of 1 row.
            int tailRows = area.getHeight() - (rowsPerSplit * splits);
            if (tailRows > 0) {
                tiles1.addItem(new Rectangle2(area.getX(), area.getY() + (rowsPerSplit * splits), columnsPerSplit, tailRows));
            }
        } else {
            // No overflow, so the whole area is the only band.
            tiles1.addItem(area.Clone());
        }

        ImageError error = null;
        Iterator<Rectangle2> tileIterator = tiles1.iterator();
        try {
            while (tileIterator.hasNext()) {
                // Stops at the first band that reports an error and returns it; later bands are
                // not read.
                error = processTile(tileIterator.next(), processor);
                if (error != null) {
                    return error;
                }
            }
        } finally {
            ((Disposable) tileIterator).dispose();
        }
        return null;
    }

    /**
     * getFittingRectangle clips the area to the cache bounds. Source pixels are then read from
     * index 0 with a row stride equal to the clipped width.
     */
    public void savePixels(Rectangle2 area, int[] pixels) {
        int cacheWidth = this.cache.getWidth();

        // Clip the area to the part that fits the cache
        Rectangle2 usefulArea = Image2
                .getFittingRectangle(area, pixels, cacheWidth, this.cache.getHeight());

        // transfer without extra pixels
        int x = usefulArea.getLeft();
        int x2 = usefulArea.getRight();
        int y = usefulArea.getTop();
        int w = usefulArea.getWidth();
        int h = usefulArea.getHeight();

        PixelBuffer buffer = this.cache.getBufferCollection();

        // Rows that span the full cache width are contiguous in the cache, so one copy is enough.
        // With cache width 100, y=5 and h=3, 300 ints are copied to buffer offset 500, or 1200
        // bytes are written at stream byte offset 2000.
        if (x == 0 && x2 == cacheWidth) {
            if (buffer != null) {
                PixelBuffer
                        .copyIntsToBuffer(pixels, 0, buffer, y * w, w * h);
            } else {
                writeRows(pixels, w * h * 4, y, w);
            }
        } else {
            if (buffer != null) {
                // For a partial width, each row starts at y*cacheWidth+x and the cache offset
                // advances by cacheWidth per row while the source advances by w. With cacheWidth
                // 100, x=10, y=2 and w=20, the first rows go to offsets 210 and 310.
                long m = ((long) y) * cacheWidth + x;
                for (long i = 0; i < h; i++) {
                    PixelBuffer
                            .copyIntsToBuffer(pixels, i * w, buffer, m, w);
                    m += cacheWidth;
                }
            } else {
                writeTile(pixels, x, y, w, h);
            }
        }
    }

    /**
     * Replaces each pixel in place with the ARGB color of its nearest palette index. One mapper is
     * built per call and reused for every pixel.
     */
    private static void applyPalette(int[] pixels, ImagePalette palette) {
        CachedPaletteMapper mapper = new CachedPaletteMapper(palette);

        int paletteLen = pixels.length;
        for (int i = 0; i < paletteLen; i++) {
            int mappedColor = mapper.getNearestColorIndex(pixels[i]);
            pixels[i] = palette.getArgb32Color(mappedColor);
        }
    }

    /**
     * Mirror of savePixels. The tiler yields a PixelBuffer for the band, and each PixelBlock it
     * enumerates carries its bounds and a pixel array, which is filled from the cache before the
     * processor sees it.
     */
    private ImageError processTile(Rectangle2 tile, PixelProcessor processor) {
        int tilePixels = tile.getWidth() * tile.getHeight();
        PixelBuffer block = this.cache.getTiler().getTileCollection(tile);
        try {
            Iterable<PixelBlock> tileCollection = block.getTiles(false);
            {
                Iterator<PixelBlock> tileEnum = tileCollection.iterator();
                try {
                    while (tileEnum.hasNext()) {
                        ImageError report = null;
                        PixelBlock tileData = tileEnum.next();
                        int tileX = tileData.bounds.getLeft();
                        int tilePatchY = tileData.bounds.getTop();
                        int tileH = tileData.bounds.getHeight();
                        int tileW = tileData.bounds.getWidth();

                        int[] pixels = tileData.getPixels();
                        // A full-width block uses its own width as the stride, and that equals the
                        // cache width here.
                        if (tileX == 0 && tileW == this.cache.getWidth()) {
                            if (this.cache.getBufferCollection() != null) {
                                PixelBuffer
                                        .copyBufferToInts(this.cache.getBufferCollection(), ((long) tilePatchY) * tileW, pixels, 0, ((long) tileW) * tileH);
                            } else {
                                int totalTileSize = tileW * tileH * 4;
                                {
                                    // A one-element array serves as an out parameter so readRows
                                    // can hand back an error.
                                    ImageError[] tempRef_report = new ImageError[]{
                                            report
                                    };
                                    readRows(pixels, totalTileSize, tilePatchY, tileW, tempRef_report);
                                    report = tempRef_report[0];
                                }
                            }
                        } else {
                            if (this.cache.getBufferCollection() != null) {
                                long m = ((long) tilePatchY) * this.cache.getWidth() + tileX;
                                for (long i = 0; i < tileH; i++) {
                                    PixelBuffer
                                            .copyBufferToInts(this.cache.getBufferCollection(), m, pixels, i * tileW, tileW);
                                    m += this.cache.getWidth();
                                }
                            } else {
                                {
                                    ImageError[] tempRef_report2 = new ImageError[]{
                                            report
                                    };
                                    readTile(pixels, tileX, tilePatchY, tileW, tileH, tempRef_report2);
                                    report = tempRef_report2[0];
                                }
                            }
                        }

                        // tile read failed
                        if (report != null) {
                            // Reached only when throwOnError is false; otherwise readRows or
                            // readTile has already thrown.
                            return report;
                        }

                        // The palette is applied after the read and before the processor, so the
                        // processor receives palette-mapped colors.
                        if (this.cache.getPalette() != null) {
                            applyPalette(pixels, this.cache.getPalette());
                        }

                        // The processor receives the block bounds, its pixels, the top-left point
                        // and an end point one past the last column and row.
                        processor.process(tileData.bounds, pixels,
                                new Point2(tileX, tilePatchY), new Point2(tileX + tileW, tilePatchY + tileH));
                    }
                } finally {
                    if (TypeHelper.isOfType(tileEnum, Disposable.class)) {
                        ((Disposable) tileEnum).dispose();
                    }
                }
            }
        } finally {
            // Disposed in finally, so the block is released on an early error return as well.
            block.dispose();
        }

        return null;
    }

    // Writes whole rows as one contiguous run of the cache stream
    private void writeRows(int[] pixels, int totalbytes, int rowStart, int w) {
        // Pixels are converted in chunks of at most 1 MiB. For example, 2.5 MiB of data is written
        // as chunks of 1, 1 and 0.5 MiB.
        final int BlockSize = 1 * 1024 * 1024;
        byte[] bytes = new byte[MathUtils.min(BlockSize, totalbytes)];
        int ofs = 0;

        // The start offset rowStart*w*4 holds only because w equals the cache width on this path.
        // ofs counts bytes, so ofs/4 is the source pixel index.
        long dm = ((long) rowStart) * w * 4;
        DataWriter stream = this.cache.getDataStreamContainer();

        stream.seek(dm, 0);

        while (totalbytes > 0) {
            int bucketSize = MathUtils.min(BlockSize, totalbytes);

            // convert pixel ints to bytes:
            ByteConverters.littleEndian.intsToBytes(pixels, ofs / 4, bytes, 0, bucketSize);
            stream.write(bytes, 0, bucketSize);

            ofs += bucketSize;
            totalbytes -= bucketSize;
        }
    }

    /**
     * Each row is converted separately and written at byte offset ((srcY+i)*cacheWidth+srcX)*4.
     * For example, with cache width 100, srcX=10 and srcY=2, row 0 goes to byte 840.
     */
    private void writeTile(int[] pixels, int srcX, int srcY, int w, int h) {
        byte[] bytes = new byte[w * 4];
        DataWriter stream = this.cache.getDataStreamContainer();

        for (int i = 0; i < h; i++) {
            // convert pixel ints to bytes:
            ByteConverters.littleEndian.intsToBytes(pixels, i * w, bytes, 0, bytes.length);

            long topCorner = ((long) (srcY + i)) * this.cache.getWidth() + srcX;
            stream.seek(topCorner * 4, 0);
            stream.write(bytes, 0, bytes.length);
        }
    }

    /**
     * Reads in the same 1 MiB chunks as writeRows. The destination pixel index i advances by h/4
     * because h is a byte count.
     */
    private void readRows(int[] pixels, int totalbytes, int y, int w, ImageError[] report) {
        final int BlockSize = 1 * 1024 * 1024;
        byte[] buffer = new byte[MathUtils.min(BlockSize, totalbytes)];
        report[0] = null;

        long dm = ((long) y) * w * 4;
        DataWriter stream = this.cache.getDataStreamContainer();
        stream.seek(dm, 0);

        for (int i = 0, h = 0; totalbytes > 0; i += h / 4, totalbytes -= h) {
            h = MathUtils.min(BlockSize, totalbytes);

            // read bytes from the cache stream to the temporary buffer
            if (stream.read(buffer, 0, h) != h) {
                report[0] = new ImageError(
                        "Cannot read the cached color data. Cannot continue execution.", ImageError.ErrorCode.IMAGE_ERROR, this.throwOnError);
                return;
            }

            // convert bytes back to pixel ints
            ByteConverters.littleEndian.bytesToInts(buffer, 0, pixels, i, h);
        }
    }

    /**
     * Per-row counterpart of writeTile: it seeks to each row's byte offset and converts w*4 bytes
     * into pixels starting at row*w.
     */
    private void readTile(int[] pixels, int x, int y, int w, int h, ImageError[] report) {
        byte[] buffer = new byte[w * 4];
        report[0] = null;

        DataWriter stream = this.cache.getDataStreamContainer();
        int width = this.cache.getWidth();

        for (int row = 0; row < h; row++) {
            long dm = ((long) (y + row)) * width + x;
            stream.seek(dm * 4, 0);

            // read bytes from the cache stream to the temporary buffer
            if (stream.read(buffer, 0, buffer.length) != buffer.length) {
                report[0] = new ImageError(
                        "Cannot read the cached color data. Cannot continue execution.", ImageError.ErrorCode.IMAGE_ERROR, this.throwOnError);
                return;
            }

            // convert bytes back to pixel ints
            ByteConverters.littleEndian.bytesToInts(buffer, 0, pixels, row * w, buffer.length);
        }
    }

    /**
     * Holds a message and a code. Building one with throwOnError set throws immediately, so it is
     * only returned when deferred raising was requested.
     */
    public static class ImageError {
        private final String message;
        private final int errorCode;

        ImageError(String message, int errorCode, boolean throwOnError) {
            this.message = message;
            this.errorCode = errorCode;
            if (throwOnError) {
                raise();
            }
        }

        /**
         * IMAGE_ERROR maps to ImageException, and any other code to OutOfMemoryError.
         */
        void raise() {
            if (errorCode == ErrorCode.IMAGE_ERROR) {
                throw new ImageException(message);
            }

            throw new OutOfMemoryError(message);
        }

        /**
         * The int constants are registered with EnumBase in a static initializer through
         * ErrorCodeRegistry, which binds names to the values 0 and 1.
         */
        public static final class ErrorCode extends EnumBase {
            public static final int OUT_OF_MEMORY = 0;
            public static final int IMAGE_ERROR = 1;

            static {
                EnumBase.register(new ErrorCodeRegistry());
            }

            private ErrorCode() {
            }

            private static final class ErrorCodeRegistry extends EnumBase.ConstantBinding {
                ErrorCodeRegistry() {
                    super(ErrorCode.class, Integer.class);
                    addConstant("OutOfMemoryException", 0L);
                    addConstant("ImageException", 1L);
                }
            }
        }
    }
}
