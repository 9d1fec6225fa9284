package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Encodes text as bytes. Latin-1 text is passed to the Latin-1 encoder,
 * other text is split into single bytes and byte pairs.
 */
class ByteSegmentEncoder implements ByteEncoder {

    private static boolean isLatin1(String str)
    {
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);

            if (255 < ch)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<Byte> encode(String str)
    {
        // One character above 255 switches the whole string to the mixed single- and double-byte
        // form.
        if (!isLatin1(str))
        {
            List<Byte> binary = new ArrayList<>();

            for (int i = 0; i < str.length(); i++)
            {
                char ch = str.charAt(i);
                if (ch <= 255)
                {    // =255
                    binary.add((byte)ch);
                }
                // Add as double byte (UTF-16)
                // [0xXX, 0xYY] = 0xYYXX
                else
                {
                    // Low byte first, then high byte: U+4E2D gives 0x2D, 0x4E. The output length
                    // therefore differs from the string length.
                    binary.add((byte)ch);

                    ch = (char)(ch >> 8);
                    binary.add((byte)ch);
                }
            }
            return binary;
        }
        else
        {
            return new Latin1Encoder().encode(str);
        }
    }
}
