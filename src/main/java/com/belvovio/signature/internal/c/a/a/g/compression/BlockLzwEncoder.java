/*
 * Packs LZW codes most significant bit first into 255-byte blocks handed to the RowSink. writeCode
 * appends each code at the current width and passes on a block whenever it fills. finish writes
 * the final prefix code and the end code, flushes the partial block, writes leftover bits
 * zero-padded in one more byte, calls complete and clears the bit state for reuse.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.codec.RowSink;

public class BlockLzwEncoder extends AbstractLzwEncoder {

    private byte[] block = new byte[255];
    private int blockLength;
    private int bitBuffer;
    private int bitCount;

    public BlockLzwEncoder(RowSink bufferProcessor, int codeSize) {
        super(bufferProcessor, codeSize, 2);
    }

    @Override
    public void finish(int remaining) {
        super.finish(remaining);
        writeCode(getEndCode());

        if (blockLength > 0) {
            writeBlock(blockLength);
            block = new byte[255];
        }

        blockLength = 0;
        if (bitCount > 0) {
            // E.g. three leftover bits 101 become the byte 10100000.
            block[blockLength++] = (byte) (bitBuffer << (8 - bitCount));
        }

        getBufferProcessor().write(block, blockLength);
        getBufferProcessor().complete(remaining);

        bitCount = 0;
        blockLength = 0;
        bitBuffer = 0;
    }

    @Override
    protected int limitCode(int bits) {
        return bits - 1;
    }

    @Override
    protected void writeCode(int code) {
        bitBuffer = (bitBuffer << getCodeBits()) | code;
        bitCount += getCodeBits();

        while (bitCount >= 8) {
            // Takes the eight oldest pending bits; only the low bitCount bits of the buffer are
            // still needed.
            block[blockLength++] = (byte) (bitBuffer >> (bitCount - 8));

            if (blockLength == block.length) {
                writeBlock(blockLength);
                block = new byte[255];
                blockLength = 0;
            }

            bitCount -= 8;
        }
    }

    private void writeBlock(int length) {
        getBufferProcessor().write(block, length);
    }
}
