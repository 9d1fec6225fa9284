/*
 * Decodes a JPEG stream marker by marker into per-component sample buffers and hands finished row
 * groups to registered listeners. decodeRegion resets the source under its sync lock and calls
 * decodeSegments. That method stores Huffman and quantization tables in the shared
 * JpegDecoderState, sets up the frame through initializeFrame on SOF, and on SOS lays out the scan
 * and marks it pending. The next pass of the loop runs consumeScanData, which picks one of four
 * decode paths from the scan's component count and from baseline versus progressive. Progressive
 * paths keep each decoded block in per-component tables across scans, so later scans refine
 * earlier coefficients. State shared across calls includes the initialized flag, the coefficient
 * tables and the two block caches.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.components.imaging.core.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.components.imaging.core.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.components.imaging.core.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.components.imaging.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.components.imaging.core.internal.tables.SearchContext;
import com.belvovio.signature.internal.components.imaging.core.internal.jpegdata.BlockHasher;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegArrays;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;
import com.belvovio.signature.internal.jpeg4.JpegFrameHeader;
import com.belvovio.signature.internal.components.imaging.core.internal.jpegdata.JpegStreamReader;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.jpeg4.RawDataTileProcessor;
import com.belvovio.signature.internal.components.imaging.core.internal.jpegdata.RestartIntervalSegment;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.components.imaging.core.internal.collections.LongKeyDictionary;
import com.belvovio.signature.internal.collections6.BitReader;
import com.belvovio.signature.internal.components.imaging.core.internal.huffman.BaselineDecoder;
import com.belvovio.signature.internal.c.a.i.internal.huffman.HuffmanDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.huffman.ProgressiveDecoder;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.components.imaging.core.internal.dct.DctBlockTransformer;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.components.imaging.core.system.collections.Generic.List;

import java.util.Iterator;

/**
 * The field buffer and the getBuffer and setBuffer methods come from ImageDecoderBase.
 * initializeFrame stores the JpegDecoderState there, and every method reads the source stream,
 * frame header, current scan and tables through it.
 */
public class JpegDecoder extends ImageDecoderBase {
    private static final String ERROR_BAD_PRECISION = "Jpeg DCT supports only 8 or 12 bits per sample.";
    private static final String ERROR_INTERRUPTED = "The operation has been interrupted.";
    /**
     * Static, so every decoder instance shares it. The 8-bit transform and emit methods work on
     * bufferPool.duplicate() and take their byte target from that result. initializeFrame also
     * seeds the state's segments from a duplicate of it.
     */
    private static final JpegBlockState bufferPool = Compositor.getPool();
    /**
     * The 12-bit counterpart of bufferPool. transformBlockWide and emitComponentRowsWide take
     * their short sample target from wideBufferPool.duplicate().getSamples().
     */
    private static final JpegBlockState wideBufferPool = Compositor.getWidePool();
    /**
     * Holds blocks for which BlockCopier.lookup succeeded, keyed by BlockHasher.hash.
     * getCachedBlock fills it and decodeRegion clears it before each pass.
     */
    private final LongKeyDictionary<short[]> blockCache = new LongKeyDictionary<>();
    /**
     * Holds copies made by BlockCopier.copy when lookup failed, under the same hash keys. A hash
     * appears in only one of the two maps, because getCachedBlock adds to either map only when the
     * hash is absent from both.
     */
    private final LongKeyDictionary<short[]> fallbackBlockCache = new LongKeyDictionary<>();
    /**
     * Set when an SOS header has been read and its data not yet decoded. It is cleared after
     * consumeScanData, and at the start of decodeSegments when the reader's class is exactly
     * JpegStreamReader.
     */
    private boolean hasPendingScan = false;
    /**
     * Indexed by frame component (10 slots), then by block row relative to the region's first
     * block row, then by block column. It holds cached coefficient blocks for rows inside the
     * requested region, and emitComponentRows reads only this table.
     */
    private short[][][][] dcCoefficients;
    /**
     * One BitReader per dc row. The bit for a column records whether the cached block came from
     * blockCache, which selects the BlockCopier.copy overload used when the block is read back.
     */
    private BitReader[][] dcCoefficientFlags;
    /**
     * Same layout as dcCoefficients, but for block rows outside the region. It keeps them so later
     * progressive scans can still refine them in stream order. Rows above the region keep their
     * own index, and rows below are packed after them.
     */
    private short[][][][] acCoefficients;
    /**
     * Per-row flag bits for acCoefficients, with the same meaning as dcCoefficientFlags.
     */
    private BitReader[][] acCoefficientFlags;
    private HuffmanDecoderBase entropyDecoder;
    private DctBlockTransformer blockReconstructor;
    private long pendingSampleCount;
    /**
     * Guarded by synchronizing on the list itself in the add, remove and notify methods.
     */
    private final List<RawDataTileProcessor> listeners = new List<>();
    /**
     * One sample array per frame component, indexed like the header's component array. This class
     * only writes into it and never allocates it, so setComponentData must be called before a scan
     * is decoded.
     */
    private byte[][] componentData;
    /**
     * Computed once in initializeFrame and passed as the range argument to every
     * DctBlockTransformer.transform call.
     */
    private int sampleRange;
    /**
     * Once true, later SOF markers neither re-read the header nor recompute component geometry.
     * initializeFrame still recreates the entropy decoder, the coefficient tables and the
     * transformer each time.
     */
    private boolean initialized = false;
    private int precisionBits;

    public byte[][] getComponentData() {
        return componentData;
    }

    public void setComponentData(byte[][] value) {
        this.componentData = value;
    }

    public HuffmanDecoderBase getEntropyDecoder() {
        return entropyDecoder;
    }

    public void setEntropyDecoder(HuffmanDecoderBase value) {
        this.entropyDecoder = value;
    }

    public long getPendingSampleCount() {
        return pendingSampleCount;
    }

    public void setPendingSampleCount(long value) {
        this.pendingSampleCount = value;
    }

    public int getPrecisionBits() {
        return precisionBits;
    }

    public void setPrecisionBits(int value) {
        this.precisionBits = value;
    }

    public static JpegBlockState getBufferPool() {
        return JpegDecoder.bufferPool;
    }

    /**
     * Walks a marker stream and collects the tables of every DHT segment in stream order. SOI is
     * skipped and EOI stops the walk. Any other marker is treated as length-prefixed and its
     * payload skipped. The result is empty if no DHT is found before EOI or the end of data.
     */
    public static HuffmanTable[] readHuffmanTables(DataWriter data) {
        JpegStreamReader reader = new JpegStreamReader(data);
        List<HuffmanTable> results = new List<>();
        int[] val = new int[] { 0 };
        int[] length = new int[] { 0 };
        while (reader.hasMoreBytes()) {
            val[0] = 0;
            reader.readUInt16(val);
            // Only the low byte of the 16-bit marker is compared, as a signed byte. For example
            // 0xFFC4 becomes (byte) 0xC4 = -60.
            byte currentMarker = (byte) val[0];
            if (currentMarker == -60) {         // DHT
                results.addRange(BaseArray.wrapArray(HuffmanTable.readTables(reader)));
            } else if (currentMarker == -40) {  // SOI
                continue;
            } else if (currentMarker == -39) {  // EOI
                break;
            } else {
                length[0] = 0;
                reader.readUInt16(length);
                // The segment length counts its own two bytes, which readUInt16 has already
                // consumed, so only length - 2 bytes remain.
                reader.skip(length[0] - 2);
            }
        }
        return results.toArray(new HuffmanTable[0]);
    }

