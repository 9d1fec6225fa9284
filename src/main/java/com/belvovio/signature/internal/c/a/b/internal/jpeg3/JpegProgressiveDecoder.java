/*
 * Decodes the entropy-coded data of a JPEG stream held by a JpegContext into per-component
 * coefficient blocks, and turns finished block rows into byte tiles. decodeScans walks the
 * markers: it registers tables, runs prepareFrame on frame headers and setupScanComponents on scan
 * headers, then passes each pending scan to consumeScanData, which picks one of four decoders.
 * Those decoders keep only the block rows of the requested region, share identical blocks through
 * decodeBlock and raise a ScanEvent for each finished row. onScanRows, which decodeRegion
 * subscribes, samples that row into planes and raises a TileEvent; end of image raises a
 * RowsDoneEvent. decodeRegion needs an earlier prepareFrame, because it clears the arrays that
 * method creates.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.jpeg.scan.AbstractHuffmanDecoder;
import com.belvovio.signature.internal.jpeg.scan.ProgressiveHuffmanDecoder;
import com.belvovio.signature.internal.jpeg.scan.SequentialHuffmanDecoder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.Layer;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.jpeg2.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegEntropyReader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegStreamWriter;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegBlockState;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegFrame;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.RecordArrayHolder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortArrays2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SegmentHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ByteArrays;
import com.belvovio.signature.internal.arrayutil.Empty;
import com.belvovio.signature.internal.arrayutil.AsyncConsumer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.sampling.ComponentSampler;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.sampling.SamplerFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.blocks.BlockReader;
import com.belvovio.signature.internal.upsampling.UpsamplerRegistry;

import static com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits.DepthLimit;
import static com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits.SizeLimit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Class for decoding sequential and progressive Jpeg scans into tiles
/// </summary>
public class JpegProgressiveDecoder {
    private int scanIndex;
    private JpegContext frame;
    /**
     * Stored blocks for each frame component, indexed as [component][block row counted from the
     * region's first block row][block column]. The decode methods allocate the inner arrays on
     * first use, and decodeRegion sets them back to null.
     */
    private JpegBlockState[][][] coefficients;
    /**
     * Blocks of rows outside the region. Only the progressive decoders keep them, so that a later
     * scan refining those rows starts from the earlier coefficients. Rows above the region are
     * stored first and rows below it follow.
     */
    private JpegBlockState[][][] mirrorCoefficients;
    private AbstractHuffmanDecoder entropyDecoder;
    private BlockReader blockReader;
    private long offset;
    private ColorPalette2 header;
    private UpsamplerRegistry segment;
    /**
     * Cache keyed by block contents: identical blocks decoded during one decodeRegion call share
     * the compressed array stored here.
     */
    private Map<CoefficientKey, short[]> decodedBlocks = new HashMap<CoefficientKey, short[]>();
    /**
     * The matching cache for blocks that compressDiagonal rejected; it holds zero-trimmed copies.
     * decodeBlock checks both maps before compressing anything.
     */
    private Map<CoefficientKey, short[]> rawBlocks = new HashMap<CoefficientKey, short[]>();

    private Dictionary2<Long, short[]> decodedBlockCache = new Dictionary2<Long, short[]>();
    private Dictionary2<Long, short[]> rawBlockCache = new Dictionary2<Long, short[]>();

    /**
     * Set once a scan header has been read and cleared after its data is consumed; decodeScans
     * consumes scan data only while this is set.
     */
    private boolean scanPending = false;
    /**
     * Built on first use by getSharedTables and then reused by every instance.
     */
    private static SizedBuffer sharedTables;

    /// <summary>
    /// Gets or sets a current scan index
    /// </summary>
    public int getScanIndex() {
        return this.scanIndex;
    }

    public void setScanIndex(int value) {
        this.scanIndex = value;
    }

    /// <summary>
    /// Gets or sets a current frame context
    /// </summary>
    public JpegContext getFrame() {
        return this.frame;
    }

    public void setFrame(JpegContext value) {
        this.frame = value;
    }

    /// <summary>
    /// Gets or sets a current entropy decoder
    /// </summary>
    public AbstractHuffmanDecoder getEntropyDecoder() {
        return this.entropyDecoder;
    }

    public void setEntropyDecoder(AbstractHuffmanDecoder value) {
        this.entropyDecoder = value;
    }

    /// <summary>
    /// Gets or sets a current global offset for entropy reader
    /// </summary>
    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long value) {
        this.offset = value;
    }

    /// <summary>
    /// Gets or sets a current Jpeg header
    /// </summary>
    public ColorPalette2 getHeader() {
        return this.header;
    }

    public void setHeader(ColorPalette2 value) {
        this.header = value;
    }

    /// <summary>
    /// Gets or sets a current sampler registry
    /// </summary>
    public UpsamplerRegistry getSegment() {
        return this.segment;
    }

    public void setSegment(UpsamplerRegistry value) {
        this.segment = value;
    }

    public static SizedBuffer getSharedTables() {
        // Builds the table on the first call and caches it in the static field, so each later call
        // returns that same object; prepareFrame attaches it to every frame it prepares.
        SizedBuffer result = sharedTables;

        if (result == null) {
            sharedTables = result = createSharedTables();
        }

        return result;
    }

    /// <summary>
    /// Reads Huffman tables from the stream
    /// </summary>
    /// <param name="stream">Stream to read</param>
    /// <returns>Array of read Huffman tables</returns>
    public static JpegHuffmanTable[] readHuffmanTables(JpegStreamWriter stream) {
        // Walks a standalone stream one segment at a time. End-of-image stops the walk,
        // start-of-image carries no length and is passed over, the Huffman-table code delegates to
        // JpegHuffmanTable.readHuffmanTables, and any other segment is skipped by its length.
        // Tables come back in stream order, and a stream with no such segment yields an empty
        // array.
        JpegEntropyReader reader = new JpegEntropyReader(stream);
        GenericList<JpegHuffmanTable> result = new GenericList<JpegHuffmanTable>();

        while (reader.hasMoreBytes()) {
            byte type;

            {
                int[] tempVar = new int[1];
                reader.readUint16(tempVar);
                // The cast keeps only the low 8 bits of the two-byte value, so the leading byte is
                // never compared; a value whose low byte is 0xD9 becomes -39.
                type = ((byte) tempVar[0]);
            }

            if (type == -39) {
                break;
            } else if (type == -40) {
                continue;
            } else if (type == -60) {
                result.addRange(DotNetArray.asIterable(JpegHuffmanTable.readHuffmanTables(reader)));
            } else {
                int length;

                {
                    int[] tempVar2 = new int[1];
                    reader.readUint16(tempVar2);
                    length = tempVar2[0];
                }

                // The length field counts its own two bytes, so skipping length minus 2 lands on
                // the next marker; a length of 40 skips 38 bytes.
                reader.skip(length - 2);
            }
        }

        return result.toArray(new JpegHuffmanTable[0]);
    }

    /// <summary>
    /// Reads quantization tables from the stream
    /// </summary>
    /// <param name="stream">Stream to read</param>
    /// <returns>Array of read quantization tables</returns>
    public static Layer[] readQuantTables(JpegStreamWriter stream) {
        // The same marker walk as readHuffmanTables, except that it collects the tables Layer.read
        // returns for code -37.
        JpegEntropyReader reader = new JpegEntropyReader(stream);
        GenericList<Layer> result = new GenericList<Layer>();

        while (reader.hasMoreBytes()) {
            byte type;

            {
                int[] tempVar = new int[1];
                reader.readUint16(tempVar);
                type = ((byte) tempVar[0]);
            }

            if (type == -39) {
                break;
            } else if (type == -40) {
                continue;
            } else if (type == -37) {
                // Every table in the array returned by Layer.read is appended, in the order it was
                // read.
                result.addRange(DotNetArray.asIterable(Layer.read(reader)));
            } else {
                int length;

                {
                    int[] tempVar2 = new int[1];
                    reader.readUint16(tempVar2);
                    length = tempVar2[0];
                }

                reader.skip(length - 2);
            }
        }

        return result.toArray(new Layer[0]);
    }

    /// <summary>
    /// Decodes scan line from the stream
    /// </summary>
    /// <param name="reader">Jpeg stream</param>
    /// <param name="scanRegion">Region to decode</param>
    /// <param name="firstRow">First row to actually decode coefficients. Less rows can be decoded, edge rows will be stored and replayed in a next pass.</param>
    /// <param name="lastRow">Last row to stop decoding</param>
    /// <param name="lastBlockRow">Row with real last block</param>
    /// <param name="consumePending">Consume previous data before moving to the next</param>
    public void decodeScans(JpegEntropyReader reader, Rectangle2 scanRegion, int firstRow, int lastRow, int lastBlockRow, boolean consumePending) {
        // Loops over markers until end of image, or until marker 1 is found with no bytes left.
        // When consumePending is true, each scan's data is decoded right after its header, which
        // drives the ScanEvent and TileEvent callbacks. Frame, table and scan state goes into
        // this.frame as it is read.
        int marker;
        boolean finished = false;

        // Clears a flag left over from an earlier call, so that no scan is consumed before a new
        // scan header has been read.
        this.scanPending = false;

        // Tables already attached to the color components are registered before any marker is
        // read. Tables found later in the stream go through the same add call with the same
        // unsigned low-byte key.
        if (this.frame.getColorComponents() != null) {
            if (this.frame.getColorComponents().getHuffmanTables() != null) {
                for (JpegHuffmanTable table : this.frame.getColorComponents().getHuffmanTables()) {
                    this.frame.getHuffmanTables().add((table.typeAndId & 0xff), table);
                }
            }

            if (this.frame.getColorComponents().getQuantTables() != null) {
                for (Layer table : this.frame.getColorComponents().getQuantTables()) {
                    this.frame.getQuantTables().add((table.id & 0xff), table);
                }
            }
        }

        while (!finished) {
            // At the top of the loop a pending scan is decoded before the next readMarker call,
            // which reads from the same frame reader. continue then returns here with the flag
            // cleared, so the next marker gets read.
            if (consumePending && scanPending) {
                // The region is copied so the decoders cannot change the caller's rectangle.
                this.consumeScanData(firstRow, lastRow, lastBlockRow, scanRegion.copy());
                this.scanPending = false;

                continue;
            }

            marker = this.frame.getReader().readMarker();

            // Standard sequential DCT
            // Extended sequential DCT
            // Progressive DCT
            switch (marker) {
                case -64:
                case -63: {
                    // Both sequential codes read the frame header the same way and clear the
                    // restart flag. That flag feeds the progressive test applied when a scan
                    // header arrives.
                    this.frame.setFrameHeader(JpegFrame.readFrame(this.frame.getReader(), (byte) 0xC0));
                    this.frame.setRestartEnabled(false);
                    this.prepareFrame(this.frame);
                }
                break;

                case -62: {
                    this.frame.setFrameHeader(JpegFrame.readFrame(this.frame.getReader(), (byte) 0xC2));
                    // Setting the restart flag here causes every later scan of this frame to be
                    // marked progressive, whatever its component count.
                    this.frame.setRestartEnabled(true);
                    this.prepareFrame(this.frame);
                }
                break;

                // Define Huffman table(s)
                case -60: {
                    // Each table read from the segment is keyed by the unsigned low byte of
                    // typeAndId.
                    for (JpegHuffmanTable table : JpegHuffmanTable.readHuffmanTables(this.frame.getReader())) {
                        this.frame.getHuffmanTables().add((table.typeAndId & 0xff), table);
                    }
                }
                break;

                // Start of Image
                case -40:
                    break;

                case -35: {
                    SegmentHeader header = SegmentHeader.read(this.frame.getReader());
                    // The segment's value is stored as the frame precision.
                    this.frame.setPrecision(header.getValue());
                }
                break;

                case -37: {
                    // Quantization tables are keyed by the unsigned low byte of their id.
                    for (Layer prog : Layer.read(this.frame.getReader())) {
                        this.frame.getQuantTables().add((prog.id & 0xff), prog);
                    }

                }
                break;
                // Start of scan (begins compressed data)
                case -38: {
                    // setupScanComponents calls the entropy decoder created by prepareFrame or set
                    // through setEntropyDecoder, so a frame marker must have been handled before a
                    // scan marker. A scan is marked progressive when it covers fewer components
                    // than the frame, or when the restart flag is set; consumeScanData, however,
                    // picks its path from the frame header's isProgressive.
                    this.frame.setScanHeader(JpegScanComponent.readScanHeader(this.frame.getReader(), this.frame.getFrameHeader()));
                    // Check if we're reading scans progressively
                    this.getFrame().setProgressive((this.getFrame().getScanHeader().componentIds.length < this.getFrame().getFrameHeader().getComponents().length) || this.getFrame().getRestartEnabled());
                    // The pending flag is set only after the components are set up, so the next
                    // loop pass can consume the scan with its block layout and predictors already
                    // in place.
                    this.setupScanComponents();
                    // Mark the scan data as ready to consume
                    this.scanPending = true;
                }
                break;

                // Unsupported marker
                case -36:
                    // The exception aborts the whole loop, and no RowsDoneEvent is raised.
                    throw new NotSupportedException2("This feature is not supported yet.");

                // End of image
                case -39:
                {
                    finished = true;
                    // The event carries the row range the caller asked for. It is raised once all
                    // scans before end of image have been handled.
                    this.notifyRowsDone(new RowsDoneEvent(firstRow, lastRow));
                }
                break;

                // Marker 0x01 stops decoding at the end of the data
                case 1: {
                    // With bytes still left there is no break, so control falls into default,
                    // which reads and skips a length just as for any other segment.
                    if (!this.frame.getReader().hasMoreBytes()) {
                        finished = true;
                        break;
                    }
                }

                // Skip other markers
                default: {
                    // Found how long to skip, then skip
                    int length;

                    {
                        // Segments not handled above are skipped by their two-byte length, which
                        // includes the length field itself.
                        int[] tempVar3 = new int[1];
                        this.getFrame().getReader().readUint16(tempVar3);
                        length = tempVar3[0];
                    }

                    this.getFrame().getReader().skip(length - 2);
                }
                break;
            }
        }
    }

    /// <summary>
    /// Prepares frame for reading
    /// </summary>
    /// <param name="frame">Jpeg frame</param>
    public void prepareFrame(JpegContext frame) {
        // Validates the frame header, chooses the entropy decoder, derives the geometry of each
        // component, and resets the coefficient containers and the upsampler registry. decodeScans
        // calls it for every frame marker, so rewinding the reader runs it again.
        this.setFrame(frame);

        // The coefficient arrays have DepthLimit slots, so a frame with more components is
        // rejected here.
        if (this.getFrame().getFrameHeader().getComponents().length > DepthLimit) {
            throw new ParseException2(StringHelper.empty, new NullMatrixException("Corrupted Jpeg frame component count. Cannot load image."));
        }

        for (ComponentSpec component : this.getFrame().getFrameHeader().getComponents()) {
            // Both sampling factors later act as divisors, in the remainders below and in the
            // maxima used as ceilDiv denominators, so zero is rejected up front.
            if ((component.getSamplingHigh() & 0xff) == 0 || (component.getLowNibble() & 0xff) == 0) {
                throw new ParseException2(StringHelper.empty, new NullMatrixException("Corrupted Jpeg component sampling definition. Cannot load image."));
            }
        }

        // The frame header's flag chooses between the progressive and the sequential Huffman
        // decoder. Both are built on the whole context.
        if (this.getFrame().getFrameHeader().isProgressive()) {
            this.setEntropyDecoder(new ProgressiveHuffmanDecoder(this.getFrame()));
        } else {
            this.setEntropyDecoder(new SequentialHuffmanDecoder(this.getFrame()));
        }

        // MaxHorizontalSampling ends up as the largest getSamplingHigh value and McuCount as the
        // largest getLowNibble value; the loops below divide by both.
        for (ComponentSpec component : this.getFrame().getFrameHeader().getComponents()) {
            // Calculate max sampling
            this.getFrame().getFrameHeader().setMaxHorizontalSampling(MathUtil.max(component.getSamplingHigh() & 0xff, this.getFrame().getFrameHeader().getMaxHorizontalSampling()));
            this.getFrame().getFrameHeader().setMcuCount(MathUtil.max(component.getLowNibble() & 0xff, this.getFrame().getFrameHeader().getMcuCount()));
        }

        // horizontalSamples is the component's block width: ceil(width × its samplingHigh /
        // (maxHorizontal × 8)). For width 100, samplingHigh 1 and maximum 2, that is ceil(100/16)
        // = 7.
        for (ComponentSpec component : frame.getFrameHeader().getComponents()) {
            // Calculate scale factors
            // Calculate block widths and heights (in MCU's)
            component.horizontalSamples = BitMath.ceilDiv((this.getFrame().getFrameHeader().getWidth() & 0xffff) * (component.getSamplingHigh() & 0xff),
                    this.getFrame().getFrameHeader().getMaxHorizontalSampling() * 8);
            // Block height is worked out the same way: height 50, low nibble 1 and McuCount 2 give
            // ceil(50/16) = 4 block rows.
            component.setBlockCount(BitMath.ceilDiv((this.getFrame().getFrameHeader().getHeight() & 0xffff) * (component.getLowNibble() & 0xff),
                    this.getFrame().getFrameHeader().getMcuCount() * 8));

            // The remainder gives the number of block columns in the last, possibly partial, MCU
            // column, with zero meaning a full one. For example, 7 blocks with samplingHigh 2 give
            // 1, and 8 blocks give 2.
            int tempVar4 = component.horizontalSamples % (component.getSamplingHigh() & 0xff);

            if (tempVar4 == 0) {
                tempVar4 = component.getSamplingHigh() & 0xff;
            }

            component.setDcTableIndex(tempVar4);

            // This is the same remainder for rows. decodeSingleScan and
            // decodeSingleProgressiveScan use this value (AcTableIndex) to size the last block
            // row's expected count.
            int tempVar5 = component.getBlockCount() % (component.getLowNibble() & 0xff);

            if (tempVar5 == 0) {
                tempVar5 = component.getLowNibble() & 0xff;
            }

            component.setAcTableIndex(tempVar5);
        }

        // Calculate samples for frame
        this.initFrameDimensions();

        this.clearState();
        // Every frame prepared here shares the one static table from getSharedTables.
        frame.setColorProfile(JpegProgressiveDecoder.getSharedTables());

        // Setup coefficient block containers
        this.coefficients = new JpegBlockState[DepthLimit][][];
        this.mirrorCoefficients = new JpegBlockState[DepthLimit][][];
        // Create the color sampler
        this.setSegment(new UpsamplerRegistry(frame.getFrameHeader(), this.getFrame().getFrameHeader().getComponents(), this.getFrame().getFrameHeader().getMaxHorizontalSampling(),
                frame.getFrameHeader().getMcuCount()));
    }

    /// <summary>
    /// Setup components from a scan header
    /// </summary>
    public void setupScanComponents() {
        // A single-component scan gets a 1×1 block layout and a single predictor. An interleaved
        // scan gets one predictor entry per block of each component's MCU, in scan order; the
        // decode loops fill RecordArrayHolder slots in that same order.
        if (this.getFrame().getScanHeader().componentIds.length == 1) {
            // This is a non-interleaved scan (just one color component)
            int componentIndex = findScanComponent(this.getFrame().getScanHeader().componentIds[0]);
            ComponentSpec component = this.getFrame().getFrameHeader().getComponents()[componentIndex];

            // Setup the block width/height (since this is not interleaved)
            component.setLineStride(1);
            component.setBlockHeight(1);
            component.setBlockWidth(1);
            // Here frame height holds the component's horizontalSamples. The single-component
            // decoders use it to set the column count when they allocate.
            this.frame.setHeight(component.horizontalSamples);

            // Set a restart count of just one predictor
            this.getFrame().getScanHeader().setPredictors(new int[]{componentIndex});
            // One holder slot per decode call, which matches the RecordArrayHolder(1) used by the
            // single-component decoders.
            this.getFrame().getScanHeader().setRestartCount(1);
        } else {
            // Calculate the interleaved MCU height
            this.frame.setHeight(BitMath.ceilDiv(this.frame.getFrameHeader().getWidth() & 0xffff, this.frame.getFrameHeader().getMaxHorizontalSampling() * 8));
            // Calculate the number of restart predictors
            this.frame.getScanHeader().setRestartCount(0);

            // frame height now holds the MCU column count ceil(width / (maxHorizontal × 8)), which
            // is the column bound of the interleaved decode loops.
            for (int offset = 0; offset < this.getFrame().getScanHeader().componentIds.length; offset++) { // Find the component spec that has the same ID as the one we're looking for (very inefficient)
                int componentIndex = findScanComponent(this.getFrame().getScanHeader().componentIds[offset]);
                // blockWidth is samplingHigh × lowNibble, the number of blocks this component adds
                // to each MCU.
                ComponentSpec component = this.getFrame().getFrameHeader().getComponents()[componentIndex];

                // Calculate how many blocks make up an MCU of this component
                component.setBlockWidth((component.getSamplingHigh() & 0xff) * (component.getLowNibble() & 0xff));

                // Setup the block width/height
                component.setLineStride(component.getSamplingHigh() & 0xff);
                // The decode loops iterate blockHeight rows by lineStride columns. For 4:2:0 with
                // the luma component first, that fills the predictors as four entries for the luma
                // index, then one for each chroma component.
                component.setBlockHeight(component.getLowNibble() & 0xff);

                // Add predictor references for each block column
                int tempVar6 = component.getBlockWidth();

                while (tempVar6-- > 0) {
                    int tempVar7 = this.getFrame().getScanHeader().getRestartCount();

                    // The predictor array has a fixed length. A scan whose components together
                    // need more blocks than it holds is reported as a corrupted stream instead of
                    // overrunning the array.
                    if (tempVar7 >= this.getFrame().getScanHeader().getPredictors().length) {
                        throw new ParseException2(StringHelper.empty, new NullMatrixException("Corrupted Jpeg scan block count. Cannot load image."));
                    }

                    this.getFrame().getScanHeader().setRestartCount(tempVar7 + 1);
                    this.getFrame().getScanHeader().getPredictors()[tempVar7] = componentIndex;
                }
            }
        }

        // Table setup runs last, once the block layout, predictors and restart count for this scan
        // are all in place.
        this.getEntropyDecoder().initTables();
    }

    /// <summary>
    /// Prepares scan rows decoding
    /// </summary>
    public void prepareScanRows() {
        // restartInterval here holds the number of MCU rows, ceil(height / (McuCount × 8)); height
        // 50 with McuCount 2 gives 4. The interleaved decoders use it as their row bound and to
        // size the mirror arrays.
        this.getFrame().setRestartInterval(BitMath.ceilDiv(this.getFrame().getFrameHeader().getHeight() & 0xffff, this.getFrame().getFrameHeader().getMcuCount() * 8));

        // Set the row count based on whether or not this is interleaved
        if (this.frame.getScanHeader().componentIds.length > 1) {
            // For interleaved scans, we only process one row at a time
            this.frame.setWidth(1);
        } else {
            // For non-interleaved scans, process all rows for this component at a time
            int componentIndex = this.frame.getScanHeader().getPredictors()[0];
            // For a single-component scan the width becomes that component's low nibble, and for
            // an interleaved scan it becomes 1. The interleaved decoders multiply the MCU row by
            // this value when they compute block row indices.
            ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndex];

            this.frame.setWidth(component.getLowNibble() & 0xff);
        }
    }

    /// <summary>
    /// Decodes region within pixels boundaries
    /// </summary>
    /// <param name="firstRow">Top row where tile is located</param>
    /// <param name="lastRow">Bottom row where tile is located</param>
    /// <param name="lastBlockRow">Last row</param>
    /// <param name="scanRegion">Region within first row to actually decode coefficients. Lesser rows can be decoded, edge rows will be stored and replayed in a next pass.</param>
    public void decodeRegion(int firstRow, int lastRow, int lastBlockRow, Rectangle2 scanRegion) {
        // Each call rewinds the reader and runs the whole marker loop again with consumePending
        // set, so every block is entropy-decoded but only rows firstRow..lastRow are kept. The
        // caches are cleared first, so blocks are shared only within one region.
        this.decodedBlocks.clear();
        this.rawBlocks.clear();

        // This needs the arrays created by prepareFrame; before any frame has been prepared they
        // are null.
        for (int index = 0; index < DepthLimit; index++) {
            this.coefficients[index] = null;
            this.mirrorCoefficients[index] = null;
        }

        this.getFrame().getReader().reset();

        // onScanRows is subscribed only for the duration of this call, and the finally block
        // unsubscribes it even when decoding throws, so repeated regions do not pile up handlers.
        AsyncConsumer<ScanEvent> handler = new AsyncConsumer<ScanEvent>() {
            @Override
            public void accept(Object sender, ScanEvent e) {
                onScanRows(sender, e);
            }
        };

        this.scanEvents.add(handler);

        try {
            this.decodeScans(this.getFrame().getReader(), scanRegion.copy(), firstRow, lastRow, lastBlockRow, true);
        } finally {
            this.scanEvents.remove(handler);
        }
    }

    /**
     * Returns the position of the first frame component whose getHuffmanTableId low byte equals
     * the scan's component id. An id with no match is treated as a corrupted stream.
     */
    private int findScanComponent(int componentId) {
        boolean found = false;
        int componentIndex = 0;

        for (int j = 0; j < this.getFrame().getFrameHeader().getComponents().length; j++) {
            if ((this.getFrame().getFrameHeader().getComponents()[j].getHuffmanTableId() & 0xff) == componentId) {
                componentIndex = j;
                found = true;
                break;
            }
        }

        if (!found) {
            throw new ParseException2(StringHelper.empty, new NullMatrixException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return componentIndex;
    }

    /**
     * Fills a 1408-byte buffer. Positions 256..511 hold 0..255 in order, 512..895 hold 255,
     * DotNetArray.fill is given the span starting at 896 with 384, and 1280..1407 hold 0..127. No
     * loop writes below 256.
     */
    private static SizedBuffer createSharedTables() {
        SizedBuffer result = new SizedBuffer();
        int offset = 256;
        byte[] buffer = new byte[1408];
        // The count is set to 256 before offset moves on to 384, so it does not follow the later
        // offset.
        result.setCount(offset);

        for (int index = 0; index <= 0xff; index++) {
            buffer[offset + index] = (byte) (index);
        }

        offset += 128;

        // With offset 384 and i from 128 to 511, this writes positions 512 through 895.
        for (int i = 128; i < 512; i++) {
            buffer[offset + i] = (byte) (255);
        }

        DotNetArray.fill(buffer, offset + 512, 384);

        for (int i = 0; i < 128; i++) {
            buffer[offset + 896 + i] = (byte) (i);
        }

        result.setData(buffer);
        return result;
    }

    /**
     * Deduplicates blocks by content. On first sight it tries compressDiagonal: on success the
     * compact form goes into decodedBlocks and success is true; on failure a zero-trimmed copy
     * goes into rawBlocks and success is false. Later identical blocks get back the same stored
     * array with the same flag. Callers store that flag as the block state's ready bit, and
     * readers later choose spreadDiagonal or padToLength by it.
     */
    private short[] decodeBlock(ShortTable block, boolean[] success) {
        success[0] = true;
        // The key wraps the block's own array and hashes it once, so callers pass a fresh copy and
        // must not change it afterward. A returned array may be shared by many blocks, so it must
        // not be modified either.
        CoefficientKey key = new CoefficientKey(block.getValues());

        if (!this.decodedBlocks.containsKey(key) && !this.rawBlocks.containsKey(key)) {
            short[][] refCompressed = new short[1][];
            boolean failed = !ShortArrays2.compressDiagonal(block.getValues(), refCompressed);
            short[] compressed = refCompressed[0];

            if (failed) {
                // The copy has SizeLimit entries before trimming, and padToLength restores that
                // length when the block is read back.
                short[] copied = new short[SizeLimit];
                System.arraycopy(block.getValues(), 0, copied, 0, block.getValues().length);
                short[] trimmed = ShortArrays2.trimTrailingZeros(copied);
                this.rawBlocks.put(key, trimmed);
                success[0] = false;
                return trimmed;
            } else {
                this.decodedBlocks.put(key, compressed);
                return compressed;
            }
        } else if (this.decodedBlocks.containsKey(key)) {
            return this.decodedBlocks.get(key);
        } else {
            short[] raw = this.rawBlocks.get(key);
            success[0] = false;
            return raw;
        }
    }

    /**
     * Decodes the scan whose header was just read; it throws if no scan is pending.
     * prepareScanRows must run first, because the decoders read the restart interval and width it
     * sets.
     */
    private void consumeScanData(int firstRow, int lastRow, int lastBlockRow, Rectangle2 scanRegion) {
        if (!this.scanPending) {
            throw new ParseException2(StringHelper.empty, new NullMatrixException("Cannot consume data. No data to consume."));
        }

        this.prepareScanRows();

        // Check if this is an interleaved scan or non-interleaved scan
        if (this.getFrame().getScanHeader().componentIds.length == 1) {
            // The path is chosen by the scan's component count and the frame header's
            // isProgressive, not by the progressive flag set on the context when the scan was
            // read.
            if (this.getFrame().getFrameHeader().isProgressive()) {
                this.decodeSingleProgressiveScan(firstRow, lastRow, lastBlockRow, scanRegion.copy());
            } else {
                this.decodeSingleScan(firstRow, lastRow, lastBlockRow, scanRegion.copy());
            }
        } else {
            if (this.getFrame().getFrameHeader().isProgressive()) {
                this.decodeInterleavedProgressiveScan(firstRow, lastRow, lastBlockRow, scanRegion.copy());
            } else {
                this.decodeInterleavedScan(firstRow, lastRow, lastBlockRow, scanRegion.copy());
            }
        }
    }

    /**
     * Decodes a sequential interleaved scan one MCU at a time, over restartInterval MCU rows and
     * frame-height MCU columns. It keeps the blocks whose component block row lies in the region
     * and raises a ScanEvent each time a region MCU row has received all of its blocks.
     */
    private void decodeInterleavedScan(int firstRow, int lastRow, int lastBlockRow, Rectangle2 scanRegion) {
        int[] componentIndices = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] rowStarts = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] rowEnds = new int[this.getFrame().getScanHeader().componentIds.length];
        // Length is component height
        int rowCount = lastRow - firstRow + 1;
        // rowCount is the number of MCU rows in the region; firstRow 2 and lastRow 3 give 2, and
        // rowCounts keeps one running block count per row.
        long finishedCount = 0;
        // Length is block / component height
        long[] rowCounts = new long[rowCount];

        for (int j = 0; j < this.getFrame().getScanHeader().componentIds.length; j++) {
            int componentIndex = findScanComponent(this.getFrame().getScanHeader().componentIds[j]);
            componentIndices[j] = componentIndex;
            ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndex];

            // Allocate row pointer memory
            if (this.coefficients[componentIndex] == null) {
                // The rows span lowNibble × rowCount block rows and the columns span samplingHigh
                // × MCU columns. Arrays already allocated during this region are reused.
                this.coefficients[componentIndex] = SegmentType.allocate((component.getLowNibble() & 0xff) * rowCount, (component.getSamplingHigh() & 0xff) * this.frame.getHeight());
            }

            // finishedCount is the number of blocks in one MCU row across all scan components. For
            // 4:2:0 with 7 MCU columns that is 4×7 + 7 + 7 = 42.
            finishedCount += (component.getLowNibble() & 0xff) * (component.getSamplingHigh() & 0xff) * this.frame.getHeight();

            // Get the block row range of this component
            int lowNibble = (component.getLowNibble() & 0xff);
            // The block row range for this component: firstRow 2, lastRow 3 and lowNibble 2 give
            // rows 4 through 3×2 + 2 − 1 = 7.
            rowStarts[j] = firstRow * (component.getLowNibble() & 0xff);
            rowEnds[j] = lastRow * (component.getLowNibble() & 0xff) + lowNibble - 1;
        }

        // Every MCU of the scan passes through the entropy decoder in order, even outside the
        // region. When decodeMcu returns false the method returns, and rows not yet complete raise
        // no event.
        for (int row = 0; row < this.frame.getRestartInterval(); row++) {
            for (int col = 0; col < this.frame.getHeight(); col++) {
                // The holder gets one empty table per predictor entry, filled in the same
                // component and block order as setupScanComponents.
                RecordArrayHolder blocks = new RecordArrayHolder(this.frame.getScanHeader().getRestartCount());
                int blockset = 0;

                for (int index = 0; index < componentIndices.length; index++) {
                    ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndices[index]];

                    for (int blockRow = 0; blockRow < component.getBlockHeight(); blockRow++) {
                        for (int blockCol = 0; blockCol < component.getLineStride(); blockCol++) {
                            ShortTable block = new ShortTable();
                            blocks.getItems()[blockset] = block;
                            blockset++;
                        }
                    }
                }

                // Decode the MCU's
                if (!this.entropyDecoder.decodeMcu(blocks)) {
                    // Return if this function returns false
                    return;
                }

                int holderIndex = 0;

                // Process the MCU
                for (int i = 0; i < componentIndices.length; i++) {
                    ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndices[i]];

                    for (int blockRow = 0; blockRow < component.getBlockHeight(); blockRow++) {
                        for (int blockCol = 0; blockCol < component.getLineStride(); blockCol++) {
                            // Calculate the block offsets
                            int rowIndex = row * this.frame.getWidth() * component.getBlockHeight() + blockRow;
                            // rowIndex is row × width × blockHeight + blockRow; with width 1, MCU
                            // row 3, blockHeight 2 and blockRow 1 it is 7. colIndex is col ×
                            // lineStride + blockCol.
                            int colIndex = blockCol + col * component.getLineStride();
                            int start = rowStarts[i];

                            // Blocks outside the region are dropped after decoding. holderIndex
                            // still advances so that it stays aligned with the holder slots.
                            if (rowIndex < start || rowIndex > rowEnds[i]) {
                                holderIndex++;
                                continue;
                            }

                            // Write the coefficient to the correct row, column and component
                            ShortTable block = new ShortTable();
                            // The copy gives decodeBlock its own array to keep as a map key.
                            System.arraycopy(blocks.getItems()[holderIndex].getValues(), 0, block.getValues(), 0, block.getValues().length);

                            short[] compressedBlock = null;
                            JpegBlockState state = new JpegBlockState();
                            boolean[] success = new boolean[]{false};
                            compressedBlock = this.decodeBlock(block, success);
                            state.setEntries(compressedBlock);
                            state.setReady(success[0]);

                            this.coefficients[componentIndices[i]][rowIndex - start][colIndex] = state;

                            // Update the block row count
                            rowCounts[(rowIndex - start) / (component.getLowNibble() & 0xff)] += 1;

                            // If we finished an entire row, let the sampler know.
                            if (rowCounts[(rowIndex - start) / (component.getLowNibble() & 0xff)] >= finishedCount) {
                                // When the row is complete, its pixel band is cut from the region.
                                // The band that holds the region's top starts at region Y, every
                                // other band starts at scanRow × tileHeight, and the last block
                                // row ends at region bottom. With tileHeight 16, Y 20, bottom 60
                                // and lastBlockRow 3, row 1 gives Y 20 and height 12, row 2 gives
                                // Y 32 and height 16, and row 3 gives Y 48 and height 12.
                                int tileHeight = 8 * this.getFrame().getFrameHeader().getMcuCount();
                                int tileFirstRow = scanRegion.getY() / tileHeight;

                                int scanRow = rowIndex / (component.getLowNibble() & 0xff);
                                int scanRegionY = scanRow == tileFirstRow
                                        ? scanRegion.getY()
                                        : scanRow * tileHeight;
                                int scanRegionHeight;

                                if (scanRow == lastBlockRow) {
                                    scanRegionHeight = scanRow == tileFirstRow
                                            ? scanRegion.getBottom() - scanRegion.getY()
                                            : scanRegion.getBottom() - scanRow * tileHeight;
                                } else {
                                    scanRegionHeight = scanRow == tileFirstRow
                                            ? (scanRow + 1) * tileHeight - scanRegion.getY()
                                            : tileHeight;
                                }

                                Rectangle2 copiedScanRegion = new Rectangle2(scanRegion.getX(), scanRegionY, scanRegion.getWidth(), scanRegionHeight);
                                // The handler runs synchronously, in the middle of the loop.
                                // scanRow is an absolute MCU row, and rowStarts lets onScanRows
                                // turn it back into relative array rows.
                                this.notifyScanRows(new ScanEvent(scanRow, rowStarts, scanRow == lastBlockRow, copiedScanRegion.copy()));
                            }
                            holderIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * The progressive form of decodeInterleavedScan. Before each MCU is decoded, its blocks are
     * loaded with the coefficients stored so far, so that refinement scans build on earlier ones.
     * Region rows come from coefficients and all other rows from mirrorCoefficients, and the
     * refined blocks are written back to the same places.
     */
    private void decodeInterleavedProgressiveScan(int firstRow, int lastRow, int lastBlockRow, Rectangle2 scanRegion) {
        int[] componentIndices = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] rowStarts = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] rowEnds = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] mirrorRowStarts = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] mirrorRowLowerLimits = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] mirrorRowUpperLimits = new int[this.getFrame().getScanHeader().componentIds.length];
        int[] lastRowEnds = new int[this.getFrame().getScanHeader().componentIds.length];
        // Length is component height
        int rowCount = lastRow - firstRow + 1;
        long finishedCount = 0;
        // Length is block / component height
        long[] rowCounts = new long[rowCount];

        for (int j = 0; j < this.getFrame().getScanHeader().componentIds.length; j++) {
            int componentIndex = findScanComponent(this.getFrame().getScanHeader().componentIds[j]);
            componentIndices[j] = componentIndex;
            ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndex];

            // Allocate row pointer memory
            if (this.coefficients[componentIndex] == null) {
                this.coefficients[componentIndex] = SegmentType.allocate((component.getLowNibble() & 0xff) * rowCount, (component.getSamplingHigh() & 0xff) * this.frame.getHeight());
            }

            // Allocate row pointer memory
            if (this.mirrorCoefficients[componentIndex] == null) {
                // The mirror holds lowNibble × (MCU rows − region rows) block rows, meaning every
                // row outside the region.
                this.mirrorCoefficients[componentIndex] = SegmentType.allocate((component.getLowNibble() & 0xff) * (this.frame.getRestartInterval() - rowCount), (component.getSamplingHigh() & 0xff) * this.frame.getHeight());
            }

            finishedCount += (component.getLowNibble() & 0xff) * (component.getSamplingHigh() & 0xff) * this.frame.getHeight();

            // Get the block row range of this component
            int lowNibble = (component.getLowNibble() & 0xff);
            rowStarts[j] = firstRow * (component.getLowNibble() & 0xff);
            rowEnds[j] = lastRow * (component.getLowNibble() & 0xff) + lowNibble - 1;

            // lower is the row just above the region, or 0 when the region starts at the top;
            // upper is the row just past the region's end unless that end is the image's last
            // block row. Rows at or above lower map to their own index, because mirrorRowStarts
            // stays zero as allocated. Rows below map to rowIndex − upper + rowStart.
            mirrorRowLowerLimits[j] = rowStarts[j] > 0 ? rowStarts[j] - 1 : rowStarts[j];
            mirrorRowUpperLimits[j] = rowEnds[j] < lastBlockRow * (component.getLowNibble() & 0xff) + lowNibble - 1 ? rowEnds[j] + 1 : rowEnds[j];
            lastRowEnds[j] = lastBlockRow * (component.getLowNibble() & 0xff) + lowNibble - 1;
        }

        for (int row = 0; row < this.frame.getRestartInterval(); row++) {
            for (int col = 0; col < this.frame.getHeight(); col++) {
                RecordArrayHolder blocks = new RecordArrayHolder(this.frame.getScanHeader().getRestartCount());
                int blockset = 0;

                for (int index = 0; index < componentIndices.length; index++) {
                    ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndices[index]];

                    for (int blockRow = 0; blockRow < component.getBlockHeight(); blockRow++) {
                        for (int blockCol = 0; blockCol < component.getLineStride(); blockCol++) {
                            // Calculate the block offsets
                            int rowIndex = row * this.frame.getWidth() * component.getBlockHeight() + blockRow;
                            int colIndex = blockCol + col * component.getLineStride();
                            int start = rowStarts[index];

                            // Write the coefficient to the correct row, column and component
                            ShortTable block = new ShortTable();

                            if (rowIndex < start || rowIndex > rowEnds[index]) {
                                // For rows that will be decoded further, use mirror buffer content for decoder
                                int offset = rowIndex <= mirrorRowLowerLimits[index] ? mirrorRowStarts[index] : mirrorRowUpperLimits[index];
                                // For example, with lowNibble 1, rows 2..3 in the region and last
                                // block row 5, the limits are 1 and 4. Rows 0 and 1 map to mirror
                                // rows 0 and 1, and rows 4 and 5 map to mirror rows 2 and 3.
                                int mirrorRowIndex = rowIndex <= mirrorRowLowerLimits[index] ? rowIndex - offset : rowIndex - offset + rowStarts[index];

                                // An empty slot, as on the first scan, leaves the table as new
                                // ShortTable() created it. A ready entry is expanded with
                                // spreadDiagonal; any other entry is padded to SizeLimit.
                                if (this.mirrorCoefficients[componentIndices[index]][mirrorRowIndex][colIndex] != null) {
                                    short[] values = null;
                                    if (this.mirrorCoefficients[componentIndices[index]][mirrorRowIndex][colIndex].isReady()) {
                                        short[][] temp = new short[1][];
                                        ShortArrays2.spreadDiagonal(this.mirrorCoefficients[componentIndices[index]][mirrorRowIndex][colIndex].getEntries(), temp);
                                        values = temp[0];
                                    } else {
                                        values = ShortArrays2.padToLength(this.mirrorCoefficients[componentIndices[index]][mirrorRowIndex][colIndex].getEntries(), SizeLimit);
                                    }

                                    block.setValues(values);
                                }
                            } else {
                                // Read current coefficients into register 
                                if (this.coefficients[componentIndices[index]][rowIndex - start][colIndex] != null) {
                                    short[] values = null;
                                    if (this.coefficients[componentIndices[index]][rowIndex - start][colIndex].isReady()) {
                                        short[][] temp = new short[1][];
                                        ShortArrays2.spreadDiagonal(this.coefficients[componentIndices[index]][rowIndex - start][colIndex].getEntries(), temp);
                                        values = temp[0];
                                    } else {
                                        values = ShortArrays2.padToLength(this.coefficients[componentIndices[index]][rowIndex - start][colIndex].getEntries(), SizeLimit);
                                    }

                                    block.setValues(values);
                                }
                            }

                            // Each slot is filled whether it came from the mirror, from stored
                            // rows or from neither, so the holder order matches the predictor
                            // layout.
                            blocks.getItems()[blockset] = block;
                            blockset++;
                        }
                    }
                }

                // Decode the MCU's. 
                if (!this.entropyDecoder.decodeMcu(blocks)) {
                    // Return if this function returns false
                    return;
                }

                int holderIndex = 0;

                // Process the MCU
                for (int index = 0; index < componentIndices.length; index++) {
                    ComponentSpec component = this.frame.getFrameHeader().getComponents()[componentIndices[index]];

                    for (int blockRow = 0; blockRow < component.getBlockHeight(); blockRow++) {
                        for (int blockCol = 0; blockCol < component.getLineStride(); blockCol++) {
                            // Calculate the block offsets
                            int rowIndex = row * this.frame.getWidth() * component.getBlockHeight() + blockRow;
                            int colIndex = blockCol + col * component.getLineStride();
                            int start = rowStarts[index];
                            // Write the coefficient to the correct row, column and component
                            ShortTable block = new ShortTable();
                            // After decoding, every block is copied and deduplicated before it is
                            // stored, both inside and outside the region.
                            System.arraycopy(blocks.getItems()[holderIndex].getValues(), 0, block.getValues(), 0, block.getValues().length);

                            short[] compressedBlock = null;
                            JpegBlockState state = new JpegBlockState();
                            boolean[] success = new boolean[]{false};
                            compressedBlock = this.decodeBlock(block, success);
                            state.setEntries(compressedBlock);
                            state.setReady(success[0]);

                            // Rows outside the region go to the mirror for later scans. They are
                            // not counted in rowCounts, so they never raise a ScanEvent.
                            if (rowIndex < start || rowIndex > rowEnds[index]) {
                                // For rows that will be decoded further, store them in mirror array
                                int offset = rowIndex <= mirrorRowLowerLimits[index] ? mirrorRowStarts[index] : mirrorRowUpperLimits[index];
                                int mirrorRowIndex = rowIndex <= mirrorRowLowerLimits[index] ? rowIndex - offset : rowIndex - offset + rowStarts[index];
                                this.mirrorCoefficients[componentIndices[index]][mirrorRowIndex][colIndex] = state;

                                holderIndex++;
                                continue;
                            }

                            // Region blocks replace the state loaded before decoding. When the row
                            // count reaches finishedCount, an event is raised exactly as in
                            // decodeInterleavedScan.
                            this.coefficients[componentIndices[index]][rowIndex - start][colIndex] = state;

                            rowCounts[(rowIndex - start) / (component.getLowNibble() & 0xff)] += 1;

                            // If we finished an entire row, let the sampler know.
                            if (rowCounts[(rowIndex - start) / (component.getLowNibble() & 0xff)] >= finishedCount) {
                                int tileHeight = 8 * this.getFrame().getFrameHeader().getMcuCount();
                                int tileFirstRow = scanRegion.getY() / tileHeight;

                                int scanRow = rowIndex / (component.getLowNibble() & 0xff);
                                int scanRegionY = scanRow == tileFirstRow
                                        ? scanRegion.getY()
                                        : scanRow * tileHeight;
                                int scanRegionHeight;

                                if (scanRow == lastBlockRow) {
                                    scanRegionHeight = scanRow == tileFirstRow
                                            ? scanRegion.getBottom() - scanRegion.getY()
                                            : scanRegion.getBottom() - scanRow * tileHeight;
                                } else {
                                    scanRegionHeight = scanRow == tileFirstRow
                                            ? (scanRow + 1) * tileHeight - scanRegion.getY()
                                            : tileHeight;
                                }

                                Rectangle2 copiedScanRegion = new Rectangle2(scanRegion.getX(), scanRegionY, scanRegion.getWidth(), scanRegionHeight);
                                this.notifyScanRows(new ScanEvent(scanRow, rowStarts, scanRow == lastBlockRow, copiedScanRegion.copy()));
                            }
                            holderIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes a sequential single-component scan one block per decodeMcu call, covering every
     * block row and column of that component. Region rows are stored, and a ScanEvent is raised
     * when each region MCU row has received its expected block count.
     */
    private void decodeSingleScan(int firstRow, int lastRow, int lastBlockRow, Rectangle2 scanRegion) {
        int[] componentIndices = new int[this.getFrame().getFrameHeader().getComponents().length];
        int[] rowStarts = new int[this.getFrame().getFrameHeader().getComponents().length];

        // Get the component for this scan
        int componentIndex = this.frame.getScanHeader().getPredictors()[0];
        // j2 ends up equal to the predictor's component index, because componentIndices[i] is just
        // i.
        int j2 = 0;
        ComponentSpec component = null;

        // Fill list of component indices and rows to be retrieved
        for (int i = 0; i < this.getFrame().getFrameHeader().getComponents().length; i++) {
            component = this.frame.getFrameHeader().getComponents()[i];
            componentIndices[i] = i;

            if (componentIndices[i] == componentIndex) {
                j2 = i;
            }

            // rowStarts has one entry for every frame component, so the event's lowerRows can be
            // indexed by frame component in onScanRows. In interleaved scans it is indexed by scan
            // position instead.
            rowStarts[i] = firstRow * (this.frame.getFrameHeader().getComponents()[i].getLowNibble() & 0xff);
        }

        // Use post-interleave count as rows to process
        int rowCount = lastRow - firstRow + 1;
        // Length is block / component height for each row
        long[] expectedCounts = new long[rowCount];
        long[] rowCounts = new long[rowCount];
        component = this.frame.getFrameHeader().getComponents()[componentIndex];

        // Fill expected counts
        for (int index = firstRow; index <= lastRow; index++) {
            // Expected blocks per MCU row are lowNibble × horizontalSamples, except for the last
            // block row, which uses AcTableIndex, the number of rows in the last partial MCU row.
            // With 7 block rows, lowNibble 2 and 5 columns, that is 10 per row and 5 for the last.
            expectedCounts[index - firstRow] = index == lastBlockRow
                    ? component.getAcTableIndex() * component.horizontalSamples
                    : (component.getLowNibble() & 0xff) * component.horizontalSamples;
        }

        // Allocate row data
        if (this.coefficients[componentIndex] == null) {
            // The columns span samplingHigh × frame height, and setupScanComponents set frame
            // height to this component's horizontalSamples.
            this.coefficients[componentIndex] = SegmentType.allocate((component.getLowNibble() & 0xff) * rowCount, (component.getSamplingHigh() & 0xff) * this.frame.getHeight());
        }

        // Adjust to starting row
        int lowNibble = (component.getLowNibble() & 0xff);
        // The block row range is computed as in the interleaved path, but here each loop row is a
        // component block row, not an MCU row.
        rowStarts[j2] = firstRow * (component.getLowNibble() & 0xff);
        int rowEnd = lastRow * (component.getLowNibble() & 0xff) + lowNibble - 1;

        // Iterate over all rows
        for (int row = 0; row < component.getBlockCount(); row++) {
            // Iterate over all columns
            for (int col = 0; col < component.horizontalSamples; col++) {
                // Each call decodes one block into a one-slot holder, so the stream advances
                // through blocks outside the region as well.
                RecordArrayHolder block = new RecordArrayHolder(1);
                int rowIndex = row;
                int colIndex = col;
                int start = rowStarts[j2];
                ShortTable block2 = new ShortTable();
                block.getItems()[0] = block2;

                // Decode the block
                this.entropyDecoder.decodeMcu(block);

                // Rows outside the region are decoded and then discarded.
                if (rowIndex < rowStarts[j2] || rowIndex > rowEnd) {
                    continue;
                }

                block2 = new ShortTable();
                System.arraycopy(block.getItems()[0].getValues(), 0, block2.getValues(), 0, block2.getValues().length);

                // Compress and store the coefficient
                short[] compressedBlock = null;
                JpegBlockState state = new JpegBlockState();
                boolean[] success = new boolean[]{false};
                compressedBlock = this.decodeBlock(block2, success);
                state.setEntries(compressedBlock);
                state.setReady(success[0]);
                // The state is stored at the row relative to the region's first block row.
                this.coefficients[componentIndex][rowIndex - rowStarts[j2]][colIndex] = state;

                rowCounts[(rowIndex - rowStarts[j2]) / (component.getLowNibble() & 0xff)] += 1;

                // If we finished an entire row, let the sampler know.
                if (rowCounts[(rowIndex - rowStarts[j2]) / (component.getLowNibble() & 0xff)] >= expectedCounts[(rowIndex - rowStarts[j2]) / (component.getLowNibble() & 0xff)]) {
                    // The band bounds are computed exactly as in decodeInterleavedScan; scanRow is
                    // the absolute MCU row, that is, the block row divided by lowNibble.
                    int tileHeight = 8 * this.getFrame().getFrameHeader().getMcuCount();
                    int tileFirstRow = scanRegion.getY() / tileHeight;

                    int scanRow = rowIndex / (component.getLowNibble() & 0xff);
                    int scanRegionY = scanRow == tileFirstRow
                            ? scanRegion.getY()
                            : scanRow * tileHeight;
                    int scanRegionHeight;

                    if (scanRow == lastBlockRow) {
                        scanRegionHeight = scanRow == tileFirstRow
                                ? scanRegion.getBottom() - scanRegion.getY()
                                : scanRegion.getBottom() - scanRow * tileHeight;
                    } else {
                        scanRegionHeight = scanRow == tileFirstRow
                                ? (scanRow + 1) * tileHeight - scanRegion.getY()
                                : tileHeight;
                    }

                    Rectangle2 copiedScanRegion = new Rectangle2(scanRegion.getX(), scanRegionY, scanRegion.getWidth(), scanRegionHeight);
                    this.notifyScanRows(new ScanEvent(scanRow, rowStarts, scanRow == lastBlockRow, copiedScanRegion.copy()));
                }
            }
        }
    }

    /**
     * The progressive form of decodeSingleScan. Each block is loaded with its earlier coefficients
     * before decoding, taken from coefficients for region rows and from mirrorCoefficients for all
     * others, and the refined block is written back to the same place.
     */
    private void decodeSingleProgressiveScan(int firstRow, int lastRow, int lastBlockRow, Rectangle2 scanRegion) {
        int[] componentIndices = new int[this.getFrame().getFrameHeader().getComponents().length];
        int[] rowStarts = new int[this.getFrame().getFrameHeader().getComponents().length];

        // Get the component for this scan
        int componentIndex = this.frame.getScanHeader().getPredictors()[0];
        int j2 = 0;
        ComponentSpec component = null;

        // Fill list of component indices and rows to be retrieved
        for (int i = 0; i < this.getFrame().getFrameHeader().getComponents().length; i++) {
            component = this.frame.getFrameHeader().getComponents()[i];
            componentIndices[i] = i;

            if (componentIndices[i] == componentIndex) {
                j2 = i;
            }

            rowStarts[i] = firstRow * (this.frame.getFrameHeader().getComponents()[i].getLowNibble() & 0xff);
        }

        // Use post-interleave count as rows to process
        int rowCount = lastRow - firstRow + 1;
        // Length is block / component height for each row
        long[] expectedCounts = new long[rowCount];
        long[] rowCounts = new long[rowCount];
        component = this.frame.getFrameHeader().getComponents()[componentIndex];

        // Fill expected counts
        for (int index = firstRow; index <= lastRow; index++) {
            expectedCounts[index - firstRow] = index == lastBlockRow
                    ? component.getAcTableIndex() * component.horizontalSamples
                    : (component.getLowNibble() & 0xff) * component.horizontalSamples;
        }

        // Allocate row data
        if (this.coefficients[componentIndex] == null) {
            this.coefficients[componentIndex] = SegmentType.allocate((component.getLowNibble() & 0xff) * rowCount, (component.getSamplingHigh() & 0xff) * this.frame.getHeight());
        }

        // Allocate row data
        if (this.mirrorCoefficients[componentIndex] == null) {
            // The mirror holds lowNibble × (lastBlockRow + 1 − rowCount) block rows, that is, the
            // MCU rows outside the region up to the last block row.
            this.mirrorCoefficients[componentIndex] = SegmentType.allocate((component.getLowNibble() & 0xff) * ((lastBlockRow + 1) - rowCount), (component.getSamplingHigh() & 0xff) * this.frame.getHeight());
        }

        // Adjust to starting row
        int lowNibble = (component.getLowNibble() & 0xff);
        rowStarts[j2] = firstRow * (component.getLowNibble() & 0xff);
        int rowEnd = lastRow * (component.getLowNibble() & 0xff) + lowNibble - 1;

        // The mirror mapping works as in decodeInterleavedProgressiveScan: rows above the region
        // keep their own index, and rows below follow at rowIndex − upper + rowStart.
        int mirrorRowStart = 0;
        int mirrorRowLowerLimit = rowStarts[j2] > 0 ? rowStarts[j2] - 1 : rowStarts[j2];
        int mirrorRowUpperLimit = rowEnd < lastBlockRow * (component.getLowNibble() & 0xff) + lowNibble - 1 ? rowEnd + 1 : rowEnd;
        int lastRowEnd = lastBlockRow * (component.getLowNibble() & 0xff) + lowNibble - 1;

        // Iterate over all rows
        for (int row = 0; row < component.getBlockCount(); row++) {
            // Iterate over all columns
            for (int col = 0; col < component.horizontalSamples; col++) {
                RecordArrayHolder block = new RecordArrayHolder(1);
                int rowIndex = row;
                int colIndex = col;
                int start = rowStarts[j2];

                // Write the coefficient to the correct row, column and component
                ShortTable block2 = new ShortTable();

                // An empty slot leaves the fresh table as created. A ready entry is expanded with
                // spreadDiagonal; any other entry is padded to SizeLimit.
                if (rowIndex < start || rowIndex > rowEnd) {
                    // For rows that will be decoded further, use mirror buffer content for decoder
                    int offset = rowIndex <= mirrorRowLowerLimit ? mirrorRowStart : mirrorRowUpperLimit;
                    int mirrorRowIndex = rowIndex <= mirrorRowLowerLimit ? rowIndex - offset : rowIndex - offset + rowStarts[j2];

                    if (this.mirrorCoefficients[componentIndices[j2]][mirrorRowIndex][colIndex] != null) {
                        short[] values = null;
                        if (this.mirrorCoefficients[componentIndices[j2]][mirrorRowIndex][colIndex].isReady()) {
                            short[][] temp = new short[1][];
                            ShortArrays2.spreadDiagonal(this.mirrorCoefficients[componentIndices[j2]][mirrorRowIndex][colIndex].getEntries(), temp);
                            values = temp[0];
                        } else {
                            values = ShortArrays2.padToLength(this.mirrorCoefficients[componentIndices[j2]][mirrorRowIndex][colIndex].getEntries(), SizeLimit);
                        }

                        block2.setValues(values);
                    }
                } else {
                    // Read current coefficients into register 
                    if (this.coefficients[componentIndices[j2]][rowIndex - rowStarts[j2]][colIndex] != null) {
                        short[] values = null;
                        if (this.coefficients[componentIndices[j2]][rowIndex - rowStarts[j2]][colIndex].isReady()) {
                            short[][] temp = new short[1][];
                            ShortArrays2.spreadDiagonal(this.coefficients[componentIndices[j2]][rowIndex - rowStarts[j2]][colIndex].getEntries(), temp);
                            values = temp[0];
                        } else {
                            values = ShortArrays2.padToLength(this.coefficients[componentIndices[j2]][rowIndex - rowStarts[j2]][colIndex].getEntries(), SizeLimit);
                        }

                        block2.setValues(values);
                    }
                }

                block.getItems()[0] = block2;

                // Decode the block
                this.entropyDecoder.decodeMcu(block);
                block2 = new ShortTable();
                // The decoded values are copied so that decodeBlock can keep its own array as the
                // key.
                System.arraycopy(block.getItems()[0].getValues(), 0, block2.getValues(), 0, block2.getValues().length);

                // Compress and store the coefficient
                short[] compressedBlock = null;
                JpegBlockState state = new JpegBlockState();
                boolean[] success = new boolean[]{false};
                compressedBlock = this.decodeBlock(block2, success);
                state.setEntries(compressedBlock);
                state.setReady(success[0]);

                // Refined rows outside the region go back to the mirror and are not counted, so
                // they raise no event.
                if (rowIndex < rowStarts[j2] || rowIndex > rowEnd) {
                    // For rows that will be decoded further, store them in mirror array
                    int offset = rowIndex <= mirrorRowLowerLimit ? mirrorRowStart : mirrorRowUpperLimit;
                    int mirrorRowIndex = rowIndex <= mirrorRowLowerLimit ? rowIndex - offset : rowIndex - offset + rowStarts[j2];
                    this.mirrorCoefficients[componentIndices[j2]][mirrorRowIndex][colIndex] = state;
                    continue;
                }

                // Region blocks are stored and counted against expectedCounts, and a finished row
                // raises its event as in decodeSingleScan.
                this.coefficients[componentIndices[j2]][rowIndex - rowStarts[j2]][colIndex] = state;

                rowCounts[(rowIndex - rowStarts[j2]) / (component.getLowNibble() & 0xff)] += 1;

                // If we finished an entire row, let the sampler know.
                if (rowCounts[(rowIndex - rowStarts[j2]) / (component.getLowNibble() & 0xff)] >= expectedCounts[(rowIndex - rowStarts[j2]) / (component.getLowNibble() & 0xff)]) {
                    int tileHeight = 8 * this.getFrame().getFrameHeader().getMcuCount();
                    int tileFirstRow = scanRegion.getY() / tileHeight;

                    int scanRow = rowIndex / (component.getLowNibble() & 0xff);
                    int scanRegionY = scanRow == tileFirstRow
                            ? scanRegion.getY()
                            : scanRow * tileHeight;
                    int scanRegionHeight;

                    if (scanRow == lastBlockRow) {
                        scanRegionHeight = scanRow == tileFirstRow
                                ? scanRegion.getBottom() - scanRegion.getY()
                                : scanRegion.getBottom() - scanRow * tileHeight;
                    } else {
                        scanRegionHeight = scanRow == tileFirstRow
                                ? (scanRow + 1) * tileHeight - scanRegion.getY()
                                : tileHeight;
                    }

                    Rectangle2 copiedScanRegion = new Rectangle2(scanRegion.getX(), scanRegionY, scanRegion.getWidth(), scanRegionHeight);
                    this.notifyScanRows(new ScanEvent(scanRow, rowStarts, scanRow == lastBlockRow, copiedScanRegion.copy()));
                }
            }
        }
    }

    /**
     * The ScanEventSource constructor writes scanHandler while this initializer runs. scanHandler
     * must therefore keep no initializer of its own, or it would overwrite that value afterwards.
     */
    private final EventSource<AsyncConsumer<ScanEvent>> scanEvents = new ScanEventSource(this);
    AsyncConsumer<ScanEvent> scanHandler;

    /**
     * Passes the event to whatever handler ScanEventSource installed; if none was installed, it
     * does nothing.
     */
    private void notifyScanRows(ScanEvent scanEvent) {
        AsyncConsumer<ScanEvent> handler = this.scanHandler;

        if (handler != null) {
            handler.accept(this, scanEvent);
        }
    }

    /**
     * Samples one finished MCU row into one byte plane per frame component and raises a TileEvent.
     * It returns without raising anything when lowerRows has fewer entries than there are frame
     * components, or when any needed block of any component is still missing in this region.
     */
    private void onScanRows(Object sender, ScanEvent e) {
        this.blockReader = new BlockReader(this.getFrame());

        byte[][] tileData = new byte[DepthLimit][];
        // Row stride aligned to the MCU width
        int lineStride = BitMath.alignUp(this.getFrame().getFrameHeader().getWidth() & 0xffff, 8 * this.getFrame().getFrameHeader().getMaxHorizontalSampling());
        // Each plane is lineStride × rowHeight bytes. Width 100 with maxHorizontal 2 gives
        // lineStride 112; McuCount 2 gives 16 rows, so 1792 bytes.
        int rowHeight = 8 * this.getFrame().getFrameHeader().getMcuCount();

        for (int i = 0; i < this.getFrame().getFrameHeader().getComponents().length; i++) {
            tileData[i] = new byte[lineStride * rowHeight];
        }

        for (int i = 0; i < this.getFrame().getFrameHeader().getComponents().length; i++) {
            if (i >= e.getLowerRows().length) {
                return;
            }

            ComponentSpec component = this.getFrame().getFrameHeader().getComponents()[i];
            ComponentSampler sampler = SamplerFactory.create(this.frame, component);
            int lowNibble = component.getLowNibble() & 0xff;
            // startRow is the component's absolute block row. Subtracting lowerRows[i] gives the
            // row in the coefficient array, which is counted from the region start.
            int startRow = e.getRowIndex() * (component.getLowNibble() & 0xff);

            // Iterate over all rows
            for (int blockRow = 0; blockRow < lowNibble; blockRow++) {
                int row = blockRow + startRow - e.getLowerRows()[i];

                // Stops at the component's block count, so that a short last MCU row does not read
                // rows past the image.
                if (blockRow + startRow >= component.getBlockCount()) {
                    break;
                }

                // Iterate over all columns
                for (int col = 0; col < component.horizontalSamples; col++) {
                    // A null here means this component has not been decoded into the region yet,
                    // so no tile is produced for this row.
                    if (this.coefficients[i] == null || this.coefficients[i][row] == null || this.coefficients[i][row][col] == null) {
                        return;
                    }

                    short[] values = null;
                    // Stored blocks are expanded back to full coefficient arrays using the ready
                    // flag decodeBlock returned.
                    if (this.coefficients[i][row][col].isReady()) {
                        short[][] temp = new short[1][];
                        ShortArrays2.spreadDiagonal(this.coefficients[i][row][col].getEntries(), temp);
                        values = temp[0];
                    } else {
                        values = ShortArrays2.padToLength(this.coefficients[i][row][col].getEntries(), SizeLimit);
                    }

                    // Get a block from the sampler
                    byte[][] blockData = SegmentType.toByteBlocks(sampler.sample(values, component.getHuffmanTableId() & 0xff));
                    // Each block occupies 8 columns in the plane, starting at col × 8.
                    int offset = col * 8;

                    // Copy the data
                    int blockHeight = blockData.length;

                    for (int k = 0; k < blockHeight; k++) {
                        // Sample row k of block row blockRow starts at lineStride × (k + 8 ×
                        // blockRow) + col × 8. With lineStride 112, blockRow 1, k 3 and col 2,
                        // that is 1248.
                        ByteArrays.copyBytes(blockData[k], 0, tileData[i], lineStride * (k + 8 * blockRow) + offset, blockData[k].length);
                    }
                }
            }
        }

        // The tile carries the event's region and its MCU row index.
        this.notifyTileReady(new TileEvent(tileData, e.getScanRegion().copy(), e.getRowIndex()));
    }

    /**
     * As with scanEvents, the TileEventSource constructor sets tileHandler during this
     * initializer, so tileHandler must stay without an initializer.
     */
    public final EventSource<AsyncConsumer<TileEvent>> tileEvents = new TileEventSource(this);
    AsyncConsumer<TileEvent> tileHandler;

    /**
     * Passes the tile to the handler installed by TileEventSource; if there is none, it does
     * nothing.
     */
    private void notifyTileReady(TileEvent tile) {
        AsyncConsumer<TileEvent> handler = this.tileHandler;

        if (handler != null) {
            handler.accept(this, tile);
        }
    }

    /**
     * The EndEventSource constructor sets endHandler while this runs, which is why endHandler has
     * no initializer.
     */
    public final EventSource<AsyncConsumer<RowsDoneEvent>> endEvents = new EndEventSource(this);
    AsyncConsumer<RowsDoneEvent> endHandler;

    /**
     * Passes the event to the handler installed by EndEventSource; if there is none, it does
     * nothing.
     */
    private void notifyRowsDone(RowsDoneEvent event) {
        AsyncConsumer<RowsDoneEvent> handler = this.endHandler;

        if (handler != null) {
            handler.accept(this, event);
        }
    }

    /**
     * Copies the frame width into mcuRows and the height into mcuColumns, sets both sample sizes
     * to 8, and writes those into each component's verticalSamples and quantTableIndex.
     */
    private void initFrameDimensions() {
        JpegFrame progFrameHeader = this.getFrame().getFrameHeader();
        progFrameHeader.mcuRows = this.getFrame().getFrameHeader().getWidth() & 0xffff;
        progFrameHeader.mcuColumns = this.getFrame().getFrameHeader().getHeight() & 0xffff;
        progFrameHeader.sampleWidth = 8;
        progFrameHeader.sampleHeight = 8;

        for (ComponentSpec component : this.frame.getFrameHeader().getComponents()) {
            component.verticalSamples = progFrameHeader.sampleWidth;
            component.quantTableIndex = progFrameHeader.sampleHeight;
        }
    }

    private void clearState() {
        // Nothing to do
    }

    /**
     * Map key that compares coefficient arrays by content. It keeps the array without copying and
     * computes the hash once, so the array must not change while the key is stored in a map.
     */
    private static class CoefficientKey {
        private short[] data;
        private final int hash;

        public CoefficientKey(short[] data) {
            this.data = data;
            hash = Arrays.hashCode(data);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }

            CoefficientKey other = (CoefficientKey) obj;
            // Equality is element by element, which matches the content hash taken in the
            // constructor.
            return Arrays.equals(this.data, other.data);
        }

        @Override
        public int hashCode() {
            return this.hash;
        }
    }

    /// <summary>
    /// Scan tile parameters
    /// </summary>
    static class ScanEvent extends Empty {
        /**
         * Absolute MCU row the event refers to.
         */
        private int rowIndex;
        private int[] lowerRows;
        private boolean isLastRow;
        private Rectangle2 scanRegion = new Rectangle2();

        public ScanEvent(int rowIndex, int[] lowerRows, boolean isLastRow, Rectangle2 scanRegion) {
            // lowerRows is required and copied, so later changes to the decoder's rowStarts do not
            // affect an event already raised. The region is copied as well.
            if (lowerRows == null) {
                throw new ArgumentNullException2("lowerRows");
            }

            this.setRowIndex(rowIndex);
            this.setLowerRows(new int[lowerRows.length]);
            System.arraycopy(lowerRows, 0, this.getLowerRows(), 0, lowerRows.length);
            this.setLastRow(isLastRow);
            this.setScanRegion(new Rectangle2(scanRegion.getX(), scanRegion.getY(), scanRegion.getWidth(), scanRegion.getHeight()));
        }

        /// <summary>
        /// Gets a row index
        /// </summary>
        public int getRowIndex() {
            return this.rowIndex;
        }

        private void setRowIndex(int value) {
            this.rowIndex = value;
        }

        /// <summary>
        /// Gets a lower rows data count
        /// </summary>
        public int[] getLowerRows() {
            // Returns the internal array without copying it. Each entry is a first stored block
            // row, indexed by frame component in single-component scans and by scan position in
            // interleaved ones.
            return this.lowerRows;
        }

        private void setLowerRows(int[] value) {
            this.lowerRows = value;
        }

        /// <summary>
        /// Gets a value indicating whether current row is the last one
        /// </summary>
        public boolean isLastRow() {
            return this.isLastRow;
        }

        private void setLastRow(boolean value) {
            this.isLastRow = value;
        }

        /// <summary>
        /// Gets a region within current tile
        /// </summary>
        public Rectangle2 getScanRegion() {
            // Each call returns a copy, so callers cannot change the stored region.
            return this.scanRegion.copy();
        }

        private void setScanRegion(Rectangle2 value) {
            this.scanRegion = value.copy();
        }
    }

    /// <summary>
    /// Tile decoded event parameters
    /// </summary>
    public static class TileEvent extends Empty {
        /**
         * One byte plane per component slot, stored without copying. Slots beyond the frame's
         * component count remain null.
         */
        private byte[][] tileData;
        private Rectangle2 region = new Rectangle2();
        private int tileIndex;

        public TileEvent(byte[][] tileData, Rectangle2 region, int rowIndex) {
            this.setTileData(tileData);
            this.setRegion(new Rectangle2(region.getX(), region.getY(), region.getWidth(), region.getHeight()));
            // The tile index is the MCU row index of the scan event.
            this.setTileIndex(rowIndex);
        }

        /// <summary>
        /// Gets a tile data
        /// </summary>
        public byte[][] getTileData() {
            return this.tileData;
        }

        private void setTileData(byte[][] value) {
            this.tileData = value;
        }

        /// <summary>
        /// Gets a region within current tile
        /// </summary>
        public Rectangle2 getRegion() {
            return this.region.copy();
        }

        private void setRegion(Rectangle2 value) {
            this.region = value.copy();
        }

        /// <summary>
        /// Gets a current tile index
        /// </summary>
        public int getTileIndex() {
            return this.tileIndex;
        }

        private void setTileIndex(int value) {
            this.tileIndex = value;
        }
    }

    /// <summary>
    /// Rows end event parameters
    /// </summary>
    public static class RowsDoneEvent extends Empty {
        private int firstRow;
        private int lastRow;

        /**
         * Row range from the decodeScans call that reached end of image.
         */
        public RowsDoneEvent(int firstRow, int lastRow) {
            this.setFirstRow(firstRow);
            this.setLastRow(lastRow);
        }

        /// <summary>
        /// Gets a first row scan had started from
        /// </summary>
        public int getFirstRow() {
            return this.firstRow;
        }

        private void setFirstRow(int value) {
            this.firstRow = value;
        }

        /// <summary>
        /// Gets a last "done" row
        /// </summary>
        public int getLastRow() {
            return this.lastRow;
        }

        private void setLastRow(int value) {
            this.lastRow = value;
        }
    }
}
