/*
 * Moves stream contents into MemoryStream2 buffers and between streams in 64 KiB chunks.
 * toMemoryStream first tries wrapByteArrayStream, which reads a ByteArrayInputStream's private
 * buffer and position by reflection. When that yields null, toMemoryStream falls back to
 * copyStream. The reflected fields are cached in static fields after first use. The copy methods
 * leave the destination at position 0, and copyRange restores the source position after copying.
 */
package com.belvovio.signature.internal.lib.platform.base.core.streams;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class StreamUtils {

    /**
     * Reflected handles to ByteArrayInputStream's buf and pos, looked up once and shared by all
     * later calls.
     */
    private static Field bufferField = null;
    private static Field posField = null;

    public static MemoryStream2 toMemoryStream(InputStream stream) {
        MemoryStream2 result = null;
        // Only a ByteArrayInputStream gets the reflective path; any other stream, or a null result
        // from it, goes to the copy below.
        if (stream instanceof ByteArrayInputStream) {
            result = wrapByteArrayStream(stream);
        }
        if (result == null) {
            int _length;
            try {
                // available() only sizes the initial capacity; an IOException just sets it to 0,
                // and copyStream still reads to the end.
                _length = stream.available();
            } catch (IOException e) {
                _length = 0;
            }
            result = new MemoryStream2(_length);
            copyStream(stream, result);
        }

        return result;
    }

    static MemoryStream2 wrapByteArrayStream(InputStream stream) {
        try {
            String str = System.getProperty("java.version");
            // the internal buffer is not read when the third version character is '8' or above
            if (str == null || str.length() < 3 || (str.charAt(2) - '6') >= 2) {
                return null;
            }
            // Both fields are looked up together, so a non-null bufferField means posField is set
            // too.
            if (bufferField == null) {
                bufferField = ByteArrayInputStream.class.getDeclaredField("buf");
                bufferField.setAccessible(true);
                posField = ByteArrayInputStream.class.getDeclaredField("pos");
                posField.setAccessible(true);
            }
            byte[] buf = (byte[]) bufferField.get(stream);
            int pos = posField.getInt(stream);
            // For a ByteArrayInputStream, available() is the count of bytes between pos and the
            // end of its data, which gives the length to take.
            int length = stream.available();
            // Takes the unread bytes starting at the stream's current read position in buf.
            return new MemoryStream2(buf, pos, length, true,true);
        } catch (Throwable t) {
            // Any failure, such as a missing field or a refused setAccessible, returns null so
            // that toMemoryStream copies instead.
            return null;
        }
    }

    public static void copyStream(InputStream srcStream, MemoryStream2 dstStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }

        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        byte[] buffer = new byte[1024 * 64];

        while (true) {
            int bytesRead;
            try {
                // An IOException from the source is rethrown wrapped in IOException2.
                bytesRead = srcStream.read(buffer, 0, buffer.length);
            } catch (IOException e) {
                throw new IOException2("exception", e);
            }
            // read returns -1 at the end of the stream; a read of 0 bytes also ends the loop.
            if (bytesRead <= 0) {
                break;
            }
            dstStream.write(buffer, 0, bytesRead);
        }

        // Rewinds so the caller reads the copied data from the start.
        dstStream.setPosition(0);
    }

    /**
     * Reads the whole source in 64 KiB chunks until read returns 0 or less, then rewinds the new
     * stream to 0 before returning it.
     */
    public static MemoryStream2 copyToMemoryStream(ColorSpace2 srcStream) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }


        MemoryStream2 result = new MemoryStream2();
        byte[] buffer = new byte[1024 * 64];

        while (true) {
            int bytesRead = srcStream.read(buffer, 0, buffer.length);
            if (bytesRead <= 0) {
                break;
            }
            result.write(buffer, 0, bytesRead);
        }

        result.setPosition(0);
        return result;
    }

    public static void copyRange(ColorSpace2 srcStream, OutputStream dstStream, long offset) {
        if (srcStream == null) {
            throw new NullPointerException("srcStream");
        }

        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        // Copies from offset to the end of the source, then puts the source back where it was; if
        // a write throws, the position stays where copying stopped.
        long origPos = srcStream.getPosition();
        srcStream.setPosition(offset);
        int bytesRead;

        byte[] buffer = new byte[1024 * 64];
        while ((bytesRead = srcStream.read(buffer, 0, buffer.length)) != 0) {
            try {
                dstStream.write(buffer, 0, bytesRead);
            } catch (IOException e) {
                throw new IOException2("exception", e);
            }
        }
        srcStream.setPosition(origPos);
    }
}
