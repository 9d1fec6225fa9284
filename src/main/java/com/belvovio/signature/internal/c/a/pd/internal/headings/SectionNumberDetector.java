/*
 * Derives a heading level from a leading section number such as 2.3.1 or IV.2, built from digits
 * or roman-numeral letters joined by dots. The number must be followed by whitespace and a run of
 * non-whitespace text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.headings;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;

public class SectionNumberDetector {

    private static final String PATTERN_TEXT = "^\\s*((?:\\d+|\\b(?:[IVXLCDMivxlcdm]+|\\d+)\\b)(?:\\.\\s*(?:\\d+|\\b(?:[IVXLCDMivxlcdm]+|\\d+)\\b))*)\\s+\\S+$";

    public SectionNumberDetector() {
        pattern = new Regex2(PATTERN_TEXT, 66);
    }

    private Regex2 pattern;

    /**
     * Returns false with level -1 when the text does not match. Otherwise the level is the number
     * of dots plus one, so "2.3.1 Scope" gives 3.
     */
    public final boolean parseLevel(String paragraph, int[] level) {
        Match2 m = pattern.match(paragraph);
        level[0] = -1;
        if (!m.isSuccess()) {
            return false;
        }

        String code = m.getGroups().get(1).getValue();
        level[0] = countDots(code);
        return true;
    }

    private int countDots(String code) {
        int dotCount = 0;
        for (int idx = 0; idx < code.length(); idx++) {
            if (code.charAt(idx) == '.') {
                dotCount++;
            }
        }

        return dotCount + 1;
    }

}
