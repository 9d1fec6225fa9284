/*
 * Turns per-channel planes of short coefficients into JPEG scan data. The constructor sizes those
 * planes to a horizontal stripe that fits a memory budget. initialize builds the frame, the
 * quantization and Huffman tables, a scan list, and one in-memory stream, writer and scan encoder
 * per scan, all chosen by color type and compression type. encodeAll walks the scans through the
 * shared cursor frame.scanIndex: prepareScan sets up each scan, gatherBlocks cuts 8x8 blocks out
 * of the planes, and once the first scan has consumed every block row, flushStreams appends the
 * per-scan streams to the frame output in scan order. finishRdOptimization is a separate path that
 * feeds forward DCTs of the planes, one stripe at a time, into an RdOptimizer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.StreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.DecodedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ComponentSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.DecoderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.FrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.scans.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.scans.BaselineScanEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg4.JpegScanEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sampling.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sampling.ChannelTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pooling.ValueHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pooling.ValueHolders;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RandomSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ComponentBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tables.StandardTables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tables.YccTables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tables.CmykTables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tables.IntMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rdopt.OptimizationResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rdopt.RdOptimizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dct.DctTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.EncoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.ScanTable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Owns the per-scan memory streams, writers and scan encoders, plus the coefficient planes;
 * releaseManagedResources closes and drops them all.
 */
public class JpegEncoder extends DisposableObject2 {

    /**
     * Asked for the processor memory budget during construction and released in
     * releaseManagedResources; the main constructor falls back to MemoryManager.DEFAULT when null
     * is passed.
     */
    private final MemoryManager allocator;

    /**
     * Copied in by value through CloneTo; initialize takes the frame width and height from it,
     * each masked to 16 bits.
     */
    private final Rectangle2 header = new Rectangle2();
    /**
     * One ComponentBuffer per scan, indexed by frame.scanIndex and added at the end of initialize.
     */
    private final ObjectList<ComponentBuffer> components = new ObjectList<ComponentBuffer>();
    /**
     * Rebuilt by prepareScan for every scan; gatherBlocks takes one ChannelTransform from it for
     * each component in the scan.
     */
    private ChannelBlock scanEncoder;

    // Coefficients
    private short[][] coefficients;
    /**
     * Set in each initialize branch; in prepareScan it decides whether mode 0 collects tables
     * through encodeBlocks and whether mode 1 installs stored tables.
     */
    private boolean highPrecision;
    /**
     * The options passed to initialize; they supply the compression type and the scaled quality
     * used for every quantization table.
     */
    private JpegOptions2 sourceHeader;
    /**
     * Created anew by initialize and shared with every scan encoder; its scanIndex field is the
     * cursor that encodeAll, prepareScan, gatherBlocks and encodeBlocks all read.
     */
    private DecoderState frame;
    /**
     * MCU rows in the frame, ceilDiv(height, maxVerticalFactor * 8); for example, height 100 with
     * factor 2 gives 7. It clips the last row stripe in encodeAll and encodeBlocks.
     */
    private int mcuRows;
    /**
     * Both stay 1 until the main constructor sizes them; the copying constructor takes them from
     * its reference encoder.
     */
    private int stripeWidth = 1;
    private int stripeHeight = 1;
    /**
     * Mode 1 makes encodeAll write scan data and makes flushStreams copy it out; mode 0 only lets
     * prepareScan run encodeBlocks for high-precision frames.
     */
    private final int mode;

    // Data
    private ObjectList<ImageStream> streams = new ObjectList<ImageStream>();
    /**
     * streams, buffers, bufferWriters and encoders are parallel lists indexed by scan;
     * createStreams and initialize fill them in the same order.
     */
    private ObjectList<DataWriter> buffers = new ObjectList<DataWriter>();
    private ObjectList<StreamWrapper> bufferWriters = new ObjectList<StreamWrapper>();
    /**
     * One progress record per scan, holding the stripe position and any Huffman tables built or
     * passed in.
     */
    private ObjectList<ComponentState> componentStates = new ObjectList<ComponentState>();
    private ObjectList<Entity2> encoders = new ObjectList<Entity2>();
    /**
     * Created on the first call to finishRdOptimization and kept for the calls after it.
     */
    private RdOptimizer rdOptimizer;
    /**
     * Element offset of the first row still held in the planes; fetchBlock subtracts it so that
     * global row addresses land inside the current stripe.
     */
    private int rowOffset = 0;

    /**
     * MCU rows already fed to the optimizer; once it equals the frame's MCU rows, the optimizer is
     * finished.
     */
    private int rowsDone = 0;
    /**
     * Set at the end of encodeAll; later calls skip resetting the buffers, encoders and scan
     * streams, so they go on from the stored ComponentState.
     */
    private boolean finished = false;

    /**
     * Runs the main constructor first because that is where initialize creates the frame, then
     * attaches the output stream to it.
     */
    public JpegEncoder(Rectangle2 header, JpegOptions2 sourceOptions, ImageStream stream, PixelFormat2 format, int mode, ObjectList<DecodedBlock[]> blockTables, MemoryManager allocator) {
        this(header, sourceOptions, format, mode, blockTables, allocator);
        this.frame.addStreamWrapper(new StreamWrapper(stream));
    }

    /**
     * Copies the size, builds the frame through initialize, and only then allocates the
     * coefficient planes, because their size depends on the frame's MCU counts.
     */
    public JpegEncoder(Rectangle2 size, JpegOptions2 header, PixelFormat2 format, int mode, ObjectList<DecodedBlock[]> blockTables, MemoryManager allocator) {
        size.CloneTo(this.header);
        this.mode = mode;
        this.initialize(header, blockTables);

        // The outer array has one slot per pixel-format channel; the allocation loop below fills
        // the slots with stripe-sized planes.
        this.coefficients = new short[format.getChannelsCount()][];
        this.allocator = allocator != null ? allocator : MemoryManager.DEFAULT;
        // Create buffers for quantization results
        int maxMemory = (int) Math.min(this.allocator.getProcessorMemory(this) / 2, Integer.MAX_VALUE); // Don't allocate more
        // than half of the available memory
        int expectedSize = this.frame.getFrameInfo().getMaxVerticalFactor() * this.frame.getMcuColumns() * 64 * 2; // size
        // of short
        int maxExpectedSize = expectedSize * format.getChannelsCount();
        // Retries until allocation succeeds, with a smaller budget after each OutOfMemoryError.
        boolean success = false;
        long componentSize = expectedSize;
        while (!success) {
            try {
                // Bytes needed to hold the whole frame for one component; it is recomputed on each
                // pass because the catch block overwrites componentSize.
                componentSize = 2 * 64L * this.frame.getMcuRows() * this.frame.getMcuColumns();
                // All channels, doubled again, form the total that is compared against the budget.
                long totalSize = componentSize * format.getChannelsCount() * 2;

                // When this yields more than 1, the frame's rows are split into that many stripes;
                // otherwise one stripe covers every MCU row.
                long rowCount = RandomSource.minLimit(totalSize, maxMemory);
                if (rowCount > 1) {
                    // For example, 100 MCU rows, a result of 5 and vertical factor 2 give 100 / 10
                    // = 10, and a stripe never has fewer than one row.
                    this.stripeHeight = Math.max(1, this.frame.getMcuRows() / ((int) rowCount * this.frame.getFrameInfo().getMaxVerticalFactor()));
                } else {
                    this.stripeHeight = this.frame.getMcuRows();
                }
                // Scaled by the vertical factor, so with the numbers above the stripe spans 20
                // rows.
                this.stripeWidth = this.frame.getFrameInfo().getMaxVerticalFactor() * this.stripeHeight;
                // Now counted in shorts per plane rather than bytes; for example, 64 * 20 * 40 MCU
                // columns = 51200.
                componentSize = 64L * this.stripeWidth * this.frame.getMcuColumns();
                short[][] coeffs = this.getCoefficients();
                for (int i = 0; i < format.getChannelsCount(); i++) {
                    coeffs[i] = new short[(int) componentSize];
                }

                success = true;
            } catch (OutOfMemoryError oom) {
                // Gives up once the stripe is a single row or the size already equals one MCU row,
                // and reports the failure as BufferSizeException with the memory error attached.
                if (this.stripeHeight == 1 || componentSize == expectedSize) {
                    throw new BufferSizeException("Not enough memory to process jpeg file.", oom);
                }
                // Try one more time with less memory
                maxMemory = MathUtils.min(maxMemory >> 1, maxExpectedSize);
            }
        }
    }

