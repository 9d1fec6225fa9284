/*
 * Inspects and copies streams. The three predicates each parse an ICC profile from the stream's
 * current position and report whether its color space is CMYK, RGB or gray. Each then puts the
 * stream back where it was, so callers can probe a stream and still read it afterwards. copyStream
 * makes an in-memory copy of a stream's whole content. It works through a shared wrapper obtained
 * from CompressionFactory and holds that wrapper's sync root, so no other holder of that lock
 * moves the position during the copy.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.icc2.IccProfile;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class ImageStreamUtils {
    /**
     * Returns false for a null stream; an exception from profile.load propagates, but the finally
     * block still restores the position.
     */
    public static boolean isValidImageStream(Stream stream) {
        boolean valid = false;
        if (stream != null) {
            long position = stream.getPosition();
            try {
                IccProfile profile = new IccProfile();
                profile.load(stream);
                valid = profile.isCmyk();
                profile.release();
            } finally {
                stream.setPosition(position);
            }
        }

        return valid;
    }

    /**
     * Same probe as isValidImageStream, but true only for an RGB profile.
     */
    public static boolean isRecognizedStream(Stream stream) {
        boolean valid = false;
        if (stream != null) {
            long position = stream.getPosition();
            try {
                IccProfile profile = new IccProfile();
                profile.load(stream);
                valid = profile.isRgb();
                profile.release();
            } finally {
                stream.setPosition(position);
            }
        }

        return valid;
    }

    /**
     * Same as isValidImageStream, but tests for a gray profile.
     */
    public static boolean isStrictStream(Stream stream) {
        boolean valid = false;
        if (stream != null) {
            long position = stream.getPosition();
            try {
                IccProfile profile = new IccProfile();
                profile.load(stream);
                valid = profile.isGray();
                profile.release();
            } finally {
                stream.setPosition(position);
            }
        }

        return valid;
    }

    /**
     * Passes sharedMemory as false, so a null stream throws ArgumentNullException instead of
     * returning null.
     */
    public static Stream cloneStream(Stream stream) {
        return copyStream(stream, false);
    }

    public static Stream copyStream(Stream stream, boolean sharedMemory) {
        // A null stream returns null only when sharedMemory is true; otherwise it is an
        // ArgumentNullException.
        if (stream == null) {
            if (sharedMemory) {
                return null;
            } else {
                throw new ArgumentNullException("stream");
            }
        } else {
            SharedStream mappedStream = null;
            try {
                // The wrapper is released in the finally block whether or not the copy succeeds.
                mappedStream = CompressionFactory.instance().wrap(stream);
                synchronized (mappedStream.getSyncRoot()) {
                    long pos = mappedStream.getPosition();
                    // Reading starts at 0 whatever the caller's position was, so the copy holds
                    // the whole stream; the saved position is restored once done.
                    mappedStream.setPosition(0L);

                    long length = mappedStream.getLength();
                    MemoryStream newStream = new MemoryStream();
                    // A single buffer the size of the whole stream; the loop subtracts each read
                    // count from length until nothing is left, so a 10-byte stream returned in one
                    // read is copied in one pass.
                    byte[] buffer = new byte[(int) length];

                    int bytes;
                    for (; length > 0L; length -= bytes) {
                        bytes = mappedStream.read(buffer, 0, (int) MathUtils.min(buffer.length, length));
                        newStream.write(buffer, 0, bytes);
                    }

                    mappedStream.setPosition(pos);
                    return newStream;
                }
            } finally {
                CompressionFactory.instance().release(mappedStream);
            }

        }
    }

    private ImageStreamUtils() {
    }
}
