/*
 * Decodes groups of four 6-bit codes, 24 bits per group, into characters until fewer than 24 bits
 * remain or a code 0x1f appears, and returns state 0.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class SixBitModeDecoder implements EncodingMode
{
    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {
        do
        {
            if (bitStream.getRemainingBits() > 0)
            {
                if (bitStream.getRemainingBits() < 24)
                {
                    return 0;
                }
                // decode 4 six-bit characters (3 bytes)
                for (int charcount = 0; charcount < 4; charcount++)
                {
                    int code = bitStream.readBits(6);

                    // 0x1f ends the mode; skip the remaining bits of the group
                    if (code == 0x1f)
                    {
                        // Skipping 2 * (charcount + 1) bits brings the group to a whole byte: a
                        // stop at the first code reads 6 + 2 = 8 bits, at the third 18 + 6 = 24,
                        // and at the fourth 24 bits are already read.
                        if (charcount < 3)
                        {
                              bitStream.readBits(2*(charcount+1));
                        }
                        return 0;
                    }

                    // values 0-30 map to '@' through '^'
                    if (code >= 0 && code <= 30)
                    {
                        code += 64;
                    }
                    // Codes 32 to 63 are appended unchanged.
                    result[0].a((char) code);

                }
            } else
            {
                break;
            }
        } while (true);

        return 0;
    }
}
