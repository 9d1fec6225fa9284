/*
 * Process-wide provider that looks up fonts from the system font directories through the FontIndex
 * returned by getFontCache. Name lookups fall back in stages, reaching FontRepository2's cache, a
 * cached default font, and finally an exception when every stage fails. getDefaultFont and
 * getAnyInstalledFont share cachedFallback, so whichever fills it first fixes what both return.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.SystemFonts;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts5.FontDirectories;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.paths.StringChecks;

import java.util.Iterator;

///<summary>
/// Provides access to custom registered fonts and the fonts available on the system.
///</summary>
public class SystemFontProvider extends FontBase
{

	/**
	 * Created during class initialisation; the private constructor keeps this the only instance.
	 */
	private static final SystemFontProvider instance = new SystemFontProvider();

	public static SystemFontProvider getInstance()
	{
		return instance;
	}

	/**
	 * A null result is not remembered, so the search repeats on the next call.
	 */
	private TrueTypeFont cachedFallback;

	/**
	 * Creates the provider over the system font directories.
	 */
	private SystemFontProvider()
	{
		// Directory names may be null when reading FontDirectories failed; no font data arrays are
		// passed.
		super(getFontDirectoryNames(), (byte[][]) null);
	}

	/**
	 * Tries the name directly; on ArgumentException rebuilds from the FontFamily with the nearest
	 * style it offers. Any other RuntimeException from the first attempt gives null, but an
	 * exception thrown while recovering is not caught by that clause and reaches the caller.
	 */
	@Override
	public TextFont resolveFont(String familyName, float size, int style)
	{
		try
		{
			return TextFont.fromName(familyName, size, style);
		}
		catch (ArgumentException ex)
		{
			FontFamily family = new FontFamily(familyName);
			return TextFont.fromFamily(family, size, findAvailableStyle(family, style));
		}
		catch (RuntimeException ex)
		{
			return null;
		}
	}

	// Picks the closest style the family provides, otherwise any style it has.
	private static int findAvailableStyle(FontFamily family, int style)
	{
		if (family.hasStyle(style))
		{
			return style;
		}

		// Example: requesting 3 from a family with only 0 and 1 gives 1, since 2 is checked first;
		// requesting 1 from a family with only 0 and 3 gives 3 before the general order 0, 1, 2, 3
		// is tried.
		switch (style)
		{
			case 1:
			case 2:
				if (family.hasStyle(3))
				{
					return 3;
				}
				break;

			case 3:
				if (family.hasStyle(2))
				{
					return 2;
				}
				if (family.hasStyle(1))
				{
					return 1;
				}
				break;
		}
		if (family.hasStyle(0))
		{
			return 0;
		}
		if (family.hasStyle(1))
		{
			return 1;
		}
		if (family.hasStyle(2))
		{
			return 2;
		}
		if (family.hasStyle(3))
		{
			return 3;
		}
		// No style found: the requested value is returned unchanged.
		return style;
	}

	@Override
	public TrueTypeFont resolveFont(String familyName, int style)
	{
		FontIndex cache = getFontCache();
		return cache.findFont(familyName, style, true);
	}

	public final TrueTypeFont resolveFont(String fontName, int style, String defaultFontFamily)
	{
		// Stages, each run only when the previous gave null: the name, defaultFontFamily if
		// non-empty, this index's default font, the name TextFont reports, FontRepository2's cache
		// by name and default family, then getDefaultFont and getAnyInstalledFont; all name
		// lookups pass returnFallbackFont false.
		TrueTypeFont font = getFontCache().findFont(fontName, style, false);
		if (font == null)
		{
			if (StringChecks.isNotEmpty(defaultFontFamily))
			{
				font = getFontCache().findFont(defaultFontFamily, style, false);
			}
			if (font == null)
			{
				font = getFontCache().findDefaultFont(style);
				if (font == null)
				{
					// Only getName of this TextFont is used, so the size argument has no effect on
					// the lookup.
					TextFont tmpFont = new TextFont(fontName, 10.0F);
					font = getFontCache().findFont(tmpFont.getName(), style, false);

                    if (font == null) {
                        font = FontRepository2.getInstance().getFontCache().findFont(fontName, style, false);
                        if (font == null) {
                            if (StringChecks.isNotEmpty(defaultFontFamily)) {
                                font = FontRepository2.getInstance().getFontCache().findFont(defaultFontFamily, style, false);
                            }

                            if (font == null) {
                                font = getDefaultFont();
                                if (font == null) {
                                    font = getAnyInstalledFont();
                                    if (font == null) {
                                        throw new InvalidOperationException("Cannot find any fonts installed on the system.");
                                    }
                                }
                            }
                        }
                    }
				}
			}
		}
		return font;
	}

	public final TrueTypeFont getDefaultFont()
	{
		if (cachedFallback == null)
		{
			TrueTypeFont font = getFontCache().findDefaultFont(0);
			if (font == null)
			{
				font = getFontCache().findFont(SystemFonts.getDefaultFont().getFamily().getName(), 0, false);
			}

			if (font == null)
			{
				font = getFontCache().findAnyFont();
			}
			cachedFallback = font;
		}

		return cachedFallback;
	}

	public final TrueTypeFont getAnyInstalledFont()
	{
		if (cachedFallback == null)
		{
			TrueTypeFont font = FontRepository2.getInstance().getFontCache().findDefaultFont(0);
			if (font == null)
			{
				font = FontRepository2.getInstance().getFontCache().findAnyFont();
			}
			cachedFallback = font;
		}

		return cachedFallback;
	}


	@Override
		public NamedFontData[] getFontFaces()
	{
		return getFontCache().getFontFaces();
	}

	@Override
	public TrueTypeFont findFontByName(String name, int style)
	{
		return getFontCache().matchFont(name, style, true);
	}

	@Override
	public TrueTypeFont findAlternateFont(String name, int style)
	{
		return getFontCache().findFont(name, style, true);
	}

	@Override
    public TrueTypeFont getFontByIndex(int style) {
        return getFontCache().findDefaultFont(style);
    }


	private static String[] getFontDirectoryNames()
	{
		// Any RuntimeException from reading the directories yields null, which the constructor
		// passes on.
		try
		{
			return FontDirectories.getInstance().getFontDirectories();
		}
		catch (RuntimeException ex)
		{
		}
		return null;
		}

	@Override
	void addFontNames(IGenericDictionary<String, String> names)
	{
		// Each value from GraphicsUtils is stored in names as both key and value and reported
		// through onName; the temporary dictionary is cleared afterwards.
		Dictionary<String, String> newFonts = GraphicsUtils.getAvailableFontNames(names);

		Iterator iterator = newFonts.getValues().iterator();
		while (iterator.hasNext())
		{
			String name = (String) iterator.next();
			names.set_Item(name, name);

			onName(name);

		}

		newFonts.clear();
		}
	}
