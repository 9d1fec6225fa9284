/*
 * Stateless static helpers used across the package: tokenizing and testing strings, argument
 * checks that throw the ArgumentException family, stream copying and reading, tick and date
 * conversion, hex formatting, and small geometry conversions. The only shared state is a set of
 * constant arrays and one tick offset. copyStream is the common read loop: copyFileToStream and
 * toMemoryStream use it and read from the stream's current position. readAllBytes sizes its buffer
 * from getLength and rewinds to zero first, so readFileBytes and getNoImageBytes get the whole
 * stream. Each helper that opens a stream disposes it in a finally block, even when reading fails.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.compat.shared.core.internal.array.ByteOrderUtils;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.compat.shared.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.shared.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.shared.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.fonts.CultureHelper;
import com.belvovio.signature.internal.compat.shared.core.internal.fonts.ListSeparatorHelper;
import com.belvovio.signature.internal.c.a.i.internal.fonts.StringUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.shared.core.internal.files.FileHelper;
import com.belvovio.signature.internal.compat.shared.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

import java.util.Date;

/**
 * Internal support methods.
 */
public final class IndexUtils {

    private IndexUtils() {
        // prevents instantiation
    }

    /**
     * getListSeparators returns these arrays themselves rather than copies, so every caller gets
     * the same instance.
     */
    private static final char[] SEMICOLON_SEPARATOR = {';'};
    private static final char[] COMMA_SEPARATOR = {','};

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * Returns the non-blank pieces between separators and also each separator itself, in source
     * order; null or empty text gives an empty array. Pieces are tested with trim but added
     * untrimmed. For example, "a, b" split on ',' gives "a", ",", " b". A whitespace separator is
     * matched but then dropped by the trim test.
     */
    public static String[] split(String text, char... separators) {
        if (!isNotNullOrEmpty(text)) {
            return new String[0];
        }

        List<String> result = new List<String>();
        int position = 0;
        while (position < text.length()) {
            int index = StringFormatter.indexOfAny(text, separators, position);
            if (index == position) {
                // Matched the delimiter. Delimiter is current character.
                String part = StringFormatter.substring(text, position, 1);
                if (StringFormatter.trim(part).length() > 0) {
                    result.addItem(part);
                }

                ++position;
            } else if (0 <= index) {
                // Matched the delimiter somewhere in the remainder of the string.
                String part = StringFormatter.substring(text, position, index - position);
                if (StringFormatter.trim(part).length() > 0) {
                    result.addItem(part);
                }

                // Keeps the matched separator as its own token after the text before it, then
                // continues one character past it.
                part = StringFormatter.substring(text, index, 1);
                if (StringFormatter.trim(part).length() > 0) {
                    result.addItem(part);
                }

                position = index + 1;
            } else {
                // Did not find any delimiter. Just add the rest.
                String part = StringFormatter.substringFrom(text, position);
                if (StringFormatter.trim(part).length() > 0) {
                    result.addItem(part);
                }
                break;
            }
        }

        return result.toArray(new String[0]);
    }

    /**
     * Writes the four bytes from least to most significant, so 0x12345678 at offset 0 becomes 78
     * 56 34 12; dst needs at least offset + 4 elements.
     */
    public static void writeIntLE(int value, byte[] dst, int offset) {
        for (int i = 0; i < 4; i++) {
            dst[offset + i] = (byte) value;
            value >>= 8;
        }
    }

