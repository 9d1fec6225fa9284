/*
 * Serves as a probe reader: any single character or character pair passed in sets a flag that
 * wasCharRead reports, and each call returns false. Position, backward movement and current
 * character are fixed stubs returning 0, false and 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharReader;

/**
 A character reader that records whether any character was passed to it.
 */
final class CharacterFlagTracker extends CharReader {
    private boolean sawChar;

    @Override
    public final boolean onChar(char ch) {
        sawChar = true;
        return false;
    }

    @Override
    public final boolean onCharPair(char ch, char ch2) {
        sawChar = true;
        return false;
    }

    final boolean wasCharRead() {
        return sawChar;
    }

    @Override
    public final int getPosition() {
        return 0;
    }

    @Override
    public final boolean movePrevious() {
        return false;
    }

    @Override
    public final char current() {
        return 0;
    }
}
