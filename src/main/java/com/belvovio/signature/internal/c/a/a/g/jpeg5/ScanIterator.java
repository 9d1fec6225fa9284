/*
 * Encodes one JPEG frame into scans while holding only a band of rows per channel in memory.
 * initialize picks the frame type, components, scan script and quantization and Huffman tables
 * from the options. It then creates one memory stream, bit writer, block encoder, block cursor and
 * progress record per scan, all at the same index. Each encodeScans call walks every scan in
 * order: prepareScan sets the shared ScanState and component geometry for the scan at state.index,
 * and extractBlocks cuts that scan's blocks out of the current band. In scan mode 0 the bands only
 * feed Huffman statistics, whose tables collectTables copies for an instance in mode 1; that
 * instance writes tables, headers and coded data per scan and, after the last band, appends all
 * scan streams to the final output.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.lib.core.enums.color.ColorSpace2;
import com.belvovio.signature.internal.imaging.lib.core.errors.JpegMemoryException;
import com.belvovio.signature.internal.imaging.lib.core.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.imaging.lib.core.impl.cursors.BlockCursor;
import com.belvovio.signature.internal.imaging.lib.core.impl.dct.ForwardDct;
import com.belvovio.signature.internal.imaging.lib.core.impl.encoders.BlockEncoder;
import com.belvovio.signature.internal.imaging.lib.core.impl.encoders.ProgressiveBlockEncoder;
import com.belvovio.signature.internal.imaging.lib.core.impl.encoders.SequentialBlockEncoder;
import com.belvovio.signature.internal.imaging.lib.core.impl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.lib.core.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.lib.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func0;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BitWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanState;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.imaging.lib.core.impl.jpegcommon.JpegStandardTables;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.JpegTables;
import com.belvovio.signature.internal.imaging.lib.core.impl.jpegcommon.YcckStandardTables;
import com.belvovio.signature.internal.imaging.lib.core.impl.layout.BlockLayout;
import com.belvovio.signature.internal.imaging.lib.core.impl.layout.BlockMapping;
import com.belvovio.signature.internal.imaging.lib.core.impl.maps.TableMap;
import com.belvovio.signature.internal.jpeg.rdopt.QuantizationOptimizer;
import com.belvovio.signature.internal.jpeg.rdopt.QuantizationTables;
import com.belvovio.signature.internal.imaging.lib.core.impl.threading.StateFlag;
import com.belvovio.signature.internal.imaging.lib.core.impl.threading.ThreadStateFlag;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.tiff3.TiledJpegOptions;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.lib.core.system.io.Stream;

import java.util.Iterator;

/**
 * Writes JPEG scans from DCT coefficient rows that are buffered chunk by chunk.
 */
public class ScanIterator extends DisposableBase {
    /**
     * Shared encoding state: frame header, scan list, table maps, final bit writer and the index
     * of the scan being worked on. prepareScan rewrites its geometry before each scan, so at any
     * moment it describes only the current scan.
     */
    private ScanState state;
    private JpegOptions2 options;
    /**
     * Rebuilt by prepareScan from the current scan's components; extractBlocks asks it for one
     * mapping per component position in the scan.
     */
    private BlockLayout blockLayout;
    /**
     * One bit writer per scan, over that scan's own memory stream. Index i here matches scan i in
     * the state buffer, as it does in outputStreams, sourceSlices, blockEncoders, blockCursors and
     * scanProgress.
     */
    private ItemList2<BitWriter> bitWriters = new ItemList2<>();
    /**
     * Shorts per channel already consumed by buildQuantizationTables; subtracting it from an
     * absolute sample index gives the position inside the current band. The encoding passes keep
     * their own offsets in ScanProgress instead.
     */
    private int coefficientOffset = 0;
    private final ItemList2<BlockCursor> blockCursors = new ItemList2<>();
    private int quantRowsDone = 0; //used by quant optimization, zero otherwise
    /**
     * Created on the first buildQuantizationTables call and fed samples from every band until the
     * whole frame has been seen.
     */
    private QuantizationOptimizer quantOptimizer;
    /**
     * MCU rows in the frame: image height over 8 times the largest vertical factor, rounded up. It
     * caps the MCU count of the last band.
     */
    private int mcuRows;
    /**
     * MCU rows per band, chosen by the sizing constructor from the memory budget. chunkBlockRows
     * is this times getXStep, so a band always ends on an MCU row boundary.
     */
    private int chunkMcuRows = 1;
    private int chunkBlockRows = 1;
    /**
     * False only for 8-bit sequential grayscale or YCbCr, which use the fixed tables from
     * configureGrayTables. When true, prepareScan gathers Huffman tables in mode 0 and installs
     * them in mode 1.
     */
    private boolean customTables;
    /**
     * 0 runs encodeBlockRows for table statistics, and only when customTables is set; 1 writes
     * tables, scan headers and coded data. Any other value leaves encodeScans with nothing to
     * encode for any scan.
     */
    private final int scanMode;
    /**
     * Set after the first encodeScans call, so cursor preparation, beginPass and the scan header
     * happen once per scan, on the first band only.
     */
    private boolean initialPassDone = false;
    /**
     * Copy of the image rectangle; initialize turns its width and height into the frame's sample
     * counts.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private final MemoryScope memoryScope;

    private ItemList2<BlockEncoder> blockEncoders = new ItemList2<>();
    private ItemList2<JpegOutputStream> outputStreams = new ItemList2<>();
    private ItemList2<StreamSlice> sourceSlices = new ItemList2<>();
    private ItemList2<ScanProgress> scanProgress = new ItemList2<>();
    /**
     * One band buffer per channel, stored row by row with 8 * remaining shorts per row and up to
     * chunkBlockRows * 8 rows. The class only reads these arrays; their contents come from outside
     * through getCoefficients.
     */
    private short[][] coefficients;

    public final short[][] getCoefficients() {
        return coefficients;
    }

    public final JpegOptions2 getOptions() {
        return options;
    }

    public final ScanState getScanState() {
        return state;
    }

    public final int getChunkBlockRows() {
        return chunkBlockRows;
    }

    /**
     * Returns deep copies of each scan's finished Huffman tables, skipping scans without any, so a
     * mode 1 instance can take them without sharing table objects. initialize uses supplied tables
     * only when there is one set per scan, so a single skipped scan here means that none of the
     * returned sets are used.
     */
    public final ItemList2<HuffmanTable[]> collectTables() {
        ItemList2<HuffmanTable[]> tables = new ItemList2<>();
        int scanCount = state.getBuffer().size();
        for (int i = 0; i < scanCount; i++) {
            ScanProgress scan = scanProgress.get_Item(i);
            if (scan.savedTables == null) {
                continue;
            }
            HuffmanTable[] clone = new HuffmanTable[scan.savedTables.length];
            for (int c = 0, cnt = scan.savedTables.length; c < cnt; c++) {
                clone[c] = scan.savedTables[c].copy();
            }
            tables.addItem(clone);
        }
        return tables;
    }

    /**
     * Sizes the band buffers through the other constructor, then points the shared state's bit
     * writer at the final output stream that copyScanData appends to.
     */
    public ScanIterator(Rectangle2 rectangle, JpegOptions2 options, JpegOutputStream stream,
                        PixelFormat2 pixelFormat, int scanMode, ItemList2<HuffmanTable[]> tables, MemoryScope memoryScope) {
        this(rectangle, options, pixelFormat, scanMode, tables, memoryScope);
        this.state.setContext(new BitWriter(stream));
    }

