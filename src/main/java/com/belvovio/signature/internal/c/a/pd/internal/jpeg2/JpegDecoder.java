/*
 * Reads JPEG marker segments, entropy-decodes their blocks into per-component block matrices, and
 * later dequantizes those blocks into pixel planes. decodeScan drives the work: it seeds the
 * Huffman and quantization slots from preloaded tables, then loops over markers. A frame marker
 * calls prepareFrame to install the block writer and block counts, a scan marker calls
 * buildScanComponents, and the next iteration runs computeScanStep followed by
 * decodeSingleComponent or decodeInterleaved. All of these share the DecoderContext in state and
 * the blocks array, which persist across scans, so a later scan over a component receives the
 * blocks an earlier scan stored. The static readers pull tables out of a stream without decoding
 * any image data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg2;

import com.belvovio.signature.internal.c.a.pd.internal.builder.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ParseException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBlock;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegFrame;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.PixelCopier;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.QuantTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.RestartMarker;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanData;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg4.HuffmanBlockDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg4.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg4.SequentialJpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.quantization.Dequantizer;
import com.belvovio.signature.internal.c.a.pd.internal.jpegutil.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * setState must be called before decodeScan, because decodeScan reads the tables and reader from
 * state at once; prepareFrame later rebinds state to the context it is given.
 */
public class JpegDecoder {

    /**
     * Only the accessors touch this field; the DRI case in decodeScan stores its interval in the
     * DecoderContext instead.
     */
    private int restartInterval;
    private DecoderContext state;
    /**
     * Indexed by frame component position, then block row, then block column; the outer array has
     * MAX_COMPONENTS slots, and each component's matrix is allocated by the first scan that covers
     * it.
     */
    private JpegBlock[][][] blocks;
    private HuffmanBlockDecoder blockWriter;
    /**
     * Rebuilt from state at the start of every outputPixels call.
     */
    private Dequantizer dequantizer;
    private long streamPosition;
    private ImageOptions colorSpace;
    private IDoubleTimeline imageBuilder;

