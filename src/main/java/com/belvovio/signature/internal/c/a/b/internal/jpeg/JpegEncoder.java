package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.blockstats.QuantizationTableBuilder;
import com.belvovio.signature.internal.c.a.b.internal.blockstats.SampleStatistics;
import com.belvovio.signature.internal.jpeg.codec.BlockCoder;
import com.belvovio.signature.internal.jpeg.codec.HuffmanDctEncoder;
import com.belvovio.signature.internal.jpeg.codec.ProgressiveHuffmanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BitWriter2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.QuantTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.WordWriter;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.common.CmykQuantTables;
import com.belvovio.signature.internal.c.a.b.internal.common.IccCmykQuantTables;
import com.belvovio.signature.internal.c.a.b.internal.common.IntMath;
import com.belvovio.signature.internal.c.a.b.internal.common.JpegTables;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.ProfiledRasterOptions;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.c.a.b.internal.quantization.McuQuantizer;
import com.belvovio.signature.internal.raster2.ByteArrays;
import com.belvovio.signature.internal.raster2.DisposableBase;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.StreamCopier;
import com.belvovio.signature.internal.raster2.StreamLimits;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.transform.ForwardDct;
import com.belvovio.signature.internal.imaging.jpeg2.RowProcessor;
import com.belvovio.signature.internal.imaging.jpeg2.UpsamplerSet;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

import java.util.Iterator;

/**
 * Encodes image data strip by strip into sequential or progressive JPEG scans.
 */
public class JpegEncoder extends DisposableBase {
    /**
     * One array per channel, each holding one strip of passWidth block rows, with widthInBlocks
     * times 64 samples per block row; extractBlock and extractBlocks subtract the samples already
     * consumed to turn absolute positions into strip indexes.
     */
    private short[][] coefficients;

    /**
     * Image size; initialize reads its width and height into the frame header, so it is filled
     * before initialize runs.
     */
    private Rect2 memoryPool = new Rect2();

    /**
     * Block quantizers, one per scan
     */
    private GenericList<McuQuantizer> blockEncoders = new GenericList<McuQuantizer>();

    /**
     * Rebuilt by prepareScan for each scan from that scan's component indices; extractBlocks asks
     * it for the row processor at each component's position within the scan.
     */
    private UpsamplerSet decoder;

    /**
     * One coder per scan, in scan order: a HuffmanDctEncoder for sequential frames or a
     * ProgressiveHuffmanEncoder for progressive ones, each writing to the BitWriter2 of the same
     * index in segments.
     */
    private GenericList<BlockCoder> blockWriters = new GenericList<BlockCoder>();

    /**
     * Assigned by initialize: false only for 8-bit sequential grayscale or subsampled
     * three-component frames, which register the default Huffman tables. When true, prepareScan
     * gathers tables in analysis mode and installs the scan's own tables in output mode.
     */
    private boolean is12Bit;

    /**
     * The options handed to initialize; the quantization table builders read the quality factor
     * from it.
     */
    private RasterOptions source;

    /**
     * Holds the frame header, scan list, quantization and Huffman tables, the current scanIndex
     * and, in output mode, the final writer.
     */
    private PatternMatcher frame;

    /**
     * Image height in MCU rows, ceil(height / (verticalMax * 8)); for example, 200 pixels with
     * verticalMax 2 gives 13.
     */
    private int height;

    /**
     * Block rows per strip, equal to verticalMax times passHeight; processPass, writeRows and
     * collectPassOutput advance by this many block rows.
     */
    private int passWidth = 1;

    /**
     * MCU rows per strip; interleaved scans advance their mcuOffset by this amount.
     */
    private int passHeight = 1;

    /**
     * Only the value 1 enables output: scan headers, tables and MCU data are written and
     * finishPass copies the buffers. Any other value only gathers statistics.
     */
    private int passMode = 0;

    /**
     * A set of writers over the scratch buffers, one per scan.
     */
    private GenericList<WordWriter> rowBuffers = new GenericList<WordWriter>();

    /**
     * A set of buffers to write the bit-stream.
     */
    private GenericList<OffsetStream> scratchBuffers = new GenericList<OffsetStream>();

    /**
     * A set of bit writers to store the current scan
     */
    private GenericList<BitWriter2> segments = new GenericList<BitWriter2>();

    /**
     * A scan state tracing utility
     */
    private GenericList<ScanState> scanStates = new GenericList<ScanState>();

    /**
     * A class to collect information about image during processing.
     */
    private QuantizationTableBuilder coefficientWriter;

    /**
     * Samples per channel in the strips already transformed by processPass, that is, block rows
     * done times widthInBlocks times 64; extractBlock subtracts it so the current strip starts at
     * index 0.
     */
    private int processedSamples = 0;

    /**
     * Block rows transformed so far by processPass, compared with the frame's heightInBlocks to
     * detect the last strip.
     */
    private int rowsProcessed = 0;

    /**
     * Set at the end of the first writeRows call, so later calls neither restart the quantizers
     * and coders nor write scan headers again.
     */
    private boolean headerWritten = false;

    /**
     * Initializes a new instance of the {@link JpegEncoder} class which writes the encoded scans.
     *
     * @param size The size.
     * @param options The options.
     * @param rowWriter The row writer.
     * @param format The format.
     * @param tables The tables.
     */
    public JpegEncoder(Rect2 size, RasterOptions options, WordWriter rowWriter, PixelFormat2 format,
                       GenericList<HuffmanTable[]> tables) {
        // Output mode: delegates with passMode 1, and that constructor attaches the row writer as
        // the frame writer.
        this(size.copy(), options, rowWriter, format, 1, tables);
    }

    /**
     * Initializes a new instance of the {@link JpegEncoder} class which only analyzes the image.
     *
     * @param size The size.
     * @param options The options.
     * @param format The format.
     * @param tables The tables.
     */
    public JpegEncoder(Rect2 size, RasterOptions options, PixelFormat2 format, GenericList<HuffmanTable[]> tables) {
        // Analysis mode: passMode 0 and no frame writer, so writeRows only gathers statistics and
        // finishPass copies nothing.
        this(size.copy(), options, format, 0, tables);
    }

    /**
     * Initializes a new instance of the {@link JpegEncoder} class.
     *
     * @param size The size.
     * @param options The options.
     * @param rowWriter The row writer.
     * @param format The format.
     * @param passMode The pass mode.
     * @param tables The tables.
     */
    public JpegEncoder(Rect2 size, RasterOptions options, WordWriter rowWriter,
                       PixelFormat2 format, int passMode, GenericList<HuffmanTable[]> tables) {
        this(size.copy(), options, format, passMode, tables);

        // The frame writer set here receives the scan buffers in finishPass, one after another in
        // scan order.
        frame.setWriter(new BitWriter2(rowWriter));
    }

