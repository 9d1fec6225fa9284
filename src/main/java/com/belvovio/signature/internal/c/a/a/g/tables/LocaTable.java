/*
 * Exposes glyph offset data as a Source copied from the table source's default glyph and
 * repositioned at this table's offset; getGlyphOffsets calls load() before returning it.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;

public class LocaTable extends FontTable {
    private Source glyphOffsets;

    public final Source getGlyphOffsets() {
        load();
        return glyphOffsets;
    }

    public LocaTable(RenderContext2 renderContext, long length, long offset, long size) {
        super(renderContext, length, offset, size);
    }

    @Override
    public void read(BinaryReader binaryReader) {
        super.read(binaryReader);
    }

    @Override
    void readBody(BinaryReader reader) {
        super.readBody(reader);
        // The reader is positioned at the table but no bytes are read from it; the offsets come
        // from the copied source, whose offset is then set to this table's own.
        reader.setPosition(getOffset() & 0xffffffffL);
        glyphOffsets = (Source) getSource().getDefaultGlyph().copy();
        glyphOffsets.setOffset(getOffset() & 0xffffffffL);
    }
}
