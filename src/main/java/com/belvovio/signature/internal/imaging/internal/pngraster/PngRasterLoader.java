/*
 * Decodes the PNG image data held in a list of IDAT chunks into pixels for a requested rectangle.
 * The constructor joins every chunk payload into one buffer owned by a memory scope. Each load
 * opens a ScanlineReader over that buffer and either reads consecutive rows (interlace method 0)
 * or walks the seven Adam7 passes (method 1). loadPartialArgb32Pixels chooses a color-type row
 * loader, wrapped in a bit-depth unpacker when needed, and passes it to loadRawData. loadRawData
 * adds a format converter when formats differ, then dispatches on the interlace method. For
 * non-interlaced images, readers are cached per destination loader under a lock and released once
 * a region reaches maxBottom or the object is disposed.
 */
package com.belvovio.signature.internal.imaging.internal.pngraster;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.imaging.coreexceptions.LimitMemoryException;
import com.belvovio.signature.internal.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.imaging.coreexceptions.imageformats.PngImageException;
import com.belvovio.signature.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitCopier;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.interlace.InterlaceUtil;
import com.belvovio.signature.internal.imaging.internal.pngdecoding.OneBppIndexedSource;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.scanline.PixelFormatLoader;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.scanline.ScanlineReader;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.bitunpack.BitDepthLoaders;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.BufferStream;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.gl.AbstractRawDataLoader;
import com.belvovio.signature.internal.imaging.internal.gl.Bytes32ToArgbLoader;
import com.belvovio.signature.internal.imaging.internal.gl.GrayAlphaToArgbLoader;
import com.belvovio.signature.internal.imaging.internal.gl.GrayToArgbLoader;
import com.belvovio.signature.internal.imaging.internal.gl.IndexedToArgbLoader;
import com.belvovio.signature.internal.imaging.internal.gl.Rgb24ToArgbLoader;
import com.belvovio.signature.internal.png2.PngSettings;
import com.belvovio.signature.internal.pngchunks.IdatChunk;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.imaging.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * Serves pixel and raw-data requests for one decoded PNG; concurrent loads share only the joined
 * data buffer, the reader cache and maxBottom.
 */
public class PngRasterLoader extends DisposableObject implements IRasterImageArgb32PixelLoader {
    private static final String UNSUPPORTED_COLOR_MODE = "Unsupported color mode.";
    /**
     * Built once in the constructor and returned by getRawDataSettings; loadRawData compares
     * caller formats against it.
     */
    private final OneBppIndexedSource rawSettings;
    private final LoadOptions loadOptions;
    private final MemoryScope memoryScope;
    /**
     * Guards every read and write of the readers dictionary.
     */
    private final Object lock = new Object();
    /**
     * Holds all IDAT payloads back to back; every ScanlineReader streams from it, so it is
     * disposed only after the readers.
     */
    private final ByteBuffer2 buffer;
    /**
     * Keyed by destination loader, filled only for non-interlaced images, so repeated calls for
     * the same loader reuse one reader.
     */
    private final Dictionary<IPartialArgb32PixelLoader, ScanlineReader> readers = new Dictionary<>();
    /**
     * Instance-wide bottom edge set by the latest loadPartialArgb32Pixels call; decodeRows
     * releases the reader when a region's bottom reaches it.
     */
    private int maxBottom = -1;
    private PngSettings pngSettings;

