package com.belvovio.signature.internal.c.a.pd.internal.stream4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;

public class StreamUtil {
    public final static int BUFFER_SIZE = 64 * 1024;

    /*
     * Copies srcStream to MemoryStream.
     */
    public static MemoryStream2 readToMemoryStream(InputStream srcStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }

        MemoryStream2 dstStream;
        try {
            // available() only sizes the initial capacity; the loop still reads to the end. If
            // available() throws, a default-capacity stream is used.
            dstStream = new MemoryStream2(srcStream.available());
        } catch (IOException ignored) {
            dstStream = new MemoryStream2();
        }

        int bytesRead;
        byte[] buffer = new byte[BUFFER_SIZE];
        for (; ; ) {
            try {
                bytesRead = srcStream.read(buffer, 0, buffer.length);
            } catch (IOException ioe) {
                // When a piped stream's lowercased error message is a prefix of "write end dead",
                // the error is treated as end of data instead of being rethrown.
                if (srcStream instanceof PipedInputStream
                        && ioe.getMessage() != null && "write end dead".startsWith(ioe.getMessage().toLowerCase())) {
                    bytesRead = -1;
                } else {
                    throw new IOException2("exception", ioe);
                }
            }
            // Stops on -1 and also on a zero-byte read.
            if (bytesRead <= 0) break;
            dstStream.write(buffer, 0, bytesRead);
        }
        // Rewound so callers read the copy from the start.
        dstStream.setPosition(0);
        return dstStream;
    }

    public static MemoryStream2 copyToMemoryStream(Stream srcStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }

        MemoryStream2 dstStream = new MemoryStream2();
        int bytesRead;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((bytesRead = srcStream.read(buffer, 0, buffer.length)) > 0) {
            dstStream.write(buffer, 0, bytesRead);
        }
        dstStream.setPosition(0);
        return dstStream;
    }

    /*
     * Copies srcStream to dstStream starting at the beginning of srcStream.
     * The position of srcStream is restored afterwards.
     */
    public static void copyTo(Stream srcStream, OutputStream dstStream) {
        copyToFrom(srcStream, dstStream, 0);
    }

    /**
     * Copies from the given position to the end of srcStream. Afterwards it puts srcStream back at
     * its original position, so the caller's read position is unchanged.
     */
    public static void copyToFrom(Stream srcStream, OutputStream dstStream, long position) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }
        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        long currentSrcStreamPosition = srcStream.getPosition();
        srcStream.setPosition(position);
        int bytesRead;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((bytesRead = srcStream.read(buffer, 0, buffer.length)) != 0) {
            try {
                dstStream.write(buffer, 0, bytesRead);
            } catch (IOException e) {
                throw new IOException2("exception", e);
            }
        }

        srcStream.setPosition(currentSrcStreamPosition);
    }

    /**
     * Same as the OutputStream overload but always starts at 0 and does not wrap write errors.
     */
    public static void copyTo(Stream srcStream, Stream dstStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }
        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        long currentSrcStreamPosition = srcStream.getPosition();
        srcStream.setPosition(0);
        int bytesRead;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((bytesRead = srcStream.read(buffer, 0, buffer.length)) != 0) {
            dstStream.write(buffer, 0, bytesRead);
        }

        srcStream.setPosition(currentSrcStreamPosition);
    }

    /**
     * Calls delegate.get() directly; nothing is caught or wrapped.
     */
    public static <T> T invoke(BitmapException<T> delegate) {
        T result;

        result = delegate.get();

        return result;
    }

    /**
     * Only forwards to fs.save(), so the same single-use rules apply.
     */
    public static void save(TempFileSaver fs) {
        fs.save();
    }
}
