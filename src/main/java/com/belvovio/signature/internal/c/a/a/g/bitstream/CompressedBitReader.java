/*
 * Reads a stream split into segments, either bit by bit or chunk by chunk. seek maps a position to
 * a segment through a LinearIndex of evenly spaced starts, then opens a ChunkReader over that
 * segment's offset and length from the TiffIfd. Reads need seek first, since currentBlock stays
 * null until then. readBits refills the inherited accumulator from chunks and returns its low bits
 * in a DecodeResult without consuming them, leaving skipBits to the caller.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

import com.belvovio.signature.internal.codec.Surfaced;
import com.belvovio.signature.internal.c.a.a.g.codec2.LinearIndex;
import com.belvovio.signature.internal.c.a.a.g.imaging.BufferRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.ChunkReader;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.tiff2.PredictorTable;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class CompressedBitReader extends BitBuffer implements Surfaced
{
    private final LinearIndex offsets;
    /**
     * A value of 1 applies PredictorTable.applyPredictor to chunks read by readBits; a value of 2
     * applies it to chunks read by readBlock.
     */
    private final int order;
    private final ColorSpace2 input;
    private final long[] codes;
    private final long[] lengths;
    private ChunkReader currentBlock;
    private int index;
    private byte[] buffer;
    private int bufferLength;

    public CompressedBitReader(
        ColorSpace2 input, TiffIfd ifd, int segmentLimit, int segmentCount, int segmentSize)
    {
        this.input = input;
        order = ifd.getOrder();
        offsets = new LinearIndex(segmentLimit, segmentCount, segmentSize);
        codes = ifd.getCodes();
        lengths = ifd.getLengths();
    }

    public int getIndex()
    {
        return index;
    }

    public int currentValue()
    {
        // Gives the start of the next segment, which is where the current one ends; with starts
        // 0,16,32,48,60 and index 2, that is 48.
        return lookupCode(offsets.offsetAt(index));
    }

    /**
     * Returns the start of the segment after the one holding value, clamped to the final offset.
     * With the starts above, 20 gives 32, 0 gives 16, and 60 stays 60.
     */
    public int lookupCode(int value)
    {
        int result = 0;
        if (value > 0)
        {
            result = offsets.indexOf(value);
        }
        result++;
        if (result >= offsets.size())
        {
            result--;
        }
        return offsets.offsetAt(result);
    }

    public int seek(int offset)
    {
        if (offset > 0)
        {
            index = offsets.indexOf(offset);
        }
        else
        {
            index = 0;
        }
        loadBlock();
        return offsets.offsetAt(index);
    }

    public DecodeResult readBits(int numBits, boolean withMask)
    {
        int result = 0;
        int errorCode = 0;
        String errorText = null;
        int availableCode = 1;
        while (bitCount < numBits)
        {
            if (bitOffset >= bufferLength)
            {
                // bufferLength is 0 right after seek, so the first read after a seek also lands
                // here.
                final BufferRecord record = currentBlock.readChunk();
                errorCode = record.size;
                if (record.size != 0)
                {
                    if (record.size == 1)
                    {
                        // A size-1 record while bits are still held ends the read as a success:
                        // bitCount is raised to numBits, and all held bits are returned unmasked.
                        if (bitCount != 0)
                        {
                            bitCount = numBits;
                            result = (int)(bitBuffer & 0xffffffffL);
                            errorCode = 0;
                        }
                    }
                    errorText = record.label;
                    availableCode = 0;
                    break;
                }
                buffer = record.data;
                bufferLength = record.index;
                bitOffset = 0;
                if (order == 1)
                {
                    PredictorTable.applyPredictor(buffer, 0, bufferLength);
                }
            }
            // Each byte goes above the bits already held, at bitCount mod 32 within the low 32
            // bits, so earlier bytes supply the lower bits.
            bitBuffer = ((bitBuffer & 0xffffffffL) |
                (((buffer[bitOffset++] & 0xff & 0xffffffffL) <<
                    (bitCount & 0x1f)) &
                    0xffffffffL)) & 0xffffffffL;
            bitCount += 8;
        }

        if (availableCode != 0)
        {
            result = (int)(bitBuffer & 0xffffffffL);
            if (withMask)
            {
                // For example, numBits 5 on 109 (binary 1101101) yields 13 (binary 01101).
                result &= ((1 << (numBits))) - 1; // Create mask and extract
                                                  // value bits
            }
        }

        DecodeResult res = new DecodeResult();
        res.message = errorText;
        res.value = result;
        res.code = errorCode;

        return res;
    }

    @Override
    public BufferRecord readBlock()
    {
        final BufferRecord record = currentBlock.readChunk();
        if (record.size == 0)
        {
            buffer = record.data;
            bufferLength = record.index;
            if (order == 2)
            {
                PredictorTable.applyPredictor(record.data, 0, record.index);
            }
        }
        else
        {
            buffer = null;
            bufferLength = 0;
        }
        return record;
    }

    private void loadBlock()
    {
        final long offset = codes[index];
        final long length = lengths[index];
        currentBlock = new ChunkReader(
            input,
            offset & 0xffffffffL,
            length & 0xffffffffL);
        // Clearing the accumulator keeps the previous segment's bits out of the new one, and the
        // null buffer makes readBits fetch a chunk before anything else.
        reset();
        buffer = null;
        bufferLength = 0;
    }
}
