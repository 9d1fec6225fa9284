/*
 * Keeps one font cache per document so that repeated requests for the same font reuse a single
 * font object. Fonts are stored under a string key, built by buildKey for source dictionaries or
 * taken from the standard font name for indexed fonts. keyByFont mirrors the cached fonts and
 * backs isFontCached. mappingByFont links fonts to font program entries, with wrapper fonts
 * resolved to their resource source first. Both lookup methods return the font and write its
 * resource alias into fontAlias[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.XrefTable;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgramEntry;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class FontCache implements FontLookup
{
	/**
	 * Cache key to font; a key from buildKey and a standard font name share this one key space.
	 */
	private ObjectMap<String, FontObject> fontByKey = new ObjectMap<String, FontObject>();
	/**
	 * Each font maps to itself, so this works as a set for isFontCached; entries are added and
	 * removed together with fontByKey.
	 */
	private ObjectMap<FontObject, FontObject> keyByFont = new ObjectMap<FontObject, FontObject>();
	/**
	 * Kept apart from the two maps above: removeUnused does not touch it, so entries leave only
	 * through removeMapping.
	 */
	private Dictionary2<FontObject, FontProgramEntry> mappingByFont = new Dictionary2<FontObject, FontProgramEntry>();

	/**
	 * Instances are created only through getInstance.
	 */
	private FontCache()
	{
	}

	public static FontCache getInstance(PdfDocument document)
	{
		XrefTable xref = document.getXref();
		FontCache cache;

		// The cache is created on first use and stored on the xref table, so later calls for the
		// same document return that same instance.
		if ((cache = xref.getFontCache()) == null)
		{
			cache = new FontCache();
			xref.setFontCache(cache);
		}

		return cache;
	}

	public void removeUnused()
	{
		// Keys are collected during the scan and removed in a second loop, so the key collection
		// is not changed while it is being iterated.
		GenericList<String> unused = new GenericList<String>();
		for (String key : fontByKey.getKeys())
		{
			FontObject font = fontByKey.get(key);
			if (font.isUnused())
			{
				font.release();
				unused.addItem(key);
			}
		}

		for (String key : unused)
		{
			// The font is looked up through fontByKey before that key is dropped on the next line,
			// so these two lines must stay in this order.
			keyByFont.removeItemByKey(fontByKey.get(key));
			fontByKey.removeItemByKey(key);
		}
	}

	@Override
	public Type0Font getFontFromSource(ResourceDictionary resources, FontDictionary dictionary, boolean embedFontFile, boolean forceSubsetEmbedding, String[] fontAlias)
	{
		Type0Font result;
		// Both differentiation flags are passed as true here, so the key varies only by sfnt id,
		// font name and forceSubsetEmbedding; one dictionary asked for with and without forced
		// subsetting gets two entries.
		String key = buildKey(dictionary, true, true, forceSubsetEmbedding);
		if (!fontByKey.containsKey(key))
		{
			result = (Type0Font) PdfObjectFactory.wrap(PdfObjectFactory.createFont(resources, dictionary));
			fontByKey.put(key, result);
			keyByFont.put(result, result);

			// Embedding is set only when the font is created; a later cache hit returns the font
			// with its first settings, whatever flags that call passes.
			if (embedFontFile && forceSubsetEmbedding)
			{
				result.embedCffFont();
			}
			else
			{
				result.setFontEmbedding(embedFontFile);
			}
		}
		else
		{
			result = (Type0Font) fontByKey.get(key);
		}

		// The alias is asked of the given resources on every call, cache hits included.
		fontAlias[0] = resources.nameFor(result).getValue();
		return result;
	}

	/**
	 * Caches standard fonts by the name that indexToFontName gives for fontIndex, with no
	 * embedding step.
	 */
	public FontObject getFontById(ResourceDictionary resources, int fontIndex, String[] fontAlias)
	{
		FontObject result;
		String key = StandardFonts.indexToFontName(fontIndex);
		if (!fontByKey.containsKey(key))
		{
			result = PdfObjectFactory.createFont(resources, fontIndex);
			fontByKey.put(key, result);
			keyByFont.put(result, result);
		}
		else
		{
			result = fontByKey.get(key);
		}

		fontAlias[0] = resources.nameFor(result).getValue();
		return result;
	}

	/**
	 * Only the first program mapped to a source is kept; later calls for the same source are
	 * ignored.
	 */
	public void addMapping(FontObject font, FontProgramEntry fontProgram)
	{
		FontObject source = font;

		// Wrapped fonts are mapped by their source font
		if (font.isWrapper())
		{
			// Any wrapper is cast to CidFont2, so a wrapper of another class throws
			// ClassCastException here.
			source = ((CidFont2) font).getResourceSource();
		}

		if (!mappingByFont.containsKey(source))
		{
			mappingByFont.addItem(source, fontProgram);
		}
	}

	public void removeMapping(FontObject font)
	{
		// Removing a font with no mapping does nothing.
		removeMapping2(font);
	}

	public void removeMapping2(FontObject font)
	{
		FontObject source = font;

		if (font.isWrapper())
		{
			source = ((CidFont2) font).getResourceSource();
		}

		if (mappingByFont.containsKey(source))
		{
			mappingByFont.removeItemByKey(source);
		}
	}

	public FontProgramEntry getMapping(FontObject font)
	{
		FontProgramEntry item = null;
		FontProgramEntry[] refItem = new FontProgramEntry[] { item };
		FontObject source = font;

		if (font.isWrapper())
		{
			source = ((CidFont2) font).getResourceSource();
		}

		// Returns null when the resolved source has no mapping.
		boolean result = mappingByFont.tryGetValue(source, refItem);
		item = refItem[0];
		if (result)
		{
			return item;
		}

		return null;
	}

	/**
	 * Only a Type0Font, or a CidFont2 whose resource source is a Type0Font, can count as cached;
	 * any other font returns false.
	 */
	public boolean isFontCached(FontObject font)
	{
		Type0Font rSource = null;

		rSource = TypeConverter.castTo(font, Type0Font.class);
		if (rSource == null)
		{
			CidFont2 cidFont = TypeConverter.castTo(font, CidFont2.class);
			if (cidFont != null)
				rSource = (Type0Font) cidFont.getResourceSource();
		}

		return ((rSource != null) && keyByFont.containsKey(rSource));
	}

	private String buildKey(FontDictionary dictionary, boolean differentiatePdfVersions, boolean differentiateOpenTypeLayouts, boolean forceSubsetEmbedding)
	{
		// Stays 0 for dictionaries that are not TrueType programs, so those are told apart only by
		// name and the flags.
		long sfntTag = 0;
		TrueTypeFontProgram trueTypeDictionary = TypeConverter.castTo(dictionary, TrueTypeFontProgram.class);

		if (trueTypeDictionary != null)
		{
			sfntTag = trueTypeDictionary.getContext().getTables().getId();
		}

		return StringHelper.format("{0}-{1}-{2}-{3}-{4}",
				new Object[] {
				TypeConverter.identity(Long.valueOf(sfntTag)),
				dictionary.getName(),
				TypeConverter.identity(Boolean.valueOf(differentiatePdfVersions)),
				TypeConverter.identity(Boolean.valueOf(differentiateOpenTypeLayouts)),
				TypeConverter.identity(Boolean.valueOf(forceSubsetEmbedding)) });
	}
}
