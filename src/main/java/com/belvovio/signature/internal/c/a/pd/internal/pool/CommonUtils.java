/*
 * Static helpers used across the package: string splitting and character tests, argument checks
 * that throw on bad input, little-endian and hex encoding of bytes, stream copying and alignment,
 * tick conversions offset by FILETIME_EPOCH_TICKS, and small geometry helpers. The class keeps no
 * mutable state, and each method stands alone apart from a few internal calls. The read helpers
 * build on copyStream, which moves data in 4 KiB chunks from the source's current position, and on
 * toByteArray, which first rewinds its source to zero. The character tests such as isBlank and
 * allDigits call length() without a null check, so callers must pass non-null strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.FontResources;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.StringCompare;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Common internal utils.
 */
public class CommonUtils {
    /**
     * Shared zero-length array, so callers can return an empty result without allocating one.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * getListSeparatorChars returns these arrays directly, so callers must not modify them.
     */
    private static final char[] SEMICOLON_SEPARATOR = new char[]{';'};
    private static final char[] COMMA_SEPARATOR = new char[]{','};

    // 1601-01-01 in .NET ticks.
    private static final long FILETIME_EPOCH_TICKS = 504911232000000000L;
    /**
     * Upper-case digit table indexed by a 4-bit value (0 to 15); byteToHexChars looks up both
     * nibbles of a byte here.
     */
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

    /**
     * Private constructor, because the class only holds static helpers.
     */
    private CommonUtils() {
    }