    public ScanIterator(Rectangle2 rectangle, JpegOptions2 options, PixelFormat2 pixelFormat,
                        int scanMode, ItemList2<HuffmanTable[]> tables, MemoryScope memoryScope) {
        rectangle.copyTo(this.bounds);
        this.scanMode = scanMode;
        this.initialize(options, tables);
        // Only the outer array exists here; the per-channel arrays are allocated in the sizing
        // loop below, which needs the state length and remaining set by initialize.
        this.coefficients = new short[pixelFormat.getChannelCount()][];
        if (memoryScope != null) {
            this.memoryScope = memoryScope;
        } else {
            this.memoryScope = MemoryScope.ROOT;
        }

        // Half of this processor's memory share is the byte budget for all channel buffers;
        // releaseManagedResources hands the share back with releaseProcessor.
        int maxUsage = (int) this.memoryScope.getProcessorUsage(this) / 2;
        // Bytes for one MCU row of one channel: largest vertical factor (block rows per MCU row)
        // times block columns times 64 coefficients times 2 bytes.
        int baseSize = this.state.getInfo().getXStep() * this.state.getRemaining() * 64 * 2;

        long full = baseSize;
        boolean success = false;
        // The same MCU row over all channels; a failed allocation may halve the budget, but never
        // below this floor.
        int startTotal = baseSize * pixelFormat.getChannelCount();

        while (!success) {
            try {
                full = ((long) this.state.getLength()) * ((long) this.state.getRemaining()) * 64L * 2L; //full width by height, 16 bits each

                // Number of bands needed to fit the budget, with a second factor of 2 on top of
                // the 2 bytes per coefficient. Example: 100 block rows, 50 block columns, 3
                // channels, largest vertical factor 2 and a budget of 1,000,000 give full 640,000,
                // partition ceil(3,840,000 / 1,000,000) = 4, and 100 / (4 * 2) = 12 MCU rows,
                // hence 24 block rows and 24 * 50 * 64 = 76,800 shorts per channel.
                long partition = ArrayUtils.ceilDivide(full * pixelFormat.getChannelCount() * 2, maxUsage);
                if (partition > 1) {
                    this.chunkMcuRows = MathHelper.max(1, this.state.getLength() / ((int) partition * this.state.getInfo().getXStep()));
                } else {
                    // When everything fits, the band is given the block row count itself.
                    // encodeScans and buildQuantizationTables clip every band to the rows left, so
                    // it never runs past the frame.
                    this.chunkMcuRows = this.state.getLength();
                }
                this.chunkBlockRows = this.state.getInfo().getXStep() * this.chunkMcuRows;

                int rows = this.chunkBlockRows;
                // From here on, full is an element count per channel, used for the allocation and
                // for the retry test below.
                full = ((long) rows) * ((long) this.state.getRemaining()) * 64L;

                short[][] coeffs = this.getCoefficients();
                for (int i = 0; i < pixelFormat.getChannelCount(); i++) {
                    coeffs[i] = new short[(int) full];
                }

                success = true;
            } catch (OutOfMemoryError ex) {
                // Retries with half the budget, not below startTotal, only while the band holds
                // more than one MCU row and full differs from baseSize; otherwise the
                // OutOfMemoryError is rethrown as a JpegMemoryException.
                if (this.chunkMcuRows != 1 && full != baseSize) {
                    maxUsage = MathHelper.max(maxUsage >> 1, startTotal);
                } else {
                    throw new JpegMemoryException("Not enough memory to process jpeg file.", ex);
                }
            }
        }
    }

    /**
     * Makes a further pass over the same band buffers with new options, scan mode and tables. The
     * outer coefficient array is new, but its entries refer to the original's per-channel arrays,
     * so band data filled in through either instance is seen by both.
     */
    public ScanIterator(ScanIterator original, JpegOptions2 options, JpegOutputStream stream,
                        ItemList2<HuffmanTable[]> tables, int scanMode) {
        original.bounds.copyTo(this.bounds);
        this.scanMode = scanMode;

        // initialize builds fresh scan lists, streams, encoders and progress records, so this pass
        // starts at row 0 of every scan.
        this.initialize(options, tables);

        this.coefficients = original.getCoefficients();
        short[][] targetCoeffs = this.getCoefficients();
        this.coefficients = new short[targetCoeffs.length][];
        System.arraycopy(targetCoeffs, 0, this.coefficients, 0, targetCoeffs.length);

        // Band sizes are taken from the original so that offsets advance in step with the shared
        // buffers; the memory scope is shared as well, without a new getProcessorUsage call.
        this.memoryScope = original.memoryScope;
        this.chunkMcuRows = original.chunkMcuRows;
        this.chunkBlockRows = original.chunkBlockRows;

        this.state.setContext(new BitWriter(stream));
    }

