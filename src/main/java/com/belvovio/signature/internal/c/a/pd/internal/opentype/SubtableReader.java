/*
 * Fills a CmapSubtable2 from the font stream. It seeks to a position read from the glyph table's
 * properties, reads the format byte, and then fills the data array with a number of bytes that
 * depends on that format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class SubtableReader {
    
    private OffsetStreamReader reader;

    private OpenTypeFont font;

    public SubtableReader(OpenTypeFont font, OffsetStreamReader reader) {
        this.reader = reader;
        this.font = font;
    }
    
    public void readSubtable(CmapSubtable2 subTable) {
        // This position is relative to the OffsetStreamReader's base offset.
        reader.seek(this.font.getGlyphTable().getProperties().getMaxLevel());
        subTable.setFormat(reader.readByte());
        int bytesAvailable = 0;
        // Format 0 reads one byte per glyph. Format 3 reads a 16-bit count n and then 3n + 2
        // bytes, for example 14 when n = 4. Any other format gets an empty array, for which lookup
        // returns 0.
        switch (subTable.getFormat()) {
        case 0: {
            bytesAvailable = this.font.getNumGlyphs();
            break;
        }
        case 3: {
            bytesAvailable = ((reader.readUInt16Value() & 0xffff) * 3) + 2;
            break;
        }
        }
        subTable.setData(new byte[bytesAvailable]);
        for (int i = 0; i < subTable.getData().length; i++) {
            subTable.getData()[i] = reader.readByte();
        }
    }
    
}
