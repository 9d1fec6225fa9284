/*
 * Writes a subset of glyph data, where the glyph indices held as keys in the attached cached table
 * pick which glyph records are copied from the source font's glyf region. setCmapTable must be
 * called before any other method, because each one reads that cached table. write first totals the
 * selected glyph lengths into dataSize, then copies the records in ascending index order and
 * passes the buffer to flush. containsCharCode and getGlyphByIndex answer only for keys present in
 * that cache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FontDataStream;

class CmapFont extends TableFlusher {
    private CachedFontProxy cmapTable;

    /**
     * Only the font is taken from the given flusher, and the three other base values start at
     * zero.
     */
    CmapFont(TableFlusher font) {
        super(font.getFont(), 0L, 0L, 0L);
    }

    void setCmapTable(CachedFontProxy value) {
        cmapTable = value;
    }

    @Override
    public boolean containsCharCode(int charCode) {
        // A code counts only when it is a cache key and the glyf table also reports a glyph for
        // it.
        if (cmapTable.getCache().containsKey(charCode)) {
            return this.getFont().getContext().getGlyf().hasGlyph(charCode);
        }
        return false;
    }

    @Override
    public GraphicsElement getGlyphByIndex(long glyphIndex) {
        if (cmapTable.getCache().containsKey((int) glyphIndex)) {
            return this.getFont().getContext().getGlyf().getGlyphByIndex(glyphIndex);
        }
        return null;
    }

    @Override
    void write(byte[][] fontData, long[] dataSize, long[] directoryLength) {
        FontDataReader reader = new FontDataReader(this.getFont().getStream());
        try {
            dataSize[0] = 0L;
            for (int i : cmapTable.getCache().getKeys()) {
                long startOff = (getFontDirectory().getLoca().getOffsets().getOffset(i) & 0xFFFFFFFFL);
                long endOff = (getFontDirectory().getLoca().getOffsets().getOffset(i + 1) & 0xFFFFFFFFL);
                // Each glyph's length is the gap between its loca offset and the next one, so
                // offsets 100 and 140 add 40; abs makes the order of the two irrelevant, and the
                // sum is kept within 32 bits.
                dataSize[0] = (dataSize[0] & 0xFFFFFFFFL) + (MathHelper.abs((endOff & 0xFFFFFFFFL) - (startOff & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
            }
            FontDataStream fontDataStream = new FontDataStream();
            try {
                FontDataWriter fontDataWriter = new FontDataWriter(fontDataStream, true);
                try {
                    byte[] glyphData = new byte[256];
                    // Walking the loca entries instead of the cache keys makes the output follow
                    // ascending glyph index, whatever order the keys come in.
                    for (int i = 0; i < getFontDirectory().getLoca().getOffsets().getCount(); i++) {
                        if (!cmapTable.getCache().containsKey(i)) {
                            continue;
                        }
                        long startOff = (getFontDirectory().getLoca().getOffsets().getOffset(i) & 0xFFFFFFFFL);
                        long endOff = (getFontDirectory().getLoca().getOffsets().getOffset(i + 1) & 0xFFFFFFFFL);
                        reader.seek((getFontDirectory().getGlyf().getOffset() & 0xFFFFFFFFL) + (startOff & 0xFFFFFFFFL));
                        int glyphLength = (int) MathHelper.abs((endOff & 0xFFFFFFFFL) - (startOff & 0xFFFFFFFFL));
                        long subsetStartOff = (cmapTable.getFontTables().getLoca().getOffsets().getOffset(i) & 0xFFFFFFFFL);
                        // The copy buffer starts at 256 bytes and only grows, so one array serves
                        // every glyph.
                        if (glyphData.length < glyphLength) {
                            glyphData = new byte[glyphLength];
                        }
                        reader.readBytesInto(glyphLength, glyphData, 0);
                        fontDataWriter.writeBytes(glyphData, glyphLength);
                    }
                    this.flush(fontDataWriter, fontDataStream, fontData, dataSize, directoryLength);

                } finally {
                    if (fontDataWriter != null) {
                        fontDataWriter.dispose();
                    }
                }
            } finally {
                if (fontDataStream != null) {
                    fontDataStream.dispose();
                }
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }
}
