/*
 * Decodes a requested rectangle of a JPEG in horizontal bands of whole scan rows, so the decode
 * buffers cover only part of the image at a time. For each band, consume sets tileRect (the
 * full-width band) and workRect (the requested rows in it), builds the codec in encodeTile and
 * allocates the component buffers. It then asks the decoder to decode that band of scan rows.
 * releaseBuffers, given the decoder as sender, transforms the band's component data, encodes it
 * with that codec and feeds it to the sink through BufferedTileSink. It then clears the buffers.
 * So tileRect, workRect and codec are shared state that must be set before each band is decoded.
 * The processor is registered as the decoder's listener only while consume runs. If the JVM runs
 * out of memory, the band is halved and retried.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegDecoder;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.ColorConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CopyConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RegionConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YcckToRgbConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Console2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultStreamProvider;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.ResourceConfig;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * A single instance holds per-band state in tileRect, workRect and codec, so it processes one band
 * at a time; consume holds the reader's lock while doing so.
 */
public class TiledProcessor implements Consumer2 {
    private final JpegDecoder decoder;
    private Rectangle2 tileRect;
    private Rectangle2 workRect;
    private final ByteArrayVisitor sink;
    private final PixelSource quantSettings;
    private final RenderParams colorSpace;
    private final boolean needsConversion;
    private Object options;
    private CodecResult codec;

    public TiledProcessor(JpegDecoder decoder, ByteArrayVisitor sink, RenderParams colorSpace, PixelSource quantSettings, OptionsSource options) {
        this.tileRect = new Rectangle2();
        this.workRect = new Rectangle2();
        this.decoder = decoder;
        this.sink = sink;
        this.quantSettings = quantSettings;
        RenderParams effectiveColorSpace = colorSpace;
        if (effectiveColorSpace == null) {
            effectiveColorSpace = this.decoder.getTables();
        }
        this.colorSpace = effectiveColorSpace;
        // Conversion is needed only when a colorSpace was actually given and its mode differs from
        // the decoder tables' mode.
        this.needsConversion = colorSpace != null && this.decoder.getTables().getPixelFormat().getMode() != colorSpace.getPixelFormat().getMode();
        if (options != null) {
            this.setOptions(options);
        }
    }

