/*
 * Builds GdiFont instances for TrueType fonts and font metrics, falling back through several
 * lookups when the preferred route fails. A static map of system font families by name is filled
 * once at class load and only read afterwards. A font that is not built-in is first given to the
 * caller's FontFamilyResolver; otherwise, or on failure, the family name is tried directly. If
 * that fails, a substitute family is found and the requested style is adjusted to one the family
 * has.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.font5.SystemFontCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FileFontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.utils.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.Iterator;

public class FontResolver
{
	/**
	 * Keyed by family name; when several system families share a name, the last one enumerated
	 * replaces the earlier ones.
	 */
	private static final IDictionary2<String, FontFamily> fontsByName = new Dictionary2<>();

	static
	{
		for (FontFamily face : new SystemFontCache().getFamilies())
		{
			if (fontsByName.containsKey(face.getName()))
			{
				fontsByName.set_Item(face.getName(), face);
			}
			else
			{
				fontsByName.addItem(face.getName(), face);
			}
		}
	}

	/**
	 * Creates a font for the given TrueType font
	 */
	public static GdiFont createFont(TrueTypeFont font, float size, int style,
			FontFamilyResolver resolver)
	{
		// Built-in fonts skip the resolver. A null family or a RuntimeException from the resolver
		// also falls through to the lookup by name.
		if (!FontResolver.isBuiltInFont(font))
		{
			try
			{
				final FontFamily family = resolver.resolveFamily(font);
				
				if (family != null)
				{
					return new GdiFont(family, size, FontResolver.resolveStyle(family, style), 3);
				}
			}
			catch (RuntimeException e)
			{
				// Fall back to lookup by family name
			}
		}
		
		return FontResolver.createFontByName(font.getFamilyName(), size, style);
	}

	/**
	 * Creates font for some metrics
	 */
	public static GdiFont createFontFor(FontMetrics2 metric, FontFamilyResolver resolver)
	{
		return createFont(metric.getFont(), metric.getSize(), metric.getStyle(), resolver);
	}

	/**
	 * Creates font from family and size
	 */
	public static GdiFont createFontByName(String family, float size, int style)
	{
		// Any RuntimeException from building the font by the requested name is swallowed, and the
		// substitute search below runs instead.
		try
		{
			// Try to create font
			return new GdiFont(family, size, style, 3);
		}
		catch (RuntimeException e)
		{
		}
		
		// Find default font by family name
		FontFamily font = FontResolver.findFont(family);
		// The style is only adjusted on this fallback path; the direct attempt above uses it
		// unchanged.
		style = FontResolver.resolveStyle(font, style);
		
		return new GdiFont(font.getName(), size, style, 3);
	}

	private static FontFamily findFont(String family)
	{
		// Tries the exact name, then "Times New Roman", then the first family in the map, and
		// throws only when the map is empty.
		FontFamily font = FontResolver.getFontByName(family);
		
		if (font == null)
		{
			font = FontResolver.getFontByName("Times New Roman");
		}
		
		if (font == null)
		{
			font = FontResolver.getAnyFont();
		}
		
		if (font == null)
		{
			throw new InvalidOperationException2("No fonts are installed on the system.");
		}
		
		return font;
	}

	private static int resolveStyle(FontFamily font, int style)
	{
		// An available requested style wins. Otherwise 1 or 2 try 3, and 3 tries 2 then 1, before
		// styles 0, 1, 2 and 3 are tried in that order. For example, style 3 on a family with only
		// 0 and 1 gives 1.
		if (font.hasStyle(style))
		{
			return style;
		}
		
		switch (style)
		{
			case 1:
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

	private static FontFamily getFontByName(String name)
	{
		// An unknown name yields null rather than throwing, which findFont relies on for its
		// fallback chain.
		return fontsByName.containsKey(name) ? fontsByName.get_Item(name) : null;
	}

	private static FontFamily getAnyFont()
	{
		// Returns the first family in the map's value iteration order; the finally block disposes
		// the iterator even when a value is returned.
		Iterator families = fontsByName.getValues().iterator();

		try
		{
			if (families.hasNext())
			{
				return (FontFamily) families.next();
			}
		}
		finally
		{
			if (CommonUtils.instanceOf(families, Disposable.class))
			{
				((Disposable) families).dispose();
			}
		}
		
		return null;
	}

	private static boolean isBuiltInFont(TrueTypeFont font)
	{
		// Only a FileFontSource2 can count as built-in: its file name must equal, by
		// StringUtils.stringEquals, one of the strings from FontFinder.getDefaultFontFolders.
		if (CommonUtils.instanceOf(font.getDataSource(), FileFontSource2.class))
		{
			String path = ((FileFontSource2) font.getDataSource()).getPath();
			// A null or empty path gives a null file name, so the loop is skipped and the result
			// is false.
			String fileName = StringUtils.isNotNullOrEmpty(path) ? PathHelper.getFileName(path) : null;
			
			if (StringUtils.isNotNullOrEmpty(fileName))
			{
				// Check if we have any standard font with this name
				String[] standardFonts = FontFinder.getDefaultFontFolders();
				
				for (String standardFont : standardFonts)
				{
					if (StringUtils.stringEquals(fileName, standardFont))
					{
						return true;
					}
				}
			}
			
			return false;
		}
		
		return false;
	}
}