    /**
     * Builds a second encoder over the same coefficient data, with its own frame, tables, scans
     * and output stream.
     */
    public JpegEncoder(JpegEncoder coefficientsEncoder, JpegOptions2 sourceOptions, ImageStream stream, ObjectList<DecodedBlock[]> blockTables, int mode) {
        coefficientsEncoder.header.CloneTo(this.header);
        this.mode = mode;
        this.initialize(sourceOptions, blockTables);

        short[][] refCoefficients = coefficientsEncoder.getCoefficients();
        this.coefficients = new short[refCoefficients.length][];
        // Only the outer array is copied; the planes themselves are the reference encoder's
        // arrays, so coefficients written through either encoder are seen by both.
        System.arraycopy(refCoefficients, 0, this.coefficients, 0, refCoefficients.length);
        this.allocator = coefficientsEncoder.allocator; // reuse stripe size configuration
        this.stripeWidth = coefficientsEncoder.stripeWidth; // of reference encoder
        this.stripeHeight = coefficientsEncoder.stripeHeight;

        // Attached after initialize has created this encoder's frame.
        this.frame.addStreamWrapper(new StreamWrapper(stream));
    }

    /**
     * Deep-copies, with copy(), the Huffman tables stored for each scan; scans without tables are
     * skipped, so the list can be shorter than the scan count, and initialize then ignores it as a
     * whole.
     */
    public final ObjectList<DecodedBlock[]> getBlockTables() {
        ObjectList<DecodedBlock[]> result = new ObjectList<DecodedBlock[]>();
        for (int i = 0, n = this.frame.getScans().size(); i < n; i++) {
            DecodedBlock[] buildedTables = componentStates.get_Item(i).tables;
            if (buildedTables != null) {
                DecodedBlock[] resultTables = new DecodedBlock[buildedTables.length];
                for (int j = 0; j < buildedTables.length; j++) {
                    resultTables[j] = buildedTables[j].copy();
                }

                result.addItem(resultTables);
            }
        }

        return result;
    }

    public final int getStripeWidth() {
        return this.stripeWidth;
    }

    public final DecoderState getFrame() {
        return this.frame;
    }

    public final void setFrame(DecoderState value) {
        this.frame = value;
    }

    /**
     * Returns the live outer array rather than a copy; callers fill the planes through it.
     */
    public final short[][] getCoefficients() {
        return this.coefficients;
    }

    public final Rectangle2 getHeader() {
        return this.header;
    }

    /**
     * Copies the values only; the frame and block counts built by initialize are not recomputed.
     */
    public final void setHeader(Rectangle2 size) {
        size.CloneTo(this.header);
    }

    public final JpegOptions2 getSourceHeader() {
        return this.sourceHeader;
    }

    /**
     * Encodes all scans from the buffered coefficients.
     */
    public final void encodeAll() {
        // Block rows at full resolution, ceilDiv(height, 8), for example 13 for a height of 100; a
        // scan is complete when its column count reaches this value.
        int rows = IntMath.ceilDiv(frame.getFrameInfo().getHeight() & 0xFFFF, 8);
        // Supplies blocks of 64 shorts; gatherBlocks asks it for as many as the current scan has
        // blocks per MCU.
        final ValueHolder<short[]> blockPool = ValueHolders.create(short[].class, 0, new Functions.Factory<short[]>() {
            public short[] create() {
                return new short[64];
            }

            @Override
            public Object invoke() {
                return create();
            }
        });
        ValueHolder<Short> stripePool = ValueHolders.create(short.class, 1);

        // Drives the shared frame.scanIndex cursor rather than a local, because prepareScan and
        // gatherBlocks read the current scan from it.
        for (frame.scanIndex = 0; frame.scanIndex < frame.getScans().size(); frame.scanIndex++) {
            prepareScan();

            // In other modes the loop only runs prepareScan.
            if (this.mode == 1) {
                ImageStringBlock scanInfo = (ImageStringBlock) frame.getScans().get_Item(frame.scanIndex);
                ComponentBuffer buffer = components.get_Item(frame.scanIndex);
                Entity2 encoder = encoders.get_Item(frame.scanIndex);
                // Only the first call starts each scan from scratch; later calls continue the
                // stripe where the previous call stopped.
                if (!this.finished) {
                    buffer.prepare();
                    encoder.reset();
                    // Reset the Scan stream too
                    ImageStringBlock.prepare(streams.get_Item(frame.scanIndex), frame.getFrameInfo(), (ImageStringBlock) frame.getScans().get_Item(frame.scanIndex));
                }

                ComponentState state = componentStates.get_Item(frame.scanIndex);
                // Clips the stripe to the MCU rows that are left; for example, 7 MCU rows, stripe
                // height 3 and row 6 give 1.
                int rowCount = state.row + this.stripeHeight > this.mcuRows ? this.mcuRows - state.row : this.stripeHeight;
                // Clips the same way against the block row count; for example, 13 rows, stripe
                // width 4 and column 12 give 1.
                int columnCount = state.column + this.stripeWidth > rows ? rows - state.column : this.stripeWidth;
                // Scans with more than one component always advance by MCU row.
                boolean forceRowMode = scanInfo.components.length > 1;

                // force interleaved mode on scans with components that have sampling for progressive JPEGs
                if (!forceRowMode && frame.getFrameInfo().hasSubsampling()) {
                    ComponentSpec info = frame.getFrameInfo().getComponents()[scanInfo.components[0]];

                    if (frame.getMcuRows() / info.getBlockRows() > 1) {
                        forceRowMode = true;
                    }
                }

                // The row-mode and column-mode counters move together below, so either one can
                // serve as the loop range.
                int start = forceRowMode ? state.row : state.column;
                int end = forceRowMode ? start + rowCount : start + columnCount;
                CancellationToken token = ThreadCancellation.getCurrent();
                for (int j = start; j < end; j++) {
                    // Reads the cancellation token only when j is a multiple of 100, so the check
                    // stays cheap on large images.
                    if (j % 100 == 0) {
                        if (token.isCancelled()) {
                            throw new OperationInterruptedException2("The operation has been interrupted.");
                        }
                    }

                    // Gathers once for each frame component, and gatherBlocks uses that index as a
                    // horizontal offset into the stripe.
                    for (int compIndex = 0, n = frame.getFrameInfo().getComponentCount(); compIndex < n; compIndex++) {
                        encoder.write(buffer.transform(this.gatherBlocks(compIndex, j, blockPool, stripePool)));
                    }
                }

                // position grows by the coefficients consumed; gatherBlocks subtracts it so that
                // its addresses stay relative to the stripe now held in the planes.
                state.position += columnCount * this.frame.getMcuColumns() * 64;
                state.row += rowCount;
                state.column += columnCount;
                // Pending bits are flushed only after the scan's final stripe.
                if (state.column == rows) {
                    // Output incomplete Huffman codes
                    encoder.flushBlocks();
                }
            }
        }

        this.finished = true;

        // The first scan's progress decides when everything is copied to the output, so nothing is
        // flushed while stripes are still coming.
        if (this.componentStates.get_Item(0).column == rows) {
            flushStreams();
        }
    }

