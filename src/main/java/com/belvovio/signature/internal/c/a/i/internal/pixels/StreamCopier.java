package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * This class holds functionality for copying contents of one stream to another.
 */
public final class StreamCopier
{
    /**
     * Copies the stream.
     * @param sourceStream The source stream.
     * @param sourceOffset The source stream offset.
     * @param sizeToCopy The size for copying.
     * @param destinationStream The destination stream.
     * @param destinationOffset The destination stream offset.
     */
    public static void copyStream(StreamContainer sourceStream, long sourceOffset, long sizeToCopy, StreamContainer destinationStream, long destinationOffset)
    {
        // Sizes are clamped to int range because the buffer is a single array of that size.
        if (sizeToCopy > Integer.MAX_VALUE) sizeToCopy = Integer.MAX_VALUE;
        byte[] buffer = (byte[]) AllocatorFactory.getAllocator(0).allocate(byte.class, sizeToCopy);
        sourceStream.seek(sourceOffset, 0);
        destinationStream.seek(destinationOffset, 0);
        long endOffset = sourceOffset + sizeToCopy;
        for (long offset = sourceOffset; offset < endOffset;) {
          int bytesToRead = (int)Math.min(endOffset - offset, buffer.length);
          int bytesRead = sourceStream.read(buffer, 0, bytesToRead);
          // A short read is treated as an error and not retried. Earlier chunks may already have
          // been written.
          if (bytesRead == bytesToRead) {
            destinationStream.write(buffer, 0, bytesRead);
            offset += bytesRead;
          }
          else {
            throw new IOException(StringFormatter.concat(new String[]{"Failed to read ", IntParser.format(bytesToRead), " bytes from stream."}));
          }
        }
    }

    /**
    * Copies from position.
    * @param sourceStream The source stream.
    * @param destinationStream The destination stream.
    */
    public static void copyFromPosition(StreamContainer sourceStream, StreamContainer destinationStream)
    {
      // Copying starts at the current positions of both streams.
      StreamCopier.copyStream(sourceStream, sourceStream.getPosition(), sourceStream.getLength() - sourceStream.getPosition(), destinationStream, destinationStream.getPosition());
    }

    private StreamCopier()
    {

    }
}
