/*
 * Packs codes most significant bit first into a byte buffer, ORing each code into the current byte
 * and advancing bytePos as bytes fill. Whole bytes are handed to the StreamFlusher when the buffer
 * nears its end. On a flush, a partly filled byte is carried to the front of the buffer, so close
 * writes that byte only if finishByte ran first.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BitMasks;
import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.callbacks.StreamFlusher;

/**
 * Writes variable-length codes into a target output through a buffer.
 */
public class BitWriter extends BitAccumulator {

    private final StreamFlusher output;
    private final byte[] buffer;
    private final int capacity;

    /**
     * Number of empty bits available in the current byte
     */
    private int bitsLeft = 8;

    public BitWriter(StreamFlusher target, int bufSize) {
        output = target;
        buffer = BufferFactory.createBuffer((long) bufSize);
        capacity = buffer.length;
    }

    /**
     * Finish the current byte, leaving its remaining bits as they are.
     */
    public void finishByte() {
        if (bitsLeft != 8) {
            bytePos++;
            bitsLeft = 8;
        }
    }

    public void close() {
        flushBuffer();
        output.flush();
    }

    /**
     * Writes the code's bits into the buffer, most significant bits first.
     */
    public void writeBits(CodeEntry code) {
        int remaining = code.getLength();
        int source = code.getMode();

        // While the code needs more bits than the current byte has free, its top bitsLeft
        // remaining bits fill that byte. For example, a 4-bit code with 2 bits free stores source
        // >> 2 here, and its low 2 bits then go to the next byte, shifted left by 6.
        while (remaining > bitsLeft) {
            buffer[bytePos] = (byte) (buffer[bytePos] & 0xFF | source >> remaining - bitsLeft);
            remaining -= bitsLeft;
            bytePos++;
            bitsLeft = 8;
        }

        buffer[bytePos] = (byte) (buffer[bytePos] & 0xFF | (byte) ((source & BitMasks.masks[remaining]) << bitsLeft - remaining) & 0xFF);
        bitsLeft -= remaining;
        if (bitsLeft == 0) {
            bytePos++;
            bitsLeft = 8;
        }

        // Flushes once fewer than three bytes of room follow bytePos.
        if (bytePos + 3 > capacity) {
            flushBuffer();
        }
    }

    private void flushBuffer() {
        if (bytePos > 0) {
            output.write(buffer, bytePos);
            if (bitsLeft == 8) {
                // Clearing is needed because writeBits ORs into whatever the bytes already hold.
                DotNetArray.clear(buffer, 0, buffer.length);
            } else {
                buffer[0] = buffer[bytePos];
                DotNetArray.clear(buffer, 1, buffer.length - 1);
            }

            bytePos = 0;
        }
    }
}
