/*
 * Decodes a lossless JPEG stream marker by marker into one 16-bit sample buffer per frame
 * component, then interleaves those samples into a byte pixel buffer for the requested region.
 * decodeScan drives everything. A frame header triggers initFrame, which checks sampling factors,
 * sizes the components and allocates the output. Each scan header runs prepareScan to lay out the
 * block value map, dispatchDecode to read differences, and undoPrediction to turn those
 * differences into samples in place. At the end marker the samples go to a sink, are written as
 * pixels, and the component buffers are freed. All buffers come from memoryScope, and headers,
 * input and block counts are shared through decoderState.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.drawing.exceptions.ImageException;
import com.belvovio.signature.internal.imaging.core.drawing.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.buffer.ShortBuffer;
import com.belvovio.signature.internal.buffer.ShortBufferView;
import com.belvovio.signature.internal.imaging.core.drawing.formats.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.imaging.core.drawing.formats.jpegcodec.PathRecorder;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.imaging.core.drawing.formats.sinks.ComponentSink;
import com.belvovio.signature.internal.imaging.core.drawing.formats.sinks.SampleSink;

/**
 * Decodes predictive (lossless) JPEG scans into an interleaved pixel buffer.
 */
public final class ProgressiveScanDecoder extends ScanDecoderBase implements ReferenceHolder {
    /**
     * Interleaved output, allocated in initFrame as one byte per component sample: region width
     * times componentCount wide, region height tall. It stays alive until release is called.
     */
    private ByteRegionBuffer pixelBuffer;
    private MemoryScope memoryScope;
    /**
     * Holds one view per frame component, indexed by position in the frame header's component
     * array rather than by component id. The views are filled per scan and disposed at the end
     * marker or when a new frame starts.
     */
    private ShortBufferView[] componentBuffers;
    /**
     * Set from the frame's component count in initFrame and reset to zero by release.
     */
    private int componentCount;
    /**
     * Recreated for every frame and reset for every scan, it supplies the decoded values that the
     * decode methods store.
     */
    private PathRecorder pathRecorder;

    public ByteRegionBuffer getPixelBuffer() {
        return pixelBuffer;
    }

    public int getComponentCount() {
        return componentCount;
    }

    /**
     * Every buffer this decoder allocates comes from this scope, so it must be set before
     * decodeScan reaches a frame header.
     */
    @Override
    public MemoryScope getReference() {
        return memoryScope;
    }

    @Override
    public void setReference(MemoryScope memoryScope) {
        this.memoryScope = memoryScope;
    }

    /**
     * Reads markers until the end marker, so one call decodes a whole image into pixelBuffer;
     * unsupported markers end it with an exception. Tables from the decode settings are registered
     * under their table info before any marker is read, the same way tables from a DHT segment
     * are.
     */
    public void decodeScan(Rectangle2 region) {
        ScanSettings settings = decoderState.getDecodeTable();
        if (settings != null && settings.getQuantTables() != null) {
            for (HuffmanTable table : settings.getQuantTables()) {
                decoderState.getNodes().set(table.getTableInfo(), table);
            }
        }

        boolean done = false;
        while (!done) {
            switch (decoderState.getInput().readMarker()) {
                case -35: // DRI
                    throw new NotSupportedException3("Restart intervals are not supported yet.");
                case -61: // SOF3, lossless frame header
                    decoderState.setHeader(FrameHeader.readHeader(decoderState.getInput(), (byte) 0xc3));
                    decoderState.setFlagged(false);
                    initFrame(region);
                    break;
                case -39: // EOI
                    done = true;
                    // The order here matters. Samples are emitted and written to pixels while
                    // componentBuffers still exist, and only then are they disposed.
                    emitComponents(new SampleSink(decoderState));
                    writePixels(region);
                    releaseComponentBuffers();
                    break;
                case -38: // SOS
                    decoderState.setScan(ScanHeader.readScanHeader(decoderState.getInput(), decoderState.getHeader()));
                    // prepareScan must run first, because it sets the block layout and
                    // decoderState height that decoding reads. Prediction is undone only after the
                    // whole scan is stored, since each sample's prediction reads neighbours that
                    // are already reconstructed.
                    prepareScan();
                    dispatchDecode();
                    undoPrediction();
                    break;
                case -36: // DNL
                    throw new NotSupportedException3("This feature is not supported yet.");
                case -60: // DHT
                    for (HuffmanTable table : HuffmanTable.readTables(decoderState.getInput())) {
                        decoderState.getNodes().set(table.getTableInfo(), table);
                    }
                    break;
                case -40: // SOI
                case 1:
                    break;
                default:
                    // Every other marker is treated as a segment that starts with a length field,
                    // and its payload is skipped.
                    skipSegment();
            }
        }
    }

