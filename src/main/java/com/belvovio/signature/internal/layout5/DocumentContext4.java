/*
 * Supplies a layout pass with its document, theme, render settings, font renderer and a theme-font
 * resolver. The theme comes straight from the document in the constructor, so a default theme is
 * loaded only if the document had none. Settings and fonts are also created on first request when
 * none were given. getColorScheme reads through getSettings, so it can trigger the settings
 * default too.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ final class DocumentContext4 implements DocumentContext2
{
	private DocumentBase document;
	private ThemeStyleProvider themeProvider;
	private RenderSettings styleProvider;
	private TextEffectRenderer fontInfo;
	private BoxFactory listProvider;

	/*internal*/ DocumentContext4(DocumentBase document, RenderSettings styleProvider)
	{
		this.document = document;
		themeProvider = document.getThemeRaw();
		listProvider = new ThemeFontResolver(document);
		this.styleProvider = styleProvider;
	}

	private static Theme createDefaultTheme()
			throws Exception
	{
		ThemeLoader localDefaultLoader;
		return (localDefaultLoader = new ThemeLoader()).getTheme();
	}

	@Override
	public final com.belvovio.signature.internal.document.layout.internal.FillStyle2 getColorScheme()
	{
		return getSettings().getColorScheme();
	}

	@Override
	public final BoxFactory getStyles()
	{
		return listProvider;
	}

	@Override
	public final ThemeStyleProvider getThemeProvider()
			throws Exception
	{
		// The default theme is loaded once and cached; after setThemeProvider(null), the next call
		// loads it again.
		if (themeProvider == null)
		{
			themeProvider = createDefaultTheme();
		}
		return themeProvider;
	}

	@Override
	public final void setThemeProvider(ThemeStyleProvider value)
	{
		themeProvider = value;
	}

	@Override
	public final RenderSettings getSettings()
	{
		if (styleProvider == null)
		{
			// Used when the constructor received null settings.
			styleProvider = new RenderContext7();
		}
		return styleProvider;
	}

	@Override
	public final TextEffectRenderer getFonts()
	{
		if (fontInfo == null)
		{
			// Built on first use from the document's layout painter, then reused.
			fontInfo = new TextEffectRenderer(document.createLayoutPainter());
		}
		return fontInfo;
	}

	@Override
	public final DocumentBase getDocument()
	{
		return document;
	}
}