    /**
     * Runs two passes over the chunk list: one sums the payload sizes, the other copies each
     * payload into a buffer of exactly that total size.
     */
    public PngRasterLoader(PngSettings settings, List<IdatChunk> chunks, LoadOptions loadOptions, MemoryScope memoryScope) {
        // Must come first, because createRawSettings reads pngSettings.
        setSettings(settings);
        this.loadOptions = loadOptions;
        this.memoryScope = memoryScope;
        rawSettings = createRawSettings();
        int bufferSize = 0;
        Iterator<IdatChunk> iterator = chunks.iterator();
        try {
            while (iterator.hasNext()) {
                IdatChunk c = iterator.next();
                bufferSize += c.getBufferSize();
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, even if summing
            // throws.
            if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // An empty chunk list gives a zero-size buffer.
        buffer = this.memoryScope.createByteBuffer(bufferSize);
        BufferStream stream = new BufferStream(buffer);
        try {
            stream.setPosition(0);
            Iterator<IdatChunk> iterator2 = chunks.iterator();
            try {
                while (iterator2.hasNext()) {
                    IdatChunk chunk = iterator2.next();
                    // Each chunk's data stream is positioned at getDataLength before getBufferSize
                    // bytes are copied from it, and the copies are appended in list order.
                    chunk.getDataStream().setPosition(chunk.getDataLength());
                    stream.readFrom(chunk.getDataStream(), chunk.getBufferSize());
                }
            } finally {
                ((IDisposable) iterator2).dispose();
            }
        } finally {
            // Disposes only the stream wrapper; the buffer itself stays owned by this object.
            stream.dispose();
        }
    }

    /**
     * Scatters the pixels of one decoded pass row into their columns of a region row. Source pixel
     * i lands at column (i << shift) + offset and is bytesPerRow bytes wide, and only columns in
     * [left, right) are written, at destBase + (column - left) * bytesPerRow. Example: shift 3,
     * offset 4, i 2 gives column 20; with left 16 it goes to destBase + 4 * bytesPerRow.
     */
    private static void copyPixelRowsToBuffer(int rowCount, int shift, int offset, int bytesPerRow, int destBase, Rectangle bounds, byte[] source, ByteAccessor destAccess) {
        final int left = bounds.getLeft();
        final int right = bounds.getRight();
        for (int row = 0; row < rowCount; ++row) {
            final int currentY = (row << shift) + offset;
            if (currentY < left || currentY >= right) {
                continue;
            }
            // The long casts keep the offsets from overflowing int on large regions.
            ByteBuffer2.copyFromBytes(source, row * (long) bytesPerRow, destAccess, destBase + ((currentY - left) * (long) bytesPerRow), bytesPerRow);
        }
    }

    /**
     * Same column scatter as copyPixelRowsToBuffer, but it writes into a per-row container,
     * seeking to each pixel's byte position within that row.
     */
    private static void writePixelRowsToContainer(int rowCount, int shift, int offset, int bytesPerRow, Rectangle bounds, byte[] source, StreamContainer destContainer) {
        final int right = bounds.getRight();
        final int left = bounds.getLeft();
        for (int row = 0; row < rowCount; ++row) {
            final int currentY = (row << shift) + offset;
            if (currentY < left || currentY >= right) {
                continue;
            }
            destContainer.setPosition((currentY - left) * (long) bytesPerRow);
            destContainer.write(source, row * bytesPerRow, bytesPerRow);
        }
    }

    /**
     * Bit-level form of the column scatter for depths other than 8. bitsPerRow holds the bits of
     * one pixel (bit depth times channels), and dstRowOffsetBits is the bit offset of the target
     * region row. Example: 2 bits per pixel, column 5, left 0 gives destination bit
     * dstRowOffsetBits + 10.
     */
    private static void copyBitRowsToBuffer(int rowCount, int shift, int offset, int bitsPerRow, int dstRowOffsetBits, Rectangle bounds, byte[] source, ByteAccessor buffer) {
        int left = bounds.getLeft();
        int right = bounds.getRight();
        for (int i = 0; i < rowCount; ++i) {
            int srcY = (i << shift) + offset;
            if (srcY < left || srcY >= right) {
                continue;
            }

            BitCopier.copyBitsToBuffer(source, (i * bitsPerRow), buffer, dstRowOffsetBits + ((srcY - left) * bitsPerRow), bitsPerRow);
        }
    }

    public PngSettings getSettings() {
        return this.pngSettings;
    }


    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    /**
     * loadRawData reads this to decide whether the requested format needs conversion.
     */
    @Override
    public RawDataSettings getRawDataSettings() {
        return rawSettings;
    }


    /**
     * Records maxBottom from the loader's bounds when it is a known partial loader, else from the
     * image height. It then builds fresh raw settings that, for non-interlaced images, carry the
     * reader cached for this loader; loadRawData finds that reader through a cast of those
     * settings.
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader partialArgb32PixelLoader) {
        PartialArgb32PixelLoader partial32PixelLoader = TypeHelper.tryCast(partialArgb32PixelLoader, PartialArgb32PixelLoader.class);
        if (partial32PixelLoader != null) {
            maxBottom = partial32PixelLoader.getBounds().getBottom();
        } else {
            PartialArgb64PixelLoader partial64PixelLoader = TypeHelper.tryCast(partialArgb32PixelLoader, PartialArgb64PixelLoader.class);
            if (partial64PixelLoader != null) {
                maxBottom = partial64PixelLoader.getBounds().getBottom();
            } else {
                maxBottom = (int) (pngSettings.getHeight() & 0xFFFFFFFF);
            }
        }
        OneBppIndexedSource source = createRawSettings();
        // A progressive byte of 0 means no interlacing; only then is a reader cached, because
        // decodeInterlaced always opens its own reader.
        if ((pngSettings.getProgressive() & 0xFF) == 0) {
            ScanlineReader reader;
            // Lookup and insert happen under one lock, so concurrent calls for the same loader
            // cannot create two readers.
            synchronized (lock) {
                if (!readers.containsKey(partialArgb32PixelLoader)) {
                    reader = createScanlineReader();
                    this.readers.addItem(partialArgb32PixelLoader, reader);
                } else {
                    reader = this.readers.get_Item(partialArgb32PixelLoader);
                }

            }
            source.setReader(reader);
        }
        AbstractRawDataLoader rawDataLoader = createRowLoader(partialArgb32PixelLoader);
        int bitDepth = pngSettings.getBitDepth() & 0xFF;
        // 8-bit data, or 16-bit data going to a 64-bit loader, is byte-aligned in the form the row
        // loader consumes; every other depth goes through a BitDepthLoaders unpacker, told whether
        // the image is indexed (color type 3).
        if ((bitDepth == 8) || (bitDepth == 16 && TypeHelper.isInstanceOf(partialArgb32PixelLoader, IPartialArgb64PixelLoader.class))) {
            loadRawData(area, source, rawDataLoader);
        } else {
            loadRawData(area, source,
                    BitDepthLoaders.forBitDepth(bitDepth, (pngSettings.getColorType() == 3), rawDataLoader));
        }
    }

    /**
     * Maps the PNG color type to its converter: 0 grayscale, 2 RGB, 3 palette, 4 grayscale with
     * alpha, 6 RGBA; any other value throws PngImageException.
     */
    private AbstractRawDataLoader createRowLoader(IPartialArgb32PixelLoader loader) {
        AbstractRawDataLoader rowLoader;
        switch (pngSettings.getColorType()) {
            case 0:

                rowLoader = new GrayToArgbLoader(loader, pngSettings);
                break;
            case 3:

                rowLoader = new IndexedToArgbLoader(loader, pngSettings.getPalette(), pngSettings);
                break;
            case 2:

                rowLoader = new Rgb24ToArgbLoader(loader, pngSettings);
                break;
            case 4:

                rowLoader = new GrayAlphaToArgbLoader(loader, pngSettings);
                break;
            case 6:

                rowLoader = new Bytes32ToArgbLoader(loader, pngSettings);
                break;
            default:

                throw new PngImageException(UNSUPPORTED_COLOR_MODE, new ArgumentOutOfRangeException(UNSUPPORTED_COLOR_MODE));

        }

        return rowLoader;
    }


    /**
     * When the source and requested formats agree in pixel format, bits per pixel and channel
     * count, the caller's loader gets the data unchanged. Otherwise a PixelConverter sits in
     * between, using the converter data and index from loadOptions when present. The destination
     * stride is area width times bits per pixel / 8; for example, 100 pixels at 24 bpp give 300
     * bytes.
     */
    @Override
    public void loadRawData(Rectangle area, RawDataSettings dataSettings, IPartialRawDataLoader partialRawDataLoader) {
        RawDataSettings srcSettings = getRawDataSettings();
        PngSettings png = pngSettings;
        PixelDataFormat currentFormat = srcSettings.getPixelDataFormat();
        PixelDataFormat fileFormat = dataSettings.getPixelDataFormat();
        IPartialRawDataLoader rawDataLoader;
        if ((currentFormat.getPixelFormat() == fileFormat.getPixelFormat()) && (currentFormat.getBitsPerPixel() == fileFormat.getBitsPerPixel()) && (currentFormat.getChannelsCount() == fileFormat.getChannelsCount())) {
            rawDataLoader = partialRawDataLoader;
        } else {
            Object converterData = null;
            int converterIndex = 0;
            if (this.loadOptions != null) {
                converterData = loadOptions.getConverterData();
                converterIndex = loadOptions.getConverterIndex();
            }

            PixelConverter converter = PixelConverters.convert((int) (png.getWidth() & 0xFFFFFFFF),
                    area.getHeight(), pngSettings.getScanlineBytes((int) (pngSettings.getWidth() & 0xFFFFFFFF)),
                    png.getPalette(), currentFormat, area, dataSettings
                            .getColorPalette(), fileFormat,
                    area.getWidth() * fileFormat.getBitsPerPixel() / 8, dataSettings.getDitheringMethod(),
                    dataSettings.getIndexedColorConverter(), dataSettings
                            .getCustomColorConverter(),
                    dataSettings.getFallbackIndex(), converterData, converterIndex);
            rawDataLoader = new PixelFormatLoader(converter, partialRawDataLoader);
        }
        // Method 0 reuses the reader carried by dataSettings when it is a OneBppIndexedSource that
        // holds one, otherwise it opens a new reader; method 1 decodes Adam7 passes; anything else
        // throws.
        switch (png.getProgressive()) {
            case 0:
                OneBppIndexedSource rawSettings1 = TypeHelper.tryCast(dataSettings, OneBppIndexedSource.class);
                decodeRegion(area, rawDataLoader, ((rawSettings1 != null) && (rawSettings1.getReader() != null))
                        ? rawSettings1.getReader() : createScanlineReader());
                break;
            case 1:
                // Falls back to per-row containers when the region buffer cannot be allocated.
                try {
                    decodeInterlaced(area, rawDataLoader, false);
                } catch (OutOfMemoryError e2) {
                    try {
                        decodeInterlaced(area, rawDataLoader, true);
                    } catch (OutOfMemoryError e1) {
                        // A second attempt with containers runs before the out-of-memory error is
                        // wrapped in FrameworkException; each failed attempt has already freed its
                        // buffers in decodeInterlaced's finally block.
                        try {
                            decodeInterlaced(area, rawDataLoader, true);
                        } catch (OutOfMemoryError e) {
                            throw new FrameworkException("PNG decoder out of memory.", e);
                        }
                    }
                }
                break;
            default:
                throw new FrameworkException(
                        StringFormatter.format("This interlace {0} method is not supported yet.",
                                new Object[]{Byte.valueOf(png.getProgressive())}),
                        new NotSupportedException());
        }
    }


    @Override
    protected void releaseManagedResources() {
        // A null argument disposes every cached reader; this happens before the buffer they stream
        // from is disposed.
        releaseReader(null);
        this.buffer.dispose();

        super.releaseManagedResources();
    }

    /**
     * Each reader gets its own BufferStream, so positions are independent while the bytes are
     * shared.
     */
    private ScanlineReader createScanlineReader() {
        Stream ms = new BufferStream(this.buffer);
        // Skips the first two bytes of the joined IDAT data, which hold the zlib stream header.
        ms.seek(2, 0);
        return new ScanlineReader(ms, this.pngSettings);
    }

    /**
     * Returns the decompressed byte count for a region: each row is its scanline bytes plus one
     * filter-type byte. Example: if getScanlineBytes(100) is 300, a 10-row area needs 10 * 301 =
     * 3010 bytes. The interlaced branch sums this over the seven passes, using the region height
     * but the full image width.
     */
    private int calculateBufferSize(Rectangle area) {
        PngSettings png = this.pngSettings;
        final int width = (int) (png.getWidth() & 0xFFFFFFFF);

        final int height = area.getHeight();
        if ((png.getProgressive() & 0xFF) == 0) {
            return height * (this.pngSettings.getScanlineBytes(width) + 1);
        }
        if ((png.getProgressive() & 0xFF) == 1) {
            int allBytes = 0;
            for (int pass = 0; pass < 7; ++pass) {
                int currentWidth = InterlaceUtil.xPosition(width, pass);
                final int currentHeight = InterlaceUtil.yPosition(height, pass);
                allBytes += (currentHeight * (this.pngSettings.getScanlineBytes(currentWidth) + 1));
            }

            return allBytes;
        }


        throw new FrameworkException("Interlace not supported.", new PngImageException(
                StringFormatter.format("Interlace {0} method is not supported.",
                        new Object[]{Byte.valueOf(png.getProgressive())})));
    }

    private void setSettings(PngSettings value) {
        pngSettings = value;
    }

    /**
     * Runs under the lock. Given a reader, it removes the first entry that holds that exact
     * instance and disposes the reader, even when no entry matched. Given null, it disposes every
     * cached reader and clears the map.
     */
    private void releaseReader(final ScanlineReader readerToDispose) {
        synchronized (this.lock) {
            Iterator<KeyValuePair<IPartialArgb32PixelLoader, ScanlineReader>> iterator = this.readers
                    .iterator();
            if (readerToDispose != null) {
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<IPartialArgb32PixelLoader, ScanlineReader> pair = iterator.next();
                        if (pair.getValue() == readerToDispose) {
                            this.readers.removeItemByKey(pair.getKey());
                            // Stops iterating immediately after the dictionary is modified.
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }

                readerToDispose.dispose();
            } else {
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<IPartialArgb32PixelLoader, ScanlineReader> pair = iterator.next();
                        pair.getValue().dispose();
                    }
                } finally {
                    if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }

                this.readers.clear();
            }

        }
    }

