/*
 * Reads characters one at a time from a string copied into an array at construction, moving a
 * forward-only position. reset and matchRange ignore their arguments, rewind to the start and
 * return true, and movePrevious never moves back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharReader;

final class StringCharReader3 extends CharReader {

    private char[] chars;
    private int position;

    public StringCharReader3(String text) {
        this.chars = text.toCharArray();
        this.position = 0;
    }

    @Override
    public final boolean reset(char initial) {
        position = 0;
        return true;
    }

    @Override
    public final boolean matchRange(char low, char high) {
        position = 0;
        return true;
    }

    @Override
    public final char readChar() {
        // Past the end it returns char 0 without advancing, so remaining stays 0.
        return position < chars.length ? chars[position++] : 0;
    }

    @Override
    public final boolean movePrevious() {
        return false;
    }

    @Override
    public final int remaining() {
        return chars.length - position;
    }
}
