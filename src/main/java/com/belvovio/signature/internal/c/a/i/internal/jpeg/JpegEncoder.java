/*
 * Turns per-channel buffers of DCT coefficients into JPEG scan data, either as sequential scans at
 * 8 or 12 bits per sample or as a series of progressive scans. initialize reads the options and
 * builds the frame header, the quantization tables and the scan list. For each scan it also
 * creates a temporary stream, a bit writer, a DctQuantizer, an entropy encoder and a ScanState,
 * all kept at the same index, and it then derives the block grid from the bounds. The constructor
 * sizes the coefficient buffers so that one chunk of block rows fits in half the memory scope's
 * budget, and work then proceeds chunk by chunk, with each call advancing the ScanState of every
 * scan. In writeMode 0, prepareScan gathers Huffman statistics through encodeChunkTables. In
 * writeMode 1, encode writes tables, scan headers and coded blocks into the per-scan streams and
 * copies them to the output in scan order once the last chunk is done, while encodeChunk feeds the
 * same buffers to a rate-distortion optimizer instead.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.collections.ByteKeyedMap;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BlockConverter;
import com.belvovio.signature.internal.c.a.i.internal.delegates.factories.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.huffman.HuffmanEncoderBase;
import com.belvovio.signature.internal.c.a.i.internal.huffman.JpegHuffmanEncoder;
import com.belvovio.signature.internal.c.a.i.internal.huffman.SequentialHuffmanEncoder;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.BlockTables;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.RgbTables;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.StandardTables;
import com.belvovio.signature.internal.jpeg4.BitWriter2;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegFrameHeader;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.jpegoptions.JpegLayerOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamSearch;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.imaging.jpeg.dct.DctQuantizer;
import com.belvovio.signature.internal.c.a.i.internal.rdoptimizer.ColorComponentData;
import com.belvovio.signature.internal.c.a.i.internal.rdoptimizer.RdOptimizer2;
import com.belvovio.signature.internal.core.api.imaging.internal.sampling.LiftFilter;
import com.belvovio.signature.internal.core.api.imaging.internal.sampling.SamplerFactory;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * Encodes image data into JPEG scans: sequential (8 or 12 bits per sample) or progressive.
 */
public class JpegEncoder extends DisposableObject {
	
	/**
	 * Argument name reported when the compression type is neither 0 nor 1, in every color-type
	 * branch of initialize.
	 */
	private static final String COMPRESSION_TYPE_NAME = "CompressionType";
	/**
	 * Shared by initialize and requiresExtendedDct when bits per channel, masked to an unsigned
	 * byte, is neither 8 nor 12.
	 */
	private static final String BITS_ERROR_MESSAGE = "Jpeg DCT supports only 8 or 12 bits per sample.";

    /**
     * The bounds.
     */
    private final Rectangle bounds = new Rectangle();
    /**
     * The chunk.
     */
    private short[][] coefficients;
    /**
     * The sample encoders.
     */
    private final List<DctQuantizer> scanEncoders = new List<DctQuantizer>();
    /**
     * The resampler.
     */
    private SamplerFactory resampler;
    /**
     * The entropy encoders. 
     */
    private List<HuffmanEncoderBase> entropyEncoders = new List<HuffmanEncoderBase>();
    /**
     * Whether Huffman tables are computed per scan before writing.
     */
    private boolean twelveBit;
    /**
     * The options.
     */
    private JpegOptions options;
    /**
     * The frame.
     */
    private JpegScanState frame;
    /**
     * The mcu row count.
     */
    private int mcuRowCount;
    /**
     * The chunk width.
     */
    private int chunkWidth = 1;
    /**
     * The chunk height.
     */
    private int chunkHeight = 1;

    /**
     * The write mode
     */
    private final int writeMode;

    /**
     * Initializes a new instance of the {@link JpegEncoder} class.
     *
     * @param bounds  The bounds.
     * @param options The options.
     */
    public JpegEncoder(Rectangle bounds, JpegOptions options, DataWriter stream, PixelDataFormat format, int writeMode, List<HuffmanTable[]> tables, MemoryScope memoryScope) {
        // Delegates all setup, including buffer sizing, before attaching the output; frame exists
        // only after initialize has run inside the delegated constructor, so this order is
        // required.
        this(bounds, options, format, writeMode, tables, memoryScope);
        // flushStreams later reads this writer back through frame.getScanInfo().getOutput() as the
        // destination for the per-scan streams.
        frame.setScanInfo(new BitWriter2(stream));
    }

    /**
     * Initializes a new instance of the {@link JpegEncoder} class.
     *
     * @param bounds       The bounds.
     * @param options      The options.
     * @param bitsPerPixel The pixel data format.
     */
    public JpegEncoder(Rectangle bounds, JpegOptions options, PixelDataFormat bitsPerPixel, int writeMode, List<HuffmanTable[]> tables, MemoryScope memoryScope) {
        // The bounds must be copied before initialize, which reads their width and height to build
        // the block grid.
        bounds.CloneTo(this.bounds);

        // 0 selects the table-gathering pass in prepareScan; 1 selects the writing pass in encode
        // and flushStreams.
        this.writeMode = writeMode;
        // initialize fills frame with the header height, skip count and component index that the
        // memory estimate below depends on, so it has to run first.
        initialize(options, tables);
        // One row per channel; the rows themselves are allocated in the loop below once the chunk
        // size is known.
        coefficients = new short[bitsPerPixel.getChannelsCount()][];

        /* If not enough memory, use block calculation */
        pool = memoryScope != null ? memoryScope : MemoryScope.rootScope;
        /* Half of the bytes available to the memory scope */
        int memoryMax = (int) Math.min(pool.getScopeBytes(this) / 2, Integer.MAX_VALUE);

        boolean success = false;
        // Bytes for one band of blocks: header height times skipCount blocks of 64 shorts at 2
        // bytes each. It is the floor for memoryMax and one of the stop conditions on running out
        // of memory.
        int oneChannelMemory = (this.frame.getFrameHeader().getHeight() * this.frame.getSkipCount() * 64) * 2;
        int requiredMemorySize = oneChannelMemory * bitsPerPixel.getChannelsCount();
        long size = oneChannelMemory;
        // Retries with a smaller budget after each OutOfMemoryError until allocation succeeds or
        // no smaller chunk is possible.
        while (!success) {
            try {
                // Internal representation through short instead of long
                size = this.frame.getComponentIndex();
                size *= this.frame.getSkipCount();
                size *= 64;
                // size now holds the bytes for one whole channel: componentIndex block rows times
                // skipCount blocks per row times 64 coefficients times 2 bytes.
                size *= 2;

                // How many parts memory can be divided into, counting all channels twice
                long parts = ArrayUtils.divideRoundUp(size * bitsPerPixel.getChannelsCount() * 2L, memoryMax);

                // If too many parts, divide to the limit of a memory and count for rows
                if (parts > 1) {
                    // Example: a gray 100x50 image gives componentIndex 7, skipCount 13 and header
                    // height 1, so size is 7*13*64*2 = 11648 and, with one channel, parts =
                    // ceil(23296 / memoryMax). With memoryMax 10000, parts is 3 and chunkHeight =
                    // max(1, 7 / 3) = 2 block rows.
                    this.chunkHeight = MathUtils.max(
                            1,
                            this.frame.getComponentIndex() / ((int) parts * this.frame.getFrameHeader().getHeight()));
                } else {
                    // Everything fits, so a single chunk covers all componentIndex block rows.
                    this.chunkHeight = this.frame.getComponentIndex();
                }

                // chunkWidth is the chunk's block rows scaled by the header height; in the example
                // it is 1 * 2 = 2, so each channel buffer holds 2 * 13 * 64 = 1664 shorts.
                this.chunkWidth = this.frame.getFrameHeader().getHeight()
                        * this.chunkHeight;
                size = this.chunkWidth;
                size *= this.frame.getSkipCount();
                size *= 64;
                // getCoefficients returns the field itself, so the rows filled below land in
                // this.coefficients.
                this.coefficients = getCoefficients();
                for (int i = 0; i < bitsPerPixel.getChannelsCount(); i++) {
                    coefficients[i] = new short[(int) size];
                }

                success = true;
            } catch (OutOfMemoryError e) {
                // Gives up when the chunk is already one row high, or when the chunk size equals
                // the single-band minimum.
                if (this.chunkHeight == 1 || size == oneChannelMemory) {
                    throw new FrameworkException("Not enough memory to process jpeg file.", e);
                }
                // Reduce the frame memory for stream
                memoryMax = MathUtils.max(memoryMax >> 1, requiredMemorySize);
            }
        }
    }

