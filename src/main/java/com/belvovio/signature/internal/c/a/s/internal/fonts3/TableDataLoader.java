/*
 * Reads a mode byte and then a block of raw bytes into a StreamDecoder2, sizing the block from
 * that mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class TableDataLoader {
    private CffStreamReader reader;
    private GlyphMapFont font;

    public TableDataLoader(GlyphMapFont font, CffStreamReader reader) {
        this.reader = reader;
        this.font = font;
    }

    public final void loadData(StreamDecoder2 streamDecoder) {
        reader.seek(font.getHeadTable().getHeader().indexToLocFormat);

        streamDecoder.setMode(reader.readByte());
        int bufferSize = 0;
        // Mode 0 reads one byte per glyph. Mode 3 reads a 16-bit count, taken unsigned, and then
        // count * 3 + 2 bytes, so a count of 10 gives 32. Any other mode gives an empty buffer.
        switch (streamDecoder.getMode()) {
            case 0:
                bufferSize = font.getNumGlyphs();
                break;
            case 3:
                bufferSize = ((com.belvovio.signature.internal.util2.TypeHelper.convertToInt32(Integer.valueOf(reader.readInt16()), 8) & 0xFFFF) * 3) + 2;
                break;
        }

        streamDecoder.setData(new byte[bufferSize]);

        for (int i = 0; i < streamDecoder.getData().length; i++) {
            streamDecoder.getData()[i] = reader.readByte();
        }
    }
}
