/*
 * Maps characters to glyph entries, each entry pairing a GraphicsPath2 with two rectangles: the
 * bounds handed in by the caller and the advance bounds taken from the path's own getBounds. The
 * dictionary stores values as Object, and lookups cast them back to CharacterMapEntry.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;

public class CharacterMap {
	private Dictionary<Character, Object> glyphs;

	public CharacterMap() {
		glyphs = new Dictionary<Character, Object>();
	}

	public CharacterMap(int capacity) {
		glyphs = new Dictionary<Character, Object>(capacity);
	}

	/**
	 Gets the glyphs.

	@return
	 The glyphs.
	*/
	public Dictionary<Character, Object> getGlyphs() {
		return glyphs;
	}

	private int count;

	/**
	 Gets the count.

	@return
	 The count.
	*/
	public int getCount() {
		return count;
	}

	public CharacterMapEntry getGlyph(char key) {
		// The key is checked first, so an absent character yields null. A stored value that is not
		// a CharacterMapEntry would fail the cast.
		if (glyphs.containsKey(key)) {
			return (CharacterMapEntry) glyphs.get_Item(key);
		} else {
			return null;
		}
	}

	public CharacterMapEntry putGlyph(char key, CharacterMapEntry value) {
		if (glyphs.containsKey(key)) {
			glyphs.set_Item(key, value);
		}
		return null;
	}

	public void clear() {
		// A new dictionary replaces the old one rather than emptying it, so a reference obtained
		// earlier from getGlyphs keeps the old entries and is no longer this map's.
		glyphs = new Dictionary<Character, Object>();
		count = 0;
	}

	static class CharacterMapEntry {
		private final GraphicsPath2 font;
		private final RectangleF2 bounds = new RectangleF2();
		private final RectangleF2 advanceBounds;

		public CharacterMapEntry(GraphicsPath2 font, RectangleF2 bounds) {
			this.font = font;

			// Advance bounds come from the path's bounds, not from the bounds argument, so the two
			// rectangles can differ.
			this.advanceBounds = font.getBounds().copy();

			bounds.copyTo(this.bounds);
		}

		/**
		 Gets the font.

		@return
		 The font.
		*/
		public GraphicsPath2 getFont() {
			return font;
		}

		/**
		 Gets the bounds copy.

		@return
		 The bounds copy.
		*/
		public RectangleF2 getBoundsCopy() {
			// This returns the result of copy() rather than the field, unlike getAdvanceBounds,
			// which hands out the held rectangle itself.
			return this.bounds.copy();
		}

		/**
		 Gets the advance bounds.

		@return
		 The advance bounds.
		*/
		public RectangleF2 getAdvanceBounds() {
			return advanceBounds;
		}
	}
}
