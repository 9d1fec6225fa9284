/*
 * Reads bits, lowest first, from one segment of a stream. The segment is picked by seekIndex
 * through an IntervalTable and located by the options' strip offsets and byte counts. seekIndex
 * must run before readBits or getRenderer, because it creates the block reader and clears the
 * accumulator. readBits then pulls blocks on demand, reverses their bit order when flags asks for
 * it, and reports bits, status and error in a ReadResult.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

import com.belvovio.signature.internal.c.a.b.internal.tiff5.FillOrderBits;
import com.belvovio.signature.internal.pixels.IntervalTable;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BlockResult;
import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.StreamBlockReader;
import com.belvovio.signature.internal.callbacks.RendererProvider;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;

/**
 * Reads a stream as a bitstream split into number of segments.
 */
public class BitstreamReader extends BitAccumulator implements RendererProvider {

    /**
     * Codes limit/offset reference table
     */
    private final IntervalTable table;

    /**
     * Current read index in the indices table
     */
    private int index;

    private final AsyncStream stream;
    private final int flags;
    private final long[] lows;
    private final long[] highs;
    private StreamBlockReader reader;
    // Stream output buffer
    private byte[] buffer;
    // Valid buffer data
    private int bufferLength;

    public BitstreamReader(AsyncStream tiff, TiffOptions2 options, int min, int max, int index) {
        stream = tiff;
        // readBits reverses block bits when flags is 1; getRenderer reverses them when it is 2.
        flags = options.getCellWidth();
        table = new IntervalTable(min, max, index);
        lows = options.getStripOffsets();
        highs = options.getStripByteCounts();
    }

    public int getIndex() {
        return index;
    }

    public int readCode() {
        return mapCode(table.boundAt(index));
    }

    /**
     * Returns the bound of the interval after the one holding len, treating len <= 0 as interval
     * 0. For example, in a three-entry table where len falls in interval 2, the offset steps to 3
     * and is clamped back to 2.
     */
    public int mapCode(int len) {
        int offset = 0;
        if (len > 0) {
            // find the interval containing the value
            offset = table.findInterval(len);
        }

        offset++;

        // clamp to the last entry
        if (offset >= table.size()) {
            offset--;
        }

        // return limit for strip at computed offset
        return table.boundAt(offset);
    }

    /**
     * A non-positive code selects segment 0; the returned value is the chosen segment's bound.
     */
    public int seekIndex(int code) {
        if (code > 0) {
            index = table.findInterval(code);
        } else {
            index = 0;
        }

        loadStream();
        return table.boundAt(index);
    }

    public ReadResult readBits(int numBits, boolean exactBits) {
        int result = 0;
        int resultType = 0;
        boolean valid = true;
        String errorMessage = null;

        // Refills one byte at a time until numBits are buffered, loading a new block only when the
        // current one is used up.
        while (bitCount < numBits) {
            if (bytePos >= bufferLength) {
                BlockResult doStepRead = reader.readBlock().read();
                resultType = doStepRead.status;
                // A non-zero status ends reading. With status 1 and some bits buffered, those bits
                // come back unmasked as value with kind 0, and bitCount is forced to numBits. Any
                // other failure leaves value 0 and kind set to the status.
                if (doStepRead.status != 0) {
                    // status 1 with buffered bits: hand out the bits accumulated so far
                    if (doStepRead.status == 1 && bitCount != 0) {
                        bitCount = numBits;
                        result = (int) (bits & 0xFFFFFFFFL);
                        resultType = 0;
                    }

                    errorMessage = doStepRead.error;
                    valid = false;
                    break;
                }

                buffer = doStepRead.data;
                bufferLength = doStepRead.length;
                bytePos = 0;
                if (flags == 1) {
                    FillOrderBits.reverseBits(buffer, 0, bufferLength);
                }
            }

            // Each byte lands above the bits already buffered, starting at bit bitCount, and the
            // buffer is kept to 32 bits. For example, 3 buffered bits plus byte 0xAB fill bits 3
            // to 10, and bitCount becomes 11.
            bits = (bits & 0xFFFFFFFFL | (buffer[bytePos++] & 0xFF & 0xFFFFFFFFL) << (bitCount & 0x1F) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            bitCount += 8;
        }

        if (valid) {
            result = (int) (bits & 0xFFFFFFFFL);
            if (exactBits) {
                result &= (1 << numBits) - 1;
            }
        }

        ReadResult state = new ReadResult();
        state.text = errorMessage;
        state.value = result;
        state.kind = resultType;
        return state;
    }

    @Override
    public BlockResult getRenderer() {
        // Reads the next block straight into the byte buffer, bypassing the bit accumulator; a
        // non-zero status drops the buffer.
        BlockResult data = reader.readBlock().read();
        if (data.status == 0) {
            buffer = data.data;
            bufferLength = data.length;
            if (flags == 2) {
                FillOrderBits.reverseBits(data.data, 0, data.length);
            }
        } else {
            buffer = null;
            bufferLength = 0;
        }

        return data;
    }

    private void loadStream() {
        long offset = lows[index];
        long capacity = highs[index];

        // Masking with 4294967295L keeps the low 32 bits, so offsets and counts are treated as
        // unsigned 32-bit values.
        reader = new StreamBlockReader(stream, offset & 4294967295L, capacity & 4294967295L);
        reset();
        buffer = null;
        bufferLength = 0;
    }
}
