/*
 * Decodes baseline and progressive JPEG entropy data for a band of MCU rows and turns finished
 * rows into pixel bytes for listeners. decodeRegion resets the reader and the per-band state,
 * subscribes emitBlocks to row events and runs decodeScan. decodeScan walks the markers, loads
 * tables, sets up the frame through prepareFrame and each scan through startScan, then hands the
 * scan data to one of four block loops, chosen by component count and progressive mode. Those
 * loops store coefficients for the band's block rows in coefficientsLow and, for progressive
 * scans, the rows outside the band in coefficientsHigh, passing each block through a dedup cache.
 * When every block of an MCU row in the band is stored, a RowSlice fires; emitBlocks then runs
 * each component's blocks through a BlockDecoder and raises blockEvents, while reaching the end
 * marker raises completeEvents.
 */
package com.belvovio.signature.internal.jpeg.encoder;

import com.belvovio.signature.internal.shaded.engine.core.graphics.imaging.HeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.SegmentHolder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ComponentData;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.shaded.engine.core.graphics.jpeg.RestartInterval;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ShortTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BlockArrays;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanReader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.WordWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ArrayPacking;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.CodingState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ArrayCopier;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.shaded.engine.core.graphics.jpegcommon.JpegConstants;
import com.belvovio.signature.internal.shaded.engine.core.graphics.huffman.ProgressiveHuffmanDecoder;
import com.belvovio.signature.internal.lib.shared.core.imaging.huffman.HuffmanDecoder;
import com.belvovio.signature.internal.lib.shared.core.imaging.huffman.HuffmanDecoderBase;
import com.belvovio.signature.internal.lib.shared.core.imaging.quantization.DequantTables;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwTableException;
import com.belvovio.signature.internal.shaded.engine.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.engine.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.shaded.engine.core.graphics.buffers.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.idct.DecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.idct.BlockDecoder;
import com.belvovio.signature.internal.c.a.a.g.blocks.BlockHandlers;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.shaded.engine.core.system.EventBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProgressiveJpegDecoder {
    /**
     * Set by the instance initializer of rowEvents below. It has no initializer of its own, so it
     * keeps the value that block stores. fireRowReady reads it.
     */
    TypedHandler<RowSlice> rowListener;
    /**
     * Row-completion events are private: decodeRegion adds emitBlocks as a handler only for the
     * length of one decode.
     */
    private final EventBase<TypedHandler<RowSlice>> rowEvents = new EventBase<TypedHandler<RowSlice>>() {{
        rowListener = new EventInvoker1(this);
    }};

    TypedHandler<DecodedRows> blockListener;
    /**
     * Public event raised by fireBlockReady once emitBlocks has filled the per-component byte
     * buffers for one MCU row.
     */
    public final EventBase<TypedHandler<DecodedRows>> blockEvents = new EventBase<TypedHandler<DecodedRows>>() {{
        blockListener = new EventInvoker2(this);
    }};

    TypedHandler<ScanRange> completeListener;
    /**
     * Public event raised from decodeScan when the marker walk reaches its stop marker, carrying
     * the requested start and end rows.
     */
    public final EventBase<TypedHandler<ScanRange>> completeEvents = new EventBase<TypedHandler<ScanRange>>() {{
        completeListener = new EventInvoker3(this);
    }};

    public int getCurrentComponent() {
        return currentComponent;
    }
    public void setCurrentComponent(int value) {
        this.currentComponent = value;
    }
    private int currentComponent;
    public DecoderState getScanState() {
        return scanState;
    }
    public void setScanState(DecoderState value) {
        this.scanState = value;
    }
    /**
     * Shared decoding state: reader, frame, scan header, table caches and layout counts. Nearly
     * every method reads it through getScanState or the field, so prepareFrame sets it before
     * doing anything else.
     */
    private DecoderState scanState;
    public HuffmanDecoderBase getBitReader() {
        return bitReader;
    }
    public void setBitReader(HuffmanDecoderBase value) {
        this.bitReader = value;
    }
    /**
     * Entropy decoder chosen by prepareFrame from the frame's progressive flag and initialized
     * again by each startScan; every block loop calls its decodeBlock.
     */
    private HuffmanDecoderBase bitReader;
    private DequantTables scanDecoder;
    /**
     * For each frame component index, a grid of stored coefficient states indexed by [block row
     * minus the band's first block row][block column], covering only block rows inside the
     * requested band. The block loops create the inner grids lazily, and decodeRegion clears them.
     */
    private CodingState[][][] coefficientsLow;
    /**
     * Same indexing by component, but for block rows outside the band. Only progressive scans fill
     * it, because a refinement scan needs the earlier coefficients of every block it decodes, not
     * only those it keeps. Rows above the band keep their own index, and rows below it are packed
     * right after them.
     */
    private CodingState[][][] coefficientsHigh;
    private long position;
    public void setPosition(long value) {
        this.position = value;
    }
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }
    public void setHeaderInfo(HeaderInfo value) {
        this.headerInfo = value;
    }
    private HeaderInfo headerInfo;
    public BlockHandlers getColorConverter() {
        return colorConverter;
    }
    public void setColorConverter(BlockHandlers value) {
        this.colorConverter = value;
    }
    private BlockHandlers colorConverter;
    /**
     * Dedup caches keyed by block contents, filled by getBlockData and cleared by decodeRegion.
     * cachedBlocks holds packed forms (state enabled) and uncachedBlocks holds zero-trimmed forms
     * (state disabled), so equal blocks share one stored array.
     */
    private Map<BlockKey, short[]> cachedBlocks = new HashMap<BlockKey, short[]>();
    private Map<BlockKey, short[]> uncachedBlocks = new HashMap<BlockKey, short[]>();
    private Dictionary2<Long, short[]> blockCacheByOffset = new Dictionary2<Long, short[]>();
    private Dictionary2<Long, short[]> blockCacheByPosition = new Dictionary2<Long, short[]>();
    /**
     * True once a scan header has been read and its entropy data not yet consumed; decodeScan and
     * consumeScanData use it to order header reading and data decoding.
     */
    private boolean hasPendingData = false;

    /**
     * Clamp table shared by every instance, built on first use by getSharedTables.
     */
    private static ComponentData sharedTables;

    /**
     * Builds the clamp table on the first call and returns the same object afterwards;
     * prepareFrame installs it as the state's color space.
     */
    public static ComponentData getSharedTables() {
        ComponentData tables = sharedTables;

        if (tables == null) {
            tables = sharedTables = createSharedTables();
        }
        return tables;
    }

    /**
     * Scans a standalone stream for table segments and returns every Huffman table found, in
     * stream order. The loop ends at the stop marker (-39) or when the reader runs dry. -40 is
     * passed over without reading a length, and any other segment is skipped by its length.
     */
    public static HuffmanTable[] readHuffmanTables(WordWriter source) {
        HuffmanReader reader = new HuffmanReader(source);
        ItemList2 tables = new ItemList2<>();

        while (reader.hasData()) {
            int marker = 0;
            int[] markerBuffer = new int[]{0};
            reader.readUnsignedShort(markerBuffer);
            marker = markerBuffer[0];
            // Only the low byte of the two-byte value is kept, taken as signed, so a value whose
            // low byte is 0xC4 compares as -60.
            marker = (byte) marker;

            if (marker == -39) {
                break;
            }
            if (marker == -40) {
                continue;
            }
            if (marker == -60) {
                tables.add(SystemArray.fromArray(HuffmanTable.readTables(reader)));
                continue;
            }

            int length = 0;
            int[] lengthBuffer = new int[]{0};
            reader.readUnsignedShort(lengthBuffer);
            length = lengthBuffer[0];
            // The length field counts its own two bytes, which readUnsignedShort has already
            // consumed, so only length - 2 bytes remain to skip.
            reader.skipBytes(length - 2);
        }

        return (HuffmanTable[]) tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Same marker walk as readHuffmanTables, but it collects quantization tables from -37 segments
     * instead.
     */
    public static QuantizationTable[] readQuantTables(WordWriter source) {
        HuffmanReader reader = new HuffmanReader(source);
        ItemList2 tables = new ItemList2<>();

        while (reader.hasData()) {
            int marker = 0;
            int[] markerBuffer = new int[]{0};
            reader.readUnsignedShort(markerBuffer);
            marker = markerBuffer[0];
            marker = (byte) marker;

            if (marker == -39) {
                break;
            }
            if (marker == -40) {
                continue;
            }
            if (marker == -37) {
                tables.add(SystemArray.fromArray(QuantizationTable.read(reader)));
                continue;
            }

            int length = 0;
            int[] lengthBuffer = new int[]{0};
            reader.readUnsignedShort(lengthBuffer);
            length = lengthBuffer[0];
            reader.skipBytes(length - 2);
        }

        return (QuantizationTable[]) tables.toArray(new QuantizationTable[0]);
    }

    /**
     * Drives decoding by reading markers until the stop marker or the end of data. Each frame
     * header re-runs prepareFrame, and table segments update the state's caches. Each scan header
     * runs startScan and marks data as pending. When lastScan is true, the next pass of the loop
     * decodes that data with consumeScanData before any further marker is read.
     */
    public void decodeScan(HuffmanReader reader, ColorModel3 region, int startRow, int endRow, int lastRow, boolean lastScan) {
        hasPendingData = false;

        // Tables carried by the color space are installed first, keyed by the unsigned byte of
        // each table's info or precision-and-index field; segments read later use the same keys.
        if (scanState.getColorSpace() != null) {
            if (scanState.getColorSpace().getHuffmanTables() != null) {
                for (HuffmanTable table : scanState.getColorSpace().getHuffmanTables()) {
                    scanState.getHuffmanCache().set_Item(table.tableInfo & 0xff, table);
                }
            }

            if (scanState.getColorSpace().getQuantTables() != null) {
                for (QuantizationTable table : scanState.getColorSpace().getQuantTables()) {
                    scanState.getQuantizationCache().set_Item(table.precisionAndIndex & 0xff, table);
                }
            }
        }

        boolean done = false;

        while (!done) {
            // Data must be consumed right after its scan header, because startScan has just
            // initialized the bit reader for that scan and the entropy data precedes the next
            // marker. Clearing the flag sends the loop back to marker reading.
            if (lastScan && hasPendingData) {
                consumeScanData(startRow, endRow, lastRow, region.copy());
                hasPendingData = false;
                continue;
            }

            switch (scanState.getReader().readMarker()) {
                // These two markers both start a non-progressive frame; both are read as the -64
                // kind before prepareFrame sizes the components.
                case -64:
                case -63: {
                    scanState.setFrame(FrameHeader.readFrameHeader(scanState.getReader(), (byte) -64));
                    scanState.setProgressive(false);
                    prepareFrame(scanState);
                    continue;
                }

                // -62 starts a progressive frame. prepareFrame then sizes its components and
                // resets the coefficient grids.
                case -62: {
                    scanState.setFrame(FrameHeader.readFrameHeader(scanState.getReader(), (byte) -62));
                    scanState.setProgressive(true);
                    prepareFrame(scanState);
                    continue;
                }

                case -60: {
                    for (HuffmanTable table : HuffmanTable.readTables(scanState.getReader())) {
                        scanState.getHuffmanCache().set_Item(table.tableInfo & 0xff, table);
                    }
                    continue;
                }

                // -40 has no payload to skip, so the loop goes straight to the next marker.
                case -40: {
                    continue;
                }

                // -39 ends the loop and reports the requested rows to completeEvents.
                case -39: {
                    done = true;
                    fireScanComplete(new ScanRange(startRow, endRow));
                    continue;
                }

                case -38: {
                    scanState.setScanHeader(ScanHeader.read(scanState.getReader(), scanState.getFrame()));
                    // The multi-scan flag becomes true once any scan covers fewer components than
                    // the frame. Because it is OR-ed with its old value, it then stays true for
                    // the rest of the image.
                    getScanState().setMultiScan(getScanState().getScanHeader().componentIds.length < getScanState().getFrame().getComponents().length || getScanState().isMultiScan());
                    startScan();
                    hasPendingData = true;
                    continue;
                }

                case -37: {
                    for (QuantizationTable table : QuantizationTable.read(scanState.getReader())) {
                        scanState.getQuantizationCache().set_Item(table.precisionAndIndex & 0xff, table);
                    }
                    continue;
                }

                // -36 segments are rejected outright rather than skipped.
                case -36:
                    throw new NotSupportedException3("This feature is not supported yet.");

                // -35 stores the restart interval on the state. The scan header's own restart
                // field is reused separately by startScan as a block count.
                case -35: {
                    RestartInterval restart = RestartInterval.read(scanState.getReader());
                    scanState.setRestartInterval(restart.getInterval());
                    continue;
                }

                // readMarker returning 1 ends the walk only when the reader is exhausted.
                // Otherwise it falls through to the generic skip, like any unhandled marker.
                case 1: {
                    if (!scanState.getReader().hasData()) {
                        done = true;
                        continue;
                    }

                    break;
                }

                default:
                    break;
            }

            // Skip the payload of a segment that is not handled here.
            int skipIndex = 0;
            int[] skipBuffer = new int[]{0};
            // As in the table readers, the length includes its own two bytes.
            getScanState().getReader().readUnsignedShort(skipBuffer);
            int skipLength = skipBuffer[0];
            getScanState().getReader().skipBytes(skipLength - 2);
        }
    }

    /**
     * Picks the block loop for the pending scan by two tests: one component or several, and the
     * frame's progressive flag. updateScanLayout runs first so the row counts and MCU rows match
     * the current scan header.
     */
    private void consumeScanData(int startRow, int endRow, int lastRow, ColorModel3 region) {
        if (!hasPendingData) {
            // Calling it with no scan header read since the last consume is reported as corrupt
            // data.
            throw new LzwException(StringUtils.INVALID_DATA, new LzwTableException("Cannot consume data. No data to consume."));
        }
        updateScanLayout();
        if (scanState.getScanHeader().componentIds.length == 1) {
            if (getScanState().getFrame().isProgressive()) {
                decodeSingleComponentRefinement(startRow, endRow, lastRow, region.copy());
            } else {
                decodeSingleComponentFirstScan(startRow, endRow, lastRow, region.copy());
            }
        } else if (getScanState().getFrame().isProgressive()) {
            decodeInterleavedRefinement(startRow, endRow, lastRow, region.copy());
        } else {
            decodeInterleavedRows(startRow, endRow, lastRow, region.copy());
        }
    }

    /**
     * Decodes a non-progressive scan with several components, one MCU at a time across the whole
     * image, because entropy data can only be read in order; only blocks whose rows lie in the
     * band are kept. Example: with a 2x2 luma, two 1x1 chroma components and 100 MCU columns,
     * total is 4*100 + 100 + 100 = 600 blocks per MCU row, and a row fires once its counter
     * reaches 600.
     */
    private void decodeInterleavedRows(int startRow, int endRow, int lastRow, ColorModel3 region) {
        int[] components = new int[getScanState().getScanHeader().componentIds.length];
        int[] firstRows = new int[getScanState().getScanHeader().componentIds.length];
        int[] lastRows = new int[getScanState().getScanHeader().componentIds.length];
        // Band size in MCU rows, counting both ends; counts has one slot per MCU row in the band.
        int rowCount = (endRow - startRow) + 1;
        long total = 0L;
        long[] counts = new long[rowCount];


        for (int i = 0; i < getScanState().getScanHeader().componentIds.length; i++) {
            int componentIndex = findComponentIndex(getScanState().getScanHeader().componentIds[i]);
            components[i] = componentIndex;
            FrameComponent component = scanState.getFrame().getComponents()[componentIndex];


            // The grid is only as tall as the band: V block rows per MCU row in the band, and H
            // block columns per MCU column.
            if (coefficientsLow[componentIndex] == null) {
                coefficientsLow[componentIndex] = BlockArrays.createGrid((component.getVerticalSampling() & 0xff) * rowCount, (component.getHorizontalSampling() & 0xff) * scanState.getScanCount());
            }

            total += (component.getVerticalSampling() & 0xff) * (component.getHorizontalSampling() & 0xff) * scanState.getScanCount();
            int sampling = component.getVerticalSampling() & 0xff;
            // firstRows and lastRows are the band's first and last block rows for this component.
            // For example, V = 2 with startRow 3 and endRow 5 gives block rows 6 through 11.
            firstRows[i] = startRow * (component.getVerticalSampling() & 0xff);
            lastRows[i] = (endRow * (component.getVerticalSampling() & 0xff)) + sampling - 1;
        }


        for (int row = 0; row < scanState.getMcuCount(); row++) {

            for (int col = 0; col < scanState.getScanCount(); col++) {
                // The holder is sized by the scan header's restart field, which startScan left at
                // the number of blocks per MCU, so it has one segment per block.
                SegmentHolder holder = new SegmentHolder(scanState.getScanHeader().getRestartInterval());
                int index = 0;


                // Segment order must match the table built by startScan: all blocks of the first
                // scan component row by row, then those of the next component.
                for (int c = 0; c < components.length; c++) {
                    FrameComponent component = scanState.getFrame().getComponents()[components[c]];


                    for (int y = 0; y < component.getMcuHeight(); y++) {


                        for (int x = 0; x < component.getMcuWidth(); x++) {
                            ShortTable segment = new ShortTable();
                            holder.getSegments()[index] = segment;
                            index++;
                        }
                    }
                }

                // A false result ends decoding of this scan early; rows not yet complete are never
                // fired.
                if (!bitReader.decodeBlock(holder)) {
                    return;
                }
                int decodeIndex = 0;

                for (int c = 0; c < components.length; c++) {
                    FrameComponent component = scanState.getFrame().getComponents()[components[c]];


                    for (int y = 0; y < component.getMcuHeight(); y++) {


                        for (int x = 0; x < component.getMcuWidth(); x++) {
                            // Block position in the component's own grid. Blocks outside the band
                            // were still decoded above to keep the bit position, but they are
                            // dropped here.
                            int globalRow = (row * scanState.getScanHeight() * component.getMcuHeight()) + y;
                            int globalCol = x + (col * component.getMcuWidth());
                            int firstRow = firstRows[c];

                            if (globalRow < firstRow || globalRow > lastRows[c]) {
                                decodeIndex++;
                                continue;
                            }
                            ShortTable segment = new ShortTable();
                            // The stored state is built from a fresh copy of the decoded values,
                            // so the array that getBlockData keys on is not the holder's.
                            System.arraycopy(holder.getSegments()[decodeIndex].getData(), 0, segment.getData(), 0, segment.getData().length);
                            CodingState state = new CodingState();
                            boolean[] isNew = new boolean[]{false};
                            state.setData(getBlockData(segment, isNew));
                            state.setEnabled(isNew[0]);
                            coefficientsLow[components[c]][globalRow - firstRow][globalCol] = state;
                            // line is the band-relative MCU row, found by dividing the
                            // band-relative block row by V.
                            int line = (globalRow - firstRow) / (component.getVerticalSampling() & 0xff);
                            counts[line] = counts[line] + 1;

                            // A row is complete only when blocks from every scan component in it
                            // have arrived, since total sums all of them.
                            if (counts[line] >= total) {
                                int lineIndex = globalRow / (component.getVerticalSampling() & 0xff);
                                // The fired region is this MCU row's slice of the requested
                                // region, with rows rowHeight = 8 * max vertical sampling pixels
                                // tall. With rowHeight 16, region top 20, bottom 70 and lastRow 4:
                                // row 1, which holds the top, gives start 20 and height 32 - 20 =
                                // 12; row 2 gives start 32 and height 16; row 4 gives start 64 and
                                // height 70 - 64 = 6. A single row that is both first and last
                                // spans top to bottom.
                                int rowHeight = 8 * getScanState().getFrame().getMaxSamplingY();
                                int regionRow = region.getY() / rowHeight;
                                int regionStart = lineIndex == regionRow ? region.getY() : lineIndex * rowHeight;
                                int regionHeight = rowHeight;


                                if (lineIndex == lastRow) {


                                    if (lineIndex == regionRow) {
                                        regionHeight = region.getBottom() - region.getY();
                                    } else {
                                        regionHeight = region.getBottom() - (lineIndex * rowHeight);
                                    }
                                } else if (lineIndex == regionRow) {
                                    regionHeight = ((lineIndex + 1) * rowHeight) - region.getY();
                                }

                                ColorModel3 sub = new ColorModel3(region.getX(), regionStart, region.getWidth(), regionHeight);
                                // firstRows travel with the slice so that emitBlocks can turn
                                // global block rows back into band-relative grid rows.
                                fireRowReady(new RowSlice(lineIndex, firstRows, lineIndex == lastRow, sub.copy()));
                            }

                            decodeIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Progressive counterpart of decodeInterleavedRows. Before each MCU is decoded, every block is
     * seeded with the coefficients stored from earlier scans: from coefficientsLow inside the
     * band, or from coefficientsHigh outside it. After decoding, every block is stored back, so
     * later refinements build on the whole image, not just the band.
     */
    private void decodeInterleavedRefinement(int startRow, int endRow, int lastRow, ColorModel3 region) {
        int[] components = new int[getScanState().getScanHeader().componentIds.length];
        int[] firstRows = new int[getScanState().getScanHeader().componentIds.length];
        int[] lastRows = new int[getScanState().getScanHeader().componentIds.length];
        int[] altStart = new int[getScanState().getScanHeader().componentIds.length];
        int[] altFirst = new int[getScanState().getScanHeader().componentIds.length];
        int[] altLast = new int[getScanState().getScanHeader().componentIds.length];
        int[] lastSpan = new int[getScanState().getScanHeader().componentIds.length];
        int rowCount = (endRow - startRow) + 1;
        long total = 0L;
        long[] counts = new long[rowCount];


        for (int i = 0; i < getScanState().getScanHeader().componentIds.length; i++) {
            int componentIndex = findComponentIndex(getScanState().getScanHeader().componentIds[i]);
            components[i] = componentIndex;
            FrameComponent component = scanState.getFrame().getComponents()[componentIndex];


            if (coefficientsLow[componentIndex] == null) {
                coefficientsLow[componentIndex] = BlockArrays.createGrid((component.getVerticalSampling() & 0xff) * rowCount, (component.getHorizontalSampling() & 0xff) * scanState.getScanCount());
            }


            if (coefficientsHigh[componentIndex] == null) {
                // Holds every block row outside the band: V times the number of MCU rows the outer
                // loop walks, minus the rows in the band.
                coefficientsHigh[componentIndex] = BlockArrays.createGrid((component.getVerticalSampling() & 0xff) * (scanState.getMcuCount() - rowCount), (component.getHorizontalSampling() & 0xff) * scanState.getScanCount());
            }

            total += (component.getVerticalSampling() & 0xff) * (component.getHorizontalSampling() & 0xff) * scanState.getScanCount();
            int sampling = component.getVerticalSampling() & 0xff;
            firstRows[i] = startRow * (component.getVerticalSampling() & 0xff);
            lastRows[i] = (endRow * (component.getVerticalSampling() & 0xff)) + sampling - 1;
            // altFirst is the last block row above the band, or row 0 when the band starts at the
            // top. altLast is the first block row below the band, or the band's own last row when
            // the band reaches lastRow.
            altFirst[i] = firstRows[i] > 0 ? firstRows[i] - 1 : firstRows[i];
            altLast[i] = lastRows[i] < (lastRow * (component.getVerticalSampling() & 0xff)) + sampling - 1 ? lastRows[i] + 1 : lastRows[i];
            lastSpan[i] = (lastRow * (component.getVerticalSampling() & 0xff)) + sampling - 1;
        }


        for (int row = 0; row < scanState.getMcuCount(); row++) {

            for (int col = 0; col < scanState.getScanCount(); col++) {
                SegmentHolder holder = new SegmentHolder(scanState.getScanHeader().getRestartInterval());
                int index = 0;


                for (int c = 0; c < components.length; c++) {
                    FrameComponent component = scanState.getFrame().getComponents()[components[c]];


                    for (int y = 0; y < component.getMcuHeight(); y++) {


                        for (int x = 0; x < component.getMcuWidth(); x++) {
                            int globalRow = (row * scanState.getScanHeight() * component.getMcuHeight()) + y;
                            int globalCol = x + (col * component.getMcuWidth());
                            int firstRow = firstRows[c];
                            ShortTable segment = new ShortTable();

                            if (globalRow < firstRow || globalRow > lastRows[c]) {
                                // altStart holds zeros, so rows at or above altFirst keep their
                                // own index in coefficientsHigh, while rows below the band move up
                                // by altLast - firstRow. Example with V = 1 and band rows 3..5:
                                // altFirst is 2 and altLast is 6, so row 1 maps to 1, row 6 to 3
                                // and row 9 to 6.
                                int mapped = globalRow <= altFirst[c] ? altStart[c] : altLast[c];
                                int mappedRow = globalRow <= altFirst[c] ? globalRow - mapped : (globalRow - mapped) + firstRows[c];

                                // A block with nothing stored yet, as in the first scan that
                                // touches it, is passed to the decoder as a fresh table.
                                if (coefficientsHigh[components[c]][mappedRow][globalCol] != null) {
                                    short[] data = null;
                                    short[] result;

                                    // The state's flag picks the inverse of the form getBlockData
                                    // stored. Enabled means packed, so unpackBlock restores it;
                                    // otherwise the trimmed array is padded back to a full block.
                                    if (coefficientsHigh[components[c]][mappedRow][globalCol].isEnabled()) {
                                        short[][] unpacked = new short[][]{data};
                                        ArrayPacking.unpackBlock(coefficientsHigh[components[c]][mappedRow][globalCol].getData(), unpacked);
                                        result = unpacked[0];
                                    } else {
                                        result = ArrayPacking.padToLength(coefficientsHigh[components[c]][mappedRow][globalCol].getData(), JpegConstants.BLOCK_LENGTH);
                                    }
                                    segment.setData(result);
                                }
                            } else if (coefficientsLow[components[c]][globalRow - firstRow][globalCol] != null) {
                                short[] data = null;
                                short[] result;

                                if (coefficientsLow[components[c]][globalRow - firstRow][globalCol].isEnabled()) {
                                    short[][] unpacked = new short[][]{data};
                                    ArrayPacking.unpackBlock(coefficientsLow[components[c]][globalRow - firstRow][globalCol].getData(), unpacked);
                                    result = unpacked[0];
                                } else {
                                    result = ArrayPacking.padToLength(coefficientsLow[components[c]][globalRow - firstRow][globalCol].getData(), JpegConstants.BLOCK_LENGTH);
                                }
                                segment.setData(result);
                            }

                            holder.getSegments()[index] = segment;
                            index++;
                        }
                    }
                }

                // As in the sequential loop, a false result abandons the rest of the scan.
                if (!bitReader.decodeBlock(holder)) {
                    return;
                }
                int decodeIndex = 0;

                for (int c = 0; c < components.length; c++) {
                    FrameComponent component = scanState.getFrame().getComponents()[components[c]];


                    for (int y = 0; y < component.getMcuHeight(); y++) {


                        for (int x = 0; x < component.getMcuWidth(); x++) {
                            int globalRow = (row * scanState.getScanHeight() * component.getMcuHeight()) + y;
                            int globalCol = x + (col * component.getMcuWidth());


                            int firstRow = firstRows[c];


                            ShortTable segment = new ShortTable();
                            System.arraycopy(holder.getSegments()[decodeIndex].getData(), 0, segment.getData(), 0, segment.getData().length);
                            CodingState state = new CodingState();
                            boolean[] isNew = new boolean[]{false};
                            state.setData(getBlockData(segment, isNew));
                            state.setEnabled(isNew[0]);

                            // Blocks inside the band go to coefficientsLow and count toward row
                            // completion. The rest go to coefficientsHigh under the same row
                            // mapping used when seeding.
                            if (globalRow >= firstRow && globalRow <= lastRows[c]) {
                                coefficientsLow[components[c]][globalRow - firstRow][globalCol] = state;
                                int line = (globalRow - firstRow) / (component.getVerticalSampling() & 0xff);
                                counts[line] = counts[line] + 1;

                                if (counts[line] >= total) {
                                    int lineIndex = globalRow / (component.getVerticalSampling() & 0xff);
                                    int rowHeight = 8 * getScanState().getFrame().getMaxSamplingY();
                                    int regionRow = region.getY() / rowHeight;
                                    int regionStart = lineIndex == regionRow ? region.getY() : lineIndex * rowHeight;
                                    int regionHeight = rowHeight;


                                    if (lineIndex == lastRow) {


                                        if (lineIndex == regionRow) {
                                            regionHeight = region.getBottom() - region.getY();
                                        } else {
                                            regionHeight = region.getBottom() - (lineIndex * rowHeight);
                                        }
                                    } else if (lineIndex == regionRow) {
                                        regionHeight = ((lineIndex + 1) * rowHeight) - region.getY();
                                    }

                                    ColorModel3 sub = new ColorModel3(region.getX(), regionStart, region.getWidth(), regionHeight);
                                    fireRowReady(new RowSlice(lineIndex, firstRows, lineIndex == lastRow, sub.copy()));
                                }

                                decodeIndex++;

                            } else {
                                int mapped = globalRow <= altFirst[c] ? altStart[c] : altLast[c];
                                int mappedRow = globalRow <= altFirst[c] ? globalRow - mapped : (globalRow - mapped) + firstRows[c];
                                coefficientsHigh[components[c]][mappedRow][globalCol] = state;
                                decodeIndex++;
                            }
                        }
                    }


                }

            }
        }
    }

    /**
     * Decodes a non-progressive scan holding one component, which is coded block by block over
     * that component's own grid rather than by MCU. Every block is decoded to keep the bit
     * position, but only rows in the band are stored. A band row fires when all of this
     * component's blocks in it are stored.
     */
    private void decodeSingleComponentFirstScan(int startRow, int endRow, int lastRow, ColorModel3 region) {
        int[] components = new int[getScanState().getFrame().getComponents().length];
        int[] firstRows = new int[getScanState().getFrame().getComponents().length];
        // startScan put the component's frame index at table[0].
        int componentIndex = scanState.getScanHeader().getTable()[0];
        int currentIndex = 0;
        Object holderUnused = null;

        for (int i = 0; i < getScanState().getFrame().getComponents().length; i++) {
            components[i] = i;

            if (i == componentIndex) {
                currentIndex = i;
            }
            // Band offsets are computed for every component, not only the scanned one, because
            // emitBlocks uses the fired RowSlice for all components.
            firstRows[i] = startRow * (scanState.getFrame().getComponents()[i].getVerticalSampling() & 0xff);
        }

        int rowCount = (endRow - startRow) + 1;
        long[] counts = new long[rowCount];
        long[] totals = new long[rowCount];
        FrameComponent component = scanState.getFrame().getComponents()[componentIndex];


        for (int row = startRow; row <= endRow; row++) {
            // The bottom MCU row may hold fewer block rows than V. For example, heightInBlocks 7
            // with V = 2 gives lastRowHeight 1, so that row expects 1 * widthInBlocks blocks
            // instead of 2 * widthInBlocks.
            totals[row - startRow] = row == lastRow ? (long) (component.getLastRowHeight() * component.widthInBlocks) : (component.getVerticalSampling() & 0xff) * component.widthInBlocks;
        }


        if (coefficientsLow[componentIndex] == null) {
            coefficientsLow[componentIndex] = BlockArrays.createGrid((component.getVerticalSampling() & 0xff) * rowCount, (component.getHorizontalSampling() & 0xff) * scanState.getScanCount());
        }
        int sampling = component.getVerticalSampling() & 0xff;
        firstRows[currentIndex] = startRow * (component.getVerticalSampling() & 0xff);
        int lastIndex = (endRow * (component.getVerticalSampling() & 0xff)) + sampling - 1;

        // Walks the component's whole grid in raster order; rows outside the band are decoded and
        // then discarded.
        for (int row = 0; row < component.getHeightInBlocks(); row++) {

            for (int col = 0; col < component.widthInBlocks; col++) {
                SegmentHolder holder = new SegmentHolder(1);
                int rowIndex = row;
                int colIndex = col;
                int firstRow = firstRows[currentIndex];
                ShortTable segment = new ShortTable();


                holder.getSegments()[0] = segment;


                // The result is not checked here; the block is decoded even when it lies outside
                // the band and is then dropped.
                bitReader.decodeBlock(holder);

                if (rowIndex < firstRows[currentIndex] || rowIndex > lastIndex) {
                    continue;
                }
                ShortTable copy = new ShortTable();

                System.arraycopy(holder.getSegments()[0].getData(), 0, copy.getData(), 0, copy.getData().length);
                CodingState state = new CodingState();
                boolean[] isNew = new boolean[]{false};
                state.setData(getBlockData(copy, isNew));
                state.setEnabled(isNew[0]);
                coefficientsLow[componentIndex][rowIndex - firstRow][colIndex] = state;
                int line = (rowIndex - firstRow) / (component.getVerticalSampling() & 0xff);
                counts[line] = counts[line] + 1;

                // Row slicing follows the same rules as in decodeInterleavedRows.
                if (counts[line] >= totals[line]) {
                    int lineIndex = rowIndex / (component.getVerticalSampling() & 0xff);
                    int rowHeight = 8 * getScanState().getFrame().getMaxSamplingY();
                    int regionRow = region.getY() / rowHeight;
                    int regionStart = lineIndex == regionRow ? region.getY() : lineIndex * rowHeight;
                    int regionHeight = rowHeight;


                    if (lineIndex == lastRow) {


                        if (lineIndex == regionRow) {
                            regionHeight = region.getBottom() - region.getY();
                        } else {
                            regionHeight = region.getBottom() - (lineIndex * rowHeight);
                        }
                    } else if (lineIndex == regionRow) {
                        regionHeight = ((lineIndex + 1) * rowHeight) - region.getY();
                    }

                    ColorModel3 sub = new ColorModel3(region.getX(), regionStart, region.getWidth(), regionHeight);
                    fireRowReady(new RowSlice(lineIndex, firstRows, lineIndex == lastRow, sub.copy()));

                }

            }
        }

    }

    /**
     * Progressive single-component scan. Each block is seeded from its stored coefficients (band
     * rows from coefficientsLow, others from coefficientsHigh), decoded, and stored back in the
     * same place. Only band rows count toward firing, and totals use the same short-bottom-row
     * rule as the first-scan loop.
     */
    private void decodeSingleComponentRefinement(int startRow, int endRow, int lastRow, ColorModel3 region) {
        int[] components = new int[getScanState().getFrame().getComponents().length];
        int[] firstRows = new int[getScanState().getFrame().getComponents().length];
        int componentIndex = scanState.getScanHeader().getTable()[0];
        int currentIndex = 0;
        Object holderUnused = null;


        for (int i = 0; i < getScanState().getFrame().getComponents().length; i++) {
            components[i] = i;

            if (i == componentIndex) {
                currentIndex = i;
            }
            firstRows[i] = startRow * (scanState.getFrame().getComponents()[i].getVerticalSampling() & 0xff);
        }

        int rowCount = (endRow - startRow) + 1;
        long[] counts = new long[rowCount];
        long[] totals = new long[rowCount];
        FrameComponent component = scanState.getFrame().getComponents()[componentIndex];


        for (int row = startRow; row <= endRow; row++) {
            totals[row - startRow] = row == lastRow ? (long) (component.getLastRowHeight() * component.widthInBlocks) : (component.getVerticalSampling() & 0xff) * component.widthInBlocks;
        }


        if (coefficientsLow[componentIndex] == null) {
            coefficientsLow[componentIndex] = BlockArrays.createGrid((component.getVerticalSampling() & 0xff) * rowCount, (component.getHorizontalSampling() & 0xff) * scanState.getScanCount());
        }


        if (coefficientsHigh[componentIndex] == null) {
            // Sized for (lastRow + 1) - rowCount MCU rows outside the band, times V block rows
            // each.
            coefficientsHigh[componentIndex] = BlockArrays.createGrid((component.getVerticalSampling() & 0xff) * ((lastRow + 1) - rowCount), (component.getHorizontalSampling() & 0xff) * scanState.getScanCount());
        }
        int sampling = component.getVerticalSampling() & 0xff;
        firstRows[currentIndex] = startRow * (component.getVerticalSampling() & 0xff);
        int lastIndex = (endRow * (component.getVerticalSampling() & 0xff)) + sampling - 1;
        int altFirst = firstRows[currentIndex] > 0 ? firstRows[currentIndex] - 1 : firstRows[currentIndex];
        int altLast = lastIndex < (lastRow * (component.getVerticalSampling() & 0xff)) + sampling - 1 ? lastIndex + 1 : lastIndex;
        int lastSpan = (lastRow * (component.getVerticalSampling() & 0xff)) + sampling - 1;

        for (int row = 0; row < component.getHeightInBlocks(); row++) {

            for (int col = 0; col < component.widthInBlocks; col++) {
                SegmentHolder holder = new SegmentHolder(1);
                int rowIndex = row;
                int colIndex = col;
                int firstRow = firstRows[currentIndex];
                ShortTable segment = new ShortTable();

                if (rowIndex >= firstRow && rowIndex <= lastIndex) {


                    if (coefficientsLow[componentIndex][rowIndex - firstRow][colIndex] != null) {
                        short[] data = null;
                        short[] result;

                        if (coefficientsLow[componentIndex][rowIndex - firstRow][colIndex].isEnabled()) {
                            short[][] unpacked = new short[][]{data};
                            ArrayPacking.unpackBlock(coefficientsLow[componentIndex][rowIndex - firstRow][colIndex].getData(), unpacked);
                            result = unpacked[0];
                        } else {
                            result = ArrayPacking.padToLength(coefficientsLow[componentIndex][rowIndex - firstRow][colIndex].getData(), JpegConstants.BLOCK_LENGTH);
                        }
                        segment.setData(result);
                    }
                } else {
                    // Same mapping as in decodeInterleavedRefinement, with 0 in place of altStart:
                    // rows above the band keep their index, and rows below it start at firstRow.
                    int mapped = rowIndex <= altFirst ? 0 : altLast;
                    int mappedRow = rowIndex <= altFirst ? rowIndex - mapped : (rowIndex - mapped) + firstRow;

                    if (coefficientsHigh[componentIndex][mappedRow][colIndex] != null) {
                        short[] data = null;
                        short[] result;

                        if (coefficientsHigh[componentIndex][mappedRow][colIndex].isEnabled()) {
                            short[][] unpacked = new short[][]{data};
                            ArrayPacking.unpackBlock(coefficientsHigh[componentIndex][mappedRow][colIndex].getData(), unpacked);
                            result = unpacked[0];
                        } else {
                            result = ArrayPacking.padToLength(coefficientsHigh[componentIndex][mappedRow][colIndex].getData(), JpegConstants.BLOCK_LENGTH);
                        }
                        segment.setData(result);
                    }
                }

                holder.getSegments()[0] = segment;


                // Seeded data is in place before decodeBlock runs, so the refinement decodes on
                // top of the earlier coefficients.
                bitReader.decodeBlock(holder);
                ShortTable copy = new ShortTable();

                System.arraycopy(holder.getSegments()[0].getData(), 0, copy.getData(), 0, copy.getData().length);
                int unusedIndex = 0;
                CodingState state = new CodingState();
                boolean[] isNew = new boolean[]{false};
                state.setData(getBlockData(copy, isNew));
                state.setEnabled(isNew[0]);

                if (rowIndex >= firstRows[currentIndex] && rowIndex <= lastIndex) {


                    coefficientsLow[componentIndex][rowIndex - firstRow][colIndex] = state;
                    int line = (rowIndex - firstRow) / (component.getVerticalSampling() & 0xff);
                    counts[line] = counts[line] + 1;

                    if (counts[line] >= totals[line]) {
                        int lineIndex = rowIndex / (component.getVerticalSampling() & 0xff);
                        int rowHeight = 8 * getScanState().getFrame().getMaxSamplingY();
                        int regionRow = region.getY() / rowHeight;
                        int regionStart = lineIndex == regionRow ? region.getY() : lineIndex * rowHeight;
                        int regionHeight = rowHeight;


                        if (lineIndex == lastRow) {


                            if (lineIndex == regionRow) {
                                regionHeight = region.getBottom() - region.getY();
                            } else {
                                regionHeight = region.getBottom() - (lineIndex * rowHeight);
                            }
                        } else if (lineIndex == regionRow) {
                            regionHeight = ((lineIndex + 1) * rowHeight) - region.getY();
                        }

                        ColorModel3 sub = new ColorModel3(region.getX(), regionStart, region.getWidth(), regionHeight);
                        fireRowReady(new RowSlice(lineIndex, firstRows, lineIndex == lastRow, sub.copy()));
                    }

                } else {
                    // Uses the same mapping as the seeding step above, so the next scan finds this
                    // block where this one left it.
                    int lineSlot = rowIndex <= altFirst ? 0 : altLast;
                    int lineRow = rowIndex <= altFirst ? rowIndex - lineSlot : (rowIndex - lineSlot) + firstRow;
                    coefficientsHigh[componentIndex][lineRow][colIndex] = state;
                }
            }
        }

    }

    /**
     * Linear search over the frame's components by unsigned id, where the first match wins. An id
     * absent from the frame is reported as corrupt data rather than defaulting to index 0.
     */
    private int findComponentIndex(int componentId) {
        int index = 0;
        boolean found = false;


        for (int i = 0; i < getScanState().getFrame().getComponents().length; i++) {


            if ((getScanState().getFrame().getComponents()[i].getComponentId() & 0xff) == componentId) {
                index = i;
                found = true;
                break;
            }
        }

        if (!found) {
            throw new LzwException(StringUtils.INVALID_DATA, new LzwTableException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return index;
    }

    // Builds a lookup table that clamps sample values to the 0..255 range.
    private static ComponentData createSharedTables() {
        ComponentData tables = new ComponentData();
        // Layout after the loops, with tableOffset 256: bytes 0..255 are 0, 256..511 hold 0..255,
        // 512..895 hold 0xFF, 896..1279 are 0 and 1280..1407 hold 0..127. An input v read at
        // table[256 + v] gives 0 for -256..-1, v for 0..255, 255 for 256..639, 0 for 640..1023,
        // and v - 1024 for 1024..1151.
        byte[] table = new byte[1408];
        int offset = 256;
        tables.setTableOffset(offset);

        for (int i = 0; i <= 255; i++) {
            table[offset + i] = (byte) i;
        }
        // Rebasing to 384 lets the next loop start i at 128, so its first write lands at byte 512,
        // right after the identity run.
        offset += 128;

        for (int i = 128; i < 512; i++) {
            table[offset + i] = -1;
        }
        BufferUtils.clear(table, offset + 512, 384);
        for (int i = 0; i < 128; i++) {
            table[offset + 896 + i] = (byte) i;
        }
        tables.setTable(table);
        return tables;
    }

    /**
     * Reads the listener once into a local, so the null check and the call see the same value.
     */
    private void fireRowReady(RowSlice slice) {
        TypedHandler<RowSlice> listener = rowListener;
        if (listener != null) {
            listener.handle(this, slice);
        }
    }

    /**
     * Turns one completed MCU row into pixel bytes. For each component, its V block rows in this
     * MCU row are restored from coefficientsLow, passed through a BlockDecoder, and laid out in
     * 8-pixel steps inside that component's buffer. It returns without firing if the slice has
     * fewer lower rows than the frame has components, or if any needed block is missing, for
     * example because that component's grid has not been created yet.
     */
    private void emitBlocks(Object sender, RowSlice slice) {
        scanDecoder = new DequantTables(getScanState());
        byte[][] blocks = new byte[JpegConstants.MAX_COMPONENTS][];
        // blockRows is the buffer stride in bytes per pixel row, from IntMath.alignUp of the frame
        // width to 8 * max horizontal sampling. blockSize is the pixel height of one MCU row, so
        // each buffer holds one MCU row of one component.
        int blockRows = IntMath.alignUp(getScanState().getFrame().getWidth() & 0xffff, 8 * getScanState().getFrame().getMaxSamplingX());
        int blockSize = 8 * getScanState().getFrame().getMaxSamplingY();


        for (int i = 0; i < getScanState().getFrame().getComponents().length; i++) {
            blocks[i] = new byte[blockRows * blockSize];
        }


        for (int i = 0; i < getScanState().getFrame().getComponents().length; i++) {

            if (i >= slice.getLowerRows().length) {
                return;
            }
            FrameComponent component = getScanState().getFrame().getComponents()[i];
            BlockDecoder decoder = DecoderFactory.create(scanState, component);
            int count = component.getVerticalSampling() & 0xff;
            int start = slice.getRowIndex() * (component.getVerticalSampling() & 0xff);


            for (int row = 0; row < count; row++) {
                // The global block row minus the band's first row for this component gives the
                // index into coefficientsLow.
                int index = start + row - slice.getLowerRows()[i];

                // Stops at the bottom of the component's block grid, which the last MCU row may
                // not fill.
                if (start + row >= component.getHeightInBlocks()) {
                    break;
                }

                for (int col = 0; col < component.widthInBlocks; col++) {

                    if (coefficientsLow[i] == null || coefficientsLow[i][index] == null || coefficientsLow[i][index][col] == null) {
                        return;
                    }
                    short[] data = null;
                    short[] result;

                    if (coefficientsLow[i][index][col].isEnabled()) {
                        short[][] unpacked = new short[][]{data};
                        ArrayPacking.unpackBlock(coefficientsLow[i][index][col].getData(), unpacked);
                        result = unpacked[0];
                    } else {
                        result = ArrayPacking.padToLength(coefficientsLow[i][index][col].getData(), JpegConstants.BLOCK_LENGTH);
                    }
                    // Each array split[k] is written as pixel row rowOffset + k of the buffer,
                    // starting at byte 8 * col.
                    byte[][] split = BlockArrays.splitBlocks(decoder.decode(result, component.getComponentId() & 0xff));
                    int columnOffset = 8 * col;
                    int rowOffset = 8 * row;


                    for (int k = 0; k < split.length; k++) {
                        ArrayCopier.copy(split[k], 0, blocks[i], ((rowOffset + k) * blockRows) + columnOffset, split[k].length);
                    }
                }
            }
        }

        // The buffers are handed to listeners as they are, together with the slice's region and
        // row index.
        fireBlockReady(new DecodedRows(blocks, slice.getRegion().copy(), slice.getRowIndex()));
    }

    private void fireBlockReady(DecodedRows rows) {
        TypedHandler<DecodedRows> listener = blockListener;
        if (listener != null) {
            listener.handle(this, rows);
        }
    }

    private void fireScanComplete(ScanRange range) {
        TypedHandler<ScanRange> listener = completeListener;
        if (listener != null) {
            listener.handle(this, range);
        }
    }

    /**
     * Sets the output size to the frame size, read as unsigned 16-bit values, and fixes the block
     * size at 8 by 8 for the frame and each component.
     */
    private void normalizeFrame() {
        FrameHeader frame = getScanState().getFrame();
        frame.outputWidth = getScanState().getFrame().getWidth() & 0xffff;
        frame.outputHeight = getScanState().getFrame().getHeight() & 0xffff;
        frame.blockWidth = 8;
        frame.blockHeight = 8;

        for (FrameComponent component : scanState.getFrame().getComponents()) {
            component.blockWidth = frame.blockWidth;
            component.blockHeight = frame.blockHeight;
        }

    }

    /**
     * Rejects component counts outside 1..MAX_COMPONENTS and sampling factors outside 1..4. These
     * bounds protect later steps: the coefficient grids have MAX_COMPONENTS slots, and
     * prepareFrame and the block loops divide and take remainders by the sampling factors.
     */
    private void validateFrame() {
        FrameComponent[] frameComponents = getScanState().getFrame().getComponents();

        if (frameComponents == null || frameComponents.length == 0 || frameComponents.length > JpegConstants.MAX_COMPONENTS) {
            throw new LzwException(StringUtils.INVALID_DATA, new LzwTableException("Corrupted Jpeg frame component count. Cannot load image."));
        }

        for (FrameComponent component : frameComponents) {
            int horizontal = component.getHorizontalSampling() & 0xff;
            int vertical = component.getVerticalSampling() & 0xff;

            if (horizontal < 1 || horizontal > 4 || vertical < 1 || vertical > 4) {
                throw new LzwException(StringUtils.INVALID_DATA, new LzwTableException("Corrupted Jpeg sampling factor definition. Cannot load image."));
            }
        }
    }

    /**
     * Sets up a newly read frame: validates it, picks the entropy decoder for its type, derives
     * per-component block counts, installs the shared clamp table and resets both coefficient
     * grids, which drops any coefficients from an earlier frame. It must run before startScan,
     * decodeRegion or any block loop, since all of them use the grids and the bit reader it
     * creates.
     */
    public void prepareFrame(DecoderState state) {
        setScanState(state);
        validateFrame();


        if (getScanState().getFrame().isProgressive()) {
            setBitReader(new ProgressiveHuffmanDecoder(getScanState()));
        } else {
            setBitReader(new HuffmanDecoder(getScanState()));
        }


        for (FrameComponent component : getScanState().getFrame().getComponents()) {
            // The maxima start from the frame's current values and grow to the largest sampling
            // factor among the components.
            getScanState().getFrame().setMaxSamplingX(ArrayUtils.max(component.getHorizontalSampling() & 0xff, getScanState().getFrame().getMaxSamplingX()));
            getScanState().getFrame().setMaxSamplingY(ArrayUtils.max(component.getVerticalSampling() & 0xff, getScanState().getFrame().getMaxSamplingY()));
        }


        for (FrameComponent component : scanState.getFrame().getComponents()) {
            component.widthInBlocks = IntMath.ceilDiv((getScanState().getFrame().getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff), getScanState().getFrame().getMaxSamplingX() * 8);
            component.setHeightInBlocks(IntMath.ceilDiv((getScanState().getFrame().getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff), getScanState().getFrame().getMaxSamplingY() * 8));
            // Width of the last MCU column in blocks: for example, widthInBlocks 7 with H = 2
            // leaves 1. A zero remainder means the last MCU is full, so the value becomes H; the
            // row below uses V the same way.
            int column = component.widthInBlocks % (component.getHorizontalSampling() & 0xff);

            if (column == 0) {
                column = component.getHorizontalSampling() & 0xff;
            }
            component.setLastColumnWidth(column);
            int row = component.getHeightInBlocks() % (component.getVerticalSampling() & 0xff);

            if (row == 0) {
                row = component.getVerticalSampling() & 0xff;
            }
            component.setLastRowHeight(row);
        }

        normalizeFrame();
        reserveBuffers();
        // decodeScan installs any Huffman and quantization tables this object carries before it
        // reads markers.
        scanState.setColorSpace(getSharedTables());

        // Sized by MAX_COMPONENTS and indexed by frame component index, matching the bound that
        // validateFrame enforces.
        coefficientsLow = new CodingState[JpegConstants.MAX_COMPONENTS][][];
        coefficientsHigh = new CodingState[JpegConstants.MAX_COMPONENTS][][];

        setColorConverter(new BlockHandlers(state.getFrame(), getScanState().getFrame().getComponents(), getScanState().getFrame().getMaxSamplingX(), scanState.getFrame().getMaxSamplingY()));
    }

    /**
     * Lays out the MCU for the current scan header. For one component, an MCU is a single block
     * and a row holds widthInBlocks of them. For several components, the scan header's restart
     * field serves as a write cursor: it starts at 0, and each component appends its frame index
     * H*V times to the table. Components with 2x2, 1x1 and 1x1 sampling at frame indexes 0, 1 and
     * 2 give the table [0,0,0,0,1,2] and a final value of 6, the block count per MCU.
     */
    public void startScan() {
        if (getScanState().getScanHeader().componentIds.length == 1) {
            int componentIndex = findComponentIndex(getScanState().getScanHeader().componentIds[0]);
            FrameComponent component = getScanState().getFrame().getComponents()[componentIndex];
            component.setMcuWidth(1);
            component.setMcuHeight(1);
            component.setMcuBlockCount(1);
            // For a single-component scan, the blocks per row are this component's widthInBlocks.
            scanState.setBlocks(component.widthInBlocks);
            getScanState().getScanHeader().setTable(new int[]{componentIndex});
            getScanState().getScanHeader().setRestartInterval(1);

        } else {
            scanState.setBlocks(IntMath.ceilDiv(scanState.getFrame().getWidth() & 0xffff, scanState.getFrame().getMaxSamplingX() * 8));
            scanState.getScanHeader().setRestartInterval(0);

            for (int i = 0; i < getScanState().getScanHeader().componentIds.length; i++) {
                int componentIndex = findComponentIndex(getScanState().getScanHeader().componentIds[i]);
                FrameComponent component = getScanState().getFrame().getComponents()[componentIndex];
                component.setMcuBlockCount((component.getHorizontalSampling() & 0xff) * (component.getVerticalSampling() & 0xff));
                component.setMcuWidth(component.getHorizontalSampling() & 0xff);
                component.setMcuHeight(component.getVerticalSampling() & 0xff);


                int count = component.getMcuBlockCount();
                while (count-- > 0) {
                    int slot = getScanState().getScanHeader().getRestartInterval();
                    getScanState().getScanHeader().setRestartInterval(slot + 1);
                    getScanState().getScanHeader().getTable()[slot] = componentIndex;
                }


            }
        }
        // Resets the entropy decoder for the new scan, after the layout above is set.
        getBitReader().initialize();
    }

    /**
     * Sets the image height in MCU rows and the MCU rows per scan row: 1 for interleaved scans, or
     * V of the scanned component for a single-component scan, whose index startScan put at
     * table[0].
     */
    public void updateScanLayout() {
        getScanState().setRowCount(IntMath.ceilDiv(getScanState().getFrame().getHeight() & 0xffff, getScanState().getFrame().getMaxSamplingY() * 8));

        if (scanState.getScanHeader().componentIds.length > 1) {
            scanState.setMcuRows(1);
        } else {
            int componentIndex = scanState.getScanHeader().getTable()[0];
            FrameComponent component = scanState.getFrame().getComponents()[componentIndex];
            scanState.setMcuRows(component.getVerticalSampling() & 0xff);
        }

    }

    /**
     * Decodes the MCU rows startRow..endRow from the start of the stream, where lastRow is the
     * image's last MCU row, and slices region per row. Caches and grids are cleared first so
     * nothing from a previous band is reused. prepareFrame must already have run, because the grid
     * arrays it allocates are written here.
     */
    public void decodeRegion(int startRow, int endRow, int lastRow, ColorModel3 region) {

        cachedBlocks.clear();
        uncachedBlocks.clear();


        for (int i = 0; i < JpegConstants.MAX_COMPONENTS; i++) {
            coefficientsLow[i] = null;
            coefficientsHigh[i] = null;
        }


        // Each band re-reads the whole stream, because entropy-coded data can only be decoded from
        // the start.
        getScanState().getReader().reset();

        TypedHandler<RowSlice> handler = new TypedHandler<RowSlice>() {
            @Override
            public void handle(Object sender, RowSlice slice) {
                emitBlocks(sender, slice);
            }
        };

        rowEvents.add(handler);
        try {


            decodeScan(getScanState().getReader(), region.copy(), startRow, endRow, lastRow, true);


        } finally {

            // The handler is removed even if decoding throws, so repeated calls do not pile up
            // subscriptions.
            rowEvents.remove(handler);
        }

    }

    // Returns the stored form of a block; isNew[0] reports whether it is kept packed.
    private short[] getBlockData(ShortTable table, boolean[] isNew) {
        isNew[0] = true;
        BlockKey key = new BlockKey(table.getData());


        // A hit returns the stored array itself, so equal blocks share it; the flag follows
        // whichever map held the array.
        if (cachedBlocks.containsKey(key) || uncachedBlocks.containsKey(key)) {
            if (cachedBlocks.containsKey(key)) {
                return cachedBlocks.get(key);
            }
            short[] cached = uncachedBlocks.get(key);
            isNew[0] = false;
            return cached;
        }
        short[][] packed = new short[][]{null};
        // packBlock reports whether the block has a packed form. When it does not, the block is
        // padded to BLOCK_LENGTH and its trailing zeros are trimmed instead.
        boolean notPacked = !ArrayPacking.packBlock(table.getData(), packed);
        short[] unpacked = packed[0];

        if (notPacked) {
            short[] padded = new short[JpegConstants.BLOCK_LENGTH];
            System.arraycopy(table.getData(), 0, padded, 0, table.getData().length);
            short[] trimmed = ArrayPacking.trimTrailingZeros(padded);
            uncachedBlocks.put(key, trimmed);
            isNew[0] = false;
            return trimmed;
        } else {
            cachedBlocks.put(key, unpacked);
            return unpacked;
        }
    }

    private void reserveBuffers() {
    }

    /**
     * Row range reported by completeEvents when decoding reaches the stop marker; the start row is
     * stored, but only the end row has a getter.
     */
    public static class ScanRange extends Sentinel {
        public int getEndRow() {
            return endRow;
        }
        private void setEndRow(int value) {
            this.endRow = value;
        }
        private int endRow;
        public ScanRange(int startRow, int endRow) {
            setStartRow(startRow);
            setEndRow(endRow);
        }
        private void setStartRow(int value) {
            this.startRow = value;
        }
        private int startRow;

    }

    /**
     * Completed MCU row passed from the block loops to emitBlocks: its index, the first band row
     * of each component, whether it is the image's last row, and its part of the region.
     */
    static class RowSlice extends Sentinel {
        public RowSlice(int rowIndex, int[] lowerRows, boolean lastRow, ColorModel3 region) {


            if (lowerRows == null) {
                throw new ArgumentNullException2("lowerRows");
            }
            setRowIndex(rowIndex);
            // lowerRows is copied, so the loops' firstRows array is not shared with the slice.
            setLowerRows(new int[lowerRows.length]);
            System.arraycopy(lowerRows, 0, getLowerRows(), 0, lowerRows.length);
            setLastRow(lastRow);
            setRegion(new ColorModel3(region.getX(), region.getY(), region.getWidth(), region.getHeight()));
        }
        public int getRowIndex() {
            return rowIndex;
        }
        private void setRowIndex(int value) {
            this.rowIndex = value;
        }
        private int rowIndex;
        public int[] getLowerRows() {
            return lowerRows;
        }
        private void setLowerRows(int[] value) {
            this.lowerRows = value;
        }
        private int[] lowerRows;
        private void setLastRow(boolean value) {
            this.lastRow = value;
        }
        private boolean lastRow;
        public ColorModel3 getRegion() {
            return region.copy();
        }
        private void setRegion(ColorModel3 value) {
            this.region = value.copy();
        }
        private ColorModel3 region = new ColorModel3();
    }

    /**
     * Payload of blockEvents: one byte buffer per component slot, where slots past the frame's
     * component count stay null, plus the region slice and the MCU row index given by emitBlocks.
     */
    public static class DecodedRows extends Sentinel {
        public byte[][] getData() {
            return data;
        }
        private void setData(byte[][] value) {
            this.data = value;
        }
        private byte[][] data;

        public DecodedRows(byte[][] data, ColorModel3 region, int component) {
            setData(data);
            setRegion(new ColorModel3(region.getX(), region.getY(), region.getWidth(), region.getHeight()));
            setComponent(component);
        }
        public ColorModel3 getRegion() {
            return region.copy();
        }
        private void setRegion(ColorModel3 value) {
            this.region = value.copy();
        }
        private ColorModel3 region = new ColorModel3();
        public int getComponent() {
            return component;
        }
        private void setComponent(int value) {
            this.component = value;
        }
        private int component;
    }

    /**
     * Content-based key over a block's coefficient array. The hash is taken once at construction
     * and the array is kept by reference, so the array must not change after the key is stored in
     * a map, or lookups will miss.
     */
    private static class BlockKey {
        private short[] data;
        private final int hash;

        public BlockKey(short[] data) {
            this.data = data;
            hash = Arrays.hashCode(data);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            BlockKey other = (BlockKey) obj;
            return Arrays.equals(data, other.data);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

}
