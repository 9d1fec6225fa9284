/*
 * Static helpers for byte and stream work: little-endian int writing, ceiling division and stream
 * alignment, peeking and copying stream contents, loading a whole stream or file into a byte
 * array, string checks, hex formatting, size comparison, and conversion of boxed lists into
 * primitive arrays. The methods share no mutable state. Some build on others: alignStream rests on
 * roundUpToMultiple and divideCeil, streamToBytes on copyStream, and stringToBytes on
 * streamToBytes.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.ClassType;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GeometryConverter {
    private static final char[] SEMICOLON_SEPARATOR = new char[]{';'};
    private static final char[] COMMA_SEPARATOR = new char[]{','};
    /**
     * Uppercase hex digits indexed by a 4-bit value, so index 10 gives 'A'.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Writes the low byte first, so 0x11223344 at index 0 stores 44 33 22 11; data needs four
     * bytes starting at index.
     */
    public static void writeIntLE(int int32, byte[] data, int index) {
        for (int i = 0; i < 4; i++) {
            data[index + i] = (byte) int32;
            int32 >>= 8;
        }
    }

    /**
     * Tests the lowest bit, so -3 and 7 both count as odd.
     */
    public static boolean isOdd(long value) {
        return (value & 0x01) != 0;
    }

    /**
     * For a non-negative dividend and a positive divisor, this rounds the quotient up: 10 and 4
     * give 2 with remainder 2, so 3. A zero divisor throws ArithmeticException, and the long
     * result is cast to int.
     */
    public static int divideCeil(long dividend, int devisor) {
        long result = dividend / devisor;
        if (dividend % devisor != 0) {
            ++result;
        }
        return (int) result;
    }

    /**
     * A value of 10 with module 4 gives divideCeil 3, times 4, so 12.
     */
    public static int roundUpToMultiple(long value, int module) {
        return divideCeil(value, module) * module;
    }

    /**
     * Moves the position up to the next multiple of module, growing the stream first when it is
     * shorter. Position 10 with module 4 becomes 12, even on a 10-byte stream.
     */
    public static void alignStream(Stream2 stream, int module) {
        long pos = stream.getPosition();
        pos = roundUpToMultiple(pos, module);
        if (stream.getLength() < pos) {
            stream.setLength(pos);
        }
        stream.setPosition(pos);
    }

    /**
     * Restores the original position after reading, so the caller's next read sees the same bytes.
     * If fewer than count bytes arrive, the rest of the array stays zero.
     */
    public static byte[] peekBytes(Stream2 stream, long count) {
        long pos = stream.getPosition();
        byte[] arr = new byte[(int) count];
        stream.read(arr, 0, arr.length);
        stream.setPosition(pos);
        return arr;
    }

    public static void copyStream(Stream2 srcStream, Stream2 dstStream) {
        if (srcStream == null)
            throw new ArgumentNullException("srcStream");
        if (dstStream == null)
            throw new ArgumentNullException("dstStream");
        byte[] buffer = new byte[4096];
        int read;
        // Copies from the source's current position in 4096-byte chunks until read returns zero or
        // less; neither stream is rewound.
        while ((read = srcStream.read(buffer, 0, buffer.length)) > 0) {
            dstStream.write(buffer, 0, read);
        }
    }

    public static byte[] streamToBytes(Stream2 srcStream) {
        if (srcStream == null)
            throw new ArgumentNullException("srcStream");
        // The array is sized to the whole source length and the source is rewound to 0, so the
        // copy covers the full stream whatever its earlier position was. The array the memory
        // stream wraps is what gets returned.
        byte[] arr = new byte[(int) srcStream.getLength()];
        MemoryStream2 dstStream = new MemoryStream2(arr);
        try {
            srcStream.setPosition(0);
            copyStream(srcStream, dstStream);
            return arr;
        } finally {
            if (dstStream != null) {
                dstStream.dispose();
            }
        }
    }

    /**
     * Opens the named file, reads all of it, and disposes the stream even when reading throws.
     */
    public static byte[] stringToBytes(String fileName) {
        FileStream2 fs = FileUtils.open(fileName);
        try {
            return streamToBytes(fs);
        } finally {
            if (fs != null) fs.dispose();
        }
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Returns true for an empty string; any char above 127 makes it false.
     */
    public static boolean isAscii(String value) {
        for (int i = 0; i < value.length(); i++)
            if (value.charAt(i) > 127)
                return false;
        return true;
    }

    public static void checkNotEmpty(String value, String paramName) {
        if (!isNotEmpty(value)) {
            throw new ArgumentException("The argument cannot be null or empty string.", paramName);
        }
    }

    /**
     * Returns the int that TypeHelper.hashCodeOf computes with 14 from the value rounded by
     * MathUtil.roundToEven, not a formatted string.
     */
    public static int formatDouble(double value) {
        return TypeHelper.hashCodeOf(MathUtil.roundToEven(value), 14);
    }

    /**
     * Lowercases both strings first when ignoreCase is set. It returns true when first compares
     * equal to or after second.
     */
    public static boolean isAtLeast(String first, String second, boolean ignoreCase) {
        if (ignoreCase) {
            first = StringHelper.toLower(first);
            second = StringHelper.toLower(second);
        }
        return StringHelper.compare(first, second) >= 0;
    }

    public static boolean isHexDigit(char chr) {
        return chr >= '0' && chr <= '9' ||
                chr >= 'A' && chr <= 'F' ||
                chr >= 'a' && chr <= 'f';
    }

    /**
     * With bigEndian, the walk starts at the last byte and steps backward, so bytes {0x01, 0xAB}
     * give "AB01"; otherwise they give "01AB".
     */
    public static String toHexString(byte[] bytes, int offset, int length, boolean bigEndian) {
        TextBuilder2 sb = new TextBuilder2(length * 2);
        int step = bigEndian ? -1 : 1;
        if (bigEndian) offset += length - 1;
        for (int i = 0; i < length; i++) {
            sb.append(byteToHexChars(bytes[offset]));
            offset += step;
        }
        return sb.toString();
    }

    public static char[] byteToHexChars(byte value) {
        char[] res = new char[2];
        // Masking with 0xff treats the byte as 0 to 255, so (byte)0xAB yields 'A' then 'B'.
        res[0] = HEX_DIGITS[(value & 0xff) >> 4 & 0x0F];
        res[1] = HEX_DIGITS[value & 0xff & 0x0F];
        return res;
    }

    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length, false);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1.equalsIgnoreCase(str2);
    }

    /**
     * Also matches when one size is the other with width and height swapped, so 10x20 and 20x10
     * count as close for any eps of zero or more.
     */
    public static boolean arePointsClose(SizeF2 first, SizeF2 second, double eps) {
        if (MathUtil.abs(first.getWidth() - second.getWidth()) <= eps &&
                MathUtil.abs(first.getHeight() - second.getHeight()) <= eps)
            return true;
        if (MathUtil.abs(first.getWidth() - second.getHeight()) <= eps &&
                MathUtil.abs(first.getHeight() - second.getWidth()) <= eps)
            return true;
        return false;
    }

    public static boolean[] byteToBits(byte value) {
        boolean[] res = new boolean[8];
        for (int i = 0; i < res.length; i++) {
            // Index 0 holds the least significant bit, so 0x05 gives true, false, true, then five
            // false values.
            res[i] = (value & 0xff & 1 << i) != 0;
        }
        return res;
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException, here and in the long
     * and float converters below.
     */
    public static byte[] toByteArray(List<Byte> list) {
        byte[] arr = new byte[list.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = list.get_Item(i);
        return arr;
    }

    public static Byte[] toBoxedBytes(byte[] arr) {
        Byte[] res = new Byte[arr.length];
        for (int i = 0; i < res.length; i++)
            res[i] = arr[i];
        return res;
    }

    public static long[] toLongArray(List<Long> list) {
        long[] arr = new long[list.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = list.get_Item(i);
        return arr;
    }

    public static float[] toFloatArray(List<Float> list) {
        float[] arr = new float[list.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = list.get_Item(i);
        return arr;
    }

    /**
     * Reverses the byte order of the leading 4-, 2- and 2-byte fields of the value's bytes.
     */
    public static byte[] swapHeaderBytes(ClassType value) {
        byte[] bytes = value.getBytes();
        // Bytes 00 01 02 03 04 05 06 07 become 03 02 01 00 05 04 07 06; the array from getBytes
        // needs at least 8 bytes.
        SystemArray.reverseRange(SystemArray.wrap(bytes), 0, 4);
        SystemArray.reverseRange(SystemArray.wrap(bytes), 4, 2);
        SystemArray.reverseRange(SystemArray.wrap(bytes), 6, 2);
        return bytes;
    }

    /**
     * Check input stream have possibility to read {@code count} bytes
     *
     * @param reader reader whose base stream is checked
     * @param count number of bytes to read
     * @return {@code true} if {@code count} bytes are available in stream
     */
    public static boolean canRead(BinaryReader reader, int count) {
        // Compares count with the bytes left after the current position: a length of 100 at
        // position 96 allows 4 but not 5.
        return count <= reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
    }

}
