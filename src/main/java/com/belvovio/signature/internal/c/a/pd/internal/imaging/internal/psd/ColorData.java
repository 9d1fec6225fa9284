/*
 * Holds the raw bytes of a length-prefixed section. read takes a 4-byte signed length, rejects a
 * negative one, then reads exactly that many bytes in bounded chunks. write emits the held array's
 * length followed by its bytes. The held array is never null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.core.Stream;

import java.io.ByteArrayOutputStream;

public class ColorData {
    /**
     * Starts empty, so getData and write work on a fresh instance that was never read or set.
     */
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to it show through; null
     * becomes an empty array.
     */
    public void setData(byte[] data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new byte[0];
        }
    }

    public static ColorData read(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        ColorData colorData = new ColorData();
        byte[] buffer = new byte[4];
        if (stream.read(buffer) != buffer.length) {
            throw new ImageException("Cannot read ColorData section. There is not enough bytes to read from.");
        }
        // A negative value, which a high first byte can produce, is rejected next rather than
        // passed on as a size.
        int length = ByteConverter.toInt32(buffer, 0);
        if (length < 0) {
            throw new ImageException("Cannot read ColorData section. The section length is invalid.");
        }
        colorData.data = readSection(stream, length);
        return colorData;
    }

    private static byte[] readSection(Stream stream, int length) {
        // Caps each buffer at 65536 bytes so a large declared length does not allocate its whole
        // size before the bytes exist; e.g. a length of 100000 reads 65536 and then 34464 bytes. A
        // length of 0 skips the loop and yields an empty array.
        int chunkSize = Math.min(length, 65536);
        ByteArrayOutputStream output = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            // The final short chunk gets an array of exactly count bytes, because a short read is
            // judged by comparing the return value of read with count. Any short read throws; it
            // is not retried.
            byte[] part = count == chunk.length ? chunk : new byte[count];
            if (stream.read(part) != count) {
                throw new ImageException("Cannot read ColorData section. There is not enough bytes to read from.");
            }
            output.write(part, 0, count);
            remaining -= count;
        }
        return output.toByteArray();
    }

    public void write(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // The length prefix always matches the array written after it.
        stream.write(ByteConverter.getBytes(data.length));
        stream.write(data);
    }
}
