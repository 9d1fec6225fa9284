/*
 * Encodes image samples as a single-scan, predictor-based JPEG. A constructor builds the frame and
 * scan headers, the per-scan in-memory streams and Huffman encoders, and one padded sample buffer
 * per component. The caller fills those buffers through getPixelBuffers and then calls encode.
 * encode optionally filters interleaved data, replaces samples with prediction differences, and
 * runs a gathering pass over the differences to build Huffman tables. It then writes the tables
 * and/or the coded scan into the scan stream according to the write mode, and appends each scan
 * stream to the output writer. All of these steps share the JpegScanState, whose restartCount
 * serves as the scan index into every per-scan list.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.core.api.imaging.internal.sampling.FilterMap;
import com.belvovio.signature.internal.core.api.imaging.internal.sampling.SampleFilter;
import com.belvovio.signature.internal.c.a.i.internal.huffman.HuffmanEncoder;
import com.belvovio.signature.internal.c.a.i.internal.jpegoptions.JpegLayerOptions;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamSearch;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.buffer2.IShortBuffer;
import com.belvovio.signature.internal.buffer2.ShortBuffer;
import com.belvovio.signature.internal.buffer2.SizedResource;
import com.belvovio.signature.internal.jpeg4.BitWriter2;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegFrameHeader;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.c.a.i.internal.collections.TableDictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class JpegEncoder2 extends DisposableObject {

    /**
     * Copied from the constructor's region; configure reads its width and height for the frame
     * size, so it must be filled before configure runs.
     */
    private final Rectangle bounds = new Rectangle();
    /**
     * One buffer per frame component, indexed by component id, each holding padded width × padded
     * height samples; the caller writes raw samples here before encode.
     */
    private IShortBuffer[] pixelBuffers;
    private JpegScanState scanState;
    /**
     * The four per-scan lists are aligned by index: scanEncoders[i] wraps scanWriters[i], which
     * writes through scanStreams[i] into streamContainers[i].
     */
    private List<HuffmanEncoder> scanEncoders = new List<HuffmanEncoder>();
    private List<DataWriter> scanStreams = new List<DataWriter>();
    private List<StreamContainer> streamContainers = new List<StreamContainer>();
    private List<BitWriter2> scanWriters = new List<BitWriter2>();
    private final MemoryScope source;

    /**
     * Order matters: bounds must be set before initFromOptions because of the frame size, and
     * configure must run before allocateBuffers because of the buffer size. The final writer is
     * wrapped last as the scan state's output, which flushStreams copies into.
     */
    public JpegEncoder2(Rectangle region, JpegOptions options, DataWriter writer, MemoryScope source) {
        region.CloneTo(bounds);
        this.source = source;
        initFromOptions(options);
        allocateBuffers();
        scanState.setScanInfo(new BitWriter2(writer));
    }

    /**
     * Same as the other constructor but with caller-supplied headers. configure still rejects more
     * than one scan and overwrites the header's precision, size and sampling maxima.
     */
    public JpegEncoder2(Rectangle region, JpegOptions options, JpegFrameHeader frameHeader, List<ScanHeader> scans, DataWriter writer, MemoryScope source) {
        region.CloneTo(bounds);
        this.source = source;
        configure(options, frameHeader, scans);
        allocateBuffers();
        scanState.setScanInfo(new BitWriter2(writer));
    }

    public JpegScanState getScanState() {
        return scanState;
    }

    public IShortBuffer[] getPixelBuffers() {
        return pixelBuffers;
    }

    public final Rectangle getBounds() {
        return bounds;
    }

    public void encode() {
        // restartCount is used as the current scan index; only index 0 can exist, because
        // configure rejects more than one scan.
        scanState.restartCount = 0;
        ScanHeader scan = scanState.getItems().get_Item(scanState.restartCount);
        // A scan with several components is encoded block by block; a single component is encoded
        // sample by sample.
        boolean interleaved = scan.componentIds.length > 1;
        if (interleaved) {
            // Filtering runs on the raw samples before prediction, so predict reads the filtered
            // values.
            applyFilters(new FilterMap(scanState));
        }
        // Differences go into newly allocated buffers while pixelBuffers keep the original
        // samples; the finally block frees the differences even if encoding throws.
        ShortBuffer[] pixels = predict();
        try {
            IShortBuffer[] wrapped = new IShortBuffer[pixels.length];
            for (int i = 0; i < wrapped.length; i++) {
                wrapped[i] = pixels[i].getShorts();
            }
            // Must come before gatherEncoded and extractBlock, because it sets the block sizes,
            // the DC predictor list and the bit offset that extractBlock uses.
            adjustSampling();
            // First pass: it collects symbol statistics over the same traversal as the encoding
            // pass below, so the tables cover every symbol that is later emitted.
            HuffmanTable[] tables = gatherEncoded(wrapped);
            for (HuffmanTable t : tables) {
                // Each table is stored under its table info, replacing the null placeholders that
                // initCodeTables put in the dictionary.
                scanState.getComponents().put(t.getTableInfo(), t);
            }
            BitWriter2 writer = scanWriters.get_Item(scanState.restartCount);
            // Write mode 0 writes both tables and scan, 2 writes only tables, and 1 writes only
            // the scan; any other value writes neither, and flushStreams then copies an empty
            // stream.
            if (scanState.getLayerOptions().getWriteMode() == 0 || scanState.getLayerOptions().getWriteMode() == 2) {
                for (HuffmanTable t : tables) {
                    // Each table is written in its own call, as a one-element array.
                    HuffmanTable.writeTables(writer.getOutput(), new HuffmanTable[] { t });
                }
            }
            if (scanState.getLayerOptions().getWriteMode() == 0 || scanState.getLayerOptions().getWriteMode() == 1) {
                HuffmanEncoder encoder = scanEncoders.get_Item(scanState.restartCount);
                encoder.startEncoding();
                // The scan header goes straight to the scan's DataWriter after startEncoding.
                ScanHeader.writeScanHeader(scanStreams.get_Item(scanState.restartCount), scanState.getFrameHeader(), scan);
                if (interleaved) {
                    // Block grid size: rows = ceil(height / restart interval) and cols =
                    // ceil(width / sample count); with 1x1 sampling a 10×4 image gives 4 rows of
                    // 10 blocks.
                    int rows = IntMath.divideCeil(scanState.getFrameHeader().getHeight() & 0XFFFF, scanState.getFrameHeader().getRestartInterval());
                    int cols = IntMath.divideCeil(scanState.getFrameHeader().getWidth() & 0XFFFF, scanState.getFrameHeader().getSampleCount());
                    int offset = 0;
                    // The growth strategy supplies the block array that every extractBlock call
                    // fills; ref carries the offset back out, since extractBlock sets it to the
                    // scan state's bit offset.
                    GrowthStrategy<Short> builder = ArrayGrowthStrategy.create(short.class, 1);
                    int[] ref = { 0 };
                    for (int y = 0; y < rows; y++) {
                        for (int x = 0; x < cols; x++) {
                            ref[0] = offset;
                            short[] buffer = extractBlock(x, y, wrapped, builder, ref);
                            offset = ref[0];
                            // offset equals the bit offset that adjustSampling summed from each
                            // component's blocks per MCU, which is also the number of samples
                            // extractBlock copied into buffer.
                            encoder.encodeBlock(buffer, offset);
                        }
                    }
                } else {
                    // In the non-interleaved case all differences in buffer 0 are encoded in
                    // storage order.
                    int length = wrapped[0].getLength();
                    for (int i = 0; i < length; i++) {
                        encoder.encodeSample(wrapped[0].get(i));
                    }
                }
                // finishEncoding must close the coded data before flushStreams copies the stream.
                encoder.finishEncoding();
            }
        } finally {
            for (ShortBuffer pb : pixels) {
                pb.dispose();
            }
        }
        // This runs after the finally block, so it is skipped whenever encoding throws.
        flushStreams();
    }

    public void initFromOptions(JpegOptions options) {
        JpegFrameHeader frame;
        List<ScanHeader> scans;
        JpegLayerOptions layered = TypeHelper.as(options, JpegLayerOptions.class);
        // Color type 4 with JFIF data set is treated as type 1. Types 2 and 3 share the
        // four-component layout, and any other value throws.
        int colorType = (options.getColorType() == 4 && options.getJfif() != null) ? 1 : options.getColorType();
        switch(colorType) {
            case 0:
                // Every layout uses the same frame type byte; only the components and scans differ
                // between cases.
                frame = new JpegFrameHeader((byte) -61, createGrayComponents());
                scans = createGrayScans();
                break;
            case 1:
                // Layered options that carry sub-images supply the color components in place of
                // the defaults.
                frame = new JpegFrameHeader((byte) -61, layered != null && layered.getSubImages() != null ? layered.getSubImages() : createColorComponents());
                scans = createColorScans();
                break;
            case 4:
                frame = new JpegFrameHeader((byte) -61, createYccComponents());
                scans = createYccScans();
                break;
            case 2:
            case 3:
                frame = new JpegFrameHeader((byte) -61, createCmykComponents());
                scans = createCmykScans();
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
        configure(options, frame, scans);
    }

    public void configure(JpegOptions options, JpegFrameHeader header, List<ScanHeader> scans) {
        // Replaces any earlier scan state, so its scan info is gone; both constructors set the
        // scan info only after this call.
        scanState = new JpegScanState();
        // Plain JpegOptions are wrapped in JpegLayerOptions, so later code can read the write mode
        // and bits per channel from the layer options in every case.
        scanState.setLayerOptions(TypeHelper.as(options, JpegLayerOptions.class) != null ? TypeHelper.as(options, JpegLayerOptions.class) : new JpegLayerOptions(options));
        scanState.setFrameHeader(header);
        scanState.setItems(scans);
        int scanCount = scanState.getItems().size();
        // encode only ever processes index 0, so more than one scan is refused here.
        if (scanCount > 1) {
            throw new NotSupportedException("Only one scan is supported at the moment.");
        }
        // The table placeholders and per-scan streams must exist before the encoders are built on
        // the scan writers.
        initCodeTables();
        createStreams(scanCount);
        for (int i = 0; i < scanCount; i++) {
            BitWriter2 writer = scanWriters.get_Item(i);
            scanEncoders.addItem(new HuffmanEncoder(scanState, writer));
        }
        JpegFrameHeader frameHeader = scanState.getFrameHeader();
        // Precision comes from bits per channel and overrides any value in a supplied header;
        // predict uses it to offset the first sample.
        frameHeader.setPrecision(scanState.getLayerOptions().getBitsPerChannel());
        // Width and height are masked to 16 bits, so sizes above 65535 wrap.
        frameHeader.setWidth(bounds.getWidth() & 0XFFFF);
        frameHeader.setHeight(bounds.getHeight() & 0XFFFF);
        // Sample count and restart interval are raised to the largest horizontal and vertical
        // sampling factors among the components; they never drop below the header's starting
        // values.
        for (FrameComponent comp : frameHeader.getComponents()) {
            if (frameHeader.getSampleCount() < (comp.getHorizontalSampling() & 0XFF)) {
                frameHeader.setSampleCount(comp.getHorizontalSampling() & 0XFF);
            }
            if (frameHeader.getRestartInterval() < (comp.getVerticalSampling() & 0XFF)) {
                frameHeader.setRestartInterval(comp.getVerticalSampling() & 0XFF);
            }
        }
        // With several components, the padded size rounds up to the sampling maxima; for example
        // width 101 with sample count 2 gives a skip count of 102. A single component keeps the
        // exact size. Throughout this class skip count is used as the padded width and component
        // index as the padded height.
        if (frameHeader.getComponents().length > 1) {
            scanState.setSkipCount(IntMath.roundUpToMultiple(frameHeader.getWidth() & 0XFFFF, frameHeader.getSampleCount()));
            scanState.setComponentIndex(IntMath.roundUpToMultiple(frameHeader.getHeight() & 0XFFFF, frameHeader.getRestartInterval()));
        } else {
            scanState.setSkipCount(frameHeader.getWidth() & 0XFFFF);
            scanState.setComponentIndex(frameHeader.getHeight() & 0XFFFF);
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Each scan's writer and container is disposed only if it is not already disposed. Every
        // field is then nulled, so the encoder must not be used afterwards.
        int scanCount = scanState.getItems().size();
        for (int i = 0; i < scanCount; i++) {
            DataWriter writer = scanStreams.get_Item(i);
            if (writer != null && !writer.getDisposed()) {
                writer.dispose();
            }
            StreamContainer container = streamContainers.get_Item(i);
            if (container != null && !container.getDisposed()) {
                container.dispose();
            }
        }
        int bufferCount = pixelBuffers.length;
        // Buffers are freed through bufferHandles, which hold the same objects as pixelBuffers, so
        // nulling the pixelBuffers entries first loses nothing.
        for (int i = 0; i < bufferCount; i++) {
            pixelBuffers[i] = null;
            bufferHandles[i].dispose();
            bufferHandles[i] = null;
        }
        scanWriters.clear();
        scanStreams.clear();
        streamContainers.clear();
        scanEncoders.clear();
        scanWriters = null;
        streamContainers = null;
        scanStreams = null;
        pixelBuffers = null;
        bufferHandles = null;
        scanState = null;
        scanEncoders = null;
        super.releaseManagedResources();
    }

    /**
     * Every scan built here stores 7 in spectralStart, which predict reads as the predictor number
     * for samples outside the first row and column.
     */
    private static List<ScanHeader> createGrayScans() {
        ScanHeader grayScanHeader = new ScanHeader();
        grayScanHeader.componentIds = new int[] { 0 };
        grayScanHeader.spectralStart = 7;
        grayScanHeader.spectralEnd = 0;
        List<ScanHeader> scanHeaders = new List<ScanHeader>();
        scanHeaders.addItem(grayScanHeader);
        return scanHeaders;
    }

    private static List<ScanHeader> createColorScans() {
        ScanHeader colorScanHeader = new ScanHeader();
        // Component ids index into the frame's component array, so ids 0–2 select the three frame
        // components.
        colorScanHeader.componentIds = new int[] { 0, 1, 2 };
        colorScanHeader.spectralStart = 7;
        colorScanHeader.spectralEnd = 0;
        List<ScanHeader> scanHeaders = new List<ScanHeader>();
        scanHeaders.addItem(colorScanHeader);
        return scanHeaders;
    }

    private static List<ScanHeader> createYccScans() {
        List<ScanHeader> scanHeaders = new List<ScanHeader>();
        ScanHeader colorScanHeader = new ScanHeader();
        colorScanHeader.componentIds = new int[] { 0, 1, 2 };
        colorScanHeader.spectralStart = 7;
        colorScanHeader.spectralEnd = 0;
        scanHeaders.addItem(colorScanHeader);
        return scanHeaders;
    }

    private static List<ScanHeader> createCmykScans() {
        ScanHeader scanCmykComponentHeader = new ScanHeader();
        scanCmykComponentHeader.componentIds = new int[] { 0, 1, 2, 3 };
        scanCmykComponentHeader.spectralStart = 7;
        scanCmykComponentHeader.spectralEnd = 0;
        List<ScanHeader> scanHeaders = new List<ScanHeader>();
        scanHeaders.addItem(scanCmykComponentHeader);
        return scanHeaders;
    }

    private static FrameComponent[] createGrayComponents() {
        FrameComponent[] components = new FrameComponent[1];
        components[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    private static FrameComponent[] createColorComponents() {
        FrameComponent[] components = new FrameComponent[3];
        components[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        return components;
    }

    /**
     * This set is built exactly like the color set; the color types differ only in which branch of
     * initFromOptions chooses it.
     */
    private static FrameComponent[] createYccComponents() {
        FrameComponent[] components = new FrameComponent[3];
        components[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        return components;
    }

    private static FrameComponent[] createCmykComponents() {
        FrameComponent[] components = new FrameComponent[4];
        components[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        components[3] = new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0);
        return components;
    }

    /**
     * Returns, per component id, a buffer of prediction differences at the component's subsampled
     * resolution. stepX is sample count divided by the horizontal factor and stepY is restart
     * interval divided by the vertical factor, so with 1x1 sampling every sample is kept.
     */
    private ShortBuffer[] predict() {
        ScanHeader header = scanState.getItems().get_Item(scanState.restartCount);
        int width = scanState.getSkipCount();
        int height = scanState.getComponentIndex();
        int componentCount = header.componentIds.length;
        ShortBuffer[] result = new ShortBuffer[componentCount];
        for (int i = 0; i < header.componentIds.length; i++) {
            int index = header.componentIds[i];
            JpegFrameHeader frameHeader = scanState.getFrameHeader();
            FrameComponent component = frameHeader.getComponents()[index];
            int stepX = frameHeader.getSampleCount() / (component.getHorizontalSampling() & 0XFF);
            int stepY = frameHeader.getRestartInterval() / (component.getVerticalSampling() & 0XFF);
            // The size is (width/stepX)*(height/stepY), and the result array is indexed by
            // component id rather than by position in the scan.
            result[index] = source.allocateShortBuffer((long) (width / stepX) * (height / stepY));
            ShortBuffer dst = result[index];
            IShortBuffer src = pixelBuffers[index];
            int dstX;
            int dstY = 0;
            for (int y = 0; y < height; dstY++, y += stepY) {
                dstX = 0;
                int curr = y * width;
                // prev points stepY rows up; it is negative on row 0, but it is only read when y >
                // 0.
                int prev = curr - stepY * width;
                for (int x = 0; x < width; dstX++, x += stepX) {
                    short px = src.get(curr + x);
                    if (x == 0 && y == 0) {
                        // The first sample is offset by half the range: precision 8 subtracts 128,
                        // so a sample of 200 is stored as 72.
                        short val = (short) (px - (1 << ((frameHeader.getPrecision() & 0XFF) - 1)));
                        dst.set(0, val);
                    } else {
                        int pred = 0;
                        // The first row always predicts from the left neighbour and the first
                        // column from the one above, whatever the scan's predictor. Elsewhere
                        // spectralStart chooses predictor 1–7, and any other value throws.
                        if (x > 0 && y == 0) {
                            pred = 1;
                        } else if (x == 0 && y > 0) {
                            pred = 2;
                        } else {
                            pred = header.spectralStart;
                        }
                        switch(pred) {
                            case 1:
                                px -= src.get(curr + x - stepX);
                                break;
                            case 2:
                                px -= src.get(prev + x);
                                break;
                            case 3:
                                px -= src.get(prev + x - stepX);
                                break;
                            case 4:
                                px -= (short) (src.get(curr + x - stepX) + src.get(prev + x) - src.get(prev + x - stepX));
                                break;
                            case 5:
                                px -= (short) (src.get(curr + x - stepX) + (src.get(prev + x) - src.get(prev + x - stepX)) / 2);
                                break;
                            case 6:
                                px -= (short) (src.get(prev + x) + ((src.get(curr + x - stepX) - src.get(prev + x - stepX)) / 2));
                                break;
                            case 7:
                                // Predictor 7 averages the left and upper neighbours: with left
                                // 100, above 110 and sample 107, it stores 107 - 105 = 2.
                                px -= (short) ((src.get(curr + x - stepX) + src.get(prev + x)) / 2);
                                break;
                            default:
                                throw new NotSupportedException("predictor");
                        }
                        // The compound subtraction narrows to short, so differences wrap to 16
                        // bits.
                        dst.set(dstY * (width / stepX) + dstX, px);
                    }
                }
            }
        }
        return result;
    }

    private void flushStreams() {
        // Copies each scan stream from its start into the output of the scan info writer, which
        // wraps the constructor's writer; tables and scan data reach the final output only at this
        // point.
        DataWriter dest = scanState.getScanInfo().getOutput();
        int count = scanState.getItems().size();
        for (int i = 0; i < count; i++) {
            Stream src = scanStreams.get_Item(i).getStream();
            src.setPosition(0);
            StreamSearch.copyStreamToContainer(src, dest);
        }
    }

    /**
     * Copies blockHeight rows of blockWidth samples for each scan component into one buffer, in
     * scan order. Rows advance by the component's row width: the padded width divided by
     * sampleCount / the component's horizontal factor. i[0] is set to the state's bit offset and
     * used to fetch the buffer. With 1x1 sampling the offset is y * width + x, one sample per
     * component.
     */
    private short[] extractBlock(int x, int y, IShortBuffer[] pixelBuffers, GrowthStrategy<Short> finalizer, int[] i) {
        i[0] = scanState.getBitOffset();
        short[] buffer = (short[]) finalizer.get(i[0]);
        ScanHeader header = scanState.getItems().get_Item(scanState.restartCount);
        int width = scanState.getSkipCount();
        int k = 0;
        FrameComponent[] components = scanState.getFrameHeader().getComponents();
        int sampleCount = scanState.getFrameHeader().getSampleCount();
        for (int i2 = 0; i2 < header.componentIds.length; i2++) {
            int componentIndex = header.componentIds[i2];
            FrameComponent component = components[componentIndex];
            int blockWidth = component.getBlockWidth();
            int startX = x * blockWidth;
            int blockHeight = component.getBlockHeight();
            // Start of block row y, in the component's samples: y*blockHeight rows of
            // width*factor/sampleCount each, plus x*blockWidth. For example, padded width 8,
            // sample count 2 and factor 1 give a row width of 4, so block (1,2) with 1×1 blocks
            // starts at 2*4+1 = 9.
            int offset = y * blockHeight * (width * (component.getHorizontalSampling() & 0XFF) / sampleCount) + startX;
            for (int iy = 0; iy < blockHeight; iy++) {
                for (int ix = 0; ix < blockWidth; ix++) {
                    int index = offset + ix;
                    // Samples are appended component by component in scan order, so k keeps
                    // counting across the whole block.
                    buffer[k++] = pixelBuffers[componentIndex].get(index);
                }
                offset += width / (sampleCount / (component.getHorizontalSampling() & 0XFF));
            }
        }
        return buffer;
    }

    private void applyFilters(FilterMap map) {
        // For each scan component, picks a filter by the component's precision and applies it at
        // every grid point. Rows step through component index (the padded height) by the restart
        // interval, and columns step through skip count (the padded width) by the sample count.
        ScanHeader header = scanState.getItems().get_Item(scanState.restartCount);
        int i = 0;
        while (i < header.componentIds.length) {
            int index = header.componentIds[i];
            FrameComponent component = scanState.getFrameHeader().getComponents()[index];
            IShortBuffer buffer = pixelBuffers[index];
            SampleFilter sampleFilter = map.getFilter(component.getPrecision() & 0XFF);
            int width = scanState.getComponentIndex();
            int height = scanState.getSkipCount();
            int blockWidth = scanState.getFrameHeader().getRestartInterval();
            int blockHeight = scanState.getFrameHeader().getSampleCount();
            for (int row = 0; row < width; row += blockWidth) {
                for (int col = 0; col < height; col += blockHeight) {
                    sampleFilter.apply(buffer, col, row);
                }
            }
            i++;
        }
    }

    private void adjustSampling() {
        ScanHeader header = scanState.getItems().get_Item(scanState.restartCount);
        // Single component: one sample per block, one MCU per pixel of a line, and bit offset 1.
        if (header.componentIds.length == 1) {
            scanState.getFrameHeader().setMcusPerLine(scanState.getFrameHeader().getWidth() & 0XFFFF);
            scanState.setMcuRows(scanState.getFrameHeader().getComponents()[header.componentIds[0]].getVerticalSampling() & 0XFF);
            scanState.getFrameHeader().getComponents()[header.componentIds[0]].setBlockWidth(1);
            scanState.getFrameHeader().getComponents()[header.componentIds[0]].setBlockHeight(1);
            header.setSuccessiveHigh(new int[1]);
            header.getDcPredictors()[0] = header.componentIds[0];
            scanState.setBitOffset(1);
        } else {
            // Several components: each gets blocks sized by its own sampling factors, and each of
            // its blocks appends its id to the DC predictor list and advances the bit offset.
            // Three 1x1 components give predictors [0,1,2] and bit offset 3.
            int[] predictors = header.getDcPredictors();
            scanState.getFrameHeader().setMcusPerLine(IntMath.divideCeil(scanState.getFrameHeader().getWidth() & 0XFFFF, scanState.getFrameHeader().getSampleCount()));
            scanState.setMcuRows(IntMath.divideCeil(scanState.getFrameHeader().getHeight() & 0XFFFF, scanState.getFrameHeader().getRestartInterval()));
            scanState.setBitOffset(0);
            for (int i = 0; i < header.componentIds.length; i++) {
                FrameComponent comp = scanState.getFrameHeader().getComponents()[header.componentIds[i]];
                comp.setBlockWidth(comp.getHorizontalSampling() & 0XFF);
                comp.setBlockHeight(comp.getVerticalSampling() & 0XFF);
                comp.setBlocksPerMcu(comp.getBlockHeight() * comp.getBlockWidth());
                int blocks = comp.getBlocksPerMcu();
                while (blocks-- > 0) {
                    int position = scanState.getBitOffset();
                    scanState.setBitOffset(position + 1);
                    predictors[position] = header.componentIds[i];
                }
            }
        }
    }

    private HuffmanTable[] gatherEncoded(IShortBuffer[] pixelBuffers) {
        // Mirrors encode's traversal exactly; if one loop changes the other must change with it,
        // or the tables will not match the symbols the encoding pass emits.
        HuffmanEncoder encoder = scanEncoders.get_Item(scanState.restartCount);
        encoder.startGathering();
        boolean interleaved = scanState.getCurrentScan().componentIds.length > 1;
        if (interleaved) {
            int rows = IntMath.divideCeil(scanState.getFrameHeader().getHeight() & 0XFFFF, scanState.getFrameHeader().getRestartInterval());
            int cols = IntMath.divideCeil(scanState.getFrameHeader().getWidth() & 0XFFFF, scanState.getFrameHeader().getSampleCount());
            int offset = 0;
            GrowthStrategy<Short> builder = ArrayGrowthStrategy.create(short.class, 1);
            int[] ref = { 0 };
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    ref[0] = offset;
                    short[] buffer = extractBlock(x, y, pixelBuffers, builder, ref);
                    offset = ref[0];
                    encoder.gatherBlock(buffer);
                }
            }
        } else {
            // In sample mode only buffer 0 is gathered, matching encode's non-interleaved branch.
            IShortBuffer buffer = pixelBuffers[0];
            int length = buffer.getLength();
            for (int i = 0; i < length; i++) {
                encoder.gatherSample(buffer.get(i));
            }
        }
        return encoder.createTables();
    }

    private void initCodeTables() {
        // Registers table keys 0–3 with null placeholders; encode later puts the gathered tables
        // in the dictionary under their table info.
        scanState.setStreams(new TableDictionary<HuffmanTable>());
        TableDictionary<HuffmanTable> components = scanState.getComponents();
        components.put((byte) 0, null);
        components.put((byte) 1, null);
        components.put((byte) 2, null);
        components.put((byte) 3, null);
    }

    private void createStreams(int scanCount) {
        // One in-memory container per scan, starting empty, wrapped by a DataWriter and then a
        // BitWriter2; the three lists stay aligned by index.
        for (int i = 0; i < scanCount; i++) {
            StreamContainer container = StreamCache.createStream(0L);
            streamContainers.addItem(container);
            DataWriter writer = new DataWriter(container.a());
            scanStreams.addItem(writer);
            BitWriter2 bitWriter = new BitWriter2(writer);
            scanWriters.addItem(bitWriter);
        }
    }

    /**
     * Holds the same buffer objects as pixelBuffers so that disposal still works after the
     * pixelBuffers entries are nulled.
     */
    private SizedResource[] bufferHandles;

    private void allocateBuffers() {
        // Needs configure first, because the size is skip count × component index, the padded
        // dimensions; for example 102 × 50 gives 5100 samples per component.
        pixelBuffers = new IShortBuffer[scanState.getFrameHeader().getComponents().length];
        bufferHandles = new SizedResource[scanState.getFrameHeader().getComponents().length];
        int dataSize = scanState.getSkipCount() * scanState.getComponentIndex();
        for (int i = 0; i < pixelBuffers.length; i++) {
            ShortBuffer buffer = source.allocateShortBuffer((long) dataSize);
            pixelBuffers[i] = buffer;
            bufferHandles[i] = buffer;
        }
    }
}