    /**
     * Splits on any of the separators and keeps each separator as its own token; a piece is added
     * untrimmed, but only if its trimmed form is not empty. For example, "a;b" with ';' gives
     * ["a", ";", "b"], and "a; b" gives ["a", ";", " b"]. Null or empty input gives an empty
     * array.
     */
    public static String[] split(String value, char... separators) {
        if (!isNotNullOrEmpty(value)) {
            return new String[0];
        }
        GenericList<String> list = new GenericList<String>();
        for (int position = 0, index = 0; position < value.length(); position++, index++) {
            // Looks for the next separator from the current position; the index++ in the loop
            // header is overwritten here.
            index = StringHelper.indexOfAny(value, separators, position);
            // The current character is itself a separator, so it becomes a one-character token and
            // the loop moves on by one.
            if (index == position) {
                String token = StringHelper.trim(StringHelper.substring(value, position, 1));
                if (token.length() > 0) {
                    list.addItem(StringHelper.substring(value, position, 1));
                }
            } else if (0 <= index) {
                String token = StringHelper.trim(StringHelper.substring(value, position, index - position));
                if (token.length() > 0) {
                    list.addItem(StringHelper.substring(value, position, index - position));
                }
                token = StringHelper.trim(StringHelper.substring(value, index, 1));
                if (token.length() > 0) {
                    list.addItem(StringHelper.substring(value, index, 1));
                }
                // Jumps to the separator; the loop's position++ then moves just past it.
                position = index;
            } else {
                String token = StringHelper.trim(StringHelper.substringFrom(value, position));
                if (token.length() > 0) {
                    list.addItem(StringHelper.substringFrom(value, position));
                }
                break;
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Reads the whole PNG resource into memory and disposes of its stream, even if the copy fails.
     */
    public static byte[] readNoImageBytes() {
        Stream stream = openNoImageStream();
        try {
            return toByteArray(stream);
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static Stream openNoImageStream() {
        return FontResources.loadResource("Aspose.Html.Resources.NoImage.png");
    }

    /**
     * Writes the 4 bytes low byte first; 0x01020304 becomes 04 03 02 01 at array[index..index+3].
     * The caller must leave room for 4 bytes.
     */
    public static void writeInt32LE(int value, byte[] array, int index) {
        for (int i = 0; i < 4; i++) {
            array[index + i] = (byte) value;
            value >>= 8;
        }
    }

    /**
     * Same low-byte-first order as writeInt32LE, but written to a stream; the mask treats the
     * value as unsigned 32-bit, so the high bits of the long are dropped.
     */
    public static void writeUInt32LE(long value, Stream stream) {
        for (int i = 0; i < 4; i++) {
            stream.writeByte((byte) value);
            value = (value & 0xFFFFFFFFL) >> 8 & 0xFFFFFFFFL;
        }
    }

    /**
     * Writes one byte per char and keeps only the low 8 bits, so only characters up to 0xFF keep
     * their value.
     */
    public static void writeAscii(String value, Stream stream) {
        for (int i = 0; i < value.length(); i++) {
            stream.writeByte((byte) value.charAt(i));
        }
    }

    public static boolean isOdd(long value) {
        return (value & 1) != 0;
    }

    /**
     * Ceiling division for non-negative values: 10 and 4 give 2 with remainder 2, so the result is
     * 3. The result is narrowed to int.
     */
    public static int divideRoundUp(long value, int quant) {
        long result = value / quant;
        if (value % quant != 0) result++;
        return (int) result;
    }

    /**
     * Rounds up to the next multiple, for example 10 with alignment 4 gives 12; a value already
     * aligned stays as it is.
     */
    public static int alignUp(long value, int alignment) {
        return divideRoundUp(value, alignment) * alignment;
    }

    /**
     * Grows the stream when the aligned position is past its end, so the stream keeps a valid
     * length that reaches the new position.
     */
    public static void alignStream(Stream stream, int alignment) {
        int alignedPosition = alignUp(stream.getPosition(), alignment);
        if (stream.getLength() < alignedPosition) {
            stream.setLength(alignedPosition);
        }
        stream.setPosition(alignedPosition);
    }

    /**
     * Reads ahead and then restores the original position, so the next read starts where it would
     * have started.
     */
    public static byte[] peekBytes(Stream stream, int length) {
        long offset = stream.getPosition();
        byte[] buffer = new byte[length];
        stream.read(buffer, 0, buffer.length);
        stream.setPosition(offset);
        return buffer;
    }

    public static void copyStream(Stream srcStream, Stream dstStream) {
        if (srcStream == null) {
            throw new ArgumentNullException2("srcStream");
        }
        if (dstStream == null) {
            throw new ArgumentNullException2("dstStream");
        }
        // Fixed 4 KiB buffer; the loop ends as soon as read returns 0 or less.
        byte[] buffer = new byte[4 * 1024];
        int read;
        while ((read = srcStream.read(buffer, 0, buffer.length)) > 0) {
            dstStream.write(buffer, 0, read);
        }
    }

    /**
     * A stream that is already a MemoryStream2 is returned as the same instance; any other stream
     * is copied from its current position into a new one sized to its length.
     */
    public static MemoryStream2 toMemoryStream(Stream stream) {
        MemoryStream2 memoryStream = TypeConverter.tryCast(stream, MemoryStream2.class);
        if (memoryStream != null) return memoryStream;
        memoryStream = new MemoryStream2((int) stream.getLength());

        copyStream(stream, memoryStream);
        return memoryStream;
    }

    public static byte[] toByteArray(Stream srcStream) {
        if (srcStream == null) {
            throw new ArgumentNullException2("srcStream");
        }
        // The array is sized from the stream length, and the MemoryStream2 writes straight into
        // it, so the source must be seekable and report its length correctly.
        byte[] result = new byte[(int) srcStream.getLength()];
        MemoryStream2 stream = new MemoryStream2(result);
        try {
            // Rewinds first, so the whole stream is copied no matter where its position was.
            srcStream.setPosition(0);
            copyStream(srcStream, stream);
            return result;
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    public static void copyFileToStream(String fileName, Stream stream) {
        FileStream2 file = FileStreams.openRead(fileName);
        try {
            copyStream(file, stream);
        } finally {
            if (file != null) file.dispose();
        }
    }

    public static byte[] readFileBytes(String fileName) {
        FileStream2 stream = FileStreams.openRead(fileName);
        try {
            return toByteArray(stream);
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Any RuntimeException from the constructor, such as from an invalid day or month, gives
     * DateHelper.MIN_VALUE instead of being thrown.
     */
    public static DateHelper createDateTimeOrMin(
            int year, int month, int day, int hours, int minutes, int seconds, int millis) {
        try {
            return new DateHelper(year, month, day, hours, minutes, seconds, millis);
        } catch (RuntimeException ignored) {
            return DateHelper.MIN_VALUE;
        }
    }

    /**
     * Negative tick counts are rejected; otherwise the ticks are shifted by FILETIME_EPOCH_TICKS.
     * dateTimeToUnixTicks does the reverse.
     */
    public static DateHelper dateTimeFromUnixTicks(long value, String argumentName) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException2(argumentName);
        }
        return new DateHelper(value + FILETIME_EPOCH_TICKS);
    }

    public static long dateTimeToUnixTicks(DateHelper value, String argumentName) {
        // Values earlier than FILETIME_EPOCH_TICKS would give negative ticks, so they throw
        // instead.
        long unixTicks = value.getTicks() - FILETIME_EPOCH_TICKS;
        if (unixTicks < 0) {
            throw new ArgumentOutOfRangeException2(argumentName);
        }
        return unixTicks;
    }

    public static String dumpObjectFields(Object value, String prefix) {
        TextBuilder2 result = new TextBuilder2();
        result.appendFormat("{0} Start\n", new Object[]{prefix});
        for (FieldInfo field : ObjectHelper.getType(value).getFields()) {
            // Each field value is passed twice, once in its default format and once with the X
            // format for hexadecimal.
            result.appendFormat("{0}:{1}, 0x{2:X}\n", new Object[]{field.getName(), field.getValue(value), field.getValue(value)});
        }
        result.appendFormat("{0} End", new Object[]{prefix});
        return result.toString();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isAscii(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 127) return false;
        }
        return true;
    }

    /**
     * Longer strings are cut to length-3 characters plus "...", so the result is exactly length
     * characters: "abcdefgh" with 6 gives "abc...". Null and strings of 3 or fewer characters are
     * returned unchanged.
     */
    public static String truncate(String value, int length) {
        return value != null && value.length() > 3 && value.length() > length
                ? StringHelper.format("{0}...", new Object[]{StringHelper.substring(value, 0, length - 3)}) : value;
    }

    public static String nullToEmpty(String value) {
        return value != null ? value : StringHelper.EMPTY;
    }

    public static void checkNotNullOrEmpty(String value, String argumentName) {
        if (!isNotNullOrEmpty(value)) {
            throw new ArgumentException3("The argument cannot be null or empty string.", argumentName);
        }
    }

    public static void checkNotNull(Object object, String argumentName) {
        if (object == null) {
            throw new ArgumentNullException2(argumentName);
        }
    }

    /**
     * Both bounds are inclusive, and the exception message names them.
     */
    public static void checkRange(int value, int minValue, int maxValue, String argumentName) {
        if (value >= minValue && value <= maxValue) return;
        throw new ArgumentOutOfRangeException2(
                argumentName, StringHelper.format("Expected a value between {0} and {1}.", new Object[]{minValue, maxValue}));
    }

    public static void checkPositive(int value, String argumentName) {
        if (value <= 0) {
            throw new ArgumentOutOfRangeException2(argumentName, "Expected a positive value.");
        }
    }

    /**
     * Values below minValue become minReplacement and values above maxValue become maxReplacement,
     * unless throwEx is set, in which case they throw. NaN fails both comparisons and is returned
     * unchanged.
     */
    public static double clampValue(double value, double minValue, double minReplacement,
                                    double maxValue, double maxReplacement, boolean throwEx, String propertyName) {
        double replacementValue;
        if (value < minValue) {
            if (throwEx) throw new ArgumentOutOfRangeException2(propertyName);
            replacementValue = minReplacement;
        } else if (value > maxValue) {
            if (throwEx) throw new ArgumentOutOfRangeException2(propertyName);
            replacementValue = maxReplacement;
        } else {
            replacementValue = value;
        }
        return replacementValue;
    }

    public static int roundToInt(double value) {
        return TypeConverter.convert(MathHelper.round(value), 14);
    }

    public static int truncateToInt(double value) {
        return (int) TypeConverter.truncate(value, 14);
    }

    public static boolean isPureAscii(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 127) return false;
        }
        return true;
    }

    public static boolean startsWith(String text, String start, boolean ignoreCase) {
        if (ignoreCase) {
            text = StringHelper.toLower(text);
            start = StringHelper.toLower(start);
        }
        return text.startsWith(start);
    }

    /**
     * Only the space character counts as blank, not tabs or line breaks. An empty string returns
     * true.
     */
    public static boolean isBlank(String value) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            if (value.charAt(i) != ' ') return false;
        }
        return true;
    }

    public static char[] toCharArray(TextBuilder2 sb) {
        char[] result = new char[sb.getLength()];
        sb.copyTo(0, result, 0, sb.getLength());
        return result;
    }

    /**
     * Uses CharUtil's whitespace test for each character; an empty string returns true.
     */
    public static boolean isAllWhitespace(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!CharUtil.isWhiteSpace(value.charAt(i))) return false;
        }
        return true;
    }