    /**
     * Finish RD optimization for data in coefficients buffer.
     *
     * @return Encoding plan if optimization process was finished or null if there is
     * still need in optimization.
     */
    public final OptimizationResult finishRdOptimization() {
        // The coefficient array length, one entry per channel, is what gets passed on as the
        // component count.
        short[][] coeffs = this.getCoefficients();
        int totalMcus = coeffs.length;
        this.frame.getContext().getRdOptSettings().setComponentCount(totalMcus);
        if (rdOptimizer == null) {
            this.rdOptimizer = new RdOptimizer(this.frame.getContext().getRdOptSettings());
        }

        // Clips the stripe to the MCU rows still left, much as encodeAll does, but counts in
        // stripeWidth.
        int rows = this.rowsDone + stripeWidth > this.frame.getMcuRows() ? this.frame.getMcuRows() - this.rowsDone : stripeWidth;
        int start = this.rowsDone;
        // scanIndex here selects a coefficient plane in fetchBlock, and the optimizer's pass count
        // decides how many planes are read.
        int scansCount = this.frame.getContext().getRdOptSettings().getPassCount();
        int width = this.frame.getMcuColumns();
        for (int scanIndex = 0; scanIndex < scansCount; scanIndex++) {
            for (int i = start; i < start + rows; i++) {
                // Turns the block row into a line index in the plane; fetchBlock then reads 8
                // lines starting there.
                int y = i * 8;
                for (int j = 0; j < width; j++) {
                    int x = j * 8;
                    short[] buffer = fetchBlock(scanIndex, x, y);

                    // Each 8x8 block goes through the forward DCT before it is added to the
                    // optimizer's running totals.
                    double[] transformedBlock = DctTransform.forward(buffer);
                    this.rdOptimizer.accumulate(scanIndex, transformedBlock);
                }
            }
        }

        // Moves rowOffset past this stripe so that the next stripe loaded into the planes maps
        // back to offset 0.
        this.rowOffset += rows * this.frame.getMcuColumns() * 64;
        this.rowsDone += rows;

        // Returns a plan only after the last row; until then it returns null, and the caller must
        // refill the planes and call again.
        if (this.rowsDone == this.frame.getMcuRows()) {
            // All data was fetched from the coefficients buffer.
            int mcuCount = width * this.frame.getMcuRows();
            return this.rdOptimizer.finish(mcuCount, mcuCount * 64);
        }

        return null;
    }