    @Override
    public final void consume(Rectangle2 rect) {
        try {
            DecodeContext context = this.decoder.getContext();
            // Reader reset, listener registration and all band decoding happen under the reader's
            // lock.
            synchronized (context.getReader().getLock()) {
                context.getReader().reset();
                this.decoder.addListener(this);
                this.decoder.decodeScan(context.getReader(), rect.copy(), -1, -1, -1, false);
                this.decoder.computeScanLayout();
                // The request is clipped to the image bounds, and width and height are read as
                // unsigned 16-bit values.
                Rectangle2.intersect(new Rectangle2(0, 0, context.getStream().getWidth() & 0xFFFF, context.getStream().getHeight() & 0xFFFF), rect.copy()).copyTo(rect);
                // tileX is the image width rounded by IntMath.roundUp to a step of 8 times the
                // precision, and tileY is the pixel height of one scan row. Every band spans the
                // full rounded width starting at x 0.
                int tileX = IntMath.roundUp(context.getStream().getWidth() & 0xFFFF, 8 * context.getStream().getPrecision());
                int tileY = 8 * context.getStream().getBlockSize();
                int lastScanIndex = IntMath.ceilDiv(context.getStream().getHeight() & 0xFFFF, tileY) - 1;
                // prevEndScanIndex and nextSize are pixel rows, not scan indexes: the band being
                // processed covers rows prevEndScanIndex up to nextSize. With tileY 16 and rect
                // rows 20 to 70, beginScanIndex is 20/16, which is 1.
                int prevEndScanIndex = rect.getTop();
                int nextSize = rect.getBottom();
                int beginScanIndex = rect.getTop() / tileY;
                int endScanIndex = IntMath.ceilDiv(rect.getBottom(), tileY) - 1;
                // max is the last scan row the request touches, and size is the number of scan
                // rows per band; both bound later bands.
                int max = endScanIndex;
                int size = endScanIndex - beginScanIndex + 1;
                Rectangle2 rectBackup = new Rectangle2();
                while (prevEndScanIndex < rect.getBottom()) {
                    try {
                        rectBackup.setX(rect.getLeft());
                        rectBackup.setY(prevEndScanIndex);
                        rectBackup.setWidth(rect.getWidth());
                        rectBackup.setHeight(nextSize - prevEndScanIndex);
                        // If a band over the limit is a single scan row, the code only writes a
                        // warning and goes on, because it cannot be split further. A band of
                        // several rows throws OutOfMemoryException instead.
                        if (ResourceConfig.getCount() > 0) {
                            long estimateBytes = this.estimateBufferBytes(beginScanIndex, endScanIndex, lastScanIndex, tileX, tileY, rectBackup.copy());
                            if (estimateBytes > ResourceConfig.getCount()) {
                                if (beginScanIndex == endScanIndex) {
                                    Console2.write49("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.", ResourceConfig.getCount(), tileX, tileY, estimateBytes);
                                } else {
                                    throw new OutOfMemoryException();
                                }
                            }
                        }
                        // The band is set up in this order: band geometry, then codec, then
                        // buffers, then decoding.
                        this.tileRect = new Rectangle2(0, beginScanIndex * tileY, tileX, size * tileY);
                        rectBackup.copyTo(this.workRect);
                        // The codec must be built for this band before decodeRegion runs, because
                        // releaseBuffers encodes with this.codec.
                        this.encodeTile();
                        this.allocateBuffers(size, tileX, tileY);
                        this.decoder.decodeRegion(beginScanIndex, endScanIndex, lastScanIndex, rectBackup.copy());
                        prevEndScanIndex = nextSize;
                        // Once the last pixel row is reached, continue drops back to the while
                        // test, which ends the loop.
                        if (prevEndScanIndex >= rect.getBottom()) continue;
                        // The next band starts at the scan row holding the first unprocessed pixel
                        // row and keeps the current size; it is clamped so it never goes past max.
                        // With tileY 16, size 2, max 4 and rows up to 70, a band ending at pixel
                        // row 48 is followed by scan rows 3 to 4, and nextSize becomes min(80,
                        // 70), which is 70.
                        beginScanIndex = prevEndScanIndex / tileY;
                        endScanIndex = beginScanIndex + size - 1;
                        if (endScanIndex > max) {
                            endScanIndex = max;
                            size = max - beginScanIndex + 1;
                        }
                        nextSize = MathUtil.min((endScanIndex + 1) * tileY, rect.getBottom());
                    } catch (OutOfMemoryError error) {
                        // Free the component buffers and retry with half as many scan rows.
                        if (this.decoder.getComponentData() != null) {
                            for (int i6 = 0; i6 < context.getStream().getComponents().length; ++i6) {
                                if (this.decoder.getComponentData()[i6] == null) continue;
                                this.decoder.getComponentData()[i6] = null;
                            }
                        }
                        // A band of one scan row cannot be halved, so the error is rethrown.
                        // Otherwise size drops from 4 to 2, for example, and the same band start
                        // is retried with fewer rows.
                        if (size <= 1) throw error;
                        size >>= 1;
                        endScanIndex = beginScanIndex + size - 1;
                        Debug2.assertTrue(endScanIndex <= max);
                        nextSize = MathUtil.min((endScanIndex + 1) * tileY, rect.getBottom());
                    }
                }
            }
        } finally {
            // The listener is removed even when decoding or the memory check throws.
            this.decoder.removeListener(this);
        }
    }

