/*
 * Encodes an image held as per-component planes of shorts into a JPEG stream. Construction copies
 * the target rectangle, then configure picks tables, component layout, scan list and a sequential
 * or progressive entropy encoder from the colour mode and restart interval, and sizes the padded
 * block grid. The constructor then allocates one coefficient plane per component, which callers
 * fill through the coefficient accessors. encode walks the scan list with frame.scanIndex as a
 * shared cursor: per scan, prepareComponents sets block layout and the subsampler and may run a
 * table-gathering pass, then the main pass extracts MCUs, transforms them and hands the blocks to
 * the entropy encoder. The extract methods read the current scan through that cursor, so they only
 * work after prepareComponents has run for it.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg3;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.jpeg.scan.HuffmanTableBuilder;
import com.belvovio.signature.internal.jpeg.scan.ProgressiveScanEncoder;
import com.belvovio.signature.internal.jpeg.scan.SequentialScanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodingTables;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.jpegcommon.ExtendedTables;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.jpegcommon.StandardTables;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.BitWriter;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegFrame;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegStreamWriter;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.Layer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.RecordArrayHolder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.jpegmodel.ScanRegion;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortTable;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;
import com.belvovio.signature.internal.resampling.SubsamplerSelector;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.transform.Transformer;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * One instance carries one configuration: configure replaces the frame, tables, transformer and
 * entropy encoder but leaves the coefficient planes as they are.
 */
public class JpegEncoder
{
    /**
     * Shared encoding state: frame header, scan list, current scan index, tables, block grid and
     * output writer; each configure call replaces it with a new ScanRegion.
     */
    private ScanRegion frame;
    /**
     * Holds a copy of the image rectangle; configure reads the frame width and height from it, so
     * it has to be filled before configure runs.
     */
    private Rectangle2 scratch = new Rectangle2();


    public ScanRegion getFrame()
    {
        return frame;
    }


    public void setFrame(ScanRegion value)
    {
        frame = value;
    }

    /**
     * One plane per component, indexed by component id; the extract methods read a plane as rows
     * of blockColumns*8 values, so row y at block column b starts at (y*blockColumns + b)*8.
     */
    private short[][] coefficients;


    public short[][] getCoefficients()
    {
        return coefficients;
    }


    public void setCoefficients(short[][] value)
    {
        coefficients = value;
    }


    public Rectangle2 getScratch()
    {
        return scratch;
    }


    /**
     * Copies into the existing scratch object instead of replacing the reference, so earlier
     * getScratch callers keep seeing the same instance; the frame size only follows after a later
     * configure.
     */
    public void bindScratch(Rectangle2 rect)
    {
        rect.copyTo(scratch);
    }

    /**
     * Reset at the start of every pass over a scan; turns each extracted MCU into blocks for the
     * entropy encoder.
     */
    private Transformer transformer;
    /**
     * Rebuilt per scan in prepareComponents from that scan's components; extractInterleavedMcu
     * takes its down-sampling filter from it.
     */
    private SubsamplerSelector quantizer;
    /**
     * Sequential or progressive encoder chosen by the restart interval; it receives blocks through
     * loadBlocks in the table pass and storeBlocks in the output pass.
     */
    private HuffmanTableBuilder entropyEncoder;
    /**
     * True when Huffman tables are computed from the image for each scan instead of the fixed
     * standard tables installed by initHuffmanTables.
     */
    private boolean emitTables;
    private JpegOptions2 options;
    /**
     * MCU rows for interleaved scans, set by configure as height over (frame MCU count * 8)
     * rounded up.
     */
    private int mcuCount;


    /**
     * The delegated constructor runs configure, which creates a new ScanRegion, so the bit writer
     * can only be attached afterwards; a later configure call drops it again.
     */
    public JpegEncoder(Rectangle2 rect, JpegOptions2 opts, JpegStreamWriter writer, ColorSpaceType colorType)
    {
        this(rect.copy(), opts, colorType);
        frame.setWriter(new BitWriter(writer));
    }


    public JpegEncoder(Rectangle2 rect, JpegOptions2 opts, ColorSpaceType colorType)
    {
        // Copied first because configure takes the frame size from scratch.
        rect.copyTo(scratch);

        // Must run before the allocation below, since it sets the blockRows and blockColumns that
        // size each plane.
        configure(opts);

        int index = 0;

        // One plane per component of colorType, each blockRows*blockColumns*CodecLimits.SizeLimit
        // shorts; a 100x100 image padded to 16 pixels gives 14*14 blocks.
        setCoefficients(new short[colorType.getComponentCount()][]);

        try
        {
            for (; index < colorType.getComponentCount(); ++index)
            {
                getCoefficients()[index] =
                    new short[getFrame().getBlockRows() * getFrame().getBlockColumns() *
                              CodecLimits.SizeLimit];
            }
        }
        catch (OutOfMemoryError error)
        {
            // A failure on any plane is rethrown as OutOfMemoryException2 with the original error
            // as cause.
            throw new OutOfMemoryException2(
                "FrameworkException: Not enough memory to process jpeg file.",
                error);
        }
    }


