/*
 * Chooses fonts for text written into PDF content: it tests whether a font's character map or
 * encoding covers a string, searches registered fonts in a fixed or configured order, resolves
 * name substitutions through the FontRegistry, embeds font program bytes and splits text into runs
 * by font. findFontForText, findFontWithStyle and splitIntoRuns can all end in findFontForRange,
 * and findFontWithStyle then passes its pick through findSubstitution. The static fonts list and
 * mode are shared by all callers and steer findFontForRange. findSubstitution with its update flag
 * runs updateSubstitution, which may edit the registry's substitution list on each call. Results
 * come back through one-element arrays, and the usability checks read finalEncoding[0] only after
 * canEncode has returned true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts4;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.TextDefaults;
import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.exceptions.FontNotFoundException;
import com.belvovio.signature.internal.c.a.pd.facades.ReplaceTextStrategy;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CharacterMap;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFileSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgramEntry;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.MetricFont;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.font7.DocumentFontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.font7.EmbeddedFontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.font7.FontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.font7.NameBasedFontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.font7.NamedFontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.font7.ReplacementFontEditor;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.text.CustomFontSubstitutionBase;
import com.belvovio.signature.internal.c.a.pd.text.FontSubstitution;
import com.belvovio.signature.internal.c.a.pd.text.SimpleFontSubstitution;
import com.belvovio.signature.internal.c.a.pd.text.SubstitutionUtil;
import com.belvovio.signature.internal.c.a.pd.text.SystemFontsSubstitution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FontResolver
{
	private static final Logger logger = DebugLog.getLogger(FontResolver.class.getName());
	/**
	 * Candidate fonts that findFontForRange scans in order when mode is 2. The field is static, so
	 * one list is shared by all callers. A null set through setFonts is replaced by a new empty
	 * list on the next getFonts call.
	 */
	private static List<Font> fonts = new ArrayList<Font>();
	/**
	 * Selects the search strategy of findFontForRange: 2 scans the fonts list, 3 scans every
	 * registered font definition, and any other value, including the initial 0, uses the fixed
	 * chain of named fonts.
	 */
	private static int mode = 0;

	/**
	 Enables embedding for fonts which are neither backed by a font file source nor metric-only fonts.
	 <param name="fontObject">A font to be analyzed.</param>
	*/
	public static void applyEmbedding(FontObject fontObject)
	{
		// Only the first source of the font definition is inspected, so the definition must have
		// at least one source; embedFontFile applies the same skip rule later when it builds the
		// font file stream.
		if (!(fontObject.getIFont().getFontDefinition().getSources()[0] instanceof FontFileSource) && !(fontObject.getIFont() instanceof MetricFont))
		{
			fontObject.setFontEmbedding(true);
		}
	}

	public static void tryHandlers(FontEditor[] handlers, String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction action, boolean parsingMode, boolean encodingFixEnabled, NameObject[] finalEncoding, FontObject[] fontObject, String[] fontName)
	{
		// The three outputs are cleared before any handler runs, so a caller never sees values
		// from an earlier call. Handlers are tried in array order, and the first one returning
		// true ends the search and leaves its results in the arrays. If no handler succeeds, the
		// arrays hold whatever the handlers wrote, possibly still null.
		fontObject[0] = null;
		fontName[0] = null;
		finalEncoding[0] = null;
		for (final FontEditor handler : handlers)
		{
			if (handler.tryApply(text, resources, action, parsingMode, encodingFixEnabled, finalEncoding, fontObject, fontName))
			{
				break;
			}
		}
	}

	public static void tryHandlers(FontEditor[] handlers, String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction action, boolean parsingMode, boolean encodingFixEnabled, FontFilter fontFilter, NameObject[] finalEncoding, FontObject[] fontObject, String[] fontName)
	{
		// Same search as the overload above, with the font filter forwarded to every handler.
		fontObject[0] = null;
		fontName[0] = null;
		finalEncoding[0] = null;
		for (final FontEditor handler : handlers)
		{
			if (handler.tryApply(text, resources, action, parsingMode, encodingFixEnabled, fontFilter, finalEncoding, fontObject, fontName))
			{
				break;
			}
		}
	}

	public static boolean trySubstituteFont(String text, Font oldFont, Font[] newFont)
	{
		// newFont starts as oldFont, so a caller gets the old font back both when it already
		// displays the text and when no styled replacement is found.
		newFont[0] = oldFont;
		if (canDisplayText(oldFont.getIFont(), text))
		{
			return true;
		}
		else
		{
			// The replacement keeps the old font's style flags. The method still returns false
			// even when a replacement is placed in newFont, so the return value only tells whether
			// the old font sufficed.
			FontDictionary font = findFontWithStyle(text, oldFont.getIFont().getStyleFlags());
			if (font != null)
			{
				newFont[0] = InternalHelper.fromDictionary(font);
			}
			return false;
		}
	}

	/**
	 * Looks for a font that can encode text, first among the fonts already listed in resources and
	 * then among registered fonts, and fills the three output arrays; canEncode writes
	 * finalEncoding[0] as a side effect.
	 */
	public static void findFontForText(String text, ResourceDictionary resources, NameObject[] finalEncoding, FontObject[] fontObject, String[] fontName)
	{
		FontDictionary dict = null;
		FontCache fontCache = FontCache.forResources(resources);
		if (resources.getFontResources() != null)
		{
			Iterator iterator = resources.getFontResources().getFontNames().iterator();
			while (iterator.hasNext())
			{
				String font = (String) iterator.next();
				PdfObject obj = resources.getFontResources().getObject(font);
				FontObject foundFont = null;
				// Fonts held as document references are wrapped directly. Direct font objects are
				// first turned into an indirect object numbered with the next free xref number, so
				// they can be handled like referenced ones.
				if (obj.isDocument())
				{
					foundFont = PdfObjectFactory.createFont(obj.getDocumentRef());
				}
				else
				{
					foundFont = PdfObjectFactory.createFont(PdfObjectFactory.createIndirect(resources, resources.getXref().getNextObjectNumber(), 0, obj));
				}
				//for Type0 and CIDFont2 fonts missing from the font cache try to find a registered replacement
				if ((foundFont instanceof Type0Font) || (foundFont instanceof CidFont2))
				{
					// A Type0 or CIDFont2 font that is missing from the cache is never tried with
					// canEncode. It is either swapped for a registered font of the same base name
					// that displays the whole text, which ends the loop, or skipped.
					if (!fontCache.isFontCached(foundFont))
					{
						FontDefinition replacement = FontRegistry.getInstance().getFont(foundFont.getBaseFontName());
						if (replacement != null)
						{
							FontDictionary recommendedFont = PdfObjectFactory.createFontDictionary(replacement);
							if (!canDisplayText(recommendedFont, text))
							{
								continue;
							}
							dict = recommendedFont;
							break;
						}
						continue;
					}
				}
				// The first resource font whose canEncode succeeds wins and its resource name is
				// returned, so fonts earlier in the resource order take priority.
				if (foundFont.canEncode(text, finalEncoding))
				{
					fontObject[0] = foundFont;
					fontName[0] = font;
					return;
				}
			}
		}
		// embed is never changed, so every font reached past the loop goes through embedFontFile.
		boolean embed = true;
		//still nothing? - pick a regular style font able to display the text
		if (dict == null)
		{
			dict = findFontWithStyle(text, 1);
		}

		// Reaching this point means no resource font was used; the cached font object built from
		// dict also receives the name written into fontName.
		fontObject[0] = fontCache.getFontFromSource(resources, dict, embed, true, fontName);
		//the new font is not present in the document, so its font file is embedded
		if (embed)
		{
			embedFontFile(resources, dict, fontObject[0]);
		}
		// Called again on the chosen font, so that finalEncoding holds this font's encoding rather
		// than one written while testing rejected resource fonts.
		fontObject[0].canEncode(text, finalEncoding); //finalizes the encoding
	}

	public static void applyFallbackFont(String text, ResourceDictionary resources, NameObject[] finalEncoding, FontObject[] fontObject, String[] fontName)
	{
		// The handlers are built from fontObject[0] and fontName[0] before tryHandlers clears
		// those arrays, so they still see the incoming font; fontObject[0] must be non-null on
		// entry. The embedded font is tried first, then lookups by base font name and by the named
		// font, and a replacement font last.
		FontEditor handlers[]= new FontEditor[] {
			new EmbeddedFontEditor(fontObject[0], fontName[0]),
			new NameBasedFontEditor(fontObject[0].getBaseFontName()),
			new NamedFontEditor(fontObject[0]),
			new ReplacementFontEditor(fontObject[0])};
		tryHandlers(handlers, text, resources, TextEditOptions.NoCharacterAction.UseStandardFont, true, true, finalEncoding, fontObject, fontName);
	}


	/**
	 * Attaches the font program bytes of the dictionary's first source to the font descriptor of
	 * fontObject as a FontFile2 entry.
	 */
	static void embedFontFile(ResourceDictionary resources, FontDictionary font, FontObject fontObject)
	{
		FontSource source = font.getFontDefinition().getSources()[0];

		//Skip fonts backed by a font file source and metric-only fonts
		if (TypeConverter.isInstanceOf(source, FontFileSource.class) || TypeConverter.isInstanceOf(font, MetricFont.class))
		{
			return;
		}
		CMapTable fontFile = null;

		// This branch covers the two base names listed here, when the font object has no embedded
		// font file and the dictionary is not a FontProgramEntry. The stream is then built once
		// per thread and kept in the thread's encoded cache under the base font name, and later
		// calls reuse it.
		if (("Times New Roman".equals(font.getBaseFontName()) || "MS Gothic".equals(font.getBaseFontName())) && !fontObject.isEmbeddedFontFile() && !TypeConverter.isInstanceOf(font, FontProgramEntry.class))
		{
			CMapTable content = null;
			CMapTable[] out_content = new CMapTable[] { content };
			boolean flag = CacheManager.getThreadInstance().getEncodedCache().tryGet(font.getBaseFontName(), out_content);
			content = out_content[0];
			if (flag == false)
			{
				// If the bytes cannot be read, nothing is cached, so the next call for this name
				// tries again.
				byte[] fontBytes = DoubleComparer.getFontBytes(source);
				if (fontBytes != null)
				{
					content = PdfObjectFactory.createStream(resources, 2, fontBytes);
					// Length1 holds the byte length of the font program, as the PDF format expects
					// for FontFile2 streams.
					content.put("Length1", PdfObjectFactory.createInteger(fontBytes.length));
					CacheManager.getThreadInstance().getEncodedCache().put(font.getBaseFontName(), content);
				}
			}
			if (content != null)
			{
				// A copy of the cached stream is attached rather than the cached instance itself.
				fontFile = content.copy().asNumber();
			}
		}
		else
		{
			byte[] fontBytes = DoubleComparer.getFontBytes(source);
			if (fontBytes != null)
			{
				fontFile = PdfObjectFactory.createStream(resources, 2, fontBytes);
				fontFile.put("Length1", PdfObjectFactory.createInteger(fontBytes.length));
			}
		}

		// Without bytes, whether read directly or from the cache, the descriptor is left
		// unchanged.
		if (fontFile == null)
		{
			return;
		}

		// The stream is registered under the next free object number, so the descriptor can point
		// to it by reference.
		IndirectObject value = PdfObjectFactory.createIndirect(resources, resources.getXref().getNextObjectNumber(), 0, fontFile);
		fontObject.getFontDescriptor().asHexString().put("FontFile2", value);
	}

	/**
	 * Tests a font against a glyph mapping state instead of a string. The checks match
	 * isUsableForText, except that the character range check runs on the characters of the state's
	 * font name.
	 */
	public static boolean canUseFont(FontObject font, MappingState mappingState, NameObject[] finalEncoding)
	{
		// canEncode must succeed before finalEncoding[0] is read below; it receives
		// mappingState.copy() rather than the caller's object.
		if (!font.canEncode(mappingState.copy(), finalEncoding))
		{
			return false;
		}
		// For a simple (non-Type0) BaseFont, any zero char in the encoded text rejects the font.
		// For every font, a pair of consecutive zero chars does. Type0 codes can span two bytes,
		// where a single zero byte is normal.
		if (TypeConverter.isInstanceOf(font, BaseFont.class) && !TypeConverter.isInstanceOf(font, Type0Font.class) && StringHelper.indexOf(finalEncoding[0].getText(), "\0") != -1)
		{
			return false;
		}

		if(StringHelper.indexOf(finalEncoding[0].getText(), "\0\0") != -1)
			return false;
		if (!fitsCharRange(font, mappingState.getFontName()))
		{
			return false;
		}
		return true;
	}

	/**
	 * String version of canUseFont: encoding, zero-char and character range checks in the same
	 * order, each rejecting the font on failure.
	 */
	public static boolean isUsableForText(FontObject font, String text, NameObject[] finalEncoding)
	{
		if (!font.canEncode(text, finalEncoding))
		{
			return false;
		}
		if (font instanceof BaseFont && !(font instanceof Type0Font) && StringHelper.indexOfChar(finalEncoding[0].getText(), (char) 0) != -1)
		{
			return false;
		}

		// Same consecutive-zero test as in the other two checks, done through StringHelper's
		// comparison overload.
		if(StringHelper.indexOfWithComparison(finalEncoding[0].getText(), "\0\0", (short)4) != -1)
			return false;
		if (!fitsCharRange(font, text))
		{
			return false;
		}
		return true;
	}

	public static boolean isUsableWithFilter(FontObject font, String text, FontFilter filter, NameObject[] finalEncoding)
	{
		// The filter only reaches canEncode for Type0 fonts; any other font is encoded without
		// one.
		if (!TypeConverter.isInstanceOf(font, Type0Font.class))
		{
			filter = null;
		}
		if (!font.canEncode(text, finalEncoding, filter))
		{
			return false;
		}
		if (TypeConverter.isInstanceOf(font, BaseFont.class) && !TypeConverter.isInstanceOf(font, Type0Font.class) && StringHelper.indexOf(finalEncoding[0].getText(), "\0") != -1)
		{
			return false;
		}
		if (StringHelper.indexOf(finalEncoding[0].getText(), "\0\0") != -1)
		{
			return false;
		}
		if (!fitsCharRange(font, text))
		{
			return false;
		}
		return true;
	}

	/**
	Finds a font which can encode the text, trying the base font name of fontDict, fontDict itself and a replacement of the current font.
	<param name="fontDict">Font dict of current font</param>
	*/
	public static FontObject resolveReplacementFont(ResourceDictionary resources, boolean useParsingMode, boolean forceReplace, FontObject currentFont, FontDictionary fontDict, String text, ReplaceTextStrategy.NoCharacterAction action, NameObject[] finalEncoding, String[] finalFontName)
	{
		FontObject matchingFont = null;
		// Handlers run in this order: the escaped base font name of fontDict, fontDict as a
		// document font, then a replacement for currentFont. The no-character action passed on is
		// always ReplaceAnyway, and forceReplace is forwarded as the encoding-fix flag.
		FontEditor handlers[] = new FontEditor[] {
			new NameBasedFontEditor(PdfObjectFactory.escapeString(fontDict.getBaseFontName())),
			new DocumentFontEditor(fontDict),
			new ReplacementFontEditor(currentFont)};

		FontObject[] fontObject = new FontObject[] { matchingFont };
		tryHandlers(handlers, text, resources, TextEditOptions.NoCharacterAction.ReplaceAnyway, useParsingMode, forceReplace, finalEncoding, fontObject, finalFontName);

		return fontObject[0];
	}

	/**
	 * Builds the document font object for the chosen dictionary: a standard font by index for
	 * standard Type1 names, otherwise a font created from a dictionary object in doc.
	 */
	private static FontObject createFontObject(FontObject tempFont, FontDictionary chosenFontDictionary, PdfDocument doc)
	{
		FontObject finalFont;
		Type0Font t0f = TypeConverter.cast(tempFont, Type0Font.class);
		if (StandardFonts.isStandardFont(chosenFontDictionary.getBaseFontName()) && chosenFontDictionary.getFontFormat() == FontFormat.Type1)
		{
			int fontIndex;
			int[] fontIndex_out = new int[] {0};
			// If the lookup finds no index, fontIndex keeps its initial 0.
			StandardFonts.tryGetStandardFontIndex(chosenFontDictionary.getBaseFontName(), fontIndex_out);
			fontIndex = fontIndex_out[0];
			finalFont = PdfObjectFactory.createStandardFont(doc, fontIndex);
		}
		else
		{
			finalFont = PdfObjectFactory.createStreamFromObject(PdfObjectFactory.createDictionaryObject(doc, chosenFontDictionary));
			// When tempFont is a Type0 font, the new object is cast to Type0Font and gets tempFont
			// as its descendant. createStreamFromObject must therefore yield a Type0Font in that
			// case.
			if (t0f != null)
			{
				((Type0Font) finalFont).setDescendantFont(t0f);
			}
		}
		return finalFont;
	}

	/**
	 Finds a font which should be able to represent whole text.
	*/
	public static FontDictionary findFontFor(String text, FontObject tempFont)
	{
		FontDictionary chosenFontDictionary = null;
		//Try the registered font of the same name if the font file is embedded
		if (tempFont.isEmbeddedFontFile() && !tempFont.isOpenTypeFont() && !StringHelper.isSymbolic(tempFont.getBaseFontName()))
		{
			FontDefinition fontDef = FontRegistry.getInstance().getFont(tempFont.getBaseFontName());
			if (fontDef != null)
			{
				// Each char of text is checked against the registered font's character map. The
				// first char that meets the glyph condition below replaces the choice with a
				// style-based font created in tempFont's document and ends the check. Empty text
				// skips the loop, keeping the registered font.
				chosenFontDictionary = PdfObjectFactory.createFontDictionary(fontDef);
				//Check if this font supports the text
				for (int i = 0; i < text.length(); i++)
				{
					char ch = text.charAt(i);
					GlyphId glyph = chosenFontDictionary.getCharacterMap().getGlyph(ch);
					if (glyph == null || !GlyphId.matches(glyph, LongObject.getZero()) || !GlyphId.matches(glyph, GlyphName.getNotdef()))
					{
						chosenFontDictionary = PdfObjectFactory.createFontDictionary(tempFont.getDocument(), findFontWithStyle(text, tempFont.getIFont().getStyleFlags()).getFontDefinition());
						break;
					}
				}
			}
		}
		//otherwise choose a font by the style of the current font
		if (chosenFontDictionary != null)
		{
			return chosenFontDictionary;
		}
		else
		{
			// Reached when the font is not embedded, is OpenType or symbolic, or when no
			// registered font has its base name; findFontWithStyle must return a dictionary here.
			chosenFontDictionary = PdfObjectFactory.createFontDictionary(tempFont.getDocument(), findFontWithStyle(text, tempFont.getIFont().getStyleFlags()).getFontDefinition());
		}
		return chosenFontDictionary;
	}

	/**
	 * Finds a substitution for a document font by trying the registry's substitution list first,
	 * then a CJK name match for wrapped Type0 fonts with a usable cmap, then resolveSubstitution.
	 */
	public static FontSubstitution getFontSubstitution(FontObject font)
	{
		// The font's embedded flag is passed as the silent argument, so system font substitutions
		// in findSubstitution only apply to embedded fonts.
		FontSubstitution result = findSubstitution(font.getBaseFontName(), font.isEmbedded(), true);
		if (result != null)
		{
			return result;
		}
		// The FontWrapper's inner font is cast to Type0Font, so this branch requires wrapped fonts
		// to wrap a Type0 font.
		if (TypeConverter.isInstanceOf(font, FontWrapper.class) && ((Type0Font) ((FontWrapper) font).getInnerFont()).hasUsableCmap())
		{
			FontDefinition candidate;
			FontDefinition[] candidate_out = new FontDefinition[] {null};
			String fontName;
			String[] fontName_out = new String[] {null};
			// The base name is normalized before matching against the CJK substitution keys. On a
			// match, a substitution to the matched name is returned with the found definition
			// attached.
			matchSubstitutionName(StringHelper.normalizeName(font.getBaseFontName()), candidate_out, fontName_out);
			candidate = candidate_out[0];
			fontName = fontName_out[0];
			if (candidate == null)
			{
				result = resolveSubstitution(font.getBaseFontName());
			}
			else
			{
				result = new SimpleFontSubstitution(font.getBaseFontName(), fontName);
				SubstitutionUtil.setDefinition(result, candidate);
				return result;
			}
		}
		else
		{
			result = resolveSubstitution(font.getBaseFontName());
		}
		return result;
	}

	static boolean matchSubstitutionName(String fontName, FontDefinition[] candidate, String[] substitutionFontName)
	{
		// MS Gothic is the target when no key matches. The loop does not stop at a match, so when
		// several keys match, the last one in the table wins.
		substitutionFontName[0] = "MS Gothic";
		Iterator iterator = StandardFonts.getCjkFontSubstitutions().iterator();
		while (iterator.hasNext())
		{
			KeyValuePair kvp = (KeyValuePair) iterator.next();
			if (StringHelper.matches(fontName, (String) kvp.getKey()))
			{
				substitutionFontName[0] = (String) kvp.getValue();
			}
		}
		// Returns true only when the registry has a definition for the chosen name.
		candidate[0] = FontRegistry.getInstance().findFont(substitutionFontName[0], false, true);
		return candidate[0] != null;
	}

	/**
	 * resolveSubstitution always builds a new object, so this returns a non-null substitution
	 * whenever findSubstitution does not throw.
	 */
	public static FontSubstitution getSubstitution(String fontName, boolean silent)
	{
		FontSubstitution result = findSubstitution(fontName, silent, true);
		if (result != null)
		{
			return result;
		}
		return resolveSubstitution(fontName);
	}

	/**
	Resolves a substitution for the font name from the standard fonts and the known font family mappings,
	falling back to the default fonts.
	*/
	public static FontSubstitution resolveSubstitution(String fontName)
	{
		String substitutionName = null;
		// Standard font names map straight to a base name through getBaseFontName and skip the
		// family mapping; for example, index 5 becomes Arial-Bold.
		if (StandardFonts.isStandardFont(fontName))
		{
			substitutionName = getBaseFontName(fontName);
		}

		FontDefinition substitutionDefinition = null;
		if (substitutionName == null)
		{
			//We try to match it between the known font family mappings
			FontDefinition[] substitutionDefinition_outu = new FontDefinition[] {substitutionDefinition};
			String[] substitutionName_out = new String[] {substitutionName};
			// findFamilyMatch may fill both name and definition. When it reports no match, the
			// name falls back to TimesNewRoman with no definition yet.
			boolean flag = findFamilyMatch(fontName, substitutionDefinition_outu, substitutionName_out);
			substitutionDefinition = substitutionDefinition_outu[0];
			substitutionName = substitutionName_out[0];
			if (!flag)
			{
				substitutionName = "TimesNewRoman";
			}
		}
		if (substitutionDefinition == null)
		{
			// Each later step only runs while the definition is still null: the chosen name, then
			// TimesNewRoman, then the original fontName, then DejaVu Serif.
			substitutionDefinition = FontRegistry.getInstance().getFont(substitutionName);
		}
		if (substitutionDefinition == null)
		{
			substitutionName = "TimesNewRoman";
			substitutionDefinition = FontRegistry.getInstance().getFont(substitutionName);
		}
		// With default font strategy 1, the default font overrides every choice made above,
		// including a definition already found.
		if (TextDefaults.getDefaultFontStrategy() == 1)
		{
			substitutionDefinition = TextDefaults.getDefaultFont().getIFont().getFontDefinition();
			substitutionName = substitutionDefinition.getBaseName();
		}
		if (substitutionDefinition == null)
		{
			substitutionName = fontName;
			substitutionDefinition = FontRegistry.getInstance().getFont(substitutionName);
		}
		if (substitutionDefinition == null)
		{
			substitutionName = "DejaVu Serif";
			substitutionDefinition = FontRegistry.getInstance().getFont(substitutionName);
		}

		// The definition may still be null if none of the lookups succeeded; the substitution
		// records the original name and the final chosen name.
		SimpleFontSubstitution result = new SimpleFontSubstitution(fontName, substitutionName);
		SubstitutionUtil.setDefinition(result, substitutionDefinition);
		return result;
	}

	/**
	 Returns right base name for font of fontFamily. Returned font name can depend on style.
	*/
	public static String getBaseFontName(String fontFamily)
	{
		// Non-standard names, and indexes outside 0 to 13, give TimesNewRoman.
		String baseName = "TimesNewRoman";
		int index;
		int[] index_out = new int[] {0};
		boolean flag = StandardFonts.tryGetStandardFontIndex(fontFamily, index_out);
		index = index_out[0];
		if (flag)
		{
			switch (index)
			{
				case 0: //regular
					baseName = "TimesNewRoman";
					break;
				case 1: //regular
					baseName = "Arial";
					break;
				case 2: //regular
					baseName = "CourierNew";
					break;
				case 3: //symbol
					baseName = "Segoe UI Symbol";
					break;
				case 4: //bold
					// getStyledName(2) gives Bold, so this case yields TimesNewRoman-Bold. In the
					// cases below, 4 gives Italic and 6 gives BoldItalic.
					baseName = StringHelper.format("{0}-{1}", new Object[] {"TimesNewRoman", getStyledName(2)});
					break;
				case 5: //bold
					baseName = StringHelper.format("{0}-{1}", new Object[] {"Arial", getStyledName(2)});
					break;
				case 6: //bold
					baseName = StringHelper.format("{0}-{1}", new Object[] {"CourierNew", getStyledName(2)});
					break;
				case 7: //dingbats
					baseName = "DjVuDingbats";
					break;
				case 8: //italic
					baseName = StringHelper.format("{0}-{1}", new Object[] {"TimesNewRoman", getStyledName(4)});
					break;
				case 9: //italic
					baseName = StringHelper.format("{0}-{1}", new Object[] {"Arial", getStyledName(4)});
					break;
				case 10: //italic
					baseName = StringHelper.format("{0}-{1}", new Object[] {"CourierNew", getStyledName(4)});
					break;
				case 11: //bold-italic
					baseName = StringHelper.format("{0}-{1}", new Object[] {"TimesNewRoman", getStyledName(6)});
					break;
				case 12: //bold-italic
					baseName = StringHelper.format("{0}-{1}", new Object[] {"Arial", getStyledName(6)});
					break;
				case 13: //bold-italic
					baseName = StringHelper.format("{0}-{1}", new Object[] {"CourierNew", getStyledName(6)});
					break;
				default:
					break;
			}
		}
		return baseName;
	}

	/**
	Will try to find a substitution for fontName corresponding to any known font family mapping (key, value)
	<param name="fontName">Font to find a substitution for</param>
	<param name="substitutionName">Chosen value</param>
	*/
	static boolean findFamilyMatch(String fontName, FontDefinition[] substitutionDefinition, String[] substitutionName)
	{
		// Only the first matching key is used, and its occurrence in fontName is replaced by the
		// mapped value. The match counts as found even when the registry has no such font. In that
		// case the name becomes Arial and the definition stays null, for resolveSubstitution to
		// look up by name.
		substitutionName[0] = null;
		Iterator iterator = StandardFonts.getFontSubstitutions().iterator();
		while (iterator.hasNext())
		{
			KeyValuePair kvp = (KeyValuePair) iterator.next();
			if (StringHelper.matches(fontName, (String) kvp.getKey()))
			{
				substitutionName[0] = StringHelper.replace(fontName, (String) kvp.getKey(), (String) kvp.getValue());
				substitutionDefinition[0] = FontRegistry.getInstance().findFont(substitutionName[0], false, true);
				if (substitutionDefinition[0] == null)
				{
					//fall back to Arial
					substitutionName[0] = "Arial";
				}
				return true;
			}
		}
		return false;
	}

	/**
	 Handles a change of the default font name: a resolved substitution for another default font is removed
	 and a substitution to the current default font is added.
	 <param name="fontName">fontName</param>
	*/
	private static void updateSubstitution(String fontName)
	{
		SimpleFontSubstitution sub = null;
		//find the first resolved simple substitution
		Iterator iterator = FontRegistry.getInstance().getSubstitutions().iterator();
		while (iterator.hasNext())
		{
			FontSubstitution item = (FontSubstitution) iterator.next();
			sub = TypeConverter.<SimpleFontSubstitution>cast(item, SimpleFontSubstitution.class);

			// Only a resolved SimpleFontSubstitution is kept; other entries leave sub null and the
			// loop goes on.
			sub = sub != null && SubstitutionUtil.isResolved(sub) ? sub : null;
			if (sub != null)
			{
				break;
			}
		}
		//if default font was replaced - delete it
		if (sub != null && (FontRegistry.getInstance().getDefaultFontName() == null || !sub.getSubstitutionFontName().equals(FontRegistry.getInstance().getDefaultFontName())))
		{
			FontRegistry.getInstance().getSubstitutions().delete(sub);
		}
		String defaultFontName = FontRegistry.getInstance().getDefaultFontName();
		// A substitution from fontName to the current default is appended whenever the default
		// name is non-empty. This happens on each findSubstitution call made with
		// updateForDefaultChanges.
		if (defaultFontName != null && !defaultFontName.isEmpty())
		{
			FontRegistry.getInstance().getSubstitutions().add(new SimpleFontSubstitution(fontName, FontRegistry.getInstance().getDefaultFontName(), true));
		}
	}

	/**
	 Will try to recommend font for requested font based on information collected earlier in Substitutions
	 <param name="updateForDefaultChanges">Whether to update the substitutions for a changed default font first.</param>
	 <returns>
		 An instance of FontSubstitution or null in case there is no information available.
	 </returns>
	*/
	public static FontSubstitution findSubstitution(String fontName, boolean silent, boolean updateForDefaultChanges)
	{
		if (updateForDefaultChanges)
		{
			updateSubstitution(fontName);
		}

		if (FontRegistry.getInstance().getSubstitutions().size() <= 0)
		{
			return null;
		}

		// Entries are checked in registry order, and the first one that yields a result returns
		// it. For each entry, CustomFontSubstitutionBase is tested first, then
		// SimpleFontSubstitution, then SystemFontsSubstitution.
		FontSubstitution result = null;
		Iterator iterator = FontRegistry.getInstance().getSubstitutions().iterator();
		while (iterator.hasNext())
		{
			FontSubstitution f = (FontSubstitution) iterator.next();
			SimpleFontSubstitution simpleFontSubs = TypeConverter.<SimpleFontSubstitution>cast(f, SimpleFontSubstitution.class);
			SystemFontsSubstitution systemFontsSubs = TypeConverter.<SystemFontsSubstitution>cast(f, SystemFontsSubstitution.class);
			CustomFontSubstitutionBase customFontSubs = TypeConverter.<CustomFontSubstitutionBase>cast(f, CustomFontSubstitutionBase.class);
			if (customFontSubs != null)
			{
				CustomFontSubstitutionBase.OriginalFontSpecification specification = new CustomFontSubstitutionBase.OriginalFontSpecification(fontName, silent, updateForDefaultChanges);
				Font substitution;
				Font[] substitution_out = new Font[] {null};
				// A custom substitution counts only when trySubstitute succeeds and supplies a
				// font with a font interface; its definition is wrapped in a new FontSubstitution.
				boolean flag2 = customFontSubs.trySubstitute(specification, substitution_out);
				substitution = substitution_out[0];
				boolean flag = !flag2;
				if (!flag && substitution != null && substitution.getIFont() != null)
				{
					result = new FontSubstitution();
					SubstitutionUtil.setDefinition(result, substitution.getIFont().getFontDefinition());
					return result;
				}
			}
			else if (simpleFontSubs != null)
			{
				// A simple substitution whose original name matches fontName is returned even
				// without a definition. A missing definition is first looked up by the
				// substitution font name. If it is still missing and the entry is resolved,
				// FontNotFoundException is thrown.
				if (StringHelper.equalsWithOptions(simpleFontSubs.getOriginalFontName(), fontName, (short) 1))
				{
					if (SubstitutionUtil.getDefinition(simpleFontSubs) == null)
					{
						SubstitutionUtil.setDefinition(simpleFontSubs, FontRegistry.getInstance().getFont(simpleFontSubs.getSubstitutionFontName()));
					}
					if (simpleFontSubs.getSubstitutionFontDefinition() == null)
					{
						if (SubstitutionUtil.isResolved(simpleFontSubs))
						{
							throw new FontNotFoundException(StringHelper.format("Font '{0}' cannot be found.", new Object[] {simpleFontSubs.getSubstitutionFontName()}));
						}
					}
					result = simpleFontSubs;
					return result;
				}
			}
			else if (systemFontsSubs != null)
			{
				FontDefinition definition = null;
				// System font substitutions apply only in silent mode. Category 0 needs fontName
				// in the registry, and category 1 falls back to the substitution's default font.
				// Any other category gives nothing, so the loop continues.
				if (silent)
				{
					switch (systemFontsSubs.getFontCategories())
					{
						case 0:
							definition = FontRegistry.getInstance().getFont(fontName);
							break;
						case 1:
							definition = FontRegistry.getInstance().getFont(fontName);
							if (definition == null)
							{
								definition = systemFontsSubs.getDefaultFont().getIFont().getFontDefinition();
							}
							break;
						default:
							break;
					}
					if (definition != null)
					{
						result = new FontSubstitution();
						SubstitutionUtil.setDefinition(result, definition);
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	Finds first sub font dictionary for str supporting whole range from 0 to str.Length-1. Empty string takes by
	default Times New Roman glyphs
	<returns>Font dictionary of that font.</returns>
	*/

	public static FontDictionary findFontWithStyle(String str, int styleFlags)
	{
		// Searches the whole string. For an empty string end is -1, so canDisplayRange checks no
		// characters and the first font the search reaches is accepted.
		FontDictionary font = findFontForRange(str, styleFlags, 0, str.length() - 1);
		// The family of the found font is then passed through the substitution list, which may
		// replace it; this call also runs updateSubstitution.
		FontSubstitution substitution = findSubstitution(font.getFamilyName(), false, true);
		if (substitution != null)
		{
			return PdfObjectFactory.createFontDictionary(substitution.getSubstitutionFontDefinition());
		}
		return font;
	}

	public static void setFonts(List<Font> fonts)
	{
		FontResolver.fonts = fonts;
	}

	public static List<Font> getFonts()
	{
		if (fonts == null)
		{
			fonts = new ArrayList<Font>();
		}
		return fonts;
	}

	public static int getMode()
	{
		return mode;
	}

	public static void setMode(int value)
	{
		mode = value;
	}

	/**
	 * Picks a font whose character map covers text from start to end inclusive, using the strategy
	 * selected by mode, and falls back to named fonts when nothing covers the range.
	 */
	public static FontDictionary findFontForRange(String text, int styleFlags, int start, int end)
	{
		FontDictionary result = null;

		// Mode 2 returns the first font in the fonts list that covers the range, and otherwise
		// Helvetica from the registry.
		if (getMode() == 2)
		{
			result = null;
			for (Font currentFont : getFonts())
			{
				FontDictionary recommendedFont = PdfObjectFactory.createFontDictionary(currentFont.getIFont().getFontDefinition());
				if (recommendedFont != null && canDisplayRange(recommendedFont, text, start, end))
				{
					result = recommendedFont;
					break;
				}
			}
			if (result == null)
			{
				result = PdfObjectFactory.createFontDictionary(FontRegistry.getInstance().getFont("Helvetica"));
			}
			return result;
		}
		else if (getMode() == 3)
		{
			// Mode 3 does the same over every registered font definition, in the order the font
			// map yields them.
			result = null;
			Iterator iterator = FontRegistry.getInstance().getFontMap().getValues().iterator();
			while (iterator.hasNext())
			{
				FontDefinition currentFont = (FontDefinition) iterator.next();
				FontDictionary recommendedFont = PdfObjectFactory.createFontDictionary(currentFont);
				if (recommendedFont != null && canDisplayRange(recommendedFont, text, start, end))
				{
					result = recommendedFont;
					break;
				}
			}
			if (result == null)
			{
				result = PdfObjectFactory.createFontDictionary(FontRegistry.getInstance().getFont("Helvetica"));
			}
			return result;
		}

		FontDictionary[] timesStyled = new FontDictionary[] {null};
		// The default chain tries fixed names in order. The style suffix from getStyledName is
		// empty for flags 1, so regular text tries the plain family.
		boolean flag = tryFont(StringHelper.joinAll(new String[] {"Times New Roman", getStyledName(styleFlags)}), text, start, end, timesStyled);

		if (flag)
		{
			return timesStyled[0];
		}

		FontDictionary[] msGoghicIfNot = new FontDictionary[] {null};
		// tryFont leaves the dictionary in its array even when the range is not covered, and the
		// final fallbacks below rely on that.
		flag = tryFont("MS Gothic", text, start, end, msGoghicIfNot);

		if (flag)
		{
			return msGoghicIfNot[0];
		}

		FontDictionary[] arial = new FontDictionary[] {null};

		flag = tryFont("Arial Unicode MS", text, start, end, arial);

		if (flag)
		{
			return arial[0];
		}

		// The arial array is reused; tryFont clears it before each lookup.
		flag = tryFont(StringHelper.joinAll(new String[] {"Arial", getStyledName(styleFlags)}), text, start, end, arial);

		if (flag)
		{
			return arial[0];
		}

		FontDictionary[] arialStyled = new FontDictionary[] {null};
		flag = tryFont(StringHelper.joinAll(new String[] {"Calibri", getStyledName(styleFlags)}), text, start, end, arialStyled);

		if (flag)
		{
			return arialStyled[0];
		}

		FontDictionary[] fontSymbol = new FontDictionary[] {null};
		flag = tryFont("Symbol", text, start, end, fontSymbol);

		if (flag)
		{
			return fontSymbol[0];
		}

		FontDictionary[] fontWin10 = new FontDictionary[] {null};
		flag = tryFont("Segoe UI Symbol", text, start, end, fontWin10);

		if (flag)
		{
			return fontWin10[0];
		}

		FontDictionary[] fontLinux = new FontDictionary[] {null};
		flag = tryFont("DjVuDingbats", text, start, end, fontLinux);

		if (flag)
		{
			return fontLinux[0];
		}

		FontDictionary[] fontLinuxWinFamilyMatch = new FontDictionary[] {null};
		flag = tryFont("MingLiU-ExtB", text, start, end, fontLinuxWinFamilyMatch);

		if (flag)
		{
			return fontLinuxWinFamilyMatch[0];
		}

		FontDictionary[] fontWin81 = new FontDictionary[] {null};
		flag = tryFont("Segoe UI Historic", text, start, end, fontWin81);

		if (flag)
		{
			return fontWin81[0];
		}

		FontDictionary[] fontWin7 = new FontDictionary[] {null};
		// MingLiU-ExtB is tried a second time, and result keeps its dictionary whether or not it
		// covers the range.
		flag = tryFont("MingLiU-ExtB", text, start, end, fontWin7);
		result = fontWin7[0];

		if (flag)
		{
			return result;
		}

		// When nothing covered the range, MS Gothic and then styled Times New Roman are returned
		// if the registry had them, even though they lack some glyphs.
		if (msGoghicIfNot[0] != null)
		{
			return msGoghicIfNot[0];
		}

		if (timesStyled[0] != null)
		{
			return timesStyled[0];
		}

		try
		{
			// If this lookup throws, the exception is logged at INFO and result keeps the
			// MingLiU-ExtB dictionary from above when one was built. DejaVu Serif is therefore
			// only used when both give nothing.
			result = PdfObjectFactory.createFontDictionary(FontRegistry.getInstance().getFont("Arial"));

		}
		catch (Exception e)
		{
			logger.log(Level.INFO, "Exception occur, Font Arial was not found", e);
		}

		//fall back to DejaVu Serif
		if (result == null)
		{
			result = PdfObjectFactory.createFontDictionary(FontRegistry.getInstance().getFont("DejaVu Serif"));
		}

		return result;
	}

	//1 means regular; bit 2 adds "Bold" and bit 4 adds "Italic"
	private static String getStyledName(int styleFlags)
	{
		// Examples: 6 gives BoldItalic, 2 gives Bold, 0 gives an empty string, and 3 gives Bold
		// because bit 2 is set.
		String style = StringHelper.EMPTY;
		if (styleFlags == 1)
		{
			style = StringHelper.EMPTY;
		}
		else
		{
			if ((styleFlags & 2) != 0)
			{
				style = StringHelper.concat(style, "Bold");
			}
			if ((styleFlags & 4) != 0)
			{
				style = StringHelper.concat(style, "Italic");
			}
		}
		return style;
	}

	private static boolean tryFont(String fallbackFontName, String text, int start, int end, FontDictionary[] timesStyled)
	{
		// The out array is cleared first and holds the dictionary whenever the registry has the
		// font; the return value says whether that dictionary covers the range.
		timesStyled[0] = null;
		FontDefinition fontDef = FontRegistry.getInstance().getFont(fallbackFontName);
		if (fontDef != null)
		{
			timesStyled[0] = PdfObjectFactory.createFontDictionary(fontDef);

			if (timesStyled[0] != null)
			{
				return canDisplayRange(timesStyled[0], text, start, end);
			}
		}

		return false;
	}

	public static boolean canDisplayText(FontDictionary font, String text)
	{
		// Empty text gives end -1, so no character is checked and the result is true.
		return canDisplayRange(font, text, 0, text.length() - 1);
	}

	public static boolean canDisplayRange(FontDictionary font, String text, int start, int end)
	{
		// Fast path: a standard font other than ZapfDingbats with a CharacterMap is accepted for
		// any WinAnsi-compatible text without glyph lookups.
		if (TypeConverter.isInstanceOf(font.getCharacterMap(), CharacterMap.class) && StandardFonts.isStandardFont(font.getBaseFontName()) && !"ZapfDingbats".equals(font.getBaseFontName()) && StandardFonts.isWinAnsiCompatible(text))
		{
			return true;
		}

		// end is inclusive, and skippable chars need no glyph.
		for (int index = start; index <= end; index++)
		{
			char ch= text.charAt(index);
			if (!CharUtil.isSkippable(ch))
			{
				long key = ch;
				//handle surrogate pairs
				if ((key & 0xffffffffL) >= 0xD800 && (key & 0xffffffffL) <= 0xDBFF)
				{
					if (index < text.length() - 1)
					{
						index += 1;
					}

					ch = text.charAt(index);

					if ((ch & 0xffffffffL) < 0xDC00 || (ch & 0xffffffffL) > 0xDFFF)
					{
						return false;
					}
					key = combineSurrogates(key, ch);
				}
				GlyphId glyph = font.getCharacterMap().getGlyph(key);
				// A missing glyph, glyph zero and the .notdef glyph all count as not displayable,
				// and one such char rejects the whole range.
				if (glyph == null || glyph.equals(LongObject.getZero()) || glyph.equals(GlyphName.getNotdef()))
				{
					return false;
				}
			}
		}
		return true;
	}

	public static long combineSurrogates(long hiSurrogate, long loSurrogate)
	{
		// Computes 0x10000 + (hi - 0xD800) * 1024 + (lo - 0xDC00), masking each step to 32
		// unsigned bits. For hi D83D and lo DE00 this is 0x10000 + 0xF400 + 0x200 = 0x1F600.
		long result = (65536L + ((((hiSurrogate & 0xffffffffL) - 0xD800L) & 0xffffffffL) * 1024L & 0xffffffffL) & 0xffffffffL);
		result = (result + (((loSurrogate & 0xffffffffL) - 0xDC00L) & 0xffffffffL)) & 0xffffffffL;
		return result;
	}

	static long combineSurrogateChars(char hiSurrogate, char loSurrogate)
	{
		return combineSurrogates((long)hiSurrogate, (long)loSurrogate);
	}

	public static FontSubstitution findSubstitutionWithFont(String fontName, boolean silent, FontDefinition alternative)
	{
		return null;
	}

	/**
	 * Splits text into runs, each tagged with the font used for its chars. It prefers font and
	 * reuses fonts already found for earlier chars before searching again.
	 */
	public static GenericList<FontRun> splitIntoRuns(FontDictionary font, String text)
	{
		GenericList<FontRun> fontRuns = new GenericList<FontRun>();
		// Fonts found so far for chars that font lacked, keyed by base font name, so each is
		// stored once.
		Dictionary<String, FontDictionary> fonts = new Dictionary<String, FontDictionary>();
		FontDictionary tempFontDictionary;
		FontRun run = null;
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			// shift is 1 when a surrogate pair starts at i, so the pair is handled as one unit and
			// i later skips its low half.
			boolean surrogate = CharUtil.isSurrogateAt(text, i);
			int shift = 0;
			if (surrogate)
			{
				shift = 1;
			}
			// Skippable chars belong to no run. If the current run uses font, a later char that
			// font covers still extends that run across them.
			if (CharUtil.isSkippable(ch))
			{
				continue;
			}
			// hasGlyph only sees the single char at i; when it accepts a high surrogate, the low
			// half is examined as its own char on the next iteration.
			if (hasGlyph(font, ch))
			{
				// Fonts are compared by reference, so a run using any other dictionary ends here.
				// Example: if hasGlyph accepts a and b for font but not Ω, the text aΩb yields
				// three runs: a with font, Ω with another font, then b with font again.
				if (run == null || run.getFont() != font)
				{
					run = new FontRun(text, font);
					fontRuns.addItem(run);
					run.setStart(i);
				}
				run.setEnd(i);
				continue;
			}
			boolean handled = false;
			tempFontDictionary = null;
			if (surrogate == false)
			{
				// A char that font lacks can join the current run of another font only when that
				// run ends at the previous index and its font has the glyph.
				if (run != null && run.getFont() != font && run.getEnd() == i - 1 && hasGlyph(run.getFont(), ch))
				{
					run.setEnd(i);
					handled = true;
				}
			}

			if (surrogate == false && handled == false)
			{
				// Otherwise, the first cached font that has the glyph starts a new one-char run.
				// Surrogate pairs never use the cache and go straight to findFontForRange.
				Iterator iterator = fonts.getKeys().iterator();
				while (iterator.hasNext())
				{
					tempFontDictionary = fonts.get_Item((String) iterator.next());
					if (hasGlyph(tempFontDictionary, ch))
					{
						run = new FontRun(text, tempFontDictionary);
						fontRuns.addItem(run);
						run.setStart(i);
						run.setEnd(i);
						handled = true;
						break;
					}
				}
			}

			int start = i;
			int endIndex = i + shift;
			//no known font has the glyph: find a font for the character or surrogate pair and start a new run
			if (handled == false)
			{
				// Style flags 1 request a regular font covering the char or the whole pair; the
				// found dictionary is then cached under its base name below.
				tempFontDictionary = findFontForRange(text, 1, start, endIndex);
				run = new FontRun(text, tempFontDictionary);
				fontRuns.addItem(run);
				run.setStart(start);
				run.setEnd(endIndex);
				handled = true;
			}

			if (handled && tempFontDictionary != null && !fonts.containsKey(tempFontDictionary.getBaseFontName()))
			{
				fonts.addItem(tempFontDictionary.getBaseFontName(), tempFontDictionary);
			}
			// For a pair, this moves i to the low surrogate, and the loop increment then passes
			// it. For a single char, endIndex equals i and nothing changes.
			i = endIndex;
		}
		return fontRuns;
	}

	private static boolean hasGlyph(FontDictionary font, char ch)
	{
		// True only when the glyph is non-null and GlyphId.matches accepts it against both
		// LongObject zero and the .notdef name; every coverage decision in splitIntoRuns goes
		// through this test.
		GlyphId glyph = font.getCharacterMap().getGlyph(ch);
		return glyph != null && GlyphId.matches(glyph, LongObject.getZero()) && GlyphId.matches(glyph, GlyphName.getNotdef());
	}


	private static boolean fitsCharRange(FontObject font, String text)
	{
		// Only a BaseFont with a char set is checked; every other font passes.
		BaseFont bf = TypeConverter.cast(font, BaseFont.class);
		if (bf != null && bf.getCharSet() != null)
		{
			// Example: FirstChar 32 and LastChar 126 give 95 slots, so a char set with fewer than
			// 95 entries rejects the font.
			int lastI = bf.getLastChar() - bf.getFirstChar() + 1;

			if (bf.getCharSet().size() < lastI)
			{
				return false;
			}
			// Each char of text must then lie within FirstChar to LastChar inclusive; an empty
			// string passes.
			for (char ch : text.toCharArray())
			{
				if (ch < bf.getFirstChar() || ch > bf.getLastChar())
				{
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * One run from splitIntoRuns. It holds the whole source text, its font and inclusive start and
	 * end indices into that text, so a one-char run has start equal to end.
	 */
	public static class FontRun
	{
		private String text;
		private int start;
		private int end;
		private FontDictionary font;

		public FontRun(String s, FontDictionary f)
		{
			setText(s);
			setFont(f);
		}

		public String getText()
		{
			return text;
		}

		public void setText(String value)
		{
			text = value;
		}

		public int getStart()
		{
			return start;
		}

		public void setStart(int value)
		{
			start = value;
		}

		public int getEnd()
		{
			return end;
		}

		public void setEnd(int value)
		{
			end = value;
		}

		public FontDictionary getFont()
		{
			return font;
		}

		public void setFont(FontDictionary value)
		{
			font = value;
		}
	}
}
