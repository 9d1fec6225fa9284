/*
 * Holds the LayoutState being laid out and a width limit computed once, and provides the
 * break-finding helpers that subclasses combine in execute. Subclasses pick breakAtWidth or
 * breakAtTabs through findBreakOffset. adjustBreakPoint calls that method and then moves the
 * result back toward a word boundary. layoutSegments splits a range at tabs into breaks whose x
 * offsets follow the tab stops. All text measurement goes through the TextLayoutEngine.
 */
package com.belvovio.signature.internal.text.wrap;

import com.belvovio.signature.internal.c.a.s.internal.textlayout.LayoutCallback;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public abstract class LineWrapper implements LayoutCallback {

    protected LayoutState line;

    protected float maxWidth = -1f;


    private TextLayoutEngine engine;


    protected LineWrapper(TextLayoutEngine engine, LayoutState line) {
        this.engine = engine;
        this.line = line;
        // line must be assigned before this call, because computeMaxWidth and isUnlimitedWidth
        // both read it.
        this.maxWidth = computeMaxWidth(line);
    }


    /**
     * Moves the break offset back to a word boundary where possible.
     */
    protected int adjustBreakPoint(LayoutState line) {
        int position = findBreakOffset(line);
        int breakAt = position;
        int index = breakAt;
        // A break at or past the text end is returned unchanged, which also keeps the charAt calls
        // below in range.
        if (index >= line.text.length()) {
            return breakAt;
        }
        // When engine.fitsInLine(true) is false, the raw offset is kept without any word
        // adjustment.
        if (!engine.fitsInLine(true)) {
            return breakAt;
        }

        // Steps back over characters that are neither white space nor break punctuation, then one
        // more if an opening bracket precedes. Example: in "ab cd" a break at 4 moves back to 3,
        // so "cd" goes to the next line.
        if (!isWrapDisabled() && !CharHelper.isWhiteSpace(line.text.charAt(index))) {
            while (index > line.segmentStart && isBreakableAt(line.text, index - 1))
                index--;
            if (isOpeningBracketAt(line.text, index - 1))
                index--;
        }
        // If stepping back reached the segment start, the run is a single word, so the original
        // offset is kept and the segment is not empty.
        breakAt = index > line.segmentStart ? index : breakAt;

        // A white-space character at the break stays on the current line, so the next line does
        // not start with it.
        if (CharHelper.isWhiteSpace(line.text.charAt(breakAt)))
            breakAt++;
        return breakAt;
    }

    protected abstract int findBreakOffset(LayoutState line);


    protected int breakAtWidth(LayoutState line) {
        final float inner_width = maxWidth;
        return engine.getBreakOffset(line.segmentStart, inner_width);
    }


    /**
     * Walks the tabs before the separator, adding measured text widths and snapping to tab stops,
     * and returns the first offset where the running width passes maxWidth.
     */
    protected int breakAtTabs(LayoutState line) {
        final float inner_width = maxWidth;

        int eolPos = line.text.indexOf(line.lineSeparator, line.segmentStart);
        if (eolPos == -1)
            eolPos = line.text.length();

        float cumulatedWidth = 0;
        int tabIndex = 0;
        int index = line.segmentStart;
        int tabPos = line.text.indexOf("\t", index);

        while (tabPos != -1 && tabPos < eolPos) {
            //
            // With actual words in the line section, advance across them;
            // a tab at the current position only moves to the next tab stop
            if (tabPos != index) {
                float advance = engine.measureAdvance(index, tabPos);
                // If the text before this tab overflows, the break falls inside that text, using
                // whatever width is left.
                if (cumulatedWidth + advance > inner_width) {
                    // there are no tab stops within the available width,
                    // so break at the rightmost character we can fit
                    return offsetWithinWidth(index, cumulatedWidth, inner_width);
                }
                // After a run of text the position is at least the next tab stop; max keeps it
                // from moving left when the text already passed that stop.
                cumulatedWidth = Math.max(cumulatedWidth + advance, cumulativeWidth(line, tabIndex++));
            } else {
                cumulatedWidth = Math.max(cumulativeWidth(line, tabIndex++), cumulatedWidth);
            }

            // If the drawing position of the current tab is to the right of the available width
            // Extend the segment to include the tab character as the last character position
            // In this case, we will start a new line.
            if (cumulatedWidth > inner_width) {
                // The break comes just after the tab, so the overflowing tab ends this line.
                return tabPos + 1;
            }

            index = tabPos + 1;
            tabPos = line.text.indexOf("\t", index);
        }

        // No tab overflowed, so the text after the last tab gets the remaining width.
        return offsetWithinWidth(index, cumulatedWidth, inner_width);
    }


    private int offsetWithinWidth(int index, float cumulatedWidth, float inner_width) {
        float remainingWidth = inner_width - cumulatedWidth;
        return engine.getBreakOffset(index, remainingWidth);
    }


    protected float cumulativeWidth(LayoutState line, int tabIndex) {
        // Sums stops 0 through tabIndex from startOffset, and reuses the last stop past the array
        // end. Example: startOffset 0, stops {40, 20}, tabIndex 3 gives 40+20+20+20 = 100.
        float cumulative = line.startOffset;

        for (int i = 0; i <= tabIndex; i++) {
            if (i >= line.tabStops.length) {
                cumulative += line.tabStops[line.tabStops.length - 1];
            } else {
                cumulative += line.tabStops[i];
            }

        }
        return cumulative;
    }


    protected void layoutSegments(int end) {
        int index = line.segmentStart;
        int tabIndex = 0;
        float cumulatedWidth = 0;
        int tabPos = line.text.indexOf("\t", line.segmentStart);
        while (tabPos != -1 && tabPos < end) {

            // Each text run between tabs becomes a break at the current x; consecutive tabs add no
            // break and only advance x.
            if (index < tabPos) {
                line.addBreak(index, tabPos, cumulatedWidth);
                cumulatedWidth = Math.max(cumulativeWidth(line, tabIndex), cumulatedWidth + engine.measureAdvance(index, tabPos));
            } else {
                cumulatedWidth = Math.max(cumulativeWidth(line, tabIndex), cumulatedWidth);
            }
            index = tabPos + 1;
            tabPos = line.text.indexOf("\t", index);
            tabIndex++;
        }
        // Text after the last tab, up to end, gets the final break.
        if (index < end) {
            line.addBreak(index, end, cumulatedWidth);
        }
    }


    private float computeMaxWidth(LayoutState line) {
        if (isUnlimitedWidth()) {
            return Integer.MAX_VALUE;
        }
        // The limit is never narrower than the widest single character in the text.
        return Math.max(engine.getInnerSize(line.availableWidth), maxCharWidth(line));
    }


    private float maxCharWidth(LayoutState line) {
        float max = 0;
        for (int i = 0; i < line.text.length(); i++) {
            max = Math.max(max, engine.measureAdvance(i, i + 1));
        }
        return max;
    }

    /**
     * Gets if the available width set is unlimited.
     *
     * @return <c>true</c> if the available width set is unlimited; otherwise, <c>false</c>
     */
    protected boolean isUnlimitedWidth() {
        // Zero, NaN, infinity, or Integer.MAX_VALUE all count as unlimited width.
        return line.availableWidth == 0 || Float.isNaN(line.availableWidth) || Float.isInfinite(line.availableWidth) || line.availableWidth == Integer.MAX_VALUE;
    }

    private boolean isBreakableAt(String text, int index) {
        char ch = text.charAt(index);
        return !CharHelper.isWhiteSpace(ch) && !isBreakPunctuation(ch);
    }

    private boolean isOpeningBracketAt(String text, int index) {
        // Because of index > 0, a bracket at position 0 never counts.
        if (index > 0) {
            char ch = text.charAt(index);
            return '(' == ch ||
                    '[' == ch ||
                    '{' == ch;
        }
        return false;
    }

    private boolean isBreakPunctuation(char ch) {
        return '-' == ch ||
                '!' == ch ||
                '%' == ch ||
                '(' == ch ||
                ')' == ch ||
                '?' == ch ||
                '[' == ch ||
                ']' == ch ||
                '{' == ch ||
                '}' == ch;
    }

    protected boolean hasLineOptions() {
        return line.style != null && line.style.hasLineOptions();
    }

    protected boolean isWrapDisabled() {
        return line.style != null && line.style.isWrapDisabled();
    }

}
