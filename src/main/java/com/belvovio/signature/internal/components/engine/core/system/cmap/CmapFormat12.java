/*
 * Looks up glyph ids for a single contiguous run of character codes. parse reads the run's start
 * and length as 64-bit values, checks the length against the bytes left in the stream, and then
 * reads one 16-bit glyph id per code. getGlyphId indexes that array by the code's distance from
 * the start. buildGlyphList walks the run and collects the non-zero glyphs with their horizontal
 * metrics. parse must run before either lookup method, since both read the fields it sets.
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

public class CmapFormat12 extends CmapSubtable {
    private long startCode;
    private long glyphCount;
    private int[] glyphIds;

    public CmapFormat12(int platform, int encodingId, FontObject fontObject) {
        super(platform, encodingId, fontObject);
    }

    @Override
    public void parse(LittleEndianReader reader) {
        // The two leading 64-bit reads are discarded, and startCode and glyphCount follow as
        // 64-bit values.
        reader.readInt64();
        reader.readInt64();
        this.startCode = reader.readInt64();
        this.glyphCount = reader.readInt64();

        // Each glyph id takes two bytes, so the bytes left in the stream bound the count. For
        // example, 60 bytes left allow at most 30 ids, and a count of 31 or a negative count
        // throws before any array is allocated.
        long availableGlyphIds = (reader.getStream().getLength() - reader.getStream().getPosition()) / 2;
        if (this.glyphCount < 0 || this.glyphCount > availableGlyphIds) {
            throw new IllegalArgumentException("Invalid glyph count in cmap subtable: " + this.glyphCount);
        }

        this.glyphIds = new int[(int) TypeUtils.castToInt64(Long.valueOf(this.glyphCount), 10)];
        for (int i = 0; i < TypeUtils.castToInt64(Long.valueOf(this.glyphCount), 10); i += 1) {
            this.glyphIds[i] = reader.readUInt16();
        }
        super.parse(reader);
    }

    @Override
    public int getGlyphId(char unicode) {
        // Codes outside the half-open range [startCode, startCode + glyphCount) map to glyph 0.
        // With startCode 0x41 and glyphCount 3, 'A' to 'C' are found and 'D' is not.
        if (unicode < TypeUtils.castToInt64(Long.valueOf(this.startCode), 10) || unicode >= TypeUtils.castToInt64(Long.valueOf(TypeUtils.castToInt64(Long.valueOf(this.startCode), 10) + TypeUtils.castToInt64(Long.valueOf(this.glyphCount), 10)), 10)) {
            return 0;
        }

        // The offset from startCode indexes glyphIds, so 'C' reads glyphIds[2] in the example
        // above.
        return TypeUtils.castToInt32(Integer.valueOf(this.glyphIds[(int) (unicode - TypeUtils.castToInt64(Long.valueOf(this.startCode), 10))]), 8);
    }


    @Override
    public GlyphMap buildGlyphList(HorizontalMetrics hmetrics) {
        GlyphMap glyphList = new GlyphMap(((CmapTable)this.getFont()).hasUnicodeCmap());
        // The loop runs up to startCode + glyphCount inclusive and stops at 0xFFFF because the
        // code is cast to char. That last value falls outside the range getGlyphId accepts, so it
        // yields 0 and adds nothing.
        for (long c = this.startCode; c <= TypeUtils.castToInt64(Long.valueOf(TypeUtils.castToInt64(Long.valueOf(this.startCode), 10) + TypeUtils.castToInt64(Long.valueOf(this.glyphCount), 10)), 10) && c <= 0xFFFF; c += 1) {
            char code = (char) c;
            int glyphIndex = this.getGlyphId(code);

            if (glyphIndex != 0) {
                HorizontalMetric metric = hmetrics.getMetric(glyphIndex);
                // advanceWidth is masked to its low 16 bits, which gives a width from 0 to 65535.
                GlyphEntry glyph = new GlyphEntry(code, glyphIndex, metric.advanceWidth & 0xffff, metric.leftSideBearing);
                glyphList.addGlyph(glyph);
                if (glyph.getGlyphIndex() == 0) {
                    glyphList.setDefaultGlyph(glyph);
                }
            }
        }
        return glyphList;
    }
}
