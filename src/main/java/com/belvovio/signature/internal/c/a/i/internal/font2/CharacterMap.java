/*
 * Gives each glyph that text uses a compact index and passes the resulting maps to CMapBuilder,
 * which writes a cmap or builds names. getGlyphIndex fills two maps together: charIndex maps a
 * character to its assigned index, and glyphIndex maps the font's glyph index to that assigned
 * index. The size of glyphIndex gives the next index to hand out. When font.isItalic() or the
 * isItalic argument is true, initCharIndex instead preloads charIndex from the preferred format 4
 * or format 2 subtable, using the font's own glyph indices.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.c.a.i.internal.cmap.CmapFormat2;
import com.belvovio.signature.internal.core.engine.impl.internal.cmap.CmapFormat4;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.SortedPairList;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CharacterMap {

	private final SortedPairList charIndex = new SortedPairList();
	private final SortedPairList glyphIndex = new SortedPairList();
	private final FontDescriptor font;
	private final boolean symbolFlag;

	public CharacterMap(FontDescriptor font, boolean isItalic) {
		this(font, isItalic, false);
	}

	public CharacterMap(FontDescriptor font, boolean isItalic, boolean symbolFont) {
		this.font = font;
		symbolFlag = symbolFont;
		if (!font.isItalic() && !isItalic) {
			this.getGlyphIndex('\uFFFF');
		} else {
			this.initCharIndex();
		}
	}

	/**
	 * getGlyphIndex numbers new glyphs by glyphIndex.size(), so adding an entry here also raises
	 * the indices it hands out later.
	 */
	public final void mapGlyph(int glyphIdx) {
		this.glyphIndex.put(glyphIdx, glyphIdx);
	}

	public int getGlyphIndex(char charCode) {
		Object value = this.charIndex.get(charCode);
		if (value != null) {
			return TypeHelper.castValue(value, int.class);
		}
		CharacterMapEntry glyph = this.font.getGlyphMap().getGlyph(charCode);
		// For example, code 65 with width 0 returns -1, while code 769 with width 0 is still
		// indexed.
		if (((glyph.getWidth() == 0) && (charCode < 3000)) && ((charCode < 768) || (charCode > 879)) && ((charCode < 2304) || (charCode > 2388))) {
			return -1;
		}
		// If glyphIndex holds 3 entries, a new glyph gets index 3. A later character that resolves
		// to the same glyph reuses 3 and does not grow the map.
		int index = glyphIndex.size();
		value = this.glyphIndex.get(glyph.getGlyphIndex());
		if (value != null) {
			index = TypeHelper.castValue(value, int.class);
		} else {
			glyphIndex.put(glyph.getGlyphIndex(), index);
		}
		this.charIndex.put(charCode, index);
		return index;
	}

	public void write(Stream stream, boolean writeIndex) {
		writeSubset(stream, writeIndex, false);
	}

	public void writeSubset(Stream stream, boolean writeIndex, boolean subset16Bit) {
		CMapBuilder builder = new CMapBuilder();
		// The builder writes from the font alone, without either map, only when both conditions
		// hold.
		if (font.isItalic() && symbolFlag) {
			builder.write(font, stream);
		} else {
			builder.write(font, charIndex, glyphIndex, stream, writeIndex, subset16Bit);
		}
	}

	public HashTable buildNames() {
		return new CMapBuilder().build(this.font, this.glyphIndex, this.font.getUnitsPerEm());
	}

	public SortedPairList getCharIndex() {
		return this.charIndex;
	}

	public FontDescriptor getFont() {
		return this.font;
	}

	private void initCharIndex() {
		CmapFormat4 encodingTable = TypeHelper.castTo(this.font.getFamily().getPreferredSubtable(), CmapFormat4.class);
		if (encodingTable != null) {
			int segments = encodingTable.getSegmentCount();
			int[] startCode = encodingTable.getStartCodes();
			int[] endCode = encodingTable.getEndCodes();
			for (int i = 0; i < segments; ++i) {
				int start = startCode[i];
				int end = endCode[i];
				// Each segment runs from start to end inclusive.
				for (int code = start; code <= end; ++code) {
					char key = (char) code;
					CharacterMapEntry glyph = this.font.getGlyphMap().getGlyph(key);
					this.charIndex.put(key, glyph.getGlyphIndex());
				}
			}
		} else {
			CmapFormat2 encodingTable1 = TypeHelper.castTo(this.font.getFamily().getPreferredSubtable(), CmapFormat2.class);
			if (encodingTable1 != null) {
				// The bound is exclusive, so code 0xFFFF gets no entry.
				for (char charCode = 0; charCode < '\uFFFF'; ++charCode) {
					int index = encodingTable1.getGlyphIndex(charCode);
					this.charIndex.put(charCode, index);
				}
			}
		}
	}

}
