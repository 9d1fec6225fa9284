/*
 * Matches Markdown thematic break lines: up to three leading spaces, at least three of one mark
 * (-, * or _) with at most two spaces between marks, and only trailing spaces. Each match
 * increments the inherited count.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;

final class ThematicBreakParser extends NodeCounter
{
    private PatternMatcher pattern;
    
    ThematicBreakParser() {
        this.pattern = new PatternMatcher("^[ ]{0,3}([-*_])(?>[ ]{0,2}\\1){2,}[ ]*$", 8);
    }
    
    @Override
    protected final boolean matches(final LineReader lines) {
        // A line whose current indices include 3 is refused without being tested.
        if (lines.getCurrentIndices().contains(3)) {
            return false;
        }
        if (this.pattern.find(lines.getCurrentLine())) {
            this.setCount(this.getCount() + 1);
            return true;
        }
        return false;
    }
    
    @Override
    protected final int getUnitSize() {
        return 2;
    }
    
    @Override
    protected final int getType() {
        return 6;
    }
}