    /**
     * Same walk as readHuffmanTables, but it collects quantization tables from DQT segments,
     * marker low byte -37 (0xDB).
     */
    public static QuantizationTable[] readQuantizationTables(DataWriter data) {
        JpegStreamReader reader = new JpegStreamReader(data);
        List<QuantizationTable> results = new List<>();
        int[] val = new int[] { 0 };
        int[] length = new int[] { 0 };
        while (reader.hasMoreBytes()) {
            val[0] = 0;
            reader.readUInt16(val);
            byte currentMarker = (byte) val[0];
            if (currentMarker == -37) {         // DQT
                results.addRange(QuantizationTable.readTables(reader));
            } else if (currentMarker == -40) {  // SOI
                continue;
            } else if (currentMarker == -39) {  // EOI
                break;
            } else {
                length[0] = 0;
                reader.readUInt16(length);
                reader.skip(length[0] - 2);
            }
        }
        return results.toArray(new QuantizationTable[0]);
    }

    /**
     * Adding a listener that is already registered does nothing, so each listener receives one
     * callback per event.
     */
    public void addListener(RawDataTileProcessor listener) {
        synchronized (listeners) {
            if (!listeners.containsItem(listener)) {
                listeners.addItem(listener);
            }
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeListener(RawDataTileProcessor listener) {
        synchronized (listeners) {
            if (listeners.containsItem(listener)) {
                listeners.removeItem(listener);
            }
        }
    }

    /**
     * Markers are read from buffer.getSource(); reader is used only for the class check below. The
     * loop ends at EOI. When partialDecode is false, it also ends at the first SOS, leaving that
     * scan pending and undecoded. With partialDecode true, each scan is decoded right after its
     * header, and then parsing continues.
     */
    public void decodeSegments(JpegStreamReader reader, Rectangle region, int firstRow, int lastRow, int lastRowSave, boolean partialDecode) {
        // Only a reader whose class is exactly JpegStreamReader clears a pending scan; subclasses
        // keep it.
        if (reader.getClass() == JpegStreamReader.class) {
            hasPendingScan = false;
        }

        // Tables supplied in the load options are stored before any marker is read. A DHT or DQT
        // in the stream with the same key therefore replaces them.
        ExtendedLoadOptions options = buffer.getLoadOptions();
        if (options != null) {
            HuffmanTable[] tables = options.getHuffmanTables();
            if (tables != null) {
                IntKeyDictionary<HuffmanTable> destination = buffer.getSegments();
                for (HuffmanTable x : tables) {
                    // Huffman tables are keyed by getTableInfoUnsigned, the same key the DHT case
                    // below uses.
                    destination.setValue(x.getTableInfoUnsigned(), x);
                }
            }

            QuantizationTable[] quantizationTables = options.getQuantizationTables();
            if (quantizationTables != null) {
                IntKeyDictionary<QuantizationTable> destination = buffer.getBlocks();
                for (QuantizationTable x : quantizationTables) {
                    // Quantization tables are keyed by the low byte of getPrecisionAndId. The
                    // stored object is table.duplicate(), not the table held by the options.
                    destination.setValue(x.getPrecisionAndId() & 0xFF, x.duplicate());
                }
            }
        }

        boolean isFinished = false;
        int[] temp_word = new int[] { 0 };
        while (!isFinished) {
            // A pending scan is handled before the next marker is read, so the scan data that
            // follows SOS is consumed in place.
            if (hasPendingScan) {
                if (partialDecode) {
                    // getSuccessiveApprox serves as the output row cursor in emitComponentRows,
                    // which advances it by 8 per block row. Resetting it to 0 makes each scan
                    // write from the top of each component's sample buffer.
                    FrameComponent[] components = buffer.getHeader().getComponents();
                    for (FrameComponent component : components) {
                        component.setSuccessiveApprox(0);
                    }
                    consumeScanData(firstRow, lastRow, lastRowSave, region);
                    hasPendingScan = false;
                } else {
                    // Leaves hasPendingScan set, so the scan data stays unread in the source.
                    break;
                }
                // Skips reading a marker on this pass. The next pass sees hasPendingScan false and
                // reads the marker that follows the scan data.
                continue;
            }

            byte currentMarker = buffer.getSource().readMarker();
            switch (currentMarker) {
                case -40:    // SOI
                    break;

                case -64:    // SOF0
                case -63:    // SOF1
                    // SOF0 and SOF1 are both read as -64 and mark the state not done. SOF2 below
                    // marks it done, and the SOS case uses that flag for the ready state. The
                    // header is read only before the first successful initialization.
                    if (!initialized) {
                        buffer.setHeader(JpegFrameHeader.readHeader(buffer.getSource(), (byte) -64));
                        buffer.setDone(false);
                    }

                    initializeFrame(buffer);
                    break;

                case -62:    // SOF2
                    if (!initialized) {
                        buffer.setHeader(JpegFrameHeader.readHeader(buffer.getSource(), (byte) -62));
                        buffer.setDone(true);
                    }

                    initializeFrame(buffer);
                    break;

                case -60:    // DHT
                    HuffmanTable[] tables = HuffmanTable.readTables(buffer.getSource());
                    for (HuffmanTable table : tables) {
                        buffer.getSegments().setValue(table.getTableInfoUnsigned(), table);
                    }
                    break;

                case -39:    // EOI
                    isFinished = true;
                    // EOI reports completion to every listener through applyBuffers with lastRow.
                    notifyListenersScan(lastRow);
                    break;

                case -38:    // SOS
                    buffer.setCurrent(ScanHeader.readScanHeader(buffer.getSource(), buffer.getHeader()));
                    // The scan is marked ready when it covers fewer components than the frame or
                    // when the done flag is set. For example, a 1-component scan in a 3-component
                    // baseline frame gives 1 < 3, so it is ready.
                    getBuffer().setReady(getBuffer().getCurrent().componentIds.length < getBuffer().getHeader().getComponents().length || getBuffer().isDone());
                    prepareScanComponents();
                    hasPendingScan = true;
                    break;

                case -37:    // DQT
                    QuantizationTable[] qTables = QuantizationTable.readTables(buffer.getSource());
                    for (QuantizationTable table : qTables) {
                        buffer.getBlocks().setValue(table.getPrecisionAndId() & 0xFF, table.duplicate());
                    }
                    break;

                case -35:    // DRI
                    RestartIntervalSegment interval = RestartIntervalSegment.read(buffer.getSource());
                    // The DRI value is masked to its unsigned 16-bit range before being stored
                    // through setLineCount.
                    buffer.setLineCount(interval.getInterval() & 0xFFFF);
                    break;

                case -48:    // RST0
                case -47:    // RST1
                case -46:    // RST2
                case -45:    // RST3
                case -44:    // RST4
                case -43:    // RST5
                case -42:    // RST6
                case -41:    // RST7
                // Restart markers and TEM carry no length field, so nothing is skipped after them.
                case 1:      // TEM
                    break;

                default:
                    // Every other marker, including APPn, COM and SOF types not handled above, is
                    // treated as a length-prefixed segment and skipped.
                    getBuffer().getSource().readUInt16(temp_word);
                    getBuffer().getSource().skip(temp_word[0] - 2);
                    break;
            }
        }
    }

    /**
     * The decoder type follows the header's progressive flag. The four coefficient tables and the
     * transformer are recreated on every call, which drops any coefficients kept from earlier
     * scans. Validation and geometry run only until initialization has once completed.
     */
    public void initializeFrame(JpegDecoderState target) {
        setBuffer(target);
        if (getBuffer().getHeader().isProgressive()) {
            entropyDecoder = new ProgressiveDecoder(getBuffer());
        } else {
            entropyDecoder = new BaselineDecoder(getBuffer());
        }

        // Ten slots, which is the limit the component count check below enforces.
        dcCoefficients = new short[10][][][];
        dcCoefficientFlags = new BitReader[10][];

        acCoefficients = new short[10][][][];
        acCoefficientFlags = new BitReader[10][];

        blockReconstructor = new DctBlockTransformer(getBuffer());

        if (initialized) {
            return;
        }

        FrameComponent[] frameComponents = getBuffer().getHeader().getComponents();
        // More than ten components would index past the coefficient tables, so the frame is
        // rejected.
        if (frameComponents.length > dcCoefficients.length) {
            throw new FrameworkException(StringFormatter.DEFAULT_FORMAT, new ImageLoadException("Corrupted Jpeg frame component count. Cannot load image."));
        }

        for (FrameComponent x : frameComponents) {
            int horizontal = x.getHorizontalSampling() & 0xFF;
            int vertical = x.getVerticalSampling() & 0xFF;
            // Both sampling factors must lie in 1..4. They are used as divisors, multipliers and
            // modulo bases below, so a 0 would divide by zero.
            if (horizontal < 1 || horizontal > 4 || vertical < 1 || vertical > 4) {
                throw new FrameworkException(StringFormatter.DEFAULT_FORMAT, new ImageLoadException("Corrupted Jpeg component sampling factors. Cannot load image."));
            }
        }

        // Runs only during the first initialization. The state's segments are replaced with a
        // duplicate of the shared pool here.
        this.buffer.setSegments(bufferPool.duplicate());

        // Each header value ends as the maximum of its prior value and every component's factor.
        // Both serve as divisors below.
        for (FrameComponent x : getBuffer().getHeader().getComponents()) {
            getBuffer().getHeader().setSampleCount(Math.max(x.getHorizontalSampling() & 0xFF, getBuffer().getHeader().getSampleCount()));
            getBuffer().getHeader().setHeight(Math.max(x.getVerticalSampling() & 0xFF, getBuffer().getHeader().getHeight()));
        }

        // Worked example: with getRestartInterval = 100 and a maximum horizontal factor of 2,
        // roundUpToMultiple(100, 16) = 112.
        sampleRange = IntMath.roundUpToMultiple(getBuffer().getHeader().getRestartInterval() & 0xFFFF, 8 * getBuffer().getHeader().getSampleCount());
        for (FrameComponent component : this.buffer.getHeader().getComponents()) {
            // componentIndex holds the component's block columns, ceil(RI * h / (Hmax * 8)), and
            // the single-component loops use it as their column count. With RI = 100, h = 1 and
            // Hmax = 2, ceil(100 / 16) = 7.
            component.componentIndex = IntMath.divideCeil((getBuffer().getHeader().getRestartInterval() & 0xFFFF) * (component.getHorizontalSampling() & 0xFF), getBuffer().getHeader().getSampleCount() * 8);
            // The data offset holds the component's block rows, ceil(scanCount * v / (Vmax * 8)).
            // With 50, v = 2 and Vmax = 2, ceil(100 / 16) = 7. It is used as the row count of the
            // single-component loops and as the end row in emitComponentRows.
            component.setDataOffset(IntMath.divideCeil((getBuffer().getHeader().getScanCount() & 0xFFFF) * (component.getVerticalSampling() & 0xFF), getBuffer().getHeader().getHeight() * 8));

            // Remainder modulo the horizontal factor, where 0 means a full group of h. Example: 13 %
            // 2 = 1. The second value, modulo the vertical factor, is the number of block rows in
            // the last row group, which decodeSingleComponentRegion uses for the final MCU row.
            int result = component.componentIndex % (component.getHorizontalSampling() & 0xFF);
            if (result == 0) {
                result = component.getHorizontalSampling() & 0xFF;
            }
            component.setRowStride(result);

            result = component.getDataOffset() % (component.getVerticalSampling() & 0xFF);
            if (result == 0) {
                result = component.getVerticalSampling() & 0xFF;
            }
            component.setSampleCount(result);

            // Spectral start and end are set to the same sizes without the division by 8. With RI
            // = 100, h = 1 and Hmax = 2, the start is ceil(100 / 2) = 50.
            component.setSpectralStart(IntMath.divideCeil((getBuffer().getHeader().getRestartInterval() & 0xFFFF) * (component.getHorizontalSampling() & 0xFF), this.buffer.getHeader().getSampleCount()));
            component.setSpectralEnd(IntMath.divideCeil((getBuffer().getHeader().getScanCount() & 0xFFFF) * (component.getVerticalSampling() & 0xFF), this.buffer.getHeader().getHeight()));
        }

        // The lookup is built from all components and the maximum factors, and it gives each
        // component its quantization table.
        SearchContext key = new SearchContext(getBuffer().getHeader().getComponents(), getBuffer().getHeader().getSampleCount(), this.buffer.getHeader().getHeight());

        for (FrameComponent component : getBuffer().getHeader().getComponents()) {
            component.setQuantizationTable(key.getTable(component));
        }

        // Set only after validation and geometry succeed. An exception above leaves it false, so
        // the next SOF retries the whole setup.
        initialized = true;
    }

    /**
     * Lays out the blocks of one MCU for the current scan, then starts the entropy decoder, so
     * this must run after SOS is read and before the scan's data is decoded.
     */
    private void prepareScanComponents() {
        // A single-component scan decodes one block per MCU, so its MCU columns equal the
        // component's own block columns.
        if (getBuffer().getCurrent().componentIds.length == 1) {
            int componentIndex = findComponentIndex(getBuffer().getCurrent().componentIds[0]);
            FrameComponent component = getBuffer().getHeader().getComponents()[componentIndex];
            component.setRestartInterval(1);
            component.setBlockHeight(1);
            component.setBlockWidth(1);
            this.buffer.setIndex(component.componentIndex);
            getBuffer().getCurrent().setDcPredictors(new int[] { componentIndex });
            getBuffer().getCurrent().setDcPredictorCr(1);
        } else {
            // An interleaved scan has ceil(RI / (Hmax * 8)) MCU columns. With RI = 100 and Hmax =
            // 2, that gives 7.
            this.buffer.setIndex(IntMath.divideCeil(getBuffer().getHeader().getRestartInterval() & 0xFFFF, getBuffer().getHeader().getSampleCount() * 8));
            this.buffer.getCurrent().setDcPredictorCr(0);

            for (int i = 0; i < getBuffer().getCurrent().componentIds.length; i++) {
                int componentIndex = findComponentIndex(getBuffer().getCurrent().componentIds[i]);
                FrameComponent component = getBuffer().getHeader().getComponents()[componentIndex];
                // Each component contributes h * v blocks per MCU, decoded as v rows of h columns.
                component.setBlockWidth((component.getHorizontalSampling() & 0xFF) * (component.getVerticalSampling() & 0xFF));
                component.setRestartInterval(component.getHorizontalSampling() & 0xFF);
                component.setBlockHeight(component.getVerticalSampling() & 0xFF);

                int blocks = component.getBlockWidth();
                // Appends this component's index once per block. For factors 2x2, 1x1 and 1x1, the
                // slots fill as 0,0,0,0,1,2.
                while (blocks-- > 0) {
                    int index = getBuffer().getCurrent().getCount();
                    // Stops a scan whose blocks per MCU exceed the predictor array before any
                    // write goes out of bounds.
                    if (index < 0 || index >= getBuffer().getCurrent().getDcPredictors().length) {
                        throw new FrameworkException(StringFormatter.DEFAULT_FORMAT, new ImageLoadException("Corrupted Jpeg scan definition. Too many blocks in MCU. Cannot load image."));
                    }
                    getBuffer().getCurrent().setDcPredictorCr(index + 1);
                    getBuffer().getCurrent().getDcPredictors()[index] = componentIndex;
                }
            }
        }

        // Called last, so the decoder starts from the finished predictor layout and MCU width.
        entropyDecoder.startScan();
    }

    /**
     * Must run before any decode path. It sets the MCU row count and the row multiplier that the
     * interleaved paths use to place each MCU.
     */
    public void resolveScanLayout() {
        // MCU rows are ceil(scanCount / (Vmax * 8)). With 50 and Vmax = 2, that is ceil(50 / 16) =
        // 4.
        getBuffer().setScanCount(IntMath.divideCeil(getBuffer().getHeader().getScanCount() & 0xFFFF, getBuffer().getHeader().getHeight() * 8));
        if (this.buffer.getCurrent().componentIds.length > 1) {
            this.buffer.setCount(1);
        } else {
            // For a single-component scan, the multiplier is that component's vertical factor. For
            // an interleaved scan it is 1, so an MCU row's blocks start at MCU row times v.
            int component = this.buffer.getCurrent().getDcPredictors()[0];
            FrameComponent descriptor = this.buffer.getHeader().getComponents()[component];
            this.buffer.setCount(descriptor.getVerticalSampling() & 0xFF);
        }
    }

    /**
     * Holds the source's sync root, so decodes that share one source stream cannot interleave
     * their reads.
     */
    public void decodeRegion(int firstRow, int lastRow, int lastRowSave, Rectangle region) {
        synchronized (getBuffer().getSource().getSyncRoot()) {
            // Both caches and all coefficient tables are emptied so a new region starts without
            // blocks from the previous one. The flag arrays are kept and handed back to
            // allocateTables.
            blockCache.clear();
            fallbackBlockCache.clear();
            for (int i = 0; i < 10; i++) {
                dcCoefficients[i] = (short[][][]) null;
                acCoefficients[i] = (short[][][]) null;
            }

            // The stream is rewound, so each call re-parses the whole file from the first marker.
            getBuffer().getSource().reset();
            decodeSegments(getBuffer().getSource(), region, firstRow, lastRow, lastRowSave, true);
        }
    }

    /**
     * Each listener is called on the decoding thread while the list lock is held, once per
     * completed row group.
     */
    private void notifyListenersRow(int row, Rectangle region) {
        synchronized (listeners) {
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listeners.get_Item(i).onBlockAvailable(this, row, region);
            }
        }
    }

    /**
     * Called once per decodeSegments run that reaches EOI.
     */
    private void notifyListenersScan(int index) {
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((RawDataTileProcessor) iterator.next()).applyBuffers(this, index);
            }
        }
    }

    /**
     * Matches a scan's component id against each frame component's getPrecision() as an unsigned
     * byte. The first match wins, and an id with no match aborts the load.
     */
    private int findComponentIndex(int expectedId) {
        int componentIndex = 0;
        boolean idFound = false;
        FrameComponent[] components = getBuffer().getHeader().getComponents();
        for (int i = 0; i < components.length; i++) {
            if ((components[i].getPrecision() & 0xFF) == expectedId) {
                componentIndex = i;
                idFound = true;
                break;
            }
        }

        if (!idFound) {
            throw new FrameworkException(StringFormatter.DEFAULT_FORMAT, new ImageLoadException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }

        return componentIndex;
    }

    /**
     * The cache key is a hash of the coefficients alone, so blocks with equal hashes share one
     * stored array without their contents being compared. wasInitialized receives true for a
     * blockCache entry and false for a fallback copy. Callers store that flag in a BitReader bit
     * to choose the matching copy overload later.
     */
    private short[] getCachedBlock(short[] block, boolean[] wasInitialized) {
        long hash = BlockHasher.hash(block);
        if (!blockCache.containsKey(hash) && !fallbackBlockCache.containsKey(hash)) {
            short[][] reference = new short[][] { null };
            // lookup returns false when it cannot supply a stored form for the block; flag is true
            // in that case.
            boolean flag = !BlockCopier.lookup(block, reference);
            short[] val = reference[0];
            if (flag) {
                short[] corrected = BlockCopier.copy(block);
                fallbackBlockCache.add(hash, corrected);
                wasInitialized[0] = false;
                return corrected;
            } else {
                blockCache.add(hash, val);
                wasInitialized[0] = true;
                return val;
            }
        } else {
            if (blockCache.containsKey(hash)) {
                short[] value = blockCache.getValue(hash);
                wasInitialized[0] = true;
                return value;
            } else {
                short[] value = fallbackBlockCache.getValue(hash);
                wasInitialized[0] = false;
                return value;
            }
        }
    }

    /**
     * Throws unless an SOS has set a pending scan. resolveScanLayout runs first because all four
     * paths read the MCU row count it sets.
     */
    private void consumeScanData(int firstRow, int lastRow, int lastRowSave, Rectangle region) {
        if (!hasPendingScan) {
            throw new FrameworkException(StringFormatter.DEFAULT_FORMAT, new ImageLoadException("Cannot consume data. No data to consume."));
        }

        resolveScanLayout();

        if (getBuffer().getCurrent().componentIds.length == 1) {
            if (getBuffer().getHeader().isProgressive()) {
                decodeSingleComponentRegion(firstRow, lastRow, lastRowSave, region);
            } else {
                decodeSingleComponentScan(firstRow, lastRow);
            }
        } else {
            if (getBuffer().getHeader().isProgressive()) {
                decodeInterleavedRegion(firstRow, lastRow, lastRowSave, region);
            } else {
                decodeInterleavedScan(firstRow, lastRow);
            }
        }
    }

    /**
     * Baseline interleaved decode. Each MCU is decoded, then its blocks are distributed per
     * component in v rows of h columns. Blocks in the requested block rows are transformed into
     * sample data at once, and all others are decoded only to advance the stream.
     */
    private void decodeInterleavedScan(int firstRow, int lastRow) {
        FrameComponent[] components = this.buffer.getHeader().getComponents();
        int[] componentIds = this.buffer.getCurrent().componentIds;

        int[] componentIndices = new int[componentIds.length];
        int[] startRows = new int[componentIds.length];
        int[] endRows = new int[componentIds.length];
        int totalColumns = this.buffer.getCount();
        int totalRows = this.buffer.getScanCount();
        // Holds the MCU column count that prepareScanComponents stored through setIndex.
        int totalComponents = this.buffer.getIndex();

        for (int i = 0; i < componentIndices.length; i++) {
            int componentIndex = findComponentIndex(componentIds[i]);
            componentIndices[i] = componentIndex;

            FrameComponent component = components[componentIndex];
            // The range in a component's block rows is firstRow * v through (lastRow + 1) * v - 1.
            // With firstRow 2, lastRow 3 and v = 2, that is rows 4 to 7.
            startRows[i] = firstRow * (component.getVerticalSampling() & 0xFF);
            endRows[i] = (((lastRow + 1) * (component.getVerticalSampling() & 0xFF)) - 1);
        }

        // One 64-coefficient buffer per block in an MCU, using the count built by
        // prepareScanComponents.
        short[][] coefficients = new short[this.buffer.getCurrent().getCount()][64];
        int precision = this.buffer.getHeader().getPrecision() & 0xFF;
        IInterruptMonitor interrupter = InterruptMonitor.getThreadLocalInstance();

        int requiredBuffers = -1;
        for (int i = 0; i < totalRows; i++) {
            // The interrupt flag is checked every 100 MCU rows.
            if ((i % 100) == 0) {
                if (interrupter.isInterrupted()) {
                    throw new OperationInterruptedException(ERROR_INTERRUPTED);
                }
            }

            for (int j = 0; j < totalComponents; j++) {
                // From the second MCU on, the buffers counted by decodeBlock's return value are
                // replaced with fresh zeroed arrays before the next decode.
                if (requiredBuffers > 0) {
                    for (int k = 0; k < requiredBuffers; k++) {
                        coefficients[k] = new short[64];
                    }
                }

                requiredBuffers = entropyDecoder.decodeBlock(coefficients);
                // A result of -1 ends the scan early, with rows not yet reached left unwritten.
                if (requiredBuffers == -1) {
                    return;
                }

                int bufferCount = 0;
                for (int componentIdx = 0; componentIdx < componentIndices.length; componentIdx++) {
                    int componentIndex = componentIndices[componentIdx];
                    FrameComponent component = components[componentIndex];

                    byte[] componentSamples = componentData[componentIndex];
                    int firstRowIdx = startRows[componentIdx];
                    int lastRowIdx = endRows[componentIdx];

                    int actualRows = component.getBlockHeight();
                    int actualColumns = component.getRestartInterval();
                    // With a multiplier of 1, the first block row is the MCU row times v. MCU row
                    // 3 with v = 2 starts at block row 6.
                    int startRow = (i * totalColumns * actualRows);
                    int startColumn = j * actualColumns;

                    int row = startRow;
                    for (int k = 0; k < actualRows; k++) {
                        int column = startColumn;
                        for (int l = 0; l < actualColumns; l++) {
                            // row does not change within the inner loop, so an out-of-range row
                            // skips all its columns. bufferCount still advances so later
                            // components read their own blocks.
                            if (row < firstRowIdx || row > lastRowIdx) {
                                bufferCount++;
                                continue;
                            }

                            short[] buffer = coefficients[bufferCount++];
                            if (precision == 8) {
                                // Writes at pixel row 8 * (row - firstRowIdx), so the component
                                // buffer begins at the first requested block row.
                                transformBlock(buffer, row, column, firstRowIdx, component, componentSamples);
                            } else if (precision == 12) {
                                transformBlockWide(buffer, row, column, firstRowIdx, component, componentSamples);
                            } else {
                                throw new NotSupportedException(ERROR_BAD_PRECISION);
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
     * Progressive interleaved decode. For each MCU, every block is first loaded from its stored
     * coefficients: the dc table inside the region, the ac table outside it. The entropy decoder
     * then refines the MCU, and each block is stored back through getCachedBlock. When all blocks
     * of a region MCU row are stored, that row group is emitted.
     */
    private void decodeInterleavedRegion(int firstRow, int lastRow, int lastRowSave, Rectangle region) {
        int componentCount = this.getBuffer().getCurrent().componentIds.length;
        int[] indices = new int[componentCount];
        int[] startRows = new int[componentCount];
        int[] endRows = new int[componentCount];
        // never filled, so cached rows above the region are indexed from zero
        int[] baseRowsSave = new int[componentCount];
        int[] startRowsSave = new int[componentCount];
        int[] endRowsSave = new int[componentCount];
        // The number of requested MCU rows, which is also the number of row groups tracked below.
        int rowCount = lastRow - firstRow + 1;
        long requiredCount = 0;

        // Counts blocks stored per region MCU row, across all scan components.
        long[] processedRows = new long[rowCount];

        // One-element arrays act as out-parameters for allocateTables.
        short[][][][] dcCoefficientsA = new short[][][][] { null };
        BitReader[][] dcCoefficientFlagsA = new BitReader[][] { null };
        short[][][][] acCoefficientsA = new short[][][][] { null };
        BitReader[][] acCoefficientFlagsA = new BitReader[][] { null };

        for (int i = 0; i < componentCount; i++) {
            int componentIndex = findComponentIndex(this.getBuffer().getCurrent().componentIds[i]);
            indices[i] = componentIndex;

            FrameComponent component = this.buffer.getHeader().getComponents()[componentIndex];
            short[][][] dc = this.dcCoefficients[componentIndex];
            BitReader[] dcf = this.dcCoefficientFlags[componentIndex];

            if (dc == null) {
                dcCoefficientsA[0] = (short[][][]) null;
                dcCoefficientFlagsA[0] = dcf;
                // The dc table has v * rowCount rows and h * MCU columns. With v = 2, two region
                // rows and 10 MCU columns, that is 4 rows by 20 columns.
                JpegArrays.allocateTables((component.getVerticalSampling() & 0xFF) * rowCount, (component.getHorizontalSampling() & 0xFF) * this.buffer.getIndex(), dcCoefficientsA, dcCoefficientFlagsA);
                dc = dcCoefficientsA[0];
                dcf = dcCoefficientFlagsA[0];
                this.dcCoefficients[componentIndex] = dc;
                this.dcCoefficientFlags[componentIndex] = dcf;
            }

            short[][][] ac = this.acCoefficients[componentIndex];
            BitReader[] acf = this.acCoefficientFlags[componentIndex];
            if (ac == null) {
                acCoefficientsA[0] = (short[][][]) null;
                acCoefficientFlagsA[0] = acf;
                // The ac table takes the remaining v * (scanCount - rowCount) rows. With 8 MCU
                // rows, 2 region rows and v = 2, that is 12 rows.
                JpegArrays.allocateTables((component.getVerticalSampling() & 0xFF) * (this.buffer.getScanCount() - rowCount), (component.getHorizontalSampling() & 0xFF) * this.buffer.getIndex(), acCoefficientsA, acCoefficientFlagsA);
                ac = acCoefficientsA[0];
                acf = acCoefficientFlagsA[0];
                this.acCoefficients[componentIndex] = ac;
                this.acCoefficientFlags[componentIndex] = acf;
            }

            // An MCU row is complete when this many blocks are stored. For factors 2x2, 1x1 and
            // 1x1 with 10 MCU columns: 40 + 10 + 10 = 60.
            requiredCount += ((long) (component.getVerticalSampling() & 0xFF) * (component.getHorizontalSampling() & 0xFF)) * this.buffer.getIndex();

            int originalRows = (component.getVerticalSampling() & 0xFF);
            startRows[i] = firstRow * (component.getVerticalSampling() & 0xFF);
            endRows[i] = ((lastRow * (component.getVerticalSampling() & 0xFF)) + originalRows - 1);
            // This is the last block row stored before the region, or 0 when the region starts at
            // the top.
            startRowsSave[i] = startRows[i] > 0 ? startRows[i] - 1 : startRows[i];
            // This is the first block row stored after the region. It equals endRows when the
            // region's last row group is already the image's last, which is lastRowSave.
            endRowsSave[i] = endRows[i] < ((lastRowSave * (component.getVerticalSampling() & 0xFF)) + originalRows - 1) ? endRows[i] + 1 : endRows[i];
        }

        short[][] coefficients = new short[this.buffer.getCurrent().getCount()][64];
        int precision = this.buffer.getHeader().getPrecision() & 0xFF;
        IInterruptMonitor interrupter = InterruptMonitor.getThreadLocalInstance();

        int requiredBuffers = -1;
        // Here the interrupt flag is checked once per MCU row.
        for (int rowIdx = 0; rowIdx < this.buffer.getScanCount(); rowIdx++) {
            if (interrupter != null && interrupter.isInterrupted()) {
                throw new OperationInterruptedException(ERROR_INTERRUPTED);
            }

            for (int columnIdx = 0; columnIdx < this.buffer.getIndex(); columnIdx++) {
                // Fresh zeroed buffers make a block with no stored entry start from zero
                // coefficients rather than from the previous MCU's values.
                if (requiredBuffers > 0) {
                    for (int j = 0; j < requiredBuffers; j++) {
                        coefficients[j] = new short[64];
                    }
                }

                int bufferCount = 0;
                for (int componentIdx = 0; componentIdx < indices.length; componentIdx++) {
                    int componentIndex = indices[componentIdx];
                    FrameComponent component = this.buffer.getHeader().getComponents()[componentIndex];
                    short[][][] dc = this.dcCoefficients[componentIndex];
                    BitReader[] dcf = this.dcCoefficientFlags[componentIndex];
                    short[][][] ac = this.acCoefficients[componentIndex];
                    BitReader[] acf = this.acCoefficientFlags[componentIndex];

                    int actualRows = component.getBlockHeight();
                    int actualColumns = component.getRestartInterval();
                    int firstRowIdx = startRows[componentIdx];
                    int lastRowIdx = endRows[componentIdx];

                    int startRow = (rowIdx * this.buffer.getCount() * actualRows);
                    int startColumn = columnIdx * actualColumns;

                    int row = startRow;
                    for (int k = 0; k < actualRows; k++) {
                        int column = startColumn;
                        for (int l = 0; l < actualColumns; l++) {
                            // Unlike the baseline path, every block is loaded, so rows outside the
                            // region are refined too.
                            short[] buffer = coefficients[bufferCount++];

                            if (row < firstRowIdx || row > lastRowIdx) {
                                // Rows below the region keep their own index in the ac table. Rows
                                // after it are shifted down by endRowsSave minus startRows.
                                int y = row <= startRowsSave[componentIdx] ? baseRowsSave[componentIdx] : endRowsSave[componentIdx];
                                // With startRows 4, endRows 7 and save rows 3 and 8, row 2 maps to
                                // ac row 2, and row 9 maps to 9 - 8 + 4 = 5.
                                y = (row <= startRowsSave[componentIdx] ? row - y : row - y + startRows[componentIdx]);
                                short[] cache = ac[y][column];
                                if (cache != null) {
                                    // A set bit marks a block that came from blockCache, so the
                                    // matching copy overload is used.
                                    if (acf[y].isSet(column)) {
                                        BlockCopier.copy(cache, buffer);
                                    } else {
                                        BlockCopier.copy(cache, 64, buffer);
                                    }
                                }
                            } else {
                                // Rows inside the region use their offset from the region's first
                                // block row.
                                short[] cache = dc[row - firstRowIdx][column];
                                if (cache != null) {
                                    if (dcf[row - firstRowIdx].isSet(column)) {
                                        BlockCopier.copy(cache, buffer);
                                    } else {
                                        BlockCopier.copy(cache, 64, buffer);
                                    }
                                }
                            }

                            column++;
                        }

                        row++;
                    }
                }

                // The decoder refines the preloaded coefficients in place. A result of -1 ends the
                // scan.
                if (this.entropyDecoder.decodeBlock(coefficients) == -1) {
                    return;
                }

                // Holds this MCU's block count, so the next iteration replaces exactly those
                // buffers.
                requiredBuffers = bufferCount;
                bufferCount = 0;
                for (int componentIdx = 0; componentIdx < indices.length; componentIdx++) {
                    int componentIndex = indices[componentIdx];
                    FrameComponent component = this.buffer.getHeader().getComponents()[componentIndex];
                    short[][][] dc = this.dcCoefficients[componentIndex];
                    BitReader[] dcf = this.dcCoefficientFlags[componentIndex];
                    short[][][] ac = this.acCoefficients[componentIndex];
                    BitReader[] acf = this.acCoefficientFlags[componentIndex];

                    int actualRows = component.getBlockHeight();
                    int actualColumns = component.getRestartInterval();
                    int firstRowIdx = startRows[componentIdx];
                    int lastRowIdx = endRows[componentIdx];

                    int startRow = rowIdx * this.buffer.getCount() * actualRows;
                    int startColumn = columnIdx * actualColumns;

                    int row = startRow;
                    for (int k = 0; k < actualRows; k++) {
                        int column = startColumn;
                        for (int l = 0; l < actualColumns; l++) {
                            short[] block = coefficients[bufferCount++];

                            boolean[] flag = new boolean[] { false };
                            // Stores the cached array, not the decode buffer, so equal blocks
                            // share storage and the buffer can be replaced next time.
                            short[] buffer = getCachedBlock(block, flag);

                            if (row < firstRowIdx || row > lastRowIdx) {
                                int y = row <= startRowsSave[componentIdx] ? baseRowsSave[componentIdx] : endRowsSave[componentIdx];
                                y = row <= startRowsSave[componentIdx] ? row - y : row - y + startRows[componentIdx];
                                acf[y].setBit(column, flag[0]);
                                ac[y][column] = buffer;
                            } else {
                                dcf[row - firstRowIdx].setBit(column, flag[0]);
                                dc[row - firstRowIdx][column] = buffer;
                                // Every component maps one MCU row to the same group. With
                                // firstRow 2 at MCU row 3, luma rows 6 and 7 at v = 2 give (6 - 4)
                                // / 2 = (7 - 4) / 2 = 1, and chroma row 3 at v = 1 gives 3 - 2 =
                                // 1.
                                processedRows[(row - firstRowIdx) / (component.getVerticalSampling() & 0xFF)]++;
                                // The row group is emitted only after its last block is stored, so
                                // the blocks before it in every component are already in place.
                                if (processedRows[(row - firstRowIdx) / (component.getVerticalSampling() & 0xFF)] < requiredCount) {
                                    column++;
                                    continue;
                                }

                                // This converts the component block row back to the MCU row index.
                                int realY = row / (component.getVerticalSampling() & 0xFF);
                                // The pixel height of one MCU row: with Vmax 2, that is 16.
                                int rangeY = 8 * this.getBuffer().getHeader().getHeight();
                                int startY = (region.getY() / rangeY);
                                // The rectangle is clipped to the region at both ends. With region
                                // y 20, bottom 70, rangeY 16 and first group 1: start 20, height
                                // 32 - 20 = 12. At lastRowSave 4: start 64, height 70 - 64 = 6.
                                startY = (realY == startY ? region.getY() : (realY * rangeY));
                                int height = rangeY;
                                if (realY == lastRowSave) {
                                    if (realY == (region.getY() / rangeY)) {
                                        height = region.getBottom() - region.getY();
                                    } else {
                                        height = region.getBottom() - (rangeY * realY);
                                    }
                                } else {
                                    if (realY == (region.getY() / rangeY)) {
                                        height = ((realY + 1) * rangeY) - region.getY();
                                    }
                                }

                                Rectangle rect = new Rectangle(region.getX(), startY, region.getWidth(), height);
                                if (precision == 8) {
                                    // startRows is indexed by position in the scan, and
                                    // emitComponentRows reads it and the component arrays by that
                                    // same index.
                                    emitComponentRows(startRows, realY, rect.Clone());
                                } else if (precision == 12) {
                                    emitComponentRowsWide(startRows, realY, rect.Clone());
                                } else {
                                    throw new NotSupportedException(ERROR_BAD_PRECISION);
                                }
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
     * Baseline single-component decode. It walks the component's own grid of block rows (data
     * offset) by block columns (componentIndex). Every block is decoded to keep the stream in
     * step, but only rows in the requested range are transformed.
     */
    private void decodeSingleComponentScan(int firstRow, int lastRow) {
        int componentIndex = this.buffer.getCurrent().getDcPredictors()[0];
        FrameComponent component = this.buffer.getHeader().getComponents()[componentIndex];
        byte[] componentSamples = componentData[componentIndex];
        // With firstRow 2, lastRow 3 and v = 2, the block row range is 4 through 3 * 2 + 2 - 1 =
        // 7.
        int startRow = (firstRow * (component.getVerticalSampling() & 0xFF));
        int endRow = ((lastRow * (component.getVerticalSampling() & 0xFF)) + (component.getVerticalSampling() & 0xFF) - 1);
        int precision = this.buffer.getHeader().getPrecision() & 0xFF;
        short[][] refBlock = new short[1][];
        int totalRows = component.getDataOffset();
        int totalColumns = component.componentIndex;
        for (int row = 0; row < totalRows; ++row) {
            for (int column = 0; column < totalColumns; ++column) {
                short[] buffer = new short[64];
                refBlock[0] = buffer;
                // Here the return value is not checked, so the full grid is always walked.
                this.entropyDecoder.decodeBlock(refBlock);
                if (row >= startRow && row <= endRow) {
                    if (precision == 8) {
                        transformBlock(buffer, row, column, startRow, component, componentSamples);
                    } else if (precision == 12) {
                        transformBlockWide(buffer, row, column, startRow, component, componentSamples);
                    } else {
                        throw new NotSupportedException(ERROR_BAD_PRECISION);
                    }
                }
            }
        }
    }

    /**
     * Progressive single-component decode. It uses the same load, refine and cache cycle as
     * decodeInterleavedRegion, but one block at a time over the component's own grid. Emission
     * covers every frame component, so startRows is sized and filled for all of them.
     */
    private void decodeSingleComponentRegion(int firstRow, int lastRow, int lastRowSave, Rectangle region) {
        int componentCount = getBuffer().getHeader().getComponents().length;
        int[] startRows = new int[componentCount];
        int componentIndexA = this.buffer.getCurrent().getDcPredictors()[0];
        int actualIndex = 0;
        FrameComponent[] components = this.buffer.getHeader().getComponents();
        // actualIndex ends equal to componentIndexA whenever that index is within the frame's
        // component count.
        for (int i = 0; i < componentCount; i++) {
            if (i == componentIndexA) {
                actualIndex = i;
            }

            startRows[i] = (firstRow * (components[i].getVerticalSampling() & 0xFF));
        }

        int rowCount = lastRow - firstRow + 1;

        long[] requiredCount = new long[rowCount];
        long[] processedRows = new long[rowCount];
        FrameComponent component = components[componentIndexA];

        for (int i = firstRow; i <= lastRow; i++) {
            // A normal row group needs v * columns blocks. The group at lastRowSave needs only its
            // partial row count from initializeFrame times columns. With v = 2 and 7 columns that
            // is 14; with one final row it is 7.
            requiredCount[i - firstRow] = i == lastRowSave ? (long) component.getSampleCount() * component.componentIndex : (long) (component.getVerticalSampling() & 0xFF) * component.componentIndex;
        }

        short[][][] dcCoefficient = this.dcCoefficients[componentIndexA];
        // The existing flag array is wrapped so allocateTables can receive and replace it.
        BitReader[][] dcCoefficientFlag = new BitReader[][] { this.dcCoefficientFlags[componentIndexA] };
        if (dcCoefficient == null) {
            short[][][][] dcCoefficientA = new short[][][][] { null };
            BitReader[][] dcCoefficientFlagA = new BitReader[][] { dcCoefficientFlag[0] };

            // Tables persist across scans until decodeRegion clears them. Whichever scan allocates
            // first sets the column count, h times the value from setIndex.
            JpegArrays.allocateTables((component.getVerticalSampling() & 0xFF) * rowCount, (component.getHorizontalSampling() & 0xFF) * this.buffer.getIndex(), dcCoefficientA, dcCoefficientFlagA);

            dcCoefficient = dcCoefficientA[0];
            dcCoefficientFlag[0] = dcCoefficientFlagA[0];
            this.dcCoefficients[componentIndexA] = dcCoefficient;
            this.dcCoefficientFlags[componentIndexA] = dcCoefficientFlag[0];
        }

        short[][][] acCoefficient = this.acCoefficients[componentIndexA];
        BitReader[] acCoefficientFlag = this.acCoefficientFlags[componentIndexA];
        if (acCoefficient == null) {
            short[][][][] acCoefficientA = new short[][][][] { null };
            BitReader[][] acCoefficientFlagA = new BitReader[][] { acCoefficientFlag };

            // The ac rows are v * (lastRowSave + 1 - rowCount). With lastRowSave 7, two region
            // rows and v = 2, that is 12.
            JpegArrays.allocateTables((component.getVerticalSampling() & 0xFF) * (lastRowSave + 1 - rowCount), (component.getHorizontalSampling() & 0xFF) * this.buffer.getIndex(), acCoefficientA, acCoefficientFlagA);

            acCoefficient = acCoefficientA[0];
            acCoefficientFlag = acCoefficientFlagA[0];
            this.acCoefficients[componentIndexA] = acCoefficient;
            this.acCoefficientFlags[componentIndexA] = acCoefficientFlag;
        }

        int originalRows = (component.getVerticalSampling() & 0xFF);
        startRows[actualIndex] = firstRow * (component.getVerticalSampling() & 0xFF);
        int endRows = (lastRow * (component.getVerticalSampling() & 0xFF)) + originalRows - 1;
        // These save bounds match those of the interleaved path, with 0 standing in for its base
        // row.
        int startRowSave = startRows[actualIndex] > 0 ? startRows[actualIndex] - 1 : startRows[actualIndex];
        int endRowSave = endRows < (lastRowSave * (component.getVerticalSampling() & 0xFF)) + originalRows - 1 ? endRows + 1 : endRows;
        int precision = this.buffer.getHeader().getPrecision() & 0xFF;
        short[][] refBlock = new short[1][];

        // Every block of the component is loaded, refined and stored again, so the whole image's
        // coefficients carry over to the next scan.
        for (int row = 0; row < component.getDataOffset(); row++) {
            for (int column = 0; column < component.componentIndex; column++) {
                short[] buffer = new short[64];
                refBlock[0] = buffer;

                // Inside the range, the block comes from the dc table at its offset from the
                // region's first block row.
                if (row >= startRows[actualIndex] && row <= endRows) {
                    short[] cache = dcCoefficient[row - startRows[actualIndex]][column];
                    if (cache != null) {
                        if (dcCoefficientFlag[0][row - startRows[actualIndex]].isSet(column)) {
                            BlockCopier.copy(cache, buffer);
                        } else {
                            BlockCopier.copy(cache, 64, buffer);
                        }
                    }
                } else {
                    // Rows below the region keep their index. Rows after it are shifted down by
                    // endRowSave minus startRows.
                    int y = row <= startRowSave ? 0 : endRowSave;
                    y = (row <= startRowSave ? row - y : row - y + startRows[actualIndex]);
                    short[] cache = acCoefficient[y][column];
                    if (cache != null) {
                        if (acCoefficientFlag[y].isSet(column)) {
                            BlockCopier.copy(cache, buffer);
                        } else {
                            BlockCopier.copy(cache, 64, buffer);
                        }
                    }
                }

                // The decoder refines the preloaded block. Its return value is not checked here.
                this.entropyDecoder.decodeBlock(refBlock);

                // The block is read back from refBlock[0] rather than from buffer.
                short[] block = refBlock[0];
                boolean[] flag = new boolean[] { false };
                buffer = getCachedBlock(block, flag);

                // Stores use the same index mapping as the load above, so each block returns to
                // the slot it came from.
                if (row < startRows[actualIndex] || row > endRows) {
                    int y = row <= startRowSave ? 0 : endRowSave;
                    y = (row <= startRowSave ? row - y : row - y + startRows[actualIndex]);
                    acCoefficientFlag[y].setBit(column, flag[0]);
                    acCoefficient[y][column] = buffer;
                } else {
                    dcCoefficientFlag[0][row - startRows[actualIndex]].setBit(column, flag[0]);
                    dcCoefficient[row - startRows[actualIndex]][column] = buffer;
                    processedRows[(row - startRows[actualIndex]) / (component.getVerticalSampling() & 0xFF)]++;
                    // Emission waits until this group's required count of blocks has been stored.
                    if (processedRows[(row - startRows[actualIndex]) / (component.getVerticalSampling() & 0xFF)] < requiredCount[(row - startRows[actualIndex]) / (component.getVerticalSampling() & 0xFF)]) {
                        continue;
                    }

                    int realY = row / (component.getVerticalSampling() & 0xFF);
                    int rangeY = 8 * this.getBuffer().getHeader().getHeight();
                    int startY = (region.getY() / rangeY);
                    startY = (realY == startY ? region.getY() : (realY * rangeY));
                    int height = rangeY;
                    if (realY == lastRowSave) {
                        if (realY == (region.getY() / rangeY)) {
                            height = region.getBottom() - region.getY();
                        } else {
                            height = region.getBottom() - (rangeY * realY);
                        }
                    } else {
                        if (realY == (region.getY() / rangeY)) {
                            height = ((realY + 1) * rangeY) - region.getY();
                        }
                    }

                    Rectangle rect = new Rectangle(region.getX(), startY, region.getWidth(), height);
                    if (precision == 8) {
                        emitComponentRows(startRows, realY, rect.Clone());
                    } else if (precision == 12) {
                        emitComponentRowsWide(startRows, realY, rect.Clone());
                    } else {
                        throw new NotSupportedException(ERROR_BAD_PRECISION);
                    }
                }
            }
        }
    }

    /**
     * Converts the stored dc blocks of one MCU row into samples for each component in
     * componentOffsets, then notifies listeners. Output goes to column 8 * block and to the row
     * held in getSuccessiveApprox, which advances 8 per block row. A missing block in a row below
     * the data offset aborts the call before listeners are told. Components already written keep
     * their advanced cursor.
     */
    private void emitComponentRows(int[] componentOffsets, int row, Rectangle region) {
        JpegBlockState pool = bufferPool.duplicate();
        int size = pool.getSize();
        DctBlockTransformer bs = this.blockReconstructor;
        int range = this.sampleRange;
        byte[] buffer = pool.getBytes();

        for (int componentIndex = 0; componentIndex < componentOffsets.length; componentIndex++) {
            byte[] componentSamples = this.componentData[componentIndex];
            FrameComponent component = getBuffer().getHeader().getComponents()[componentIndex];

            int offset = componentOffsets[componentIndex];
            // The component writes v block rows per MCU row. For MCU row 3 with v = 2, those are
            // rows 6 and 7.
            int iterationCount = (component.getVerticalSampling() & 0xFF);
            int startRow = (row * iterationCount);
            int endRow = component.getDataOffset();
            short[][][] coefficient = this.dcCoefficients[componentIndex];
            BitReader[] coefficientFlag = this.dcCoefficientFlags[componentIndex];

            for (int i = 0; i < iterationCount; i++) {
                // This converts the block row to its dc table index. With row 6 and offset 4, the
                // index is 2.
                int y = startRow + i - offset;
                int count = 0;
                for (int j = 0; j < component.componentIndex; j++) {
                    // Rows past the component's block rows have no data, so they are skipped 8
                    // columns at a time. A gap inside the image means the row is not fully decoded
                    // yet, so emission stops.
                    if (coefficient == null || coefficient[y] == null || coefficient[y][j] == null) {
                        if (startRow + i < endRow) {
                            return;
                        } else {
                            count += 8;
                            continue;
                        }
                    }

                    // The transform receives a fresh copy, so nothing done to it reaches the
                    // cached array that equal blocks may share.
                    short[] block = new short[64];
                    int[] temp = new int[64];
                    short[] cache = coefficient[y][j];
                    if (coefficientFlag[y].isSet(j)) {
                        BlockCopier.copy(cache, block);
                    } else {
                        BlockCopier.copy(cache, 64, block);
                    }
                    // The row cursor and the column offset take the positions that transformBlock
                    // fills with its output row and column.
                    bs.transform(block, component.getPrecision() & 0xFF, componentSamples, component.getSuccessiveApprox(), count, range, buffer, size, temp);
                    count += 8;
                }

                // The cursor moves down one block row of 8 pixels. decodeSegments resets it to 0
                // before each scan.
                component.setSuccessiveApprox(component.getSuccessiveApprox() + 8);
            }
        }

        // Listeners receive a clone of the rectangle.
        notifyListenersRow(row, region.Clone());
    }

    /**
     * 8-bit transform of one block. The output position is 8 * column across and 8 * (row -
     * startRow) down. Row 5, startRow 4 and column 3 give pixel row 8 and column 24.
     */
    private void transformBlock(short[] buffer, int row, int column, int startRow, FrameComponent component, byte[] samplesArray) {
        JpegBlockState pool = bufferPool.duplicate();
        int size = pool.getSize();

        // The sample array starts at startRow, so rows are written relative to it.
        int outColumn = column * 8;
        int outRow = (row - startRow) * 8;
        int[] temp = new int[64];
        byte[] target = pool.getBytes();
        this.blockReconstructor.transform(buffer, component.getPrecision() & 0xFF, samplesArray, outRow, outColumn, this.sampleRange, target, size, temp);
    }

    /**
     * The 12-bit counterpart of transformBlock. It uses the wide pool's short sample array as the
     * target instead of bytes.
     */
    private void transformBlockWide(short[] buffer, int row, int column, int startRow, FrameComponent component, byte[] samplesArray) {
        JpegBlockState pool = wideBufferPool.duplicate();
        int size = pool.getSize();

        int outColumn = column * 8;
        int outRow = (row - startRow) * 8;
        int[] temp = new int[64];
        // The short target holds 12-bit samples.
        short[] target = pool.getSamples();
        this.blockReconstructor.transform(buffer, component.getPrecision() & 0xFF, samplesArray, outRow, outColumn, this.sampleRange, target, size, temp);
    }

    /**
     * The 12-bit counterpart of emitComponentRows, with the same cursor, gap and abort rules. It
     * uses the wide pool's short samples as the target.
     */
    private void emitComponentRowsWide(int[] componentOffsets, int row, Rectangle region) {
        JpegBlockState pool = wideBufferPool.duplicate();
        int size = pool.getSize();
        DctBlockTransformer bs = this.blockReconstructor;
        int range = this.sampleRange;
        short[] buffer = pool.getSamples();
        for (int componentIndex = 0; componentIndex < componentOffsets.length; componentIndex++) {
            byte[] componentSamples = this.componentData[componentIndex];
            FrameComponent component = getBuffer().getHeader().getComponents()[componentIndex];
            int offset = componentOffsets[componentIndex];
            int iterationCount = component.getVerticalSampling() & 0xFF;
            int startRow = row * iterationCount;

            // The data offset marks where real block rows end. Rows at or beyond it are skipped
            // rather than aborting.
            int endRow = component.getDataOffset();
            short[][][] coefficient = this.dcCoefficients[componentIndex];
            BitReader[] coefficientFlag = this.dcCoefficientFlags[componentIndex];

            for (int i = 0; i < iterationCount; i++) {
                int y = startRow + i - offset;
                int column = 0;
                for (int j = 0; j < component.componentIndex; j++) {
                    if (coefficient == null || coefficient[y] == null || coefficient[y][j] == null) {
                        if (startRow + i < endRow) {
                            return;
                        } else {
                            column += 8;
                            continue;
                        }
                    }

                    short[] block = new short[64];
                    int[] temp = new int[64];
                    short[] cache = coefficient[y][j];
                    if (coefficientFlag[y].isSet(j)) {
                        BlockCopier.copy(cache, block);
                    } else {
                        BlockCopier.copy(cache, 64, block);
                    }

                    bs.transform(block, component.getPrecision() & 0xFF, componentSamples, component.getSuccessiveApprox(), column, range, buffer, size, temp);
                    column += 8;
                }

                component.setSuccessiveApprox(component.getSuccessiveApprox() + 8);
            }
        }

        // Unlike the 8-bit path, listeners receive the rectangle passed in, not a clone.
        notifyListenersRow(row, region);
    }
}
