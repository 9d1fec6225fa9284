/*
 * Static helpers read and write the binary pieces of an image stream: exact-length byte blocks,
 * ASCII strings with a one-byte length (optionally padded to 2 or 4 bytes), byte blocks and
 * strings prefixed by a four-byte length, and UTF-16 text stored with each byte pair swapped, plus
 * row-stride and bit-depth arithmetic. Reads throw DescriptorException when the stream yields
 * fewer bytes than the format calls for. The stream-based prefixed readers all go through
 * readBytes, which grows its buffer in steps instead of allocating the full length up front.
 * UTF-16 text is encoded or decoded with the utf-16 code page, and each character's two bytes are
 * swapped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codepages.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Int64Encoder;

import java.util.Arrays;

/**
 * Supplies static methods to read and write low-level data such as bytes, words,
 * quads, strings...
 */
public final class BinaryIo {

    /**
     * The maximum length (in bytes) of a Pascal string.
     */
    private static final int MAX_PASCAL_LENGTH = 255; // [1-byte]

    /**
     * Starting capacity for readBytes, which doubles from here as data actually arrives.
     */
    public static final int DEFAULT_BUFFER_SIZE = 512;

    private BinaryIo() // Ensures that this class cannot be instantiated.
    {
    }

    /**
     * Checks the length of a Pascal string; throws an exception if it is illegal.
     *
     * @param value The value to check.
     */
    public static void checkPascalLength(String value) {
        // A null value passes; only a length above 255 characters is rejected.
        if (value != null) {
            if (value.length() > MAX_PASCAL_LENGTH) {
                throw new DescriptorException(StringUtils.format(
                        "The pascal string cannot exceed {0} characters",
                        new Object[]{MAX_PASCAL_LENGTH}));
            }
        }
    }

    public static int measureUtf16String(String value) {
        // [0-4] + [n x [0-2] (n is the length of the string)]
        int byteLength = 4;
        // The four leading bytes hold the length, so a null string measures as those four bytes
        // alone.
        if (value != null) {
            byteLength += CodePageEncoding.forName("utf-16").getByteCount(value);
        }

        return (byteLength);
    }

