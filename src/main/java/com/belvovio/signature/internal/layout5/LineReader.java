/*
 * Reads characters from an Arrays2 source one line at a time, turning CR, CRLF and LF endings into
 * a single '\n' and tabs into four spaces. Each readLine moves the current line and its index set
 * into the previous slots, so callers can compare consecutive lines. The new line's index set
 * starts empty, and readLine itself adds nothing to it. Reading stops once 1024 characters are
 * buffered. Characters that TextFormatDetector treats as control characters but not for the
 * source's code page are counted along the way.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Arrays2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.Iterator;

final class LineReader
{
    private Arrays2 reader;
    private String previousLine;
    private String currentLine;
    private StringSet<Integer> currentIndices;
    private StringSet<Integer> previousIndices;
    /**
     * Running total across all readLine calls; it is never reset.
     */
    private int unsupportedCount;
    
    LineReader(final Arrays2 reader) {
        this.reader = reader;
    }
    
    static boolean hasSpecialMarker(final StringSet<Integer> set) {
        final Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            if (isSpecialMarker(iterator.next())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true when a line ending was read or the final unterminated text is non-empty; for
     * input "ab" the first call gives "ab" and true, the next gives "" and false.
     */
    final boolean readLine() throws Exception {
        this.previousLine = this.currentLine;
        this.previousIndices = this.currentIndices;
        this.currentIndices = new StringSet<Integer>();
        final StringBuilder sb = new StringBuilder();
        while (this.hasMoreChars()) {
            final char ch = this.reader.readChar();
            if (TextFormatDetector.isControlChar(ch) && !TextFormatDetector.isControlChar(ch, this.reader.getCharacterMap().getCodePage())) {
                ++this.unsupportedCount;
            }
            switch (ch) {
                case '\n': {
                    sb.append('\n');
                    this.currentLine = sb.toString();
                    return true;
                }
                // CR becomes '\n' and a directly following LF is consumed, so "a\r\nb" yields
                // "a\n" and then "b".
                case '\r': {
                    sb.append('\n');
                    this.consumeLineFeed('\n');
                    this.currentLine = sb.toString();
                    return true;
                }
                case '\t': {
                    // Each tab becomes exactly four spaces regardless of column.
                    ObjectUtil.append(sb, StringUtil.repeat(' ', 4));
                    continue;
                }
                default: {
                    sb.append(ch);
                    continue;
                }
            }
        }
        this.currentLine = sb.toString();
        return this.currentLine.length() > 0;
    }
    
    /**
     * Reads one character ahead and pushes it back unless it is a line feed; nothing is read once
     * the buffered limit is hit.
     */
    private void consumeLineFeed(final char c) throws Exception {
        if (this.hasMoreChars() && '\n' != this.reader.readChar()) {
            this.reader.unreadChar();
        }
    }
    
    final String getCurrentLine() {
        return this.currentLine;
    }
    
    /**
     * True when there is no previous line or it is empty, or when the previous line's indices
     * contain 3 or 6; the null check comes first, so null previous indices on the first line are
     * never examined.
     */
    final boolean isLineContinued() {
        return StringUtil2.isNullOrEmpty(this.previousLine) || hasSpecialMarker(this.previousIndices);
    }
    
    final boolean isAtEnd() throws Exception {
        return !this.reader.hasRemaining();
    }
    
    final StringSet<Integer> getCurrentIndices() {
        return this.currentIndices;
    }
    
    final StringSet<Integer> getPreviousIndices() {
        return this.previousIndices;
    }
    
    final TextEncoding getCharacterMap() {
        return this.reader.getCharacterMap();
    }
    
    final long getAvailableLength() throws Exception {
        // Capped at 1024, the same limit hasMoreChars applies to buffered characters.
        return Math.min(this.reader.getStream().getLength(), 1024L);
    }
    
    final int getUnsupportedCount() {
        return this.unsupportedCount;
    }
    
    private static boolean isSpecialMarker(final int n) {
        return n == 3 || n == 6;
    }
    
    // stops once 1024 characters have been buffered
    private boolean hasMoreChars() throws Exception {
        if (this.reader.getBufferedLength() >= 1024) {
            return false;
        }
        // An exhausted buffer is refilled once, and reading ends if the refill brings nothing.
        if (!this.reader.hasRemaining()) {
            this.reader.fillBuffer();
            if (!this.reader.hasRemaining()) {
                return false;
            }
        }
        return true;
    }
}
