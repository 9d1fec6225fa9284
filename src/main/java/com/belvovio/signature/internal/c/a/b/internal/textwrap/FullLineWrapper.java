package com.belvovio.signature.internal.c.a.b.internal.textwrap;

import com.belvovio.signature.internal.text.layout2.LayoutState;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

/**
 * Breaks a line at the column width unless the text is right aligned
 * or the width is unlimited.
 */
public class FullLineWrapper extends AbstractTextBreaker  {

    public FullLineWrapper(TextLayout2 context, LayoutState state) {
        super(context, state);
    }


    /**
     * lineEnd always spans the whole line through the separator's first character. When wrapping,
     * only the segment is cut at the break.
     */
    public void findLineEnd() {
        int lineEndIndex = state.text.indexOf(state.lineSeparator, state.lineStart);
        state.lineEnd = lineEndIndex == -1 ? state.text.length() : lineEndIndex + 1;

        // Right aligned does not adjust to the column width
        if (usesRightAlign() || isUnlimitedWidth()) {
            state.addSegment(state.lineStart, state.lineEnd, 0);
        }
        else
        {
            // The break is capped at the line end.
            int last = Math.min(adjustBreak(state), state.lineEnd);
            state.addSegment(state.lineStart, last, 0);
        }
    }

    @Override
    protected int findBreakIndex(LayoutState state) {
        return fixedWidthBreak(state);
    }
}
