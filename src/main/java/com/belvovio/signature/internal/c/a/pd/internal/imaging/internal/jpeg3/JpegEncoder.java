/*
 * Encodes per-component coefficient data as JPEG scans, either baseline or progressive, for five
 * colour types. configure picks the Huffman and quantization tables, component descriptors, scan
 * list and entropy writer from the colour and compression types, then derives MCU sizes from the
 * attached buffer's width and height. encodeScans walks the scan list in order. For each scan,
 * prepareScan sets the block layout and builds a quantizer; when progressive is set it first runs
 * a collecting pass that yields quant tables. Blocks or interleaved groups are then cut from the
 * coefficient arrays, transformed and written. The frame header holds all shared state, including
 * the current scan index that every step reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg3;

import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffoptions.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.DctBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.QuantTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ComponentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.FrameHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ScanHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BlockGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ScanComponent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ScanWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BlockSource;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.jpegcommon.ChromaTables;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.jpegcommon.DefaultTables;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.jpegcommon.IccTables;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.jpegcommon.JpegConstants;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.jpegcommon.JpegMath;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.transform.Fdct;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.entropy.BaselineEncoder;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.entropy.EntropyWriter;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.entropy.ProgressiveEncoder;
import com.belvovio.signature.internal.external.bundled.pd.internal.imaging.internal.quantization.Quantizer;
import com.belvovio.signature.internal.external.bundled.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.external.bundled.pd.internal.collections.ObjectList;

/**
 * A JPEG encoder producing baseline or progressive scans.
 */
public class JpegEncoder {

    /**
     * Created anew by configure; holds the tables, component descriptors, scan list, current scan
     * index and MCU counts that every other method reads.
     */
    private FrameHeader frame;
    /**
     * Applied to each extracted block group; reset before each collecting or writing pass.
     */
    private Fdct transformer;
    /**
     * Rebuilt by prepareScan for every scan from the components the scan header lists, so it is
     * only valid after prepareScan has run for the current scan.
     */
    private Quantizer quantizer;
    /**
     * One flat array per source component; each row of 8-wide blocks is mcusPerLine * 8 values
     * long and is read 8 values at a time by the extract methods.
     */
    private short[][] coefficients;
    /**
     * MCU row count set in configure: height divided by MCU height * 8, rounded up.
     */
    private int mcuRows;
    /**
     * Either BaselineEncoder or ProgressiveEncoder, chosen by compression type in configure.
     */
    private EntropyWriter entropyEncoder;
    /**
     * True for colour types 2 to 4, and for colour type 1 with compression type 1; when true,
     * prepareScan runs collectBlocks and installs the tables it returns.
     */
    private boolean progressive;
    private JpegOptions2 options;
    /**
     * The encoder's own buffer: buffers passed in are attached to it, and configure reads its
     * width and height.
     */
    private ByteBuffer2 buffer = new ByteBuffer2();

    public FrameHeader getFrame() {
        return this.frame;
    }

    public void setFrame(FrameHeader value) {
        this.frame = value;
    }

    public short[][] getCoefficients() {
        return this.coefficients;
    }

    public void setCoefficients(short[][] value) {
        this.coefficients = value;
    }

    public ByteBuffer2 getBuffer() {
        return this.buffer;
    }

    /**
     * Attaches the given buffer to this encoder's buffer, in the same direction the constructor
     * uses.
     */
    public void attachBuffer(ByteBuffer2 buffer) {
        buffer.attachTo(this.buffer);
    }

    /**
     * Constructor whose frame takes its blocks from a scan writer.
     *
     * @param buffer     The byte buffer.
     * @param options    The options.
     * @param scanWriter The scan writer.
     * @param source     The source image.
     */
    public JpegEncoder(ByteBuffer2 buffer, JpegOptions2 options, ScanWriter scanWriter, ImageSource source) {
        // Delegates with a duplicate of the caller's buffer. The frame only exists once that
        // constructor's configure call has run, so the block source can only be set afterwards.
        this(buffer.duplicate(), options, source);
        this.frame.setBlockSource(new BlockSource(scanWriter));
    }

    /**
     * Constructor.
     *
     * @param buffer  The byte buffer.
     * @param options JpegOptions instance.
     * @param source  The source image.
     */
    public JpegEncoder(ByteBuffer2 buffer, JpegOptions2 options, ImageSource source) {
        // Must come before configure, which takes the frame width and height from this buffer.
        buffer.attachTo(this.buffer);

        this.configure(options);

        // The arrays are sized from MCU counts that configure has just computed, so this step
        // depends on configure having run first.
        this.setCoefficients(new short[source.getComponentCount()][]);

        try {
            for (int i = 0; i < source.getComponentCount(); i++) {
                // Example: 13 MCUs per column and 7 per line give 91 * BLOCK_COEFFICIENTS values
                // for each component.
                this.getCoefficients()[i] = new short[this.getFrame().getMcusPerColumn() * this.getFrame().getMcusPerLine() * JpegConstants.BLOCK_COEFFICIENTS];
            }
        } catch (OutOfMemoryError e) {
            // An allocation failure on a large image is rethrown as the library's
            // OutOfMemoryException, with the original error as its cause.
            throw new OutOfMemoryException("FrameworkException: Not enough memory to process jpeg file.", e);
        }
    }

