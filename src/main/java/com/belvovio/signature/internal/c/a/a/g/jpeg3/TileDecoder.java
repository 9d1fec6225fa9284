/*
 * Decodes a rectangle of a JPEG image in horizontal strips of MCU rows and writes the pixels to a
 * PixelSink. renderRegion rewinds the shared input, registers this object as a listener on the
 * scan decoder, sizes each strip against a memory budget and has the scan decoder decode that
 * strip's MCU rows. onTileReady, given the scan decoder as source, crops the component buffers,
 * passes them through the SampleDecoder built by createDecoder, and hands the pixels to TileCopier
 * for writing to the sink. tileBounds and fullBounds are set for each strip before createDecoder
 * runs and are read again by emitTile. setMemoryBudget must be called before renderRegion, because
 * both the budget check and the finally block use memoryBudget.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.engine.imaging.core.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.engine.imaging.core.graphics.threading.StateFlag;
import com.belvovio.signature.internal.engine.imaging.core.graphics.threading.ThreadStateFlag;
import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.engine.imaging.core.IntPoint;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.engine.imaging.core.graphics.pixelconvert.ColorTransformer;
import com.belvovio.signature.internal.pixelconvert.IndexedPaletteConverter;
import com.belvovio.signature.internal.pixelconvert.InvertedIccToBgrConverter;
import com.belvovio.signature.internal.pixelconvert.RawCopyConverter;
import com.belvovio.signature.internal.pixelconvert.YcckToCmykConverter;
import com.belvovio.signature.internal.pixelconvert.YcckToIccConverter;

/**
 * Streams JPEG tile data and decodes it into an output sink, applying
 * color conversion (if required) and per-region memory-optimized processing.
 */
public class TileDecoder implements RegionHandler
{
    // ───────────────────
    // Fields
    // ───────────────────

    private Rectangle2 tileBounds = new Rectangle2();       // Bounds of currently decoded tile
    /**
     * Filled from the strip rectangle inside renderRegion, so it stays one instance that is
     * updated in place. It is the image-space area that emitTile writes out, clipped to the
     * request.
     */
    private final Rectangle2 fullBounds = new Rectangle2(); // Requested area of the current tile

    /**
     * True only when a target model was passed and its color space differs from the frame's. It
     * picks the converter branch in createDecoder and adds converter memory in estimateMemory.
     */
    private final boolean clipped; // Whether color conversion is needed
    private final JpegScanDecoder tileSource; // Source of JPEG tile data
    private final PixelSink outputSink; // Output sink for decoded pixels
    private final RangeProvider rangeProvider; // Color profile provider
    private final RawDataSettings2 colorModel; // Target raw data settings
    private final BufferProvider<Byte> bufferPool;

    /**
     * Taken from the LoadContext tag and passed unchanged as the last argument to every
     * converter's initialize call.
     */
    private Object jpegState; // Internal JPEG-specific state
    /**
     * Rebuilt for every strip by createDecoder, because the converter depends on that strip's
     * tileBounds.
     */
    private SampleDecoder blockDecoder; // Decodes samples into pixels
    private LoadContext headerInfo; // Container context (header info)
    private MemoryScope memoryBudget; // Memory manager

    // ───────────────────
    // Constructor
    // ───────────────────

    /**
     * Creates a new tile decoder.
     * @param source Source JPEG stream decoder.
     * @param sink Target output pixel sink.
     * @param model Optional color model override.
     * @param rp Color profile provider.
     * @param info Pre-existing load context.
     */
    public TileDecoder(JpegScanDecoder source, PixelSink sink, RawDataSettings2 model, RangeProvider rp, LoadContext info) {
        this.tileSource = source;
        this.outputSink = sink;
        this.rangeProvider = rp;
        // With no override, the frame header itself serves as the target settings, so clipped
        // stays false and the raw copy path is used.
        this.colorModel = model != null ? model : this.tileSource.getFrameHeader();

        this.clipped = model != null &&
                this.tileSource.getFrameHeader().getPixelFormat().getColorSpace() != model.getPixelFormat().getColorSpace();

        // Without a context, jpegState and headerInfo stay null. headerInfo is later passed to
        // RegionProcessor.processRegion.
        if (info != null) {
            this.setJpegState(info);
            this.headerInfo = info;
        }

        // The pool is handed to every SampleDecoder and released once in renderRegion's finally
        // block.
        this.bufferPool = BufferStrategy.createDefault(byte.class, 1);
    }

