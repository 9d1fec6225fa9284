/*
 * Exposes a CharacterFlagTracker as the reader's CharReader, reports a fixed position of zero, and
 * lets the package ask the tracker whether a character was read.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.CharReader;
import com.belvovio.signature.internal.document.layout.internal.ReaderBase;

final class CharacterFlagReader extends ReaderBase {
    private CharacterFlagTracker tracker = new CharacterFlagTracker();

    @Override
    public final CharReader getCharReader() {
        return tracker;
    }

    @Override
    public final int getPosition() {
        return 0;
    }

    final boolean wasCharRead() {
        return tracker.wasCharRead();
    }

}
