/*
 * Parses a CFF table only far enough to build its glyph table. It skips the header, passes over
 * the first INDEX, and turns the second INDEX's data into char strings for CffGlyphTable. Writing
 * is not supported and throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.ported.dotnet.core.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;

class CffTable extends FontTable {
    private CffReader reader;
    private final CffIndex index;
    private final CffGlyphTable glyphTable;

    CffTable(BinaryReader stm) {
        this.reader = new CffReader(stm);
        this.skipHeader();
        // This INDEX is read only to move the stream past it; its result is discarded.
        this.reader.readIndex();
        this.index = this.reader.readIndex();
        CffCharStrings charString = new CffCharStrings(this.index.getData());
        this.glyphTable = new CffGlyphTable(charString.getCharStrings());
    }

    boolean hasGlyphs() {
        // True when the glyph table produced a glyph collection.
        return this.glyphTable.getGlyphs() != null;
    }

    private void skipHeader() {
        // Skips the major and minor version, the header size and the offset size.
        this.reader.readHeaderSize();
        this.reader.readHeaderSize();
        this.reader.readHeaderSize();
        this.reader.readOffSize();
    }

    @Override
    void writeTable(BinaryWriter writer) {
        throw new NotImplementedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
