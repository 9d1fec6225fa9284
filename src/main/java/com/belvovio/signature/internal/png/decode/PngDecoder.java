/*
 * Decodes PNG image data for a requested rectangle and pushes the resulting pixel rows to a pixel
 * sink. The constructor copies the payload of every data chunk into one contiguous buffer. Each
 * decode opens a FlateScanlineReader over that buffer, and the reader inflates and unfilters rows
 * strictly in order. readRegion picks a row decoder for the color type, wrapped in a bit-depth
 * unpacker when needed, then calls decodeRegion, which adds a color converter if the requested
 * format differs and dispatches on the interlace method: non-interlaced data goes through
 * decodeRows and RowSource, and interlaced data through decodeInterlaced. Non-interlaced readers
 * are cached per filter under a lock and disposed once the filter's bottom row is decoded or the
 * decoder is disposed.
 */
package com.belvovio.signature.internal.png.decode;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.errors.DecoderException;
import com.belvovio.signature.internal.imaging.engine.core.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.imaging.engine.core.errors.ResourceException;
import com.belvovio.signature.internal.imaging.engine.core.errors.format.UnsupportedFeatureException;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.BufferStream;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.interlace2.InterlaceGeometry;
import com.belvovio.signature.internal.imaging.engine.core.graphics.interruption.StateFlag;
import com.belvovio.signature.internal.imaging.engine.core.graphics.interruption.ThreadStateFlag;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngDataChunk;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pngcolor.GrayAlphaRowDecoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pngcolor.GrayscaleRowDecoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pngcolor.PaletteRowDecoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pngcolor.RgbRowDecoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pngcolor.RgbaRowDecoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pngcolor.RowDecoder;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.c.a.a.g.stream.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.stream.FlateScanlineReader;
import com.belvovio.signature.internal.c.a.a.g.stream.PackedPixelDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BitCopy;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteMapper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntPixelLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LongPixelLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamCache;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.unpack.UnpackerFactory;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.engine.core.system.io.PeekStream;

import java.util.Iterator;

/**
 * Not random access, because the compressed data can only be inflated forward. Disposing releases
 * the cached readers before the shared compressed buffer they read from.
 */
public class PngDecoder extends DisposableBase implements ImageSource {
    /**
     * Settings built once from the header and returned by getRawSettings. readRegion builds a
     * separate copy, so attaching a reader to that copy leaves this shared object unchanged.
     */
    private final DecodeParams rasterInfo;
    /**
     * Its tag is forwarded to color converters, and it is passed along to region processing. It
     * may be null, and decodeRegion checks for that before reading the tag.
     */
    private final LoadContext dataSource;
    /**
     * Allocates the compressed buffer and the region buffers. A positive effective limit makes
     * non-interlaced decoding work in stripes and triggers a low-memory collection after each
     * delivered region.
     */
    private final MemoryScope streamProvider;
    /**
     * Guards scanlineCache, which both readRegion and releaseRowBuffer read and change.
     */
    private final Object lock = new Object();
    /**
     * All data chunk payloads, concatenated in chunk order. Every reader created by
     * createRowBuffer reads from this buffer, so it must outlive them.
     */
    private final ByteRegionBuffer compressedStream;
    /**
     * One reader per pixel filter for non-interlaced images. A filter that asks for consecutive
     * regions keeps inflating from where its previous region ended instead of starting over.
     */
    private final Dictionary2<PixelFilter, FlateScanlineReader> scanlineCache =
            new Dictionary2<PixelFilter, FlateScanlineReader>();
    /**
     * Bottom row of the current filter's bounds, or the image height when the filter has no
     * bounds. Once a decoded stripe reaches this row, its reader is released. It stays -1 until
     * readRegion runs.
     */
    private int flushBottom = -1;
    private PngImageInfo header;

    /**
     * Sizes the buffer in a first pass over the chunks and fills it in a second, so the list must
     * yield the same chunks both times. With no chunks the buffer is empty.
     */
    public PngDecoder(PngImageInfo header, ItemList2<PngDataChunk> chunks, LoadContext dataSource,
                      MemoryScope streamProvider) {
        this.setHeader(header);
        this.dataSource = dataSource;
        this.streamProvider = streamProvider;
        this.rasterInfo = this.createRasterInfo();
        int dataSize = 0;
        {
            Iterator<PngDataChunk> tempVar = chunks.iterator();
            try {
                while (tempVar.hasNext()) {
                    PngDataChunk chunk = tempVar.next();
                    dataSize += chunk.getLength();
                }
            } finally {
                if (TypeUtils.isInstance(tempVar, Disposable.class)) {
                    ((Disposable) tempVar).dispose();
                }
            }
        }
        // Exact total of the chunk lengths; for example, chunks of 8192 and 300 bytes give an
        // 8492-byte buffer.
        this.compressedStream = this.streamProvider.createByteCollection(dataSize);
        BufferStream writer = new BufferStream(this.compressedStream);
        try {
            writer.setPosition(0);
            Iterator<PngDataChunk> tempVar2 = chunks.iterator();
            try {
                while (tempVar2.hasNext()) {
                    PngDataChunk chunk = tempVar2.next();
                    // The chunk stream is positioned at the payload offset before copying, so the
                    // copy starts at the payload wherever that stream was left.
                    chunk.getStream().setPosition(chunk.getOffset());
                    writer.transferTo(chunk.getStream(), chunk.getLength());
                }
            } finally {
                ((Disposable) tempVar2).dispose();
            }
        } finally {
            writer.dispose();
        }
    }

