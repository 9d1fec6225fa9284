/*
 * Font cache built on the system's default font provider; when the inherited lookup yields no
 * font, it builds one through FontMatcher instead.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.font2.FontResolver;
import com.belvovio.signature.internal.font2.SystemFontProvider;

class FallbackFontFactory extends ImageCache
{
    public FallbackFontFactory()
    {
        super(SystemFontProvider.getDefault());
    }

    @Override
    protected TextFont createEntry(FontResolver fontResolver, String faceName, byte fontStyle, int characterSet, float bold, int familyName, boolean fallBackToTimesNewRoman)
    {
        TextFont font = super.createEntry(fontResolver, faceName, fontStyle, characterSet, bold, familyName, fallBackToTimesNewRoman);

        // Only a null base result reaches FontMatcher, called with the final flag set to true; a
        // non-null result is returned unchanged.
        if (font == null)
        {
            font = FontMatcher.buildFont(faceName, familyName, fontResolver, fallBackToTimesNewRoman, bold, fontStyle, characterSet, true);
        }

        return font;
    }
}
