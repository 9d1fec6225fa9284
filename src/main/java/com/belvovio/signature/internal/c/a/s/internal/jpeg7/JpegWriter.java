/*
 * Encodes per-channel sample buffers into JPEG scan data, sequential or progressive, for gray,
 * YCbCr, CMYK or RGB component layouts chosen from the encoder options. JpegWriter builds a
 * FrameState in initialize: the components, the scan list and the quantization and Huffman tables.
 * The constructor then sizes the band buffers so that each channel holds only rowsPerPass block
 * rows at a time. Buffers are indexed against a running offset, so each readNextRow or
 * writeScanData call works on the next band. readNextRow gathers DCT statistics for quantization
 * tables, and writeScanData walks every scan over the band, either counting Huffman frequencies
 * (passMode 0) or encoding blocks into a per-scan in-memory stream (passMode 1). Per-scan progress
 * lives in RowState entries index-aligned with the scan list, buffers and encoders, and once every
 * row is encoded the buffered scans are copied in order to the frame's output writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.engine.slides.internal.settings.DctTransform;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.jpeg.encoder2.JpegAdvancedOptions;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.ComponentFilters;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortTransform;
import com.belvovio.signature.internal.codec.jpeg2.BitWriter;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.CmykConstants;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.CodecConstants;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.JpegTables;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.HuffmanEncoderBase;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.HuffmanScanEncoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.ProgressiveHuffmanEncoder;
import com.belvovio.signature.internal.c.a.s.internal.jpegblocks.JpegBlockDecoder;
import com.belvovio.signature.internal.pixels2.DisposableBase;
import com.belvovio.signature.internal.pixels2.MathUtils;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.StreamBufferFactory;
import com.belvovio.signature.internal.pixels2.StreamCopier;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.quantization.QuantizationTableBuilder;
import com.belvovio.signature.internal.c.a.s.internal.quantization.QuantizationTables;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 Jpeg 核心类
 */
public class JpegWriter extends DisposableBase {
    /**
     * Edge of a DCT block in samples; a block holds DCT_SIZE × DCT_SIZE = 64 values, which is the
     * 64 used throughout the buffer and offset arithmetic.
     */
    private static final int DCT_SIZE = 8;

    /**
     * One band buffer per channel, each rowsPerPass block rows tall and getLength() blocks wide at
     * 64 values per block, laid out as sample lines of getLength() × 8 values.
     */
    private short[][] coefficients;
    /**
     * Image bounds; initialize reads its width and height to set the frame size.
     */
    private Rectangle2 context = new Rectangle2();
    /**
     * One block processor per scan, index-aligned with the frame's scan list; writeScanData and
     * advanceRow pass each MCU's extracted blocks through it.
     */
    private List<JpegBlockDecoder> componentStates = new List<JpegBlockDecoder>();
    /**
     * Component filters for the scan currently being processed; prepareComponents rebuilds it for
     * each scan and extractBlocks asks it for one filter per scan component.
     */
    private ComponentFilters entropyEncoder;
    /**
     * Huffman encoder per scan, each bound to that scan's BitWriter from createBuffers; initialize
     * picks sequential or progressive encoders.
     */
    private List<HuffmanEncoderBase> scanStates = new List<HuffmanEncoderBase>();
    /**
     * True for every branch of initialize except 8-bit sequential gray and YCbCr; when set,
     * Huffman tables come from frequencies counted by advanceRow instead of the fixed tables of
     * initDctHuffmanTables.
     */
    private boolean isExtended;
    private JpegEncoderOptions sourceImage;
    private FrameState frame;
    /**
     * Number of MCU rows, ceil(height / (getOriginX() × 8)); caps columnsDone in writeScanData and
     * advanceRow.
     */
    private int blockRows;
    /**
     * Block rows held per band; the constructor sets it to getOriginX() × columnsPerPass, so a
     * band always spans whole MCU rows.
     */
    private int rowsPerPass = 1;

    public final int getRowsPerPass() {
        return rowsPerPass;
    }

    /**
     * Number of MCU rows handled per band; RowState.columnsDone advances by this amount.
     */
    private int columnsPerPass = 1;
    /**
     * Per-scan progress through the image across repeated writeScanData calls, plus the Huffman
     * tables gathered or supplied for that scan.
     */
    static class RowState {
        /**
         * Absolute coefficient index of the current band's first value; extractBlocks subtracts it
         * so positions map into the band buffer. Grows by block rows × getLength() × 64 per band.
         */
        public int offset;
        /**
         * Block rows done, compared with ceil(height / 8) to detect the end of the scan.
         */
        public int rowsWritten;
        /**
         * MCU rows done, capped at blockRows; interleaved scans step through these.
         */
        public int columnsDone;
        /**
         * Huffman tables for this scan: from the constructor's list, or from advanceRow when
         * counting ends, null otherwise; in passMode 1 prepareComponents installs them into the
         * frame lookup.
         */
        public HuffmanTable[] quantTables;
        /**
         * A null array means no tables are known yet for this scan.
         */
        public RowState(HuffmanTable[] quantTables) {
            this.quantTables = quantTables;
        }
    }

    public final FrameState getFrame() {
        return frame;
    }

    public final short[][] getCoefficients() {
        return coefficients;
    }

    public final void setCoefficients(short[][] value) {
        coefficients = value;
    }

    public final Rectangle2 getContext() {
        return context;
    }

    public final JpegEncoderOptions getSourceImage() {
        return sourceImage;
    }

    private int passMode = 0;
    private List<JpegOutputWriter> streams = new List<JpegOutputWriter>();
    private List<SubStream> bufferList = new List<SubStream>();
    private List<BitWriter> scanWriters = new List<BitWriter>();
    private List<RowState> componentInfos = new List<RowState>();

    /**
     JpegWriter 构造函数
     */
    public JpegWriter(Rectangle2 context, JpegEncoderOptions sourceImage, JpegOutputWriter writer,
                      PixelFormat2 colorType, int mode, List<HuffmanTable[]> tables) {
        this(context.copy(), sourceImage, colorType, mode, tables);
        // The frame's scan writer wraps the final output; writeTrailer later copies the per-scan
        // buffers into its stream.
        getFrame().setScan(new BitWriter(writer));
    }

