package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.formats.detection.adapters.FormatDetector;
import com.belvovio.signature.utils.io.stream.StreamWrapper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class StreamUtils {
    /**
     * Write memory stream to stream
     */
    public static void writeTo(OutputStream memory, OutputStream resultStream) throws Exception {
        try {
            // Only accepts a ByteArrayOutputStream; any other type fails the cast, and only its
            // message survives the rethrow below.
            byte[] buffer = ((ByteArrayOutputStream) memory).toByteArray();
            resultStream.write(buffer);
            resultStream.flush();
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }

    public static void writeBytes(byte[] data, OutputStream outputStream) throws Exception {
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }

    /**
     * Copies the whole content of one stream to another.
     * Both streams are rewound to the beginning before and after copying.
     *
     * @param source Source stream
     * @param target Target stream
     */
    public static void copyStream(Stream source, Stream target) {
        // The buffer holds at most 32768 bytes, and is smaller for short sources, e.g. a 1000-byte
        // source gets a 1000-byte buffer.
        int bufferSize = msMath.min((int) source.getLength(), 32768);
        byte[] buffer = new byte[bufferSize];

        // Sizing the target first drops any old bytes past the source length when the target was
        // longer.
        target.setLength(source.getLength());

        // Both streams are rewound so the copy covers the whole source whatever position the
        // caller left them at.
        rewind(source);
        rewind(target);

        int nBytesRead;

        do {
            nBytesRead = source.read(buffer, 0, bufferSize);

            if (nBytesRead > 0)
                target.write(buffer, 0, nBytesRead);

        } while (nBytesRead > 0);

        // Rewound again so callers can read either stream from the start.
        rewind(source);
        rewind(target);
    }

    /**
     * Write bytes to memory stream
     */
    static void writeBytesToStream(byte[] bytes, Stream stream) {
        stream.write(bytes, 0, bytes.length);
        // Leaves the stream at offset 0 so the bytes just written can be read back at once.
        rewind(stream);
    }

    /**
     * Returns format code for an image that exists in streamWithImage
     *
     * @param streamWithImage The stream to search for the image
     * @return Format index
     */
    public static int findIndexInStream(Stream streamWithImage, String initialExtension) {
        FormatDetector detector = new FormatDetector();

        StreamWrapper streamContainer = new StreamWrapper(streamWithImage);

        int result;

        // The detector reads from the current position, so it must start at offset 0.
        rewind(streamWithImage);

        result = detector.detectFormat(streamContainer, initialExtension);

        // Restores offset 0 so later readers are not affected by the detector's reads.
        rewind(streamWithImage);

        return result;
    }

    /**
     * Reset stream position to 0
     */
    public static void rewind(Stream stream) {
        // seek to offset 0 from the beginning of the stream
        if (stream != null && stream.canSeek())
            stream.seek(0L, 0);
    }

    /**
     * Reads the whole content of a stream into a byte array
     */
    public static byte[] toByteArray(Stream inputStream) {
        StreamUtils.rewind(inputStream);

        // A known length gives a buffer big enough for one read; a length of 0 falls back to 65536
        // bytes.
        byte[] buffer = new byte[(int) (inputStream.getLength() > 0 ? inputStream.getLength() : 65536)];

        MemoryStream outputStream = new MemoryStream();

        try {
            int read;

            while ((read = inputStream.read(buffer, 0, buffer.length)) > 0)
                outputStream.write(buffer, 0, read);

            // The array is taken before the finally block disposes the memory stream.
            return outputStream.toArray();
        } finally {
            if (outputStream != null)
                outputStream.dispose();
        }
    }

    /**
     * Create memory stream from byte array
     */
    public static MemoryStream toMemoryStream(byte[] bytes) {
        MemoryStream memoryStream = new MemoryStream();
        StreamUtils.writeBytesToStream(bytes, memoryStream);
        StreamUtils.rewind(memoryStream);
        return memoryStream;
    }
}