    /**
     * Initializes the frame, the quantization and huffman tables, the scans and
     * the scan encoders of this <see cref="JpegEncoder"/>.
     *
     * @param options     The storage for encoder options.
     * @param blockTables The prepared or previous jpeg scan encoded blocks.
     */
    public final void initialize(JpegOptions2 options, ObjectList<DecodedBlock[]> blockTables) {

        // Each call replaces the frame, so everything built for the old frame is abandoned.
        sourceHeader = options;
        frame = new DecoderState();
        // Reuses the options as the encoder context when they already are one, and otherwise wraps
        // them in a new EncoderContext.
        frame.setContext(TypeHelper.tryCast(sourceHeader, EncoderContext.class) != null ? TypeHelper.tryCast(sourceHeader, EncoderContext.class) : new EncoderContext(sourceHeader));

        // Color type 4 with a JFIF object present is encoded exactly like type 1.
        int colorType = (options.getColorType() == 4 && options.getJfif() != null) ? 1 : options.getColorType();
        switch (colorType) {
            case 0:
                switch (sourceHeader.getCompressionType()) {
                    case 0:
                        // Must come before setupDefaultQuantTables, because it creates the Huffman
                        // map that the default tables are put into.
                        setupQuantTables(true);
                        if ((options.getBitsPerChannel() & 0xFF) == 8) {
                            // With 12 bits no default Huffman tables are installed and
                            // highPrecision is set, so prepareScan later supplies the tables, from
                            // encodeBlocks in mode 0 or from the stored tables in mode 1.
                            frame.addFrameInfo(new FrameInfo((byte) -64, createGrayComponents()));
                            setupDefaultQuantTables();
                            highPrecision = false;
                        } else if ((options.getBitsPerChannel() & 0xFF) == 12) {
                            frame.addFrameInfo(new FrameInfo((byte) -63, createGrayComponents()));
                            highPrecision = true;
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        // Runs after addFrameInfo because getFrameInfo returns the frame info that
                        // was just added.
                        frame.getFrameInfo().setPrecision(options.getBitsPerChannel());

                        ObjectList<ImageStringBlock> scans = createSingleComponentScan();
                        frame.setScans(scans);

                        int n1 = scans.size();
                        // Streams are created before the encoders, because each encoder takes the
                        // writer at its own scan index.
                        createStreams(n1);
                        for (int j = 0; j < n1; j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new BaselineScanEncoder(
                                    frame,
                                    wrapper));
                        }

                        break;
                    case 1:
                        // Progressive encoding passes false to the quantization tables, where the
                        // baseline branches pass true.
                        setupQuantTables(false);
                        frame.addFrameInfo(new FrameInfo((byte) -62, createGrayComponents()));
                        frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                        // Six scans, all on the single component.
                        frame.setScans(createGrayProgressiveScans());
                        highPrecision = true;
                        createStreams(frame.getScans().size());
                        for (int j = 0; j < frame.getScans().size(); j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new JpegScanEncoder(frame, wrapper));
                        }

                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            case 1:
                switch (sourceHeader.getCompressionType()) {
                    case 0:
                        setupQuantTables(true);
                        if ((options.getBitsPerChannel() & 0xFF) == 8) {
                            // Three components, the first given 2,2 where the other two have 1,1,
                            // so the frame-wide maximum sampling factors come from the first.
                            frame.addFrameInfo(new FrameInfo((byte) -64, createYcc420Components()));
                            setupDefaultQuantTables();
                            highPrecision = false;
                        } else if ((options.getBitsPerChannel() & 0xFF) == 12) {
                            frame.addFrameInfo(new FrameInfo((byte) -63, createYcc420Components()));
                            highPrecision = true;
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                        // One scan that covers all three components.
                        frame.setScans(createYccScan());
                        createStreams(frame.getScans().size());
                        for (int j = 0, n = frame.getScans().size(); j < n; j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new BaselineScanEncoder(frame, wrapper));
                        }

                        break;
                    case 1:
                        setupQuantTables(false);
                        frame.addFrameInfo(new FrameInfo((byte) -62, createYcc420Components()));
                        frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                        // A ten-scan list, ordered as createProgressiveScans10 builds it.
                        frame.setScans(createProgressiveScans10());
                        highPrecision = true;
                        createStreams(frame.getScans().size());
                        for (int j = 0, n = frame.getScans().size(); j < n; j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new JpegScanEncoder(frame, wrapper));
                        }

                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            case 2:
                // Installs quantization tables 0 and 1 and an empty Huffman map, and this branch
                // adds no Huffman tables, so every table comes through the high-precision path in
                // prepareScan.
                setupYccTables();
                highPrecision = true;
                switch (sourceHeader.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 0xFF) == 8) {
                            frame.addFrameInfo(new FrameInfo((byte) -64, createYcck()));
                        } else if ((options.getBitsPerChannel() & 0xFF) == 12) {
                            frame.addFrameInfo(new FrameInfo((byte) -63, createYcck()));
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                        // One scan interleaving all four components.
                        frame.setScans(createInterleavedScan());
                        createStreams(frame.getScans().size());
                        for (int j = 0, n = frame.getScans().size(); j < n; j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new BaselineScanEncoder(frame, wrapper));
                        }

                        break;
                    case 1:
                        frame.addFrameInfo(new FrameInfo((byte) -62, createYcck()));
                        frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                        // Twenty-four single-component scans, six for each of the four components.
                        frame.setScans(createProgressiveScans());
                        createStreams(frame.getScans().size());
                        for (int j = 0, n = frame.getScans().size(); j < n; j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new JpegScanEncoder(frame, wrapper));
                        }

                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            case 3:
                // Both color profiles must be set; without them saving in this color type fails
                // with ArgumentException.
                if (options.getRgbColorProfile() != null && options.getCmykColorProfile() != null) {
                    setupCmykTables();
                    highPrecision = true;
                    switch (sourceHeader.getCompressionType()) {
                        case 0:
                            if ((options.getBitsPerChannel() & 0xFF) == 8) {
                                frame.addFrameInfo(new FrameInfo((byte) -64, createYcck()));
                            } else if ((options.getBitsPerChannel() & 0xFF) == 12) {
                                frame.addFrameInfo(new FrameInfo((byte) -63, createYcck()));
                            } else {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }

                            frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                            frame.setScans(createInterleavedScan());
                            createStreams(frame.getScans().size());
                            for (int j = 0, n = frame.getScans().size(); j < n; j++) {
                                StreamWrapper wrapper = bufferWriters.get_Item(j);
                                encoders.addItem(new BaselineScanEncoder(frame, wrapper));
                            }

                            break;
                        case 1:
                            frame.addFrameInfo(new FrameInfo((byte) -62, createYcck()));
                            frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                            frame.setScans(createProgressiveScans());
                            createStreams(frame.getScans().size());
                            for (int j = 0, n = frame.getScans().size(); j < n; j++) {
                                StreamWrapper wrapper = bufferWriters.get_Item(j);
                                encoders.addItem(new JpegScanEncoder(frame, wrapper));
                            }

                            break;
                        default:
                            throw new ArgumentOutOfRangeException("CompressionType");
                    }
                } else {
                    throw new ArgumentException("Icc profiles needed to perform saving in CMYK format.");
                }

