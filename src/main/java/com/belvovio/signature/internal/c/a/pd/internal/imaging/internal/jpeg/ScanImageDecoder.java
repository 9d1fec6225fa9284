/*
 * Turns per-component sample buffers into lossless JPEG scan data. A constructor fills an
 * EncoderState with the frame, the scan list and the coding options. It then sizes one sample
 * buffer per component from the MCU counts and attaches the header block writer. decodeScans
 * handles scan 0 in five steps: a quantizer pass when the scan has several components, a
 * prediction pass that replaces each sample with its difference from a predicted value, a
 * statistics pass that builds coding tables, an encoding pass that writes the scan header and
 * residuals into that scan's stream, and a final step that writes the header block at the start of
 * each scan stream. Each scan owns one entry in four parallel lists, all kept at the same
 * positions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arithmetic.IntMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.ArrayFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.ArrayProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.BufferHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.ScanLine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ScanLineBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.TableDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.LosslessScanEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegformat.CodingTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegformat.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegformat.EncoderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegformat.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegformat.FrameComponent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegformat.ScanInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.StreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegoptions.JpegCompressionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantization.Quantizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantization.QuantizerSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.pd.internal.system.DisposableObject;
import com.belvovio.signature.internal.c.a.pd.internal.system.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.system.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.generic.List;

/**
 * Builds lossless JPEG scans from per-component line buffers.
 */
public class ScanImageDecoder extends DisposableObject {

    /**
     * Private copy of the image bounds, filled by CloneTo in the constructor; initScans reads the
     * frame width and height from this copy.
     */
    private final Rectangle header;
    /**
     * Allocator for both the per-component sample buffers and the residual buffers made by
     * unfilterLines.
     */
    private final BufferAllocator palette;

    /**
     * Input samples per frame component, indexed by component position; each holds mcusPerLine *
     * mcuRows values laid out row after row, with mcusPerLine as the row stride.
     */
    private ScanLine[] lineBuffers;
    /**
     * The same buffer objects as lineBuffers, held as handles so releaseManagedResources can
     * dispose them.
     */
    private BufferHandle[] lineBufferViews;
    /**
     * Shared coding state, created anew by initScans; it carries the frame, scans, color options,
     * MCU counts, coding tables and header writer between the methods.
     */
    private EncoderState state;
    /**
     * One encoder per scan, at the same position as its stream wrapper; decodeBlocks uses it for
     * the statistics pass and decodeScans for the encoding pass.
     */
    private List<LosslessScanEncoder> pixelRows = new List<LosslessScanEncoder>();
    /**
     * Per-scan data blocks over the memory streams; the scan header is written here, and
     * rewindStreams writes the header block at their start.
     */
    private List<DataBlock> streams = new List<DataBlock>();

    /**
     * Backing memory streams, kept so that release can dispose them together with their data
     * blocks.
     */
    private List<MemoryStream> memoryStreams = new List<MemoryStream>();

    /**
     * Wrappers over the same data blocks; each encoder is built over one, and in modes 0 and 2 the
     * coding tables are linked to its data block.
     */
    private List<StreamWrapper> streamWrappers = new List<StreamWrapper>();

    public EncoderState getState() {
        return this.state;
    }

    /**
     * Returns the live array, not a copy; decodeScans takes its input samples from these buffers,
     * so they should hold the image samples before it runs.
     */
    public ScanLine[] getLineBuffers() {
        return this.lineBuffers;
    }

    public final Rectangle getHeader() {
        return this.header;
    }

    /**
     * Sets required properties and resets all values to default.
     *
     * @param header      Image bounds; a copy is kept.
     * @param optionsinfo Options that select the color layout.
     * @param headerBlock Data block for the header writer.
     * @param chromas     Allocator for the line buffers.
     */
    public ScanImageDecoder(Rectangle header, JpegOptions optionsinfo, DataBlock headerBlock, BufferAllocator chromas) {
        this.header = new Rectangle();
        header.CloneTo(this.header);
        palette = chromas;
        // initFromInfo creates state with the frame and MCU counts that allocateLineBuffers reads,
        // so allocation has to come after it.
        initFromInfo(optionsinfo);
        allocateLineBuffers();

        // state exists only after initialization, so the header writer is attached last.
        state.setHeader(new StreamWrapper(headerBlock));
    }