    /**
     * Frees only the pixel buffer, because component buffers are already freed at the end marker.
     * A second call does nothing because of the null check.
     */
    public void release() {
        if (pixelBuffer != null) {
            pixelBuffer.dispose();
            pixelBuffer = null;
            componentCount = 0;
        }
    }

    private void releaseComponentBuffers() {
        if (componentBuffers != null) {
            for (ShortBufferView buffer : componentBuffers) {
                if (buffer != null) {
                    buffer.dispose();
                }
            }
            componentBuffers = null;
        }
    }

    /**
     * Walks a grid of McuCount rounded up to a multiple of XStep rows by YStep rounded up to a
     * multiple of XOffset columns, stepping by XStep and XOffset. Each grid point is passed to the
     * sink of its component. Only components named in the last scan header are emitted. For
     * example, McuCount 11 with XStep 2 gives 12 rows, visited at 0, 2 and so on up to 10.
     */
    private void emitComponents(SampleSink sink) {
        int rowStep = decoderState.getHeader().getXStep();
        int rows = IntMath.roundUpToMultiple(decoderState.getHeader().getMcuCount() & 0xffff, rowStep);
        int columnStep = decoderState.getHeader().getXOffset();
        int columns = IntMath.roundUpToMultiple(decoderState.getHeader().getYStep() & 0xffff, columnStep);
        ScanHeader scan = decoderState.getScan();
        for (int scanIndex = 0; scanIndex < scan.componentIds.length; scanIndex++) {
            int componentId = scan.componentIds[scanIndex];
            int componentIndex = findComponentIndex(componentId);
            ShortBuffer samples = componentBuffers[componentIndex].getUnderlying();
            ComponentSink componentSink = sink.getComponent(componentId);
            for (int row = 0; row < rows; row += rowStep) {
                for (int column = 0; column < columns; column += columnStep) {
                    componentSink.write(samples, column, row);
                }
            }
        }
    }

    /**
     * Copies the region out of each component buffer into pixelBuffer, interleaved. Output index
     * starts at the component number and advances by the component count, so with three
     * components, component 1 writes bytes 1, 4, 7 and so on. stride is the same row width the
     * decode and prediction passes use.
     */
    private void writePixels(Rectangle2 region) {
        int stride = IntMath.roundUpToMultiple(decoderState.getHeader().getYStep() & 0xffff, decoderState.getHeader().getXOffset());
        int precision = decoderState.getHeader().getPrecision() & 0xff;
        int maxSample = (1 << precision) - 1;
        final int maxByte = 255;
        // When finished is set and precision is 9 to 16, each sample needs two bytes, so the byte
        // buffer is doubled first.
        if (isFinished() && precision > 8 && precision <= 16) {
            pixelBuffer.resize(pixelBuffer.longSize() * 2);
        }
        ByteBuffer2 bytes = pixelBuffer.getByteBuffer();
        int componentTotal = decoderState.getHeader().getComponents().length;
        for (int component = 0; component < componentTotal; component++) {
            ShortBuffer samples = componentBuffers[component].getUnderlying();
            // Offset of the region's top-left sample in the component buffer. For example, a
            // region at x 4, y 2 with stride 16 starts at 36.
            int rowStart = region.getY() * stride + region.getX();
            int outIndex = component;
            int height = region.getHeight();
            int width = region.getWidth();
            if (precision == 8) {
                for (int row = 0; row < height; row++) {
                    for (int column = 0; column < width; column++) {
                        // At 8-bit precision each sample fits in the low byte of its short.
                        bytes.setByte(outIndex, (byte) samples.get(rowStart + column).shortValue());
                        outIndex += componentTotal;
                    }
                    rowStart += stride;
                }
            } else if (isFinished() && precision > 8 && precision <= 16) {
                for (int row = 0; row < region.getHeight(); row++) {
                    for (int column = 0; column < region.getWidth(); column++) {
                        // Stored low byte first at twice the interleaved index, so component 1 of
                        // three writes bytes 2 and 3, then 8 and 9.
                        short sample = samples.getShort(rowStart + column);
                        bytes.setByte(2 * outIndex, (byte) (sample & 0xff));
                        bytes.setByte(2 * outIndex + 1, (byte) (sample >>> 8));
                        outIndex += componentTotal;
                    }
                    rowStart += stride;
                }
            } else {
                // scale samples of other precisions to the 0..255 range
                for (int row = 0; row < height; row++) {
                    for (int column = 0; column < width; column++) {
                        // The product is computed in int, so it does not overflow short. At
                        // precision 12, maxSample is 4095: a sample of 4095 gives 255 and 2048
                        // gives 127. Precisions above 8 also land here when finished is not set.
                        bytes.setByte(outIndex, (byte) (samples.get(rowStart + column).shortValue() * maxByte / maxSample));
                        outIndex += componentTotal;
                    }
                    rowStart += stride;
                }
            }
        }
    }