    /**
     * Writes every scan in the frame's list in order, using frame.currentScan as the loop index.
     * configure must have run first so that the tables, scan list and entropy writer exist.
     */
    public void encodeScans(ScanWriter scanWriter) {
        this.frame.currentScan = 0;
        while (this.frame.currentScan < this.frame.getScanComponents()
                .size()) {
            // prepareScan may run a full collecting pass over the blocks, which resets the
            // transformer itself; the reset below gives the writing pass a fresh start.
            this.prepareScan();
            this.transformer.reset();

            this.entropyEncoder.beginScan();
            // True when the scan header lists other than exactly one component index. In that case
            // blocks are taken in interleaved groups sized by the current scan; otherwise they are
            // taken one 8x8 block at a time.
            boolean isSingle = this.frame.getScanHeader().componentIndices.length != 1;
            // The header for the current scan entry goes out before any of its block data.
            ScanComponent.writeHeader(scanWriter, this.getFrame().getFrameInfo(),
                    this.getFrame().getScanComponents()
                            .get_Item(this.frame.currentScan));
            // The interleaved path walks one row per strip of the scan's blockY * 8 pixel lines;
            // the other path walks one row per strip of 8 pixel lines.
            for (int y = 0, ySteps = isSingle ? JpegMath.ceilDiv(this.frame.getFrameInfo().getHeight() & 0xFFFF,
                    this.frame.getScanComponents().get_Item(this.frame.currentScan).getBlockY() * 8) :
                    JpegMath.ceilDiv(this.frame.getFrameInfo().getHeight() & 0xFFFF, 8); y < ySteps; y++) {
                // Strip count example: height 100 with blockY 2 gives ceilDiv(100, 16) = 7 strips,
                // while the one-block path gives ceilDiv(100, 8) = 13; each x then selects one
                // block or group along the strip.
                for (int x = 0; x < this.frame.getFrameInfo().getColumns(); x++) {
                    BlockGroup group = isSingle ? this.extractInterleavedBlock(x, y) : this.extractBlock(x, y);
                    // The interleaved path has already quantized its coefficients before this
                    // transform; extractBlock has not.
                    DctBlock[] blocks = this.transformer.transform(group);
                    this.entropyEncoder.writeBlocks(blocks);
                }
            }

            // The scan is closed before the index advances, so the next prepareScan sees the
            // following entry.
            this.entropyEncoder.endScan();
            this.frame.currentScan++;
        }

        // Called once, after the last scan has been written.
        this.finish();
    }