    /**
     * Estimates the bytes one band needs as the sum of four parts: the raw component buffers, the
     * per-component coefficient buffers, the decoded pixel buffer over the band's block region,
     * and an extra encode buffer when converting. The number of scan rows is the second argument
     * minus the first, plus one.
     */
    private long estimateBufferBytes(int block0, int beginScanIndex, int endScanIndex, int tileX, int tileY, Rectangle2 rect1) {
        DecodeContext context = this.decoder.getContext();
        long result = 0L;
        int size = beginScanIndex - block0 + 1;
        // This matches allocateBuffers: size 4, tileX 112, tileY 16 and 3 components give
        // 4*112*16*3, which is 21504 bytes.
        long tempBufferByteSize = size * tileX * tileY * context.getStream().getComponents().length;
        long decoderBufferByteSize = 0L;
        int byteSize4Coeff = 8 * TypeHelper.sizeOf(7);
        for (int i7 = 0; i7 < context.getStream().getComponents().length; ++i7) {
            JpegScanComponent comp = context.getStream().getComponents()[i7];
            // The low and high nibble flags of each component scale the buffer across and down,
            // and each unit costs 8 times TypeHelper.sizeOf(7) bytes.
            decoderBufferByteSize += (comp.getFlagsLowNibble() & 0xFF) * size * ((comp.getFlagsHighNibble() & 0xFF) * context.getHeight()) * byteSize4Coeff;
        }
        Rectangle2 firstBlock = JpegBlockRegions.getBlockRegion(block0, endScanIndex, context.getStream().getBlockSize(), rect1.copy()).copy();
        Rectangle2 endBlock = JpegBlockRegions.getBlockRegion(beginScanIndex, endScanIndex, context.getStream().getBlockSize(), rect1.copy()).copy();
        // The decoded area runs from the first block region's top-left corner down to the bottom
        // of the end region, using the end region's width.
        Rectangle2 allBlockRect = new Rectangle2(firstBlock.getX(), firstBlock.getY(), endBlock.getWidth(), endBlock.getBottom() - firstBlock.getTop());
        long decodedBufferByteSize = allBlockRect.getWidth() * allBlockRect.getHeight() * context.getStream().getComponents().length * TypeHelper.sizeOf(6);
        long encodeBufferByteSize = 0L;
        if (this.needsConversion) {
            PixelFormat2 codecPixelFormat = this.decoder.getTables().getPixelFormat();
            // The encode buffer scales the decoded size by the ratio of target channels to codec
            // channels; for example, 3 target channels over 4 codec channels gives three quarters
            // of it.
            encodeBufferByteSize = this.colorSpace.getPixelFormat().getChannelCount() * decodedBufferByteSize / codecPixelFormat.getChannelCount();
        }
        result = tempBufferByteSize + decoderBufferByteSize + decodedBufferByteSize + encodeBufferByteSize;
        return result;
    }

    public final void onBlockWritten(Object sender, int i, Rectangle2 rect) {
    }

    /**
     * A sender that TypeHelper.cast turns into null is ignored. Otherwise the band's component
     * data is transformed and emitted, and the finally block clears every component slot even if
     * either step throws.
     */
    public final void releaseBuffers(Object sender, int progressIndex) {
        JpegDecoder decoder = (JpegDecoder) TypeHelper.cast(sender, JpegDecoder.class);
        if (decoder == null) {
            return;
        }
        try {
            this.transformBlocks(decoder.getComponentData());
            this.emitBlocks(decoder.getComponentData());
        } finally {
            for (int i = 0; i < decoder.getContext().getStream().getComponents().length; ++i) {
                decoder.getComponentData()[i] = null;
            }
        }
    }

    private void setOptions(OptionsSource options) {
        this.options = options.getCookie();
    }

    /**
     * Each component array is replaced by its table's transform output, sized to the full band
     * (tileRect width and height).
     */
    private void transformBlocks(byte[][] coeffsByComponent) {
        DecodeContext context = this.decoder.getContext();
        for (int i = 0; i < context.getStream().getComponents().length; ++i) {
            coeffsByComponent[i] = context.getStream().getComponents()[i].getTable().transform(coeffsByComponent[i], this.tileRect.getWidth(), this.tileRect.getHeight());
        }
    }

