/*
 * Packs variable-width LZW codes into bytes, most significant bit first, and collects them in
 * 255-byte blocks that go to the buffer processor when full. flush appends the end code and writes
 * out any partial block and the last partial byte. It then flushes downstream and resets the bit
 * state so encoding can resume from empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BitWriter extends LzwEncoder {
    public BitWriter(ByteSink by, int i1) {
        super(by, i1, 2);
    }


    @Override
    public void flush(int i) {
        super.flush(i);

        // write the end code
        writeCode(getEndCode());

        if (byteCount > 0) {
            flushBuffer(byteCount);
            buffer = new byte[255];
        }

        byteCount = 0;
        if (bitCount > 0) {
            // write out the last byte, left-aligned and padded with zeros
            buffer[byteCount++] = TypeConverter.toByte((int) ((long) bitBuffer << (8 - bitCount)), 9);
        }
        getBufferProcessor().write(buffer, byteCount);

        getBufferProcessor().flush(i);

        // clear the counters
        bitCount = 0;
        byteCount = 0;
        bitBuffer = 0;
    }

    @Override
    protected int clampMaxCode(int i) {
        return i - 1;
    }


    @Override
    protected void writeCode(int i) {
        bitBuffer = (bitBuffer << getCodeSize()) | i;
        bitCount += getCodeSize();

        while (bitCount >= 8) {
            // Takes the 8 bits sitting just above the bitCount - 8 still-unwritten ones. For
            // example, with code size 9 and nothing pending, writing 100000001 emits 10000000 and
            // leaves one bit pending.
            buffer[byteCount++] = TypeConverter.toByte((int) ((long) (bitBuffer >> (bitCount - 8))), 9);
            if (byteCount == buffer.length) {
                flushBuffer(byteCount);

                buffer = new byte[255];
                byteCount = 0;
            }

            bitCount -= 8;
        }
    }

    private void flushBuffer(int i) {
        getBufferProcessor().write(buffer, i);
    }

    private byte[] buffer = new byte[255];

    private int bitBuffer;
    private int bitCount;
    private int byteCount;
}