    /**
     JpegWriter 构造函数
     */
    public JpegWriter(Rectangle2 context, JpegEncoderOptions sourceImage, PixelFormat2 colorType, int mode, List<HuffmanTable[]> tables) {
        context.copyTo(getContext());

        // 0 makes writeScanData count Huffman frequencies through advanceRow (when isExtended is
        // set); 1 makes it encode blocks and write headers and tables.
        passMode = mode;
        // initialize must run first: it sets the frame's block dimensions (getPosition, getLength,
        // getStream().getOriginX()) that the buffer sizing below reads.
        initialize(sourceImage, tables);
        // One slot per channel of the pixel format; the arrays themselves are allocated in the
        // loop below.
        setCoefficients(new short[colorType.getChannelCount()][]);
        boolean isInitialized = false;
        // Byte budget from the options; halved after each OutOfMemoryError.
        int requestedMemoryLimit = sourceImage.getMaxBufferSize();
        // Size of one MCU row of one channel: getOriginX() block rows × getLength() blocks × 64
        // values × TypeHelper.sizeOf(7); rowMemoryTotal, its value for all channels, is the lowest
        // budget the retry will use.
        int rowMemory = getFrame().getStream().getOriginX() * getFrame().getLength() * 64 * TypeHelper.sizeOf(7);
        int rowMemoryTotal = rowMemory * colorType.getChannelCount();

        long memoryPerRow2 = rowMemory;
        while (!isInitialized) {
            try {
                // Whole-image size of one channel in the same units as rowMemory.
                long memoryPerRow = getFrame().getPosition() * getFrame().getLength() * 64 * TypeHelper.sizeOf(7);
                // How many bands the whole image needs under the budget; e.g. 1,966,080 over all
                // channels with a limit of 1,000,000 gives 2.
                long scale = MathUtils.ceilDiv(memoryPerRow * colorType.getChannelCount(), requestedMemoryLimit);
                if (scale > 1) {
                    // Splits the image's block rows into scale bands of whole MCU rows:
                    // getPosition() 64, scale 2 and getOriginX() 2 give columnsPerPass 64 / 4 =
                    // 16, rowsPerPass 32 and buffers of 32 × getLength() × 64 shorts; MathUtil.max
                    // keeps at least one MCU row.
                    this.columnsPerPass = MathUtil.max(1, getFrame().getPosition() / ((int) scale * frame.getStream().getOriginX()));
                    rowsPerPass = frame.getStream().getOriginX() * this.columnsPerPass;
                    memoryPerRow2 = this.rowsPerPass * getFrame().getLength() * 64;
                } else {
                    // The budget holds the whole image, so one band covers all getPosition() block
                    // rows.
                    this.columnsPerPass = getFrame().getPosition();
                    rowsPerPass = frame.getStream().getOriginX() * this.columnsPerPass;
                    memoryPerRow2 = rowsPerPass * getFrame().getLength() * 64;
                }
                // Allocation can fail on any channel; the retry then recomputes the size and
                // reallocates every channel from the first.
                for (int x = 0; x < colorType.getChannelCount(); x++) {
                    getCoefficients()[x] = new short[(int) memoryPerRow2];
                }
                isInitialized = true;
            } catch (OutOfMemoryError e) {
                // Gives up once a band is already a single MCU row or the one-row size, since a
                // smaller budget cannot shrink it further.
                if (this.columnsPerPass == 1 || memoryPerRow2 == rowMemory) {
                    throw new XmpRuntimeException("Not enough memory to process jpeg file.", e);
                }
                // Halve the memory limit (but not below one row of all channels) and retry.
                requestedMemoryLimit = MathUtil.max(requestedMemoryLimit >> 1, rowMemoryTotal);
            }
        }
    }

    /**
     返回各扫描 Huffman 表的副本
     */
    public final List<HuffmanTable[]> getHuffmanTables() {
        // Returns deep copies of each scan's tables, in the shape the constructor's tables
        // argument takes.
        List<HuffmanTable[]> list = new List<HuffmanTable[]>();
        for (int i = 0; i < getFrame().getComponents().size(); i++) {
            HuffmanTable[] componentHuffmanTables = componentInfos.get_Item(i).quantTables;
            // Scans without tables are skipped, so the list can be shorter than the scan count;
            // initialize ignores a list whose size differs from the scan count, so a single
            // missing scan drops all of them.
            if (componentHuffmanTables != null) {
                HuffmanTable[] copies = new HuffmanTable[componentHuffmanTables.length];
                for (int j = 0; j < componentHuffmanTables.length; j++) {
                    copies[j] = componentHuffmanTables[j].deepCopy();
                }
                list.addItem(copies);
            }
        }
        return list;
    }