    /**
     * Sets required properties and resets all values to default.
     *
     * @param header      Image bounds; a copy is kept.
     * @param optionsinfo Options that select the color layout.
     * @param frame       Frame description.
     * @param scans       Scan descriptions.
     * @param headerBlock Data block for the header writer.
     * @param chromas     Allocator for the line buffers.
     */
    public ScanImageDecoder(Rectangle header, JpegOptions optionsinfo, Frame frame, List<ScanInfo> scans, DataBlock headerBlock, BufferAllocator chromas) {
        this.header = new Rectangle();
        header.CloneTo(this.header);
        palette = chromas;
        // Uses the given frame and scans as they are; a list of more than one scan throws
        // NotSupportedException before any buffer is allocated.
        initScans(optionsinfo, frame, scans);
        allocateLineBuffers();

        state.setHeader(new StreamWrapper(headerBlock));
    }

    /**
     * Applies the prediction filter to the line buffers and writes the scan data.
     */
    public void decodeScans() {
        // Only scan 0 is processed, in line with the single-scan limit enforced in initScans.
        state.scanIndex = 0;
        ScanInfo scan = (ScanInfo) state.getScans().get_Item(state.scanIndex);

        // A scan with several components is quantized and then coded MCU by MCU; a
        // single-component scan is coded one residual at a time.
        boolean progressiveOutput = scan.components.length > 1;
        if (progressiveOutput) {
            // Applied to lineBuffers before prediction, so any change the quantizers make shows up
            // in the residuals.
            applyOutput(new QuantizerSet(state));
        }

        // The residual buffers are freshly allocated and are disposed in the finally block, even
        // if table building or encoding throws.
        ScanLineBuffer[] unfiltered = unfilterLines();
        try {
            ScanLine[] unfilteredLines = new ScanLine[unfiltered.length];
            for (int i = 0; i < unfilteredLines.length; i++) {
                unfilteredLines[i] = unfiltered[i].toScanLine();
            }

            // prepareScan sets scanIndexCount, the MCU width and the component block layout, and
            // copyBlock reads these in both passes below, so it must run first.
            prepareScan();
            // First pass: statistics over the residuals yield coding tables; each table is stored
            // in the scan table under its own index, replacing a null placeholder from
            // initTableSet.
            CodingTable[] blocks = decodeBlocks(unfilteredLines);
            for (CodingTable block : blocks) {
                state.getScanTable().put(block.getIndex(), block);
            }

            StreamWrapper streamWrapper = streamWrappers.get_Item(state.scanIndex);
            // Color mode 0 both links the tables and encodes, mode 2 only links the tables, and
            // mode 1 only encodes; any other mode does neither.
            if (state.getColorInfo().getMode() == 0
                    || state.getColorInfo().getMode() == 2) {
                for (CodingTable block : blocks) {
                    // Links the tables one at a time into the data block that this scan's wrapper
                    // and stream share.
                    CodingTable.link(streamWrapper.getDataBlock(), new CodingTable[]{block});
                }
            }

            if (state.getColorInfo().getMode() == 0
                    || state.getColorInfo().getMode() == 1) {
                LosslessScanEncoder pixelRow = pixelRows.get_Item(state.scanIndex);
                pixelRow.startEncoding();
                // The scan header goes into the scan's data block before any encoded data.
                ScanInfo.writeHeader(streams.get_Item(state.scanIndex), state.getFrame(), scan);

                if (progressiveOutput) {
                    // mcusX holds ceil(height / max vertical sampling) and drives the outer loop,
                    // and mcusY holds ceil(width / max horizontal sampling) and drives the inner
                    // one; for example, 100x50 at sampling 1 gives 50 rows of 100 MCUs.
                    int mcusX = IntMath.ceilDiv(state.getFrame().getHeight() & 0xFFFF, state.getFrame().getMaxVerticalSampling());
                    int mcusY = IntMath.ceilDiv(state.getFrame().getWidth() & 0xFFFF, state.getFrame().getMaxHorizontalSampling());

                    int idx = 0;
                    ArrayProvider blockRef = ArrayFactory.create(short.class, 1);

                    // This traversal has to match the one in decodeBlocks, so that the tables
                    // built from that pass's statistics fit the data encoded here.
                    for (int mcuY = 0; mcuY < mcusX; mcuY++) {
                        for (int mcuX = 0; mcuX < mcusY; mcuX++) {
                            int[] mcuIndex = {idx};
                            short[] block = copyBlock(mcuX, mcuY, unfilteredLines, blockRef, mcuIndex);
                            // copyBlock reports the scan index count through the one-element
                            // array, and that count is passed to encode together with the block.
                            idx = mcuIndex[0];
                            pixelRow.encode(block, idx);
                        }
                    }
                } else {
                    // Single-component scan: the residuals of the first residual buffer are
                    // encoded in buffer order.
                    int pixelCount = unfilteredLines[0].getLength();
                    for (int i = 0; i < pixelCount; i++) {
                        pixelRow.encode(unfilteredLines[0].get(i));
                    }
                }

                pixelRow.finishEncoding();
            }
        } finally {
            for (ScanLineBuffer line : unfiltered) {
                line.dispose();
            }
        }

        // Runs after encoding, so the header block goes to position 0 of each finished scan
        // stream.
        rewindStreams();
    }

