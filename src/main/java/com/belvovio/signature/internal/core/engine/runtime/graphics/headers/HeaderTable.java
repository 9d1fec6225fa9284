/*
 * Parses a fixed block of three header entries out of a larger byte buffer and writes them out
 * again in the same order.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.headers;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public class HeaderTable {
    private HeaderEntry firstEntry;
    private HeaderEntry secondEntry;
    private HeaderEntry thirdEntry;

    // Reads three 12-byte entries from the 36 bytes starting at offset 60.
    public HeaderTable(byte[] bytes) {
        byte[] section = new byte[36];
        // The input must be at least 96 bytes long, since the copy ends at offset 60 + 36.
        System.arraycopy(bytes, 60, section, 0, 36);
        // One scratch array serves all three entries; this works because HeaderEntry copies the
        // values into fields in its constructor and keeps no reference to the array.
        byte[] entryBytes = new byte[12];
        System.arraycopy(section, 0, entryBytes, 0, 12);
        this.firstEntry = new HeaderEntry(entryBytes);
        System.arraycopy(section, 12, entryBytes, 0, 12);
        this.secondEntry = new HeaderEntry(entryBytes);
        System.arraycopy(section, 24, entryBytes, 0, 12);
        this.thirdEntry = new HeaderEntry(entryBytes);
    }

    public final void writeTo(StreamSlice stream) {
        // Entries go out first, second, third, matching the parse order.
        this.firstEntry.writeTo(stream);
        this.secondEntry.writeTo(stream);
        this.thirdEntry.writeTo(stream);
    }
}
