/*
 * Copies the whole content of a Stream into a SubStream in chunks of at most 1 MiB. It reads from
 * the start of the source whatever its current position is. It fails if any read returns fewer
 * bytes than requested.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.xmpexceptions.XmpValueException;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StreamCopier {
    public static void copyStream(Stream srcStream, SubStream streamContainer) {
        if (srcStream == null) {
            throw new ArgumentNullException("srcStream");
        }

        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        final int buffer_len = 1024 * 1024;
        long src_len = srcStream.getLength();
        byte[] buffer = new byte[buffer_len];
        int dstId = 0;
        long RemainingAreaLength = src_len;
        srcStream.setPosition(0);
        while (RemainingAreaLength > 0) {
            // For example, a 2.5 MiB source is read as 1 MiB, 1 MiB, then 0.5 MiB.
            int requestLength = (int) MathUtil.min(RemainingAreaLength, buffer_len);
            // The position is set before every read from dstId, the count copied so far, so the
            // copy does not rely on the stream advancing its own position.
            srcStream.setPosition(dstId);
            int numberBytesRead = srcStream.read(buffer, 0, requestLength);

            // A short read is treated as an error rather than retried, so a source that returns
            // partial reads fails with XmpValueException.
            if (numberBytesRead != requestLength) {
                throw new XmpValueException(StringHelper.format("Failed to read {0} bytes from stream. Only {1} were read",
                        new Object[]{requestLength, numberBytesRead}));
            }

            streamContainer.writeRange(buffer, 0, numberBytesRead);
            RemainingAreaLength -= numberBytesRead;
            dstId += numberBytesRead;
        }
    }
}
