/*
 * Lays out one segment by character width: breakAtWidth finds the offset where the width runs out,
 * adjustBreakPoint pulls it back toward a word start, and an earlier line separator wins. A single
 * break at offset zero is added, and line.position becomes where the next segment starts.
 */
package com.belvovio.signature.internal.text.wrap;

import com.belvovio.signature.internal.c.a.s.internal.textlayout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;

public class CharWrapper extends LineWrapper {

    public CharWrapper(TextLayoutEngine engine, LayoutState line) {
        super(engine, line);
    }

    @Override
    public void execute() {
        int eolPos = line.text.indexOf(line.lineSeparator, line.segmentStart);
        if (isUnlimitedWidth()) {
            // With unlimited width the segment runs to one past the separator, or to the end of
            // the text.
            line.position = eolPos == -1 ? line.text.length() : eolPos + 1;
            line.addBreak(line.segmentStart, line.position, 0);
            return;
        }
        int breakAt = adjustBreakPoint(line);
        if (eolPos == -1) {
            // Layout engine will break the line at breakAt without '\n'
            line.position = breakAt;
        } else {
            // Whichever comes first ends the segment: the width break, or the character after the
            // separator.
            line.position = breakAt < eolPos ? breakAt : eolPos + 1;
        }
        line.addBreak(line.segmentStart, line.position, 0);
    }

    @Override
    protected int findBreakOffset(LayoutState line) {
        return breakAtWidth(line);
    }
}
