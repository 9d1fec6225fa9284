/*
 * Collects the glyphs for one font header and symbol id, keeping them in a list in insertion order
 * and also keyed by character code in a map. addGlyph writes to both together, so the list and map
 * hold the same entries, while getGlyph reads only the map.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class GlyphSet
{
	FontHeader fontHeader;
	public FontHeader getFontHeader()
	{
		return fontHeader;
	}
	
	private int symbolId;

	public int getSymbolId()
	{
	   return symbolId;
	}
	
	public GlyphSet(FontHeader fontHeader, int symbolId)
	{
		this.fontHeader = fontHeader;
		this.symbolId = symbolId;
		this.glyphList = new ItemList2<Glyph>();
		this.glyphMap = new Dictionary2<Integer, Glyph>();
	}

	protected ItemList2<Glyph> glyphList;

	public final ItemList<Glyph> getGlyphList()
	{
		return glyphList;
	}

	protected Dictionary2<Integer, Glyph> glyphMap;

	public Glyph getGlyph(int charCode)
	{
		// Returns null both for an unknown code and for a code that was registered with a null
		// glyph.
		if (glyphMap.containsKey(charCode))
		{
			return glyphMap.get_Item(charCode);
		}
		else
		{
			return null;
		}
	}

	// Only the first glyph registered for a character code is kept.
	public void addGlyph(Glyph glyph, int charCode)
	{
		if (!glyphMap.containsKey(charCode))
		{
			glyphList.addItem(glyph);
			glyphMap.addItem(charCode, glyph);
			// A null glyph still takes its code in the list and map but is not counted, so
			// getGlyphCount can be smaller than the list size.
			if (glyph != null)
			{
				glyphCount++;
			}
		}
	}
	
	private String name;
	public final String getName()
	{
		return name;
	}
	
	private int glyphCount;
	public final int getGlyphCount()
	{
		return glyphCount;
	}
	
	private boolean modified = false;
}
