package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontFaceInfo;
import com.belvovio.signature.internal.font2.FontRepository2;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.text.SymbolRanges;
import com.belvovio.signature.internal.paths.DeviceInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Comparator;

/// <summary>
/// Groups font fallback lists during text generation
/// </summary>
final class FontCandidates
{
		///presentation.
	private final Presentation presentation;

		///font.
	private PortionStyle rootFont = null;

	private byte[] panose;

		//  - lookup dictionary
	private Dictionary< String, Integer> indexByName = null;
	private List<PortionStyle> fonts = null;

	// Stored fallback lists
	private String[][] fontLists = (String[][]) null;

	// Creates fallback list
	public FontCandidates(Presentation presentation, PortionStyle rootFont)
	{
		// store presentation
		this.presentation = presentation;

		//  - lookup dictionary
		this.indexByName = new Dictionary<String, Integer>();
		//  - corresponding list of objects
		this.fonts = new List<PortionStyle>();

		// create empty font lists
		this.fontLists = new String[][] { new String[0], new String[0], new String[0], new String[0] };

		// Store font
		this.rootFont = rootFont;

		// update lookup structures
		this.indexByName.addItem(rootFont.getFontName(), 0);
		// The root font sits at index 0. indexByName and fonts must always be updated together so
		// stored positions stay valid.
		this.fonts.addItem(rootFont);

		// create local vars
		TextFont font = rootFont.getFont();
		byte charSet = font.getCharset();
		panose = rootFont.getRawData();
		// When true, charset and PANOSE come from the font program instead of the style.
		this.useAlternate = font.isComputedHeight();

		// apply alternate font data, if available
		if (this.useAlternate)
		{
			// apply values
			charSet = font.getFontData().getCharset();
			panose = font.getFontProgram().getTrueTypeFont().getBytes();
		}

		// update basic fallback list (from rootfont)
		int common = rootFont.getFontStyleCode();
		FontCollection2 fonts = presentation.getFontManager().getFontSources();
		String[] name = FallbackFonts.lookup(charSet, common, panose, rootFont.textFormat.getLanguageId());
		String name1 = fonts.getFontNameByFlags(common);
		// count is sized to exactly the entries appended below, so the array has no null slots.
		int count = 0;

		// get length of basic font lists
		count += name == null ? 0 : (name.length);
		count += StringHelper.isNullOrEmpty(name1) == true ? 0 : 1;
		count += StringHelper.isNullOrEmpty(presentation.getFontSettings().getDefaultRegularFont()) == true ? 0 : 1;

		// create array instance
		this.fontLists[2] = new String[count];
		// Slot 2 order: flags name, then default regular font, then lookup names.
		int index = 0;

		// append base fallback list
		if (!StringHelper.isNullOrEmpty(name1))
		{
			this.fontLists[2][index++] = name1;
		}
		if (!StringHelper.isNullOrEmpty(presentation.getFontSettings().getDefaultRegularFont()))
		{
			this.fontLists[2][index++] = presentation.getFontSettings().getDefaultRegularFont();
		}

		// append user font list
		if (name != null)
		{
			SystemArray.wrap((Object) name).copyTo(SystemArray.wrap((Object) this.fontLists[2]), index);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this does not undo the assignment
	 * made there.
	 */
	private boolean useAlternate = false;

	// Selects a font for rendering given character.
	// Updates and stores fallback list
	// <param name="character">
	// Character to render.
	// <returns>
	// Returns PortionStyle instance corresponding to the font which can be used for rendering.
	public final PortionStyle findFont(int character)
	{
		// Obtain the interface to font manager
		FontManager fontMgr = presentation.getFontManager();

		// Get (update) the first list of font names (probably the most specific)
		fontLists[0] = fontMgr.getFallbackFontNames(character, rootFont.getFontName(), panose);
		// Slots 0 (per-character), 1 (manager default) and 3 (Unicode block) are rebuilt on every
		// call. Null results become empty arrays.
		fontLists[1] = !StringHelper.isNullOrEmpty(fontMgr.getDefaultFontName()) == true ? new String[]{ fontMgr.getDefaultFontName() } : new String[0];
		fontLists[3] = UnicodeBlocks.getNames(character);

		if (fontLists[0] == null)
		{
			fontLists[0] = new String[0];
		}
		if (fontLists[3] == null)
		{
			fontLists[3] = new String[0];
		}

		// return this font
		PortionStyle ret = null;
		// check if alternate font data is available
		int startIndex = this.useAlternate == false ? 1 : 0;
		// try each lists to find font which contains the character
		for (int i = 0; i <= 3; i++)
		{
			// resolve current fallback subsystem type
			String[] obj = fontLists[(i + startIndex) % 4];

			// check each candidate
			for (String name : obj)
			{
				// Lists are tried as 1,2,3,0 when useAlternate is false, and as 0,1,2,3 when it is
				// true.
				ret = this.getOrAddFont(name);

				TextFont font = ret.getFont();

				// check for computed height
				if (font.isComputedHeight())
				{
					// get direct access to TrueType font
					TrueTypeFont tt = font.getFontProgram().getTrueTypeFont();

					// test if glyph is actual
					Bounds bounds = tt.getCharMap().lookup(character);
					// Characters in SymbolRanges are accepted without a glyph lookup. Others need
					// a char-map entry.
					if (SymbolRanges.ranges.containsItem((char) character))
					{
						return ret;
					}
					else if (bounds != null)
					{
						return ret;
					}
				}
			}
		}

		if (ret == null)
		{
			ret = rootFont;
		}
		PortionStyle probe = ret.copy();

		// collect installed fonts containing the character, keyed by their font bytes
		Dictionary<byte[], String> otherFonts = new Dictionary<byte[], String>();
		// Only for device kind 1 are repository faces scanned here and the result later sorted by
		// name.
		if (DeviceInfo.getKind() == 1)
		{
			for (FontFaceInfo fi : FontRepository2.getInstance().getFontFaces())
			{
				// A copy of ret, the last candidate tried, is used as a probe. Its font name is
				// overwritten for every face examined.
				probe.setFontName(fi.getName());
				final TextFont font = probe.getFont();
				if (font.isComputedHeight())
				{
					TrueTypeFont tt = font.getFontProgram().getTrueTypeFont();
					Bounds bounds = tt.getCharMap().lookup(character);
					if (bounds != null)
					{
						if (!otherFonts.containsKey(font.getFontProgram().getTrueTypeFont().getBytes()))
						{
							otherFonts.addItem(font.getFontProgram().getTrueTypeFont().getBytes(), fi.getName());
						}
					}
				}
			}
		}

		String prevFontName = probe.getPreviousFontName();
		// stronger fallback.
		for (FontFamily family : FontFamily.getAll())
		{
			probe.setFontName(family.getName());
			// When the previous font was the emoji font named here, only families with EMOJI in
			// their name are probed.
			if ("Segoe UI Emoji".equals(prevFontName) && !family.getName().toUpperCase().contains("EMOJI"))
				continue;
			final TextFont font = probe.getFont();
			if (font.isComputedHeight())
			{
				TrueTypeFont cm = font.getFontProgram().getTrueTypeFont();
				Bounds bounds = cm.getCharMap().lookup(character);
				if (bounds != null)
				{
					if (cm.getBytes() != null)
					{
						if (!otherFonts.containsKey(cm.getBytes()))
						{
							otherFonts.addItem(cm.getBytes(), family.getName());
						}
					}
				}
			}
		}

		// Repository faces are scanned for every device kind. Fonts already keyed are skipped, so
		// the first name found for the same font bytes wins.
		for (FontFaceInfo fi : FontRepository2.getInstance().getFontFaces())
		{
			probe.setFontName(fi.getName());
			final TextFont font = probe.getFont();
			if (font.isComputedHeight())
			{
				TrueTypeFont tt = font.getFontProgram().getTrueTypeFont();
				Bounds bounds = tt.getCharMap().lookup(character);
				if (bounds != null)
				{
					if (!otherFonts.containsKey(font.getFontProgram().getTrueTypeFont().getBytes()))
					{
						otherFonts.addItem(font.getFontProgram().getTrueTypeFont().getBytes(), fi.getName());
					}
				}
			}
		}

		if (otherFonts.size() > 0)
		{
			if (DeviceInfo.getKind() == 1)
			{
				// sort other fonts in ascending order
				KeyValuePair<byte[], String>[] otherFontsList = new KeyValuePair[otherFonts.getValues().size()];
				// Rebuilt in name order. findNearest keeps the first of equal distances, so this
				// order decides ties.
				otherFonts.copyToTArray(otherFontsList, 0);
				SystemArray.sort(otherFontsList, new Comparator<KeyValuePair<byte[], String>>()
				{
					@Override
					public int compare(KeyValuePair<byte[], String> kv, KeyValuePair<byte[], String> kv1)
					{
						return kv.getValue().compareTo(kv1.getValue());
					}
				});
				otherFonts.clear();
				for (KeyValuePair<byte[], String> kv : otherFontsList)
				{
					otherFonts.addItem(kv);
				}
			}
			// The PANOSE pick runs only when at least one font with the glyph was collected.
			String foundFont = pickByPanose(otherFonts, character);
			if (!StringHelper.isNullOrEmpty(foundFont))
			{
				probe.setFontName(foundFont);
				TextFont font = probe.getFont();
				// ret becomes the cached or newly added style under the chosen name.
				ret = getOrAddFont(foundFont);
			}
		}
		// if not, return the last font
		return ret;
	}

	// Picks the font with the nearest PANOSE and remembers it for the character's block
	private String pickByPanose(Dictionary<byte[], String> otherFonts, int codePoint)
	{
		UnicodeBlocks.UnicodeBlock block = UnicodeBlocks.findBlock(codePoint);
		// A code point outside all known blocks yields no PANOSE pick.
		if (block == null)
		{
			return null;
		}
		else
		{
			// apply PANOSE
			Panose panose = new Panose(rootFont.getRawData());
			String foundFont = panose.findNearest(otherFonts);
			if (!StringHelper.isNullOrEmpty(foundFont))
			{
				// The chosen name is recorded on the block.
				block.getNames().addItem(foundFont);
			}
			return foundFont;
		}
	}

	// Returns first font in the fallback list, containing valid glyph metrics.
	// <param name="metrics">
	// Returns font metrics
	// <returns>
	// Returns TRUE is metrics are available
	public final boolean findFirstUsable(TextFont[] metrics)
	{
		// Scans in insertion order, so the root font is tried first. The caller passes a
		// one-element array.
		int count = this.fonts.size();
		for (int i = 0; i < count; i++)
		{
			TextFont font = this.fonts.get_Item(i).getFont();

			if (font.isComputedHeight())
			{
				metrics[0] = font;
				return true;
			}
		}

		// Cleared on failure, so the caller never sees a stale font.
		metrics[0] = null;

		return false;
	}

	// Gets font from the lookup list or instantiates new one and returns it
	// <param name="name">
	// Font name
	// <returns>
	// Returns PortionStyle instance corresponding to given name
	private PortionStyle getOrAddFont(String name)
	{
		PortionStyle b = null;
		// A null or empty name returns null and is never cached.
		if (StringHelper.isNullOrEmpty(name))
		{
			return b;
		}

		Integer[] index = new Integer[] { 0 };
		boolean found = this.indexByName.tryGetValue(name, index);
		int position = index[0];

		// Lookup for a font inside dictionary: if found - returns it
		if (found)
		{
			b = this.fonts.get_Item(position);
		}
		else
		{
			b = this.rootFont.copy();
			b.setFontName(name);

			// add new entry
			this.indexByName.addItem(b.getFontName(), this.fonts.size());
			// The index was taken as size() before the add, so it equals the new entry's position.
			this.fonts.addItem(b);
		}

		return b;
	}

	final String[] getFallbackNames()
	{
		// Returns the internal array itself, not a copy.
		return fontLists[2];
	}
}