    /**
     * Creates an encoder that shares the coefficient buffers of another encoder.
     * @param encoder
     * @param options
     * @param stream
     * @param tables
     * @param writeMode
     */
    public JpegEncoder(JpegEncoder encoder, JpegOptions options, DataWriter stream, List<HuffmanTable[]> tables, int writeMode) {
        // Only geometry, buffers and the memory scope come from the other encoder; scans, tables,
        // streams and encoders are rebuilt by initialize from the new options.
        encoder.bounds.CloneTo(this.bounds);
        this.writeMode = writeMode;
        initialize(options, tables);
        short[][] coefficients = encoder.getCoefficients();

        // The outer array is new, but its rows are the same short arrays, so coefficients written
        // through either encoder are seen by both.
        this.coefficients = new short[coefficients.length][];
        System.arraycopy(coefficients, 0, this.coefficients, 0, coefficients.length);
        // The memory scope is shared as well, and releaseManagedResources passes this encoder to
        // its releaseProcessor.
        pool = encoder.pool;

        // The chunk size is inherited rather than recomputed, because it has to match the length
        // of the shared rows.
        this.chunkHeight = encoder.chunkHeight;
        this.chunkWidth = encoder.chunkWidth;
        frame.setScanInfo(new BitWriter2(stream));
    }

    /**
     * Gets copies of the huffman tables of each scan.
     *
     * @return The huffman tables.
     */
    public final List<HuffmanTable[]> copyComponentTables() {
        List<HuffmanTable[]> tables = new List<HuffmanTable[]>();
        // Walks every scan and takes the tables held in its ScanState; in writeMode 0, prepareScan
        // leaves them there once the scan's last chunk has been processed.
        int count = frame.getItems().size();
        for (int i = 0; i < count; i++) {
            ScanState state = this.blockStates.get_Item(i);
            HuffmanTable[] table = state.tables;
            // Scans without tables are skipped, so the result can be shorter than the scan list;
            // initialize uses a table list only when its size equals the scan count.
            if (table != null) {
                HuffmanTable[] tmp = new HuffmanTable[table.length];
                int arrayLength = table.length;
                for (int index = 0; index < arrayLength; index++) {
                    // Each table is copied with deepClone rather than handed on by reference.
                    tmp[index] = (HuffmanTable) table[index].deepClone();
                }
                tables.addItem(tmp);
            }
        }

        return tables;
    }

    /**
     * Gets the chunkWidth.
     *
     * @return The chunkWidth.
     */
    public final int getChunkWidth() {
        return this.chunkWidth;
    }

    /**
     * Gets the frame.
     *
     * @return The frame.
     */
    public final JpegScanState getFrame() {
        return frame;
    }

    /**
     * Replaces the shared scan state; the per-scan encoders, streams and ScanStates built in
     * initialize are left as they are.
     */
    public final void setFrame(JpegScanState value) {
        frame = value;
    }

    /**
     * Gets the chunk.
     *
     * @return The chunk.
     */
    public final short[][] getCoefficients() {
        return coefficients;
    }

    /**
     * Gets the bounds.
     *
     * @return The bounds.
     */
    public final Rectangle getBounds() {
        return bounds;
    }

    /**
     * Copies the values into the existing bounds object; the block grid that initialize derived
     * from the old bounds is not recomputed.
     */
    public final void setBounds(Rectangle value) {
        value.CloneTo(this.bounds);
    }

    /**
     * Gets the options.
     *
     * @return The options.
     */
    public final JpegOptions getOptions() {
        return options;
    }

    /**
     * Encodes the component.
     */
    public final void encode() {
        // mcuCols is the number of 8-pixel block rows in the bounds height, which initialize
        // stored as the scan count; 50 rows give 7. A scan is complete once its rowIndex reaches
        // this value.
        int mcuCols =
                IntMath.divideCeil((frame.getFrameHeader().getScanCount()) & 0xFFFF, 8);

        // Supplies the arrays handed to gatherBlocks: this strategy yields 64-element block arrays
        // and the one below yields short scratch arrays, both created once per call rather than
        // per MCU.
        GrowthStrategy<short[]> gsIntegerArray = ArrayGrowthStrategy.create(short[].class, 0, new LazyValue<short[]>() {
            public short[] create() {
                return new short[64];
            }

            @Override
            public Object invoke() {
                return create();
            }
        });
        GrowthStrategy<Short> gsShortArray = ArrayGrowthStrategy.create(short.class, 1);

        /* Encode as necessary */
        frame.restartCount = 0;
        // frame.restartCount serves as the scan index here; prepareScan, gatherBlocks and
        // encodeChunkTables read it to find the current scan, so it may change only at the end of
        // each iteration.
        while (frame.restartCount < frame.getItems().size()) {
            // Runs in both write modes: it sets up MCU geometry and the resampler, then, depending
            // on writeMode, either gathers Huffman statistics or writes pending tables.
            prepareScan();

            // In writeMode 0 nothing more happens for the scan here and the index simply advances.
            if (writeMode == 1) {
                final ScanHeader currentItem = (ScanHeader) frame.getItems().get_Item(frame.restartCount);
                DctQuantizer quantizator = scanEncoders.get_Item(frame.restartCount);
                HuffmanEncoderBase entropyEncoder = entropyEncoders.get_Item(frame.restartCount);

                /* On the first pass prepare the tables and write the scan header */
                if (!finished) {
                    quantizator.prepareTables();
                    entropyEncoder.reset();
                    // The scan header follows any Huffman tables that prepareScan wrote into the
                    // same stream and precedes the scan's first coded block.
                    ScanHeader.writeScanHeader2(streams.get_Item(frame.restartCount), frame.getFrameHeader(), (ScanHeader) frame.getItems().get_Item(frame.restartCount));
                }

                // Initial row (MCU) - first for current component
                ScanState sState = this.blockStates.get_Item(frame.restartCount);
                // Both counts start at their full values and are cut below, to one chunk or to
                // whatever remains at the end.
                int MCURowCount = mcuCols;
                int MCUColCount = this.mcuRowCount;


                // If at the end, calculate according to the end dimension
                if (sState.columnIndex + this.chunkHeight > MCUColCount) {
                    // Example: with mcuRowCount 7 and chunkHeight 2, columnIndex is 6 after three
                    // chunks, and 6 + 2 > 7 leaves 1 row for the last call.
                    MCUColCount = MCUColCount - sState.columnIndex;
                } else {
                    MCUColCount = this.chunkHeight;
                }

                if (sState.rowIndex + this.chunkWidth > MCURowCount) {
                    MCURowCount = MCURowCount - sState.rowIndex;
                } else {
                    MCURowCount = this.chunkWidth;
                }

                // Interleaved scans, and progressive scans of a subsampled component, advance by columns
                boolean interleaved = currentItem.componentIds.length > 1;
                // A single-component progressive scan counts as interleaved when the frame has
                // more block rows than the component. For example, 8 frame rows over a component
                // with dataOffset 4 gives ratio 2, so the scan advances by columnIndex.
                if (!interleaved && (frame.getFrameHeader().isProgressive())) {
                    FrameComponent compInfo = frame.getFrameHeader().getComponents()[currentItem.componentIds[0]];
                    int ratio = frame.getComponentIndex() / compInfo.getDataOffset();
                    if (ratio > 1) {
                        interleaved = true;
                    }
                }
                // Interleaved scans walk MCU rows using columnIndex and the count based on
                // chunkHeight; the other scans walk block rows using rowIndex and the count based
                // on chunkWidth.
                int start = (interleaved) ? sState.columnIndex : sState.rowIndex;
                int end = (interleaved) ? start + MCUColCount : start + MCURowCount;
                IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
                for (int j = start; j < end; j++) {
                    // Check for cancellation every several rows
                    if (j % 100 == 0 && monitor.isInterrupted()) {
                        throw new OperationInterruptedException("The operation has been interrupted.");
                    }

                    // prepareScan set the header width to the number of MCUs, or of single blocks,
                    // across this scan.
                    int mcuRowCount = frame.getFrameHeader().getWidth();
                    for (int i = 0; i < mcuRowCount; i++) {
                        // MCUs are gathered, quantized and entropy-coded one at a time, left to
                        // right within each row.
                        short[][] blockI_FH_12 = gatherBlocks(i,
                                j,
                                gsIntegerArray,
                                gsShortArray);
                        short[][] q = quantizator.quantize(blockI_FH_12);
                        entropyEncoder.encodeBlock(q);
                    }
                } // for j
                // offset grows by the coefficients consumed from the chunk buffer, so that
                // gatherBlocks can subtract it and address the next chunk from index 0.
                sState.offset += (MCURowCount * frame.getSkipCount()) * 64;
                // Both counters advance whatever the scan type, which keeps a scan's progress
                // consistent between calls.
                sState.columnIndex += MCUColCount;
                sState.rowIndex += MCURowCount;
                /* If at the end of the available data, finish */
                if (sState.rowIndex == mcuCols) {
                    // Reached once per scan, on the call that processes its last rows.
                    entropyEncoder.finish();
                }
            }
            frame.restartCount++;
        }

        // Later calls skip quantizer preparation, encoder reset and header writing.
        finished = true;
        // Only the progress of scan 0 is checked; the output is copied on the call that completes
        // that scan.
        if (blockStates.get_Item(0).rowIndex == mcuCols) {
            flushStreams();
        }
    }

