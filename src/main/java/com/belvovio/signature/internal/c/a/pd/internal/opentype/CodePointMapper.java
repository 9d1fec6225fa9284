/*
 * Turns a string into numeric code points. It walks the text elements produced by TextElements and
 * joins each high/low surrogate pair into one value. For pairs whose decoded value fails the range
 * check, it records the position in an error list. Results come back through one-slot array
 * out-parameters, and the boolean result is true exactly when no errors were recorded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.calendar.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.calendar.TextElements;
import java.util.ArrayList;
import java.util.List;

class CodePointMapper {
    public static boolean decodeCodePoints(String input, Long[][] codePoints) {
        // Passes a one-slot holder for errors that is then discarded, so callers who only want
        // code points get the same decoding and the same success flag.
        return decodeCodePointsWithErrors(input, codePoints, new Integer[][]{null});
    }

    public static boolean decodeCodePointsWithErrors(String input, Long[][] codePoints, Integer[][] errors) {
        List<Long> codePointsList = new ArrayList<Long>();
        List<Integer> errorsList = new ArrayList<Integer>();
        TextElementEnumerator enumerator = TextElements.getTextElementEnumerator(input);

        while (enumerator.hasNext()) {
            String text = enumerator.next().toString();

            // A one-char element is added directly as its UTF-16 value, so a lone surrogate
            // standing as its own element is kept unchanged and is not reported as an error.
            if (text.length() == 1) {
                codePointsList.add((long) text.charAt(0));
            }
            // Surrogate pairs and/or combining sequences
            else {
                for (int i = 0; i < text.length(); i++) {
                    // Chars are only combined when a high surrogate is directly followed by a low
                    // one; combining marks and unpaired surrogates fall to the else branch and are
                    // added one char at a time.
                    if (i + 1 < text.length() && Character.isHighSurrogate(text.charAt(i)) && Character.isLowSurrogate(text.charAt(i + 1))) {
                        Long[] codePointsRef = new Long[]{null};
                        final boolean decoded = decodeSurrogatePair(text.charAt(i), text.charAt(i + 1), codePointsRef);
                        if (!decoded) {
                            // The error index is the list size before the add, which is the
                            // position this pair's code point takes in the output array.
                            errorsList.add(codePointsList.size());
                        }

                        codePointsList.add(codePointsRef[0]);
                        // Skips the low surrogate that was just consumed as part of the pair.
                        i++;
                    } else {
                        codePointsList.add((long) text.charAt(i));
                    }
                }
            }
        }

        // Both out slots are always replaced, with empty arrays for empty input, in which case the
        // method returns true.
        codePoints[0] = codePointsList.toArray(new Long[0]);
        errors[0] = errorsList.toArray(new Integer[0]);

        return errorsList.size() == 0;
    }

    static boolean decodeSurrogatePair(long surrogate0, long surrogate1, Long[] codePoint) {
        // H: [ D800, DBFF ]
        // L: [ DC00, DFFF ]
        // SP: 0xD800 .. 0xDFFF
        // 0x10000 + ((H - 0xD800) * 0x400) + (L - 0xDC00)
        codePoint[0] = 0x10000 + ((surrogate0 - 0xD800) * 0x400) + (surrogate1 - 0xDC00);
        // Example: 0xD83D, 0xDE00 gives 0x10000 + 0x3D*0x400 + 0x200 = 0x1F600. The value is
        // stored before the range check, so on false the slot still holds the raw arithmetic
        // result.
        return surrogate0 >= 0xD800 && surrogate0 <= 0xDBFF && surrogate1 >= 0xDC00 && surrogate1 <= 0xDFFF;
    }
}
