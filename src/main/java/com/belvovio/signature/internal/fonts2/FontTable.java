/*
 * Extends Glyph with plain fields for flags, length, checksum, limit, data offset, kind and an
 * enabled flag, plus a map of byte arrays keyed by an int that is created only when first needed.
 * The constructor passes dataOffset only to Glyph; this class's own dataOffset field stays 0 until
 * setDataOffset is called.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

public class FontTable extends Glyph {
    private short flags;
    private int tableLength;
    private short checksum;
    private short limit;
    private int dataOffset;
    private byte kind;
    private boolean isEnabled;
    private Dictionary2<Integer, byte[]> glyphs;

    public boolean isFlagged() {
        // True when the inherited height equals the value last passed to setFlags, or equals 0 if
        // setFlags has never been called.
        return this.height == flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public int getTableLength() {
        return tableLength;
    }

    public void setTableLength(int tableLength) {
        this.tableLength = tableLength;
    }

    public final void setChecksum(short checksum) {
        this.checksum = checksum;
    }

    public final void setLimit(short limit) {
        this.limit = limit;
    }

    public final int getDataOffset() {
        return dataOffset;
    }

    public final void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean value) {
        isEnabled = value;
    }

    public FontTable(int dataOffset) {
        super(dataOffset);
    }

    /**
     * Returns null until putGlyph has been called at least once, so callers must check for null.
     */
    public final IDictionary2<Integer, byte[]> getGlyphs() {
        return glyphs;
    }

    public void putGlyph(int unicode, byte[] data) {
        // The map is created on the first insertion, so a FontTable that never receives a glyph
        // keeps no map.
        if (glyphs == null) {
            glyphs = new Dictionary2<>();
        }
        glyphs.addItem(Integer.valueOf(unicode), data);
    }
}
