/*
 * Caches per-script glyph data for one TrueType font program. getWidths and getScaledWidths each
 * call loadWidths on a miss, and loadWidths fills both maps from one glyph run. Static helpers
 * check whether a font program has the tables it needs, test a script against three script
 * indices, and look up a repository font for those indices that can display the script.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontTableReader;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphRun2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.ScriptTags;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FontMetricsCache
{
	private static final Logger logger = DebugLog.getLogger(FontMetricsCache.class.getName());
	private TrueTypeFontProgram fontDictionary;
	/**
	 * Keyed by script; the empty script is seeded in the constructor with an empty array, so it
	 * never builds a glyph run.
	 */
	private Dictionary2<String, GlyphId[]> widthsByName = new Dictionary2<String, GlyphId[]>();
	private Dictionary2<String, double[]> scaledWidthsByName = new Dictionary2<String, double[]>();

	FontMetricsCache(TrueTypeFontProgram dictionary)
	{
		fontDictionary = dictionary;
		widthsByName.set_Item(StringHelper.EMPTY, new GlyphId[] {});
		scaledWidthsByName.set_Item(StringHelper.EMPTY, new double[] {});
	}

	TrueTypeFontProgram getFontDictionary()
	{
		return fontDictionary;
	}

	public static boolean isFontAvailable(TrueTypeFontProgram fontDictionary)
	{

		try
		{
			// Needs a non-null program, a cmap table, and a head or a name table; any exception is
			// logged and reported as unavailable.
			return ((fontDictionary != null)
					&& (FontTableReader.findCmap(fontDictionary.getContext()) != null)
					&& ((FontTableReader.findHead(fontDictionary.getContext()) != null) || (FontTableReader.findName(fontDictionary.getContext()) != null)));
		}
		catch (Exception ex)
		{
			logger.log(Level.INFO, "Exception occur", ex);
			return false;
		}
	}

	public static boolean matchesScript(String script, TrueTypeFontProgram fontProgram)
	{
		// An empty script is rejected before the script index lookup.
		if (script.length() == 0)
		{
			return false;
		}

		// Same script indices as handled by findIndicFont
		switch (ScriptTags.getScriptIndex(fontProgram, script))
		{
			// These three indices are the same ones that findIndicFont handles.
			case 15:
			case 21:
			case 24:
				return true;

			default:
				return false;
		}
	}

	public static boolean hasFontFor(TrueTypeFontProgram fontProgram, String script)
	{
		// True when a feature tag is found for the script with 1 as the second argument.
		return (ScriptTags.getScriptFeatureTag(fontProgram, 1, script) != null);
	}

	public static Font findIndicFont(String script)
	{
		// Only the three listed indices lead to a lookup; any other index returns null at once.
		byte index = ScriptTags.getScriptIndexFromTag(script);
		Font font = null;

		try
		{
			switch (index)
			{
				case 15:
					font = FontRepository.findFont("Mangal");
					break;
				case 21:
					font = FontRepository.findFont("Gautami");
					break;
				case 24:
					font = FontRepository.findFont("CordiaUPC");
					break;
				default:
					return null;
			}
		}
		catch (RuntimeException ex)
		{
			return null;
		}

		if (font == null)
		{
			return null;
		}

		boolean fontResolverCanDisplayText = FontResolver.canDisplayText(font.getIFont(), script);
		// A found font is returned only if the resolver reports that it can display the script
		// string.
		return fontResolverCanDisplayText ? font : null;
	}

	public GlyphId[] getWidths(String script)
	{
		// A miss in either map reloads both, so the two arrays for a script always come from the
		// same glyph run.
		if (!widthsByName.containsKey(script))
		{
			loadWidths(script);
		}

		return widthsByName.get_Item(script);
	}

	public double[] getScaledWidths(String script)
	{
		if (!scaledWidthsByName.containsKey(script))
		{
			loadWidths(script);
		}

		return scaledWidthsByName.get_Item(script);
	}

	private void loadWidths(String script)
	{
		GlyphRun2 run = FontTableReader.getGlyphRun(fontDictionary, script);
		widthsByName.set_Item(script, toWidthArray(run));
		scaledWidthsByName.set_Item(script, toScaledWidthArray(run));
	}

	private GlyphId[] toWidthArray(GlyphRun2 data)
	{
		// One entry per glyph in the run, so an empty run gives an empty array.
		GlyphId[] widths = new GlyphId[data.getLength()];

		for (int index = 0; index < data.getLength(); index++)
		{
			widths[index] = FontApi.toGlyphId(data.getGlyph(index));
		}

		return widths;
	}

	private double[] toScaledWidthArray(GlyphRun2 data)
	{
		double[] widths = new double[data.getLength()];

		for (int index = 0; index < data.getLength(); index++)
		{
			widths[index] = FontApi.toDouble(FontApi.toWidthUnits(data.getGlyph(index)));
		}

		return widths;
	}
}
