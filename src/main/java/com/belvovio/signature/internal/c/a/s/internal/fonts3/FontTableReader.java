/*
 * Reads font tables from a shared stream into a GlyphMapFont. The helper writers all read from the
 * same stream, so the order of calls in read decides which bytes each one consumes. read skips
 * header bytes and seeks to an offset taken from the third byte, then reads four index headers in
 * a row. It decodes the head table from name data entry 0 and seeks by offsets found there. Bold
 * faces load one dictionary per font dict entry; other faces read encoding data.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class FontTableReader {
    private CffStreamReader stream;
    private GlyphMapFont font;
    private byte tableVersion;

    private TableWriter tableWriter;
    private GlyphWriter cmapWriter;
    private CodeLengthDecoder glyphWriter;
    private LocaTableWriter locaWriter;
    private TableDataLoader nameWriter;

    public FontTableReader(CffStreamReader stream, GlyphMapFont font) {
        this.stream = stream;
        this.font = font;
        tableWriter = new TableWriter(stream);
        cmapWriter = new GlyphWriter(this, stream);
        glyphWriter = new CodeLengthDecoder(font, stream);
        locaWriter = new LocaTableWriter(font, stream);
        nameWriter = new TableDataLoader(font, stream);

    }

    public final GlyphMapFont read() {
        // Four header bytes are consumed. Only the third is kept, and it serves both as the
        // absolute seek target and as the glyph data end.
        stream.readByte();
        stream.readByte();
        tableVersion = stream.readByte();
        stream.readSByte();

        stream.seek(TypeHelper.castToUInt32(Byte.valueOf(tableVersion), 6));
        font.getCmapTable().getGlyphData().setEnd(TypeHelper.castToUInt16(Byte.valueOf(tableVersion), 6));
        // These headers sit one after another, so reordering these calls would read each from the
        // wrong position.
        tableWriter.writeHeader(font.getCmapTable().getCmapData());
        tableWriter.writeHeader(font.getCmapTable().getNameData());
        tableWriter.writeHeader(font.getCmapTable().getStringData());
        tableWriter.writeHeader(font.getCmapTable().getSubrData());

        // The head table must exist before writeGlyph fills it; the later seeks read offsets from
        // its dict.
        font.setHeadTable(new FontTableSet(true));
        int[] first = new int[]{0};
        final int[] last = new int[]{0};
        // computeRange returns its two results through the one-element arrays, here for entry 0.
        font.getCmapTable().getNameData().computeRange(0, first, last);
        int startIndex = first[0];
        int endIndex = last[0];
        cmapWriter.writeGlyph(font.getHeadTable(), font.getCmapTable().getNameData().getBytes(), startIndex, endIndex);
        // This charStrings offset is only known after writeGlyph has decoded the head table's
        // dict.
        stream.seek(font.getHeadTable().getDict().charStringsOffset);
        tableWriter.writeHeader(font.getCmapTable().getCharStringData());
        glyphWriter.decode(font.getCmapTable().getCharsetData());
        // isBoldFace selects one of two paths: encoding data for ordinary faces, font dict array
        // data for bold ones.
        if (!font.isBoldFace()) {
            locaWriter.write(font.getCmapTable().getEncodingData());
        }
        if (font.isBoldFace()) {
            stream.seek(font.getHeadTable().getDict().fdArrayOffset);
            tableWriter.writeHeader(font.getCmapTable().getFontDictData());
            // One FontTableSet is allocated per font dict entry, then filled in the loop.
            font.setFaceTables(new FontTableSet[font.getCmapTable().getFontDictData().getCount()]);

            for (int i = 0; i < font.getCmapTable().getFontDictData().getCount(); i++) {
                font.getFaceTables()[i] = new FontTableSet(false);
                // The arrays are reloaded with the previous values before each call.
                first[0] = startIndex;
                last[0] = endIndex;
                font.getCmapTable().getFontDictData().computeRange(i, first, last);
                startIndex = first[0];
                endIndex = last[0];
                cmapWriter.writeGlyph(font.getFaceTables()[i], font.getCmapTable().getFontDictData().getBytes(), startIndex, endIndex);
            }
            nameWriter.loadData(font.getCmapTable().getLocaData());
        }
        // The glyph data count receives the subroutine bias computed from the number of
        // subroutines.
        font.getCmapTable().getGlyphData().setCount(offsetSize(TypeHelper.castToInt32(Integer.valueOf(font.getCmapTable().getSubrData().getCount()), 9)));
        return font;
    }

    // Bias added to subroutine numbers, chosen by the number of subroutines.
    final int offsetSize(int size) {
        int result;
        // charStringType 1 always gives 0. Otherwise fewer than 1240 gives 107, fewer than 33900
        // gives 1131, and anything larger gives 32768. For example, 2000 subroutines give 1131.
        if (font.getHeadTable().getDict().charStringType == 1) {
            result = 0;
        } else if (TypeHelper.castToInt32(Integer.valueOf(size), 8) < 1240) {
            result = 107;
        } else if (TypeHelper.castToInt32(Integer.valueOf(size), 8) < 33900) {
            result = 1131;
        } else {
            result = 0x8000;
        }

        return result;
    }
}
