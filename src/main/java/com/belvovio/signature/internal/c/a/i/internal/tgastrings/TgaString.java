/*
 * Models a fixed-length TGA text field as four properties: its content, the total length it is
 * padded to, the pad character, and whether the last slot holds a NUL terminator. Decoding from
 * bytes drops the terminator slot, strips a trailing run of NULs or spaces and records that
 * character as the pad. toBytes rebuilds the bytes through encodePadded using the stored length,
 * pad and terminator. Encoding and decoding both go through Encoding2.getTextEncoding(), and
 * equality and hashing cover all four properties.
 */
package com.belvovio.signature.internal.c.a.i.internal.tgastrings;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.tgahelpers.ByteArrayBuilder;

public class TgaString implements DeepCloneable {
    public static final String DOT = ".";
    public static final String FOOTER_SIGNATURE = "TRUEVISION-XFILE";
    public static final char NUL_CHAR = '\0';
    public static final char PAD_CHAR = '\0';
    /**
     * EMPTY has length 0, and TERMINATOR_ONLY holds a single NUL character. DOT_STRING and
     * FOOTER_STRING are exactly as long as their text, so they carry no padding.
     */
    public static final TgaString EMPTY = new TgaString();
    public static final TgaString TERMINATOR_ONLY = new TgaString(1, true);
    public static final TgaString DOT_STRING = new TgaString(DOT, DOT.length());
    public static final TgaString FOOTER_STRING = new TgaString(FOOTER_SIGNATURE, FOOTER_SIGNATURE.length());
    private final boolean terminated;
    private char padChar = NUL_CHAR;
    private String content = StringFormatter.EMPTY;
    /**
     * Total padded length, which includes the terminator slot when terminated. Content may be
     * shorter than this; if content passed to the String constructors is longer, encoding cuts it.
     */
    private int length = 0;

    public TgaString() {
        this(false);
    }

    public TgaString(boolean appendNullTerminator) {
        terminated = appendNullTerminator;
    }

    public TgaString(byte[] stringBytes) {
        this(stringBytes, false);
    }

    public TgaString(byte[] stringBytes, boolean appendNullTerminator) {
        if (stringBytes == null) {
            throw new ArgumentNullException("stringBytes");
        }

        length = stringBytes.length;
        terminated = appendNullTerminator;
        int startIndex = 0;
        int endIndex = stringBytes.length;
        // With a terminator, the last byte is taken to be that terminator and is left out of
        // decoding.
        if (terminated) {
            endIndex--;
        }

        String str = Encoding2.getTextEncoding().getString(stringBytes, startIndex, endIndex - startIndex);
        if (str.length() > 0) {
            // Only a trailing NUL or space counts as padding. For the unterminated bytes "AB" plus
            // two spaces, padChar becomes a space, content becomes "AB" and length stays 4, so
            // toBytes pads back out to 4 characters. Text that really ends in spaces loses them.
            switch (str.charAt(str.length() - 1)) {
                case NUL_CHAR:
                case ' ':
                    padChar = str.charAt(str.length() - 1);
                    content = StringFormatter.trimEnd(str, new char[]{str.charAt(str.length() - 1)});
                    break;
                default:
                    content = str;
                    break;
            }
        }
    }

    public TgaString(int paddedLength, boolean appendNullTerminator) {
        length = paddedLength;
        terminated = appendNullTerminator;
    }

    public TgaString(String content, int length) {
        this(content, length, false);
    }

    public TgaString(String content, int length, boolean appendNullTerminator) {
        this(content, length, appendNullTerminator, PAD_CHAR);
    }

    public TgaString(String content, int length, boolean appendNullTerminator, char padChar) {
        if (content == null) {
            throw new ArgumentNullException("content");
        }

        this.content = content;
        this.length = length;
        this.padChar = padChar;
        terminated = appendNullTerminator;
    }

    public final char getPadChar() {
        return padChar;
    }

