/*
 * Packs LZW codes most-significant-bit first into 255-byte blocks and passes each full block to
 * the StreamFlusher output. On writeCode it appends the end code and flushes the remaining partial
 * block and any leftover bits.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.callbacks.StreamFlusher;

public class LzwBlockEncoder extends LzwEncoder {

    private byte[] blockBuffer;
    private int bufferPos;
    private int bitBuffer;
    private int bitCount;

    public LzwBlockEncoder(StreamFlusher output, int codeSize) {
        super(output, codeSize, 2);
        blockBuffer = new byte[255];
    }

    @Override
    public void writeCode(int code) {
        super.writeCode(code);
        outputCode(getEndCode());
        if (bufferPos > 0) {
            writeBlock(bufferPos);
            blockBuffer = new byte[255];
        }

        bufferPos = 0;
        if (bitCount > 0) {
            // Left-aligns the leftover bits in one final byte with zeros below them. For example,
            // 3 pending bits b2 b1 b0 become b2 b1 b0 0 0 0 0 0.
            blockBuffer[bufferPos++] = (byte) (bitBuffer << (8 - bitCount));
        }

        getOutput().write(blockBuffer, bufferPos);
        getOutput().flushCount(code);
        bitCount = 0;
        bufferPos = 0;
        bitBuffer = 0;
    }

    @Override
    protected int adjustMaxCode(int maxCode) {
        return maxCode - 1;
    }

    @Override
    protected void outputCode(int code) {
        // Older bits shift out of the int without harm, because fewer than 8 plus one code size
        // bits are ever still pending.
        bitBuffer = (bitBuffer << getCurrentCodeSize()) | code;
        for (bitCount += getCurrentCodeSize(); bitCount >= 8; bitCount -= 8) {
            blockBuffer[bufferPos++] = (byte) (bitBuffer >> (bitCount - 8));
            if (bufferPos == blockBuffer.length) {
                writeBlock(bufferPos);
                blockBuffer = new byte[255];
                bufferPos = 0;
            }
        }

    }

    private void writeBlock(int bufferLength) {
        getOutput().write(blockBuffer, bufferLength);
    }
}
