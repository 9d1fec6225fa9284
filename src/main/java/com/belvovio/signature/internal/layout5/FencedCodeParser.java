/*
 * Counts fenced code blocks one line per call. A line that opens with three or more backticks or
 * tildes (indented by up to three spaces, optionally after a quote marker) enters fence state. The
 * count rises once, when a closing fence line arrives or the input ends.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;

final class FencedCodeParser extends NodeCounter {
    private boolean inFence;
    private PatternMatcher openFencePattern = new PatternMatcher("(^\\s{0,3}(>\\s{0,4})?(([`]{3,}(?!`))|[~]{3,}))",
            0);
    private PatternMatcher closeFencePattern = new PatternMatcher("(^\\s{0,3}(>\\s{0,4})?([`]{3,}|[~]{3,})$)",
            0);

    @Override
    protected final boolean matches(LineReader reader) throws Exception {
        boolean counted = false;
        if (this.inFence) {
            // The close pattern accepts any fence run of either character, so ``` can close a
            // block opened with ~~~. Reaching the end still counts an unclosed block.
            if (this.closeFencePattern.matches(reader.getCurrentLine()) || reader.isAtEnd()) {
                this.setCount(this.getCount() + 1);
                counted = true;
                this.inFence = false;
                return counted;
            }
        } else {
            this.inFence = this.openFencePattern.matches(reader.getCurrentLine());
            // A fence opened on the last line is counted at once, because no later call would
            // close it.
            if (this.inFence && reader.isAtEnd()) {
                this.setCount(this.getCount() + 1);
                counted = true;
            }
        }

        return counted;
    }

    @Override
    protected final int getUnitSize() {
        return 2;
    }

    @Override
    protected final int getType() {
        return 1;
    }
}