    /**
     * Processes one band for every scan, in script order. Each call continues at the rows that
     * follow the previous call's band, so the band buffers must hold those rows before the call is
     * made.
     */
    public final void encodeScans() {
        // Image height in block rows, rounded up; for example 60 pixel rows give 8. A scan is
        // finished once its blockRow reaches this value.
        int rows = IntMath.divideCeil(this.state.getInfo().getMcuCount() & 0x0000FFFF, 8);

        // Supplies the array of 64-short blocks that extractBlocks fills for one unit;
        // prepareScan's state offset says how many blocks are needed.
        BufferProvider<short[]> arrays = BufferStrategy.createStrategy(
                short[].class,
                0,
                new Func0<short[]>() {
                    public short[] newBlock() {
                        return new short[64];
                    }

                    @Override
                    public Object compute() {
                        return newBlock();
                    }
                }
        );

        // Scratch provider for the raw region that extractBlocks copies out before splitting it
        // into blocks.
        BufferProvider<Short> values = BufferStrategy.createDefault(short.class, 1);

        // state.index is the shared scan cursor that prepareScan and extractBlocks read, so it has
        // to be set before either of them runs.
        for (this.state.index = 0; this.state.index < this.state.getBuffer().size(); this.state.index++) {
            // Runs for every scan on every call, in both modes. In mode 0 this is where table
            // statistics are gathered; in mode 1 it installs and writes Huffman tables.
            this.prepareScan();
            if (this.scanMode == 1) {
                ScanHeader scan = this.state.getBuffer().get_Item(this.state.index);
                BlockCursor blocks = this.blockCursors.get_Item(this.state.index);
                BlockEncoder writer = this.blockEncoders.get_Item(this.state.index);

                // Pass setup and the scan header go into the scan's own stream on the first band
                // only; later bands continue that same stream.
                if (!this.initialPassDone) {
                    blocks.prepare();
                    writer.beginPass();
                    ScanHeader.writeScanHeader(this.outputStreams.get_Item(this.state.index), this.state.getInfo(), this.state.getBuffer().get_Item(this.state.index));
                }

                ScanProgress progress = this.scanProgress.get_Item(this.state.index);

                // Clips the band to what is left of the scan. Example: 4 MCU rows, 3 per band and
                // mcuRow already 3 give 1 MCU row for the last band.
                int mcuRowsPerChunk = progress.mcuRow + this.chunkMcuRows > this.mcuRows ? this.mcuRows - progress.mcuRow : this.chunkMcuRows;
                int blockRowsPerChunk = progress.blockRow + this.chunkBlockRows > rows ? rows - progress.blockRow : this.chunkBlockRows;

                // A multi-component scan is walked by MCU row. So is a single-component
                // progressive scan whose component has at most half as many block rows as the
                // frame (state length over component rows above 1); other single-component scans
                // go by block row.
                boolean isInterleaved = scan.componentIds.length > 1;

                if (!isInterleaved && this.state.getInfo().isProgressive()) {
                    FrameComponent component = this.state.getInfo().getComponents()[scan.componentIds[0]];
                    if (this.state.getLength() / component.getWidth() > 1) {
                        isInterleaved = true;
                    }
                }

                int begin = isInterleaved ? progress.mcuRow : progress.blockRow;
                int end = isInterleaved ? begin + mcuRowsPerChunk : begin + blockRowsPerChunk;

                StateFlag flag = ThreadStateFlag.getCurrent();

                // Row indices are absolute within the scan, and extractBlocks subtracts the scan's
                // coefficientOffset to reach the band. The interrupt flag is polled once every 100
                // rows.
                for (int row = begin; row < end; row++) {
                    if (row % 100 == 0 && flag.isFlagged()) {
                        throw new ProcessInterruptedException("The operation has been interrupted.");
                    }

                    // getYOffset, set by prepareScan, is the number of units across a row: the
                    // component's block columns for a single-component scan, MCU columns for an
                    // interleaved one.
                    for (int i = 0, cnt = this.state.getInfo().getYOffset(); i < cnt; i++) {
                        writer.writeBatch(blocks.wrap(this.extractBlocks(i, row, arrays, values)));
                    }
                }

                // Advances by the band's size in shorts (block rows times block columns times 64),
                // which is where the next call's band starts relative to the image start.
                progress.coefficientOffset += blockRowsPerChunk * this.state.getRemaining() * 64;
                progress.mcuRow += mcuRowsPerChunk;
                progress.blockRow += blockRowsPerChunk;

                // Only the band that reaches the last block row closes the encoder's pass; earlier
                // bands leave it open for the next call.
                if (progress.blockRow == rows) {
                    writer.finishPass();
                }
            }
        }

        this.initialPassDone = true;
        // Checking scan 0 is enough, because every scan advances by the same clipped block row
        // count on each call, so all of them finish on the same call.
        if (this.scanProgress.get_Item(0).blockRow == rows) {
            this.copyScanData();
        }
    }

