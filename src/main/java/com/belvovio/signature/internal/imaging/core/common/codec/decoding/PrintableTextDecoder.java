/*
 * Copies the input, maps every byte outside 32 to 126 to 32 in the copy, and converts the copy
 * with Encoding2. The input array is left unchanged, and null input gives false.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.decoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.c.a.a.g.x.Encoding2;

// PrintableTextDecoder reads ASCII non-printable characters as whitespace chars and converts them to string.
public class PrintableTextDecoder implements BufferDecoder
{
    @Override
    public final boolean decode(byte[] data, String[] result)
    {
        result[0] = StringUtils.DEFAULT_TEXT;
        if (data == null)
        {
            return false;
        }

        byte[] data2 = new byte[data.length];

        for (int i = 0; i < data.length; i++)
        {
            // The & 255 reads each byte as unsigned, so bytes 128 to 255 are replaced too; for
            // example 65, 10, 200 become 65, 32, 32.
            data2[i] = (byte)((data[i] & 255) >= 32 && (data[i] & 255) <= 126 ? data[i] : 32);
        }

        Encoding2 ascii = new Encoding2();
        result[0] = ascii.getString(data2);
        return true;
    }
}
