/*
 * Keeps an in-memory, seekable, read-write stream as a list of 64 KiB byte arrays. Position and
 * length are independent: seek and setPosition may move beyond the length, writes raise the length
 * through ensureCapacity, and reads are cut off at the length. currentChunk lazily allocates
 * chunks up to the one containing the position, and currentOffset gives the offset inside it.
 * read, write, readByte and writeByte all address data through these two helpers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class ChunkedStream extends Stream {
    /**
     * A position maps to chunk position / CHUNK_SIZE at offset position % CHUNK_SIZE; for example,
     * position 70000 is chunk 1, offset 4464.
     */
    protected static final long CHUNK_SIZE = 65536L;
    protected GenericList<byte[]> chunks = new GenericList<>();
    protected long position = 0;
    protected long length = 0;

    public boolean canRead()
    {
        return true;
    }
    public boolean canSeek()
    {
        return true;
    }
    public boolean canWrite()
    {
        return true;
    }

    public long getLength() {
        return length;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long value) {
        position = value;
    }

    public void flush()
    {
    }
    /**
     * Origin 0 sets the position absolutely, 1 moves it from the current position, and 2 subtracts
     * the offset from the length, so seek(5, 2) on a 100-byte stream lands at 95. Any other origin
     * value leaves the position unchanged.
     */
    public long seek(long offset, int origin)
    {
        switch (origin)
        {
            case 0:
                position =offset;
                break;
            case 1:
                position += offset;
                break;
            case 2:
                position = length - offset;
                break;
        }
        return position;
    }
    /**
     * Only the length changes; chunks are allocated later, when a position inside them is
     * accessed.
     */
    public void setLength(long value) {
        length = value;
    }
    public int read(byte[] buffer, int offset, int count)
    {
        if (buffer == null)
        {
            throw new ArgumentNullException("Invalid buffer");
        }
        if (offset < 0)
        {
            throw new ArgumentOutOfRangeException("offset less than zero");
        }
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("count less than zero");
        }
        if (offset + count > buffer.length)
        {
            throw new ArgumentException("Insufficient buffer size.");
        }

        if (position >= length)
        {
            return 0;
        }
        // Clamps the count so a read never passes the length; with position 90, length 100 and
        // count 50, 10 bytes are read.
        if (count > length - position)
        {
            count = (int)(length - position);
        }

        int result = 0;
        // Each pass copies at most up to the end of the current chunk. With position 65530 and
        // count 10, the first pass copies 6 bytes, then position 65536 selects chunk 1 at offset 0
        // for the remaining 4.
        while(count > 0) {
            int limit = (int)(CHUNK_SIZE - currentOffset());
            int max = (count < limit) ? count : limit;

            Array2.copy(
                ArrayHelper.wrap(currentChunk()), (int)currentOffset(),
                ArrayHelper.wrap(buffer), offset, max);

            count -= max;
            offset += max;
            position += max;
            result += max;
        }
        return result;
    }
    public void write(byte[] buffer, int offset, int count)
    {
        if (buffer == null)
        {
            throw new ArgumentNullException("Invalid buffer");
        }
        if (offset < 0)
        {
            throw new ArgumentOutOfRangeException("offset less than zero");
        }
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("count less than zero");
        }
        if (offset + count > buffer.length)
        {
            throw new ArgumentException("Insufficient buffer size.");
        }

        // The length is raised before copying, so a write past the end extends the stream; a
        // region that was never written reads back as zeros because new chunks are fresh Java
        // arrays.
        ensureCapacity(position + count);

        while(count > 0) {
            int limit = (int)(CHUNK_SIZE - currentOffset());
            int max = (count < limit) ? count : limit;

            Array2.copy(
                ArrayHelper.wrap(buffer), offset,
                ArrayHelper.wrap(currentChunk()), (int)currentOffset(),
                max);

            count -= max;
            offset += max;
            position += max;
        }
    }
    public int readByte()
    {
        if (position >= length)
        {
            return -1;
        }

        // The byte is masked to 0–255 so it can't be confused with the -1 end-of-stream result.
        int b =  currentChunk()[(int)currentOffset()] & 0xFF;
        position += 1;
        return b;
    }
    public void writeByte(byte value)
    {
        ensureCapacity(position + 1);

        currentChunk()[(int)currentOffset()] = value;
        position += 1;
    }
    private void ensureCapacity(long value) {
        if (value > length) {
            length = value;
        }
    }
    protected final byte[] currentChunk() {
        // Allocate chunks up to the one holding the current position
        int chunkIndex = (int)(position / CHUNK_SIZE);
        // Chunks are appended in order until the list covers chunkIndex, so a position far past
        // the end also allocates every chunk in between.
        while (chunkIndex >= chunks.size()) {
            chunks.addItem(new byte[(int)CHUNK_SIZE]);
        }

        return chunks.get_Item(chunkIndex);
    }

    protected final long currentOffset() {
        return position % CHUNK_SIZE;
    }
}