    /**
     * Performs initialization from info.
     *
     * @param options The options.
     */
    public void initFromInfo(JpegOptions options) {
        // Null when options is not a JpegCompressionInfo; in that case the RGB branch falls back
        // to the default component set.
        JpegCompressionInfo jfifInfo = TypeCast.tryCast(options, JpegCompressionInfo.class);
        Frame frame;
        List<ScanInfo> scans;
        // Color type 4 with JFIF data is handled like color type 1.
        switch (options.getColorType() == 4 && options.getJfif() != null ? 1 : options.getColorType()) {
            // Every layout gets the same frame type byte and a single scan with predictor 7; the
            // layouts differ only in their component sets.
            case 0:
                frame = new Frame((byte) 0xC3, grayComponents());
                scans = createGrayScan();
                break;
            case 1:
                // Components supplied in the compression info take precedence over the default RGB
                // set.
                if (jfifInfo != null && jfifInfo.getComponents() != null) {
                    frame = new Frame((byte) 0xC3, jfifInfo.getComponents());
                } else {
                    frame = new Frame((byte) 0xC3, rgbComponents());
                }
                scans = createRgbScan();
                break;
            // Color types 2 and 3 share the four-component layout.
            case 2:
            case 3:
                frame = new Frame((byte) 0xC3, cmykComponents());
                scans = createCmykScan();
                break;
            case 4:
                frame = new Frame((byte) 0xC3, yccComponents());
                scans = createYccScan();
                break;
            // Any other color type throws ArgumentOutOfRangeException before initScans runs, so
            // state is left unchanged.
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }

        initScans(options, frame, scans);
    }

