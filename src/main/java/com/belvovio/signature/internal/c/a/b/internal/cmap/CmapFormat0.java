package com.belvovio.signature.internal.c.a.b.internal.cmap;

import com.belvovio.signature.internal.c.a.b.internal.font.CmapTable;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.b.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.b.internal.font.HmtxTable;
import com.belvovio.signature.internal.c.a.b.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.c.a.b.internal.font.TableWriter;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;

public class CmapFormat0
        extends CmapSubtable {
    private byte[] glyphIndexes;

    public CmapFormat0(int platformId, int encodingId, TableWriter fontSource) {
        super(platformId, encodingId, fontSource);
    }

    @Override
    public void readTable(StreamReader2 reader) {
        reader.readUnsignedInt();
        reader.readUnsignedInt();
        this.glyphIndexes = new byte[256];
        for (int i = 0; i < this.glyphIndexes.length; ++i) {
            this.glyphIndexes[i] = reader.readByte();
        }
        super.readTable(reader);
    }

    @Override
    public int getGlyphIndex(char charCode) {
        if (charCode < '\u0000' || charCode > '\u00ff') {
            return 0;
        }
        return this.glyphIndexes[charCode] & 0xFF;
    }

    @Override
    public GlyphMap createCharMap(HmtxTable hmtx) {
        GlyphMap glyphMap = new GlyphMap(((CmapTable)this.getFontSource()).hasSymbolSubtable());
        char charCode = '\u0000';
        while (charCode <= '\u00ff') {
            int glyphIndex = this.getGlyphIndex(charCode);
            if (glyphIndex != 0) {
                HorizontalMetric metric = hmtx.getMetric(glyphIndex).copy();
                Glyph g = new Glyph(charCode, glyphIndex, metric.advanceWidth & 0xFFFF, metric.leftSideBearing);
                glyphMap.addGlyph(g);
                if (g.getIndex() == 0) {
                    glyphMap.setDefaultGlyph(g);
                }
            }
            ++charCode;
        }
        return glyphMap;
    }
}
