package com.belvovio.signature.internal.c.a.b.internal.textwrap;

import com.belvovio.signature.internal.text.layout2.LayoutState;
import com.belvovio.signature.internal.text.layout2.TextLayout2;

/**
 * Full line wrapper that lays out the text of a line as tab separated segments.
 */
public class ProportionalWrapper extends FullLineWrapper {



    public ProportionalWrapper(TextLayout2 context, LayoutState state) {
        super(context, state);
    }

    /**
     * Only a tab found after the line end defers to FullLineWrapper. With no tab at all, indexOf
     * gives -1 and the segment path below runs.
     */
    @Override
    public void findLineEnd() {

        int lineEndIndex = state.text.indexOf(state.lineSeparator, state.lineStart);
        if (lineEndIndex == -1)
            lineEndIndex = state.text.length();

        if (state.text.indexOf("\t", state.lineStart) > lineEndIndex) {
            super.findLineEnd();
        } else {
            // The line end includes the separator's first character, clamped to the text length.
            state.lineEnd = Math.min(lineEndIndex + 1, state.text.length());

            // Right aligned does not adjust to the column width
            if (usesRightAlign() || isUnlimitedWidth()) {
                emitSegments(state.lineEnd);
            } else {
                // The adjusted break is capped so it never passes the line end.
                int last = Math.min(adjustBreak(state), state.lineEnd);
                emitSegments(last);
            }
        }
    }

    @Override
    protected int findBreakIndex(LayoutState state) {
        return wrapAtTabs(state);
    }


}
