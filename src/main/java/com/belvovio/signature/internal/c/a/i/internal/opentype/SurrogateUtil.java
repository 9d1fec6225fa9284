package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.runtime.core.internal.text.CodePointIterator;
import com.belvovio.signature.internal.ported.runtime.core.internal.text.CodePoints;

import java.util.ArrayList;
import java.util.List;

class SurrogateUtil
{

    public static boolean toCodePoints(String str, Long[][] output)
    {
        return toCodePointsChecked(str, output, new Integer[][]{ null });
    }

    public static boolean toCodePointsChecked(String str, Long[][] output, Integer[][] invalidPositions)
    {
        List<Long> result = new ArrayList<Long>();
        List<Integer> invalid = new ArrayList<Integer>();

        CodePointIterator iterator = CodePoints.iterate(str);

        int currentPosition = 0;

        while (iterator.hasNext())
        {
            String codePoint = iterator.next().toString();

            if (codePoint.length() == 1)
            {
                result.add((long)codePoint.charAt(0));  // single codePoint
            }
            else
            {
                Long[] combined = new Long[]{null};
                boolean isValid = SurrogateUtil.combineSurrogates(codePoint.charAt(0), codePoint.charAt(1), combined);

                if (!isValid)
                    invalid.add(currentPosition);

                result.add(combined[0]);

            }

            currentPosition++;
        }
        output[0] = result.toArray(new Long[0]);
        invalidPositions[0] = invalid.toArray(new Integer[0]);
        return invalid.size() == 0;
    }

    /***
     Encodes a pair of characters (a high surrogate and a low surrogate) as a 32-bit code point.

     @param highSurrogate   Integer value of the high surrogate
     @param lowSurrogate    Integer value of the low surrogate
     @param output          Receives the code point in its first element.
     @return true if the high value is lower than the low value
    ***/
    static boolean combineSurrogates(long highSurrogate, long lowSurrogate, Long[] output)
    {
        output[0] = 65536L + (highSurrogate - 55296L) * 1024L + (lowSurrogate - 56320L);

        return highSurrogate < lowSurrogate;
    }

}
