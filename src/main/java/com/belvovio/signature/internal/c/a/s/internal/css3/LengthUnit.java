/*
 * Converts CSS unit suffixes to the codes 0 to 19 and back: lengths, angles, times, frequencies,
 * resolutions, percent and an empty unit. The codes do not follow table order. Code 0 is the empty
 * unit, 1 is percent, and em through dppx take 2 to 19, so tryParse shifts table positions 0 to 17
 * up by two and moves the last two entries to the front. toKeyword writes Hz and kHz with capitals
 * while the table holds them in lower case; this still round-trips because tryParse lowers its
 * input first.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LengthUnit extends KeywordConverter {
    /**
     * All entries are lower case to match input that has already been lowered. The last entry is
     * the empty token, so an empty suffix also gets a code.
     */
    private static final KeywordTable tokens = new KeywordTable("em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", "");

    /**
     * Code 0 returns StringHelper.empty rather than a literal, and codes 15 and 16 return Hz and
     * kHz in mixed case. Codes outside 0 to 19 throw ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return StringHelper.empty;
            case 1:
                return "%";
            case 2:
                return "em";
            case 3:
                return "ex";
            case 4:
                return "px";
            case 5:
                return "cm";
            case 6:
                return "mm";
            case 7:
                return "in";
            case 8:
                return "pt";
            case 9:
                return "pc";
            case 10:
                return "deg";
            case 11:
                return "rad";
            case 12:
                return "grad";
            case 13:
                return "ms";
            case 14:
                return "s";
            case 15:
                return "Hz";
            case 16:
                return "kHz";
            case 17:
                return "dpi";
            case 18:
                return "dpcm";
            case 19:
                return "dppx";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Worked example: "KHz" lowers to "khz", found at table position 14, and stores 16;
     * toKeyword(16) prints kHz. "%" at position 18 stores 1, and the empty token at position 19
     * stores 0.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 3;
                return true;
            case 2:
                value[0] = 4;
                return true;
            case 3:
                value[0] = 5;
                return true;
            case 4:
                value[0] = 6;
                return true;
            case 5:
                value[0] = 7;
                return true;
            case 6:
                value[0] = 8;
                return true;
            case 7:
                value[0] = 9;
                return true;
            case 8:
                value[0] = 10;
                return true;
            case 9:
                value[0] = 11;
                return true;
            case 10:
                value[0] = 12;
                return true;
            case 11:
                value[0] = 13;
                return true;
            case 12:
                value[0] = 14;
                return true;
            case 13:
                value[0] = 15;
                return true;
            case 14:
                value[0] = 16;
                return true;
            case 15:
                value[0] = 17;
                return true;
            case 16:
                value[0] = 18;
                return true;
            case 17:
                value[0] = 19;
                return true;
            // The last two table positions map to the lowest codes instead of following the
            // shift-by-two rule used for positions 0 to 17.
            case 18:
                value[0] = 1;
                return true;
            case 19:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
