package com.belvovio.signature.internal.c.a.s.internal.io3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

/**
 * The encoded stream reader 
 */
public class EncodedStreamReader {

    /**
     * Decodes every string read by readString; the constructor guarantees it is never null.
     */
    private final Encoding2 encoding;

    /**
     * Initialize the new instance of EncodedStreamReader class with specify encoding.
     *
     * @param encoding The Encoding.
     */
    public EncodedStreamReader(Encoding2 encoding) {
        // Fails at construction time so a null encoding cannot surface later inside readString.
        if (encoding == null)
            throw new ArgumentNullException("encoding");

        this.encoding = encoding;
    }

    /**
     * Reads a sequence of bytes from the given stream from its current position, advances the position within the stream by the number of bytes read.
     * @param input The stream.
     * @param count The count.
     * @return Array of byte's.
     */
    public final byte[] readBytes(Stream2 input, int count) {
        // Checked before allocating, so a null stream never causes a buffer allocation.
        if (input == null)
            throw new ArgumentNullException("input");

        // A negative count fails here with NegativeArraySizeException before the stream is
        // touched.
        byte[] result = new byte[count];
        // A short read is an error, not a partial result: callers get exactly count bytes or an
        // exception.
        if (input.read(result, 0, count) != result.length) {
            throw new XmpRuntimeException("Invalid bytes count.");
        }
        return result;
    }

    /**
     * Reads a sequence of bytes from the given stream from its current position, advances the position within the stream by the number of bytes read.
     * @param input The stream.
     * @param count The count.
     * @return Return string representation of bytes.
     */
    public final String readString(Stream2 input, int count) {
        if (input == null)
            throw new ArgumentNullException("input");

        // Any short read throws here, so the string is always decoded from exactly count bytes.
        byte[] bytes = readBytes(input, count);

        return encoding.getString(bytes, 0, bytes.length);
    }
}
