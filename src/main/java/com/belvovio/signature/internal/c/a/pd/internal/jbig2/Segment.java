/*
 * Base type for parsed JBIG2 segments, plus the parser for their headers. SegmentReader parses a
 * SegmentHeader from its stream and then builds a Segment around it. The constructor calls parse,
 * which runs parseBody, so a subclass reads its body during construction, before its own field
 * initializers have run. Referred-to code table segments are resolved lazily through the reader,
 * which searches the globals first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Enum;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

class Segment {
    protected SegmentReader reader;
    protected short flags;
    protected SegmentHeader header;
    private static final int DEFAULT_VALUE = 1;

    public Segment(SegmentHeader segmentHeader) {
        this.reader = segmentHeader.getReader();
        this.header = segmentHeader;
        if (this.header.getSegmentNumber() < 0)
            throw new DecodingException("Invalid code table index");
        parse();
    }

    /**
     * Subclasses override this to read their body from the shared reader; the base version reads
     * nothing.
     */
    protected void parseBody() {
    }

    protected void parse() {
        parseBody();
    }

    private List<Segment> referredSegments = null;

    // Collects the referred-to segments that are code tables
    private void loadReferredSegments() {
        if (referredSegments == null)
            referredSegments = new List<Segment>();
        int segmentsCount = this.getReferredSegmentNumbers().length;
        for (int i = 0; i < segmentsCount; i++) {
            // A number that resolves to no segment is dropped, because instanceof is false for
            // null.
            Segment segment = TypeConverter.<Segment>cast(reader.findSegment(this.getReferredSegmentNumbers()[i]), Segment.class);
            if (segment instanceof TablesSegment)
                referredSegments.addItem(segment);
        }
    }

    /**
     * i counts only the table segments among the referred-to segments, in the order they are
     * listed.
     */
    protected StandardTable getReferredSegment(int i) {
        if (referredSegments == null)
            loadReferredSegments();

        if (i >= 0 && i < referredSegments.size())
            return (TypeConverter.<TablesSegment>cast(referredSegments.get_Item(i), TablesSegment.class)).getTable();
        else
            throw new DecodingException("Invalid code table index");
    }

    protected int getPageAssociationSize() {
        // Returns 1 when bit 0 of flags is clear and 0 otherwise.
        return ((this.flags & 1) == 0) ? 1 : 0;
    }

    int getSegmentNumber() {
        return header.getSegmentNumber();
    }

    int getHeaderFlags() {
        return header.getType();
    }

    int getDataLength() {
        return header.getDataLength();
    }

    int[] getReferredSegmentNumbers() {
        return header.getReferredSegmentNumbers();
    }

    boolean isDeferredNonRetain() {
        // Tests bit 1 of the segment type. The reader composes such segments into the page as soon
        // as they are read.
        return (this.header.getType() & 2) != 0;
    }

    static final class CodingMethod extends Enum {
        static {
            Enum.register(new Enum.lb(CodingMethod.class, Integer.class) {{
                lI("Huffman", 0L);
                lI("Arithmetic", 1L);
            }});
        }

        public static final int HUFFMAN = 0;
        public static final int ARITHMETIC = 1;

        private CodingMethod() {
        }
    }

    /**
     * Header fields are read through readBits, which counts bytes rather than bits, as big-endian
     * values: 4 bytes for the number, 1 for the flags, 1 for the referred-to count and 4 for the
     * data length.
     */
    static class SegmentHeader {
        private int segmentNumber;
        private int flags;
        private int type;
        private int dataLength;
        private int[] referredSegmentNumbers;
        private SegmentReader reader;
        private static final int PAGE_ASSOCIATION_SIZE_FLAG = 0x40;

        SegmentHeader(SegmentReader reader) {
            this.reader = reader;
            parse();
        }

        int getSegmentNumber() {
            return segmentNumber;
        }

        int getFlags() {
            return flags;
        }

        int getType() {
            return type;
        }

        int getDataLength() {
            return dataLength;
        }

        int[] getReferredSegmentNumbers() {
            return referredSegmentNumbers;
        }

        SegmentReader getReader() {
            return reader;
        }

        void parse() {
            this.segmentNumber = (int) getReader().readBits(4);
            // Each end-of-stream check throws PdfDocument; readSegment catches it and ends segment
            // reading without raising an error.
            if (getReader().isEndOfStream())
                throw new PdfDocument();
            this.flags = (int) getReader().readBits(1);
            // The low six bits of the flags byte select the segment type.
            this.type = this.flags & 63;
            if (getReader().isEndOfStream())
                throw new PdfDocument();
            int rtsCsa = (int) getReader().readBits(1);
            // The top three bits hold the referred-to segment count; 7 selects the long form
            int countBits = rtsCsa >> 5;
            if (countBits == 5 || countBits == 6)
                throw new DecodingException("Segment count can not be 5 or 6");
            else if (countBits == 7) {
                // The long form joins this byte with three more into 32 bits and keeps the low 29
                // bits as the count. The retain flags that follow take (count + 8) / 8 bytes, for
                // example 2 bytes for a count of 10, and are skipped.
                countBits = (rtsCsa << 24) | ((int) getReader().readBits(3));
                countBits = countBits & ((1 << 29) - 1);
                int retainBytes = (countBits + 8) >> 3;
                for (int i = 0; i < retainBytes; i++) {
                    if (getReader().isEndOfStream())
                        throw new PdfDocument();
                    getReader().readBits(1);
                }
            }
            if (getReader().isEndOfStream())
                throw new PdfDocument();
            int size = 4;
            // Each referred-to number is 1, 2 or 4 bytes wide, depending on this segment's own
            // number.
            if (this.segmentNumber <= 256)
                size = 1;
            else if (this.segmentNumber <= 65536)
                size = 2;

            // The array grows with the numbers actually read, so a large count needs matching data
            int[] numbers = new int[Math.min(countBits, 256)];

            for (int i = 0; i < countBits; i++) {
                if (getReader().isEndOfStream())
                    throw new PdfDocument();
                // Example: a count of 600 grows the array to 256, then 512, then 600.
                if (i == numbers.length)
                    numbers = java.util.Arrays.copyOf(numbers, (int) Math.min((long) countBits, (long) numbers.length * 2));
                numbers[i] = (int) getReader().readBits(size);
            }
            this.referredSegmentNumbers = numbers;
            // The page association is 4 bytes when flag 0x40 is set and 1 byte otherwise; its
            // value is discarded.
            int pageBytes = ((this.flags & PAGE_ASSOCIATION_SIZE_FLAG) == 0) ? 1 : 4;
            getReader().readBits(pageBytes);
            if (getReader().isEndOfStream())
                throw new PdfDocument();
            this.dataLength = (int) getReader().readBits(4);
        }
    }
}