    public final void setMemoryBudget(MemoryScope memoryScope) {
        this.memoryBudget = memoryScope;
    }

    @Override
    public void renderRegion(Rectangle2 region) {
        try {
            DecoderState state = this.tileSource.getDecoderState();
            StateFlag stateFlag = ThreadStateFlag.getCurrent();

            // Holding the input's lock across rewind, header processing and every strip decode
            // keeps other users of the same input from moving its position in between.
            synchronized (state.getInput().getSyncRoot()) {
                // Rewinds to the beginning, so the whole stream is parsed again for each region.
                state.getInput().rewind();
                // The listener is removed in the finally block, even when decoding throws or is
                // interrupted.
                this.tileSource.addListener(this);
                this.tileSource.processStream(state.getInput(), region, -1, -1, -1, false);
                this.tileSource.adjustScanCursor();

                // Width and height are masked to 16 bits so they are read as unsigned values; the
                // request is then clipped to the image.
                Rectangle2 imageBounds = new Rectangle2(0, 0, state.getHeader().getWidth() & 0xFFFF, state.getHeader().getHeight() & 0xFFFF);
                Rectangle2 targetRegion = Rectangle2.intersect(imageBounds, region);

                // blockWidth is the image width padded to whole MCUs. blockHeight is the height of
                // one MCU row. totalRows is the index of the last MCU row. Example: height 100
                // with max vertical sampling 2 gives blockHeight 16 and totalRows ceil(100/16)-1 =
                // 6.
                int blockWidth = IntMath.roundUpToMultiple(state.getHeader().getWidth() & 0xFFFF, 8 * state.getHeader().getMaxHorizontal());
                int blockHeight = 8 * state.getHeader().getMaxVertical();
                int totalRows = IntMath.divideCeil(state.getHeader().getHeight() & 0xFFFF, blockHeight) - 1;

                int tileTop = targetRegion.getTop();
                int tileBottom = targetRegion.getBottom();
                // MCU row indices that the clipped region touches. Example: top 20 and bottom 60
                // with blockHeight 16 give beginMCU 1, endMCU ceil(60/16)-1 = 3, and mcuCount 3.
                int beginMCU = targetRegion.getTop() / blockHeight;
                int endMCU = IntMath.divideCeil(targetRegion.getBottom(), blockHeight) - 1;
                // Upper limit for endMCU when strips are shifted or shrunk later, so a strip never
                // reaches past the region's last MCU row.
                int maxEndMCU = endMCU;
                int mcuCount = endMCU - beginMCU + 1;
                Rectangle2 tile = new Rectangle2();

                int left = targetRegion.getLeft();
                int width = targetRegion.getWidth();

                // The first pass tries the whole region as one strip. Each later pass starts where
                // the previous strip ended, with the strip height possibly reduced by an
                // OutOfMemoryError retry.
                while (tileTop < tileBottom) {
                    // The interrupt flag is checked only when tileTop is a multiple of 100, so
                    // many strips run without a check.
                    if (tileTop % 100 == 0 && stateFlag.isFlagged()) {
                        throw new ProcessInterruptedException("The operation has been interrupted.");
                    }

                    try {
                        tile.setLeft(left);
                        tile.setTop(tileTop);
                        tile.setWidth(width);
                        tile.setHeight(tileBottom - tileTop);

                        // Half of this processor's share is combined with the global allocation
                        // ceiling. When the result is not positive, the estimate is skipped and
                        // the strip is decoded as is.
                        int availableMemory = (int) this.memoryBudget.getProcessorUsage(this);
                        int maxLimit = BufferUtils.getMaxAllocation();
                        int baseBudget = MemoryScope.combineLimits(availableMemory / 2, maxLimit);

                        if (baseBudget > 0) {
                            long estimatedMemory = this.estimateMemory(beginMCU, endMCU, totalRows, blockWidth, blockHeight, tile);
                            if (estimatedMemory > baseBudget) {
                                // A single MCU row cannot be split any further, so it only logs a
                                // warning and decodes anyway. A multi-row strip over budget is
                                // retried with half as many rows instead.
                                if (beginMCU == endMCU) {
                                    Console2.writeFormattedLine("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.", baseBudget, blockWidth, blockHeight, estimatedMemory);
                                    // continue processing even if over budget
                                } else {
                                    throw new OutOfMemoryError();
                                }
                            }
                        }

                        // The decode area covers full padded MCU rows starting at x 0 and at the
                        // strip's first MCU row. fullBounds keeps the clipped part of the request
                        // that is actually wanted.
                        this.tileBounds = new Rectangle2(0, beginMCU * blockHeight, blockWidth, mcuCount * blockHeight);
                        tile.copyTo(this.fullBounds);

                        // The converter must be built before decodeRange, because the emit step
                        // that consumes the decoded strip uses blockDecoder.
                        this.createDecoder();
                        this.allocateBuffers(mcuCount, blockWidth, blockHeight);
                        // Decodes only MCU rows beginMCU..endMCU into the component buffers sized
                        // just before.
                        this.tileSource.decodeRange(beginMCU, endMCU, totalRows, tile);
                        this.memoryBudget.collectIfLowMemory();
                    } catch (OutOfMemoryError e) {
                        // Dropping every component buffer lets the retry allocate fresh, smaller
                        // arrays instead of keeping the failed large ones reachable.
                        byte[][] buffers = this.tileSource.getComponentBuffers();
                        if (buffers != null) {
                            int count = state.getHeader().getComponents().length;
                            for (int i = 0; i < count; i++) {
                                buffers[i] = null;
                            }
                        }

                        // retry with half as many MCU rows
                        if (mcuCount > 1) {
                            // The same tileTop is retried with half the rows. Example: rows 1..5
                            // (mcuCount 5) become rows 1..2, and tileBottom becomes
                            // min(3*blockHeight, region bottom). With mcuCount 3 the shift leaves
                            // 1. A single-row strip that still fails rethrows the error.
                            mcuCount >>= 1;
                            endMCU = beginMCU + mcuCount - 1;
                            Debug2.check(endMCU <= maxEndMCU);
                            tileBottom = MathHelper.min((endMCU + 1) * blockHeight, targetRegion.getBottom());
                            continue;
                        } else {
                            throw e;
                        }
                    }

                    // The reduced mcuCount is kept for later strips. Only the last strip is
                    // shortened, by clamping to maxEndMCU.
                    tileTop = tileBottom;
                    if (tileTop < targetRegion.getBottom()) {
                        // tileTop is a multiple of blockHeight here, because tileBottom was the
                        // end of a full MCU row, so the new strip starts exactly on an MCU row.
                        beginMCU = tileTop / blockHeight;
                        endMCU = beginMCU + mcuCount - 1;
                        if (endMCU > maxEndMCU) {
                            endMCU = maxEndMCU;
                            mcuCount = maxEndMCU - beginMCU + 1;
                        }
                        tileBottom = MathHelper.min((endMCU + 1) * blockHeight, targetRegion.getBottom());
                    }
                }
            }
        } finally {
            // Cleanup runs on success, interrupt and rethrown errors alike, and returns this
            // decoder's share of the budget.
            this.tileSource.removeListener(this);
            this.bufferPool.release();
            this.memoryBudget.releaseProcessor(this);
            this.memoryBudget.collectIfLowMemory();
        }
    }

