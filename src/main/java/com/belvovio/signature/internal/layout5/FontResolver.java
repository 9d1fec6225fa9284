/*
 * Maps a document's font names to font sources and to FontMetrics2 objects for layout. resolveFont
 * first tries findFontByName, which looks in the document's font settings, then in the matching
 * FontInfo's own sources, then under its alternative name; failing that, it walks a fixed chain of
 * settings-based substitutions and finally the first available font, throwing when nothing at all
 * is found. Substitutions are reported through the document's warning callback, each distinct
 * message once per resolver. The createFont methods wrap a resolved source in FontMetrics2, and
 * applyFallback hands the choice to the settings' fallback manager.
 */
package com.belvovio.signature.internal.layout5;

final class FontResolver implements com.belvovio.signature.internal.document.layout.internal.FontManager, Cloneable
{
	private Document document;
	/**
	 * Message texts already sent to the warning callback; warnOnce checks it to suppress repeats.
	 */
	private com.belvovio.signature.internal.document.layout.internal.StringSet<String> warnedMessages = new com.belvovio.signature.internal.document.layout.internal.StringSet<String>();
	/**
	 * Only handed out and replaced through getFallbackCache and setFallbackCache; no method here
	 * reads or fills its entries.
	 */
	private com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary fallbackCache = new com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary();
	
	FontResolver(Document document)
	{
		this.document = document;
	}
	
	/**
	 * Uses the same style value for both the base and the rendering font.
	 */
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.FontMetrics2 createFont(String fontName, float size, int font)
	{
		return createFontWithFlags(fontName, size, font, font, false, false);
	}
	
    /**
     * Passes true for the bold flag and false for the underline, strikethrough and uppercase
     * flags.
     */
    public final com.belvovio.signature.internal.document.layout.internal.FontMetrics2 createFontWithFlags(String fontName, float size, int font, int renderingFont, boolean isEastAsia, boolean applyRolledFont)
    {
    	return createFontDescriptor(fontName, size, font, renderingFont, false, true, applyRolledFont, false, false, false);
    }

    public final com.belvovio.signature.internal.document.layout.internal.FontMetrics2 createFontStyled(String fontName, float size, int font, int renderingFont, boolean isEastAsia, boolean applyRolledFont, boolean isUnderlined, boolean isStrikethrough, boolean isUppercase)
    {
    	return createFontDescriptor(fontName, size, font, renderingFont, isEastAsia, true, applyRolledFont, isUnderlined, isStrikethrough, isUppercase);
    }

    /**
     * The source is resolved from renderingFont, while baseFont goes to FontMetrics2 unchanged;
     * the source is never null, because resolveFont throws instead of returning null.
     */
    public final com.belvovio.signature.internal.document.layout.internal.FontMetrics2 createFontDescriptor(String fontName, float size, int baseFont, 
    		int renderingFont, boolean isEastAsia, boolean applyBold, boolean applyRolledFont, boolean isUnderlined, boolean isStrikethrough, boolean isUppercase)
    {
    	return new com.belvovio.signature.internal.document.layout.internal.FontMetrics2(size, baseFont, resolveFont(fontName, renderingFont), isEastAsia, applyBold,
    			applyRolledFont, isUnderlined, isStrikethrough, isUppercase
    		);
    }
	
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.CMapSource findFontByName(String fontName, int font)
	{
		// A null or empty name gives null before any lookup.
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(fontName))
			return null;

		FontInfo fontInfo = findFontInfo(fontName);
		com.belvovio.signature.internal.document.layout.internal.CMapSource cmapSource;

		// Document font settings come before the document's FontInfo sources, and a hit here is
		// not reported as a substitution.
		if ((cmapSource = document.getFontSettingsOrDefault().findFont(fontName, font)) != null)
			return cmapSource;

		if ((cmapSource = selectFontVariant(fontInfo, font)) != null)
			return cmapSource;

		// attempting to get font by alternative name
		String alternativeName = (fontInfo == null) ? "" : fontInfo.getAltName();

		// In this method, only a hit on the alternative name produces a warning.
		if ((cmapSource = document.getFontSettingsOrDefault().findFont(alternativeName, font)) != null)
		{
			reportSubstitution(fontName, alternativeName, "alternative name from document", font);
			return cmapSource;
		}