    /**
     * Reads exactly byteCount bytes or throws DescriptorException. The buffer starts at no more
     * than 512 bytes and at most doubles each time it fills, capped at byteCount. For 1500 it
     * reads 512, grows to 1024 and reads 512, then grows to min(1500, 2048) and reads 476. A count
     * of 0 returns an empty array.
     */
    public static byte[] readBytes(final ImageStream stream, long byteCount) {
        if (stream == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Negative counts and counts above this limit are refused before the cast to int.
        if (byteCount < 0 || byteCount > 2147483591) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        int length = (int) byteCount;
        byte[] bytes = new byte[MathHelper2.min(length, DEFAULT_BUFFER_SIZE)];
        int total = 0;
        while (total < length) {
            if (total == bytes.length) {
                bytes = Arrays.copyOf(bytes, (int) Math.min((long) length, (long) bytes.length * 2L));
            }

            int requested = bytes.length - total;
            // Each read must fill the whole free part of the buffer; a short read is treated as
            // end of data rather than retried.
            if (stream.read(bytes, total, requested) != requested) {
                throw new DescriptorException(
                        "Cannot load data. There is not enough bytes to read from stream.");
            }

            total += requested;
        }

        return (bytes);

    }

    public static void writeAsciiString(final ImageStream stream, String value) {
        stream.write(CodePageEncoding.forName("us-ascii").getBytes(value));
    }

    /**
     * Writes exactly byteCount bytes: longer text is cut off and shorter text is padded with
     * spaces, so "AB" with 4 gives A, B, space, space. value must not be null, and an empty value
     * writes byteCount zero bytes. Each char is cast to byte, which keeps only its low eight bits.
     */
    public static void writeFixedAsciiString(final ImageStream stream, String value, int byteCount) {
        int actualLength = MathHelper2.min(value.length(), byteCount);
        byte[] buffer = new byte[byteCount];

        if (!StringUtils.isNullOrEmpty(value)) {
            char[] chars = StringUtils.toCharArray(value);
            for (int i = 0; i < byteCount; ++i) {
                buffer[i] = (byte) ((i < actualLength) ? chars[i] : ' ');

            }
        }

        stream.write(buffer);
    }

    public static String readFixedAsciiString(final ImageStream stream, int byteCount) {
        byte[] bytes = new byte[byteCount];

        if (stream.read(bytes) != byteCount) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        return (CodePageEncoding.forName("us-ascii").getString(bytes, 0, byteCount));
    }

    /**
     * The length byte plus the text are padded up to a multiple of four bytes. For length 5, (5 +
     * 1) % 4 is 2, so 7 bytes are read and 8 are consumed in total; length 3 needs no padding.
     * Only the first length bytes are decoded.
     */
    public static String readPaddedPascalString(final ImageStream stream) {
        int length = stream.readByte();
        // A negative result from readByte is taken as the end of the stream.
        if (length < 0) {

            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        int paddedLength = length;
        if ((paddedLength + 1) % 4 != 0) {
            paddedLength += (4 - ((paddedLength + 1) % 4));
        }

        byte[] bytes = new byte[paddedLength];
        if (stream.read(bytes) != paddedLength) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        return CodePageEncoding.forName("us-ascii").getString(bytes, 0, length);
    }

    /**
     * When the decoded string has an even length, one more byte is consumed, so the length byte,
     * the text and the pad add up to an even count.
     */
    public static String readAlignedPascalString(final ImageStream stream) {
        String s = BinaryIo.readPascalString(stream);
        if (s.length() % 2 == 0) {
            stream.readByte(); // read the 'pad' byte; strings are 2-byte aligned
        }

        return (s);
    }

    public static String readPascalString(final ImageStream stream) {
        // The length of the string is in the first byte.
        int length = stream.readByte();
        if (length < 0) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        byte[] bytes = new byte[length];
        if (stream.read(bytes) != length) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        return (CodePageEncoding.forName("us-ascii").getString(bytes, 0, length));
    }

    /**
     * Counts one byte per character and does not apply the 255 cap that writePascalString uses;
     * value must not be null.
     */
    public static int pascalStringLength(String value) {
        return (1 + value.length()); // 1-byte is used for the length
    }

    /**
     * Null writes a single zero length byte. Encoded text longer than 255 bytes is truncated, so a
     * 300-byte string writes 255 bytes and returns 256, a count that includes the length byte.
     */
    public static int writePascalString(final ImageStream stream, String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }

        byte[] bytes = CodePageEncoding.forName("us-ascii").getBytes(value);
        int length = MathHelper2.min(MAX_PASCAL_LENGTH, bytes.length);
        stream.writeByte((byte) length); // length
        stream.write(bytes, 0, length); // characters
        return (length + 1);
    }

    /**
     * Uses the same layout and truncation as writePascalString for raw bytes; null is written as
     * an empty block.
     */
    public static int writePascalBytes(final ImageStream stream, byte[] value) {
        if (value == null) {
            value = new byte[0];
        }

        int length = MathHelper2.min(MAX_PASCAL_LENGTH, value.length);
        stream.writeByte((byte) length); // length
        stream.write(value, 0, length); // characters
        return (length + 1);
    }

    /**
     * The four-byte length is decoded by ByteConverter.toInt32; when it is zero, the next four
     * bytes are read and returned in its place.
     */
    public static byte[] readPrefixedBytes(final ImageStream stream) {
        int dataLength = ByteConverter.toInt32(readBytes(stream, 4), 0);
        byte[] data;

        if (dataLength == 0) {
            data = readBytes(stream, 4);
        } else {
            data = readBytes(stream, dataLength);
        }

        return (data);
    }

    /**
     * doesntHaveImageData is a one-element out parameter, set to true when the length is zero. In
     * that case four following bytes are still read and returned, so the stream ends up past them.
     */
    public static byte[] readPrefixedBytesWithFlag(final ImageStream stream, boolean[] doesntHaveImageData) {
        int dataLength = ByteConverter.toInt32(readBytes(stream, 4), 0);
        doesntHaveImageData[0] = dataLength == 0;
        byte[] data;

        if (doesntHaveImageData[0]) {
            data = readBytes(stream, 4);
        } else {
            data = readBytes(stream, dataLength);
        }

        return (data);
    }

    public static String readPrefixedAsciiString(final ImageStream stream) {
        byte[] raw = readPrefixedBytes(stream);
        return (CodePageEncoding.forName("us-ascii").getString(raw, 0, raw.length));
    }

    /**
     * Reads a length-prefixed big-endian UTF-16 string from a stream.
     *
     * @param stream The stream from which the string should be read.
     * @return The newly-read string.
     */
    public static String readPrefixedUtf16String(final ImageStream stream) {
        // The length of the string is provided before the char-data
        int length = ByteConverter.toInt32(readBytes(stream, 4), 0);
        // The prefix counts characters, so twice as many bytes are read; a negative count becomes
        // a negative byte count, which readBytes rejects.
        byte[] raw = readBytes(stream, 2L * length);

        // The bytes are in big endian order, whereas the decoder expects little-endian, so
        // the bytes in each pair have to be swapped before the string is decoded
        byte temp;
        for (int i = 0; i < length; ++i) {
            temp = raw[i * 2];
            raw[i * 2] = raw[(i * 2) + 1];
            raw[(i * 2) + 1] = temp;

        }

        return (CodePageEncoding.forName("utf-16").getString(raw, 0, raw.length));
    }

    /**
     * The two-byte length at pos counts bytes and is checked against the bytes that remain after
     * it. The text is decoded without a byte swap, unlike readSwappedStringAt.
     */
    public static String readUtf16PascalAt(byte[] data, int pos) {
        int len = ByteConverter.toInt16(data, pos);
        if (len < 0 || len > data.length - pos - 2) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        byte[] buffer = new byte[len];
        System.arraycopy(data, pos + 2, buffer, 0, buffer.length);
        return CodePageEncoding.forName("utf-16").getString(buffer, 0, buffer.length);
    }

    /**
     * The four-byte length at pos counts characters, so it may be at most half the bytes after the
     * prefix; with 14 bytes and pos 0, at most 5 characters fit. Each byte pair is swapped before
     * decoding.
     */
    public static String readSwappedStringAt(byte[] data, int pos) {
        int len = ByteConverter.toInt32(data, pos);
        if (len < 0 || len > (data.length - pos - 4) / 2) {
            throw new DescriptorException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }

        byte[] buffer = new byte[len * 2];
        System.arraycopy(data, pos + 4, buffer, 0, buffer.length);
        for (int i = 0; i < len; ++i) {
            byte t = buffer[i * 2];
            buffer[i * 2] = buffer[i * 2 + 1];
            buffer[i * 2 + 1] = t;
        }

        return CodePageEncoding.forName("utf-16").getString(buffer, 0, buffer.length);
    }

    public static String readStringFromStart(byte[] data) {
        return readSwappedStringAt(data, 0);
    }

    /**
     * Negative lengths raise ArgumentOutOfRangeException, and lengths beyond the limit raise
     * OutOfMemoryError without allocating anything.
     */
    public static void checkByteArrayLength(long byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("length", byteCount, "Byte array cannot have a negative length.");
        }

        if (byteCount > 2147483591) {
            throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
        }
    }

