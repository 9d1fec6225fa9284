/*
 * Reads bits from strips of a stream; strip positions come from a RangeIndex, and each strip's
 * file offset and byte count come from the options. seekTo must be called before readBits or
 * readBlock, because it opens the strip reader both use. readBits appends whole bytes to the bit
 * buffer shared through PathRecorder until enough bits are loaded, then returns them without
 * consuming them; readBlock hands out whole blocks instead. A block with a non-zero count ends
 * reading, and its name and count come back in the result.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

import com.belvovio.signature.internal.imaging.cache.ByteBlock;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.cache.SegmentReader;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.i.internal.rangeindex.RangeIndex;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.streams.BlockSource;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.PredictorCodec;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ImageReader2 extends PathRecorder implements BlockSource {

    /**
     * Ascending start positions of the strips; the last entry is the end position.
     */
    private final RangeIndex table;
    private final int compression;
    private final Stream stream;
    private final long[] stripOffsets;
    private final long[] stripSizes;
    private SegmentReader reader;
    private int stripIndex;
    private byte[] buffer;
    private int bufferLength;


    public ImageReader2(Stream source, TiffOptions2 config, int endValue, int divisions, int remainder) {
        this.stream = source;
        compression = config.getCellWidth();
        table = new RangeIndex(endValue, divisions, remainder);
        stripOffsets = config.getStripOffsets();
        stripSizes = config.getStripByteCounts();
    }

    public int getStripIndex() {
        return stripIndex;
    }

    public int getPosition() {
        return getOffsetAfter(table.get(stripIndex));
    }

    /**
     * Finds the strip holding position and returns the next strip's start, or the end value for
     * the last strip; with starts 0, 30, 60, 90 and end 100, position 45 gives 60 and 100 gives
     * 100.
     */
    public int getOffsetAfter(int position) {
        int index = 0;
        if (position > 0) {
            index = table.findIndex(position);
        }
        index++;
        if (index >= table.size()) {
            index--;
        }
        return table.get(index);
    }

    /**
     * Non-positive positions select the first strip; the returned value is the start of the chosen
     * strip, which can be below position.
     */
    public int seekTo(int position) {
        if (position > 0) {
            stripIndex = table.findIndex(position);
        } else {
            stripIndex = 0;
        }
        openStrip();
        return table.get(stripIndex);
    }

    public Position2 readBits(int bitsNumToRead, boolean isLookAhead) {
        int bitsValue = 0;
        int read = 0;

        String code = null;
        boolean isEof = false;

        // Bytes are added low first: the first byte read lands in bits 0 to 7 and each later one
        // eight bits higher, with the buffer and shift kept within 32 bits.
        while (bitsLoaded < bitsNumToRead) {
            if (bufferIndex >= bufferLength) {
                ByteBlock block = reader.read();
                read = block.count;
                if (block.count != 0) {
                    // If the stream stops with bits already loaded and the count is 1, the loaded
                    // bits are returned as they are and index is reported as 0.
                    if (block.count == 1 && bitsLoaded != 0) {
                        bitsLoaded = bitsNumToRead;
                        bitsValue = (int) (bitBuffer & 0xffffffffL);
                        read = 0;
                    }
                    code = block.name;
                    isEof = true;
                    break;
                }
                buffer = block.data;
                bufferLength = block.offset;
                bufferIndex = 0;
                // Decodes the new block in place with PredictorCodec when compression is 1.
                if (compression == 1) {
                    PredictorCodec.apply(buffer, 0, bufferLength);
                }
            }
            // append the next byte above the bits already loaded
            bitBuffer = ((bitBuffer & 0xffffffffL) | (((buffer[bufferIndex++] & 0xff) & 0xffffffffL) << (bitsLoaded & 31) & 0xffffffffL)) & 0xffffffffL;
            bitsLoaded += 8;
        }
        if (!isEof) {
            bitsValue = (int) (bitBuffer & 0xffffffffL);
            // Look-ahead keeps only the requested low bits; a plain read returns every loaded bit.
            if (isLookAhead) {
                bitsValue &= (1 << bitsNumToRead) - 1;
            }
        }

        Position2 result = new Position2();
        result.label = code;
        result.count = bitsValue;
        // index carries the count of the block that ended reading, and stays 0 while data keeps
        // coming.
        result.index = read;
        return result;
    }

    @Override
    public ByteBlock readBlock() {
        ByteBlock block = reader.read();
        // A count of 0 marks a data block, whose offset field is its length.
        if (block.count == 0) {
            buffer = block.data;
            bufferLength = block.offset;
            if (compression == 2) {
                PredictorCodec.apply(block.data, 0, block.offset);
            }
        } else {
            buffer = null;
            bufferLength = 0;
        }
        return block;
    }

    private void openStrip() {
        long start = stripOffsets[stripIndex];
        long length = stripSizes[stripIndex];
        // Offsets and counts are read as unsigned 32-bit values.
        reader = new SegmentReader(stream, start & 0xFFFFFFFFL, length & 0xFFFFFFFFL);
        // Drops bits and bytes left from the previous strip so reading restarts at the new strip's
        // first byte.
        resetBits();
        buffer = null;
        bufferLength = 0;
    }
}