    /**
     * Scatters one decoded pass row of whole-byte pixels into the region buffer. Source pixel i
     * belongs at image column (i << horizontalSpacing) + horizontalOffset, and only columns in
     * [left, right) of the selection are kept. Example: with spacing 3, offset 4 and left 10,
     * pixel i = 1 is column 12 and is written at destRowStart + 2 * bytesPerPixel, while i = 0
     * (column 4) is dropped.
     */
    private static void copyPassBytes(int pixelsInThisPassRow, int horizontalSpacing, int horizontalOffset,
                                      int bytesPerPixel, int destRowStart, Rectangle2 regionSelection, byte[] sourceData,
                                      ByteBuffer2 destBuffer) {
        int minRequiredX = regionSelection.getLeft();
        int maxAllowedX = regionSelection.getRight();
        for (int sourcePixelIndex = 0; sourcePixelIndex < pixelsInThisPassRow; sourcePixelIndex++) {
            int currentX = (sourcePixelIndex << horizontalSpacing) + horizontalOffset;
            if (currentX >= minRequiredX && currentX < maxAllowedX) {
                ByteRegionBuffer.copy(sourceData, (long) sourcePixelIndex * bytesPerPixel, destBuffer,
                        (long) destRowStart + (currentX - minRequiredX) * bytesPerPixel, bytesPerPixel);
            }
        }
    }

    /**
     * Uses the same column mapping as copyPassBytes but writes into a per-row stream. It seeks to
     * each pixel's byte offset within the row before writing, so pixels from later passes fill the
     * gaps left by earlier ones.
     */
    private static void writePassBytes(int pixelsInThisPassRow, int horizontalSpacing, int horizontalOffset,
                                       int bytesPerPixel, Rectangle2 regionSelection, byte[] sourceData,
                                       StreamSlice destStream) {
        int maxAllowedX = regionSelection.getRight();
        int minRequiredX = regionSelection.getLeft();
        for (int sourcePixelIndex = 0; sourcePixelIndex < pixelsInThisPassRow; sourcePixelIndex++) {
            int currentX = (sourcePixelIndex << horizontalSpacing) + horizontalOffset;
            if (currentX >= minRequiredX && currentX < maxAllowedX) {
                destStream.setPosition((long) (currentX - minRequiredX) * bytesPerPixel);
                destStream.write(sourceData, sourcePixelIndex * bytesPerPixel, bytesPerPixel);
            }
        }
    }

    /**
     * Bit-level counterpart for bit depths other than 8, with positions counted in bits.
     * destBitStart is the row's start in bits (row index * row bytes * 8), and a pixel at column x
     * goes to destBitStart + (x - left) * bitsPerPixel. Example: for 2-bit gray with x - left = 5,
     * the pixel lands at bit 10 of the row.
     */
    private static void copyPassBits(int pixelsInThisPassRow, int horizontalSpacing, int horizontalOffset,
                                     int bitsPerPixel, int destBitStart, Rectangle2 regionSelection, byte[] sourceData,
                                     ByteBuffer2 destBuffer) {
        int minRequiredX = regionSelection.getLeft();
        int maxAllowedX = regionSelection.getRight();
        for (int sourcePixelIndex = 0; sourcePixelIndex < pixelsInThisPassRow; sourcePixelIndex++) {
            int currentX = (sourcePixelIndex << horizontalSpacing) + horizontalOffset;
            if (currentX >= minRequiredX && currentX < maxAllowedX) {
                BitCopy.copyBitsToBuffer(sourceData, sourcePixelIndex * bitsPerPixel, destBuffer,
                        destBitStart + (currentX - minRequiredX) * bitsPerPixel, bitsPerPixel);
            }
        }
    }

    /**
     * Always false, because rows can only be produced by inflating the compressed data in order.
     */
    @Override
    public boolean isRandomAccess() {
        return false;
    }