    /**
     * Computes the row stride needed to efficiently process the values of a raster image.
     *
     * @param bitsPerPixel The bit-depth of the raster.
     * @return The row stride needed to efficiently process the values of the raster.
     */
    public static int computeRowStride(Size2 size, int bitsPerPixel) {
        // Width 10 at 1 bit gives (10 + 7) / 8 = 2 bytes; at 24 bits it gives 10 * 3 = 30 bytes.
        if (bitsPerPixel == 1) // special case for 1-bit bitmaps
        {
            return ((size.getWidth() + 7) / 8);
        } else {
            return ((size.getWidth()) * bitsToBytes(bitsPerPixel));
        }
    }

    /**
     * Only depths 1, 8, 16, 24 and 32 are accepted. Depth 1 maps to one byte here, but
     * computeRowStride packs 1-bit rows without calling this.
     */
    public static int bitsToBytes(int bitDepth) {
        switch (bitDepth) {
            case 1:
            case 8:
                return (1);
            case 16:
                return (2);
            case 24:
                return (3);
            case 32:
                return (4);
            default:
                throw new ArgumentException("Invalid bit depth.");
        }

    }

    /**
     * Each character is encoded on its own into a two-byte scratch array, and its two bytes are
     * stored in reverse order. The result has two bytes per char and no byte order mark; value
     * must not be null.
     */
    public static byte[] encodeUtf16BigEndian(String value) {
        int length = value.length();
        byte[] bytes = new byte[length * 2];
        final Encoding2 encoding = CodePageEncoding.forName("utf-16");

        // perform the reversal as we encode the data.
        char[] charbuf = new char[1];
        byte[] mini = new byte[2];
        for (int i = 0; i < length; ++i) {
            charbuf[0] = value.charAt(i);
            encoding.encode(charbuf, 0, 1, mini, 0, mini.length);
            bytes[i * 2] = mini[1];
            bytes[(i * 2) + 1] = mini[0];
        }

        return (bytes);
    }

