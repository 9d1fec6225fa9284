/*
 * Reads the strips or tiles of a TIFF image as an LSB-first bit stream. Strip offsets and byte
 * counts come from tags 273 and 279, or they can be passed in directly. seekStrip or selectStrip
 * must be called first: each opens a StreamChunkReader over the chosen byte range and clears the
 * bit state. After that, readBits fills the 32-bit accumulator from the reader's chunks, or open
 * fetches the next chunk directly. A SegmentTable converts between strip indices and offsets.
 */
package com.belvovio.signature.internal.lzw;

import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.drawing.callbacks.StreamSource2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.io.DataReader;
import com.belvovio.signature.internal.raster2.PixelSpec;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.SegmentTable;
import com.belvovio.signature.internal.shared.imaging.engine.internal.pixels.StreamChunkReader;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class StripReader extends BitBuffer implements StreamSource2 {

    // ==========================================================
    // Reader fields
    // ==========================================================
    private final long[] stripOffsets;
    private final long[] stripCounts;
    private final DataReader stream;
    /**
     * A fillMode of 1 inverts each data chunk loaded in readBits. A fillMode of 2 inverts the
     * chunk returned by open.
     */
    private final int fillMode;
    private final SegmentTable indexer;
    private StreamChunkReader currentReader;
    private byte[] buffer;
    private int bufferLength;
    private int currentIndex;

    // ==========================================================
    // Construction
    // ==========================================================
    public StripReader(DataReader stream, TiffOptions2 options, int indexerSize, int extra) {
        this(stream,
                options, indexerSize,
                options.getLongArrayTag(273),
                options.getLongArrayTag(279),
                extra);
    }

    public StripReader(DataReader stream, TiffOptions2 options, int indexerSize,
            long[] stripOffsets, long[] stripCounts, int extra) {
        this.stream = stream;
        this.fillMode = options.getCellWidth();
        this.stripOffsets = stripOffsets;
        this.stripCounts = stripCounts;
        // The table is sized by the number of strips, and its offsets are what the position
        // methods return.
        this.indexer = new SegmentTable(indexerSize, this.stripOffsets.length, extra);
    }

    // ==========================================================
    // Position queries
    // ==========================================================

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final int nextIndex() {
        // Returns the offset of the strip that follows the current one.
        return findNextIndex(indexer.offsetAt(currentIndex));
    }

    public final int findNextIndex(int offset) {
        int index = 0;
        // An offset of zero or less maps to index 0, without a lookup.
        if (offset > 0) {
            index = indexer.findIndex(offset);
        }

        // The next index is clamped to the last entry. With 4 entries and a found index of 3,
        // index becomes 4, then returns to 3, so the last strip's own offset comes back.
        index++;
        if (index >= indexer.count()) {
            index--;
        }

        return indexer.offsetAt(index);
    }

    public final int seekStrip(int offset) {
        // Resolves the offset to a strip index, opens that strip and returns the offset the table
        // gives for it.
        if (offset > 0) {
            currentIndex = indexer.findIndex(offset);
        } else {
            currentIndex = 0;
        }

        loadStripSource();
        return indexer.offsetAt(currentIndex);
    }

    public final int selectStrip(int index) {
        // An index out of range throws. With 5 strips, index 5 reports a range from 0 to 4.
        if (index >= 0 && index < stripOffsets.length) {
            currentIndex = index;
            loadStripSource();
            return indexer.offsetAt(currentIndex);
        }

        throw new CodedException(
                ErrorText.concat(new String[]{
                        "The strip/tile index=", EciUtils.toString(index),
                        " not included in the range from 0 to ", EciUtils.toString(stripOffsets.length
                        - 1)}));
    }

    // ==========================================================
    // Bit stream operations
    // ==========================================================

    public final ValueRecord readBits(int bitCount, boolean mask) {
        // Fills the accumulator until it holds at least bitCount bits. The bits are not used up,
        // so the caller follows up with skipBits.
        int count = 0;
        int size = 0;
        int offset = 0;
        String name = null;
        boolean needNewSource = true;

        while (this.bitCount < bitCount) {
            // When the current bytes are used up, the next chunk is read from the strip's reader.
            if (bytePos >= bufferLength) {
                PixelSpec pictureRegion = currentReader.readChunk().copy();

                count = pictureRegion.height;
                size = pictureRegion.flags;
                // A chunk with nonzero height carries no data. The loop stops, and the record
                // takes the chunk's name, height and flags.
                if (pictureRegion.height != 0) {
                    // A height of 1 while bits are still held forces bitCount to the requested
                    // width. The current accumulator becomes the value, and the height in the
                    // record is cleared.
                    if (pictureRegion.height == 1 && this.bitCount != 0) {
                        this.bitCount = bitCount;
                        offset = (int)bitBuffer;
                        count = 0;
                    }

                    name = pictureRegion.name;
                    needNewSource = false;
                    break;
                }

                // A height-0 chunk is data, and its width gives the number of valid bytes.
                buffer = pictureRegion.bytes;
                bufferLength = pictureRegion.width;
                bytePos = 0;

                if (fillMode == 1) {
                    TiffColorConverter.invertBytes(buffer, 0, bufferLength);
                }
            }

            // Each new byte goes above the bits already held. With 5 bits held, 0xAB fills bits 5
            // to 12.
            bitBuffer = (bitBuffer | (buffer[bytePos++] & 255) << this.bitCount) & 0xFFFFFFFFL;
            this.bitCount = this.bitCount + 8;
        }

        if (needNewSource) {
            // On the data path the value is the whole accumulator. When mask is set it is cut to
            // bitCount bits, so a request for 9 bits keeps 0x1FF.
            offset = (int)bitBuffer;
            if (mask) {
                offset &= (1 << bitCount) - 1;
            }
        }

        // The value goes to size, the chunk height to offset and the chunk flags to count.
        ValueRecord record = new ValueRecord();
        record.name = name;
        record.size = offset;
        record.offset = count;
        record.count = size;
        return record;
    }

    // ==========================================================
    // Data access
    // ==========================================================

    public final PixelSpec open() {
        // A height-0 chunk becomes the current byte source. Any other chunk clears the buffer, so
        // the next readBits fetches a new chunk.
        PixelSpec value = currentReader.readChunk().copy();
        if (value.height == 0) {
            buffer = value.bytes;
            bufferLength = value.width;
            if (fillMode == 2) {
                TiffColorConverter.invertBytes(value.bytes, 0, value.width);
            }
        } else {
            buffer = null;
            bufferLength = 0;
        }

        return value;
    }

    private void loadStripSource() {
        // Offsets and lengths are masked to 32 bits, so they are read as unsigned values.
        long offset = stripOffsets[currentIndex];
        long length = stripCounts[currentIndex];
        currentReader = new StreamChunkReader(stream, offset & 0xFFFFFFFFL, length & 0xFFFFFFFFL);
        // Clears the bits and byte position left from the previous strip before any bits of this
        // strip are read.
        reset();
        buffer = null;
        bufferLength = 0;
    }
}