    /**
     * Parameters are, in order: first and last MCU row of the strip, last MCU row index of the
     * image, padded width, and MCU row height. The result adds up the decode buffers, the
     * per-component scan buffers, the converted block and, when converting, the converter output.
     */
    private long estimateMemory(int objtLin, int objbLin, int grayDepth, int width, int height, Rectangle2 tileRegion) {
        DecoderState state = this.tileSource.getDecoderState();
        int totalRows = objbLin - objtLin + 1;
        // One byte per sample for each component across the strip. Example: 2 rows at width 640,
        // height 16 and 3 components give 2*640*16*3 = 61440 bytes.
        long blockMemory = ((long)totalRows * width * height) * state.getHeader().getComponents().length;

        long componentBufferSize = 0L;
        for (int componentIndex = 0; componentIndex < state.getHeader().getComponents().length; componentIndex++) {
            FrameComponent component = state.getHeader().getComponents()[componentIndex];
            // Each component adds vertical sampling times rows times horizontal sampling times the
            // state height times 16. All factors are widened to long before they are multiplied.
            componentBufferSize += ((long)component.getScanVertical() & 255L) *
                    totalRows *
                    ((component.getScanHorizontal() & 255) * state.getHeight()) * 16;
        }

        // The rectangles for the first and last MCU row are joined into one: origin from the
        // first, width from the last, height from the first top to the last bottom.
        Rectangle2 decodedStartRect = RectangleSplitter.splitRectangle(objtLin, grayDepth, state.getHeader().getMaxVertical(), tileRegion);
        Rectangle2 decodedEndRect = RectangleSplitter.splitRectangle(objbLin, grayDepth, state.getHeader().getMaxVertical(), tileRegion);

        Rectangle2 decodedBlockRect = new Rectangle2(
                decodedStartRect.getX(),
                decodedStartRect.getY(),
                decodedEndRect.getWidth(),
                decodedEndRect.getBottom() - decodedStartRect.getTop());

        long blockSize = ((long)decodedBlockRect.getWidth() * decodedBlockRect.getHeight() *
                state.getHeader().getComponents().length);
        long blockSizeConverterMemory = 0L;

        // Converter memory scales the block by the ratio of target to source channels. Example: 3
        // source and 4 target channels give 4*blockSize/3.
        if (this.clipped) {
            PixelFormat2 sourcePixelFormat = this.tileSource.getFrameHeader().getPixelFormat();
            blockSizeConverterMemory = this.colorModel.getPixelFormat().getChannelCount() * blockSize / sourcePixelFormat.getChannelCount();
        }

        return blockMemory + componentBufferSize + blockSize + blockSizeConverterMemory;
    }

