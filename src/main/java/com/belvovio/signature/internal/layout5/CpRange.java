/*
 * Reads a character-position range from a binary record (a start int, eight skipped bytes, then an
 * end int) and exposes both values read-only.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class CpRange {
    private int startCp;
    private int endCp;

    private CpRange(int startCp, int endCp) {
        this.startCp = startCp;
        this.endCp = endCp;
    }

    static CpRange read(BaseReader reader) throws Exception {
        int startCp = reader.readInt();
        // The end value begins 8 bytes after the start value, so the stream is advanced past those
        // bytes without reading them.
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 8L);
        int endCp = reader.readInt();
        return new CpRange(startCp, endCp);
    }

    final int getStartCp() {
        return this.startCp;
    }

    final int getEndCp() {
        return this.endCp;
    }
}
