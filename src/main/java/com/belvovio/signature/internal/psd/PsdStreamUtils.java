/*
 * Static helpers that read and write strings, length-prefixed byte blocks and lengths in the
 * binary layouts of the image format, through a StreamContainer or a byte array. Readers throw
 * PsdImageException with one shared message whenever the stream yields fewer bytes than requested.
 * Strings appear in several layouts: Pascal strings with a single length byte (plain, padded to
 * four bytes, or padded to an even length), four-byte length-prefixed ASCII, and UTF-16 with a
 * four-byte character count whose byte pairs are swapped. All constants are assigned in the static
 * initializer at the end of the class.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.api.image.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.common.api.image.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.api.image.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.api.image.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.common.api.image.internal.encodings.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.common.api.image.internal.streams.binary.ByteWriter;
import com.belvovio.signature.internal.encoding.Encoding2;

public final class PsdStreamUtils {

    /**
     * This is the initial capacity readBytes allocates (0x200, 512 bytes) before it grows the
     * buffer to fit the data read.
     */
    public static final int BUFFER_SIZE;

    private static final String utf16Charset;
    private static final String asciiCharset;

    private static final String NOT_ENOUGH_DATA_MESSAGE;

    private PsdStreamUtils() {
    }

    /**
     * This is the largest count a single length byte can hold (0xFF, 255). The writers truncate to
     * it, and validatePascalString rejects longer strings.
     */
    private static final int MAX_PASCAL_LENGTH;

    /**
     * Null is accepted. The limit is checked against the character count, not the encoded byte
     * count.
     */
    public static void validatePascalString(String value) {
        if (value != null && value.length() > MAX_PASCAL_LENGTH)
            throw new PsdImageException(StringFormatter.format("The pascal string cannot exceed {0} characters",
                    new Object[]{MAX_PASCAL_LENGTH}));
    }

    /**
     * The result is four bytes for the length field plus the UTF-16 byte count of the value; a
     * null value gives just 4.
     */
    public static int unicodeStringSize(String value) {
        int size = 4;
        if (value != null)
            size += CodePageEncodings.getEncoding(utf16Charset).getByteCount(value);
        return size;
    }

    /**
     * The length must lie between 0 and Integer.MAX_VALUE - 56; anything outside that range throws
     * before any allocation. A length of 0 returns an empty array without reading from the stream.
     */
    public static byte[] readBytes(StreamContainer streamContainer, long length) {
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");

        if (length < 0 || length > Integer.MAX_VALUE - 56)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);

        int total = (int) length;
        // the buffer grows with the data actually read, so a declared length
        // larger than the stream fails before the whole array is allocated
        byte[] big = new byte[Math.min(total, BUFFER_SIZE)];
        int filled = 0;
        // For example, a length of 1500 reads 512 bytes, then the buffer grows to 1024 and 512
        // more are read, then it grows to 1500 and the last 476 are read. A short read at any step
        // throws.
        while (filled < total) {
            // The doubling is computed in long so it cannot overflow int before Math.min caps it
            // at the requested length.
            if (filled == big.length)
                big = java.util.Arrays.copyOf(big, (int) Math.min(total, big.length * 2L));
            byte[] chunk = new byte[big.length - filled];
            if (streamContainer.read(chunk) != chunk.length)
                throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);
            System.arraycopy(chunk, 0, big, filled, chunk.length);
            filled += chunk.length;
        }

        return big;
    }

    private static final Encoding2 latin1Charset;

    public static String decodeLatin1(byte[] bytes, int startIndex, int length) {
        return latin1Charset.getString(bytes, startIndex, length);
    }

    /**
     * Exactly length bytes are always written. A longer value is cut to length, and a shorter one
     * is padded with spaces; for example, "AB" with length 4 writes A, B, space, space. An empty
     * value writes length zero bytes.
     */
    public static void writeFixedString(StreamContainer writer, String value, int length) {
        int safeLen = MathUtils.min(value.length(), length);
        byte[] totalNameLength = new byte[length];
        if (!StringFormatter.isNullOrEmpty(value)) {
            byte[] bytes = latin1Charset.getBytes(value);
            // the rest of the field is filled with spaces
            for (int i = 0; i < length; i++)
                totalNameLength[i] = (byte) (i < safeLen ? bytes[i] : ' ');
        }

        writer.write(totalNameLength);
    }

    /**
     * Exactly length bytes must be available; otherwise the read throws instead of returning a
     * shorter string.
     */
    public static String readAsciiString(StreamContainer reader, int length) {
        byte[] bytes = new byte[length];
        if (reader.read(bytes) != length)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);
        return CodePageEncodings.getEncoding(asciiCharset).getString(bytes, 0, length);
    }

    /**
     * A negative result from readByte is treated as the end of the stream.
     */
    public static String readPascalString(StreamContainer streamContainer) {
        int stringlen = streamContainer.readByte();
        if (stringlen < 0)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);

        // length byte plus data is padded to a multiple of 4
        int nameLen = stringlen;
        // Worked examples: a count of 5 gives (5+1)%4 = 2, so 2 pad bytes are read, 7 bytes in
        // all. A count of 3 needs no padding. A count of 0 reads 3 pad bytes. Only the first count
        // bytes are decoded.
        if (((nameLen + 1) % 4) != 0)
            nameLen += 4 - ((nameLen + 1) % 4);

        byte[] bytes = new byte[nameLen];
        if (streamContainer.read(bytes) != bytes.length)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);

        return CodePageEncodings.getEncoding(asciiCharset).getString(bytes, 0, stringlen);
    }

    /**
     * The parity check uses the decoded character count, which matches the byte count for ASCII.
     * For example, "ab" plus its length byte makes 3 bytes, so one pad byte is consumed.
     */
    public static String readPascalStringPadded(StreamContainer streamContainer) {
        String result = readCountedAscii(streamContainer);

        // skip the pad byte that keeps the total length even
        if (result.length() % 2 == 0)
            streamContainer.readByte();

        return result;
    }

    /**
     * This reads exactly as many bytes as the length byte states, with no padding before or after.
     */
    public static String readCountedAscii(StreamContainer streamContainer) {
        int stringlen = streamContainer.readByte();
        if (stringlen < 0)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);

        byte[] bytes = new byte[stringlen];
        if (streamContainer.read(bytes) != stringlen)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);

        return CodePageEncodings.getEncoding(asciiCharset).getString(bytes, 0, stringlen);
    }

    /**
     * The size is one length byte plus one byte per character, without padding.
     */
    public static int pascalStringLength(String name) {
        return 1 + name.length();
    }

    /**
     * Null is written as an empty string. The encoded bytes are cut to 255. For example, a
     * 300-byte name writes the count 255 and then 255 bytes, and returns 256, which is the number
     * of bytes written.
     */
    public static int writePascalString(StreamContainer writer, String name) {
        if (name == null)
            name = StringFormatter.EMPTY;

        byte[] nameData = CodePageEncodings.getEncoding(asciiCharset).getBytes(name);

        int nameLength = MathUtils.min(MAX_PASCAL_LENGTH, nameData.length);
        writer.writeByte((byte) nameLength);
        writer.write(nameData, 0, nameLength);
        return 1 + nameLength;
    }

    /**
     * This does the same as writePascalString but takes bytes that are already encoded, with null
     * written as a zero count.
     */
    public static int writePascalBytes(StreamContainer writer, byte[] nameData) {
        if (nameData == null)
            nameData = new byte[0];

        int nameLength = MathUtils.min(MAX_PASCAL_LENGTH, nameData.length);
        writer.writeByte((byte) nameLength);
        writer.write(nameData, 0, nameLength);
        return 1 + nameLength;
    }

    /**
     * A negative length makes readBytes throw.
     */
    public static byte[] readLengthPrefixedBytes(StreamContainer streamContainer) {
        int length = BitConverter2.readInt(readBytes(streamContainer, 4), 0);
        byte[] bytes;
        // a zero length is followed by a 4-byte value
        if (length == 0)
            bytes = readBytes(streamContainer, 4);
        else
            bytes = readBytes(streamContainer, length);
        return bytes;
    }

    /**
     * isV1 works as an out parameter, and the caller must pass an array with at least one element.
     * Element 0 is set to true when the stored length is zero, which is the case where a fixed
     * 4-byte value follows.
     */
    public static byte[] readLengthPrefixedBytesFlagged(StreamContainer streamContainer, boolean[] isV1) {
        int length = BitConverter2.readInt(readBytes(streamContainer, 4), 0);
        isV1[0] = length == 0;
        byte[] bytes;
        if (isV1[0])
            bytes = readBytes(streamContainer, 4);
        else
            bytes = readBytes(streamContainer, length);
        return bytes;
    }

    /**
     * The block is read with the zero-length rule of readLengthPrefixedBytes, and all of it is
     * decoded as ASCII.
     */
    public static String readLengthPrefixedAscii(StreamContainer streamContainer) {
        byte[] data = readLengthPrefixedBytes(streamContainer);
        return CodePageEncodings.getEncoding(asciiCharset).getString(data, 0, data.length);
    }

    /**
     * The leading value is a character count, so count × 2 bytes are read; for example, 3 gives 6
     * bytes. The multiplication is done in long, and a negative count makes readBytes throw. Each
     * byte pair is reversed before UTF-16 decoding.
     */
    public static String readLittleEndianUnicode(StreamContainer streamContainer) {
        int length = BitConverter2.readInt(readBytes(streamContainer, 4), 0);
        byte[] bytes = readBytes(streamContainer, length * 2L);

        for (int i = 0; i < length; i++) {
            byte temp = bytes[i * 2];
            bytes[i * 2] = bytes[i * 2 + 1];
            bytes[i * 2 + 1] = temp;
        }

        return CodePageEncodings.getEncoding(utf16Charset).getString(bytes, 0, bytes.length);
    }

    /**
     * The leading two-byte value is a byte count, not a character count, and the bytes are decoded
     * without swapping. The bounds check is done in long. For example, a 10-byte array read from
     * index 0 allows at most 8 bytes.
     */
    public static String readUnicodeStringAt(byte[] value, int startIndex) {
        int byteCount = BitConverter2.readShort(value, startIndex);
        if (byteCount < 0 || byteCount > value.length - 2L - startIndex)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);
        byte[] bytes = new byte[byteCount];
        System.arraycopy(value, 2 + startIndex, bytes, 0, bytes.length);

        return CodePageEncodings.getEncoding(utf16Charset).getString(bytes, 0, bytes.length);
    }

    /**
     * The leading four-byte value is a character count. The check, done in long, requires count ×
     * 2 to fit after the count field; for example, a 12-byte array read from index 0 allows at
     * most 4 characters. Pairs are swapped as in readLittleEndianUnicode.
     */
    public static String readSwappedUnicodeAt(byte[] value, int startIndex) {
        int safeLen = BitConverter2.readInt(value, startIndex);
        if (safeLen < 0 || safeLen * 2L > value.length - 4L - startIndex)
            throw new PsdImageException(NOT_ENOUGH_DATA_MESSAGE);
        byte[] big = new byte[safeLen * 2];
        System.arraycopy(value, 4 + startIndex, big, 0, big.length);

        for (int i = 0; i < safeLen; i++) {
            byte temp = big[i * 2];
            big[i * 2] = big[i * 2 + 1];
            big[i * 2 + 1] = temp;
        }

        return CodePageEncodings.getEncoding(utf16Charset).getString(big, 0, big.length);
    }

    public static String readUnicodeString(byte[] value) {
        return readSwappedUnicodeAt(value, 0);
    }

    /**
     * The upper limit matches the one in readBytes: Integer.MAX_VALUE - 56 = 2,147,483,591.
     */
    public static void validateByteArrayLength(long length) {
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", length, "Byte array cannot have a negative length.");
        if (length > Integer.MAX_VALUE - 56)
            throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
    }

    /**
     * At 1 bit per pixel, eight pixels are packed into each byte and the count is rounded up: a
     * width of 10 gives 2 bytes. Otherwise it is width × bytes per sample: a width of 10 at 16
     * bits gives 20. Any other depth throws from bytesPerSample.
     */
    public static int computeRowBytes(Size size, int bitsPerPixel) {
        return bitsPerPixel == 1 ? ((size.getWidth() + 7) / 8) : (size.getWidth() * bytesPerSample(bitsPerPixel));
    }

    /**
     * Only depths 1, 8, 16, 24 and 32 are accepted.
     */
    public static int bytesPerSample(int bitDepth) {
        switch (bitDepth) {
            case 8:
                return 1;
            case 16:
                return 2;
            case 24:
                return 3;
            case 32:
                return 4;
            case 1:
                return 1;
            default:
                throw new ArgumentException("Invalid bit depth.");
        }
    }

    /**
     * Each character is encoded on its own into a two-byte buffer, and that buffer is copied in
     * reverse order, so the output is always exactly 2 × length bytes.
     */
    public static byte[] toUtf16BigEndian(String value) {
        int chars = value.length();
        byte[] bytes = new byte[chars * 2];
        Encoding2 unicode = CodePageEncodings.getEncoding("utf-16");

        byte[] utf16 = new byte[2];
        char[] ch = new char[1];
        for (int i = 0; i < chars; i++) {
            ch[0] = value.charAt(i);
            unicode.getBytes(ch, 0, 1, utf16, 0, 2);

            bytes[i * 2] = utf16[1];
            bytes[i * 2 + 1] = utf16[0];
        }
        return bytes;
    }

    public static byte[] encodeUnicodeWithLength(String value) {
        if (value == null)
            value = StringFormatter.EMPTY;
        byte[] result = toUtf16BigEndian(value);
        // Two zero bytes are added when the character count is odd, so the total is always a
        // multiple of 4. For example, "abc" gives 4 + 6 + 2 = 12 bytes and "ab" gives 4 + 4 = 8.
        int padding = (value.length() % 2 == 0) ? 0 : 2;
        byte[] totalResult = new byte[4 + result.length + padding];
        ByteWriter.writeInt(value.length(), totalResult, 0);
        System.arraycopy(result, 0, totalResult, 4, result.length);
        return totalResult;
    }

    public static byte[] encodeUnicodeWithBom(String value) {
        byte[] result = toUtf16BigEndian(value);
        byte[] totalResult = new byte[result.length + 2];
        // The result is prefixed with the UTF-16 big-endian byte order mark, FE FF.
        totalResult[0] = (byte) 0xFE;
        totalResult[1] = (byte) 0xFF;
        System.arraycopy(result, 0, totalResult, 2, result.length);
        return totalResult;
    }

    /**
     * A null value is written as an empty string, so only a count of 0 goes out. Each character is
     * encoded separately, and its first two bytes are stored in reverse order.
     */
    public static void writeUnicodeString(StreamContainer streamContainer, String value) {
        if (value == null)
            value = StringFormatter.EMPTY;

        streamContainer.write(BitConverter2.intToBytes(value.length()));

        byte[] big = new byte[value.length() * 2];
        for (int i = 0; i < value.length(); i++) {
            byte[] bytes = CodePageEncodings.getEncoding(utf16Charset).getBytes(new char[]{value.charAt(i)});
            big[i * 2] = bytes[1];
            big[i * 2 + 1] = bytes[0];
        }

        streamContainer.write(big);
    }

    /**
     * The lower bound is applied first, so when min exceeds max the result is max. For example,
     * clamp(5, 10, 8) gives 8.
     */
    public static double clamp(double value, double min, double max) {
        return MathUtils.min(MathUtils.max(value, min), max);
    }

    /**
     * A null value encodes as an empty string.
     */
    public static byte[] encodeAscii(String toEncode) {
        if (toEncode == null)
            toEncode = StringFormatter.EMPTY;

        return CodePageEncodings.getEncoding(asciiCharset).getBytes(toEncode);
    }

    /**
     * Version 2 reads an 8-byte length, and version 1 reads a 4-byte length widened to long; every
     * other version throws.
     */
    public static long readLengthByFormat(StreamContainer streamContainer, int formatVersion) {
        if (formatVersion == 2)
            return BitConverter2.readLong(readBytes(streamContainer, 8), 0);
        else if (formatVersion == 1)
            return BitConverter2.readInt(readBytes(streamContainer, 4), 0);
        else
            throw new PsdImageException("Unsupported format");
    }

    static {
        // Every static final field of the class is assigned here, during class initialization.
        utf16Charset = "utf-16";
        asciiCharset = "us-ascii";
        NOT_ENOUGH_DATA_MESSAGE = "Cannot load data. There is not enough bytes to read from stream.";
        MAX_PASCAL_LENGTH = 0xFF;
        BUFFER_SIZE = 0x200;
        latin1Charset = CodePageEncodings.getEncoding("Latin1");
    }
}
