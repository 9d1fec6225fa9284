package com.belvovio.signature.internal.c.a.pd.internal.cff;

/**
 * Looks for font by using list of provided font data sources.
 */
public class FontLookupChain extends FontLookup
{
    /**
     * The sources.
     */
    private final FontCollection2 sources;
    
    /**
     * Initializes a new instance of the FontLookupChain class.
     *
     * @param fontDataSources The font data sources.
     */
    public FontLookupChain(FontDataSource[] fontDataSources)
    {
        this.sources = new FontCollection2(fontDataSources);
    }
    
    /**
     * Finds the TrueType font by name.
     *
     * @param fontName The fontName.
     * @param style The style.
     * @return the TrueType font.
     */
    @Override
    public TrueTypeFont findFontByName(String fontName, int style)
    {
        // Fonts from the supplied sources take precedence. The FontFinder singleton is consulted
        // only when they return null, and null is returned if both fail.
        TrueTypeFont trueTypeFont = sources.findFontByName(fontName, style);
        if (trueTypeFont == null)
        {
            FontFinder fontFinder = FontFinder.getInstance();
            trueTypeFont = fontFinder.findFontByName(fontName, style);
        }
        return trueTypeFont;
    }

    /**
     * Same precedence as findFontByName: supplied sources first, then FontFinder.
     */
    @Override
    public TrueTypeFont findFontByLcid(int lcid)
    {
        TrueTypeFont trueTypeFont = sources.findFontByLcid(lcid);
        if (trueTypeFont == null)
        {
            FontFinder fontFinder = FontFinder.getInstance();
            trueTypeFont = fontFinder.findFontByLcid(lcid);
        }
        return trueTypeFont;
    }

    @Override
    public TrueTypeFont findDefaultFont()
    {
        // The supplied sources' default wins over FontFinder's default.
        TrueTypeFont trueTypeFont = sources.findDefaultFont();
        if (trueTypeFont == null)
        {
            FontFinder fontFinder = FontFinder.getInstance();
            trueTypeFont = fontFinder.findDefaultFont();
        }
        return trueTypeFont;
    }
}
