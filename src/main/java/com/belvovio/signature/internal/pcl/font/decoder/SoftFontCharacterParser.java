/*
 * Gathers font data blocks and decodes single character records for the current font. loadFont
 * only appends each block to pendingData. loadCharacter reads a class byte and, depending on
 * whether currentFont is a CachedGlyphFont or a TrueTypeGlyphFont, builds a GlyphMetrics2 or a
 * FontTable and passes it to segmentParser.readCharacterData. lastGlyph is kept between calls so
 * that records with char code 0xffff can continue an earlier TrueType glyph.
 */
package com.belvovio.signature.internal.pcl.font.decoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.core.common.base.platform.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.fonts2.CachedGlyphFont;
import com.belvovio.signature.internal.fonts2.FontSourceInfo;
import com.belvovio.signature.internal.fonts2.FontTable;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.fonts2.GlyphMetrics2;
import com.belvovio.signature.internal.core.common.base.platform.fonts2.TrueTypeGlyphFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Soft font character parser
 */
public class SoftFontCharacterParser extends PclFontManager {
    /**
     * Fonts list
     */
    private ItemList<byte[]> pendingData = new ItemList<byte[]>();

    /**
     * Last metrics
     */
    private Glyph lastGlyph;

    /**
     * Loads a general font data
     *
     * @param fontData font data
     */
    @Override
    public void loadFont(byte[] fontData) {
        //Add the font data in the chain
        pendingData.addItem(fontData);
    }

    /**
     * Load a single character glyph
     *
     * @param renderedChar character data
     */
    @Override
    public void loadCharacter(byte[] renderedChar) {
        // Each call gets a new reader, so every record is parsed from its first byte.
        LittleEndianReader parseData = new LittleEndianReader(new MemoryStream2(renderedChar));
        // First read a byte to determine the font class code
        int fontClassCode = parseData.readSByte() & 0xff;

        // The bitmap branch requires both the matching class code and a CachedGlyphFont as the
        // current font.
        if (fontClassCode == FontSourceInfo.getTypeKind(0) && TypeUtils.isInstanceOf(currentFont, CachedGlyphFont.class)) {
            GlyphMetrics2 resGlyf = new GlyphMetrics2(0);
            resGlyf.setGlyphIndex(charCode);

            // Char code 100 is stored as glyph index 255; every other code is kept unchanged.
            if (resGlyf.getGlyphIndex() == 100) {
                resGlyf.setGlyphIndex(255);
            }

            // A bitmap character gets null because it has no previous glyph to continue.
            segmentParser.readCharacterData(parseData, resGlyf, null);
            currentGlyph = resGlyf;
        } else if (fontClassCode == FontSourceInfo.getTypeKind(4) && TypeUtils.isInstanceOf(currentFont, TrueTypeGlyphFont.class)) {
            FontTable glyphTable = new FontTable(4);
            // Char code 0xffff with an earlier glyph marks a continuation: that glyph is enabled
            // and currentGlyph is left as it was, but the new table is still parsed against
            // lastGlyph.
            if (charCode == 0xffff && lastGlyph != null) {
                ((FontTable) lastGlyph).setEnabled(true);
            } else {
                currentGlyph = glyphTable;
            }

            glyphTable.setGlyphIndex(charCode);
            segmentParser.readCharacterData(parseData, glyphTable, lastGlyph);
            // lastGlyph moves forward only for a new glyph, so later 0xffff records keep pointing
            // at the glyph they extend.
            if (charCode != 0xffff || lastGlyph == null) {
                lastGlyph = glyphTable;
            }
        } else {
            // Reached by any other class code, or by a matching code whose font type does not fit
            // currentFont.
            throw new NotSupportedException3(StringUtils.concat(new String[]{"Only Bitmap (0) and TrueType (1) character formats are supported, but it is ", NumberFormatter.format(fontClassCode)}));
        }
    }
}