    /**
     * Replaces the frame, transformer and all tables, discarding any earlier configuration. An
     * unknown colour or compression type throws ArgumentOutOfRangeException after the frame has
     * already been replaced.
     */
    public void configure(JpegOptions2 options) {
        this.options = options;
        this.setFrame(new FrameHeader());

        this.frame.setOptions(this.options);

        // Bound to the new frame, so it must be created after setFrame.
        this.transformer = new Fdct(this.getFrame());

        // scan header markers: 0xC0 = SOF0 (baseline), 0xC2 = SOF2 (progressive)
        switch (options.getColorType()) {
            // Colour type 0 gets one scan over component 0 and supports baseline only; compression
            // type 1 throws NotImplementedException.
            case 0:
                this.initDefaultTables();
                this.progressive = false;
                switch (this.options.getCompressionType()) {
                    case 0:
                        this.entropyEncoder = new BaselineEncoder(this.getFrame());
                        this.frame.setScanHeader(new ScanHeader((byte) 0xC0, new ComponentInfo[1]));
                        this.progressive = false;

                        // setup components
                        this.frame.getFrameInfo().getComponents()[0] =
                                new ComponentInfo((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);

                        // setup scans
                        this.frame.setScanComponents(new ObjectList<ScanComponent>());
                        // The scan list holds a single entry, covering component index 0.
                        this.frame.getScanComponents()
                                .addItem(new ScanComponent());
                        this.frame.getScanComponents()
                                .get_Item(0).componentIndices = new int[]
                                {
                                        0
                                };
                        // Relies on the quant table dictionary that initDefaultTables created
                        // earlier in this case, and adds four static quant tables to it.
                        this.initHuffmanTables();
                        break;
                    case 1:
                        throw new NotImplementedException();
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Colour type 1 uses three components: baseline gets one scan over all three, and
            // progressive gets the ten-entry scan script.
            case 1:
                this.initDefaultTables();
                this.progressive = false;
                switch (this.options.getCompressionType()) {
                    case 0:
                        this.entropyEncoder = new BaselineEncoder(this.getFrame());
                        this.frame.setScanHeader(new ScanHeader((byte) 0xC0, JpegEncoder.createChromaTables()));
                        this.progressive = false;
                        this.frame.setScanComponents(this.createSingleScan());
                        this.initHuffmanTables();
                        break;
                    case 1:
                        // The progressive path installs no static quant tables here; instead
                        // prepareScan fills the dictionary from collectBlocks for each scan.
                        this.entropyEncoder = new ProgressiveEncoder(this.getFrame());
                        this.frame.setScanHeader(new ScanHeader((byte) 0xC2, JpegEncoder.createChromaTables()));
                        this.frame.setScanComponents(new ObjectList<ScanComponent>(
                                ArrayUtils.toObjectList(this.createProgressiveScanScript())));
                        this.progressive = true;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Colour type 2 uses four components, with the progressive flag set even for
            // compression type 0. That compression type gets four single-component scans with
            // default scan parameters.
            case 2:
                this.initGrayscaleTables();
                this.progressive = true;
                switch (this.options.getCompressionType()) {
                    case 0:
                        this.entropyEncoder = new BaselineEncoder(this.getFrame());

                        this.frame.setScanHeader(new ScanHeader((byte) 0xC0, JpegEncoder.createCmykComponents()));
                        this.frame.setScanComponents(this.createProgressiveScanInfo());
                        break;
                    case 1:
                        this.entropyEncoder = new ProgressiveEncoder(this.frame);
                        this.frame.setScanHeader(new ScanHeader((byte) 0xC2, JpegEncoder.createCmykComponents()));
                        // Compression type 1 gets the 24-scan script for four components.
                        this.frame.setScanComponents(this.createCmykScans());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            case 3:
                // Both the profile and its data are checked before any table is built, so a
                // missing one fails early with ArgumentException.
                if (this.options.getIccProfile() == null || this.options.getIccData() == null) {
                    throw new ArgumentException(
                            "Icc profiles needed to perform saving in CMYK format.");
                }
                this.initIccColorTables();
                this.progressive = true;
                switch (this.options.getCompressionType()) {
                    case 0:
                        this.entropyEncoder = new BaselineEncoder(this.getFrame());

                        this.frame.setScanHeader(new ScanHeader((byte) 0xC0, JpegEncoder.createCmykComponents()));
                        this.frame.setScanComponents(this.createProgressiveScanInfo());
                        break;
                    case 1:
                        this.entropyEncoder = new ProgressiveEncoder(this.frame);
                        this.frame.setScanHeader(new ScanHeader((byte) 0xC2, JpegEncoder.createCmykComponents()));
                        this.frame.setScanComponents(this.createCmykScans());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Colour type 4 uses three components: baseline gets one interleaved scan over indices
            // 0 to 2, and progressive gets the 18-scan script.
            case 4:
                // Installs only a DC Huffman table and leaves the quant dictionary empty.
                this.initCmykTables();
                this.progressive = true;
                switch (this.options.getCompressionType()) {
                    case 0:
                        this.entropyEncoder = new BaselineEncoder(this.frame);

                        this.frame.setScanHeader(new ScanHeader((byte) 0xC0, JpegEncoder.createYcckTables()));
                        this.frame.setScanComponents(this.createInterleavedScan());
                        break;
                    case 1:
                        this.entropyEncoder = new ProgressiveEncoder(this.frame);
                        this.frame.setScanHeader(new ScanHeader((byte) 0xC2, JpegEncoder.createYcckTables()));
                        this.frame.setScanComponents(this.createYcckScans());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }

        // Width and height come from the buffer attached in the constructor, masked to 16 bits.
        this.frame.getFrameInfo().setWidth(this.getBuffer().getWidth() & 0xFFFF);
        this.frame.getFrameInfo().setHeight(this.getBuffer().getHeight() & 0xFFFF);

        // MCU width and height become the largest horizontal and vertical sampling across the
        // components, starting from the frame info's current values. Example: samplings 2x2, 1x1
        // and 1x1 give an MCU of 2 by 2 blocks, which is 16 by 16 pixels.
        for (ComponentInfo component : this.frame.getFrameInfo().getComponents()) {
            this.frame.getFrameInfo()
                    .setMcuWidth(MathUtils
                            .max(this.frame.getFrameInfo().getMcuWidth(), component.getHorizontalSampling() & 0xFF));
            this.frame.getFrameInfo().setMcuHeight(MathUtils
                    .max(this.frame.getFrameInfo().getMcuHeight(), component.getVerticalSampling() & 0xFF));
        }

        // Example: height 100 with MCU height 2 gives ceilDiv(100, 16) = 7.
        this.mcuRows = JpegMath
                .ceilDiv(this.frame.getFrameInfo().getHeight() & 0xFFFF, this.frame.getFrameInfo().getMcuHeight() * 8);
        int mcusPerColumn = JpegMath
                .paddedSize(this.frame.getFrameInfo().getHeight() & 0xFFFF, this.frame.getFrameInfo().getMcuHeight() * 8);
        int mcusPerLine = JpegMath
                .paddedSize(this.frame.getFrameInfo().getWidth() & 0xFFFF, this.frame.getFrameInfo().getMcuWidth() * 8);

        // The padded sizes are divided by 8, rounding up, to give the counts stored on the frame.
        // The constructor uses these counts to size the coefficient arrays, and the extract
        // methods use them as row stride.
        this.frame.setMcusPerColumn(JpegMath.ceilDiv(mcusPerColumn, 8));
        this.frame.setMcusPerLine(JpegMath.ceilDiv(mcusPerLine, 8));
    }

    /**
     * Builds four fresh component descriptors for colour types 2 and 3. The middle two share their
     * last three bytes; the outer two have zeros there.
     */
    private static ComponentInfo[] createCmykComponents() {
        ComponentInfo[] components = new ComponentInfo[4];
        components[0] = new ComponentInfo((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new ComponentInfo((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        components[2] = new ComponentInfo((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        components[3] = new ComponentInfo((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);

        return components;
    }

    /**
     * Builds three fresh descriptors for colour type 4 whose values are equal apart from the first
     * byte.
     */
    private static ComponentInfo[] createYcckTables() {
        ComponentInfo[] components = new ComponentInfo[3];
        components[0] = new ComponentInfo((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new ComponentInfo((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[2] = new ComponentInfo((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);

        return components;
    }

    /**
     * Builds three fresh descriptors for colour type 1. The first entry differs from the other two
     * in its second and third bytes and in its last three bytes.
     */
    private static ComponentInfo[] createChromaTables() {
        ComponentInfo[] components = new ComponentInfo[3];
        components[0] = new ComponentInfo((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new ComponentInfo((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        components[2] = new ComponentInfo((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);

        return components;
    }

    /**
     * Builds the group for MCU column sX and strip sY of an interleaved scan. It copies the
     * strip's rows for each component into a packed buffer, quantizes each component's region with
     * its own table, then splits the region into 8x8 blocks in row-major order. The group size
     * comes from frame.getCurrentScan(), which prepareScan leaves at the scan's total block count.
     */
    private BlockGroup extractInterleavedBlock(int sX, int sY) {
        ScanComponent scan = this.frame.getScanComponents()
                .get_Item(this.frame.currentScan);

        BlockGroup group = new BlockGroup(this.frame.getCurrentScan());

        // allocate a buffer per component of this scan
        short[][] interleaved = new short[JpegConstants.MAX_COMPONENTS][];
        // The null check allocates only once per component, even if an index repeats in the scan;
        // each buffer holds blockY * blockX blocks.
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int c = scan.componentIndices[i];
            if (interleaved[c] == null) {
                interleaved[c] =
                        new short[scan.getBlockY() * scan.getBlockX() * JpegConstants.BLOCK_COEFFICIENTS];
            }
        }

        // update offsets for our 'interleaved' format
        int iOff = 0;
        // Example: with blockX = blockY = 2, sX = 1, sY = 0 and mcusPerLine = 10, rows 0 to 15 are
        // read. Row y starts at offset (y * 10 + 2) * 8 and contributes 16 values, packed one
        // after another, so each component buffer ends with 256 values.
        for (int y = sY * 8 * scan.getBlockY(), yEnd =
             (sY + 1) * 8 * scan.getBlockY(); y < yEnd; y++) {
            for (int i = 0; i < scan.componentIndices.length; i++) {
                int c = scan.componentIndices[i];
                System.arraycopy(this.coefficients[c],
                        (y * this.frame.getMcusPerLine() + sX * scan.getBlockX()) * 8,
                        interleaved[scan.componentIndices[i]], iOff, 8 * scan.getBlockX());
            }
            // iOff advances once per pixel row, after all components, because each component
            // writes at the same offset in its own buffer.
            iOff += 8 * scan.getBlockX();
        }

        // idx runs across all components of the scan, so blocks appear in scan component order;
        // each component contributes blocksY * blocksX blocks.
        int idx = 0;
        // create blocks
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int c = scan.componentIndices[i];
            ComponentInfo cInfo =
                    this.frame.getFrameInfo().getComponents()[scan.componentIndices[i]];

            // Rebuilds the packed buffer as blockY * 8 rows of blockX * 8 values, the 2D layout
            // the quantizer takes.
            short[][] singleBlock = new short[scan.getBlockY() * 8][];

            for (int y = 0; y < scan.getBlockY() * 8; y++) {
                singleBlock[y] = new short[scan.getBlockX() * 8];
                // Row y is read starting at y * blockY * 8; with blockX = blockY = 2 that is y *
                // 16, the width each row was packed with.
                System.arraycopy(interleaved[c & 0xFF], y * scan.getBlockY() * 8, singleBlock[y], 0,
                        scan.getBlockX() * 8);
            }

            // Each component is quantized with the table its descriptor names, looked up in the
            // quantizer that prepareScan built.
            short[][] quantized =
                    this.quantizer.getTable(cInfo.getQuantTableId() & 0xFF).quantize(singleBlock);

            // Block counts come from the descriptor as prepareScan set them. Block (m, j) takes
            // rows m*8 to m*8+7 and columns j*8 to j*8+7 of the quantized region, in row-major
            // order.
            for (int m = 0; m < cInfo.getBlocksY(); m++) {
                for (int j = 0; j < cInfo.getBlocksX(); j++) {
                    group.getBlocks()[idx] = new DctBlock();

                    int off = 0;
                    for (int y1 = 0; y1 < 8; y1++) {
                        for (int x1 = 0; x1 < 8; x1++) {
                            group.getBlocks()[idx].getCoefficients()[off] =
                                    quantized[m * 8 + y1][j * 8 + x1];
                            off++;
                        }
                    }
                    idx++;
                }
            }
        }

        return group;
    }

    /**
     * Returns a one-block group holding the 8x8 block at column sX and row sY of the scan's first
     * component. It is read from the coefficient array with a row stride of mcusPerLine * 8
     * values, and no quantization happens here.
     */
    private BlockGroup extractBlock(int sX, int sY) {
        int c = this.frame.getScanComponents().get_Item(this.frame.currentScan).componentIndices[0];
        int idx = 0;
        BlockGroup group = new BlockGroup(1);

        short[] list = new short[JpegConstants.BLOCK_COEFFICIENTS];
        for (int y = sY * 8, yEnd = (sY + 1) * 8; y < yEnd; y++) {
            // Example: with mcusPerLine 10, sX 2 and sY 1, rows 8 to 15 start at offsets 656, 736
            // and so on, 80 values apart.
            System.arraycopy(this.coefficients[c], (y * this.frame.getMcusPerLine() + sX) * 8, list, idx, 8);

            idx += 8;
        }

        group.getBlocks()[0] = new DctBlock();
        group.getBlocks()[0].setCoefficients(list);
        return group;
    }

    private void finish() {
    }

    /**
     * Runs the same block walk as encodeScans for the current scan, but hands the blocks to the
     * entropy writer's collect and then returns the quant tables it produced. prepareScan calls it
     * only when progressive is set.
     */
    private QuantTable[] collectBlocks() {
        // Both the transformer and the collector are reset before the walk, just as encodeScans
        // does before its own pass.
        this.transformer.reset();
        this.entropyEncoder.beginCollect();

        // Uses the same path choice and strip count as encodeScans, so both passes visit the same
        // blocks in the same order.
        boolean isSingle = this.frame.getScanHeader().componentIndices.length != 1;
        for (int y = 0, ySteps =
             isSingle ? JpegMath.ceilDiv(this.frame.getFrameInfo().getHeight() & 0xFFFF,
                     this.frame.getScanComponents().get_Item(this.frame.currentScan).getBlockY() * 8)
                     : JpegMath.ceilDiv(this.frame.getFrameInfo().getHeight() & 0xFFFF, 8);
             y < ySteps; y++) {

            for (int x = 0; x < this.frame.getFrameInfo().getColumns(); x++) {
                BlockGroup blocks = isSingle ? this.extractInterleavedBlock(x, y) : this.extractBlock(x, y);
                DctBlock[] dctBlocks = this.transformer.transform(blocks);
                this.entropyEncoder.collect(dctBlocks);
            }
        }

        return this.entropyEncoder.getTables();
    }

    /**
     * Builds four scans, one for each component index 0 to 3, each with default ScanComponent
     * parameters; colour types 2 and 3 use it for compression type 0.
     */
    private ObjectList<ScanComponent> createProgressiveScanInfo() {
        ObjectList<ScanComponent> scans = new ObjectList<ScanComponent>();

        for (int i = 0; i < 4; i++) {
            ScanComponent sComp = new ScanComponent();

            sComp.componentIndices = new int[]
                    {
                            i
                    };

            scans.addItem(sComp);
        }

        return scans;
    }

    /**
     * Builds one scan over component indices 0, 1 and 2, for colour type 4 baseline.
     */
    private ObjectList<ScanComponent> createInterleavedScan() {
        ObjectList<ScanComponent> scans = new ObjectList<ScanComponent>();

        ScanComponent scan = new ScanComponent();
        scan.componentIndices = new int[]
                {
                        0,
                        1,
                        2
                };

        scans.addItem(scan);

        return scans;
    }

    /**
     * Builds 24 single-component scans in six passes, each pass covering components 0 to 3 in
     * turn, so every component finishes a pass before the next pass starts.
     */
    private ObjectList<ScanComponent> createCmykScans() {
        ObjectList<ScanComponent> scans = new ObjectList<ScanComponent>();

        // Create DC & AC scans for each channel
        for (int i = 0; i < 4; i++) {
            // DC: Ss=0, Se=0,  Ah=0, Al=1
            ScanComponent sComp = new ScanComponent((byte) 0x00, (byte) 0x00, 0, 1, 1);
            sComp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(sComp);
        }

        for (int i = 0; i < 4; i++) {
            // AC: Ss=1, Se=5,  Ah=0, Al=2
            ScanComponent sComp = new ScanComponent((byte) 0x01, (byte) 0x05, 0, 2, 1);
            sComp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(sComp);
        }

        for (int i = 0; i < 4; i++) {
            // AC: Ss=6, Se=63, Ah=0, Al=2
            ScanComponent sComp = new ScanComponent((byte) 0x06, (byte) 0x3F, 0, 2, 1);
            sComp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(sComp);
        }

        for (int i = 0; i < 4; i++) {
            // AC: Ss=1, Se=63, Ah=2, Al=1
            ScanComponent sComp = new ScanComponent((byte) 0x01, (byte) 0x3F, 2, 1, 1);
            sComp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(sComp);
        }

        for (int i = 0; i < 4; i++) {
            // DC: Ss=0, Se=0,  Ah=1, Al=0
            ScanComponent sComp = new ScanComponent((byte) 0x00, (byte) 0x00, 1, 0, 1);
            sComp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(sComp);
        }

        for (int i = 0; i < 4; i++) {
            // AC: Ss=1, Se=63, Ah=1, Al=0
            ScanComponent sComp = new ScanComponent((byte) 0x01, (byte) 0x3F, 1, 0, 1);
            sComp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(sComp);
        }

        return scans;
    }

    /**
     * Builds 18 scans using the same six passes as createCmykScans, over components 0 to 2.
     */
    private ObjectList<ScanComponent> createYcckScans() {
        ObjectList<ScanComponent> scans = new ObjectList<ScanComponent>();

        // Create DC & AC scans for each channel
        for (int i = 0; i < 3; i++) {
            // DC: Ss=0, Se=0,  Ah=0, Al=1
            ScanComponent s_comp = new ScanComponent((byte) 0x00, (byte) 0x00, 0, 1, 1);
            s_comp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(s_comp);
        }

        for (int i = 0; i < 3; i++) {
            // AC: Ss=1, Se=5,  Ah=0, Al=2
            ScanComponent s_comp = new ScanComponent((byte) 0x01, (byte) 0x05, 0, 2, 1);
            s_comp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(s_comp);
        }

        for (int i = 0; i < 3; i++) {
            // AC: Ss=6, Se=63, Ah=0, Al=2
            ScanComponent s_comp = new ScanComponent((byte) 0x06, (byte) 0x3F, 0, 2, 1);
            s_comp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(s_comp);
        }

        for (int i = 0; i < 3; i++) {
            // AC: Ss=1, Se=63, Ah=2, Al=1
            ScanComponent s_comp = new ScanComponent((byte) 0x01, (byte) 0x3F, 2, 1, 1);
            s_comp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(s_comp);
        }

        for (int i = 0; i < 3; i++) {
            // DC: Ss=0, Se=0,  Ah=1, Al=0
            ScanComponent s_comp = new ScanComponent((byte) 0x00, (byte) 0x00, 1, 0, 1);
            s_comp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(s_comp);
        }

        for (int i = 0; i < 3; i++) {
            // AC: Ss=1, Se=63, Ah=1, Al=0
            ScanComponent s_comp = new ScanComponent((byte) 0x01, (byte) 0x3F, 1, 0, 1);
            s_comp.componentIndices = new int[]
                    {
                            i
                    };
            scans.addItem(s_comp);
        }

        return scans;
    }

    /**
     * Replaces both dictionaries and fills only the DC table under key 0; the quant dictionary
     * stays empty until prepareScan installs collected tables.
     */
    private void initCmykTables() {
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());

        // need only one dc table
        this.getFrame().getHuffmanTables()
                .set_Item((byte) 0x00, HuffmanTable
                        .create((byte) 0x00, DefaultTables.DC_LUMINANCE,
                                this.options.getTableOptions(), true));
    }

    /**
     * Adds four static quant tables to the dictionary that initDefaultTables created. Each key
     * packs the second constructor byte into the high nibble and the first into the low nibble;
     * for example, (0x01, 0x01) is stored under 0x11.
     */
    private void initHuffmanTables() {
        // initialize quant tables

        this.getFrame().getQuantTables().set_Item((byte) 0x00,
                new QuantTable((byte) 0x00, (byte) 0x00, DefaultTables.QUANT_LUMA_A, DefaultTables.QUANT_LUMA_B));

        this.getFrame().getQuantTables().set_Item((byte) 0x01,
                new QuantTable((byte) 0x01, (byte) 0x00, DefaultTables.QUANT_CHROMA_A, DefaultTables.QUANT_CHROMA_B));

        this.getFrame().getQuantTables().set_Item((byte) 0x10,
                new QuantTable((byte) 0x00, (byte) 0x01, DefaultTables.QUANT_LUMA_HI_A, DefaultTables.QUANT_LUMA_HI_B));

        this.getFrame().getQuantTables().set_Item((byte) 0x11,
                new QuantTable((byte) 0x01, (byte) 0x01, DefaultTables.QUANT_CHROMA_HI_A, DefaultTables.QUANT_CHROMA_HI_B));
    }

    /**
     * Builds one scan over indices 0 to 2, for colour type 1 baseline.
     */
    private ObjectList<ScanComponent> createSingleScan() {
        ObjectList<ScanComponent> scans = new ObjectList<ScanComponent>();

        ScanComponent scan = new ScanComponent();
        scan.componentIndices = new int[]
                {
                        0,
                        1,
                        2
                };

        scans.addItem(scan);

        return scans;
    }

    /**
     * Creates fresh dictionaries with a DC table under key 0 and an AC table under key 1, both
     * built from ChromaTables; used by colour type 2.
     */
    private void initGrayscaleTables() {
        // initialize tables
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());

        // only need one dc and ac table
        this.getFrame().getHuffmanTables()
                .set_Item((byte) 0x00, HuffmanTable
                        .create((byte) 0x00, ChromaTables.DC, this.options.getTableOptions(),
                                true));

        this.getFrame().getHuffmanTables()
                .set_Item((byte) 0x01, HuffmanTable
                        .create((byte) 0x01, ChromaTables.AC, this.options.getTableOptions(),
                                true));
    }

    /**
     * Same layout as initGrayscaleTables, but built from IccTables; colour type 3 uses it after
     * the ICC check has passed.
     */
    private void initIccColorTables() {
        // initialize tables
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());

        // only need one dc and ac table
        this.getFrame().getHuffmanTables().set_Item((byte) 0x00,
                HuffmanTable.create((byte) 0x00,
                        IccTables.DC, this.options.getTableOptions(), true));

        this.getFrame().getHuffmanTables().set_Item((byte) 0x01,
                HuffmanTable.create((byte) 0x01,
                        IccTables.AC, this.options.getTableOptions(), true));
    }

    /**
     * Replaces the scan list with a single scan over component index 1.
     */
    private void createSecondComponentScan() {
        // reinitialize values
        this.getFrame().setScanComponents(new ObjectList<ScanComponent>());

        ScanComponent s = new ScanComponent();
        s.componentIndices = new int[]
                {
                        1
                };

        this.getFrame().getScanComponents().addItem(s);
    }

    /**
     * Overwrites frame component 1 with a new descriptor, then replaces the scan list with six
     * scans over component 1 only.
     */
    private void createProgressiveScans() {
        // replace the second component, the rest remains the same
        this.getFrame().getFrameInfo().getComponents()[1] =
                new ComponentInfo((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);

        // reinitialize values
        this.getFrame().setScanComponents(new ObjectList<ScanComponent>());

        ScanComponent s = new ScanComponent((byte) 0x00, (byte) 0x00, 1, 0, 1);
        s.componentIndices = new int[]
                {
                        1
                };

        this.getFrame().getScanComponents().addItem(s);

        s = new ScanComponent((byte) 0x01, (byte) 0x05, 0, 0, 1);
        s.componentIndices = new int[]
                {
                        1
                };

        this.getFrame().getScanComponents().addItem(s);

        s = new ScanComponent((byte) 0x06, (byte) 0x3F, 0, 0, 1);
        s.componentIndices = new int[]
                {
                        1
                };
        this.getFrame().getScanComponents().addItem(s);

        s = new ScanComponent((byte) 0x01, (byte) 0x3F, 0, 2, 1);
        s.componentIndices = new int[]
                {
                        1
                };
        this.getFrame().getScanComponents().addItem(s);

        s = new ScanComponent((byte) 0x00, (byte) 0x00, 1, 1, 1);
        s.componentIndices = new int[]
                {
                        1
                };
        this.getFrame().getScanComponents().addItem(s);

        s = new ScanComponent((byte) 0x01, (byte) 0x3F, 0, 1, 1);
        s.componentIndices = new int[]
                {
                        1
                };
        this.getFrame().getScanComponents().addItem(s);
    }

    /**
     * Creates fresh dictionaries with a DC table under key 0 and an AC table under key 1 from
     * DefaultTables. The quant dictionary is left empty for initHuffmanTables or prepareScan to
     * fill.
     */
    private void initDefaultTables() {
        // initialize tables
        this.getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        this.getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());

        // write DC and AC tables
        this.getFrame().getHuffmanTables()
                .set_Item((byte) 0x00, HuffmanTable
                        .create((byte) 0x00, DefaultTables.DC_LUMINANCE,
                                this.options.getTableOptions(), true));
        this.getFrame().getHuffmanTables()
                .set_Item((byte) 0x01, HuffmanTable
                        .create((byte) 0x01, DefaultTables.AC_LUMINANCE,
                                this.options.getTableOptions(), true));
    }

    /**
     * Builds a ten-entry progressive script for three components; the list capacity matches the
     * entry count. Both DC passes cover all three components together, while each AC pass covers a
     * single component.
     */
    private ScanComponent[] createProgressiveScanScript() {
        ObjectList<ScanComponent> scans = new ObjectList<ScanComponent>(10);

        // DC scan of all components
        scans.addItem(new ScanComponent((byte) 0x00, (byte) 0x00, 0, 1, new int[]
                {
                        0,
                        1,
                        2
                }));

        // first AC band of the first component
        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x05, 0, 2, new int[]
                {
                        0
                }));

        // AC scans of the third and second components
        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x3F, 0, 1, new int[]
                {
                        2
                }));

        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x3F, 0, 1, new int[]
                {
                        1
                }));

        // remaining AC band of the first component
        scans.addItem(new ScanComponent((byte) 0x06, (byte) 0x3F, 0, 2, new int[]
                {
                        0
                }));

        // AC refinement of the first component
        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x3F, 2, 1, new int[]
                {
                        0
                }));

        // DC refinement of all components
        scans.addItem(new ScanComponent((byte) 0x00, (byte) 0x00, 1, 0, new int[]
                {
                        0,
                        1,
                        2
                }));

        // final AC refinement of each component
        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x3F, 1, 0, new int[]
                {
                        2
                }));

        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x3F, 1, 0, new int[]
                {
                        1
                }));

        scans.addItem(new ScanComponent((byte) 0x01, (byte) 0x3F, 1, 0, new int[]
                {
                        0
                }));

        return scans.toArray(new ScanComponent[0]);
    }

    /**
     * Sets up the current scan. It fixes the block layout and MCU counts for a single-component or
     * interleaved scan and fills the block index table. It then builds a new quantizer, installs
     * collected quant tables when progressive, and finally scales any tables not yet calibrated.
     */
    private void prepareScan() {
        ScanComponent scan = this.frame.getScanComponents().get_Item(this.frame.currentScan);

        // A single-component scan has one block per MCU, so the column count is width / 8 rounded
        // up; for example, width 100 gives 13.
        if (scan.componentIndices.length == 1) {
            this.frame.getFrameInfo().setMcuColumns(JpegMath
                    .ceilDiv(this.frame.getFrameInfo().getWidth() & 0xFFFF, 8));

            this.frame.setMcuRows(this.frame.getFrameInfo().getComponents()[scan.componentIndices[0]]
                    .getVerticalSampling() & 0xFF);

            this.frame.getFrameInfo().getComponents()[scan.componentIndices[0]].setBlocksX(1);
            this.frame.getFrameInfo().getComponents()[scan.componentIndices[0]].setBlocksY(1);

            this.frame.getFrameInfo().getComponents()[scan.componentIndices[0]].setMcuX(1);
            this.frame.getFrameInfo().getComponents()[scan.componentIndices[0]].setMcuY(1);

            // A new one-entry block index array holds the component index, and the block counter
            // is set to 1 so extractInterleavedBlock builds a one-block group.
            scan.setBlockIndices(new int[1]);
            scan.getBlockIndices()[0] = scan.componentIndices[0];

            this.frame.setCurrentScan(1);
            scan.setBlockX(1);
            scan.setBlockY(1);
        } else {
            // Interleaved scans compute column and row counts from the full MCU size; for example,
            // width 100 with MCU width 2 gives ceilDiv(100, 16) = 7.
            this.frame.getFrameInfo().setMcuColumns(JpegMath
                    .ceilDiv(this.frame.getFrameInfo().getWidth() & 0xFFFF,
                            this.frame.getFrameInfo().getMcuWidth() * 8));

            this.frame.setMcuRows(JpegMath.ceilDiv(this.frame.getFrameInfo().getHeight() & 0xFFFF,
                    this.frame.getFrameInfo().getMcuHeight() * 8));

            // The block counter starts at 0 and is advanced once per block below, ending at the
            // scan's total block count.
            this.frame.setCurrentScan(0);

            // Reset here so the max below picks the largest sampling among this scan's components
            // only.
            scan.setBlockX(0);
            scan.setBlockY(0);
            for (int i = 0; i < scan.componentIndices.length; i++) {
                ComponentInfo component = this.frame.getFrameInfo().getComponents()[scan.componentIndices[i]];

                component.setBlocksX(component.getHorizontalSampling() & 0xFF);
                component.setBlocksY(component.getVerticalSampling() & 0xFF);

                scan.setBlockX(MathUtils.max(scan.getBlockX(), component.getHorizontalSampling() & 0xFF));
                scan.setBlockY(MathUtils.max(scan.getBlockY(), component.getVerticalSampling() & 0xFF));

                component.setBlockCount(component.getBlocksY() * component.getBlocksX());

                // Example: width 100 with MCU width 2 gives ceilDiv(200, 16) = 13 blocks per line
                // for sampling 2, and ceilDiv(100, 16) = 7 for sampling 1.
                component.blocksPerLine = JpegMath
                        .ceilDiv((this.frame.getFrameInfo().getWidth() & 0xFFFF)
                                * (component.getHorizontalSampling() & 0xFF), this.frame.getFrameInfo().getMcuWidth() * 8);
                component.setBlocksPerColumn(JpegMath
                        .ceilDiv((this.frame.getFrameInfo().getHeight() & 0xFFFF)
                                * (component.getVerticalSampling() & 0xFF), this.frame.getFrameInfo().getMcuHeight() * 8));

                // Counts the blocks in the last MCU column: 13 % 2 = 1. When the remainder is 0,
                // as with 7 % 1, the full blocksX is used instead.
                int mcu2BlockX = component.blocksPerLine % component.getBlocksX();
                if (mcu2BlockX == 0) {
                    mcu2BlockX = component.getBlocksX();
                }

                component.setMcuX(mcu2BlockX);

                int mcu2BlockY = component.getBlocksPerColumn() % component.getBlocksY();
                if (mcu2BlockY == 0) {
                    mcu2BlockY = component.getBlocksY();
                }

                component.setMcuY(mcu2BlockY);

                // Appends this component's index once per block into the scan's existing block
                // index array, which must have room for every block. Example: samplings 2x2, 1x1
                // and 1x1 give [0, 0, 0, 0, 1, 2] and a final counter of 6.
                int v = component.getBlockCount();
                while (v-- > 0) {
                    int block = this.frame.getCurrentScan();
                    this.frame.setCurrentScan(block + 1);
                    scan.getBlockIndices()[block] = scan.componentIndices[i];
                }
            }
        }

        // The quantizer covers every component the scan header lists, not only those in the
        // current scan.
        ComponentInfo[] components = new ComponentInfo[this.frame.getScanHeader().componentIndices.length];
        for (int i = 0; i < this.frame.getScanHeader().componentIndices.length; i++) {
            components[i] = this.frame.getFrameInfo().getComponents()[this.frame.getScanHeader().componentIndices[i]];
        }

        this.quantizer = new Quantizer(components, this.frame.getFrameInfo().getMcuWidth(),
                this.frame.getFrameInfo().getMcuHeight());

        if (this.progressive) {
            // Collected tables replace the static ones by id, so any entries not produced keep
            // their earlier values.
            QuantTable[] quantTablesCollected = this.collectBlocks();
            // use the collected values instead of the static tables
            for (QuantTable t : quantTablesCollected) {
                this.frame.getQuantTables().set_Item(t.id, t);
            }
        }

        // Tables not marked calibrated are scaled by the frame's factor, each passed in its own
        // one-element array.
        for (QuantTable table : this.frame.getQuantTables()
                .getValues()) {
            if (!table.isCalibrated()) {
                QuantTable.scale(this.frame.getTableInfo().getFactor(), new QuantTable[]{table});
            }
        }
    }
}
