/*
 * Decodes a requested rectangle from a JpegDecoder source in horizontal chunks of whole MCU rows
 * and passes the finished pixels to a ResultSink. decodeStrip registers this object as a listener
 * on the source. For each chunk it sets tileRect and decodedRect, builds a TileAssembler through
 * createCodec, allocates planar component buffers and asks the source to decode. processTile then
 * transforms those buffers, and emitTile assembles them into the target format and crops them
 * through TileBuffer. When memory runs out, the same chunk is retried with half as many MCU rows.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.SystemConsole;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.colorconversion.internal.ttf.CmykToRgbConverter2;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ColorConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ConverterRegistry;
import com.belvovio.signature.internal.colorconversion.internal.ttf.InvertedRgbConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.PlanarToInterleaved;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.imaging.engine.core.internal.math.IntMath;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.MemoryUtils;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.raster2.StreamCache;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TileDecoder implements ContextCloser {
    private final JpegDecoder source;
    private final ResultSink sink;
    private final RasterImageHolder options;
    private final ContextState pixelFormat;
    /**
     * True only when a target format was passed and its color model differs from the source
     * header's. It selects the converter in createCodec and adds a conversion term in
     * estimateMemory.
     */
    private final boolean colorConverted;
    /**
     * Rebuilt by createCodec for every chunk and used by emitTile.
     */
    private TileAssembler codec;
    /**
     * tileRect is the MCU-aligned, full-width area the component buffers cover, and decodedRect is
     * the requested part decoded in the current chunk. Both are set in decodeStrip before decoding
     * and read when the tile is processed.
     */
    private Rect2 tileRect = new Rect2();
    private Rect2 decodedRect = new Rect2();
    /**
     * Tag taken from the FillSettings and passed as the last argument to every converter; it stays
     * null when no fill settings are given.
     */
    private Object frameInfo;

    /**
     * A null pixelFormat means output in the source header's own format with no color conversion.
     */
    public TileDecoder(JpegDecoder source, ResultSink sink, ContextState pixelFormat, RasterImageHolder options, FillSettings fillSettings) {
        this.source = source;
        this.sink = sink;
        this.options = options;
        this.pixelFormat = pixelFormat != null ? pixelFormat : source.getHeader();
        this.colorConverted = pixelFormat != null && source.getHeader().getClipper().getColorModel() != pixelFormat.getClipper().getColorModel();
        if (fillSettings != null) {
            setFrameInfo(fillSettings);
        }
    }

    /**
     * The listener added here is removed in the finally block, even when decoding throws.
     */
    public final void decodeStrip(Rect2 rect) {
        try {
            DecoderContext info = source.getInfo();
            // Holds the lock of the scan context's value for the whole decode, so other callers
            // that synchronize on the same object wait.
            synchronized (info.getScanContext().getValue()) {
                info.getScanContext().removeValue();
                source.addListener(this);
                source.readScanData(info.getScanContext(), rect.getMatrix(), -1, -1, -1, false);
                source.updateMcuIndex();
    
                // Replaces rect in place with the result of Rect2.transform on the full image
                // bounds, with width and height read as unsigned 16-bit values, so the caller's
                // object changes.
                Rect2.transform(new Rect2(0, 0, info.getPalette().getWidth() & 0xFFFF, info.getPalette().getHeight() & 0xFFFF), rect.getMatrix()).copyTo(rect);
    
                // Width rounded up to whole MCUs, e.g. width 650 and sample bits 2 give 656.
                int stripWidth = IntMath.alignUp((int)(info.getPalette().getWidth() & 0xffff), (int)(8 * info.getPalette().getSampleBits()));
                // An MCU row is 8 pixels times the sampling factor. With factor 2 and height 1000,
                // mcuHeight is 16 and maxRow is 62.
                int mcuHeight = 8 * info.getPalette().getSamplingFactor();
                int maxRow = IntMath.ceilDiv((int)(info.getPalette().getHeight() & 0xffff), (int)mcuHeight) - 1;
                int top = rect.getTop();
                int chunkEnd = rect.getBottom();
                // The first chunk spans every MCU row the request touches and ends at rect's
                // bottom. For example, top 40 and bottom 100 give rows 2 to 6, five rows.
                // maxLastRow keeps that last row as the cap for later chunks.
                int firstRow = rect.getTop() / mcuHeight;
                int lastRow = IntMath.ceilDiv(rect.getBottom(), mcuHeight) - 1;
                int maxLastRow = lastRow;
                int rowsPerChunk = (lastRow - firstRow) + 1;
    
                Rect2 chunk = new Rect2();
                while (top < rect.getBottom()) {
                    try {
                        chunk.setLeft(rect.getLeft());
                        chunk.setTop(top);
                        chunk.setWidth(rect.getWidth());
                        chunk.setHeight(chunkEnd - top);

                        // A limit of zero or less disables the check. Over the limit, a chunk of
                        // several MCU rows throws, while a single-row chunk only prints a warning
                        // and goes on.
                        if (MemoryUtils.getSizeLimit() > 0) {
                            long requiredBytes = estimateMemory(firstRow, lastRow, maxRow, stripWidth, mcuHeight, chunk.getMatrix());
                            if (requiredBytes > MemoryUtils.getSizeLimit()) {
                                if (firstRow != lastRow) {
                                    throw new OutOfMemoryException2();
                                }
                                SystemConsole.writeLineFormat("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.", MemoryUtils.getSizeLimit(), stripWidth, mcuHeight, requiredBytes);
                            }
                        }

                        // tileRect starts at x 0 and covers the full aligned strip width and whole
                        // MCU rows, matching the buffers that allocateBuffers creates.
                        tileRect = new Rect2(0, firstRow * mcuHeight, stripWidth, rowsPerChunk * mcuHeight);
                        chunk.copyTo(decodedRect);

                        // Order matters here: createCodec reads tileRect and decodedRect, and the
                        // buffers must exist before decodeRegion fills them.
                        createCodec();
                        allocateBuffers(rowsPerChunk, stripWidth, mcuHeight);

                        source.decodeRegion(firstRow, lastRow, maxRow, chunk.getMatrix());
                    }
                    catch (OutOfMemoryError error) {
                        // Drops the partly filled buffers before the retry allocates new ones.
                        if (source.getComponentData() != null) {
                            for (int i = 0; i < info.getPalette().getComponents().length; i++) {
                                if (source.getComponentData()[i] != null) {
                                    source.getComponentData()[i] = null;
                                }
                            }
                        }
                        if (rowsPerChunk > 1) {
                            // retry the same strip with half as many MCU rows
                            rowsPerChunk >>= 1;
                            // top is unchanged, so the same rows are tried again. In the example,
                            // five rows become rows 2 to 3 ending at 64, then a single row; at one
                            // row the error is rethrown.
                            lastRow = firstRow + rowsPerChunk - 1;
                            Debug2.assertTrue(lastRow <= maxLastRow);
                            chunkEnd = MathUtil.min((lastRow + 1) * mcuHeight, rect.getBottom());
                            continue;
                        }
                        throw error;
                    }

                    // After a success, the next chunk starts where this one ended and keeps the
                    // same row count, cut back at maxLastRow. Continuing the two-row example gives
                    // 64 to 96, then one row from 96 to 100.
                    top = chunkEnd;

                    if (top < rect.getBottom())
                    {
                        firstRow = top / mcuHeight;
                        lastRow = firstRow + rowsPerChunk - 1;
                        if (lastRow > maxLastRow)
                        {
                            lastRow = maxLastRow;
                            rowsPerChunk = maxLastRow - firstRow + 1;
                        }
                        chunkEnd = MathUtil.min((lastRow + 1) * mcuHeight, rect.getBottom());
                    }
                }
           }
        } finally {
            source.removeListener(this);
        }
    }

    /**
     * Sums four byte estimates for one chunk. The first is the planar sample buffers at one byte
     * per sample. The second is per-component storage, scaled by each component's quantStyleLow
     * and flagsHigh fields. The third is the bounding area of the chunk's first and last row
     * regions from RegionSplitter, times the component count. The fourth applies only when
     * converting color: that area scaled by the ratio of target to source channel counts.
     */
    private long estimateMemory(int firstRow, int lastRow, int maxRow, int stripWidth, int mcuHeight, Rect2 mcuRegion) {
        DecoderContext info = source.getInfo();
        long coefficients = 0;
        int rowCount = (lastRow - firstRow) + 1;
        // With 5 rows, strip width 656, mcuHeight 16 and 3 components this is 157440, the same
        // total that allocateBuffers reserves.
        long miniTiles = rowCount * stripWidth * mcuHeight * info.getPalette().getComponents().length;
        long components = 0;
        int elementSize = 8 * TypeHelper.sizeOf(7);
        for (int i = 0; i < info.getPalette().getComponents().length; i++) {
            BlockHeader component = info.getPalette().getComponents()[i];
    
            components += (long)((component.getQuantStyleLow() & 0xFF) * rowCount * ((component.getFlagsHigh() & 0xFF) * info.getHeight()) * elementSize);
        }
    
        Rect2 first = RegionSplitter.splitRegion(firstRow, maxRow, info.getPalette().getSamplingFactor(), mcuRegion.getMatrix()).getBounds();
        Rect2 last = RegionSplitter.splitRegion(lastRow, maxRow, info.getPalette().getSamplingFactor(), mcuRegion.getMatrix()).getBounds();
        // span takes its origin from the first row's region and its width from the last, and
        // reaches from the first region's top to the last region's bottom.
        Rect2 span = new Rect2(first.getX(), first.getY(), last.getWidth(), last.getBottom() - first.getTop());
    
        long sampling = span.getWidth() * span.getHeight() * info.getPalette().getComponents().length * TypeHelper.sizeOf(6);
        long conversion = 0;
        if (colorConverted) {
            PixelFormat2 sourceFormat = source.getHeader().getClipper();
            // For example, a 4-channel source converted to a 3-channel target adds three quarters
            // of sampling.
            conversion = pixelFormat.getClipper().getChannelCount() * sampling / sourceFormat.getChannelCount();
        }
    
        return miniTiles + components + sampling + conversion;
    }

    public final void onTile(Object tag, int index, Rect2 rect) {
    }

    /**
     * Tags that are not JpegDecoder instances are ignored. The buffers are cleared in the finally
     * block even if transforming or emitting throws.
     */
    public final void processTile(Object tag, int index) {
        JpegDecoder decoder = TypeHelper.tryCast(tag, JpegDecoder.class);
        if (decoder == null)
            return;

        try {
            inverseTransform(decoder.getComponentData());
            emitTile(decoder.getComponentData());
        }
        finally {
            // release the component buffers of the processed tile
            for (int i = 0; i < decoder.getInfo().getPalette().getComponents().length; i++) {
                if (decoder.getComponentData()[i] != null) {
                    decoder.getComponentData()[i] = null;
                }
            }
        }
    }

    private void setFrameInfo(FillSettings fillSettings) {
        frameInfo = fillSettings.getTag();
    }

    /**
     * Replaces each component's buffer in the array with the result of that component's own
     * transform over the full tile width and height, so emitTile sees transformed samples. The
     * loop runs over the component count, not the array length.
     */
    private void inverseTransform(byte[][] componentData) {
        DecoderContext info = source.getInfo();

        for (int i = 0; i < info.getPalette().getComponents().length; i++) {
            componentData[i] = info.getPalette().getComponents()[i].getExtraInfo().transform(componentData[i], tileRect.getWidth(), tileRect.getHeight());
        }
    }

    /**
     * Assembles only the decoded region, then wraps the bytes in a TileBuffer whose bytes per
     * pixel is the target channel count. RegionProcessor2.process receives decodedRect in image
     * coordinates together with that buffer.
     */
    private void emitTile(byte[][] componentData) {
        // decoded region relative to the tile origin
        Rect2 region = decodedRect.getMatrix();
        region.offset(-tileRect.getX(), -tileRect.getY());

        byte[] output = codec.assemble(componentData, region.getMatrix());
        TileBuffer buffer = new TileBuffer(output, decodedRect.getMatrix(), pixelFormat.getClipper().getChannelCount(), sink);
        RegionProcessor2.process(decodedRect.getMatrix(), buffer);
    }

    /**
     * When colorConverted is set, the converter is chosen by the source color model: models 5 and
     * 4 get dedicated converters with ICC profiles, and any other model goes through
     * ConverterRegistry. Without conversion, samples are only interleaved. The source stride is
     * tile width times channels times precision over 8, for example 656 × 3 × 8 / 8 = 1968 bytes;
     * the target stride is region width times target channels.
     */
    public final void createCodec() {
        // decoded region relative to the tile origin
        Rect2 region = decodedRect.getMatrix();
        region.offset(-tileRect.getX(), -tileRect.getY());
        PixelFormat2 sourceFormat = source.getHeader().getClipper();
        PixelFormat2 targetFormat = pixelFormat.getClipper();
        if (colorConverted) {
            if (sourceFormat.getColorModel() == 5) {
                // Custom profiles from options are used only when present and not transparent;
                // otherwise the SWOP profile serves the source side and sRGB the target.
                AsyncStream sourceProfileStream = options.getForeground() != null && !options.isTransparent()
                        ? options.getForeground().toStream()
                        : IccProfiles.createSwopProfile().toStream();
                AsyncStream targetProfileStream = options.getBackground() != null && !options.isTransparent()
                        ? options.getBackground().toStream()
                        : IccProfiles.createSrgbProfile().toStream();
                OffsetStream sourceProfile = new OffsetStream(sourceProfileStream);
                OffsetStream targetProfile = new OffsetStream(targetProfileStream);
                try {
                    CmykToRgbConverter2 converter = new CmykToRgbConverter2();
                    converter.initialize(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * sourceFormat.getChannelCount() * (int)(source.getInfo().getPalette().getPrecision() & 0xFF) / 8, null, sourceFormat, region.getMatrix(), null, targetFormat, region.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, frameInfo);
                    converter.setProfiles(sourceProfile, targetProfile, true, true);
                    codec = new TileAssembler(converter, targetFormat.getChannelCount(), tileRect.getWidth());
                }
                finally {
                    // The profile streams are released to the shared StreamCache even when
                    // converter setup throws.
                    StreamCache cache = (StreamCache)StreamCache.getInstance();
                    cache.releaseImage(sourceProfile);
                    cache.releaseImage(targetProfile);
                }
            }
            else if (sourceFormat.getColorModel() == 4) {
                AsyncStream sourceProfileStream = options.getForeground() != null && !options.isTransparent()
                        ? options.getForeground().toStream()
                        : IccProfiles.createSwopProfile().toStream();
                AsyncStream targetProfileStream = options.getBackground() != null && !options.isTransparent()
                        ? options.getBackground().toStream()
                        : IccProfiles.createSrgbProfile().toStream();
                OffsetStream sourceProfile = new OffsetStream(sourceProfileStream);
                OffsetStream targetProfile = new OffsetStream(targetProfileStream);
                try {
                    InvertedRgbConverter converter = new InvertedRgbConverter();
                    converter.initialize(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * sourceFormat.getChannelCount() * (int)(source.getInfo().getPalette().getPrecision() & 0xFF) / 8, null, sourceFormat, region.getMatrix(), null, targetFormat, region.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, frameInfo);
                    converter.setProfiles(sourceProfile, targetProfile, true, true);
                    codec = new TileAssembler(converter, targetFormat.getChannelCount(), tileRect.getWidth());
                }
                finally {
                    StreamCache cache = (StreamCache)StreamCache.getInstance();
                    cache.releaseImage(sourceProfile);
                    cache.releaseImage(targetProfile);
                }
            }
            else {
                // Unlike the two branches above, this branch passes the pixel format owner and
                // sets no profiles.
                ColorConverter converter = ConverterRegistry.convert(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * sourceFormat.getChannelCount() * (int)(source.getInfo().getPalette().getPrecision() & 0xFF) / 8, null, sourceFormat, region.getMatrix(), pixelFormat.getOwner(), targetFormat, region.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, frameInfo);
                codec = new TileAssembler(converter, targetFormat.getChannelCount(), tileRect.getWidth());
            }
        }
        else {
            ColorConverter converter = new PlanarToInterleaved();
            converter.initialize(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * sourceFormat.getChannelCount() * (int)(source.getInfo().getPalette().getPrecision() & 0xFF) / 8, null, sourceFormat, region.getMatrix(), null, targetFormat, region.getWidth() * targetFormat.getChannelCount(), 0, null, null, 0, frameInfo);
            codec = new TileAssembler(converter, targetFormat.getChannelCount(), tileRect.getWidth());
        }
    }

    /**
     * The component array always has 10 slots, and only the first component-count slots are
     * filled. Each buffer holds stripWidth × mcuHeight × rows bytes, for example 656 × 16 × 5 =
     * 52480, and each component is reset with 0 for the new chunk.
     */
    private void allocateBuffers(int rows, int stripWidth, int mcuHeight) {
        DecoderContext info = source.getInfo();
        int bufferSize = stripWidth * mcuHeight * rows;
        source.setComponentData(new byte[10][]);
        for (int i = 0; i < info.getPalette().getComponents().length; i++) {
            source.getComponentData()[i] = new byte[bufferSize];
            info.getPalette().getComponents()[i].reset(0);
        }
    }


    /**
     * Holds the assembled pixels of one decoded rectangle, with a given number of bytes per pixel,
     * and writes either all of them or a requested sub-rectangle to the sink.
     */
    static class TileBuffer implements ContextCloser {
        private final byte[] data;
        private final Rect2 bounds = new Rect2();
        private final int bytesPerSample;
        private final ResultSink sink;

        public TileBuffer(byte[] data, Rect2 rect, int bytesPerSample, ResultSink sink) {
            this.data = data;
            rect.copyTo(bounds);
            this.bytesPerSample = bytesPerSample;
            this.sink = sink;
        }

        /**
         * A rect that exactly matches bounds passes the data unchanged; any other rect must lie
         * inside bounds. For example, bounds at (0, 40) with width 100, 3 bytes per pixel and a
         * rect at (10, 50) start at offset (10 × 100 + 10) × 3 = 3030 with a 300-byte stride.
         */
        public final void decodeStrip(Rect2 rect) {
            if (rect.getX() == bounds.getX() && rect.getY() == bounds.getY()
                    && rect.getWidth() == bounds.getWidth() && rect.getHeight() == bounds.getHeight()) {
                sink.write(rect.getMatrix(), data, new IntPoint(rect.getX(), rect.getY()), new IntPoint(rect.getRight(), rect.getBottom()));
            } else {
                // copy the requested sub-rectangle row by row
                int dy = rect.getY() - bounds.getY();
                int dx = rect.getX() - bounds.getX();
                int srcOffset = (dy * bounds.getWidth() + dx) * bytesPerSample;
                int dstOffset = 0;
                int srcStride = bounds.getWidth() * bytesPerSample;
                int rowBytes = rect.getWidth() * bytesPerSample;
                byte[] cropped = new byte[rect.getWidth() * rect.getHeight() * bytesPerSample];
                for (int row = 0; row < rect.getHeight(); ++row) {
                    System.arraycopy(data, srcOffset, cropped, dstOffset, rowBytes);
                    srcOffset += srcStride;
                    dstOffset += rowBytes;
                }
                sink.write(rect.getMatrix(), cropped, new IntPoint(rect.getX(), rect.getY()), new IntPoint(rect.getRight(), rect.getBottom()));
            }
        }
    }

}
