/*
 * Maps characters to Glyph objects, with a default glyph slot and an optional second lookup
 * through the private-use counterpart of a character.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.internal.textutil.PrivateUseChars;

public class GlyphMap
{
	private final Hashtable glyphs = new Hashtable();
	private Glyph defaultGlyph;
	private boolean useFallback;

	/**
	 * Looks up the exact char first. Only when that misses and useFallback is set does it retry,
	 * stripping the private-use offset from a private-use char or adding it to any other char. It
	 * returns null if both lookups miss.
	 */
	public final Glyph getGlyph( char charCode)
	{
		Glyph result = (Glyph) this.glyphs.get_Item(charCode);
		if (result != null)
			return result;

		if (!this.useFallback)
			return null;

		if (PrivateUseChars.isPrivateUse(charCode))
		{
			result = (Glyph) this.glyphs.get_Item(PrivateUseChars.stripPrivateUse(charCode));
		}
		else
		{
			result = (Glyph) this.glyphs.get_Item(PrivateUseChars.addPrivateUse(charCode));
		}

		return result;
	}

	public final void addGlyph( Glyph glyph)
	{
		// A later glyph with the same char code replaces the earlier one.
		this.glyphs.set_Item(glyph.getCharCode(), glyph);
	}

	public final Glyph getDefaultGlyph()
	{
		return this.defaultGlyph;
	}
	public final void setDefaultGlyph( Glyph value)
	{
		this.defaultGlyph = value;
	}



	public GlyphMap( boolean useFallback)
	{
		this.useFallback = useFallback;
	}
}
