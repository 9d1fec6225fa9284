/*
 * Byte, stream and string helpers. The stream methods work as a chain: readFileBytes and
 * getNoImageBytes open a stream, pass it to readAllBytes, and dispose it in a finally block.
 * readAllBytes rewinds the source and calls copyStream to pour it into a MemoryStream2 that wraps
 * a buffer sized to the source length. The other methods are standalone conversions that share no
 * state.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.document.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.image.FontResources;
import com.belvovio.signature.internal.c.a.a.g.image.StringComparer;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class StreamUtils {

    private static final char[] semicolonChars = {';'};
    private static final char[] commaChars = {','};
    private static final char[] hexDigits = {'0','1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E','F'};


    /**
     * A zero-length array has no elements to change, so this one instance can be handed out
     * wherever an empty result is needed.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Writes the four bytes of data at dataOffset through dataOffset + 3, lowest byte first; the
     * caller must leave that much room. For example, 0x12345678 is stored as 0x78, 0x56, 0x34,
     * 0x12.
     */
    public static void writeIntLittleEndian(int data, byte[] buffer256, int dataOffset) {

        for(int i = 0; i < 4; i ++) {
            buffer256[dataOffset + i] = (byte)data;
            // The sign-extending shift does not matter, because only the low byte is taken on each
            // of the four passes.
            data >>= 8;
        }
    }

    public static boolean isOdd(long num) {
        // Testing the low bit also works for negative values: -3 has its low bit set, so it counts
        // as odd.
        return (num & 0x1) != 0;
    }

    /**
     * Returns an array of bytes read from a stream, position in the stream is preserved
     */
    public static byte[] readBytesPreservingPosition(ColorSpace2 stream, int length) {
        long oldPosition = stream.getPosition();
        byte[] result = new byte[length];
        // A single read call fills the array, and any bytes it leaves unfilled stay zero.
        stream.read(result, 0, result.length);
        stream.setPosition(oldPosition);
        return result;
    }

    /**
     * Copy the stream <tt>srcStream</tt> into the stream <tt>dstStream</tt>.
     * Data are read from current position in <tt>srcStream</tt> and
     * are written into <tt>dstStream</tt> from current position in the stream.
     */
    public static void copyStream(ColorSpace2 srcStream, ColorSpace2 dstStream) {
        if (srcStream == null)
            throw new ArgumentNullException2("srcStream");
        if (dstStream == null)
            throw new ArgumentNullException2("dstStream");

        byte[] buffer = new byte[4096]; // 4K buffer
        for (;;) {
            // The loop ends at the first read that returns zero or less, and each pass writes
            // exactly the i bytes that were read.
            int i = srcStream.read(buffer, 0, buffer.length);
            if (i <= 0)
                break;
            dstStream.write(buffer, 0, i);
        }
    }

    /**
     * Read all bytes from any input stream into the byte array
     */
    public static byte[] readAllBytes(ColorSpace2 srcStream) {
        if (srcStream == null)
            throw new ArgumentNullException2("srcStream");

        // The buffer is sized from the reported length before any data is copied, so MemoryStream2
        // writes directly into the array that is returned.
        byte[] buf = new byte[(int)srcStream.getLength()];
        MemoryStream2 stream = new MemoryStream2(buf);
        try {
            // The stream is rewound so that the whole content is read, whatever position the
            // caller left it at.
            srcStream.setPosition(0);
            copyStream(srcStream, stream);
            return buf;
        }
        finally {
            stream.dispose();
        }
    }

    /**
     * Returns content of a file as a byte array
     */
    public static byte[] readFileBytes(String fileName) {
        ColorSpace2 stream = FileOperations.openReadStream(fileName);
        try {
            return readAllBytes(stream);
        }
        finally {
            // Disposal is guarded against null, but readAllBytes has already thrown
            // ArgumentNullException2 for a null stream.
            if (stream != null)
                stream.dispose();
        }
    }

    public static ColorSpace2 getNoImageStream() {
        return FontResources.loadResource("Aspose.Resources.NoImage.png");
    }

    public static byte[] getNoImageBytes() {
        ColorSpace2 stream = StreamUtils.getNoImageStream();
        try {
            return StreamUtils.readAllBytes(stream);
        }
        finally {
            if (stream != null)
                stream.dispose();
        }
    }


    /** Returns true if the specified string is not null and not  empty */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static int toInt(double num) {
        // Rounds with MathHelper.roundHalfEven and then casts the result to int.
        return (int)MathHelper.roundHalfEven(num);
    }

    public static boolean startsWithOrdinal(String s1, String s2, boolean ignoreCase) {
        // Both strings are lowered only when ignoreCase is set; otherwise the comparison is exact
        // and character by character.
        if (ignoreCase) {
            s1 = StringUtils.toLowerInvariant(s1);
            s2 = StringUtils.toLowerInvariant(s2);
        }
        // An empty s2 always matches, because String.startsWith returns true for an empty prefix.
        return s1.startsWith(s2);
    }

    public static boolean stringsEqual(String str1, String str2) {
        return StringComparer.equalsIgnoreCase(str1, str2);
    }

    public static boolean[] toBits(byte val8) {
        boolean[] result = new boolean[8];
        for (int i = 0; i < result.length; i++) {
            // Bit i goes to result[i], least significant bit first. For example, 0x05 gives true,
            // false, true and then five false values.
            result[i] = (val8 & 0xFF & (1 << i)) != 0;
        }
        return result;
    }
}