    private void emitBlocks(byte[][] coeffs) {
        // workRect is made relative to the band, so the codec reads only the requested rows out of
        // the full-width band data.
        Rectangle2 rectOffset = this.workRect.copy();
        rectOffset.offset(-this.tileRect.getX(), -this.tileRect.getY());
        byte[] overflow = this.codec.encode(coeffs, rectOffset.copy());
        // The channel count of the target format is passed as BufferedTileSink's bytesPerSample,
        // so pieces are cut in whole target pixels.
        BufferedTileSink bufferedTileSink = new BufferedTileSink(overflow, this.workRect.copy(), this.colorSpace.getPixelFormat().getChannelCount(), this.sink);
        // Any sub-rectangle of workRect that processPartial hands to BufferedTileSink.consume is
        // cut from this one encoded buffer.
        PixelRegionTiler.processPartial(this.workRect.copy(), bufferedTileSink);
    }

    /**
     * Builds this.codec for the current tileRect and workRect, using the same converter choice per
     * mode as the single-pass version. Here mode 5 is checked first, and configure is called with
     * true, true.
     */
    public final void encodeTile() {
        Rectangle2 offsetRect = this.workRect.copy();
        offsetRect.offset(-this.tileRect.getX(), -this.tileRect.getY());
        PixelFormat2 pixelFormat = this.decoder.getTables().getPixelFormat();
        PixelFormat2 destPixelFormat = this.colorSpace.getPixelFormat();
        if (this.needsConversion) {
            if (pixelFormat.getMode() == 5) {
                Stream2 srcStream = this.quantSettings.getEnd() != null && !this.quantSettings.isValid()
                        ? this.quantSettings.getEnd().getStream()
                        : DefaultStreamProvider.getInputProvider().getStream();
                Stream2 destStream = this.quantSettings.getStart() != null && !this.quantSettings.isValid()
                        ? this.quantSettings.getStart().getStream()
                        : DefaultStreamProvider.getOutputProvider().getStream();

                SubStream start = new SubStream(srcStream);
                SubStream end = new SubStream(destStream);
                try {
                    YcckToRgbConverter converter = new YcckToRgbConverter();
                    // The input stride includes the sample depth: a tile 112 wide with 3 channels
                    // at 8 bits per sample gives 112*3*8/8, which is 336 bytes per row.
                    converter.init(this.tileRect.getWidth(), this.tileRect.getHeight(), this.tileRect.getWidth() * pixelFormat.getChannelCount() * (this.decoder.getContext().getStream().getBitsPerSample() & 0xFF) / 8, null, pixelFormat, offsetRect.copy(), null, destPixelFormat, offsetRect.getWidth() * destPixelFormat.getChannelCount(), 0, null, null, 0, this.options);
                    converter.configure(start, end, true, true);
                    this.codec = new CodecResult(converter, destPixelFormat.getChannelCount(), this.tileRect.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseSource(start);
                    cache.releaseSource(end);
                }
            } else if (pixelFormat.getMode() == 4) {
                Stream2 srcStream = this.quantSettings.getEnd() != null && !this.quantSettings.isValid()
                        ? this.quantSettings.getEnd().getStream()
                        : DefaultStreamProvider.getInputProvider().getStream();

                Stream2 destStream = this.quantSettings.getStart() != null && !this.quantSettings.isValid()
                        ? this.quantSettings.getStart().getStream()
                        : DefaultStreamProvider.getOutputProvider().getStream();

                SubStream start = new SubStream(srcStream);
                SubStream end = new SubStream(destStream);
                try {
                    RegionConverter converter = new RegionConverter();
                    converter.init(this.tileRect.getWidth(), this.tileRect.getHeight(), this.tileRect.getWidth() * pixelFormat.getChannelCount() * (this.decoder.getContext().getStream().getBitsPerSample() & 0xFF) / 8, null, pixelFormat, offsetRect.copy(), null, destPixelFormat, offsetRect.getWidth() * destPixelFormat.getChannelCount(), 0, null, null, 0, this.options);
                    converter.configure(start, end, true, true);
                    this.codec = new CodecResult(converter, destPixelFormat.getChannelCount(), this.tileRect.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseSource(start);
                    cache.releaseSource(end);
                }
            } else {
                ColorConverter converter = PixelConverterRegistry.convert(this.tileRect.getWidth(), this.tileRect.getHeight(), this.tileRect.getWidth() * pixelFormat.getChannelCount() * (this.decoder.getContext().getStream().getBitsPerSample() & 0xFF) / 8, null, pixelFormat, offsetRect.copy(), this.colorSpace.getPalette(), destPixelFormat, offsetRect.getWidth() * destPixelFormat.getChannelCount(), 0, null, null, 0, this.options);
                this.codec = new CodecResult(converter, destPixelFormat.getChannelCount(), this.tileRect.getWidth());
            }
        } else {
            ColorConverter converter = new CopyConverter();
            converter.init(this.tileRect.getWidth(), this.tileRect.getHeight(), this.tileRect.getWidth() * pixelFormat.getChannelCount() * (this.decoder.getContext().getStream().getBitsPerSample() & 0xFF) / 8, null, pixelFormat, offsetRect.copy(), null, destPixelFormat, offsetRect.getWidth() * destPixelFormat.getChannelCount(), 0, null, null, 0, this.options);
            this.codec = new CodecResult(converter, destPixelFormat.getChannelCount(), this.tileRect.getWidth());
        }
    }

    private void allocateBuffers(int size, int tileX, int tileY) {
        DecodeContext context = this.decoder.getContext();
        int amount = tileX * tileY * size;
        // A new outer array of ten slots replaces the previous one; only the first component-count
        // slots get buffers of tileX*tileY*size bytes. The buffers for a band of 4 scan rows are
        // therefore four times those of one row.
        this.decoder.setComponentData(new byte[10][]);
        for (int i4 = 0; i4 < context.getStream().getComponents().length; ++i4) {
            this.decoder.getComponentData()[i4] = new byte[amount];
            // Each component's count is reset to 0 so the new band starts empty.
            context.getStream().getComponents()[i4].setCount(0);
        }
    }

    /**
     * Holds one encoded band and answers requests for parts of it, sending each part to the outer
     * sink with its top-left and bottom-right points.
     */
    static class BufferedTileSink implements Consumer2 {
        private final byte[] pixels;
        private final Rectangle2 sourceRect;
        private final int bytesPerSample;
        private final ByteArrayVisitor sink;

        public BufferedTileSink(byte[] pixels, Rectangle2 sourceRect, int bytesPerSample, ByteArrayVisitor sink) {
            this.sourceRect = new Rectangle2();
            this.pixels = pixels;
            sourceRect.copyTo(this.sourceRect);
            this.bytesPerSample = bytesPerSample;
            this.sink = sink;
        }

        @Override
        public final void consume(Rectangle2 rect) {
            // A request equal to the buffered rectangle is passed on without copying.
            if (rect.getX() == this.sourceRect.getX() && rect.getY() == this.sourceRect.getY() && rect.getWidth() == this.sourceRect.getWidth() && rect.getHeight() == this.sourceRect.getHeight()) {
                this.sink.apply(rect.copy(), this.pixels, new Point3(rect.getX(), rect.getY()), new Point3(rect.getRight(), rect.getBottom()));
                return;
            }
            // Copy the requested sub-rectangle out of the buffered tile row by row.
            int dmeltaY = rect.getY() - this.sourceRect.getY();
            int deltaX = rect.getX() - this.sourceRect.getX();
            int srcPos = (dmeltaY * this.sourceRect.getWidth() + deltaX) * this.bytesPerSample;
            int dstPos = 0;
            int srcStep = this.sourceRect.getWidth() * this.bytesPerSample;
            int dstStep = rect.getWidth() * this.bytesPerSample;
            byte[] buffer = new byte[rect.getWidth() * rect.getHeight() * this.bytesPerSample];
            for (int y = 0; y < rect.getHeight(); ++y) {
                System.arraycopy(this.pixels, srcPos, buffer, dstPos, dstStep);
                srcPos += srcStep;
                dstPos += dstStep;
            }
            this.sink.apply(rect.copy(), buffer, new Point3(rect.getX(), rect.getY()), new Point3(rect.getRight(), rect.getBottom()));
        }
    }
}
