/*
 * Turns byte arrays into and out of Brotli and deflate form for the WOFF reader and writer
 * classes. Brotli decoding pulls from a BrotliInputStream in 4 KB chunks, and Brotli encoding
 * hands off to BrotliEncoder. The deflate pair wraps in-memory MemoryStream2 buffers in a
 * CompressionStream, built with arguments 0 and 9 when compressing and 1 when decompressing. Every
 * method is static and keeps no state between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.compression.CompressionStream;
import com.belvovio.signature.internal.c.a.pd.internal.brotli.BrotliEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.brotli.dec.BrotliInputStream;

class WoffCompression {

    public static byte[] decompressBrotli(byte[] data) {
        try (ByteArrayInputStream buffer = new ByteArrayInputStream(data)) {
            try(BrotliInputStream brotliInputStream = new BrotliInputStream(buffer)) {
                try(ByteArrayOutputStream out = new ByteArrayOutputStream()){
                    byte[] buf = new byte[0x1000]; // 4K
                    // Reads until read reports zero or a negative count; a negative count is the
                    // end-of-stream signal of the InputStream contract.
                    while (true) {
                        int len = brotliInputStream.read(buf, 0, buf.length);
                        if (len <= 0) {
                            break;
                        }

                        out.write(buf, 0, len);
                    }

                    return out.toByteArray();
                } finally {
                    // The Brotli stream is closed here and again by try-with-resources, and an
                    // IOException from this close is dropped.
                    try {
                        brotliInputStream.close();
                    }catch (IOException ex){ }
                }
            } catch (IOException ex) {
                // IOExceptions are wrapped in an unchecked IllegalStateException, so callers
                // declare no throws clause.
                throw new IllegalStateException(ex);
            } finally {
                buffer.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] compressBrotli(byte[] data, int length) {
        return BrotliEncoder.compress(data, length);
    }

    public static byte[] compressDeflate(byte[] data) {
        MemoryStream2 buffer = new MemoryStream2();
        try {
            Stream zip = new CompressionStream(buffer, 0, 9);

            try {
                zip.write(data, 0, data.length);
            } finally {
                zip.dispose();
            }
        } finally {
            buffer.dispose();
        }

        return buffer.toByteArray();
    }

    public static byte[] decompressDeflate(byte[] compressedData) {
        MemoryStream2 inputStream = new MemoryStream2(compressedData);
        try {
            MemoryStream2 outputStream = new MemoryStream2();
            try {
                new CompressionStream(inputStream, 1).copyTo(outputStream);
            } finally {
                outputStream.dispose();
            }
            return outputStream.toByteArray();
        } finally {
            inputStream.dispose();
        }
    }
}
