/*
 * Copies a byte range between two OffsetStreams through a pooled buffer. copyRange seeks both
 * streams, then reads and writes in chunks no larger than the buffer until the range is done.
 * copyStream takes the range from the source's current position to its end and writes it at the
 * destination's current position.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.lib.imaging.internal.buffers.BufferPool;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;

/**
 * Copies a byte range from one stream to another.
 */
class StreamCopy {
    public static void copyRange(OffsetStream sourceStream, long offset, long length, OffsetStream destinationStream, long destinationOffset) {

        // The length is capped at Integer.MAX_VALUE, so bytes beyond that count are not copied.
        if (length > Integer.MAX_VALUE) {
            length = Integer.MAX_VALUE;
        }

        byte[] buffer = BufferPool.getShared(0).rent((int) length);

        sourceStream.seek(offset, 0);
        destinationStream.seek(destinationOffset, 0);

        long maxOffset = offset + length;

        while (offset < maxOffset) {
            // Each chunk is the smaller of the bytes left and the rented buffer's length.
            int bytesRead = (int) MathUtil.min((maxOffset - offset), DotNetArray.wrap(buffer).getLength());

            // A short read aborts with IoException rather than retrying.
            if (sourceStream.read(buffer, 0, bytesRead) != bytesRead) {
                throw new IoException(StringHelper.concat(new String[]{"Failed to read ", Int32.toString(bytesRead), " bytes from stream."}));
            }

            destinationStream.write(buffer, 0, bytesRead);
            offset += bytesRead;
        }
    }

    /**
     * Copies from the source's current position, using the bytes remaining after that position as
     * the byte count.
     */
    public static void copyStream(OffsetStream sourceStream, OffsetStream destinationStream) {
        copyRange(sourceStream, sourceStream.getPosition(), sourceStream.getLength() - sourceStream.getPosition(), destinationStream, destinationStream.getPosition());
    }
}