    /**
     * 初始化帧结构和扫描编码器
     */
    public final void initialize(JpegEncoderOptions sourceImage, List<HuffmanTable[]> tables) {
        this.sourceImage = sourceImage;

        // A fresh frame on each call; any scan setup held by the previous frame is dropped.
        frame = new FrameState();
        // Store advanced options to dispose them with the writer.
        getFrame().setTable(TypeHelper.as(getSourceImage(), JpegAdvancedOptions.class) != null ? TypeHelper.as(getSourceImage(), JpegAdvancedOptions.class) : new JpegAdvancedOptions(getSourceImage()));
        // Subsampling 4 with a sink set is handled exactly like 1 (YCbCr); requiresSpecialFormat
        // applies the same mapping.
        int subsampling = getSourceImage().getSubsampling() == 4 && getSourceImage().getSink() != null ? 1 : getSourceImage().getSubsampling();
        // Each branch picks quantization tables, the component set (stored via setStream with a
        // process marker byte), the scan list, one buffer per scan and one encoder per scan;
        // restart interval 0 selects sequential encoders and 1 progressive ones.
        switch (subsampling) {
            case 0: // Gray
                switch (getSourceImage().getRestartInterval()) {
                    case 0:
                        // disposeCore replaces both table dictionaries, so it must precede
                        // initDctHuffmanTables, which writes into the new lookup.
                        disposeCore(true);
                        // Precision is read as an unsigned byte; only 8 and 12 are accepted.
                        if ((getSourceImage().getPrecision() & 0xFF) == 8) {
                            // Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC0, createGrayComponents()));
                            // Fixed Huffman tables are installed only here and in the 8-bit YCbCr
                            // branch, so isExtended stays false and prepareComponents skips the
                            // counting in advanceRow.
                            initDctHuffmanTables();
                            isExtended = false;
                        } else if ((getSourceImage().getPrecision() & 0xFF) == 12) {
                            // Extended Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC1, createGrayComponents()));
                            isExtended = true;
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        // A single scan over component 0.
                        getFrame().setComponents(createGrayScan());
                        // One buffer, stream and BitWriter per scan in scan order, so index i of
                        // scanWriters belongs to scan i.
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new HuffmanScanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    case 1:
                        // Progressive process
                        disposeCore(false);
                        // The progressive gray path uses the six single-component scans of
                        // createBaselineYcbcrScan; disposeCore(false) passed false to
                        // createScaled.
                        getFrame().setStream(new CodingParameters((byte) 0xC2, createGrayComponents()));
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createBaselineYcbcrScan());
                        // isExtended is set regardless of precision, so this path always counts
                        // frequencies before encoding.
                        isExtended = true;
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new ProgressiveHuffmanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    default:
                        // Restart interval values other than 0 and 1 are rejected.
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            case 1: // YCbCr
                switch (getSourceImage().getRestartInterval()) {
                    case 0:
                        // Dct sequential process
                        disposeCore(true);
                        // Same precision rule as the gray branch; 8 bits gets fixed tables, 12
                        // bits counted ones.
                        if ((getSourceImage().getPrecision() & 0xFF) == 8) {
                            getFrame().setStream(new CodingParameters((byte) 0xC0, createYcbcrComponents()));
                            initDctHuffmanTables();
                            isExtended = false;
                        } else if ((getSourceImage().getPrecision() & 0xFF) == 12) {
                            // Extended Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC1, createYcbcrComponents()));
                            isExtended = true;
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        // One interleaved scan over all three components.
                        getFrame().setComponents(createYcbcrScan());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new HuffmanScanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    case 1:
                        // Progressive process
                        disposeCore(false);
                        getFrame().setStream(new CodingParameters((byte) 0xC2, createYcbcrComponents()));
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        // Ten scans from createProgressiveYcbcrScans, each buffered and encoded
                        // separately.
                        getFrame().setComponents(createProgressiveYcbcrScans());
                        isExtended = true;
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new ProgressiveHuffmanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Subsampling 2 uses the JpegTables quantization pair with the four components of
            // createCmykComponents; its Huffman lookup starts empty and is filled from counted
            // tables.
            case 2:
                initGrayHuffmanTables();
                isExtended = true;
                switch (getSourceImage().getRestartInterval()) {
                    case 0:
                        if ((getSourceImage().getPrecision() & 0xFF) == 8) {
                            // Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC0, createCmykComponents()));
                        } else if ((getSourceImage().getPrecision() & 0xFF) == 12) {
                            // Extended Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC1, createCmykComponents()));
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createCmykScan());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new HuffmanScanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    case 1:
                        // Progressive process
                        getFrame().setStream(new CodingParameters((byte) 0xC2, createCmykComponents()));
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createProgressiveCmykScans());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new ProgressiveHuffmanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            case 3: // Cmyk
                // Both quantization tables must be present in the options before the frame tables
                // are built from the CmykConstants pair.
                if (getSourceImage().getLumaQuantTable() == null ||
                        getSourceImage().getChromaQuantTable() == null) {
                    throw new ArgumentException("Icc profiles needed to perform saving in CMYK format.");
                }
                initRgbHuffmanTables();
                isExtended = true;
                switch (getSourceImage().getRestartInterval()) {
                    case 0:
                        if ((getSourceImage().getPrecision() & 0xFF) == 8) {
                            // Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC0, createCmykComponents()));
                        } else if ((getSourceImage().getPrecision() & 0xFF) == 12) {
                            // Extended Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC1, createCmykComponents()));
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createCmykScan());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new HuffmanScanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    case 1:
                        // Progressive process
                        getFrame().setStream(new CodingParameters((byte) 0xC2, createCmykComponents()));
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createProgressiveCmykScans());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new ProgressiveHuffmanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            case 4: // Rgb
                // Only quantization table 0 is created here, and the three components of
                // createRgbComponents share identical arguments apart from their ids.
                initCmykHuffmanTables();
                isExtended = true;
                switch (getSourceImage().getRestartInterval()) {
                    case 0:
                        if ((getSourceImage().getPrecision() & 0xFF) == 8) {
                            // Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC0, createRgbComponents()));
                        } else if ((getSourceImage().getPrecision() & 0xFF) == 12) {
                            // Extended Dct sequential process
                            getFrame().setStream(new CodingParameters((byte) 0xC1, createRgbComponents()));
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createRgbScan());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new HuffmanScanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    case 1:
                        // Progressive process
                        getFrame().setStream(new CodingParameters((byte) 0xC2, createRgbComponents()));
                        getFrame().getStream().setPrecision(getSourceImage().getPrecision());
                        getFrame().setComponents(createProgressiveRgbScans());
                        createBuffers(getFrame().getComponents().size());
                        for (int i = 0; i < getFrame().getComponents().size(); i++) {
                            BitWriter bitWriter = scanWriters.get_Item(i);
                            scanStates.addItem(new ProgressiveHuffmanEncoder(getFrame(), bitWriter));
                        }
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }

        // Frame geometry: getOriginY holds the width and getNumLevels the height, both masked to
        // 16 bits; getTileWidth and getOriginX become the largest high and low nibble over the
        // components, used below with width and height respectively.
        CodingParameters format = getFrame().getStream();
        format.setOriginY(getContext().getWidth() & 0xFFFF);
        format.setNumLevels(getContext().getHeight() & 0xFFFF);
        for (JpegScanComponent x : format.getSegments()) {
            format.setTileWidth(MathUtil.max(format.getTileWidth(), x.getFlagsHighNibble() & 0xFF));
            format.setOriginX(MathUtil.max(format.getOriginX(), x.getFlagsLowNibble() & 0xFF));
        }

        for (JpegScanComponent x : format.getSegments()) {
            // Each component's size in blocks: code is the block columns and getBitsB the block
            // rows. For width 100 and getTileWidth 2, a component with high nibble 2 gets ceil(200
            // / 16) = 13 columns and one with 1 gets ceil(100 / 16) = 7.
            x.code = IntMath.ceilDiv((format.getOriginY() & 0xffff) * (x.getFlagsHighNibble() & 0xFF), format.getTileWidth() * DCT_SIZE);
            x.setBitsB(IntMath.ceilDiv((format.getNumLevels() & 0xffff) * (x.getFlagsLowNibble() & 0xFF), format.getOriginX() * DCT_SIZE));
        }

        // Pads the image to whole MCUs: height 100 with getOriginX 2 gives blockRows 7,
        // roundedHeight 112 and getPosition 14 block rows; getLength is the matching count of
        // block columns.
        blockRows = IntMath.ceilDiv(format.getNumLevels() & 0xffff, format.getOriginX() * DCT_SIZE);
        int roundedHeight = IntMath.roundUp(format.getNumLevels() & 0xffff, format.getOriginX() * DCT_SIZE);
        int roundedWidth = IntMath.roundUp(format.getOriginY() & 0xffff, format.getTileWidth() * DCT_SIZE);
        getFrame().setPosition(roundedHeight / DCT_SIZE);
        getFrame().setLength(roundedWidth / DCT_SIZE);

        for (int i = 0; i < getFrame().getComponents().size(); i++) {
            componentStates.addItem(new JpegBlockDecoder(getFrame()));
            HuffmanTable[] componentHuffmanTables = null;
            // Supplied tables are used only with exactly one entry per scan; otherwise every
            // RowState starts with null and tables come from counting.
            if (tables != null && tables.size() == getFrame().getComponents().size()) {
                componentHuffmanTables = tables.get_Item(i);
            }
            componentInfos.addItem(new RowState(componentHuffmanTables));
        }
    }

    /**
     * Repeats initialize's branch choice without building anything and returns false only for
     * 8-bit sequential gray or YCbCr, the one case using fixed Huffman tables. An unknown
     * subsampling or restart interval yields false rather than throwing, while an unsupported
     * precision still throws in the sequential gray/YCbCr case.
     */
    public static boolean requiresSpecialFormat(JpegEncoderOptions options) {
        boolean isSpecialFormat = false;
        switch (options.getSubsampling() == 4 && options.getSink() != null ? 1 : options.getSubsampling()) {
            case 0: // Gray
            case 1: // YCbCr
                switch (options.getRestartInterval()) {
                    case 0:
                        if ((options.getPrecision() & 0xFF) == 8) {
                            // Dct sequential process
                            isSpecialFormat = false;
                        } else if ((options.getPrecision() & 0xFF) == 12) {
                            // Extended Dct sequential process
                            isSpecialFormat = true;
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        break;
                    case 1:
                        // Progressive process
                        isSpecialFormat = true;
                        break;
                }
                break;
            case 2:
            case 3: // Cmyk
            case 4: // Rgb
                isSpecialFormat = true;
                break;
        }
        return isSpecialFormat;
    }

    @Override
    protected void onDisposed() {
        // streams and bufferList hold one entry per scan, so the scan count bounds this loop; each
        // is disposed only while still live.
        for (int x = 0; x < getFrame().getComponents().size(); x++) {
            JpegOutputWriter stream = streams.get_Item(x);
            if (stream != null && !stream.isDisposed()) {
                stream.dispose();
                stream = null;
            }
            SubStream ms = bufferList.get_Item(x);
            if (ms != null && !ms.isDisposed()) {
                ms.dispose();
                ms = null;
            }
        }
        // Drops every channel's band buffer; the count is the outer array length.
        int length = SystemArray.wrap(getCoefficients(), 1, true).getDimensionLength(0);
        for (int x = 0; x < length; x++) {
            getCoefficients()[x] = null;
        }

        // Releases the options object that initialize stored on the frame and detaches it.
        if (frame.getTable() != null) {
            frame.getTable().dispose();
            frame.setTable((JpegAdvancedOptions) null);
        }

        // The per-scan lists and the frame become null here, so no other method of the writer can
        // run after disposal.
        scanWriters.clear();
        streams.clear();
        bufferList.clear();
        componentInfos.clear();
        scanStates.clear();
        scanWriters = null;
        bufferList = null;
        streams = null;
        coefficients = null;
        frame = null;
        componentInfos = null;
        scanStates = null;
        entropyEncoder = null;
        super.onDisposed();
    }

    /**
     * Four components with ids 1 to 4 that share the same second and third arguments; the last
     * three arguments are 0 for the first and fourth and 1 for the middle two.
     */
    private static JpegScanComponent[] createCmykComponents() {
        JpegScanComponent[] components = new JpegScanComponent[4];
        components[0] = new JpegScanComponent((byte) 0x01, (byte) 1, (byte) 0x01, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte) 0x02, (byte) 1, (byte) 0x01, (byte) 0, (byte) 1, (byte) 1);
        components[2] = new JpegScanComponent((byte) 0x03, (byte) 1, (byte) 0x01, (byte) 0, (byte) 1, (byte) 1);
        components[3] = new JpegScanComponent((byte) 0x04, (byte) 1, (byte) 0x01, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    /**
     * Three components with ids 0, 1 and 2, built with identical remaining arguments.
     */
    private static JpegScanComponent[] createRgbComponents() {
        JpegScanComponent[] components = new JpegScanComponent[3];
        components[0] = new JpegScanComponent((byte) 0x00, (byte) 1, (byte) 0x01, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte) 0x01, (byte) 1, (byte) 0x01, (byte) 0, (byte) 0, (byte) 0);
        components[2] = new JpegScanComponent((byte) 0x02, (byte) 1, (byte) 0x01, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    /**
     * Three components with ids 1 to 3; the first differs from the other two in every argument
     * after its id.
     */
    private static JpegScanComponent[] createYcbcrComponents() {
        JpegScanComponent[] components = new JpegScanComponent[3];
        components[0] = new JpegScanComponent((byte) 0x01, (byte) 2, (byte) 0x02, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte) 0x02, (byte) 1, (byte) 0x01, (byte) 1, (byte) 1, (byte) 1);
        components[2] = new JpegScanComponent((byte) 0x03, (byte) 1, (byte) 0x01, (byte) 1, (byte) 1, (byte) 1);
        return components;
    }

    /**
     * A single component with id 1.
     */
    private static JpegScanComponent[] createGrayComponents() {
        JpegScanComponent[] components = new JpegScanComponent[1];
        components[0] = new JpegScanComponent((byte) 0x01, (byte) 1, (byte) 0x01, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    /**
     * Builds the data units of one MCU (interleaved scan) or one block group (single-component
     * scan) at column widthIndex and row heightIndex of the current band, ordered as all of the
     * first component's blocks, then the next component's.
     */
    private short[][] extractBlocks(int widthIndex, int heightIndex) {
        ScanHeader currentComponent = (ScanHeader) getFrame().getComponents().get_Item(getFrame().index);
        // For interleaved scans prepareComponents set these to the largest factors in the scan,
        // the MCU size in blocks.
        int blockWidth = currentComponent.getPrevDc();
        int blockHeight = currentComponent.getPrevAc();
        // Band start for this scan; subtracting it turns absolute positions into indexes within
        // the band buffer.
        int offset = componentInfos.get_Item(getFrame().index).offset;
        int index = 0;
        boolean interleaving = currentComponent.componentIds.length != 1;

        // One slot per data unit: prepareComponents set the depth to the sum of count × lengthB
        // over the scan's components, or 1.
        short[][] blocks = new short[getFrame().getDepth()][];
        // Samples per buffer line: getLength() blocks × 8.
        int rowLength = (getFrame().getLength() * 8);
        for (int nc = 0; nc < currentComponent.componentIds.length; nc++) {
            int position = 0;
            int componentIndex = currentComponent.componentIds[nc];
            JpegScanComponent component = getFrame().getStream().getSegments()[componentIndex];
            ShortTransform algorithm = entropyEncoder.getFilter(nc);
            // For a single-component scan the area is the ratio of frame blocks to this
            // component's blocks, e.g. getLength 14 over code 7 gives 2 columns.
            if (interleaving == false) {
                blockWidth = getFrame().getLength() / component.code;
                blockHeight = getFrame().getPosition() / component.getBitsB();
            }
            int blockLength = blockHeight * DCT_SIZE;
            int blockWidth8 = blockWidth * DCT_SIZE;
            // Start of the area: heightIndex rows of blockLength lines down, widthIndex areas
            // across, minus the band offset.
            int dataOffset = (heightIndex * blockLength * rowLength) + (widthIndex * blockWidth8) - offset;
            short[] chunk = new short[(blockWidth * blockHeight) * (DCT_SIZE * DCT_SIZE)];

            // Copies blockLength lines of blockWidth8 samples into a contiguous chunk whose stride
            // is blockWidth8.
            for (int k = 0; k < blockLength; k++) {
                System.arraycopy(getCoefficients()[componentIndex], dataOffset, chunk, position, blockWidth8);
                position += blockWidth8;
                dataOffset += rowLength;
            }
            // A one-block area skips the filter and is passed on whole.
            if (blockWidth == 1 && blockHeight == 1) {
                blocks[index++] = chunk;
            } else {
                // Filter the chunk, then split it into 8x8 blocks.
                int rowLength2 = blockWidth * DCT_SIZE;
                // After filtering, blocks are read from the top-left getCount() × 8 by
                // getLengthB() × 8 region of the chunk; with a 2×2 area, a component with count
                // and lengthB 2 yields four blocks and one with 1 and 1 yields a single block.
                algorithm.transform(chunk, rowLength2);
                int tmp1 = component.getLengthB() * DCT_SIZE;
                int tmp2 = component.getCount() * DCT_SIZE;
                for (position = 0; position < tmp1; position += DCT_SIZE) {
                    for (int nn = 0; nn < tmp2; nn += DCT_SIZE) {
                        short[] buf = new short[DCT_SIZE * DCT_SIZE];
                        // Row position and column nn of the chunk, with stride rowLength2.
                        dataOffset = position * rowLength2 + nn;
                        int k2 = 0;
                        for (int n = 0; n < DCT_SIZE; n++) {
                            System.arraycopy(chunk, dataOffset, buf, k2, DCT_SIZE);
                            k2 += DCT_SIZE;
                            dataOffset += rowLength2;
                        }
                        blocks[index++] = buf;
                    }
                }
            }
        }
        return blocks;
    }

    /**
     * Reads one 8×8 block of a channel, with widthIndex and heightIndex as sample column and
     * sample line; bufferOffset shifts the absolute position into the band, so the block must lie
     * within the current rowsPerPass block rows.
     */
    private short[] extractBlock(int component, int widthIndex, int heightIndex) {
        short[] block = new short[DCT_SIZE * DCT_SIZE];
        int j = heightIndex;
        for (int k = 0; k < DCT_SIZE; k++) {
            for (int i = widthIndex, n = 0; i < widthIndex + DCT_SIZE; ++i, ++n) {
                block[n + k * DCT_SIZE] = getCoefficients()[component][(j * (getFrame().getLength() * DCT_SIZE)) + (i - bufferOffset)];
            }
            j++;
        }
        return block;
    }

    /**
     * Absolute coefficient index of the band's first value for readNextRow; advanced by dataSize ×
     * getLength() × 64 after each band.
     */
    private int bufferOffset = 0;
    /**
     * Next block row readNextRow will read; reaches getPosition() once all bands are in.
     */
    private int rowIndex = 0;

    /**
     * Statistics pass for quantization tables: a forward DCT of every block of every channel in
     * the band is fed to rowWriter, and built tables are returned only by the call that consumes
     * the last band, null before that.
     */
    public final QuantizationTables readNextRow() {
        // The channel count comes from the buffer array and is pushed into the quantization
        // options before the builder is first made.
        int channelCount = SystemArray.wrap(getCoefficients(), 1, true).getDimensionLength(0);
        getFrame().getTable().getQuantizationOptions().setChannelCount(channelCount);
        // The builder is kept across calls so samples from all bands accumulate.
        if (rowWriter == null) {
            rowWriter = new QuantizationTableBuilder(getFrame().getTable().getQuantizationOptions());
        }
        DctTransform algorithm = new DctTransform();
        // Block rows in this band: rowsPerPass or what remains. With getPosition 14 and
        // rowsPerPass 8 the first call reads rows 0–7, the second 6 rows (8–13), after which
        // rowIndex is 14 and tables are built.
        int dataSize = this.rowIndex + rowsPerPass > getFrame().getPosition() ? getFrame().getPosition() - this.rowIndex : rowsPerPass;
        int lastRow = this.rowIndex + dataSize;
        int row = this.rowIndex;
        for (int c = 0; c < getFrame().getTable().getQuantizationOptions().getChannelCount(); c++) {
            for (int j = row; j < lastRow; ++j) {
                int rowOffset = (j * DCT_SIZE);
                for (int i = 0; i < getFrame().getLength(); ++i) {
                    // i × 8 and rowOffset are absolute sample coordinates; extractBlock removes
                    // bufferOffset.
                    double[] dct = algorithm.forwardTransform(extractBlock(c, i * DCT_SIZE, rowOffset));
                    rowWriter.addSamples(c, dct);
                }
            }
        }

        // Must come after the loop, since every extractBlock call in this band reads against the
        // old offset.
        bufferOffset += dataSize * getFrame().getLength() * 64;
        this.rowIndex += dataSize;

        QuantizationTables result = null;
        // count is the total blocks per channel and the second argument the total coefficients;
        // e.g. 14 × 14 blocks give 196 and 12,544.
        if (this.rowIndex == getFrame().getPosition() && rowWriter != null) {
            int count = getFrame().getLength() * getFrame().getPosition();
            result = rowWriter.buildTablesFor(count, count * (DCT_SIZE * DCT_SIZE));
        }

        return result;
    }

    /**
     * Only in the encoding pass: appends each scan's buffered bytes, from position 0 and in scan
     * order, to the final output held by the frame's scan writer.
     */
    private void writeTrailer() {
        if (passMode == 1) {
            JpegOutputWriter stream = getFrame().getScan().getOutput();
            for (int i = 0; i < getFrame().getComponents().size(); i++) {
                Stream2 ms = streams.get_Item(i).getStream();
                ms.setPosition(0L);
                StreamCopier.copyStream(ms, stream);
            }
        }
    }

    /**
     写入扫描图像数据
     */
    public final void writeScanData(JpegOutputWriter stream) {
        // ceil(height / 8): the block-row total that rowsWritten must reach.
        int blockColumns = IntMath.ceilDiv(getFrame().getStream().getNumLevels() & 0xffff, DCT_SIZE);
        // frame.index names the current scan and is read by prepareComponents, extractBlocks and
        // advanceRow.
        getFrame().index = 0;
        while (getFrame().index < getFrame().getComponents().size()) {
            prepareComponents();
            if (passMode == 1) {
                ScanHeader header = (ScanHeader) getFrame().getComponents().get_Item(getFrame().index);
                JpegBlockDecoder processor = componentStates.get_Item(getFrame().index);
                HuffmanEncoderBase writer = scanStates.get_Item(getFrame().index);
                // Only on the first call: set up quantization and Huffman tables and write the
                // scan header into the scan's buffer, after any table segments prepareComponents
                // has just written.
                if (!this.finished) {
                    processor.initQuantTables();
                    writer.assignTables();
                    ScanHeader.write(streams.get_Item(getFrame().index), getFrame().getStream(), (ScanHeader) getFrame().getComponents().get_Item(getFrame().index));
                }
                RowState componentInfo = componentInfos.get_Item(getFrame().index);
                // tmp1 is the band's MCU rows and tmp2 its block rows, each capped at what is
                // left; e.g. blockRows 7, columnsPerPass 4 and columnsDone 4 give tmp1 3.
                int tmp1 = componentInfo.columnsDone + columnsPerPass > blockRows ? blockRows - componentInfo.columnsDone : columnsPerPass;
                int tmp2 = componentInfo.rowsWritten + rowsPerPass > blockColumns ? blockColumns - componentInfo.rowsWritten : rowsPerPass;
                boolean interleaving = header.componentIds.length > 1;
                // A single-component scan of a component with fewer block rows than the frame
                // (getPosition() / getBitsB() above 1) is also walked by MCU rows, since
                // extractBlocks then gathers a multi-block area per step.
                if (interleaving == false && getFrame().getStream().isSpecialMarker()) {
                    int componentIndex = header.componentIds[0];
                    JpegScanComponent component = getFrame().getStream().getSegments()[componentIndex];
                    int mmcuColumns = getFrame().getLength() / component.code;
                    if (getFrame().getPosition() / component.getBitsB() > 1) {
                        interleaving = true;
                    }
                }

                // Interleaved walks step by MCU rows and others by block rows; each step covers
                // getTileHeight() entries across, which prepareComponents set to the MCUs per row
                // or the component's block columns.
                int k = interleaving ? componentInfo.columnsDone : componentInfo.rowsWritten;
                int limit = interleaving ? k + tmp1 : k + tmp2;
                while (k < limit) {
                    for (int x = 0; x < getFrame().getStream().getTileHeight(); ++x) {
                        short[][] data = extractBlocks(x, k);
                        short[][] block = processor.dequantizeBlocks(data);
                        writer.encodeBlocks(block);
                    }
                    k++;
                }

                // Advances the band start by the block rows consumed, the same step readNextRow
                // applies to bufferOffset.
                componentInfo.offset += tmp2 * getFrame().getLength() * 64;
                componentInfo.columnsDone += tmp1;
                componentInfo.rowsWritten += tmp2;

                // Flushes only when the whole scan is encoded, so bits pending at the end of a
                // band carry into the next.
                if (componentInfo.rowsWritten == blockColumns) {
                    writer.flush();
                }
            }
            getFrame().index++;
        }
        // finished stops later calls from repeating the per-scan table setup and header.
        this.finished = true;
        // Each call advances every scan's rowsWritten by the same amount, so the first scan being
        // complete means all are; writeTrailer then acts only in passMode 1.
        if (componentInfos.get_Item(0).rowsWritten == blockColumns) {
            writeTrailer();
        }
    }

    /**
     * Counting counterpart of the passMode 1 loop in writeScanData: walks the same blocks of the
     * current scan's band but only gathers symbol frequencies, and returns the scan's Huffman
     * tables once its last row is counted, null otherwise.
     */
    private HuffmanTable[] advanceRow() {
        JpegBlockDecoder processor = componentStates.get_Item(getFrame().index);
        HuffmanEncoderBase writer = scanStates.get_Item(getFrame().index);
        if (processor.isInitialized() == false) {
            processor.initQuantTables();
        }
        if (writer.isOptimized() == false) {
            writer.resetFrequencies();
        }

        ScanHeader header = getFrame().getCurrent();
        RowState componentInfo = componentInfos.get_Item(getFrame().index);
        // Same block-row total as in writeScanData.
        int blockColumns = IntMath.ceilDiv(getFrame().getStream().getNumLevels() & 0xffff, DCT_SIZE);
        int tmp1 = componentInfo.columnsDone + columnsPerPass > blockRows ? blockRows - componentInfo.columnsDone : columnsPerPass;
        int tmp2 = componentInfo.rowsWritten + rowsPerPass > blockColumns ? blockColumns - componentInfo.rowsWritten : rowsPerPass;
        boolean interleaving = header.componentIds.length > 1;
        if (interleaving == false && getFrame().getStream().isSpecialMarker()) {
            int componentIndex = header.componentIds[0];
            JpegScanComponent component = getFrame().getStream().getSegments()[componentIndex];
            int mmcuColumns = getFrame().getLength() / component.code;
            if (getFrame().getPosition() / component.getBitsB() > 1) {
                interleaving = true;
            }
        }

        int k = interleaving ? componentInfo.columnsDone : componentInfo.rowsWritten;
        int limit = interleaving ? k + tmp1 : k + tmp2;
        while (k < limit) {
            for (int x = 0; x < getFrame().getStream().getTileHeight(); ++x) {
                short[][] data = extractBlocks(x, k);
                short[][] block = processor.dequantizeBlocks(data);
                writer.countFrequencies(block);
            }
            k++;
        }

        // Progress is advanced here, so in passMode 0 it is advanceRow, not writeScanData, that
        // moves each RowState forward.
        componentInfo.offset += tmp2 * getFrame().getLength() * 64;
        componentInfo.columnsDone += tmp1;
        componentInfo.rowsWritten += tmp2;
        // prepareComponents stores the return value in the scan's RowState each band, so only the
        // final band leaves tables there.
        if (componentInfo.rowsWritten == blockColumns) {
            HuffmanTable[] componentHuffmanTables = writer.getTables();
            return componentHuffmanTables;
        }

        return null;
    }

    /**
     * For each scan, creates an in-memory stream of initial length 0 wrapped in a JpegOutputWriter
     * and a BitWriter; the three lists grow together so index i refers to scan i in each.
     */
    private void createBuffers(int count) {
        for (int i = 0; i < count; i++) {
            SubStream stream = StreamBufferFactory.allocate(0L);
            bufferList.addItem(stream);
            JpegOutputWriter output = new JpegOutputWriter(stream.getBaseStream());
            streams.addItem(output);
            BitWriter writer = new BitWriter(output);
            scanWriters.addItem(writer);
        }
    }

    /**
     * One scan interleaving all four components.
     */
    private List<ScanHeader> createCmykScan() {
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader currentComponent = new ScanHeader();
        currentComponent.componentIds = new int[]{0, 1, 2, 3};
        scans.addItem(currentComponent);
        return scans;
    }

    /**
     * One scan interleaving the three components.
     */
    private List<ScanHeader> createRgbScan() {
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader currentComponent = new ScanHeader();
        currentComponent.componentIds = new int[]{0, 1, 2};
        scans.addItem(currentComponent);
        return scans;
    }

    /**
     * Progressive CMYK: 24 single-component scans in six groups, each group applying one parameter
     * set to components 0 to 3 in order, with the same six sets as createBaselineYcbcrScan; every
     * scan gets its own buffer and encoder.
     */
    private List<ScanHeader> createProgressiveCmykScans() {
        List<ScanHeader> scans = new List<ScanHeader>();

        for (int k = 0; k < 4; k++) {
            ScanHeader header = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }

        for (int k = 0; k < 4; k++) {
            ScanHeader header = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }

        for (int k = 0; k < 4; k++) {
            ScanHeader header = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }

        for (int k = 0; k < 4; k++) {
            ScanHeader header = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }

        for (int k = 0; k < 4; k++) {
            ScanHeader header = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }

        for (int k = 0; k < 4; k++) {
            ScanHeader header = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }

        return scans;
    }

    /**
     * Same layout as createProgressiveCmykScans for three components, giving 18 scans.
     */
    private List<ScanHeader> createProgressiveRgbScans() {
        List<ScanHeader> scans = new List<ScanHeader>();
        for (int k = 0; k < 3; k++) {
            ScanHeader header = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }
        for (int k = 0; k < 3; k++) {
            ScanHeader header = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }
        for (int k = 0; k < 3; k++) {
            ScanHeader header = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }
        for (int k = 0; k < 3; k++) {
            ScanHeader header = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }
        for (int k = 0; k < 3; k++) {
            ScanHeader header = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }
        for (int k = 0; k < 3; k++) {
            ScanHeader header = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            header.componentIds = new int[]{k};
            scans.addItem(header);
        }
        return scans;
    }

    /**
     * Replaces both table dictionaries and installs only quantization table 0, scaled from
     * CodecConstants.LUMINANCE_QUANT_TABLE by the quality factor; the Huffman lookup stays empty
     * for counted tables. Used by the subsampling 4 branch.
     */
    private void initCmykHuffmanTables() {
        getFrame().setColorTables(new Dictionary<Byte, QuantizationTable>());
        getFrame().setLookup(new Dictionary<Byte, HuffmanTable>());
        getFrame().getColorTables().set_Item((byte) 0, QuantizationTable.createScaled((byte) 0, CodecConstants.LUMINANCE_QUANT_TABLE, getSourceImage().getQualityFactor(), true).duplicate());
    }

    /**
     * Installs four fixed Huffman tables keyed by second argument × 16 + first argument (0x00,
     * 0x01, 0x10, 0x11); must run after disposeCore, which creates the lookup written here.
     */
    private void initDctHuffmanTables() {
        getFrame().getLookup().set_Item((byte) 0x00, new HuffmanTable((byte) 0x0, (byte) 0x0, CodecConstants.DC_LUMINANCE_BITS, CodecConstants.DC_LUMINANCE_VALUES));
        getFrame().getLookup().set_Item((byte) 0x01, new HuffmanTable((byte) 0x1, (byte) 0x0, CodecConstants.DC_CHROMINANCE_BITS, CodecConstants.DC_CHROMINANCE_VALUES));
        getFrame().getLookup().set_Item((byte) 0x10, new HuffmanTable((byte) 0x0, (byte) 0x1, CodecConstants.AC_LUMINANCE_BITS, CodecConstants.AC_LUMINANCE_VALUES));
        getFrame().getLookup().set_Item((byte) 0x11, new HuffmanTable((byte) 0x1, (byte) 0x1, CodecConstants.AC_CHROMINANCE_BITS, CodecConstants.AC_CHROMINANCE_VALUES));
    }

    /**
     * Set at the end of the first writeScanData call; until then the passMode 1 branch sets up
     * tables and writes the scan header.
     */
    private boolean finished = false;
    /**
     * One interleaved scan over the three YCbCr components.
     */
    private List<ScanHeader> createYcbcrScan() {
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader currentComponent = new ScanHeader();
        currentComponent.componentIds = new int[]{0, 1, 2};
        scans.addItem(currentComponent);
        return scans;
    }

    /**
     * Replaces both dictionaries and installs quantization tables 0 and 1 from the JpegTables
     * pair; used by the subsampling 2 branch.
     */
    private void initGrayHuffmanTables() {
        getFrame().setColorTables(new Dictionary<Byte, QuantizationTable>());
        getFrame().setLookup(new Dictionary<Byte, HuffmanTable>());
        getFrame().getColorTables().set_Item((byte) 0, QuantizationTable.createScaled((byte) 0, JpegTables.PRIMARY_QUANT_TABLE, getSourceImage().getQualityFactor(), true).duplicate());
        getFrame().getColorTables().set_Item((byte) 1, QuantizationTable.createScaled((byte) 1, JpegTables.SECONDARY_QUANT_TABLE, getSourceImage().getQualityFactor(), true).duplicate());
    }

    /**
     * Same as initGrayHuffmanTables but with the CmykConstants pair; used by the subsampling 3
     * branch.
     */
    private void initRgbHuffmanTables() {
        getFrame().setColorTables(new Dictionary<Byte, QuantizationTable>());
        getFrame().setLookup(new Dictionary<Byte, HuffmanTable>());
        getFrame().getColorTables().set_Item((byte) 0, QuantizationTable.createScaled((byte) 0, CmykConstants.PRIMARY_QUANT_TABLE, getSourceImage().getQualityFactor(), true).duplicate());
        getFrame().getColorTables().set_Item((byte) 1, QuantizationTable.createScaled((byte) 1, CmykConstants.SECONDARY_QUANT_TABLE, getSourceImage().getQualityFactor(), true).duplicate());
    }

    /**
     * One scan for component 0.
     */
    private List<ScanHeader> createGrayScan() {
        List<ScanHeader> scans = new List<ScanHeader>();
        ScanHeader currentComponent = new ScanHeader();
        currentComponent.componentIds = new int[]{0};
        scans.addItem(currentComponent);
        return scans;
    }

    /**
     * Six scans, each on component 0 only; the progressive gray path uses them, and the
     * progressive CMYK and RGB lists repeat the same parameter sets per component.
     */
    private List<ScanHeader> createBaselineYcbcrScan() {
        List<ScanHeader> scans = new List<ScanHeader>();
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0x0, 0x1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0x0, 0x2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0x0, 0x2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0x2, 0x1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0x1, 0x0, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0x1, 0x0, new int[]{0}));
        return scans;
    }

    /**
     * Replaces both dictionaries and installs quantization tables 0 and 1 from CodecConstants'
     * luminance and chrominance tables; asSequential is passed to createScaled, true from the
     * sequential branches and false from the progressive ones.
     */
    private void disposeCore(boolean asSequential) {
        getFrame().setColorTables(new Dictionary<Byte, QuantizationTable>());
        getFrame().setLookup(new Dictionary<Byte, HuffmanTable>());
        getFrame().getColorTables().set_Item((byte) 0, QuantizationTable.createScaled((byte) 0, CodecConstants.LUMINANCE_QUANT_TABLE, getSourceImage().getQualityFactor(), asSequential).duplicate());
        getFrame().getColorTables().set_Item((byte) 1, QuantizationTable.createScaled((byte) 1, CodecConstants.CHROMINANCE_QUANT_TABLE, getSourceImage().getQualityFactor(), asSequential).duplicate());
    }

    /**
     * Ten scans: the first and seventh interleave all three components, the rest each cover one
     * component, in the fixed order given.
     */
    private List<ScanHeader> createProgressiveYcbcrScans() {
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
     * Quantization statistics builder, created on the first readNextRow call and reused for every
     * band.
     */
    private QuantizationTableBuilder rowWriter;

    /**
         准备 Jpeg 组件
    */
    private void prepareComponents() {
        // Configures frame geometry for the scan at frame.index, rebuilds the component filters,
        // then either counts frequencies (passMode 0) or writes this scan's Huffman table segments
        // (passMode 1).
        ScanHeader header = (ScanHeader) getFrame().getComponents().get_Item(getFrame().index);
        RowState info = componentInfos.get_Item(getFrame().index);
        // A single-component scan uses one block per data unit: getTileHeight becomes the
        // component's block columns and setBits its block rows.
        if (header.componentIds.length == 1) {
            JpegScanComponent component = getFrame().getStream().getSegments()[header.componentIds[0]];
            getFrame().getStream().setTileHeight(component.code);
            getFrame().setBits(component.getBitsB());
            getFrame().getStream().getSegments()[header.componentIds[0]].setCount(1);
            getFrame().getStream().getSegments()[header.componentIds[0]].setLengthB(1);
            getFrame().getStream().getSegments()[header.componentIds[0]].setLengthA(1);
            getFrame().getStream().getSegments()[header.componentIds[0]].setBufferSize(component.getFlagsLowNibble() & 0xff);
            getFrame().getStream().getSegments()[header.componentIds[0]].setOffsetA(1);
            getFrame().getStream().getSegments()[header.componentIds[0]].setOffsetB(1);
            // The data-unit map holds just this component.
            header.setCoefficients(new int[1]);
            header.getCoefficients()[0] = header.componentIds[0];
            getFrame().setDepth(1);
            header.setPrevDc(1);
            header.setPrevAc(1);
        } else {
            // Interleaved: getTileHeight becomes the MCUs per row and setBits the MCU rows; prevDc
            // and prevAc grow to the largest factors, the MCU size in blocks read by
            // extractBlocks.
            getFrame().getStream().setTileHeight(IntMath.ceilDiv(getFrame().getStream().getOriginY() & 0xffff, getFrame().getStream().getTileWidth() * DCT_SIZE));
            getFrame().setBits(IntMath.ceilDiv(getFrame().getStream().getNumLevels() & 0xffff, getFrame().getStream().getOriginX() * DCT_SIZE));
            getFrame().setDepth(0);
            header.setPrevDc(0);
            header.setPrevAc(0);
            for (int x = 0; x < header.componentIds.length; x++) {
                JpegScanComponent component = getFrame().getStream().getSegments()[header.componentIds[x]];
                component.setCount(component.getFlagsHighNibble() & 0xFF);
                component.setLengthB(component.getFlagsLowNibble() & 0xFF);
                header.setPrevDc(MathUtil.max(header.getPrevDc(), component.getFlagsHighNibble() & 0xFF));
                header.setPrevAc(MathUtil.max(header.getPrevAc(), component.getFlagsLowNibble() & 0xFF));
                component.setLengthA(component.getLengthB() * component.getCount());
                component.code = IntMath.ceilDiv((getFrame().getStream().getOriginY() & 0xffff) * (component.getFlagsHighNibble() & 0xFF), getFrame().getStream().getTileWidth() * DCT_SIZE);
                component.setBitsB(IntMath.ceilDiv((getFrame().getStream().getNumLevels() & 0xffff) * (component.getFlagsLowNibble() & 0xFF), getFrame().getStream().getOriginX() * DCT_SIZE));
                // Blocks in the last MCU column: code modulo count, or count when it divides
                // evenly; code 13 with count 2 gives 1, code 14 gives 2.
                int tmp5 = component.code % component.getCount();
                if (tmp5 == 0) {
                    tmp5 = component.getCount();
                }
                component.setOffsetA(tmp5);
                // The same rule for the last MCU row, using getBitsB and getLengthB.
                tmp5 = component.getBitsB() % component.getLengthB();
                if (tmp5 == 0) {
                    tmp5 = component.getLengthB();
                }
                component.setOffsetB(tmp5);
                // Appends lengthA entries with this component's id to the data-unit map, so depth
                // ends as the sum of count × lengthB over the components.
                int tmp6 = component.getLengthA();
                while (tmp6-- > 0) {
                    int depth = getFrame().getDepth();
                    getFrame().setDepth(depth + 1);
                    header.getCoefficients()[depth] = header.componentIds[x];
                }
            }
        }

        // Filters for the current scan, read by extractBlocks.
        entropyEncoder = new ComponentFilters(getFrame().getCurrent().componentIds, getFrame().getStream());
        if (isExtended) {
            if (passMode == 0) {
                // The counting runs inside setup; its result replaces the stored tables every band
                // and is non-null only after the scan's last band.
                info.quantTables = advanceRow();
            }
        }

        if (passMode == 1) {
            if (isExtended) {
                // Counted or supplied tables replace lookup entries with the same header key.
                if (info.quantTables != null) {
                    for (HuffmanTable table : info.quantTables) {
                        getFrame().getLookup().set_Item(table.header, table);
                    }
                }
            }
            // Tables not yet built are written to this scan's buffered output, ahead of the scan
            // header that writeScanData writes next.
            Iterator iterator = getFrame().getLookup().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable) iterator.next();
                    if (table.isBuilt() == false) {
                        HuffmanTable.writeTables(scanWriters.get_Item(getFrame().index).getOutput(), new HuffmanTable[]{table});
                    }
                }
            } finally {
                // The iterator is disposed if it supports it, even when writing throws.
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
}
