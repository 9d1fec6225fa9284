/*
 * Word wrapping for lines with tabs: position is set to the line end, and layoutSegments lays out
 * runs at tab-stop offsets up to either that end or the word-adjusted tab break. A line whose
 * first tab lies past the separator goes to WordWrapper.
 */
package com.belvovio.signature.internal.text.wrap;

import com.belvovio.signature.internal.c.a.s.internal.textlayout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;

public class TabWordWrapper extends WordWrapper {

    public TabWordWrapper(TextLayoutEngine engine, LayoutState line) {
        super(engine, line);
    }

    @Override
    public void execute() {
        int eolPos = line.text.indexOf(line.lineSeparator, line.segmentStart);
        if (eolPos == -1)
            eolPos = line.text.length();

        int tabPos = line.text.indexOf("\t", line.segmentStart);
        if (tabPos > eolPos) {
            // The first tab lies past the end of the line, so the base class can lay it out.
            super.execute();
            return;
        }

        // line.position stays at the line end even when the breaks below stop earlier.
        line.position = Math.min(eolPos + 1, line.text.length());
        if (hasLineOptions() || isUnlimitedWidth()) {
            layoutSegments(line.position);
        } else {
            int wordBreak = adjustBreakPoint(line);
            // The min keeps the laid-out range inside the current line.
            int breakAt = Math.min(wordBreak, line.position);
            layoutSegments(breakAt);
        }
    }

    @Override
    protected int findBreakOffset(LayoutState line) {
        return breakAtTabs(line);
    }
}
