/*
 * Reads and writes a length-prefixed byte block. read takes a 4-byte length, rejects a negative
 * one, then reads exactly that many bytes; write emits the current buffer's length followed by the
 * buffer. The buffer is never null, because both the field initializer and setData fall back to an
 * empty array.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

import java.io.ByteArrayOutputStream;

/**
 * Represents the color mode data section of a PSD file.
 */
public class ColorData {
    private byte[] data = new byte[0];

    /**
     * Gets the color data buffer.
     *
     * @return an array that contains color data buffer.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Sets the color data buffer.
     *
     * @param value an array that contains color data buffer.
     */
    public void setData(byte[] value) {
        // A null value becomes an empty array, so write can always take data.length.
        if (value != null) {
            data = value;
        } else {
            data = new byte[0];
        }
    }

    public static ColorData read(StreamSlice streamSlice) {
        if (streamSlice == null) {
            throw new ArgumentNullException2("stream");
        }

        ColorData colorData = new ColorData();
        byte[] buffer = new byte[4];
        if (streamSlice.read(buffer) != buffer.length) {
            throw new InvalidStructureException("Cannot read ColorData section. There is not enough bytes to read from.");
        }

        int length = ByteConverter.readInt(buffer, 0);
        if (length < 0) {
            throw new InvalidStructureException("Cannot read ColorData section. There is not enough bytes to read from.");
        }

        colorData.data = readFully(streamSlice, length);
        return colorData;
    }

    /**
     * Copies length bytes in chunks of at most 8192, so the output grows only as bytes actually
     * arrive instead of the declared length being allocated up front. For example, 20000 is read
     * as 8192, 8192 and 3616. A length of 0 makes a zero-size chunk, skips the loop and returns an
     * empty array.
     */
    private static byte[] readFully(StreamSlice streamSlice, int length) {
        final int chunkSize = 8192;
        ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(length, chunkSize));
        byte[] chunk = new byte[Math.min(length, chunkSize)];
        int remaining = length;
        while (remaining > 0) {
            // Shrinks the last chunk so that no byte past the section is consumed.
            if (chunk.length > remaining) {
                chunk = new byte[remaining];
            }

            if (streamSlice.read(chunk) != chunk.length) {
                throw new InvalidStructureException("Cannot read ColorData section. There is not enough bytes to read from.");
            }

            output.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }

        return output.toByteArray();
    }

    public void write(StreamSlice streamSlice) {
        if (streamSlice == null) {
            throw new ArgumentNullException2("stream");
        }

        streamSlice.write(ByteConverter.intToBytes(data.length));
        streamSlice.write(data);
    }
}