    /**
     * Feeds the current chunk of coefficients to the rate-distortion optimizer.
     *
     * @return The optimizer result once all rows are processed, otherwise null.
     */
    public final ColorComponentData encodeChunk() {
        // The number of channel buffers sets the optimizer's component count, which also bounds
        // the outer loop below.
        int numberOfColumns = this.coefficients.length;
        frame.getHuffmanTable().getRdOptSettings().setComponentCount(numberOfColumns);
        // The optimizer is created once and keeps accumulating samples over all calls.
        if (rdOptimizer == null) {
            rdOptimizer = new RdOptimizer2(frame.getHuffmanTable().getRdOptSettings());
        }
        // Rows for this call are capped by chunkWidth and by the rows left; componentIndex 7,
        // chunkWidth 2 and rowOffset 6 give 1.
        int mcuRowCount = this.rowOffset + this.chunkWidth > frame.getComponentIndex()
                ? frame.getComponentIndex() - this.rowOffset
                : this.chunkWidth;
        int stopRowCount = this.rowOffset + mcuRowCount;

        // For each component, every block in each row of the chunk is read, converted to doubles
        // and added as one sample block.
        for (int i = 0, col_i = this.rowOffset; i < frame.getHuffmanTable().getRdOptSettings()
                .getComponentCount(); i++) {
            for (int j = col_i; j < stopRowCount; j++) {
                for (int k = 0; k < frame.getSkipCount(); k++) {
                    // Blocks sit at x = k*8 across the skipCount blocks of a row and at y = j*8
                    // for block row j; extractBlock subtracts coefficientOffset to map y into the
                    // current chunk.
                    short[] block = extractBlock(i, k * 8, j * 8);
                    double[] doublesBlock = BlockConverter.toDoubles(block);
                    rdOptimizer.addSamples(i, doublesBlock);
                }
            }
        }
        // Advancing coefficientOffset by rows * skipCount * 64 makes extractBlock start the next
        // chunk at the buffer's first row.
        this.coefficientOffset += mcuRowCount * frame.getSkipCount() * 64;
        this.rowOffset += mcuRowCount;
        // Only the call that consumes the last block row computes tables; every earlier call
        // returns null.
        if (this.rowOffset == frame.getComponentIndex()) {
            // qty counts the blocks per component (13 * 7 = 91 for the gray 100x50 example) and n
            // their coefficients (91 * 64 = 5824).
            int qty = frame.getSkipCount() * frame.getComponentIndex();
            int n = qty * 64;
            return rdOptimizer.computeTables(qty, n);
        }
        return null;
    }

