/*
 * Holds a document's font sources and picks fallback fonts for characters. Font lookup, embedding
 * and glyph loading all go to one FontCacheManager built from the load options' document font
 * sources. For fallback, getFallbackFontNames gathers fonts from a table copied from the user
 * rules and from the default rules, drops duplicates, then moves fonts of the requested font's
 * family to the front. The copied table is built lazily and dropped whenever the user rules are
 * replaced or report a change, so it is rebuilt on next use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.FontStyle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Console2;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class FontManager implements IDisposable
{
	/** 
	 Initializes instance of FontManager class
	 
	 @param loadOptions Load options
	*/
	public FontManager(LoadOptions loadOptions)
	{
		this.loadOptions = loadOptions;

		//Initalize caches
		fontSources = new FontCacheManager(loadOptions.getDocumentLevelFontSources());
		// The default rules, both family sets and the lazily built rule table all share this one
		// fallback cache. FontEntry values drawn from them are later compared by reference.
		fontMapper = new FontFallBackCache();
		defaultRules = new FontFallBackRuleCollection(fontMapper);
		fallbackFamilies = new FontConformityRules(fontMapper);
		fontFamilies = new FontConformityRules(fontMapper);
	}
	private final LoadOptions loadOptions;
	/**
	 Font cache manager.
	*/
	private final FontCacheManager fontSources;
	/**
	 Returns document specific user fonts
	 
	 @value The document specific user font collection.
	*/
	public final FontCollection2 getFontSources()
	{
		return fontSources.getFontStore();
	}
	
	/**
	 Cache for mapped fallback fonts
	*/
	private final FontFallBackCache fontMapper;
	/**
	 * The user rules are null until first read or set. fallbackRuleTable is their lazily built
	 * copy and is null whenever it must be rebuilt.
	 */
	private FontFallBackRulesCollection fallbackRules = null;
	private FontFallBackRuleCollection defaultRules = null;
	private FontFallBackRuleCollection fallbackRuleTable = null;
	private FontConformityRules fontFamilies = null;
	private FontConformityRules fallbackFamilies = null;
	private String defaultFontName;

	/** 
	 Gets User-defined fallback fonts rules.
	 
	 @value The fallback rules collection.
	*/
	public final IFontFallBackRulesCollection getFallbackRules()
	{
		// The first read creates an empty collection and wires its change listener. Callers can
		// then add rules to the returned object and still invalidate the cached table.
		if (fallbackRules == null)
		{
			this.applyFallbackRules(new FontFallBackRulesCollection());
		}
		return fallbackRules;
	}
	public final void setFallbackRules(IFontFallBackRulesCollection value)
	{
		// Assigning the same object does nothing. The value must be a FontFallBackRulesCollection
		// or null, or the cast throws ClassCastException. Null clears the rules, and the next
		// getFallbackRules call creates an empty collection.
		if (fallbackRules != value)
		{
			applyFallbackRules((FontFallBackRulesCollection)value);
		}
	}

	final String getDefaultFontName()
	{
		return defaultFontName;
	}
	final void setDefaultFontName(String value)
	{
		defaultFontName = value;
	}

	private void applyFallbackRules(FontFallBackRulesCollection value)
	{
		if (fallbackRules != null)
		{
			// The old collection loses its listener, so its later edits no longer clear this
			// manager's table.
			fallbackRules.setChangeListener(null);
		}

		fallbackRules = value;

		// The cached table was copied from the old rules, so it is released even when the new
		// value is null.
		releaseRuleCache();

		if (fallbackRules == null)
		{
			return;
		}

		fallbackRules.setChangeListener(new FontFallBackRulesCollection.FallbackChangeListener()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.FontsManagerInternal.UserFallBackDataWasChanged()";
			}

			@Override
			public void onChanged()
			{
				// Any change in the user rules drops the copied table, and getFallbackRuleTable
				// rebuilds it on the next lookup.
				releaseRuleCache();
			}
		});
	}

	final void releaseRuleCache()
	{
		if (fallbackRuleTable != null)
		{
			fallbackRuleTable.clear();
			// Setting the field to null tells getFallbackRuleTable to rebuild.
			fallbackRuleTable = null;
		}
	}

	/** 
	 Embeds font.
	*/
	public final void embedFont(byte[] glyphs, byte[] restrictedLicense, String fontData, byte format, byte[] fileName, byte style, int licenseRights, boolean compressed)
	{
		EmbeddedFont embeddedFont = getFontSources().findFont(fontData);
		// A font name may be embedded once per licenseRights value. A second call with the same
		// name and value throws ArgumentException for parameter fontName.
		if (embeddedFont != null && embeddedFont.getTrueTypeByKey().getKeys().containsItem(licenseRights))
		{
			throw new ArgumentException(StringHelper.format("Font {0} ({1}) already embedded", new Object[]{fontData, EnumFormatter.getName(FontStyle2.class, licenseRights)}), "fontName");
		}

		fontSources.clearGlyphCache();
		// style & 255 turns the signed byte into the range 0 to 255, so (byte)-1 is passed as 255.
		getFontSources().addFontData(fontData, format, fileName, style & 255, licenseRights, glyphs, restrictedLicense, compressed, loadOptions);
	}
	/**
	 Gets whether document specific or loading options font sources are specified
	*/
	public final boolean hasFontSources()
	{
		return fontSources.getFontStore().size() > 0;
	}
	/**
	 Returns reference to font object in font storage, or null if font was not found
	 
	 @param fontName Font name to find
	*/
	final EmbeddedFont findFont(String fontName)
	{
		// An empty store returns null without a name lookup.
		if (!hasFontSources())
		{
			return null;
		}
		return getFontSources().findFont(fontName);
	}
	/** 
	 Get a font from font caches.
	 
	 @param name The name of the font.
	 @param emSize The size of the em space.
	 @param fontStyle The style of the font.
	 @return The font instance.
	*/
	public final TextFont getFont(String name, float emSize, int fontStyle)
	{
		return fontSources.getMetrics(name, emSize, fontStyle);
	}

	final FontFallBackRuleCollection getFallbackRuleTable()
	{
		if (fallbackRuleTable == null)
		{
			buildFallbackRuleTable();
		}
		return fallbackRuleTable;
	}

	private void buildFallbackRuleTable()
	{
		// With no user rules the table stays empty but non-null, so it is not rebuilt on every
		// lookup.
		fallbackRuleTable = new FontFallBackRuleCollection(fontMapper);
		if (fallbackRules == null)
		{
			return;
		}

		Iterator iterator = fallbackRules.iterator();
		try
		{
			while (iterator.hasNext())
			{
				FontFallBackRule rule = (FontFallBackRule)(IFontFallBackRule)iterator.next();
				Console2.writeLine(StringHelper.concat(new String[]{"... Rule: 0x", LongConverter.format(rule.getRangeStartIndex(), "X2"), "-", LongConverter.format(rule.getRangeEndIndex(), "X2")}));
				// Each rule is copied with the same range and font contexts, so the table holds
				// its own rule objects rather than the user's.
				FontFallBackRule ruleCopy = new FontFallBackRule(rule.getRangeStartIndex(), rule.getRangeEndIndex());
				ruleCopy.getFontContexts().addRange(rule.getFontContexts());

				fallbackRuleTable.addRule(ruleCopy);
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	final String[] getFallbackFontNames(int char32, String fontName, byte[] panoseBytes)
	{
		Panose panose = new Panose(panoseBytes);

		FontEntry[] ruleFonts = getRuleFonts(char32, getFallbackRuleTable());
		FontEntry[] defaultRuleFonts = getRuleFonts(char32, defaultRules);

		int ruleNum = ruleFonts != null ? ruleFonts.length : 0;
		int defaultRuleNum = defaultRuleFonts != null ? defaultRuleFonts.length : 0;

		List<FontEntry> headers = new List<FontEntry>(ruleNum + defaultRuleNum + 1);
		if (ruleFonts != null)
		{
			headers.addRange(SystemArray.toEnumerable(ruleFonts));
		}
		if (defaultRuleFonts != null)
		{
			// entries must be unique
			if (ruleNum > 0)
			{
				// Each default font is compared by reference only with the user rule fonts and is
				// added when absent. User fonts [A,B] and default fonts [B,C] give [A,B,C].
				// Duplicates within the default fonts themselves are kept.
				for (FontEntry dr : defaultRuleFonts)
				{
					int i = 0;
					while (i < ruleNum)
					{
						if (headers.get_Item(i) == dr)
						{
							break;
						}
						i++;
					}

					if (i >= ruleNum)
					{
						headers.addItem(dr);
					}
				}
			}
			else
			{
				headers.addRange(SystemArray.toEnumerable(defaultRuleFonts));
			}
		}

		if (headers != null && headers.size() > 0)
		{
			// Family fallbacks of the requested font are moved to the front of the list; fonts not
			// already in the list are not added.
			mergeFallbackFonts(headers, fontName, panose);
		}

		// The result holds one name per entry in final order. It is empty when no rule covers the
		// character.
		String[] fonts = new String[headers.size()];
		int index = 0;
		Iterator iterator = headers.iterator();
		try
		{
			while (iterator.hasNext())
			{
				fonts[index] = ((FontEntry)iterator.next()).getName();
				index++;
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return fonts;
	}

	private FontEntry[] getRuleFonts(int char32, FontFallBackRuleCollection rules)
	{
		// An empty rule collection, or no rule covering the character, yields null, which the
		// caller counts as zero fonts.
		if (rules.count() < 1)
		{
			return null;
		}

		// The code point is widened as unsigned, so a negative int such as -1 is looked up as
		// 4294967295.
		long pos = char32 & 0xFFFFFFFFL;
		FontFallBackRule rule = (FontFallBackRule)rules.findRule(pos);
		if (rule == null)
		{
			return null;
		}
		return rule.getFontContexts().toArray(new FontEntry[0]);
	}

	private void mergeFallbackFonts(List<FontEntry> headers, String fontName, Panose panose)
	{
		// Fallbacks come from two sources: a family looked up by name in fallbackFamilies, and one
		// resolved by font or panose in fontFamilies.
		FontFamilyGroup familyEx = fallbackFamilies.findRuleByName(fontName);
		FontFamilyGroup family = resolveFallbackEntry(fontFamilies, fontName, panose);

		List<FontEntry> fallbacks = null;
		if (familyEx != null)
		{
			fallbacks = new List<FontEntry>(familyEx.getItems());
		}

		if (family != null)
		{
			if (fallbacks != null)
			{
				int size = fallbacks.size();
				if (size > 0)
				{
					// Family fonts are appended after the name-matched ones unless already
					// present. They are compared by reference against the name-matched entries
					// only.
					Iterator iterator = family.getItems().iterator();
					try
					{
						while (iterator.hasNext())
						{
							FontEntry f = (FontEntry)iterator.next();
							int i = 0;
							while (i < size)
							{
								if (f == fallbacks.get_Item(i))
								{
									break;
								}
								i++;
							}

							if (i >= size)
							{
								fallbacks.addItem(f);
							}
						}
					}
					finally
					{
						if (TypeHelper.canCast(iterator, IDisposable.class))
						{
							((IDisposable)iterator).dispose();
						}
					}
				}
				else
				{
					fallbacks.addRange(family.getItems());
				}
			}
			else
			{
				fallbacks = new List<FontEntry>(family.getItems());
			}
		}

		if (fallbacks == null || fallbacks.size() == 0)
		{
			// nothing to merge -- we have no mapping, no predefined families
			return;
		}

		// Each fallback, in order, is searched from insertPos onward; a hit is moved to insertPos
		// and insertPos advances. For headers [A,B,C] and fallbacks [C,A], C moves to give [C,A,B]
		// with insertPos 1. A is then found at index 1 and stays, so the result is [C,A,B].
		int insertPos = 0;
		Iterator iterator = fallbacks.iterator();
		try
		{
			while (iterator.hasNext())
			{
				FontEntry fallback = (FontEntry)iterator.next();
				int i = insertPos;

				while (i < headers.size())
				{
					if (fallback == headers.get_Item(i))
					{
						// fallback found - move it to the front
						if (i > insertPos)
						{
							headers.removeAt(i); // remove entry from the old position
							headers.insertItem(insertPos, fallback); // insert entry at [insertPos]
						}

						++insertPos; // don't change position of previous fallback
						break;
					}
					i++;
				}
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	private FontFamilyGroup resolveFallbackEntry(FontConformityRules conformityRules, String fontName, Panose panose)
	{
		// The requested name becomes a FontEntry through the shared cache before the code looks
		// for a family containing it.
		FontEntry fontEntry = fontMapper.getOrCreateEntry(fontName);

		FontFamilyGroup familyFound = conformityRules.findRuleByFont(fontEntry);
		if (familyFound != null)
		{
			return familyFound;
		}

		// try find font families matching panose

		if (panose.isEmpty())
		{
			// Without panose data no family can be inferred, so nothing is added to the rules.
			return null;
		}

		FontFamilyGroup family = null;
		Iterator iterator = fontMapper.filterEntries(panose, fontName).iterator();
		try
		{
			while (iterator.hasNext())
			{
				FontEntry font = (FontEntry)iterator.next();
				if (family == null)
				{
					// The first panose match creates the family together with the requested font;
					// later matches are added through addUnique.
					family = new FontFamilyGroup(fontEntry, font); // new family
				}
				else
				{
					family.addUnique(font, false);
				}
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		// The family built from panose matches is recorded in the given conformity rules, which
		// findRuleByFont searches first on later calls.
		conformityRules.addRule(family);
		return family;
	}

	/** 
	 Disposes the font cache manager.
	*/
	@Override
	public final void dispose()
	{
		// Only the font cache manager is disposed; the rule collections are left as they are.
		fontSources.dispose();
	}    

	public final CachedGlyph loadFont(String fontName, byte fontStyle, int fontFace, float emSize, int deviceDpi, boolean useTypographicMetrics)
	{
		// Glyph loading, cache refresh and state reset all go straight to the font cache manager.
		return fontSources.getCachedGlyph(fontName, fontStyle, fontFace, emSize, deviceDpi, useTypographicMetrics);
	}
	public final void refreshFontsCache()
	{
		fontSources.resetLookups();
	}

	public final void resetFonts()
	{
		fontSources.resetStateTracker();
	}
}
