/*
 * Fixed-width breaker that emits one segment per line at offset 0 and cuts a word only when it
 * alone is wider than the line. With unlimited width the line runs to just past the separator or
 * to text end. Otherwise the adjusted fit index is used unless the separator comes first.
 */
package com.belvovio.signature.internal.c.a.b.internal.textwrap;

import com.belvovio.signature.internal.text.layout2.LayoutState;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

/**
 * This line break algorithm will break the words that exceed the column width.
 */
public class SimpleWrapper extends AbstractTextBreaker {

    public SimpleWrapper(TextLayout2 context, LayoutState state) {
        super(context, state);
    }


    public void findLineEnd() {

        int lineEndIndex = state.text.indexOf(state.lineSeparator, state.lineStart);

        if (isUnlimitedWidth()) {
            state.lineEnd = lineEndIndex == -1 ? state.text.length() : lineEndIndex + 1;
            state.addSegment(state.lineStart, state.lineEnd, 0);
        } else {
            int breakIndex = adjustBreak(state);

            if (lineEndIndex == -1) {
                state.lineEnd = breakIndex;
            } else {
                // For "ab\ncd" with a break index of 5, the separator at 2 comes first and the
                // line ends at 3, keeping the separator.
                state.lineEnd = breakIndex < lineEndIndex ? breakIndex : lineEndIndex + 1;
            }
            state.addSegment(state.lineStart, state.lineEnd, 0);
        }
    }

    @Override
    protected int findBreakIndex(LayoutState state) {
        return fixedWidthBreak(state);
    }
}