    /**
     * Describes the decoded data: the palette, no custom or indexed converter, fallback index 0, a
     * line size of one full-width scanline, and a pixel format taken from the color type and bit
     * depth. Palette images are always reported as 8-bpp indexed. Each call returns a new object,
     * so each load can carry its own reader.
     */
    private OneBppIndexedSource createRawSettings() {
        PngSettings png = this.pngSettings;
        OneBppIndexedSource rawSettings1 = new OneBppIndexedSource();
        rawSettings1.setColorPalette(png.getPalette());
        rawSettings1.setCustomColorConverter(null);
        rawSettings1.setFallbackIndex(0);
        rawSettings1.setIndexedColorConverter(null);
        rawSettings1.setLineSize(pngSettings.getScanlineBytes((int) (pngSettings.getWidth() & 0xFFFFFFFF)));
        int bitDepth = pngSettings.getBitDepth() & 0xFF;
        switch (png.getColorType()) {
            case 0:

                rawSettings1.setPixelDataFormat(PixelDataFormat.getGrayscale(bitDepth));
                break;

            case 2:

                rawSettings1.setPixelDataFormat(PixelDataFormat.getRgb(bitDepth));
                break;
            case 3:

                rawSettings1.setPixelDataFormat(PixelDataFormat.getRgbIndexed8Bpp());
                break;
            case 4:

                rawSettings1.setPixelDataFormat(PixelDataFormat.getGrayscaleAlpha(bitDepth));
                break;

            case 6:

                rawSettings1.setPixelDataFormat(PixelDataFormat.getRgba(bitDepth));
                break;


            default:
                throw new PngImageException(UNSUPPORTED_COLOR_MODE, new ArgumentOutOfRangeException(UNSUPPORTED_COLOR_MODE));

        }

        return rawSettings1;
    }

