/*
 * Encodes byte sample planes into JPEG scans. The constructor copies the image rectangle and calls
 * initialize, which picks quantization tables, frame components, a scan list and a block writer
 * from the options. The constructor then allocates one byte plane per colour-model component,
 * sized from the resulting block grid. writeScan walks the scan list using the shared
 * EncoderContext index as a cursor. For each scan, encodeScanBlocks sets up the MCU layout and
 * sampler, optionally runs a symbol-counting pass to build Huffman tables, and writes pending
 * tables. The main loop then cuts the planes into blocks for the coefficient encoder and block
 * writer, which are both built on that same EncoderContext.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.EncoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBitWriter;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBlock;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegFrame;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.QuantTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanData;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg4.HuffmanBlockEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg4.JpegEncoderBase;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg4.ProgressiveJpegEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpegencoding.CoefficientEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.CodingTables;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.IccQuantTables;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcommon.StandardTables;
import com.belvovio.signature.internal.c.a.pd.internal.jpegsampling.ComponentSampling;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Holds one frame's encoder state between construction and writeScan; every field below is set on
 * the constructor path except dctTransform, which encodeScanBlocks sets for each scan.
 */
public class JpegImageWriter {
    /**
     * Converts each collected ScanData into JpegBlocks; it is built on the same EncoderContext and
     * is reset before both the counting pass in encodeBlocks and the writing pass in writeScan, so
     * both passes start alike.
     */
    private CoefficientEncoder coefficientEncoder;
    /**
     * Shared context: frame header, scan list, quantization and Huffman dictionaries, bit writer,
     * and the index field that writeScan uses as the current-scan cursor read by the collect
     * methods.
     */
    private EncoderContext frame;
    /**
     * One byte plane per colour-model component, indexed by component index; the sample at pixel
     * row y and column x sits at y * blocksWide * BLOCK_SIZE + x, as the offsets in the collect
     * methods show. This class only reads it; callers fill it through getBlockData.
     */
    private byte[][] blockData;
    /**
     * Sampler for the components of the current scan, rebuilt in encodeScanBlocks;
     * collectInterleavedBlocks asks it for each component's transform.
     */
    private ComponentSampling dctTransform;
    private JpegOptions2 options;
    /**
     * When true, encodeScanBlocks runs a symbol-counting pass per scan and installs the resulting
     * Huffman tables. initialize sets it for option values 2, 3 and 4 even when the baseline
     * HuffmanBlockEncoder is chosen, and those branches install no standard Huffman tables.
     */
    private boolean progressive;
    /**
     * HuffmanBlockEncoder when the restart-interval option is 0, ProgressiveJpegEncoder when it is
     * 1.
     */
    private JpegEncoderBase blockWriter;
    /**
     * Image rectangle whose width and height initialize reads to size the frame, the MCU count and
     * the block grid.
     */
    private Rectangle2 writerState = new Rectangle2();
    /**
     * MCU rows for interleaved scans: ceilDiv(image height, restart-interval field * BLOCK_SIZE),
     * where initialize has raised that field to the largest component vertical sampling.
     */
    private int mcuCount;

    /**
     * Writing constructor: builds everything through the three-argument constructor, then attaches
     * a JpegBitWriter over dataStream to the new context. Huffman tables go to that writer's
     * stream, while writeScan writes scan headers to the stream it is given.
     */
    public JpegImageWriter(Rectangle2 imageRectangle, JpegOptions2 jpegOptions, ByteStream dataStream,
                           ColorModel3 colorModel) {
        // initialize runs inside the delegate and creates the EncoderContext, so the bit writer
        // can only be attached after this call.
        this(imageRectangle.copy(), jpegOptions, colorModel);
        frame.setBitWriter(new JpegBitWriter(dataStream));
    }

    /**
     * writerState must hold the rectangle before initialize, because initialize derives the
     * spectral fields, MCU count and block grid from its width and height; the planes are then
     * sized from that grid.
     */
    public JpegImageWriter(Rectangle2 imageRectangle, JpegOptions2 jpegOptions,
                             ColorModel3 colorModel) {
        imageRectangle.copyTo(writerState);
        initialize(jpegOptions);
        final int componentCount = colorModel.getComponentCount();
        setBlockData(new byte[componentCount][]);
        for (int i = 0; i < colorModel.getComponentCount(); i++) {
            try {
                // Each plane holds blocksHigh * blocksWide blocks of BLOCK_AREA samples from the
                // grid set at the end of initialize. The plane count comes from the colour model,
                // while scans index planes by frame component index, so every index a scan lists
                // needs a plane.
                getBlockData()[i] = new byte[getFrame().getBlocksHigh()
                        * getFrame().getBlocksWide() * JpegConstants.BLOCK_AREA];
            } catch (OutOfMemoryError e) {
                // An allocation failure is rethrown as FrameworkException2 with the error as its
                // cause.
                throw (new FrameworkException2("FrameworkException: Not enough memory to process jpeg file.", e));
            }

        }
    }

