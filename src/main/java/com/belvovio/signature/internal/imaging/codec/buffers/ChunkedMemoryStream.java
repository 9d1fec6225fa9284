/*
 * Keeps a growable, seekable byte stream in memory as a list of equal-size chunks, with one shared
 * position that read, readAt, write, seek and the byte methods all move. getCurrentChunk maps that
 * position to a chunk index, stores the held chunk back and loads another when the position
 * crosses a boundary, and getChunkOffset gives the place inside that chunk. Only the chunk in
 * currentChunk is worked on directly; when compression is on, every other written chunk sits in
 * the list as a zlib-compressed copy. The read methods take the stream offset as an argument and
 * set the position to it first, so after any call the position lies just past the bytes moved.
 */
package com.belvovio.signature.internal.imaging.codec.buffers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.common.ImagingException;
import com.belvovio.signature.internal.imaging.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.ZlibStream;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ChunkedMemoryStream extends ColorSpace2
{
    /**
     * Bytes per chunk; only the constructor changes it, to adopt a caller's array as the sole
     * chunk, and every later chunk then takes that size.
     */
    private int chunkSize = 65536;
    private final ItemList2<byte[]> chunks;
    private byte[] currentChunk;
    /**
     * -1 means no chunk is held yet, so the first switch has nothing to store back.
     */
    private int currentChunkIndex = -1;
    private long position;
    /**
     * End of the data: the furthest byte ever written, or whatever setLength last set.
     */
    private long length;
    
    private final boolean compressed;

    public ChunkedMemoryStream()
    {
        this (null, false);
    }

    public ChunkedMemoryStream(byte[] srcArray)
    {
        this (srcArray, false);
    }

    public ChunkedMemoryStream(byte[] srcArray, boolean compressed)
    {
        this.chunks = new ItemList2<byte[]>(100);

        this.compressed = compressed;

        if (srcArray != null)
        {
            // An array of 1024 to 65536 bytes is used directly as chunk 0 without copying; its
            // list slot stays null because the array lives in currentChunk and goes into the list
            // only when the position moves to another chunk. Other sizes are copied through write
            // into 65536-byte chunks.
            if (srcArray.length <= this.chunkSize && srcArray.length >= 1024)
            {
                this.chunkSize = srcArray.length;

                this.chunks.addItem(null);

                this.currentChunk = srcArray;
                this.currentChunkIndex = 0;

                this.length = this.chunkSize;
            }
            else
            {
                // The compressed field is already assigned here, so chunks filled by this copy
                // are stored compressed when it is true.
                this.write(srcArray, 0, srcArray.length);
            }
        }

        // write leaves the position at the end of the copied data, so it is rewound for reading
        // from the start.
        this.position = 0;
    }

    private byte[] getCurrentChunk()
    {
        // Example with 65536-byte chunks: position 70000 gives chunk 1 and, through
        // getChunkOffset, offset 4464.
        int chunkIndex = (int) (this.position / this.chunkSize);
        // A null slot marks a chunk never written; one is appended when the list is not long
        // enough for the index.
        if (this.chunks.size() <= chunkIndex)
        {
            this.chunks.addItem(null);
        }

        // Before switching, the held chunk is stored back into its slot so its edits are kept; a
        // slot that is still null yields a fresh zeroed chunk.
        if (this.currentChunkIndex != chunkIndex)
        {
            if (this.compressed)
            {
                if (this.currentChunk != null)
                {
                    this.chunks.set_Item(this.currentChunkIndex,
                            ZlibStream.compress(this.currentChunk));
                }

                if (this.chunks.get_Item(chunkIndex) == null)
                {
                    this.currentChunk = new byte[this.chunkSize];
                }
                else
                {
                    // A stored chunk is decompressed into a new array, so the list keeps only
                    // compressed bytes for chunks not currently held.
                    this.currentChunk = ZlibStream.decompress(this.chunks
                            .get_Item(chunkIndex));
                }
            }
            else
            {
                if (this.currentChunk != null)
                {
                    this.chunks.set_Item(this.currentChunkIndex,
                            this.currentChunk);
                }

                if (this.chunks.get_Item(chunkIndex) == null)
                {
                    this.currentChunk = new byte[this.chunkSize];
                }
                else
                {
                    // Without compression the list keeps the same array objects, so no copy is
                    // made on a switch.
                    this.currentChunk = this.chunks.get_Item(chunkIndex);
                }
            }

            this.currentChunkIndex = chunkIndex;
        }
        return this.currentChunk;
    }

    private int getChunkOffset()
    {
        return (int) (this.position % this.chunkSize);
    }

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

    public long getLength()
    {
        return this.length;
    }

    public final long getPosition()
    {
        return this.position;
    }

    public final void setPosition(long value)
    {
        this.position = value;
    }

    // The offset is the stream position to read from; data is copied to the start of the buffer.
    public int read(byte[] buffer, int offset, int count)
    {
        // The offset argument is the stream position, not a buffer offset; reading starts there
        // and bytes always land from buffer index 0.
        this.position = (long) offset;
        // The count is clipped to the bytes left before length; for example length 100, offset 90
        // and count 50 read 10 bytes.
        int countRead = MathHelper.min(count, (int) (this.length - this.position));
        int readStartsAt = 0;
        do
        {
            // Each pass copies at most to the end of the current chunk: with 65536-byte chunks,
            // reading 1000 bytes at 65000 copies 536 and then 464. The body runs once even when
            // nothing is left, copying zero bytes.
            int readLength = MathHelper.min (countRead, this.chunkSize - this.getChunkOffset());
            System.arraycopy((this.getCurrentChunk()), (this.getChunkOffset()), buffer, readStartsAt, readLength);
            countRead -= readLength;
            readStartsAt += readLength;
            this.position += readLength;
        }
        while (countRead > 0);
        // Returns the number of bytes copied.
        return readStartsAt;
    }

    // Reads from the stream position sourceOffset into dest starting at destOffset.
    public int readAt(byte[] dest, int sourceOffset, int count, int destOffset)
    {
        // Works like read, but the bytes land in dest from destOffset onward.
        this.position = (long) sourceOffset;
        int countRead = (int) MathHelper.min (count, this.length - this.position);
        int readStartsAt = destOffset;
        do
        {
            int readLength = MathHelper.min (countRead, this.chunkSize - this.getChunkOffset());
            System.arraycopy(this.getCurrentChunk(), this.getChunkOffset(), dest, (int) readStartsAt, readLength);
            countRead -= readLength;
            readStartsAt += readLength;
            this.position += readLength;
        }
        while (countRead > 0);
        // Returns destOffset plus the bytes copied, the index just past the last byte written into
        // dest, not the count.
        return readStartsAt;
    }

    public long seek(long offset, int origin)
    {
        // Origin 0 sets the position absolutely and 1 moves it relative to the current position;
        // any other origin throws. No bound is checked, so the position may go past length.
        switch (origin)
        {
            case 0:
                this.position = offset;
                break;
            case 1:
                this.position += offset;
                break;
            default:
                throw new NotSupportedException3();
        }
        return this.position;
    }

    
    public void setLength(long value) 
    {
        // Only the recorded length changes; chunks are neither freed nor cleared, so bytes beyond
        // a shortened length stay in memory.
        this.length = value;
    }

    public final void write(byte[] buffer, int offset, int count) 
    {
        do
        {
            // Writes in pieces that fit the rest of the current chunk, moving to the next chunk as
            // the position advances; length grows to cover each piece before it is copied.
            int writeLength = MathHelper.min (count, this.chunkSize - this.getChunkOffset());
            this.length = MathHelper.max (this.length, this.position + writeLength);
            
            System.arraycopy( buffer, offset, this.getCurrentChunk(), this.getChunkOffset(), writeLength);
            count -= writeLength;
            offset += writeLength;
            this.position += writeLength;
        }
        while (count > 0);
    }


    public int readByte()
    {
        int value;
        // Returns -1 at or past the end; otherwise the byte as an unsigned value from 0 to 255.
        if (this.position >= this.length)
        {
            value = -1;
        }
        else
        {
            long pos = this.position;
            value = this.readByteAt((int) pos) & 255;
            // readByteAt has already moved the position to pos + 1; this sets the same value.
            this.position = pos + 1L;
        }
        return value;
    }


    public void writeByte(byte value)
    {
        // Length is raised first so a byte written at or past the end is counted.
        this.length = MathHelper.max(this.length, this.position + 1L);
        this.getCurrentChunk()[this.getChunkOffset()] = value;
        this.position += 1L;
    }

    public void flush()
    {
    }

    /**
     * Scratch buffer for readByteAt; locking on it serializes use of the single shared byte.
     */
    private final byte[] singleByte = new byte[1];

    public byte readByteAt(int index)
    {
        synchronized (this.singleByte)
        {
            // Going through read moves the position to index + 1, and an index at or past length
            // throws because zero bytes come back.
            if (this.read(this.singleByte, index, 1) != 1)
            {
                throw new ImagingException("Can not read one byte from stream! Offset : " + index);
            }
            return this.singleByte[0];
        }
    }

    public byte[] toArray()
    {
        // The position is saved and restored so the caller's place in the stream is unchanged; the
        // result holds exactly length bytes.
        long oldpos = this.position;
        this.position = 0L;
        byte[] result = new byte[(int) this.length];
        this.read(result, 0, (int) this.length);
        this.position = oldpos;

        return result;
    }
}
