/*
 * Tab-aware form of SimpleWrapper. It defers to SimpleWrapper only when the first tab lies beyond
 * the line end, and that path's adjustBreak still calls the wrapAtTabs override here. Text with no
 * tab gets -1 from indexOf, takes the segment path and yields one segment. Line ends are clamped
 * to one past the separator and to the text length.
 */
package com.belvovio.signature.internal.c.a.b.internal.textwrap;

import com.belvovio.signature.internal.text.layout2.LayoutState;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

/**
 * Line breaker that extends the SimpleWrapper with tab stop handling.
 */
public class TabAwareWrapper extends SimpleWrapper {



    public TabAwareWrapper(TextLayout2 context, LayoutState state) {
        super(context, state);
    }

    @Override
    public void findLineEnd() {

        int lineEndIndex = state.text.indexOf(state.lineSeparator, state.lineStart);
        if (lineEndIndex == -1)
            lineEndIndex = state.text.length();

        if (state.text.indexOf("\t", state.lineStart) > lineEndIndex) {
            super.findLineEnd();
        } else if (isUnlimitedWidth()) {
            state.lineEnd = Math.min(lineEndIndex + 1, state.text.length());
            emitSegments(state.lineEnd);
        } else {
            int breakIndex = adjustBreak(state);

            state.lineEnd = Math.min(breakIndex, lineEndIndex + 1);
            state.lineEnd = Math.min(state.lineEnd, state.text.length());
            emitSegments(state.lineEnd);
        }
    }

    @Override
    protected int findBreakIndex(LayoutState state) {
        return wrapAtTabs(state);
    }
}
