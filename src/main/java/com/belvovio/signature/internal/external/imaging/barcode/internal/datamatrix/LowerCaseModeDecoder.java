/*
 * Decodes codeword pairs into lower-case text: each pair is split by toGridCoords into three
 * values, and a value below 3 changes the meaning of the value after it. The shift and the pending
 * high-bit flag persist across pairs for the whole call, and every exit returns state 0.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class LowerCaseModeDecoder implements EncodingMode
{
    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {
        boolean UseFirstBitSet = false;
        int lastmode = 0;
        int[] vals = new int[3];

        do
        {
            // A single codeword left cannot form a pair, so the mode ends there; a first codeword
            // of 0xfe also ends it.
            if (bitStream.getRemainingBits() == 8)
                return 0;

            int code1 = bitStream.readBits(0x08);
            if (code1 == 0xfe)
                return 0;

            int code2 = bitStream.readBits(8);
            BaseModeDecoder.toGridCoords(code1, code2, vals);

            for (int value : vals)
            {
                switch (lastmode)
                {
                    case 0:
                        // Values 0, 1 and 2 select lastmode 1, 2 or 3 for the next value; continue
                        // moves to that value without emitting anything.
                        if (value < 3)
                        {
                            lastmode = value + 1;
                            continue;
                        }

                        // UseFirstBitSet, set by value 30 after shift 2, adds 128 to the next
                        // emitted character and is then cleared.
                        if (UseFirstBitSet)
                        {
                            // Index 3 is a space, 4 to 13 are digits and 14 to 39 are letters;
                            // e.g. value 14 gives 'a'.
                            String table = "*** 0123456789abcdefghijklmnopqrstuvwxyz"; 
                            result[0].a((char)(128 + table.charAt(value)));
                            UseFirstBitSet = false;
                        } else
                        {
                            result[0].a("*** 0123456789abcdefghijklmnopqrstuvwxyz".charAt(value));
                        }

                        break;

                    // Shift 1 emits the value itself as a character code.
                    case 1:
                        if (UseFirstBitSet)
                        {
                            result[0].a((char)(128 + value));
                            UseFirstBitSet = false;
                        } else
                        {
                            result[0].a((char) value);
                        }

                        lastmode = 0;
                        break;
                    case 3:
                        if (UseFirstBitSet)
                        {
                            result[0].a((char)(128 + "".charAt(value)));
                            UseFirstBitSet = false;
                        } else
                        {
                            result[0].a("".charAt(value));
                        }
                        lastmode = 0;
                        break;
                    // Values below 27 index the 27-character string; of the values 27 and above
                    // only 30 has an effect, and each shift lasts for one value.
                    case 2:
                        // punctuation & symbols
                        if (value < 27)
                        {
                            if (UseFirstBitSet)
                            {
                                result[0].a((char)(((char) 128) + "!\"#$%&'()*+,-./:;<=>?@[\\]^_".charAt(value)));
                                UseFirstBitSet = false;
                            }
                            else
                            {
                                result[0].a(("!\"#$%&'()*+,-./:;<=>?@[\\]^_".charAt(value)));
                            }
                        }
                        else
                        {
                            switch (value)
                            {
                                case 27:
                                    break;

                                case 30:
                                    // upper shift for the next character
                                    UseFirstBitSet = true;
                                    break;
                            }
                        }
                        lastmode = 0;
                        break;
                }
            }

        } while (bitStream.getRemainingBits() > 0);

        return 0;
    }
}
