/*
 * Character wrapping for lines with tabs: breakAtTabs supplies the offset through
 * adjustBreakPoint, then layoutSegments splits the chosen range at each tab so every run gets its
 * tab-stop offset. Lines whose first tab lies past the separator go to CharWrapper.
 */
package com.belvovio.signature.internal.text.wrap;

import com.belvovio.signature.internal.c.a.s.internal.textlayout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;

public class TabCharWrapper extends CharWrapper {

    public TabCharWrapper(TextLayoutEngine engine, LayoutState line) {
        super(engine, line);
    }

    @Override
    public void execute() {
        int eolPos = line.text.indexOf(line.lineSeparator, line.segmentStart);
        if (eolPos == -1)
            eolPos = line.text.length();

        int firstTabPos = line.text.indexOf("\t", line.segmentStart);

        // A firstTabPos of -1, meaning no tab, is not greater than eolPos, so such lines still
        // take the tab path below.
        if (firstTabPos > eolPos) {
            super.execute();
            return;
        }
        if (isUnlimitedWidth()) {
            // The min keeps position inside the text when no separator exists and eolPos equals
            // the text length.
            line.position = Math.min(eolPos + 1, line.text.length());
            layoutSegments(line.position);
            return;
        }
        int breakAt = adjustBreakPoint(line);

        // Layout engine will break the line at breakAt without '\n'
        line.position = Math.min(breakAt, eolPos + 1);
        // Both limits apply: position ends at the earlier of the break and one past the separator,
        // and never past the text end.
        line.position = Math.min(line.position, line.text.length());
        layoutSegments(line.position);
    }

    @Override
    protected int findBreakOffset(LayoutState line) {
        return breakAtTabs(line);
    }
}