    /**
     * Has no effect.
     */
    public void onRegionStart(Object source, int objDepth, Rectangle2 rect) {
    }

    /**
     * Converts the decoder's component buffers and emits the resulting pixels to the output sink.
     * @param source The source providing pixel data.
     * @param value Not used.
     */
    public void onTileReady(Object source, int value) {
        // When the cast yields null, the call does nothing.
        JpegScanDecoder decoder = TypeUtils.cast(source, JpegScanDecoder.class);
        if (decoder != null) {
            byte[][] buffers = decoder.getComponentBuffers();
            // Cropping must come first, because emitTile reads the cropped arrays that
            // convertComponents stores back into the same array.
            this.convertComponents(buffers);
            this.emitTile(buffers);
        }
    }

    private void setJpegState(LoadContext info) {
        this.jpegState = info.getTag();
    }

    private void convertComponents(byte[][] buffers) {
        FrameComponent[] components = this.tileSource.getDecoderState().getHeader().getComponents();
        for (int i = 0; i < components.length; ++i) {
            // Each component's data buffer crops its array to the strip's decode width and height,
            // and the result replaces the entry in place.
            byte[] crop = components[i].getDataBuffer().crop(buffers[i],
                    this.tileBounds.getWidth(),
                    this.tileBounds.getHeight());
            buffers[i] = crop;
        }
    }