    public int getRestartInterval() {
        return restartInterval;
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public DecoderContext getState() {
        return state;
    }

    public void setState(DecoderContext state) {
        this.state = state;
    }

    public HuffmanBlockDecoder getBlockWriter() {
        return blockWriter;
    }

    public void setBlockWriter(HuffmanBlockDecoder blockWriter) {
        this.blockWriter = blockWriter;
    }

    public long getStreamPosition() {
        return streamPosition;
    }

    public void setStreamPosition(long streamPosition) {
        this.streamPosition = streamPosition;
    }

    public ImageOptions getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(ImageOptions colorSpace) {
        this.colorSpace = colorSpace;
    }

    public IDoubleTimeline getImageBuilder() {
        return imageBuilder;
    }

    public void setImageBuilder(IDoubleTimeline imageBuilder) {
        this.imageBuilder = imageBuilder;
    }

    private static TwoEraCalendar clampTable;

    // Gets the shared 0..255 clamping table, creating it on first use.
    public static TwoEraCalendar getClampTable() {
        TwoEraCalendar result = clampTable;
        if (result == null) {
            result = clampTable = createClampTable();
        }
        return result;
    }

    /**
     * Walks the marker segments of input and collects the tables of every DHT (0xC4) segment in
     * stream order. It stops at EOI (0xD9) or when no marker is left. SOI (0xD8) has no body and
     * is passed over, and any other segment is skipped by its length.
     */
    public static HuffmanTable[] readHuffmanTables(ByteStream input) {
        JpegStreamReader reader = new JpegStreamReader(input);
        GenericList<HuffmanTable> tables = new GenericList<HuffmanTable>();
        while (reader.hasNextMarker()) {
            byte current = 0;
            int[] current_ref = {current};
            reader.readByte(current_ref);
            current = (byte) current_ref[0];
            if (current == (byte) 0xD9) {
                break;
            }
            if (current == (byte) 0xD8) {
                continue;
            }
            if (current == (byte) 0xC4) {
                tables.addRange(ArrayHelper.asList(HuffmanTable.read(reader)));
                continue;
            }
            int blockLength = 0;
            int[] blockLength_ref = {blockLength};
            reader.readByte(blockLength_ref);
            blockLength = blockLength_ref[0];
            // The stored segment length counts its own two length bytes, so two fewer bytes remain
            // to skip.
            reader.skip(blockLength - 2);
        }

        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Uses the same marker walk as readHuffmanTables, but collects the tables of DQT (0xDB)
     * segments.
     */
    public static QuantTable[] readQuantizationTables(ByteStream input) {
        JpegStreamReader reader = new JpegStreamReader(input);
        GenericList<QuantTable> tables = new GenericList<QuantTable>();
        while (reader.hasNextMarker()) {
            byte current = 0;
            int[] current_ref = {current};
            reader.readByte(current_ref);
            current = (byte) current_ref[0];
            if (current == (byte) 0xD9) {
                break;
            }
            if (current == (byte) 0xD8) {
                continue;
            }
            if (current == (byte) 0xDB) {
                tables.addRange(ArrayHelper.asList(QuantTable.read(reader)));
                continue;
            }

            int blockLength = 0;
            int[] blockLength_ref = {blockLength};
            reader.readByte(blockLength_ref);
            blockLength = blockLength_ref[0];
            reader.skip(blockLength - 2);
        }

        return tables.toArray(new QuantTable[0]);
    }

    /**
     * Each scan is decoded in the loop iteration after its SOS marker, so the scan header and
     * component layout are set up before any block is read.
     */
    public void decodeScan(JpegStreamReader input, Rectangle2 bounds) {
        // Arrange all tables to slots.
        boolean isScanDetected = false;
        // Preloaded tables fill their slots first, keyed by the full table-info byte, so a DHT or
        // DQT segment in the stream with the same byte replaces them.
        if (state.getTables() != null) {
            if (state.getTables().getHuffmanTables() != null) {
                for (HuffmanTable item : state.getTables().getHuffmanTables()) {
                    state.getHuffmanTables().set_Item(item.tableInfo & 0xFF, item);
                }
            }
            if (state.getTables().getQuantTables() != null) {
                for (QuantTable item : state.getTables().getQuantTables()) {
                    state.getQuantTables().set_Item(item.tableInfo & 0xFF, item);
                }
            }
        }

        boolean isComplete = false;
        while (!isComplete) {
            if (isScanDetected) {
                computeScanStep();
                // A one-selector scan walks the component's own block grid, while more selectors
                // walk MCUs that interleave the components.
                if (state.getScanHeader().componentSelectors.length == 1) {
                    decodeSingleComponent();
                } else {
                    decodeInterleaved();
                }

                isScanDetected = false;
                continue;
            }

            // Markers come back as signed bytes, so 0xC0 reads as -64, 0xC4 as -60, 0xDA as -38,
            // and so on.
            switch (state.getReader().readMarker()) {
                case -64: // SOF0
                case -63: // SOF1
                {
                    state.setFrame(JpegFrame.readFrame(state.getReader(), (byte) 0xC0));
                    state.setProgressive(false);
                    // prepareFrame has to run before any SOS, because buildScanComponents resets
                    // the block writer that it installs.
                    prepareFrame(state);
                    continue;
                }
                case -62: // SOF2
                {
                    state.setFrame(JpegFrame.readFrame(state.getReader(), (byte) 0xC2));
                    state.setProgressive(true);
                    prepareFrame(state);
                    continue;
                }
                case -60: // DHT
                {
                    for (HuffmanTable item : HuffmanTable.read(state.getReader())) {
                        state.getHuffmanTables().set_Item(item.tableInfo & 0xFF, item);
                    }

                    continue;
                }
                case -40: //SOI
                {
                    continue;
                }
                case -39: // EOI
                {
                    isComplete = true;
                    continue;
                }
                case -38: // SOS
                {
                    state.setScanHeader(ScanHeader.read(state.getReader(), state.getFrame()));
                    // A scan is partial when it covers fewer components than the frame has, or
                    // when the frame is progressive. For example, a three-component frame with a
                    // one-component scan gives 1 < 3, so the scan is partial.
                    state.setPartialScan(state.getScanHeader().componentSelectors.length < state.getFrame().getComponents().length
                            || state.isProgressive());
                    buildScanComponents();
                    isScanDetected = true;
                    continue;
                }
                case -37: // DQT
                {
                    for (QuantTable item : QuantTable.read(state.getReader())) {
                        state.getQuantTables().set_Item(item.tableInfo & 0xFF, item);
                    }

                    continue;
                }
                case -36: {
                    // Marker 0xDC is rejected outright.
                    throw new NotSupportedException2("This feature is not supported yet.");
                }
                case -35: // DRI
                {
                    RestartMarker restartMarker = RestartMarker.read(state.getReader());
                    state.setRestartInterval(restartMarker.getInterval() & 0xFFFF);
                    continue;
                }
                default: //Unknown marker
                {
                    // Here can be chunks
                    // Read chunk length.
                    int length = 0;
                    int[] length_ref = {length};
                    state.getReader().readByte(length_ref);
                    length = length_ref[0];
                    // The break only leaves the switch; the loop then reads the next marker.
                    state.getReader().skip(length - 2);
                    break;
                }
            }
        }
    }

    /**
     * Binds this decoder to state and installs a block writer chosen by the frame's
     * isProgressiveMarker flag. It then validates the component count and every sampling factor,
     * derives each component's block counts, and creates the image builder. A bad count or factor
     * throws ImageLoadException before any block count is computed.
     */
    public void prepareFrame(DecoderContext state) {
        setState(state);
        if (state.getFrame().isProgressiveMarker()) {
            setBlockWriter(new SequentialJpegDecoder(state));
        } else {
            setBlockWriter(new ProgressiveJpegDecoder(state));
        }

        if (state.getFrame().getComponents().length > JpegConstants.MAX_COMPONENTS) {
            throw new ImageLoadException(StringHelper.EMPTY,
                    new ParseException("Corrupted Jpeg component count definition. Cannot load image."));
        }
        for (JpegComponent component : state.getFrame().getComponents()) {
            checkSamplingFactor(component.getHSampling() & 0xFF);
            checkSamplingFactor(component.getVSampling() & 0xFF);
        }

        // Update the frame's sampling values from each component,
        // then compute the block counts of every component.
        for (JpegComponent component : state.getFrame().getComponents()) {
            // Each call takes the value left by the previous component, so the final height and
            // restart-interval values depend on every component, and the next loop divides by
            // them.
            state.getFrame().setHeight(MathHelper.scaleBy(component.getHSampling() & 0xFF, state.getFrame().getHeight()));
            state.getFrame().setRestartInterval(MathHelper.scaleBy(component.getVSampling() & 0xFF, state.getFrame().getRestartInterval()));
        }
        for (JpegComponent component : state.getFrame().getComponents()) {
            component.blocksPerLine = MathUtil.ceilDiv((state.getFrame().getSpectralStart() & 0xFFFF) * (component.getHSampling() & 0xFF),
                    state.getFrame().getHeight() * JpegConstants.BLOCK_SIZE);
            component.setBlockRows(MathUtil.ceilDiv((state.getFrame().getSpectralEnd() & 0xFFFF) * (component.getVSampling() & 0xFF),
                    state.getFrame().getRestartInterval() * JpegConstants.BLOCK_SIZE));

            // A zero remainder means the last MCU column is full, so the edge count becomes the
            // whole factor; with hSampling 2, 13 blocks give 1 and 12 give 2.
            int b = component.blocksPerLine % (component.getHSampling() & 0xFF);
            component.setEdgeBlocksX(b == 0 ? (component.getHSampling() & 0xFF) : b);

            b = (component.getBlockRows() % (component.getVSampling() & 0xFF));
            component.setEdgeBlocksY(b == 0 ? (component.getVSampling() & 0xFF) : b);
        }

        state.setClampTable(getClampTable());

        // Reallocating here drops any blocks decoded for an earlier frame.
        blocks = new JpegBlock[JpegConstants.MAX_COMPONENTS][][];
        setImageBuilder(new IDoubleTimeline(state.getFrame().getComponents(), state.getFrame().getHeight(), state.getFrame().getRestartInterval()));
    }
    
    /**
     * For each component, dequantizes the stored blocks of one MCU row using the table for the
     * component's id, then copies each block's rows into plane output[0][i]. The plane's row
     * stride is line, which is spectralStart rounded up to a multiple of BLOCK_SIZE times the
     * frame height.
     */
    public void outputPixels(byte[][][] output, int mcuRow, boolean singleColor) {
        dequantizer = new Dequantizer(state);

        int line = MathUtil.roundUpTo(state.getFrame().getSpectralStart() & 0xFFFF, JpegConstants.BLOCK_SIZE * state.getFrame().getHeight());

        for (int i = 0; i < state.getFrame().getComponents().length; i++) {
            JpegComponent component = state.getFrame().getComponents()[i];
            // With singleColor set, the component's scan block count decides how many block rows
            // are copied; otherwise one MCU row holds vSampling block rows.
            int nrows = singleColor ? component.getScanBlocks() : (component.getVSampling() & 0xFF);
            for (int k = 0; k < nrows; k++) {
                for (int x = 0; x < component.blocksPerLine; x++) {
                    int[] data = dequantizer.dequantize(blocks[i][mcuRow * (component.getVSampling() & 0xFF) + k][x].getData(), component.getId() & 0xFF);
                    byte[][] res = ArrayUtils.toByteMatrix(data);
                    // Despite their names, row is the horizontal pixel offset and col the vertical
                    // one. With vSampling 2, mcuRow 1, k 0 and x 3, col is 2 * BLOCK_SIZE and row
                    // is 3 * BLOCK_SIZE, and block row r starts at (col + r) * line + row.
                    int row = JpegConstants.BLOCK_SIZE * x;
                    int col = JpegConstants.BLOCK_SIZE * (k + mcuRow * (component.getVSampling() & 0xFF));
                    for (int r = 0; r < res.length; r++) {
                        PixelCopier.copy(res[r], 0, output[0][i],
                                (col + r) * line + row,
                                res[r].length);
                    }
                }
            }
        }
    }

    /**
     * Accepts factors 1 to 4 inclusive; anything else, including 0, throws.
     */
    private static void checkSamplingFactor(int value) {
        if (value < 1 || value > 4) {
            throw new ImageLoadException(StringHelper.EMPTY,
                    new ParseException("Corrupted Jpeg sampling factor definition. Cannot load image."));
        }
    }

    /**
     * Returns the frame position of the first component whose id matches, comparing the id byte as
     * unsigned.
     */
    private int findComponentIndex(int id) {
        int componentIndex = 0;
        boolean found = false;
        for (int i = 0; i < state.getFrame().getComponents().length; i++) {
            if ((state.getFrame().getComponents()[i].getId() & 0xFF) == id) {
                componentIndex = i;
                found = true;
                break;
            }
        }

        // A selector that names no frame component throws instead of returning position 0.
        if (!found) {
            throw new ImageLoadException(StringHelper.EMPTY,
                    new ParseException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }

        return componentIndex;
    }

    /**
     * Sets the MCU row count from the frame's spectralEnd and restart-interval values. It also
     * sets the step: 1 for an interleaved scan, or the component's vertical sampling for a
     * single-component scan. It reads the component indexes set by buildScanComponents, so that
     * method must run first.
     */
    public void computeScanStep() {
        state.setMcusPerColumn(MathUtil.ceilDiv(state.getFrame().getSpectralEnd() & 0xFFFF, state.getFrame().getRestartInterval() * JpegConstants.BLOCK_SIZE));
        if (state.getScanHeader().componentSelectors.length > 1) {
            state.setScanStep(1);
        } else {
            int index = state.getScanHeader().getComponentIndexes()[0];
            JpegComponent component = state.getFrame().getComponents()[index];
            state.setScanStep(component.getVSampling() & 0xFF);
        }
    }

    /**
     * Decodes MCUs in row-major order. For each MCU it queues every scan component's blocks into
     * one ScanData, lets the block writer decode them, and then stores them back.
     */
    private void decodeInterleaved() {
        int[] ci = new int[state.getScanHeader().componentSelectors.length];
        for (int i = 0; i < state.getScanHeader().componentSelectors.length; i++) {
            int cidx = findComponentIndex(state.getScanHeader().componentSelectors[i]);
            ci[i] = cidx;
            JpegComponent component = state.getFrame().getComponents()[cidx];
            // A matrix is created only on first use, which is what lets a later scan reuse the
            // blocks an earlier scan stored.
            if (blocks[cidx] == null) {
                blocks[cidx] = ArrayUtils.createBlockMatrix((component.getVSampling() & 0xFF) * state.getMcusPerColumn(),
                        (component.getHSampling() & 0xFF) * state.getMcusPerLine());
            }
        }

        for (int row = 0; row < state.getMcusPerColumn(); row++) {
            for (int col = 0; col < state.getMcusPerLine(); col++) {
                // The capacity is the component-index count from buildScanComponents, which is the
                // sum of h times v over the scan's components. That is exactly how many blocks the
                // loops below queue.
                ScanData data = new ScanData(state.getScanHeader().getCount());

                int queueIndex = 0;
                for (int i = 0; i < ci.length; i++) {
                    JpegComponent component = state.getFrame().getComponents()[ci[i]];

                    for (int m = 0; m < component.getMcuRows(); m++) {
                        for (int n = 0; n < component.getMcuCols(); n++) {
                            // The block row is row * mcuStride * mcuRows + m and the column is n +
                            // col * mcuCols. For example, with mcuStride 1, a 2x2 component at MCU
                            // row 1, column 3 fills block rows 2 to 3 and columns 6 to 7.
                            JpegBlock block = blocks[ci[i]][row * state.getMcuStride() * component.getMcuRows() + m][n + col * component.getMcuCols()];
                            if (block == null) {
                                block = new JpegBlock();
                            }
                            data.getBlocks()[queueIndex] = block;
                            queueIndex++;
                        }
                    }
                }

                // On failure the method returns at once, so later MCUs keep whatever blocks they
                // already held.
                if (blockWriter.decodeBlock(data) == false) {
                    // Stop decoding when the block decoder reports failure.
                    return;
                }

                // The write-back uses the same queue order; without it, a fresh JpegBlock created
                // for an empty slot would never be stored.
                queueIndex = 0;
                for (int i = 0; i < ci.length; i++) {
                    JpegComponent component = state.getFrame().getComponents()[ci[i]];
                    for (int m = 0; m < component.getMcuRows(); m++) {
                        for (int n = 0; n < component.getMcuCols(); n++) {
                            blocks[ci[i]][row * state.getMcuStride() * component.getMcuRows() + m][n + col * component.getMcuCols()] = data.getBlocks()[queueIndex];
                            queueIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes block by block over blockRows by blocksPerLine, one block per ScanData. Fresh blocks
     * created for empty slots are kept by the write-back after each call.
     */
    private void decodeSingleComponent() {
        int compIndex = state.getScanHeader().getComponentIndexes()[0];
        JpegComponent component = state.getFrame().getComponents()[compIndex];
        if (blocks[compIndex] == null) {
            blocks[compIndex] = ArrayUtils.createBlockMatrix((component.getVSampling() & 0xFF) * state.getMcusPerColumn(),
                    (component.getHSampling() & 0xFF) * state.getMcusPerLine());
        }
        for (int row = 0; row < component.getBlockRows(); row++) {
            for (int col = 0; col < component.blocksPerLine; col++) {
                ScanData data = new ScanData(1);
                JpegBlock block = blocks[compIndex][row][col];
                if (block == null) {
                    block = new JpegBlock();
                }
                data.getBlocks()[0] = block;
                blockWriter.decodeBlock(data);
                blocks[compIndex][row][col] = data.getBlocks()[0];
            }
        }
    }

    /**
     * Sets the MCU geometry for the current scan header, fills its componentIndexes with one entry
     * per block of an MCU, and then resets the block writer, which prepareFrame must already have
     * installed.
     */
    public void buildScanComponents() {
        if (state.getScanHeader().componentSelectors.length == 1) {
            int id = findComponentIndex(state.getScanHeader().componentSelectors[0]);
            JpegComponent component = state.getFrame().getComponents()[id];
            component.setMcuCols(1);
            component.setMcuRows(1);
            component.setBlocksPerMcu(1);

            // With one component, each block is its own MCU, so an MCU row is simply a block row
            // of that component.
            state.setMcusPerLine(component.blocksPerLine);
            state.getScanHeader().setComponentIndexes(new int[]{id});
            state.getScanHeader().setCount(1);
        } else {
            // Every interleaved component shares this MCU count per line; each of its MCUs then
            // spans hSampling by vSampling blocks of that component.
            state.setMcusPerLine(MathUtil.ceilDiv(state.getFrame().getSpectralStart() & 0xFFFF, state.getFrame().getHeight() * JpegConstants.BLOCK_SIZE));
            state.getScanHeader().setCount(0);

            for (int i = 0; i < state.getScanHeader().componentSelectors.length; i++) {
                int id = findComponentIndex(state.getScanHeader().componentSelectors[i]);
                JpegComponent component = state.getFrame().getComponents()[id];
                component.setBlocksPerMcu((component.getHSampling() & 0xFF) * (component.getVSampling() & 0xFF));
                component.setMcuCols((component.getHSampling() & 0xFF));
                component.setMcuRows((component.getVSampling() & 0xFF));

                // Appends the component's index blocksPerMcu times. For components at positions 0,
                // 1 and 2 with sampling 2x2, 1x1 and 1x1, this yields 0, 0, 0, 0, 1, 2 and a count
                // of 6.
                for (int j = component.getBlocksPerMcu(); j-- > 0; ) {
                    int v = state.getScanHeader().getCount();
                    // The header's preallocated index array caps the total, and a scan that needs
                    // more entries throws.
                    if (v >= state.getScanHeader().getComponentIndexes().length) {
                        throw new ImageLoadException(StringHelper.EMPTY,
                                new ParseException("Corrupted Jpeg scan component definition. Cannot load image."));
                    }
                    state.getScanHeader().setCount(v + 1);
                    state.getScanHeader().getComponentIndexes()[v] = id;
                }
            }
        }

        getBlockWriter().reset();
    }

    /**
     * Builds a 1408-byte table read at offset 256. Indexes 256 to 511 hold 0 to 255, 512 to 895
     * hold 0xFF, 896 to 1279 are zero, 1280 to 1407 hold 0 to 127, and 0 to 255 stay zero.
     */
    private static TwoEraCalendar createClampTable() {
        TwoEraCalendar clampTable = new TwoEraCalendar();
        byte table[] = new byte[1408];
        int offset = 255 + 1;
        clampTable.setOffset(offset);
        for (int i = 0; i <= 255; i++) {
            table[offset + i] = (byte) i;
        }

        // After this line offset is 384, so this loop fills indexes 512 to 895, and the later
        // writes start at 896 and 1280.
        offset += 128;
        for (int i = 128; i < 512; i++) {
            table[offset + i] = (byte) 0xFF;
        }

        ArrayUtil.clear(table, offset + 512, 384);
        for (int i = 0; i < 128; i++) {
            table[offset + 896 + i] = (byte) i;
        }
        clampTable.setTable(table);
        return clampTable;
    }
}