    @Override
    public RawDataSettings2 getRawSettings() {
        return rasterInfo;
    }

    /**
     * Entry point for a pixel filter. It records where the filter's bounds end, attaches a cached
     * reader for non-interlaced images, builds the row decoder for the color type and decodes the
     * region into that decoder.
     */
    @Override
    public void readRegion(Rectangle2 region, PixelFilter filter) {
        IntPixelLoader loader = TypeUtils.tryCast(filter, IntPixelLoader.class);
        if (loader != null) {
            flushBottom = loader.getBounds().getBottom();
        } else {
            LongPixelLoader rLoader = TypeUtils.tryCast(filter, LongPixelLoader.class);
            if (rLoader != null) {
                flushBottom = rLoader.getBounds().getBottom();
            } else {
                // A filter that is neither loader type has no bounds, so the full image height is
                // used and the reader is kept until a stripe reaches the last row.
                flushBottom = (int) (header.getHeight() & 0xFFFFFFFFL);
            }
        }
        // A fresh settings object, so the reader set on it below stays local to this call.
        DecodeParams rasterInfo = this.createRasterInfo();
        if ((header.getInterlaceMethod() & 0xff) == 0) {
            FlateScanlineReader rowBuffer2;
            // Lookup and insert happen together under the lock, so two calls for the same filter
            // cannot each create a reader.
            synchronized (lock) {
                if (!scanlineCache.containsKey(filter)) {
                    rowBuffer2 = createRowBuffer();
                    scanlineCache.addItem(filter, rowBuffer2);
                } else {
                    rowBuffer2 = scanlineCache.get_Item(filter);
                }
            }
            rasterInfo.setDecoder(rowBuffer2);
        }
        RowDecoder colorConverter = this.createColorConverter(filter);
        int bitDepth = header.getBitDepth() & 0xff;
        // Depths other than 8 are unpacked first, except 16-bit data going to a ColorSink, which
        // takes that data as is. Examples: depth 4 is unpacked, depth 16 with a ColorSink goes
        // direct, and depth 16 with any other filter is unpacked. The boolean tells the unpacker
        // whether samples are palette indices (color type 3).
        if (bitDepth != 8 && (bitDepth != 16 || !TypeUtils.isInstance(filter, ColorSink.class))) {
            decodeRegion(region, rasterInfo, UnpackerFactory.create(bitDepth, header.getColorType() == 3,
                    colorConverter));
        } else {
            decodeRegion(region, rasterInfo, colorConverter);
        }
    }