    public EncoderContext getFrame() {
        return frame;
    }

    public void setFrame(EncoderContext value) {
        frame = value;
    }

    public byte[][] getBlockData() {
        return blockData;
    }

    public void setBlockData(byte[][] value) {
        blockData = value;
    }

    public Rectangle2 getWriterState() {
        return writerState;
    }

    /**
     * Copies a new rectangle into writerState without re-running initialize, so frame sizes,
     * mcuCount and the allocated planes keep the values derived from the earlier rectangle.
     */
    public void attachWriterState(Rectangle2 imageRectangle) {
        imageRectangle.copyTo(writerState);
    }

    /**
     * Emits every scan in list order. For each scan, encodeScanBlocks prepares layout, sampler and
     * tables, the encoders are reset, the header goes to dataStream, and every MCU is collected,
     * converted and encoded. blockWriter.finish then closes the scan.
     */
    public void writeScan(ByteStream dataStream) {
        // frame.index is the scan cursor; the collect methods and encodeScanBlocks read the scan
        // at this index.
        for (frame.index = 0; frame.index < frame.getScans().size(); frame.index++) {
            // Must precede the loop below: it sets the frame width in MCUs, the scan's MCU shape
            // and the sampler. In progressive mode its counting pass has already used the
            // coefficient encoder and block writer, hence the resets that follow.
            encodeScanBlocks();
            coefficientEncoder.reset();
            blockWriter.initScan();
            // A scan listing more than one component uses multi-block MCUs built by
            // collectInterleavedBlocks; a one-component scan uses one block per MCU.
            final boolean interleave = frame.getCurrentScan().componentIndices.length != 1;
            ScanHeader.write(dataStream, getFrame().getJpegFrame(), frame.getScans().get_Item(frame.index));

            // Interleaved scans have mcuCount MCU rows; single-component scans have one row per
            // BLOCK_SIZE pixel rows. For example, a 50-pixel-high image with a BLOCK_SIZE of 8
            // gives ceilDiv(50, 8) = 7, since the spectral-end field holds the image height.
            final int rows = interleave
                    ? this.mcuCount
                    : MathUtil.ceilDiv(frame.getJpegFrame().getSpectralEnd() & 0xFFFF, JpegConstants.BLOCK_SIZE);
            for (int i = 0; i < rows; i++) {
                // The frame's width field, set in encodeScanBlocks, is this scan's number of MCU
                // columns; the column j is passed to the parameter named row.
                for (int j = 0; j < frame.getJpegFrame().getWidth(); j++) {
                    ScanData scanData = interleave
                            ? collectInterleavedBlocks(j, i)
                            : collectSingleBlocks(j, i);
                    // The block writer receives one MCU's blocks per call, in raster MCU order.
                    JpegBlock[] blocks = coefficientEncoder.toBlocks(scanData);
                    blockWriter.encode(blocks);
                }
            }

            blockWriter.finish();
        }

        finish();
    }