    /**
     * Performs scan specific initialization.
     *
     * @param optionsinfo Options that select the color layout.
     * @param frame       Frame description.
     * @param scanItems   Scan descriptions; only one scan is supported.
     */
    public void initScans(JpegOptions optionsinfo, Frame frame, List<ScanInfo> scanItems) {
        state = new EncoderState();
        // Replaces any earlier state; the color info is the options object itself when it is
        // already a JpegCompressionInfo, and otherwise a new one built from it.
        state.setColorInfo(TypeCast.tryCast(optionsinfo, JpegCompressionInfo.class) != null ? TypeCast.tryCast(optionsinfo, JpegCompressionInfo.class) : new JpegCompressionInfo(optionsinfo));
        state.setFrame(frame);
        state.setScans(scanItems);
        int size = state.getScans().size();

        // More than one scan is rejected; lists of zero or one scan pass this check.
        if (size > 1) {
            throw new NotSupportedException("Only one scan is supported at the moment.");
        }

        // Table placeholders and one stream entry per scan are created before the encoders,
        // because each encoder is given its scan's wrapper.
        initTableSet();
        createStreams(size);
        for (int index = 0; index < size; index++) {
            StreamWrapper stream = streamWrappers.get_Item(index);
            pixelRows.addItem(new LosslessScanEncoder(state, stream));
        }

        Frame f = state.getFrame();
        // Precision comes from bits per channel; unfilterLines also uses it for the first-sample
        // predictor.
        f.setPrecision(state.getColorInfo().getBitsPerChannel());
        // Width and height are masked to their low 16 bits; for example, a width of 70000 becomes
        // 4464.
        f.setWidth(header.getWidth() & 0xFFFF);
        f.setHeight(header.getHeight() & 0xFFFF);

        // Raises the frame's maximum sampling factors to the largest component factors; the values
        // only ever grow here, so any values already set on the frame count as well.
        for (FrameComponent c : f.getComponents()) {
            if (f.getMaxHorizontalSampling() < (c.getHorizontalSampling() & 0xFF)) {
                f.setMaxHorizontalSampling(c.getHorizontalSampling() & 0xFF);
            }

            if (f.getMaxVerticalSampling() < (c.getVerticalSampling() & 0xFF)) {
                f.setMaxVerticalSampling(c.getVerticalSampling() & 0xFF);
            }
        }

        // With several components, the MCU counts come from IntMath.mcuCount over the maximum
        // sampling; a single component uses the width and height themselves.
        if (f.getComponents().length > 1) {
            state.setMcusPerLine(IntMath.mcuCount(f.getWidth() & 0xFFFF, f.getMaxHorizontalSampling()));
            state.setMcuRows(IntMath.mcuCount(f.getHeight() & 0xFFFF, f.getMaxVerticalSampling()));
        } else {
            state.setMcusPerLine(f.getWidth() & 0xFFFF);
            state.setMcuRows(f.getHeight() & 0xFFFF);
        }
    }

    /**
     * Disposes each scan's data block and memory stream unless already disposed, disposes the line
     * buffers through their handles, then clears and nulls every list, array and the state before
     * the base release runs; it reads state and lineBuffers first, so it expects initialization to
     * have finished.
     */
    @Override
    protected void releaseManagedResources() {
        int size = state.getScans().size();
        // The loop bound comes from the scan list, which matches the list sizes because
        // createStreams adds one entry per scan.
        for(int i = 0; i < size; i++){
            DataBlock stream = streams.get_Item(i);
            if (stream != null) {
                if(!stream.getDisposed()) stream.dispose();
            }
            MemoryStream memoryStream = memoryStreams.get_Item(i);
            if(memoryStream != null){
                if(!memoryStream.getDisposed()) memoryStream.dispose();
            }
        }
        int blen = lineBuffers.length;
        for(int i = 0; i < blen; i++){
            lineBuffers[i] = null;
            lineBufferViews[i].dispose();
            lineBufferViews[i] = null;
        }

        streamWrappers.clear();
        streams.clear();
        memoryStreams.clear();
        pixelRows.clear();
        streamWrappers = null;
        memoryStreams = null;
        streams = null;
        lineBuffers = null;
        lineBufferViews = null;
        state = null;
        pixelRows = null;
        super.releaseManagedResources();
    }

    /**
     * Each scan builder returns a one-entry list with predictor 7 and point transform 0; the
     * builders differ only in which frame component positions the scan covers.
     */
    private static List<ScanInfo> createGrayScan() {
        ScanInfo grayScan = new ScanInfo();
        grayScan.components = new int[]{0};
        // In unfilterLines, predictor 7 averages the left neighbour and the one above.
        grayScan.predictor = 7;
        grayScan.pointTransform = 0;
        List<ScanInfo> scans = new List<ScanInfo>();
        scans.addItem(grayScan);
        return scans;
    }

