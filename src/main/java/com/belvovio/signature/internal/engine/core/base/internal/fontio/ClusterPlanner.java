/*
 * Static helpers for four jobs: byte-level stream work (little-endian integer writes, alignment,
 * peeking, copying and whole-stream reads), converting between DateTimeValue and tick counts
 * measured from a fixed offset, hex formatting and parsing, and string predicates with argument
 * checks. The stream helpers work from the stream's current position. Only readAllBytes, and
 * readFileBytes through it, rewinds to zero first, and peekBytes puts the position back
 * afterwards. The only shared state is the constant tables that the static block fills in; every
 * method is static and keeps nothing between calls.
 */
package com.belvovio.signature.internal.engine.core.base.internal.fontio;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.engine.core.base.internal.io.Candidate;
import com.belvovio.signature.internal.engine.core.base.internal.io.FileHelper;
import com.belvovio.signature.internal.engine.core.base.internal.io.ResultMerger;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.engine.core.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.reflection.FieldInfo;

public class ClusterPlanner {
    /**
     * Returned by listSeparatorChars when the list separator is a comma.
     */
    private static final char[] SEMICOLON_SEPARATOR;
    /**
     * Returned by listSeparatorChars for any other list separator value.
     */
    private static final char[] COMMA_SEPARATOR;
    // DateTime ticks at 1601-01-01, the start of file time.
    private static final long TICKS_OFFSET = 504911232000000000L;
    /**
     * A shared zero-length array, so callers don't need to allocate a new empty result each time.
     */
    public static final byte[] EMPTY_BYTES;
    /**
     * Uppercase digits indexed by nibble value, used by byteToHexChars.
     */
    private static final char[] HEX_DIGITS;

    /**
     * The constructor is private because the class exposes only static members.
     */
    private ClusterPlanner() {
    }

    /**
     * Separator characters come back as tokens of their own, and whitespace-only pieces are
     * dropped, but kept pieces are not trimmed. Example: "a, b" split on ',' gives "a", ",", " b".
     * Null or empty input gives an empty array.
     */
    public static String[] splitByChars(String input, char... chars) {
        if (!isNotNullOrEmpty(input)) {
            return new String[0];
        }
        GenericList output = new GenericList();
        // After a match, startIndex is set to the separator's index, so the loop's ++ resumes just
        // past it. A negative idx means no separator remains, so the rest is taken and the loop
        // ends.
        for (int startIndex = 0; startIndex < input.length(); ++startIndex) {
            final int idx = StringHelper.indexOfAny(input, chars, startIndex);
            if (idx == startIndex) {
                if (StringHelper.trim(StringHelper.substring(input, startIndex, 1)).length() > 0) {
                    output.append(StringHelper.substring(input, startIndex, 1));
                }
            } else if (0 <= idx) {
                if (StringHelper.trim(StringHelper.substring(input, startIndex, idx - startIndex)).length() > 0) {
                    output.append(StringHelper.substring(input, startIndex, idx - startIndex));
                }
                if (StringHelper.trim(StringHelper.substring(input, idx, 1)).length() > 0) {
                    output.append(StringHelper.substring(input, idx, 1));
                }
                startIndex = idx;
            } else {
                if (StringHelper.trim(StringHelper.substringFrom2(input, startIndex)).length() > 0) {
                    output.append(StringHelper.substringFrom2(input, startIndex));
                }
                break;
            }
        }
        return (String[]) output.toArray(new String[0]);
    }

    /**
     * Writes the low four bytes least significant first. Example: 0x01020304 becomes 04 03 02 01
     * at offset..offset+3. The caller must leave room for four bytes.
     */
    public static void writeInt32(int value, byte[] output, int offset) {
        for (int i = 0; i < 4; ++i) {
            output[offset + i] = (byte) value;
            value >>= 8;
        }
    }

    /**
     * Emits the low 32 bits little-endian. The mask after each shift keeps the long within 24
     * bits, so only the original low bytes reach the later writes.
     */
    public static void writeUInt32(long value, ResultMerger stream) {
        for (int i = 0; i < 4; ++i) {
            stream.writeByte((byte) value);
            value = value >> 8 & 0xFFFFFFL;
        }
    }

    /**
     * Each char is narrowed to a byte, so only its low 8 bits are written, one byte per char.
     */
    public static void writeAscii(String value, ResultMerger stream) {
        for (int i = 0; i < value.length(); ++i) {
            stream.writeByte((byte) value.charAt(i));
        }
    }

    public static boolean isOdd(long value) {
        return (value & 1L) != 0L;
    }