    private void allocateBuffers(int mcuCount, int blockWidth, int blockHeight) {
        DecoderState state = this.tileSource.getDecoderState();
        byte[][] buffers = this.tileSource.getComponentBuffers();
        if (buffers == null) {
            // The array has 10 slots and is created once, then reused through the scan decoder for
            // every later strip.
            buffers = new byte[10][];
            this.tileSource.setComponentBuffers(buffers);
        }

        // Every component gets the same size, padded width times MCU row height times rows.
        // Example: 640*16*3 = 30720 bytes.
        int bufferSize = blockWidth * blockHeight * mcuCount;

        FrameComponent[] components = state.getHeader().getComponents();
        for (int index = 0; index < components.length; ++index) {
            // An existing array that is large enough is reused. Only missing or too-small arrays
            // are replaced, so after a retry buffers can be larger than needed.
            if (buffers[index] == null || buffers[index].length < bufferSize) {
                buffers[index] = new byte[bufferSize];
            }
            // Restart counts are reset for each component before each strip decode.
            components[index].setRestartCount(0);
        }
    }

    private void emitTile(byte[][] buffers) {
        Rectangle2 region = this.fullBounds.copy();
        // Converts the wanted area into coordinates relative to the decode area. Example:
        // fullBounds top 20 and tileBounds y 16 give region y 4. tileBounds x is 0, so x is
        // unchanged.
        region.offset(-this.tileBounds.getX(), -this.tileBounds.getY());
        byte[] pixels = this.blockDecoder.decodeBlocks(buffers, region);
        // The copier receives fullBounds in image coordinates, so the pixels from decodeBlocks are
        // treated as laid out over exactly that rectangle.
        TileCopier copier = new TileCopier(pixels, this.fullBounds, this.colorModel.getPixelFormat().getChannelCount(), this.outputSink);
        RegionProcessor.processRegion(this.fullBounds, copier, this.headerInfo);
    }

