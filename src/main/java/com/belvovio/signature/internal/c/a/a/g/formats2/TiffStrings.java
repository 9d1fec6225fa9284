/*
 * Static helpers that read and write raw byte blocks and several string layouts on a StreamSlice,
 * plus byte-size arithmetic for pixel rows. Every block read goes through readBytes, which checks
 * the requested length and requires the stream to deliver every byte, otherwise it throws
 * InvalidStructureException. Strings use three layouts: ASCII with a one-byte length (optionally
 * padded to a multiple of 2 or 4), UTF-16 with a four-byte unit count and byte-swapped code units,
 * and fixed-width Latin-1 fields padded with spaces. The only shared state is the constant Latin-1
 * encoding.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.graphics.imaging.exceptions.structure.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.engine.graphics.imaging.impl.errors.ArgumentException2;
import com.belvovio.signature.internal.engine.graphics.imaging.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public final class TiffStrings {
    private static final AsciiEncoding LATIN1 = ValueFactory.ofName("Latin1");
    /**
     * readBytes uses this both as the limit for a single-shot read and as the chunk size for
     * larger reads.
     */
    private static final int READ_CHUNK_SIZE = 81920;

    /**
     * Null is accepted. Only strings longer than 255 are rejected, since a single length byte
     * cannot hold more.
     */
    public static void checkPascalLength(String str) {
        if (str != null && str.length() > 255) {
            throw new InvalidStructureException(StringUtils.format("The pascal string cannot exceed {0} characters", new Object[]{Integer.valueOf(255)}));
        }
    }

    /**
     * Adds 4 bytes for the length prefix to the encoded size. A null string gives 4.
     */
    public static int sizeOfUtf16String(String str) {
        int byteCount = 4;
        if (str != null) {
            byteCount += ValueFactory.ofName("utf-16").getByteCount(str);
        }

        return byteCount;
    }

    public static byte[] readBytes(StreamSlice streamContainer, long length) {
        if (streamContainer == null)
            throw new ArgumentNullException2("streamContainer");
        // The result is a single byte array, so lengths above Integer.MAX_VALUE are rejected
        // before anything is allocated.
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new InvalidStructureException("Cannot load data. The data length is out of range.");
        }
        // Reads of this size or smaller use one read call, and a short read counts as failure;
        // there is no retry.
        if (length <= READ_CHUNK_SIZE) {
            byte[] data = new byte[(int) length];
            if (streamContainer.read(data) != length) {
                throw new InvalidStructureException("Cannot load data. There is not enough bytes to read from stream.");
            }
            return data;
        }
        // Large blocks are read piecewise so memory grows only with the data actually present.
        java.io.ByteArrayOutputStream collected = new java.io.ByteArrayOutputStream(READ_CHUNK_SIZE);
        byte[] chunk = new byte[READ_CHUNK_SIZE];
        long remaining = length;
        // Worked example: a length of 200000 is read as 81920, 81920 and 36160 bytes. Only the
        // last, partial chunk allocates a new array.
        while (remaining > 0) {
            int count = (int) Math.min(remaining, (long) chunk.length);
            byte[] part = count == chunk.length ? chunk : new byte[count];
            if (streamContainer.read(part) != count) {
                throw new InvalidStructureException("Cannot load data. There is not enough bytes to read from stream.");
            }
            collected.write(part, 0, count);
            remaining -= count;
        }
        return collected.toByteArray();
    }

    public static String readLatin1(byte[] bytes, int sourceOffset, int length) {
        return LATIN1.getString(bytes, sourceOffset, length);
    }

    /**
     * Longer values are cut to paddedLength and shorter ones are padded with spaces (32). An empty
     * value gives an all-zero field instead.
     */
    public static void writeFixedString(StreamSlice stream, String value, int paddedLength) {
        int written = MathHelper.min(value.length(), paddedLength);
        byte[] data = new byte[paddedLength];
        if (!StringUtils.isNullOrEmpty(value)) {
            byte[] bytes = LATIN1.getBytes(value);
            for (int i = 0; i < paddedLength; i++) {
                // The character count is used as a byte index, which relies on Latin-1 producing
                // one byte per character.
                data[i] = i < written ? bytes[i] : 32;
            }
        }
        stream.write(data);
    }

    /**
     * The length byte plus the data are padded to a multiple of 4. Length 5: 6 % 4 = 2, so 2
     * padding bytes are added and 7 bytes are read, of which the first 5 are decoded. Length 3
     * needs no padding. A negative readByte result means the stream has ended.
     */
    public static String readPaddedAsciiString(StreamSlice streamContainer) {
        int readInt = streamContainer.readByte();
        if (readInt < 0) {
            throw new InvalidStructureException("Cannot load data. There is not enough bytes to read from stream.");
        }
        int padding = 0;
        if (((readInt + 1) % 4) != 0) {
            padding = 4 - ((readInt + 1) % 4);
        }
        byte[] bytes = new byte[readInt + padding];
        if (streamContainer.read(bytes) != (long) bytes.length) {
            throw new InvalidStructureException("Cannot load data. There is not enough bytes to read from stream.");
        }
        return ValueFactory.ofName("us-ascii").getString(bytes, 0, readInt);
    }

    /**
     * Pads to an even total. When the string length is even, the length byte plus the data is odd,
     * so one extra byte is consumed and discarded.
     */
    public static String readPaddedPascalString(StreamSlice streamContainer) {
        String asciiPascalString = readAsciiPascalString(streamContainer);
        if ((asciiPascalString.length() % 2) == 0) {
            streamContainer.readByte();
        }
        return asciiPascalString;
    }

    public static String readAsciiPascalString(StreamSlice streamContainer) {
        int readInt = streamContainer.readByte();
        if (readInt < 0) {
            throw new InvalidStructureException("Cannot load data. There is not enough bytes to read from stream.");
        }
        byte[] bytes = new byte[readInt];
        if (streamContainer.read(bytes) != readInt) {
            throw new InvalidStructureException("Cannot load data. There is not enough bytes to read from stream.");
        }
        return ValueFactory.ofName("us-ascii").getString(bytes, 0, bytes.length);
    }

    /**
     * Counts characters without the 255 cap that writePascalString applies.
     */
    public static int getAsciiPascalSize(String value) {
        return 1 + value.length();
    }

    /**
     * Bytes beyond 255 are dropped. The return value counts the length byte, and null is written
     * as a single 0 byte.
     */
    public static int writePascalString(StreamSlice stream, String str) {
        if (str == null) {
            str = StringUtils.EMPTY;
        }
        byte[] bytes = ValueFactory.ofName("us-ascii").getBytes(str);
        int writeCount = MathHelper.min(255, bytes.length);
        stream.writeByte((byte) writeCount);
        stream.write(bytes, 0, writeCount);
        return writeCount + 1;
    }

    /**
     * A prefix of 0 is read as a marker: bigEndian[0] becomes true and the next 4 bytes are
     * returned. Otherwise the prefix is the data length. bigEndian must have at least one element,
     * and a negative prefix makes readBytes throw.
     */
    public static byte[] readLengthPrefixedBlock(StreamSlice streamContainer, boolean[] bigEndian) {
        byte[] data;
        int currentValue = ByteConverter.readInt(readBytes(streamContainer, 4), 0);
        bigEndian[0] = (currentValue == 0);
        if (bigEndian[0]) {
            data = readBytes(streamContainer, 4);
        } else {
            data = readBytes(streamContainer, currentValue);
        }
        return data;
    }

    /**
     * Same prefix rule as readLengthPrefixedBlock, but without reporting which case was taken.
     */
    public static byte[] readLengthPrefixedBytes(StreamSlice streamContainer) {
        byte[] data;
        int currentValue = ByteConverter.readInt(readBytes(streamContainer, 4), 0);
        if (currentValue == 0) {
            data = readBytes(streamContainer, 4);
        } else {
            data = readBytes(streamContainer, currentValue);
        }
        return data;
    }

    public static String readSwappedUtf16String(StreamSlice streamContainer) {
        int readInt = ByteConverter.readInt(readBytes(streamContainer, 4), 0);
        // The cast to long keeps the count times 2 from overflowing an int. A negative count is
        // rejected by readBytes.
        byte[] bytes = readBytes(streamContainer, (long) readInt * 2);
        // Swaps each pair of bytes before decoding, because the stream stores each code unit with
        // its bytes in the opposite order.
        for (int i = 0; i < readInt; i++) {
            byte b = bytes[i * 2];
            bytes[i * 2] = bytes[(i * 2) + 1];
            bytes[(i * 2) + 1] = b;
        }
        return ValueFactory.ofName("utf-16").getString(bytes, 0, bytes.length);
    }

    public static String readUtf16StringAt(byte[] blockData, int currentPosition) {
        // This length is in bytes, not characters, and it must fit in the bytes that follow the
        // 2-byte prefix.
        int stringLength = ByteConverter.readShort(blockData, currentPosition);
        if (stringLength < 0 || stringLength > blockData.length - currentPosition - 2) {
            throw new InvalidStructureException("Cannot load data. The string length is out of range.");
        }
        byte[] stringBytes = new byte[stringLength];
        System.arraycopy(blockData, currentPosition + 2, stringBytes, 0, stringBytes.length);
        return ValueFactory.ofName("utf-16").getString(stringBytes, 0, stringBytes.length);
    }

    public static String readSwappedStringAt(byte[] blockData, int currentPosition) {
        int length = ByteConverter.readInt(blockData, currentPosition);
        // The remaining bytes are halved, so length times 2 cannot overrun the block. For a
        // 10-byte block at position 0, (10 - 4) / 2 = 3, so at most 3 characters are allowed.
        if (length < 0 || length > (blockData.length - currentPosition - 4) / 2) {
            throw new InvalidStructureException("Cannot load data. The string length is out of range.");
        }
        byte[] stringBytes = new byte[length * 2];
        System.arraycopy(blockData, currentPosition + 4, stringBytes, 0, stringBytes.length);
        for (int i = 0; i < length; i++) {
            byte b = stringBytes[i * 2];
            stringBytes[i * 2] = stringBytes[(i * 2) + 1];
            stringBytes[(i * 2) + 1] = b;
        }
        return ValueFactory.ofName("utf-16").getString(stringBytes, 0, stringBytes.length);
    }

    public static String readStringAtStart(byte[] blockData) {
        return readSwappedStringAt(blockData, 0);
    }

    /**
     * Limits the byte array length to between 0 and 2147483591 inclusive.
     */
    public static void checkByteArrayLength(long desiredLength) {
        if (desiredLength < 0) {
            throw new ArrayIndexOutOfBoundsException("Byte array cannot have a negative length.");
        } else if (desiredLength > 2147483591L) {
            throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
        }
    }

    /**
     * For 1 bit per pixel, the width is rounded up to whole bytes, so width 10 gives 2 bytes.
     * Other depths use width times bytes per pixel, and an unsupported depth throws.
     */
    public static int getRowByteCount(Size2 imageSize, int bitsPerPixel) {
        switch (bitsPerPixel) {
            case 1:
                return (imageSize.getWidth() + 7) / 8;
            default:
                return imageSize.getWidth() * getBytesPerPixel(bitsPerPixel);
        }
    }

    public static int getBytesPerPixel(int bitsPerPixel) {
        switch (bitsPerPixel) {
            case 1:
            case 8:
                return 1;
            case 16:
                return 2;
            case 24:
                return 3;
            case 32:
                return 4;
            default:
                throw new ArgumentException2("Invalid bit depth.");
        }
    }

    /**
     * Encodes each character on its own and stores its two returned bytes in reverse order, giving
     * exactly two bytes per character.
     */
    public static byte[] toUtf16LeBytes(String inputString) {
        byte[] stringBytes = new byte[inputString.length() * 2];
        for (int i = 0; i < inputString.length(); i++) {
            byte[] utf16Bytes = ValueFactory.ofName("utf-16").getBytes(new char[]{inputString.charAt(i)});
            stringBytes[i * 2] = utf16Bytes[1];
            stringBytes[i * 2 + 1] = utf16Bytes[0];
        }
        return stringBytes;
    }

    public static byte[] toPascalUtf16Bytes(String str) {
        if (str == null) {
            str = StringUtils.EMPTY;
        }
        byte[] utf16LeBytes = toUtf16LeBytes(str);
        // The total is a 4-byte count, 2 bytes per character, and 2 zero bytes when the count is
        // odd, which makes it a multiple of 4. For "abc": 4 + 6 + 2 = 12.
        int totalLength = 4 + utf16LeBytes.length + (str.length() % 2 == 0 ? 0 : 2);
        byte [] pascalUtf16Bytes = new byte[totalLength];

        ArrayHelper2.copy(SystemArray.wrap(ByteConverter.intToBytes(str.length())), 0, SystemArray.wrap(pascalUtf16Bytes), 0, 4);
        ArrayHelper2.copy(SystemArray.wrap(utf16LeBytes), 0, SystemArray.wrap(pascalUtf16Bytes), 4, utf16LeBytes.length);
        return pascalUtf16Bytes;
    }

    /**
     * Two fixed prefix bytes followed by the toUtf16LeBytes output, for a total of 2 + 2 × the
     * character count.
     */
    public static byte[] toUtf16BomBytes(String str) {
        byte[] utf16LeBytes = toUtf16LeBytes(str);
        byte[] bomBytes = new byte[2 + utf16LeBytes.length];
        bomBytes[0] = -2;
        bomBytes[1] = -1;
        SystemArray.copyRaw(utf16LeBytes, 0, bomBytes, 2, utf16LeBytes.length);
        return bomBytes;
    }

    /**
     * Uses the same count-then-swapped-units layout as toPascalUtf16Bytes, without the alignment
     * padding, and writes it straight to the stream.
     */
    public static void writePascalUtf16(StreamSlice stream, String labelText) {
        if (labelText == null) {
            labelText = StringUtils.EMPTY;
        }
        stream.write(ByteConverter.intToBytes(labelText.length()));
        byte[] data = new byte[labelText.length() * 2];
        for (int i = 0; i < labelText.length(); i++) {
            byte[] bytes = ValueFactory.ofName("utf-16").getBytes(new char[]{labelText.charAt(i)});
            data[i * 2] = bytes[1];
            data[(i * 2) + 1] = bytes[0];
        }
        stream.write(data);
    }

    /**
     * If xMin is greater than xMax, the result is always xMax.
     */
    public static double clampToRange(double x, double xMin, double xMax) {
        return MathHelper.min(MathHelper.max(x, xMin), xMax);
    }

    public static byte[] toAsciiBytes(String value) {
        if (value == null) {
            value = StringUtils.EMPTY;
        }
        return ValueFactory.ofName("us-ascii").getBytes(value);
    }

    /**
     * byteCount selects the format rather than the number of bytes read: 2 reads an 8-byte long, 1
     * reads a 4-byte int widened to long, and any other value throws.
     */
    public static long readLongByFormat(StreamSlice streamContainer, int byteCount) {
        if (byteCount == 2) {
            return ByteConverter.readLong(readBytes(streamContainer, 8), 0);
        }
        if (byteCount == 1) {
            return ByteConverter.readInt(readBytes(streamContainer, 4), 0);
        }
        throw new InvalidStructureException("Unsupported format");
    }
}
