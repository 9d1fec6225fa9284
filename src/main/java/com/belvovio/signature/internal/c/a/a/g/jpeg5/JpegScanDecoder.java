/*
 * Decodes JPEG entropy-coded scans into per-component sample buffers, for sequential and
 * progressive frames, limited to a chosen range of MCU rows. processStream walks the marker
 * segments: it collects Huffman and quantization tables into the shared decoder state, builds
 * frame geometry once in initializeFrame and lays out each scan in configureScan. With lastPass
 * set, each scan is then consumed by one of four decode paths, chosen by component count and frame
 * mode. Sequential paths send each block through the IDCT at once. Progressive paths keep
 * coefficient blocks across scans, deduplicate them by hash through two caches and convert an MCU
 * row once all its blocks are in; registered TileDecoder listeners hear about finished rows and
 * the end of image.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.engine.core.codec.bits.BitFlags;
import com.belvovio.signature.internal.imaging.engine.core.codec.collections.IndexedMap;
import com.belvovio.signature.internal.imaging.engine.core.codec.collections.LongKeyedMap;
import com.belvovio.signature.internal.imaging.engine.core.codec.entropy.EntropyDecoder;
import com.belvovio.signature.internal.imaging.engine.core.codec.entropy.ProgressiveEntropyDecoder;
import com.belvovio.signature.internal.imaging.engine.core.codec.entropy.SequentialEntropyDecoder;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.codec.idct.IdctProcessor;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.TileDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BufferedJpegInput;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.QuantizationTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ShortArrayHasher;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.RestartInterval;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ArrayAllocator;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.imaging.engine.core.codec.sampling.McuRowsCalculator;
import com.belvovio.signature.internal.imaging.engine.core.codec.threading.ThreadStateFlag;
import com.belvovio.signature.internal.imaging.engine.core.codec.threading.ThreadStates;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.ImageLoadException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class JpegScanDecoder extends ScanDecoderBase {
    /**
     * Static, so shared by every instance: writeBlock8Bit and outputRows8Bit take their workspace
     * from this pool, and initializeFrame hands one of its workspaces to the decoder state as its
     * sink.
     */
    private static final DctWorkspace dct8Pool = Modifier2.createDct8Pool();
    /**
     * Workspace pool for 12-bit samples, used only by writeBlock12Bit and outputRows12Bit.
     */
    private static final DctWorkspace dct12Pool = Modifier2.createDct12Pool();
    /**
     * Maps a block's 64-bit hash to the block that Searcher.matchBlock matched it with;
     * resolveBlock returns entries from here with the common flag set. Cleared at the start of
     * every decodeRange.
     */
    private final LongKeyedMap<short[]> primaryBlockCache = new LongKeyedMap<short[]>();
    /**
     * Maps a block's hash to a private clone of a block that had no match; resolveBlock returns
     * entries from here with the common flag cleared.
     */
    private final LongKeyedMap<short[]> secondaryBlockCache = new LongKeyedMap<short[]>();

    /**
     * Set once a start-of-scan header has been read and its entropy data not yet consumed;
     * consumeScanData refuses to run without it.
     */
    private boolean hasPendingScan = false;
    /**
     * Progressive coefficient blocks of the requested MCU rows, indexed by frame component, then
     * block row relative to the first requested row, then block column. The ten slots bound how
     * many frame components can be stored.
     */
    private short[][][][] spectralBlocks; // Spectral blocks
    /**
     * One BitFlags per stored block row; a set bit marks a block that came from the common-block
     * cache, which decides how it is copied back out.
     */
    private BitFlags[][] spectralFlags;
    /**
     * Kept between scans, so each progressive scan starts from the coefficients that earlier scans
     * left for rows outside the requested range, even though those rows are never output.
     */
    private short[][][][] refinementBlocks; // Blocks outside the requested row range
    private BitFlags[][] refinementFlags;
    /**
     * Chosen per frame in initializeFrame and reset by configureScan at every scan.
     */
    private EntropyDecoder entropyDecoder;

    private IdctProcessor idctProcessor;

    /**
     * Guarded by its own monitor in the add, remove and both notify methods; duplicates are
     * refused.
     */
    private final ItemList2<TileDecoder> listeners = new ItemList2<>();
    /**
     * Output sample buffers indexed by frame component position, written by the IDCT; the caller
     * must set them before scan data is consumed.
     */
    private byte[][] componentBuffers;

    /**
     * Computed once in initializeFrame from the header and passed to every IDCT call.
     */
    private int blockScale;
    /**
     * Once true, later frame markers keep the first header and geometry; only the entropy decoder,
     * block stores and IDCT processor are rebuilt.
     */
    private boolean initialized = false;

    public byte[][] getComponentBuffers() {
        return componentBuffers;
    }

    public void setComponentBuffers(byte[][] value) {
        componentBuffers = value;
    }

    /**
     * Scans a standalone stream for Huffman table segments only. Each marker is read as 16 bits
     * and only its low byte is compared, as a signed byte, so JPEG marker codes appear negative.
     * Start-of-image has no length field and is stepped over, end-of-image stops the walk, and any
     * other segment is skipped by its length. Returns an empty array when no table segment is
     * found.
     */
    public static HuffmanTable[] readHuffmanTables(JpegOutputStream stream) {
        ItemList2<HuffmanTable> tables = new ItemList2<HuffmanTable>();
        BufferedJpegInput ms = new BufferedJpegInput(stream);
        while (ms.hasMore()) {
            int byte2 = 0;
            int len = 0;
            int[] tempVar1 = new int[1];
            ms.readUInt16(tempVar1);
            byte2 = tempVar1[0];
            byte type = (byte) byte2;
            if (type == -60) {
                // define Huffman table
                tables.addRange(SystemArray.toEnumerable(HuffmanTable.readTables(ms)));
            } else if (type == -40) {
                // start of image, nothing to skip
            } else if (type == -39) {
                // end of image
                break;
            } else {
                // The length field counts its own two bytes, so len - 2 bytes remain to skip.
                int[] tempVar2 = new int[1];
                ms.readUInt16(tempVar2);
                len = tempVar2[0];
                ms.skip(len - 2);
            }
        }
        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Same walk as readHuffmanTables, but it keeps quantization table segments instead.
     */
    public static QuantizationTable[] readQuantTables(JpegOutputStream stream) {
        ItemList2<QuantizationTable> tables = new ItemList2<QuantizationTable>();
        BufferedJpegInput ms = new BufferedJpegInput(stream);
        while (ms.hasMore()) {
            int byte2 = 0;
            int len = 0;
            int[] tempVar3 = new int[1];
            ms.readUInt16(tempVar3);
            byte2 = tempVar3[0];
            byte type = (byte) byte2;
            if (type == -37) {
                // define quantization table
                tables.addRange(SystemArray.toEnumerable(QuantizationTable.readQuantTables(ms)));
            } else if (type == -40) {
                // start of image, nothing to skip
            } else if (type == -39) {
                // end of image
                break;
            } else {
                int[] tempVar4 = new int[1];
                ms.readUInt16(tempVar4);
                len = tempVar4[0];
                ms.skip(len - 2);
            }
        }
        return tables.toArray(new QuantizationTable[0]);
    }

    /**
     * Adding a listener that is already present does nothing.
     */
    public void addListener(TileDecoder callback) {
        synchronized (listeners) {
            if (!listeners.containsItem(callback)) {
                listeners.addItem(callback);
            }
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(TileDecoder callback) {
        synchronized (listeners) {
            if (listeners.containsItem(callback)) {
                listeners.removeItem(callback);
            }
        }
    }

    /**
     * Parses marker segments until end-of-image. When lastPass is false it stops at the first scan
     * header instead, leaving the frame header and tables in place without touching entropy data.
     * When lastPass is true, each scan's data is decoded for MCU rows startRow to endRow;
     * totalRows is used downstream as the index of the last MCU row, and bounds is the pixel
     * region reported to listeners.
     */
    public void processStream(BufferedJpegInput stream, Rectangle2 bounds, int startRow, int endRow, int totalRows, boolean lastPass) {
        // The class must match exactly, so an input of a subclass of BufferedJpegInput keeps any
        // scan left pending by an earlier call.
        if (stream.getClass() == BufferedJpegInput.class) {
            hasPendingScan = false;
        }
        // Tables preset in the settings are registered before any segment is parsed, keyed the
        // same way as the stream's own table segments below.
        ScanSettings settings = decoderState.getDecodeTable();
        if (settings != null) {
            HuffmanTable[] huffTables = settings.getHuffTables();
            if (huffTables != null) {
                IndexedMap nodes = decoderState.getNodes();
                // Huffman tables are keyed by their table info value.
                for (HuffmanTable hTable : huffTables) {
                    nodes.put(hTable.getTableInfo(), hTable);
                }
            }

            QuantizationTable[] qTables = settings.getQuantTables();
            if (qTables != null) {
                IndexedMap blocks = decoderState.getBlocks();
                for (QuantizationTable qTable : qTables) {
                    blocks.put(qTable.getTableInfo() & 0xFF, qTable.getTableData());
                }
            }
        }

        boolean sof = false;
        // parse segments
        while (!sof) {
            // A pending scan is handled before the next marker is read, because its entropy data
            // follows the scan header directly.
            if (hasPendingScan) {
                if (lastPass) {
                    // initial or resumed scan
                    // Reset all unfinished restart markers.
                    FrameComponent[] cposes = decoderState.getHeader().getComponents();
                    for (FrameComponent component : cposes) {
                        // The restart count doubles as the next output pixel row in outputRows8Bit
                        // and outputRows12Bit, so it must start at zero for each scan.
                        component.setRestartCount(0);
                    }

                    // consume data from current scan
                    consumeScanData(startRow, endRow, totalRows, bounds);
                    hasPendingScan = false;
                } else {
                    // break first pass
                    break;
                }
            } else {
                // Markers come back as signed bytes, so the JPEG marker codes appear as negative
                // values in the cases below.
                byte marker = decoderState.getInput().readMarker();
                int[] tempVar5 = new int[1];
                switch (marker) {
                    case -64:
                    case -63:

                        // sequential
                        if (!initialized) {
                            // init header for sequential frame
                            decoderState.setHeader(FrameHeader.readHeader(decoderState.getInput(), (byte) -64));
                            // Flagged stays false for sequential frames; it feeds the enabled
                            // switch set at each scan header.
                            decoderState.setFlagged(false);
                        }

                        // Runs for every frame marker, so the entropy decoder and block stores are
                        // rebuilt even when the first header is kept.
                        initializeFrame(decoderState);
                        break;

                    case -62:

                        // progressive
                        if (!initialized) {
                            // init header for progressive frame
                            decoderState.setHeader(FrameHeader.readHeader(decoderState.getInput(), (byte) -62));
                            // Flagged marks the frame as progressive for the enabled switch below.
                            decoderState.setFlagged(true);
                        }

                        initializeFrame(decoderState);
                        break;

                    case -60:

                        // Huffman tables
                        HuffmanTable[] hTables = HuffmanTable.readTables(decoderState.getInput());
                        for (HuffmanTable hTable : hTables) {
                            decoderState.getNodes().put(hTable.getTableInfo(), hTable);
                        }
                        break;

                    case -38:

                        // start of scan: read the scan header
                        decoderState.setScan(ScanHeader.readScanHeader(decoderState.getInput(), decoderState.getHeader()));

                        // Enabled when the scan covers fewer components than the frame or the
                        // frame is progressive; it is off only for a sequential frame whose scan
                        // carries all components.
                        getDecoderState().setEnabled(getDecoderState().getScan().componentIds.length < getDecoderState().getHeader().getComponents().length || getDecoderState().isFlagged());

                        // Must follow the scan header read, since the MCU block order is built
                        // from the scan's component ids.
                        configureScan();
                        // The data itself is decoded at the top of the next loop pass, or left
                        // unread when this is not the last pass.
                        hasPendingScan = true;
                        break;

                    case -37:

                        // quantization table header
                        QuantizationTable[] qTables = QuantizationTable.readQuantTables(decoderState.getInput());
                        for (QuantizationTable qTable : qTables) {
                            // The table key is the table info byte taken as unsigned, matching the
                            // preset tables above.
                            decoderState.getBlocks().put(qTable.getTableInfo() & 0xFF, qTable.getTableData());
                        }
                        break;

                    case -35:

                        // restart interval header
                        RestartInterval rInt = RestartInterval.readRestartInterval(decoderState.getInput());
                        // The interval is stored unsigned in the decoder state's MCU count.
                        decoderState.setMcuCount(rInt.getRestartInterval() & 0xFFFF);
                        break;

                    case -39:
                        // end of image
                        sof = true;
                        // Listeners get endRow as the final row of this run; the loop then ends.
                        notifyScanFinished(endRow);
                        break;

                    // Ignore restart markers.
                    case -48:
                    case -47:
                    case -46:
                    case -45:
                    case -44:
                    case -43:
                    case -42:
                    case -41:
                    // Ignore start of image and the temporary marker.
                    case -40:
                    // These markers are passed over without reading any length field.
                    case 1:
                        // Do nothing.
                        break;

                    default:
                        // SkipData
                        int size2 = 0;
                        // An unknown segment: read its 16-bit length, which counts its own two
                        // bytes, and skip the rest.
                        getDecoderState().getInput().readUInt16(tempVar5);
                        size2 = tempVar5[0];
                        getDecoderState().getInput().skip(size2 - 2);

                }
            }
        }
    }

    /**
     * Builds per-frame state. The entropy decoder, IDCT processor and ten-slot block stores are
     * replaced on every call, discarding coefficients from a previous frame, while component
     * geometry is computed only on the first call. Sampling factors are validated before any of
     * them is used to multiply or divide.
     */
    public void initializeFrame(DecoderState decoder) {
        setDecoderState(decoder);

        if (getDecoderState().getHeader().isProgressive()) {
            entropyDecoder = new ProgressiveEntropyDecoder(getDecoderState());
        } else {
            entropyDecoder = new SequentialEntropyDecoder(getDecoderState());
        }

        spectralBlocks = new short[10][][][];
        spectralFlags = new BitFlags[10][];
        refinementBlocks = new short[10][][][];
        refinementFlags = new BitFlags[10][];
        idctProcessor = new IdctProcessor(getDecoderState());

        if (initialized) {
            return;
        } else {
            // The decoder state's sink is a workspace taken from the shared 8-bit pool.
            decoderState.setSink(dct8Pool.acquire());
        }

        validateSamplingFactors(getDecoderState().getHeader().getComponents());

        for (FrameComponent cpos : getDecoderState().getHeader().getComponents()) {
            // XOffset ends as the largest horizontal sampling factor and XStep as the largest
            // vertical one, each taken against the header's starting value.
            getDecoderState().getHeader().setXOffset(MathHelper.max(cpos.getScanHorizontal() & 0xFF, getDecoderState().getHeader().getXOffset()));
            getDecoderState().getHeader().setXStep(MathHelper.max(cpos.getScanVertical() & 0xFF, getDecoderState().getHeader().getXStep()));
        }

        // Example: YStep 100 and XOffset 2 round up to a multiple of 16, so blockScale is 112.
        blockScale = IntMath.roundUpToMultiple(getDecoderState().getHeader().getYStep() & 0xFFFF, 8 * getDecoderState().getHeader().getXOffset());

        for (FrameComponent cpos : decoderState.getHeader().getComponents()) {
            // Blocks across for this component, ceil(YStep * h / (8 * XOffset)): with YStep 100
            // and XOffset 2, h 1 gives ceil(100 / 16) = 7 and h 2 gives 13.
            cpos.length = IntMath.divideCeil((getDecoderState().getHeader().getYStep() & 0xFFFF) * (cpos.getScanHorizontal() & 0xFF), getDecoderState().getHeader().getXOffset() * 8);
            // Block rows, computed the same way from the header MCU count and the vertical
            // factors: MCU count 50, v 2 and XStep 2 give ceil(100 / 16) = 7.
            cpos.setWidth(IntMath.divideCeil((getDecoderState().getHeader().getMcuCount() & 0xFFFF) * (cpos.getScanVertical() & 0xFF), (getDecoderState().getHeader().getXStep() * 8)));
            // The remainder by the vertical factor is replaced by the factor itself when it
            // divides evenly, so the value stays between 1 and v: 13 with v 2 gives 1, 12 gives 2.
            int tr = cpos.length % (cpos.getScanVertical() & 0xFF);
            if (tr == 0) {
                tr = cpos.getScanVertical() & 0xFF;
            }
            cpos.setBlockCount(tr);
            // Same rule on the block-row count; decodeSingleComponentProgressive reads this height
            // as the block rows of the final MCU row.
            tr = cpos.getWidth() % (cpos.getScanVertical() & 0xFF);
            if (tr == 0) {
                tr = cpos.getScanVertical() & 0xFF;
            }
            cpos.setHeight(tr);

            // These are sample counts: the same ratios as above without the division by 8.
            cpos.setMcuCount(IntMath.divideCeil((getDecoderState().getHeader().getYStep() & 0xFFFF) * (cpos.getScanHorizontal() & 0xFF), decoderState.getHeader().getXOffset()));
            cpos.setMcuRows(IntMath.divideCeil((getDecoderState().getHeader().getMcuCount() & 0xFFFF) * (cpos.getScanVertical() & 0xFF), decoderState.getHeader().getXStep()));
        }

        McuRowsCalculator jpegMcuRowsCalculator;
        // Built after every component's counts are set, because it reads the whole component array
        // and both maxima.
        jpegMcuRowsCalculator = new McuRowsCalculator(getDecoderState().getHeader().getComponents(), getDecoderState().getHeader().getXOffset(), decoderState.getHeader().getXStep());

        for (FrameComponent cpos : getDecoderState().getHeader().getComponents()) {
            cpos.setSamplingFactors(jpegMcuRowsCalculator.compute(cpos));
        }

        initialized = true;
    }

    /**
     * Rejects any factor outside 1 to 4 before geometry is computed, so no factor, XOffset or
     * XStep used as a divisor can be zero.
     */
    private static void validateSamplingFactors(FrameComponent[] components) {
        for (FrameComponent cpos : components) {
            int h = cpos.getScanHorizontal() & 0xFF;
            int v = cpos.getScanVertical() & 0xFF;
            if (h < 1 || h > 4 || v < 1 || v > 4) {
                throw new ImageLoadException(StringUtils.DEFAULT_MESSAGE, new InvalidChecksumException("Corrupted Jpeg component sampling factors. Cannot load image."));
            }
        }
    }

    /**
     * Lays out the blocks of one MCU for the current scan and sets the per-component grid that the
     * decode loops read: restart interval holds block rows per MCU and last restart holds block
     * columns per MCU. The scan's values array gets one frame component index per block in MCU
     * order, and block depth the number of blocks.
     */
    private void configureScan() {
        int next = 0;
        if (getDecoderState().getScan().componentIds.length == 1) {
            // optimized case for scans with one component
            // Only one block in MCU if there is single component in scan.
            next = findComponentIndex(getDecoderState().getScan().componentIds[0]);
            FrameComponent cpos = getDecoderState().getHeader().getComponents()[next];
            // A non-interleaved scan walks the component block by block, so each MCU is a 1 by 1
            // grid and the state's height is the component's blocks across.
            cpos.setLastRestart(1);
            cpos.setRestartInterval(1);
            // One block per MCU.
            cpos.setMaxHorizontal(1);
            // Blocks in y.
            decoderState.setHeight(cpos.length);
            getDecoderState().getScan().setValues(new int[]{next});
            getDecoderState().getScan().setBlockDepth(1);
        } else {
            // scans with more than one component
            decoderState.setHeight(IntMath.divideCeil(decoderState.getHeader().getYStep() & 0xFFFF, decoderState.getHeader().getXOffset() * 8));
            // Reset before the loop below appends one entry per block.
            decoderState.getScan().setBlockDepth(0);

            for (int i = 0; i < getDecoderState().getScan().componentIds.length; i++) {
                // collect information about MCU structure
                next = getDecoderState().getScan().componentIds[i];

                // Find index of component in the frame header.
                next = findComponentIndex(next);
                FrameComponent cpos = getDecoderState().getHeader().getComponents()[next];
                // Blocks of this component in one MCU.
                cpos.setMaxHorizontal(((cpos.getScanHorizontal() & 0xFF) * (cpos.getScanVertical() & 0xFF)));
                // Columns per MCU come from the horizontal factor and rows per MCU from the
                // vertical one.
                cpos.setLastRestart((cpos.getScanHorizontal() & 0xFF));
                cpos.setRestartInterval((cpos.getScanVertical() & 0xFF));

                // Example: factors 2x2, 1x1 and 1x1 produce values 0, 0, 0, 0, 1, 2 and a block
                // depth of 6.
                for (int j = cpos.getMaxHorizontal(); j-- > 0; ) {
                    // Append the component index for each of its blocks in the MCU.
                    int depth = getDecoderState().getScan().getBlockDepth();
                    // A scan whose blocks would overrun the values array fails with a load error
                    // instead of an index error.
                    if (depth < 0 || depth >= getDecoderState().getScan().getValues().length) {
                        throw new ImageLoadException(StringUtils.DEFAULT_MESSAGE, new InvalidChecksumException("Corrupted Jpeg scan: too many blocks in MCU. Cannot load image."));
                    }
                    getDecoderState().getScan().setBlockDepth(depth + 1);
                    getDecoderState().getScan().getValues()[depth] = next;
                }
            }
        }

        // Reset after the layout is fixed, once for every scan.
        entropyDecoder.reset();
    }

    /**
     * Sets the MCU row count for the scan, ceil(McuCount / (8 * XStep)), so 50 with XStep 2 gives
     * 4. It also sets the multiplier that turns an MCU row into a block row: 1 for interleaved
     * scans, the component's vertical factor otherwise.
     */
    public void adjustScanCursor() {
        int next = 0;
        // MCU rows in current scan
        getDecoderState().setRestartInterval(IntMath.divideCeil(getDecoderState().getHeader().getMcuCount() & 0xFFFF, getDecoderState().getHeader().getXStep() * 8));

        if (decoderState.getScan().componentIds.length > 1) {
            // components are interleaved
            decoderState.setWidth(1);
        } else {
            // components are not interleaved
            next = decoderState.getScan().getValues()[0];
            FrameComponent component = decoderState.getHeader().getComponents()[next];
            decoderState.setWidth((component.getScanVertical()) & 0xFF);
        }
    }

    /**
     * Decodes MCU rows startRow to endRow from the start of the input. The input's sync root is
     * held while the stream is rewound and read. Clearing the caches and stored blocks keeps
     * coefficients and shared blocks of an earlier range out of this one; the flag arrays are
     * replaced when the stores are allocated again.
     */
    public void decodeRange(int startRow, int endRow, int heightInBlocks, Rectangle2 bounds) {
        synchronized (getDecoderState().getInput().getSyncRoot()) {
            primaryBlockCache.clear();
            secondaryBlockCache.clear();
            for (int i = 0; i < 10; i++) {
                spectralBlocks[i] = null;
                refinementBlocks[i] = null;
            }

            // processStream parses from start-of-image, so the input must be rewound first.
            getDecoderState().getInput().rewind();
            processStream(getDecoderState().getInput(), bounds, startRow, endRow, heightInBlocks, true);
        }
    }

    /**
     * Passes a finished MCU row index and its pixel region to each listener's onRegionStart, in
     * registration order.
     */
    private void notifyRowComplete(int rowIndex, Rectangle2 bounds) {
        synchronized (listeners) {
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                TileDecoder callback = listeners.get_Item(i);
                callback.onRegionStart(this, rowIndex, bounds);
            }
        }
    }

    /**
     * Calls onTileReady on each listener with the final row; invoked only from the end-of-image
     * marker.
     */
    private void notifyScanFinished(int totalRows) {
        synchronized (listeners) {
            Iterator iterator = listeners.javaIterator();
            while (iterator.hasNext()) {
                ((TileDecoder) iterator.next()).onTileReady(this, totalRows);
            }
        }
    }

    /**
     * Finds the frame component whose getPrecision value, read unsigned, equals the scan's
     * component id, and returns its position in the frame. The first match wins; no match is
     * treated as a corrupt stream.
     */
    private int findComponentIndex(int componentId) {
        int index = 0;
        boolean found = false;

        FrameComponent[] components = getDecoderState().getHeader().getComponents();
        for (int i = 0; i < components.length; i++) {
            FrameComponent comp = components[i];
            int precision = comp.getPrecision() & 0xFF;
            if (precision == componentId) {
                index = i;
                found = true;
                break;
            }
        }

        if (!found) {
            throw new ImageLoadException(StringUtils.DEFAULT_MESSAGE, new InvalidChecksumException("Corrupted Jpeg scan component id definition. Cannot load image."));
        } else {
            return index;
        }
    }

    /**
     * Returns the block to store in place of a freshly decoded one, and reports through
     * isInCommonBlocks which cache it came from. Lookups are keyed on the hash alone, so a later
     * block with the same hash gets the entry stored first, with no new match or clone. Stored
     * arrays may be shared between positions, so callers copy out of them into fresh arrays before
     * decoding again.
     */
    private short[] resolveBlock(short[] block, boolean[] isInCommonBlocks) {
        long hash = ShortArrayHasher.hashShorts(block);
        short[] resolved;
        if (!primaryBlockCache.contains(hash) && !secondaryBlockCache.contains(hash)) {
            short[][] holder = new short[][]{null};
            // matchBlock returns true when it finds a match and leaves it in holder, so seen being
            // true here means no match was found.
            boolean seen = !Searcher.matchBlock(block, holder);
            resolved = holder[0];

            if (seen) {
                // not a common block: keep an own copy
                resolved = Searcher.cloneBlock(block);
                secondaryBlockCache.put(hash, resolved);
                isInCommonBlocks[0] = false;
            } else {
                // The matched block is cached under this block's hash.
                primaryBlockCache.put(hash, resolved);
                isInCommonBlocks[0] = true;
            }
        } else {
            // this block is already seen
            if (primaryBlockCache.contains(hash)) {
                // this is a common block
                resolved = primaryBlockCache.get(hash);
                isInCommonBlocks[0] = true;
            } else {
                // this is individual block
                resolved = secondaryBlockCache.get(hash);
                isInCommonBlocks[0] = false;
            }
        }
        return resolved;
    }

    /**
     * Decodes the pending scan's entropy data, choosing the path by scan component count and frame
     * mode. adjustScanCursor runs first because the interleaved paths read the MCU row count and
     * row multiplier it sets.
     */
    private void consumeScanData(int startRow, int endRow, int totalRows, Rectangle2 region) {
        if (!hasPendingScan) {
            throw new ImageLoadException(StringUtils.DEFAULT_MESSAGE, new InvalidChecksumException("Cannot consume data. No data to consume."));
        }

        adjustScanCursor();

        if (decoderState.getScan().componentIds.length == 1) {
            // Do optimized scans for single components.
            if (getDecoderState().getHeader().isProgressive()) {
               decodeSingleComponentProgressive(startRow, endRow, totalRows, region);
            } else {
                decodeSingleComponentBlocks(startRow, endRow);
            }
        } else {
            if (getDecoderState().getHeader().isProgressive()) {
                // decode progressive
                decodeProgressiveMulti(startRow, endRow, totalRows, region);
            } else {
                // decode sequential
                decodeSequentialBlocks(startRow, endRow);
            }
        }
    }

    /**
     * Decodes an interleaved sequential scan MCU by MCU, writing each block of a requested block
     * row straight through the IDCT into its component buffer. Blocks outside the range are still
     * decoded, which keeps the bitstream in step, but they are dropped.
     */
    private void decodeSequentialBlocks(int startRow, int endRow) {
        int idx, j;
        int bitsPerSample;
        FrameComponent[] cposes = decoderState.getHeader().getComponents();
        int ncompps = decoderState.getScan().componentIds.length; // number of component per scan
        int[] startPositions = new int[ncompps]; // Start block row for each component.
        int[] endPositions = new int[ncompps]; // Last block row for each component.
        int[] buffOffsets = new int[ncompps]; // Frame index of each scanned component.

        // Prepare for scan.
        int mcuWidth = decoderState.getWidth();
        int mcuCount = decoderState.getRestartInterval();
        int mcuRows = decoderState.getHeight();

        // For each component in scan.
        for (idx = 0; idx < ncompps; idx++) {
            // Get the component index.
            buffOffsets[idx] = findComponentIndex(decoderState.getScan().componentIds[idx]);
            FrameComponent cpos = cposes[buffOffsets[idx]];
            // Block rows of the requested MCU rows, taking subsampling into account.
            startPositions[idx] = startRow * (cpos.getScanVertical() & 0xFF);
            // Example: startRow 2, endRow 3 and v 2 give block rows 4 to 7.
            endPositions[idx] = ((endRow + 1) * (cpos.getScanVertical() & 0xFF)) - 1;
        }
        // Holds decoded Mcu for a single scan component.
        short[][] tmp;

        // One 64-coefficient array per block of the MCU, in the order of the scan's values.
        tmp = new short[decoderState.getScan().getBlockDepth()][];
        bitsPerSample = (decoderState.getHeader().getPrecision() & 0xFF); // just bpc.
        for (int i = 0; i < decoderState.getScan().getBlockDepth(); i++) {
            tmp[i] = new short[64];
        }

        // Interruption is polled through the current thread's state flag.
        ThreadStateFlag currentThreadStateFlag = ThreadStates.getCurrent();

        // Only the arrays the previous MCU filled are replaced, so each MCU decodes into zeroed
        // arrays; while this is -1 or 0 nothing is replaced.
        int pi = -1; // block count of the previous decode
        // With 100, the flag is checked on rows 0, 100, 200 and so on.
        final int PERIOD = 100;


        // number rows
        for (int row = 0; row < mcuCount; row++) {
            // Each PERIOD MCU rows
            if (row % PERIOD == 0) {
                // check interruption
                if (currentThreadStateFlag.isFlagged()) {
                    // Interrupted. Throw exception.
                    throw new ProcessInterruptedException("The operation has been interrupted.");
                }
            }

            // number columns
            for (idx = 0; idx < mcuRows; idx++) {

                if (pi > 0) {
                    // Replace the blocks filled by the previous decode.
                    for (j = 0; j < pi; j++) {
                        tmp[j] = new short[64];
                    }
                }

                // decode next portion of data
                int numblocks = entropyDecoder.decode(tmp);

                // -1 from the decoder ends the scan early; blocks already written stay in the
                // buffers.
                if (numblocks == -1) {
                    return;
                }

                // fill readen matrix portion
                int ind = 0;
                // for each component in scan (one-by one)
                for (int k = 0; k < ncompps; k++) {
                    int cpi = buffOffsets[k];
                    FrameComponent cpos = cposes[cpi];
                    byte[] cbuff = componentBuffers[cpi];
                    int sRowPos = startPositions[k];
                    int fRowPos = endPositions[k];
                    int rowBlocksInMcu = cpos.getRestartInterval();
                    int clnBlocksInMcu = cpos.getLastRestart();
                    // index of start MCU row
                    int stMcuRowIdx = (row * mcuWidth) * rowBlocksInMcu;
                    // index of start MCU column
                    int stMcuClnIdx = idx * clnBlocksInMcu;
                    // For each row in MCU
                    int prr = stMcuRowIdx;
                    // prr walks the component's absolute block rows in this MCU, from MCU row
                    // times multiplier times rows per MCU (row 3, multiplier 1 and 2 rows per MCU
                    // start at 6); clmIdx walks block columns from idx times columns per MCU.
                    for (int rbi = 0; rbi < rowBlocksInMcu; rbi++) {
                        // For each column in MCU
                        int clmIdx = stMcuClnIdx;
                        for (int lni = 0; lni < clnBlocksInMcu; lni++) {
                            // Rows outside the range still advance ind, so the next block taken
                            // from tmp belongs to the right position.
                            if (prr < sRowPos || prr > fRowPos) {
                                // skip row
                                ind++;
                                continue;
                            }

                            // The block lands at pixel row (prr - sRowPos) * 8, so the first
                            // requested block row maps to the top of the buffer.
                            short[] block = tmp[ind++];
                            if (bitsPerSample == 8) {
                                // 8 bit per channel
                                writeBlock8Bit(block, prr, clmIdx, sRowPos, cpos, cbuff);
                            } else if (bitsPerSample == 12) {
                                // 12 bit per channel
                                writeBlock12Bit(block, prr, clmIdx, sRowPos, cpos, cbuff);
                            } else {
                                // A precision other than 8 or 12 bits stops the scan at the first
                                // block that would be written.
                                throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }

                            // next column - in row
                            clmIdx++;
                        }

                        // next row in Mcu
                        prr++;
                    }
                }

                // Remembers how many arrays this MCU filled, so only those are replaced before the
                // next one.
                pi = numblocks;
            }
        }
    }

    /**
     * Decodes an interleaved progressive scan. For each MCU it preloads every block with the
     * coefficients kept from earlier scans, lets the entropy decoder refine them, then stores the
     * result, deduplicated through resolveBlock, into the spectral store for requested rows or the
     * refinement store otherwise. Once every block of every scan component in a requested MCU row
     * has been written, that row goes through the IDCT and is reported to listeners.
     */
    private void decodeProgressiveMulti(int startRow, int endRow, int totalRows, Rectangle2 region) {
        int ncompps;                         // Number of component per scan.
        long partsPerComponent = 0;          // Blocks of all scan components in one MCU row.
        int[] startPositions;
        int[] endPositions;
        int[] secondaryOffsets;
        int[] secondaryStarts;
        int[] secondaryEnds;

        // Count of written blocks for rows (Ry).
        long[] blocksWritten;
        ncompps = decoderState.getScan().componentIds.length;
        // start Ry for each of component
        startPositions = new int[ncompps];
        // last Ry for each of component
        endPositions = new int[ncompps];
        // Never assigned, so every entry stays zero and rows before the range map to refinement
        // rows equal to their own index.
        secondaryOffsets = new int[ncompps];
        secondaryStarts = new int[ncompps];
        secondaryEnds = new int[ncompps];

        // Allocate space for count of blocks written for rows (Ry).
        blocksWritten = new long[endRow - startRow + 1];

        // for each component in scan
        for (int idx = 0; idx < ncompps; idx++) {
            // get the component index
            int cpi = findComponentIndex(getDecoderState().getScan().componentIds[idx]);

            // component
            FrameComponent cpos = decoderState.getHeader().getComponents()[cpi];
            // alloc space for progressive (spectral blocks)
            short[][][] sb = spectralBlocks[cpi];
            // exists flags for stored blocks
            BitFlags[] ef = spectralFlags[cpi];
            // if the block buffer wasn't allocated yet
            if (sb == null) {
                short[][][][] temp = new short[][][][]{null};
                BitFlags[][] temp2 = new BitFlags[][]{ef};

                // Spectral store: v block rows per requested MCU row, by h times the MCUs across;
                // v 2, h 2, rows 1 to 2 and 7 MCUs across give 4 rows of 14 blocks.
                ArrayAllocator.allocateBlocks(
                        (cpos.getScanVertical() & 0xFF) * (endRow - startRow + 1),
                        (cpos.getScanHorizontal() & 0xFF) * decoderState.getHeight(),
                        temp, temp2
                );

                sb = temp[0];
                ef = temp2[0];
                spectralBlocks[cpi] = sb;
                spectralFlags[cpi] = ef;
            }

            // alloc space for blocks outside the requested rows
            short[][][] refinementBlocks = this.refinementBlocks[cpi];
            BitFlags[] refinementFlags = this.refinementFlags[cpi];
            // if the block buffer wasn't allocated yet
            if (refinementBlocks == null) {
                short[][][][] temp = new short[][][][]{null};
                BitFlags[][] temp1 = new BitFlags[][]{refinementFlags};

                // The refinement store covers the remaining MCU rows: the scan's MCU row count
                // minus the requested rows, times v.
                ArrayAllocator.allocateBlocks(
                        (cpos.getScanVertical() & 0xFF) * (getDecoderState().getRestartInterval() - (endRow - startRow + 1)),
                        (cpos.getScanHorizontal() & 0xFF) * decoderState.getHeight(),
                        temp, temp1
                );

                refinementBlocks = temp[0];
                refinementFlags = temp1[0];
                this.refinementBlocks[cpi] = refinementBlocks;
                this.refinementFlags[cpi] = refinementFlags;
            }

            // now we know number of blocks per scan per component
            partsPerComponent += (long) (cpos.getScanVertical() & 0xFF) * (cpos.getScanHorizontal() & 0xFF) * decoderState.getHeight();
            // calculate the desired block row range
            // number of rows in current MCU row
            int rowsInMcuRow = cpos.getScanVertical() & 0xFF;

            startPositions[idx] = startRow * rowsInMcuRow;
            // Reduces to (endRow + 1) * v - 1: startRow 1, endRow 2 and v 2 give block rows 2 to
            // 5.
            endPositions[idx] = (startRow * rowsInMcuRow) + rowsInMcuRow
                    + ((rowsInMcuRow * endRow) - (rowsInMcuRow * startRow)) - 1;

            // Rows next to the requested interval.
            secondaryStarts[idx] = (startPositions[idx] > 0 ? startPositions[idx] - 1 : startPositions[idx]);
            // Secondary bounds widen the range by one row on each side where the frame allows; the
            // upper limit totalRows * v + v - 1 is the last block row when totalRows is the last
            // MCU row index.
            secondaryEnds[idx] = (endPositions[idx] < totalRows * rowsInMcuRow + rowsInMcuRow - 1 ? endPositions[idx] + 1 : endPositions[idx]);
        }

        // holds decoded Mcu (minimum coded unit) for a single scan
        short[][] tmp = new short[decoderState.getScan().getBlockDepth()][];
        // Chooses the 8-bit or 12-bit output path when a row completes.
        int bitsPerSample = decoderState.getHeader().getPrecision() & 0xFF; // just bpc

        for (int i = 0; i < decoderState.getScan().getBlockDepth(); i++) {
            tmp[i] = new short[64];
        }

        int i, j;

        ThreadStateFlag currentThreadStateFlag = ThreadStates.getCurrent();

        int pi = -1; // block count of the previous MCU
        int blockCol = 0;

        // count MCU rows
        for (int column = 0; column < decoderState.getRestartInterval(); column++) {
            // Interruption is polled on every MCU row here, and skipped when no flag is available.
            if (currentThreadStateFlag != null) {
                if (currentThreadStateFlag.isFlagged()) {
                    // Interrupted. Throw exception.
                    throw new ProcessInterruptedException("The operation has been interrupted.");
                }
            }

            // count MCU columns
            for (i = 0; i < decoderState.getHeight(); i++) {

                short[] db;
                // Same replacement as the sequential path, counted as the blocks the previous MCU
                // visited; the fresh arrays are then filled from the stores before decoding.
                if (pi > 0) {
                    // Replace the blocks used by the previous MCU.
                    for (j = 0; j < pi; j++) {
                        tmp[j] = new short[64];
                    }
                }

                // load the stored coefficients of the current MCU
                blockCol = 0; // index of current block in scan
                // for each scan component
                for (int k = 0; k < ncompps; k++) {
                    int componentIndex = findComponentIndex(getDecoderState().getScan().componentIds[k]);
                    FrameComponent cpos = decoderState.getHeader().getComponents()[componentIndex];

                    // stored progressive blocks
                    short[][][] sbs = spectralBlocks[componentIndex];
                    // exists flags for stored progressive blocks
                    BitFlags[] ef = spectralFlags[componentIndex];

                    // secondary blocks and their flags
                    short[][][] secondaryBlocks = this.refinementBlocks[componentIndex];
                    BitFlags[] secondaryFlags = this.refinementFlags[componentIndex];

                    // Block rows and columns of the component in one MCU.
                    int h = cpos.getRestartInterval();
                    int w = cpos.getLastRestart();

                    int scanStart = startPositions[k];
                    int scanEnd = endPositions[k];

                    // Index of start Ry MCU.
                    int firstRow = (column * decoderState.getWidth()) * h;
                    // Index of start MCU
                    int firstColumn = i * w;

                    // for each row in block
                    for (int secondaryRow = firstRow, xi = 0; xi < h; secondaryRow++, xi++) {
                        // for each column in block
                        for (int secondaryCol = firstColumn, xj = 0; xj < w; secondaryCol++, xj++, blockCol++) {

                            db = tmp[blockCol];

                            // Rows outside the range read from the refinement store: rows up to
                            // the lower secondary bound keep their own index, and later rows map
                            // to row - secondaryEnds + secondaryStarts, so row 8 with bounds 1 and
                            // 6 gives 3.
                            if (secondaryRow < scanStart || secondaryRow > scanEnd) {
                                int part;
                                int offset;

                                if (secondaryRow <= secondaryStarts[k])  // If out of primary block and in start secondary block...
                                {
                                    offset = secondaryOffsets[k];
                                    part = secondaryRow - offset;
                                } else // If out of primary block and in tail secondary block...
                                {
                                    offset = secondaryEnds[k];
                                    part = (secondaryRow - offset) + secondaryStarts[k];
                                }

                                // Get the secondary block from tile.
                                short[] block = secondaryBlocks[part][secondaryCol];

                                // If this exists...
                                if (block != null) {
                                    // Blocks flagged as common are copied with copyInto, others
                                    // with copyIntoCount over 64 entries, into the fresh array for
                                    // this position.
                                    if (secondaryFlags[part].isSet(secondaryCol)) {
                                        Searcher.copyInto(block, db);
                                    } else {
                                        Searcher.copyIntoCount(block, 64, db);
                                    }
                                }
                            } else {
                                // Requested rows index the spectral store relative to the first
                                // requested block row.
                                short[] block = sbs[secondaryRow - scanStart][secondaryCol];

                                if (block != null) {
                                    if (ef[secondaryRow - scanStart].isSet(secondaryCol)) {
                                        Searcher.copyInto(block, db);
                                    } else {
                                        Searcher.copyIntoCount(block, 64, db);
                                    }
                                }
                            }
                        } // columns
                    }// rows
                }

                // Decodes one MCU, refining the preloaded blocks in tmp.
                int numblocks = entropyDecoder.decode(tmp);

                if (numblocks == -1) {
                    return;
                }

                // blockCol now counts the blocks in this MCU, which are the arrays to replace
                // before the next one.
                pi = blockCol;
                blockCol = 0; // index of current block after processing huffmancodes

                // for each component in scan (one-by-one)
                for (int k = 0; k < ncompps; k++) {
                    int componentIndex = findComponentIndex(getDecoderState().getScan().componentIds[k]);
                    FrameComponent cpos = decoderState.getHeader().getComponents()[componentIndex];

                    // stored progressive blocks
                    short[][][] sbs = spectralBlocks[componentIndex];
                    // exists flags for stored progressive blocks
                    BitFlags[] ef = spectralFlags[componentIndex];

                    // secondary blocks and their flags
                    short[][][] secondaryBlocks = this.refinementBlocks[componentIndex];
                    BitFlags[] secondaryFlags = this.refinementFlags[componentIndex];

                    // Block rows and columns of the component in one MCU.
                    int h = cpos.getRestartInterval();
                    int w = cpos.getLastRestart();

                    int scanStart = startPositions[k];
                    int scanEnd = endPositions[k];

                    // index of start Ry MCU
                    int firstRow = (column * decoderState.getWidth()) * h;
                    // index of start MCU
                    int firstColumn = i * w;

                    // for each row in block
                    for (int secondaryRow = firstRow, xi = 0; xi < h; secondaryRow++, xi++) {
                        // for each column in block
                        for (int secondaryCol = firstColumn, xj = 0; xj < w; secondaryCol++, xj++, blockCol++) {
                            db = tmp[blockCol];
                            boolean[] isInCommonBlocks = new boolean[1];
                            // Each refined block is swapped for its cached form; the common flag
                            // saved beside it decides how it is copied out later.
                            db = resolveBlock(db, isInCommonBlocks);

                            if (secondaryRow < scanStart || secondaryRow > scanEnd) {
                                int part;
                                int offset;

                                if (secondaryRow <= secondaryStarts[k])  // If out of primary block and in start secondary block...
                                {
                                    offset = secondaryOffsets[k];
                                    part = secondaryRow - offset;
                                } else // If out of primary block and in tail secondary block...
                                {
                                    offset = secondaryEnds[k];
                                    part = (secondaryRow - offset) + secondaryStarts[k];
                                }

                                // Save the secondary block.
                                secondaryBlocks[part][secondaryCol] = db;
                                secondaryFlags[part].set(secondaryCol, isInCommonBlocks[0]);
                            } else {
                                sbs[secondaryRow - scanStart][secondaryCol] = db;
                                ef[secondaryRow - scanStart].set(secondaryCol, isInCommonBlocks[0]);

                                // Inc Ry (blocks written for current row).
                                blocksWritten[(secondaryRow - scanStart) / (cpos.getScanVertical() & 0xFF)]++;
                                // If current tile write image MCU row
                                int index = (secondaryRow - scanStart) / (cpos.getScanVertical() & 0xFF);
                                // Each counter covers one requested MCU row and is shared by all
                                // scan components; its target partsPerComponent sums v * h * MCUs
                                // across, so 2x2 luma and two 1x1 chroma with 7 MCUs across give
                                // 28 + 7 + 7 = 42.
                                if (blocksWritten[index] >= partsPerComponent) {
                                    // Calculate MCU index.
                                    int rowIndex = secondaryRow / (cpos.getScanVertical() & 0xFF);
                                    int mcuHeight = 8 * getDecoderState().getHeader().getXStep();
                                    int firstLine = region.getY() / mcuHeight;
                                    // mcuHeight is 8 times XStep. With XStep 2, region y 40 and
                                    // bottom 70, row 2 starts at 40 with mcuEnd 8, row 3 at 48
                                    // with 16, and row 4, if it is the last row, at 64 with 6.
                                    int mcuStart = rowIndex == firstLine ? region.getY() : rowIndex * mcuHeight;
                                    int mcuEnd = mcuHeight;

                                    if (rowIndex == totalRows) {
                                        if (rowIndex == firstLine) {
                                            mcuEnd = region.getBottom() - region.getY();
                                        } else {
                                            mcuEnd = region.getBottom() - rowIndex * mcuHeight;
                                        }
                                    } else if (rowIndex == firstLine) {
                                        mcuEnd = (rowIndex + 1) * mcuHeight - region.getY();
                                    }

                                    // Notify output.
                                    Rectangle2 mcuRegion = new Rectangle2(region.getX(), mcuStart, region.getWidth(), mcuEnd);
                                    if (bitsPerSample == 8) {
                                        // The row is converted and listeners told before the
                                        // remaining blocks of this MCU are stored.
                                        outputRows8Bit(startPositions, rowIndex, mcuRegion.copy());
                                    } else if (bitsPerSample == 12) {
                                        outputRows12Bit(startPositions, rowIndex, mcuRegion.copy());
                                    } else {
                                        throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }
                                }
                            }

                        } // columns
                    }// rows
                }
            }
        }
    }

    /**
     * Decodes a non-interleaved sequential scan of one component block by block over its full
     * grid, block rows by blocks across, writing only block rows startRow * v to (endRow + 1) * v
     * - 1 through the IDCT. The decoder's return value is not checked, so every block of the grid
     * is requested.
     */
    private void decodeSingleComponentBlocks(int startRow, int endRow) {
        // Holds the frame index of the scan's only component, set by configureScan.
        int ncompps = decoderState.getScan().getValues()[0];
        FrameComponent cpos = decoderState.getHeader().getComponents()[ncompps];
        byte[] cbuff = componentBuffers[ncompps];
        // Number of rows in current MCU row
        int fMcuRow = cpos.getScanVertical() & 0xFF;
        int sRowPos = startRow * fMcuRow;
        // Reduces to (endRow + 1) * v - 1; startRow 0, endRow 1 and v 2 give block rows 0 to 3.
        int fRowPos = (startRow * fMcuRow) + fMcuRow + ((fMcuRow * endRow) - (fMcuRow * startRow)) - 1;
        // Prepare for scan...
        // Holds decoded Mcu (minimum coding unit) for a single scan.
        short[] tmp;
        short[][] tmp2 = new short[][]{null};

        int bitsPerSample = (decoderState.getHeader().getPrecision() & 0xFF); // Just bpc.

        int blocksPerScreen = cpos.getWidth();
        int blocksPerLineCount = cpos.length;

        // Count rows
        for (int i = 0; i < blocksPerScreen; i++) {
            // count columns
            for (int j = 0; j < blocksPerLineCount; j++) {
                // Each block decodes into a new zero-filled array.
                tmp = new short[64];
                tmp2[0] = tmp;
                // Read the huffman encoded block into tmp...
                entropyDecoder.decode(tmp2);

                // Blocks outside the range have already been decoded, which keeps the bitstream
                // position right.
                if (i < sRowPos || i > fRowPos) {
                    // skip block
                } else {
                    if (bitsPerSample == 8) {
                        // 8 bit per channel
                        writeBlock8Bit(tmp, i, j, sRowPos, cpos, cbuff);
                    } else if (bitsPerSample == 12) {
                        // 12 bit per channel
                        writeBlock12Bit(tmp, i, j, sRowPos, cpos, cbuff);
                    } else {
                        throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                }
            }
        }
    }

    /**
     * Decodes a non-interleaved progressive scan of one component block by block. Each block is
     * preloaded from the spectral or refinement store, refined by the entropy decoder,
     * deduplicated and stored back; once every block of a requested MCU row is stored, the row is
     * converted and reported. startPositions is filled for every frame component because the
     * output methods walk them all.
     */
    private void decodeSingleComponentProgressive(int startRow, int endRow, int totalRows, Rectangle2 region) {
        int ncompps2 = decoderState.getHeader().getComponents().length;
        // Start Ry MCU for each component.
        int[] startPositions = new int[ncompps2];

        int ncompps = decoderState.getScan().getValues()[0];
        int ncompps1 = 0;
        FrameComponent[] cposes = decoderState.getHeader().getComponents();
        // for each component of the frame
        for (int i = 0; i < ncompps2; i++) {
            // Ends equal to the scan component's index, the same value as ncompps.
            if (i == ncompps) {
                ncompps1 = i;
            }

            // Number of rows in current MCU row
            int fMcuRow = cposes[i].getScanVertical() & 0xFF;
            // Skip McuRow*McuBlockHeight row blocks of current component.
            startPositions[i] = startRow * fMcuRow;
        }
        int processingCount = (endRow - startRow) + 1;

        // Target block count for each MCU row.
        long[] processing = new long[processingCount];
        // Processed block count for each MCU row.
        long[] processed = new long[processingCount];

        // Per requested MCU row, the target is block rows times blocks across; totalRows is
        // treated as the last MCU row, whose block rows come from the component's height. With v
        // 2, 13 blocks across and height 1 that is 26 for full rows and 13 for the last.
        FrameComponent cpos = cposes[ncompps];
        // set target count for each row
        for (int li = startRow; li <= endRow; li++) {
            // the last MCU row may hold fewer block rows
            processing[li - startRow] = li == totalRows
                    ? (long) cpos.getHeight() * cpos.length
                    : (long) (cpos.getScanVertical() & 0xFF) * cpos.length;
        }

        BitFlags[] primaryCf;
        // stored progressive blocks
        short[][][] primaryCt = spectralBlocks[ncompps];
        primaryCf = spectralFlags[ncompps];

        // allocate a space for blocks
        if (primaryCt == null) {
            short[][][][] temp = new short[][][][]{null};
            BitFlags[][] temp1 = new BitFlags[][]{primaryCf};

            // Sized as in the interleaved case: v rows per requested MCU row by h times the scan's
            // blocks across.
            ArrayAllocator.allocateBlocks(
                    ((cpos.getScanVertical() & 0xFF) * (endRow - startRow + 1)),
                    ((cpos.getScanHorizontal() & 0xFF) * decoderState.getHeight()),
                    temp, temp1
            );

            primaryCt = temp[0];
            primaryCf = temp1[0];
            spectralBlocks[ncompps] = primaryCt;
            spectralFlags[ncompps] = primaryCf;
        }

        // buffer for current secondary block
        short[] db;

        short[][][] secondaryCt = refinementBlocks[ncompps];
        // exists flags for secondary blocks
        BitFlags[] secondaryCf = refinementFlags[ncompps];

        if (secondaryCt == null) {
            short[][][][] temp = new short[][][][]{null};
            BitFlags[][] temp1 = new BitFlags[][]{secondaryCf};

            // Refinement rows cover totalRows + 1 MCU rows minus the requested ones, consistent
            // with totalRows being the last row index.
            ArrayAllocator.allocateBlocks(
                    (cpos.getScanVertical() & 0xFF) * (totalRows + 1 - (endRow - startRow + 1)),
                    (cpos.getScanHorizontal() & 0xFF) * decoderState.getHeight(),
                    temp, temp1
            );

            secondaryCt = temp[0];
            secondaryCf = temp1[0];
            refinementBlocks[ncompps] = secondaryCt;
            refinementFlags[ncompps] = secondaryCf;
        }

        // begin row of primary data for current component
        int primaryCompRow = startPositions[ncompps1] = startRow * (cpos.getScanVertical() & 0xFF);
        // end row of primary data for current component
        int primaryCompRowEnd = endRow * (cpos.getScanVertical() & 0xFF) + (cpos.getScanVertical() & 0xFF) - 1;
        // Begin and end of secondary blocks
        int secondaryCompRow = primaryCompRow > 0 ? primaryCompRow - 1 : primaryCompRow;
        // Bounds widened by one block row where the frame allows; requested rows 4 to 7 with more
        // rows below give 3 and 8.
        int secondaryCompRowEnd = (primaryCompRowEnd < totalRows * (cpos.getScanVertical() & 0xFF) + (cpos.getScanVertical() & 0xFF) - 1 ? primaryCompRowEnd + 1 : primaryCompRowEnd);

        int bitsPerSample = (decoderState.getHeader().getPrecision() & 0xFF); // just bpc

        // Single-slot holder passed to the entropy decoder; the block is read back from the slot
        // after decoding.
        short[][] db2 = new short[][]{null};
        // count rows
        for (int ri = 0; ri < cpos.getWidth(); ri++) {
            // count columns
            for (int li = 0; li < cpos.length; li++) {
                db = new short[64];
                db2[0] = db;
                short[] blockBuff = db2[0];

                // Outside the requested rows, the preload comes from the refinement store: rows up
                // to secondaryCompRow keep their own index, later rows map to ri -
                // secondaryCompRowEnd + secondaryCompRow.
                if (ri < primaryCompRow || ri > primaryCompRowEnd) {
                    int part = 0;
                    int offset;

                    // If out of primary block and in start secondary block...
                    if (ri <= secondaryCompRow) {
                        offset = 0;
                        part = ri - offset;
                    }
                    // If out of primary block and in tail secondary block...
                    else {
                        offset = secondaryCompRowEnd;
                        part = (ri - offset) + secondaryCompRow;
                    }

                    // Get secondary block from tile.
                    db = secondaryCt[part][li];

                    // If this exist...
                    if (db != null) {
                        if (secondaryCf[part].isSet(li)) {
                            Searcher.copyInto(db, blockBuff);
                        } else {
                            Searcher.copyIntoCount(db, 64, blockBuff);
                        }
                    }
                } else {
                    // Get primary block from tile.
                    db = primaryCt[ri - primaryCompRow][li];

                    // If this exist.
                    if (db != null) {
                        if (primaryCf[ri - primaryCompRow].isSet(li)) {
                            Searcher.copyInto(db, blockBuff);
                        } else {
                            Searcher.copyIntoCount(db, 64, blockBuff);
                        }
                    }

                }

                // The return value is ignored here.
                entropyDecoder.decode(db2);
                blockBuff = db2[0];

                boolean isInCommonBlocks = false;
                boolean[] tempVar6 = new boolean[1];
                // Swapped for its cached form, with the common flag kept for the store.
                blockBuff = resolveBlock(blockBuff, tempVar6);
                isInCommonBlocks = tempVar6[0];

                if (ri >= primaryCompRow && ri <= primaryCompRowEnd) {
                    // Save changed block
                    primaryCt[ri - primaryCompRow][li] = blockBuff;
                    primaryCf[ri - primaryCompRow].set(li, isInCommonBlocks);

                    // Increment processed Ry (blocks processed for row).
                    long div = (ri - primaryCompRow) / (cpos.getScanVertical() & 0xFF);
                    processed[(int) div] = processed[(int) div] + 1;

                    // The counter index is (ri - primaryCompRow) / v, the requested MCU row
                    // holding this block.
                    if (processed[(int) div] >= processing[(int) div]) {
                        // Calc Ry index.
                        int rowIndex = ri / (cpos.getScanVertical() & 0xFF);
                        // rowIndex is the absolute MCU row, used both for the pixel region and as
                        // the row handed to the output method.
                        int mcuHeight = 8 * getDecoderState().getHeader().getXStep();
                        int firstLine = region.getY() / mcuHeight;
                        int mcuStart = rowIndex == firstLine ? region.getY() : rowIndex * mcuHeight;
                        int mcuEnd = mcuHeight;

                        if (rowIndex == totalRows) {
                            if (rowIndex == firstLine) {
                                mcuEnd = region.getBottom() - region.getY();
                            } else {
                                mcuEnd = region.getBottom() - rowIndex * mcuHeight;
                            }
                        } else if (rowIndex == firstLine) {
                            mcuEnd = (rowIndex + 1) * mcuHeight - region.getY();
                        }

                        // Notify output.
                        Rectangle2 mcuRegion = new Rectangle2(region.getX(), mcuStart, region.getWidth(), mcuEnd);
                        // The region is clipped the same way as in the interleaved path.
                        if (bitsPerSample == 8) {
                            outputRows8Bit(startPositions, rowIndex, mcuRegion.copy());
                        } else if (bitsPerSample == 12) {
                            outputRows12Bit(startPositions, rowIndex, mcuRegion.copy());
                        } else {
                            throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                    }
                } else {
                    // Blocks outside the requested rows are stored only so later scans can refine
                    // them.
                    int part = 0;
                    int offset;

                    // If out of primary block and in start secondary block...
                    if (ri <= secondaryCompRow) {
                        offset = 0;
                        part = ri - offset;
                    }
                    // If out of primary block and in tail secondary block...
                    else {
                        offset = secondaryCompRowEnd;
                        part = (ri - offset) + secondaryCompRow;
                    }

                    // Save the block.
                    secondaryCt[part][li] = blockBuff;
                    secondaryCf[part].set(li, isInCommonBlocks);
                }
            }
        }
    }

    /**
     * Runs one block through the IDCT into cbuff at pixel row (ri - sRowPos) * 8 and column li *
     * 8, using a workspace from the shared 8-bit pool; block row 5 with sRowPos 4 and column 3
     * lands at row 8, column 24.
     */
    private void writeBlock8Bit(short[] db, int ri, int li, int sRowPos, FrameComponent cpos, byte[] cbuff) {
        DctWorkspace td = dct8Pool.acquire();
        int stride = td.getPitch();

        int mcuCompColumn = li * 8;
        int mcuCompRow = (ri - sRowPos) * 8;
        // Fresh 64-entry scratch for each call.
        int[] tdValues = new int[64];
        byte[] cpt = td.getByteBuffer();

        idctProcessor.process(db, cpos.getPrecision() & 0xFF, cbuff, mcuCompRow, mcuCompColumn, blockScale, cpt, stride, tdValues);
    }

    /**
     * Same placement as writeBlock8Bit, with a 12-bit workspace whose short buffer is passed
     * instead.
     */
    private void writeBlock12Bit(short[] db, int ri, int li, int sRowPos, FrameComponent cpos, byte[] cbuff) {
        DctWorkspace td = dct12Pool.acquire();
        int stride = td.getPitch();

        int mcuCompColumn = li * 8;
        int mcuCompRow = (ri - sRowPos) * 8;
        int[] tdValues = new int[64];
        short[] cpt = td.getShortBuffer();

        idctProcessor.process(db, cpos.getPrecision() & 0xFF, cbuff, mcuCompRow, mcuCompColumn, blockScale, cpt, stride, tdValues);
    }

    /**
     * Converts MCU row ridx from the spectral store for component positions 0 to
     * startPositions.length - 1, then reports it. The output pixel row is each component's restart
     * count, which starts at zero per scan and grows by 8 per block row, so successive rows stack
     * in the buffer. Stored blocks are copied into a fresh array before the IDCT.
     */
    private void outputRows8Bit(int[] startPositions, int ridx, Rectangle2 r) {
        DctWorkspace td = dct8Pool.acquire();
        int stride = td.getPitch();
        IdctProcessor idct = idctProcessor;
        int tdPrecision = blockScale;

        byte[] cpt = td.getByteBuffer();

        for (int k = 0; k < startPositions.length; k++) {
            byte[] cbuff = componentBuffers[k];
            FrameComponent cpos = getDecoderState().getHeader().getComponents()[k];
            // Current row index in spectral matrix
            int ci = ridx * (cpos.getScanVertical() & 0xFF);

            // First stored row of the component.
            int cr = startPositions[k];

            // number of rows per mcu in current component
            int mcuMb = cpos.getScanVertical() & 0xFF;

            short[][][] cb = spectralBlocks[k];
            BitFlags[] cef = spectralFlags[k];
            for (int li = 0; li < mcuMb; li++) {
                // Relative row in the store, ridx * v + li - startPositions[k]: ridx 3, v 2 and
                // start row 4 give rows 2 and 3.
                int cri = cri = (ci + li) - cr;

                // for each block in current row
                for (int m = 0, x = 0; m < cpos.length; m++, x += 8) {
                    // A missing store, row or block is passed over only when cri is at least the
                    // component's block-row count; below that, the method returns at once without
                    // advancing the output row or notifying listeners.
                    if (cb != null && cb[cri] != null && cb[cri][m] != null) {
                        short[] tblk = new short[64];
                        int[] pb = new int[64];

                        short[] db = cb[cri][m];
                        if (cef[cri].isSet(m)) {
                            Searcher.copyInto(db, tblk);
                        } else {
                            Searcher.copyIntoCount(db, 64, tblk);
                        }

                        idct.process(tblk, cpos.getPrecision() & 0xFF, cbuff, cpos.getRestartCount(), x, tdPrecision, cpt, stride, pb);
                    } else {
                        if (cri < cpos.getWidth()) return;
                    }
                }

                // Advances the output row by one block height for each block row, including rows
                // with missing blocks.
                cpos.setRestartCount(cpos.getRestartCount() + 8);
            }
        }

        // Listeners receive a copy of the region.
        notifyRowComplete(ridx, r.copy());
    }

    /**
     * Same conversion as outputRows8Bit with the 12-bit workspace and its short buffer.
     */
    private void outputRows12Bit(int[] startPositions, int ridx, Rectangle2 r) {
        DctWorkspace td = dct12Pool.acquire();
        int stride = td.getPitch();
        IdctProcessor idct = idctProcessor;
        int tdPrecision = blockScale;

        short[] cpt = td.getShortBuffer();

        for (int k = 0; k < startPositions.length; k++) {
            byte[] cbuff = componentBuffers[k];
            FrameComponent cpos = getDecoderState().getHeader().getComponents()[k];
            // Current row index in spectral matrix
            int ci = ridx * (cpos.getScanVertical() & 0xFF);

            // First stored row of the component.
            int cr = startPositions[k];

            // number of rows per mcu in current component
            int mcuMb = cpos.getScanVertical() & 0xFF;

            short[][][] cb = spectralBlocks[k];
            BitFlags[] cef = spectralFlags[k];
            for (int li = 0; li < mcuMb; li++) {
                int cri = cri = (ci + li) - cr;

                // for each block in current row
                for (int m = 0, x = 0; m < cpos.length; m++, x += 8) {
                    if (cb != null && cb[cri] != null && cb[cri][m] != null) {
                        short[] tblk = new short[64];
                        int[] pb = new int[64];

                        short[] db = cb[cri][m];
                        if (cef[cri].isSet(m)) {
                            Searcher.copyInto(db, tblk);
                        } else {
                            Searcher.copyIntoCount(db, 64, tblk);
                        }

                        idct.process(tblk, cpos.getPrecision() & 0xFF, cbuff, cpos.getRestartCount(), x, tdPrecision, cpt, stride, pb);
                    } else {
                        if (cri < cpos.getWidth()) return;
                    }
                }

                cpos.setRestartCount(cpos.getRestartCount() + 8);
            }
        }

        // Here the region object itself is passed to the listeners.
        notifyRowComplete(ridx, r);
    }
}