    /**
     * Builds a new EncoderContext from the options. getSamplingFactor picks the quantization set,
     * component layout and scan list (0 to 4; anything else throws), and getRestartInterval picks
     * baseline (0) or progressive (1) coding. Afterwards the frame's size fields and block grid
     * are derived from writerState. A further call replaces the context, dropping a bit writer
     * attached earlier, and does not resize blockData.
     */
    public void initialize(JpegOptions2 jpegOptions) {
        options = jpegOptions;
        setFrame(new EncoderContext());
        frame.setOptions(options);
        coefficientEncoder = new CoefficientEncoder(getFrame());
        switch (jpegOptions.getSamplingFactor()) {
            // A single frame component with one scan over it, the grayscale quantization set and
            // the four standard Huffman tables; progressive coding is refused with
            // NotSupportedException3.
            case 0:
                setupGrayscaleTables();
                this.progressive = false;
                switch (options.getRestartInterval()) {
                    case 0:
                        this.blockWriter = new HuffmanBlockEncoder(getFrame());
                        // SOF0 marker (baseline DCT)
                        frame.setJpegFrame(new JpegFrame((byte) -64, new JpegComponent[1]));
                        this.progressive = false;
                        frame.getJpegFrame().getComponents()[0] = new JpegComponent((byte) 1,
                                (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
                        frame.setScans(new GenericList<ScanHeader>());
                        frame.getScans().addItem(new ScanHeader());
                        frame.getScans().get_Item(0).componentIndices = new int[] {0};
                        // setupGrayscaleTables has already created the Huffman dictionary this
                        // fills.
                        setupHuffmanTables();
                        break;
                    case 1:
                        throw new NotSupportedException3();

                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            // Three components from createYccSpecs. Baseline writes them in one interleaved scan
            // with the standard Huffman tables; progressive uses the ten scans from
            // createDefaultScans and builds Huffman tables per scan.
            case 1:
                setupGrayscaleTables();
                this.progressive = false;
                switch (options.getRestartInterval()) {
                    case 0:
                        this.blockWriter = new HuffmanBlockEncoder(getFrame());
                        frame.setJpegFrame(new JpegFrame((byte) -64, createYccSpecs()));
                        this.progressive = false;
                        frame.setScans(createFirstScanList());
                        setupHuffmanTables();
                        break;
                    case 1:
                        this.blockWriter = new ProgressiveJpegEncoder(getFrame());
                        // SOF2 marker (progressive DCT)
                        frame.setJpegFrame(new JpegFrame((byte) -62, createYccSpecs()));
                        frame.setScans(new GenericList<ScanHeader>(ArrayHelper.toList(createDefaultScans())));
                        this.progressive = true;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }
                break;
            // Four components with the CodingTables quantization pair. progressive is true in both
            // branches, so Huffman tables always come from the counting pass, as setupYcckTables
            // leaves the Huffman dictionary empty. Baseline uses four single-component scans and
            // progressive the 24-scan list.
            case 2:
                setupYcckTables();
                this.progressive = true;
                switch (options.getRestartInterval()) {
                    case 0:
                        this.blockWriter = new HuffmanBlockEncoder(getFrame());
                        frame.setJpegFrame(new JpegFrame((byte) -64, createCmykSpecs()));
                        frame.setScans(createSingleScanList());
                        break;
                    case 1:
                        this.blockWriter = new ProgressiveJpegEncoder(frame);
                        frame.setJpegFrame(new JpegFrame((byte) -62, createCmykSpecs()));
                        frame.setScans(createProgressiveScanList());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            case 3:
                // Both option tables must be present before anything is built; either being null
                // fails with ArgumentException3.
                if (jpegOptions.getLumaTable() == null || jpegOptions.getChromaTable() == null) {
                    throw new ArgumentException3("Icc profiles needed to perform saving in CMYK format.");
                }

                setupIccTables();
                this.progressive = true;
                switch (options.getRestartInterval()) {
                    case 0:
                        this.blockWriter = new HuffmanBlockEncoder(getFrame());
                        frame.setJpegFrame(new JpegFrame((byte) -64, createCmykSpecs()));
                        frame.setScans(createSingleScanList());
                        break;
                    case 1:
                        this.blockWriter = new ProgressiveJpegEncoder(frame);
                        frame.setJpegFrame(new JpegFrame((byte) -62, createCmykSpecs()));
                        frame.setScans(createProgressiveScanList());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            // Three components from createGrayscaleSpecs with only quantization table 0 defined;
            // baseline uses one scan over all three, progressive the 18-scan list.
            case 4:
                setupCmykTables();
                this.progressive = true;
                switch (options.getRestartInterval()) {
                    case 0:
                        this.blockWriter = new HuffmanBlockEncoder(frame);
                        frame.setJpegFrame(new JpegFrame((byte) -64, createGrayscaleSpecs()));
                        frame.setScans(createInterleavedScanList());
                        break;

                    case 1:
                        this.blockWriter = new ProgressiveJpegEncoder(frame);
                        frame.setJpegFrame(new JpegFrame((byte) -62, createGrayscaleSpecs()));
                        frame.setScans(createProgressiveScanListCmyk());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            default:
                throw new ArgumentOutOfRangeException2("ColorType");
        }

        // From here on the frame's spectral-start field holds the image width and spectral-end the
        // image height, each masked to 16 bits; the rest of the class reads them back with &
        // 0xFFFF in those roles.
        frame.getJpegFrame().setSpectralStart(getWriterState().getWidth() & 0xFFFF);
        frame.getJpegFrame().setSpectralEnd(getWriterState().getHeight() & 0xFFFF);
        // Raises the frame's height field to the largest horizontal sampling factor and its
        // restart-interval field to the largest vertical one; encodeScanBlocks and the sampler
        // read them in these roles.
        for (JpegComponent c : frame.getJpegFrame().getComponents()) {
            frame.getJpegFrame().setHeight(MathHelper.max(frame.getJpegFrame().getHeight(),
                    c.getHorizontalSampling() & 0xFF));
            frame.getJpegFrame().setRestartInterval(MathHelper.max(frame.getJpegFrame().getRestartInterval(),
                    c.getVerticalSampling() & 0xFF));
        }

        // Example: with a largest vertical factor of 2, a BLOCK_SIZE of 8 and a height of 50,
        // mcuCount = ceilDiv(50, 16) = 4.
        mcuCount = MathUtil.ceilDiv(frame.getJpegFrame().getSpectralEnd() & 0xFFFF,
                frame.getJpegFrame().getRestartInterval() * JpegConstants.BLOCK_SIZE);
        // The local named blocksWide comes from the height and largest vertical factor, and
        // blocksHigh from the width and largest horizontal factor. The setters below pair them by
        // what they hold, so the frame's blocksHigh counts block rows and its blocksWide counts
        // block columns.
        int blocksWide = MathUtil.roundUp(frame.getJpegFrame().getSpectralEnd() & 0xFFFF,
                frame.getJpegFrame().getRestartInterval() * JpegConstants.BLOCK_SIZE);
        int blocksHigh = MathUtil.roundUp(frame.getJpegFrame().getSpectralStart() & 0xFFFF,
                frame.getJpegFrame().getHeight() * JpegConstants.BLOCK_SIZE);
        frame.setBlocksHigh(MathUtil.ceilDiv(blocksWide, JpegConstants.BLOCK_SIZE));
        frame.setBlocksWide(MathUtil.ceilDiv(blocksHigh, JpegConstants.BLOCK_SIZE));
    }

    /**
     * Four components, all with 1 as their second and third arguments; the middle two differ from
     * the outer two only in their last two arguments (1 rather than 0).
     */
    private static JpegComponent[] createCmykSpecs() {
        JpegComponent[] jpegComponentArray = new JpegComponent[4];
        jpegComponentArray[0] = new JpegComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        jpegComponentArray[1] = new JpegComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0,
                (byte) 1, (byte) 1);
        jpegComponentArray[2] = new JpegComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0,
                (byte) 1, (byte) 1);
        jpegComponentArray[3] = new JpegComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        return jpegComponentArray;
    }

    /**
     * Three components whose first arguments are 0, 1 and 2 and whose remaining arguments are
     * identical.
     */
    private static JpegComponent[] createGrayscaleSpecs() {
        JpegComponent[] jpegComponentArray = new JpegComponent[3];
        jpegComponentArray[0] = new JpegComponent((byte) 0, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        jpegComponentArray[1] = new JpegComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        jpegComponentArray[2] = new JpegComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0,
                (byte) 0, (byte) 0);
        return jpegComponentArray;
    }

    /**
     * Three components: the first takes 2 for its second and third arguments and 0 for the rest,
     * while the other two take 1 for every argument after the first.
     */
    private static JpegComponent[] createYccSpecs() {
        JpegComponent[] jpegComponentArray = new JpegComponent[3];
        jpegComponentArray[0] = new JpegComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0,
                (byte) 0, (byte) 0);
        jpegComponentArray[1] = new JpegComponent((byte) 2, (byte) 1, (byte) 1, (byte) 1,
                (byte) 1, (byte) 1);
        jpegComponentArray[2] = new JpegComponent((byte) 3, (byte) 1, (byte) 1, (byte) 1,
                (byte) 1, (byte) 1);
        return jpegComponentArray;
    }

    /**
     * Builds one interleaved MCU, where row is the MCU column and mcu the MCU row. Each scan
     * component's pixel band is copied into a row-major buffer mcuCols * BLOCK_SIZE samples wide
     * and passed through its sampler. The result is cut into blocks ordered by component, then
     * block row, then block column.
     */
    private ScanData collectInterleavedBlocks(int row, int mcu) {
        ScanHeader scan = frame.getScans().get_Item(frame.index);
        // frame.getIndex() holds the blocks-per-MCU total tallied in encodeScanBlocks, which sizes
        // the block array filled below.
        ScanData scanData = new ScanData(frame.getIndex());
        // Buffers are indexed by frame component index, so MAX_COMPONENTS slots cover any index a
        // scan lists; a repeated index reuses its buffer.
        short[][] buff = new short[JpegConstants.MAX_COMPONENTS][];
        int p = 0;
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int cI = scan.componentIndices[i];

            if ((buff[cI] == null))
                buff[cI] = new short[scan.getMcuRows() * scan.getMcuCols() * JpegConstants.BLOCK_AREA];
        }
        // Walks the BLOCK_SIZE * mcuRows pixel rows of MCU row mcu. For example, with mcuRows 2
        // and a BLOCK_SIZE of 8, MCU row 3 covers pixel rows 48 to 63. Each row copies mcuCols *
        // BLOCK_SIZE samples starting at column row * mcuCols * BLOCK_SIZE.
        for (int i = mcu * JpegConstants.BLOCK_SIZE * scan.getMcuRows(); i < (mcu + 1) * JpegConstants.BLOCK_SIZE
                * scan.getMcuRows(); i++) {
            for (int k = 0; k < scan.componentIndices.length; k++) {
                int cI = scan.componentIndices[k];
                copyBytesToShorts(blockData[cI], (i * frame.getBlocksWide() + row * scan.getMcuCols()) * JpegConstants.BLOCK_SIZE, buff[cI], p,
                        JpegConstants.BLOCK_SIZE * scan.getMcuCols());
            }
            // p advances once per pixel row for all components together, since every buffer shares
            // the same row width.
            p += JpegConstants.BLOCK_SIZE * scan.getMcuCols();
        }
        int bI = 0;
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int cI = scan.componentIndices[i] & 255;
            JpegComponent component = frame.getJpegFrame().getComponents()[scan.componentIndices[i]];

            // Rebuilds a two-dimensional array of mcuRows * BLOCK_SIZE rows, each mcuCols *
            // BLOCK_SIZE samples long, as the sampler's input.
            short[][] data = new short[scan.getMcuRows() * JpegConstants.BLOCK_SIZE][];
            int r = scan.getMcuRows() * JpegConstants.BLOCK_SIZE;
            for (int k = 0; k < r; k++) {
                data[k] = new short[scan.getMcuCols() * JpegConstants.BLOCK_SIZE];
                System.arraycopy(buff[cI], k * scan.getMcuRows() * JpegConstants.BLOCK_SIZE, data[k], 0,
                        scan.getMcuCols() * JpegConstants.BLOCK_SIZE);
            }


            // The transform is chosen by the component's sampling index and returns a grid from
            // which this component's blocksVertical by blocksHorizontal blocks are read.
            short[][] coeffs = dctTransform.getComponent(component.getSamplingIndex() & 255).transform(data);
            for (int l = 0; l < component.getBlocksVertical(); l++) {
                for (int x = 0; x < component.getBlocksHorizontal(); x++) {
                    scanData.getBlocks()[bI] = new JpegBlock();
                    int j = 0;
                    // Each block is filled row-major, so coefficient j = k * BLOCK_SIZE + m comes
                    // from grid row l * BLOCK_SIZE + k and column x * BLOCK_SIZE + m.
                    for (int k = 0; k < JpegConstants.BLOCK_SIZE; k++) {
                        for (int m = 0; m < JpegConstants.BLOCK_SIZE; m++) {
                            scanData.getBlocks()[bI].getCoefficients()[j] =
                                    coeffs[(l * JpegConstants.BLOCK_SIZE + k)][x * JpegConstants.BLOCK_SIZE + m];
                            j++;
                        }
                    }
                    bI++;
                }
            }
        }

        return scanData;
    }

    /**
     * Widens bytes as unsigned, so a stored byte of -1 becomes 255; length counts elements, and
     * the target is written from destStart on.
     */
    private void copyBytesToShorts(byte[] source, int sourceStart, short[] target, int destStart, int length) {
        for (int i = sourceStart, j = destStart, end = sourceStart + length; i < end; i++, j++) {
            target[j] = (short) (source[i] & 255);
        }
    }

    /**
     * Builds the single block of a one-component scan, where row is the block column and mcu the
     * block row. It copies BLOCK_SIZE rows of BLOCK_SIZE samples from that component's plane
     * straight into the block, without calling dctTransform.
     */
    private ScanData collectSingleBlocks(int row, int mcu)
    {
        int cIndx = frame.getScans().get_Item(frame.index).componentIndices[0];
        int p = 0;
        ScanData scanData = new ScanData(1);
        short[] coeffs = new short[JpegConstants.BLOCK_AREA];
        for (int i = mcu * JpegConstants.BLOCK_SIZE; i < (mcu + 1) * JpegConstants.BLOCK_SIZE; i++)
        {
            // Offset of pixel row i at column row * BLOCK_SIZE in a plane whose rows are
            // blocksWide * BLOCK_SIZE samples wide.
            copyBytesToShorts(blockData[cIndx], (i * frame.getBlocksWide() + row) * JpegConstants.BLOCK_SIZE, coeffs, p, JpegConstants.BLOCK_SIZE);
            p += JpegConstants.BLOCK_SIZE;
        }

        scanData.getBlocks()[0] = new JpegBlock();
        scanData.getBlocks()[0].setCoefficients(coeffs);
        return scanData;
    }

    private void finish() {
    }

    /**
     * Counting pass for progressive mode: walks the current scan exactly like writeScan's loop,
     * but feeds blocks to countSymbols instead of encode, then returns the tables built from the
     * counts. The two traversals must stay identical so the tables match the symbols later
     * written.
     */
    private HuffmanTable[] encodeBlocks() {
        // Reset first so the counting pass starts from the same encoder state as the writing pass
        // that follows.
        coefficientEncoder.reset();
        blockWriter.initCountScan();
        final boolean interleave = frame.getCurrentScan().componentIndices.length != 1;
        final int rows = interleave
                ? this.mcuCount
                : MathUtil.ceilDiv(frame.getJpegFrame().getSpectralEnd() & 0xFFFF, JpegConstants.BLOCK_SIZE);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < frame.getJpegFrame().getWidth(); j++) {
                ScanData scanData =
                        interleave ? collectInterleavedBlocks(j, i) : collectSingleBlocks(j, i);
                JpegBlock[] blocks = coefficientEncoder.toBlocks(scanData);
                blockWriter.countSymbols(blocks);
            }
        }

