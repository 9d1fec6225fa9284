/*
 * Static helpers that convert between raw bytes and typed values: integers of a chosen byte width,
 * doubles, strings in several encodings, and bit arrays. The hand-written integer routines
 * (bytesToLong, longToBytes, readInt64, bytesToInt64, bytesToLongLe) put the lowest byte first.
 * The others delegate to BinaryReader, BinaryWriter or ByteOrderConverter. Every stream reader
 * needs one read call to return exactly the requested count, or it throws ApplicationException.
 * The string decoders pick a byte range, decode it through UnicodeEscapeDecoder or an Encoding2
 * using settings from an optional CounterState (zeros when it is null), and most cut the text at
 * the first NUL. The bit helpers map bit index 0 to the most significant bit of the first byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.dwgcodec;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.conversion.bytes.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CodePages;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.drawing.UnicodeEscapeDecoder;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class BinaryConverter {
    private static final String readErrorFormat = "Cannot read {0} bytes from the stream.";

    /**
     * Reads asize bytes, assembles them lowest byte first through bytesToLong and keeps the low 32
     * bits. With asize 2 the bytes FF FF give 65535, not -1, because bytesToLong does not
     * sign-extend.
     */
    public static int readInt32(Stream stream, int asize) {
        byte[] buffer = new byte[asize];
        // A single read must fill the whole buffer; a short read, including end of stream, throws
        // instead of returning a partial value.
        if (stream.read(buffer, 0, buffer.length) != buffer.length) {
            throw new ApplicationException(StringFormatter.format(readErrorFormat,
                    asize));
        }

        return (int) bytesToLong(buffer, 0, asize);
    }

    /**
     * The int is widened with its sign, so with asize 2 the value -2 is written as FE FF.
     * longToBytes asserts that the dropped high bytes hold only sign bits.
     */
    public static void writeInt32(Stream stream, int value, int asize) {
        byte[] buffer = longToBytes(value, asize);
        stream.write(buffer, 0, buffer.length);
    }

    public static short readInt16(Stream stream, int asize) {
        byte[] buffer = new byte[asize];
        if (stream.read(buffer, 0, buffer.length) != buffer.length) {
            throw new ApplicationException(StringFormatter.format(readErrorFormat,
                    asize));
        }
        long longValue = bytesToLong(buffer, 0, asize);
        // Here the cast does bring the sign back: FF FF assembles to 65535, and (short) 65535 is
        // -1.
        return (short) longValue;
    }

    public static int bytesToInt32(byte[] value, int startIndex) {
        // Four bytes, lowest first, cast to int, so 00 00 00 80 becomes Integer.MIN_VALUE.
        return (int) bytesToLong(value, startIndex, 4);
    }

    public static long bytesToUInt32(byte[] value, int startIndex) {
        // Returns the same four bytes as an unsigned value in a long: 00 00 00 80 gives
        // 2147483648.
        return bytesToLong(value, startIndex, 4) & 0xFFFFFFFFL;
    }

    @SuppressWarnings("squid:S2184")
    public static long bytesToLong(byte[] value, int startIndex, int asize) {
        long result = 0;
        for (int i = 0; i < asize; i++) {
            int index = startIndex + asize - i - 1;
            long aval = 0xFF & value[index];
            result = ((result * 256) + aval);
        }
        return result;
    }

    /**
     * Emits size bytes lowest first, shifting the value right with its sign each time; 0x1234 with
     * size 2 gives 34 12. The closing assertion checks that only 0 or -1 is left, which means the
     * value fit in size bytes.
     */
    public static byte[] longToBytes(long value, int size) {
        Debug2.assertTrue(size <= 64 / 8);
        byte[] buffer = new byte[size];
        for (int i = 0; i < size; i++) {
            buffer[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        Debug2.assertTrue(value == 0 || value == -1);
        return buffer;
    }

    /**
     * Backs readUInt16 and readInt64. One read call must deliver every byte, or the exception
     * reports the requested count.
     */
    public static byte[] readBytes(Stream stream, int bytesCount) {
        byte[] buffer = new byte[bytesCount];
        if (stream.read(buffer, 0, buffer.length) != buffer.length) {
            throw new ApplicationException(StringFormatter.format(readErrorFormat,
                    bytesCount));
        }

        return buffer;
    }

    public static String decodeStringWithState(byte[] buffer, CounterState state, int defaultCodepage) {
        // Decodes the whole buffer and hands defaultCodepage to the decoder; the two helpers below
        // pass 0 in that slot.
        return decodeFixedString(buffer, 0, buffer.length, state, defaultCodepage);
    }

    public static String decodeStringAtStart(byte[] buffer, CounterState state) {
        return decodeFixedString(buffer, 0, buffer.length, state, 0);
    }

    public static String decodeString(byte[] buffer, int start, CounterState state) {
        // Decodes from start to the end of the buffer.
        return decodeFixedString(buffer, start, buffer.length - start, state, 0);
    }

    public static byte[] encodeString(String value, CounterState state) {
        return encodeStringWithCount(value, state, 0);
    }

    /**
     * count is passed as the second decoder setting, between the state's start and end values;
     * without a state, every setting is zero.
     */
    public static byte[] encodeStringWithCount(String value, final CounterState state, int count) {
        Encoding2 enc;

        if (state != null) {
            enc = UnicodeEscapeDecoder.createEncoding(state.getStart(), count, state.getEnd(), state.getLength());
        } else {
            enc = UnicodeEscapeDecoder.createEncoding(0, 0, 0, 0);
        }
        return enc.getBytes(value);
    }

    public static String decodeBytesWithLength(byte[] bytes, int maxLength, CounterState state) {
        // maxLength counts two-byte characters, not bytes, because decodeUtf16 reads twice that
        // many bytes.
        return decodeUtf16(bytes, 0, maxLength, state);
    }

    public static byte[] encodeUtf16(String value, CounterState state) {
        return Encoding2.getUnicode().getBytes(value);
    }

    public static String decodeFixedString(final byte[] buffer, int start, int maxLength, CounterState state, int defaultCodePage) {
        String value;
        // Clamps the window to the bytes left after start: a 10-byte buffer with start 4 and
        // maxLength 20 copies 6 bytes. A start past the end makes the length negative, and the
        // array allocation throws.
        maxLength = MathUtils.min(maxLength, buffer.length - start);
        byte[] copy = new byte[maxLength];
        System.arraycopy(buffer, start, copy, 0, maxLength);
        if (state != null) {
            // Without a state the decoder gets zeros and an enabled flag of true.
            value = UnicodeEscapeDecoder.decodeBytesWithCodePage(copy, state.getStart(), defaultCodePage, state.getEnd(), state.getLength(), state.isEnabled());
        } else {
            value = UnicodeEscapeDecoder.decodeBytesWithCodePage(copy, 0, 0, 0, 0, true);
        }

        // Drops the text from the first NUL onward, so an all-NUL field gives an empty string.
        int pos = StringFormatter.indexOf(value, '\0');
        if (pos >= 0) {
            value = StringFormatter.substring(value, 0, pos);
        }
        return value;
    }

    public static String decodeUtf16(byte[] buffer, int start, int length, CounterState state) {
        // A null buffer or a character count of zero or less returns null, not an empty string.
        if (buffer == null || length <= 0) {
            return null;
        }

        // length counts characters at two bytes each, so 5 characters read 10 bytes starting at
        // start.
        String temp = unicodeEncoding.getString(buffer, start, length * 2);
        // Without a state, no escape count is passed and escape decoding stays on.
        int escapesCount = state != null ? state.getLength() : 0;
        String decodedStr = UnicodeEscapeDecoder.decodeUnicodeEscapes(temp, escapesCount,
                state == null || state.isEnabled());

        int pos = StringFormatter.indexOf(decodedStr, '\0');
        if (pos >= 0) {
            decodedStr = StringFormatter.substring(decodedStr, 0, pos);
        }
        return decodedStr;
    }

    public static String decodeUtf16Whole(byte[] buffer, CounterState state) {
        // Uses half the buffer length as the character count, so an odd trailing byte is ignored
        // and an empty buffer yields null.
        return decodeUtf16(buffer, 0, buffer.length / 2, state);
    }

    public static String decodeWithEncoding(byte[] buffer, int start, Encoding2 enc) {
        // Decodes everything from start and stops before the first NUL character.
        char[] values = enc.getChars(buffer, start, buffer.length - start);
        TextBuilder2 sb = new TextBuilder2();
        for (char c : values) {
            if (c == '\0') {
                break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String decodeAnsi(byte[] buffer, int start) {
        return decodeCodePage(buffer, start, 0);
    }

    public static String decodeCodePage(byte[] buffer, int start, int codePage) {
        Encoding2 enc;
        try {
            // The code page number is first turned into a name by CodePages. An ArgumentException
            // from the lookup is rethrown with a registration hint and the original as its cause.
            enc = Encoding2.getEncoding(CodePages.getCodePageName(codePage));
        } catch (ArgumentException argExc) {
            throw new ArgumentException(
                    "To work correctly, you need to register CodePagesEncodingProvider.Instance",
                    argExc);
        }
        char[] values = enc.getChars(buffer, start, buffer.length - start);
        TextBuilder2 sb = new TextBuilder2();
        for (char c : values) {
            if (c == '\0') {
                break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Each byte becomes the char with the same value, 0 to 255, with no table lookup, so 0xE9
     * becomes U+00E9. size is clamped to the bytes left after start, and a zero byte ends the
     * text.
     */
    public static String decodeAscii(byte[] buffer, int start, int size) {
        TextBuilder2 sb = new TextBuilder2();
        size = MathUtils.min(size, buffer.length - start);
        for (int i = 0; i < size; i++) {
            char c = (char) (0xFF & buffer[i + start]);
            if (c == '\0') {
                break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String decodeUtf16Chars(byte[] buffer, int charCount) {
        if (buffer == null) {
            return null;
        }

        // Reads charCount two-byte characters from offset 0; unlike decodeUtf16, it keeps any text
        // after a NUL.
        return unicodeEncoding.getString(buffer, 0, charCount * 2);
    }

    public static String decodeUtf16At(byte[] buffer, int start, int charCount) {
        // Returns null when the range does not fit: with a 10-byte buffer and start 4, charCount 3
        // fits exactly (4 + 6 = 10), while charCount 4 would need 12 bytes.
        if (buffer == null || charCount <= 0 || start + charCount * 2 > buffer.length) {
            return null;
        }

        return unicodeEncoding.getString(buffer, start, charCount * 2);
    }

    public static String decodeUtf16Alt(byte[] buffer, int start, int charCount) {
        if (buffer == null) {
            return null;
        }

        return Encoding2.getBigEndianUnicode().getString(buffer, start, charCount * 2);
    }

    public static String decodeUtf16All(byte[] buffer) {
        if (buffer == null) {
            return null;
        }

        // Decodes every byte of the buffer, with no NUL truncation.
        return unicodeEncoding.getString(buffer);
    }

    public static int bytesToInt16(byte[] buffer, int start) {
        // Two bytes, lowest first, with no sign extension: FF 7F gives 32767 and FF FF gives
        // 65535.
        return (int) bytesToLong(buffer, start, 2);
    }

    public static int readUInt16(Stream stream) {
        // Goes through readBytes, so a short stream throws; the result lies between 0 and 65535.
        byte[] buffer = readBytes(stream, 2);
        return bytesToInt16(buffer, 0);
    }

    public static short bytesToShort(byte[] buffer, int start) {
        if (buffer != null) {
            // A two-byte window at start, so the byte order is whatever BinaryReader.readInt16
            // uses. The finally block disposes the stream even if the read throws.
            MemoryStream ms = new MemoryStream(buffer, start, 2, true);
            try {
                BinaryReader reader = new BinaryReader(ms);
                return reader.readInt16();
            } finally {
                ms.dispose();
            }
        }
        // A null buffer gives 0.
        return 0;
    }

    public static byte[] shortToBytes(short value) {
        byte[] buffer = new byte[2];

        // The returned array is the one wrapped by ms, so the result depends on the writer filling
        // that array.
        MemoryStream ms = new MemoryStream(buffer, true);
        try {
            BinaryWriter writer = new BinaryWriter(ms);
            writer.writeInt16(value);
        } finally {
            ms.dispose();
        }
        return buffer;
    }

    public static byte[] intToBytes(int value) {
        byte[] buffer = new byte[4];

        MemoryStream ms = new MemoryStream(buffer, true);
        try {
            BinaryWriter writer = new BinaryWriter(ms);
            writer.writeInt32(value);
        } finally {
            ms.dispose();
        }
        return buffer;
    }

    public static int bytesToInt32Le(byte[] buffer, int start) {
        return ByteOrderConverter.toInt32(buffer, start);
    }

    public static long bytesToInt64Le(byte[] buffer, int start) {
        return ByteOrderConverter.toInt64(buffer, start);
    }

    public static double bytesToDouble(byte[] buffer, int start) {
        double dVal = 0;
        if (buffer != null) {
            // Reads eight bytes from start with BinaryReader.readDouble; a null buffer gives 0.0.
            MemoryStream ms = new MemoryStream(buffer, start, 8, true);
            try {
                BinaryReader reader = new BinaryReader(ms);
                dVal = reader.readDouble();
            } finally {
                ms.dispose();
            }
        }
        return dVal;
    }

    public static byte[] doubleToBytes(double d) {
        // A growable stream, so the result holds exactly what writeDouble produced.
        MemoryStream ms = new MemoryStream();
        try {
            BinaryWriter writer = new BinaryWriter(ms);
            writer.writeDouble(d);
            return ms.toArray();
        } finally {
            ms.dispose();
        }
    }

    public static long readInt64(Stream stream) {
        byte[] buffer = readBytes(stream, 8);
        long result = 0;

        for (int i = 0; i < 8; i++) {
            // Masking with 0xff stops a negative byte from spreading sign bits, and each byte
            // lands in its own 8 bits, so += acts like |. 01 00 00 00 00 00 00 80 gives
            // Long.MIN_VALUE + 1.
            result += (((long) buffer[i]) & 0xffl) << 8 * i;
        }
        return result;
    }

    public static byte[] int64ToBytes(long value) {
        MemoryStream ms = new MemoryStream();
        BinaryWriter writer = new BinaryWriter(ms);
        try {
            writer.writeInt64(value);
            // flush runs before toArray so that anything the writer holds back reaches ms; the
            // writer is disposed only after toArray has run.
            writer.flush();
            return ms.toArray();
        } finally {
            writer.dispose();
        }
    }

    public static void writeInt64(long value, Stream stream) {
        byte[] buffer = int64ToBytes(value);
        stream.write(buffer, 0, buffer.length);
    }

    public static byte[] uint64ToBytes(long value) {
        MemoryStream ms = new MemoryStream();
        BinaryWriter writer = new BinaryWriter(ms);
        try {
            writer.writeUInt64(value);
            writer.flush();

            return ms.toArray();
        } finally {
            writer.dispose();
        }
    }

    public static void writeUInt64(long value, Stream stream) {
        byte[] buffer = uint64ToBytes(value);
        stream.write(buffer, 0, buffer.length);
    }

    public static long bytesToInt64(byte[] buffer, int start) {
        long result = 0;

        for (int i = 0; i < 8; i++) {
            // Same lowest-first assembly as readInt64, but from an array; eight bytes must exist
            // from start, or the array access throws.
            result += ((buffer[start + i]) & 0xffl) << 8 * i;
        }

        return result;
    }

    /**
     * Extends bytesToInt64 to len bytes: {01, 02, 03} with len 3 gives 0x030201 = 197121.
     */
    public static long bytesToLongLe(byte[] buffer, int start, int len) {
        long result = 0;
        for (int i = 0; i < len; i++) {
            result += ((buffer[start + i]) & 0xFFL) << (8 * i);
        }

        return result;
    }

    /**
     * Reads eight bits from idx and puts the first in the most significant position: bits
     * 1,0,0,0,0,0,0,1 give 0x81. All eight indexes must lie inside ba, because getBit throws
     * otherwise.
     */
    public static byte bitArrayToByte(final BitArray2 ba, long idx) {
        byte result = 0;
        int i = 0;
        for (int byteInx = (8 - 1); byteInx >= 0; --byteInx, ++i) {
            boolean bit = ba.getBit(idx + i);
            if (bit) {
                result |= (byte) ((1 << byteInx) & 0xFF);
            }
        }
        return result;
    }

    /**
     * The reverse mapping: index 0 receives the most significant bit, so 0x81 sets indexes 0 and
     * 7.
     */
    public static BitArray2 byteToBitArray(byte value) {
        BitArray2 result = new BitArray2(8);
        int i = 0;
        for (int byteInx = 7; byteInx >= 0; --byteInx, ++i) {
            result.setBit(i, (value & (1 << byteInx)) != 0);
        }
        return result;
    }

    /**
     * Returns aggregated value of bits for specified offset. If bits are out of range,
     * false is used
     */
    public static byte bitArrayToByteSafe(final BitArray2 ba, long idx) {
        byte result = 0;
        // The loop stops once idx + i reaches the length and leaves the remaining low bits zero;
        // for a 10-bit array and idx 8, bits 8 and 9 fill bits 7 and 6.
        for (int i = 0, byteInx = (8 - 1); byteInx >= 0 && (idx + i < ba.getLength()); --byteInx, ++i) {
            if (ba.getBit(idx + i)) {
                result |= (byte) ((1 << byteInx) & 0xFF);
            }
        }
        return result;
    }

    /**
     * Reads count consecutive bytes, advancing 8 bits each time; all count * 8 bits from offset
     * must exist.
     */
    public static byte[] bitArrayToBytesCount(BitArray2 ba, long offset, int count) {
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = bitArrayToByte(ba, offset);
            offset += 8;
        }
        return result;
    }

    public static BitArray2 bytesToBits(byte[] data) {
        // The new array uses the default bit order while bits are written most significant first.
        // The logical bits therefore match bytesToBitArray, but the stored bytes come out
        // bit-reversed: 0x80 is stored as 0x01.
        BitArray2 ba = new BitArray2(data.length * 8L);
        int index = 0;
        for (byte b : data) {
            for (int i = 8 - 1; i >= 0; --i) {
                ba.setBit(index++, ((0xFF & b) & (1 << i)) != 0);
            }
        }
        return ba;
    }

    public static byte[] bitArrayToBytesAll(BitArray2 ba, long offset) {
        // The byte count is the length divided by 8, rounded up (12 bits give 2 bytes), and does
        // not shrink for offset. With an offset above 0, bitArrayToByteSafe pads the last bytes
        // with zeros.
        long length = ba.getLength() / 8;
        if (ba.getLength() % 8 != 0) {
            ++length;
        }

        byte[] result = new byte[(int) length];
        for (int i = 0; i < length; i++) {
            result[i] = bitArrayToByteSafe(ba, offset);
            offset += 8;
        }

        return result;
    }

    public static BitArray2 bytesToBitArray(byte[] data) {
        return bytesToBitArrayRange(data, 0, null);
    }

    public static BitArray2 bytesToBitArrayAt(byte[] data, int offsetInBytes) {
        return bytesToBitArrayRange(data, offsetInBytes, null);
    }

    public static BitArray2 bytesToBitArrayRange(byte[] data, int offsetInBytes, Integer lengthInBytes) {
        // A null length means the rest of data after offsetInBytes. The range must still fit in
        // data, otherwise the constructor throws.
        if (lengthInBytes == null) {
            lengthInBytes = data.length - offsetInBytes;
        }
        // Multiplying by 8L keeps the bit counts in long, so byte offsets above Integer.MAX_VALUE
        // / 8 do not overflow.
        final long offsetInBits = offsetInBytes * 8L;
        final long lengthInBits = lengthInBytes * 8L;

        // The view shares data and uses reversed bit order: index 0 is the most significant bit of
        // data[offsetInBytes], and setBit on the view changes data.
        return new BitArray2(data, offsetInBits, lengthInBits, true);
    }

    /**
     * Compares a region of the data with a region of the pattern.
     *
     * @param data          The source data.
     * @param pattern       Pattern to compare with.
     * @return true if both regions are in range, non-empty and equal, false otherwise
     */
    public static boolean regionEquals(final byte[] data, int dataOffset, final byte[] pattern, int patternOffset, int length) {
        boolean result = false;

        // The range check comes first. The loop sets result to true only after a matching byte,
        // which is why length 0 yields false.
        if (dataOffset + length > data.length || patternOffset + length > pattern.length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (data[i + dataOffset] != pattern[i + patternOffset]) {
                result = false;
                break;
            }
            result = true;
        }
        return result;
    }

    public static String formatBytes(byte[] data) {
        return BitConverter2.toHyphenString(data);
    }

    public static byte[] parseHex(String hex) {
        final String hexDigits = "0123456789ABCDEF";
        // Takes two hex digits from every three characters and skips the separator: "0A-FF" has
        // length 5, so (5 + 1) / 3 = 2 bytes, 0x0A and 0xFF. Only uppercase digits are found in
        // hexDigits.
        byte[] result = new byte[(hex.length() + 1) / 3];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (StringFormatter.indexOf(hexDigits, hex.charAt(i * 3)) * 16 + StringFormatter.indexOf(hexDigits, hex.charAt(i * 3 + 1)));
        }
        return result;
    }

    public static void copyStream(Stream input, Stream output) {
        // Saves the input position and rewinds to 0 so that the whole input is copied, in 32 KiB
        // chunks, until read returns 0 or less. The saved position is then restored.
        long pos = input.getPosition();
        input.setPosition(0);
        byte[] buffer = new byte[32768];

        int read;
        while ((read = input.read(buffer, 0, buffer.length)) > 0) {
            output.write(buffer, 0, read);
        }
        input.setPosition(pos);
    }

    /**
     * Copies up to limit bytes from offset. It stops after a run of at least runSize zero bytes
     * that ends on a multiple of runSize counted from offset, and the zeros are kept in the
     * result.
     */
    public static byte[] copyUntilZeroRun(byte[] data, int offset, int limit, int runSize) {
        boolean stopped = false;
        // c drops by one on each zero byte and resets on any other byte, so it reaches 0 or below
        // after runSize zeros in a row and keeps falling while zeros continue.
        int c = runSize;
        byte[] result = null;
        int length = 0;

        for (int i = 0; i < limit; i++) {
            if (i + offset < data.length) {
                if ((0xFF & data[i + offset]) == 0) {
                    c--;
                } else {
                    c = runSize;
                }

                // Trace with runSize 2 and bytes 41 00 00 00: c is 1 at i=1 and 0 at i=2, but i +
                // 1 = 3 is odd. The stop therefore comes at i=3 with length 4, keeping the cut
                // aligned to 2-byte units.
                if (c <= 0 && (i + 1) % runSize == 0) {
                    length = i + 1;
                    stopped = true;
                    break;
                }
            } else {
                // Reaching the end of data ends the scan with only the bytes that exist.
                length = i;
                stopped = true;
                break;
            }
        }

        if (stopped) {
            if (length - 1 + offset <= data.length) {
                result = new byte[length];
                System.arraycopy(data, offset, result, 0, length);
            }
        } else {
            // No qualifying run was found within limit bytes, so exactly limit bytes are copied;
            // limit 0 gives an empty array.
            result = new byte[limit];
            System.arraycopy(data, offset, result, 0, limit);
        }

        return result;
    }

    /**
     * Class initialisation runs before any static method body, so this field is ready even though
     * it is declared after the methods that use it.
     */
    private static final Encoding2 unicodeEncoding = Encoding2.getUnicode();

    private BinaryConverter() {
    }
}
