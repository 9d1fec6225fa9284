/*
 * Reads every segment of a JBIG2 stream during construction and keeps them for lookup by number.
 * One stream backs this reader's byte reads, the BitReader, the BitmapException decoder and the
 * MmrDecoder, so decoding through any of them moves a single shared position. readSegment then
 * moves that position to the end of each segment's declared data. The decoding contexts held here
 * are shared by the segment decoders and are reset or resized through the reset methods between
 * regions. Once a page information segment has been seen, every deferred segment after it is
 * composed into that page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5if;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

class SegmentReader {
    private static final java.util.logging.Logger LOG = DebugLog.getLogger(SegmentReader.class.getName());
    /**
     * Bit counts indexed by rowCode and by dhCode; each context table gets 1 << bits entries, for
     * example 65536 for rowCode 0.
     */
    private final int ROW_CONTEXT_BITS[] = new int[] {16, 13, 10, 10};
    private final int SYMBOL_CONTEXT_BITS[] = new int[] {13, 10};
    BitmapException.DecodeContext iaDh;
    BitmapException.DecodeContext iaDw;
    BitmapException.DecodeContext iaEx;
    BitmapException.DecodeContext iaAi;
    BitmapException.DecodeContext iaDt;
    BitmapException.DecodeContext iaFs;
    BitmapException.DecodeContext symbolIdTable;
    BitmapException.DecodeContext iaDs;
    BitmapException.DecodeContext iaIt;
    BitmapException.DecodeContext iaRi;
    BitmapException.DecodeContext iaRdw;
    BitmapException.DecodeContext iaRdh;
    BitmapException.DecodeContext iaRdx;
    BitmapException.DecodeContext iaRdy;
    BitmapException.DecodeContext textHuffmanTable;
    BitmapException.DecodeContext symbolHuffmanTable;
    private Stream stream = null;
    private boolean endOfStream = false;
    private SegmentReader globals = null;
    private BitReader bitReader;
    private BitmapException arithmeticDecoder;
    private MmrDecoder mmrDecoder;
    private PageInformationSegment pageInfo;
    private List<Segment> segments = new List<Segment>();
    /**
     * Compared with the header type, which is the low six bits of the flags byte.
     */
    private static final int UNKNOWN_TYPE = -1;
    private static final int SYMBOL_DICTIONARY_TYPE = 0;
    private static final int INTERMEDIATE_TEXT_REGION_TYPE = 4;
    private static final int IMMEDIATE_TEXT_REGION_TYPE = 6;
    private static final int IMMEDIATE_LOSSLESS_TEXT_REGION_TYPE = 7;
    private static final int PATTERN_DICTIONARY_TYPE = 16;
    private static final int INTERMEDIATE_HALFTONE_REGION_TYPE = 20;
    private static final int IMMEDIATE_HALFTONE_REGION_TYPE = 22;
    private static final int IMMEDIATE_LOSSLESS_HALFTONE_REGION_TYPE = 23;
    private static final int INTERMEDIATE_GENERIC_REGION_TYPE = 36;
    private static final int IMMEDIATE_GENERIC_REGION_TYPE = 38;
    private static final int IMMEDIATE_LOSSLESS_GENERIC_REGION_TYPE = 39;
    private static final int IMMEDIATE_REFINEMENT_REGION_TYPE = 42;
    private static final int INTERMEDIATE_REFINEMENT_REGION_TYPE = 40;
    private static final int IMMEDIATE_LOSSLESS_REFINEMENT_REGION_TYPE = 43;
    private static final int PAGE_INFORMATION_TYPE = 48;
    private static final int TABLES_TYPE = 53;

    boolean isEndOfStream() {
        return endOfStream;
    }

    SegmentReader getGlobals() {
        return globals;
    }

    /**
     * Returns null until a page information segment has been read.
     */
    byte[] getPageInfoBytes() {
        byte[] pageInfoBytes = null;
        if (this.pageInfo != null)
            pageInfoBytes = this.pageInfo.getPageBitmap().getData();
        return pageInfoBytes;
    }

    List<Segment> getSegments() {
        return segments;
    }

    public SegmentReader(Stream stream, SegmentReader globals) {
        this(stream, globals, false);
    }

    public SegmentReader(Stream stream, SegmentReader globals, boolean imageMask) {
        this.stream = stream;
        this.globals = globals;

        // The decoders and contexts must exist before readSegments runs, because segment
        // constructors decode their bodies through them.
        this.arithmeticDecoder = new BitmapException();
        this.arithmeticDecoder.setStream(stream);

        createContexts();

        this.bitReader = new BitReader(stream);
        this.mmrDecoder = new MmrDecoder(stream);

        readSegments();
    }

    private void readSegments() {
        this.endOfStream = false;
        Segment segment = null;
        // Stops at the first null, which readSegment returns at end of stream or when a header
        // cannot be read.
        while ((segment = readSegment()) != null) {
            if (segment instanceof PageInformationSegment) {
                this.pageInfo = TypeConverter.<PageInformationSegment>cast(segment, PageInformationSegment.class);
            }

            // Deferred segments are composed into the page immediately, so a page information
            // segment must appear earlier in the stream.
            if (segment.isDeferredNonRetain()) {
                if (this.pageInfo == null)
                    throw new l5if("Page information was not found");
                this.pageInfo.composeRegion(segment);
            }

            this.segments.addItem(segment);
        }
    }

    private Segment readSegment() {
        Segment segment = null;
        if (!isEndOfStream()) {
            try {
                Segment.SegmentHeader header = new Segment.SegmentHeader(this);
                // start is taken after the header, so dataLength counts body bytes only.
                long start = getPosition();

                switch (header.getType()) {
                    case SYMBOL_DICTIONARY_TYPE:
                        segment = new SymbolDictionarySegment(header);
                        break;
                    case INTERMEDIATE_TEXT_REGION_TYPE:
                    case IMMEDIATE_TEXT_REGION_TYPE:
                    case IMMEDIATE_LOSSLESS_TEXT_REGION_TYPE:
                        segment = new SymbolDictionaryDecoder(header);
                        break;
                    case IMMEDIATE_HALFTONE_REGION_TYPE:
                    case IMMEDIATE_LOSSLESS_HALFTONE_REGION_TYPE:
                    case INTERMEDIATE_HALFTONE_REGION_TYPE:
                        segment = new HalftoneRegionSegment(header);
                        break;
                    case INTERMEDIATE_GENERIC_REGION_TYPE:
                    case IMMEDIATE_GENERIC_REGION_TYPE:

                    case IMMEDIATE_LOSSLESS_GENERIC_REGION_TYPE:
                        segment = new GenericRegionDecoder(header);
                        break;
                    case IMMEDIATE_LOSSLESS_REFINEMENT_REGION_TYPE:
                    case IMMEDIATE_REFINEMENT_REGION_TYPE:
                    case INTERMEDIATE_REFINEMENT_REGION_TYPE:
                        segment = new RefinementRegionSegment(header);
                        break;
                    case PATTERN_DICTIONARY_TYPE:
                        segment = new PatternDictionarySegment(header);
                        break;
                    case PAGE_INFORMATION_TYPE:
                        segment = new PageInformationSegment(header);
                        break;
                    case TABLES_TYPE:
                        segment = new TablesSegment(header);
                        break;
                    case UNKNOWN_TYPE:
                    default:
                        segment =new Segment(header);
                        // The body of an unknown type is read and thrown away.
                        readByteArray(header.getDataLength());
                }
                // Bytes a decoder left unread are skipped; a decoder that read past the end is not
                // moved back. Example: with start 100 and dataLength 20, a position of 112 after
                // parsing skips 8 bytes.
                long end = start + header.getDataLength();
                if (getPosition() < end)
                    skipTo(end);
            } catch (final PdfDocument exception) {
                LOG.log(java.util.logging.Level.INFO, "Exception occur", exception);
                segment = null;
            }
        }

        return segment;
    }

    private int readByte() {
        int value = -1;
        if (this.stream != null) {
            value = this.stream.readByte();
            this.endOfStream = value == -1;
        } else
            this.endOfStream = true;
        return value;
    }

    /**
     * Reads count bytes, not bits, as one big-endian value: bytes 0x01 0x02 with count 2 give
     * 0x0102. At end of stream it stops early and returns the partial value.
     */
    int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = readByte();
            if (this.endOfStream)
                break;
            value = (value << 8) | ((byte) b) & 0xFF;
        }
        return value;
    }

    void fillBuffer(byte[] buffer, int count) {
        // Uses a single read call; any short read counts as end of stream.
        if (this.stream.read(buffer, 0, count) < count)
            endOfStream = true;
    }

    byte[] readByteArray(int count) {
        if (endOfStream)
            return null;

        if (stream == null)
            return null;

        // A negative count, or one larger than what remains, also marks end of stream, so no
        // buffer is allocated for a length the stream cannot supply.
        if (count < 0 || count > stream.getLength() - stream.getPosition()) {
            endOfStream = true;
            return null;
        }

        byte[] buffer = new byte[count];

        fillBuffer(buffer, count);

        if (isEndOfStream())
            return null;

        return buffer;
    }

    void ensureNotEnd() {
        if (isEndOfStream())
            throw new DecodingException("No more data");
    }

    void resetContexts(int symbolCodeLength) {
        this.iaDh.reset();
        this.iaDw.reset();
        this.iaEx.reset();
        this.iaAi.reset();
        this.iaDt.reset();
        this.iaFs.reset();

        this.iaDs.reset();
        this.iaIt.reset();
        this.iaRi.reset();
        this.iaRdw.reset();
        this.iaRdh.reset();
        this.iaRdx.reset();
        this.iaRdy.reset();

        // The symbol ID context gets 1 << symbolCodeLength entries, for example 8 for a length of
        // 3. The existing table is reset when its size matches and replaced otherwise.
        int symbolTableSize = 1 << symbolCodeLength;
        if (this.symbolIdTable.size() == symbolTableSize)
            this.symbolIdTable.reset();
        else
            this.symbolIdTable = new BitmapException.DecodeContext(symbolTableSize);
    }

    /**
     * rowCode must be 0 to 3. If huffmanTable is null or the wrong size, the reader's own table is
     * cleared or reallocated. Otherwise the reader takes its contents, copying them in place when
     * the sizes match and cloning the table when they differ.
     */
    void resetTextTable(int rowCode, BitmapException.DecodeContext huffmanTable) {
        int size = 1 << ROW_CONTEXT_BITS[rowCode];

        if (huffmanTable == null || huffmanTable.size() != size) {
            if (textHuffmanTable.size() == size)
                textHuffmanTable.reset();
            else {
                textHuffmanTable = null;
                textHuffmanTable = new BitmapException.DecodeContext(size);
            }
        } else {
            if (textHuffmanTable.size() == size)
                this.textHuffmanTable.copyFrom(huffmanTable);
            else {
                textHuffmanTable = null;
                textHuffmanTable = huffmanTable.copy();
            }
        }
    }

    /**
     * Follows the same scheme as resetTextTable, with dhCode 0 or 1 giving 8192 or 1024 entries.
     */
    void resetSymbolTable(int dhCode, BitmapException.DecodeContext decodeContext) {
        int huffmanTableSize = 1 << SYMBOL_CONTEXT_BITS[dhCode];
        if (decodeContext == null || decodeContext.size() != huffmanTableSize) {
            if (symbolHuffmanTable.size() == huffmanTableSize)
                symbolHuffmanTable.reset();
            else {
                symbolHuffmanTable = null;
                symbolHuffmanTable = new BitmapException.DecodeContext(huffmanTableSize);
            }
        } else {
            if (symbolHuffmanTable.size() == huffmanTableSize)
                this.symbolHuffmanTable.copyFrom(decodeContext);
            else {
                symbolHuffmanTable = null;
                symbolHuffmanTable = decodeContext.copy();
            }
        }
    }

    void skipTo(long pos) {
        // Only moves forward; a target behind the current position throws.
        if (this.stream.getPosition() > pos)
            throw new l5if("Invalid stream postion");
        long toSkip = pos - this.stream.getPosition();
        // Origin 1 seeks relative to the current position
        this.stream.seek(toSkip, 1);
    }

    void createContexts() {
        iaDh = new BitmapException.DecodeContext(512);
        iaDw = new BitmapException.DecodeContext(512);
        iaEx = new BitmapException.DecodeContext(512);
        iaAi = new BitmapException.DecodeContext(512);
        iaDt = new BitmapException.DecodeContext(512);
        iaFs = new BitmapException.DecodeContext(512);
        // The three size-2 contexts are placeholders that the reset methods resize before use.
        symbolIdTable = new BitmapException.DecodeContext(2);
        iaDs = new BitmapException.DecodeContext(512);
        iaIt = new BitmapException.DecodeContext(512);
        iaRi = new BitmapException.DecodeContext(512);
        iaRdw = new BitmapException.DecodeContext(512);
        iaRdh = new BitmapException.DecodeContext(512);
        iaRdx = new BitmapException.DecodeContext(512);
        iaRdy = new BitmapException.DecodeContext(512);
        textHuffmanTable = new BitmapException.DecodeContext(2);
        symbolHuffmanTable = new BitmapException.DecodeContext(2);
    }

    /**
     * The globals are searched first, recursively through their own globals, so a global segment
     * wins over a local one with the same number. Locally, the first match in reading order is
     * returned.
     */
    Segment findSegment(int segmentNo) {
        Segment segment = null;

        if (getGlobals() != null) {
            Segment globalSegment = getGlobals().findSegment(segmentNo);
            if (globalSegment != null)
                segment = globalSegment;
        }

        if (segment == null) {
            for (Segment iterator : getSegments()) {
                if (segmentNo == iterator.getSegmentNumber()) {
                    segment = iterator;
                    break;
                }
            }
        }

        return segment;
    }

    BitReader getBitReader() {
        return bitReader;
    }

    BitmapException getArithmeticDecoder() {
        return arithmeticDecoder;
    }

    MmrDecoder getMmrDecoder() {
        return mmrDecoder;
    }

    /**
     * Requires that a page information segment has already been read.
     */
    Bitmap2 getPageInfoFields() {
        return this.pageInfo.getPageBitmap();
    }

    long getPosition() {
        return this.stream.getPosition();
    }
}