    /**
     * Initializes a new instance of the {@link JpegEncoder} class.
     * Allocates the coefficient buffers, shrinking the pass size when memory is short.
     *
     * @param size The size.
     * @param options The options.
     * @param format The format.
     * @param passMode The pass mode.
     * @param tables The tables.
     */
    public JpegEncoder(Rect2 size, RasterOptions options, PixelFormat2 format, int passMode, GenericList<HuffmanTable[]> tables) {
        // The size must be stored before initialize, because initialize copies it into the frame
        // header and derives all block and MCU counts from it.
        size.copyTo(this.memoryPool);
        this.passMode = passMode;
        initialize(options, tables);
        // Only the outer array is created here; the channel arrays are allocated in the loop below
        // once the strip size is known.
        this.setCoefficients(new short[format.getChannelCount()][]);
        int maxAllowedBuffer = options.getMaxBufferSize();
        // Bytes for one MCU row of one channel; the failure handler compares the strip size with
        // it to decide whether shrinking the budget can still help. sizeMatrixSize below is the
        // same for all channels and is the lowest the budget is halved to.
        int size1MatrixSize = frame.getFrameHeader().getVerticalMax() * this.getFrame().getWidthInBlocks() * 64
                * TypeHelper.sizeOf(7);
        int sizeMatrixSize = size1MatrixSize * format.getChannelCount();
        long typeCast = size1MatrixSize;
        int typeSize = 0;
        // Retries the allocation until it succeeds; each OutOfMemoryError halves the budget, which
        // shortens the strip on the next attempt.
        while (typeSize == 0) {
            try {
                // Whole-image size of one channel, scaled by TypeHelper.sizeOf(7) like the budget.
                typeCast = this.getFrame().getHeightInBlocks() * this.getFrame().getWidthInBlocks() * 64
                        * TypeHelper.sizeOf(7);
                // Number of strips needed to fit all channels within the budget. Example, with the
                // size factor written as s: heightInBlocks 100, widthInBlocks 50 and 3 channels
                // give 100*50*64*3 = 960000s, and a budget of 300000s needs 4 strips.
                long sizeOfArrays = ByteArrays.ceilDivide(typeCast * format.getChannelCount(), maxAllowedBuffer);
                if (sizeOfArrays > 1L) {
                    // Continuing the example with verticalMax 2: passHeight = max(1, 100 / (4 *
                    // 2)) = 12 MCU rows, passWidth = 24 block rows, and each channel gets 24 * 50
                    // * 64 = 76800 shorts.
                    this.passHeight = MathUtil.max(1,
                            this.getFrame().getHeightInBlocks()
                                    / ((int) sizeOfArrays * frame.getFrameHeader().getVerticalMax()));
                    this.passWidth = frame.getFrameHeader().getVerticalMax() * this.passHeight;
                    typeCast = this.passWidth * this.getFrame().getWidthInBlocks() * 64;
                } else {
                    // Everything fits: passHeight is set to the frame's heightInBlocks and
                    // passWidth to verticalMax times that.
                    this.passHeight = this.getFrame().getHeightInBlocks();
                    this.passWidth = frame.getFrameHeader().getVerticalMax() * this.passHeight;
                    typeCast = this.passWidth * this.getFrame().getWidthInBlocks() * 64;
                }
                // typeCast now counts shorts, not scaled bytes, and every channel gets an array of
                // that length.
                for (int i = 0; i < format.getChannelCount(); i++) {
                    this.getCoefficients()[i] = new short[(int) typeCast];
                }
                typeSize = 1;
            } catch (OutOfMemoryError ooex) {
                // A retry is attempted only if the strip is still more than one MCU row high and
                // differs from the single-MCU-row size; otherwise the failure is reported as an
                // XmpBaseException carrying the original error.
                if (this.passHeight != 1 && typeCast != size1MatrixSize) {
                    // Halves the budget but never below the size of one MCU row for all channels.
                    maxAllowedBuffer = MathUtil.max(maxAllowedBuffer >> 1, sizeMatrixSize);
                } else {
                    throw new XmpBaseException("Not enough memory to process jpeg file.", ooex);
                }
            }
        }
    }

    /**
     * Collects copies of the tables recorded by every scan of the image
     *
     */
    public final GenericList<HuffmanTable[]> collectTables() {
        // Only scans that hold tables contribute, so the result can be shorter than the scan list.
        // initialize uses a supplied list only when its length equals the scan count.
        GenericList<HuffmanTable[]> tables = new GenericList<HuffmanTable[]>();
        for (int i = 0; i < this.getFrame().getScans().size(); i++) {
            HuffmanTable[] s = this.scanStates.getItem(i).blockData;
            if (s != null) {
                HuffmanTable[] tl = new HuffmanTable[s.length];
                for (int j = 0, loopTo = s.length - 1; j <= loopTo; j++) {
                    // Each table is copied, so the receiving encoder does not share table objects
                    // with this one.
                    tl[j] = s[j].copy();
                }

                tables.append(tl);
            }
        }

        return tables;
    }

    /**
     * Gets the height of the minimal processing block.
     *
     */
    public final int getPassHeight() {
        // Counted in MCU rows; getPassWidth is this times verticalMax.
        return passHeight;
    }

    /**
     * Gets the width of the minimal processing block.
     *
     */
    public final int getPassWidth() {
        // Counted in 8-pixel block rows of the full frame; callers fill the coefficient strip with
        // this many rows at a time.
        return passWidth;
    }

    public final PatternMatcher getFrame() {
        // Shared with the block coders and quantizers, which were built with this object.
        return frame;
    }

    public final void setFrame(PatternMatcher value) {
        frame = value;
    }

    public final short[][] getCoefficients() {
        // Channel arrays of one strip each; extractBlock and extractBlocks read them, and
        // processPass uses the outer length as the channel count.
        return coefficients;
    }

    public final void setCoefficients(short[][] value) {
        coefficients = value;
    }

    public final Rect2 getMemoryPool() {
        // The stored image size that initialize copies into the frame header.
        return memoryPool;
    }

    public final void releaseMemory(Rect2 canvas) {
        // Overwrites the stored size with the canvas; within this class only initialize reads it.
        canvas.copyTo(this.memoryPool);
    }

    public final RasterOptions getSource() {
        return source;
    }

    /**
     * Writes all or partial scan data of the current rows set.
     *
     */
    public final void writeRows(WordWriter input) {
        // Number of 8-pixel block rows in the image height; for example, a height of 100 gives 13.
        // Scans are finished when their rowOffset reaches this.
        int rowCount = IntMath.ceilDiv(frame.getFrameHeader().getHeight() & 0xFFFF, 8);
        // Each call walks every scan from the first, moving each one forward by one strip.
        frame.scanIndex = 0;
        while (frame.scanIndex < frame.getScans().size()) {
            // Must run before the scan is touched: it sets the MCU layout that extractBlocks and
            // the loops below use, gathers statistics in analysis mode, and writes tables in
            // output mode.
            this.prepareScan();
            if (this.passMode == 1) {
                ScanHeader scan = (ScanHeader) frame.getScans().getItem(frame.scanIndex);
                McuQuantizer blockEnc = this.blockEncoders.getItem(frame.scanIndex);
                BlockCoder blockWrite = this.blockWriters.getItem(frame.scanIndex);
                // First call only: starts the quantizer and coder and writes the scan header into
                // this scan's buffer, after the tables that prepareScan has just written there.
                if (!this.headerWritten) {
                    blockEnc.start();
                    blockWrite.startPass();
                    ScanHeader.writeScanHeader(this.rowBuffers.getItem(frame.scanIndex),
                            this.getFrame().getFrameHeader(),
                            (ScanHeader) this.getFrame().getScans().getItem(frame.scanIndex));
                }

                // finalY below clips the strip to the MCU rows left; for example, with height 13,
                // passHeight 4 and mcuOffset 12, it is 1.
                ScanState st = this.scanStates.getItem(frame.scanIndex);

                // Limits
                int finalY = st.mcuOffset + this.passHeight > this.height
                        ? this.height - st.mcuOffset
                        : this.passHeight;
                // Same clipping in block rows: with rowCount 13, passWidth 8 and rowOffset 8,
                // finalX is 5.
                int finalX = st.rowOffset + this.passWidth > rowCount
                        ? rowCount - st.rowOffset
                        : this.passWidth;
                // Multi-component scans are walked by MCU rows, single-component scans by block
                // rows.
                boolean interleaved = scan.componentIndices.length > 1;
                if (!interleaved && frame.getFrameHeader().isProgressive()) {
                    // A single-component scan of a subsampled component is iterated like an interleaved one
                    BlockHeader comp = frame.getFrameHeader().getComponents()[scan.componentIndices[0]];
                    // vSize compares the frame's block rows with the component's; 26 against 13
                    // gives 2, so the component covers fewer block rows than the frame and is
                    // walked by MCU rows like an interleaved scan.
                    int hSize = frame.getWidthInBlocks() / comp.sampleIndex;
                    int vSize = frame.getHeightInBlocks() / comp.getHeightInBlocks();

                    if (vSize > 1) {
                        interleaved = true;
                    }
                }

                // Interleaved scans start at their MCU row offset and run finalY rows; the others
                // start at their block row offset and run finalX rows.
                int start = interleaved ? st.mcuOffset : st.rowOffset;
                int stop = interleaved ? start + finalY : start + finalX;
                for (int y = start; y < stop; y++) {
                    // mcusPerLine was set by prepareScan: the component's blocks across for a
                    // single component, or ceil(width / (horizontalMax * 8)) otherwise.
                    for (int x = 0; x < frame.getFrameHeader().getMcusPerLine(); x++) {
                        // Each MCU is cut from the strip, quantized and then entropy-coded into
                        // this scan's buffer.
                        blockWrite.encodeMcu(blockEnc.quantize(this.extractBlocks(x, y)));
                    }
                }

                // byteOffset advances by the samples of this strip per channel, for example 24
                // block rows * 50 * 64 = 76800, so that the next strip's first row maps to index 0
                // in extractBlocks.
                st.byteOffset += finalX * this.getFrame().getWidthInBlocks() * 64;
                st.mcuOffset += finalY;
                st.rowOffset += finalX;
                // Once the scan has consumed every block row, its coder is finished.
                if (st.rowOffset == rowCount) {
                    blockWrite.finishPass();
                }
            }

            frame.scanIndex++;
        }

        this.headerWritten = true;
        // Every scan advances rowOffset by the same clipped amount, so scan 0 reaching rowCount
        // signals that the image is complete; finishPass then copies the buffers if output is
        // enabled.
        if (this.scanStates.getItem(0).rowOffset == rowCount) {
            this.finishPass();
        }
    }

