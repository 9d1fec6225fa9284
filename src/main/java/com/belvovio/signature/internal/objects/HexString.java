/*
 * Holds the bytes of a PDF string and converts between text, hex digits and bytes. Text whose
 * characters all fit in one byte is stored as ISO-8859-1. Other text is stored as the marker pair
 * 0xFE 0xFF followed by the big-endian Unicode bytes from Encoding2. getText reverses this by
 * checking for the marker pair. FromHex parses pairs of hex digits and pads odd-length input with
 * a trailing zero.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.internal.boxing.BoxingHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.util.ArrayExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayWrapper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Arrays;

public class HexString extends PdfObject {
    private byte[] bytes;

    /**
     * Returns the stored array itself, not a copy, so changes to it change this object.
     */
    public final byte[] getBytes() {
        return bytes;
    }

    public HexString(byte[] bytes) {
        this.bytes = TypeHelper.castTo(ArrayWrapper.wrap(bytes).deepClone(), byte[].class);
    }

    public HexString(String value) {
        // Starts empty so that the setters below only need to append.
        bytes = new byte[0];

        // Any character above 0xFF, such as U+20AC, selects the Unicode form; otherwise every
        // character fits in ISO-8859-1.
        if (HasWideChars(value)) {
            setUnicode(value);
        } else {
            setLatin1(value);
        }
    }

    private boolean HasWideChars(String value) {
        for (int i = 0; i < value.length(); i++) {
            // Compares UTF-16 code units, so either half of a surrogate pair counts as wide.
            if (value.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the marker bytes 0xFE 0xFF and then the Unicode bytes of the text; bytes is empty on
     * entry, so the two markers come first.
     */
    private void setUnicode(String value) {
        //Prefix marker bytes
        bytes = toByteArray(ArrayExtensions.append(Byte.class, BoxingHelper.box(bytes), (byte) 0xFE));
        bytes = toByteArray(ArrayExtensions.append(Byte.class, BoxingHelper.box(bytes), (byte) 0xFF));

        //Add our string
        byte[] temp = Encoding2.getBigEndianUnicode().getBytes(value);
        bytes = toByteArray(ArrayExtensions.concat(Byte.class, BoxingHelper.box(bytes), BoxingHelper.box(temp)));
    }

    private void setLatin1(String value) {
        byte[] temp = Encoding2.getEncoding("ISO-8859-1").getBytes(value);
        // Appends to the empty array, so bytes ends up holding just the ISO-8859-1 encoding of the
        // text.
        bytes = toByteArray(ArrayExtensions.concat(Byte.class, BoxingHelper.box(bytes), BoxingHelper.box(temp)));
    }

    private byte[] toByteArray(Byte[] values) {
        // Unboxes each element; a null element would throw NullPointerException.
        byte[] bytes = new byte[values.length];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values[i];
        }

        return bytes;
    }

    public static HexString FromHex(String value) {
        List<Byte> bytes = new List<Byte>();

        // Only leading and trailing whitespace is removed; inner spaces stay and are parsed as
        // part of a pair.
        value = StringHelper.trim(value);
        // Example: "ABC" becomes "ABC0", which is read as the pairs "AB" and "C0".
        if (value.length() % 2 != 0) {
            value = StringHelper.concat(value, '0');
        }

        int length = value.length();

        // Steps two characters at a time; after padding the length is even, so no substring runs
        // past the end.
        for (int i = 0; i < length; i += 2) {
            try {
                String part = StringHelper.substring(value, i, 2);
                bytes.addItem(Base64Util.toByte(part, 16));
            }
            catch (FormatException e) {
                bytes.addItem(Base64Util.toByte("?", 16));
            }
        }


        return new HexString(BoxingHelper.toPrimitive(bytes));
    }

    public final String getText() {
        // Decodes as Unicode only when the first two bytes are the marker pair, and drops those
        // two bytes before decoding.
        if (bytes.length >= 2 && bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF) {
            return Encoding2.getBigEndianUnicode().getString(Arrays.copyOfRange(bytes, 2, bytes.length));
        }
        return Encoding2.getEncoding("ISO-8859-1").getString(bytes);
    }

    @Override
    public String toString() {
        // Unlike getText, this does not check for the marker pair; it decodes with the default
        // encoding and wraps the result in parentheses.
        String ret = Encoding2.getDefault().getString(bytes);
        return StringHelper.format("({0})", new Object[]{ret});
    }
}
