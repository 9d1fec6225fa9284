/*
 * Creates GdiFont objects from a font description, a size and an integer style. A font that does
 * not match a system font file is first looked up in the temporary font cache. Any other font, and
 * any failed or empty cache lookup, is created by its family name. When creating a font by name
 * throws CssException, a fallback family is chosen from a name map that is built once at class
 * load. The order is the requested name, then "Times New Roman", then any family in the map. A
 * fallback's style is changed to one the family actually has.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontNameSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font5.SystemFontCache;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

import java.util.HashMap;
import java.util.Map;

public class FontResolver
{
    /**
     * Filled once during class initialisation from SystemFontCache and only read afterwards; a
     * family name that appears twice keeps the family put last.
     */
    private static final Map<String, FontFamily> fontsByName = buildFontMap();

    private FontResolver()
    {
    }

    public static GdiFont createFont(TrueTypeFont font, float fontSize, int fontStyle, TempFontCache fontCache)
    {
        // Only fonts that do not match a system font file go through the cache; an exception or a
        // null result falls through to creation by family name.
        if (!isSystemFont(font))
        {
            // First, try to load the font through the font cache; failures fall back to the family name.
            try
            {
                FontFamily privateFont = fontCache.findFont(font);

                if (privateFont != null)
                {
                    return new GdiFont(privateFont, fontSize,
                        resolveFontStyle(privateFont, fontStyle), 3);
                }
            }
            catch (Exception e)
            {
            }
        }

        return createFontByName(font.getFamilyName(), fontSize, fontStyle);
    }

    public static GdiFont createFont(TextStyle defaultStyle, TempFontCache fontCache)
    {
        // Unpacks the style's font, size and style code and delegates to the four-argument
        // overload.
        return createFont(defaultStyle.getFont(), defaultStyle.getSize(), defaultStyle.getStyle(), fontCache);
    }

    public static GdiFont createFontByName(String fontName, float fontSize, int fontStyle)
    {
        // Only CssException triggers the fallback search; any other exception from the GdiFont
        // constructor propagates to the caller.
        try
        {
            // try to create a font with given name
            return new GdiFont(fontName, fontSize, fontStyle, 3);
        }
        catch (CssException e)
        {
            FontFamily fallbackFont = findFallbackFont(fontName);

            // Check available font styles
            int style = resolveFontStyle(fallbackFont, fontStyle);

            return new GdiFont(fallbackFont.getName(), fontSize, style, 3);
        }
    }

    private static FontFamily findFallbackFont(String fontName)
    {
        // First, try the font with the required name.
        FontFamily fallbackFont = findFontByName(fontName);

        if (fallbackFont == null)
        {
            // The font with required name is missing.
            // Try "Times New Roman".
            fallbackFont = findFontByName("Times New Roman");
        }

        if (fallbackFont == null)
        {
            // The font "Times New Roman" is missing too.
            // Try to find at least any installed font.
            fallbackFont = getAnyInstalledFont();
        }

        if (fallbackFont == null)
        {
            // Reached only when the name map is empty.
            throw new InvalidOperationException2("No fonts are installed on the system.");
        }

        return fallbackFont;
    }

    /**
     * Returns the requested style if the family has it. Otherwise it tries a related code (1 or 2
     * try 3; 3 tries 2, then 1), then codes 0, 1, 2 and 3 in that order. Example: requesting 2
     * from a family with only {0, 1} fails the check for 3 and returns 0. It throws if the family
     * has none of the four codes.
     */
    private static int resolveFontStyle(FontFamily font, int fontStyle)
    {
        // Check to see if given font contains the given style
        if (font.hasStyle(fontStyle))
        {
            return fontStyle;
        }

        // Try a related style first, then the first style the family has.
        switch (fontStyle)
        {
            case 1:
                if (font.hasStyle(3))
                {
                    return 3;
                }
                break;

            case 2:
                if (font.hasStyle(3))
                {
                    return 3;
                }
                break;

            case 3:
                if (font.hasStyle(2))
                {
                    return 2;
                }
                if (font.hasStyle(1))
                {
                    return 1;
                }
                break;

            default:
                break;
        }

        if (font.hasStyle(0))
        {
            return 0;
        }
        if (font.hasStyle(1))
        {
            return 1;
        }
        if (font.hasStyle(2))
        {
            return 2;
        }
        if (font.hasStyle(3))
        {
            return 3;
        }

        throw new InvalidOperationException2("No fonts of this family are available.");
    }

    private static FontFamily findFontByName(String fontName)
    {
        return fontsByName.get(fontName);
    }

    private static FontFamily getAnyInstalledFont()
    {
        // HashMap iteration order is unspecified, so this returns whichever family the map yields
        // first, or null when the map is empty.
        for (FontFamily family : fontsByName.values())
        {
            return family;
        }

        return null;
    }

    /**
     * True only when the encoding is a FontNameSource whose name has a non-empty file-name part
     * that BitTest.isSameText matches against one of the names from SystemFontMapper.
     */
    private static boolean isSystemFont(TrueTypeFont font)
    {
        if (font.getEncoding() instanceof FontNameSource)
        {
            String fontName = ((FontNameSource) font.getEncoding()).getName();
            String fileName = BitTest.isNotEmpty(fontName) ? PathHelper.getFileName(fontName) : null;

            if (BitTest.isNotEmpty(fileName))
            {
                String[] systemFontsNames = SystemFontMapper.getInstance().getFontNames();

                for (String systemFontName : systemFontsNames)
                {
                    if (BitTest.isSameText(fileName, systemFontName))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static Map<String, FontFamily> buildFontMap()
    {
        SystemFontCache installedFonts = new SystemFontCache();

        Map<String, FontFamily> result = new HashMap<String, FontFamily>();

        for (FontFamily fontFamily : installedFonts.getFonts())
        {
            result.put(fontFamily.getName(), fontFamily);
        }
        return result;
    }
}
