/*
 * Lays out one segment without tab handling. position goes just past the separator or to the text
 * end. A single break at offset zero covers the whole line, or, when width is limited and there
 * are no line options, the part up to the word-adjusted width break.
 */
package com.belvovio.signature.internal.text.wrap;

import com.belvovio.signature.internal.c.a.s.internal.textlayout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;

public class WordWrapper extends LineWrapper {

    public WordWrapper(TextLayoutEngine engine, LayoutState line) {
        super(engine, line);
    }

    @Override
    public void execute() {
        int eolPos = line.text.indexOf(line.lineSeparator, line.segmentStart);
        line.position = eolPos == -1 ? line.text.length() : eolPos + 1;
        if (hasLineOptions() || isUnlimitedWidth()) {
            // The whole line up to and including the separator forms one segment.
            line.addBreak(line.segmentStart, line.position, 0f);
        } else {
            int wordBreak = adjustBreakPoint(line);
            // The width break is capped at the line end; for example, a break of 30 with the
            // separator at 20 gives 21. position keeps the full line even when the break is
            // shorter.
            int breakAt = Math.min(wordBreak, line.position);
            line.addBreak(line.segmentStart, breakAt, 0);
        }
    }

    @Override
    protected int findBreakOffset(LayoutState line) {
        return breakAtWidth(line);
    }
}
