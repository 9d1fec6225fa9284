/*
 * Reads a fixed byte window of a TiffStreamReader, from a start position up to an end, into an
 * owned buffer or a caller's array, and reports each read's outcome as a LookupKey instead of
 * throwing. Each readChunk call advances the shared position by the bytes read, so repeated calls
 * walk forward through the window until it is used up.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffio;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.common.ByteArrays;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LookupKey;

/**
 * Wrapper for stream reading.
 */
public class TiffStreamByteReader {
    private final TiffStreamReader stream;
    private final byte[] buffer;
    private final long end;

    /**
     * Absolute stream position of the next read, moved forward only by successful reads in
     * readChunk.
     */
    private long position;

    public TiffStreamByteReader(TiffStreamReader stream, long position, long bytesCount) {
        if (stream == null) throw new ArgumentNullException("stream");
        if (bytesCount < 0) throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");

        this.stream = stream;
        this.position = position;
        // A zero count shares the empty array instead of allocating.
        this.buffer = bytesCount == 0
                ? ByteArrays.EMPTY
        : (byte[]) AllocatorFactory
                .getAllocator(0)
                .allocate(byte.class, bytesCount);
        this.end = this.position + bytesCount;
    }

    public LookupKey readAll() {
        return readChunk(this.buffer, 0);
    }

    public final LookupKey readChunk(byte[] data, int offset) {
        boolean eos = false;
        int exceptionCode = 0;
        String exception = null;
        long numOfReadBytes = 0;

        // The chunk is the smaller of the room left in data after offset and the bytes left before
        // end; e.g. a 100-byte array at offset 40 with 25 bytes remaining reads 25.
        final int clusterSize = (int) MathUtils.min((long) data.length - offset, this.end - this.position);
        // A negative size, as from an offset past the array length, matches neither branch and
        // yields rank 0 with zero bytes read.
        if (clusterSize > 0) {
            long readBytes = this.stream.readBytes(data, offset, this.position, clusterSize);
            if (readBytes > 0) {
                this.position += readBytes;
                numOfReadBytes = readBytes;
            } else {
                // A failed read past the stream length is also flagged as end of stream.
                if (this.end > this.stream.getLength()) {
                    eos = true;
                    exceptionCode = 2;
                    exception = StringFormatter.concat(new String[]{"Cannot read ", IntParser.toString(clusterSize), " bytes from stream."});
                }
                else {
                    exceptionCode = 2;
                    exception = StringFormatter.concat(new String[]{"Cannot read ", IntParser.toString(clusterSize), " bytes from stream."});
                }
            }
        }
        else if (clusterSize == 0) {
            exceptionCode = 1;
            exception = "There is no more data to read.";
        }

        // The result packs the message in name, the code in rank (0 read, 1 nothing left, 2 failed
        // read), the byte count in mask and the end-of-stream flag in version.
        LookupKey k = new LookupKey();
        k.name = exception;
        k.rank = exceptionCode;
        k.data = data;
        k.mask = (int)numOfReadBytes;
        k.version = eos ? 1 : 0;

        return k;
    }
}