    /**
     * Writes every scan in list order, starting again at scan 0 on each call. For each scan the
     * order is fixed: prepareComponents, reset of transformer and entropy encoder, scan header,
     * then MCUs row by row, then resetState and advancing the cursor.
     */
    public void encode(JpegStreamWriter writer)
    {
        // scanIndex is the cursor that prepareComponents and both extract methods read to find the
        // current scan.
        frame.scanIndex = 0;

        // Repeat for each JpegScanComponent that we have.
        while (frame.scanIndex < frame.getScans().size())
        {
            // Prepare the Components, which initializes and
            // sets up all the settings/Tables.
            prepareComponents();

            // Reset after prepareComponents because its optional table pass also resets and drives
            // the transformer and the entropy encoder.
            transformer.reset();
            entropyEncoder.startScan();

            // Scans whose spec lists more than one component are coded as interleaved MCUs; a
            // single-component scan goes block by block.
            boolean intMcu = frame.getScanSpec().componentIndices.length != 1;

            // Write out the scan header.
            JpegScanComponent.writeScanHeader(writer, frame.getFrame(), frame.getScans().getItem(frame.scanIndex));

            // Interleaved uses the mcuCount from configure; single-component uses one row per 8
            // pixel lines, so height 100 gives 13.
            int rows = intMcu
                       ? mcuCount
                       : BitMath.ceilDiv(frame.getFrame().getHeight() & 0xffff, 8);

            for (int y = 0; y < rows; y++)
            {
                // The bound is the column count prepareComponents stored in maxVerticalSampling:
                // ceil(width/8) for one component, ceil(width/(maxH*8)) when interleaved, so 13 or
                // 7 for width 100 and maxH 2.
                for (int x = 0; x < frame.getFrame().getMaxVerticalSampling(); x++)
                {
                    // Extract the Components
                    RecordArrayHolder mcus = intMcu ? extractInterleavedMcu(x, y) : extractSingleMcu(x, y);

                    // Transform shorts/blocks
                    ShortTable[] blocks = transformer.transform(mcus);

                    // Store blocks
                    entropyEncoder.storeBlocks(blocks);
                }
            }

            // Called once per scan after its last MCU and before the cursor moves to the next
            // scan.
            entropyEncoder.resetState();

            ++frame.scanIndex;
        }

        this.finish();
    }