    /**
     * Ceiling division for non-negative values. Example: 10 and 4 give quotient 2 with remainder
     * 2, so the result is 3. A zero denominator throws ArithmeticException.
     */
    public static int divideRoundUp(long value, int denominator) {
        final long quotient = value / denominator;
        return (int) (quotient + ((value % denominator == 0L) ? 0 : 1L));
    }

    /**
     * Example: 10 rounded to a multiple of 4 is 4 * 3 = 12, and exact multiples stay unchanged.
     */
    public static int roundUpToMultiple(long value, int multiple) {
        return multiple * divideRoundUp(value, multiple);
    }

    /**
     * Example: position 13 with boundary 4 moves to 16. The length grows first when it is shorter,
     * so the new position never lies past the end.
     */
    public static void alignStream(ResultMerger stream, int boundary) {
        final int end = roundUpToMultiple(stream.getPosition(), boundary);
        if (stream.getLength() < end) {
            stream.setLength(end);
        }
        stream.setPosition(end);
    }

    /**
     * Reads count bytes and then restores the saved position, so the caller's next read starts
     * where it did before the peek.
     */
    public static byte[] peekBytes(ResultMerger stream, int count) {
        final long pos = stream.getPosition();
        byte[] buffer = new byte[count];
        stream.read(buffer, 0, buffer.length);
        stream.setPosition(pos);
        return buffer;
    }
    /**
     * Copies in 4096-byte chunks from the source's current position until read returns zero or
     * less. Neither stream's position is reset.
     */
    public static void copyStream(ResultMerger srcStream, ResultMerger dstStream) {
        if(srcStream == null)
            throw new ArgumentNullException2("srcStream");
        if(dstStream == null)
            throw new ArgumentNullException2("dstStream");
        final byte[] buffer = new byte[4096];
        while (true) {
            final int bytesRead = srcStream.read(buffer, 0, buffer.length);
            if (bytesRead <= 0) {
                break;
            }
            dstStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * When the stream already is a ByteBuffer2, the same object is returned without copying.
     * Otherwise a buffer sized to the stream length receives the bytes from the current position
     * onward.
     */
    public static ByteBuffer2 toByteBuffer(ResultMerger stream) {
        ByteBuffer2 bs = TypeHelper.castOrNull(stream, ByteBuffer2.class);
        if (bs != null)
            return bs;
        bs = new ByteBuffer2((int) stream.getLength());
        copyStream(stream, bs);
        return bs;
    }

    /**
     * Rewinds to zero so the whole stream is read regardless of its prior position. The result is
     * buf itself, the array ms was built over, sized from the length cast to int.
     */
    public static byte[] readAllBytes(ResultMerger stream) {
        if(stream == null)
            throw new ArgumentNullException2("srcStream");

        byte[] buf = new byte[(int) stream.getLength()];
        ByteBuffer2 ms = new ByteBuffer2(buf);
        try {
            stream.setPosition(0L);
            copyStream(stream, ms);
            return buf;
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * The file stream is disposed in the finally block even if copying throws.
     */
    public static void copyFileInto(String filePath, ResultMerger outputStream) {
        Candidate fs = FileHelper.openRead(filePath);
        try {
            copyStream(fs, outputStream);
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }
    }

    /**
     * The file is read whole through readAllBytes and disposed afterwards, also when reading
     * throws.
     */
    public static byte[] readFileBytes(String filePath) {
        Candidate fs = FileHelper.openRead(filePath);
        try {
            return readAllBytes(fs);
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }
    }

    /**
     * Any RuntimeException from invalid components, such as month 13, turns into
     * DateTimeValue.MIN_VALUE. Callers detect failure by comparing against that value.
     */
    public static DateTimeValue tryCreateDateTime(int year, int month, int day, int hour, int minute, int second,
                                                  int millisecond) {
        try {
            return new DateTimeValue(year, month, day, hour, minute, second, millisecond);
        } catch (RuntimeException e) {
            return DateTimeValue.MIN_VALUE;
        }
    }

    /**
     * Counts ticks from TICKS_OFFSET rather than from the DateTimeValue epoch. Negative input
     * throws, with the given argument name.
     */
    public static DateTimeValue dateTimeFromTicks(long ticks, String argument) {
        if (ticks < 0) {
            throw new ArgumentOutOfRangeException2(argument);
        }
        return new DateTimeValue(ticks + TICKS_OFFSET);
    }

    /**
     * Inverse of dateTimeFromTicks. A date earlier than the offset point gives negative ticks and
     * throws.
     */
    public static long ticksFromDateTime(DateTimeValue dateTime, String argument) {
        long ticks = dateTime.getTicks() - TICKS_OFFSET;
        if (ticks < 0) {
            throw new ArgumentOutOfRangeException2(argument);
        }
        return ticks;
    }

    /**
     * Builds one line per field from the runtime type, showing the name, the value and the value
     * again in hex format, between Start and End lines.
     */
    public static String describeFields(Object value, String name) {
        StringBuilderHelper s = new StringBuilderHelper();
        s.appendFormat("{0} Start\n", new Object[]{name});
        for (FieldInfo f : ObjectTypes.typeOf(value).getFields()) {
            s.appendFormat("{0}:{1}, 0x{2:X}\n", new Object[]{f.getName(), f.getValue(value), f.getValue(value)});
        }
        s.appendFormat("{0} End", new Object[]{name});
        return s.toString();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return null != s && s.length() > 0;
    }

    public static boolean isAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the result at maxLength characters including the "...". Example: "abcdefgh" with
     * maxLength 6 becomes "abc...". Strings of three characters or fewer are never shortened.
     */
    public static String truncate(String value, int maxLength) {

        return (value != null) && (value.length() > 3) && (value.length() > maxLength)
                ? StringHelper.format("{0}...", new Object[]{StringHelper.substring(value, 0, maxLength - 3)})
                : value;
    }

    public static String nullToEmpty(String value) {
        return (value != null) ? value : StringHelper.empty;
    }

    public static void checkNotEmpty(String arg, String name) {
        if (!isNotNullOrEmpty(arg)) {
            throw new ArgumentException2("The argument cannot be null or empty string.", name);
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new ArgumentNullException2(name);
        }
    }

    /**
     * Both bounds are inclusive, and the message names them.
     */
    public static void checkRange(int value, int minValue, int maxValue, String name) {
        if ((value < minValue) || (value > maxValue)) {
            throw new ArgumentOutOfRangeException2(name,
                    StringHelper.format("Expected a value between {0} and {1}.", new Object[]{minValue, maxValue}));
        }
    }

    public static void checkPositive(int value, String name) {
        if ((value <= 0)) {
            throw new ArgumentOutOfRangeException2(name, "Expected a positive value.");
        }
    }

    /**
     * A value below minValue becomes clampedMin and one above maxValue becomes clampedMax, which
     * need not equal the bounds. Throwing replaces both substitutions. NaN fails both comparisons
     * and is returned unchanged.
     */
    public static double clamp(double value, double minValue, double clampedMin, double maxValue, double clampedMax,
                               boolean throwIfOutOfRange, String name) {
        double result;
        if (value < minValue) {
            if (throwIfOutOfRange) {
                throw new ArgumentOutOfRangeException2(name);
            }
            result = clampedMin;
        } else if (value > maxValue) {
            if (throwIfOutOfRange) {
                throw new ArgumentOutOfRangeException2(name);
            }
            result = clampedMax;
        } else {
            result = value;
        }
        return result;
    }

    /**
     * Rounds via MathUtil.round before the checked conversion to int.
     */
    public static int roundToInt(double value) {
        return TypeHelper.castToInt32(MathUtil.round(value), 14);
    }

    /**
     * Converts through a long and then narrows with a plain int cast.
     */
    public static int truncateToInt(double value) {
        return (int) TypeHelper.castToInt64(value, 14);
    }

    public static boolean isAsciiOnly(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsText(String source, String value, boolean ignoreCase) {
        String x = source;
        String y = value;
        if (ignoreCase) {
            x = StringHelper.toUpperCase(x);
            y = StringHelper.toUpperCase(y);
        }
        return StringHelper.indexOf(x, y) >= 0;
    }

    /**
     * Only the space character counts as blank, not tabs or newlines. An empty string returns
     * true.
     */
    public  static boolean isBlank(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (s.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    public static char[] toCharArray(StringBuilderHelper s) {
        char[] buf = new char[s.getLength()];
        s.copyTo(0, buf , 0, s.getLength());
        return buf;
    }

    /**
     * An empty string returns true, since no character fails the test.
     */
    public static boolean isAllWhiteSpace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!CharUtil.isWhiteSpace((char) s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty string returns false.
     */
    public static boolean containsWhiteSpace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (CharUtil.isWhiteSpace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * No validation: call isHexDigit first. Example: 'b' (98) is above '9' and above 'F', so the
     * result is 10 + 98 - 97 = 11. 'B' gives 10 + 66 - 65 = 11, and '7' gives 55 - 48 = 7.
     */
    public static int hexValue(char input)
    {
        if(input > '9')
        {
            int value = 10;
            if(input <= 'F')
                value += input - 65;
            else
                value += input - 97;
            return value;
        } else
        {
            return input - 48;
        }
    }

    private static boolean isDigit(char c) {
        return ('0' <= c) && (c <= '9');
    }

    public static boolean isHexDigit(char c)
    {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'F'|| c >= 'a' && c <= 'f';
    }

    /**
     * Accepts only ASCII '0' to '9'. An empty string returns true.
     */
    public static boolean isAllDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isDigit((char) s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllHexDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isHexDigit((char) s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * With reverse set, reading starts at the last byte of the range and walks backwards. Example:
     * {0x12, 0x34} with start 0 and length 2 gives "3412" reversed and "1234" otherwise.
     */
    public static String bytesToHexString(byte[] data, int startIndex, int length, boolean reverse) {
        final StringBuilderHelper tempBuilder = new StringBuilderHelper(2 * length);
        final int direction;
        if (reverse) {
            startIndex += length - 1;
            direction = -1;
        } else {
            direction = 1;
        }
        for (int i = 0; i < length; i++) {
            tempBuilder.appendChars(byteToHexChars(data[startIndex]));
            startIndex += direction;
        }
        return tempBuilder.toString();
    }

    /**
     * Masking with 0xFF first stops the sign from leaking into the shift. Example: (byte) 0xAB is
     * -85, which becomes 171; the high nibble 10 gives 'A' and the low nibble 11 gives 'B'.
     */
    public static char[] byteToHexChars(byte data)
    {
        char[] tempchars = new char[2];
        tempchars[0] = HEX_DIGITS[(0xFF & data) >> 4 &  0xF];
        tempchars[1] = HEX_DIGITS[data & 0xFF &  0xF];
        return tempchars;
    }

    public static String bytesToHex(byte[] data)
    {
        return bytesToHexString(data, 0, data.length, false);
    }

    public static boolean equalStrings(String x, String y) {
        return SegmentList.areEqual(x, y);
    }

    /**
     * Sizes also match when one is rotated. Example: 100x50 against 50.5x100 with threshold 1
     * fails the direct check but passes the swapped one.
     */
    public static boolean nearlyEqualSizes(SizeF2 first, SizeF2 second, double threshold) {
        if (MathUtil.abs(first.getWidth() - second.getWidth()) <= threshold
                && MathUtil.abs(first.getHeight() - second.getHeight()) <= threshold) {
            return true;
        }
        return (MathUtil.abs(first.getWidth() - second.getHeight()) <= threshold
                && MathUtil.abs(first.getHeight() - second.getWidth()) <= threshold);
    }

    /**
     * Index 0 holds the least significant bit. Example: 5 gives true, false, true, then five
     * false.
     */
    public static boolean[] toBitArray(byte b) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (b & (1 << i)) != 0;
        }
        return bits;
    }

    /**
     * Each call reverses one leading group of the array, first 4 bytes, then 2, then 2. Bytes from
     * index 8 on are not touched.
     */
    public static byte[] reverseGuidBytes(EncoderParamKey uid) {
        byte[] bytes = uid.toByteArray();

        DotNetArray.reverse(DotNetArray.boxArray(bytes), 0, 4);
        DotNetArray.reverse(DotNetArray.boxArray(bytes), 4, 2);
        DotNetArray.reverse(DotNetArray.boxArray(bytes), 6, 2);
        return bytes;
    }

    static
    {
        SEMICOLON_SEPARATOR = new char[]
                {
                        ';'
                };
        COMMA_SEPARATOR = new char[]
                {
                        ','
                };
        EMPTY_BYTES = new byte[0];
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    }
    public static char[] listSeparatorChars()
    {
        // When the separator is 44 (the code for ','), a semicolon is returned so the result
        // differs from it. Any other value yields a comma.
        switch(SegmentType.getListSeparator())
        {
            default:
                return COMMA_SEPARATOR;
            case 44: // ','
                return SEMICOLON_SEPARATOR;
        }
    }

    /**
     * Compares against the bytes left between the base stream's position and its end. A count of 0
     * is always satisfied while the position is within the length.
     */
    public static boolean hasBytesRemaining(BinaryReader reader, int count)
    {
        return count <= (reader.getBaseStream().getLength() - reader.getBaseStream().getPosition());
    }

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left.
     */
    public static PointF2[] cornerPoints(RectangleF2 bounds)
    {
        PointF2 p[] = (PointF2[]) DotNetArray.unboxArray(
                DotNetArray.createInstance(TypeHelper.getTypeOfClass(PointF2.class), 4));
        p[0] = new PointF2(bounds.getLeft(), bounds.getTop());
        p[1] = new PointF2(bounds.getRight(), bounds.getTop());
        p[2] = new PointF2(bounds.getRight(), bounds.getBottom());
        p[3] = new PointF2(bounds.getLeft(), bounds.getBottom());
        return p;
    }
}