    /**
     * Reads the requested rows through the given reader. On success the reader is kept; on failure
     * cleanup releases it only if it has advanced, so a reader that has not moved stays cached.
     * OutOfMemoryError and ArithmeticException are rethrown as LimitMemoryException.
     */
    private void decodeRegion(Rectangle roi, IPartialRawDataLoader dataLoader, final ScanlineReader reader) {
        boolean releaseCurrentReader = true;
        int area = roi.getWidth() * roi.getHeight();

        final int pngWidth = (int) this.pngSettings.getWidth();
        final int pngHeight = (int) this.pngSettings.getHeight();


        final long position = reader.getPosition();
        Runnable cleanup = new Runnable() {
            @Override
            public void run() {
                if (reader.getPosition() != position) {
                    releaseReader(reader);
                }
            }
        };
        try {
            // The limit passed to the reader is sized for the whole image, not just the region.
            int bufferSize = calculateBufferSize(new Rectangle(0, 0, pngWidth, pngHeight));
            // With a memory limit set, large regions are decoded in horizontal bands.
            if ((memoryScope.getEffectiveLimit() > 0) && (area > 87040)) {
                // Band height is 87040 pixels divided by the region width, at least 1 row.
                // Example: a 1000 x 300 region gives bands of 87 rows, then trims the last one:
                // 87, 87, 87, 39.
                int heightChunk = Math.max(1, 87040 / roi.getWidth());
                int processedHeight = 0;
                while (processedHeight < roi.getHeight()) {
                    if (heightChunk + processedHeight > roi.getHeight()) {
                        heightChunk = roi.getHeight() - processedHeight;
                    }

                    Rectangle currentRect = new Rectangle(roi.getX(), roi.getY() + processedHeight, roi.getWidth(),
                            heightChunk);
                    processedHeight += heightChunk;
                    decodeRows(currentRect, dataLoader, reader, pngWidth, bufferSize);
                }
            } else {
                decodeRows(roi, dataLoader, reader, pngWidth, bufferSize);
            }
            // Cleared only after every band succeeds, so the finally block runs cleanup on any
            // other exception.
            releaseCurrentReader = false;
        } catch (OutOfMemoryError ex) {
            cleanup.run();
            throw new LimitMemoryException("Out of memory", ex, Integer.MAX_VALUE);
        } catch (ArithmeticException ex3) {
            cleanup.run();
            throw new LimitMemoryException("Buffer overflow", ex3, 4);
        } finally {
            if (releaseCurrentReader) {
                cleanup.run();
            }
        }
    }

