/*
 * Holds a list of byte-array slices with one current slice. append makes a new slice current and
 * moveBack steps to the previous one. Reads, writes and getLength use only the current slice, with
 * locations counted from its offset. There is no current slice until the first append.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.vendor.lib.core.system.collections.Generic.List;

class ChunkedByteBuffer {
    private List<Chunk> chunks = new List<Chunk>();
    private int currentIndex = -1;
    private int lastIndex = -1;

    public ChunkedByteBuffer() {
    }

    public ChunkedByteBuffer(byte[] buffer) {
        append(buffer);
    }

    public ChunkedByteBuffer(byte[] buffer, int offset, int length) {
        append(buffer, offset, length);
    }

    public void append(byte[] buffer) {
        append(buffer, 0, buffer.length);
    }

    public void append(byte[] buffer, int offset, int length) {
        // Reuse the next existing chunk slot or add a new one
        if (currentIndex < lastIndex) {
            currentIndex++;
        } else {
            currentIndex++;
            lastIndex++;
            chunks.addItem(new Chunk());
        }
        currentChunk().buffer = buffer;
        currentChunk().offset = offset;
        currentChunk().length = length;
    }

    public void moveBack() {
        if (currentIndex > 0) {
            currentIndex--;
        }
    }

    private Chunk currentChunk() {
        return chunks.get_Item(currentIndex);
    }

    public long getLength() {
        return chunks.get_Item(currentIndex).length;
    }

    public byte readByte(int location) {
        // Only the upper end is checked, and against the slice's length rather than the backing
        // array's size.
        if (location >= currentChunk().length) {
            throw new IndexOutOfRangeException();
        }
        return currentChunk().buffer[currentChunk().offset + location];
    }

    public void writeByte(int location, byte value) {
        if (location >= currentChunk().length) {
            throw new IndexOutOfRangeException();
        }
        currentChunk().buffer[currentChunk().offset + location] = value;
    }

    private static class Chunk {
        public byte[] buffer;
        public int offset;
        public int length;
    }
}