    public void createDecoder() {
        Rectangle2 region = this.fullBounds.copy();
        // The region is relative to the decode area, as in emitTile. The source stride passed to
        // each converter is decode width times source channels times precision divided by 8.
        // Example: 640*3*8/8 = 1920 bytes.
        region.offset(-this.tileBounds.getX(), -this.tileBounds.getY());
        PixelFormat2 sourceFormat = this.tileSource.getFrameHeader().getPixelFormat();
        PixelFormat2 targetFormat = this.colorModel.getPixelFormat();
        if (this.clipped) {
            ColorTransformer converter;
            StreamSlice secondaryStream;
            StreamSlice primaryStream;
            // YCCK and CMYK sources go through profile-based converters. A YCbCr source with an
            // alpha target goes through the indexed palette converter. Any other conversion uses
            // the factory. Without conversion, samples are copied raw.
            if (sourceFormat.getColorSpace() == ColorModel2.Ycck) {
                secondaryStream = null;
                primaryStream = null;
                boolean useProfiles = false;
                // Both halves test !isValid(), so profiles are used only when the provider is not
                // valid and at least one profile is present. A missing profile falls back to the
                // default from ColorSpaces.
                if ((this.rangeProvider.getSecondary() != null && !this.rangeProvider.isValid() ||
                        this.rangeProvider.getPrimary() != null && !this.rangeProvider.isValid())) {
                    ColorSpace2 secondaryData = this.rangeProvider.getSecondary() != null && !this.rangeProvider.isValid() ? this.rangeProvider.getSecondary().toStream() : ColorSpaces.getDefaultSecondary().toStream();
                    ColorSpace2 primaryData = this.rangeProvider.getPrimary() != null && !this.rangeProvider.isValid() ? this.rangeProvider.getPrimary().toStream() : ColorSpaces.getDefaultPrimary().toStream();
                    secondaryStream = new StreamSlice(secondaryData.toInputStream());
                    primaryStream = new StreamSlice(primaryData.toInputStream());
                    converter = new YcckToIccConverter();
                    useProfiles = true;
                } else {
                    converter = new YcckToCmykConverter();
                }

                // The profile streams are disposed in the finally block only if they were opened,
                // which is when useProfiles is true. The plain CMYK converter opens none.
                try {
                    converter.initialize(
                            this.tileBounds.getWidth(),
                            this.tileBounds.getHeight(),
                            this.tileBounds.getWidth() * sourceFormat.getChannelCount() *
                                    (this.tileSource.getDecoderState().getHeader().getPrecision() & 255) / 8,
                            null, sourceFormat, region, null, targetFormat,
                            region.getWidth() * targetFormat.getChannelCount(),
                            ColorConversionMode.PaletteIgnore, null, null, 0, this.jpegState);
                    if (useProfiles) {
                        ((YcckToIccConverter)converter).configure(secondaryStream, primaryStream, true, true);
                    }

                    this.blockDecoder = new SampleDecoder(converter, targetFormat.getChannelCount(), this.tileBounds.getWidth(), this.bufferPool);
                } finally {
                    if (useProfiles) {
                        StreamSyncCache.disposeStream(secondaryStream);
                        StreamSyncCache.disposeStream(primaryStream);
                    }
                }
            } else if (sourceFormat.getColorSpace() == ColorModel2.Cmyk) {
                // Unlike the YCCK branch, this one opens both profile streams every time, taking
                // provider profiles only when the provider is not valid and defaults otherwise.
                ColorSpace2 secondaryData = this.rangeProvider.getSecondary() != null && !this.rangeProvider.isValid() ? this.rangeProvider.getSecondary().toStream() : ColorSpaces.getDefaultSecondary().toStream();
                ColorSpace2 primaryData = this.rangeProvider.getPrimary() != null && !this.rangeProvider.isValid() ? this.rangeProvider.getPrimary().toStream() : ColorSpaces.getDefaultPrimary().toStream();
                secondaryStream = new StreamSlice(secondaryData.toInputStream());
                primaryStream = new StreamSlice(primaryData.toInputStream());

                // After configure has read the streams, they are disposed even if initialize or
                // configure throws.
                try {
                    InvertedIccToBgrConverter iccConverter = new InvertedIccToBgrConverter();
                    iccConverter.initialize(
                            this.tileBounds.getWidth(),
                            this.tileBounds.getHeight(),
                            this.tileBounds.getWidth() * sourceFormat.getChannelCount() *
                                    (this.tileSource.getDecoderState().getHeader().getPrecision() & 255) / 8,
                            null, sourceFormat, region, null, targetFormat,
                            region.getWidth() * targetFormat.getChannelCount(),
                            ColorConversionMode.PaletteIgnore, null,null, 0, this.jpegState);
                    iccConverter.configure(secondaryStream, primaryStream, true,true);
                    this.blockDecoder = new SampleDecoder(iccConverter, targetFormat.getChannelCount(), this.tileBounds.getWidth(), this.bufferPool);
                } finally {
                    StreamSyncCache.disposeStream(secondaryStream);
                    StreamSyncCache.disposeStream(primaryStream);
                }
            } else if (PixelFormat2.isEqual(sourceFormat, PixelFormat2.getYCbCr()) && targetFormat.isUseAlpha()) {
                // Only this branch and the factory branch receive the target color model, which
                // this converter needs for palette output.
                converter = new IndexedPaletteConverter();
                converter.initialize(
                        this.tileBounds.getWidth(),
                        this.tileBounds.getHeight(),
                        this.tileBounds.getWidth() * sourceFormat.getChannelCount() *
                                (this.tileSource.getDecoderState().getHeader().getPrecision() & 255) / 8,
                        null, sourceFormat, region, this.colorModel.getColorModel(), targetFormat,
                        region.getWidth() * targetFormat.getChannelCount(),
                        ColorConversionMode.PaletteIgnore, null, null, 0,this.jpegState);
                this.blockDecoder = new SampleDecoder(converter, targetFormat.getChannelCount(), this.tileBounds.getWidth(), this.bufferPool);
            } else {
                converter = ColorConverterFactory.createConverter(
                        this.tileBounds.getWidth(),
                        this.tileBounds.getHeight(),
                        this.tileBounds.getWidth() * sourceFormat.getChannelCount() *
                                (this.tileSource.getDecoderState().getHeader().getPrecision() & 255) / 8,
                        null, sourceFormat, region, this.colorModel.getColorModel(), targetFormat,
                        region.getWidth() * targetFormat.getChannelCount(),
                        ColorConversionMode.PaletteIgnore, null,null, 0,this.jpegState);
                this.blockDecoder = new SampleDecoder(converter, targetFormat.getChannelCount(), this.tileBounds.getWidth(), this.bufferPool);
            }
        } else {
            // The same color space on both sides means samples are copied into the target layout
            // without conversion.
            ColorTransformer rawConverter = new RawCopyConverter();
            rawConverter.initialize(
                    this.tileBounds.getWidth(),
                    this.tileBounds.getHeight(),
                    this.tileBounds.getWidth() * sourceFormat.getChannelCount() *
                            (this.tileSource.getDecoderState().getHeader().getPrecision() & 255) / 8,
                    null, sourceFormat, region, null, targetFormat,
                    region.getWidth() * targetFormat.getChannelCount(),
                    ColorConversionMode.PaletteIgnore, null, null, 0,this.jpegState);
            this.blockDecoder = new SampleDecoder(rawConverter, targetFormat.getChannelCount(), this.tileBounds.getWidth(), this.bufferPool);
        }
    }