    /**
     * Decodes one band. A negative byte count for the band means int overflow and raises
     * OverflowException. The rows are read with a stride of scanline bytes plus the filter byte.
     * Once the band reaches maxBottom, the reader is released and leaves the cache. The row data
     * then goes to RegionProcessor, which indexes it with a stride of getScanlineBytes(width) and
     * no filter byte per row.
     */
    private void decodeRows(Rectangle roi, IPartialRawDataLoader dataLoader, final ScanlineReader reader, int pngWidth, int bufferSize2) {
        int bufferSize1 = calculateBufferSize(roi);
        if (bufferSize1 < 0) {
            throw new OverflowException();
        }
        byte[] rowData = reader.readImageRows(pngSettings.getScanlineBytes(pngWidth) + 1, roi.Clone(), bufferSize2, bufferSize1);
        if (roi.getBottom() >= maxBottom) {
            releaseReader(reader);
        }
        PartialAreaProcessor.processRegionWithListener(roi, new RegionProcessor(rowData, roi, pngSettings, loadOptions, dataLoader, memoryScope), loadOptions);
    }

    /**
     * Decodes all seven Adam7 passes with a fresh reader and places the rows inside roi into
     * either one rectangular buffer or, when useContainers is set, per-row containers created on
     * demand. It then hands the assembled rows to dataLoader from top to bottom. OutOfMemoryError
     * is not caught here, so loadRawData can retry.
     */
    private void decodeInterlaced(Rectangle roi, IPartialRawDataLoader dataLoader, boolean useContainers) {
        int width = (int) ((pngSettings.getWidth()) & 0xFFFFFFFF);
        int height = (int) ((pngSettings.getHeight()) & 0xFFFFFFFF);
        int roiHeight = roi.getHeight();
        int bitDepth = pngSettings.getBitDepth() & 0xFF;
        int colorChannels = pngSettings.getChannelCount();
        int color = bitDepth * colorChannels;
        int skipLines = 0;
        int roiLineSize = pngSettings.getScanlineBytes(roi.getWidth());
        ByteBuffer2 buffer = null;
        StreamContainer[] containers = null;

        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();

        try {
            if (useContainers) {
                containers = new StreamContainer[roiHeight];
            } else {
                buffer = memoryScope
                        .createRectBuffer(new Rectangle(Point.getEmpty(), new Size(roiLineSize, roiHeight)));
            }

            ScanlineReader reader = createScanlineReader();
            int minY = roi.getTop();
            int maxY = roi.getBottom();
            try {
                int row;
                int y;
                int passWidth;
                int lineSize;
                int passLineSize;
                int passY;
                int passX;
                int xStart;
                int yStart;
                for (int pass = 0; pass < 7; ++pass) {
                    // Despite their names, passY and passX hold the pass's row shift and row
                    // offset, while y and xStart hold its column shift and column offset.
                    final int passHeight = InterlaceUtil.yPosition(height, pass);
                    passWidth = InterlaceUtil.xPosition(width, pass);
                    lineSize = pngSettings.getScanlineBytes(passWidth);
                    passLineSize = lineSize + 1;
                    passY = InterlaceUtil.yShift(pass);
                    passX = InterlaceUtil.yOffset(pass);
                    y = InterlaceUtil.xShift(pass);
                    xStart = InterlaceUtil.xOffset(pass);
                    int yIncrement = 1 << passY;
                    // Passes with no rows inside the region are skipped without decoding.
                    if (roiHeight >= yIncrement || minY <= maxY - (maxY % yIncrement - passX)) {
                        // Bytes of passes skipped earlier are consumed here, because the stream is
                        // sequential and this pass starts after them.
                        if (skipLines > 0) {
                            reader.readBytes(skipLines);
                            skipLines = 0;
                        }
                        if ((passHeight == 0) || (passWidth == 0)) {
                            continue;
                        }
                        // Each pass has its own line size, so the row decoder is reset before each
                        // pass.
                        reader.initDecoder(lineSize, bitDepth, colorChannels);
                        for (int passIndex = 0; passIndex < passHeight; ++passIndex) {
                            // Checks the thread's interrupt monitor only every 100 rows, to keep
                            // the check cheap.
                            if ((passIndex % 100 == 0) && monitor.isInterrupted()) {
                                throw new OperationInterruptedException("The operation has been interrupted.");
                            }
                            yStart = (passIndex << passY) + passX;
                            // The row is read even when it lies outside the region, so that the
                            // stream stays aligned with the next row.
                            byte[] buffer0 = reader.readRow(passLineSize);
                            if (yStart < minY || yStart >= maxY) {
                                continue;
                            }
                            // yStart is the image row; row is its index within the region.
                            row = yStart - minY;
                            if (!useContainers) {
                                // At depth 8 each pixel is colorChannels whole bytes; at other
                                // depths pixels are copied bit by bit, color bits each, starting
                                // at bit row * roiLineSize * 8.
                                if (bitDepth == 8) {
                                    copyPixelRowsToBuffer(passWidth, y, xStart, colorChannels, row * roiLineSize, roi,
                                            buffer0, buffer);
                                    continue;
                                }
                                copyBitRowsToBuffer(passWidth, y, xStart, color, row * roiLineSize * 8, roi, buffer0,
                                        buffer);
                                continue;
                            }

                            // A container is created only for rows that receive data.
                            if (containers[row] == null) {
                                containers[row] = StreamCache.createStream(roiLineSize);
                            }
                            if (bitDepth == 8) {
                                writePixelRowsToContainer(passWidth, y, xStart, colorChannels, roi, buffer0,
                                        containers[row]);
                                continue;
                            }
                            copyBitRowsToContainer(passWidth, y, xStart, color, roi, buffer0, containers[row]);
                            continue;
                        }
                        continue;
                    }

                    // A skipped pass adds all of its rows, filter bytes included, to the pending
                    // skip count.
                    skipLines += passLineSize * passHeight;
                }
            } finally {

                // The reader is local to this call and is always disposed, even when decoding
                // fails.
                reader.dispose();
            }

            int currentY = 0;
            // Container rows are emitted one at a time as 1-row rectangles and disposed right
            // after use, so the memory is freed early.
            if (useContainers) {
                byte[] row0 = new byte[roiLineSize];
                Rectangle rowRoi = new Rectangle(roi.getX(), minY, roi.getWidth(), 1);
                for (int iRow = 0; iRow < roiHeight; ++iRow) {
                    containers[iRow].setPosition(0);
                    containers[iRow].getStream().read(row0, 0, roiLineSize);
                    dataLoader.process(rowRoi, row0, rowRoi.getLocation(), new Point(rowRoi.getRight(), rowRoi.getBottom()));
                    containers[iRow].dispose();
                    containers[iRow] = null;
                    rowRoi.setY(rowRoi.getY() + 1);
                }
            } else {

                // The rectangular buffer is emitted block by block; each block covers consecutive
                // rows, and currentY tracks how far down the region has been sent.
                Iterator<BufferSegment> segments = buffer.getBlocks(true).iterator();
                try {
                    while (segments.hasNext()) {
                        BufferSegment space = segments.next();
                        Rectangle fragment = new Rectangle(roi.getX(), roi.getY() + currentY, roi.getWidth(),
                                space.bounds.getHeight());
                        dataLoader.process(fragment, space.asByteArray(), fragment.getLocation(),
                                new Point(fragment.getRight(), fragment.getBottom()));
                        currentY += space.bounds.getHeight();
                    }
                } finally {
                    if (TypeHelper.isAssignable(segments, IDisposable.class)) {
                        ((IDisposable) segments).dispose();
                    }
                }
            }
        } catch (ArithmeticException ex2) {
            // Arithmetic overflow is reported as LimitMemoryException; the finally block still
            // frees the buffer or containers.
            throw new LimitMemoryException("Buffer overflow", ex2, 4);
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
            if (containers != null) {
                for (StreamContainer container : containers) {
                    if (container != null) {
                        container.dispose();
                    }
                }
            }
        }
    }

