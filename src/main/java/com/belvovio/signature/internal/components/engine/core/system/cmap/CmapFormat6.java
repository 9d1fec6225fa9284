/*
 * Maps one contiguous run of character codes to glyph ids. parse reads the first code, the run
 * length and one 16-bit glyph id per code. getGlyphId indexes that array by the code's distance
 * from the first code, and buildGlyphList walks the run to collect the non-zero glyphs with their
 * horizontal metrics. parse must run first to fill the array.
 */
package com.belvovio.signature.internal.components.engine.core.system.cmap;

import com.belvovio.signature.internal.font.CmapTable;
import com.belvovio.signature.internal.font.FontObject;
import com.belvovio.signature.internal.font.GlyphEntry;
import com.belvovio.signature.internal.font.GlyphMap;
import com.belvovio.signature.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.font.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class CmapFormat6 extends CmapSubtable {
    private int firstCode;
    private int entryCount;
    private int[] glyphIdArray;

    public CmapFormat6(int platform, int encodingId, FontObject fontObject) {
        super(platform, encodingId, fontObject);
    }

    @Override
    public void parse(LittleEndianReader reader) {
        // Two 16-bit fields are read and discarded before the first code.
        reader.readUInt16();
        reader.readUInt16();

        this.firstCode = reader.readUInt16();
        this.entryCount = reader.readUInt16();

        // An entryCount of 0 gives an empty array, and getGlyphId then returns 0 for every code.
        this.glyphIdArray = new int[TypeUtils.castToUInt16(Integer.valueOf(this.entryCount), 8)];
        for (int i = 0; i < TypeUtils.castToUInt16(Integer.valueOf(this.entryCount), 8); i += 1) {
            this.glyphIdArray[i] = reader.readUInt16();
        }
        super.parse(reader);
    }

    @Override
    public int getGlyphId(char unicode) {
        // Codes in [firstCode, firstCode + entryCount) are found. With firstCode 32 and entryCount
        // 95, '~' (126) reads index 94, and 127 returns 0.
        if (unicode < TypeUtils.castToUInt16(Integer.valueOf(this.firstCode), 8) || unicode >= TypeUtils.castToInt32(Integer.valueOf(this.firstCode), 8) + TypeUtils.castToInt32(Integer.valueOf(this.entryCount), 8)) {
            return 0;
        }

        return TypeUtils.castToInt32(Integer.valueOf(this.glyphIdArray[unicode - TypeUtils.castToInt32(Integer.valueOf(this.firstCode), 8)]), 8);
    }

    @Override
    public GlyphMap buildGlyphList(HorizontalMetrics hmetrics) {
        GlyphMap glyphList = new GlyphMap(((CmapTable)this.getFont()).hasUnicodeCmap());

        // The bound includes firstCode + entryCount, which getGlyphId maps to 0, so that value
        // adds nothing. The loop stops at 0xFFFF because the code is cast to char.
        for (int c = this.firstCode; c <= (TypeUtils.castToInt32(Integer.valueOf(this.firstCode), 8) + TypeUtils.castToInt32(Integer.valueOf(this.entryCount), 8)) && c <= 0xFFFF; c += 1) {
            char code = (char) c;
            int glyphIndex = this.getGlyphId(code);
            if (glyphIndex != 0) {
                HorizontalMetric metric = hmetrics.getMetric(glyphIndex);
                GlyphEntry glyph = new GlyphEntry(code, glyphIndex, TypeUtils.castToInt32(Integer.valueOf(metric.advanceWidth), 8), metric.leftSideBearing);
                glyphList.addGlyph(glyph);
                if (glyph.getGlyphIndex() == 0) {
                    glyphList.setDefaultGlyph(glyph);
                }
            }
        }
        return glyphList;
    }
}