    // ───────────────────
    // Nested class
    // ───────────────────

    static class TileCopier implements RegionHandler {
        private final byte[] data;
        private final Rectangle2 bounds = new Rectangle2();
        private final int pixelSize;
        private final PixelSink sink;

        /**
         * The bounds are copied into the copier's own field, so later changes to the decoder's
         * fullBounds, which is reused for every strip, do not affect it.
         */
        public TileCopier(byte[] data, Rectangle2 bounds, int pixelSize, PixelSink sink) {
            this.data = data;
            bounds.copyTo(this.bounds);
            this.pixelSize = pixelSize;
            this.sink = sink;
        }

        @Override
        public void renderRegion(Rectangle2 region) {
            int regionHeight = region.getHeight();

            // When the callback asks for exactly the copier's bounds, the decoded array is written
            // as is, without a copy.
            if (region.getX() == this.bounds.getX() &&
                    region.getY() == this.bounds.getY() &&
                    region.getWidth() == this.bounds.getWidth() &&
                    regionHeight == this.bounds.getHeight()) {
                this.sink.write(region,
                        this.data,
                        new IntPoint(region.getX(), region.getY()),
                        new IntPoint(region.getRight(), region.getBottom()));
            } else {
                // Byte offset of the sub-rectangle's first pixel in the row-major data. Example:
                // bounds x 10, y 20, width 100, pixel size 3, and region x 30, y 25 give
                // ((25-20)*100 + (30-10))*3 = 1560.
                int sourceOffset = ((region.getY() - this.bounds.getY()) *
                        this.bounds.getWidth() +
                        (region.getX() - this.bounds.getX())) *
                        this.pixelSize;
                int destinationOffset = 0;
                // The source advances one full bounds row per line, while the output is packed
                // tightly at the region width.
                int sourceIncrement = this.bounds.getWidth() * this.pixelSize;
                int bytesPerRow = region.getWidth() * this.pixelSize;
                byte[] output = new byte[region.getWidth() * regionHeight * this.pixelSize];

                for (int y = 0; y < regionHeight; ++y) {
                    System.arraycopy(this.data, sourceOffset, output, destinationOffset, bytesPerRow);
                    sourceOffset += sourceIncrement;
                    destinationOffset += bytesPerRow;
                }

                this.sink.write(region,
                        output,
                        new IntPoint(region.getX(), region.getY()),
                        new IntPoint(region.getRight(), region.getBottom()));
            }
        }
    }
}