    /**
     * A scan naming one component is stored sample by sample; a scan naming more is stored as
     * interleaved blocks.
     */
    private void dispatchDecode() {
        if (decoderState.getScan().componentIds.length == 1) {
            decodeSingleComponent();
        } else {
            decodeMultipleComponents();
        }
    }

    /**
     * Reads McuCount times YStep values one at a time, for example 100 by 50 gives 5000, into slot
     * 0 whatever the scanned component's id. value is cleared before each read, and the first
     * failed read stops the loop, leaving the rest of the buffer as allocated.
     */
    private void decodeSingleComponent() {
        int sampleCount = (decoderState.getHeader().getMcuCount() & 0xffff) * (decoderState.getHeader().getYStep() & 0xffff);
        componentBuffers[0] = memoryScope.createShortCollection(sampleCount);
        ShortBuffer samples = componentBuffers[0].getUnderlying();
        short[] value = new short[]{0};
        for (int index = 0; index < sampleCount; index++) {
            value[0] = (short) 0;
            if (!pathRecorder.readFirst(value)) {
                break;
            }
            samples.setShort(index, value[0]);
        }
    }

    /**
     * Each block holds BlockDepth values. scan.getValues maps each value position to a component
     * index. A component's values fill RestartInterval rows by LastRestart columns at the block's
     * offset. The offset then moves XOffset columns per block and XStep rows per block row. With
     * factors 2x2, 1x1, 1x1 the map is 0,0,0,0,1,2: component 0 fills a 2 by 2 patch, and
     * components 1 and 2 one sample each at every second column and row.
     */
    private void decodeMultipleComponents() {
        int rows = IntMath.roundUpToMultiple(decoderState.getHeader().getMcuCount() & 0xffff, decoderState.getHeader().getXStep());
        int stride = IntMath.roundUpToMultiple(decoderState.getHeader().getYStep() & 0xffff, decoderState.getHeader().getXOffset());
        ScanHeader scan = decoderState.getScan();
        for (int scanIndex = 0; scanIndex < scan.componentIds.length; scanIndex++) {
            int componentId = scan.componentIds[scanIndex];
            int componentIndex = findComponentIndex(componentId);
            // The size is multiplied as long so large frames do not overflow int before
            // allocation.
            componentBuffers[componentIndex] = memoryScope.createShortCollection((long) rows * stride);
        }
        int blockRows = IntMath.divideCeil(decoderState.getHeader().getMcuCount() & 0xffff, decoderState.getHeader().getXStep());
        int rowOffset = 0;
        BufferProvider provider = BufferStrategy.createDefault(short.class, 1);
        for (int blockRow = 0; blockRow < blockRows; blockRow++) {
            int offset = rowOffset;
            // Blocks per row, set by prepareScan to YStep divided by XOffset, rounded up.
            int blocksPerRow = decoderState.getHeight();
            for (int block = 0; block < blocksPerRow; block++) {
                short[] values = (short[]) provider.getBuffer(scan.getBlockDepth());
                if (!pathRecorder.readNext(values)) {
                    // Decoding stops at the first block that cannot be read, leaving later
                    // positions as allocated.
                    return;
                }
                // valueIndex advances inside the nested loops. Each component consumes exactly its
                // h times v map entries, so the loop ends at BlockDepth.
                for (int valueIndex = 0; valueIndex < scan.getBlockDepth(); ) {
                    int componentIndex = scan.getValues()[valueIndex];
                    FrameComponent component = decoderState.getHeader().getComponents()[componentIndex];
                    ShortBuffer samples = componentBuffers[componentIndex].getUnderlying();
                    int target = offset;
                    for (int row = 0; row < component.getRestartInterval(); row++) {
                        for (int column = 0; column < component.getLastRestart(); column++) {
                            samples.setShort(target + column, values[valueIndex++]);
                        }
                        target += stride;
                    }
                }
                offset += decoderState.getHeader().getXOffset();
            }
            rowOffset += decoderState.getHeader().getXStep() * stride;
        }
    }