    private static List<ScanInfo> createRgbScan() {
        ScanInfo rgbScan = new ScanInfo();
        rgbScan.components = new int[]{0, 1, 2};
        rgbScan.predictor = 7;
        rgbScan.pointTransform = 0;
        List<ScanInfo> scans = new List<ScanInfo>();
        scans.addItem(rgbScan);

        return scans;
    }

    private static List<ScanInfo> createYccScan() {
        ScanInfo yccScan = new ScanInfo();
        yccScan.components = new int[]{0, 1, 2};
        yccScan.predictor = 7;
        yccScan.pointTransform = 0;
        List<ScanInfo> scans = new List<ScanInfo>();
        scans.addItem(yccScan);

        return scans;
    }

    private static List<ScanInfo> createCmykScan() {
        ScanInfo cmykScan = new ScanInfo();
        cmykScan.components = new int[]{0, 1, 2, 3};
        cmykScan.predictor = 7;
        cmykScan.pointTransform = 0;
        List<ScanInfo> scans = new List<ScanInfo>();
        scans.addItem(cmykScan);

        return scans;
    }

    /**
     * Each set has one entry per channel; the first and fifth arguments count up with the
     * position, and the rest are the same for all entries, which makes the RGB and YCC sets
     * identical.
     */
    private static FrameComponent[] grayComponents() {
        return new FrameComponent[]{
            new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
        };
    }

