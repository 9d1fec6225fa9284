/*
 * Reads and writes fixed-length byte blocks and strings on a Stream, converting text to and from
 * bytes with the AsciiEncoding given at construction. The string methods encode or decode and then
 * delegate to the byte methods, so all stream access goes through readBytes and writeBytes.
 */
package com.belvovio.signature.internal.engine.lib.core.system.helpers;

import com.belvovio.signature.internal.engine.lib.core.errors.InvalidDataException;
import com.belvovio.signature.internal.engine.lib.core.io.streams.Stream;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class TextStreamHelper {

    private final AsciiEncoding encoding;

    public TextStreamHelper(AsciiEncoding encoding) {
        if (encoding == null) {
            throw new ArgumentNullException2("encoding");
        }

        this.encoding = encoding;
    }

    /**
     * Issues a single read for bytesCount bytes and rejects a short read with InvalidDataException
     * rather than looping, so the stream must deliver the whole block in one call.
     */
    public byte[] readBytes(Stream stream, int bytesCount) {
        if (stream == null) {
            throw new ArgumentNullException2("input");
        }

        byte[] bytes = new byte[bytesCount];
        if (stream.read(bytes, 0, bytesCount) != bytes.length) {
            throw new InvalidDataException("Invalid bytes count.");
        }
        return bytes;
    }

    public String readString(Stream stream, int bytesCount) {
        if (stream == null) {
            throw new ArgumentNullException2("input");
        }

        // Decodes exactly the bytes read; a short read never reaches the decoder because readBytes
        // throws first.
        byte[] bytes = readBytes(stream, bytesCount);
        return encoding.decode(bytes, 0, bytes.length);
    }

    public void writeBytes(Stream stream, byte[] bytes) {
        if (stream == null) {
            throw new ArgumentNullException2("input");
        }

        stream.write(bytes, 0, bytes.length);
    }

    public void writeString(Stream stream, String data) {
        if (stream == null) {
            throw new ArgumentNullException2("input");
        }

        byte[] bytes = encoding.encode(data);
        writeBytes(stream, bytes);
    }

}