    /**
     * Decodes region from the compressed data and delivers it to sink, converting pixels first
     * when settings ask for a different format.
     */
    @Override
    public void decodeRegion(Rectangle2 region, RawDataSettings2 settings, PixelSink sink) {
        PixelSink decoder;
        RawDataSettings2 mainSettings = getRawSettings();
        PixelFormat2 pixFormat = mainSettings.getPixelFormat();
        PixelFormat2 format = settings.getPixelFormat();
        // Only color space, bits per pixel and channel count are compared. When all three match,
        // decoded rows go straight to the sink without conversion.
        if (pixFormat.getColorSpace() == format.getColorSpace() &&
                pixFormat.getBitsPerPixel() == format.getBitsPerPixel() &&
                pixFormat.getChannelCount() == format.getChannelCount()
        ) {
            decoder = sink;
        } else {
            AbstractColorConverter converter;
            Object tag = null;
            if (dataSource != null) {
                tag = dataSource.getTag();
            }
            // The converter reads source rows at full image width, with row size from getRowBytes,
            // and produces target rows of region width * bitsPerPixel / 8 bytes. For example, a
            // 100-pixel region at 24 bits per pixel gives 300-byte rows.
            converter = ColorConverterFactory.createConverter((int) (header.getWidth() & 0xFFFFFFFFL),
                    region.getHeight(),
                    header.getRowBytes((int) (header.getWidth() & 0xFFFFFFFFL)), header.getPalette(),
                    pixFormat,
                    region,
                    settings.getColorModel(), format,
                    region.getWidth() * format.getBitsPerPixel() / 8,
                    settings.getDataFormat(), settings.getTransformSettings(),
                    settings.getFilter(), settings.getChannels(), tag);
            decoder = new PackedPixelDecoder(converter, sink);
        }
        switch (header.getInterlaceMethod()) {
            case 0:
                // A reader passed in through DecodeParams, as readRegion does, continues from
                // where it last stopped. Otherwise a new reader starts at the beginning of the
                // data.
                DecodeParams decodeParams = TypeUtils.tryCast(settings, DecodeParams.class);
                FlateScanlineReader decoderRowBuffer;
                if (decodeParams != null && decodeParams.getDecoder() != null) {
                    decoderRowBuffer = decodeParams.getDecoder();
                } else {
                    decoderRowBuffer = createRowBuffer();
                }
                decodeRows(region, decoder, decoderRowBuffer);
                break;
            case 1:
                // on memory shortage, retry with one small stream per row instead of a region buffer
                try {
                    decodeInterlaced(region, decoder, false);
                } catch (OutOfMemoryError e) {
                    try {
                        decodeInterlaced(region, decoder, true);
                    } catch (OutOfMemoryError ee) {
                        // The second per-row attempt repeats the same mode. A third memory failure
                        // is reported as a DecoderException.
                        try {
                            decodeInterlaced(region, decoder, true);
                        } catch (OutOfMemoryError eee) {
                            throw new DecoderException("PNG decoder out of memory.", eee);
                        }
                    }
                }
                break;
            default:
                // Interlace methods other than 0 and 1 are rejected here before any data is read.
                throw new DecoderException(StringUtils.format(
                        "This interlace {0} method is not supported yet.",
                        new Object[]{Byte.valueOf(header.getInterlaceMethod())}),
                        new NotSupportedException3());
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Cached readers are disposed before compressedStream, which they read from.
        releaseRowBuffer(null);
        compressedStream.dispose();
        super.releaseManagedResources();
    }

    /**
     * Each call opens an independent stream over the shared buffer, so readers never share a
     * position. The stream skips its first two bytes, which in PNG image data are the zlib header
     * in front of the deflate data.
     */
    private FlateScanlineReader createRowBuffer() {
        PeekStream reader = new BufferStream(compressedStream);
        reader.seek(2L, 0);
        return new FlateScanlineReader(reader, header);
    }

    /**
     * Counts the filtered bytes for the region's rows at full image width, where each row carries
     * one filter-type byte before its pixel bytes. Non-interlaced example: if getRowBytes(width)
     * is 30, a 4-row region needs 4 * 31 = 124 bytes. For interlaced data the same product is
     * summed over the seven passes, each with its own width and row count. The int products can
     * wrap to a negative value.
     */
    private int calculateDataSize(Rectangle2 region) {
        int w = (int) (header.getWidth() & 0xFFFFFFFFL), h = region.getHeight();
        if ((header.getInterlaceMethod() & 0xff) == 0) {
            return h * (header.getRowBytes(w) + 1);
        }
        if ((header.getInterlaceMethod() & 0xff) == 1) {
            int dataBytes = 0;
            for (int i = 0; i < 7; i++) {
                int passWidth = InterlaceGeometry.alignToHorizontalPass(w, i);
                int processedRows = InterlaceGeometry.alignToVerticalPass(h, i);
                dataBytes += processedRows * (header.getRowBytes(passWidth) + 1);
            }
            return dataBytes;
        }
        // Any interlace method other than 0 or 1 is rejected.
        throw new DecoderException("Interlace not supported.",
                new UnsupportedFeatureException(StringUtils.format("Interlace {0} method is not supported.",
                        new Object[]{Byte.valueOf(header.getInterlaceMethod())})));
    }

    private void setHeader(PngImageInfo value) {
        header = value;
    }

    /**
     * With a reader, removes the first cache entry holding that exact reader, then disposes the
     * reader even if no entry held it. With null, disposes every cached reader and empties the
     * cache. Both branches run under the lock that readRegion uses.
     */
    private void releaseRowBuffer(FlateScanlineReader reader) {
        synchronized (lock) {
            Iterator<DictionaryEntry2<PixelFilter, FlateScanlineReader>> enumerator = scanlineCache.entries();
            if (reader != null) {
                try {
                    FlateScanlineReader decoder;
                    do {
                        if (!enumerator.hasNext()) {
                            break;
                        }
                        DictionaryEntry2<PixelFilter, FlateScanlineReader> entry = enumerator.next();
                        decoder = entry.getValue();
                        // Entries are matched by reference, and iteration stops right after the
                        // removal, so the iterator is not advanced over the changed cache.
                        if (decoder != reader) {
                            continue;
                        }
                        scanlineCache.removeItemByKey(entry.getKey());
                    } while (decoder != reader);
                } finally {
                    if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                        ((Disposable) enumerator).dispose();
                    }
                }
                reader.dispose();
            } else {
                try {
                    while (enumerator.hasNext()) {
                        FlateScanlineReader decoder = enumerator.next().getValue();
                        decoder.dispose();
                    }
                } finally {
                    if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                        ((Disposable) enumerator).dispose();
                    }
                }
                scanlineCache.clear();
            }
        }
    }

    /**
     * Maps PNG color types 0, 2, 3, 4 and 6 (gray, RGB, palette, gray with alpha, RGBA) to pixel
     * formats at the header's bit depth per channel. Palette images always report an 8-bit indexed
     * format whatever their bit depth, and any other type throws.
     */
    private DecodeParams createRasterInfo() {
        DecodeParams rasterInfo = new DecodeParams();
        rasterInfo.setColorModel(header.getPalette());
        rasterInfo.setFilter((PixelTransform) null);
        rasterInfo.setChannels(0);
        rasterInfo.setTransformSettings((ByteMapper) null);
        // The line size excludes the filter byte that each compressed row carries;
        // calculateDataSize adds that byte separately.
        rasterInfo.setLineSize(header.getRowBytes((int) (header.getWidth() & 0xFFFFFFFFL)));
        int bpc = header.getBitDepth() & 0xff;
        switch (header.getColorType()) {
            case 0:
                rasterInfo.setPixelFormat(PixelFormat2.forGrayscale(bpc));
                break;
            case 2:
                rasterInfo.setPixelFormat(PixelFormat2.forRgb(bpc));
                break;
            case 3:
                rasterInfo.setPixelFormat(PixelFormat2.getRgbIndexed8Bpp());
                break;
            case 4:
                rasterInfo.setPixelFormat(PixelFormat2.forGrayscaleAlpha(bpc));
                break;
            case 6:
                rasterInfo.setPixelFormat(PixelFormat2.forRgba(bpc));
                break;
            default:
                throw new UnsupportedFeatureException("Unsupported color mode.",
                        new ArgumentOutOfRangeException2("Unsupported color mode."));
        }
        return rasterInfo;
    }

    /**
     * Selects the row decoder for the same color types as createRasterInfo. Only the palette
     * decoder receives the palette, and unsupported types throw.
     */
    private RowDecoder createColorConverter(PixelFilter pixelFilter) {
        RowDecoder decoder;
        switch (header.getColorType()) {
            case 0:
                decoder = new GrayscaleRowDecoder(pixelFilter, header);
                break;
            case 2:
                decoder = new RgbRowDecoder(pixelFilter, header);
                break;
            case 3:
                decoder = new PaletteRowDecoder(pixelFilter, header.getPalette(), header);
                break;
            case 4:
                decoder = new GrayAlphaRowDecoder(pixelFilter, header);
                break;
            case 6:
                decoder = new RgbaRowDecoder(pixelFilter, header);
                break;
            default:
                throw new UnsupportedFeatureException("Unsupported color mode.",
                        new ArgumentOutOfRangeException2("Unsupported color mode."));
        }
        return decoder;
    }

    /**
     * Decodes a non-interlaced region with the given reader. It works in stripes when a memory
     * limit is set and the region holds more than 87,040 pixels. If the reader has consumed data
     * when something fails, it is released; on success it stays cached for the filter.
     */
    private void decodeRows(Rectangle2 region, PixelSink mainSink, FlateScanlineReader reader) {
        boolean dispose = true;
        int regionSize = region.getWidth() * region.getHeight();
        int w = (int) header.getWidth(), h = (int) header.getHeight();
        // Reader position before decoding. If the position is unchanged after a failure, nothing
        // was consumed and the reader is left cached.
        final long startPos = reader.getPosition();
        Runnable restore = new Runnable() {
            @Override
            public void run() {
                if (reader.getPosition() != startPos) {
                    releaseRowBuffer(reader);
                }
            }
        };
        try {
            // Size of the whole image's filtered data, passed to the reader along with each
            // stripe's own size.
            int dataSize = this.calculateDataSize(new Rectangle2(0, 0, w, h));
            if (streamProvider.getEffectiveLimit() > 0 && regionSize > 1024 * 85) {
                // Example: a 1000-pixel-wide region gives stripes of 87,040 / 1000 = 87 rows, so a
                // 200-row region is decoded as 87, 87 and 26 rows, with the last clamped below.
                // Regions wider than 87,040 pixels get one-row stripes.
                int stripeHeight = Math.max(1, (1024 * 85) / region.getWidth());
                // decode a large region in horizontal stripes:
                int line = 0;
                while (line < region.getHeight()) {
                    if (stripeHeight + line > region.getHeight()) {
                        stripeHeight = region.getHeight() - line;
                    }
                    Rectangle2 r = new Rectangle2(region.getX(), region.getY() + line, region.getWidth(),
                            stripeHeight);
                    line += stripeHeight;
                    decodeRowRange(r, mainSink, reader, w, dataSize);
                }
            } else {
                // or decode the whole region at once
                decodeRowRange(region, mainSink, reader, w, dataSize);
            }
            // Reached only when every stripe succeeded, and it keeps the finally block from
            // releasing the reader.
            dispose = false;
        } catch (OutOfMemoryError oomErr) {
            restore.run();
            // Memory and arithmetic failures are rethrown as ResourceException after the reader is
            // handled by restore.
            throw new ResourceException("Out of memory", oomErr, Integer.MAX_VALUE);
        } catch (ArithmeticException e) {
            restore.run();
            throw new ResourceException("Buffer overflow", e, 4);
        } finally {
            if (dispose) {
                restore.run();
            }
        }
    }

    /**
     * Inflates and unfilters the rows of region, passing the full row length including the filter
     * byte, then hands the decoded bytes to RegionProcessor through a RowSource. When the stripe
     * reaches flushBottom, the reader is released before the bytes are processed.
     */
    private void decodeRowRange(Rectangle2 region, PixelSink mainSink, FlateScanlineReader reader,
                                int w, int dataSize) {
        int regionDataSize = calculateDataSize(region);
        // A negative size means the int product in calculateDataSize overflowed.
        if (regionDataSize < 0) {
            throw new OverflowException2();
        }
        byte[] decodedRegion = reader.decodeRows(this.header.getRowBytes(w) + 1, region.copy(),
                dataSize, regionDataSize);
        if (region.getBottom() >= flushBottom) {
            releaseRowBuffer(reader);
        }
        RowSource source = new RowSource(decodedRegion, region, header, dataSource, mainSink, streamProvider);
        RegionProcessor.processRegion(region, source, dataSource);
    }

    /**
     * Decodes an interlaced image by reading all seven passes from a fresh reader and scattering
     * the rows and columns that fall inside regionSelection into a region-sized target. The target
     * is either one byte buffer with regionWidthBytes per row or, with useFileCaching, one lazily
     * created stream per row. After all passes the rows are written to mainSink from top to
     * bottom, and every buffer is disposed on any exit.
     */
    private void decodeInterlaced(Rectangle2 regionSelection, PixelSink mainSink, boolean useFileCaching) {
        int w = (int) (header.getWidth() & 0xFFFFFFFFL), h = (int) (header.getHeight() & 0xFFFFFFFFL),
                h2 = regionSelection.getHeight(), bpc = header.getBitDepth() & 0xff,
                samples = header.getSamplesPerPixel(), bpp = bpc * samples,
                offset = 0, regionWidthBytes = header.getRowBytes(regionSelection.getWidth());
        ByteRegionBuffer buffer = null;
        StreamSlice[] interlacedData = null;
        // Checked before every pass row, so a long decode can be cancelled through the current
        // thread's state.
        StateFlag interruptFlag = ThreadStateFlag.getCurrent();
        try {
            if (useFileCaching) {
                interlacedData = new StreamSlice[h2];
            } else {
                buffer = streamProvider
                        .createByteCollection(new Rectangle2(Point2.emptyCopy(), new Size2(regionWidthBytes, h2)));
            }
            // Interlaced decoding does not use the per-filter cache: each call starts at the
            // beginning of the data and disposes its reader at the end.
            FlateScanlineReader reader = createRowBuffer();
            int startLine = regionSelection.getTop(), endLine = regionSelection.getBottom();
            try {
                for (int pass = 0; pass < 7; pass++) {
                    // Row count and pixel width of this pass over the whole image, not just the
                    // region, because the rows of a pass are read in sequence.
                    int pass2Count = InterlaceGeometry.alignToVerticalPass(h, pass);
                    int regionWidth = InterlaceGeometry.alignToHorizontalPass(w, pass);
                    int rowBytes = header.getRowBytes(regionWidth);
                    int lineLength = rowBytes + 1;
                    int sh = InterlaceGeometry.verticalShift(pass);
                    int sv = InterlaceGeometry.verticalPassOffset(pass);
                    int rh = InterlaceGeometry.horizontalShift(pass);
                    int rv = InterlaceGeometry.horizontalPassOffset(pass);
                    // Row spacing of this pass; a vertical shift of 3, for example, means every
                    // 8th image row.
                    int sh1 = 1 << sh;
                    // Skipping requires a region shorter than the row spacing. Example with
                    // spacing 8, offset 4 and rows 13 to 15: 15 - (7 - 4) = 12, and 13 > 12, so
                    // the pass is skipped (its rows are 12 and 20). With rows 10 to 14: 14 - (6 -
                    // 4) = 12, and 10 is not above 12, so the pass is decoded.
                    if (h2 < sh1 && startLine > endLine - ((endLine % sh1) - sv)) {
                        // this pass is skipped without decoding; its data is passed over later
                        offset += lineLength * pass2Count;
                    } else {
                        if (offset > 0) {
                            // The accumulated bytes of skipped passes are passed over in one raw
                            // read just before the next decoded pass.
                            reader.readRaw(offset);
                            offset = 0;
                        }
                        // Passes with no rows or no columns are not read, and the predictor is not
                        // set up for them.
                        if (pass2Count != 0 && regionWidth != 0) {
                            // Resets the unfiltering state to this pass's row size, since each
                            // pass's rows are filtered only against rows of the same pass.
                            reader.initPredictor(rowBytes, bpc, samples);
                            for (int yCur = 0; yCur < pass2Count; yCur++) {
                                if (interruptFlag != null && interruptFlag.isFlagged()) {
                                    throw new ProcessInterruptedException("The operation has been interrupted.");
                                }
                                // Image row of this pass row; with shift 3 and offset 4, for
                                // example, pass row 2 is image row 20.
                                int srcY = (yCur << sh) + sv;
                                // Every pass row is read whether it falls in the region or not,
                                // because rows can only be unfiltered in order.
                                byte[] decodedBytes = reader.readRow(lineLength);
                                // line actually in region:
                                if (srcY >= startLine && srcY < endLine) {
                                    int destY = srcY - startLine;
                                    if (!useFileCaching) {
                                        // At 8 bits each sample is one byte, so a pixel is samples
                                        // bytes and byte copying is used. Other depths, including
                                        // 16, use bit copying with bpp = depth * samples.
                                        if (bpc == 8) {
                                            copyPassBytes(regionWidth, rh, rv, samples, destY * regionWidthBytes,
                                                    regionSelection, decodedBytes, buffer);
                                        } else {
                                            copyPassBits(regionWidth, rh, rv, bpp, destY * regionWidthBytes * 8,
                                                    regionSelection, decodedBytes, buffer);
                                        }
                                    } else {
                                        // A row stream is created only when a pass first touches
                                        // that row.
                                        if (interlacedData[destY] == null) {
                                            interlacedData[destY] = StreamCache.createDefaultStream(regionWidthBytes);
                                        }
                                        if (bpc == 8) {
                                            writePassBytes(regionWidth, rh, rv, samples, regionSelection, decodedBytes,
                                                    interlacedData[destY]);
                                        } else {
                                            writePassBits(regionWidth, rh, rv, bpp, regionSelection, decodedBytes,
                                                    interlacedData[destY]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                reader.dispose();
            }
            // In per-row mode, each row stream is read back into one reused line array and written
            // as a one-row rectangle. The stream is disposed right after, so only rows not yet
            // written hold memory.
            if (useFileCaching) {
                byte[] line = new byte[regionWidthBytes];
                Rectangle2 r = new Rectangle2(regionSelection.getX(), startLine,
                        regionSelection.getWidth(), 1);
                for (int localY = 0; localY < h2; localY++) {
                    interlacedData[localY].setPosition(0);
                    interlacedData[localY].getBaseStream().read(line, 0, regionWidthBytes);
                    mainSink.writeRows(r, line, r.toPoint(), new Point2(r.getRight(), r.getBottom()));
                    interlacedData[localY].dispose();
                    interlacedData[localY] = null;
                    r.setY(r.getY() + 1);
                }
            } else {
                int processedLines = 0;
                // In buffer mode, the region buffer is walked in segments, and each segment is
                // written as a band of rows starting where the previous band ended.
                Iterator<BufferSegment> tempVar = buffer.viewAll(true).iterator();
                try {
                    while (tempVar.hasNext()) {
                        BufferSegment segment = tempVar.next();
                        Rectangle2 r2 = new Rectangle2(regionSelection.getX(),
                                regionSelection.getY() + processedLines, regionSelection.getWidth(),
                                segment.region.getHeight());
                        mainSink.writeRows(r2, segment.asBytes(), r2.toPoint(),
                                new Point2(r2.getRight(), r2.getBottom()));
                        processedLines += segment.region.getHeight();
                    }
                } finally {
                    if (TypeUtils.isInstance(tempVar, Disposable.class)) {
                        ((Disposable) tempVar).dispose();
                    }
                }
            }
        } catch (ArithmeticException ae) {
            // Arithmetic overflow while sizing or indexing becomes the same ResourceException code
            // 4 used by decodeRows.
            throw new ResourceException("Buffer overflow", ae, 4);
        } finally {
            // Runs on success too; rows already written have been set to null and are skipped.
            if (interlacedData != null) {
                for (StreamSlice slice : interlacedData) {
                    if (slice != null) {
                        slice.dispose();
                    }
                }
            }
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    /**
     * Per-row-stream counterpart of copyPassBits. Pixels smaller than a byte share bytes with
     * their neighbours, so each pixel is a read-modify-write: the covering bytes are read, the
     * pixel's bits are copied in at the offset within the first byte, and the bytes are written
     * back. Example: 2 bits at destination bit 6 gives endBit 8, startByte 0 and 15 / 8 - 0 + 1 =
     * 2 bytes.
     */
    private static void writePassBits(int pixelsInThisPassRow, int horizontalSpacing, int horizontalOffset,
                                      int bitsPerPixel, Rectangle2 regionSelection, byte[] sourceData,
                                      StreamSlice destStream) {
        // One byte more than a pixel's whole-byte size, leaving room for a pixel that starts
        // mid-byte.
        byte[] unpackedPixel = new byte[1 + (bitsPerPixel + 7) / 8];
        int maxAllowedX = regionSelection.getRight();
        int minRequiredX = regionSelection.getLeft();
        for (int sourcePixelIndex = 0; sourcePixelIndex < pixelsInThisPassRow; sourcePixelIndex++) {
            int currentX = (sourcePixelIndex << horizontalSpacing) + horizontalOffset;
            if (currentX >= minRequiredX && currentX < maxAllowedX) {
                int srcBitPos = sourcePixelIndex * bitsPerPixel;
                int destBitPos = (currentX - minRequiredX) * bitsPerPixel;
                // pixel might overflow destination byte:
                int endBit = destBitPos + bitsPerPixel;
                int startByte = destBitPos / 8;
                int destByteCount = (endBit + 7) / 8 - startByte + 1;
                destStream.setPosition(startByte);
                destStream.read(unpackedPixel, 0, destByteCount);
                BitCopy.copyBits(sourceData, srcBitPos, unpackedPixel, destBitPos % 8, bitsPerPixel);
                destStream.setPosition(startByte);
                destStream.write(unpackedPixel, 0, destByteCount);
            }
        }
    }


    /**
     * Holds one stripe of decoded rows and serves sub-rectangles of it to RegionProcessor. The
     * rows are stored at full image width without filter bytes, one image row's byte count apart.
     */
    private static class RowSource implements RegionHandler {
        private final byte[] pixels;
        /**
         * Private copy of the stripe's rectangle, so later changes to the caller's rectangle do
         * not move the stripe's origin.
         */
        private final Rectangle2 sourceRegion = new Rectangle2();
        private final PngImageInfo header;
        private final LoadContext dataSource;
        private final PixelSink rowSink;
        private final MemoryScope streamProvider;

        public RowSource(byte[] pixels, Rectangle2 sourceRegion, PngImageInfo header, LoadContext dataSource,
                         PixelSink mainSink, MemoryScope streamProvider) {
            this.pixels = pixels;
            sourceRegion.copyTo(this.sourceRegion);
            this.header = header;
            this.dataSource = dataSource;
            this.rowSink = mainSink;
            this.streamProvider = streamProvider;
        }

        /**
         * When region is exactly the whole image, the decoded array is passed to the sink without
         * copying. Otherwise the region's rows are first copied into a tightly packed array. After
         * each call, memory is reclaimed if a limit is set.
         */
        @Override
        public void processRegion(Rectangle2 region) {
            int w = (int) (header.getWidth() & 0xFFFFFFFFL);
            int h = (int) (header.getHeight() & 0xFFFFFFFFL);
            int newHeight = region.getHeight();
            if ((newHeight == h) && region.getWidth() == w && region.getX() == 0 && region.getY() == 0) {
                rowSink.writeRegion(region, this.pixels, new Point2(region.getX(), region.getY()),
                        new Point2(region.getRight(), region.getBottom()), dataSource);
            } else {
                byte[] line = new byte[newHeight * header.getRowBytes(region.getWidth())];
                int linePitch = header.getRowBytes(w);
                int width = header.getRowBytes(region.getWidth());
                // Start of the region inside the stripe, with rows counted from the stripe's top
                // and columns converted to bytes. Example: if getRowBytes(width) is 300 and
                // getRowBytes(10) is 30, a region 2 rows below the stripe at x = 10 starts at byte
                // 630.
                int srcOffset = (region.getY() - sourceRegion.getY()) * linePitch +
                        header.getRowBytes(region.getX());
                int destOffset = 0;
                // Each copy takes width bytes, then the source steps a full image row while the
                // destination steps only width bytes, which packs the rows tightly.
                for (int line_index = 0; line_index < newHeight; line_index++) {
                    System.arraycopy(pixels, srcOffset, line, destOffset, width);
                    srcOffset += linePitch;
                    destOffset += width;
                }
                rowSink.writeRegion(region, line, new Point2(region.getX(), region.getY()),
                        new Point2(region.getRight(), region.getBottom()), dataSource);
            }
            if (streamProvider.getEffectiveLimit() > 0) {
                streamProvider.collectIfLowMemory();
            }
        }
    }
}