    /**
     * Merges one pass's sub-byte pixels into a container row. Pixels from other passes share those
     * bytes, so the covered byte span is read, the new bits are copied in at startBit % 8, and the
     * span is written back. Example: 2 bits per pixel at column offset 5 gives startBit 10, endBit
     * 12, byte 1, and a 2-byte span.
     */
    private static void copyBitRowsToContainer(int rowCount, int shift, int offset, int bitsPerRow, Rectangle bounds, byte[] source, StreamContainer destContainer) {
        final byte[] line = new byte[1 + (bitsPerRow + 7) / 8];
        final int right = bounds.getRight();
        final int left = bounds.getLeft();
        for (int row = 0; row < rowCount; ++row) {
            final int currentY = (row << shift) + offset;
            if (currentY < left || currentY >= right) {
                continue;
            }

            final int offsetSrc = row * bitsPerRow;
            final int startBit = (currentY - left) * bitsPerRow;
            final int endBit = startBit + bitsPerRow;
            final int sByteStart = startBit / 8;
            final int sByteCount = (endBit + 7) / 8 - sByteStart + 1;
            destContainer.setPosition(sByteStart);
            destContainer.read(line, 0, sByteCount);
            BitCopier.copyBits(source, offsetSrc, line, startBit % 8, bitsPerRow);
            destContainer.setPosition(sByteStart);
            destContainer.write(line, 0, sByteCount);
        }
    }

