package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Turns raw record bytes into strings, removing NUL characters with StringHelper.trim so that
 * padding does not reach callers.
 */
class StringDecoder {

    /**
     * Decodes a sequence of bytes from a specified byte array into a string using the default settings of a specified encoding.
     * Trailing null characters are removed.
     */
    public static String decode(byte[] byteArray, Encoding2 encoding) {
        if (byteArray == null)
            throw new ArgumentNullException("byteArray");
        if (encoding == null)
            throw new ArgumentNullException("encoding");
        char[] str = encoding.getChars(byteArray);
        // If the encoding returns no char array, the result is null, not an empty string.
        if (str != null)
            return StringHelper.trim(StringHelper.fromChars(str), new char[]{'\0'});
        return null;
    }

    /**
     * Decodes a sequence of bytes from a specified byte array into a string.
     */
    public static String decode(byte[] byteArray, int codePage) {
        if (byteArray == null)
            throw new ArgumentNullException("byteArray");
        // The byte array is checked here so that a null fails before the code page is resolved.
        return StringDecoder.decode(byteArray, Charsets.getEncoding(codePage));
    }
}
