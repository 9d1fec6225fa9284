/*
 * Turns a run of codewords into ASCII digit codes in bytes[0] by reading them as base-900 digits,
 * in groups of 15. Each full group, and any partial group left at the end, is written out in
 * decimal. The shared index and remaining-count arrays advance once per codeword.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.lists.IntList;

import java.math.BigInteger;

public class NumericDecoder
    implements ModeDecoder
{
    @Override
    public int decode(int[] codewords, int[] index, int[] remainingDataCodewords, IntList[] bytes, int code)
    {
        BigInteger stateVector = BigInteger.ZERO;
        int used = 0;

        // Besides the count check, the loop ends when readNextState reports the end of the run;
        // the code it writes into the container then becomes this method's return value.
        while (remainingDataCodewords[0] >= 0)
        {
            int newCode = 0;
            int[] codeContainer = new int[] { newCode };
            boolean endOfStream = Pdf417TextDecoder.readNextState(codewords, index, remainingDataCodewords, code, codeContainer);
            newCode = codeContainer[0];

            if (endOfStream)
            {
                code = newCode;
                break;
            }

            stateVector = stateVector.multiply(BigInteger.valueOf(900)).add(BigInteger.valueOf(codewords[index[0]]));
            used += 1;

            if (used == 15)
            {
                StringBuilderHelper sb = new StringBuilderHelper();

                while (stateVector.compareTo(BigInteger.ZERO) > 0)
                {
                    sb.append(stateVector.mod(BigInteger.valueOf(10)).intValue());
                    stateVector = stateVector.divide(BigInteger.valueOf(10));
                }

                String digits = sb.toString();
                // Digits were collected least significant first, so walking backwards restores
                // their order; starting at length-2 leaves out the most significant digit, e.g.
                // 1*900+234 = 1134 gives "4311" and emits '1','3','4'.
                for (int i = digits.length() - 2; i > -1; i--)
                {
                    bytes[0].add((int) digits.charAt(i));
                }

                used = 0;
                stateVector = BigInteger.ZERO;
            }

            index[0] += 1;
            remainingDataCodewords[0] -= 1;
        }

        // Remaining partial group.
        if (used > 0)
        {
            StringBuilderHelper sb = new StringBuilderHelper();

            while (stateVector.compareTo(BigInteger.ZERO) > 0)
            {
                sb.append(stateVector.mod(BigInteger.valueOf(10)).intValue());
                stateVector = stateVector.divide(BigInteger.valueOf(10));
            }

            String digits = sb.toString();
            for (int i = digits.length() - 2; i > -1; i--)
            {
                bytes[0].add((int)digits.charAt(i));
            }
        }

        return code;
    }
}