        return blockWriter.buildTables();
    }


    /**
     * One single-component scan for each of components 0 to 3, in that order.
     */
    private GenericList<ScanHeader> createSingleScanList() {
        GenericList<ScanHeader> scans = new GenericList<ScanHeader>();
        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader();
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }
        return scans;
    }

    /**
     * One scan listing components 0, 1 and 2 together, so writeScan treats it as interleaved.
     */
    private GenericList<ScanHeader> createInterleavedScanList() {
        GenericList<ScanHeader> scans = new GenericList<ScanHeader>();
        ScanHeader sc = new ScanHeader();
        sc.componentIndices = new int[] { 0, 1, 2 };
        scans.addItem(sc);
        return scans;
    }

    /**
     * 24 single-component scans: six passes, each repeating the same header arguments for
     * components 0 to 3 in order; writeScan emits them in exactly this list order.
     */
    private GenericList<ScanHeader> createProgressiveScanList() {
        GenericList<ScanHeader> scans = new GenericList<ScanHeader>();
        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader((byte) 1, (byte) 5, 0,  2, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader((byte) 6, (byte) 63, 0,  2, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 4; i++) {
            ScanHeader sc = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        return scans;
    }

    /**
     * The same six passes as createProgressiveScanList but over components 0 to 2, giving 18
     * scans.
     */
    private GenericList<ScanHeader> createProgressiveScanListCmyk() {
        GenericList<ScanHeader> scans = new GenericList<ScanHeader>();
        for (int i = 0; i < 3; i++) {
            ScanHeader sc = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader sc = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader sc = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader sc = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader sc = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        for (int i = 0; i < 3; i++) {
            ScanHeader sc = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            sc.componentIndices = new int[] { i };
            scans.addItem(sc);
        }

        return scans;
    }

    /**
     * Creates both dictionaries and defines only quantization table 0, from the standard luma
     * table; Huffman tables are left to the counting pass.
     */
    private void setupCmykTables() {
        getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        getFrame().getQuantTables().set_Item((byte) 0, QuantTable
                .create((byte) 0, StandardTables.LUMA_QUANT, options.getScaleFactor(), true));
    }

    /**
     * Installs the four standard tables keyed by second argument * 16 + first argument: (0,0) → 0,
     * (1,0) → 1, (0,1) → 16, (1,1) → 17. The dictionary must already have been created by
     * setupGrayscaleTables.
     */
    private void setupHuffmanTables() {
        getFrame().getHuffmanTables().set_Item((byte) 0, new HuffmanTable((byte) 0, (byte) 0, StandardTables.DC_LUMA_BITS, StandardTables.DC_LUMA_VALUES));
        getFrame().getHuffmanTables().set_Item((byte) 1, new HuffmanTable((byte) 1, (byte) 0, StandardTables.AC_LUMA_BITS, StandardTables.AC_LUMA_VALUES));
        getFrame().getHuffmanTables().set_Item((byte) 16, new HuffmanTable((byte) 0, (byte) 1, StandardTables.DC_CHROMA_BITS, StandardTables.DC_CHROMA_VALUES));
        getFrame().getHuffmanTables().set_Item((byte) 17, new HuffmanTable((byte) 1, (byte) 1, StandardTables.AC_CHROMA_BITS, StandardTables.AC_CHROMA_VALUES));
    }

    private GenericList<ScanHeader> createFirstScanList() {
        GenericList<ScanHeader> scans = new GenericList<ScanHeader>();
        ScanHeader sc = new ScanHeader();
        sc.componentIndices = new int[] { 0, 1, 2 };
        scans.addItem(sc);
        return scans;
    }

    /**
     * Quantization tables 0 and 1 from the CodingTables pair, both scaled by the options' scale
     * factor; the Huffman dictionary starts empty.
     */
    private void setupYcckTables() {
        getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        getFrame().getQuantTables().set_Item((byte) 0, QuantTable.create((byte) 0, CodingTables.primaryTable, options.getScaleFactor(), true));
        getFrame().getQuantTables().set_Item((byte) 1, QuantTable.create((byte) 1, CodingTables.secondaryTable, options.getScaleFactor(), true));
    }

    /**
     * Quantization tables 0 and 1 from the IccQuantTables pair, scaled by the options' scale
     * factor; the Huffman dictionary starts empty.
     */
    private void setupIccTables() {
        getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        getFrame().getQuantTables().set_Item((byte) 0, QuantTable.create((byte) 0, IccQuantTables.LUMA, options.getScaleFactor(), true));
        getFrame().getQuantTables().set_Item((byte) 1, QuantTable.create((byte) 1, IccQuantTables.CHROMA, options.getScaleFactor(), true));
    }

    private void setupSecondScan() {
        frame.setScans(new GenericList<ScanHeader>());
        ScanHeader sc = new ScanHeader();
        sc.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc);
    }

    private void setupProgressiveScans() {
        frame.getJpegFrame().getComponents()[1] = new JpegComponent((byte) 1, (byte) 1,
                (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        frame.setScans(new GenericList<ScanHeader>());
        ScanHeader sc1 = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
        sc1.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc1);

        ScanHeader sc2 = new ScanHeader((byte) 1, (byte) 5, 0, 0, 1);
        sc2.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc2);

        ScanHeader sc3 = new ScanHeader((byte) 6, (byte) 63, 0, 0, 1);
        sc3.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc3);

        ScanHeader sc4 = new ScanHeader((byte) 1, (byte) 63, 0, 2, 1);
        sc4.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc4);

        ScanHeader sc5 = new ScanHeader((byte) 0, (byte) 0, 1, 1, 1);
        sc5.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc5);

        ScanHeader sc6 = new ScanHeader((byte) 1, (byte) 63, 0, 1, 1);
        sc6.componentIndices = new int[] { 1 };
        frame.getScans().addItem(sc6);
    }

    /**
     * Quantization tables 0 and 1 from the standard luma and chroma tables; the Huffman dictionary
     * is created empty for setupHuffmanTables to fill.
     */
    private void setupGrayscaleTables() {
        getFrame().setQuantTables(new Dictionary2<Byte, QuantTable>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());

        getFrame().getQuantTables().set_Item((byte) 0, QuantTable.create(
                (byte) 0, StandardTables.LUMA_QUANT, options.getScaleFactor(), true));
        getFrame().getQuantTables().set_Item((byte) 1, QuantTable.create(
                (byte) 1, StandardTables.CHROMA_QUANT, options.getScaleFactor(), true));
    }

    /**
     * Ten scans for the three-component progressive mode: the first and seventh cover components
     * 0, 1 and 2 together, and the rest cover a single component each. The capacity of 10 matches
     * the count.
     */
    private ScanHeader[] createDefaultScans() {
        GenericList<ScanHeader> scans = new GenericList<ScanHeader>(10);
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1,
                new int[] { 0, 1, 2 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2,
                new int[] { 0 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1,
                new int[] { 2 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1,
                new int[] { 1 }));
        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2,
                new int[] { 0 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1,
                new int[] { 0 }));

        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0,
                new int[] { 0, 1, 2 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0,
                new int[] { 2 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0,
                new int[] { 1 }));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0,
                new int[] { 0 }));
        return scans.toArray(new ScanHeader[0]);
    }

    /**
     * Prepares the scan at frame.index. A one-component scan gets one block per MCU over
     * ceilDiv(width, BLOCK_SIZE) columns. An interleaved scan gets MCUs sized by the largest
     * sampling factors among its components, plus a list of which component supplies each block.
     * The method then builds the sampler, computes Huffman tables in progressive mode, and writes
     * any unwritten table.
     */
    private void encodeScanBlocks()
    {
        final ScanHeader scan = frame.getScans().get_Item(frame.index);
        //Non interleaved scan
        if (scan.componentIndices.length == 1)
        {
            frame.getJpegFrame().setWidth(MathUtil.ceilDiv(frame.getJpegFrame().getSpectralStart() & 0xFFFF, JpegConstants.BLOCK_SIZE));
            // The MCU row count is read from the component's vertical sampling before the next
            // lines overwrite it with 1.
            frame.setMcuRows(frame.getJpegFrame().getComponents()[scan.componentIndices[0]].getVerticalSampling() & 255);
            // These writes change the shared frame component, so later scans of the same component
            // see 1 by 1. In createDefaultScans, for example, every component is 1 by 1 by the
            // seventh scan, after the single-component scans before it.
            frame.getJpegFrame().getComponents()[scan.componentIndices[0]].setHorizontalSampling(1);
            frame.getJpegFrame().getComponents()[scan.componentIndices[0]].setVerticalSampling(1);
            frame.getJpegFrame().getComponents()[scan.componentIndices[0]].setBlocksInLastColumn(1);
            frame.getJpegFrame().getComponents()[scan.componentIndices[0]].setBlocksInLastRow(1);
            scan.setMcuComponents(new int[1]);
            scan.getMcuComponents()[0] = scan.componentIndices[0];
            // One block per MCU, recorded in the frame index that sizes block arrays.
            frame.setIndex(1);
            scan.setMcuCols(1);
            scan.setMcuRows(1);
        }
        else
        {
            // MCU columns = ceilDiv(width, largest horizontal factor * BLOCK_SIZE); for example,
            // 100 pixels with a factor of 2 and a BLOCK_SIZE of 8 gives 7.
            frame.getJpegFrame().setWidth(MathUtil.ceilDiv(((frame.getJpegFrame().getSpectralStart() & 0xFFFF)), frame.getJpegFrame().getHeight() * JpegConstants.BLOCK_SIZE));
            frame.setMcuRows(MathUtil.ceilDiv((frame.getJpegFrame().getSpectralEnd() & 0xFFFF), frame.getJpegFrame().getRestartInterval() * JpegConstants.BLOCK_SIZE));
            // The index and MCU dimensions restart at zero because the loop below accumulates
            // them.
            frame.setIndex(0);
            scan.setMcuCols(0);
            scan.setMcuRows(0);
            for (int cI = 0; (cI < scan.componentIndices.length); cI++)
            {
                JpegComponent component = frame.getJpegFrame().getComponents()[scan.componentIndices[cI]];
                component.setHorizontalSampling((component.getHorizontalSampling() & 255));
                component.setVerticalSampling((component.getVerticalSampling() & 255));
                scan.setMcuCols(MathHelper.max(scan.getMcuCols(), (component.getHorizontalSampling() & 255)));
                scan.setMcuRows(MathHelper.max(scan.getMcuRows(), (component.getVerticalSampling() & 255)));
                // The sampling setters above write back the same values masked to 0..255;
                // blocksPerMcu is then the product of the component's block counts per MCU.
                component.setBlocksPerMcu(component.getBlocksVertical() * component.getBlocksHorizontal());
                // Scales the width by the component's horizontal factor relative to the largest;
                // for example, width 100, factor 1, largest 2 and a BLOCK_SIZE of 8 give
                // ceilDiv(100, 16) = 7.
                component.blocksWide = MathUtil.ceilDiv(((frame.getJpegFrame().getSpectralStart() & 0xFFFF) * (component.getHorizontalSampling() & 255)), (frame.getJpegFrame().getHeight() * JpegConstants.BLOCK_SIZE));
                component.setBlocksHigh(MathUtil.ceilDiv(((frame.getJpegFrame().getSpectralEnd() & 0xFFFF) * (component.getVerticalSampling() & 255)), (frame.getJpegFrame().getRestartInterval() * JpegConstants.BLOCK_SIZE)));
                // Blocks in the last MCU column are the remainder, with a zero remainder meaning a
                // full MCU; for example, 7 columns with 2 per MCU leaves 1.
                int b = component.blocksWide % component.getBlocksHorizontal();
                if (b == 0) {
                    b = component.getBlocksHorizontal();
                }
                component.setBlocksInLastColumn(b);
                b = component.getBlocksPerMcu() % component.getBlocksVertical();
                if (b == 0) {
                    b = component.getBlocksVertical();
                }
                component.setBlocksInLastRow(b);

                // Appends this component's index once per block it contributes to an MCU, so the
                // frame index ends as the blocks-per-MCU total. The scan's mcuComponents array is
                // not allocated in this branch and must already be large enough.
                for (int c = component.getMcuCount(); c-- > 0; ) {
                    int mcuIndex = frame.getIndex();
                    frame.setIndex(mcuIndex + 1);
                    scan.getMcuComponents()[mcuIndex] = scan.componentIndices[cI];
                }
            }
        }
        // Sampler input: the current scan's components in scan order, plus the frame's largest
        // horizontal and vertical factors.
        JpegComponent[] scanComponents = new JpegComponent[frame.getCurrentScan().componentIndices.length];
        for (int i = 0; i < frame.getCurrentScan().componentIndices.length; i++)
            scanComponents[i] = frame.getJpegFrame().getComponents()[frame.getCurrentScan().componentIndices[i]];

        dctTransform = new ComponentSampling(scanComponents, frame.getJpegFrame().getHeight(), frame.getJpegFrame().getRestartInterval());
        // The counting pass runs only after the layout and sampler above exist; each resulting
        // table replaces any entry with the same tableInfo key.
        if (progressive)
        {
            HuffmanTable[] tables = encodeBlocks();
            for (HuffmanTable table : tables) {
                frame.getHuffmanTables().set_Item(table.tableInfo, table);
            }
        }
        // Each table whose isWritten is false is passed alone to writeTables on the bit writer's
        // stream, before writeScan writes the scan header; for baseline modes 0 and 1 this covers
        // the four standard tables.
        for (HuffmanTable table : frame.getHuffmanTables().getValues())
        {
            if (!table.isWritten())
            {
                HuffmanTable.writeTables(frame.getBitWriter().getStream(), new HuffmanTable[] { table });
            }
        }
    }

}