    /**
     * Holds one decoded band and its bounds, and serves the sub-areas that PartialAreaProcessor
     * asks for.
     */
    private static class RegionProcessor implements PartialProcessor {
        private final byte[] data;
        private final Rectangle bounds = new Rectangle();
        private final PngSettings settings;
        private final LoadOptions options;
        private final IPartialRawDataLoader loader;
        private final MemoryScope scope;

        public RegionProcessor(byte[] data, Rectangle bounds, PngSettings settings, LoadOptions loadOptions, IPartialRawDataLoader loader, MemoryScope scope) {
            this.data = data;
            bounds.CloneTo(this.bounds);
            this.settings = settings;
            this.options = loadOptions;
            this.loader = loader;
            this.scope = scope;
        }

        /**
         * When the area is the whole image, the band array is passed on as is. Otherwise the
         * area's rows are copied out one by one. Example: with a 300-byte stride, an area 2 rows
         * below the band top and 10 pixels in, at 3 bytes per pixel, starts at byte 630.
         */
        @Override
        public void process(Rectangle area) {
            byte[] rawData;
            final int width = (int) (this.settings.getWidth() & 0xFFFFFFFF);
            final int imageHeight = (int) (this.settings.getHeight() & 0xFFFFFFFF);
            final int height = area.getHeight();
            if ((height == imageHeight) && (area.getWidth() == width) && (area.getX() == 0) && (area.getY() == 0)) {
                rawData = data;
                this.loader.process(area, rawData, new Point(area.getX(), area.getY()),
                        new Point(area.getRight(), area.getBottom()), this.options);
            } else {

                rawData = new byte[height * settings.getScanlineBytes(area.getWidth())];
                final int stride = this.settings.getScanlineBytes(width);
                final int w = this.settings.getScanlineBytes(area.getWidth());
                int offset = (area.getY() - this.bounds.getY()) * stride + this.settings.getScanlineBytes(area.getX());
                int toffset = 0;
                for (int i = 0; i < height; ++i) {
                    System.arraycopy(data, offset, rawData, toffset, w);
                    offset += stride;
                    toffset += w;
                }

                loader.process(area, rawData, new Point(area.getX(), area.getY()),
                        new Point(area.getRight(), area.getBottom()), this.options);
            }

            // Under a memory limit, unused processors are released after each area.
            if (this.scope.getEffectiveLimit() > 0) {
                this.scope.releaseUnusedProcessors();
            }

        }
    }
}