    /**
     * Scans are produced side by side, one band at a time, each into its own memory stream, while
     * the file needs them one after another. This rewinds each scan stream and appends it to the
     * final output in scan order; outside mode 1 it does nothing.
     */
    private void copyScanData() {
        if (this.scanMode == 1) {
            JpegOutputStream final_stream = this.state.getContext().getOutput();
            for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                Stream scan = this.outputStreams.get_Item(i).getBaseStream();
                scan.setPosition(0L);
                StreamUtils.copyStreamData(scan, final_stream);
            }
        }
    }

    /**
     * Mode 0 counterpart of the encodeScans loop for the scan at state.index. It feeds one band of
     * blocks to encodeBatch and returns the result of finishTables on the band that completes the
     * scan, or null on any earlier band. Preparation is guarded by isReady and isPassStarted
     * rather than by initialPassDone.
     */
    private HuffmanTable[] encodeBlockRows() {
        BlockCursor blocks = this.blockCursors.get_Item(this.state.index);
        BlockEncoder writer = this.blockEncoders.get_Item(this.state.index);

        if (!blocks.isReady()) {
            blocks.prepare();
        }
        if (!writer.isPassStarted())
            writer.startPass();

        ScanHeader scan = this.state.getCurrentItem();
        ScanProgress progress = this.scanProgress.get_Item(this.state.index);
        int rows = IntMath.divideCeil(this.state.getInfo().getMcuCount() & 0x0000FFFF, 8);

        int mcuRowsPerChunk = progress.mcuRow + this.chunkMcuRows > this.mcuRows ? this.mcuRows - progress.mcuRow : this.chunkMcuRows;
        int blockRowsPerChunk = progress.blockRow + this.chunkBlockRows > rows ? rows - progress.blockRow : this.chunkBlockRows;

        // Uses the same unit choice as encodeScans, so both modes walk a scan in the same order
        // and with the same band limits.
        boolean isInterleaved = scan.componentIds.length > 1;

        if (!isInterleaved && this.state.getInfo().isProgressive()) {
            FrameComponent component = this.state.getInfo().getComponents()[scan.componentIds[0]];
            if (this.state.getLength() / component.getWidth() > 1) {
                isInterleaved = true;
            }
        }

        int begin = isInterleaved ? progress.mcuRow : progress.blockRow;
        int end = isInterleaved ? begin + mcuRowsPerChunk : begin + blockRowsPerChunk;

        StateFlag flag = ThreadStateFlag.getCurrent();

        // These providers are created on every call here, whereas encodeScans shares one pair
        // across all scans.
        BufferProvider<short[]> arrays = BufferStrategy.createStrategy(
                short[].class,
                0,
                new Func0<short[]>() {
                    public short[] newBlock() {
                        return new short[64];
                    }

                    @Override
                    public Object compute() {
                        return newBlock();
                    }
                }
        );

        BufferProvider<Short> values = BufferStrategy.createDefault(short.class, 1);

        for (int row = begin; row < end; row++) {
            if (row % 100 == 0 && flag.isFlagged()) {
                throw new ProcessInterruptedException("The operation has been interrupted.");
            }

            for (int i = 0; i < this.state.getInfo().getYOffset(); i++) {
                writer.encodeBatch(blocks.wrap(this.extractBlocks(i, row, arrays, values)));
            }
        }

        progress.coefficientOffset += blockRowsPerChunk * this.state.getRemaining() * 64;
        progress.mcuRow += mcuRowsPerChunk;
        progress.blockRow += blockRowsPerChunk;

        // finishTables runs once, on the band that reaches the last block row; prepareScan stores
        // its result in savedTables, replacing the null stored after earlier bands.
        if (progress.blockRow == rows) {
            return writer.finishTables();
        }

        return null;
    }

    /**
     * Gathers the blocks of one unit (an MCU, or one block position of a single-component scan) at
     * unit column blockX and unit row blockY into the provider's block array, in component order,
     * ready for the block cursor.
     */
    private short[][] extractBlocks(int blockX, int blockY, BufferProvider<short[]> producer,
                                    BufferProvider<Short> pool) {
        ScanHeader header = this.state.getBuffer().get_Item(this.state.index);
        int blocksX = header.getBlockWidth();
        int blocksY = header.getBlockHeight();
        int componentId;

        // Absolute index of this scan's band start; it is subtracted below to address the band
        // buffers.
        int offset = this.scanProgress.get_Item(this.state.index).coefficientOffset;
        int index = 0;

        boolean isInterleaved = header.componentIds.length != 1;

        // Shorts per sample row of the band, 8 for each block column.
        int repeat = this.state.getRemaining() * 8;

        // state.getOffset() is the block count per unit set by prepareScan: for example 6 for an
        // interleaved scan with factors 2x2, 1x1, 1x1, and 1 for a single-component scan.
        short[][] result = (short[][]) producer.getBuffer(this.state.getOffset());

        for (int c = 0; c < header.componentIds.length; c++) {
            int position = 0;
            componentId = header.componentIds[c];
            FrameComponent component = this.state.getInfo().getComponents()[componentId];
            BlockMapping mapping = this.blockLayout.getMapping(c);
            // For a single-component scan the region spans as many frame blocks as one component
            // block covers: frame block columns over component block columns, and frame block rows
            // over component block rows. Example: a 14 by 8 block frame with a 7 by 4 block
            // component gives a 2 by 2 region.
            if (!isInterleaved) {
                blocksX = this.state.getRemaining() / component.length;
                blocksY = this.state.getLength() / component.getWidth();
            }

            int height = 8 * blocksY;
            int width = 8 * blocksX;

            // Start of the region inside the band: sample row blockY * height times the row
            // stride, plus blockX * width, minus the band offset. Example: stride 400, blockY 3,
            // height 16, blockX 5, width 16 and offset 0 give 19,200 + 80 = 19,280.
            int io = blockY * height * repeat + blockX * width - offset;
            int len = blocksX * blocksY * 64;
            short[] data = (short[]) pool.getBuffer(len);

            // Copies the region row by row into data as a compact width-by-height array.
            for (int y = 0; y < height; y++) {
                System.arraycopy(this.coefficients[componentId], io, data, position, width);
                position += width;
                io += repeat;
            }

            // A lone 8x8 region already is the block, so no mapping is applied to it.
            if (blocksX == 1 && blocksY == 1) {
                System.arraycopy(data, 0, result[index++], 0, 64);
            } else {
                int spacing = blocksX * 8;
                // The mapping reworks the region in place with a row spacing of blocksX * 8. The
                // tiles taken out afterwards are restartInterval rows by lastRestart columns of
                // 8x8 from its top-left, values that prepareScan set from the component's factors.
                mapping.transform(data, 0, len, spacing);
                int stopY = component.getRestartInterval() * 8;
                int stopX = component.getLastRestart() * 8;

                for (int y = 0; y < stopY; y += 8) {
                    for (int x = 0; x < stopX; x += 8) {
                        short[] block = result[index++];

                        position = spacing * y + x;
                        int start = 0;
                        for (int b = 0; b < 8; b++) {
                            System.arraycopy(data, position, block, start, 8);
                            position += spacing;
                            start += 8;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Feeds one band to the quantization optimizer, running the forward DCT on each 8x8 block
     * first, and returns the optimized tables once all block rows have been seen, or null before
     * that. It keeps its own coefficientOffset and quantRowsDone, apart from the scan progress
     * records.
     */
    public final QuantizationTables buildQuantizationTables() {
        int componentCount = this.getCoefficients().length;
        // The filter's component count is set from the number of band buffers; the loop below
        // reads it back as its channel count.
        this.state.getTable().getFilter().setComponentCount(componentCount);

        if (this.quantOptimizer == null) {
            this.quantOptimizer = new QuantizationOptimizer(this.state.getTable().getFilter());
        }

        // Clips the band against the frame's block rows (state length); for example 8 rows at 3
        // per band give 3, 3 and then 2.
        int chunksize = this.quantRowsDone + this.chunkBlockRows > this.state.getLength() ?
                this.state.getLength() - this.quantRowsDone : this.chunkBlockRows;

        int max = this.quantRowsDone + chunksize;
        int min = this.quantRowsDone;
        int channelCount = this.state.getTable().getFilter().getComponentCount();
        int bx = this.state.getRemaining();
        for (int ch = 0; ch < channelCount; ch++) {
            for (int y = min; y < max; y++) {
                int top = y * 8;
                for (int x = 0; x < bx; x++) {
                    // x * 8 and top are the sample coordinates of the block's top-left corner in
                    // the whole image; extractBlock maps them into the band.
                    double[] block = ForwardDct.transform(this.extractBlock(ch, x * 8, top));

                    quantOptimizer.addSamples(ch, block);
                }
            }
        }

        this.coefficientOffset += chunksize * this.state.getRemaining() * 64;
        this.quantRowsDone += chunksize;

        if (this.quantRowsDone == this.state.getLength()) {
            int blocks = bx * this.state.getLength();
            // Passes the total blocks per channel and the coefficients per channel; for example 14
            // columns by 8 rows give 112 and 7,168.
            return this.quantOptimizer.computeTables(blocks, blocks * 64);
        }

        return null;
    }

    /**
     * Copies the 8x8 square at sample column x and row y of one channel's band. The index is the
     * absolute position row * stride + column, with a stride of 8 * remaining, minus
     * coefficientOffset.
     */
    private short[] extractBlock(int channel, int x, int y) {
        short[] block = new short[64];
        for (int by = 0, bxo = y; by < 8; by++, bxo++) {
            for (int bx = 0, i = x; bx < 8; bx++, i++) {
                block[bx + by * 8] = this.getCoefficients()[channel][bxo * this.state.getRemaining() * 8 + i - this.coefficientOffset];
            }
        }

        return block;
    }

    /**
     * Sets up the frame header, quantization and Huffman tables, scan list and per-scan writers
     * and encoders from the options. Every constructor calls it before buffer sizing, which
     * depends on the state length and remaining set at its end.
     */
    public final void initialize(JpegOptions2 options, ItemList2<HuffmanTable[]> tables) {
        this.options = options;
        this.state = new ScanState();

        // Options already of the tiled type are used as they are, others are wrapped;
        // releaseManagedResources closes whichever object ends up here.
        this.state.setTable(TypeUtils.asType(this.options, TiledJpegOptions.class) != null ?
                TypeUtils.asType(this.options, TiledJpegOptions.class) : new TiledJpegOptions(this.options));

        // RGB with a header set is encoded as YCbCr; every other model is used as given.
        ColorSpace2 model = options.getColorModel() == ColorSpace2.Rgb &&
                options.getHeader() != null ? ColorSpace2.YCbCr : options.getColorModel();

        switch (model) {
            case Grayscale:
                // Smoothing 0 and 1 select sequential or progressive coding. The frame markers are
                // the standard JPEG start-of-frame codes 0xC0 baseline, 0xC1 extended sequential
                // and 0xC2 progressive, written through byte casts.
                switch (this.options.getSmoothing()) {
                    case 0: //sequential
                        // configureTables must come before configureGrayTables, which adds the
                        // fixed Huffman tables to the map that configureTables creates.
                        this.configureTables(true);
                        if (((options.getPrecision() & 0x000000FF) == 8)) {
                            this.state.setInfo(new FrameHeader((byte) 0xffffffc0, grayComponents()));
                            this.configureGrayTables();
                            // Fixed Huffman tables are used only in this 8-bit sequential case, so
                            // no statistics pass is needed.
                            this.customTables = false;
                        } else {
                            if (((options.getPrecision() & 0x000000FF) == 12)) {
                                this.state.setInfo(new FrameHeader((byte) 0xffffffc1, grayComponents()));
                                // 12-bit data gets no fixed Huffman tables; they are built from
                                // statistics in mode 0.
                                this.customTables = true;
                            } else {
                                throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                        }
                        this.state.getInfo().setPrecision(options.getPrecision());
                        ItemList2<ScanHeader> scans = graySingleScan();
                        this.state.setBuffer(scans);

                        int count = scans.size();
                        // One stream, bit writer and encoder per scan, kept at the same index as
                        // the scan.
                        createStreams(count);

                        for (int i = 0; i < count; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new SequentialBlockEncoder(this.state, writer));
                        }
                        break;
                    case 1: //progressive
                        // Progressive frames always build their Huffman tables from statistics.
                        this.configureTables(false);
                        this.state.setInfo(new FrameHeader((byte) 0xffffffc2, grayComponents()));
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(grayProgressiveScans());
                        this.customTables = true;

                        createStreams(this.state.getBuffer().size());

                        for (int i = 0; i < this.state.getBuffer().size(); i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new ProgressiveBlockEncoder(this.state, writer));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            case YCbCr:
                switch (this.options.getSmoothing()) {
                    case 0: //sequential
                        this.configureTables(true);
                        if (((options.getPrecision() & 0x000000FF) == 8)) {
                            this.state.setInfo(new FrameHeader((byte) 0xffffffc0, ycbcrComponents()));
                            this.configureGrayTables();
                            this.customTables = false;
                        } else {
                            if (((options.getPrecision() & 0x000000FF) == 12)) {
                                this.state.setInfo(new FrameHeader((byte) 0xffffffc1, ycbcrComponents()));
                                this.customTables = true;
                            } else {
                                throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                        }
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(ycbcrSingleScan());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new SequentialBlockEncoder(this.state, writer));
                        }
                        break;
                    case 1: //progressive
                        this.configureTables(false);
                        this.state.setInfo(new FrameHeader((byte) 0xffffffc2, ycbcrComponents()));
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(ycbcrProgressiveScans());
                        this.customTables = true;
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new ProgressiveBlockEncoder(this.state, writer));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            case Ycck:
                // YCCK needs both a source and a target color profile; a missing one stops setup
                // before any table or stream exists.
                if (this.options.getSourceProfile() == null || this.options.getTargetProfile() == null) {
                    throw new ArgumentException2("Icc profiles needed to perform saving in CMYK format.");
                }

                // Quantization tables are set once for both sequential and progressive YCCK; the
                // Huffman map starts empty and receives saved tables in mode 1.
                this.configureYcckTables();
                this.customTables = true;

                switch (this.options.getSmoothing()) {
                    case 0: //sequential
                        if (((options.getPrecision() & 0x000000FF) == 8)) {
                            this.state.setInfo(new FrameHeader((byte) 0xffffffc0, cmykComponents()));
                        } else {
                            if (((options.getPrecision() & 0x000000FF) == 12)) {
                                this.state.setInfo(new FrameHeader((byte) 0xffffffc1, cmykComponents()));
                            } else {
                                throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                        }
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(cmykSingleScan());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new SequentialBlockEncoder(this.state, writer));
                        }
                        break;
                    case 1: //progressive
                        this.state.setInfo(new FrameHeader((byte) 0xffffffc2, cmykComponents()));
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(cmykProgressiveScans());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new ProgressiveBlockEncoder(this.state, writer));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            case Cmyk:
                // CMYK sets quantization tables for both coding modes here; its Huffman map also
                // starts empty.
                this.configureCmykTables();
                this.customTables = true;
                switch (this.options.getSmoothing()) {
                    case 0: //sequential
                        if (((options.getPrecision() & 0x000000FF) == 8)) {
                            this.state.setInfo(new FrameHeader((byte) 0xffffffc0, cmykComponents()));
                        } else {
                            if (((options.getPrecision() & 0x000000FF) == 12)) {
                                this.state.setInfo(new FrameHeader((byte) 0xffffffc1, cmykComponents()));
                            } else {
                                throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                        }
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(cmykSingleScan());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new SequentialBlockEncoder(this.state, writer));
                        }
                        break;
                    case 1: //progressive
                        this.state.setInfo(new FrameHeader((byte) 0xffffffc2, cmykComponents()));
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(cmykProgressiveScans());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0, cnt = this.state.getBuffer().size(); i < cnt; i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new ProgressiveBlockEncoder(this.state, writer));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            case Rgb:
                // RGB sets only quantization table 0, and its Huffman map starts empty as well.
                this.configureRgbTables();
                this.customTables = true;
                switch (this.options.getSmoothing()) {
                    case 0: //sequential
                        if (((options.getPrecision() & 0x000000FF) == 8)) {
                            this.state.setInfo(new FrameHeader((byte) 0xffffffc0, rgbComponents()));
                        } else {
                            if (((options.getPrecision() & 0x000000FF) == 12)) {
                                this.state.setInfo(new FrameHeader((byte) 0xffffffc1, rgbComponents()));
                            } else {
                                throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                        }
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(rgbSingleScan());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0; i < this.state.getBuffer().size(); i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new SequentialBlockEncoder(this.state, writer));
                        }
                        break;
                    case 1: //progressive
                        this.state.setInfo(new FrameHeader((byte) 0xffffffc2, rgbComponents()));
                        this.state.getInfo().setPrecision(options.getPrecision());
                        this.state.setBuffer(rgbProgressiveScans());
                        this.createStreams(this.state.getBuffer().size());
                        for (int i = 0; i < this.state.getBuffer().size(); i++) {
                            BitWriter writer = this.bitWriters.get_Item(i);
                            this.blockEncoders.addItem(new ProgressiveBlockEncoder(this.state, writer));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            default:
                throw new ArgumentOutOfRangeException2("ColorType");
        }

        // Frame geometry: the image width and height are stored with setYStep and setMcuCount, and
        // setXOffset and setXStep keep the largest getScanHorizontal and getScanVertical over all
        // components.
        FrameHeader frame = this.state.getInfo();
        frame.setYStep(this.bounds.getWidth() & 0x0000FFFF);
        frame.setMcuCount(this.bounds.getHeight() & 0x0000FFFF);
        for (FrameComponent component : frame.getComponents()) {
            frame.setXOffset(MathHelper.max(frame.getXOffset(), component.getScanHorizontal() & 0x000000FF));
            frame.setXStep(MathHelper.max(frame.getXStep(), component.getScanVertical() & 0x000000FF));
        }
        // Per-component block columns (length) and block rows (setWidth), scaled by the
        // component's factors. Example: 100 by 60 pixels with factors 2x2 and maxima 2 give
        // ceil(200 / 16) = 13 columns and ceil(120 / 16) = 8 rows; a 1x1 component gets 7 columns
        // and 4 rows.
        for (FrameComponent component : frame.getComponents()) {
            component.length = IntMath.divideCeil((frame.getYStep() & 0x0000FFFF) * (component.getScanHorizontal() & 0x000000FF), frame.getXOffset() * 8);
            component.setWidth(IntMath.divideCeil((frame.getMcuCount() & 0x0000FFFF) * (component.getScanVertical() & 0x000000FF), frame.getXStep() * 8));
        }
        // ceil(60 / 16) = 4 MCU rows in that example.
        this.mcuRows = IntMath.divideCeil(frame.getMcuCount() & 0x0000FFFF, frame.getXStep() * 8);

        // Frame height and width rounded up to whole MCUs, 64 and 112 in the example, so state
        // length becomes 8 block rows and remaining 14 block columns. The band buffers and all row
        // strides use these padded sizes.
        int totalRows = IntMath.roundUpToMultiple(frame.getMcuCount() & 0x0000FFFF, frame.getXStep() * 8);
        int lineSamples = IntMath.roundUpToMultiple(frame.getYStep() & 0x0000FFFF, frame.getXOffset() * 8);

        this.state.setLength(totalRows / 8);
        this.state.setRemaining(lineSamples / 8);

        ItemList2<ScanHeader> buffer = state.getBuffer();

        // One cursor and one progress record per scan. Supplied tables are taken only when there
        // is exactly one set per scan; otherwise every scan starts with null savedTables.
        for (int i = 0; i < buffer.size(); i++) {
            this.blockCursors.addItem(new BlockCursor(this.state));

            HuffmanTable[] savedTables = null;
            if (tables != null && tables.size() == buffer.size()) {
                savedTables = tables.get_Item(i);
            }

            ScanProgress progress = new ScanProgress(savedTables);
            this.scanProgress.addItem(progress);
        }

    }

    /**
     * Reports, without building any state, whether the options lead to a frame other than 8-bit
     * sequential grayscale or YCbCr; for supported combinations this equals the customTables value
     * initialize sets. An unsupported precision in sequential grayscale or YCbCr throws as in
     * initialize, but other smoothing values or color models return false instead of throwing.
     */
    public static boolean usesExtendedFrame(JpegOptions2 options) {
        boolean result = false;
        ColorSpace2 model = options.getColorModel() == ColorSpace2.Rgb &&
                options.getHeader() != null ? ColorSpace2.YCbCr : options.getColorModel();

        switch (model) {
            case Grayscale:
            case YCbCr:
                switch (options.getSmoothing()) {
                    case 0: //sequential
                        if ((options.getPrecision() & 0x000000FF) == 8) {
                            result = false;
                        } else if ((options.getPrecision() & 0x000000FF) == 12) {
                            result = true;
                        } else {
                            throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        break;
                    case 1: //progressive
                        result = true;
                        break;
                }
                break;
            case Rgb:
            case Ycck:
            case Cmyk:
                result = true;
                break;
        }

        return result;
    }

    /**
     * Closes each scan's output stream and memory slice unless already disposed, drops the band
     * buffers and table options, empties and nulls every per-scan list and returns the processor
     * share to the memory scope. State and the lists are null afterwards, so no other method can
     * run on this instance.
     */
    @Override
    protected void releaseManagedResources() {
        int count = this.state.getBuffer().size();
        for (int i = 0; i < count; i++) {
            JpegOutputStream stream = this.outputStreams.get_Item(i);
            if (stream != null && !stream.getDisposed()) {
                stream.close();
            }
            StreamSlice slice = this.sourceSlices.get_Item(i);
            if (slice != null && !slice.getDisposed()) {
                slice.close();
            }
        }

        // Only this instance's outer array entries are cleared; another instance sharing the
        // per-channel arrays holds its own outer array and keeps its references.
        short[][] coeffs = this.getCoefficients();

        for (int i = 0, cnt = coeffs.length; i < cnt; i++) {
            coeffs[i] = null;
        }

        TiledJpegOptions options = this.state.getTable();
        if (options != null) {
            options.close();
            this.state.setTable(null);
        }

        this.bitWriters.clear();
        this.outputStreams.clear();
        this.sourceSlices.clear();
        this.scanProgress.clear();
        this.blockEncoders.clear();

        this.bitWriters = null;
        this.sourceSlices = null;
        this.outputStreams = null;
        this.scanProgress = null;
        this.blockEncoders = null;
        this.coefficients = null;
        this.state = null;
        this.blockLayout = null;

        if (this.memoryScope != null) {
            this.memoryScope.releaseProcessor(this);
        }

        super.releaseManagedResources();
    }

    /**
     * Creates, for each scan, an empty memory slice, a JPEG stream over its base stream and a bit
     * writer over that stream, appending each to its list so index i in all three lists is scan i.
     * copyScanData later reads these streams back from position 0.
     */
    private void createStreams(int streamCount) {
        for (int i = 0; i < streamCount; i++) {
            StreamSlice slice = StreamCache.createDefaultStream(0L);
            this.sourceSlices.addItem(slice);
            JpegOutputStream stream = new JpegOutputStream(slice.getBaseStream());
            this.outputStreams.addItem(stream);
            BitWriter writer = new BitWriter(stream);
            this.bitWriters.addItem(writer);
        }
    }

    /**
     * Four components with ids 1 to 4; the second and third differ from the first and fourth only
     * in the last two arguments.
     */
    private static FrameComponent[] cmykComponents() {
        FrameComponent[] f = new FrameComponent[4];
        f[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        f[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        f[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        f[3] = new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return f;
    }

    /**
     * Three components with ids 0 to 2 and otherwise identical arguments.
     */
    private static FrameComponent[] rgbComponents() {
        FrameComponent[] f = new FrameComponent[3];
        f[0] = new FrameComponent((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        f[1] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        f[2] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return f;
    }

    /**
     * Three components with ids 1 to 3; the first differs from the other two in its second and
     * third arguments as well as in its later ones.
     */
    private static FrameComponent[] ycbcrComponents() {
        FrameComponent[] f = new FrameComponent[3];
        f[0] = new FrameComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        f[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        f[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return f;
    }

    private static FrameComponent[] grayComponents() {
        FrameComponent[] f = new FrameComponent[1];
        f[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return f;
    }

    /**
     * One interleaved scan over all four components. The values are positions in the component
     * array, which is how getComponents() is indexed, not the component ids.
     */
    private static ItemList2<ScanHeader> cmykSingleScan() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();
        ScanHeader scanTh = new ScanHeader();
        scanTh.componentIds = new int[]{0, 1, 2, 3};
        tempScan.addItem(scanTh);
        return tempScan;
    }

    /**
     * One interleaved scan over the three component array positions.
     */
    private static ItemList2<ScanHeader> rgbSingleScan() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();
        ScanHeader scanTh = new ScanHeader();
        scanTh.componentIds = new int[]{0, 1, 2};
        tempScan.addItem(scanTh);
        return tempScan;
    }

    /**
     * Six passes, each a run of single-component scans over components 0 to 3, for 24 scans in
     * all. The first four values of each pass match those of the grayscale and RGB scripts, in the
     * same order, and every scan takes prepareScan's single-component path.
     */
    private static ItemList2<ScanHeader> cmykProgressiveScans() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();
        ScanHeader scanTh;
        for (int i = 0; i < 4; i++) {
            scanTh = new ScanHeader((byte) 0x00, (byte) 0x00, 0, 0x01, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 4; i++) {
            scanTh = new ScanHeader((byte) 0x01, (byte) 0x05, 0, 0x02, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        //AC component
        for (int i = 0; i < 4; i++) {
            scanTh = new ScanHeader((byte) 0x06, (byte) 0x3F, 0, 0x02, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 4; i++) {
            scanTh = new ScanHeader((byte) 0x01, (byte) 0x3F, 0x02, 0x01, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 4; i++) {
            scanTh = new ScanHeader((byte) 0x00, (byte) 0x00, 0x01, 0x00, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 4; i++) {
            scanTh = new ScanHeader((byte) 0x01, (byte) 0x3f, 0x01, 0x00, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        return tempScan;
    }

    /**
     * Same six passes as the CMYK script, over three components, for 18 scans.
     */
    private static ItemList2<ScanHeader> rgbProgressiveScans() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();
        ScanHeader scanTh;
        for (int i = 0; i < 3; i++) {
            scanTh = new ScanHeader((byte) 0x00, (byte) 0x00, 0, 0x01, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 3; i++) {
            scanTh = new ScanHeader((byte) 0x01, (byte) 0x05, 0, 0x02, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        //AC
        for (int i = 0; i < 3; i++) {
            scanTh = new ScanHeader((byte) 0x06, (byte) 0x3F, 0, 0x02, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 3; i++) {
            scanTh = new ScanHeader((byte) 0x01, (byte) 0x3F, 0x02, 0x01, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 3; i++) {
            scanTh = new ScanHeader((byte) 0x00, (byte) 0x00, 0x01, 0x00, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        for (int i = 0; i < 3; i++) {
            scanTh = new ScanHeader((byte) 0x01, (byte) 0x3F, 0x01, 0x00, 0x01);
            scanTh.componentIds = new int[]{i};
            tempScan.addItem(scanTh);
        }
        return tempScan;
    }

    /**
     * One interleaved scan over the three component array positions.
     */
    private static ItemList2<ScanHeader> ycbcrSingleScan() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();
        ScanHeader scanTh = new ScanHeader();
        scanTh.componentIds = new int[]{0, 1, 2};
        tempScan.addItem(scanTh);
        return tempScan;
    }

    /**
     * Replaces both table maps. Only quantization table 0 is created, from the standard luminance
     * table and the options' scale factor, and the Huffman map stays empty until prepareScan adds
     * saved tables in mode 1.
     */
    private void configureRgbTables() {
        this.state.setTarget(new TableMap<QuantizationTable>());
        this.state.setSource(new TableMap<HuffmanTable>());

        //Quantization tables.
        this.state.getTarget().put((byte) 0x00, QuantizationTable.createQuantTable((byte) 0x00,
                JpegStandardTables.LUMINANCE_QUANT, options.getScaleFactor(), true));
    }

    /**
     * Adds the four standard Huffman tables, DC and AC for luminance and chrominance, to the
     * current map, keyed as second argument * 16 + first argument. It reads the map that
     * configureTables created, so it must follow it; the YCbCr setup uses it too.
     */
    private void configureGrayTables() {
        TableMap<HuffmanTable> huff = this.state.getSource();
        //Huffman tables.
        huff.put((byte) 0x00, new HuffmanTable((byte) 0x00, (byte) 0x00,
                JpegStandardTables.DC_LUMINANCE_BITS,
                JpegStandardTables.DC_LUMINANCE_VALUES));
        huff.put((byte) 0x01, new HuffmanTable((byte) 0x01, (byte) 0x00,
                JpegStandardTables.AC_LUMINANCE_BITS,
                JpegStandardTables.AC_LUMINANCE_VALUES));
        huff.put((byte) 0x10, new HuffmanTable((byte) 0x00, (byte) 0x01,
                JpegStandardTables.DC_CHROMINANCE_BITS,
                JpegStandardTables.DC_CHROMINANCE_VALUES));
        huff.put((byte) 0x11, new HuffmanTable((byte) 0x01, (byte) 0x01,
                JpegStandardTables.AC_CHROMINANCE_BITS,
                JpegStandardTables.AC_CHROMINANCE_VALUES));
    }

    /**
     * Replaces both maps and builds quantization tables 0 and 1 from JpegTables.getLengths() and
     * getCounts() with the options' scale factor; the Huffman map starts empty.
     */
    private void configureCmykTables() {
        TableMap<QuantizationTable> quant = new TableMap<QuantizationTable>();
        this.state.setTarget(quant);
        this.state.setSource(new TableMap<HuffmanTable>());

        //Quantization tables.
        QuantizationTable luminance = QuantizationTable.createQuantTable((byte) 0x00,
                JpegTables.getLengths(), options.getScaleFactor(), true);
        quant.put((byte) 0x00, luminance);
        QuantizationTable chrominance = QuantizationTable.createQuantTable((byte) 0x01,
                JpegTables.getCounts(), options.getScaleFactor(), true);
        quant.put((byte) 0x01, chrominance);
    }

    /**
     * Replaces both maps and builds quantization tables 0 and 1 from the YCCK standard tables with
     * the options' scale factor; the Huffman map starts empty.
     */
    private void configureYcckTables() {
        TableMap<QuantizationTable> quant = new TableMap<QuantizationTable>();
        this.state.setTarget(quant);
        this.state.setSource(new TableMap<HuffmanTable>());

        //Quantization tables.
        QuantizationTable luminance = QuantizationTable.createQuantTable((byte) 0x00,
                YcckStandardTables.LUMINANCE_QUANT, options.getScaleFactor(), true);
        quant.put((byte) 0x00, luminance);
        QuantizationTable chrominance = QuantizationTable.createQuantTable((byte) 0x01,
                YcckStandardTables.CHROMINANCE_QUANT, options.getScaleFactor(), true);
        quant.put((byte) 0x01, chrominance);
    }

    /**
     * One scan over component 0.
     */
    private static ItemList2<ScanHeader> graySingleScan() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();
        ScanHeader scanTh = new ScanHeader();
        scanTh.componentIds = new int[]{0};
        tempScan.addItem(scanTh);
        return tempScan;
    }

    /**
     * Six scans over component 0, in the same pass order as the CMYK and RGB scripts.
     */
    private static ItemList2<ScanHeader> grayProgressiveScans() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>();

        byte b00 = (byte) 0x00;
        byte b01 = (byte) 0x01;
        byte b05 = (byte) 0x05;
        byte b06 = (byte) 0x06;
        byte b63 = (byte) 0x3F;

        ScanHeader scanTh;
        //DC
        scanTh = new ScanHeader(b00, b00, 0x00, 0x01, new int[]{0});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b05, 0x00, 0x02, new int[]{0});
        tempScan.addItem(scanTh);
        //AC
        scanTh = new ScanHeader(b06, b63, 0x00, 0x02, new int[]{0});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 0x02, 0x01, new int[]{0});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b00, b00, 0x01, 0x00, new int[]{0});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 0x01, 0x00, new int[]{0});
        tempScan.addItem(scanTh);
        return tempScan;
    }

    /**
     * Ten scans: the first and seventh cover all three components, the rest one each. Components 2
     * and then 1 follow right after the second scan and again after the seventh.
     */
    private static ItemList2<ScanHeader> ycbcrProgressiveScans() {
        ItemList2<ScanHeader> tempScan = new ItemList2<>(10);

        byte b00 = (byte) 0x00;
        byte b01 = (byte) 0x01;
        byte b05 = (byte) 0x05;
        byte b06 = (byte) 0x06;
        byte b63 = (byte) 0x3F;
        ScanHeader scanTh;
        //DC
        scanTh = new ScanHeader(b00, b00, 0, 1, new int[]{0, 1, 2});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b05, 0, 2, new int[]{0});
        tempScan.addItem(scanTh);
        //Cr, Cb, no interleaving
        scanTh = new ScanHeader(b01, b63, 0, 1, new int[]{2});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 0, 1, new int[]{1});
        tempScan.addItem(scanTh);
        //AC
        scanTh = new ScanHeader(b06, b63, 0, 2, new int[]{0});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 2, 1, new int[]{0});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b00, b00, 1, 0, new int[]{0, 1, 2});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 1, 0, new int[]{2});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 1, 0, new int[]{1});
        tempScan.addItem(scanTh);
        scanTh = new ScanHeader(b01, b63, 1, 0, new int[]{0});
        tempScan.addItem(scanTh);

        return tempScan;
    }

    /**
     * Replaces both maps and sets quantization tables 0 and 1 from the standard luminance and
     * chrominance tables with the options' scale factor; the flag is passed unchanged to both
     * createQuantTable calls.
     */
    private void configureTables(boolean usePrediction) {
        TableMap<QuantizationTable> quant = new TableMap<QuantizationTable>();
        this.state.setTarget(quant);
        this.state.setSource(new TableMap<HuffmanTable>());

        //Quantization tables.
        QuantizationTable luminance = QuantizationTable.createQuantTable((byte) 0x00,
                JpegStandardTables.LUMINANCE_QUANT, options.getScaleFactor(), usePrediction);
        quant.put((byte) 0x00, luminance);
        QuantizationTable chrominance = QuantizationTable.createQuantTable((byte) 0x01,
                JpegStandardTables.CHROMINANCE_QUANT, options.getScaleFactor(), usePrediction);
        quant.put((byte) 0x01, chrominance);
    }

    /**
     * Sets up the shared state and components for the scan at state.index before any of its blocks
     * are read, then, depending on the mode, gathers a band of table statistics or makes sure each
     * Huffman table is in the scan stream. It must run before extractBlocks, which relies on the
     * geometry set here.
     */
    private void prepareScan() {
        ScanHeader scan = this.state.getBuffer().get_Item(this.state.index);
        ScanProgress progress = this.scanProgress.get_Item(this.state.index);

        FrameComponent[] components = this.state.getInfo().getComponents();
        // Single-component scan: the units across and down are the component's block columns and
        // rows. lastRestart, restartInterval, maxHorizontal, blockCount and height are all set to
        // 1, so extractBlocks takes one 8x8 tile and the state offset asks for one block.
        if (scan.componentIds.length == 1) {
            int c = scan.componentIds[0];
            FrameComponent component = components[c];
            this.state.getInfo().setYOffset(component.length);
            this.state.setPosition(component.getWidth());

            component.setLastRestart(1);
            component.setRestartInterval(1);
            component.setMaxHorizontal(1);

            component.setMcuCount(component.getScanVertical() & 0x000000FF);
            component.setBlockCount(1);
            component.setHeight(1);

            scan.setValues(new int[]{c});
            this.state.setOffset(1);
            scan.setBlockWidth(1);
            scan.setBlockHeight(1);
        } else {
            // Interleaved scan: units are MCUs, ceil(width / (8 * largest horizontal factor))
            // across and ceil(height / (8 * largest vertical factor)) down, for example 7 by 4 for
            // 100 by 60 pixels with maxima 2.
            this.state.getInfo().setYOffset(IntMath.divideCeil(this.state.getInfo().getYStep() & 0x0000FFFF,
                    this.state.getInfo().getXOffset() * 8));
            this.state.setPosition(IntMath.divideCeil(this.state.getInfo().getMcuCount() & 0x0000FFFF,
                    this.state.getInfo().getXStep() * 8));
            // Reset here and counted up below to the number of blocks per MCU.
            this.state.setOffset(0);
            scan.setBlockWidth(0);
            scan.setBlockHeight(0);

            for (int c = 0, cnt = scan.componentIds.length; c < cnt; c++) {
                FrameComponent component = components[scan.componentIds[c]];
                component.setLastRestart(component.getScanHorizontal() & 0x000000FF);
                component.setRestartInterval(component.getScanVertical() & 0x000000FF);

                scan.setBlockWidth(MathHelper.max(scan.getBlockWidth(), component.getScanHorizontal() & 0x000000FF));
                scan.setBlockHeight(MathHelper.max(scan.getBlockHeight(), component.getScanVertical() & 0x000000FF));
                // Blocks this component contributes to each MCU, for example 4 for factors 2x2.
                component.setMaxHorizontal(component.getRestartInterval() * component.getLastRestart());
                component.length = IntMath.divideCeil((this.state.getInfo().getYStep() & 0x0000FFFF) * (component.getScanHorizontal() & 0x000000FF),
                        this.state.getInfo().getXOffset() * 8);

                component.setWidth(IntMath.divideCeil((this.state.getInfo().getMcuCount() & 0x0000FFFF) * (component.getScanVertical() & 0x000000FF),
                        this.state.getInfo().getXStep() * 8));

                // Blocks used in the last MCU column and last MCU row: the remainder of the
                // component's block columns or rows by its factor, or the full factor when it
                // divides evenly. Example: 13 columns at factor 2 give 1, and 8 rows at factor 2
                // give 2.
                int stop = component.length % component.getLastRestart();
                if (stop == 0) {
                    stop = component.getLastRestart();
                }
                component.setBlockCount(stop);

                stop = component.getWidth() % component.getRestartInterval();
                if (stop == 0) {
                    stop = component.getRestartInterval();
                }
                component.setHeight(stop);

                // Appends this component's index once per block it has in an MCU, so for 2x2, 1x1,
                // 1x1 the values become 0, 0, 0, 0, 1, 2 and the state offset ends at 6.
                int i = component.getMaxHorizontal();
                while ((i--) > 0) {
                    int next = this.state.getOffset();
                    this.state.setOffset(next + 1);
                    scan.getValues()[next] = scan.componentIds[c];
                }
            }
        }

        // Rebuilt for each scan, because the mapping depends on the scan's components and on the
        // frame geometry set above.
        this.blockLayout = new BlockLayout(this.state.getCurrentItem().componentIds, this.state.getInfo());

        // Mode 0 with custom tables: this call's band goes to encodeBlockRows. savedTables is
        // overwritten on every band and holds tables only after the last one.
        if (this.customTables && this.scanMode == 0) {
            progress.savedTables = this.encodeBlockRows();
        }

        if (this.scanMode == 1) {
            // Mode 1: saved tables replace or add map entries keyed by their raw table info. Then
            // every table in the map not reporting isWritten goes into this scan's own stream,
            // ahead of the scan header and coded data that encodeScans writes after this returns.
            if (this.customTables && progress.savedTables != null) {
                for (HuffmanTable table : progress.savedTables) {
                    this.state.getSource().put(table.getRawTableInfo(), table);
                }
            }

            Iterator iterator = this.state.getSource().values().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable) iterator.next();
                    if (table.isWritten()) {
                        continue;
                    }
                    HuffmanTable.writeTables(this.bitWriters.get_Item(this.state.index).getOutput(), new HuffmanTable[]{table});
                }
            } finally {
                // The map's iterator is disposed when it supports that, even if writing a table
                // fails.
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Per-scan position in the band sequence. blockRow and mcuRow count the rows done and
     * coefficientOffset the shorts consumed per channel, so each call grows all three by one band.
     */
    public static class ScanProgress {
        /**
         * Absolute index of the current band's first short; extractBlocks subtracts it to address
         * the band buffers.
         */
        int coefficientOffset;
        /**
         * Huffman tables supplied for this scan or gathered by a mode 0 pass; null until that pass
         * finishes, or when none were supplied.
         */
        HuffmanTable[] savedTables;
        int blockRow;
        int mcuRow;

        ScanProgress(HuffmanTable[] tables) {
            this.savedTables = tables;
        }
    }
}
