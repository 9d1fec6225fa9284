/*
 * Compresses or decompresses bytes by wrapping a stream in a Deflate or Zlib codec stream chosen
 * by a CompressionMethod2 value, then copying bytes through it. Decompression reads through a
 * codec opened over the input and gathers the output in a MemoryStream. Compression writes through
 * a codec opened over the destination. The byte-array methods wrap their input in a MemoryStream,
 * delegate to the stream methods and dispose the wrapper afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.DeflateStream;
import com.belvovio.signature.internal.c.a.i.internal.compression.ZlibStream;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class CompressionUtils {
    public static byte[] decompress(byte[] data, int expectedLength, int method) {
        MemoryStream memoryStream = new MemoryStream(data);
        try {
            return decompressStream(memoryStream, expectedLength, method);
        } finally {
            memoryStream.dispose();
        }
    }

    public static byte[] decompressStream(Stream stream, int expectedLength, int method) {
        // Zero means no length was given, so the input stream's length, cast to int, is passed to
        // the output MemoryStream instead.
        if (expectedLength == 0) {
            expectedLength = (int) stream.getLength();
        }
        MemoryStream memoryStream = new MemoryStream(expectedLength);
        Stream createCodecStream = createCodecStream(method, stream, 1);
        try {
            IndexUtils.copyStream(createCodecStream, memoryStream);
        } finally {
            createCodecStream.dispose();
        }
        return memoryStream.toArray();
    }

    public static byte[] compress(byte[] data, int method) {
        MemoryStream memoryStream = new MemoryStream(data);
        try {
            return compressStream(memoryStream, method);
        } finally {
            memoryStream.dispose();
        }
    }

    public static byte[] compressStream(Stream stream, int method) {
        MemoryStream memoryStream = new MemoryStream();
        try {
            compressInto(stream, memoryStream, method);
            return memoryStream.toArray();
        } finally {
            memoryStream.dispose();
        }
    }

    public static int compressInto(Stream source, Stream destination, int method) {
        // The starting position is recorded so the result counts only the bytes this call added,
        // even when the destination already holds data; for example, starting at 100 and ending at
        // 340 returns 240.
        int position = (int) destination.getPosition();
        Stream createCodecStream = createCodecStream(method, destination, 0);
        try {
            StreamUtils.copyStream(source, createCodecStream);
        } finally {
            createCodecStream.dispose();
        }
        // Measured after disposing, so the data flushed on close is counted
        return ((int) destination.getPosition()) - position;
    }

    // mode 0 is used for compressing, mode 1 for decompressing
    private static Stream createCodecStream(int method, Stream stream, int mode) {
        // Any value other than 0 or 1 throws before a codec is built, so callers must pass a
        // CompressionMethod2 constant.
        switch (method) {
            case 0:
                return new DeflateStream(stream, mode, true);
            case 1:
                return new ZlibStream(stream, mode, true);
            default:
                throw new InvalidOperationException("Unknown compression method specified.");
        }
    }

    private CompressionUtils() {
    }
}
