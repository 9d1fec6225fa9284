/*
 * Static helpers that move between raw font bytes and Java strings, and that search byte arrays
 * for exact byte patterns. decodeText turns bytes into text with normalised line breaks, and the
 * two Latin-1 methods map bytes and chars one to one. containsBytes and equalsAtAnyOffset both try
 * each start offset through matchesAt.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ByteArrayUtil {
    public static String decodeText(byte[] data) {
        String text = EncodingHelper.getEncoding().decode(data);
        // Each NUL becomes the two characters backslash and zero, so it stays visible. The two
        // patterns then turn a lone LF and a lone CR into CRLF. An LF at the very start or a CR at
        // the very end is left alone, since each lookaround needs a neighbouring character.
        text = text.replace("\0", "\\0");
        text = Regex2.replace(text, "(?<=[^\\r])[\\n]", "\r\n");
        text = Regex2.replace(text, "[\\r](?=[^\\n])", "\r\n");

        return text;
    }

    public static String toLatin1String(byte[] buffer) {
        char[] result = new char[buffer.length];
        for (int i = 0; i < buffer.length; i++)
            result[i] = (char) (buffer[i] & 0xff);
        return StringHelper.fromChars(result);
    }

    public static byte[] toBytes(String text) {
        byte[] result = new byte[text.length()];
        for (int i = 0; i < text.length(); i++)
            result[i] = (byte) text.charAt(i);
        return result;
    }

    public static boolean equalsAtAnyOffset(byte[] buffer, byte[] pattern) {
        // With equal lengths only offset 0 can fit, so this amounts to byte-wise equality; two
        // empty arrays give false.
        if (buffer.length != pattern.length)
            return false;

        for (int i = 0; i < buffer.length; ++i) {
            if (matchesAt(buffer, i, pattern))
                return true;
        }
        return false;
    }

    public static boolean containsBytes(byte[] buffer, byte[] pattern) {
        for (int i = 0; i < buffer.length; ++i) {
            if (matchesAt(buffer, i, pattern))
                return true;
        }
        return false;
    }

    public static boolean matchesAt(byte[] buffer, int start, byte[] pattern) {
        // Rejects offsets where the pattern would overrun the buffer, e.g. a 3-byte pattern at
        // start 8 of a 10-byte buffer.
        if (start + pattern.length > buffer.length)
            return false;
        for (int i = start; i < start + pattern.length; ++i) {
            if (buffer[i] != pattern[i - start])
                return false;
        }
        return true;
    }
}