    /**
     * Rebuilds samples in place in raster order, adding a prediction to each stored difference.
     * Earlier positions are already rebuilt when later ones read them as neighbours. Columns and
     * rows step by XOffset or XStep divided by the component's factor. A 1x1 component in a frame
     * whose XOffset is 2 therefore visits only every second column, matching where
     * decodeMultipleComponents placed its values.
     */
    private void undoPrediction() {
        ScanHeader scan = decoderState.getScan();
        int stride = IntMath.roundUpToMultiple(decoderState.getHeader().getYStep() & 0xffff, decoderState.getHeader().getXOffset());
        int rows = IntMath.roundUpToMultiple(decoderState.getHeader().getMcuCount() & 0xffff, decoderState.getHeader().getXStep());
        for (int scanIndex = 0; scanIndex < scan.componentIds.length; scanIndex++) {
            int componentId = scan.componentIds[scanIndex];
            int componentIndex = findComponentIndex(componentId);
            FrameComponent component = decoderState.getHeader().getComponents()[componentIndex];
            int columnStep = decoderState.getHeader().getXOffset() / (component.getScanHorizontal() & 0xff);
            int rowStep = decoderState.getHeader().getXStep() / (component.getScanVertical() & 0xff);
            ShortBuffer samples = componentBuffers[componentIndex].getUnderlying();
            for (int row = 0; row < rows; row += rowStep) {
                int current = row * stride;
                // On row 0 this offset is negative, but there only the left-neighbour predictor is
                // used, so it is never read.
                int previous = current - rowStep * stride;
                for (int column = 0; column < stride; column += columnStep) {
                    short difference = samples.getShort(current + column);
                    if (column == 0 && row == 0) {
                        // the first sample is predicted from half the sample range
                        samples.setShort(0, (short) (difference + (short) (1 << (decoderState.getHeader().getPrecision() & 0xff) - 1)));
                    } else {
                        short prediction;
                        int predictor;
                        // The first row always predicts from the left and the first column from
                        // above. Every other sample uses the predictor held in the scan's
                        // spectralStart byte.
                        if (column > 0 && row == 0) {
                            predictor = 1;
                        } else {
                            if (column == 0 && row > 0) {
                                predictor = 2;
                            } else {
                                predictor = scan.spectralStart & 0xff;
                            }
                        }

                        // With left 100, above 120 and above-left 110: case 4 gives 110, case 5
                        // gives 100 + 5 = 105, case 6 gives 120 + (-10 >> 1) = 115, and case 7
                        // gives 110. Sums are truncated to short.
                        switch (predictor) {
                            case 1:
                                prediction = samples.getShort(current + (column - columnStep));
                                break;
                            case 2:
                                prediction = samples.getShort(previous + column);
                                break;
                            case 3:
                                prediction = samples.getShort(previous + (column - columnStep));
                                break;
                            case 4:
                                prediction = (short) (samples.getShort(current + (column - columnStep)) + samples.getShort(previous + column) - samples.getShort(previous + (column - columnStep)));
                                break;
                            case 5:
                                prediction = (short) (samples.getShort(current + (column - columnStep)) + ((samples.getShort(previous + column) -
                                        samples.getShort(previous + (column - columnStep))) >> 1));
                                break;
                            case 6:
                                prediction = samples.getShort(current + (column - columnStep));
                                prediction = (short) (samples.getShort(previous + column) + ((prediction - samples.getShort(previous + (column - columnStep))) >> 1));
                                break;
                            case 7:
                                prediction = (short) ((samples.getShort(current + (column - columnStep)) + samples.getShort(previous + column)) / 2);
                                break;
                            default:
                                // A predictor of 0 or above 7 is rejected.
                                throw new NotSupportedException3("predictor");
                        }
                        samples.setShort(current + column, (short) (difference + prediction));
                    }
                }
            }
        }
    }