    /**
     * Transforms the next strip of coefficients and collects their statistics.
     * Returns the statistics once all rows have been processed, otherwise null.
     *
     */
    public final SampleStatistics processPass() {
        // The outer length of the coefficient arrays becomes the colour space's channel count
        // before the builder is created from it.
        int count = DotNetArray.wrap(this.getCoefficients(), 1, true).getLength(0);
        frame.getOptions().getColorSpaceInfo().setChannelCount(count);
        // The builder is created on the first strip and keeps accumulating across later calls.
        if (this.coefficientWriter == null) {
            this.coefficientWriter = new QuantizationTableBuilder(frame.getOptions().getColorSpaceInfo());
        }

        ForwardDct dct = new ForwardDct();

        // Block rows in this strip, clipped to the rows left; for example, heightInBlocks 26,
        // passWidth 24 and rowsProcessed 24 give 2.
        int rowsToProcess = this.rowsProcessed + this.passWidth > this.getFrame().getHeightInBlocks()
                ? this.getFrame().getHeightInBlocks() - this.rowsProcessed
                : this.passWidth;

        int finalIndex = this.rowsProcessed + rowsToProcess;
        // Each component is walked over the same block rows; blocks are sent to the builder in
        // component, row, column order.
        int startIndex = this.rowsProcessed;
        // For each component
        for (int comp = 0; comp < frame.getOptions().getColorSpaceInfo().getChannelCount(); comp++) {
            // For each line
            for (int y = startIndex; y < finalIndex; y++) {
                // Top pixel row of the block row; extractBlock turns it into a strip index by
                // subtracting processedSamples.
                int yOffset = y * 8;
                for (int x = 0; x < frame.getWidthInBlocks(); x++) {
                    // Forward DCT of one 8x8 block, added to the statistics of its component.
                    double[] result = dct.transform(this.extractBlock(comp, x * 8, yOffset));
                    this.coefficientWriter.addBlock(comp, result);
                }
            }
        }

        // Advances before the next strip, for example by 24 * 50 * 64 = 76800, so the next strip's
        // first block row reads from index 0.
        this.processedSamples += rowsToProcess * this.getFrame().getWidthInBlocks() * 64;
        this.rowsProcessed += rowsToProcess;
        // Statistics are returned only after the last strip, built from the total block count and
        // sample count; for example, 50 by 26 blocks gives 1300 blocks and 83200 samples. Earlier
        // strips return null.
        if (this.rowsProcessed == this.getFrame().getHeightInBlocks() && this.coefficientWriter != null) {
            int blockCount = frame.getWidthInBlocks() * frame.getHeightInBlocks();
            return this.coefficientWriter.build(blockCount, blockCount * 64);
        } else {
            return null;
        }
    }

