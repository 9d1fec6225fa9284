package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.core.engine.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.support.io.SymbolFontUtils;

public class GlyphCollection {

	private final HashTable glyphsByChar = new HashTable();
	private final boolean useCaseFallback;
	private CharacterMapEntry defaultGlyph;

	public GlyphCollection(boolean useCaseFallback) {
		this.useCaseFallback = useCaseFallback;
	}

	/**
	 * Tries to find a glyph by char code.
	 *
	 * @param charCode The character
	 * @return The Glyph or {@code null} if it is not found.
	 */

	public CharacterMapEntry findGlyph(char charCode) {
		CharacterMapEntry glyph = (CharacterMapEntry) this.glyphsByChar.lookup(charCode);
		if (glyph != null) {
			return glyph;
		}
		if (!useCaseFallback) {
			return null;
		}
		if (SymbolFontUtils.isPrivateUseSymbol(charCode)) {
			return (CharacterMapEntry) this.glyphsByChar.lookup(SymbolFontUtils.decodeSymbolChar(charCode));
		}
		return (CharacterMapEntry) this.glyphsByChar.lookup(SymbolFontUtils.encodeSymbolChar(charCode));
	}

	public void putGlyph(char ch, CharacterMapEntry glyph) {
		this.glyphsByChar.add6(ch, glyph);
	}

	public int getCount() {
		return this.glyphsByChar.size();
	}

	public void addGlyph(CharacterMapEntry glyph) {
		glyphsByChar.add6(glyph.getChar(), glyph);
	}

	public CharacterMapEntry getDefaultGlyph() {
		return this.defaultGlyph;
	}


	/**
	 * Sets a glyph being returned instead of missing glyphs.
	 *
	 * @param value The glyph or {@code null} to fall back to the space glyph.
	 */

	public void setDefaultGlyph(CharacterMapEntry value) {
		defaultGlyph = value;
	}

	@SuppressWarnings("Duplicates")
	public CharacterMapEntry getGlyph(char charCode) {
		CharacterMapEntry glyph = findGlyph(charCode);
		if (glyph != null) {
			return glyph;
		} else {
			return resolveDefaultGlyph();
		}
	}


	/**
	 * Finds a glyph by the glyph index.
	 *
	 * @param glyphIndex Lookup key.
	 * @return The glyph or the default glyph if not found.
	 */


	public CharacterMapEntry findGlyphByCode(int glyphIndex) {
		for (CharacterMapEntry glyph : (ICollection2<CharacterMapEntry>) glyphsByChar.getValues()) {
			if (glyph.getGlyphIndex() == glyphIndex) {
				return glyph;
			}
		}
		return resolveDefaultGlyph();
	}

	@SuppressWarnings("Duplicates")
	private CharacterMapEntry resolveDefaultGlyph() {
		CharacterMapEntry glyph;
		glyph = defaultGlyph;
		if (glyph != null) {
			return glyph;
		}

		// fallback to space char if not found
		glyph = findGlyph(' ');
		if (glyph != null) {
			return glyph;
		}
		throw new InvalidOperationException("Cannot find a glyph for this character code.");
	}

}