    /**
     * Initialize the encoder by creating Huffman tables, selecting scans, etc.
     *
     * @param options The options.
     * @param tables  The table.
     */
    public final void initialize(JpegOptions options, List<HuffmanTable[]> tables) {
        // A fresh frame is created on each call, but the per-scan lists (streams, encoders,
        // quantizers, ScanStates) are appended to rather than cleared.
        this.options = options;
        this.frame = new JpegScanState();

        // The options are reused when they already are JpegLayerOptions and wrapped otherwise;
        // encodeChunk reads its optimizer settings from them and releaseManagedResources closes
        // them.
        this.frame.setHuffmanTable(
                this.options instanceof JpegLayerOptions
                        ? (JpegLayerOptions) this.options
                        : new JpegLayerOptions(this.options));
        // Color type 4 with JFIF data is handled as color type 1; requiresExtendedDct applies the
        // same mapping.
        switch (options.getColorType() == 4 && options.getJfif() != null ? 1 : options.getColorType()) {
            case 0: { // single component
                switch (this.options.getCompressionType()) {
                    case 0: { // sequential
                        // Each quantization init also installs an empty Huffman table map, so it
                        // has to run before initHuffmanTables fills that map.
                        initQuantTables(true);
                        if ((options.getBitsPerChannel() & 0xff) == 8) {
                            // For 8-bit sequential, the standard Huffman tables are installed up
                            // front and twelveBit stays false, so no statistics pass is needed.
                            frame.setFrameHeader(new JpegFrameHeader((byte) 0xC0, createGraySampling()));
                            initHuffmanTables();
                            twelveBit = false;
                        } else if ((options.getBitsPerChannel() & 0xff) == 12) {
                            // For 12 bits no tables are installed here; twelveBit makes
                            // prepareScan compute them per scan in writeMode 0 and install them in
                            // writeMode 1.
                            frame.setFrameHeader(new JpegFrameHeader((byte) 0xC1, createGraySampling()));
                            twelveBit = true;
                        } else {
                            throw new NotSupportedException(BITS_ERROR_MESSAGE);
                        }
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        List<ScanHeader> scanList = createSingleScan();
                        frame.setItems(scanList);
                        int size = scanList.size();
                        // One temporary stream per scan, and the entropy encoder at index i takes
                        // bit writer i, so scan i writes only to stream i.
                        createStreams(size);

                        for (int i = 0; i < size; i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new SequentialHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    case 1: { // progressive
                        // Progressive mode uses the six-scan single-component list with
                        // JpegHuffmanEncoder and always needs computed tables.
                        initQuantTables(false);
                        frame.setFrameHeader(new JpegFrameHeader((byte) 0xc2, createGraySampling()));
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createSequentialScans());
                        twelveBit = true;
                        createStreams(frame.getItems().size());
                        for (int i = 0; i < frame.getItems().size(); i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new JpegHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    default:
                        throw new ArgumentOutOfRangeException(COMPRESSION_TYPE_NAME);
                }
                break;
            }

            case 1: { // three components, 4:2:0 sampling
                switch (this.options.getCompressionType()) {
                    case 0: {
                        initQuantTables(true);

                        // for 8bit precision
                        if ((options.getBitsPerChannel() & 0xff) == 8) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc0,
                                    createYcc420Sampling()));
                            initHuffmanTables();

                            twelveBit = false;
                        } else if ((options.getBitsPerChannel() & 0xff) == 12) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc1,
                                    createYcc420Sampling()));
                            twelveBit = true;
                        } // throw exception in other case
                        else {
                            throw new NotSupportedException(BITS_ERROR_MESSAGE);
                        }
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // One scan holding all three components, so prepareScan takes its
                        // interleaved path.
                        frame.setItems(createInterleavedScan());

                        createStreams(frame.getItems().size());
                        int size = frame.getItems().size();
                        for (int i = 0; i < size; i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new SequentialHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    case 1:
                        initQuantTables(false);

                        frame.setFrameHeader(new JpegFrameHeader(
                                (byte) 0xc2,
                                createYcc420Sampling()));
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // Ten scans that mix interleaved and single-component scans.
                        frame.setItems(createExtendedScans());

                        twelveBit = true;
                        createStreams(frame.getItems().size());
                        for (int i = 0; i < frame.getItems().size(); i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new JpegHuffmanEncoder(frame, bw));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException(COMPRESSION_TYPE_NAME);
                }

                break;
            }

            case 2: { // four components
                // Quantization for this branch and the next two is set once before the compression
                // switch. twelveBit is true for both compression types, so Huffman tables are
                // always computed per scan.
                initYccQuant();

                twelveBit = true;

                switch (this.options.getCompressionType()) {
                    case 0: {
                        // for 8bit precision
                        if ((options.getBitsPerChannel() & 0xff) == 8) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc0,
                                    createCmykSampling()));
                        } else if ((options.getBitsPerChannel() & 0xff) == 12) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc1,
                                    createCmykSampling()));
                        } // throw exception in other case
                        else {
                            throw new NotSupportedException(BITS_ERROR_MESSAGE);
                        }
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createFourComponentScan());
                        createStreams(frame.getItems().size());
                        int size = frame.getItems().size();
                        for (int i = 0; i < size; i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new SequentialHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    case 1: {
                        frame.setFrameHeader(new JpegFrameHeader(
                                (byte) 0xc2,
                                createCmykSampling()));
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createProgressiveScans4());

                        createStreams(frame.getItems().size());
                        int size = frame.getItems().size();
                        for (int i = 0; i < size; i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new JpegHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    default:
                        throw new ArgumentOutOfRangeException(COMPRESSION_TYPE_NAME);
                }

                break;
            }

            case 3: { // four components, requires both ICC profiles
                // Both profiles are checked before anything beyond the frame and the layer options
                // is built.
                if (this.options.getRgbColorProfile() == null || this.options.getCmykColorProfile() == null) {
                    throw new ArgumentException("Icc profiles needed to perform saving in CMYK format.");
                }
                initRgbQuant();

                twelveBit = true;

                switch (this.options.getCompressionType()) {
                    case 0: {
                        // for 8bit precision
                        if ((options.getBitsPerChannel() & 0xff) == 8) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc0,
                                    createCmykSampling()));
                        } else if ((options.getBitsPerChannel() & 0xff) == 12) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc1,
                                    createCmykSampling()));
                        } // throw exception in other case
                        else {
                            throw new NotSupportedException(BITS_ERROR_MESSAGE);
                        }
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createFourComponentScan());

                        createStreams(frame.getItems().size());
                        int size = frame.getItems().size();
                        for (int i = 0; i < size; i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new SequentialHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    case 1: {
                        frame.setFrameHeader(new JpegFrameHeader(
                                (byte) 0xc2,
                                createCmykSampling()));
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createProgressiveScans4());

                        createStreams(frame.getItems().size());
                        int size = frame.getItems().size();
                        for (int i = 0; i < size; i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new JpegHuffmanEncoder(frame, bw));
                        }
                        break;
                    }

                    default:
                        throw new ArgumentOutOfRangeException(COMPRESSION_TYPE_NAME);
                }
                break;
            }

            case 4: { // three components without subsampling
                // Only quantization table 0 is installed in this branch.
                initCmykQuant();

                twelveBit = true;

                switch (this.options.getCompressionType()) {
                    case 0:
                        // for 8bit precision
                        if ((options.getBitsPerChannel() & 0xff) == 8) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc0,
                                    createRgbSampling()));
                        } else if ((options.getBitsPerChannel() & 0xff) == 12) {
                            frame.setFrameHeader(new JpegFrameHeader(
                                    (byte) 0xc1,
                                    createRgbSampling()));
                        } // throw exception in other case
                        else {
                            throw new NotSupportedException(BITS_ERROR_MESSAGE);
                        }

                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createThreeComponentScan());
                        createStreams(frame.getItems().size());
                        for (int i = 0; i < frame.getItems().size(); i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new SequentialHuffmanEncoder(frame, bw));
                        }
                        break;

                    case 1:
                        frame.setFrameHeader(new JpegFrameHeader(
                                (byte) 0xc2,
                                createRgbSampling()));
                        frame.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        frame.setItems(createProgressiveScans3());
                        createStreams(frame.getItems().size());
                        for (int i = 0; i < frame.getItems().size(); i++) {
                            BitWriter2 bw = streamWriters.get_Item(i);
                            entropyEncoders.addItem(
                                    new JpegHuffmanEncoder(frame, bw));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException(COMPRESSION_TYPE_NAME);
                }

                break;
            }
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        } // Calculate needed MCU dimensions

        // Frame geometry: the restart interval holds the bounds width and the scan count the
        // bounds height, while the header's sample count and height become the largest horizontal
        // and vertical sampling factors.
        JpegFrameHeader fh = frame.getFrameHeader();

        fh.setRestartInterval(bounds.getWidth() & 0xffff);
        fh.setScanCount(bounds.getHeight() & 0xffff);
        for (FrameComponent component : fh.getComponents()) {
            fh.setSampleCount(MathUtils.max(fh.getSampleCount(),
                    (component.getHorizontalSampling() & 0xff)));
            fh.setHeight(MathUtils.max(fh.getHeight(),
                    (component.getVerticalSampling() & 0xff)));
        }
        for (FrameComponent component : fh.getComponents()) {
            // Each component gets its own block counts, componentIndex across and dataOffset down,
            // scaled by its sampling. For a 100x50 image with all factors 1 these are ceil(100/8)
            // = 13 and ceil(50/8) = 7.
            component.componentIndex = IntMath.divideCeil(
                    (fh.getRestartInterval() & 0xffff) * (component.getHorizontalSampling() & 0xff),
                    fh.getSampleCount() * 8);

            component.setDataOffset(IntMath.divideCeil(
                    (fh.getScanCount() & 0xffff) * (component.getVerticalSampling() & 0xff),
                    fh.getHeight() * 8));
        }
        // mcuRowCount is the number of MCU rows down the image, 7 in that example; encode and
        // encodeChunkTables cap their chunks against it.
        mcuRowCount =
                IntMath.divideCeil(fh.getScanCount() & 0xffff, fh.getHeight() * 8);
        // Height and width are padded to whole MCUs, and dividing by 8 gives the component index
        // (block rows, 56/8 = 7) and the skip count (blocks per row, 104/8 = 13). With maximum
        // factors of 2, the same image pads to 64 and 112, giving 8 and 14.
        int mcuColumns = IntMath.roundUpToMultiple(fh.getScanCount() & 0xffff, fh.getHeight() * 8);
        int mcuRows = IntMath.roundUpToMultiple(fh.getRestartInterval() & 0xffff, fh
                .getSampleCount() * 8);

        frame.setComponentIndex(mcuColumns / 8);
        frame.setSkipCount(mcuRows / 8);

        // Create all sample encoders
        List<ScanHeader> items = frame.getItems();
        // One DctQuantizer and one ScanState per scan, at the same index as the scan list and the
        // stream and encoder lists.
        for (int i = 0; i < items.size(); i++) {
            scanEncoders.addItem(new DctQuantizer(frame));
            HuffmanTable[] huffmanTables = null;
            // Given tables are used only when there is one entry per scan; otherwise every scan
            // starts without tables.
            if (tables != null && tables.size() == items.size()) {
                huffmanTables = tables.get_Item(i);
            }

            this.blockStates.addItem(new ScanState(huffmanTables));
        }
    }

    /**
     * For every option set that initialize accepts, returns the value initialize stores in
     * twelveBit: true for 12-bit sequential or progressive with color types 0 and 1, and for any
     * compression type with types 2 to 4. Unknown color or compression types give false here
     * rather than an exception.
     */
    public static boolean requiresExtendedDct(JpegOptions options) {
        boolean result = false;

        switch (options.getColorType() == 4 && options.getJfif() != null ? 1 : options.getColorType()) {
            case 0:
            case 1: {
                switch (options.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 0xff) == 8) {
                            result = false;
                        } else if ((options.getBitsPerChannel() & 0xff) == 12) {
                            result = true;
                        } else {
                            throw new NotSupportedException(BITS_ERROR_MESSAGE);
                        }
                        break;
                    case 1:
                        result = true;
                        break;
                    default:
                        break;
                }
            }
            break;
            case 2:
            case 3:
            case 4: {
                result = true;
            }
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * Gathers the blocks of the current scan at a specified position.
     *
     * @param xoffs The x offset.
     * @param yoffs The y offset.
     * @return The sample data.
     */
    private short[][] gatherBlocks(final int xoffs, final int yoffs, GrowthStrategy<short[]> gsIntegerArray, GrowthStrategy<Short> gsShortArray) {
        // Reads the current scan through frame.restartCount; prepareScan must already have run for
        // this scan, because it sets the DC predictor values, block counts and resampler used
        // here.
        ScanHeader header = (ScanHeader) frame.getItems().get_Item(frame.restartCount);
        int dcy = header.getDcPredictorY();
        int dcCb = header.getDcPredictorCb();
        // Subtracting the ScanState offset turns whole-image positions into positions within the
        // current chunk buffer.
        int offset = this.blockStates.get_Item(frame.restartCount).offset;
        int index = 0;
        boolean componentMode = header.componentIds.length != 1;
        // cp is the row stride of a coefficient buffer: skipCount blocks of 8 values, which is 104
        // for a 100-pixel-wide image.
        int cp = frame.getSkipCount() * 8;

        // frame.getBitOffset is the block count per MCU that prepareScan set: 1 for a
        // single-component scan, and the sum of every component's blocks for an interleaved one.
        short[][] blocksCurrentY = (short[][]) gsIntegerArray.get(frame.getBitOffset());

        // Iterate over all necessary components
        for (int i = 0; i < header.componentIds.length; i++) {
            int dest = 0;
            final int cid = header.componentIds[i];
            final FrameComponent component = frame.getFrameHeader().getComponents()[cid];
            LiftFilter filter = this.resampler.getFilter(i);

            // For a single-component scan, the span is the ratio of the frame grid to the
            // component grid; a component with componentIndex 7 and dataOffset 4 in a 14 by 8
            // frame gives 2 and 2, so a 16x16 area is gathered for one block.
            if (!componentMode) {
                // If component has its own resolution scaling.
                dcy = frame.getSkipCount() / component.componentIndex;
                dcCb = frame.getComponentIndex() / component.getDataOffset();
            }

            // Calculate ranges for the current MCU part
            int blocksRow = 8 * dcCb;
            // blocksRow is the number of coefficient lines copied and blocksCol the number of
            // values per line, both in full-resolution units.
            int blocksCol = 8 * dcy;

            // The MCU's area starts yoffs MCU rows of blocksRow lines down and xoffs MCUs of
            // blocksCol values across. In the gray example, yoffs 2, xoffs 3 and offset 0 give
            // 2*8*104 + 3*8 = 1688.
            int source = yoffs * blocksRow * cp + xoffs
                    * blocksCol - offset;

            int total = dcy * dcCb * 64;

            short[] tmp = (short[]) gsShortArray.get(total);

            // Copy data to temporary array from buffers
            for (int j = 0; j < blocksRow; j++) {
                // Copies the area line by line into tmp, packed so that each line has length
                // blocksCol.
                System.arraycopy(this.coefficients[cid], source, tmp, dest, blocksCol);
                dest += blocksCol;
                source += cp;
            }

            // With no resampling the 8x8 area already forms one block in row-major order.
            if (dcy == 1 && dcCb == 1) {
                System.arraycopy(tmp, 0, blocksCurrentY[index++], 0, 64);
            } else {
                // If resampling is necessary handle it in blocks
                int stride = dcy * 8;

                // The filter runs over the whole packed area, with row stride dcy*8, before any
                // blocks are cut out of it.
                filter.apply(tmp, 0, total, stride);
                // Blocks are cut from the filtered area in blockHeight/8 rows and
                // restartInterval/8 columns. Both are 1 for single-component scans, because
                // prepareScan sets them so, and then only the top-left 8x8 is used.
                int blockHeight = component.getBlockHeight() * 8;
                int blockWidth = component.getRestartInterval() * 8;

                for (int k = 0; k < blockHeight; k += 8) {
                    for (int l = 0; l < blockWidth; l += 8) {
                        short[] tp = blocksCurrentY[index++];
                        // Each block starts k lines down and l values across in the area and is
                        // copied one 8-value line at a time.
                        int src = stride * k + l;
                        int targetPosition = 0;

                        for (int j = 0; j < 8; j++) {
                            System.arraycopy(tmp, src, tp, targetPosition, 8);
                            src += stride;
                            targetPosition += 8;
                        }
                    }
                }
            }
        }
        // Blocks come in the order the components appear in the scan header, which matches the
        // per-block component list that prepareScan recorded.
        return blocksCurrentY;
    }

    /**
     * Adds all temporary streams to the output stream.
     */
    private void flushStreams() {
        // Only writing mode puts data into the temporary streams.
        if (writeMode == 1) {
            DataWriter outputStream = frame.getScanInfo().getOutput();
            int count = frame.getItems().size();
            for (int i = 0; i < count; i++) {
                final Stream file = streams.get_Item(i).getStream();
                // Each temporary stream is rewound so that it is copied from its start, and the
                // streams are appended in scan order, the same order in which their tables and
                // headers were written.
                file.setPosition(0L);
                StreamSearch.copyStreamToContainer(file, outputStream);
            }
        }
    }

    /**
     * Statistics counterpart of encode's writing loop, called from prepareScan in writeMode 0. It
     * walks the same chunk of the current scan through encodeAcBlock and returns the encoder's
     * Huffman tables on the call that completes the scan, and null before that. Because
     * prepareScan assigns the result to ScanState.tables on each call, only the final chunk leaves
     * tables behind.
     */
    private HuffmanTable[] encodeChunkTables() {

        DctQuantizer quantizator = scanEncoders.get_Item(frame.restartCount);
        HuffmanEncoderBase entropyEncoder = entropyEncoders.get_Item(frame.restartCount);

        // Quantizer and entropy encoder are prepared here on demand, because this path never goes
        // through encode's first-call branch.
        if (!quantizator.getReady()) {
            quantizator.prepareTables();
        }

        if (!entropyEncoder.isInitialized()) {
            entropyEncoder.flushBuffer();
        }

        final ScanHeader header = frame.getCurrent();

        // Initial row (MCU) - first for current component
        ScanState state = blockStates.get_Item(frame.restartCount);
        // The range rules match encode: chunk caps come from chunkHeight and chunkWidth, and the
        // same interleaved test applies to subsampled progressive components.
        int mcuCols = IntMath.divideCeil((frame.getFrameHeader().getScanCount()) & 0xFFFF, 8);
        int mcuRowCount = this.mcuRowCount;
        int mcuCount = mcuCols;
        if (state.columnIndex + this.chunkHeight > mcuRowCount) {
            mcuRowCount = mcuRowCount - state.columnIndex;
        } else {
            mcuRowCount = this.chunkHeight;
        }

        if (state.rowIndex + this.chunkWidth > mcuCount) {
            mcuCount = mcuCount - state.rowIndex;
        } else {
            mcuCount = this.chunkWidth;
        }

        boolean interleaved = header.componentIds.length > 1;
        if (!interleaved && (frame.getFrameHeader().isProgressive())) {
            FrameComponent compInfo = frame.getFrameHeader().getComponents()[header.componentIds[0]];
            int ratio = frame.getComponentIndex() / compInfo.getDataOffset();
            if (ratio > 1) interleaved = true;
        }

        int start = (interleaved) ? state.columnIndex : state.rowIndex;
        int stop = (interleaved) ? start + mcuRowCount : start + mcuCount;

        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        // The growth strategies are created once per call and passed to every gatherBlocks call
        // below.
        GrowthStrategy<short[]> gsIntegerArray = ArrayGrowthStrategy.create(short[].class, 0, new LazyValue<short[]>() {
            public short[] create() {
                return new short[64];
            }

            @Override
            public Object invoke() {
                return create();
            }
        });
        GrowthStrategy<Short> gsShortArray = ArrayGrowthStrategy.create(short.class, 1);
        int mcuRowCount1 = frame.getFrameHeader().getWidth();

        for (int j = start; j < stop; j++) {
            // Check for cancellation every 100 rows
            if (j % 100 == 0 && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            for (int i = 0; i < mcuRowCount1; i++) {
                short[][] blockI_FH_12 = gatherBlocks(i,
                        j,
                        gsIntegerArray,
                        gsShortArray);
                short[][] q = quantizator.quantize(blockI_FH_12);
                entropyEncoder.encodeAcBlock(q);
            }
        } // for j
        // The same ScanState fields that encode uses are advanced here, so offset and indices
        // track the chunk identically in both modes.
        state.offset += (mcuCount * frame.getSkipCount()) * 64;
        state.columnIndex += mcuRowCount;
        state.rowIndex += mcuCount;

		/* If at the end of the available data, finish */
        if (state.rowIndex == mcuCols) {
            // Only the call that brings rowIndex to mcuCols returns tables.
            return entropyEncoder.getHuffmanTables();
        }

        return null;
    }

    /**
     * Creates a single scan that contains all four channels.
     *
     * @return A single interleaved scan.
     */
    private static List<ScanHeader> createFourComponentScan() {
        // One scan with components 0 to 3, so prepareScan takes its interleaved path.
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader yScan = new ScanHeader();
        yScan.componentIds = new int[]{0, 1, 2, 3};
        scans.addItem(yScan);
        return scans;
    }

    /**
     * Creates a single scan that contains all channels.
     *
     * @return A single interleaved scan.
     */
    private static List<ScanHeader> createThreeComponentScan() {
        // One scan with components 0 to 2, handled as an interleaved scan.
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader yScan = new ScanHeader();
        yScan.componentIds = new int[]{0, 1, 2};
        scans.addItem(yScan);
        return scans;
    }

    /**
     * Creates a list of progressive scans for four components.
     *
     * @return A list of progressive scans.
     */
    private static List<ScanHeader> createProgressiveScans4() {
        // Six passes of four single-component scans, 24 in total; each pass repeats the same
        // header arguments for components 0, 1, 2 and 3 in order, following the same argument
        // sequence as createSequentialScans.
        List<ScanHeader> scans = new List<ScanHeader>();

        for (int i = 0; i < 4; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        return scans;
    }

    /**
     * Creates a list of progressive scans for three components.
     *
     * @return A list of progressive scans.
     */
    private static List<ScanHeader> createProgressiveScans3() {
        // Same scheme as createProgressiveScans4 for components 0 to 2, giving 18 scans.
        List<ScanHeader> scans = new List<ScanHeader>();

        for (int i = 0; i < 3; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader currentScan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            currentScan.componentIds = new int[]{i};
            scans.addItem(currentScan);
        }

        return scans;
    }

    /**
     * Creates fresh quantization and Huffman maps but fills only quantization table 0, scaled from
     * the luminance table by the scaled quality.
     */
    private void initCmykQuant() {
        JpegScanState state = frame;
        state.setBlockList(new ByteKeyedMap<QuantizationTable>());
        state.setComponents(new ByteKeyedMap<HuffmanTable>());
        state.getBlockList()
                .put((byte) 0,
                        QuantizationTable.scaleTable((byte) 0,
                                StandardTables.luminanceQuantTable, options
                                        .getScaledQuality(), true));
    }

    /**
     * Installs four fixed tables under keys 0x00, 0x01, 0x10 and 0x11 in the map from
     * frame.getComponents(), so a quantization init must have created that map first. prepareScan
     * later writes each table that is not yet encoded into the scan stream.
     */
    private void initHuffmanTables() {

        ByteKeyedMap<HuffmanTable> tables = frame.getComponents();
        tables.put((byte) 0x00, new HuffmanTable((byte) 0x00, (byte) 0x00,
                StandardTables.dcLuminanceBits,
                StandardTables.dcLuminanceValues));
        tables.put((byte) 0x01, new HuffmanTable((byte) 0x01, (byte) 0x00,
                StandardTables.dcChromaBits, StandardTables.dcChromaValues));
        tables.put((byte) 0x10, new HuffmanTable((byte) 0x00, (byte) 0x01,
                StandardTables.acLuminanceBits,
                StandardTables.acLuminanceValues));
        tables.put((byte) 0x11, new HuffmanTable((byte) 0x01, (byte) 0x01,
                StandardTables.acChromaBits, StandardTables.acChromaValues));
    }

    /**
     * Creates a interleaved scan.
     *
     * @return An interleaved scan.
     */
    private static List<ScanHeader> createInterleavedScan() {
        // Three components in one scan, handled as an interleaved scan.
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader yScan = new ScanHeader();
        yScan.componentIds = new int[]{0, 1, 2};
        scans.addItem(yScan);
        return scans;
    }

    /**
     * Initializes the quantization tables for four-component images.
     */
    private void initYccQuant() {
        // Fills tables 0 and 1, both scaled by the scaled quality, from BlockTables.getSizes() and
        // BlockTables.getCosts().
        JpegScanState state = frame;
        ByteKeyedMap<QuantizationTable> quantTables = new ByteKeyedMap<QuantizationTable>();
        state.setBlockList(quantTables);
        state.setComponents(new ByteKeyedMap<HuffmanTable>());
        quantTables
                .put((byte) 0,
                        QuantizationTable.scaleTable((byte) 0,
                                BlockTables.getSizes(), options
                                        .getScaledQuality(), true));
        quantTables
                .put((byte) 1,
                        QuantizationTable.scaleTable((byte) 1,
                                BlockTables.getCosts(), options
                                        .getScaledQuality(), true));

    }

    /**
     * Initializes the quantization tables used when ICC profiles are given.
     */
    private void initRgbQuant() {
        // Fills tables 0 and 1 from the two RgbTables tables, both scaled by the scaled quality.
        JpegScanState state = frame;
        ByteKeyedMap<QuantizationTable> quantTables = new ByteKeyedMap<QuantizationTable>();
        state.setBlockList(quantTables);
        state.setComponents(new ByteKeyedMap<HuffmanTable>());
        quantTables.put((byte) 0, QuantizationTable.scaleTable((byte) 0,
                RgbTables.quantTable0, options.getScaledQuality(), true));
        quantTables.put((byte) 1, QuantizationTable.scaleTable((byte) 1,
                RgbTables.quantTable1, options.getScaledQuality(), true));
    }

    /**
     * Creates a single scan that contains the only channel.
     *
     * @return A single-component scan.
     */
    private static List<ScanHeader> createSingleScan() {
        // One scan of component 0, used by the single-component sequential branch.
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader yScan = new ScanHeader();
        yScan.componentIds = new int[]{0};
        scans.addItem(yScan);
        return scans;
    }

    /**
     * Creates a progressive sequence of scans for a single component.
     *
     * @return A progressive sequence of scans.
     */
    private static List<ScanHeader> createSequentialScans() {
        // Six scans of component 0, each with different header arguments; createProgressiveScans3
        // and createProgressiveScans4 repeat this argument sequence for every component.
        List<ScanHeader> scans = new List<ScanHeader>();
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
        return scans;
    }

    /**
     * Initializes the luminance and chrominance quantization tables.
     *
     * @param optimized the flag passed to the table scaling.
     */
    private void initQuantTables(boolean optimized) {
        // The optimized flag goes straight to scaleTable for both tables: initialize passes true
        // in the sequential branches and false in the progressive ones.
        JpegScanState state = frame;
        ByteKeyedMap<QuantizationTable> quantTables = new ByteKeyedMap<QuantizationTable>();
        state.setBlockList(quantTables);
        state.setComponents(new ByteKeyedMap<HuffmanTable>());
        quantTables.put((byte) 0, QuantizationTable.scaleTable((byte) 0,
                StandardTables.luminanceQuantTable, options.getScaledQuality(), optimized));
        quantTables.put((byte) 1, QuantizationTable.scaleTable((byte) 1,
                StandardTables.chrominanceQuantTable, options.getScaledQuality(),
                optimized));
    }

    /**
     * Creates the list of progressive scans for three components.
     *
     * @return A list of progressive scans.
     */
    private static List<ScanHeader> createExtendedScans() {
        // Ten scans: the first and seventh cover components 0, 1 and 2 together, and the rest are
        // single-component, with component 2 placed before component 1 wherever both appear.
        List<ScanHeader> scans = new List<ScanHeader>(10);

        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0, 1, 2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{1}));
        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0, 1, 2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{1}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));

        return scans;
    }

    /**
     * Sets up the current scan (frame.restartCount) before any of its blocks are processed. It
     * covers MCU geometry on the frame header and the components, the per-block component list and
     * the resampler, and then, depending on writeMode, either the statistics pass or the table
     * writes. It runs on every chunk, so everything it sets is recomputed from the frame header
     * each time.
     */
    private void prepareScan() {
        ScanHeader header = (ScanHeader) frame.getItems().get_Item(frame.restartCount);
        ScanState state = this.blockStates.get_Item(frame.restartCount);

        FrameComponent[] componentsP = frame.getFrameHeader().getComponents();

        if (header.componentIds.length == 1) {
            // Non-interleaved scan: the component alone forms each MCU
            int cid = header.componentIds[0];

            FrameComponent componentI = componentsP[cid];

            // Width is the component's own block count across (13 for a 100-wide gray image), and
            // each MCU is a single block, so bitOffset, both DC predictor values and all per-MCU
            // counts are 1.
            frame.getFrameHeader().setWidth(componentI.componentIndex);
            frame.setPredictor(componentI.getDataOffset());

            componentsP[cid].setRestartInterval(1);
            componentsP[cid].setBlockHeight(1);
            componentsP[cid].setBlockWidth(1);
            componentsP[cid].setSpectralStart(componentI.getVerticalSampling()
                    & 0xFF);
            componentsP[cid].setRowStride(1);
            componentsP[cid].setSampleCount(1);

            int[] newDcPredictors = new int[1];
            newDcPredictors[0] = cid;
            header.setDcPredictors(newDcPredictors);
            frame.setBitOffset(1);
            header.setDcPredictorY(1);
            header.setDcPredictorCb(1);
        } else {

            // Initialize MCU for header in case of interleave scan
            frame.getFrameHeader().setWidth(
                    IntMath.divideCeil(frame.getFrameHeader().getRestartInterval()
                            & 0xFFFF, frame.getFrameHeader().getSampleCount() * 8));
            // Interleaved: MCUs across and down are counted with the largest sampling factors,
            // e.g. ceil(100/16) = 7 and ceil(50/16) = 4 when those factors are 2.
            frame.setPredictor(IntMath.divideCeil(
                    frame.getFrameHeader().getScanCount() & 0xFFFF,
                    frame.getFrameHeader().getHeight() * 8));

            // bitOffset restarts at 0 and is advanced once per block below, ending at the number
            // of blocks per MCU.
            frame.setBitOffset(0);
            header.setDcPredictorY(0);
            header.setDcPredictorCb(0);

            // Prepare for the interleaved scan
            for (int i = 0; i < header.componentIds.length; i++) {
                int componentIndex = header.componentIds[i];

                FrameComponent component = componentsP[componentIndex];

                component.setRestartInterval(component.getHorizontalSampling() & 0xFF);
                component.setBlockHeight(component.getVerticalSampling() & 0xFF);

                header.setDcPredictorY(MathUtils.max(header.getDcPredictorY(),
                        component.getHorizontalSampling() & 0xFF));
                header.setDcPredictorCb(MathUtils.max(header.getDcPredictorCb(),
                        component.getVerticalSampling() & 0xFF));

                // blockWidth is the component's block count per MCU: horizontal factor times
                // vertical factor.
                component.setBlockWidth(component.getBlockHeight()
                        * component.getRestartInterval());

                component.componentIndex = IntMath.divideCeil(
                        (frame.getFrameHeader().getRestartInterval() & 0xFFFF)
                                * (component.getHorizontalSampling() & 0xFF),
                        frame.getFrameHeader().getSampleCount() * 8);
                component.setDataOffset(IntMath.divideCeil(
                        (frame.getFrameHeader().getScanCount() & 0xFFFF)
                                * (component.getVerticalSampling() & 0xFF),
                        frame.getFrameHeader().getHeight() * 8));

                // rowStride and sampleCount hold the remainder of the component's block counts by
                // its factors, with a zero remainder replaced by the factor itself. For example,
                // componentIndex 13 with factor 2 gives 1, and 14 gives 2.
                int tmp1 = component.componentIndex
                        % component.getRestartInterval();
                if (tmp1 == 0) {
                    tmp1 = component.getRestartInterval();
                }
                component.setRowStride(tmp1);
                tmp1 = component.getDataOffset() % component.getBlockHeight();
                if (tmp1 == 0) {
                    tmp1 = component.getBlockHeight();
                }
                component.setSampleCount(tmp1);

                // Record the component of every block in the MCU
                int offset = component.getBlockWidth();
                // Writes the component id once per block into the header's predictor array at
                // consecutive positions; factors 2x2, 1x1 and 1x1 fill six entries 0,0,0,0,1,2 and
                // leave bitOffset at 6. The array must already have room for all of these entries.
                while (offset-- > 0) {
                    int tmp = frame.getBitOffset();
                    frame.setBitOffset(tmp + 1);
                    header.getDcPredictors()[tmp] = header.componentIds[i];
                }

            }
        }

        // A new positioned resampler is needed for the current block.
        resampler = new SamplerFactory(frame.getCurrent().componentIds, frame
                .getFrameHeader());

        // On the first pass compute the Huffman tables of the current scan
        if (twelveBit && writeMode == 0) {
            // Statistics pass: tables are kept only when encodeChunkTables completes the scan, and
            // earlier chunks store null.
            state.tables = encodeChunkTables();
        }

        if (writeMode == 1) {
            // Use the tables computed for this scan
            if (twelveBit && state.tables != null) {
                for (HuffmanTable huffmanTable : state.tables) {
                    // Computed tables replace the map entries with the same getTableInfo key, so
                    // each scan is written with its own tables.
                    frame.getComponents().put(huffmanTable.getTableInfo(), huffmanTable);
                }
            }

            // If the huffman tables are not yet written, write them
            Iterator iterator = frame.getComponents().values().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable huffmanTable = (HuffmanTable) iterator.next();
                    if (!huffmanTable.isEncoded()) {
                        HuffmanTable.writeTables(this.streamWriters.get_Item(
                                frame.restartCount).getOutput(), new HuffmanTable[]{huffmanTable});
                    }
                }
            } finally {
                // The iterator is disposed only if it implements IDisposable.
                if (iterator instanceof IDisposable) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Copies one 8x8 block, row-major, from the component's chunk buffer at index y * skipCount *
     * 8 + x - coefficientOffset. With skipCount 13 and coefficientOffset 0, the block at x 8, y 16
     * starts at 16*104 + 8 = 1672.
     */
    private short[] extractBlock(int comp, int offsetx, int offsety) {
        short[] block = new short[64];

        int y = offsety;
        for (int i = 0; i < 8; i++) {
            int x = offsetx;
            int index = 0;
            for (; x < offsetx + 8; x++, index++) {
                block[index + i * 8] = getCoefficients()[comp][y * frame.getSkipCount() * 8 + x - this.coefficientOffset];
            }
            y++;
        }

        return block;
    }

    /**
     * Per-scan stream lists at the same index as the scan list: the DataWriter each scan writes
     * to, the StreamContainer behind it, and the bit writer over that DataWriter.
     */
    private List<DataWriter> streams = new List<DataWriter>();
    private List<StreamContainer> containers = new List<StreamContainer>();
    private List<BitWriter2> streamWriters = new List<BitWriter2>();

    private void createStreams(int count) {
        for (int i = 0; i < count; i++) {
            // Each scan gets its own cached stream starting at size 0, so the data of different
            // scans stays apart until flushStreams joins it.
            StreamContainer streamC = StreamCache.createStream(0L);
            containers.addItem(streamC);
            DataWriter container = new DataWriter(streamC.getStream());

            streams.addItem(container);
            streamWriters.addItem(new BitWriter2(container));
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Closes each scan's writer and container unless already disposed; the scan count comes
        // from the frame, so this has to run while frame is still set.
        int count = frame.getItems().size();
        for (int i = 0; i < count; i++) {
            DataWriter stream = streams.get_Item(i);
            if (stream != null && !stream.getDisposed()) {
                stream.close();
            }
            StreamContainer container = containers.get_Item(i);
            if (container != null && !container.getDisposed()) {
                container.close();
            }
        }
        // Only the entries of this encoder's outer array are cleared; an encoder built by the
        // sharing constructor keeps its own references to the same rows.
        short[][] coefficients = getCoefficients();
        int len = coefficients.length;
        for (int i = 0; i < len; i++) {
            coefficients[i] = null;
        }


        // The layer options set up in initialize are closed and detached from the frame.
        JpegLayerOptions huffmanTable = frame.getHuffmanTable();
        if (huffmanTable != null) {
            huffmanTable.close();
            frame.setHuffmanTable((JpegLayerOptions) null);
        }

        // Lists are emptied and then dropped, so the encoder cannot be used after release.
        streamWriters.clear();
        streams.clear();
        containers.clear();
        blockStates.clear();
        entropyEncoders.clear();
        streamWriters = null;
        containers = null;
        streams = null;
        this.coefficients = null;
        frame = null;
        blockStates = null;
        entropyEncoders = null;
        resampler = null;
        // Hands this encoder back to the memory scope whose budget sized its buffers.
        if (pool != null) {
            pool.releaseProcessor(this);
        }
        super.releaseManagedResources();
    }

    /**
     * One ScanState per scan, at the same index as frame.getItems().
     */
    private List<ScanState> blockStates = new List<ScanState>();
    /**
     * Created on the first call to encodeChunk and kept across later calls.
     */
    private RdOptimizer2 rdOptimizer;
    /**
     * Coefficients of the chunk rows that encodeChunk has already consumed; extractBlock subtracts
     * this value.
     */
    private int coefficientOffset = 0;
    /**
     * Memory scope that supplies the budget in the constructor; MemoryScope.rootScope is used when
     * none is given.
     */
    private final MemoryScope pool;
    /**
     * Block rows already passed to the optimizer by encodeChunk; reaching
     * frame.getComponentIndex() triggers table computation.
     */
    private int rowOffset = 0;

    /**
     * False until the first call to encode completes, so quantizer tables and scan headers are set
     * up on that first call only.
     */
    private boolean finished = false;

    /**
     * Creates the CMYK sampling scheme.
     *
     * @return The sampling scheme.
     */
    private static FrameComponent[] createCmykSampling() {
        // Four components built alike except for the first argument and the last three: components
        // 1 and 2 pass 0, 1, 1 there, and components 0 and 3 pass 0, 0, 0.
        FrameComponent[] result = new FrameComponent[4];

        result[0] = new FrameComponent((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);

        result[1] = new FrameComponent((byte) 0x02, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x01, (byte) 0x01);
        result[2] = new FrameComponent((byte) 0x03, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x01, (byte) 0x01);
        result[3] = new FrameComponent((byte) 0x04, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);

        return result;
    }

    /**
     * Creates the RGB sampling scheme.
     *
     * @return The sampling scheme.
     */
    private static FrameComponent[] createRgbSampling() {
        // Three components with identical arguments apart from the first, which runs from 0 to 2
        // here rather than from 1 as in the other layouts.
        FrameComponent[] result = new FrameComponent[3];

        result[0] = new FrameComponent((byte) 0x00, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);
        result[1] = new FrameComponent((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);
        result[2] = new FrameComponent((byte) 0x02, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);
        return result;
    }

    /**
     * Creates the YCbCr sampling scheme.
     *
     * @return The sampling scheme.
     */
    private static FrameComponent[] createYcc420Sampling() {
        // The first component differs in its second and third arguments (2 instead of 1), and the
        // other two in their last three (1 instead of 0).
        FrameComponent[] result = new FrameComponent[3];
        result[0] = new FrameComponent((byte) 0x01, (byte) 0x02, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00);
        result[1] = new FrameComponent((byte) 0x02, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);
        result[2] = new FrameComponent((byte) 0x03, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);
        return result;
    }

    /**
     * Creates the grayscale sampling scheme.
     *
     * @return The sampling scheme.
     */
    private static FrameComponent[] createGraySampling() {
        // A single component whose arguments match the first component of createCmykSampling.
        FrameComponent[] result = new FrameComponent[1];
        result[0] = new FrameComponent((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);
        return result;
    }

    /**
     * Per-scan progress shared by encode and encodeChunkTables: offset is the number of
     * coefficients consumed from the chunk buffers, and tables holds the Huffman tables for the
     * scan, which copyComponentTables reads.
     */
    public static class ScanState {
        /**
         * Coefficient offset of the current chunk
         */
        int offset;
        /**
         * Row index to be compressed
         */
        int rowIndex;
        /**
         * Column index to be compressed
         */
        int columnIndex;

        HuffmanTable[] tables;

        /**
         * Tables may be null, and in writeMode 0 prepareScan overwrites them.
         */
        ScanState(HuffmanTable[] tables) {
            this.tables = tables;
        }

        /**
         * Returns progress to the first chunk and drops any tables.
         */
        public final void reset() {
            this.offset = 0;
            this.columnIndex = 0;
            this.rowIndex = 0;
            tables = null;
        }
    }
}
