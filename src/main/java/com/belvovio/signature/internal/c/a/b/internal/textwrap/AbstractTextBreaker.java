/*
 * Shared logic for breakers that choose where a line of LayoutState text ends inside the column
 * width and record its segments on the state. The constructor fixes lineWidth once. adjustBreak
 * asks the subclass's findBreakIndex (fixedWidthBreak or wrapAtTabs) for the fitting position and
 * moves it back to a word start. emitSegments then splits the chosen range at tabs and places each
 * piece at its tab stop. All measuring and fit queries go to the TextLayout2 context.
 */
package com.belvovio.signature.internal.c.a.b.internal.textwrap;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.text.layout2.LayoutState;
import com.belvovio.signature.internal.text.layout2.LineBreaker;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

public abstract class AbstractTextBreaker implements LineBreaker {
    private TextLayout2 context;
    protected LayoutState state;
    /**
     * At least the widest single character in the whole text, or Integer.MAX_VALUE when the width
     * is unlimited.
     */
    protected float lineWidth = -1;
    protected AbstractTextBreaker(TextLayout2 context, LayoutState state) {
        this.context = context;
        this.state = state;
        // state is assigned first because isUnlimitedWidth reads the field, not the parameter.
        this.lineWidth = initialLineWidth(state);
    }

    /**
     * With "hello world" from 0, a fit index of 8 (the r) walks back over "wo" to 6, giving "hello
     * ". A fit index of 5 lands on the space and moves past it to 6. A word wider than the line
     * walks back to lineStart and falls back to the raw index, splitting the word. Center aligned
     * text skips the walk back.
     */
    protected int adjustBreak(LayoutState state) {
        int e0 = findBreakIndex(state);
        int e1 = e0;
        if (e1 >= state.text.length())
            return e1;

        // When context.fitsWithinHeight(true) is false the raw fit index is kept with no word
        // adjustment.
        if (!context.fitsWithinHeight(true))
            return e1;

        if (!usesCenterAlign() && !CharUtil.isWhiteSpace(state.text.charAt(e1))) {
            while (e1 > state.lineStart && isNotSpace(state.text, e1 - 1))
                e1--;
        }

        // Make sure we don't define an empty string
        if (e1 <= state.lineStart)
            e1 = e0;

        // advance past the whitespace at the end
        if (CharUtil.isWhiteSpace(state.text.charAt(e1)))
            e1++;

        return e1;
    }

    /**
     * Break just before the point that exceeds the width of the column.
     */
    protected abstract int findBreakIndex(LayoutState state);

    protected int fixedWidthBreak(LayoutState state) {
        float w = lineWidth;
        return context.findFitIndex(state.lineStart, w);
    }



    /**
     * Break just before the first point that exceeds the width of the column.
     * Adjust all measurements when encountering tabs.
     */
    protected int wrapAtTabs(LayoutState state) {

        // Scans only the current line, up to the separator or text end. With one stop of 40, no
        // tab offset, width 100 and "ab\tcd": "ab" is 20 wide, the tab moves accumWidth to max(20,
        // 40) = 40, and "cd" is fitted into the remaining 60.
        int endLine = state.text.indexOf(state.lineSeparator, state.lineStart);
        if (endLine == -1)
            endLine = state.text.length();

        float maxWidth = lineWidth;
        float accumWidth = 0;
        int tabId = 0;

        int charIndex = state.lineStart;
        final String tab = "\t";
        for (int tabIndex = state.text.indexOf(tab, charIndex);
            tabIndex != -1 && tabIndex < endLine;
            tabIndex = state.text.indexOf(tab, charIndex)) {

            // tab is first character in segment
            if (tabIndex == charIndex) {
                accumWidth = Math.max(accumWidth, tabStopOffset(state, tabId++));
            } else {
                float w = context.getRangeWidth(charIndex, tabIndex);
                // A run that overflows is fitted into the width left from its own start.
                if (accumWidth + w > maxWidth) {
                    return computeEnd(charIndex, accumWidth, maxWidth);
                } else {
                    accumWidth = Math.max(accumWidth + w, tabStopOffset(state, tabId++));
                }
            }

            // A tab stop beyond the width ends the line just after that tab.
            if (accumWidth > maxWidth) {
                return tabIndex + 1;
            }
            charIndex = tabIndex + 1;
        }
        return computeEnd(charIndex, accumWidth, maxWidth);
    }