    /**
     * Builds a fresh ScanRegion and sets up everything encode needs from opts. The colour mode
     * selects tables and components (mode 0 one component, 1 and 4 three, 2 and 3 four) and the
     * restart interval selects the encoder, 0 sequential and 1 progressive; any other value, or an
     * unknown colour mode, throws ArgumentOutOfRangeException2. After the switch the frame size,
     * sampling maxima, MCU row count and padded block grid are derived.
     */
    public void configure(JpegOptions2 opts)
    {
        options = opts;
        setFrame(new ScanRegion());
        frame.setOptions(options);

        transformer = new Transformer(getFrame());

        // Set the ColorMode, this will define which Components, scans, etc we're working with
        switch (options.getColorMode())
        {
            // Mode 0: a single component with the fixed standard Huffman tables; only the
            // sequential form exists.
            case 0:
                // Initialize the huffman and quantization Tables
                this.initTables();
                emitTables = false;

                // Set jpeg encoding type
                switch (this.options.getRestartInterval())
                {
                    case 0:
                        entropyEncoder = new SequentialScanEncoder(getFrame());
                        // -64 is the frame type byte paired with the sequential encoder everywhere
                        // in this method, -62 the one paired with the progressive encoder.
                        frame.setFrame(new JpegFrame((byte) -64,
                                                     new ComponentSpec[1]));
                        emitTables = false;
                        frame.getFrame().getComponents()[0] =
                            new ComponentSpec((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
                        frame.setScans(new GenericList<JpegScanComponent>());
                        frame.getScans().append(new JpegScanComponent());
                        frame.getScans().getItem(0).componentIds = new int[] { 0 };

                        // Fixed tables are installed because emitTables is false here, so
                        // prepareComponents never computes any.
                        initHuffmanTables();
                        break;
                    case 1:
                        // Restart interval 1 has no implementation in this mode.
                        throw new NotImplementedException2();
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            // Mode 1: three components from ycbcrComponents; sequential uses one interleaved scan
            // with standard tables, progressive uses the ten scans from createScanSpecs with
            // computed tables.
            case 1:
                this.initTables();
                emitTables = false;

                switch (this.options.getRestartInterval())
                {
                    case 0:
                        entropyEncoder = new SequentialScanEncoder(getFrame());
                        frame.setFrame(new JpegFrame((byte) -64,
                                                     ycbcrComponents()));
                        emitTables = false;
                        frame.setScans(createBaselineScan());

                        this.initHuffmanTables();
                        break;
                    case 1:
                        entropyEncoder = new ProgressiveScanEncoder(getFrame());
                        frame.setFrame(new JpegFrame((byte) -62,
                                                     ycbcrComponents()));
                        frame.setScans(new GenericList<JpegScanComponent>(
                            DotNetArray.toList(this.createScanSpecs())));
                        // Progressive scans get their tables computed per scan, so no fixed tables
                        // are installed.
                        emitTables = true;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            // Mode 2: four components with layers from CodingTables and always computed tables;
            // one scan per component when sequential, 24 scans when progressive.
            case 2:
                this.initPairTables();
                emitTables = true;

                switch (this.options.getRestartInterval())
                {
                    case 0:
                        entropyEncoder = new SequentialScanEncoder(getFrame());
                        frame.setFrame(new JpegFrame((byte) -64, cmykComponents()));
                        frame.setScans(createSingleComponentScans());
                        break;
                    case 1:
                        entropyEncoder = new ProgressiveScanEncoder(getFrame());
                        frame.setFrame(new JpegFrame((byte) -62, cmykComponents()));
                        frame.setScans(createProgressiveScansCmyk());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            // Mode 3: same layout as mode 2 with ExtendedTables layers, allowed only when the
            // options carry both a luminance and a chrominance table; otherwise it throws before
            // any encoder is created.
            case 3:
                if (this.options.getLuminanceTable() != null
                    && this.options.getChrominanceTable() != null)
                {
                    this.initAlternateTables();
                    emitTables = true;

                    switch (this.options.getRestartInterval())
                    {
                        case 0:
                            entropyEncoder = new SequentialScanEncoder(getFrame());
                            frame.setFrame(new JpegFrame((byte) -64, cmykComponents()));
                            frame.setScans(createSingleComponentScans());
                            break;
                        case 1:
                            entropyEncoder = new ProgressiveScanEncoder(getFrame());
                            frame.setFrame(new JpegFrame((byte) -62, cmykComponents()));
                            frame.setScans(createProgressiveScansCmyk());
                            break;
                        default:
                            throw new ArgumentOutOfRangeException2("CompressionType");
                    }
                }
                else
                {
                    throw new ArgumentException2("Icc profiles needed to perform saving in CMYK format.");
                }

                break;
            // Mode 4: three components from rgbComponents with one layer; sequential uses one
            // interleaved scan of components 0 to 2, progressive the 18 single-component scans.
            case 4:
                this.initCmykTables();
                emitTables = true;

                switch (this.options.getRestartInterval())
                {
                    case 0:
                        entropyEncoder = new SequentialScanEncoder(getFrame());
                        frame.setFrame(new JpegFrame((byte) -64, rgbComponents()));
                        frame.setScans(createInterleavedScan());
                        break;
                    case 1:
                        entropyEncoder = new ProgressiveScanEncoder(getFrame());
                        frame.setFrame(new JpegFrame((byte) -62, rgbComponents()));
                        frame.setScans(this.createProgressiveScansYcbcr());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2("CompressionType");
                }

                break;
            default:
                throw new ArgumentOutOfRangeException2("ColorType");
        }

        // Set the height/width of the Frame
        frame.getFrame().setWidth(getScratch().getWidth() & 0xffff);
        // The & 0xffff masks treat both sizes as unsigned 16-bit values, the range of the frame
        // header fields, so larger sizes wrap.
        frame.getFrame().setHeight(getScratch().getHeight() & 0xffff);

        // Set the sampling Options for each Components.
        for (ComponentSpec spec : frame.getFrame().getComponents())
        {
            // Each component can only raise the frame maxima, so after the loop they are at least
            // every component's sampling values.
            frame.getFrame()
                 .setMaxHorizontalSampling(MathUtil.max(
                     frame.getFrame().getMaxHorizontalSampling(),
                     spec.getSamplingHigh() & 0xff));
            frame.getFrame().setMcuCount(MathUtil.max(frame.getFrame().getMcuCount(), spec.getLowNibble() & 0xff));
        }

        // With both maxima at 2 and a 100x100 image: mcuCount = ceil(100/16) = 7, adjustedHeight =
        // alignUp(100,16) = 112, adjustedWidth = 112.
        mcuCount =
            BitMath.ceilDiv(frame.getFrame().getHeight() & 0xffff,
                            frame.getFrame().getMcuCount() * 8);
        int adjustedHeight =
            BitMath.alignUp(frame.getFrame().getHeight() & 0xffff,
                            frame.getFrame().getMcuCount() * 8);
        int adjustedWidth =
            BitMath.alignUp(frame.getFrame().getWidth() & 0xffff,
                            frame.getFrame().getMaxHorizontalSampling() * 8);

        // Set the Rows/Columns to be the size of the sampled jpeg.
        frame.setBlockRows(BitMath.ceilDiv(adjustedHeight, 8));
        // Padding to whole MCUs can make the grid larger than the image (14x14 blocks for 100x100
        // above); the coefficient planes are sized from these counts.
        frame.setBlockColumns(BitMath.ceilDiv(adjustedWidth, 8));
    }


    /**
     * Four specs with ids 1 to 4; the middle two carry 1 in the last two arguments where the outer
     * two carry 0.
     */
    private static ComponentSpec[] cmykComponents()
    {
        ComponentSpec[] components = new ComponentSpec[4];
        components[0] = new ComponentSpec((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new ComponentSpec((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        components[2] = new ComponentSpec((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        components[3] = new ComponentSpec((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }


    /**
     * Three specs with ids 0 to 2 and otherwise identical settings; mode 4 pairs them with a
     * single layer.
     */
    private static ComponentSpec[] rgbComponents()
    {
        ComponentSpec[] components = new ComponentSpec[3];
        components[0] = new ComponentSpec((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new ComponentSpec((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[2] = new ComponentSpec((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }


    /**
     * Component 0 carries 2 in the second and third arguments where the other two carry 1, and the
     * other two carry 1 in the last three arguments.
     */
    private static ComponentSpec[] ycbcrComponents()
    {
        ComponentSpec[] components = new ComponentSpec[3];
        components[0] = new ComponentSpec((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new ComponentSpec((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        components[2] = new ComponentSpec((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return components;
    }


    /**
     * Builds the interleaved MCU at column mcuX and row mcuY: copies each scan component's MCU
     * rows out of its plane, cuts them into rows, down-samples through the quantizer filter and
     * splits the result into 8x8 blocks. Blocks come out grouped by component in scan order, then
     * block row, then block column, lineStride*blockHeight per component, the same count
     * prepareComponents added to blockCount, for example 4+1+1 = 6.
     */
    private RecordArrayHolder extractInterleavedMcu(int mcuX, int mcuY)
    {
        JpegScanComponent scan = frame.getScans().getItem(frame.scanIndex);

        // New up a block array.
        RecordArrayHolder mcus = new RecordArrayHolder(frame.getBlockCount());
        // Indexed by component id, so ids must stay below CodecLimits.DepthLimit; an id repeated
        // in the scan shares one buffer.
        short[][] color = new short[CodecLimits.DepthLimit][];
        int offset = 0;

        // Allocate enough space to store each of the components
        for (int x = 0; x < scan.componentIds.length; x++)
        {
            int componentId = scan.componentIds[x];

            if (color[componentId] == null)
            {
                color[componentId] =
                    new short[scan.getMcuY() * scan.getMcuX() * CodecLimits.SizeLimit];
            }
        }

        // Perform the copy for each of the components 
        for (int y = (mcuY * 8) * scan.getMcuY(); y < ((mcuY + 1) * 8) *
                                                      scan.getMcuY(); y++)
        {
            // Rows run from mcuY*8*McuY up to the next MCU row, so mcuY 1 with McuY 2 covers rows
            // 16 to 31; each component takes 8*McuX values per row starting at block column
            // mcuX*McuX.
            for (int x = 0; x < scan.componentIds.length; x++)
            {
                int componentId = scan.componentIds[x];

                System.arraycopy(coefficients[componentId],
                                 (y * frame.getBlockColumns() + (mcuX * scan.getMcuX())) * 8,
                                 color[componentId],
                                 offset,
                                 8 * scan.getMcuX());
            }

            // The write offset advances once per row, after all components, because each component
            // fills its own buffer at the same position.
            offset += 8 * scan.getMcuX();
        }

        // Index of the next block to fill
        int current = 0;

        // Perform the copying and down-sampling
        for (int x = 0; x < scan.componentIds.length; x++)
        {
            int compId = scan.componentIds[x];
            ComponentSpec spec = frame.getFrame().getComponents()[compId];

            // Split the color channel into rows.
            short[][] colorBlocks = new short[scan.getMcuY() * 8][];

            // Copy the rows
            for (int y = 0; y < scan.getMcuY() * 8; y++)
            {
                colorBlocks[y] = new short[scan.getMcuX() * 8];
                System.arraycopy(color[(compId) & 0xFF],
                                 (y * scan.getMcuY()) * 8,
                                 colorBlocks[y],
                                 0,
                                 scan.getMcuX() * 8);
            }

            // Down-sample the color blocks
            colorBlocks = quantizer.getFilter((spec.getHuffmanTableId() & 0xFF)).downsample(colorBlocks);

            // Copy colorBlocks
            for (int z = 0; z < spec.getBlockHeight(); z++)
            {
                // The indices z*8+y and l*8+xOffset must stay inside the down-sampled rows, so the
                // filter has to return at least blockHeight*8 rows of lineStride*8 values.
                for (int l = 0; l < spec.getLineStride(); l++)
                {
                    mcus.getItems()[current] = new ShortTable();

                    int idx = 0;

                    for (int y = 0; y < 8; y++)
                    {
                        for (int xOffset = 0; xOffset < 8; xOffset++)
                        {
                            // Each block is filled in row-major order, 8 values per row, into a
                            // new ShortTable.
                            mcus.getItems()[current].getValues()[idx++] =
                                colorBlocks[z * 8 + y][l * 8 + xOffset];
                        }
                    }

                    ++current;
                }
            }
        }

        return mcus;
    }


    /**
     * Copies one 8x8 block of the current scan's only component: eight rows of 8 values at block
     * column mcuX. With mcuX 3, mcuY 1 and 14 block columns the first row starts at (8*14+3)*8 =
     * 920 and each next row 112 further on. The holder has exactly one block, matching the
     * blockCount of 1 set by prepareComponents.
     */
    private RecordArrayHolder extractSingleMcu(int mcuX, int mcuY)
    {
        int componentId = frame.getScans().getItem(frame.scanIndex).componentIds[0];
        int offset = 0;
        RecordArrayHolder mcus = new RecordArrayHolder(1); // a single block
        short[] values = new short[CodecLimits.SizeLimit];

        for (int y = mcuY * 8; y < (mcuY + 1) * 8; y++)
        {
            System.arraycopy(coefficients[componentId],
                             (y * frame.getBlockColumns() + mcuX) * 8,
                             values,
                             offset,
                             8);
            offset += 8;
        }

        mcus.getItems()[0] = new ShortTable();
        mcus.getItems()[0].setValues(values);

        return mcus;
    }


    private void finish()
    {
    }


    /**
     * Pass over the current scan that only feeds blocks to loadBlocks and returns the tables the
     * entropy encoder derives; nothing goes to the stream here. It uses the same bounds and
     * extraction as encode, so the layout and quantizer must already be set, which
     * prepareComponents does before calling it.
     */
    private JpegHuffmanTable[] encodeBlocksForTables()
    {
        transformer.reset();
        entropyEncoder.finishScan();
        boolean interleaved = frame.getScanSpec().componentIndices.length != 1;
        RecordArrayHolder mcus;
        int rows = interleaved
                   ? mcuCount
                   : BitMath.ceilDiv(frame.getFrame().getHeight() & 0xffff, 8);

        for (int y = 0; y < rows; y++)
        {
            for (int x = 0; x < frame.getFrame().getMaxVerticalSampling(); x++)
            {
                mcus = interleaved ? extractInterleavedMcu(x, y) : extractSingleMcu(x, y);
                ShortTable[] blocks = transformer.transform(mcus);
                entropyEncoder.loadBlocks(blocks);
            }
        }

        return entropyEncoder.getTables();
    }


    /**
     * One default scan per component 0 to 3, so the four-component sequential modes code each
     * component in its own scan.
     */
    private GenericList<JpegScanComponent> createSingleComponentScans()
    {
        GenericList<JpegScanComponent> scans = new GenericList<JpegScanComponent>();

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent();
            cs.componentIds = new int[] { x };
            scans.append(cs);
        }

        return scans;
    }


    /**
     * A single scan that covers components 0, 1 and 2 together.
     */
    private GenericList<JpegScanComponent> createInterleavedScan()
    {
        GenericList<JpegScanComponent> scans = new GenericList<JpegScanComponent>();
        JpegScanComponent scan = new JpegScanComponent();
        scan.componentIds = new int[] { 0, 1, 2 };
        scans.append(scan);

        return scans;
    }


    /**
     * Six passes, each repeated for components 0 to 3 in separate scans, giving 24 scans; every
     * component finishes a pass before any component starts the next, in the same pass order as
     * the labelled passes of createProgressiveScansYcbcr.
     */
    private GenericList<JpegScanComponent> createProgressiveScansCmyk()
    {
        GenericList<JpegScanComponent> data = new GenericList<JpegScanComponent>();

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 0, (byte) 0, 0, 1, 1);
            cs.componentIds = new int[]{ x };
            data.append(cs);
        }

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 1, (byte) 5, 0, 2, 1);
            cs.componentIds = new int[]{ x };
            data.append(cs);
        }

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 6, (byte) 63, 0, 2, 1);
            cs.componentIds = new int[]{ x };
            data.append(cs);
        }

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 1, (byte) 63, 2, 1, 1);
            cs.componentIds = new int[]{ x };
            data.append(cs);
        }

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 0, (byte) 0, 1, 0, 1);
            cs.componentIds = new int[]{ x };
            data.append(cs);
        }

        for (int x = 0; x < 4; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 1, (byte) 63, 1, 0, 1);
            cs.componentIds = new int[]{ x };
            data.append(cs);
        }

        return data;
    }


    /**
     * The same six passes as the four-component list for components 0 to 2, giving 18
     * single-component scans.
     */
    private GenericList<JpegScanComponent> createProgressiveScansYcbcr()
    {
        GenericList<JpegScanComponent> scans = new GenericList<JpegScanComponent>();

        // Initial DC Scan
        for (int x = 0; x < 3; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 0, (byte) 0, 0, 1, 1);
            cs.componentIds = new int[]{ x };
            scans.append(cs);
        }

        // Initial low AC scans
        for (int x = 0; x < 3; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 1, (byte) 5, 0, 2, 1);
            cs.componentIds = new int[]{ x };
            scans.append(cs);
        }

        // Initial high AC scans
        for (int x = 0; x < 3; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 6, (byte) 63, 0, 2, 1);
            cs.componentIds = new int[]{ x };
            scans.append(cs);
        }

        // Initial remaining AC scans
        for (int x = 0; x < 3; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 1, (byte) 63, 2, 1, 1);
            cs.componentIds = new int[]{ x };
            scans.append(cs);
        }

        // Refinement - 1st scan
        for (int x = 0; x < 3; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 0, (byte) 0, 1, 0, 1);
            cs.componentIds = new int[]{ x };
            scans.append(cs);
        }

        // Final refinement scan
        for (int x = 0; x < 3; x++)
        {
            JpegScanComponent cs = new JpegScanComponent((byte) 1, (byte) 63, 1, 0, 1);
            cs.componentIds = new int[]{ x };
            scans.append(cs);
        }

        return scans;
    }


    /**
     * New dictionaries with one layer, id 0, from the standard luma layer scaled by the
     * quantization scale; the Huffman dictionary stays empty until the table pass fills it, since
     * mode 4 sets emitTables.
     */
    private void initCmykTables()
    {
        getFrame().setLayers(new Dictionary2<Byte, Layer>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, JpegHuffmanTable>());
        getFrame().getLayers()
             .put((byte) 0, Layer.create((byte) 0, StandardTables.lumaLayer, options.getQuantizationScale(), true));
    }


    /**
     * Installs the four standard tables. Keys are the second constructor argument times 16 plus
     * the first, so key 17 holds the (1,1) table. It writes into the dictionary initTables
     * creates, so it must run after initTables.
     */
    private void initHuffmanTables()
    {
        getFrame().getHuffmanTables()
             .put((byte) 0,
                  new JpegHuffmanTable((byte) 0,
                                       (byte) 0,
                                       StandardTables.dcLumaBits,
                                       StandardTables.dcLumaValues));
        getFrame().getHuffmanTables()
             .put((byte) 1,
                  new JpegHuffmanTable((byte) 1,
                                       (byte) 0,
                                       StandardTables.acLumaBits,
                                       StandardTables.acLumaValues));
        getFrame().getHuffmanTables()
             .put((byte) 16,
                  new JpegHuffmanTable((byte) 0,
                                       (byte) 1,
                                       StandardTables.dcChromaBits,
                                       StandardTables.dcChromaValues));
        getFrame().getHuffmanTables()
             .put((byte) 17,
                  new JpegHuffmanTable((byte) 1,
                                       (byte) 1,
                                       StandardTables.acChromaBits,
                                       StandardTables.acChromaValues));
    }


    /**
     * Same single three-component scan as createInterleavedScan; the sequential form of mode 1
     * uses it.
     */
    private GenericList<JpegScanComponent> createBaselineScan()
    {
        GenericList<JpegScanComponent> scans = new GenericList<JpegScanComponent>();
        JpegScanComponent scan = new JpegScanComponent();
        scan.componentIds = new int[] { 0, 1, 2 };
        scans.append(scan);

        return scans;
    }


    /**
     * Two layers, ids 0 and 1, from the CodingTables length and weight tables, both scaled by the
     * quantization scale; the Huffman dictionary is left empty for computed tables.
     */
    private void initPairTables()
    {
        getFrame().setLayers(new Dictionary2<Byte, Layer>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, JpegHuffmanTable>());
        getFrame().getLayers()
             .put((byte) 0, Layer.create((byte) 0, CodingTables.lengthTable, options.getQuantizationScale(), true));
        getFrame().getLayers()
             .put((byte) 1, Layer.create((byte) 1, CodingTables.weightTable, options.getQuantizationScale(), true));
    }


    /**
     * Same as initPairTables but with the ExtendedTables length and weight tables.
     */
    private void initAlternateTables()
    {
        getFrame().setLayers(new Dictionary2<Byte, Layer>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, JpegHuffmanTable>());
        getFrame().getLayers()
             .put((byte) 0, Layer.create((byte) 0, ExtendedTables.lengthTable, options.getQuantizationScale(), true));
        getFrame().getLayers()
             .put((byte) 1, Layer.create((byte) 1, ExtendedTables.weightTable, options.getQuantizationScale(), true));
    }


    /**
     * Replaces the whole scan list with one scan of component 1 alone, dropping all earlier scans.
     */
    private void createSecondComponentScan()
    {
        // Grab the second Components
        frame.setScans(new GenericList<JpegScanComponent>());
        JpegScanComponent component = new JpegScanComponent();
        component.componentIds = new int[] { 1 };
        frame.getScans().append(component);
    }


    /**
     * Replaces component 1's spec and sets six scans, all on that component, discarding the
     * previous list; component 1 must already exist in the frame's component array.
     */
    private void createProgressiveScansSingle()
    {
        // Replace the second Components
        frame.getFrame().getComponents()[1] =
            new ComponentSpec(
                (byte) 1,
                (byte) 1,
                (byte) 1,
                (byte) 0,
                (byte) 0,
                (byte) 0);

        frame.setScans(new GenericList<JpegScanComponent>());

        JpegScanComponent scan1 = new JpegScanComponent((byte) 0, (byte) 0, 1, 0, 1);
        scan1.componentIds = new int[] { 1 };
        frame.getScans().append(scan1);

        JpegScanComponent scan2 = new JpegScanComponent((byte) 1, (byte) 5, 0, 0, 1);
        scan2.componentIds = new int[] { 1 };
        frame.getScans().append(scan2);

        JpegScanComponent scan3 = new JpegScanComponent((byte) 6, (byte) 63, 0, 0, 1);
        scan3.componentIds = new int[] { 1 };
        frame.getScans().append(scan3);

        JpegScanComponent scan4 = new JpegScanComponent((byte) 1, (byte) 63, 0, 2, 1);
        scan4.componentIds = new int[] { 1 };
        frame.getScans().append(scan4);

        JpegScanComponent scan5 = new JpegScanComponent((byte) 0, (byte) 0, 1, 1, 1);
        scan5.componentIds = new int[] { 1 };
        frame.getScans().append(scan5);

        JpegScanComponent scan6 = new JpegScanComponent((byte) 1, (byte) 63, 0, 1, 1);
        scan6.componentIds = new int[] { 1 };
        frame.getScans().append(scan6);
    }


    /**
     * New layer and Huffman dictionaries, so tables from an earlier configure do not carry over;
     * layers 0 and 1 come from the standard luma and chroma layers scaled by the quantization
     * scale.
     */
    private void initTables()
    {
        getFrame().setLayers(new Dictionary2<Byte, Layer>());
        getFrame().setHuffmanTables(new Dictionary2<Byte, JpegHuffmanTable>());
        getFrame().getLayers()
             .put((byte) 0, Layer.create((byte) 0, StandardTables.lumaLayer, options.getQuantizationScale(), true));
        getFrame().getLayers()
             .put((byte) 1,
                  Layer.create((byte) 1, StandardTables.chromaLayer, options.getQuantizationScale(), true));
    }


    /**
     * Ten progressive scans for three components: the first and seventh carry components 0, 1 and
     * 2 together, the rest one component each, four for component 0 and two each for components 1
     * and 2. The initial capacity of 10 matches the count.
     */
    private JpegScanComponent[] createScanSpecs()
    {
        GenericList<JpegScanComponent> scans = new GenericList<JpegScanComponent>(10);

        scans.append(new JpegScanComponent((byte) 0, (byte) 0, 0, 1, new int[] { 0, 1, 2 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 5, 0, 2, new int[] { 0 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 63, 0, 1, new int[] { 2 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 63, 0, 1, new int[] { 1 }));
        scans.append(new JpegScanComponent((byte) 6, (byte) 63, 0, 2, new int[] { 0 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 63, 2, 1, new int[] { 0 }));
        scans.append(new JpegScanComponent((byte) 0, (byte) 0, 1, 0, new int[] { 0, 1, 2 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 63, 1, 0, new int[] { 2 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 63, 1, 0, new int[] { 1 }));
        scans.append(new JpegScanComponent((byte) 1, (byte) 63, 1, 0, new int[] { 0 }));

        // Returned as an array; configure wraps it back into a GenericList.
        return (JpegScanComponent[])scans.toArray(new JpegScanComponent[0]);
    }


    /**
     * Sets per-scan layout before the scan is coded: column and row counts, each component's block
     * geometry, the predictors list and blockCount. It then builds the subsampler, runs the table
     * pass when emitTables is set and writes the Huffman tables not yet defined. encode calls it
     * first for each scan, and both passes depend on the values set here.
     */
    private void prepareComponents()
    {
        // Set baseline information, if we have more than 1 Components or
        // need to interleave then we do things a bit differently.            
        JpegScanComponent scan = frame.getScans().getItem(frame.scanIndex);

        if (scan.componentIds.length == 1)
        {
            // One column per 8 pixels, so width 100 gives 13; the value is kept in
            // maxVerticalSampling and used as the inner loop bound in both passes.
            frame.getFrame()
                 .setMaxVerticalSampling(BitMath.ceilDiv(frame.getFrame().getWidth() & 0xffff, 8));
            frame.setMcuRows(frame.getFrame().getComponents()[scan.componentIds[0]].getLowNibble() & 0xff);

            // Set the DC/AC Tables and line stride
            frame.getFrame()
                 .getComponents()[scan.componentIds[0]].setLineStride(1);
            // A single-component scan uses 1x1 blocks, and the edge counts stored through
            // setDcTableIndex and setAcTableIndex are fixed at 1.
            frame.getFrame().getComponents()[scan.componentIds[0]].setBlockHeight(1);
            frame.getFrame().getComponents()[scan.componentIds[0]].setDcTableIndex(1);
            frame.getFrame().getComponents()[scan.componentIds[0]].setAcTableIndex(1);

            // Add the Components to the predictors array
            scan.setPredictors(new int[1]);
            scan.getPredictors()[0] = scan.componentIds[0];
            // One block per MCU, matching extractSingleMcu.
            frame.setBlockCount(1);
            scan.setMcuX(1);
            scan.setMcuY(1);
        }
        else
        {
            // One column per maxH*8 pixels, so 7 for width 100 and maxH 2; MCU rows use the frame
            // MCU count the same way.
            frame.getFrame()
                 .setMaxVerticalSampling(BitMath.ceilDiv(frame.getFrame().getWidth() & 0xffff,
                                                         frame.getFrame().getMaxHorizontalSampling() * 8));
            frame.setMcuRows(
                BitMath.ceilDiv(frame.getFrame().getHeight() & 0xffff,
                                frame.getFrame().getMcuCount() * 8));
            // The counters restart at zero and are rebuilt from this scan's components, so values
            // from the previous scan do not leak in.
            frame.setBlockCount(0);
            scan.setMcuX(0);
            scan.setMcuY(0);

            for (int x = 0; x < scan.componentIds.length; x++)
            {
                ComponentSpec c =
                    frame.getFrame()
                         .getComponents()[scan.componentIds[x]];
                c.setLineStride(c.getSamplingHigh() & 0xFF);
                c.setBlockHeight(c.getLowNibble() & 0xFF);
                // McuX and McuY end as the largest factors among this scan's components.
                scan.setMcuX(MathUtil.max(scan.getMcuX(), c.getSamplingHigh() & 0xFF));
                scan.setMcuY(MathUtil.max(scan.getMcuY(), c.getLowNibble() & 0xFF));
                // Blocks this component contributes to each MCU, such as 2*2 = 4 for a component
                // with both factors 2.
                c.setBlockWidth(c.getBlockHeight() * c.getLineStride());

                // Horizontal samples of the component, rounded up to whole blocks
                int hs =
                    BitMath.ceilDiv((frame.getFrame().getWidth() & 0xffff) *
                                    (c.getSamplingHigh() & 0xFF),
                                    frame.getFrame()
                                         .getMaxHorizontalSampling() *
                                    8);
                // Width 100 with factor 2 and maxH 2 gives ceil(200/16) = 13 block columns; factor
                // 1 gives 7.
                c.horizontalSamples = hs;
                // Block rows of the component, found the same way from height and the frame MCU
                // count: height 100, factor 2, count 2 gives 13.
                c.setBlockCount(
                    BitMath.ceilDiv((frame.getFrame().getHeight() & 0xffff) *
                                    (c.getLowNibble() & 0xFF),
                                    frame.getFrame().getMcuCount() *
                                    8));

                // Blocks in the last column group, a full line stride when it divides evenly
                int dc = hs % c.getLineStride();

                // 13 block columns with line stride 2 leave 1, so the last column group holds one
                // block; 7 columns with stride 1 leave 0, which becomes 1.
                if (dc == 0)
                {
                    dc = c.getLineStride();
                }

                c.setDcTableIndex(dc);

                // Blocks in the last row group, a full block height when it divides evenly
                int ac = c.getBlockCount() % c.getBlockHeight();

                // Same rule on rows: 13 block rows with block height 2 leave 1.
                if (ac == 0)
                {
                    ac = c.getBlockHeight();
                }

                c.setAcTableIndex(ac);

                // bc counts down blockWidth times, appending this component id once per block; the
                // scan's predictors array is written by index and not resized here, so it needs
                // room for the summed block widths.
                int bc = c.getBlockWidth();

                // Add the Components to the predictors array
                while (bc-- > 0)
                {
                    int idx = frame.getBlockCount();
                    frame.setBlockCount(idx + 1);
                    scan.getPredictors()[idx] = scan.componentIds[x];
                }
            }
        }

        // Set up the subsampler for the components of this scan
        ComponentSpec[] components = new ComponentSpec[frame.getScanSpec().componentIndices.length];

        // Components come from the scan spec's componentIndices, the same list encode uses to
        // decide interleaving.
        for (int x = 0; x < frame.getScanSpec().componentIndices.length; x++)
        {
            components[x] = frame.getFrame().getComponents()[frame.getScanSpec().componentIndices[x]];
        }

        // Built before the table pass because extractInterleavedMcu takes its down-sampling
        // filters from it.
        quantizer =
            new SubsamplerSelector(components,
                                   frame.getFrame().getMaxHorizontalSampling(),
                                   frame.getFrame().getMcuCount());

        // If we want to calculate optimized tables, we do that here
        if (emitTables)
        {
            // A full pass over this scan's blocks to derive tables, ahead of encode's own pass.
            JpegHuffmanTable[] tables = this.encodeBlocksForTables();

            for (JpegHuffmanTable t : tables)
            {
                // Stored under each table's typeAndId, so a computed table replaces any entry with
                // that key from an earlier scan.
                frame.getHuffmanTables().put(t.typeAndId, t);
            }
        }

        // Write out the Huffman tables that are not yet defined
        for (JpegHuffmanTable t : frame.getHuffmanTables().values())
        {
            // Only tables whose isDefined is false are written, each in its own writeHuffmanTables
            // call, to the stream of the frame's stream holder and not to the writer passed to
            // encode.
            if (!t.isDefined())
            {
                JpegHuffmanTable.writeHuffmanTables(frame.getStreamHolder().getStream(), new JpegHuffmanTable[] { t });
            }
        }
    }
}
