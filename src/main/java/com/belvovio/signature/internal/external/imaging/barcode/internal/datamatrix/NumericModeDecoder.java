/*
 * Decodes codeword pairs, each split into three values by toGridCoords, into a fixed character
 * set, stopping on a lone final codeword, on 0xfe, or when the stream runs out, and always returns
 * state 0.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class NumericModeDecoder implements EncodingMode
{

    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {
        int[] vals = new int[3];

        do
        {

            // A single codeword left cannot form a pair, so the mode ends without reading it.
            if (bitStream.getRemainingBits() == 8)
                return 0;

            int code1 = bitStream.readBits(8);
            if (code1 == 0xfe)
                return 0;

            int code2 = bitStream.readBits(8);
            // The second and third values always fall in 0 to 39, while the first can reach 40
            // when the pair's combined value is large.
            BaseModeDecoder.toGridCoords(code1, code2, vals);


            for (int value : vals)
            {
                // Values 0 to 3 are carriage return, '*', '>' and space; values of 40 or more
                // match no case and emit nothing.
                switch (value)
                {
                    case 0:
                        result[0].a((char) 13);
                        break;
                    case 1:
                        result[0].a('*');
                        break;
                    case 2:
                        result[0].a('>');
                        break;
                    case 3:
                        result[0].a(' ');
                        break;
                    // 4 to 13 plus 44 gives codes 48 to 57, the digits '0' to '9'; e.g. 7 becomes
                    // '3'.
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        result[0].a((char) (value + 44));
                        break;
                    // 14 to 39 plus 51 gives codes 65 to 90, 'A' to 'Z'; e.g. 14 becomes 'A'.
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                        result[0].a((char) (value + 51));
                        break;
                }
            }
        } while (bitStream.getRemainingBits() > 0);

        return 0;
    }
}