		return null;
	}
	
	/**
	 * Unlike findFontByName, this never returns null: it tries the substitutions below in order,
	 * reports whichever succeeds, and throws IllegalStateException when even getFirstAvailableFont
	 * returns nothing.
	 */
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.CMapSource resolveFont(String fontName, int font)
	{
		com.belvovio.signature.internal.document.layout.internal.CMapSource cmapSource;

		if ((cmapSource = findFontByName(fontName, font)) != null)
			return cmapSource;

		// The FontInfo lookup may give null; it is passed unchanged to every substitution call.
		FontInfo fontInfo = findFontInfo(fontName);

		if ((cmapSource = document.getFontSettingsOrDefault().findByNameSubstitution(fontName, font, fontInfo)) != null)
		{
			reportSubstitution(fontName, cmapSource.getFontName(), "font name substitution", font);
			return cmapSource;
		}

		if ((cmapSource = document.getFontSettingsOrDefault().findByFontConfigSubstitution(fontName, font, fontInfo)) != null)
		{
			reportSubstitution(fontName, cmapSource.getFontName(), "fontconfig substitution", font);
			return cmapSource;
		}

		if ((cmapSource = document.getFontSettingsOrDefault().findByTableSubstitution(fontName, font, fontInfo)) != null)
		{
			reportSubstitution(fontName, cmapSource.getFontName(), "table substitution", font);
			return cmapSource;
		}

		if ((cmapSource = document.getFontSettingsOrDefault().findByFontInfoSubstitution(fontName, font, fontInfo)) != null)
		{
			reportSubstitution(fontName, cmapSource.getFontName(), "font info substitution", font);
			return cmapSource;
		}

		if ((cmapSource = document.getFontSettingsOrDefault().findByDefaultFontSubstitution(fontName, font, fontInfo)) != null)
		{
			reportSubstitution(fontName, cmapSource.getFontName(), "default font substitution", font);
			return cmapSource;
		}

		if ((cmapSource = document.getFontSettingsOrDefault().getFirstAvailableFont()) != null)
		{
			reportSubstitution(fontName, cmapSource.getFontName(), "first available font", font);
			return cmapSource;
		}

		throw new IllegalStateException("Cannot find any fonts in specified font sources.");
	}
	
	@Override
	public final com.belvovio.signature.internal.document.layout.internal.CMapSource applyFallback(
			com.belvovio.signature.internal.document.layout.internal.CMapSource cmapSource, int renderingFont, boolean isBullet)
	{
		// Leaves the fallback choice to the fallback manager of the document's settings, with this
		// resolver passed in as the font manager.
		return document.getFontSettingsOrDefault().getFallbackSettings().getFallbackManager().findFallbackFont(cmapSource, renderingFont, isBullet, this);
	}
	
	/**
	 * Scans the document's FontInfo list on every call and returns the first entry whose name
	 * equals fontName by StringUtil2.areEqual, or null.
	 */
	final FontInfo findFontInfo(String fontName)
	{
		for (FontInfo fontInfo : document.getFontInfos())
		{
			if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.areEqual(fontInfo.getName(), fontName))
				return fontInfo;
		}
		return null;
	}
	
	/**
	 * Looks up style 0. A direct hit returns the found font's own name. Otherwise, and only when
	 * the document has its own font settings, the fontconfig, table and font-info substitutions
	 * are tried, and a hit there returns the requested name rather than the substitute's. Null
	 * means nothing matched, and this substitution step reports no warnings.
	 */
	final String resolveFontName(String fontName)
	{
		com.belvovio.signature.internal.document.layout.internal.CMapSource cmapSource = findFontByName(fontName, 0);

		if (cmapSource != null)
			return cmapSource.getFontName();
		else if (document.getFontSettings() != null)
		{
			FontInfo fontInfo = findFontInfo(fontName);
			cmapSource = document.getFontSettings().findByFontConfigSubstitution(fontName, 0, fontInfo);

			if (cmapSource == null)
				cmapSource = document.getFontSettings().findByTableSubstitution(fontName, 0, fontInfo);
			if (cmapSource == null)
				cmapSource = document.getFontSettings().findByFontInfoSubstitution(fontName, 0, fontInfo);
		}

		if (cmapSource != null)
			return fontName;
		else
			return null;
	}
	
	/**
	 * Tries the requested style, then that style with bit 2 cleared, then with bit 1 cleared, then
	 * style 0, and finally the default source, which may be null. For font 3 the order is 3, 1, 2,
	 * 0.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.CMapSource selectFontVariant(FontInfo fontInfo, int font)
	{
		if (fontInfo == null)
			return null;

		com.belvovio.signature.internal.document.layout.internal.CMapSource cmapSource;

		if ((cmapSource = fontInfo.getFontSource(font)) != null)
			return cmapSource;

		// retry with single style bits cleared, then with no style
		if ((cmapSource = fontInfo.getFontSource(font & ~2)) != null)
			return cmapSource;

		if ((cmapSource = fontInfo.getFontSource(font & ~1)) != null)
			return cmapSource;

		if ((cmapSource = fontInfo.getFontSource(0)) != null)
			return cmapSource;

		return fontInfo.getDefaultFontSource();
	}
	
	/**
	 * Returns early without a warning callback, so nothing is recorded in warnedMessages then, and
	 * the same message can still be reported once a callback is present.
	 */
	private void reportSubstitution(String requestedFontName, String actualFontName, String reason, int font)
	{
		if (document.getWarningCallback() == null)
			return;

		warnOnce(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Font '{0}' has not been found. Using '{1}' font instead. Reason: {2}.", requestedFontName, actualFontName, reason));
	}
	
	/**
	 * Deduplicates on the full formatted text, so the same requested font replaced by a different
	 * font or for a different reason warns again.
	 */
	private void warnOnce(String warningMessage)
	{
		if (!warnedMessages.contains(warningMessage))
		{
			document.getWarningCallback().warning(new WarningInfo(131072, 1, warningMessage));
			warnedMessages.add(warningMessage);
		}
	}
	
	final com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary getFallbackCache()
	{
		return fallbackCache;
	}
	
	final void setFallbackCache(com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary value)
	{
		fallbackCache = value;
	}
}
