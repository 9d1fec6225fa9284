/*
 * Reads the compressed bytes of one TIFF strip or tile at a time and serves them as a bit stream
 * or as raw chunks. Offsets and byte counts come from the StripOffsets (273) and StripByteCounts
 * (279) tags unless passed directly. An IntervalTable built from them is searched by row number
 * for a strip index and gives each strip's offset. seekRow or seekStrip must run first to open a
 * StreamChunkReader over the chosen strip; readBits then refills the inherited accumulator from
 * it, while provide hands chunks to an IChunkProvider consumer.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.raster2.IntervalTable;
import com.belvovio.signature.internal.c.a.s.internal.raster2.StreamChunkReader;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.pixels2.PixelSpec;
import com.belvovio.signature.internal.imaging.tiff.TiffCodecBase;
import com.belvovio.signature.internal.c.a.s.internal.pathcallbacks.IChunkProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StripTileReader extends BitReaderBase implements IChunkProvider {
    private final ByteBufferReader source;
    private final int fillOrder;
    private final long[] stripOffsets;
    private final long[] stripByteCounts;
    private final IntervalTable lzwTable;
    private StreamChunkReader currentBlock;
    private int currentIndex;
    private byte[] buffer;
    private int bufferLength;

    public StripTileReader(ByteBufferReader reader, TiffOptions2 tiffOptions, int direction, int bitsPerSample) {
        this(reader, tiffOptions, direction, tiffOptions.getTagValues(273), tiffOptions.getTagValues(279), bitsPerSample);
    }

    public StripTileReader(ByteBufferReader reader, TiffOptions2 tiffOptions, int direction, long[] offsets, long[] byteCounts, int bitsPerSample) {
        super();

        this.source = reader;
        this.fillOrder = tiffOptions.getFillOrder();
        this.stripOffsets = offsets;
        this.stripByteCounts = byteCounts;
        this.lzwTable = new IntervalTable(direction, offsets.length, bitsPerSample);
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final int getNextRowValue() {
        return this.getRowValue(this.lzwTable.getOffset(this.currentIndex));
    }

    /**
     * Finds the entry holding numToSkip (entry 0 when it is zero or less) and returns the offset
     * of the entry after it, staying on the last entry when there is none; e.g. 3 entries and a
     * lookup of 2 give entry 2's offset.
     */
    public final int getRowValue(int numToSkip) {
        int index = 0;
        if (numToSkip > 0) {
            index = this.lzwTable.findIndex(numToSkip);
        }

        index++;
        if (index >= this.lzwTable.getCount()) {
            index--;
        }

        return this.lzwTable.getOffset(index);
    }

    public final int seekRow(int rowNum) {
        if (rowNum > 0) {
            this.currentIndex = this.lzwTable.findIndex(rowNum);
        } else {
            this.currentIndex = 0;
        }

        this.loadCurrentBlock();
        return this.lzwTable.getOffset(this.currentIndex);
    }

    public final int seekStrip(int stripIndex) {
        if (stripIndex >= 0 && stripIndex < this.stripOffsets.length) {
            this.currentIndex = stripIndex;
            this.loadCurrentBlock();
            return this.lzwTable.getOffset(this.currentIndex);
        } else {
            throw new CodedException(StringHelper.concat(new String[]{"The strip/tile index=", Int32Helper.format(stripIndex), " not included in the range from 0 to ", Int32Helper.format(this.stripOffsets.length - 1)}));
        }
    }

    /**
     * Ensures at least bits pending bits and returns them without consuming any; callers drop them
     * with skipBits.
     */
    public final DecodeResult readBits(int bits, boolean masked) {
        int dataValue = 0;
        int recordedLength = 0;
        int metadataFlags = 0;
        String metadata = null;
        boolean noMoreData = true;

        while (this.bitCount < bits) {
            if (this.bytePosition >= this.bufferLength) {
                PixelSpec stripData = this.currentBlock.readChunk().copy();
                recordedLength = stripData.height;
                metadataFlags = stripData.depth;
                // A zero status carries data; any other status ends the read
                if (stripData.height == 0) {
                    this.buffer = stripData.data;
                    this.bufferLength = stripData.width;
                    this.bytePosition = 0;
                    if (this.fillOrder == 1) {
                        TiffCodecBase.reverseBits(this.buffer, 0, this.bufferLength);
                    }
                } else {
                    // At status 1 with bits still pending, those bits are returned as if enough
                    // had been read, and column is reset to 0.
                    if (stripData.height == 1 && this.bitCount != 0) {
                        this.bitCount = bits;
                        dataValue = (int) this.bitBuffer;
                        recordedLength = 0;
                    }

                    metadata = stripData.name;
                    noMoreData = false;
                    break;
                }
            }

            // Each new byte goes above the pending bits; the shift is done on an int and masked to
            // 32 bits, so bits past 32 are lost.
            this.bitBuffer = (this.bitBuffer | (this.buffer[this.bytePosition++] & 255) << (this.bitCount & 31)) & 4294967295L;
            this.bitCount += 8;
        }

        if (noMoreData) {
            dataValue = (int) this.bitBuffer;
            if (masked) {
                // E.g. 9 bits keeps the value masked with 0x1FF.
                dataValue &= (1 << bits) - 1;
            }
        }

        DecodeResult result = new DecodeResult();
        result.text = metadata;
        result.value = dataValue;
        result.column = recordedLength;
        result.flags = metadataFlags;
        return result;
    }

    @Override
    public final PixelSpec provide() {
        PixelSpec chunk = this.currentBlock.readChunk().copy();
        if (chunk.height == 0) {
            this.buffer = chunk.data;
            this.bufferLength = chunk.width;
            if (this.fillOrder == 2) {
                TiffCodecBase.reverseBits(chunk.data, 0, chunk.width);
            }
        } else {
            // A non-zero status leaves no buffer, so the next readBits pulls a new chunk.
            this.buffer = null;
            this.bufferLength = 0;
        }

        return chunk;
    }

    private void loadCurrentBlock() {
        long offset = this.stripOffsets[this.currentIndex];
        long byteCount = this.stripByteCounts[this.currentIndex];
        // Offset and count are taken as unsigned 32-bit values.
        this.currentBlock = new StreamChunkReader(this.source, offset & 4294967295L, byteCount & 4294967295L);
        // Clearing the bit state and the buffer makes the next read start at the first byte of the
        // new strip.
        this.resetState();
        this.buffer = null;
        this.bufferLength = 0;
    }
}
