/*
 * Counts list blocks in a sequence of text lines. A line adds one to the inherited count when it
 * starts a new list or changes the quote-marker count or the bullet character. State carries over
 * between calls to matches, so lines must be fed in order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListItemCounter extends NodeCounter
{
    private boolean started;
    private char currentBullet;
    private int currentNumbering;
    private PatternMatcher listPattern;
    
    ListItemCounter() {
        // Matches a leading list marker, either digits followed by a period or one of *, + or -,
        // optionally after a few spaces and '>' quote markers.
        this.listPattern = new PatternMatcher("(^(\\s{0,3}([>]+\\s{0,4})?)?) ((\\d+\\.|[*+-])$ | (\\d+\\.|[*+-])\\s+)", 4);
    }
    
    @Override
    protected final boolean matches(final LineReader lineReader) {
        // A missing previous line, or one with a special marker, ends the current list, so the
        // next match counts as a new one.
        if (lineReader.getPreviousIndices() == null || LineReader.hasSpecialMarker(lineReader.getPreviousIndices())) {
            this.started = false;
        }
        final Match2 match;
        if ((match = this.listPattern.match(lineReader.getCurrentLine())).isSuccess()) {
            final int currentNumbering = this.currentNumbering;
            // The quote-marker count and the bullet are stored on every match, so each line is
            // compared with the last matched line.
            this.currentNumbering = BlockQuoteParser.countQuoteMarkers(match.getValue());
            final char currentBullet = this.currentBullet;
            this.currentBullet = getBulletChar(match.getValue());
            if (!this.started) {
                this.setCount(this.getCount() + 1);
                this.started = true;
                return true;
            }
            // For example, '- a' then '- b' counts once, and a following '* c' changes the bullet
            // and counts again. '1.' then '2.' both map to '1', so the second does not count.
            if (currentNumbering != this.currentNumbering) {
                this.setCount(this.getCount() + 1);
                return true;
            }
            if (currentBullet != this.currentBullet) {
                this.setCount(this.getCount() + 1);
                return true;
            }
        }
        return false;
    }
    
    // Returns the bullet character of a list marker, or '1' for a numbered marker.
    private static char getBulletChar(final String s) {
        StringUtil2.checkNotNull(s);
        final int indexOfAny;
        if ((indexOfAny = StringUtil.indexOfAny(s, new char[] { '*', '-', '+' })) == -1) {
            return '1';
        }
        return s.charAt(indexOfAny);
    }
    
    @Override
    protected final int getUnitSize() {
        return 2;
    }
    
    @Override
    protected final int getType() {
        return 5;
    }
}
