/*
 * Turns per-channel sample planes held in memory into an encoded JPEG frame made of one or more
 * scans. `configure` reads the options' chroma sampling and predictor values and picks the entropy
 * coder, the frame marker byte, the component layout, the scan list and the table dictionaries. It
 * then works out MCU rows and plane sizes, which the constructor uses to allocate one short plane
 * per source channel. `writeScans` steps through the scan list by the shared FrameState's
 * `currentIndex`. For each scan, `prepareComponents` recomputes the block layout and, in
 * progressive mode, runs a counting pass that builds Huffman tables; blocks are then cut from the
 * planes, passed through the quantizer and handed to the entropy coder. Because the constructors
 * call `configure`, allocation and every later call see a fully configured frame.
 */
package com.belvovio.signature.internal.jpeg.encoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.StandardTables;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.Tables;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.YcckTables;
import com.belvovio.signature.internal.lib.shared.core.imaging.quantization.Dequantizer;
import com.belvovio.signature.internal.lib.shared.core.imaging.huffman.EntropyEncoder;
import com.belvovio.signature.internal.lib.shared.core.imaging.huffman.HuffmanEncoder;
import com.belvovio.signature.internal.lib.shared.core.imaging.huffman.HuffmanEncoder2;
import com.belvovio.signature.internal.imaging.core.formats.codec.sampling.ResamplerSet;
import com.belvovio.signature.internal.thirdparty.media.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.media.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.thirdparty.media.core.graphics.exceptions.EncoderException;
import com.belvovio.signature.internal.thirdparty.media.core.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BitWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.SegmentHolder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ShortTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.WordWriter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.options.JpegOptions2;

/**
 * Can be used to assemble and encode jpeg image using custom output.
 *
 */
public class JpegEncoder {
    /**
     * Predefined DCT-quantizer.
     */
    private Dequantizer quantizer;
    /**
     * Predefined transformer.
     */
    private ResamplerSet dctTransform;
    /**
     * Uses to encode scans and process them.
     */
    private EntropyEncoder entropyCoder;
    /**
     * Storage, calculated coefficients.
     */
    private short[][] coefficients;
    /**
     * Predefined structure
     */
    private ColorModel3 output = new ColorModel3();
    /**
     * Indicates number of encoded mcu rows.
     */
    private int mcuRows;
    /**
     * Indicates that huffman tables are built for each scan.
     */
    private boolean progressive;
    /**
     * Context values.
     */
    private FrameState frame;
    /**
     * Predefined context.
     */
    private JpegOptions2 options;


    /**
     * Initializes a new instance of the class {@link JpegEncoder}.
     *
     * @param output  The output stream.
     * @param options The options of jpeg encoder.
     * @param writer  The word writer instance.
     * @param source  The color model instance.
     */
    public JpegEncoder(ColorModel3 output, JpegOptions2 options, WordWriter writer, ColorModel2 source) {
        // Delegates to the three-argument constructor with the given model's context, so
        // configuration and plane allocation are done before the scan state exists.
        this(output.getContext(), options, source);
        // Wraps the word writer in a bit writer held by the frame. `prepareComponents` writes any
        // Huffman table that is not ready to this state's output, so the state must be set before
        // `writeScans` runs.
        frame.setScanState(new BitWriter(writer));
    }

    /**
     * Initializes a new instance of the class {@link JpegEncoder}.
     *
     * @param output  The output stream.
     * @param options The options of jpeg encoder.
     * @param source  The color model instance.
     */
    public JpegEncoder(ColorModel3 output, JpegOptions2 options, ColorModel2 source) {
        // `configure` reads width and height from the field `this.output`, which the parameter
        // shadows here. This attach call runs first so it comes before those reads.
        output.attach(this.output);
        // Must run before the allocation below, because the plane size comes from the quality and
        // length values that `configure` stores in the frame.
        configure(options);
        // Creates one entry per source channel, filled in by the loop below; the block builders
        // index this array by component index.
        setCoefficients(new short[source.getChannelCount()][]);
        try {
            for (int i = 0; i < source.getChannelCount(); i++) {
                // Each plane holds quality × length × bufferSize shorts. Quality and length are
                // the aligned height and width divided by 8 in `configure`; for a 100×50 image
                // with maximum factors of 2 these are 8 and 14.
                getCoefficients()[i] =
                        new short[getFrame().getQuality() * getFrame().getLength() * CodecLimits.bufferSize];
            }
        } catch (OutOfMemoryError e) {
            // An allocation failure caused by large dimensions becomes an EncoderException that
            // keeps the original error as its cause.
            throw new EncoderException("FrameworkException: Not enough memory to process jpeg file.", e);
        }
    }