    private static FrameComponent[] rgbComponents() {
        return new FrameComponent[]{
            new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
            new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
            new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0),
        };
    }

    private static FrameComponent[] yccComponents() {
        return new FrameComponent[]{
            new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
            new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
            new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0),
        };
    }

    private static FrameComponent[] cmykComponents() {
        return new FrameComponent[]{
            new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
            new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
            new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0),
            new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0),
        };
    }

    /**
     * Builds one residual buffer per scan component by subtracting a predicted value from each
     * retained sample of lineBuffers.
     */
    private ScanLineBuffer[] unfilterLines() {
        ScanInfo scan = (ScanInfo) state.getScans().get_Item(state.scanIndex);
        int mcusPerLine = state.getMcusPerLine();
        int mcuRows = state.getMcuRows();
        ScanLineBuffer[] result = new ScanLineBuffer[scan.components.length];

        for (int i = 0; i < scan.components.length; i++) 
        {
            int componentIndex = scan.components[i];
            Frame frame = state.getFrame();
            FrameComponent component = frame.getComponents()[componentIndex];
            // The scales set the step through the input grid; a component at full sampling has
            // scale 1 and keeps every sample, while max sampling 2 over component sampling 1 keeps
            // every second column.
            int xScale = frame.getMaxHorizontalSampling() / (component.getHorizontalSampling() & 0xFF);
            int yScale = frame.getMaxVerticalSampling() / (component.getVerticalSampling() & 0xFF);
            // Sized for the retained samples only; for example, 100 MCUs per line, 50 rows, xScale
            // 2 and yScale 1 give 50 * 50 = 2500 entries, stored at the component's frame
            // position.
            result[componentIndex] = palette.allocate(
                (long)(mcusPerLine / xScale) * (mcuRows / yScale));
            
            ScanLine dataOut = result[componentIndex];
            ScanLine dataIn = lineBuffers[componentIndex];

            // y and x walk the full grid in steps of the scale, while line2 and col2 count
            // retained rows and columns to form the packed output index i2 + col2.
            for (int y = 0, line2 = 0; y < mcuRows; line2++, y += yScale) 
            {
                int i2 = line2 * (mcusPerLine / xScale);
                int i1 = (y) * mcusPerLine;
                // i0 is the start of the previously retained row; it is read only when y > 0.
                int i0 = i1 - yScale * mcusPerLine;
                for (int x = 0, col2 = 0; x < mcusPerLine; col2++, x += xScale) 
                {
                    short ipixel = dataIn.get(i1 + x);
                    short predictor;
                    if (x == 0 && y == 0) 
                    {
                        // The first sample is predicted from half of the precision range.
                        predictor = (short)(1 << (frame.getPrecision() & 0xFF) - 1);
                        // For 8-bit precision the predictor is 1 << 7 = 128, so a first sample of
                        // 200 is stored as 72; the residual is cast to short, so differences
                        // outside that range wrap.
                        short delta = (short)(ipixel - predictor);
                        dataOut.set(0, delta);
                        continue;
                    }
                    else 
                    {
                        // The first row can only look left and the first column can only look up,
                        // so those positions use predictors 1 and 2 whatever the scan specifies.
                        byte pred;
                        if (x > 0 && y == 0)
                            pred = 1;
                        else if (x == 0 && y > 0)
                            pred = 2;
                        else
                            pred = scan.predictor;
                        // Neighbours are read from the original samples in dataIn, not from
                        // residuals: left is i1 + x - xScale, above is i0 + x, and upper-left is
                        // i0 + x - xScale.
                        switch (pred)
                        {
                            case 1:
                                predictor = dataIn.get(i1 + (x - xScale));
                                break;
                            case 2:
                                predictor = dataIn.get(i0 + (x));
                                break;
                            case 3:
                                predictor = dataIn.get(i0 + (x - xScale));
                                break;
                            case 4:
                                predictor = (short)(dataIn.get(i1 + (x - xScale)) + dataIn.get(i0 + (x)) -
                                                 dataIn.get(i0 + (x - xScale)));
                                break;
                            case 5:
                                predictor = (short)(dataIn.get(i1 + (x - xScale)) +
                                                (dataIn.get(i0 + (x)) -
                                                    dataIn.get(i0 + (x - xScale))) / 2);
                                break;
                            case 6:
                                short t = dataIn.get(i1 + (x - xScale));
                                predictor = (short)(dataIn.get(i0 + (x)) + (t - dataIn.get(i0 + (x - xScale))) / 2);
                                break;
                            case 7:
                                // Example: left 100 and above 110 give (100 + 110) / 2 = 105, so a
                                // sample of 108 is stored as 3.
                                predictor = (short)((dataIn.get(i1 + (x - xScale)) +
                                                 dataIn.get(i0 + (x))) / 2);
                                break;
                            // A predictor outside 1..7 throws NotSupportedException, but only when
                            // a sample past the first row and first column is reached.
                            default: throw new NotSupportedException("predictor");
                        }
                        short delta = (short)(ipixel - predictor);
                        dataOut.set(i2 + col2, delta);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Takes the header writer's data block and writes it starting at position 0 of each scan
     * stream.
     */
    private void rewindStreams() {
        DataBlock headerBlock = state.getHeaderBlock().getDataBlock();
        int size = state.getScans().size();
        for (int i = 0; i < size; i++) {
            Stream dataStream = streams.get_Item(i).getStream();
            dataStream.setPosition(0L);
            StreamUtils.write(dataStream, headerBlock);
        }
    }

    /**
     * This gathers one MCU from every scan component into one array, component after component.
     * Each component contributes blockWidth * blockHeight samples, read row by row with a stride
     * of the component's share of mcusPerLine. i[0] is set to the scan index count and also selects the array from the
     * provider.
     */
    private short[] copyBlock(int mcuX, int mcuY, ScanLine[] lines, ArrayProvider<Short> block, int[] i) {
        i[0] = state.getScanIndexCount();
        short[] blocks = (short[]) block.get(i[0]);

        ScanInfo scan = (ScanInfo) state.getScans().get_Item(state.scanIndex);
        int mcusPerLine = state.getMcusPerLine();
        int z = 0;
        FrameComponent[] components = state.getFrame().getComponents();
        int maxHorizontalSampling = state.getFrame().getMaxHorizontalSampling();

        for (int j = 0; j < scan.components.length; j++) {
            int componentIndex = scan.components[j];
            FrameComponent component = components[componentIndex];
            int blockWidth = component.getBlockWidth();
            int realX = mcuX * blockWidth;
            int blockHeight = component.getBlockHeight();
            // Start offset is the block rows above plus the block columns to the left, with a row
            // stride of mcusPerLine * sampling / max sampling; for example, mcusPerLine 10 at full
            // sampling, a 1x1 block, mcuX 3 and mcuY 2 give 2 * 10 + 3 = 23.
            int realY = mcuY * blockHeight * (mcusPerLine * (component.getHorizontalSampling() & 0xFF) / maxHorizontalSampling);
            int realMcu = realY + realX;

            for (int y = 0; y < blockHeight; y++) {
                for (int x = 0; x < blockWidth; x++) {
                    // z keeps running across components, so the array must have room for the
                    // summed block sizes of all scan components.
                    blocks[z++] = lines[componentIndex].get(realMcu + x);
                }

                // Multiplying before dividing keeps the stride exact in cases such as 10 * 1 / 2 =
                // 5.
                realMcu += mcusPerLine * (component.getHorizontalSampling() & 0xFF) / maxHorizontalSampling;
            }
        }

        return blocks;
    }

    /**
     * For each scan component, picks the quantizer by the component's quantization table index and
     * applies it to lineBuffers at MCU origins, stepping by the maximum vertical and horizontal
     * sampling.
     */
    private void applyOutput(QuantizerSet dequantizer) {
        ScanInfo scan = (ScanInfo) state.getScans().get_Item(state.scanIndex);
        for (int i = 0; i < scan.components.length; i++) {
            int componentIndex = scan.components[i];
            FrameComponent component = state.getFrame().getComponents()[componentIndex];
            ScanLine line = lineBuffers[componentIndex];
            Quantizer quantizer = dequantizer.getQuantizer(component.getQuantIndex() & 0xFF);
            int mcuRows = state.getMcuRows();
            int mcusPerLine = state.getMcusPerLine();
            int vs = state.getFrame().getMaxVerticalSampling();
            int hs = state.getFrame().getMaxHorizontalSampling();

            // With maximum sampling 1 the step is 1, so the quantizer is applied at every position
            // of the mcuRows by mcusPerLine grid.
            for (int mcuY = 0; mcuY < mcuRows; mcuY += vs) {
                for (int mcuX = 0; mcuX < mcusPerLine; mcuX += hs) {
                    quantizer.apply(line, mcuX, mcuY);
                }
            }
        }
    }

    /**
     * Sets the frame's MCU width, the state's vertical sampling and scan index count, and the
     * component block layout for the current scan; copyBlock reads these.
     */
    private void prepareScan() {
        ScanInfo scan = (ScanInfo) state.getScans().get_Item(state.scanIndex);

        if (scan.components.length == 1) {
            // non-interleaved
            state.getFrame().setMcuWidth(state.getFrame().getWidth() & 0xFFFF);
            state.setVerticalSampling(state.getFrame().getComponents()[scan.components[0]].getVerticalSampling() & 0xFF);
            state.getFrame().getComponents()[scan.components[0]].setHorizontalBlocks(1);
            state.getFrame().getComponents()[scan.components[0]].setVerticalBlocks(1);
            // A single-component scan gets a new one-entry index array naming that component, so
            // scanIndexCount is 1.
            scan.setIndices(new int[1]);
            scan.getIndices()[0] = scan.components[0];
            state.setScanIndexCount(1);
        } else {
            // The interleaved case fills the scan's existing index array in place, so that array
            // must already have room for the sum of the components' horizontal sampling factors.
            int[] indices = scan.getIndices();
            state.getFrame().setMcuWidth(IntMath.ceilDiv(state.getFrame().getWidth() & 0xFFFF, state.getFrame().getMaxHorizontalSampling()));
            state.setVerticalSampling(IntMath.ceilDiv(state.getFrame().getHeight() & 0xFFFF, state.getFrame().getMaxVerticalSampling()));
            state.setScanIndexCount(0);

            for (int i = 0; i < scan.components.length; i++) {
                FrameComponent component = state.getFrame().getComponents()[scan.components[i]];
                component.setHorizontalBlocks(component.getHorizontalSampling() & 0xFF);
                component.setVerticalBlocks(component.getVerticalSampling() & 0xFF);
                component.setBlockCount(component.getBlockHeight() * component.getBlockWidth());

                // Each component's position is appended once per horizontal block; for example,
                // RGB at sampling 1 gives indices 0, 1, 2 and a count of 3.
                int j = component.getHorizontalBlocks();
                while (j-- > 0) {
                    int index = state.getScanIndexCount();
                    state.setScanIndexCount(index + 1);
                    indices[index] = scan.components[i];
                }
            }
        }
    }

    /**
     * Statistics pass over the residuals, in the same order decodeScans encodes them, ending with
     * the coding tables built from those statistics.
     */
    private CodingTable[] decodeBlocks(ScanLine[] lines) {
        LosslessScanEncoder pixelRow = pixelRows.get_Item(state.scanIndex);

        // Statistics are cleared first, so the tables reflect only this scan's data.
        pixelRow.resetStatistics();

        if (state.getCurrentScan().components.length > 1) {
            int mcusX = IntMath.ceilDiv(state.getFrame().getHeight() & 0xFFFF, state.getFrame().getMaxVerticalSampling());
            int mcusY = IntMath.ceilDiv(state.getFrame().getWidth() & 0xFFFF, state.getFrame().getMaxHorizontalSampling());

            int idx = 0;
            ArrayProvider block = ArrayFactory.create(short.class, 1);

            for (int mcuY = 0; mcuY < mcusX; mcuY++) {
                for (int mcuX = 0; mcuX < mcusY; mcuX++) {
                    int[] mcuIndex = {idx};
                    short[] blocks = copyBlock(mcuX, mcuY, lines, block, mcuIndex);
                    idx = mcuIndex[0];
                    pixelRow.collectStatistics(blocks);
                }
            }
        } else {
            ScanLine line = lines[0];
            int pixelCount = line.getLength();
            for (int i = 0; i < pixelCount; i++) {
                pixelRow.collectStatistics(line.get(i));
            }
        }

        return pixelRow.buildTables();
    }

    /**
     * Allocates one buffer of mcusPerLine * mcuRows samples per frame component (for example, 100
     * by 50 gives 5000) and records each buffer both as a scan line for reading and as a handle
     * for disposal.
     */
    private void allocateLineBuffers() {
        int components = state.getFrame().getComponents().length;
        lineBuffers = new ScanLine[components];
        lineBufferViews = new BufferHandle[components];
        int lines = state.getMcusPerLine() * state.getMcuRows();

        for (int component = 0; component < components; component++) {
            ScanLineBuffer line = palette.allocate((long) lines);
            lineBuffers[component] = line;
            lineBufferViews[component] = line;
        }
    }

    /**
     * Creates the scan table with null placeholders under keys 0 to 3; decodeScans later stores
     * the built tables under their own indices.
     */
    private void initTableSet() {
        state.setScanTable(new TableDictionary<CodingTable>());
        TableDictionary<CodingTable> scans = state.getScanTable();

        scans.put((byte) 0, null);
        scans.put((byte) 1, null);
        scans.put((byte) 2, null);
        scans.put((byte) 3, null);
    }

    /**
     * For each scan, creates a memory stream, a data block over it and a wrapper over that block,
     * and appends each to its own list so that all three lists share scan positions.
     */
    private void createStreams(int size) {
        for (int i = 0; i < size; i++) {
            MemoryStream memoryStream = MemoryStreamFactory.create(0L);
            memoryStreams.addItem(memoryStream);

            DataBlock stream = new DataBlock(memoryStream.toStream());

            streams.addItem(stream);

            StreamWrapper wrapper = new StreamWrapper(stream);
            streamWrappers.addItem(wrapper);
        }
    }
}
