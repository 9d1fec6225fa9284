/*
 * Reads bits from one stored segment of a stream at a time. Each segment's start and length come
 * from the load options, and OffsetTable lookups convert between code values and segment indexes.
 * seekSegment picks a segment and opens an ImageRenderer over it with the bit state reset.
 * readBits then pulls chunks from that renderer into the bit buffer, lowest bits first, while
 * readChunk hands out whole chunks through ChunkSource. Predictor.apply runs on each fetched chunk
 * when the mode is 1 for readBits or 2 for readChunk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Predictor;
import com.belvovio.signature.internal.c.a.pd.internal.layout20.OffsetTable;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ChunkSource;

public class LzwDecoder extends BitBuffer implements ChunkSource {
    private final Stream input;
    private final long[] startOffsets;
    private final long[] lengths;
    private final int codeSize;
    private final OffsetTable codeTable;

    private ImageRenderer currentSegment;
    private byte[] chunk;
    private int chunkLength;
    private int segmentIndex;

    public LzwDecoder(Stream stream, ImageLoadOptions loadOptions, int codeWordWidth, int repeatedCodeWord, int endOfDataCode) {
        this.input = stream;
        this.codeSize = loadOptions.getMode();
        this.codeTable = new OffsetTable(codeWordWidth, repeatedCodeWord, endOfDataCode);
        this.startOffsets = loadOptions.getOffsets();
        this.lengths = loadOptions.getLengths();
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getCodeCount() {
        return nextCode(this.codeTable.getOffset(segmentIndex));
    }

    public int nextCode(int currentCodeWord) {
        int index = 0;

        // Zero or negative input skips the lookup, so the search starts from entry 0 and the
        // result is entry 1.
        if (currentCodeWord > 0) {
            index = this.codeTable.findIndex(currentCodeWord);
        }

        index++;
        // At the last entry the index is held there, so the last offset is returned again.
        if ( index >= this.codeTable.getCount() ) {
            index--;
        }

        return this.codeTable.getOffset(index);
    }

    public int seekSegment(int segmentBase) {
        // Zero or negative input selects segment 0. The segment is opened before its table offset
        // is returned.
        if (segmentBase > 0) {
            this.segmentIndex = this.codeTable.findIndex(segmentBase);
        }
        else {
            this.segmentIndex = 0;
        }

        openSegment();
        return this.codeTable.getOffset(this.segmentIndex);
    }

    public ReadResult readBits(int bitCount, boolean clearUnused) {
        String code = null;
        int length = 0;
        int kind = 0;
        boolean incomplete = true;

        // Adds one byte at a time until at least bitCount bits are pending. Each byte goes above
        // the existing bits, so with 3 bits pending the next byte fills bits 3 to 10.
        while (this.bitCount < bitCount) {
            if (this.byteIndex >= this.chunkLength) {
                V4Header dcollection = this.currentSegment.read().getChunk();
                kind = dcollection.status;

                // A non-zero status stops reading; status 1 still returns the pending bits.
                if (dcollection.status != 0) {
                    if (dcollection.status == 1 && this.bitCount != 0) {
                        // bitCount is raised to the requested count and kind is cleared, so the
                        // caller gets the pending bits as an ordinary result.
                        this.bitCount = bitCount;
                        length = (int)(this.bitBuffer & 0xFFFFFFFFL);
                        kind = 0;
                    }

                    code = dcollection.text;
                    incomplete = false;
                    break;
                }

                this.chunk = dcollection.data;
                this.chunkLength = dcollection.length;
                this.byteIndex = 0;

                if (this.codeSize == 1) {
                    Predictor.apply(this.chunk, 0, this.chunkLength);
                }
            }

            // The shift uses bitCount & 31 and the sum is masked, keeping bitBuffer within 32
            // bits.
            this.bitBuffer = 0xFFFFFFFFL & ( this.bitBuffer & 0xFFFFFFFFL | ( (chunk[this.byteIndex++] & 0xFF) & 0xFFFFFFFFL) << (this.bitCount & 31) & 0xFFFFFFFFL);
            this.bitCount += 8;
        }

        if (incomplete) {
            length = (int)(this.bitBuffer & 0xFFFFFFFFL);

            // clearUnused keeps only the low bitCount bits. For example, a request for 5 bits
            // masks with 0x1F.
            if (clearUnused) {
                length &= (1 << bitCount) - 1;
            }
        }

        ReadResult result = new ReadResult();
        result.text = code;
        result.length = length;
        result.kind = kind;

        return result;
    }

    @Override
    public V4Header readChunk() {
        V4Header dcollection = this.currentSegment.read().getChunk();

        // Any status other than 0 drops the current chunk. chunkLength 0 then makes the next
        // readBits fetch a new chunk.
        if ( dcollection.status == 0 ) {
            this.chunk = dcollection.data;
            this.chunkLength = dcollection.length;

            if (this.codeSize == 2) {
                Predictor.apply(dcollection.data, 0, dcollection.length);
            }
        }
        else {
            this.chunk = null;
            this.chunkLength = 0;
        }

        return dcollection;
    }

    private void openSegment() {
        long startOffset = startOffsets[segmentIndex];
        long length = lengths[segmentIndex];

        // Offset and length are taken as unsigned 32-bit values. reset and the cleared chunk
        // fields make the first readBits fetch from the new segment.
        this.currentSegment = new ImageRenderer(this.input, startOffset & 0xFFFFFFFFL, length & 0xFFFFFFFFL);

        reset();

        this.chunk = null;
        this.chunkLength = 0;
    }
}