    /**
     * Gets the frame state.
     */
    public FrameState getFrame() {
        return frame;
    }

    public void setFrame(FrameState value) {
        frame = value;
    }

    public short[][] getCoefficients() {
        // Returns the live array rather than a copy. Whatever a caller writes into these planes is
        // exactly what `buildSingleBlock` and `buildInterleavedBlock` later read, with a row
        // stride of length × 8 shorts.
        return coefficients;
    }

    public void setCoefficients(short[][] value) {
        coefficients = value;
    }

    /**
     * Gets the output.
     */
    public ColorModel3 getOutput() {
        return output;
    }

    /**
     * Writes all scans.
     *
     * @param writer The output stream.
     */
    public void writeScans(WordWriter writer) {
        // The loop index lives in the shared FrameState, because `prepareComponents`, both block
        // builders and `encodeProgressive` find the current scan through the frame rather than
        // through a parameter.
        for (frame.currentIndex = 0; frame.currentIndex < frame.getItems().size(); frame.currentIndex++) {
            // Must come first for each scan. It sets the column count in the header height, the
            // sample sizes, the level and the resamplers the builders use, and in progressive mode
            // it runs `encodeProgressive` and writes the new tables.
            prepareComponents();
            quantizer.prepareTables();
            // In progressive mode the counting pass inside `prepareComponents` has already run.
            // This initialize call starts the pass that actually encodes data, using the tables
            // that pass built.
            entropyCoder.initialize();

            // A scan with more than one component is interleaved, and its data is gathered one MCU
            // at a time by `buildInterleavedBlock`. A single-component scan is gathered one 8×8
            // block at a time.
            boolean spectralMode = frame.getCurrentItem().componentIds.length != 1;
            // The scan header goes out after any tables written by `prepareComponents` and before
            // this scan's coded blocks.
            ScanHeader.writeScanHeader(writer, frame.getFrameHeader(),
                    frame.getItems().get_Item(frame.currentIndex));

            // An interleaved scan uses `mcuRows`, the height divided by the maximum vertical
            // factor × 8; a single-component scan uses ceil(height / 8). For a height of 50 with a
            // maximum factor of 2, that gives 4 rows or 7 rows.
            int lightningSafeRowCount = spectralMode
                    ? mcuRows
                    : IntMath.ceilDiv(frame.getFrameHeader().getResolution() & 0xFFFF, 8);
            for (int i = 0; i < lightningSafeRowCount; i++) {
                // The bound is the header height, which `prepareComponents` sets to the column
                // count: ceil(width / 8) for one component, or ceil(width / (maxH × 8)) when
                // interleaved. The builders take the column first and the row second.
                for (int j = 0; j < frame.getFrameHeader().getHeight(); j++) {
                    SegmentHolder preparedBlockRow =
                            spectralMode ? buildInterleavedBlock(j, i) : buildSingleBlock(j, i);
                    // The quantizer's output blocks go to the coder unchanged, in the holder's
                    // segment order.
                    ShortTable[] quantizedBlocks = quantizer.dequantize(preparedBlockRow);
                    entropyCoder.encodeBlocks(quantizedBlocks);
                }
            }

            // Runs once per scan, after its last block and before the next scan's tables and
            // header are written.
            entropyCoder.flush();
        }
        finish();
    }

