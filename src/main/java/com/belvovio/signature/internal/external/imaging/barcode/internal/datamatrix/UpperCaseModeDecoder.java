/*
 * Decodes codeword pairs into upper-case text in the same way as the lower-case mode, with three
 * differences: a lone final codeword other than 254 is emitted as its value minus one, shift 3
 * maps values to codes from 96 up, and a shift taken by the third value of a pair carries into the
 * next pair through savedMode. The high-bit flag also persists across pairs, and every exit
 * returns state 0.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.common.CharacterTables;
import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class UpperCaseModeDecoder implements EncodingMode
{
    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {

        boolean UseFirstBitSet = false;
        int savedMode = 0;
        int[] vals = new int[3];

        do
        {
            // remaining is taken before the reads, so the single-last-codeword case can still be
            // recognised after both codes are read.
            long remaining = bitStream.getRemainingBits();
            if (remaining == 0)
                return 0;


            int code1 = bitStream.readBits(8);
            if (code1 == 254)
                return 0;


            int code2 = bitStream.readBits(8);

            BaseModeDecoder.toGridCoords(code1, code2, vals);

            if(remaining == 8){
                // E.g. a last codeword of 66 appends 'A'.
                result[0].a((char)(code1-1));
                continue;
            }
            // lastmode starts from any shift carried over, then savedMode is cleared so the
            // carried shift applies to one value only.
            int lastmode = savedMode;
            savedMode = 0;

            for (int i = 0; i < 3; i++)
            {
                int value = vals[i];

                switch (lastmode)
                {
                    // Index 3 is a space, 4 to 13 are digits and 14 to 39 are 'A' to 'Z'; with
                    // UseFirstBitSet the code gets 128 added.
                    case 0:
                        if (value < 3)
                        {
                            lastmode = value + 1;
                            // a shift in the last value carries over to the next pair
                            if (i == 2)
                            {
                                savedMode = lastmode;
                            }
                        }
                        else
                        {
                            if (UseFirstBitSet)
                            {
                                result[0].a((char)(128 + ("*** 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(value))));
                                UseFirstBitSet = false;
                            }
                            else
                                result[0].a(("*** 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(value)));
                        }

                        break;

                    case 1:
                        if (UseFirstBitSet)
                        {
                            result[0].a((char)(128 + value));
                            UseFirstBitSet = false;
                        }
                        else
                        {
                            result[0].a((char) value);
                        }
                        lastmode = 0;
                        break;
                    // Shift 3 adds 96, so value 1 gives 'a' and value 26 gives 'z'; with the flag
                    // set, 224 is added instead.
                    case 3:
                        if (UseFirstBitSet)
                        {
                            result[0].a((char)(value + 224));
                            UseFirstBitSet = false;
                        } else
                        {
                            result[0].a((char)(value + 96));
                        }
                        lastmode = 0;
                        break;
                    // Shift 2 reads CharacterTables.PUNCTUATION for values below 27; value 30 sets
                    // the high-bit flag for the next character, while 27, 28, 29 and values above
                    // 30 emit nothing.
                    case 2:
                        if (value < 27)
                        {
                            if (UseFirstBitSet)
                            {
                                result[0].a((char)(128 + CharacterTables.PUNCTUATION.charAt(value)));
                                UseFirstBitSet = false;
                            } else
                            {
                                result[0].a(CharacterTables.PUNCTUATION.charAt(value));
                            }
                        }
                        else if (value != 27)
                        {
                            if (value == 30)
                            {
                                UseFirstBitSet = true;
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