    public static boolean containsWhitespace(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (CharUtil.isWhiteSpace(value.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Expects a valid hex digit and does not check it; use isHexDigit first. 'C' and 'c' both give
     * 12, and '7' gives 7.
     */
    public static int hexDigitValue(char value) {
        if (value > '9') {
            return (value <= 'F' ? value - 'A' : value - 'a') + 10;
        }
        return value - '0';
    }

    public static boolean isHexDigit(char value) {
        return (value >= '0' && value <= '9') || (value >= 'A' && value <= 'F') || (value >= 'a' && value <= 'f');
    }

    /**
     * An empty string returns true; only the ASCII digits 0 to 9 pass.
     */
    public static boolean allDigits(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!isDigit(value.charAt(i))) return false;
        }
        return true;
    }

    public static boolean allHexDigits(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!isHexDigit(value.charAt(i))) return false;
        }
        return true;
    }

    /**
     * When reversed, start moves to the last byte of the range and the walk goes backward, so
     * {0x12, 0xAB} gives "AB12" instead of "12AB". The output is upper case.
     */
    public static String toHexString(byte[] array, int start, int length, boolean isReversed) {
        TextBuilder2 sb = new TextBuilder2(length * 2);
        int step = isReversed ? -1 : +1;
        if (isReversed) start += (length - 1);
        for (int i = 0; i < length; i++) {
            sb.append(byteToHexChars(array[start]));
            start += step;
        }
        return sb.toString();
    }

    public static char[] byteToHexChars(byte b) {
        char[] buffer = new char[2];
        // The & 0xFF stops sign extension, so a negative byte such as 0xAB gives 'A' and 'B' and
        // not a wrong table index.
        buffer[0] = HEX_DIGITS[((b & 0xFF) >> 4) & 0xF];
        buffer[1] = HEX_DIGITS[(b & 0xFF & 0xF)];
        return buffer;
    }

    public static String toHexString(byte[] array) {
        return toHexString(array, 0, array.length, false);
    }

    public static boolean stringEquals(String p, String q) {
        return StringCompare.equalsIgnoreCase(p, q);
    }

    /**
     * Also matches when width and height are swapped, so a 10x20 size counts as close to 20x10.
     */
    public static boolean arePointsClose(SizeF2 p1, SizeF2 p2, double accuracy) {
        if (MathHelper.abs(p1.getWidth() - p2.getWidth()) <= accuracy
                && MathHelper.abs(p1.getHeight() - p2.getHeight()) <= accuracy)
            return true;
        if (MathHelper.abs(p1.getWidth() - p2.getHeight()) <= accuracy
                && MathHelper.abs(p1.getHeight() - p2.getWidth()) <= accuracy)
            return true;
        return false;
    }

    /**
     * Index 0 holds the least significant bit: 0x05 gives true, false, true, and then false for
     * the other five entries.
     */
    public static boolean[] toBitArray(byte b) {
        boolean[] result = new boolean[8];
        for (int i = 0; i < result.length; i++) {
            result[i] = (b & 0xFF & (1 << i)) != 0;
        }
        return result;
    }

    /**
     * Reverses, in place, the byte order of the first three groups (4, 2 and 2 bytes) of the array
     * from guid.toBytes(); the last 8 bytes stay as they are.
     */
    public static byte[] toGuidBytes(Guid2 guid) {
        byte[] result = guid.toBytes();
        ArrayHelper.reverseRange(ArrayHelper.wrapForEdit(result), 0, 4);
        ArrayHelper.reverseRange(ArrayHelper.wrapForEdit(result), 4, 2);
        ArrayHelper.reverseRange(ArrayHelper.wrapForEdit(result), 6, 2);
        return result;
    }

    /**
     * When the decimal separator is a comma, the list separator becomes ';' so that list items and
     * decimals do not clash.
     */
    public static char[] getListSeparatorChars() {
        switch (ValueFormatter.getDecimalSeparator()) {
            case ',':
                return SEMICOLON_SEPARATOR;
            default:
                return COMMA_SEPARATOR;
        }
    }

    /**
     * Compares with the bytes left between the current position and the end, so the base stream
     * must report its length and position.
     */
    public static boolean canRead(BinaryReader reader, int byteCount) {
        return byteCount <= reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Corners in the order top-left, top-right, bottom-right, bottom-left.
     */
    public static FloatPoint[] rectangleCorners(Rectangle2 bbox) {
        FloatPoint[] corners = (FloatPoint[]) ArrayHelper.unwrap(
                ArrayHelper.createArray(TypeConverter.getClassInfo(FloatPoint.class), 4));
        corners[0] = new FloatPoint(bbox.getLeft(), bbox.getTop());
        corners[1] = new FloatPoint(bbox.getRight(), bbox.getTop());
        corners[2] = new FloatPoint(bbox.getRight(), bbox.getBottom());
        corners[3] = new FloatPoint(bbox.getLeft(), bbox.getBottom());
        return corners;
    }
}