    /**
     * Configures encoder's instance. Calculates mcu count, resolution and components.
     *
     * @param options The options.
     */
    public void configure(JpegOptions2 options) {
        // Stored first because every `init*Tables` method reads the scale factor from this field.
        this.options = options;
        // Each call creates a new FrameState, so calling `configure` again drops earlier tables,
        // scans and the scan index.
        setFrame(new FrameState());
        frame.setColorModel(this.options);
        // The quantizer receives the frame before the table dictionaries below are set. Its
        // `prepareTables` runs per scan in `writeScans`, after `configure` has finished.
        quantizer = new Dequantizer(getFrame());
        // The outer switch on chroma sampling picks tables and components. In every case the inner
        // switch on predictor picks `HuffmanEncoder` with marker byte -64 (0xC0, baseline in the
        // JPEG standard) or `HuffmanEncoder2` with -62 (0xC2, progressive).
        switch (this.options.getChromaSampling()) {
            // Value 4 uses three components with ids 0 to 2 and only quantization table 0.
            // `progressive` is true even for predictor 0, so `initHuffmanTables` is never called
            // and Huffman tables come from the counting pass for each scan.
            case 4:
                initGrayTables();
                progressive = true;
                switch (this.options.getPredictor()) {
                    case 0:
                        entropyCoder = new HuffmanEncoder(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -64,
                                createRgbComponents()));
                        // A single scan that interleaves all three components.
                        frame.setItems(createCombinedScan());
                        break;
                    case 1:
                        entropyCoder = new HuffmanEncoder2(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -62,
                                createRgbComponents()));
                        // Eighteen single-component scans: six rounds over components 0 to 2.
                        frame.setItems(createProgressiveScansYcc());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            // Value 0 builds one component with id 1 and one scan over it. Because `progressive`
            // stays false, the fixed standard Huffman tables are installed instead of counted
            // ones.
            case 0:
                initRgbTables();
                progressive = false;
                switch (this.options.getPredictor()) {
                    case 0:
                        entropyCoder = new HuffmanEncoder(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -64,
                                new FrameComponent[1]));
                        progressive = false;
                        frame.getFrameHeader().getComponents()[0] =
                                new FrameComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
                        frame.setItems(new ItemList2<ScanHeader>());
                        frame.getItems().addItem(new ScanHeader());
                        frame.getItems().get_Item(0).componentIds = new int[]{0};
                        // Required on this path: with `progressive` false, `prepareComponents`
                        // never builds Huffman tables, so without this call the Huffman dictionary
                        // would stay empty.
                        initHuffmanTables();
                        break;
                    case 1:
                        // For this sampling value only predictor 0 is accepted.
                        throw new NotSupportedException2();
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            // Value 1 builds three components whose first one passes 2, 2 where the others pass 1,
            // 1. Predictor 0 gives one interleaved scan with fixed tables; predictor 1 gives the
            // ten scans of `createSpectralScans` with counted tables.
            case 1:
                initRgbTables();
                progressive = false;
                switch (this.options.getPredictor()) {
                    case 0:
                        entropyCoder = new HuffmanEncoder(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -64,
                                createYccComponents()));
                        progressive = false;
                        frame.setItems(createSingleScan());
                        initHuffmanTables();
                        break;
                    case 1:
                        entropyCoder = new HuffmanEncoder2(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -62,
                                createYccComponents()));
                        frame.setItems(new ItemList2<ScanHeader>(SystemArray.fromArray(
                                createSpectralScans())));
                        // Setting this after the scan list is harmless, because `progressive` is
                        // only read later in `prepareComponents`.
                        progressive = true;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            // Value 2 uses four components. Predictor 0 gives one scan per component and predictor
            // 1 gives 24 single-component scans; both build tables by counting.
            case 2:
                initYccTables();
                progressive = true;
                switch (this.options.getPredictor()) {
                    case 0:
                        entropyCoder = new HuffmanEncoder(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -64,
                                createCmykComponents()));
                        frame.setItems(createSeparateScans());
                        break;
                    case 1:
                        // Passes the field directly; it is the same object that `getFrame()`
                        // returns.
                        entropyCoder = new HuffmanEncoder2(frame);
                        frame.setFrameHeader(new FrameHeader((byte) -62,
                                createCmykComponents()));
                        frame.setItems(createProgressiveScansCmyk());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            case 3:
                // The CMYK path needs both colour spaces in the options. If either is null, the
                // exception is thrown before any table or header is built.
                if (this.options.getSourceColorSpace() == null || this.options.getTargetColorSpace() == null) {
                    throw new ArgumentException2("Icc profiles needed to perform saving in CMYK format.");
                }
                initYcckTables();
                progressive = true;
                switch (this.options.getPredictor()) {
                    case 0:
                        entropyCoder = new HuffmanEncoder(getFrame());
                        frame.setFrameHeader(new FrameHeader((byte) -64,
                                createCmykComponents()));
                        frame.setItems(createSeparateScans());
                        break;
                    case 1:
                        entropyCoder = new HuffmanEncoder2(frame);
                        frame.setFrameHeader(new FrameHeader((byte) -62,
                                createCmykComponents()));
                        frame.setItems(createProgressiveScansCmyk());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            default:
                throw new ArgumentOutOfRangeException2("ColorType");
        }
        // Width is stored as the scan count and height as the resolution, each masked to 16 bits;
        // a width of 70000 would become 4464.
        frame.getFrameHeader().setScanCount(output.getWidth() & 0xFFFF);
        frame.getFrameHeader().setResolution(output.getHeight() & 0xFFFF);
        // Sets the header width to the largest horizontal factor and the samples-per-line value to
        // the largest vertical factor among all components, starting from the header's initial
        // values.
        for (FrameComponent rgbComponent : frame.getFrameHeader().getComponents()) {
            frame.getFrameHeader().setWidth(MathHelper.max(frame.getFrameHeader().getWidth(),
                    rgbComponent.getHorizontalFactor() & 0xFF));
            frame.getFrameHeader().setSamplesPerLine(MathHelper.max(frame.getFrameHeader().getSamplesPerLine(),
                    rgbComponent.getVerticalFactor() & 0xFF));
        }