    /**
     * Initializes encoder component to elaborate image given its source by a certain encoding algorithm.
     *
     */
    public final void initialize(RasterOptions options, GenericList<HuffmanTable[]> tables) {
        this.source = options;
        frame = new PatternMatcher();

        // Options that are already ProfiledRasterOptions are used as they are; other options are
        // wrapped.
        frame.setOptions(TypeHelper.as(this.source, ProfiledRasterOptions.class) != null
                ? TypeHelper.as(this.source, ProfiledRasterOptions.class)
                : new ProfiledRasterOptions(this.source));

        // Spacing 4 together with a non-null transform is handled like case 1, the subsampled
        // three-component layout; otherwise the spacing value selects the layout.
        int cmpByte = options.getSpacing() == 4 && options.getTransform4() != null
                ? 1
                : options.getSpacing();

        switch (cmpByte) {
        case 0: // Grayscale

            // Interlace 0 builds a sequential frame with a single scan; interlace 1 builds a
            // progressive frame with a multi-scan list; any other value is rejected.
            switch (this.source.getInterlace()) {
            case 0: // Sequential
            {
                // Sequential frames pass true to the quantization table builder and progressive
                // ones pass false. This call also resets the Huffman dictionary, so the default
                // tables must be added after it.
                this.initTables(true);
                if ((options.getBitDepth() & 0xff) == 8) {
                    // Marker bytes follow the JPEG standard: 0xC0 is the baseline frame for 8-bit
                    // samples, 0xC1 the extended frame used for 12-bit samples, and 0xC2 the
                    // progressive frame.
                    frame.setFrameHeader(new FrameHeader2((byte) 0xC0, createGrayComponents()));
                    // The default tables exist only on this 8-bit sequential path; is12Bit stays
                    // false, so prepareScan neither gathers nor replaces tables.
                    this.initDefaultHuffmanTables();
                    this.is12Bit = false;
                } else if ((options.getBitDepth() & 0xff) == 12) {
                    frame.setFrameHeader(new FrameHeader2((byte) 0xC1, createGrayComponents()));
                    // 12-bit samples get no default tables; is12Bit makes analysis gather them per
                    // scan and output install them.
                    this.is12Bit = true;
                } else {
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }

                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createGraySequentialScans());
                // One scratch buffer, row writer and bit writer per scan must exist before the
                // coders, because each coder is built on the bit writer of the same index.
                this.createStreams(frame.getScans().size());
                for (int fr = 0; fr < frame.getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new HuffmanDctEncoder(this.getFrame(), frm));
                }

            }
                break;
            case 1: // Progressive
            {
                this.initTables(false);
                frame.setFrameHeader(new FrameHeader2((byte) 0xC2, createGrayComponents()));
                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createGrayProgressiveScans());
                // Progressive frames always use gathered tables, whatever their bit depth.
                this.is12Bit = true;
                this.createStreams(frame.getScans().size());
                for (int fr = 0; fr < frame.getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new ProgressiveHuffmanEncoder(frame, frm));
                }

            }
                break;
            default:
                throw new ArgumentOutOfRangeException2("CompressionType");

            }

            break;
        // Same structure as the grayscale case, with three components and a luminance and a
        // chrominance quantization table.
        case 1: // Three components with subsampled chroma

            switch (this.source.getInterlace()) {
            case 0: // Sequential
            {
                this.initTables(true);
                if ((options.getBitDepth() & 0xff) == 8) {
                    frame.setFrameHeader(new FrameHeader2((byte) 0xC0, createYccComponents()));
                    this.initDefaultHuffmanTables();
                    this.is12Bit = false;
                } else if ((options.getBitDepth() & 0xff) == 12) {
                    frame.setFrameHeader(new FrameHeader2((byte) 0xC1, createYccComponents()));
                    this.is12Bit = true;
                } else {
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }

                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createYccSequentialScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new HuffmanDctEncoder(this.getFrame(), frm));
                }

            }
                break;
            case 1: // Progressive
            {
                this.initTables(false);
                frame.setFrameHeader(new FrameHeader2((byte) 0xC2, createYccComponents()));
                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createYccProgressiveScans());
                this.is12Bit = true;
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new ProgressiveHuffmanEncoder(this.getFrame(), frm));
                }

            }
                break;
            default:
                throw new ArgumentOutOfRangeException2("CompressionType");

            }

            break;
        case 2: // Four-component CMYK

            // CMYK uses its own two quantization tables and registers no Huffman tables, so every
            // scan depends on gathered or supplied tables.
            this.initCmykTables();
            this.is12Bit = true;
            switch (this.source.getInterlace()) {
            case 0: // Sequential
            {
                if ((options.getBitDepth() & 0xff) == 8) {
                    // (byte) -64 is the same byte as 0xC0, and -63 and -62 match 0xC1 and 0xC2.
                    frame.setFrameHeader(new FrameHeader2((byte) -64, createCmykComponents()));
                } else if ((options.getBitDepth() & 0xff) == 12) {
                    frame.setFrameHeader(new FrameHeader2((byte) -63, createCmykComponents()));
                } else {
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }

                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createCmykSequentialScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new HuffmanDctEncoder(this.getFrame(), frm));
                }

            }
                break;
            case 1: // Progressive
            {
                // The progressive CMYK path does not check the bit depth; setPrecision takes
                // whatever the options give.
                frame.setFrameHeader(new FrameHeader2((byte) -62, createCmykComponents()));
                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createCmykProgressiveScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new ProgressiveHuffmanEncoder(this.getFrame(), frm));
                }

            }
                break;
            default:
                throw new ArgumentOutOfRangeException2("CompressionType");

            }

            break;
        case 3: // Four-component CMYK which needs ICC profiles

            // ICC-based CMYK requires both the colour table and the alpha table; if either is
            // null, an ArgumentException2 is thrown before any table is built.
            if (this.source.getColorTable() == null || this.source.getAlphaTable() == null) {
                throw new ArgumentException2("Icc profiles needed to perform saving in CMYK format.");
            }

            this.initIccCmykTables();
            this.is12Bit = true;
            switch (this.source.getInterlace()) {
            case 0: // Sequential
            {
                if ((options.getBitDepth() & 0xff) == 8) {
                    frame.setFrameHeader(new FrameHeader2((byte) -64, createCmykComponents()));
                } else if ((options.getBitDepth() & 0xff) == 12) {
                    frame.setFrameHeader(new FrameHeader2((byte) -63, createCmykComponents()));
                } else {
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }

                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createCmykSequentialScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new HuffmanDctEncoder(this.getFrame(), frm));
                }

            }
                break;
            case 1: // Progressive
            {
                frame.setFrameHeader(new FrameHeader2((byte) -62, createCmykComponents()));
                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createCmykProgressiveScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new ProgressiveHuffmanEncoder(this.getFrame(), frm));
                }

            }
                break;
            default:
                throw new ArgumentOutOfRangeException2("CompressionType");

            }

            break;
        case 4: // Three components without subsampling

            // Only quantization table 0 is registered for this layout, and no Huffman tables.
            this.initRgbTables();
            this.is12Bit = true;
            switch (this.source.getInterlace()) {
            case 0: // Sequential
            {
                if ((options.getBitDepth() & 0xff) == 8) {
                    frame.setFrameHeader(new FrameHeader2((byte) -64, createRgbComponents()));
                } else if ((options.getBitDepth() & 0xff) == 12) {
                    frame.setFrameHeader(new FrameHeader2((byte) -63, createRgbComponents()));
                } else {
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }

                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createRgbSequentialScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new HuffmanDctEncoder(this.getFrame(), frm));
                }

            }
                break;
            case 1: // Progressive
            {
                frame.setFrameHeader(new FrameHeader2((byte) -62, createRgbComponents()));
                frame.getFrameHeader().setPrecision(options.getBitDepth());
                frame.setScans(this.createRgbProgressiveScans());
                this.createStreams(this.getFrame().getScans().size());
                for (int fr = 0; fr < this.getFrame().getScans().size(); fr++) {
                    BitWriter2 frm = this.segments.getItem(fr);
                    this.blockWriters.append(new ProgressiveHuffmanEncoder(this.getFrame(), frm));
                }

            }
                break;
            default:
                throw new ArgumentOutOfRangeException2("CompressionType");

            }

            break;
        default:
            throw new ArgumentOutOfRangeException2("ColorType");

        }

        // Header fields use 16-bit values, hence the 0xFFFF masks on width and height.
        FrameHeader2 h = frame.getFrameHeader();
        h.setWidth(this.getMemoryPool().getWidth() & 0xFFFF);
        h.setHeight(this.getMemoryPool().getHeight() & 0xFFFF);
        for (BlockHeader c : h.getComponents()) {
            // The maximum sampling factors over all components define the MCU size in pixels:
            // horizontalMax * 8 by verticalMax * 8.
            h.setHorizontalMax(MathUtil.max(h.getHorizontalMax(), c.getHorizontalSampling() & 0xFF));
            h.setVerticalMax(MathUtil.max(h.getVerticalMax(), c.getVerticalSampling() & 0xFF));
        }

        for (BlockHeader c : h.getComponents()) {
            // Blocks across each component, rounded up; for example, width 100 with sampling 1
            // against a maximum of 2 gives ceil(100 / 16) = 7.
            c.sampleIndex = IntMath.ceilDiv((h.getWidth() & 0xFFFF) * (c.getHorizontalSampling() & 0xFF),
                    h.getHorizontalMax() * 8);
            // Block rows of the component, computed the same way from the height and vertical
            // sampling.
            c.setHeightInBlocks(IntMath.ceilDiv((h.getHeight() & 0xFFFF) * (c.getVerticalSampling() & 0xFF),
                    h.getVerticalMax() * 8));
        }

        this.height = IntMath.ceilDiv(h.getHeight() & 0xFFFF, h.getVerticalMax() * 8);
        int bottomEdge = IntMath.roundUp(h.getHeight() & 0xFFFF, h.getVerticalMax() * 8);
        // The frame's block grid is padded to whole MCUs: width 100 with horizontalMax 2 rounds to
        // 112 pixels, which is 14 blocks; the strip and extractBlocks use this padded width as
        // their row length.
        int rightEdge = IntMath.roundUp(h.getWidth() & 0xFFFF, h.getHorizontalMax() * 8);
        frame.setHeightInBlocks(bottomEdge / 8);
        frame.setWidthInBlocks(rightEdge / 8);
        // Each scan gets a quantizer and a ScanState. Supplied tables are matched by position and
        // only when the list has exactly one entry per scan; otherwise every scan starts with null
        // tables.
        for (int fr = 0; fr < frame.getScans().size(); fr++) {
            this.blockEncoders.append(new McuQuantizer(this.getFrame()));
            HuffmanTable[] tb = null;
            if (tables != null && tables.size() == frame.getScans().size()) {
                tb = tables.getItem(fr);
            }

            this.scanStates.append(new ScanState(tb));
        }
    }

    /**
     * Checks if it's necessary to use extended Huffman tables procedure to save given data
     *
     */
    public static boolean useExtendedMode(RasterOptions options) {
        // Applies the same layout choice as initialize and returns the is12Bit value that
        // initialize would set for these options.
        int cmpByte = options.getSpacing() == 4 && options.getTransform4() != null
                ? 1
                : options.getSpacing();

        switch (cmpByte) {
        case 0: // Grayscale
        case 1: // Three components with subsampled chroma
            switch (options.getInterlace()) {
            case 0: // Sequential
            {
                // Unsupported bit depths throw here, as in initialize, but only on this sequential
                // grayscale/three-component path.
                if ((options.getBitDepth() & 0xff) == 8) {
                    return false;
                } else if ((options.getBitDepth() & 0xff) == 12) {
                    return true;
                } else {
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }

            }

            case 1: // Progressive
            {
                return true;
            }

            // Interlace values that initialize rejects return false here instead of throwing.
            default:
                return false;

            }

        case 2:
        case 3:
        case 4:
            return true;
        default:
            return false;

        }
    }

    /**
     * Disposes the encoder component discarding all intermediate contents.
     *
     */
    @Override
    protected void releaseManagedResources() {
        // The streams are indexed by scan, so this walks the scan list before frame is cleared
        // below.
        for (int i = 0; i < this.getFrame().getScans().size(); i++) {
            WordWriter s = this.rowBuffers.getItem(i);
            if (s != null && !s.isDisposed()) {
                s.dispose();
                s = null;
            }

            OffsetStream s2 = this.scratchBuffers.getItem(i);
            if (s2 != null && !s2.isDisposed()) {
                s2.dispose();
                s2 = null;
            }
        }

        // The outer length of the coefficient arrays gives the channel count whose strips are
        // dropped.
        int sampleArraysCount = DotNetArray.wrap(this.getCoefficients(), 1, true).getLength(0);
        for (int i = 0; i < sampleArraysCount; i++) {
            this.getCoefficients()[i] = null;
        }

        // Make sure it is disposed
        if (frame.getOptions() != null) {
            // The frame's options are disposed and removed, so this encoder cannot reach them
            // afterwards.
            frame.getOptions().dispose();
            frame.setOptions(null);
        }

        // All per-scan lists are emptied and then dropped, together with the frame and the
        // coefficient arrays; the encoder cannot be used after this.
        this.segments.clear();
        this.rowBuffers.clear();
        this.scratchBuffers.clear();
        this.scanStates.clear();
        this.blockWriters.clear();
        this.segments = null;
        this.scratchBuffers = null;
        this.rowBuffers = null;
        this.coefficients = null;
        this.frame = null;
        this.scanStates = null;
        this.blockWriters = null;
        this.decoder = null;
        super.releaseManagedResources();
    }

    /**
     * Creates component array for jpeg with CMYK records
     *
     */
    private static BlockHeader[] createCmykComponents() {
        // Four headers whose second and third arguments are all 1; the last two arguments are 1
        // only for the middle two components.
        BlockHeader[] cmp = new BlockHeader[4];
        cmp[0] = new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        cmp[1] = new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0,
                (byte) 1, (byte) 1);
        cmp[2] = new BlockHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0,
                (byte) 1, (byte) 1);
        cmp[3] = new BlockHeader((byte) 4, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        return cmp;
    }

    /**
     * Creates component array for jpeg with three components without subsampling
     *
     */
    private static BlockHeader[] createRgbComponents() {
        // Three headers that differ only in their first argument, so all components share the
        // other settings, including table selector 0.
        BlockHeader[] cmp = new BlockHeader[3];
        cmp[0] = new BlockHeader((byte) 0, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        cmp[1] = new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        cmp[2] = new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        return cmp;
    }

    /**
     * Creates component array for jpeg with YCC records
     *
     */
    private static BlockHeader[] createYccComponents() {
        // The first component takes 2 in its second and third arguments where the other two take
        // 1; those two also take 1 in the last three arguments.
        BlockHeader[] cmp = new BlockHeader[3];
        cmp[0] = new BlockHeader((byte) 1, (byte) 2, (byte) 2, (byte) 0,
                (byte) 0, (byte) 0);
        cmp[1] = new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 1,
                (byte) 1, (byte) 1);
        cmp[2] = new BlockHeader((byte) 3, (byte) 1, (byte) 1, (byte) 1,
                (byte) 1, (byte) 1);
        return cmp;
    }

    private static BlockHeader[] createGrayComponents() {
        // A single header, the same as the first CMYK component.
        BlockHeader[] cmp = new BlockHeader[1];
        cmp[0] = new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        return cmp;
    }

    private short[][] extractBlocks(int blockX, int blockY) {
        // blocksV and blocksH start as the scan's XOffset and YOffset, which prepareScan sets to
        // the largest sampling factors of an interleaved scan, or to 1 for a single component.
        ScanHeader scan = (ScanHeader) frame.getScans().getItem(frame.scanIndex);
        // MCU dimensions
        int blocksV = scan.getXOffset();
        // These give the MCU window of each component in blocks: blocksV across and blocksH down.
        int blocksH = scan.getYOffset();
        // Samples of this scan already consumed; subtracting them maps absolute strip positions to
        // indexes in the current coefficient arrays.
        int byteOffset = this.scanStates.getItem(frame.scanIndex).byteOffset;
        boolean interleaving = scan.componentIndices.length != 1;
        // Sized by the MCU block count from prepareScan; ix fills it component by component in
        // scan order.
        short[][] blocks = new short[frame.getBlocksInMcu()][];
        int ix = 0;
        // Row length in samples of the padded frame, the same for all channels.
        int rowWidth = frame.getWidthInBlocks() * 8; // Length of the row
        for (int k = 0; k < scan.componentIndices.length; k++) {
            int index = 0;
            int i = scan.componentIndices[k];
            BlockHeader comp = frame.getFrameHeader().getComponents()[i];
            RowProcessor dcSub = this.decoder.getUpsampler(k);
            // Calculate local offsets and steps
            if (!interleaving) {
                // A single-component scan widens the window to the ratio of frame blocks to
                // component blocks; for example, 14 frame blocks against 7 component blocks gives
                // a window 2 blocks wide.
                blocksV = frame.getWidthInBlocks() / comp.sampleIndex;
                blocksH = frame.getHeightInBlocks() / comp.getHeightInBlocks();
            }

            int blockHeight = 8 * blocksH;
            int blockWidth = 8 * blocksV;
            // Start of the window in the strip. Example: blockY 13, blockHeight 16, rowWidth 112,
            // blockX 3, blockWidth 16 and byteOffset 0 give 13*16*112 + 48 = 23344.
            int blockOffset = blockY * blockHeight * rowWidth + blockX * blockWidth - byteOffset;
            short[] channelBlock = new short[blocksV * blocksH * 64];
            // Copy from coef matrix to destination buffer row-by-row
            for (int y = 0; y < blockHeight; y++) {
                // Copies the window row by row into a contiguous buffer whose stride is
                // blockWidth.
                System.arraycopy(this.coefficients[i], blockOffset, channelBlock, index,
                        blockWidth);
                blockOffset += rowWidth;
                index += blockWidth;
            }

            if (blocksV != 1 || blocksH != 1) {
                // Subsampling is needed
                int i2 = blocksV * 8; // Scanline step
                // The window is filtered in place with stride i2 before any block is taken from
                // it.
                dcSub.filterRow(channelBlock, i2);
                // Break the filtered data into 8x8 blocks
                int heightWithinComp = comp.getMcuHeight() * 8;
                // The component's MCU size in samples; prepareScan sets it to 1 by 1 block for
                // single-component scans and to the sampling factors otherwise.
                int widthWithinComp = comp.getMcuWidth() * 8;
                // Cuts the top-left mcuWidth by mcuHeight blocks from the filtered window; a 2 by
                // 2 component yields four blocks from a 16 by 16 window, a 1 by 1 component yields
                // one.
                for (int y = 0; y < heightWithinComp; y += 8) {
                    for (int x = 0; x < widthWithinComp; x += 8) {
                        short[] block = new short[64];
                        index = i2 * y + x; // Position to fetch from
                        int blockOffs = 0; // Offset within block
                        for (int i1 = 0; i1 < 8; i1++) {
                            // Each block row of 8 samples is read from the window with stride i2.
                            System.arraycopy(channelBlock, index, block, blockOffs, 8);
                            index += i2;
                            blockOffs += 8;
                        }

                        blocks[ix++] = block;
                    }
                }

            } else
            // No subsampling, the window is the block
            {
                // A window of exactly one block is used as it is, without filtering.
                blocks[ix++] = channelBlock;
            }
        }

        return blocks;
    }

    /**
     * Copies every scan buffer to the output writer once all rows are written
     *
     */
    private void finishPass() {
        // Output mode only: each scan's buffer is rewound and appended to the frame writer, so
        // scans appear in output in scan list order.
        if (this.passMode == 1) {
            WordWriter rows = this.getFrame().getWriter().getStream();
            for (int i = 0; i < frame.getScans().size(); i++) {
                AsyncStream dat = this.rowBuffers.getItem(i).getBaseStream();
                dat.setPosition(0L);
                StreamCopier.copyStream(dat, rows);
            }
        }
    }

    /**
     * Gathers statistics of the current strip for the current scan and
     * returns the optimal tables once the scan is complete
     *
     */
    private HuffmanTable[] collectPassOutput() {
        // The per-scan quantizer and statistics are started on first use, so the gathering carries
        // on across strips.
        McuQuantizer blockEnc = this.blockEncoders.getItem(frame.scanIndex);
        BlockCoder blockWrite = this.blockWriters.getItem(frame.scanIndex);

        if (!blockEnc.isStarted()) {
            blockEnc.start();
        }

        if (!blockWrite.isStatisticsStarted()) {
            blockWrite.startStatistics();
        }

        ScanHeader scan = frame.getCurrentScan();
        ScanState st = this.scanStates.getItem(frame.scanIndex);
        // Same block row limit as writeRows; the strip clipping and the interleaving choice below
        // mirror writeRows too, with statistics gathered in place of encoding.
        int rowCount = IntMath.ceilDiv(frame.getFrameHeader().getHeight() & 0xFFFF, 8);
        // Limit the rows by actual encoder range
        int finalY = st.mcuOffset + this.passHeight > this.height
                ? this.height - st.mcuOffset
                : this.passHeight;
        int finalX = st.rowOffset + this.passWidth > rowCount
                ? rowCount - st.rowOffset
                : this.passWidth;
        // For example, in a progressive frame a single-component scan whose component has 13 block
        // rows against 26 in the frame is walked by MCU rows.
        boolean interleaved = scan.componentIndices.length > 1;
        if (!interleaved && frame.getFrameHeader().isProgressive()) {
            // A single-component scan of a subsampled component is iterated like an interleaved one
            BlockHeader comp = frame.getFrameHeader().getComponents()[scan.componentIndices[0]];
            int hSize = frame.getWidthInBlocks() / comp.sampleIndex;
            int vSize = frame.getHeightInBlocks() / comp.getHeightInBlocks();

            if (vSize > 1) {
                interleaved = true;
            }
        }

        // Interleaved scans start at their MCU row offset; the others start at their block row
        // offset.
        int start = interleaved ? st.mcuOffset : st.rowOffset;
        int stop = interleaved ? start + finalY : start + finalX;
        for (int y = start; y < stop; y++) {
            for (int x = 0; x < frame.getFrameHeader().getMcusPerLine(); x++) {
                blockWrite.gatherStatistics(blockEnc.quantize(this.extractBlocks(x, y)));
            }
        }

        // Advances this scan's offsets exactly as writeRows does, so a later output encoder sees
        // the same strip layout.
        st.byteOffset += finalX * this.getFrame().getWidthInBlocks() * 64;
        st.mcuOffset += finalY;
        st.rowOffset += finalX;
        // Tables are produced only after the last block row; earlier strips return null, which
        // prepareScan stores in the scan's blockData.
        if (st.rowOffset == rowCount) {
            return blockWrite.createOptimalTables();
        }

        return null;
    }

    /**
     * Records pattern to a sequential CMYK JPEG stream
     *
     */
    private GenericList<ScanHeader> createCmykSequentialScans() {
        // A single scan with all four components, so writeRows handles it as interleaved.
        GenericList<ScanHeader> frameTables = new GenericList<ScanHeader>();

        ScanHeader scan7 = new ScanHeader();
        scan7.componentIndices = new int[]{0, 1, 2, 3};

        frameTables.append(scan7);
        return frameTables;
    }

    /**
     * Records pattern to a sequential JPEG stream with three components without subsampling
     *
     */
    private GenericList<ScanHeader> createRgbSequentialScans() {
        // One interleaved scan covering all three components.
        GenericList<ScanHeader> frameTables = new GenericList<ScanHeader>();

        ScanHeader scan6 = new ScanHeader();
        scan6.componentIndices = new int[]{0, 1, 2};

        frameTables.append(scan6);
        return frameTables;
    }

    /**
     * Records pattern to a full progressive CMYK JPEG stream
     *
     */
    private GenericList<ScanHeader> createCmykProgressiveScans() {
        // Six steps, each repeated with its own scan for every component, giving 6 * 4 = 24
        // single-component scans in step order.
        GenericList<ScanHeader> progTablesCmyk = new GenericList<ScanHeader>();

        // ---- Non-interleaved Scans ----
        for (int c = 0; c < 4; c++) {
            ScanHeader scanDc = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scanDc.componentIndices = new int[]{c};
            progTablesCmyk.append(scanDc);
        }

        for (int c2 = 0; c2 < 4; c2++) {
            ScanHeader scanAc0 = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scanAc0.componentIndices = new int[]{c2};
            progTablesCmyk.append(scanAc0);
        }

        for (int c3 = 0; c3 < 4; c3++) {
            ScanHeader scanAc5 = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scanAc5.componentIndices = new int[]{c3};
            progTablesCmyk.append(scanAc5);
        }

        for (int c4 = 0; c4 < 4; c4++) {
            ScanHeader refineAll = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            refineAll.componentIndices = new int[]{c4};
            progTablesCmyk.append(refineAll);
        }

        for (int c5 = 0; c5 < 4; c5++) {
            ScanHeader refineFirstByte = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            refineFirstByte.componentIndices = new int[]{c5};
            progTablesCmyk.append(refineFirstByte);
        }

        for (int c6 = 0; c6 < 4; c6++) {
            ScanHeader refineRest = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            refineRest.componentIndices = new int[]{c6};
            progTablesCmyk.append(refineRest);
        }

        return progTablesCmyk;
    }

    /**
     * Records pattern to a full progressive JPEG stream with three components without subsampling
     *
     */
    private GenericList<ScanHeader> createRgbProgressiveScans() {
        // The same six-step pattern as the CMYK version over three components, giving 18
        // single-component scans.
        GenericList<ScanHeader> progTablesCmyk = new GenericList<ScanHeader>();

        // ---- Non-interleaved Scans ----
        for (int c = 0; c < 3; c++) {
            ScanHeader scanDc = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scanDc.componentIndices = new int[]{c};
            progTablesCmyk.append(scanDc);
        }

        for (int c2 = 0; c2 < 3; c2++) {
            ScanHeader scanAc0 = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scanAc0.componentIndices = new int[]{c2};
            progTablesCmyk.append(scanAc0);
        }

        for (int c3 = 0; c3 < 3; c3++) {
            ScanHeader scanAc5 = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scanAc5.componentIndices = new int[]{c3};
            progTablesCmyk.append(scanAc5);
        }

        for (int c4 = 0; c4 < 3; c4++) {
            ScanHeader refineAll = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            refineAll.componentIndices = new int[]{c4};
            progTablesCmyk.append(refineAll);
        }

        for (int c5 = 0; c5 < 3; c5++) {
            ScanHeader refineFirstByte = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            refineFirstByte.componentIndices = new int[]{c5};
            progTablesCmyk.append(refineFirstByte);
        }

        for (int c6 = 0; c6 < 3; c6++) {
            ScanHeader refineRest = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            refineRest.componentIndices = new int[]{c6};
            progTablesCmyk.append(refineRest);
        }

        return progTablesCmyk;
    }

    /**
     * Initializes the quantization table for three components without subsampling
     *
     */
    private void initRgbTables() {
        // Quality factor and the true flag scale the standard luminance table; a fresh empty
        // Huffman dictionary is created, so tables must come from statistics.
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 0),
                QuantTable.createScaled((byte) 0, JpegTables.LUMINANCE_QUANT,
                        source.getQualityFactor(), true).copy());
    }

    /**
     * Registers the standard Huffman tables
     *
     */
    private void initDefaultHuffmanTables() {
        // Keys equal 16 times the second argument plus the first: (0,0) gives 0, (1,0) gives 1,
        // (0,1) gives 16, (1,1) gives 17.
        this.getFrame().getHuffmanTables().add(Byte.valueOf((byte) 0),
                new HuffmanTable((byte) 0, (byte) 0,
                        JpegTables.DC_LUMINANCE_BITS, JpegTables.DC_LUMINANCE_VALUES));

        this.getFrame().getHuffmanTables().add(Byte.valueOf((byte) 1),
                new HuffmanTable((byte) 1, (byte) 0,
                        JpegTables.DC_CHROMINANCE_BITS, JpegTables.DC_CHROMINANCE_VALUES));

        this.getFrame().getHuffmanTables().add(Byte.valueOf((byte) 16),
                new HuffmanTable((byte) 0, (byte) 1,
                        JpegTables.AC_LUMINANCE_BITS, JpegTables.AC_LUMINANCE_VALUES));

        this.getFrame().getHuffmanTables().add(Byte.valueOf((byte) 17),
                new HuffmanTable((byte) 1, (byte) 1,
                        JpegTables.AC_CHROMINANCE_BITS, JpegTables.AC_CHROMINANCE_VALUES));
    }

    /**
     * Records pattern to a default sequential JPEG stream
     *
     */
    private GenericList<ScanHeader> createYccSequentialScans() {
        // One interleaved scan over all three components.
        GenericList<ScanHeader> frameTables = new GenericList<ScanHeader>();

        ScanHeader scan0 = new ScanHeader();
        scan0.componentIndices = new int[]{0, 1, 2};

        frameTables.append(scan0);
        return frameTables;
    }

    /**
     * Initializes quantization tables for CMYK output
     *
     */
    private void initCmykTables() {
        // Two scaled CMYK tables under keys 0 and 1; the Huffman dictionary is left empty.
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 0),
                QuantTable.createScaled((byte) 0, CmykQuantTables.PRIMARY,
                        source.getQualityFactor(), true).copy());

        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 1),
                QuantTable.createScaled((byte) 1, CmykQuantTables.SECONDARY,
                        source.getQualityFactor(), true).copy());
    }

    /**
     * Initializes quantization tables for CMYK output with ICC profiles
     *
     */
    private void initIccCmykTables() {
        // Same as initCmykTables, but scaled from the ICC CMYK tables.
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 0),
                QuantTable.createScaled((byte) 0, IccCmykQuantTables.PRIMARY,
                        source.getQualityFactor(), true).copy());

        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 1),
                QuantTable.createScaled((byte) 1, IccCmykQuantTables.SECONDARY,
                        source.getQualityFactor(), true).copy());
    }

    /**
     * Records pattern to a sequential grayscale JPEG stream
     *
     */
    private GenericList<ScanHeader> createGraySequentialScans() {
        // One scan over the only component.
        GenericList<ScanHeader> frameTables = new GenericList<ScanHeader>();

        ScanHeader scan3 = new ScanHeader();
        scan3.componentIndices = new int[]{0};

        frameTables.append(scan3);
        return frameTables;
    }

    /**
     * Records pattern to a simple progressive JPEG stream
     *
     */
    private GenericList<ScanHeader> createGrayProgressiveScans() {
        // Six single-component scans; being single-component, each sets a one-block MCU in
        // prepareScan.
        GenericList<ScanHeader> prog = new GenericList<ScanHeader>();

        prog.append(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0}));
        prog.append(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0})); // Y
        prog.append(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0})); // Y

        prog.append(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0})); // Refine all Y

        prog.append(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0}));
        prog.append(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0})); // Y

        return prog;
    }

    /**
     * Initializes quantization tables from specified jpeg-quality
     *
     */
    private void initTables(boolean standard) {
        // Also replaces the Huffman dictionary, so any tables registered before this call are
        // lost.
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        // The standard flag is forwarded to createScaled: sequential frames pass true and
        // progressive frames pass false.
        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 0),
                QuantTable.createScaled((byte) 0, JpegTables.LUMINANCE_QUANT,
                        source.getQualityFactor(), standard).copy());

        this.getFrame().getQuantTables().add(Byte.valueOf((byte) 1),
                QuantTable.createScaled((byte) 1, JpegTables.CHROMINANCE_QUANT,
                        source.getQualityFactor(), standard).copy());
    }

    /**
     * Records pattern to a full progressive JPEG stream.
     *
     */
    private GenericList<ScanHeader> createYccProgressiveScans() {
        // Ten scans; the first and seventh cover all three components and take the interleaved
        // layout, while the rest take one component each.
        GenericList<ScanHeader> prog = new GenericList<ScanHeader>(10);

        prog.append(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0, 1, 2}));
        prog.append(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0})); // Y
        prog.append(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{2})); // Cr
        prog.append(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{1})); // Cb
        prog.append(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0})); // Y
        prog.append(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0})); // Y

        // ---- Refinement scans ----
        prog.append(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0, 1, 2}));
        prog.append(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{2})); // Cr
        prog.append(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{1})); // Cb
        prog.append(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0})); // Y

        return prog;
    }

    /**
     * Sets up the MCU layout of the current scan and writes its tables when output is produced
     *
     */
    private void prepareScan() {
        // Layout values are stored in the frame and component headers, so they must be set again
        // for every scan before extractBlocks or the coders read them.
        ScanHeader scan = (ScanHeader) frame.getScans().getItem(frame.scanIndex);
        // The current strip state
        ScanState st = this.scanStates.getItem(frame.scanIndex);
        // Determine dimensions differently in interleaved and non-interleaved mode
        if (scan.componentIndices.length == 1) {
            // Single component in scan - one block per MCU
            BlockHeader comp = frame.getFrameHeader().getComponents()[scan.componentIndices[0]];
            // A single-component MCU is one block: MCUs per line and MCU rows become the
            // component's own block counts.
            frame.getFrameHeader().setMcusPerLine(comp.sampleIndex);
            frame.setMcuRows(comp.getHeightInBlocks());
            frame.getFrameHeader().getComponents()[scan.componentIndices[0]].setMcuWidth(1);
            frame.getFrameHeader().getComponents()[scan.componentIndices[0]].setMcuHeight(1);
            frame.getFrameHeader().getComponents()[scan.componentIndices[0]].setMcuBlocks(1);
            frame.getFrameHeader().getComponents()[scan.componentIndices[0]].setSampleHeight(comp.getVerticalSampling() & 0xFF);
            frame.getFrameHeader().getComponents()[scan.componentIndices[0]].setLastColWidth(1);
            frame.getFrameHeader().getComponents()[scan.componentIndices[0]].setLastRowHeight(1);
            // The MCU-to-component map has one entry, the scan's only component.
            scan.setCoefficients(new int[1]);
            scan.getCoefficients()[0] = scan.componentIndices[0];
            frame.setBlocksInMcu(1);
            // XOffset and YOffset of 1 tell extractBlocks that the MCU window is one block.
            scan.setXOffset(1);
            scan.setYOffset(1);
        } else {
            // Multiple components in scan - determine this strip size in MCUs
            frame.getFrameHeader().setMcusPerLine(IntMath.ceilDiv(frame.getFrameHeader().getWidth() & 0xFFFF,
                    frame.getFrameHeader().getHorizontalMax() * 8));
            // MCU rows and MCUs per line come from the frame size and maximum sampling; for
            // example, 200 by 100 pixels with maxima 2 gives 13 rows of 7 MCUs.
            frame.setMcuRows(IntMath.ceilDiv(frame.getFrameHeader().getHeight() & 0xFFFF,
                    frame.getFrameHeader().getVerticalMax() * 8));
            frame.setBlocksInMcu(0);
            scan.setXOffset(0);
            scan.setYOffset(0);
            for (int i = 0; i < scan.componentIndices.length; i++) {
                BlockHeader comp = frame.getFrameHeader().getComponents()[scan.componentIndices[i]];
                // Each component's MCU is its sampling factors in blocks, and the scan's offsets
                // take the largest of them.
                comp.setMcuWidth(comp.getHorizontalSampling() & 0xFF);
                comp.setMcuHeight(comp.getVerticalSampling() & 0xFF);
                scan.setXOffset(MathUtil.max(scan.getXOffset(), comp.getHorizontalSampling() & 0xFF));
                scan.setYOffset(MathUtil.max(scan.getYOffset(), comp.getVerticalSampling() & 0xFF));
                comp.setMcuBlocks(comp.getMcuHeight() * comp.getMcuWidth());
                comp.sampleIndex = IntMath.ceilDiv(
                        (frame.getFrameHeader().getWidth() & 0xFFFF) * (comp.getHorizontalSampling() & 0xFF),
                        frame.getFrameHeader().getHorizontalMax() * 8);
                comp.setHeightInBlocks(IntMath.ceilDiv(
                        (frame.getFrameHeader().getHeight() & 0xFFFF) * (comp.getVerticalSampling() & 0xFF),
                        frame.getFrameHeader().getVerticalMax() * 8));
                // Trailing mcu
                int m_c = comp.sampleIndex % comp.getMcuWidth();
                // Blocks in the trailing partial MCU; for example, 13 blocks across with an MCU
                // width of 2 gives 1, while 14 gives 0, which is replaced by the full width 2.
                if (m_c == 0) {
                    m_c = comp.getMcuWidth();
                }

                comp.setLastColWidth(m_c);
                m_c = comp.getHeightInBlocks() % comp.getMcuHeight();
                if (m_c == 0) {
                    m_c = comp.getMcuHeight();
                }

                comp.setLastRowHeight(m_c);
                // Add Mcus for current component
                int j = comp.getMcuBlocks();
                // Appends the component index once per block of its MCU, so a component with four
                // MCU blocks followed by two with one gives the map 0,0,0,0,1,2 and blocksInMcu 6.
                while (j-- > 0) {
                    int index = frame.getBlocksInMcu();
                    frame.setBlocksInMcu(index + 1);
                    scan.getCoefficients()[index] = scan.componentIndices[i];
                }
            }
        }

        // Rebuilt for each scan, since extractBlocks selects upsamplers by position within this
        // scan's component list.
        this.decoder = new UpsamplerSet(frame.getCurrentScan().componentIndices, frame.getFrameHeader());
        // Analysis with gathered tables: consumes one strip of statistics now; blockData stays
        // null until the scan's last strip returns its tables.
        if (this.is12Bit && this.passMode == 0) {
            st.blockData = this.collectPassOutput();
        }

        // Output mode: the tables are written into this scan's buffer ahead of its header and
        // data.
        if (this.passMode == 1) {
            // Write the tables to the current scratch
            if (this.is12Bit && st.blockData != null) {
                // Gathered or supplied tables are registered under their tableInfo key before the
                // sending loop, replacing those of the previous scan, so they are written ahead of
                // this scan.
                frame.setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
                // Each table is keyed by its tableInfo byte, so a later table with the same key
                // replaces an earlier one.
                for (HuffmanTable t : st.blockData) {
                    frame.getHuffmanTables().add(Byte.valueOf(t.tableInfo), t);
                }
            }

            // Every registered table that reports itself as not yet sent is written on its own
            // into this scan's bit writer stream.
            Iterator enumerator = frame.getHuffmanTables().getValues().iterator();
            try {
                while (enumerator.hasNext()) {
                    HuffmanTable entry = (HuffmanTable) enumerator.next();
                    if (!entry.isSent()) {
                        HuffmanTable.writeTables(this.segments.getItem(this.getFrame().scanIndex).getStream(),
                                new HuffmanTable[]{entry});
                    }
                }
            } finally {
                // The iterator is disposed only if it implements Releasable.
                if (TypeHelper.is(enumerator, Releasable.class)) {
                    ((Releasable) enumerator).dispose();
                }
            }
        }
    }

    /**
     * Copies an 8x8 block of the given component from the coefficient buffer
     *
     */
    private short[] extractBlock(int component, int offsetX, int offsetY) {
        short[] block = new short[64];

        // Copies 8 rows of 8 samples into row-major order. The strip index is row times the padded
        // row length plus column, minus processedSamples; for example, with widthInBlocks 50 and
        // 24 block rows done, pixel row 192 gives 192*400 - 76800 = 0.
        for (int y = 0, copyY = offsetY; y < 8; y++) {
            for (int x = offsetX, index = 0; x < offsetX + 8; x++, index++) {
                block[index + y * 8] = this.getCoefficients()[component][copyY * frame.getWidthInBlocks()
                        * 8 + x - this.processedSamples];
            }

            copyY++;
        }

        return block;
    }

    /**
     * Creates the scratch buffer, row writer and bit writer for each scan
     *
     */
    private void createStreams(int streamsCount) {
        // Each scan gets a growable scratch stream starting empty, a WordWriter over its base
        // stream and a BitWriter2 over that writer, all at the scan's index, so tables, header and
        // data of one scan land in one buffer.
        for (int i = 0; i < streamsCount; i++) {
            OffsetStream scratch = StreamLimits.create(0L);
            this.scratchBuffers.append(scratch);
            WordWriter rowBuffer = new WordWriter(scratch.getBaseStream());
            this.rowBuffers.append(rowBuffer);
            BitWriter2 segment = new BitWriter2(rowBuffer);
            this.segments.append(segment);
        }
    }

    /**
     * Tracks the progress of a single scan
     */
    static class ScanState {
        /**
         * Samples per channel this scan has already consumed; extractBlocks subtracts it to index
         * into the current strip.
         */
        public int byteOffset;

        /**
         * Block rows consumed; equal to the image's block row count once the scan is complete.
         */
        public int rowOffset;

        /**
         * MCU rows consumed; interleaved scans start their next strip here.
         */
        public int mcuOffset;

        /**
         * Huffman tables for this scan, either taken from the constructor's list or produced by
         * collectPassOutput on the last strip; otherwise null.
         */
        public HuffmanTable[] blockData;

        public ScanState(HuffmanTable[] blockData) {
            this.blockData = blockData;
        }

        public final void reset() {
            // Clears all progress and drops the tables, so the scan would start again from its
            // first row.
            this.byteOffset = 0;
            this.rowOffset = 0;
            this.mcuOffset = 0;
            this.blockData = null;
        }
    }
}