    public final boolean hasTerminator() {
        return terminated;
    }

    public final int getLength() {
        return length;
    }

    public final String getContent() {
        return content;
    }

    public static TgaString concat(final TgaString str1, final TgaString str2) {
        if (TypeUtils.referenceEquals(str1, null) || TypeUtils.referenceEquals(str2, null)) {
            throw new ArgumentNullException();
        }

        // Each string is encoded with its own padding and terminator, and the joined bytes are
        // decoded as one unterminated string. For "AB" padded with NUL to 4, followed by "CD" of
        // length 2, the content becomes "AB", two NULs and "CD", and the length is 6.
        return new TgaString(new ByteArrayBuilder().appendAll(new Object[]{str1.toBytes(), str2.toBytes()}).toArray());
    }

    public static boolean areEqual(TgaString item1, TgaString item2) {
        return TypeUtils.referenceEquals(item1, null)
                ? TypeUtils.referenceEquals(item2, null)
                : (TypeUtils.referenceEquals(item2, null) ? TypeUtils.referenceEquals(item1, null) : item1.contentEquals(item2));
    }

    public static boolean notEqual(TgaString item1, TgaString item2) {
        return !areEqual(item1, item2);
    }

    public static byte[] encodeBytes(String content, int desiredLength) {
        // Always asks for a terminator. encodeTerminated in turn always pads with NUL.
        return encodeTerminated(content, desiredLength, true);
    }

    public static byte[] encodeTerminated(final String content, int desiredLength, boolean appendNullTerminator) {
        return encodePadded(content, desiredLength, appendNullTerminator, PAD_CHAR);
    }

    public static byte[] encodePadded(final String content, int desiredLength, boolean appendNullTerminator, char padChar) {
        // The buffer holds desiredLength characters, or 1 character when desiredLength is below 1
        // and a terminator is wanted, so there is always a slot for the NUL.
        char[] data = new char[MathUtils.max(desiredLength, appendNullTerminator ? 1 : 0)];
        for (int i = 0; i < data.length; i++) {
            // Content longer than the buffer is cut, and shorter content is filled out with
            // padChar.
            data[i] = i < content.length() ? content.charAt(i) : padChar;
        }

        if (appendNullTerminator) {
            // The terminator overwrites the last slot even when content reaches it: "HELLO" with
            // length 4 and a terminator becomes "HEL" followed by NUL.
            data[data.length - 1] = NUL_CHAR;
        }

        return Encoding2.getTextEncoding().getBytes(data);
    }

    @Override
    public boolean equals(Object value) {
        return (this == value) || ((value instanceof TgaString) && contentEquals((TgaString) value));
    }

    public final boolean contentEquals(TgaString item) {
        // All four properties must match, so the same text with a different padded length, pad
        // character or terminator flag is not equal.
        return StringFormatter.areEqual(content, item.content)
                && (length == item.length)
                && (padChar == item.padChar)
                && (terminated == item.terminated);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = (hash * 23) + content.hashCode();
        hash = (hash * 23) + IntParser.getHashCode(length);
        hash = (hash * 23) + CharConverter.getHashCode(padChar);
        hash = (hash * 23) + BooleanUtils.toInt32(terminated);
        return hash;
    }

    public final TgaString copy() {
        return new TgaString(content, length, terminated, padChar);
    }

    public final byte[] toBytes() {
        return encodePadded(content, length, terminated, padChar);
    }

    @Override
    public String toString() {
        // Re-encodes the string, decodes it, trims trailing NULs and then trims trailing pad
        // characters. "AB" padded with spaces to 4 and terminated decodes to "AB", a space and a
        // NUL; the NUL goes first, then the space, leaving "AB".
        return StringFormatter.trimEnd(
                StringFormatter.trimEnd(Encoding2.getTextEncoding().getString(toBytes()), new char[]{NUL_CHAR}),
                new char[]{padChar});
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
