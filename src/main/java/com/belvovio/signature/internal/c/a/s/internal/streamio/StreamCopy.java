package com.belvovio.signature.internal.c.a.s.internal.streamio;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte copy helpers that read in 64 KiB chunks and wrap java.io.IOException in the library's
 * unchecked IOException.
 */
public class StreamCopy {

    /**
     * Copies the stream and rewinds the destination.
     *
     * @param srcStream The source stream.
     * @param dstStream The destination stream.
     */
    public static void copyStream(InputStream srcStream, MemoryStream2 dstStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }
        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        byte[] buffer = new byte[65536];
        while (true) {
            int readCount = 0;
            try {
                readCount = srcStream.read(buffer, 0, buffer.length);
            } catch (IOException e) {
                throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
            }
            // A count of zero or less ends the loop, which covers both end of stream (-1) and an
            // empty read.
            if (readCount <= 0) break;

            dstStream.write(buffer, 0, readCount);
        }
        // Rewinds the destination so the caller can read the copied bytes from the start without
        // seeking.
        dstStream.setPosition(0);
    }

    /**
     * Reads the all stream data.
     *
     * @param srcStream The source stream.
     * @return MemoryStream with data from the source stream.
     */
    public static MemoryStream2 readAll(Stream2 srcStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }

        // The source is not rewound, so only bytes from its current position onward are copied.
        MemoryStream2 result = new MemoryStream2();
        byte[] buffer = new byte[65536];
        while (true) {
            int readCount = srcStream.read(buffer, 0, buffer.length);
            if (readCount <= 0) break;

            result.write(buffer, 0, readCount);
        }
        // The result is rewound to 0 so it can be read immediately.
        result.setPosition(0);
        return result;
    }

    /**
     * Copies the entire source stream, from its beginning, to the destination stream.
     *
     * @param srcStream The source stream.
     * @param dstStream The destination stream.
     */
    public static void copyTo(Stream2 srcStream, OutputStream dstStream) {
        copyToAt(srcStream, dstStream, 0);
    }

    /**
     * Copies the source stream from the specified position to the destination stream;
     * the source position is restored afterwards.
     *
     * @param srcStream    The source stream.
     * @param dstStream    The destination stream.
     * @param startPosition The start position.
     */
    public static void copyToAt(Stream2 srcStream, OutputStream dstStream, long startPosition) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }
        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        // The source position is saved so callers see it unchanged afterwards; if a read or write
        // throws, the restore below does not run.
        long oldSrcStreamPos = srcStream.getPosition();
        srcStream.setPosition(startPosition);

        byte[] buffer = new byte[65536];
        while (true) {
            int readCount = srcStream.read(buffer, 0, buffer.length);
            if (readCount != 0) {
                try {
                    dstStream.write(buffer, 0, readCount);
                } catch (IOException e) {
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
                }
            } else {
                break;
            }
        }

        srcStream.setPosition(oldSrcStreamPos);
    }

    /**
     * Makes the writer write its content to its output.
     *
     * @param writer The writer.
     */
    public static void writeTo(StreamWriter2 writer) {
        writer.writeToOutput();
    }
}
