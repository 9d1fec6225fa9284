/*
 * Serves and writes the glyph data of a subset font. Lookups answer only for glyph indices that
 * font.getLockObject() reports as included, delegating to the source font's glyf table. Writing
 * first totals the included glyph lengths into the length output, then copies each included
 * glyph's bytes in ascending index order from the source stream into a memory stream that goes to
 * writeTable. setFont must be called first, since every other method dereferences font.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

class SubsetGlyphTable extends GlyfTable {
    private SubsetFont font;

    SubsetGlyphTable(GlyfTable source) {
        super(source.getSource(), 0L, 0L, 0L);
    }

    void setFont(SubsetFont font) {
        this.font = font;
    }

    @Override
    public boolean hasGlyph(int charcode) {
        // Glyphs outside the subset report absent even when the source has them.
        if (font.getLockObject().isIncluded(charcode)) {
            return getSource().getFont().getGlyfTable().hasGlyph(charcode);
        }
        return false;
    }

    @Override
    public CffGlyphPainter getGlyph(long charcode) {
        // Returns null for excluded glyphs.
        if (font.getLockObject().isIncluded((int) charcode)) {
            return getSource().getFont().getGlyfTable().getGlyph(charcode);
        }
        return null;
    }

    @Override
    void write(byte[][] outputDirectoryBuffers, long[] outputFontLength, long[] outputTableCheckSums) {
        // The reader, writer and stream are disposed in finally blocks in reverse order of
        // creation.
        FontDataReader chunk = new FontDataReader(getSource().getStream());
        try {
            // The length output is reset and then grows by each included glyph's loca length as an
            // unsigned 32-bit value: spans 100 to 140 and 200 to 260 total 100.
            outputFontLength[0] = 0L;
            Iterator iterator = font.getLockObject().getKeys().iterator();
            while (iterator.hasNext()) {
                int index = (Integer) iterator.next();
                long start = getFont().getLocaTable().getOffsets().getOffset(index) & 0xffffffffL;
                long end = getFont().getLocaTable().getOffsets().getOffset(index + 1) & 0xffffffffL;
                outputFontLength[0] = (outputFontLength[0] & 0xffffffffL) + (MathUtils.toUInt32((end & 0xffffffffL) - (start & 0xffffffffL)) & 0xffffffffL);
            }
            MemoryStream ms = new MemoryStream();
            try {
                FontDataWriter2 fdw = new FontDataWriter2(ms, true);
                try {
                    // Starts at 256 bytes and grows only for a larger glyph, so most glyphs reuse
                    // one buffer.
                    byte[] buffer = new byte[256];
                    for (int glyphIndex = 0; glyphIndex < getFont().getLocaTable().getOffsets().getCount(); glyphIndex++) {
                        if (font.getLockObject().isIncluded(glyphIndex)) {
                            long start2 = getFont().getLocaTable().getOffsets().getOffset(glyphIndex) & 0xffffffffL;
                            long end2 = getFont().getLocaTable().getOffsets().getOffset(glyphIndex + 1) & 0xffffffffL;
                            long glyfLength = getFont().getGlyfTable().getLength() & 0xffffffffL;
                            // A glyph must end at or after its start and within the glyf table,
                            // otherwise writing stops with a format error.
                            if (end2 < start2 || end2 > glyfLength) {
                                throw new FontFormatException3("Incorrect glyph offset in loca table");
                            }
                            // Reading starts at the glyf table's offset plus the glyph's start:
                            // with the table at 5000 and a glyph spanning 100 to 140, 40 bytes are
                            // copied from 5100.
                            chunk.seek((getFont().getGlyfTable().getOffset() & 0xffffffffL) + (start2 & 0xffffffffL));
                            int count = (int) MathUtils.toUInt32((end2 & 0xffffffffL) - (start2 & 0xffffffffL));
                            long offset = font.getOriginalFont().getLocaTable().getOffsets().getOffset(glyphIndex) & 0xffffffffL;
                            if (buffer.length < count) {
                                buffer = new byte[count];
                            }
                            chunk.readBytesInto(count, buffer, 0);
                            fdw.writeBytesCount(buffer, count);
                        }
                    }
                    writeTable(fdw, ms, outputDirectoryBuffers, outputFontLength, outputTableCheckSums);
                } finally {
                    if (fdw != null) {
                        fdw.dispose();
                    }
                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        } finally {
            if (chunk != null) {
                chunk.dispose();
            }
        }
    }
}