    public static byte[] encodeUtf16WithLength(String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }

        byte[] bytes = encodeUtf16BigEndian(value);
        // An odd character count adds two zero bytes, so "abc" yields 4 + 6 + 2 = 12 bytes, a
        // multiple of four.
        int pad = (value.length() % 2 == 0) ? 0 : 2; // make sure the data is 2-byte aligned.
        byte[] buffer = new byte[4 + bytes.length + pad]; // [length][utf-16]
        // The prefix holds the character count, not the byte count.
        Int64Encoder.DEFAULT.writeInt32(value.length(), buffer, 0);
        System.arraycopy(bytes, 0, buffer, 4, bytes.length);
        return (buffer);
    }

    public static byte[] encodeUtf16WithBom(String value) {
        byte[] bytes = encodeUtf16BigEndian(value);
        byte[] buffer = new byte[bytes.length + 2];

        buffer[0] = (byte) 0xFE; // U+FEFF - Big Endian (BE)
        buffer[1] = (byte) 0xFF;

        System.arraycopy(bytes, 0, buffer, 2, bytes.length);

        return (buffer);
    }

    /**
     * Writes a prefix holding the character count from ByteConverter.getBytes, then each
     * character's encoded bytes in swapped order. Null is written as an empty string.
     */
    public static void writeUtf16String(final ImageStream stream, String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }

        // write the length of the string first
        stream.write(ByteConverter.getBytes(value.length()));

        byte[] buffer = new byte[value.length() * 2];
        for (int i = 0; i < value.length(); ++i) {
            byte[] word = CodePageEncoding.forName("utf-16").getBytes(new char[]{
                    value.charAt(i)
            });
            buffer[i * 2] = word[1];
            buffer[(i * 2) + 1] = word[0];
        }

        stream.write(buffer);
    }

    /**
     * Raises value to min and then caps it at max, so when min exceeds max the result is max.
     */
    public static double clamp(double value, double min, double max) {
        return (MathHelper2.min(MathHelper2.max(value, min), max));
    }

    /**
     * Null encodes to an empty result.
     */
    public static byte[] encodeAscii(String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }

        return (CodePageEncoding.forName("us-ascii").getBytes(value));
    }
}