    // Fits the text from startIndex into the width left after the tab stops
    private int computeEnd(int startIndex, float accumWidth, float maxWidth) {
        return context.findFitIndex(startIndex, maxWidth - accumWidth);
    }



    /**
     * Sums tabOffset and stops 0 through tabId, repeating the last stop past the array end: stops
     * {30, 50} with offset 5 give 35, 85 and 135 for ids 0, 1 and 2. At least one stop is needed.
     */
    protected float tabStopOffset(LayoutState state, int tabId) {
        float offset = state.tabOffset;
        for (int i = 0; i <= tabId; i++) {
            if (i >= state.tabStops.length) {
                offset += state.tabStops[state.tabStops.length - 1];
            } else {
                offset += state.tabStops[i];
            }
        }
        return offset;
    }

    /**
     * Tabs get no segment of their own; each run between tabs starts at accumWidth, and
     * back-to-back tabs only advance it. Only tabs before last split the range, and an empty tail
     * adds nothing.
     */
    protected void emitSegments(int last) {

        // Create segments of text that facilitate the tab processing
        int startSegment = state.lineStart;
        float accumWidth = 0;
        int nextTab = 0;
        final String tab = "\t";
        int segmentEnd = state.text.indexOf(tab, state.lineStart);
        while (segmentEnd != -1 && segmentEnd < last) {
            if (startSegment < segmentEnd) {
                state.addSegment(startSegment, segmentEnd, accumWidth);
                accumWidth = Math.max(tabStopOffset(state, nextTab), accumWidth + context.getRangeWidth(startSegment, segmentEnd));
            } else {
                accumWidth = Math.max(tabStopOffset(state, nextTab), accumWidth);
            }
            startSegment = segmentEnd + 1;
            segmentEnd = state.text.indexOf(tab, startSegment);
            nextTab++;
        }
        if (startSegment < last) {
            state.addSegment(startSegment, last, accumWidth);
        }
    }


    private float initialLineWidth(LayoutState state) {
        if (isUnlimitedWidth()) {
            return Integer.MAX_VALUE;
        }
        float inset = context.getAvailableWidth(state.width);
        return Math.max(inset, maxCharAdvance(state));
    }

    /**
     * Measures every character of the whole text, not just the current line.
     */
    private float maxCharAdvance(LayoutState state) {
        float width = 0;

        for (int charIndex = 0; charIndex < state.text.length(); charIndex++) {
            width = Math.max(width, context.getRangeWidth(charIndex, charIndex + 1));
        }
        return width;
    }

    /**
     * Determine if the width was set to an effectively unlimited value.
     */
    protected boolean isUnlimitedWidth() {
        // Zero, NaN, infinite and 2147483644 all count as no width limit.
        return state.width == 0 ||
                Float.isNaN(state.width) ||
                Float.isInfinite(state.width) ||
                state.width == 2147483644;
    }

    private boolean isUnlimitedHeight() {
        return state.height == 0 ||
                Float.isNaN(state.height) ||
                Float.isInfinite(state.height) ||
                state.height == 2147483644;
    }

    private boolean isNotSpace(String text, int index) {
        return !CharUtil.isWhiteSpace(text.charAt(index));
    }

    /**
     * A null format counts as no alignment in all three checks.
     */
    protected boolean usesLeftAlign() {
        return state.format != null && state.format.isLeftAligned();
    }

    protected boolean usesRightAlign() {
        return state.format != null && state.format.isRightAligned();
    }

    protected boolean usesCenterAlign() {
        return state.format != null && state.format.isCenterAligned();
    }
}
