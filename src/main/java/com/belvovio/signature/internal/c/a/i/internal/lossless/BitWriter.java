package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/* This class encapsulates writing bits to a byte array */
public class BitWriter extends DisposableObject {

    private static final int GROW_STEP = 1024;
    private static final int WORD_BITS = 32;
    private static final int WORD_BYTES = 4;

    public final ByteAccessor getBuffer() {
        return buffer;
    }

    private ByteBuffer2 buffer;
    private int byteCount;
    /**
     * Held as a long so up to 31 pending bits plus a 32-bit word fit before a word is stored.
     */
    private long bitBuffer;
    private int bitCount;


    public BitWriter(int capacity, MemoryScope memoryScope) {
        buffer = memoryScope.allocate(capacity);
        byteCount = 0;
    }

    public final void flush() {
        // Emits pending bits low byte first. The loop can drive bitCount below zero (3 bits leave
        // -5), hence the reset.
        while (bitCount > 0) {
            if (byteCount >= buffer.length()) {
                grow();
            }
            buffer.set(byteCount++, (byte)(bitBuffer & 0xFF));
            bitBuffer = bitBuffer >>> 8;
            bitCount -= 8;
        }
        bitCount = 0;
    }

    public final void writeTo(Stream stream) {
        // Only bytes already moved to the buffer are written; call flush first to include pending
        // bits.
        buffer.writeTo(stream, 0, byteCount);
    }

    public int getByteCount() {
        // Pending bits round up to whole bytes: 37 pending bits add 5.
        return byteCount + ((bitCount + 7) >>> 3);
    }

    /*
    Appends the low bits of word to the bit buffer, first writing a full
    word to memory when the bit buffer already holds WORD_BITS bits.
    */
    void writeBits(int word, int bits) {
        // store bits not yet written to memory
        if (bits > 0) {
            // A word is stored only before appending. With bits at most 32, bitCount stays below
            // 64, so no bits are shifted out of the long.
            if (bitCount >= WORD_BITS) {
                writeWord();
            }
            this.bitBuffer |= (((long)(word)) & 0xFFFFFFFFL) << bitCount;
            bitCount += bits;
        }
    }

    /// <inheritdoc/>
    @Override
    protected void releaseManagedResources() {
        if (buffer != null) {
            buffer.dispose();
            buffer = null;
        }

        super.releaseManagedResources();
    }

    /* Writes the low WORD_BITS bits of the bit buffer to memory,
     * growing the buffer when needed, and advances byteCount by WORD_BYTES.
     * assumes that bitCount >= WORD_BITS
     */
    private void writeWord() {
        // One grow of 1024 bytes always covers the 4 bytes written next.
        if (byteCount + WORD_BYTES > buffer.length()) {
            grow();
        }

        BinaryConverter.writeInt(buffer, (int)bitBuffer, byteCount);
        byteCount += WORD_BYTES;
        bitBuffer >>= WORD_BITS;
        bitCount -= WORD_BITS;
    }

    /* Enlarges the buffer by GROW_STEP bytes */
    private void grow() {
        buffer.resize(buffer.getLongLength() + GROW_STEP);
    }
}
