/*
 * Decodes a JPEG stream marker by marker into per-component sample buffers, for baseline and
 * progressive frames with 8- or 12-bit samples. decode reads markers from the shared scan context
 * and stores Huffman and quantization tables. It sets up frame geometry once in prepareFrame and
 * the per-scan block layout in prepareScan, then hands each scan to consumeScan, which picks one
 * of six decoding loops by scan component count and frame mode. The direct baseline loops write
 * each block straight into componentData, while the cache-based loops keep deduplicated
 * coefficient blocks in blocks and spareBlocks so progressive scans can refine them and finished
 * MCU rows can be written through writeRows8 or writeRows12. Listeners are told of each written
 * MCU row and of the end-of-image marker, and decodeArea clears the caches and rewinds the scan
 * context before a fresh pass, under a lock on the context's value.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.jpegdecoder.BaselineBlockDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.QuantTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.RestartSegment;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ShortArrayHasher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.TileDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec2.WordWriter;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.BitArray2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.jpeg.codec.AbstractHuffmanDecoder;
import com.belvovio.signature.internal.jpeg.codec.ProgressiveScanDecoder;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.codecs.core.internal.numerics.IntMath;
import com.belvovio.signature.internal.imaging.jpeg2.ComponentMap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.codecs.core.internal.writers.BlockWriter;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;

public class JpegDecoder extends ImageStateBase {
    /**
     * Shared lookup contexts for 8- and 12-bit output, built once per class load from copies of
     * the FilterContexts presets; the write methods copy them again before reading their tables
     * and offset.
     */
    private static FilterContext eightBitContext = FilterContexts.forEightBit().copy();
    private static FilterContext twelveBitContext = FilterContexts.forTwelveBit().copy();
    /**
     * Deduplication cache for getCachedBlock, mapping a block's hash to its compressed form;
     * entries found here are always reported to callers as compressed.
     */
    private final Dictionary2<Long, short[]> compressedBlocks = new Dictionary2<>();
    /**
     * Counterpart of compressedBlocks holding 64-entry blocks that EncodingMode.tryCompress could
     * not compress; both maps are emptied at the start of decodeArea.
     */
    private final Dictionary2<Long, short[]> rawBlocks = new Dictionary2<>();
    /**
     * Set once a start-of-scan header has been read, and cleared when that scan has been consumed
     * or when decode is entered with a reader whose runtime type is exactly BufferedByteReader.
     */
    private boolean hasScanData = false;
    /**
     * Coefficient cache indexed as [frame component][block row relative to the requested
     * area][block column], holding arrays from getCachedBlock; sized for ten components, the limit
     * validateFrameComponents enforces.
     */
    private short[][][][] blocks;
    /**
     * Per cached block, whether the stored array is in compressed form and needs
     * EncodingMode.decompress rather than a plain copy; indexed like blocks.
     */
    private BitArray2[][] blockFlags;
    /**
     * Progressive-mode store for blocks in rows outside the requested area, so later scans can
     * refine them too; rows above the area keep their own index and rows below it are packed right
     * after them.
     */
    private short[][][][] spareBlocks;
    /**
     * Compression flags for spareBlocks, indexed the same way.
     */
    private BitArray2[][] spareBlockFlags;
    /**
     * Set by prepareFrame to a progressive or baseline decoder; its encodeBlocks fills coefficient
     * arrays in scan order, and the interleaved loops stop when it returns -1.
     */
    private AbstractHuffmanDecoder entropyDecoder;
    /**
     * Writes one block of coefficients into a component buffer through a lookup table; rebuilt by
     * every prepareFrame call.
     */
    private BlockWriter blockWriter;
    private long streamPosition;
    private GenericList<TileDecoder> listeners = new GenericList<>();
    /**
     * Output sample buffers, one per frame component, indexed by frame component position; the
     * direct loops and writeRows8/12 index into it, so it must be set before a scan is consumed.
     */
    private byte[][] componentData;
    /**
     * Byte distance between output rows, fixed by the first prepareFrame as the frame width
     * aligned to whole MCU widths.
     */
    private int rowStride;
    /**
     * Guards the once-only frame setup in prepareFrame and the frame header parsing in decode, so
     * a later start-of-frame marker keeps the first frame's palette and geometry.
     */
    private boolean initialized = false;
    private int progressiveLevel;

    public final byte[][] getComponentData() {
        return componentData;
    }

    public final void setComponentData(byte[][] value) {
        componentData = value;
    }

    public final AbstractHuffmanDecoder getEntropyDecoder() {
        return entropyDecoder;
    }

    public final void setEntropyDecoder(AbstractHuffmanDecoder value) {
        entropyDecoder = value;
    }

    public final long getStreamPosition() {
        return streamPosition;
    }

    public final void setStreamPosition(long value) {
        streamPosition = value;
    }

    public final int getProgressiveLevel() {
        return progressiveLevel;
    }

    public final void setProgressiveLevel(int value) {
        progressiveLevel = value;
    }

    /**
     * Returns the shared static instance itself; the write methods take a copy before use.
     */
    public static FilterContext getEightBitContext() {
        return eightBitContext;
    }

    public static FilterContext getTwelveBitContext() {
        return twelveBitContext;
    }

    /**
     * Walks a standalone table stream for DHT segments and collects every Huffman table they hold.
     * Each two-byte marker is reduced to its low byte, so 0xFFC4 reads as -60, 0xFFD8 (SOI) as -40
     * and 0xFFD9 (EOI) as -39. SOI is passed over, EOI or exhausted input ends the walk, and any
     * other segment is skipped by its length field, which counts its own two bytes, hence length -
     * 2.
     */
    public static HuffmanTable[] readHuffmanTables(WordWriter source) {
        BufferedByteReader reader = new BufferedByteReader(source);
        GenericList<HuffmanTable> tables = new GenericList<>();

        while (reader.hasMoreBytes()) {
            int[] v = {0};
            reader.readUInt16(v);
            byte marker = (byte) v[0];
            if (marker == -60) {
                // DHT
                tables.addRange(DotNetArray.toList(HuffmanTable.readTables(reader)));
            } else if (marker == -40) {
                // SOI
                continue;
            } else if (marker == -39) {
                // EOI
                break;
            } else {
                int[] length = {0};
                reader.readUInt16(length);
                reader.skipBytes(length[0] - 2);
            }
        }

        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Same walk as readHuffmanTables, but collecting quantization tables from DQT segments, marker
     * 0xFFDB, whose low byte reads as -37.
     */
    public static QuantTable[] readQuantTables(WordWriter source) {
        BufferedByteReader reader = new BufferedByteReader(source);
        GenericList<QuantTable> tables = new GenericList<>();

        while (reader.hasMoreBytes()) {
            int[] v = {0};
            reader.readUInt16(v);
            byte marker = (byte) v[0];
            if (marker == -37) {
                // DQT
                tables.addRange(DotNetArray.toList(QuantTable.readTables(reader)));
            } else if (marker == -40) {
                // SOI
                continue;
            } else if (marker == -39) {
                // EOI
                break;
            } else {
                int[] length = {0};
                reader.readUInt16(length);
                reader.skipBytes(length[0] - 2);
            }
        }

        return tables.toArray(new QuantTable[0]);
    }

    /**
     * Registers a listener at most once; the list is locked with the same monitor the notify
     * methods hold while iterating, so the list never changes during a notification.
     */
    public final void addListener(TileDecoder listener) {
        synchronized (listeners) {
            if (!listeners.containsItem(listener)) {
                listeners.addItem(listener);
            }
        }
    }

    /**
     * Removes a listener if present; a listener that was never added is ignored.
     */
    public final void removeListener(TileDecoder listener) {
        synchronized (listeners) {
            if (listeners.containsItem(listener)) {
                listeners.removeItem(listener);
            }
        }
    }

    /**
     * Reads markers from the info's scan context until end of image, or until a scan is pending
     * and consume is false. Filter tables are installed first, then each marker updates frame,
     * table or restart state; a start-of-scan sets hasScanData, and the next loop turn either
     * decodes that scan for MCU rows startRow..endRow within area or returns with the scan left
     * pending. The source argument is only used to decide whether a pending scan is discarded.
     */
    public final void decode(BufferedByteReader source, Rect2 area, int startRow, int endRow, int lastRow, boolean consume) {
        // When the source's runtime type is exactly BufferedByteReader, not a subclass, any scan
        // left pending by an earlier non-consuming call is dropped.
        if (ObjectTypes.typeOf(source) == TypeHelper.fromClass(BufferedByteReader.class)) {
            hasScanData = false;
        }

        // Filter-supplied tables go in before any marker is read, keyed by their id byte, so DHT
        // or DQT segments in the stream with the same key replace them.
        if (info.getFilter() != null) {
            if (info.getFilter().getHuffmanTables() != null) {
                for (HuffmanTable table : info.getFilter().getHuffmanTables()) {
                    info.getTables().setItem(Integer.valueOf(table.tableInfo & 0xff), table);
                }
            }

            if (info.getFilter().getQuantTables() != null) {
                for (QuantTable table : info.getFilter().getQuantTables()) {
                    info.getSecondaryTables().setItem(Integer.valueOf(table.flags & 0xff), table.getTableData());
                }
            }
        }

        boolean done = false;

        while (!done) {
            if (hasScanData) {
                if (consume) {
                    // Every component's CodeWidth is zeroed before the scan; writeRows8 and
                    // writeRows12 later set it to header.count() plus 8 after each block row they
                    // write.
                    BlockHeader[] components = info.getPalette().getComponents();
                    for (BlockHeader component : components) {
                        component.setCodeWidth(0);
                    }

                    consumeScan(startRow, endRow, lastRow, area.copy());
                    hasScanData = false;
                    // Clearing the flag and continuing reads the markers after the scan, so one
                    // consuming call processes every scan up to end of image.
                    continue;
                }

                // Non-consuming calls stop here with hasScanData still set, leaving the scan for a
                // later call.
                return;
            }

            // Cases are low bytes of JPEG markers read as signed bytes, e.g. 0xFFC0 gives -64,
            // 0xFFC2 gives -62 and 0xFFDA gives -38.
            switch (info.getScanContext().readMarker()) {
                case -64:
                case -63:
                    // baseline / extended sequential frame
                    if (!initialized) {
                        // Both -64 and -63 frames are parsed with the -64 kind; setEnabled(false)
                        // records a sequential frame, and only the first frame header is parsed at
                        // all.
                        info.setPalette(FrameHeader2.readFrameHeader(info.getScanContext(), (byte) -64));
                        info.setEnabled(false);
                    }
                    prepareFrame(info);
                    break;
                case -62:
                    // progressive frame
                    if (!initialized) {
                        // setEnabled(true) records a progressive frame; prepareFrame still runs on
                        // every frame marker and reallocates the block caches each time.
                        info.setPalette(FrameHeader2.readFrameHeader(info.getScanContext(), (byte) -62));
                        info.setEnabled(true);
                    }
                    prepareFrame(info);
                    break;
                case -60:
                    // A DHT segment may hold several tables; each replaces any earlier table with
                    // the same id byte.
                    for (HuffmanTable table : HuffmanTable.readTables(info.getScanContext())) {
                        info.getTables().setItem(Integer.valueOf(table.tableInfo & 0xff), table);
                    }
                    break;
                case -48:
                case -47:
                case -46:
                case -45:
                case -44:
                case -43:
                case -42:
                case -41:
                case -40:
                case 1:
                    // restart markers, SOI and TEM carry no payload
                    break;
                // End of image stops the loop and tells every listener through processTile,
                // passing endRow.
                case -39:
                    done = true;
                    notifyCompleted(endRow);
                    break;
                case -38:
                    // Parses the scan header against the frame's components. The flag is set for a
                    // scan covering fewer components than the frame, or for any progressive frame;
                    // e.g. a one-component scan of a three-component baseline frame sets it.
                    info.setQuantTable(ScanHeader.readScanHeader(info.getScanContext(), info.getPalette()));
                    getInfo().setFlag(getInfo().getQuantTable().componentIndices.length < getInfo().getPalette().getComponents().length || getInfo().isEnabled());
                    // prepareScan must run before the scan is consumed, because it builds the
                    // block-to-component order and initializes the entropy decoder for this scan.
                    prepareScan();
                    hasScanData = true;
                    break;
                case -37:
                    for (QuantTable table : QuantTable.readTables(info.getScanContext())) {
                        info.getSecondaryTables().setItem(Integer.valueOf(table.flags & 0xff), table.getTableData());
                    }
                    break;
                // DNL segment: only its length is read and the payload is skipped.
                case -36: {
                    int[] length = {0};
                    getInfo().getScanContext().readUInt16(length);
                    getInfo().getScanContext().skipBytes(length[0] - 2);
                    break;
                }
                case -35: {
                    RestartSegment segment = RestartSegment.read(info.getScanContext());
                    // The restart interval is an unsigned 16-bit MCU count, hence the mask; a
                    // stored short of -1 becomes 65535.
                    info.setRestartInterval(segment.getValue() & 0xffff);
                    break;
                }
                default: {
                    // Any other segment, such as application or comment data, is skipped by its
                    // length, which includes the two length bytes themselves.
                    int[] length = {0};
                    getInfo().getScanContext().readUInt16(length);
                    getInfo().getScanContext().skipBytes(length[0] - 2);
                    break;
                }
            }
        }
    }

    /**
     * Makes frame the current info, validates its components and picks the entropy decoder by
     * frame mode. Block caches and the block writer are rebuilt on every call, while sampling
     * maxima, per-component block counts, rowStride and the component map are computed only for
     * the first frame. Example: width 100, height 50, a component with factors 2x2 and maxima 2x2
     * gets 13 block columns, ceilDiv(100*2, 16), and 7 block rows, ceilDiv(50*2, 16).
     */
    public final void prepareFrame(DecoderContext frame) {
        setInfo(frame);
        validateFrameComponents();
        if (getInfo().getPalette().isProgressive()) {
            setEntropyDecoder(new ProgressiveScanDecoder(getInfo()));
        } else {
            // Sequential frames of both marker kinds use BaselineBlockDecoder.
            setEntropyDecoder(new BaselineBlockDecoder(getInfo()));
        }

        // Ten slots match the component limit checked above; the cache-based loops fill slots
        // lazily, the first time a component is seen in a pass.
        blocks = new short[10][][][];
        blockFlags = new BitArray2[10][];
        spareBlocks = new short[10][][][];
        spareBlockFlags = new BitArray2[10][];
        blockWriter = new BlockWriter(getInfo());
        if (initialized) {
            return;
        }

        // Everything below runs once per decoder, so later frames keep the first frame's geometry.
        info.copyBitBufferTo(getEightBitContext().copy());
        for (BlockHeader header : getInfo().getPalette().getComponents()) {
            // Reserved ends as the largest horizontal factor (getFlagsHigh) and VerticalMax as the
            // largest vertical factor (getQuantStyleLow) over all components, each starting from
            // the palette's current value.
            getInfo().getPalette().setReserved(MathUtil.max(header.getFlagsHigh() & 0xff, getInfo().getPalette().getReserved()));
            getInfo().getPalette().setVerticalMax(MathUtil.max(header.getQuantStyleLow() & 0xff, getInfo().getPalette().getVerticalMax()));
        }

        // The stride is the width rounded to whole MCU widths of 8 pixels times the largest
        // horizontal factor.
        rowStride = IntMath.alignUp(getInfo().getPalette().getWidth() & 0xffff, 8 * getInfo().getPalette().getReserved());
        for (BlockHeader header : info.getPalette().getComponents()) {
            // sampleIndex becomes the component's block columns and YStart its block rows: the
            // image size scaled by the component's factor over the maximum, then rounded up to
            // whole 8-sample blocks.
            header.sampleIndex = IntMath.ceilDiv((getInfo().getPalette().getWidth() & 0xffff) * (header.getFlagsHigh() & 0xff),
                    getInfo().getPalette().getReserved() * 8);
            header.setYStart(IntMath.ceilDiv((getInfo().getPalette().getHeight() & 0xffff) * (header.getQuantStyleLow() & 0xff),
                    getInfo().getPalette().getVerticalMax() * 8));
            // Blocks used in the last, possibly partial, MCU column; a remainder of 0 means that
            // column is full, so the factor itself is stored. E.g. 13 block columns with factor 2
            // leave 1, and 14 leave 2.
            int x = header.sampleIndex % (header.getFlagsHigh() & 0xff);
            if (x == 0) {
                x = header.getFlagsHigh() & 0xff;
            }

            header.setXStart(x);
            // Same remainder rule for block rows, stored through setXOffset; 7 block rows with
            // factor 2 leave 1.
            int y = header.getYStart() % (header.getQuantStyleLow() & 0xff);
            if (y == 0) {
                y = header.getQuantStyleLow() & 0xff;
            }

            header.setXOffset(y);
            // YBlock and XEnd hold the component's width and height in samples, e.g.
            // ceilDiv(100*2, 2) = 100 for a component at full resolution.
            header.setYBlock(IntMath.ceilDiv((getInfo().getPalette().getWidth() & 0xffff) * (header.getFlagsHigh() & 0xff),
                    info.getPalette().getReserved()));
            header.setXEnd(IntMath.ceilDiv((getInfo().getPalette().getHeight() & 0xffff) * (header.getQuantStyleLow() & 0xff),
                    info.getPalette().getVerticalMax()));
        }

        // Each component gets its entry from one ComponentMap built over all components and both
        // maxima.
        ComponentMap map = new ComponentMap(getInfo().getPalette().getComponents(), getInfo().getPalette().getReserved(), info.getPalette().getVerticalMax());
        for (BlockHeader header : getInfo().getPalette().getComponents()) {
            header.setExtraInfo(map.lookup(header));
        }

        initialized = true;
    }

    /**
     * Lays out one MCU of the current scan: how many blocks each component contributes, how many
     * MCUs make a line (stored with info.setHeight and read back by the loops through getHeight),
     * and the order of blocks inside an MCU, kept in the scan's coefficients array with its stride
     * as the block count. Ends by initializing the entropy decoder for this scan.
     */
    public final void prepareScan() {
        // A one-component scan is not interleaved: every MCU is one block, and a line holds as
        // many MCUs as the component has block columns.
        if (getInfo().getQuantTable().componentIndices.length == 1) {
            int v = findComponentIndex(getInfo().getQuantTable().componentIndices[0]);
            BlockHeader header = getInfo().getPalette().getComponents()[v];
            header.setBlockColumns(1);
            header.setBlockRows(1);
            header.setBlockCount(1);
            info.setHeight(header.sampleIndex);
            getInfo().getQuantTable().setCoefficients(new int[]{v});
            getInfo().getQuantTable().setStride(1);
        } else {
            // Interleaved scans count whole MCUs; width 100 with maximum horizontal factor 2 gives
            // ceilDiv(100, 16) = 7 MCUs per line.
            info.setHeight(IntMath.ceilDiv(info.getPalette().getWidth() & 0xffff, info.getPalette().getReserved() * 8));
            // Stride acts as a fill pointer into coefficients while the loop appends component
            // positions; afterwards it equals the number of blocks per MCU.
            info.getQuantTable().setStride(0);

            for (int i = 0; i < getInfo().getQuantTable().componentIndices.length; ++i) {
                int k = findComponentIndex(getInfo().getQuantTable().componentIndices[i]);
                BlockHeader header = getInfo().getPalette().getComponents()[k];
                header.setBlockCount((header.getFlagsHigh() & 0xff) * (header.getQuantStyleLow() & 0xff));
                header.setBlockColumns(header.getFlagsHigh() & 0xff);
                header.setBlockRows(header.getQuantStyleLow() & 0xff);

                // getCodeHeight entries of k are appended for this component; components
                // contributing 4, 1 and 1 entries give the order 0,0,0,0,1,2 and stride 6.
                int count = header.getCodeHeight();
                while (count-- > 0) {
                    int position = getInfo().getQuantTable().getStride();
                    // Running past the coefficients array means the scan header asks for more
                    // blocks per MCU than were allotted, reported as a corrupt scan header.
                    if (position < 0 || position >= getInfo().getQuantTable().getCoefficients().length) {
                        throw new XmpBaseException(StringHelper.empty, new XmpIoException("Corrupted Jpeg scan header. Cannot load image."));
                    }
                    getInfo().getQuantTable().setStride(position + 1);
                    getInfo().getQuantTable().getCoefficients()[position] = k;
                }
            }
        }

        getEntropyDecoder().initialize();
    }

    /**
     * Sets the MCU row count, e.g. height 50 with maximum vertical factor 2 gives ceilDiv(50, 16)
     * = 4, and the Width value that the interleaved loops multiply an MCU row index by: 1 for
     * interleaved scans, the component's vertical factor for a single-component scan.
     */
    public final void computeMcuLayout() {
        getInfo().setMcuIndex(IntMath.ceilDiv(getInfo().getPalette().getHeight() & 0xffff, getInfo().getPalette().getVerticalMax() * 8));
        if (info.getQuantTable().componentIndices.length > 1) {
            info.setWidth(1);
        } else {
            int index = info.getQuantTable().getCoefficients()[0];
            BlockHeader component = info.getPalette().getComponents()[index];
            info.setWidth(component.getQuantStyleLow() & 0xff);
        }
    }

    /**
     * Decodes the stream again from its start for the MCU rows startRow..endRow, with area as the
     * pixel rectangle to report. Holding the scan context's value as a monitor serialises passes
     * that lock the same object, since they share the reader, the caches and the block grids.
     */
    public final void decodeArea(int startRow, int endRow, int lastRow, Rect2 area) {
        synchronized (getInfo().getScanContext().getValue()) {
            // Caches and grids from a previous pass are dropped so the loops reallocate grids
            // sized for this row range; flag arrays are replaced alongside whenever a grid is.
            compressedBlocks.clear();
            rawBlocks.clear();

            for (int i = 0; i < 10; ++i) {
                blocks[i] = null;
                spareBlocks[i] = null;
            }

            // Rewinding is needed because decode reads markers from the context's current
            // position.
            getInfo().getScanContext().reset();
            decode(getInfo().getScanContext(), area.copy(), startRow, endRow, lastRow, true);
        }
    }

    /**
     * Reports one written MCU row and its pixel rectangle to every listener, each given its own
     * copy of the rectangle.
     */
    public final void notifyRowsDecoded(int row, Rect2 area) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); ++i) {
                listeners.getItem(i).onTile(this, row, area.copy());
            }
        }
    }

    /**
     * Called on end of image; every listener receives the row through processTile under the list
     * lock.
     */
    public final void notifyCompleted(int row) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); ++i) {
                listeners.getItem(i).processTile(this, row);
            }
        }
    }

    /**
     * Rejects frames with no component array, more than ten components, or any sampling factor
     * outside 1..4, which keeps the ten-slot block arrays and the per-MCU block counts in range.
     */
    private void validateFrameComponents() {
        BlockHeader[] components = getInfo().getPalette().getComponents();
        if (components == null || components.length > 10) {
            throw new XmpBaseException(StringHelper.empty, new XmpIoException("Corrupted Jpeg frame header. Cannot load image."));
        }

        for (BlockHeader header : components) {
            int horizontal = header.getFlagsHigh() & 0xff;
            int vertical = header.getQuantStyleLow() & 0xff;
            if (horizontal < 1 || horizontal > 4 || vertical < 1 || vertical > 4) {
                throw new XmpBaseException(StringHelper.empty, new XmpIoException("Corrupted Jpeg frame header. Cannot load image."));
            }
        }
    }

    /**
     * Maps a scan's component id to its position in the frame by matching the id byte from
     * getGuardBits; the first match wins, and an id with no match is reported as corruption.
     */
    private int findComponentIndex(int componentId) {
        boolean found = false;
        int c = 0;

        for (int i = 0; i < getInfo().getPalette().getComponents().length; ++i) {
            if ((getInfo().getPalette().getComponents()[i].getGuardBits() & 0xff) == componentId) {
                found = true;
                c = i;
                break;
            }
        }

        if (!found) {
            throw new XmpBaseException(StringHelper.empty, new XmpIoException("Corrupted Jpeg scan component id definition. Cannot load image."));
        } else {
            return c;
        }
    }

    /**
     * Returns a stored form of block that equal blocks can share: the hash selects an existing
     * entry, otherwise the block is stored compressed if EncodingMode.tryCompress succeeds and
     * through EncodingMode.copyOf if not. isBlank[0] receives true when the result is compressed
     * and must go through EncodingMode.decompress before use. One entry may back many grid cells,
     * so callers expand it into their own array instead of changing it.
     */
    private short[] getCachedBlock(short[] block, boolean[] isBlank) {
        long pattern = ShortArrayHasher.hash(block);
        short[] data;
        // Lookups go by hash alone, and the compressed map is checked first.
        if (compressedBlocks.containsKey(Long.valueOf(pattern)) || rawBlocks.containsKey(Long.valueOf(pattern))) {
            if (compressedBlocks.containsKey(Long.valueOf(pattern))) {
                data = compressedBlocks.getItem(Long.valueOf(pattern));
                isBlank[0] = true;
                return data;
            }

            data = rawBlocks.getItem(Long.valueOf(pattern));
            isBlank[0] = false;
            return data;
        }

        short[][] compressed = {null};
        boolean notCompressible = !EncodingMode.tryCompress(block, compressed);
        short[] blankBlock = compressed[0];
        if (notCompressible) {
            short[] copy = EncodingMode.copyOf(block);
            rawBlocks.addItem(Long.valueOf(pattern), copy);
            isBlank[0] = false;
            data = copy;
        } else {
            compressedBlocks.addItem(Long.valueOf(pattern), blankBlock);
            isBlank[0] = true;
            data = blankBlock;
        }

        return data;
    }

    /**
     * Dispatches the pending scan by component count and frame mode after computeMcuLayout; it
     * relies on prepareScan having built the block order and stride for this scan.
     */
    private void consumeScan(int startRow, int endRow, int lastRow, Rect2 area) {
        if (!hasScanData) {
            throw new XmpBaseException(StringHelper.empty, new XmpIoException("Cannot consume data. No data to consume."));
        }

        computeMcuLayout();
        if (info.getQuantTable().componentIndices.length == 1) {
            if (getInfo().getPalette().isProgressive()) {
                decodeProgressiveSingle(startRow, endRow, lastRow, area.copy());
            } else {
                decodeBaselineSingle(startRow, endRow, lastRow, area.copy());
            }
        } else if (getInfo().getPalette().isProgressive()) {
            decodeProgressiveInterleaved(startRow, endRow, lastRow, area.copy());
        } else {
            decodeBaselineInterleaved(startRow, endRow, lastRow, area.copy());
        }
    }

    /**
     * Decodes an interleaved sequential scan MCU by MCU, caching blocks whose block row lies in
     * the area's range and writing an MCU row through writeRows8 or writeRows12 once all its
     * blocks from every scan component have arrived. Blocks outside the range are decoded and
     * dropped, because the entropy stream must be read in order.
     */
    private void decodeBaselineInterleavedToCache(int startRow, int endRow, int lastRow, Rect2 area) {
        int length = getInfo().getQuantTable().componentIndices.length;
        int[] componentIndices = new int[length];
        int[] rowStarts = new int[length];
        int[] rowEnds = new int[length];
        // Counts are kept per area MCU row to detect when a row is complete.
        int rowCount = endRow - startRow + 1;
        long blocksPerRow = 0L;
        long[] decodedBlocks = new long[rowCount];
        for (int i = 0; i < length; ++i) {
            int index = findComponentIndex(getInfo().getQuantTable().componentIndices[i]);
            componentIndices[i] = index;
            BlockHeader header = info.getPalette().getComponents()[index];
            short[][][] componentBlocks = blocks[index];
            BitArray2[] componentFlags = blockFlags[index];
            if (componentBlocks == null) {
                short[][][][] blocksHolder = {componentBlocks};
                BitArray2[][] flagsHolder = {componentFlags};
                // Grid for this component: vertical factor times area MCU rows, by horizontal
                // factor times MCUs per line; 2 area rows with factors 2x2 and 7 MCUs per line
                // give 4 rows by 14 columns.
                ArrayHelper.allocLevels((header.getQuantStyleLow() & 0xff) * rowCount, (header.getFlagsHigh() & 0xff) * info.getHeight(), blocksHolder, flagsHolder);
                blocks[index] = blocksHolder[0];
                blockFlags[index] = flagsHolder[0];
            }

            // Total blocks from all scan components in one MCU row; factors 2x2, 1x1 and 1x1 over
            // 7 MCUs per line give (4+1+1)*7 = 42.
            blocksPerRow += (long) ((header.getQuantStyleLow() & 0xff) * (header.getFlagsHigh() & 0xff) * info.getHeight());
            int rowsPerMcu = header.getQuantStyleLow() & 0xff;
            // Range in block rows: MCU rows 3..4 with vertical factor 2 cover block rows 6..9.
            rowStarts[i] = startRow * (header.getQuantStyleLow() & 0xff);
            rowEnds[i] = endRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1;
        }

        // One 64-coefficient array per block of an MCU, in the order prepareScan built.
        short[][] mcu = new short[info.getQuantTable().getStride()][];
        for (int i = 0; i < mcu.length; ++i) {
            mcu[i] = new short[64];
        }

        int precision = info.getPalette().getPrecision() & 0xff;
        int decodedCount = -1;
        for (int mcuRow = 0; mcuRow < info.getMcuIndex(); ++mcuRow) {
            for (int mcuColumn = 0; mcuColumn < info.getHeight(); ++mcuColumn) {
                // Slots the decoder filled last time are replaced with zeroed arrays before the
                // next MCU is decoded.
                if (decodedCount > 0) {
                    for (int i = 0; i < decodedCount; ++i) {
                        mcu[i] = new short[64];
                    }
                }

                decodedCount = entropyDecoder.encodeBlocks(mcu);
                // -1 ends the pass; rows not yet complete are not written.
                if (decodedCount == -1) {
                    return;
                }

                int blockIndex = 0;
                for (int c = 0; c < componentIndices.length; ++c) {
                    int index = componentIndices[c];
                    BlockHeader header = info.getPalette().getComponents()[index];
                    short[][][] componentBlocks = blocks[index];
                    BitArray2[] componentFlags = blockFlags[index];
                    int rowStart = rowStarts[c];
                    int rowEnd = rowEnds[c];
                    int blockRows = header.getCodeWidth();
                    int blockColumns = header.getLevelCount();
                    // First block row of this MCU for the component; blockRows comes from
                    // getCodeWidth and the multiplier from computeMcuLayout.
                    int firstRow = mcuRow * info.getWidth() * header.getCodeWidth();
                    int firstColumn = mcuColumn * header.getLevelCount();
                    int row = firstRow;
                    for (int y = 0; y < blockRows; ++y) {
                        int column = firstColumn;
                        for (int x = 0; x < blockColumns; ++x) {
                            // Blocks outside the range still advance blockIndex so the following
                            // components read their own blocks.
                            if (row >= rowStart && row <= rowEnd) {
                                short[] block = mcu[blockIndex++];
                                boolean[] compressed = {false};
                                short[] cached = getCachedBlock(block, compressed);
                                boolean isCompressed = compressed[0];
                                componentBlocks[row - rowStart][column] = cached;
                                componentFlags[row - rowStart].set(column, isCompressed);
                                // Converts the cached block row to an area MCU row, e.g. block row
                                // 9 with rowStart 6 and factor 2 gives 1.
                                int areaRow = (row - rowStart) / (header.getQuantStyleLow() & 0xff);
                                decodedBlocks[areaRow] += 1L;
                                if (decodedBlocks[areaRow] >= blocksPerRow) {
                                    int mcuRowIndex = row / (header.getQuantStyleLow() & 0xff);
                                    // Pixel rectangle of the finished MCU row, clipped to area on
                                    // its first and last rows. With rowHeight 16, area y 20,
                                    // bottom 70 and lastRow 4: row 1 gives top 20 and height 12,
                                    // row 2 top 32 and height 16, row 4 top 64 and height 6.
                                    int rowHeight = 8 * getInfo().getPalette().getVerticalMax();
                                    int firstAreaRow = area.getY() / rowHeight;
                                    int top = mcuRowIndex == firstAreaRow ? area.getY() : mcuRowIndex * rowHeight;
                                    int height = rowHeight;
                                    if (mcuRowIndex == lastRow) {
                                        if (mcuRowIndex == firstAreaRow) {
                                            height = area.getBottom() - area.getY();
                                        } else {
                                            height = area.getBottom() - mcuRowIndex * rowHeight;
                                        }
                                    } else if (mcuRowIndex == firstAreaRow) {
                                        height = (mcuRowIndex + 1) * rowHeight - area.getY();
                                    }

                                    Rect2 rowArea = new Rect2(area.getX(), top, area.getWidth(), height);
                                    // Only 8- and 12-bit precision is written; any other value
                                    // raises NotSupportedException2 when a row completes.
                                    if (precision == 8) {
                                        writeRows8(rowStarts, mcuRowIndex, rowArea.copy());
                                    } else {
                                        if (precision != 12) {
                                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                                        }

                                        writeRows12(rowStarts, mcuRowIndex, rowArea.copy());
                                    }
                                }

                                column++;
                            } else {
                                blockIndex++;
                            }
                        }

                        row++;
                    }
                }
            }
        }
    }

    /**
     * Interleaved sequential scan written straight into componentData block by block, with no
     * cache and no listener call. Blocks outside startRow..endRow are decoded and dropped to keep
     * the stream in step.
     */
    private void decodeBaselineInterleaved(int startRow, int endRow, int lastRow, Rect2 area) {
        BlockHeader[] components = info.getPalette().getComponents();
        int[] scanComponents = info.getQuantTable().componentIndices;
        int length = scanComponents.length;
        int[] componentIndices = new int[length];
        int[] rowStarts = new int[length];
        int[] rowEnds = new int[length];
        int mcuRowsPerLine = info.getWidth();
        int mcuRowCount = info.getMcuIndex();
        int mcusPerLine = info.getHeight();
        for (int i = 0; i < length; ++i) {
            int index = findComponentIndex(scanComponents[i]);
            componentIndices[i] = index;
            BlockHeader header = components[index];
            rowStarts[i] = startRow * (header.getQuantStyleLow() & 0xff);
            // Same bound as endRow*V + V - 1 in the other loops: MCU rows 3..4 with factor 2 give
            // block rows 6..9.
            rowEnds[i] = (endRow + 1) * (header.getQuantStyleLow() & 0xff) - 1;
        }

        short[][] mcu = new short[info.getQuantTable().getStride()][];
        for (int i = 0; i < mcu.length; ++i) {
            mcu[i] = new short[64];
        }

        int precision = info.getPalette().getPrecision() & 0xff;
        int decodedCount = -1;
        for (int mcuRow = 0; mcuRow < mcuRowCount; ++mcuRow) {
            for (int mcuColumn = 0; mcuColumn < mcusPerLine; ++mcuColumn) {
                // Filled slots are replaced with zeroed arrays so each MCU starts from empty
                // blocks.
                if (decodedCount > 0) {
                    for (int i = 0; i < decodedCount; ++i) {
                        mcu[i] = new short[64];
                    }
                }

                decodedCount = entropyDecoder.encodeBlocks(mcu);
                if (decodedCount == -1) {
                    return;
                }

                int blockIndex = 0;
                for (int c = 0; c < length; ++c) {
                    int index = componentIndices[c];
                    BlockHeader header = components[index];
                    byte[] data = componentData[index];
                    int rowStart = rowStarts[c];
                    int rowEnd = rowEnds[c];
                    int blockRows = header.getCodeWidth();
                    int blockColumns = header.getLevelCount();
                    int firstRow = mcuRow * mcuRowsPerLine * blockRows;
                    int firstColumn = mcuColumn * blockColumns;
                    int row = firstRow;
                    for (int y = 0; y < blockRows; ++y) {
                        int column = firstColumn;
                        for (int x = 0; x < blockColumns; ++x) {
                            if (row >= rowStart && row <= rowEnd) {
                                short[] block = mcu[blockIndex++];
                                if (precision == 8) {
                                    // Placement is relative to rowStart, so block row rowStart
                                    // lands at the top of data.
                                    writeBlock8(block, row, column, rowStart, header, data);
                                } else {
                                    if (precision != 12) {
                                        throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }

                                    writeBlock12(block, row, column, rowStart, header, data);
                                }

                                column++;
                            } else {
                                blockIndex++;
                            }
                        }

                        row++;
                    }
                }
            }
        }
    }

    /**
     * Interleaved progressive scan. Each MCU's blocks are first restored from earlier scans, out
     * of blocks for rows in the area and out of spareBlocks for all other rows, then refined by
     * the entropy decoder and stored back through getCachedBlock. Completed area rows are written
     * as in the baseline cache loop, so every progressive scan rewrites the rows it refines.
     */
    private void decodeProgressiveInterleaved(int startRow, int endRow, int lastRow, Rect2 area) {
        int length = getInfo().getQuantTable().componentIndices.length;
        int[] componentIndices = new int[length];
        int[] rowStarts = new int[length];
        int[] rowEnds = new int[length];
        // never filled, so rows above the area keep their own index
        int[] lowerOffsets = new int[length];
        // lowerLimits is the last block row above the area; upperStarts is the first block row
        // below it, or rowEnd itself when the area reaches the last row.
        int[] lowerLimits = new int[length];
        int[] upperStarts = new int[length];
        int[] lastRowEnds = new int[length];
        int rowCount = endRow - startRow + 1;
        long blocksPerRow = 0L;
        long[] decodedBlocks = new long[rowCount];
        for (int i = 0; i < length; ++i) {
            int index = findComponentIndex(getInfo().getQuantTable().componentIndices[i]);
            componentIndices[i] = index;
            BlockHeader header = info.getPalette().getComponents()[index];
            short[][][] componentBlocks = blocks[index];
            BitArray2[] componentFlags = blockFlags[index];
            if (componentBlocks == null) {
                short[][][][] blocksHolder = {componentBlocks};
                BitArray2[][] flagsHolder = {componentFlags};
                ArrayHelper.allocLevels((header.getQuantStyleLow() & 0xff) * rowCount, (header.getFlagsHigh() & 0xff) * info.getHeight(), blocksHolder, flagsHolder);
                blocks[index] = blocksHolder[0];
                blockFlags[index] = flagsHolder[0];
            }

            short[][][] outsideBlocks = spareBlocks[index];
            BitArray2[] outsideFlags = spareBlockFlags[index];
            if (outsideBlocks == null) {
                short[][][][] blocksHolder = {outsideBlocks};
                BitArray2[][] flagsHolder = {outsideFlags};
                // Spare grid: vertical factor times the MCU rows not in the area, by the same
                // column count as the area grid.
                ArrayHelper.allocLevels((header.getQuantStyleLow() & 0xff) * (info.getMcuIndex() - rowCount), (header.getFlagsHigh() & 0xff) * info.getHeight(), blocksHolder, flagsHolder);
                spareBlocks[index] = blocksHolder[0];
                spareBlockFlags[index] = flagsHolder[0];
            }

            blocksPerRow += (long) ((header.getQuantStyleLow() & 0xff) * (header.getFlagsHigh() & 0xff) * info.getHeight());
            int rowsPerMcu = header.getQuantStyleLow() & 0xff;
            rowStarts[i] = startRow * (header.getQuantStyleLow() & 0xff);
            rowEnds[i] = endRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1;
            // When the area starts at block row 0 the limit stays 0, but row 0 is then inside the
            // area, so the spare mapping never sees it.
            lowerLimits[i] = rowStarts[i] > 0 ? rowStarts[i] - 1 : rowStarts[i];
            upperStarts[i] = rowEnds[i] < lastRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1 ? rowEnds[i] + 1 : rowEnds[i];
            lastRowEnds[i] = lastRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1;
        }

        short[][] mcu = new short[info.getQuantTable().getStride()][];
        for (int i = 0; i < mcu.length; ++i) {
            mcu[i] = new short[64];
        }

        int precision = info.getPalette().getPrecision() & 0xff;
        int decodedCount = -1;
        for (int mcuRow = 0; mcuRow < info.getMcuIndex(); ++mcuRow) {
            for (int mcuColumn = 0; mcuColumn < info.getHeight(); ++mcuColumn) {
                if (decodedCount > 0) {
                    for (int i = 0; i < decodedCount; ++i) {
                        mcu[i] = new short[64];
                    }
                }

                // restore the coefficients gathered by earlier scans before refining them
                int blockIndex = 0;
                for (int c = 0; c < componentIndices.length; ++c) {
                    int index = componentIndices[c];
                    BlockHeader header = info.getPalette().getComponents()[index];
                    short[][][] componentBlocks = blocks[index];
                    BitArray2[] componentFlags = blockFlags[index];
                    short[][][] outsideBlocks = spareBlocks[index];
                    BitArray2[] outsideFlags = spareBlockFlags[index];
                    int blockRows = header.getCodeWidth();
                    int blockColumns = header.getLevelCount();
                    int rowStart = rowStarts[c];
                    int rowEnd = rowEnds[c];
                    int firstRow = mcuRow * info.getWidth() * blockRows;
                    int firstColumn = mcuColumn * blockColumns;
                    int row = firstRow;
                    for (int y = 0; y < blockRows; ++y) {
                        int column = firstColumn;
                        for (int x = 0; x < blockColumns; ++x) {
                            short[] target = mcu[blockIndex++];
                            if (row >= rowStart && row <= rowEnd) {
                                short[] stored = componentBlocks[row - rowStart][column];
                                if (stored != null) {
                                    if (componentFlags[row - rowStart].get(column)) {
                                        EncodingMode.decompress(stored, target);
                                    } else {
                                        EncodingMode.copy(stored, 64, target);
                                    }
                                }
                            } else {
                                // Spare row index: rows above the area keep their index and rows
                                // below move up to follow them; with rowStart 6 and rowEnd 9, row
                                // 4 maps to 4 and row 10 to 10 - 10 + 6 = 6.
                                int offset = row <= lowerLimits[c] ? lowerOffsets[c] : upperStarts[c];
                                int spareRow = row <= lowerLimits[c] ? row - offset : row - offset + rowStarts[c];
                                short[] stored = outsideBlocks[spareRow][column];
                                if (stored != null) {
                                    if (outsideFlags[spareRow].get(column)) {
                                        EncodingMode.decompress(stored, target);
                                    } else {
                                        EncodingMode.copy(stored, 64, target);
                                    }
                                }
                            }

                            column++;
                        }

                        row++;
                    }
                }

                // The decoder refines the restored coefficients in place; -1 ends the pass.
                if (entropyDecoder.encodeBlocks(mcu) == -1) {
                    return;
                }

                // Every slot was restored into, so all of them get fresh arrays before the next
                // MCU.
                decodedCount = blockIndex;
                int storeIndex = 0;
                // A second walk in the same block order stores each refined block in the area grid
                // or the spare grid.
                for (int c = 0; c < componentIndices.length; ++c) {
                    int index = componentIndices[c];
                    BlockHeader header = info.getPalette().getComponents()[index];
                    short[][][] componentBlocks = blocks[index];
                    BitArray2[] componentFlags = blockFlags[index];
                    short[][][] outsideBlocks = spareBlocks[index];
                    BitArray2[] outsideFlags = spareBlockFlags[index];
                    int blockRows = header.getCodeWidth();
                    int blockColumns = header.getLevelCount();
                    int rowStart = rowStarts[c];
                    int rowEnd = rowEnds[c];
                    int firstRow = mcuRow * info.getWidth() * blockRows;
                    int firstColumn = mcuColumn * blockColumns;
                    int row = firstRow;
                    for (int y = 0; y < blockRows; ++y) {
                        int column = firstColumn;
                        for (int x = 0; x < blockColumns; ++x) {
                            short[] block = mcu[storeIndex++];
                            boolean[] compressed = {false};
                            short[] cached = getCachedBlock(block, compressed);
                            boolean isCompressed = compressed[0];
                            if (row >= rowStart && row <= rowEnd) {
                                componentBlocks[row - rowStart][column] = cached;
                                componentFlags[row - rowStart].set(column, isCompressed);
                                int areaRow = (row - rowStart) / (header.getQuantStyleLow() & 0xff);
                                decodedBlocks[areaRow] += 1L;
                                if (decodedBlocks[areaRow] >= blocksPerRow) {
                                    int mcuRowIndex = row / (header.getQuantStyleLow() & 0xff);
                                    int rowHeight = 8 * getInfo().getPalette().getVerticalMax();
                                    int firstAreaRow = area.getY() / rowHeight;
                                    int top = mcuRowIndex == firstAreaRow ? area.getY() : mcuRowIndex * rowHeight;
                                    int height = rowHeight;
                                    if (mcuRowIndex == lastRow) {
                                        if (mcuRowIndex == firstAreaRow) {
                                            height = area.getBottom() - area.getY();
                                        } else {
                                            height = area.getBottom() - mcuRowIndex * rowHeight;
                                        }
                                    } else if (mcuRowIndex == firstAreaRow) {
                                        height = (mcuRowIndex + 1) * rowHeight - area.getY();
                                    }

                                    Rect2 rowArea = new Rect2(area.getX(), top, area.getWidth(), height);
                                    if (precision == 8) {
                                        writeRows8(rowStarts, mcuRowIndex, rowArea.copy());
                                    } else {
                                        if (precision != 12) {
                                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                                        }

                                        writeRows12(rowStarts, mcuRowIndex, rowArea.copy());
                                    }
                                }
                            } else {
                                int offset = row <= lowerLimits[c] ? lowerOffsets[c] : upperStarts[c];
                                int spareRow = row <= lowerLimits[c] ? row - offset : row - offset + rowStarts[c];
                                outsideBlocks[spareRow][column] = cached;
                                outsideFlags[spareRow].set(column, isCompressed);
                            }

                            column++;
                        }

                        row++;
                    }
                }
            }
        }
    }

    /**
     * Non-interleaved sequential scan of one component, cached like the interleaved case. Blocks
     * are decoded in raster order over the component's whole grid, YStart rows by sampleIndex
     * columns, and an MCU row is written once all its blocks of this component are in.
     */
    private void decodeBaselineSingleToCache(int startRow, int endRow, int lastRow, Rect2 area) {
        int componentCount = getInfo().getPalette().getComponents().length;
        int[] componentOrder = new int[componentCount];
        int[] rowStarts = new int[componentCount];
        int scanComponent = info.getQuantTable().getCoefficients()[0];
        int scanPosition = 0;
        for (int i = 0; i < componentCount; ++i) {
            componentOrder[i] = i;
            if (i == scanComponent) {
                scanPosition = i;
            }

            // rowStarts has an entry for every frame component because writeRows8 and writeRows12
            // walk all of them.
            rowStarts[i] = startRow * (info.getPalette().getComponents()[i].getQuantStyleLow() & 0xff);
        }

        int rowCount = endRow - startRow + 1;
        long[] blocksPerRow = new long[rowCount];
        long[] decodedBlocks = new long[rowCount];
        BlockHeader header = info.getPalette().getComponents()[scanComponent];
        for (int row = startRow; row <= endRow; ++row) {
            // Blocks expected per area row: lastRow uses getTileWidth block rows, other rows the
            // vertical factor, times the block columns; factor 2 with 13 columns gives 26 for a
            // full row.
            blocksPerRow[row - startRow] = row == lastRow
                    ? (long) (header.getTileWidth() * header.sampleIndex)
                    : (header.getQuantStyleLow() & 0xff) * header.sampleIndex;
        }

        short[][][] componentBlocks = blocks[scanComponent];
        BitArray2[] componentFlags = blockFlags[scanComponent];
        if (componentBlocks == null) {
            short[][][][] blocksHolder = {componentBlocks};
            BitArray2[][] flagsHolder = {componentFlags};
            ArrayHelper.allocLevels((header.getQuantStyleLow() & 0xff) * rowCount, (header.getFlagsHigh() & 0xff) * info.getHeight(), blocksHolder, flagsHolder);
            componentBlocks = blocksHolder[0];
            componentFlags = flagsHolder[0];
            blocks[scanComponent] = componentBlocks;
            blockFlags[scanComponent] = componentFlags;
        }

        int rowsPerMcu = header.getQuantStyleLow() & 0xff;
        rowStarts[scanPosition] = startRow * (header.getQuantStyleLow() & 0xff);
        int rowEnd = endRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1;
        int precision = info.getPalette().getPrecision() & 0xff;
        short[][] blockHolder = new short[1][];
        for (int row = 0; row < header.getYStart(); ++row) {
            for (int column = 0; column < header.sampleIndex; ++column) {
                short[] block = new short[64];
                blockHolder[0] = block;
                // Every block of the component is read in turn, inside the range or not, to keep
                // the stream in step.
                entropyDecoder.encodeBlocks(blockHolder);
                if (row >= rowStarts[scanPosition] && row <= rowEnd) {
                    boolean[] compressed = {false};
                    short[] cached = getCachedBlock(block, compressed);
                    boolean isCompressed = compressed[0];
                    componentBlocks[row - rowStarts[scanPosition]][column] = cached;
                    componentFlags[row - rowStarts[scanPosition]].set(column, isCompressed);
                    int areaRow = (row - rowStarts[scanPosition]) / (header.getQuantStyleLow() & 0xff);
                    decodedBlocks[areaRow] += 1L;
                    if (decodedBlocks[areaRow] >= blocksPerRow[areaRow]) {
                        int mcuRowIndex = row / (header.getQuantStyleLow() & 0xff);
                        int rowHeight = 8 * getInfo().getPalette().getVerticalMax();
                        int firstAreaRow = area.getY() / rowHeight;
                        int top = mcuRowIndex == firstAreaRow ? area.getY() : mcuRowIndex * rowHeight;
                        int height = rowHeight;
                        if (mcuRowIndex == lastRow) {
                            if (mcuRowIndex == firstAreaRow) {
                                height = area.getBottom() - area.getY();
                            } else {
                                height = area.getBottom() - mcuRowIndex * rowHeight;
                            }
                        } else if (mcuRowIndex == firstAreaRow) {
                            height = (mcuRowIndex + 1) * rowHeight - area.getY();
                        }

                        Rect2 rowArea = new Rect2(area.getX(), top, area.getWidth(), height);
                        if (precision == 8) {
                            writeRows8(rowStarts, mcuRowIndex, rowArea.copy());
                        } else {
                            if (precision != 12) {
                                throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }

                            writeRows12(rowStarts, mcuRowIndex, rowArea.copy());
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-interleaved sequential scan written directly into the scan component's componentData,
     * keeping only block rows in startRow..endRow.
     */
    private void decodeBaselineSingle(int startRow, int endRow, int lastRow, Rect2 area) {
        int scanComponent = info.getQuantTable().getCoefficients()[0];
        BlockHeader header = info.getPalette().getComponents()[scanComponent];
        byte[] data = componentData[scanComponent];
        int rowsPerMcu = header.getQuantStyleLow() & 0xff;
        int rowStart = startRow * (header.getQuantStyleLow() & 0xff);
        int rowEnd = endRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1;
        int precision = info.getPalette().getPrecision() & 0xff;
        short[][] blockHolder = new short[1][];
        int rows = header.getYStart();
        int columns = header.sampleIndex;
        for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < columns; ++column) {
                short[] block = new short[64];
                blockHolder[0] = block;
                entropyDecoder.encodeBlocks(blockHolder);
                if (row >= rowStart && row <= rowEnd) {
                    if (precision == 8) {
                        writeBlock8(block, row, column, rowStart, header, data);
                    } else {
                        if (precision != 12) {
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        writeBlock12(block, row, column, rowStart, header, data);
                    }
                }
            }
        }
    }

    /**
     * Non-interleaved progressive scan of one component: each block is restored from blocks or
     * spareBlocks, refined by the decoder, and stored back through getCachedBlock; an area row is
     * written once all its blocks have been refined in this pass.
     */
    private void decodeProgressiveSingle(int startRow, int endRow, int lastRow, Rect2 area) {
        int componentCount = getInfo().getPalette().getComponents().length;
        int[] componentOrder = new int[componentCount];
        int[] rowStarts = new int[componentCount];
        int scanComponent = info.getQuantTable().getCoefficients()[0];
        int scanPosition = 0;
        for (int i = 0; i < componentCount; ++i) {
            componentOrder[i] = i;
            if (i == scanComponent) {
                scanPosition = i;
            }

            rowStarts[i] = startRow * (info.getPalette().getComponents()[i].getQuantStyleLow() & 0xff);
        }

        int rowCount = endRow - startRow + 1;
        long[] blocksPerRow = new long[rowCount];
        long[] decodedBlocks = new long[rowCount];
        BlockHeader header = info.getPalette().getComponents()[scanComponent];
        for (int row = startRow; row <= endRow; ++row) {
            blocksPerRow[row - startRow] = row == lastRow
                    ? (long) (header.getTileWidth() * header.sampleIndex)
                    : (header.getQuantStyleLow() & 0xff) * header.sampleIndex;
        }

        short[][][] componentBlocks = blocks[scanComponent];
        BitArray2[] componentFlags = blockFlags[scanComponent];
        if (componentBlocks == null) {
            short[][][][] blocksHolder = {componentBlocks};
            BitArray2[][] flagsHolder = {componentFlags};
            ArrayHelper.allocLevels((header.getQuantStyleLow() & 0xff) * rowCount, (header.getFlagsHigh() & 0xff) * info.getHeight(), blocksHolder, flagsHolder);
            componentBlocks = blocksHolder[0];
            componentFlags = flagsHolder[0];
            blocks[scanComponent] = componentBlocks;
            blockFlags[scanComponent] = componentFlags;
        }

        short[][][] outsideBlocks = spareBlocks[scanComponent];
        BitArray2[] outsideFlags = spareBlockFlags[scanComponent];
        if (outsideBlocks == null) {
            short[][][][] blocksHolder = {outsideBlocks};
            BitArray2[][] flagsHolder = {outsideFlags};
            // Spare rows cover the MCU rows up to lastRow that lie outside the area, times the
            // vertical factor.
            ArrayHelper.allocLevels((header.getQuantStyleLow() & 0xff) * (lastRow + 1 - rowCount), (header.getFlagsHigh() & 0xff) * info.getHeight(), blocksHolder, flagsHolder);
            outsideBlocks = blocksHolder[0];
            outsideFlags = flagsHolder[0];
            spareBlocks[scanComponent] = outsideBlocks;
            spareBlockFlags[scanComponent] = outsideFlags;
        }

        int rowsPerMcu = header.getQuantStyleLow() & 0xff;
        rowStarts[scanPosition] = startRow * (header.getQuantStyleLow() & 0xff);
        int rowEnd = endRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1;
        int lowerLimit = rowStarts[scanPosition] > 0 ? rowStarts[scanPosition] - 1 : rowStarts[scanPosition];
        // Bounds for the spare mapping: lowerLimit is the last block row above the area,
        // upperStart the first below it unless the area reaches the last row.
        int upperStart = rowEnd < lastRow * (header.getQuantStyleLow() & 0xff) + rowsPerMcu - 1 ? rowEnd + 1 : rowEnd;
        int precision = info.getPalette().getPrecision() & 0xff;
        short[][] blockHolder = new short[1][];
        for (int row = 0; row < header.getYStart(); ++row) {
            for (int column = 0; column < header.sampleIndex; ++column) {
                short[] block = new short[64];
                blockHolder[0] = block;
                // restore the coefficients gathered by earlier scans before refining them
                if (row >= rowStarts[scanPosition] && row <= rowEnd) {
                    short[] stored = componentBlocks[row - rowStarts[scanPosition]][column];
                    if (stored != null) {
                        if (componentFlags[row - rowStarts[scanPosition]].get(column)) {
                            EncodingMode.decompress(stored, block);
                        } else {
                            EncodingMode.copy(stored, 64, block);
                        }
                    }
                } else {
                    // Rows above the area keep their index and rows below follow them; with
                    // rowStart 6 and rowEnd 9, row 10 maps to spare row 6.
                    int offset = row <= lowerLimit ? 0 : upperStart;
                    int spareRow = row <= lowerLimit ? row - offset : row - offset + rowStarts[scanPosition];
                    short[] stored = outsideBlocks[spareRow][column];
                    if (stored != null) {
                        if (outsideFlags[spareRow].get(column)) {
                            EncodingMode.decompress(stored, block);
                        } else {
                            EncodingMode.copy(stored, 64, block);
                        }
                    }
                }

                entropyDecoder.encodeBlocks(blockHolder);
                short[] decoded = blockHolder[0];
                boolean[] compressed = {false};
                short[] cached = getCachedBlock(decoded, compressed);
                boolean isCompressed = compressed[0];
                if (row >= rowStarts[scanPosition] && row <= rowEnd) {
                    componentBlocks[row - rowStarts[scanPosition]][column] = cached;
                    componentFlags[row - rowStarts[scanPosition]].set(column, isCompressed);
                    int areaRow = (row - rowStarts[scanPosition]) / (header.getQuantStyleLow() & 0xff);
                    decodedBlocks[areaRow] += 1L;
                    if (decodedBlocks[areaRow] >= blocksPerRow[areaRow]) {
                        int mcuRowIndex = row / (header.getQuantStyleLow() & 0xff);
                        int rowHeight = 8 * getInfo().getPalette().getVerticalMax();
                        int firstAreaRow = area.getY() / rowHeight;
                        int top = mcuRowIndex == firstAreaRow ? area.getY() : mcuRowIndex * rowHeight;
                        int height = rowHeight;
                        if (mcuRowIndex == lastRow) {
                            if (mcuRowIndex == firstAreaRow) {
                                height = area.getBottom() - area.getY();
                            } else {
                                height = area.getBottom() - mcuRowIndex * rowHeight;
                            }
                        } else if (mcuRowIndex == firstAreaRow) {
                            height = (mcuRowIndex + 1) * rowHeight - area.getY();
                        }

                        Rect2 rowArea = new Rect2(area.getX(), top, area.getWidth(), height);
                        if (precision == 8) {
                            writeRows8(rowStarts, mcuRowIndex, rowArea.copy());
                        } else {
                            if (precision != 12) {
                                throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }

                            writeRows12(rowStarts, mcuRowIndex, rowArea.copy());
                        }
                    }
                } else {
                    int offset = row <= lowerLimit ? 0 : upperStart;
                    int spareRow = row <= lowerLimit ? row - offset : row - offset + rowStarts[scanPosition];
                    outsideBlocks[spareRow][column] = cached;
                    outsideFlags[spareRow].set(column, isCompressed);
                }
            }
        }
    }

    /**
     * Turns the cached blocks of one MCU row into 8-bit samples for every component listed in
     * rowStarts, then notifies listeners with area. Each block is expanded into a fresh array,
     * since cache entries are shared, and written with the 8-bit table at x advancing 8 per
     * column. If a block within the component's real block rows is missing, it returns without
     * notifying, so a row is only announced once all its blocks were written.
     */
    private void writeRows8(int[] rowStarts, int mcuRow, Rect2 area) {
        FilterContext filterContext = getEightBitContext().copy();
        int offset = filterContext.getOffset();
        BlockWriter writer = this.blockWriter;
        int stride = this.rowStride;
        byte[] table = filterContext.getByteTable();
        for (int c = 0; c < rowStarts.length; ++c) {
            byte[] rowBuffer = componentData[c];
            BlockHeader header = getInfo().getPalette().getComponents()[c];
            int rowStart = rowStarts[c];
            int rowsPerMcu = header.getQuantStyleLow() & 0xff;
            int firstRow = mcuRow * (header.getQuantStyleLow() & 0xff);
            short[][][] componentBlocks = blocks[c];
            BitArray2[] componentFlags = blockFlags[c];
            for (int y = 0; y < rowsPerMcu; ++y) {
                // Grid index relative to the area's first block row for this component.
                int row = firstRow + y - rowStart;
                int x = 0;
                int column = 0;
                while (column < header.sampleIndex) {
                    if (componentBlocks != null && componentBlocks[row] != null && componentBlocks[row][column] != null) {
                        short[] block = new short[64];
                        int[] workspace = new int[64];
                        short[] stored = componentBlocks[row][column];
                        if (componentFlags[row].get(column)) {
                            EncodingMode.decompress(stored, block);
                        } else {
                            EncodingMode.copy(stored, 64, block);
                        }

                        // The destination row is taken from header.count(); after each block row
                        // CodeWidth is set to that value plus 8.
                        writer.writeBlock(block, header.getGuardBits() & 0xff, rowBuffer, header.count(), x, stride, table, offset, workspace);
                    } else if (firstRow + y < header.getYStart()) {
                        return;
                    }

                    column++;
                    x += 8;
                }

                header.setCodeWidth(header.count() + 8);
            }
        }

        notifyRowsDecoded(mcuRow, area.copy());
    }

    /**
     * Writes one block at pixel x = column*8 and y = (row - rowStart)*8 of rowBuffer, using the
     * 8-bit table and offset; row 7, rowStart 6 and column 3 give y 8 and x 24.
     */
    private void writeBlock8(short[] block, int row, int column, int rowStart, BlockHeader header, byte[] rowBuffer) {
        FilterContext filterContext = getEightBitContext().copy();
        int offset = filterContext.getOffset();
        int x = column * 8;
        int y = (row - rowStart) * 8;
        int[] workspace = new int[64];
        byte[] table = filterContext.getByteTable();
        blockWriter.writeBlock(block, header.getGuardBits() & 0xff, rowBuffer, y, x, rowStride, table, offset, workspace);
    }

    /**
     * 12-bit counterpart of writeBlock8, using the short table of the 12-bit context.
     */
    private void writeBlock12(short[] block, int row, int column, int rowStart, BlockHeader header, byte[] rowBuffer) {
        FilterContext filterContext = getTwelveBitContext().copy();
        int offset = filterContext.getOffset();
        int x = column * 8;
        int y = (row - rowStart) * 8;
        int[] workspace = new int[64];
        short[] table = filterContext.getShortTable();
        blockWriter.writeBlock(block, header.getGuardBits() & 0xff, rowBuffer, y, x, rowStride, table, offset, workspace);
    }

    /**
     * 12-bit counterpart of writeRows8, with the same early return on a missing block and the same
     * listener notification.
     */
    private void writeRows12(int[] rowStarts, int mcuRow, Rect2 area) {
        FilterContext filterContext = getTwelveBitContext().copy();
        int offset = filterContext.getOffset();
        BlockWriter writer = this.blockWriter;
        int stride = this.rowStride;
        short[] table = filterContext.getShortTable();
        for (int c = 0; c < rowStarts.length; ++c) {
            byte[] rowBuffer = componentData[c];
            BlockHeader header = getInfo().getPalette().getComponents()[c];
            int rowStart = rowStarts[c];
            int rowsPerMcu = header.getQuantStyleLow() & 0xff;
            int firstRow = mcuRow * (header.getQuantStyleLow() & 0xff);
            short[][][] componentBlocks = blocks[c];
            BitArray2[] componentFlags = blockFlags[c];
            for (int y = 0; y < rowsPerMcu; ++y) {
                int row = firstRow + y - rowStart;
                int x = 0;
                int column = 0;
                while (column < header.sampleIndex) {
                    if (componentBlocks != null && componentBlocks[row] != null && componentBlocks[row][column] != null) {
                        short[] block = new short[64];
                        int[] workspace = new int[64];
                        short[] stored = componentBlocks[row][column];
                        if (componentFlags[row].get(column)) {
                            EncodingMode.decompress(stored, block);
                        } else {
                            EncodingMode.copy(stored, 64, block);
                        }

                        writer.writeBlock(block, header.getGuardBits() & 0xff, rowBuffer, header.count(), x, stride, table, offset, workspace);
                    } else if (firstRow + y < header.getYStart()) {
                        return;
                    }

                    column++;
                    x += 8;
                }

                header.setCodeWidth(header.count() + 8);
            }
        }

        notifyRowsDecoded(mcuRow, area.copy());
    }
}
