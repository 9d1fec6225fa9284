/*
 * Reads a fixed byte region of a stream into one reused buffer and reports each read as a
 * ByteBlock. The region starts at a given position and has a given size. The constructor fixes the
 * region's end and allocates the buffer. Each read call seeks to the current position, fills the
 * buffer with the next part of the region, and advances the position by what the stream returned,
 * until a call reports the end.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// Utility class for reading regions of the input stream.
public class RegionReader
{
    private final Stream stream;
    private final long endPosition;
    private final byte[] buffer;
    private long position;
    private int bytesRead;

    public RegionReader(Stream stream, long position, long size)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (size < 0)
        {
            throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
        }

        this.stream = stream;
        this.position = position;
        if (size == 0)
        {
            this.buffer = new byte[0];
        }
        else
        {
            // The buffer is allocated once here and refilled by every read call; a zero-size
            // region gets an empty buffer, so its first read reports the end.
            this.buffer = MemoryUtils.allocateBytes(size);
        }

        // Exclusive end of the region; read never requests bytes at or past it.
        this.endPosition = this.position + size;
    }

    public ByteBlock read()
    {
        String name = null;
        int count = 0;
        this.bytesRead = 0;
        // Caps the request at the buffer length and at the bytes left in the region. It is 0 once
        // the region is used up. Example: a 10-byte region with a 10-byte buffer reads 10 bytes,
        // and the next call reports the end.
        int bytesToRead = (int) MathUtils.min(this.buffer.length, this.endPosition - this.position);
        if (bytesToRead > 0)
        {
            // Seeks before each read, so it does not matter where the stream was left before read
            // is called.
            this.stream.seek(this.position, 0);
            int actualRead = this.stream.read(this.buffer, 0, bytesToRead);
            if (actualRead > 0)
            {
                this.position += actualRead;
                this.bytesRead = actualRead;
            }
            else
            {
                // 2: the stream returned no data
                count = 2;
                name = StringFormatter.concatAll(new String[]{"Cannot read ", com.belvovio.signature.internal.array.IntParser.toString(bytesToRead), " bytes from stream."});
            }
        }
        else if (bytesToRead == 0)
        {
            // 1: the end of the region is reached
            count = 1;
            name = "There is no more data to read.";
        }

        ByteBlock byteBlock = new ByteBlock();
        byteBlock.name = name;
        byteBlock.count = count;
        // data is the shared buffer, so its contents change on the next read. offset carries the
        // number of bytes read, and count stays 0 on success.
        byteBlock.data = this.buffer;
        byteBlock.offset = this.bytesRead;
        return byteBlock;
    }
}
