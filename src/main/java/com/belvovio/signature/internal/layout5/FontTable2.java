/*
 * Keeps a font table keyed by numeric font id. Name, charset and family are held in parallel
 * bucket lists, and each FontInfo is also added to the shared collection. Lookups of a missing id
 * fall back to the default index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Provides access to the entries of a document's font table.
 */
final class FontTable2
{
	private FontInfoCollection fontInfos;

	private BucketList<String> fontNames = new BucketList<String>();
	private BucketList<Integer> fontCharsets = new BucketList<Integer>();
	private BucketList<Integer> fontFamilies = new BucketList<Integer>();
	private int defaultFontIndex;

	FontTable2(FontInfoCollection fontInfos, int defaultFontIndex)
	{
		this.fontInfos = fontInfos;
		this.defaultFontIndex = defaultFontIndex;
	}

	/** Adds font information for the specified font id to the font table. */
	final void addFont(int fontIdentifier, FontInfo fontInfo, int fontFamily)
	{
		if (fontIdentifier >= 0 && fontInfo != null)
			StringUtil2.checkString(fontInfo.getName());
		
		fontInfos.add(fontInfo);

		fontNames.set(fontIdentifier, fontInfo.getName());
		fontCharsets.set(fontIdentifier, fontInfo.getCharset());
		fontFamilies.set(fontIdentifier, fontFamily);
	}

	/**
	 * Tries the requested id, then the default index, then index 0. If all are empty, a font with
	 * the default name is registered under the requested id, so later lookups of that id find it
	 * directly.
	 */
	final String getFontName(int fontIdentifier)
	{
		String fontName = fontNames.get(fontIdentifier);
		if (fontName == null)
			fontName = fontNames.get(defaultFontIndex);
		if (fontName == null)
			fontName = fontNames.get(0);
		if (fontName == null)
		{
			FontInfo font = new FontInfo(AttrSet.getDefaultFontName());
			addFont(fontIdentifier, font, 0);
			fontName = fontNames.get(fontIdentifier);
		}
		return fontName;
	}

	final int getFontFamily(int fontIdentifier)
	{
		int fontFamily = fontFamilies.getOrDefault(fontIdentifier, 0);
		if (!fontFamilies.containsKey(fontIdentifier))
			fontFamily = fontFamilies.getOrDefault(defaultFontIndex, 0);
		return fontFamily;
	}

	/**
	 * Integer.MIN_VALUE marks an id with no recorded charset; unlike name and family, there is no
	 * default-index fallback.
	 */
	final int getFontCharset(int fontIdentifier)
	{
		return fontCharsets.getOrDefault(fontIdentifier, Integer.MIN_VALUE);
	}

	final void setDefaultFontIndex(int value)
	{
		defaultFontIndex = value;
	}
}