    /**
     * Rejects sampling factors outside 1 to 4 with an ImageException. XOffset and XStep are raised
     * to the largest horizontal and vertical factor. Each component then gets length = ceil(YStep
     * * h / XOffset) and width = ceil(McuCount * v / XStep). For example, YStep 101, h 1 and
     * XOffset 2 give length 51.
     */
    private void initFrame(Rectangle2 region) {
        pathRecorder = new PathRecorder(decoderState);
        FrameHeader header = decoderState.getHeader();
        for (FrameComponent component : header.getComponents()) {
            int horizontal = component.getScanHorizontal() & 0xff;
            int vertical = component.getScanVertical() & 0xff;
            if (horizontal < 1 || horizontal > 4 || vertical < 1 || vertical > 4) {
                throw new ImageException(StringUtils.LOAD_ERROR, new InvalidChecksumException("Corrupted Jpeg frame component sampling factors. Cannot load image."));
            }
            if (header.getXOffset() < (component.getScanHorizontal() & 0xff)) {
                header.setXOffset(component.getScanHorizontal() & 0xff);
            }
            if (header.getXStep() < (component.getScanVertical() & 0xff)) {
                header.setXStep(component.getScanVertical() & 0xff);
            }
        }
        for (FrameComponent component : header.getComponents()) {
            component.length = IntMath.divideCeil((header.getYStep() & 0xffff) * (component.getScanHorizontal() & 0xff), header.getXOffset());
            component.setWidth(IntMath.divideCeil((header.getMcuCount() & 0xffff) * (component.getScanVertical() & 0xff), header.getXStep()));
        }
        componentCount = header.getComponents().length;
        // Any buffers left from a previous frame are disposed before the array is resized to the
        // new component count.
        releaseComponentBuffers();
        componentBuffers = new ShortBufferView[componentCount];
        Rectangle2 bufferBounds = new Rectangle2(0, 0, region.getWidth() * componentCount, region.getHeight());
        pixelBuffer = memoryScope.createByteCollection(bufferBounds);
    }

    /**
     * A single-component scan always describes components[0] as a 1x1 block, with length samples
     * per row and a one-entry map. A multi-component scan sets blocks per row to ceil(YStep /
     * XOffset) and appends each scanned component's index h times v times to the value map, in
     * scan order. The path recorder is reset so every scan starts decoding afresh.
     */
    private void prepareScan() {
        ScanHeader scan = decoderState.getScan();
        FrameHeader header = decoderState.getHeader();
        FrameComponent[] components = header.getComponents();
        if (scan.componentIds.length == 1) {
            FrameComponent component = components[0];
            component.setLastRestart(1);
            component.setRestartInterval(1);
            component.setMaxHorizontal(1);
            decoderState.setHeight(component.length);
            scan.setValues(new int[]{0});
            scan.setBlockDepth(1);
        } else {
            decoderState.setHeight(IntMath.divideCeil(header.getYStep() & 0xffff, header.getXOffset()));
            scan.setBlockDepth(0);
            for (int scanIndex = 0; scanIndex < scan.componentIds.length; scanIndex++) {
                int componentId = scan.componentIds[scanIndex];
                int componentIndex = findComponentIndex(componentId);
                FrameComponent component = components[componentIndex];
                component.setMaxHorizontal((component.getScanHorizontal() & 0xff) * (component.getScanVertical() & 0xff));
                component.setLastRestart(component.getScanHorizontal() & 0xff);
                component.setRestartInterval(component.getScanVertical() & 0xff);
                int remaining = component.getMaxHorizontal();
                while (remaining-- > 0) {
                    int depth = scan.getBlockDepth();
                    scan.setBlockDepth(depth + 1);
                    scan.getValues()[depth] = componentIndex;
                }
            }
        }
        pathRecorder.reset();
    }

    /**
     * Linear search that returns the first frame component whose getPrecision byte equals the id.
     * If none matches it throws instead of returning -1, so callers can index arrays directly.
     */
    private int findComponentIndex(int componentId) {
        int found = -1;
        for (int index = 0; index < decoderState.getHeader().getComponents().length; index++) {
            if ((decoderState.getHeader().getComponents()[index].getPrecision() & 0xff) == componentId) {
                found = index;
                break;
            }
        }
        if (found < 0) {
            throw new ImageException(StringUtils.LOAD_ERROR, new InvalidChecksumException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return found;
    }

    /**
     * The two-byte length is read into a holder array. A length of 16, for example, skips the
     * following 14 payload bytes.
     */
    private void skipSegment() {
        int[] lengthHolder = new int[]{0};

        decoderState.getInput().readShort(lengthHolder);
        int segmentLength = lengthHolder[0];
        // the segment length includes its own two bytes
        decoderState.getInput().skip(segmentLength - 2);
    }

}
