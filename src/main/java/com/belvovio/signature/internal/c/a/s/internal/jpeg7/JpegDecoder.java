/*
 * Decodes JPEG frames into one byte plane per component. decodeScan walks the markers, keeping
 * Huffman and quantization tables in the shared DecodeContext, setting up frame geometry on SOF
 * and, after each SOS, laying out the MCU and decoding that scan. Baseline scans go block by block
 * through the IDCT straight into componentData. Progressive scans keep every block's coefficients
 * between scans, restore them before each refinement and write a block row once it is complete.
 * Blocks outside startRow..endRow are still entropy-decoded so the stream stays aligned.
 * initializeFrame must run before any scan method, and TiledProcessor listeners hear of each
 * written row.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.slides.Collections.BitArray;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg2.JpegScanDecoder;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.errors.ImageFormatException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.HuffmanDecoderBase;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.ProgressiveHuffmanDecoder;
import com.belvovio.signature.internal.c.a.s.internal.idct.IdctTransform;
import com.belvovio.signature.internal.codec.jpeg2.ArrayFactory;
import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.codec.jpeg2.ShortArrayHashing;
import com.belvovio.signature.internal.codec.jpeg2.TiledProcessor;
import com.belvovio.signature.internal.codec.jpeg2.UInt16Holder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.UpsamplerFactory;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class JpegDecoder extends JpegDecoderBase {
    /**
     * Static state built in the static initializer from JpegTables.createByteTable; the 8-bit
     * paths of this class take its byte data, always through duplicate().
     */
    private static DecoderState defaultDc;
    /**
     * Static state built from JpegTables.createShortTable; the 12-bit paths take its short
     * samples, again through duplicate().
     */
    private static DecoderState defaultAc;
    /**
     * Forms produced by BlockArrays.unpackBlock, keyed by ShortArrayHashing.hashShorts of the
     * decoded block, so equal blocks share one array; cleared at the start of each decodeRegion.
     */
    private final Dictionary<Long, short[]> cachedBlocks = new Dictionary<>();
    /**
     * Trailing-zero-trimmed forms of blocks that unpackBlock rejects, keyed the same way as
     * cachedBlocks and cleared together with it.
     */
    private final Dictionary<Long, short[]> uncachedBlocks = new Dictionary<>();
    /**
     * Set once a start-of-scan header has been read and cleared after its data is decoded;
     * decodeScanData throws while it is false.
     */
    private boolean pendingScan = false;
    /**
     * Per component index, stored coefficients for the block rows inside the requested range,
     * indexed [block row minus the first requested block row][block column]. There are ten slots,
     * so component indexes must stay below 10.
     */
    private short[][][][] blockBuffers;
    /**
     * Parallel to blockBuffers: a set bit means the stored block is in unpackBlock form and is
     * restored with spreadColumns; a clear bit means it is restored with copyUnpacked.
     */
    private BitArray[][] blockFlags;
    /**
     * Same layout as blockBuffers, for progressive block rows outside the requested range: rows
     * before the range come first, rows after it follow.
     */
    private short[][][][] altBlockBuffers;
    private BitArray[][] altBlockFlags;
    /**
     * ProgressiveHuffmanDecoder or JpegScanDecoder, chosen by initializeFrame; the decode loops
     * stop as soon as its decodeBlocks returns -1.
     */
    private HuffmanDecoderBase entropyDecoder;
    private IdctTransform idct;
    private List<TiledProcessor> listeners = new List<>();
    /**
     * One output plane per component index, written by the IDCT with row stride blockStride; it
     * must be set through setComponentData before scan data is decoded, as every decode path
     * indexes it.
     */
    private byte[][] componentData;
    /**
     * Row stride of every componentData plane, computed once by the first initializeFrame call.
     */
    private int blockStride;
    /**
     * Set after the first initializeFrame has computed frame geometry; later SOF markers neither
     * reparse the header nor recompute that geometry.
     */
    private boolean initialized = false;

    public final byte[][] getComponentData() {
        return this.componentData;
    }

    public final void setComponentData(byte[][] componentData) {
        this.componentData = componentData;
    }

    public final HuffmanDecoderBase getEntropyDecoder() {
        return this.entropyDecoder;
    }

    public final void setEntropyDecoder(HuffmanDecoderBase entropyDecoder) {
        this.entropyDecoder = entropyDecoder;
    }

    public static DecoderState getDefaultDc() {
        return JpegDecoder.defaultDc;
    }

    public static DecoderState getDefaultAc() {
        return JpegDecoder.defaultAc;
    }

    /**
     * Scans a whole JPEG stream for DHT segments and gathers every table they hold, in stream
     * order. SOI has no length field and is passed over, EOI ends the walk, and every other
     * segment is skipped. An empty array comes back when no DHT segment is found.
     */
    public static HuffmanTable[] readHuffmanTables(JpegOutputWriter stream) {
        BufferedStreamReader reader = new BufferedStreamReader(stream);
        List list = new List<>();

        while (reader.hasData()) {
            int[] markerHolder = {0};
            reader.readUInt16(markerHolder);
            // Only the low byte of the 16-bit marker is compared, so 0xFFC4 becomes -60 and the
            // 0xFF prefix is never checked.
            byte marker = (byte) markerHolder[0];
            // DHT
            if (marker == -60) {
                list.addRange(SystemArray.wrap(HuffmanTable.readTables(reader)));
                continue;
            }
            // SOI
            if (marker == -40) {
                continue;
            }
            // EOI
            if (marker == -39) {
                break;
            }

            int[] lengthHolder = {0};
            reader.readUInt16(lengthHolder);
            // The length field counts its own two bytes, so a length of 18 skips 16 more bytes.
            reader.skip(lengthHolder[0] - 2);
        }

        return (HuffmanTable[]) list.toArray(new HuffmanTable[0]);
    }

    /**
     * Same marker walk as readHuffmanTables, collecting the tables of DQT (0xFFDB) segments
     * instead, until EOI or until the reader runs out of data.
     */
    public static QuantizationTable[] readQuantTables(JpegOutputWriter stream) {
        BufferedStreamReader reader = new BufferedStreamReader(stream);
        List list = new List<>();

        while (reader.hasData()) {
            int[] markerHolder = {0};
            reader.readUInt16(markerHolder);
            byte marker = (byte) markerHolder[0];
            // DQT
            if (marker == -37) {
                list.addRange(SystemArray.wrap(QuantizationTable.readTables(reader)));
                continue;
            }
            // SOI
            if (marker == -40) {
                continue;
            }
            // EOI
            if (marker == -39) {
                break;
            }

            int[] lengthHolder = {0};
            reader.readUInt16(lengthHolder);
            reader.skip(lengthHolder[0] - 2);
        }

        return (QuantizationTable[]) list.toArray(new QuantizationTable[0]);
    }

    /**
     * A listener already present is not added again, so it is never notified twice per event.
     * Locking the list keeps this from interleaving with notifyProgress and notifyStep.
     */
    public final void addListener(TiledProcessor listener) {
        synchronized (this.listeners) {
            if (!this.listeners.containsItem(listener)) {
                this.listeners.addItem(listener);
            }
        }
    }

    /**
     * Listeners that were never added are ignored; the same lock as the notify methods is held.
     */
    public final void removeListener(TiledProcessor listener) {
        synchronized (this.listeners) {
            if (this.listeners.containsItem(listener)) {
                this.listeners.removeItem(listener);
            }
        }
    }

    /**
     * Decodes marker by marker from the context's reader until EOI. Tables from the context's
     * codec are loaded first, so streams without their own DHT or DQT segments can still decode.
     * After each SOS the loop returns to the top with pendingScan set. With decodeData the scan's
     * data is decoded and the walk goes on. Without it the method returns at once, leaving the
     * scan pending and the reader just past the scan header.
     */
    public final void decodeScan(BufferedStreamReader reader, Rectangle bounds, int startRow, int endRow, int lastRow, boolean decodeData) {
        // Only an exact BufferedStreamReader, not a subclass, drops a scan left pending by an
        // earlier call. The reader argument serves only this check; markers come from the
        // context's reader.
        if (ObjectUtils.getType(reader) == TypeHelper.typeOf(BufferedStreamReader.class)) {
            this.pendingScan = false;
        }

        if (this.context.getCodec() != null) {
            if (this.context.getCodec().getHuffmanTables() != null) {
                for (HuffmanTable table : this.context.getCodec().getHuffmanTables()) {
                    // Keyed by the unsigned table header byte, so a later table with the same key
                    // replaces the earlier one; DHT segments in the stream do the same further on.
                    this.context.getCache().set_Item(table.header & 0xff, table);
                }
            }

            if (this.context.getCodec().getQuantTables() != null) {
                for (QuantizationTable table : this.context.getCodec().getQuantTables()) {
                    // Quantization tables are stored as duplicate() results, as in the DQT case
                    // below.
                    this.context.getTiles().set_Item(table.header & 0xff, table.duplicate());
                }
            }
        }

        boolean finished = false;
        while (!finished) {
            if (this.pendingScan) {
                if (decodeData) {
                    // writeBlockRows moves each component's cursor down by 8 per block row it
                    // writes, so every scan has to start again at the top of the planes.
                    JpegScanComponent[] components = this.context.getStream().getSegments();
                    for (JpegScanComponent component : components) {
                        component.setCursor(0);
                    }

                    this.decodeScanData(startRow, endRow, lastRow, bounds.copy());
                    this.pendingScan = false;
                    continue;
                }
                // Without decodeData the scan stays pending, so a later call whose reader is not
                // an exact BufferedStreamReader decodes it before reading any further marker.
                return;
            }

            byte marker = this.context.getReader().readMarker();
            switch (marker) {
                // SOF0, SOF1
                case -64:
                case -63:
                    // Only the first frame header is parsed; SOF0 and SOF1 are both parsed with
                    // the SOF0 code and leave the context not dirty.
                    if (!this.initialized) {
                        this.context.setStream(CodingParameters.parseHeader(this.context.getReader(), (byte) -64));
                        this.context.setDirty(false);
                    }

                    // Runs for every SOF, even after initialization, so the entropy decoder, the
                    // block buffers and the IDCT are rebuilt each time while the geometry stays.
                    this.initializeFrame(this.context);
                    break;
                // SOF2
                case -62:
                    // Progressive frames are parsed with the SOF2 code and mark the context dirty,
                    // which later makes every scan report ready.
                    if (!this.initialized) {
                        this.context.setStream(CodingParameters.parseHeader(this.context.getReader(), (byte) -62));
                        this.context.setDirty(true);
                    }

                    this.initializeFrame(this.context);
                    break;
                // DHT
                case -60:
                    for (HuffmanTable table : HuffmanTable.readTables(this.context.getReader())) {
                        this.context.getCache().set_Item(table.header & 0xff, table);
                    }
                    break;
                // RST0..RST7, SOI, TEM
                case -48:
                case -47:
                case -46:
                case -45:
                case -44:
                case -43:
                case -42:
                case -41:
                case -40:
                // 0x01 (TEM), the restart markers and SOI carry no length field, so nothing is
                // skipped for them.
                case 1:
                    break;
                // EOI
                case -39:
                    finished = true;
                    // Listeners receive the last requested row when end of image is reached.
                    this.notifyStep(endRow);
                    break;
                // SOS
                case -38:
                    this.context.setHeader(ScanHeader.read(this.context.getReader(), this.context.getStream()));
                    // Ready is true when the scan holds fewer components than the frame, or for
                    // any progressive frame; a baseline scan covering every component leaves it
                    // false.
                    this.getContext().setReady(this.getContext().getHeader().componentIds.length < this.getContext().getStream().getSegments().length || this.getContext().isDirty());
                    // The slot layout and the entropy decoder's prepare() must be in place before
                    // pendingScan lets decodeScanData run.
                    this.prepareScanBlocks();
                    this.pendingScan = true;
                    break;
                // DQT
                case -37:
                    for (QuantizationTable table : QuantizationTable.readTables(this.context.getReader())) {
                        this.context.getTiles().set_Item(table.header & 0xff, table.duplicate());
                    }
                    break;
                // DRI
                case -35: {
                    UInt16Holder restartInterval = UInt16Holder.readFrom(this.context.getReader());
                    // Masking keeps the 16-bit restart interval in 0..65535, so 0xFFFF becomes
                    // 65535 rather than -1.
                    this.context.setCount(restartInterval.getValue() & 0xffff);
                    break;
                }
                default: {
                    // Any other marker, other SOF types included, is skipped by its length field,
                    // which counts its own two bytes.
                    int[] lengthHolder = {0};
                    this.getContext().getReader().readUInt16(lengthHolder);
                    int length = lengthHolder[0];
                    this.getContext().getReader().skip(length - 2);
                }
            }
        }
    }

    /**
     * Binds the decoder to a context and builds the per-frame machinery. The entropy decoder,
     * buffers and IDCT are replaced on every call, while the geometry below is computed only on
     * the first one.
     */
    public final void initializeFrame(DecodeContext decodeContext) {
        this.setContext(decodeContext);
        // isSpecialMarker selects the progressive entropy decoder; decodeScanData checks the same
        // flag to pick the progressive paths.
        if (this.getContext().getStream().isSpecialMarker()) {
            this.setEntropyDecoder(new ProgressiveHuffmanDecoder(this.getContext()));
        } else {
            this.setEntropyDecoder(new JpegScanDecoder(this.getContext()));
        }

        // Ten slots indexed by component position; the progressive paths allocate a slot on first
        // use, and decodeRegion nulls the coefficient buffers again.
        this.blockBuffers = new short[10][][][];
        this.blockFlags = new BitArray[10][];
        this.altBlockBuffers = new short[10][][][];
        this.altBlockFlags = new BitArray[10][];
        this.idct = new IdctTransform(this.getContext());
        if (this.initialized) {
            return;
        }

        this.context.copyOptionsTo(getDefaultDc().duplicate());
        // The largest high nibble goes into the tile width and the largest low nibble into the
        // origin X. Every later division uses tileWidth * 8 or originX * 8, so these maxima fix
        // the block counts below; e.g. nibbles 2/2, 1/1, 1/1 give 2 and 2.
        for (JpegScanComponent component : this.getContext().getStream().getSegments()) {
            this.getContext().getStream().setTileWidth(MathUtil.max(component.getFlagsHighNibble() & 0xff, this.getContext().getStream().getTileWidth()));
            this.getContext().getStream().setOriginX(MathUtil.max(component.getFlagsLowNibble() & 0xff, this.getContext().getStream().getOriginX()));
        }

        // All planes share this stride: getOriginY rounded up by 8 * tile width, e.g. 100 with a
        // tile width of 2 gives 112.
        this.blockStride = IntMath.roundUp(this.getContext().getStream().getOriginY() & 0xffff, 8 * this.getContext().getStream().getTileWidth());
        for (JpegScanComponent component : this.context.getStream().getSegments()) {
            // code is the number of block columns the component spans: ceilDiv(originY * high
            // nibble, tileWidth * 8). E.g. 100 with nibble 1 and tile width 2 gives ceilDiv(100,
            // 16) = 7.
            component.code = IntMath.ceilDiv((this.getContext().getStream().getOriginY() & 0xffff) * (component.getFlagsHighNibble() & 0xff),
                    this.getContext().getStream().getTileWidth() * 8);
            // bitsB is the number of block rows, formed the same way from getNumLevels and the low
            // nibble; e.g. 50 levels, nibble 2 and origin X 2 give ceilDiv(100, 16) = 7.
            component.setBitsB(IntMath.ceilDiv((this.getContext().getStream().getNumLevels() & 0xffff) * (component.getFlagsLowNibble() & 0xff),
                    this.getContext().getStream().getOriginX() * 8));
            // Both remainders are kept in 1..low nibble, where zero means the last group is full.
            // E.g. 7 block rows with nibble 2 leave offsetB 1, and 8 rows leave 2;
            // decodeProgressiveSingle uses offsetB as the block rows of the last MCU row.
            int remainderA = component.code % (component.getFlagsLowNibble() & 0xff);
            if (remainderA == 0) {
                remainderA = component.getFlagsLowNibble() & 0xff;
            }

            component.setOffsetA(remainderA);
            int remainderB = component.getBitsB() % (component.getFlagsLowNibble() & 0xff);
            if (remainderB == 0) {
                remainderB = component.getFlagsLowNibble() & 0xff;
            }

            component.setOffsetB(remainderB);
            // Buffer size and position use the same ceilDiv forms without the factor 8, e.g.
            // ceilDiv(100 * 1, 2) = 50.
            component.setBufferSize(IntMath.ceilDiv((this.getContext().getStream().getOriginY() & 0xffff) * (component.getFlagsHighNibble() & 0xff),
                    this.context.getStream().getTileWidth()));
            component.setBufferPos(IntMath.ceilDiv((this.getContext().getStream().getNumLevels() & 0xffff) * (component.getFlagsLowNibble() & 0xff),
                    this.context.getStream().getOriginX()));
        }

        // The upsampler is chosen from each component against the two maxima, so this has to
        // follow the loops that set them.
        UpsamplerFactory upsamplers = new UpsamplerFactory(this.getContext().getStream().getSegments(), this.getContext().getStream().getTileWidth(), this.context.getStream().getOriginX());
        for (JpegScanComponent component : this.getContext().getStream().getSegments()) {
            component.setTable(upsamplers.getUpsampler(component));
        }

        this.initialized = true;
    }

    public final void prepareScanBlocks() {
        // A single-component scan is not interleaved: each MCU is one block, and component.code of
        // them make up a row.
        if (this.getContext().getHeader().componentIds.length == 1) {
            int index = this.findComponentIndex(this.getContext().getHeader().componentIds[0]);
            JpegScanComponent component = this.getContext().getStream().getSegments()[index];
            component.setCount(1);
            component.setLengthB(1);
            component.setLengthA(1);
            this.context.setHeight(component.code);
            this.getContext().getHeader().setCoefficients(new int[]{index});
            // getEobRun holds the number of blocks per MCU; the decode loops size their block
            // array from it.
            this.getContext().getHeader().setEobRun(1);
        } else {
            // Interleaved scans count MCUs across as ceilDiv(originY, tileWidth * 8). eobRun
            // restarts at 0 and acts as the fill position below.
            this.context.setHeight(IntMath.ceilDiv(this.context.getStream().getOriginY() & 0xffff, this.context.getStream().getTileWidth() * 8));
            this.context.getHeader().setEobRun(0);

            for (int i = 0; i < this.getContext().getHeader().componentIds.length; ++i) {
                int index = this.findComponentIndex(this.getContext().getHeader().componentIds[i]);
                JpegScanComponent component = this.getContext().getStream().getSegments()[index];
                component.setLengthA((component.getFlagsHighNibble() & 0xff) * (component.getFlagsLowNibble() & 0xff));
                component.setCount(component.getFlagsHighNibble() & 0xff);
                component.setLengthB(component.getFlagsLowNibble() & 0xff);

                // Appends the component index once per block it owns, in scan order. E.g.
                // components with 2x2, 1x1 and 1x1 factors give coefficients [0, 0, 0, 0, 1, 2]
                // and eobRun 6. The coefficients array must already have room for every slot.
                int remaining = component.getLengthA();
                while (remaining-- > 0) {
                    int position = this.getContext().getHeader().getEobRun();
                    this.getContext().getHeader().setEobRun(position + 1);
                    this.getContext().getHeader().getCoefficients()[position] = index;
                }
            }
        }

        // prepare() runs only after the slot list and eobRun are final.
        this.getEntropyDecoder().prepare();
    }

    /**
     * Sets the number of MCU rows, ceilDiv(getNumLevels, originX * 8), e.g. 50 with origin X 2
     * gives 4. It also sets the row factor used by the interleaved loops: 1 when several
     * components are in the scan, the component's low nibble otherwise.
     */
    public final void computeScanLayout() {
        this.getContext().setOffset(IntMath.ceilDiv(this.getContext().getStream().getNumLevels() & 0xffff, this.getContext().getStream().getOriginX() * 8));
        if (this.context.getHeader().componentIds.length > 1) {
            this.context.setWidth(1);
        } else {
            int index = this.context.getHeader().getCoefficients()[0];
            JpegScanComponent component = this.context.getStream().getSegments()[index];
            this.context.setWidth(component.getFlagsLowNibble() & 0xff);
        }
    }

    /**
     * Decodes the whole stream again, writing only block rows startRow..endRow. Caches and
     * coefficient buffers are cleared first so no block from an earlier region is reused; the flag
     * arrays are reallocated together with their buffers. The lock on the object from the reader's
     * get() keeps two regions from moving the same reader at once.
     */
    public final void decodeRegion(int startRow, int endRow, int lastRow, Rectangle bounds) {
        synchronized (this.getContext().getReader().get()) {
            this.cachedBlocks.clear();
            this.uncachedBlocks.clear();

            for (int i = 0; i < 10; ++i) {
                this.blockBuffers[i] = null;
                this.altBlockBuffers[i] = null;
            }

            // Rewinding makes the tables and every scan of the stream be read again for this
            // region.
            this.getContext().getReader().reset();
            this.decodeScan(this.getContext().getReader(), bounds.copy(), startRow, endRow, lastRow, true);
        }
    }

    /**
     * Each listener gets its own bounds.copy() rather than the shared rectangle, under the
     * listener lock.
     */
    public final void notifyProgress(int row, Rectangle bounds) {
        synchronized (this.listeners) {
            for (int i = 0; i < this.listeners.size(); ++i) {
                this.listeners.get_Item(i).consume(this, row, bounds.copy());
            }
        }
    }

    /**
     * Row-only notification, sent at end of image under the same lock.
     */
    public final void notifyStep(int row) {
        synchronized (this.listeners) {
            for (int i = 0; i < this.listeners.size(); ++i) {
                this.listeners.get_Item(i).consume(this, row);
            }
        }
    }

    /**
     * Maps a scan component id to the first frame component whose unsigned tag equals it. An id
     * absent from the frame ends decoding with an ImageFormatException wrapped in
     * XmpRuntimeException.
     */
    private int findComponentIndex(int componentId) {
        int index = 0;
        boolean found = false;

        for (int i = 0; i < this.getContext().getStream().getSegments().length; ++i) {
            if ((this.getContext().getStream().getSegments()[i].getTag() & 0xff) == componentId) {
                index = i;
                found = true;
                break;
            }
        }

        if (!found) {
            throw new XmpRuntimeException(StringHelper.EMPTY,
                    new ImageFormatException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return index;
    }

    // Returns a shared copy of the block; the flag tells whether it is kept in the compact form.
    private short[] getCachedBlock(short[] block, boolean[] compact) {
        // Blocks are matched by hash alone. The first block with a given hash decides which form,
        // and which array, every later block with that hash gets.
        long hash = ShortArrayHashing.hashShorts(block);
        if (!this.cachedBlocks.containsKey(hash) && !this.uncachedBlocks.containsKey(hash)) {
            short[][] unpackedHolder = {null};
            // Blocks that BlockArrays.unpackBlock accepts are stored in its form and flagged
            // compact; the rest are stored with trailing zeros trimmed.
            boolean notUnpacked = !BlockArrays.unpackBlock(block, unpackedHolder);
            short[] unpacked = unpackedHolder[0];
            if (notUnpacked) {
                short[] trimmed = BlockArrays.trimTrailingZeros(block);
                this.uncachedBlocks.addItem(Long.valueOf(hash), trimmed);
                compact[0] = false;
                return trimmed;
            }
            this.cachedBlocks.addItem(Long.valueOf(hash), unpacked);
            compact[0] = true;
            return unpacked;
        }

        // A hash seen before returns the same array object as before, so callers expand the result
        // into their own arrays and never write into it.
        if (this.cachedBlocks.containsKey(hash)) {
            short[] cached = this.cachedBlocks.get_Item(hash);
            compact[0] = true;
            return cached;
        }
        short[] cached = this.uncachedBlocks.get_Item(hash);
        compact[0] = false;
        return cached;
    }

    /**
     * Routes the pending scan by component count and by baseline or progressive. computeScanLayout
     * runs first because the interleaved loops read the MCU row count and row factor it sets.
     */
    private void decodeScanData(int startRow, int endRow, int lastRow, Rectangle bounds) {
        if (!this.pendingScan) {
            throw new XmpRuntimeException(StringHelper.EMPTY, new ImageFormatException("Cannot consume data. No data to consume."));
        }
        this.computeScanLayout();
        if (this.context.getHeader().componentIds.length == 1) {
            if (this.getContext().getStream().isSpecialMarker()) {
                this.decodeProgressiveSingle(startRow, endRow, lastRow, bounds.copy());
            } else {
                this.decodeSingleComponentBlocks(startRow, endRow, lastRow, bounds.copy());
            }
        } else if (this.getContext().getStream().isSpecialMarker()) {
            this.decodeProgressiveInterleaved(startRow, endRow, lastRow, bounds.copy());
        } else {
            this.decodeInterleavedBlocks(startRow, endRow, lastRow, bounds.copy());
        }
    }

    /**
     * Decodes a baseline interleaved scan MCU by MCU and sends each in-range block straight
     * through the IDCT into its component's plane; no coefficients are kept afterwards.
     */
    private void decodeInterleavedBlocks(int startRow, int endRow, int lastRow, Rectangle bounds) {
        JpegScanComponent[] components = this.context.getStream().getSegments();
        int[] componentIds = this.context.getHeader().componentIds;
        int count = componentIds.length;
        int[] indices = new int[count];
        int[] firstRows = new int[count];
        int[] lastRows = new int[count];
        int rowCount = endRow - startRow + 1;
        int rowFactor = this.context.getWidth();
        int mcuRows = this.context.getOffset();
        int mcuColumns = this.context.getHeight();

        for (int i = 0; i < count; ++i) {
            int index = this.findComponentIndex(componentIds[i]);
            indices[i] = index;
            JpegScanComponent component = components[index];
            // Requested rows become block rows per component: with low nibble 2, rows 3..4 become
            // block rows 6..9.
            firstRows[i] = startRow * (component.getFlagsLowNibble() & 0xff);
            lastRows[i] = (endRow + 1) * (component.getFlagsLowNibble() & 0xff) - 1;
        }

        // One 64-coefficient array per block slot of the MCU.
        short[][] blocks = new short[this.context.getHeader().getEobRun()][];
        for (int i = 0; i < blocks.length; ++i) {
            blocks[i] = new short[64];
        }

        int precision = this.context.getStream().getPrecision() & 0xff;
        int decoded = -1;

        for (int mcuRow = 0; mcuRow < mcuRows; ++mcuRow) {
            for (int mcuColumn = 0; mcuColumn < mcuColumns; ++mcuColumn) {
                // Slots filled by the previous MCU get fresh zeroed arrays. On the first MCU
                // decoded is still -1, so the arrays allocated above are used.
                if (decoded > 0) {
                    for (int i = 0; i < decoded; ++i) {
                        blocks[i] = new short[64];
                    }
                }

                // decodeBlocks fills the slots in the order prepareScanBlocks built; -1 ends the
                // scan early.
                decoded = this.entropyDecoder.decodeBlocks(blocks);
                if (decoded == -1) {
                    return;
                }

                int blockIndex = 0;
                for (int i = 0; i < count; ++i) {
                    int index = indices[i];
                    JpegScanComponent component = components[index];
                    byte[] data = this.componentData[index];
                    int firstRow = firstRows[i];
                    int lastRowInRange = lastRows[i];
                    int rowsPerMcu = component.getLengthB();
                    int columnsPerMcu = component.getCount();
                    // With rowFactor 1, an MCU row spans rowsPerMcu block rows; e.g. MCU row 3
                    // with low nibble 2 starts at block row 6.
                    int blockRow = mcuRow * rowFactor * rowsPerMcu;
                    int firstColumn = mcuColumn * columnsPerMcu;

                    for (int y = 0; y < rowsPerMcu; ++y) {
                        int blockColumn = firstColumn;

                        for (int x = 0; x < columnsPerMcu; ++x) {
                            // Out-of-range blocks are not transformed, but blockIndex still
                            // advances so later components read their own slots.
                            if (blockRow >= firstRow && blockRow <= lastRowInRange) {
                                short[] block = blocks[blockIndex++];
                                // Precision 8 uses the byte table and 12 the short samples. Any
                                // other precision throws once an in-range block is reached.
                                if (precision == 8) {
                                    this.decodeBlock8(block, blockRow, blockColumn, firstRow, component, data);
                                } else {
                                    if (precision != 12) {
                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }

                                    this.decodeBlock12(block, blockRow, blockColumn, firstRow, component, data);
                                }

                                ++blockColumn;
                            } else {
                                ++blockIndex;
                            }
                        }

                        ++blockRow;
                    }
                }
            }
        }
    }

    /**
     * Handles one progressive scan over several components. For each MCU the blocks' earlier
     * coefficients are restored, the entropy decoder refines them, and the results are stored
     * again through getCachedBlock. Once every in-range block of an MCU row has been stored, that
     * row is written to the planes and reported to listeners.
     */
    private void decodeProgressiveInterleaved(int startRow, int endRow, int lastRow, Rectangle bounds) {
        int count = this.getContext().getHeader().componentIds.length;
        int[] indices = new int[count];
        int[] firstRows = new int[count];
        int[] lastRows = new int[count];
        int[] outerStarts = new int[count];
        int[] rowsBefore = new int[count];
        int[] rowsAfter = new int[count];
        int[] finalRows = new int[count];
        int rowCount = endRow - startRow + 1;
        long blocksPerRow = 0L;
        long[] completed = new long[rowCount];

        for (int i = 0; i < count; ++i) {
            int index = this.findComponentIndex(this.getContext().getHeader().componentIds[i]);
            indices[i] = index;
            JpegScanComponent component = this.context.getStream().getSegments()[index];
            short[][][] buffers = this.blockBuffers[index];
            BitArray[] flags = this.blockFlags[index];
            // Buffers live across the scans of one region and are allocated on first use: low
            // nibble * rowCount block rows by high nibble * MCUs-across columns.
            if (buffers == null) {
                short[][][][] bufferHolder = {buffers};
                BitArray[][] flagHolder = {flags};
                ArrayFactory.allocate((component.getFlagsLowNibble() & 0xff) * rowCount, (component.getFlagsHighNibble() & 0xff) * this.context.getHeight(), bufferHolder, flagHolder);
                this.blockBuffers[index] = bufferHolder[0];
                this.blockFlags[index] = flagHolder[0];
            }

            short[][][] altBuffers = this.altBlockBuffers[index];
            BitArray[] altFlags = this.altBlockFlags[index];
            if (altBuffers == null) {
                short[][][][] bufferHolder = {altBuffers};
                BitArray[][] flagHolder = {altFlags};
                // The alternate buffers take the remaining getOffset() - rowCount MCU rows, so
                // blocks outside the range keep their coefficients for later refinement scans.
                ArrayFactory.allocate((component.getFlagsLowNibble() & 0xff) * (this.context.getOffset() - rowCount), (component.getFlagsHighNibble() & 0xff) * this.context.getHeight(), bufferHolder, flagHolder);
                this.altBlockBuffers[index] = bufferHolder[0];
                this.altBlockFlags[index] = flagHolder[0];
            }

            // Sum over the scan's components of high nibble * low nibble * MCUs across, which is
            // the number of stored blocks that completes one MCU row. E.g. 2x2, 1x1 and 1x1 with
            // 10 MCUs across give (4 + 1 + 1) * 10 = 60.
            blocksPerRow += (long) ((component.getFlagsLowNibble() & 0xff) * (component.getFlagsHighNibble() & 0xff) * this.context.getHeight());
            int rowsPerSample = component.getFlagsLowNibble() & 0xff;
            firstRows[i] = startRow * (component.getFlagsLowNibble() & 0xff);
            // endRow * nibble + nibble - 1 is the same last block row as (endRow + 1) * nibble - 1
            // in the baseline path.
            lastRows[i] = endRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1;
            // rowsBefore is the block row just before the range (0 when the range starts at 0),
            // and rowsAfter the row just after it, unless the range already reaches the final row.
            // E.g. range rows 4..7 of 12 give 3 and 8.
            rowsBefore[i] = firstRows[i] > 0 ? firstRows[i] - 1 : firstRows[i];
            rowsAfter[i] = lastRows[i] < lastRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1 ? lastRows[i] + 1 : lastRows[i];
            finalRows[i] = lastRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1;
        }

        short[][] blocks = new short[this.context.getHeader().getEobRun()][];
        for (int i = 0; i < blocks.length; ++i) {
            blocks[i] = new short[64];
        }

        int precision = this.context.getStream().getPrecision() & 0xff;
        int decoded = -1;

        for (int mcuRow = 0; mcuRow < this.context.getOffset(); ++mcuRow) {
            for (int mcuColumn = 0; mcuColumn < this.context.getHeight(); ++mcuColumn) {
                // The restore step below fills only slots that have stored coefficients, so the
                // others start from zeros rather than the previous MCU's values.
                if (decoded > 0) {
                    for (int i = 0; i < decoded; ++i) {
                        blocks[i] = new short[64];
                    }
                }

                // Restore the coefficients collected by the previous scans.
                int blockIndex = 0;
                for (int i = 0; i < indices.length; ++i) {
                    int index = indices[i];
                    JpegScanComponent component = this.context.getStream().getSegments()[index];
                    short[][][] buffers = this.blockBuffers[index];
                    BitArray[] flags = this.blockFlags[index];
                    short[][][] altBuffers = this.altBlockBuffers[index];
                    BitArray[] altFlags = this.altBlockFlags[index];
                    int rowsPerMcu = component.getLengthB();
                    int columnsPerMcu = component.getCount();
                    int firstRow = firstRows[i];
                    int lastRowInRange = lastRows[i];
                    int blockRow = mcuRow * this.context.getWidth() * rowsPerMcu;
                    int firstColumn = mcuColumn * columnsPerMcu;

                    for (int y = 0; y < rowsPerMcu; ++y) {
                        int blockColumn = firstColumn;

                        for (int x = 0; x < columnsPerMcu; ++x) {
                            short[] block = blocks[blockIndex++];
                            if (blockRow >= firstRow && blockRow <= lastRowInRange) {
                                short[] stored = buffers[blockRow - firstRow][blockColumn];
                                if (stored != null) {
                                    if (flags[blockRow - firstRow].get_Item(blockColumn)) {
                                        BlockArrays.spreadColumns(stored, block);
                                    } else {
                                        BlockArrays.copyUnpacked(stored, 64, block);
                                    }
                                }
                            } else {
                                // outerStarts is never assigned, so rows up to rowsBefore use
                                // offset 0. Later rows are shifted by rowsAfter and placed after
                                // the alternate rows that come before the range.
                                int offset = blockRow <= rowsBefore[i] ? outerStarts[i] : rowsAfter[i];
                                int altRow = blockRow <= rowsBefore[i] ? blockRow - offset : blockRow - offset + firstRows[i];
                                short[] stored = altBuffers[altRow][blockColumn];
                                if (stored != null) {
                                    if (altFlags[altRow].get_Item(blockColumn)) {
                                        BlockArrays.spreadColumns(stored, block);
                                    } else {
                                        BlockArrays.copyUnpacked(stored, 64, block);
                                    }
                                }
                            }

                            ++blockColumn;
                        }

                        ++blockRow;
                    }
                }

                // When -1 comes back, the blocks restored for this MCU are not stored back.
                if (this.entropyDecoder.decodeBlocks(blocks) == -1) {
                    return;
                }

                // blockIndex now equals the number of slots in this MCU.
                decoded = blockIndex;

                // Store the refined coefficients and flush rows that are complete.
                int storeIndex = 0;
                for (int i = 0; i < indices.length; ++i) {
                    int index = indices[i];
                    JpegScanComponent component = this.context.getStream().getSegments()[index];
                    short[][][] buffers = this.blockBuffers[index];
                    BitArray[] flags = this.blockFlags[index];
                    short[][][] altBuffers = this.altBlockBuffers[index];
                    BitArray[] altFlags = this.altBlockFlags[index];
                    int rowsPerMcu = component.getLengthB();
                    int columnsPerMcu = component.getCount();
                    int firstRow = firstRows[i];
                    int lastRowInRange = lastRows[i];
                    int blockRow = mcuRow * this.context.getWidth() * rowsPerMcu;
                    int firstColumn = mcuColumn * columnsPerMcu;

                    for (int y = 0; y < rowsPerMcu; ++y) {
                        int blockColumn = firstColumn;

                        for (int x = 0; x < columnsPerMcu; ++x) {
                            short[] block = blocks[storeIndex++];
                            boolean[] compactHolder = {false};
                            // Every block, in range or not, goes through the cache, so identical
                            // blocks end up sharing one stored array.
                            short[] cached = this.getCachedBlock(block, compactHolder);
                            boolean compact = compactHolder[0];
                            if (blockRow >= firstRow && blockRow <= lastRowInRange) {
                                buffers[blockRow - firstRow][blockColumn] = cached;
                                flags[blockRow - firstRow].set_Item(blockColumn, compact);
                                // completed counts stored blocks per requested MCU row across all
                                // the scan's components; e.g. block row 9 with first row 6 and
                                // nibble 2 counts toward row 1.
                                int rowInRange = (blockRow - firstRow) / (component.getFlagsLowNibble() & 0xff);
                                completed[rowInRange] += 1L;
                                if (completed[rowInRange] >= blocksPerRow) {
                                    int sampleRow = blockRow / (component.getFlagsLowNibble() & 0xff);
                                    // The written rectangle is one MCU row of 8 * originX pixels,
                                    // clipped to bounds at the first and last rows. E.g. row
                                    // height 16 with bounds Y 20 and bottom 70: row 1 covers
                                    // 20..32, row 2 covers 32..48, and lastRow 4 covers 64..70.
                                    int rowHeight = 8 * this.getContext().getStream().getOriginX();
                                    int firstSampleRow = bounds.getY() / rowHeight;
                                    int top = sampleRow == firstSampleRow ? bounds.getY() : sampleRow * rowHeight;
                                    int height = rowHeight;
                                    if (sampleRow == lastRow) {
                                        if (sampleRow == firstSampleRow) {
                                            height = bounds.getBottom() - bounds.getY();
                                        } else {
                                            height = bounds.getBottom() - sampleRow * rowHeight;
                                        }
                                    } else if (sampleRow == firstSampleRow) {
                                        height = (sampleRow + 1) * rowHeight - bounds.getY();
                                    }

                                    Rectangle rowBounds = new Rectangle(bounds.getX(), top, bounds.getWidth(), height);
                                    if (precision == 8) {
                                        // writeBlockRows walks components by position 0..count-1
                                        // and reads each one's firstRows entry.
                                        this.writeBlockRows(firstRows, sampleRow, rowBounds.copy());
                                    } else {
                                        if (precision != 12) {
                                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                        }

                                        this.writeBlockRowsWide(firstRows, sampleRow, rowBounds.copy());
                                    }
                                }

                                ++blockColumn;
                            } else {
                                int offset = blockRow <= rowsBefore[i] ? outerStarts[i] : rowsAfter[i];
                                // E.g. range rows 4..7 with rowsBefore 3 and rowsAfter 8: row 2
                                // goes to alternate row 2, row 8 to row 4 and row 9 to row 5.
                                int altRow = blockRow <= rowsBefore[i] ? blockRow - offset : blockRow - offset + firstRows[i];
                                altBuffers[altRow][blockColumn] = cached;
                                altFlags[altRow].set_Item(blockColumn, compact);
                                ++blockColumn;
                            }
                        }

                        ++blockRow;
                    }
                }
            }
        }
    }

    /**
     * Decodes a baseline single-component scan one block at a time over getBitsB block rows by
     * code columns. Every block is entropy-decoded so the stream stays aligned, and only rows
     * inside the range are transformed.
     */
    private void decodeSingleComponentBlocks(int startRow, int endRow, int lastRow, Rectangle bounds) {
        int index = this.context.getHeader().getCoefficients()[0];
        JpegScanComponent component = this.context.getStream().getSegments()[index];
        byte[] data = this.componentData[index];
        int rowsPerSample = component.getFlagsLowNibble() & 0xff;
        // E.g. rows 2..3 with low nibble 1 cover block rows 2..3, and with nibble 2 block rows
        // 4..7.
        int firstRow = startRow * (component.getFlagsLowNibble() & 0xff);
        int lastRowInRange = endRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1;
        int precision = this.context.getStream().getPrecision() & 0xff;
        short[][] blocks = new short[1][];
        int rows = component.getBitsB();
        int columns = component.code;

        for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < columns; ++column) {
                short[] block = new short[64];
                blocks[0] = block;
                // The return value is not checked here, so the loop always runs over every block.
                this.entropyDecoder.decodeBlocks(blocks);
                if (row >= firstRow && row <= lastRowInRange) {
                    if (precision == 8) {
                        this.decodeBlock8(block, row, column, firstRow, component, data);
                    } else {
                        if (precision != 12) {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.decodeBlock12(block, row, column, firstRow, component, data);
                    }
                }
            }
        }
    }

    /**
     * Progressive scan of one component, using the interleaved path's steps of restore, refine,
     * store and flush, but with one block per MCU and plain block-row order. A row is flushed once
     * all of this component's blocks in that MCU row are stored; writeBlockRows then writes every
     * frame component.
     */
    private void decodeProgressiveSingle(int startRow, int endRow, int lastRow, Rectangle bounds) {
        int count = this.getContext().getStream().getSegments().length;
        int[] indices = new int[count];
        int[] firstRows = new int[count];
        int scanIndex = this.context.getHeader().getCoefficients()[0];
        int position = 0;

        for (int i = 0; i < count; ++i) {
            indices[i] = i;
            if (i == scanIndex) {
                position = i;
            }

            // firstRows covers every frame component because writeBlockRows indexes it by
            // component position.
            firstRows[i] = startRow * (this.context.getStream().getSegments()[i].getFlagsLowNibble() & 0xff);
        }

        int rowCount = endRow - startRow + 1;
        long[] expected = new long[rowCount];
        long[] completed = new long[rowCount];
        JpegScanComponent component = this.context.getStream().getSegments()[scanIndex];

        for (int row = startRow; row <= endRow; ++row) {
            // Expected blocks per MCU row are low nibble * code, except lastRow, which holds only
            // offsetB block rows. E.g. 7 block rows with nibble 2 give offsetB 1, so the last row
            // expects 1 * code.
            expected[row - startRow] = row == lastRow ? (long) (component.getOffsetB() * component.code) : (component.getFlagsLowNibble() & 0xff) * component.code;
        }

        short[][][] buffers = this.blockBuffers[scanIndex];
        BitArray[] flags = this.blockFlags[scanIndex];
        if (buffers == null) {
            short[][][][] bufferHolder = {buffers};
            BitArray[][] flagHolder = {flags};
            ArrayFactory.allocate((component.getFlagsLowNibble() & 0xff) * rowCount, (component.getFlagsHighNibble() & 0xff) * this.context.getHeight(), bufferHolder, flagHolder);
            buffers = bufferHolder[0];
            flags = flagHolder[0];
            this.blockBuffers[scanIndex] = buffers;
            this.blockFlags[scanIndex] = flags;
        }

        short[][][] altBuffers = this.altBlockBuffers[scanIndex];
        BitArray[] altFlags = this.altBlockFlags[scanIndex];
        if (altBuffers == null) {
            short[][][][] bufferHolder = {altBuffers};
            BitArray[][] flagHolder = {altFlags};
            // Alternate rows cover the MCU rows 0..lastRow outside the range, lastRow + 1 -
            // rowCount of them, each of low nibble block rows.
            ArrayFactory.allocate((component.getFlagsLowNibble() & 0xff) * (lastRow + 1 - rowCount), (component.getFlagsHighNibble() & 0xff) * this.context.getHeight(), bufferHolder, flagHolder);
            altBuffers = bufferHolder[0];
            altFlags = flagHolder[0];
            this.altBlockBuffers[scanIndex] = altBuffers;
            this.altBlockFlags[scanIndex] = altFlags;
        }

        int rowsPerSample = component.getFlagsLowNibble() & 0xff;
        firstRows[position] = startRow * (component.getFlagsLowNibble() & 0xff);
        int lastRowInRange = endRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1;
        // rowBefore and rowAfter bound the range the same way as in the interleaved path.
        int rowBefore = firstRows[position] > 0 ? firstRows[position] - 1 : firstRows[position];
        int rowAfter = lastRowInRange < lastRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1 ? lastRowInRange + 1 : lastRowInRange;
        int finalRow = lastRow * (component.getFlagsLowNibble() & 0xff) + rowsPerSample - 1;
        int precision = this.context.getStream().getPrecision() & 0xff;
        short[][] blocks = new short[1][];

        for (int row = 0; row < component.getBitsB(); ++row) {
            for (int column = 0; column < component.code; ++column) {
                short[] block = new short[64];
                blocks[0] = block;
                if (row >= firstRows[position] && row <= lastRowInRange) {
                    short[] stored = buffers[row - firstRows[position]][column];
                    if (stored != null) {
                        if (flags[row - firstRows[position]].get_Item(column)) {
                            BlockArrays.spreadColumns(stored, block);
                        } else {
                            BlockArrays.copyUnpacked(stored, 64, block);
                        }
                    }
                } else {
                    // Rows before the range keep their own index in the alternate buffers. Rows
                    // after it are shifted by rowAfter and placed after the firstRows[position]
                    // rows before the range; e.g. for range 4..7, row 9 maps to 9 - 8 + 4 = 5.
                    int offset = row <= rowBefore ? 0 : rowAfter;
                    int altRow = row <= rowBefore ? row - offset : row - offset + firstRows[position];
                    short[] stored = altBuffers[altRow][column];
                    if (stored != null) {
                        if (altFlags[altRow].get_Item(column)) {
                            BlockArrays.spreadColumns(stored, block);
                        } else {
                            BlockArrays.copyUnpacked(stored, 64, block);
                        }
                    }
                }

                // The return value is not checked here, so every block of the component is
                // visited.
                this.entropyDecoder.decodeBlocks(blocks);
                short[] decodedBlock = blocks[0];
                boolean[] compactHolder = {false};
                short[] cached = this.getCachedBlock(decodedBlock, compactHolder);
                boolean compact = compactHolder[0];
                if (row >= firstRows[position] && row <= lastRowInRange) {
                    buffers[row - firstRows[position]][column] = cached;
                    flags[row - firstRows[position]].set_Item(column, compact);
                    int rowInRange = (row - firstRows[position]) / (component.getFlagsLowNibble() & 0xff);
                    completed[rowInRange] += 1L;
                    // Once the count reaches expected, the MCU row is written with the same
                    // clipping as the interleaved path.
                    if (completed[rowInRange] >= expected[rowInRange]) {
                        int sampleRow = row / (component.getFlagsLowNibble() & 0xff);
                        int rowHeight = 8 * this.getContext().getStream().getOriginX();
                        int firstSampleRow = bounds.getY() / rowHeight;
                        int top = sampleRow == firstSampleRow ? bounds.getY() : sampleRow * rowHeight;
                        int height = rowHeight;
                        if (sampleRow == lastRow) {
                            if (sampleRow == firstSampleRow) {
                                height = bounds.getBottom() - bounds.getY();
                            } else {
                                height = bounds.getBottom() - sampleRow * rowHeight;
                            }
                        } else if (sampleRow == firstSampleRow) {
                            height = (sampleRow + 1) * rowHeight - bounds.getY();
                        }

                        Rectangle rowBounds = new Rectangle(bounds.getX(), top, bounds.getWidth(), height);
                        if (precision == 8) {
                            this.writeBlockRows(firstRows, sampleRow, rowBounds.copy());
                        } else {
                            if (precision != 12) {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }

                            this.writeBlockRowsWide(firstRows, sampleRow, rowBounds.copy());
                        }
                    }
                } else {
                    int offset = row <= rowBefore ? 0 : rowAfter;
                    int altRow = row <= rowBefore ? row - offset : row - offset + firstRows[position];
                    altBuffers[altRow][column] = cached;
                    altFlags[altRow].set_Item(column, compact);
                }
            }
        }
    }

    /**
     * Writes one MCU row of every component from the stored coefficients into the planes through
     * the 8-bit IDCT, then reports the row to listeners. Each component's cursor marks where its
     * next block row goes in the plane.
     */
    private void writeBlockRows(int[] firstRows, int sampleRow, Rectangle bounds) {
        DecoderState state = getDefaultDc().duplicate();
        int size = state.getSize();
        IdctTransform idct = this.idct;
        int blockStride = this.blockStride;
        byte[] table = state.getData();

        for (int i = 0; i < firstRows.length; ++i) {
            byte[] data = this.componentData[i];
            JpegScanComponent component = this.getContext().getStream().getSegments()[i];
            int firstRow = firstRows[i];
            int rowsPerSample = component.getFlagsLowNibble() & 0xff;
            int startBlockRow = sampleRow * (component.getFlagsLowNibble() & 0xff);
            short[][][] buffers = this.blockBuffers[i];
            BitArray[] flags = this.blockFlags[i];

            for (int y = 0; y < rowsPerSample; ++y) {
                int bufferRow = startBlockRow + y - firstRow;
                int pixelColumn = 0;
                int blockColumn = 0;

                while (blockColumn < component.code) {
                    // A missing block inside the component's block rows ends the method without
                    // notifying listeners, so a row is reported only when every component has all
                    // its blocks; missing blocks past getBitsB are skipped.
                    if (buffers != null && buffers[bufferRow] != null && buffers[bufferRow][blockColumn] != null) {
                        // The stored array may be shared through the block cache, so it is
                        // expanded into a fresh 64-entry array before the transform.
                        short[] coefficients = new short[64];
                        int[] workspace = new int[64];
                        short[] stored = buffers[bufferRow][blockColumn];
                        if (flags[bufferRow].get_Item(blockColumn)) {
                            BlockArrays.spreadColumns(stored, coefficients);
                        } else {
                            BlockArrays.copyUnpacked(stored, 64, coefficients);
                        }

                        // The cursor and pixelColumn take the places that pixel row and column
                        // take in decodeBlock8.
                        idct.transform(coefficients, component.getTag() & 0xff, data, component.getCursor(), pixelColumn, blockStride, table, size, workspace);
                    } else if (startBlockRow + y < component.getBitsB()) {
                        return;
                    }

                    ++blockColumn;
                    pixelColumn += 8;
                }

                // The cursor moves down by 8 after each block row, so the next MCU row continues
                // below; decodeScan resets it to 0 before each scan.
                component.setCursor(component.getCursor() + 8);
            }
        }

        this.notifyProgress(sampleRow, bounds.copy());
    }

    /**
     * Places the block at pixel row (row - firstRow) * 8 and column column * 8, so the plane
     * starts at the first requested block row. E.g. block row 7 with first row 6 and column 3
     * lands at 8, 24. Uses a duplicate() of the static byte state.
     */
    private void decodeBlock8(short[] block, int row, int column, int firstRow, JpegScanComponent component, byte[] data) {
        DecoderState state = getDefaultDc().duplicate();
        int size = state.getSize();
        int pixelColumn = column * 8;
        int pixelRow = (row - firstRow) * 8;
        int[] workspace = new int[64];
        byte[] table = state.getData();
        this.idct.transform(block, component.getTag() & 0xff, data, pixelRow, pixelColumn, this.blockStride, table, size, workspace);
    }

    /**
     * Same placement as decodeBlock8, but with the short samples of a duplicate() of the 12-bit
     * static state.
     */
    private void decodeBlock12(short[] block, int row, int column, int firstRow, JpegScanComponent component, byte[] data) {
        DecoderState state = getDefaultAc().duplicate();
        int size = state.getSize();
        int pixelColumn = column * 8;
        int pixelRow = (row - firstRow) * 8;
        int[] workspace = new int[64];
        short[] samples = state.getSamples();
        this.idct.transform(block, component.getTag() & 0xff, data, pixelRow, pixelColumn, this.blockStride, samples, size, workspace);
    }

    /**
     * 12-bit counterpart of writeBlockRows, taking short samples from a duplicate() of the 12-bit
     * state. The block walk, the cursor advance and the early return on a missing block are the
     * same.
     */
    private void writeBlockRowsWide(int[] firstRows, int sampleRow, Rectangle bounds) {
        DecoderState state = getDefaultAc().duplicate();
        int size = state.getSize();
        IdctTransform idct = this.idct;
        int blockStride = this.blockStride;
        short[] samples = state.getSamples();

        for (int i = 0; i < firstRows.length; ++i) {
            byte[] data = this.componentData[i];
            JpegScanComponent component = this.getContext().getStream().getSegments()[i];
            int firstRow = firstRows[i];
            int rowsPerSample = component.getFlagsLowNibble() & 0xff;
            int startBlockRow = sampleRow * (component.getFlagsLowNibble() & 0xff);
            short[][][] buffers = this.blockBuffers[i];
            BitArray[] flags = this.blockFlags[i];

            for (int y = 0; y < rowsPerSample; ++y) {
                int bufferRow = startBlockRow + y - firstRow;
                int pixelColumn = 0;
                int blockColumn = 0;

                while (blockColumn < component.code) {
                    if (buffers != null && buffers[bufferRow] != null && buffers[bufferRow][blockColumn] != null) {
                        short[] coefficients = new short[64];
                        int[] workspace = new int[64];
                        short[] stored = buffers[bufferRow][blockColumn];
                        if (flags[bufferRow].get_Item(blockColumn)) {
                            BlockArrays.spreadColumns(stored, coefficients);
                        } else {
                            BlockArrays.copyUnpacked(stored, 64, coefficients);
                        }

                        idct.transform(coefficients, component.getTag() & 0xff, data, component.getCursor(), pixelColumn, blockStride, samples, size, workspace);
                    } else if (startBlockRow + y < component.getBitsB()) {
                        return;
                    }

                    ++blockColumn;
                    pixelColumn += 8;
                }

                component.setCursor(component.getCursor() + 8);
            }
        }

        this.notifyProgress(sampleRow, bounds.copy());
    }

    static {
        // Both static states are built once when the class loads; every use inside this class goes
        // through duplicate().
        defaultDc = JpegTables.createByteTable().duplicate();
        defaultAc = JpegTables.createShortTable().duplicate();
    }
}
