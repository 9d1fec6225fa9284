/*
 * Reads a string from a binary reader after a 32-bit length prefix that must be one more than the
 * number of characters read; any other prefix throws a FormatException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

class LengthPrefixedString
{
    private final int length;
    private final String value;

    private LengthPrefixedString(BinaryReader reader)
    {
        length = reader.readInt32();
        // A zero prefix yields an empty string and reads nothing more from the reader.
        if(length == 0)
            value = "";
        else
        {
            value = PptHelper.readString(reader);
            // The prefix counts one more than the characters returned, so a prefix of 6 must come
            // with a 5-character string.
            if(value.length() + 1 != length)
                throw new FormatException();
        }
    }

    public final String getValue()
    {
        return value;
    }

    public static LengthPrefixedString read(BinaryReader reader )
    {
        return new LengthPrefixedString( reader );
    }
}