        // Example: a height of 50 with a maximum vertical factor of 2 gives ceil(50 / 16) = 4 MCU
        // rows.
        mcuRows = IntMath.ceilDiv(frame.getFrameHeader().getResolution() & 0xFFFF,
                frame.getFrameHeader().getSamplesPerLine() * 8);
        // Rounds the height up to a multiple of maxV × 8, so 50 becomes 64. The width is rounded
        // up to a multiple of maxH × 8 below, so 100 becomes 112.
        int adjustedReolution =
                IntMath.alignUp(frame.getFrameHeader().getResolution() & 0xFFFF,
                        frame.getFrameHeader().getSamplesPerLine() * 8);
        int correctedScanCount =
                IntMath.alignUp(frame.getFrameHeader().getScanCount() & 0xFFFF,
                        frame.getFrameHeader().getWidth() * 8);

        // Continuing the example, quality = 64 / 8 = 8 and length = 112 / 8 = 14. The constructor
        // sizes the planes from their product, and the block builders use length × 8 as the row
        // stride.
        frame.setQuality(IntMath.ceilDiv(adjustedReolution, 8));
        frame.setLength(IntMath.ceilDiv(correctedScanCount, 8));
    }

    /**
     * Four components with ids 1 to 4. The two middle ones pass 1 in the last two byte arguments
     * and the outer two pass 0, which `configure` uses for value 2 and value 3.
     */
    private static FrameComponent[] createCmykComponents() {
        FrameComponent[] clrComponents = new FrameComponent[4];
        clrComponents[0] =
                new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        clrComponents[1] =
                new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        clrComponents[2] =
                new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        clrComponents[3] =
                new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return clrComponents;
    }

    /**
     * Creates the rgb components.
     *
     * @return Frame component array. Color bands.
     */
    private static FrameComponent[] createRgbComponents() {
        // Three components with ids 0 to 2, all built from the same remaining arguments; used only
        // for chroma sampling value 4.
        FrameComponent[] clrComponents = new FrameComponent[3];
        clrComponents[0] =
                new FrameComponent((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        clrComponents[1] =
                new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        clrComponents[2] =
                new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return clrComponents;
    }

    /**
     * Creates the ycc components.
     *
     * @return Frame component array. Color bands.
     */
    private static FrameComponent[] createYccComponents() {
        // The first component passes 2, 2 and zeros, and the other two pass 1, 1 followed by ones.
        // `configure` uses this for value 1 with either predictor.
        FrameComponent[] clrComponents = new FrameComponent[3];
        clrComponents[0] =
                new FrameComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        clrComponents[1] =
                new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        clrComponents[2] =
                new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return clrComponents;
    }

    /**
     * Build block (imagine screen of data) for color that should be resampled.
     *
     * @param m Current MCU column.
     * @param n Current MCU row.
     * @return Segment holder with source data to resample.
     */
    private SegmentHolder buildInterleavedBlock(int m, int n) {
        // Reads the scan that `writeScans` is on. The holder is sized by the frame level, which
        // `prepareComponents` sets to the number of table entries added for this scan.
        ScanHeader header = frame.getItems().get_Item(frame.currentIndex);
        SegmentHolder holder = new SegmentHolder(frame.getLevel());
        // The array is indexed by component index rather than scan position, so maxIterations must
        // be larger than the highest index used; four-component frames use indexes up to 3.
        short[][] lightningSafeBuffer = new short[CodecLimits.maxIterations][];
        int lightningSafeBufferOffset = 0;
        // Allocates sampleHeight × sampleWidth × bufferSize shorts for each component in the scan.
        // A component listed twice keeps its first buffer.
        for (int i = 0; i < header.componentIds.length; i++) {
            int id = header.componentIds[i];
            if (lightningSafeBuffer[id] == null) {
                int length = header.getSampleHeight() * header.getSampleWidth() * CodecLimits.bufferSize;
                lightningSafeBuffer[id] = new short[length];
            }
        }

        // Copies the 8 × sampleHeight plane rows of MCU row n, taking 8 × sampleWidth shorts from
        // each. Example with sampleWidth 2, length 14, n = 1, m = 3: rows 16 to 31 are copied, and
        // row 16 starts at (16 × 14 + 6) × 8 = 1840.
        for (int i = n * 8 * header.getSampleHeight(); i < (n + 1) * 8 * header.getSampleHeight(); i++, lightningSafeBufferOffset += 8 * header.getSampleWidth()) {
            for (int j = 0; j < header.componentIds.length; j++) {
                int idx = header.componentIds[j];
                System.arraycopy(coefficients[idx], (i * frame.getLength() + m * header.getSampleWidth()) * 8,
                        lightningSafeBuffer[idx], lightningSafeBufferOffset, 8 * header.getSampleWidth());
            }
        }

        int sequentialNumber = 0;
        // For each component of the scan, splits its buffer into rows, resamples them, and cuts
        // the result into 8×8 segments.
        for (int comp = 0; comp < header.componentIds.length; comp++) {
            int idx = header.componentIds[comp];
            FrameComponent component = frame.getFrameHeader().getComponents()[idx];
            short[][] source = new short[header.getSampleHeight() * 8][];
            for (int i = 0; i < header.getSampleHeight() * 8; i++) {
                source[i] = new short[header.getSampleWidth() * 8];
                // Each row copies 8 × sampleWidth shorts starting at i × sampleHeight × 8 in the
                // component's buffer.
                System.arraycopy(lightningSafeBuffer[idx & 0xFF], i * header.getSampleHeight() * 8,
                        source[i], 0, header.getSampleWidth() * 8);
            }

            int widthIdx = component.getResamplerIndex() & 0xFF;
            // The resampler is chosen by the component's resampler index, masked to an unsigned
            // byte, from the set that `prepareComponents` built for this scan.
            short[][] resampled = dctTransform.getResampler(widthIdx).resample(source);

            // `sequentialNumber` keeps counting across components, so the holder's segments follow
            // the scan's component order, with each component's blocks in a row.
            for (int i = 0; i < component.getBlocksWide(); i++) {
                for (int j = 0; j < component.getBlocksHigh(); j++) {
                    holder.getSegments()[sequentialNumber] = new ShortTable();
                    int l = 0;
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            // Fills entries in row-major order, so entry l = y × 8 + x. For
                            // example, y = 2 and x = 3 give entry 19.
                            holder.getSegments()[sequentialNumber].getEntries()[l] =
                                    resampled[i * 8 + y][j * 8 + x];
                            l++;
                        }
                    }

                    sequentialNumber++;
                }
            }
        }

        return holder;
    }

    /**
     * Builds a single-component block of the current scan from the stored coefficients.
     */
    private SegmentHolder buildSingleBlock(int m, int n) {
        // Reads the current scan and uses only its first component, which is the only one when
        // `writeScans` chooses this method.
        ScanHeader header = frame.getItems().get_Item(frame.currentIndex);
        int idx = header.componentIds[0];
        int lightningSafeBufferOffset = 0;
        SegmentHolder holder = new SegmentHolder(1);
        // The block's 8 rows of 8 shorts are gathered into one buffer. Plane row i starts at i ×
        // length × 8, so block column m starts 8 × m further on. With length 14, n = 2, m = 5, the
        // first copy begins at (16 × 14 + 5) × 8 = 1832.
        short[] lightningSafeBuffer = new short[CodecLimits.bufferSize];
        for (int i = n * 8; i < (n + 1) * 8; i++, lightningSafeBufferOffset += 8) {
            System.arraycopy(coefficients[idx], (i * frame.getLength() + m) * 8, lightningSafeBuffer,
                    lightningSafeBufferOffset, 8);
        }

        holder.getSegments()[0] = new ShortTable();
        holder.getSegments()[0].setEntries(lightningSafeBuffer);
        return holder;
    }

    private void finish() {
    }

    /**
     * Builds huffman tables.
     *
     * @return Huffman table array.
     */
    private HuffmanTable[] encodeProgressive() {
        // A counting pass that mirrors the loop in `writeScans` with the same row and column
        // counts, so the statistics cover exactly the blocks encoded later. It calls the counting
        // methods, writes no scan header, and relies on `prepareComponents` having set the layout
        // and resamplers first.
        quantizer.prepareTables();
        entropyCoder.countFrequencies();

        boolean spectralMode = frame.getCurrentItem().componentIds.length != 1;

        int lightningSafeRowCount = spectralMode
                ? mcuRows
                : IntMath.ceilDiv(frame.getFrameHeader().getResolution() & 0xFFFF, 8);
        for (int i = 0; i < lightningSafeRowCount; i++) {
            for (int j = 0; j < frame.getFrameHeader().getHeight(); j++) {
                SegmentHolder preparedBlockRow =
                        spectralMode ? buildInterleavedBlock(j, i) : buildSingleBlock(j, i);
                ShortTable[] s = quantizer.dequantize(preparedBlockRow);
                entropyCoder.countBlocks(s);
            }
        }

        // `prepareComponents` stores the returned tables in the frame's Huffman dictionary under
        // each table's `tableInfo` key.
        return entropyCoder.buildTables();
    }

    /**
     * Creates the seperate scans.
     *
     * @return Scan header array.
     */
    private ItemList2<ScanHeader> createSeparateScans() {
        // Four scans, one for each component index from 0 to 3, built with the default ScanHeader
        // constructor; used by the four-component paths with predictor 0.
        ItemList2<ScanHeader> result = new ItemList2<ScanHeader>();
        for (int i = 0; i < 4; i++) {
            ScanHeader s = new ScanHeader();
            s.componentIds = new int[]{i};
            result.addItem(s);
        }

        return result;
    }

    /**
     * Creates the combined scan.
     *
     * @return Scan header array.
     */
    private ItemList2<ScanHeader> createCombinedScan() {
        // One scan that lists components 0, 1 and 2 together, so `writeScans` treats it as
        // interleaved.
        ItemList2<ScanHeader> result = new ItemList2<ScanHeader>();
        ScanHeader s = new ScanHeader();
        s.componentIds = new int[]{0, 1, 2};
        result.addItem(s);
        return result;
    }

    /**
     * Creates the scans.
     *
     * @return Scan header arary.
     */
    private ItemList2<ScanHeader> createProgressiveScansCmyk() {
        // Builds six rounds of four single-component scans, 24 in all. Their leading byte pairs
        // are (0,0), (1,5), (6,63), (1,63), (0,0) and (1,63), with the integer arguments shown.
        // `writeScans` emits them in exactly this list order.
        ItemList2<ScanHeader> scans = new ItemList2<ScanHeader>();
        for (int i = 0; i < 4; i++) {
            ScanHeader dc = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            dc.componentIds = new int[]{i};
            scans.addItem(dc);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader de = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader de = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader de = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader de = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader de = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        return scans;
    }

    /**
     * Creates the progressive scans ycc.
     *
     * @return Scan header array.
     */
    private ItemList2<ScanHeader> createProgressiveScansYcc() {
        // The same six-round pattern as the CMYK version, but over components 0 to 2, giving 18
        // scans.
        ItemList2<ScanHeader> scans = new ItemList2<ScanHeader>();
        for (int i = 0; i < 3; i++) {
            ScanHeader dc = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            dc.componentIds = new int[]{i};
            scans.addItem(dc);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader de = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader de = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader de = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader de = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader de = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            de.componentIds = new int[]{i};
            scans.addItem(de);
        }

        return scans;
    }

    /**
     * Initializes the gray tables.
     */
    private void initGrayTables() {
        // Whatever the accessor names suggest, the dictionary set through `setHuffmanTable` holds
        // quantization tables keyed by id, and the one set through `setColorTable` holds Huffman
        // tables. Only quantization table 0 is created here, scaled by the options' scale factor.
        frame.setHuffmanTable(new Dictionary2<Byte, QuantizationTable>());
        frame.setColorTable(new Dictionary2<Byte, HuffmanTable>());
        frame.getHuffmanTable().set_Item((byte) 0,
                QuantizationTable.create((byte) 0, StandardTables.lumaQuant,
                        options.getScaleFactor(), true));
    }

    /**
     * Initializes the huffman tables.
     */
    private void initHuffmanTables() {
        // The keys equal the second argument × 16 + the first: (0,0) gives 0, (1,0) gives 1, (0,1)
        // gives 16 and (1,1) gives 17. Any `tableInfo` keys installed later by the progressive
        // path can replace these entries.
        frame.getColorTable().set_Item((byte) 0, new HuffmanTable((byte) 0, (byte) 0,
                StandardTables.dcLumaBits, StandardTables.dcLumaValues));
        frame.getColorTable().set_Item((byte) 1, new HuffmanTable((byte) 1, (byte) 0,
                StandardTables.dcChromaBits, StandardTables.dcChromaValues));
        frame.getColorTable().set_Item((byte) 16, new HuffmanTable((byte) 0, (byte) 1,
                StandardTables.acLumaBits, StandardTables.acLumaValues));
        frame.getColorTable().set_Item((byte) 17, new HuffmanTable((byte) 1, (byte) 1,
                StandardTables.acChromaBits, StandardTables.acChromaValues));
    }

    /**
     * Creates the single scan.
     *
     * @return Scan header array.
     */
    private ItemList2<ScanHeader> createSingleScan() {
        // Builds the same layout as `createCombinedScan`: one interleaved scan over components 0
        // to 2, used by the three-component baseline path.
        ItemList2<ScanHeader> result = new ItemList2<ScanHeader>();
        ScanHeader s = new ScanHeader();
        s.componentIds = new int[]{0, 1, 2};
        result.addItem(s);
        return result;
    }

    /**
     * Initializes the ycc tables.
     */
    private void initYccTables() {
        // Builds quantization tables 0 and 1 from `Tables.codeLengths` and `Tables.codeValues`,
        // each scaled by the scale factor. The Huffman dictionary starts empty and is filled by
        // the counting pass, because this path is progressive.
        frame.setHuffmanTable(new Dictionary2<Byte, QuantizationTable>());
        frame.setColorTable(new Dictionary2<Byte, HuffmanTable>());
        frame.getHuffmanTable().set_Item((byte) 0,
                QuantizationTable.create((byte) 0, Tables.codeLengths,
                        options.getScaleFactor(), true));
        frame.getHuffmanTable().set_Item((byte) 1,
                QuantizationTable.create((byte) 1, Tables.codeValues,
                        options.getScaleFactor(), true));
    }

    /**
     * Initializes the ycck tables.
     */
    private void initYcckTables() {
        // Builds quantization tables 0 and 1 from the `YcckTables` luma and chroma arrays. It runs
        // only after `configure` has checked that both colour spaces are present.
        frame.setHuffmanTable(new Dictionary2<Byte, QuantizationTable>());
        frame.setColorTable(new Dictionary2<Byte, HuffmanTable>());
        frame.getHuffmanTable().set_Item((byte) 0,
                QuantizationTable.create((byte) 0, YcckTables.lumaQuant,
                        options.getScaleFactor(), true));
        frame.getHuffmanTable().set_Item((byte) 1,
                QuantizationTable.create((byte) 1, YcckTables.chromaQuant,
                        options.getScaleFactor(), true));
    }

    /**
     * Initializes the rgb tables.
     */
    private void initRgbTables() {
        // Builds quantization tables 0 and 1 from the standard luma and chroma arrays. The Huffman
        // dictionary is left empty for `initHuffmanTables` or the counting pass to fill.
        frame.setHuffmanTable(new Dictionary2<Byte, QuantizationTable>());
        frame.setColorTable(new Dictionary2<Byte, HuffmanTable>());
        frame.getHuffmanTable().set_Item((byte) 0,
                QuantizationTable.create((byte) 0, StandardTables.lumaQuant,
                        options.getScaleFactor(), true));
        frame.getHuffmanTable().set_Item((byte) 1,
                QuantizationTable.create((byte) 1, StandardTables.chromaQuant,
                        options.getScaleFactor(), true));
    }

    /**
     * Creates the spectral scans.
     *
     * @return Scan header array.
     */
    private ScanHeader[] createSpectralScans() {
        // Ten scans in the order listed. The first and seventh interleave components 0, 1 and 2;
        // the rest each cover one component, visiting 2 and 1 before 0. `configure` wraps the
        // returned array back into an ItemList2.
        ItemList2<ScanHeader> scans = new ItemList2<ScanHeader>(10);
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
        return (ScanHeader[]) scans.toArray(new ScanHeader[0]);
    }

    /**
     * Prepares components.
     */
    private void prepareComponents() {
        // Recompute the block layout of the current scan.
        ScanHeader currentScan = frame.getItems().get_Item(frame.currentIndex);
        // The single-component branch sets the column count to ceil(width / 8). It records the
        // component's vertical factor as the restart interval before setting that factor to 1;
        // reversing that order would always record 1.
        if (currentScan.componentIds.length == 1) {
            frame.getFrameHeader().setHeight(IntMath.ceilDiv(frame.getFrameHeader().getScanCount() & 0xFFFF, 8));
            frame.setRestartInterval(frame.getFrameHeader().getComponents()[currentScan.componentIds[0]].getVerticalFactor() &
                    0xFF);
            frame.getFrameHeader().getComponents()[currentScan.componentIds[0]].setHorizontalFactor(1);
            frame.getFrameHeader().getComponents()[currentScan.componentIds[0]].setVerticalFactor(1);
            frame.getFrameHeader().getComponents()[currentScan.componentIds[0]].setMcuWidth(1);
            frame.getFrameHeader().getComponents()[currentScan.componentIds[0]].setMcuHeight(1);
            // The scan table holds just this component's index, and level 1 makes the holder one
            // segment long.
            currentScan.setTable(new int[1]);
            currentScan.getTable()[0] = currentScan.componentIds[0];
            frame.setLevel(1);
            currentScan.setSampleWidth(1);
            currentScan.setSampleHeight(1);
        } else {
            // The interleaved branch sets the columns to ceil(width / (maxH × 8)), so 100 with
            // maxH 2 gives 7. It sets the restart interval to the MCU row count, matching
            // `mcuRows`.
            frame.getFrameHeader().setHeight(IntMath.ceilDiv(frame.getFrameHeader().getScanCount() & 0xFFFF,
                    frame.getFrameHeader().getWidth() * 8));
            frame.setRestartInterval(IntMath.ceilDiv(frame.getFrameHeader().getResolution() & 0xFFFF,
                    frame.getFrameHeader().getSamplesPerLine() * 8));
            // The level starts at 0 and is increased once for each table entry added in the loop.
            // Sample width and height become the largest factors among this scan's components.
            frame.setLevel(0);
            currentScan.setSampleWidth(0);
            currentScan.setSampleHeight(0);
            for (int i = 0; i < currentScan.componentIds.length; i++) {
                FrameComponent blockData = frame.getFrameHeader().getComponents()[currentScan.componentIds[i]];
                // Masking writes the factors back as unsigned values from 0 to 255.
                blockData.setHorizontalFactor(blockData.getHorizontalFactor() & 0xFF);
                blockData.setVerticalFactor(blockData.getVerticalFactor() & 0xFF);
                currentScan.setSampleWidth(MathHelper.max(currentScan.getSampleWidth(),
                        blockData.getHorizontalFactor() & 0xFF));
                currentScan.setSampleHeight(MathHelper.max(currentScan.getSampleHeight(),
                        blockData.getVerticalFactor() & 0xFF));
                blockData.setBlockCount(blockData.getBlocksWide() * blockData.getBlocksHigh());
                // Component block columns are ceil(width × H / (maxH × 8)); a width of 100 with H
                // 1 and maxH 2 gives 7. The sampling byte applies the same formula to the height
                // with the vertical factors.
                blockData.horizontalSampling =
                        IntMath.ceilDiv((frame.getFrameHeader().getScanCount() & 0xFFFF) * (blockData.getHorizontalFactor() &
                                        0xFF),
                                frame.getFrameHeader().getWidth() * 8);
                blockData.setSamplingByte(
                        IntMath.ceilDiv((frame.getFrameHeader().getResolution() & 0xFFFF) * (blockData.getVerticalFactor() &
                                        0xFF),
                                frame.getFrameHeader().getSamplesPerLine() * 8));
                // The remainder of the block columns divided by `blocksHigh`, replaced by
                // `blocksHigh` itself when the remainder is 0. So 7 % 2 gives 1, while 8 % 2 gives
                // 0 and becomes 2.
                blockData.setMcuWidth(blockData.horizontalSampling % blockData.getBlocksHigh());
                if (blockData.getMcuWidth() == 0) {
                    blockData.setMcuWidth(blockData.getBlocksHigh());
                }

                // The same rule applied to the component's row count against `blocksWide`: a
                // remainder of 0 becomes `blocksWide`.
                blockData.setMcuHeight(IntMath.ceilDiv((frame.getFrameHeader().getResolution() & 0xFFFF) *
                                (blockData.getVerticalFactor() & 0xFF),
                        frame.getFrameHeader().getSamplesPerLine() * 8) % blockData.getBlocksWide());
                if (blockData.getMcuHeight() == 0) {
                    blockData.setMcuHeight(blockData.getBlocksWide());
                }

                // Adds the component index to the scan table `repeatCount` times. The running
                // level that results sizes the holder in `buildInterleavedBlock`.
                int af = blockData.getRepeatCount();
                while (af-- > 0) {
                    int level = frame.getLevel();
                    frame.setLevel(level + 1);
                    currentScan.getTable()[level] = currentScan.componentIds[i];
                }
            }
        }

        // Collects the current scan's components in scan order for the resampler set, together
        // with the header's maximum factors.
        FrameComponent[] fcgi = new FrameComponent[frame.getCurrentItem().componentIds.length];
        for (int i = 0; i < fcgi.length; i++) {
            fcgi[i] = frame.getFrameHeader().getComponents()[frame.getCurrentItem().componentIds[i]];
        }

        dctTransform = new ResamplerSet(fcgi, frame.getFrameHeader().getWidth(),
                frame.getFrameHeader().getSamplesPerLine());
        // In progressive mode the counting pass runs now. Its tables replace any dictionary
        // entries with the same `tableInfo` key.
        if (progressive) {
            HuffmanTable[] tables = encodeProgressive();
            for (HuffmanTable table : tables) {
                frame.getColorTable().set_Item(table.tableInfo, table);
            }
        }

        // Writes every Huffman table that is not ready to the scan state's output. `writeScans`
        // calls this method before writing the scan header, so the tables come before the scan.
        for (HuffmanTable table : frame.getColorTable().getValues()) {
            if (!table.isReady()) {
                HuffmanTable.writeTables(frame.getScanState().getOutput(), new HuffmanTable[]{table});
            }
        }
    }
}