                break;
            case 4:
                // Installs only quantization table 0 and an empty Huffman map, so this branch also
                // relies on highPrecision for its Huffman tables.
                this.setupHuffmanTables();
                this.highPrecision = true;
                switch (this.sourceHeader.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 0xFF) == 8) {
                            this.frame.addFrameInfo(new FrameInfo((byte) -64, createRgbComponents()));
                        } else if ((options.getBitsPerChannel() & 0xFF) == 12) {
                            this.frame.addFrameInfo(new FrameInfo((byte) -63, createRgbComponents()));
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.frame.getFrameInfo().setPrecision(options.getBitsPerChannel());

                        this.frame.setScans(createThreeComponentScan());
                        this.createStreams(frame.getScans().size());
                        for (int j = 0; j < this.frame.getScans().size(); j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new BaselineScanEncoder(frame, wrapper));
                        }

                        break;
                    case 1:
                        this.frame.addFrameInfo(new FrameInfo((byte) -62, createRgbComponents()));
                        this.frame.getFrameInfo().setPrecision(options.getBitsPerChannel());
                        // Eighteen single-component scans, six for each of the three components.
                        this.frame.setScans(createProgressiveScans3());
                        this.createStreams(frame.getScans().size());
                        for (int j = 0; j < frame.getScans().size(); j++) {
                            StreamWrapper wrapper = bufferWriters.get_Item(j);
                            encoders.addItem(new JpegScanEncoder(frame, wrapper));
                        }

                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }

                break;
            default:
                // Color types outside 0 to 4, after the JFIF remapping, are rejected.
                throw new ArgumentOutOfRangeException("ColorType");
        }

        FrameInfo info = frame.getFrameInfo();
        info.setWidth(header.getWidth() & 0xFFFF);
        info.setHeight(header.getHeight() & 0xFFFF);

        // The frame-wide maximum sampling factors are taken over every component before any block
        // count is derived from them.
        for (ComponentSpec componentInfo : info.getComponents()) {
            info.setMaxHorizontalFactor(Math.max(info.getMaxHorizontalFactor(), componentInfo.getHorizontalSampling() & 0xFF));
            info.setMaxVerticalFactor(Math.max(info.getMaxVerticalFactor(), componentInfo.getVerticalSampling() & 0xFF));
        }

        // Blocks per component scale by its share of the maximum factor; for example, width 100
        // gives ceilDiv(200, 16) = 13 for a factor of 2 out of 2, and ceilDiv(100, 16) = 7 for a
        // factor of 1.
        for (ComponentSpec componentInfo : info.getComponents()) {
            componentInfo.horizontalBlocks = IntMath.ceilDiv((info.getWidth() & 0xFFFF) * (componentInfo.getHorizontalSampling() & 0xFF),
                    info.getMaxHorizontalFactor() * 8);
            componentInfo.setVerticalBlocks(IntMath.ceilDiv((info.getHeight() & 0xFFFF) * (componentInfo.getVerticalSampling() & 0xFF),
                    info.getMaxVerticalFactor() * 8));
        }

        this.mcuRows = IntMath.ceilDiv(info.getHeight() & 0xFFFF, info.getMaxVerticalFactor() * 8);
        // Rounds the size up to whole MCUs; for example, height 100 with factor 2 becomes 112,
        // which is 14 blocks.
        int alignedHeight = IntMath.roundUp(info.getHeight() & 0xFFFF, info.getMaxVerticalFactor() * 8);
        int alignedWidth = IntMath.roundUp(info.getWidth() & 0xFFFF, info.getMaxHorizontalFactor() * 8);
        this.frame.setWidth(alignedHeight / 8);
        this.frame.setHeight(alignedWidth / 8);

        // Adds one buffer and one state per scan, so both lists line up with scan indexes.
        for (int i = 0; i < this.frame.getScans().size(); i++) {
            this.components.addItem(new ComponentBuffer(this.frame));

            DecodedBlock[] builtTables = null;
            // Tables from the caller are used only when there is exactly one entry per scan;
            // otherwise every scan starts with no tables.
            if (blockTables != null && blockTables.size() == this.frame.getScans().size()) {
                builtTables = blockTables.get_Item(i);
            }

            this.componentStates.addItem(new ComponentState(builtTables));
        }
    }

    /**
     * Follows initialize's choice of precision without building anything; color types 0 and 1 with
     * any other compression type, and unknown color types, return false instead of throwing.
     */
    public static boolean isHighPrecision(JpegOptions2 jpegOptions) {
        switch (jpegOptions.getColorType() == 4 && jpegOptions.getJfif() != null ? 1 : jpegOptions.getColorType()) {
            case 0:
            case 1:
                switch (jpegOptions.getCompressionType()) {
                    case 0:
                        if ((jpegOptions.getBitsPerChannel() & 0xFF) == 8) {
                            return false;
                        } else if ((jpegOptions.getBitsPerChannel() & 0xFF) == 12) {
                            return true;
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                    case 1:
                        return true;
                }

                break;
            case 2:
            case 3:
            case 4:
                return true;
        }

        return false;
    }

    @Override
    protected void releaseManagedResources() {
        for (int i = 0, length = this.frame.getScans().size(); i < length; i++) {
            ImageStream stream = streams.get_Item(i);
            if (stream != null && !stream.getDisposed()) {
                stream.close();
            }

            DataWriter buffer = buffers.get_Item(i);
            if (buffer != null && !buffer.getDisposed()) {
                buffer.close();
            }
        }

        // Only this encoder's outer array is emptied; an encoder built from it with the copying
        // constructor keeps its own references to the planes.
        short[][] coeffs = this.getCoefficients();
        for (int i = 0; i < coeffs.length; i++) {
            coeffs[i] = null;
        }

        // The context is closed and detached before the frame reference is dropped.
        EncoderContext context = this.frame.getContext();
        if (context != null) {
            context.close();
            this.frame.setContext(null);
        }

        this.bufferWriters.clear();
        this.streams.clear();
        this.buffers.clear();
        this.componentStates.clear();
        this.encoders.clear();

        this.bufferWriters = null;
        this.buffers = null;
        this.streams = null;
        this.coefficients = null;
        this.frame = null;
        this.componentStates = null;
        this.encoders = null;
        this.scanEncoder = null;

        // Returns this encoder's share of the processor memory to the allocator before the base
        // class cleanup runs.
        if (this.allocator != null) {
            this.allocator.releaseProcessor(this);
        }

        super.releaseManagedResources();
    }

    /**
     * Four specs at indexes 0 to 3, the order the four-component scan lists use; the second and
     * third differ from the first and fourth only in their last two arguments.
     */
    private static ComponentSpec[] createYcck() {
        ComponentSpec[] result = new ComponentSpec[4];
        result[0] = new ComponentSpec((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        result[1] = new ComponentSpec((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        result[2] = new ComponentSpec((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        result[3] = new ComponentSpec((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return result;
    }

    /**
     * Three specs with identical arguments apart from the first.
     */
    private static ComponentSpec[] createRgbComponents() {
        ComponentSpec[] result = new ComponentSpec[3];
        result[0] = new ComponentSpec((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        result[1] = new ComponentSpec((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        result[2] = new ComponentSpec((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return result;
    }

    private static ComponentSpec[] createYcc420Components() {
        ComponentSpec[] result = new ComponentSpec[3];
        result[0] = new ComponentSpec((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        result[1] = new ComponentSpec((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        result[2] = new ComponentSpec((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return result;
    }

    private static ComponentSpec[] createGrayComponents() {
        ComponentSpec[] result = new ComponentSpec[1];
        result[0] = new ComponentSpec((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return result;
    }

    /**
     * Fills one MCU's blocks for the current scan: for each scan component it copies a window of
     * coefficient lines into a pooled stripe, then either takes the single block as it is or runs
     * the channel transform and cuts the stripe into 8x8 blocks.
     */
    private short[][] gatherBlocks(int componentIndex, int mcuIndex, ValueHolder<short[]> blockPool, ValueHolder<Short> stripePool) {
        ImageStringBlock scanInfo = (ImageStringBlock) frame.getScans().get_Item(frame.scanIndex);
        int mcuColumnCount = scanInfo.getColumnCount();
        int rowCount = scanInfo.getRowCount();
        // Coefficients this scan has already consumed; subtracting them keeps the addresses below
        // inside the stripe that the planes currently hold.
        int offset = this.componentStates.get_Item(frame.scanIndex).position;
        int n = 0;
        boolean interleavedMode = scanInfo.components.length != 1;

        // create array of 8x8 blocks. Crop excessive rows and colums.
        int blockWidth = frame.getMcuColumns() * 8;
        // The pool's array has frame.getBlocksInMcu() entries, and n counts how many of them are
        // filled.
        short[][] result = (short[][]) blockPool.get(this.frame.getBlocksInMcu());
        for (int i = 0; i < scanInfo.components.length; i++) {
            int destOffset = 0;
            int globalComponentIndex = scanInfo.components[i];
            ComponentSpec componentInfo = this.frame.getFrameInfo().getComponents()[globalComponentIndex];
            ChannelTransform componentEncoder = this.scanEncoder.getChannel(i);
            // For a single-component scan, the window size comes from the component's own block
            // counts instead of the scan's counts.
            if (!interleavedMode) {
                mcuColumnCount = frame.getMcuColumns() / componentInfo.horizontalBlocks;
                rowCount = this.frame.getMcuRows() / componentInfo.getBlockRows();
            }

            int blockRowCount = 8 * rowCount;
            int blockColumnCount = 8 * mcuColumnCount;
            // For example, MCU 2, a one-row window (8 lines), a stride of 320, component 1, a
            // window 8 columns wide and offset 0 give 2 * 8 * 320 + 8 = 5128.
            int mcuOffset = (mcuIndex * blockRowCount * blockWidth) + (componentIndex * blockColumnCount) - offset;
            int size = mcuColumnCount * rowCount * 64;
            short[] stripe = (short[]) stripePool.get(size);
            // Copies one window line per pass and moves the source forward by a full plane line,
            // packing the window tightly into the stripe.
            for (int j = 0; j < blockRowCount; j++) {
                System.arraycopy(this.coefficients[globalComponentIndex], mcuOffset, stripe, destOffset, blockColumnCount);
                destOffset += blockColumnCount;
                mcuOffset += blockWidth;
            }

            // A 1x1 window is already a single block, so it is copied as it is without running the
            // channel transform.
            if (mcuColumnCount == 1 && rowCount == 1) {
                System.arraycopy(stripe, 0, result[n++], 0, 64);
            } else {
                int lineStride = 8 * mcuColumnCount;
                componentEncoder.transform(stripe, 0, size, lineStride);
                int logicalBlocksWide = componentInfo.getMcuBlocksX() * 8;
                int logicalBlocksHigh = componentInfo.getMcuBlocksY() * 8;
                // x0 moves the source down lines through lineStride and y0 across columns, so each
                // destination block takes 8 lines of 8 shorts starting at line x0 and column y0.
                for (int x0 = 0; x0 < logicalBlocksWide; x0 += 8) {
                    for (int y0 = 0; y0 < logicalBlocksHigh; y0 += 8) {
                        short[] dest = result[n++];
                        int offset2 = (x0 * lineStride) + y0;
                        int destIndex = 0;
                        for (int y1 = 0; y1 < 8; y1++) {
                            System.arraycopy(stripe, offset2, dest, destIndex, 8);
                            offset2 += lineStride;
                            destIndex += 8;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Does nothing unless mode is 1; it relies on the output that the stream-taking constructors
     * attach to the frame.
     */
    private void flushStreams() {
        if (mode == 1) {
            ImageStream outputStream = frame.getOutput().getStream();
            for (int i = 0, length = frame.getScans().size(); i < length; i++) {
                BaseStream bufferStream = streams.get_Item(i).getStream();
                // Rewinds each scan buffer so that the whole of it is copied, and copying in list
                // order places the scans in the output in the same order as frame.getScans().
                bufferStream.setPosition(0);
                StreamUtils2.copyStreamChunked(bufferStream, outputStream);
            }
        }
    }

    /**
     * The counterpart of encodeAll's writing loop for mode 0: it appends blocks to the scan
     * encoder instead of writing them, and returns the encoder's blocks once the scan is complete.
     */
    private DecodedBlock[] encodeBlocks() {
        ComponentBuffer buffer = this.components.get_Item(this.frame.scanIndex);
        Entity2 encoder = this.encoders.get_Item(this.frame.scanIndex);
        // Prepares the buffer and finishes the encoder only when needed, so repeated calls for the
        // same scan reuse the state they left behind.
        if (!buffer.isReady()) {
            buffer.prepare();
        }

        if (!encoder.isFinished()) {
            encoder.finishEncoding();
        }

        ImageStringBlock scanInfo = this.frame.getCurrentScan();
        ComponentState state = this.componentStates.get_Item(this.frame.scanIndex);
        // Uses the same stripe clipping and row-mode rule as encodeAll, and moves the same
        // ComponentState forward.
        int rows = IntMath.ceilDiv(frame.getFrameInfo().getHeight() & 0xFFFF, 8);
        int rowCount = state.row + this.stripeHeight > this.mcuRows ? this.mcuRows - state.row : this.stripeHeight;
        int columnCount = state.column + this.stripeWidth > rows ? rows - state.column : this.stripeWidth;
        boolean forceRowMode = scanInfo.components.length > 1;

        // Force interleaved mode on scans with components that have sampling for
        // progressive JPEGs
        if (!forceRowMode && frame.getFrameInfo().hasSubsampling()) {
            ComponentSpec info = frame.getFrameInfo().getComponents()[scanInfo.components[0]];
            if (frame.getMcuRows() / info.getBlockRows() > 1) {
                forceRowMode = true;
            }
        }

        int start = forceRowMode ? state.row : state.column;
        int end = forceRowMode ? start + rowCount : start + columnCount;
        CancellationToken token = ThreadCancellation.getCurrent();
        ValueHolder<short[]> blockPool = ValueHolders.create(short[].class, 0, new Functions.Factory<short[]>() {
            public short[] create() {
                return new short[64];
            }

            @Override
            public Object invoke() {
                return create();
            }
        });
        ValueHolder<Short> stripePool = ValueHolders.create(short.class, 1);
        for (int j = start; j < end; j++) {
            if (j % 100 == 0) {
                if (token.isCancelled()) {
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                }
            }

            for (int i = 0; i < frame.getFrameInfo().getComponentCount(); i++) {
                encoder.append(buffer.transform(gatherBlocks(i, j, blockPool, stripePool)));
            }
        }

        state.position += columnCount * frame.getMcuColumns() * 64;
        state.row += rowCount;
        state.column += columnCount;
        // Returns null until the last stripe, and prepareScan stores whatever comes back as the
        // scan's tables.
        if (state.column == rows) {
            return encoder.getBlocks();
        }

        return null;
    }

    /**
     * One scan interleaving components 0 to 3.
     */
    private static ObjectList<ImageStringBlock> createInterleavedScan() {
        ObjectList<ImageStringBlock> result = new ObjectList<ImageStringBlock>();
        ImageStringBlock component = new ImageStringBlock();
        component.components = new int[]{
                0,
                1,
                2,
                3
        };
        result.addItem(component);
        return result;
    }

    private static ObjectList<ImageStringBlock> createThreeComponentScan() {
        ObjectList<ImageStringBlock> scanInfo = new ObjectList<ImageStringBlock>();
        ImageStringBlock component = new ImageStringBlock();
        component.components = new int[]{
                0,
                1,
                2
        };
        scanInfo.addItem(component);
        return scanInfo;
    }

    /**
     * Six groups of four scans each, 24 in all; every group lists components 0 to 3 before the
     * next group starts.
     */
    private static ObjectList<ImageStringBlock> createProgressiveScans() {
        ObjectList<ImageStringBlock> progressiveScans = new ObjectList<ImageStringBlock>();
        // Each group adds one non-interleaved scan per component

        for (int comp = 0; comp < 4; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 0, (byte) 0, 0, 1, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 4; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 1, (byte) 5, 0, 2, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 4; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 6, (byte) 63, 0, 2, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 4; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 1, (byte) 63, 2, 1, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 4; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 0, (byte) 0, 1, 0, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 4; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 1, (byte) 63, 1, 0, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        return progressiveScans;
    }

    /**
     * The same six groups as createProgressiveScans, but over three components, 18 scans in all.
     */
    private static ObjectList<ImageStringBlock> createProgressiveScans3() {
        ObjectList<ImageStringBlock> progressiveScans = new ObjectList<ImageStringBlock>();
        // Each group adds one non-interleaved scan per component

        for (int comp = 0; comp < 3; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 0, (byte) 0, 0, 1, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 3; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 1, (byte) 5, 0, 2, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 3; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 6, (byte) 63, 0, 2, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 3; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 1, (byte) 63, 2, 1, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 3; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 0, (byte) 0, 1, 0, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        for (int comp = 0; comp < 3; comp++) {
            ImageStringBlock scan = new ImageStringBlock((byte) 1, (byte) 63, 1, 0, 1);
            scan.components = new int[]{comp};
            progressiveScans.addItem(scan);
        }

        return progressiveScans;
    }

    private void setupHuffmanTables() {
        DecoderState frame = this.frame;
        frame.setQuantTables(new ScanTable<ImageOffsetBlock>());
        frame.setHuffmanTables(new ScanTable<DecodedBlock>());
        frame.getQuantTables().put((byte) 0, ImageOffsetBlock.create((byte) 0, StandardTables.LUMINANCE_QUANT_TABLE, sourceHeader.getScaledQuality(), true));
    }

    /**
     * Fills the Huffman map that setupQuantTables created with four standard tables, at keys 0, 1,
     * 16 and 17; it fails if that map has not been set first.
     */
    private void setupDefaultQuantTables() {
        ScanTable<DecodedBlock> tables = frame.getHuffmanTables();

        // DC Luminance
        tables.put((byte) 0, new DecodedBlock((byte) 0, (byte) 0, StandardTables.DC_LUMINANCE_BITS, StandardTables.DC_LUMINANCE_VALUES));

        // AC Luminance
        tables.put((byte) 1, new DecodedBlock((byte) 1, (byte) 0, StandardTables.AC_LUMINANCE_BITS, StandardTables.AC_LUMINANCE_VALUES));

        // DC Chrominance
        tables.put((byte) 16, new DecodedBlock((byte) 0, (byte) 1, StandardTables.DC_CHROMINANCE_BITS, StandardTables.DC_CHROMINANCE_VALUES));

        // AC Chrominance
        tables.put((byte) 17, new DecodedBlock((byte) 1, (byte) 1, StandardTables.AC_CHROMINANCE_BITS, StandardTables.AC_CHROMINANCE_VALUES));
    }

    private static ObjectList<ImageStringBlock> createYccScan() {
        ObjectList<ImageStringBlock> result = new ObjectList<ImageStringBlock>();
        ImageStringBlock component = new ImageStringBlock();
        component.components = new int[]{
                0,
                1,
                2
        };
        result.addItem(component);
        return result;
    }

    /**
     * Uses separate luma and chroma tables for keys 0 and 1 and always passes true as the last
     * argument.
     */
    private void setupYccTables() {
        DecoderState frame = this.frame;
        ScanTable<ImageOffsetBlock> table = new ScanTable<ImageOffsetBlock>();
        frame.setQuantTables(table);
        frame.setHuffmanTables(new ScanTable<DecodedBlock>());
        table.put((byte) 0, ImageOffsetBlock.create((byte) 0, YccTables.createLumaTables(), this.sourceHeader.getScaledQuality(), true));
        table.put((byte) 1, ImageOffsetBlock.create((byte) 1, YccTables.createChromaTables(), this.sourceHeader.getScaledQuality(), true));
    }

    /**
     * Installs the two CMYK tables at keys 0 and 1, with the Huffman map left empty.
     */
    private void setupCmykTables() {
        DecoderState frame = this.frame;
        ScanTable<ImageOffsetBlock> quantTables = new ScanTable<ImageOffsetBlock>();
        frame.setQuantTables(quantTables);
        frame.setHuffmanTables(new ScanTable<DecodedBlock>());
        quantTables.put((byte) 0, ImageOffsetBlock.create((byte) 0, CmykTables.PRIMARY_QUANT_TABLE, this.sourceHeader.getScaledQuality(), true));
        quantTables.put((byte) 1, ImageOffsetBlock.create((byte) 1, CmykTables.SECONDARY_QUANT_TABLE, this.sourceHeader.getScaledQuality(), true));
    }

    private static ObjectList<ImageStringBlock> createSingleComponentScan() {
        ObjectList<ImageStringBlock> result = new ObjectList<ImageStringBlock>();
        ImageStringBlock component = new ImageStringBlock();
        component.components = new int[]{
                0
        };
        result.addItem(component);
        return result;
    }

    /**
     * Six scans, all on component 0, with the same parameter sequence as each group in
     * createProgressiveScans.
     */
    private static ObjectList<ImageStringBlock> createGrayProgressiveScans() {
        ObjectList<ImageStringBlock> progressiveScans = new ObjectList<ImageStringBlock>();
        progressiveScans.addItem(new ImageStringBlock((byte) 0, (byte) 0, 0, 1, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 5, 0, 2, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 6, (byte) 63, 0, 2, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 2, 1, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 0, (byte) 0, 1, 0, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 1, 0, new int[]{
                0
        }));
        return progressiveScans;
    }

    /**
     * highMode is passed straight to both ImageOffsetBlock.create calls; the baseline branches
     * pass true and the progressive ones pass false.
     */
    private void setupQuantTables(boolean highMode) {
        DecoderState frame = this.frame;
        ScanTable<ImageOffsetBlock> table = new ScanTable<ImageOffsetBlock>();
        frame.setQuantTables(table);
        frame.setHuffmanTables(new ScanTable<DecodedBlock>());
        table.put((byte) 0, ImageOffsetBlock.create((byte) 0, StandardTables.LUMINANCE_QUANT_TABLE, this.sourceHeader.getScaledQuality(), highMode));
        table.put((byte) 1, ImageOffsetBlock.create((byte) 1, StandardTables.CHROMINANCE_QUANT_TABLE, this.sourceHeader.getScaledQuality(), highMode));
    }

    /**
     * Ten scans; only the first and seventh interleave all three components, and the rest cover
     * one component each.
     */
    private static ObjectList<ImageStringBlock> createProgressiveScans10() {
        ObjectList<ImageStringBlock> progressiveScans = new ObjectList<ImageStringBlock>(10);
        progressiveScans.addItem(new ImageStringBlock((byte) 0, (byte) 0, 0, 1, new int[]{
                0,
                1,
                2
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 5, 0, 2, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 0, 1, new int[]{
                2
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 0, 1, new int[]{
                1
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 6, (byte) 63, 0, 2, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 2, 1, new int[]{
                0
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 0, (byte) 0, 1, 0, new int[]{
                0,
                1,
                2
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 1, 0, new int[]{
                2
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 1, 0, new int[]{
                1
        }));
        progressiveScans.addItem(new ImageStringBlock((byte) 1, (byte) 63, 1, 0, new int[]{
                0
        }));
        return progressiveScans;
    }

    /**
     * Configures the frame and the component specs for the scan at frame.scanIndex, builds its
     * channel transforms, and gets its Huffman tables ready before any blocks are written.
     */
    private void prepareScan() {
        ImageStringBlock scanInfo = (ImageStringBlock) frame.getScans().get_Item(frame.scanIndex);
        ComponentState state = this.componentStates.get_Item(frame.scanIndex);
        ComponentSpec[] componentInfos = this.frame.getFrameInfo().getComponents();
        // A single-component scan treats its component as 1x1 sampled with one block per MCU;
        // these changes stay in the frame's component array, where later scans see them.
        if (scanInfo.components.length == 1) {
            int index = scanInfo.components[0];
            ComponentSpec component = componentInfos[index];
            frame.getFrameInfo().setBlocksWide(component.horizontalBlocks);
            frame.setBlocksHigh(component.getBlockRows());
            componentInfos[index].setHorizontalSampling(1);
            componentInfos[index].setVerticalSampling(1);
            componentInfos[index].setBlockCount(1);
            // component is the same object as componentInfos[index], so this reads the vertical
            // sampling that was just set to 1.
            componentInfos[index].setTotalBlocksX(component.getVerticalSampling() & 0xFF);
            componentInfos[index].setMcuBlocksX(1);
            componentInfos[index].setMcuBlocksY(1);
            scanInfo.setComponents(new int[]{
                    index
            });
            frame.setBlocksInMcu(1);
            scanInfo.setColumn(1);
            scanInfo.setRow(1);
        } else {
            // An interleaved scan measures the frame in whole MCUs, using the maximum sampling
            // factors.
            frame.getFrameInfo().setBlocksWide(IntMath.ceilDiv(frame.getFrameInfo().getWidth()
                            & 0xFFFF,
                    frame.getFrameInfo().getMaxHorizontalFactor() * 8));
            frame.setBlocksHigh(IntMath.ceilDiv(frame.getFrameInfo().getHeight() & 0xFFFF, frame.getFrameInfo().getMaxVerticalFactor() * 8));
            // Starts at zero because the padding loop below adds one entry for each block it
            // assigns.
            frame.setBlocksInMcu(0);
            scanInfo.setColumn(0);
            scanInfo.setRow(0);

            for (int componentIndex = 0; componentIndex < scanInfo.components.length; componentIndex++) {
                ComponentSpec component = componentInfos[scanInfo.components[componentIndex]];
                component.setHorizontalSampling(component.getHorizontalSampling() & 0xFF);
                component.setVerticalSampling(component.getVerticalSampling() & 0xFF);
                scanInfo.setColumn(MathUtils.min(scanInfo.getColumnCount(), component.getHorizontalSampling() & 0xFF));
                scanInfo.setRow(MathUtils.min(scanInfo.getRowCount(), component.getVerticalSampling() & 0xFF));
                component.setBlockCount(component.getMcuBlocksX() * component.getMcuBlocksY());
                component.horizontalBlocks = IntMath.ceilDiv((frame.getFrameInfo().getWidth()
                                & 0xFFFF) * (component.getHorizontalSampling() & 0xFF),
                        frame.getFrameInfo().getMaxHorizontalFactor() * 8);
                component.setVerticalBlocks(IntMath.ceilDiv((frame.getFrameInfo().getHeight()
                                & 0xFFFF) * (component.getVerticalSampling() & 0xFF),
                        frame.getFrameInfo().getMaxVerticalFactor() * 8));

                int blocksAcross = component.horizontalBlocks;
                int blocksDown = component.getBlockRows();
                int blocksPerMcu = component.getMcuBlocksY();
                int blocksPerColumnForMcu = component.getMcuBlocksX();

                // The block count is reduced modulo the per-MCU count, and 0 is mapped back to the
                // full count; for example, 13 blocks across with 2 per MCU give 1, while 14 give
                // 2.
                blocksAcross %= blocksPerMcu;
                if (blocksAcross == 0) blocksAcross = blocksPerMcu;
                component.setMcuBlocksX(blocksAcross);

                blocksDown %= blocksPerColumnForMcu;
                if (blocksDown == 0) blocksDown = blocksPerColumnForMcu;
                component.setMcuBlocksY(blocksDown);

                int blocksBefore1 = component.getPaddingCount();
                // Assigns this scan component to the next blocks-per-MCU slot, as many times as
                // its padding count, so the symbol table lists the owner of each block.
                while (blocksBefore1-- > 0) {
                    int symbolIndex = frame.getBlocksInMcu();
                    frame.setBlocksInMcu(symbolIndex + 1);
                    scanInfo.getSymbols()[symbolIndex] = scanInfo.components[componentIndex];
                }
            }
        }

        // Built only after the component specs above have been rewritten, because it reads them
        // from the frame info.
        scanEncoder = new ChannelBlock(frame.getCurrentScan().components, frame.getFrameInfo());
        // Mode 0 runs encodeBlocks only to collect Huffman tables, not to produce output.
        if (this.highPrecision && mode == 0) {
            state.tables = this.encodeBlocks();
        }

        if (mode == 1) {
            // Stored tables replace map entries with the same key before the loop below writes
            // anything.
            if (this.highPrecision && state.tables != null) {
                for (DecodedBlock huffmanTable : state.tables) {
                    frame.getHuffmanTables().put(huffmanTable.getKey(), huffmanTable);
                }
            }

            Iterator<DecodedBlock> iterator = frame.getHuffmanTables().entries().iterator();
            try {
                while (iterator.hasNext()) {
                    DecodedBlock block = iterator.next();
                    if (!block.isComplete()) {
                        // Attaches to the current scan's stream each table that reports it is not
                        // complete.
                        DecodedBlock.attach(this.bufferWriters.get_Item(this.frame.scanIndex).getStream(), new DecodedBlock[]{
                                block
                        });
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Disposable.
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Each call allocates a new 64-short block; block_y is a line index, and the loop reads 8
     * lines of 8 shorts from it.
     */
    private short[] fetchBlock(int stripeIndex, int block_x, int block_y) {
        int offset = block_y;
        short[] buffer = new short[64];
        for (int blockLine = 0; blockLine < 8; blockLine++, offset++) {
            for (int column = block_x, columnOffset = 0; column < block_x + 8; column++, columnOffset++) {
                // For example, 40 MCU columns, block_y 16, block_x 8 and rowOffset 0 put the first
                // element at 16 * 320 + 8 = 5128.
                buffer[columnOffset + blockLine * 8] = this.getCoefficients()[stripeIndex][offset * this.frame.getMcuColumns() * 8 + column - this.rowOffset];
            }
        }

        return buffer;
    }

    /**
     * For each scan it creates a memory writer with initial size 0, an ImageStream over that
     * writer's base stream, and a StreamWrapper around the stream, appending one item to each of
     * the three lists.
     */
    private void createStreams(int lineCount) {
        for (int i = 0; i < lineCount; i++) {
            DataWriter buffer = MemoryStreamFactory.create(0);
            this.buffers.addItem(buffer);
            ImageStream componentImageStream = new ImageStream(buffer.getBaseStream());
            this.streams.addItem(componentImageStream);
            StreamWrapper writer = new StreamWrapper(componentImageStream);
            this.bufferWriters.addItem(writer);
        }
    }

    /**
     * Progressive state of component in encoding
     */
    public static class ComponentState {
        /**
         * Coefficients already consumed, subtracted in gatherBlocks; it grows by columnCount *
         * mcuColumns * 64 per stripe.
         */
        int position;
        /**
         * column counts block rows done and is compared with ceilDiv(height, 8); row counts MCU
         * rows done and is clipped against mcuRows.
         */
        int column;
        int row;
        /**
         * Huffman tables passed in from initialize or returned by encodeBlocks; mode 1 installs
         * them before writing.
         */
        DecodedBlock[] tables;

        ComponentState(DecodedBlock[] tables) {
            this.tables = tables;
        }

        /**
         * Also drops the tables, so a reset scan has nothing stored to install.
         */
        public final void reset() {
            position = 0;
            column = 0;
            row = 0;
            tables = null;
        }
    }
}
