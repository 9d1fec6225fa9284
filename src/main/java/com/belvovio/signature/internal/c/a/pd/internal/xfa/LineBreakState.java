/*
 * Carries line-break data for one run: a font with start and end indices, a
 * character-to-glyph-index map that callers fill, and a 255-slot flag table in which findNextFree
 * searches for unused slots.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

class LineBreakState {
    private Font font;

    Font getFont() {
        return font;
    }

    private void setFont(Font value) {
        font = value;
    }

    private int startIndex;

    int getStartIndex() {
        return startIndex;
    }

    private void setStartIndex(int value) {
        startIndex = value;
    }

    private int endIndex;

    int getEndIndex() {
        return endIndex;
    }

    private void setEndIndex(int value) {
        endIndex = value;
    }

    LineBreakState(Font font, int startIndex, int endIndex) {
        setFont(font);
        setStartIndex(startIndex);
        setEndIndex(endIndex);

        // Slots 0, 13 and 10 start out taken, so findNextFree skips them unless a caller clears
        // them.
        breakFlags[0] = 1;
        breakFlags[13] = 1;
        breakFlags[10] = 1;
    }

    private final Dictionary2<Character, Short> glyphIndexMap = new Dictionary2<Character, Short>();

    Dictionary2<Character, Short> getGlyphIndexMap() {
        return glyphIndexMap;
    }

    private final int[] breakFlags = new int[255];

    int[] getBreakFlags() {
        return breakFlags;
    }

    // Next unused slot after currentIndex, or the last slot when none is free.
    short findNextFree(short currentIndex) {
        // Only indices above currentIndex are checked: starting from 9 with 10 taken, the answer
        // is 11. 254 is returned even when it is taken.
        for (short i = (short) (currentIndex + 1); i < 255; ++i) {
            if (breakFlags[i] == 0) {
                return i;
            }
        }
        return 255 - 1;
    }
}
