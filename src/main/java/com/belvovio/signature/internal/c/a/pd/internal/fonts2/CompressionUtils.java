/*
 * Compresses and decompresses byte arrays and streams with one of two codecs chosen by an integer
 * code: 1 selects CodecStreamWrapper and 0 selects DeflateStreamWrapper. The array overloads wrap
 * their input in a MemoryStream and delegate to the stream overloads. Those build a codec stream
 * through createCodecStream, copy bytes through it with BitTest.copyStream and dispose it before
 * reading the result. Decompression wraps the source for reading, while compression wraps the
 * destination for writing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.zip.CodecStreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DeflateStreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

public class CompressionUtils {
    private CompressionUtils() {
    }

    /**
     * capacity only sets the starting size of the output buffer; passing 0 makes decompressStream
     * use the input length instead.
     */
    public static byte[] decompress(byte[] data, int capacity, int compression) {
        MemoryStream stream = new MemoryStream(data);
        try {
            return decompressStream(stream, capacity, compression);
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    public static byte[] decompressStream(Stream stream, int capacity, int compression) {
        // With capacity 0, a 1,000-byte compressed input starts the output buffer at 1,000 bytes.
        if (capacity == 0) {
            capacity = (int) stream.getLength();
        }
        MemoryStream output = new MemoryStream(capacity);
        // Mode 1 is the value this class uses on the reading side, where the codec reads
        // compressed bytes from stream and passes decoded bytes to the copy.
        Stream codecStream = createCodecStream(compression, stream, 1);
        try {
            BitTest.copyStream(codecStream, output);
        } finally {
            if (codecStream != null)
                codecStream.dispose();
        }
        return output.toArray();
    }

    public static byte[] compress(byte[] data, int compression) {
        MemoryStream stream = new MemoryStream(data);
        try {
            return compressStream(stream, compression);
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    public static byte[] compressStream(Stream stream, int compression) {
        MemoryStream output = new MemoryStream();
        try {
            // copyCompressed disposes its codec before it returns, so the array taken next already
            // holds the data written on disposal.
            copyCompressed(stream, output, compression);
            return output.toArray();
        } finally {
            if (output != null)
                output.dispose();
        }
    }

    /**
     * Returns how far destination's position advanced from its value on entry, which is the number
     * of compressed bytes the codec wrote; destination must therefore report a position.
     */
    public static int copyCompressed(Stream source, Stream destination, int compression) {
        int start = (int) destination.getPosition();
        Stream codecStream = createCodecStream(compression, destination, 0);
        try {
            BitTest.copyStream(source, codecStream);
        } finally {
            if (codecStream != null)
                codecStream.dispose();
        }
        // measured after disposal so the flushed tail is counted
        return (int) destination.getPosition() - start;
    }

    /**
     * Compresses only buffer[offset, offset + count) and, like copyCompressed, returns the growth
     * of stream's position measured after the codec is disposed.
     */
    public static int writeCompressed(byte[] buffer, int offset, int count, Stream stream, int compression) {
        int start = (int) stream.getPosition();
        Stream codecStream = createCodecStream(compression, stream, 0);
        try {
            codecStream.write(buffer, offset, count);
        } finally {
            if (codecStream != null)
                codecStream.dispose();
        }
        return (int) stream.getPosition() - start;
    }

    /**
     * Any code other than 0 or 1 throws InvalidOperationException, so callers must pass one of
     * those two values.
     */
    private static Stream createCodecStream(int compression, Stream stream, int mode) {
        switch (compression) {
            case 1:
                return new CodecStreamWrapper(stream, mode, true);
            case 0:
                return new DeflateStreamWrapper(stream, mode, true);
            default:
                throw new InvalidOperationException("Unknown compression method specified.");
        }
    }
}