    public static void writeAsciiString(String s, Stream dstStream) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            dstStream.writeByte((byte) s.charAt(i));
        }
    }

    public static boolean isOdd(long value) {
        return (value & 1) != 0;
    }

    /**
     * Adds one to the truncated quotient when there is a remainder, e.g. x = 10, y = 4 gives 2
     * with remainder 2 and returns 3. The result is narrowed to int.
     */
    public static int divideRoundUp(long x, int y) {
        long quotient = x / y;
        if (x % y != 0) quotient += 1;
        return (int) quotient;
    }

    public static int roundUpToMultiple(long x, int n) {
        return divideRoundUp(x, n) * n;
    }

    /**
     * Moves the position forward to the next multiple of alignment and grows the stream first when
     * it is shorter. For example, position 5 with alignment 4 becomes 8, and a stream of length 6
     * is extended to 8.
     */
    public static void alignPosition(Stream dstStream, int alignment) {
        long pos = dstStream.getPosition();
        int alignedPos = roundUpToMultiple(pos, alignment);
        if (dstStream.getLength() < alignedPos) {
            dstStream.setLength(alignedPos);
        }
        dstStream.setPosition(alignedPos);
    }

    /**
     * Reads ahead and then restores the saved position, so the caller's read position is
     * unchanged. If fewer bytes are available, the tail of the returned array stays zero.
     */
    public static byte[] peekBytes(Stream srcStream, int byteCount) {
        long savePosition = srcStream.getPosition();
        byte[] buffer = new byte[byteCount];
        srcStream.read(buffer, 0, buffer.length);
        srcStream.setPosition(savePosition);

        return buffer;
    }

    public static void copyStream(Stream srcStream, Stream dstStream) {
        if (srcStream == null) {
            throw new ArgumentNullException("srcStream");
        }
        if (dstStream == null) {
            throw new ArgumentNullException("dstStream");
        }

        // Copies in 8192-byte chunks until read reports zero or fewer bytes, starting at the
        // source's current position.
        byte[] buffer = new byte[8192];
        while (true) {
            int read = srcStream.read(buffer, 0, buffer.length);
            if (read <= 0) {
                break;
            }
            dstStream.write(buffer, 0, read);
        }
    }

    /**
     * Returns the same instance, without copying, when the input is already a MemoryStream.
     * Otherwise it copies from the input's current position into a new stream preallocated to the
     * input's length.
     */
    public static MemoryStream toMemoryStream(Stream inputStream) {
        MemoryStream ms = TypeHelper.cast(inputStream, MemoryStream.class);
        if (ms != null) {
            return ms;
        } else {
            ms = new MemoryStream((int) inputStream.getLength());
            copyStream(inputStream, ms);
            return ms;
        }
    }

    public static byte[] readAllBytes(Stream srcStream) {
        if (srcStream == null) {
            throw new ArgumentNullException("srcStream");
        }

        // The buffer size comes from getLength, and the stream is rewound to zero, so the whole
        // stream is read whatever its position was.
        byte[] buffer = new byte[(int) srcStream.getLength()];
        srcStream.setPosition(0);
        int pos = 0;
        while (true) {
            int read = srcStream.read(buffer, pos, buffer.length - pos);
            if (read <= 0) {
                break;
            }
            pos += read;
        }

        return buffer;
    }

    public static void copyFileToStream(String filePath, Stream outStream) {
        Stream inputStream = FileHelper.openStream(filePath);
        try {
            copyStream(inputStream, outStream);
        } finally {
            // Disposes the file stream in finally, so it is released even when copying throws.
            inputStream.dispose();
        }
    }

    public static byte[] readFileBytes(String filePath) {
        Stream inputStream = FileHelper.openStream(filePath);
        try {
            return readAllBytes(inputStream);
        } finally {
            inputStream.dispose();
        }
    }

    public static Stream getNoImageStream() {
        return CultureHelper.readResource("Aspose.Resources.NoImage.png");
    }

    public static byte[] getNoImageBytes() {
        Stream stream = getNoImageStream();
        try {
            return readAllBytes(stream);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Any failure to construct the value, such as an out-of-range field, is swallowed and
     * DateTime2.MIN_VALUE is returned instead.
     */
    public static DateTime2 createDateTime(int year, int month, int day, int hour, int minute, int second, int milli) {
        try {
            return new DateTime2(year, month, day, hour, minute, second, milli);
        } catch (Throwable ignored) {
            return DateTime2.MIN_VALUE;
        }
    }

    /**
     * Fixed offset between the tick counts taken by ticksToDate and dateToTicks and DateTime2 tick
     * values.
     */
    private static final long TICKS_AT_UNIX_EPOCH = 504911232000000000L;

    public static Date ticksToDate(long value, String paramName) {
        DateTime2 dateTime = ticksToDateTime(value, paramName);
        return DateTime2.toDate(dateTime);
    }

    /**
     * Negative counts are rejected; otherwise the offset is added to give DateTime2 ticks.
     */
    static DateTime2 ticksToDateTime(long value, String paramName) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException(paramName);
        }

        return new DateTime2(value + TICKS_AT_UNIX_EPOCH);
    }

    public static long dateToTicks(Date value, String paramName) {
        DateTime2 dateTime = DateTime2.fromDate(value);
        return dateTimeToTicks(dateTime, paramName);
    }

    /**
     * Inverse of ticksToDateTime; a value whose ticks fall below the offset gives a negative
     * difference and is rejected.
     */
    static long dateTimeToTicks(DateTime2 value, String paramName) {
        long diff = value.getTicks() - TICKS_AT_UNIX_EPOCH;
        if (diff < 0) {
            throw new ArgumentOutOfRangeException(paramName);
        }
        return diff;
    }

    public static boolean isNotNullOrEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isAscii(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strings of three or fewer characters, and strings no longer than length, are returned
     * unchanged. Otherwise the result has exactly length characters, e.g. "abcdefgh" with length 6
     * gives "abc...".
     */
    public static String truncateWithEllipsis(String value, int length) {
        if (value != null && value.length() > 3 && value.length() > length) {
            String truncated = StringFormatter.substring(value, 0, length - 3);
            return StringFormatter.format("{0}...", truncated);
        } else {
            return value;
        }
    }

    public static String nullToEmpty(String value) {
        return value != null ? value : StringFormatter.EMPTY;
    }

    public static void checkNotNullOrEmpty(String value, String paramName) {
        if (!isNotNullOrEmpty(value)) {
            throw new ArgumentException("The argument cannot be null or empty string.", paramName);
        }
    }

    public static void checkNotNull(Object value, String paramName) {
        if (value == null) {
            throw new ArgumentNullException(paramName);
        }
    }

    public static void checkRange(int value, int min, int max, String paramName) {
        if (value < min || value > max) {
            throw new ArgumentOutOfRangeException(paramName, StringFormatter.format("Expected a value between {0} and {1}.", min, max));
        }
    }

    public static void checkPositive(int value, String paramName) {
        if (value <= 0) {
            throw new ArgumentOutOfRangeException(paramName, "Expected a positive value.");
        }
    }

    public static int roundToInt(double value) {
        return (int) MathUtils.round(value);
    }

    /**
     * The double is cast to long and then to int, so the fraction is dropped toward zero, e.g. 3.9
     * gives 3 and -3.9 gives -3.
     */
    public static int truncateToInt(double value) {
        return (int) (long) value;
    }

    /**
     * Case-insensitive mode upper-cases both strings with Java's default-locale toUpperCase before
     * the substring test.
     */
    public static boolean containsString(String valueToLookup, String value, boolean ignoreCase) {
        if (ignoreCase) {
            valueToLookup = valueToLookup.toUpperCase();
            value = value.toUpperCase();
        }

        return valueToLookup.contains(value);
    }

    public static boolean isAllSpaces(String s) {
        final int length = s.length();
        for (int i = 0; i < length; i++) {
            if (s.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    public static char[] toCharArray(TextBuilder2 builder) {
        char[] chars = new char[builder.length()];
        builder.getChars(0, chars, 0, builder.length());
        return chars;
    }

    public static boolean isAllLetters(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (!CharConverter.isLetter(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasLetters(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (CharConverter.isLetter(name.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes ch passes isHexDigit, because the value comes only from range comparisons, e.g. 'b'
     * gives 10 + 1 = 11, as does 'B'.
     */
    public static int hexDigitValue(char ch) {
        if (ch <= '9') {
            return ch - '0';
        }

        return 10 + ((ch <= 'F') ? (ch - 'A') : (ch - 'a'));
    }

    public static boolean isHexDigit(char ch) {
        return (ch >= '0' && ch <= '9')
                || (ch >= 'A' && ch <= 'F')
                || (ch >= 'a' && ch <= 'f');
    }

    private static boolean isDigit(char ch) {
        return (ch >= '0' && ch <= '9');
    }

    public static boolean isAllDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllHexDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isHexDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Produces two uppercase hex digits per byte. With highByteFirst the walk starts at the last
     * byte of the range and goes backward, so {0x01, 0xAB} gives "01AB" normally and "AB01"
     * reversed.
     */
    public static String toHexString(byte[] srcBuffer, int position, int length, boolean highByteFirst) {
        TextBuilder2 sb = new TextBuilder2(length * 2);
        int step = 1;
        if (highByteFirst) {
            position = position + length - 1;
            step = -1;
        }
        for (int i = 0; i < length; i++) {
            sb.append(byteToHexChars(srcBuffer[position]));
            position += step;
        }
        return sb.toString();
    }

    private static final char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static char[] byteToHexChars(byte value) {
        char[] chars = new char[2];
        // Masking with 0xFF stops sign extension of negative bytes, so (byte) -1 gives 'F', 'F'.
        chars[0] = HEX_DIGITS[((value & 0xFF) >> 4) & 0x0F];
        chars[1] = HEX_DIGITS[(value & 0xFF) & 0x0F];
        return chars;
    }

    public static String toHexString(byte[] inBuffer) {
        return toHexString(inBuffer, 0, inBuffer.length, false);
    }

    public static boolean stringEquals(String name, String other) {
        return StringUtils.equalsIgnoreCase(name, other);
    }

    /**
     * Treats each size as an unordered pair: (2, 3) and (3, 2) match, as do pairs whose components
     * differ by at most eps.
     */
    public static boolean pointsNearlyEqual(SizeF2 p1, SizeF2 p2, double eps) {
        // Test normal and swapped points
        return MathUtils.abs(p1.getFirst() - p2.getFirst()) <= eps && MathUtils.abs(p1.getSecond() - p2.getSecond()) <= eps
                || MathUtils.abs(p1.getFirst() - p2.getSecond()) <= eps && MathUtils.abs(p1.getSecond() - p2.getFirst()) <= eps;
    }

    /**
     * Index 0 holds the least significant bit, e.g. 0x05 sets bits[0] and bits[2].
     */
    public static boolean[] byteToBits(byte b) {
        boolean[] bits = new boolean[Byte.SIZE];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = ((b & 0xFF) & 1 << i) != 0;
        }
        return bits;
    }

    /**
     * Reverses bytes 0 to 3, then 4 to 5, then 6 to 7 of the Guid2 bytes, so 00 01 02 03 04 05 06
     * 07 becomes 03 02 01 00 05 04 07 06. Bytes from index 8 on stay as returned.
     */
    public static byte[] convertByteOrder(Guid2 value) {
        byte[] bytes = value.toBytes();

        ByteOrderUtils.reverseBytes(bytes, 0, 4);
        ByteOrderUtils.reverseBytes(bytes, 4, 2);
        ByteOrderUtils.reverseBytes(bytes, 6, 2);

        return bytes;
    }

    /**
     * Returns a semicolon when the platform list separator is a comma and a comma in every other
     * case, so the result differs from a comma-based platform separator.
     */
    public static char[] getListSeparators() {
        switch (ListSeparatorHelper.getSeparator()) {
            case ',':
                return SEMICOLON_SEPARATOR;

            default:
                return COMMA_SEPARATOR;
        }
    }

    /**
     * Corners are ordered top-left, top-right, bottom-right, bottom-left, so consecutive entries
     * share an edge.
     */
    public static FloatPoint[] rectangleToPoints(RectangleF2 bounds) {
        FloatPoint[] pts = new FloatPoint[4];
        pts[0] = new FloatPoint(bounds.getLeft(), bounds.getTop());
        pts[1] = new FloatPoint(bounds.getRight(), bounds.getTop());
        pts[2] = new FloatPoint(bounds.getRight(), bounds.getBottom());
        pts[3] = new FloatPoint(bounds.getLeft(), bounds.getBottom());

        return pts;
    }
}
