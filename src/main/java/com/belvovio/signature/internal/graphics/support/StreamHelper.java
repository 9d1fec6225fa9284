/*
 * Compresses and decompresses bytes and streams using Deflate (method 0) or zlib (method 1). The
 * byte-array methods wrap their input in a MemoryStream2 and delegate to the stream methods. Every
 * path obtains its codec stream from createCompressionStream, passing mode 1 to decompress or 0 to
 * compress. It then copies through GeometryConverter.copy or a direct write, and disposes the
 * codec stream in a finally block.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.compression2.DeflateStreamImpl;
import com.belvovio.signature.internal.c.a.s.internal.compression2.ZlibStreamImpl;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class StreamHelper {
    public static byte[] decompressBytes(final byte[] bytes, final int decompressedSize, final int compressionMethod) {
        MemoryStream2 source = new MemoryStream2(bytes);
        try {
            return decompressStream(source, decompressedSize, compressionMethod);
        }
        finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    public static byte[] decompressStream(final Stream2 source, int decompressedSize, final int compressionMethod) {
        // A size of zero falls back to the compressed source's length as the size given to the
        // output MemoryStream2. Example: a 400-byte source starts with a 400-byte buffer.
        if (decompressedSize == 0) {
            decompressedSize = (int) source.getLength();
        }

        MemoryStream2 outputStream = new MemoryStream2(decompressedSize);
        // mode 1: decompress
        Stream2 inputStream = createCompressionStream(compressionMethod, source, 1);
        try {
            GeometryConverter.copy(inputStream, outputStream);
        }
        finally {
            if (inputStream != null) {
                inputStream.dispose();
            }
        }

        return outputStream.toArray();
    }

    public static byte[] compressBytes(final byte[] bytes, final int compressionMethod) {
        MemoryStream2 outputStream = new MemoryStream2(bytes);
        try {
            return compressStream(outputStream, compressionMethod);
        }
        finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }

    public static byte[] compressStream(final Stream2 source, final int compressionMethod) {
        MemoryStream2 outputStream = new MemoryStream2();
        try {
            copyCompressed(source, outputStream, compressionMethod);
            return outputStream.toArray();
        }
        finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }

    public static int copyCompressed(Stream2 source, Stream2 outputStream, int compressionMethod) {
        // Returns how far the output position advanced, read after the codec stream is disposed.
        // Example: position 100 before and 160 after gives 60. The int casts assume positions fit
        // in an int.
        int initialPosition = (int) outputStream.getPosition();
        // mode 0: compress
        Stream2 inputStream = createCompressionStream(compressionMethod, outputStream, 0);
        try {
            GeometryConverter.copy(source, inputStream);
        }
        finally {
            if (inputStream != null) {
                inputStream.dispose();
            }
        }

        return (int) outputStream.getPosition() - initialPosition;
    }

    public static int writeCompressed(final byte[] sourceBytes, int offset, int count, Stream2 outputStream, int compressionMethod) {
        int initialPosition = (int) outputStream.getPosition();
        // mode 0: compress
        Stream2 inputStream = createCompressionStream(compressionMethod, outputStream, 0);
        try {
            // Only count bytes starting at offset are compressed, and the return value is measured
            // from the output position in the same way as copyCompressed.
            inputStream.write(sourceBytes, offset, count);
        }
        finally {
            if (inputStream != null) {
                inputStream.dispose();
            }
        }

        return (int) outputStream.getPosition() - initialPosition;
    }

    private static Stream2 createCompressionStream(int compressionMethod, Stream2 source, int mode) {
        // Both codecs receive the same mode and the flag true. Any method other than 0 or 1 throws
        // InvalidOperationException before a stream is created.
        switch (compressionMethod) {
            case 0:
                return new DeflateStreamImpl(source, mode, true);

            case 1:
                return new ZlibStreamImpl(source, mode, true);

            default:
                throw new InvalidOperationException("Unknown compression method specified.");
        }
    }
}
