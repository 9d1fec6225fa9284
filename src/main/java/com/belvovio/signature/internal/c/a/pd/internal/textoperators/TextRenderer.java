/*
 * Implements the shared work of PDF text-showing operators on top of the base command. Subclasses
 * implement renderText and call renderRun to draw a string, and renderTextRun to copy the string's
 * glyphs into per-font TrueType programs. The page font cache carries the shared state: overrides,
 * loader lookups, fallback lookups and a per-font character list. The presenter's text state
 * carries the current font, size, scales, render mode and text matrix. For a Type 3 font outside
 * custom-font mode, renderRun runs each glyph's content stream directly. Otherwise it splits the
 * text into runs by font program, lays out each run, draws it and moves the text matrix past it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textoperators;

import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontOptions;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.RecordType;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.MetricFont;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.UpdateBatcher;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.SecondaryCommand;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ContentCommand;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceContainer;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.EncodingMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.TextLayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharCodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.font6.SubstitutedFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type3Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Offset;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.FontRunRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.fontcache.FontLookup;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.GlyphCodeMapper;
import com.belvovio.signature.internal.c.a.pd.internal.glyphrender.CustomGlyphRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.substitution.FontSubstitution;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout.FontCollection;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.PdfAppearanceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextLayoutResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/// <summary>
/// A base class for text rendering operators
/// </summary>
public abstract class TextRenderer extends CommandBase
{
    /**
     * Used only to record glyph fetch failures in renderTextRun, at FINER level.
     */
    private static final Logger logger3 = DebugLog.getLogger(TextRenderer.class.getName());
	
	/**
	 * The operator name goes to the base command, and the second base argument is fixed to false
	 * for every subclass, because this is the only constructor.
	 */
	public TextRenderer(String name)
	{
		super(name, false);
	}

	/**
	 * The leading is rounded through TypeConverter.roundFixed before the presenter translates by
	 * its negative. For example, a leading of 12 gives translate(0, -12), and a leading of 0
	 * leaves the position unchanged.
	 */
	protected void runSafely(ApsHandle handler) {
		// Move the text position down by the current leading
		float height =
		com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.roundFixed(handler.getPresenter().getTextState()
						.getLeading(), 14);
		handler.getPresenter().translate(0.0F, -height);
	}

	/**
	 * Reads the vertical metrics of the font
	 * 
	 * @param fontDict source font
	 */
	private void readFontSize(FontDictionary fontDict, double[] sizesA, double[] sizesC) {

	    // Both outputs start at zero, so a font with no usable metric reports 0 for both.
	    sizesA[0] = 0.0;
		sizesC[0] = 0.0;

		// The ascent-like value prefers A and falls back to B, and each is used only when strictly
		// positive. For example, A = 0 and B = 800 gives 800.
		if (fontDict.getFontMetrics().getA() > 0.0)
		{
			sizesA[0] = fontDict.getFontMetrics().getA();
		}
		else if (fontDict.getFontMetrics().getB() > 0.0)
		{
			sizesA[0] = fontDict.getFontMetrics().getB();
		}

		// The descent-like value is tested by absolute value, so a negative C or D is accepted. It
		// prefers C and falls back to D.
		if (MathHelper.abs(fontDict.getFontMetrics().getC()) > 0.0)
		{
			sizesC[0] = fontDict.getFontMetrics().getC();
		}
		else if (MathHelper.abs(fontDict.getFontMetrics().getD()) > 0.0)
		{
			sizesC[0] = fontDict.getFontMetrics().getD();
		}

		// When a TrueType program has a source program, the source's A and C replace both results
		// unconditionally, even when they are zero.
		if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(fontDict, TrueTypeFontProgram.class))
		{
			TrueTypeFontProgram ttf = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
					.cast(fontDict, TrueTypeFontProgram.class);
			if (ttf.getSource() != null)
			{
				sizesA[0] = ttf.getSource().getFontMetrics().getA();
				sizesC[0] = ttf.getSource().getFontMetrics().getC();
			}
		}
	}

	/**
	 * Render text. Sublcasses must implement this method
	 * 
	 * @param handler agent
	 * @param font    font to render
	 */
	public abstract void renderText(ApsHandle handler, Font font);

	/**
	 * Registers the glyphs of the text in the subset fonts
	 *
	 * @param text text to render
	 * @param font active font
	 */
	protected void renderTextRun(ApsHandle handler, Font font, NameObject text)
	{
		// Type 3 fonts are skipped entirely. An override program registered under the font name
		// also ends the method before anything is registered.
		Font font2 = font;

		if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(font2, Type3Font.class))
		{
			return;
		}

		String key = font2.getName();

		FontLookup lookup = null;
		TrueTypeFontProgram[] outProgram = new TrueTypeFontProgram[1];
		outProgram[0] = null;
		// The override table is queried only when it holds entries. A found override means the
		// glyphs come from that program, so no subset work is done.
		if (handler.getPage().getFontSystem().getFontCache().getOverrides().getEntries().size() > 0)
		{
			handler.getPage().getFontSystem().getFontCache().getOverrides().tryGetOverride(key, outProgram);
			if (outProgram[0] != null)
			{
				return;
			}
		}

		// Stamps the owning document's object id on the font's PDF dictionary once, under the
		// OriginalObjectId key. The unchecked cast requires the font to be a PdfFont on this path.
		if (font2.getDocument() != null && font2.getDocument().isDocument() && !((PdfFont)font2)
		.getPdfDictionary().containsKey("OriginalObjectId"))
		{
			((PdfFont)font2).getPdfDictionary().put("OriginalObjectId",
					PdfObjectFactory.createLong(font2.getDocument().getDocumentRef().getObjectId()));
		}
		// Fonts whose dictionary is not a MetricFont get full glyph copying. MetricFont
		// dictionaries fall to the else branch, which only ensures a lookup exists.
		if (!com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(font2.getFontDictionary(), MetricFont.class))
		{
			// When the font system has a batcher, the source dictionary is queued with it before
			// its glyphs are read.
			UpdateBatcher batcher = font2.getFontSystem().getBatcher();
			if (batcher != null)
			{
				batcher.registerPending(font2.getFontDictionary());
			}

			boolean fontExists = false;
			TrueTypeFontProgram program = null;
			FontLookup[] outLookup = new FontLookup[1];
			outLookup[0] = null;
			// The loader caches one lookup per font. A cached lookup reuses its first program.
			// Otherwise resolveFont builds or adopts a program, matching on the embedding flag,
			// and the new lookup is stored so later calls reuse it.
			fontExists = handler.getPage().getFontSystem().getFontCache().getFontLoader()
					.tryGetLookup(font2, outLookup);
			lookup = outLookup[0];
			if (fontExists)
			{
				program = lookup.getPrograms().get_Item(0);
			}
			else
			{
				program = resolveFont(handler, font2, handler.isEmbedding());

				lookup = new FontLookup(font2, program);

				handler.getPage().getFontSystem().getFontCache().getFontLoader().putLookup(font2,
						lookup);
			}

			CharMapper mapper = font2.getCharMapper();

			// A string that has no mapper of its own borrows the font's char mapper, but only when
			// the font dictionary has a cmap.
			if (text.getMapper() == null && font.getFontDictionary()
					.getCmap() != null)
			{
				text.setMapper(font.getCharMapper());
			}
			// When the glyph count and the decoded length differ and a resolver exists, a custom
			// glyph renderer may take over the whole string. Its return ends the method. If the
			// resolver gives null, the normal loop runs.
			GlyphId[] glyphs = mapper.getGlyphs(text);
			String decoded = font2.decodeText(text, true);
			if (glyphs.length != decoded.length() && handler.getResolver() != null)
			{
				CustomGlyphRenderer custom = handler.getResolver().resolve(font2, program);
				if (custom != null)
				{
					custom.render(text, glyphs, handler, lookup.getMapper(program.getFullName()));
					return;
				}
			}

			// index walks the decoded text in step with the glyph array. Once index reaches the
			// decoded length, the remaining glyphs do nothing.
			int index = 0;
			for (GlyphId glyphId : glyphs)
			{
				if (index < decoded.length())
				{
					// A null, zero or notdef glyph is only recorded in the character cache and
					// consumes one decoded char. The exception is when isMissingGlyph reports that
					// the code is zero while the decoded char is not; that glyph still goes
					// through fetching. A null glyph is always recorded, because isMissingGlyph
					// returns false for null.
					if ((glyphId == null
							|| GlyphId.isInstanceOf(glyphId, LongObject.getZero())
							|| GlyphId.isInstanceOf(glyphId, GlyphName.getNotdef()))
							&& !isMissingGlyph(font2, glyphId, index, text, decoded))
					{
						recordChar(font2, decoded.charAt(index), handler);
						index++;
						continue;
					}

					GraphicsElement el = null;
					try
					{
						// The outline comes from the source font's glyph cache. A null outline
						// skips the character without recording it.
						el = font2.getFontDictionary().getGlyphCache()
								.getGlyph(glyphId);
						if (el == null)
						{
							index++;
							continue;
						}

						// An outline whose bounds are all zero gets an offset equal to the
						// program's default width through FontWriter.setElementOffset.
						if (el.getBounds().getX() == 0.0 && el.getBounds().getY() == 0.0 && el.getBounds().getWidth() == 0.0 && el.getBounds().getHeight() == 0.0)
						{
							FontWriter.setElementOffset(el,
									program.getFontMetrics().getDefaultWidth());
						}
					}
					catch (Exception ex)
					{
						// A fetch failure is logged with its glyph and the index moves past that
						// character.
						logger3.log(Level.FINER, "Exception occur for glyph" + glyphId.toString(), ex);
						index++;
					}

					if (el != null)
					{
						// The decoded character is the starting code under which the glyph is
						// placed. Strict encoding may replace it with an allocated code.
						char charIndex = decoded.charAt(index);
						// Strict encoding tries the lookup's programs in order. The loop runs one
						// pass more than the program count. On that extra pass, buildFont creates
						// a fresh program and appends it, so a program is always available. The
						// loop stops at the first program whose mapper reports isFound false, and
						// that program and its code are used below. The isFound result from one
						// program is fed into the next call.
						if (handler.isStrictEncoding())
						{
							boolean isFound = false;
							for (int i = 0; i <= lookup.getPrograms().size(); i++)
							{
								if (i == lookup.getPrograms().size())
								{
									program = buildFont(handler, font2);
									lookup.addProgram(program);
								}
								else
								{
									program = lookup.getPrograms().get_Item(i);
								}

								GlyphCodeMapper gmapper = lookup.getMapper(program.getFullName());
								char previousCharIndex = charIndex;
								char[] outCharIndex = new char[]{charIndex};
								boolean[] outIsExist = new boolean[]{false};
								boolean[] outIsFound = new boolean[]{isFound};
								gmapper.allocateCheckedCode(glyphId, outCharIndex, handler.getSaveFormat(), outIsExist, outIsFound);
								charIndex = outCharIndex[0];
								boolean isExist = outIsExist[0];
								isFound = outIsFound[0];

								if (!isFound)
								{
									// When allocation changed the code, reported it as existing,
									// and the glyph id is numeric, the (3, 8) subtable maps the
									// low 16 bits of the glyph id to the new code. For example,
									// glyph id 0x10041 becomes 0x0041.
									if (previousCharIndex != charIndex && isExist
											&& com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(glyphId, LongObject.class))
									{
										// Windows / UCS-4 subtable
										CmapSubtable subtable = program.getContext().getCmapTable()
												.findCmaps(3, 8)[0];
										if (subtable != null)
										{
											FontWriter.setCmapEntry(subtable,
													((LongObject)glyphId).getValue() & 0xffffL,
													charIndex);
										}
									}

									break;
								}
							}
						}

						// The glyph is copied into the program only when the program's cmap has no
						// real glyph for this code yet. The returned glyph code is masked to 16
						// bits and mapped to the char. An existing mapping keeps the earlier
						// glyph, so repeated characters are copied once.
						GlyphId cmapGlyphId = program.getCmap().getGlyph(charIndex);
						if (cmapGlyphId == null || GlyphId.isInstanceOf(cmapGlyphId, LongObject.getZero())
								|| GlyphId.isInstanceOf(cmapGlyphId, GlyphName.getNotdef()))
						{
							int glypCode = FontWriter.setGlyphCode(program, el);
							program.getCmap().setChar(glypCode & 0xffff, charIndex);
						}

						index++;
					}
				}
			}
		}
		else
		{
			// For MetricFont dictionaries, only a missing loader entry triggers work. The
			// substitution font definition is unwrapped and cast to TrueType, then added to the
			// lookup: either the one the loader returned, or a new one. The lookup is then stored.
			FontLookup[] outLookup = new FontLookup[1];
			outLookup[0] = null;
			boolean isAbsent = !handler.getPage().getFontSystem().getFontCache().getFontLoader()
					.tryGetLookup(font2, outLookup);
			lookup = outLookup[0];
			if (isAbsent)
			{
				TrueTypeFontProgram substituedProgram = (TrueTypeFontProgram)FontProgram.unwrap(
						FontSubstitution.getFontSubstitution(font2).getSubstitutionFontDefinition());

				if (lookup == null)
				{
					lookup = new FontLookup(font2);
				}

				lookup.addProgram(substituedProgram);
				handler.getPage().getFontSystem().getFontCache().getFontLoader().putLookup(font2, lookup);
			}
		}
	}

	/**
	 * Escapes the regex special characters of a font name
	 * 
	 * @param font font name
	 * @return escaped name
	 */
	private String getOrCreateParameter(String font)
	{
		// Each character found in this set gets a backslash placed before it, and all others are
		// copied as they are. For example, "Foo.Bold" becomes "Foo\.Bold", and an empty name gives
		// an empty result.
		String escapedChars = "?+*\\[]^$.|().";
		String filteredName = "";

		for (int i = 0; i < font.length(); i++)
		{
			//Espace character specific for regex
			char indexedValue = font.charAt(i);
			if (StringHelper.indexOf(escapedChars, indexedValue) != -1)
			{
				filteredName = StringHelper.concat(new String[]{filteredName, "\\"});
			}

			filteredName = StringHelper.append(filteredName, indexedValue);
		}

		return filteredName;
	}

	/**
	 * Matching is disabled here, so the result is always a newly created TrueType program and
	 * never the source dictionary itself.
	 */
	private TrueTypeFontProgram buildFont(ApsHandle handler, Font font)
	{
		return resolveFont(handler, font, false);
	}

	private TrueTypeFontProgram resolveFont(ApsHandle handler, Font font, boolean isMatchEnabled)
	{
		// With matching enabled, a TTF source that has cmap, hhea and maxp tables is adopted as
		// the program itself. The edits below then change that font dictionary directly. Any other
		// case converts the source through FontApi.createFont.
		TrueTypeFontProgram ttf = null;

		if (isMatchEnabled)
		{
			switch (font.getFontDictionary().getFormat())
			{

				case TTF:
					ttf = (TrueTypeFontProgram)font.getFontDictionary();
					if (ttf.getContext().getCmapTable() == null
							|| ttf.getContext().getHhea() == null
							|| ttf.getContext().getMaxp() == null)
					{
						ttf = null;
					}
					break;
				default:
					break;
			}
		}

		if (ttf == null)
		{
			ttf = (TrueTypeFontProgram)FontApi.createFont(FontFormat.TTF,
					(FontProgram)font.getFontDictionary(), new FontOptions(true));
		}

		// The glyph count is read as an unsigned 16-bit value and raised to at least 255. For
		// example, 40 becomes 255, while 300 is left unchanged.
		if ((ttf.getContext().getMaxp().getNumGlyphs() & 0x0000FFFF) < 255)
		{
			FontWriter.setNumGlyphs(ttf.getContext().getMaxp(), 255);
		}

		// readFontSize returns through one-element arrays, and these locals receive its results.
		double ascender = 0.0;
		double descender = 0.0;

		double[] outAscender = new double[1];
		outAscender[0] = 0.0;
		double[] outDescender = new double[1];
		outDescender[0] = 0.0;
		readFontSize(font.getFontDictionary(), outAscender, outDescender);
		ascender = outAscender[0];
		descender = outDescender[0];

		// After these four setters, A and C hold the ascender and B and D hold the descender.
		ttf.getFontMetrics().setA(font.getFontDictionary().getFontMetrics().getUnitsPerEm());
		ttf.getFontMetrics().setA(ascender);
		ttf.getFontMetrics().setB(descender);
		ttf.getFontMetrics().setC(ascender);
		ttf.getFontMetrics().setD(descender);

		// The hhea ascender and descender are written as fixed-point values, with the descender
		// taken as an absolute value. For example, -200 is stored from 200. This always happens
		// for non-TTF sources, and for TTF sources only when the source has a context but no hhea
		// table.
		if (font.getFontDictionary().getFormat() != FontFormat.TTF)
		{
			FontWriter.setAscender(ttf.getContext().getHhea(),
					TypeConverter.toFixedPoint(ascender, 14));
			FontWriter.setDescender(ttf.getContext().getHhea(),
					TypeConverter.toFixedPoint(MathHelper.abs(descender), 14));
		}
		else
		{
			TrueTypeFontProgram source = TypeConverter.cast(font.getFontDictionary(), TrueTypeFontProgram.class);
			if (source != null && source.getContext() != null && source.getContext().getHhea() == null)
			{
				FontWriter.setAscender(ttf.getContext().getHhea(),
						TypeConverter.toFixedPoint(ascender, 14));
				FontWriter.setDescender(ttf.getContext().getHhea(),
						TypeConverter.toFixedPoint(MathHelper.abs(descender), 14));
			}
		}

		// For a TTF source whose hhea average width, read unsigned, exceeds 127, style bits 64 are
		// set, but only when the target's family class is below 4.
		if (font.getFontDictionary().getFormat() == FontFormat.TTF)
		{
			TrueTypeFontProgram source = (TrueTypeFontProgram)font.getFontDictionary();

			if (source.getContext().getHhea() != null && (source.getContext().getHhea().getAvgWidth() & 0x0000FFFF) > 127)
			{
				if ((ttf.getContext().getHhea().getFamilyClass() & 0x0000FFFF) < 4)
				{
					FontWriter.setStyleBits(ttf.getContext().getHhea(), 64);
				}
			}
		}

		// The pattern is six capital letters, a plus sign, then the escaped base name, which is
		// the subset-tagged form of that name. When the program's full name does not match it, the
		// full name replaces the base name. Either way, addSubsetPrefix is applied before storing.
		String actualFontName = font.getBaseFontName();

		String expectedFontNamePattern = StringHelper.concat(new String[]{"[A-Z]{6}\\+", getOrCreateParameter(font.getBaseFontName())});

		if (ttf.getFullName() != null && !Regex2.isMatch(ttf.getFullName(), expectedFontNamePattern))
		{
			actualFontName = ttf.getFullName();
		}

		FontWriter.setFontName((FontProgram)ttf, PdfFont.addSubsetPrefix(actualFontName));

		// The family and unique-id records take whatever getFullName returns after the rename
		// above.
		FontWriter.setNameRecord(ttf.getContext().getNameTable(), RecordType.FontFamily,
				ttf.getFullName());
		FontWriter.setNameRecord(ttf.getContext().getNameTable(), RecordType.UniqueFontId,
				ttf.getFullName());

		// The description record holds the font's resource name rather than its base font name.
		FontWriter.setNameRecord(ttf.getContext().getNameTable(), RecordType.Description,
				font.getName());

		// This is the same (3, 8) subtable that renderTextRun searches in strict mode when it
		// writes remapped codes.
		if (handler.isStrictEncoding())
		{
			// Windows / UCS-4 subtable, format 4
			FontWriter.setCmapEncoding(ttf.getContext().getCmapTable(), 3, 8, 4);
		}

		return ttf;
	}

	private void mapCompositeGlyphs(Font font, TrueTypeFontProgram font2, NameObject text,
			GlyphId[] glyphs, ApsHandle handler)
	{
		// Each guard returns without changes. The char mapper must be composite, the font a Type0,
		// its mapper a CharCodeMapping, and the encoding CMap present with its flag set. The
		// font's own CMap must also be present.
		if (!com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(font.getCharMapper(), CompositeFont.class))
		{
			return;
		}

		Type0Font font3 = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(font, Type0Font.class);
		if (font3 == null)
		{
			return;
		}

		if (!com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(font3.getCharMapper(), CharCodeMapping.class)
				|| font3.getEncoding().getCMap() == null
				|| !font3.getEncoding().getCMap().isFlag()
				|| font3.getCMap() == null)
		{
			return;
		}

		CharCodeMapping mapper = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.cast(font3.getCharMapper(), CharCodeMapping.class);
		// The string's character codes come from the mapping. Without a cached lookup for the
		// font, nothing is mapped.
		GenericList<Object> codes = mapper.getMap().getChars(text);

		FontLookup[] outLookup = new FontLookup[1];
		outLookup[0] = null;
		boolean fontExists = handler.getPage().getFontSystem().getFontCache().getFontLoader()
				.tryGetLookup(font, outLookup);
		FontLookup lookup = outLookup[0];
		if (!fontExists)
		{
			return;
		}

		GlyphCodeMapper gmapper = lookup.getMapper(font2.getFullName());

		// Each code is looked up in the font CMap. A code with no candidate codes is skipped. The
		// glyph id comes from the CID-to-GID mapping, and its outline comes from the source glyph
		// cache.
		for (Object item : codes)
		{
			long charCode = TypeConverter.convertTo(item, long.class);

			GenericList<Object> glyphCodes = font3.getCMap().getLookup().getCodes(charCode);

			if (glyphCodes.size() == 0)
			{
				continue;
			}

			// retrieve glyph for a charcode
			LongObject charGlyph = new LongObject(
					mapper.getMap().getCidMapping().getCidToGid().getGlyph(charCode));

			// retrieve glyphs from cache
			GraphicsElement glyph = font.getFontDictionary().getGlyphCache()
					.getGlyph(charGlyph);

			// The first candidate must be an Integer and is the default code. With several
			// candidates, the mapper picks one from the set. With one candidate, strict encoding
			// may still reallocate it.
			char charIndex = (char)((Integer)glyphCodes.get_Item(0)).intValue();
			if (glyphCodes.size() != 1)
			{
				char[] outCharIndex = new char[]{charIndex};
				boolean[] outIsExist = new boolean[]{false};
				gmapper.allocateCodeFromSet(charGlyph, glyphCodes,
										handler.getSaveFormat(), outCharIndex, outIsExist);
				charIndex = outCharIndex[0];
				boolean isExist = outIsExist[0];
			}
			else if (handler.isStrictEncoding())
			{
				char[] outCharIndex = new char[]{charIndex};
				boolean[] outIsExist = new boolean[]{false};
				gmapper.allocateCode(charGlyph, outCharIndex, handler.getSaveFormat(), outIsExist);
				charIndex = outCharIndex[0];
				boolean isExist = outIsExist[0];
			}

			GlyphId charMap = font2.getCmap().getGlyph(charIndex);

			// The outline is copied and its 16-bit glyph code mapped to the chosen char only when
			// WidthFixer reports that the char is not mapped yet.
			if (WidthFixer.isNotMapped(charMap))
			{
				int glypCode = FontWriter.setGlyphCode(font2, glyph);
				font2.getCmap().setChar(glypCode & 0xffff, charIndex);
			}
		}
	}

	/**
	 * Utility method for text rendering
	 *
	 * @param text text to render
	 * @param wordsOffset offset applied after the last run
	 * @param handler agent
	 */
	protected void renderRun(ApsHandle handler, NameObject text, int wordsOffset)
	{
		// wordsOffset is reassigned per run below, so the caller's value is kept here for the last
		// run.
		int originalOffset = wordsOffset;
    	Font font = (Font) handler.getPresenter().getTextState().getFont();

		// Type 3 glyphs are run as content streams unless the handler is in custom-font mode, in
		// which case they go through the general path.
		Type3Font type3Font = TypeConverter.isInstanceOf(font, Type3Font.class) ? (Type3Font) font : null;

		SubstitutedFont font4 = null;
		if (type3Font != null && !handler.isCustomFontMode())
		{
			CharMapper cmap = font.getCharMapper();

			// Only glyph names that have a CharProcs entry are drawn or advanced, and any other
			// glyph is ignored. The width is read from Widths at code minus FirstChar, or
			// MissingWidth below FirstChar. For example, with FirstChar 32, code 65 reads index
			// 33.
			for (GlyphId glyph : cmap.getGlyphs(text))
			{
				if (TypeConverter.isInstanceOf(glyph, GlyphName.class))
				{
					String glyphName = ((GlyphName)glyph).getName();
					int code;

					if (type3Font.getCharProcs().containsKey(glyphName))
					{
						code = ((EncodingMapper)cmap).getEncodingMap()
								.getCodeByName(glyphName);
						float width;
						if (code >= type3Font.getFirstChar())
						{
							int index = code - type3Font.getFirstChar();
							width = ((PdfNumber)type3Font.getWidths().get_Item(index))
									.getValue();
						}
						else
						{
							width = (float)type3Font.getMissingWidth();
						}

						// The text rise is added to the glyph width before the advance is
						// computed.
						width = width + (float) handler.getPresenter().getTextState().getRise();

                        // Drawing is skipped for render modes 3 and 7 (invisible and clip-only in
                        // PDF), but the advance below still applies.
                        if (handler.getPresenter().getTextState()
								.getRenderMode() != 7
								&& handler.getPresenter().getTextState().getRenderMode() != 3)
						{
							try
							{
								// The text state is saved first so both matrix concatenations are
								// undone in the finally block. The font matrix's a term is scaled
								// by font size and horizontal scale divided by 100. The b, c and d
								// terms are scaled by size, and e and f are left unscaled. For
								// example, a = 0.001 with size 12 and scale 100 gives 0.012.
								handler.getPresenter().saveTextState();
								handler.getPresenter().concatenateMatrix(
										handler.getPresenter().getTextState().getMatrix().getA(),
										handler.getPresenter().getTextState().getMatrix().getB(),
										handler.getPresenter().getTextState().getMatrix().getC(),
										handler.getPresenter().getTextState().getMatrix().getD(),
										handler.getPresenter().getTextState().getMatrix().getE(),
										handler.getPresenter().getTextState().getMatrix().getF());
								handler.getPresenter().concatenateMatrix(
										type3Font.getMatrixList().get(0).toNumber().getValue()
												* (float) handler.getPresenter().getTextState()
														.getHorizontalScale()
												/ 100.0F * (float) handler.getPresenter().getTextState()
														.getFontSize(),
										type3Font.getMatrixList().get(1).toNumber().getValue()
												* (float) handler.getPresenter().getTextState()
														.getFontSize(),
										type3Font.getMatrixList().get(2).toNumber().getValue()
												* (float) handler.getPresenter().getTextState()
														.getFontSize(),
										type3Font.getMatrixList().get(3).toNumber().getValue()
												* (float) handler.getPresenter().getTextState()
														.getFontSize(),
										type3Font.getMatrixList().get(4).toNumber().getValue(),
										type3Font.getMatrixList().get(5).toNumber().getValue());

								// The glyph's stream runs through a new ContentCommand. It uses
								// the Type 3 resources when present, otherwise the page. The inner
								// finally restores the resources before the outer one restores the
								// text state.
								CMapTable charProcsContent = type3Font
										.getCharProcs().get(glyphName).getValue();

								SecondaryCommand contentCommand = new ContentCommand();

								contentCommand.setEnabled(true);
								ResourceContainer resources = type3Font
										.getResources() != null
												? type3Font.getResources()
												: handler.getPage();

								handler.setResources(resources);
								try
								{
									contentCommand.execute(handler.getContextBounds(),
											charProcsContent, resources, handler);
								}
								finally
								{
									handler.restoreResources();
								}

							}
							finally
							{
								handler.getPresenter().restoreTextState();
							}
						}

						// The advance is width times font matrix a, times size, times horizontal
						// scale divided by 100. For example, 500 × 0.001 × 12 × 100 / 100 = 6.
						handler.getPresenter().getTextState().getMatrix().translate(
								width * type3Font.getMatrixList().get(0).toNumber().getValue()
                                        * (float) handler.getPresenter().getTextState()
                                        .getFontSize() * (float) handler.getPresenter()
                                        .getTextState().getHorizontalScale() / 100.0F,
								0.0F);
					}
				}
			}

			// A nonzero adjustment is in thousandths of the font size and moves the text left. For
			// example, 250 at size 12 translates by -3.
			if (wordsOffset != 0)
			{
				handler.getPresenter().getTextState().getMatrix()
						.translate(
								(float)(-wordsOffset / 1000.0
										* handler.getPresenter().getTextState()
												.getFontSize()),
										0.0F);
			}
		}
		else if (font == null)
		{
			throw new InvalidOperationException2("Fatal: Font is not defined");
		}
		else
		{
			// General path: the text is laid out into glyph items, grouped into runs by font
			// program, then each run is measured, drawn and advanced.
			double advance = 0.0;
			double advanceY = 0.0;
			Offset[] offsets = null;

			boolean preferredBreaking = false;

			GenericList<KeyValuePair2<TextRun, TrueTypeFontProgram>> fontRuns = new GenericList<KeyValuePair2<TextRun, TrueTypeFontProgram>>();

			TextRun inputText = null;
            // With a graphics Presenter, layout uses its fallback collection, and the current font
            // is added to it first. Other presenters only split the text.
            TextLayoutHelper helper = TypeConverter.cast(font.getCharMapper(), TextLayoutHelper.class);

            com.belvovio.signature.internal.c.a.pd.internal.graphics.Presenter gPresenter = TypeConverter.cast(handler.getPresenter(), com.belvovio.signature.internal.c.a.pd.internal.graphics.Presenter.class);
            if (gPresenter != null)
            {
                FontCollection fontCollection = gPresenter.getFallback();
                if (!fontCollection.contains(font))
                {
                     fontCollection.add(font);
                }
                inputText = helper.layout(text, true, fontCollection);
            }
            else
            {
                inputText = helper.split(text, true);
            }

            // The original dictionary is kept for the single-run path used when no runs are built.
            FontDictionary source = font.getFontDictionary();

			// The override table is consulted first. When no override program is found, the cached
			// fallback lookup for the font is used instead.
			if (handler.isFontLookupEnabled())
            {
                TrueTypeFontProgram overrideProgram = null;
                FontLookup lookup = null;
				if (handler.getPage().getFontSystem().getFontCache().getOverrides()
										.getEntries().size() > 0)
				{
					TrueTypeFontProgram[] outProgram = new TrueTypeFontProgram[1];
					outProgram[0] = overrideProgram;
					handler.getPage().getFontSystem().getFontCache().getOverrides().tryGetOverride(
										font.getName(), outProgram);

					overrideProgram = outProgram[0];
					lookup = new FontLookup(font, overrideProgram);
				}

				if (overrideProgram == null)
				{
					FontLookup[] lookupForValue = new FontLookup[1];
					lookupForValue[0] = lookup;
					handler.getPage().getFontSystem().getFontCache().getFallbackLookups().tryGetFallback(font, lookupForValue);
					lookup = lookupForValue[0];
				}

				// Because && binds tighter than ||, this runs when there is no lookup, or for a
				// Type 3 font in custom-font mode. FontSubstitution picks a dictionary for the
				// source text. A substituted font object is created from it when one is found, and
				// that dictionary's TrueType program becomes the lookup's program.
				if (lookup == null || type3Font != null && handler.isCustomFontMode())
				{
					FontDictionary fontDict = FontSubstitution.findFont(inputText.getSource(), 1);

					if (fontDict != null)
					{
						font4 = PdfObjectFactory.createFontObject(handler.getPage(), fontDict);
					}

					lookup = new FontLookup(font4);
					lookup.addProgram(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(fontDict, TrueTypeFontProgram.class));
				}

				if (lookup == null)
				{
					throw new InvalidOperationException2("Fatal: Font is not defined");
				}

                TrueTypeFontProgram program = null;
                TextRun item = new TextRun();

                item.setItems(new GenericList<GlyphState>());

				// k indexes layout items and i indexes source characters. When the items run out,
				// the remaining characters are dropped.
				int k = 0;
                for (int i = 0; i < inputText.getSource().length(); i++)
                {
					char originalChar = inputText.getSource().charAt(i);
					char mappedCha = originalChar;
					if (k == inputText.getItems().size())
					{
						break;
					}

					GlyphId glyph = inputText.getItems().get_Item(k).getGlyph();

					// The program owning this glyph is preferred, with the lookup's first program
					// as fallback.
					TrueTypeFontProgram fontProgram = lookup.findProgram(glyph);
					if (fontProgram == null)
					{
						fontProgram = lookup.getPrograms().get_Item(0);
					}

					// In strict mode, the mapper re-encodes the character for that program, and
					// only the first char of the result is kept.
					if (handler.isStrictEncoding())
					{
						GlyphCodeMapper gmapper = lookup.getMapper(fontProgram.getFullName());

						if (gmapper != null)
						{
                            String mappedSymbols = gmapper
                                    .encodeGlyphs(new GlyphId[]{glyph},
									CharUtil.toString(originalChar));

                            mappedCha = mappedSymbols.charAt(0);
                        }
                    }

					// A new run starts whenever the program changes. For example, programs P, P,
					// Q, P give three runs: PP, Q and P.
					if (program == null)
					{
						program = fontProgram;
						fontRuns.addItem(new KeyValuePair2<TextRun, TrueTypeFontProgram>(item, fontProgram));
					}

					if (program != fontProgram)
					{
						item = new TextRun();
						item.setItems(new GenericList<GlyphState>());
						fontRuns.addItem(new KeyValuePair2<TextRun, TrueTypeFontProgram>(item, fontProgram));
					}

					program = fontProgram;

					// A real glyph found in the run program's cmap for the possibly remapped char
					// replaces the item's glyph.
					GlyphId cmapGlyphId = fontProgram.getCmap().findGlyph(mappedCha);
					if (cmapGlyphId != null 
						&& GlyphId.isNotInstanceOf(cmapGlyphId, LongObject.getZero())
						&& GlyphId.isNotInstanceOf(cmapGlyphId, GlyphName.getNotdef()))
					{
						inputText.getItems().get_Item(k).setGlyph(cmapGlyphId);
					}

                    item.getItems().addItem(inputText.getItems().get_Item(k));
					item.setSource(StringHelper.concat(new String[]{item.getSource(), CharUtil.toString(mappedCha)}));
					k++;
				}
			}

			int runIndex = 0;

            KeyValuePair2<TextRun, TrueTypeFontProgram> run;

            FontRunRenderer renderer = null;
            for (Iterator<KeyValuePair2<TextRun, TrueTypeFontProgram>> iterator = fontRuns.iterator(); iterator.hasNext();)
            {
				run = iterator.next();
				// Only the last run receives the words offset
				if (fontRuns.size() > 0 && runIndex == fontRuns.size() - 1)
				{
					wordsOffset = originalOffset;
				}
				else
				{
					wordsOffset = 0;
				}

				TextRun render = run.getKey();
				TrueTypeFontProgram fontProgrm = run.getValue();

				// The run's char codes, truncated to char, form the string that is measured when
				// the font has no run renderer.
				TextBuilder2 placeHolder = new TextBuilder2();
                for (GlyphState glyphState : render.getItems())
                {
                    placeHolder.append((char)glyphState.getCharCode());
                }

                // The renderer comes from the substituted font when one was created, otherwise
                // from the original font.
                renderer = null;
                if (font4 != null)
                {
                    renderer = TypeConverter.cast(font4, FontRunRenderer.class);
                }
                else
                {
                    renderer = TypeConverter.cast(font, FontRunRenderer.class);
                }

                // Without a run renderer, measureText yields the advance and offsets, and breaking
                // is forced horizontal. With a renderer, layoutRun also fills the vertical advance
                // and can change the breaking flag.
                if (renderer == null)
                {
                    preferredBreaking = true;
                    Offset[][] outOffsets = new Offset[1][];
                    outOffsets[0] = offsets;
                    advance = font.measureText(placeHolder.toString(), handler.getPresenter().getTextState().getFontSize(), outOffsets);
                    offsets = outOffsets[0];
                }
                else
                {
                    double[] outAdvance = new double[1];
                    outAdvance[0] = advance;
                    double[] outAdvanceY = new double[1];
                    outAdvanceY[0] = advanceY;
                    Offset[][] outOffsets = new Offset[1][];
                    outOffsets[0] = offsets;
                    boolean[] outPreferredBreaking = new boolean[1];
                    outPreferredBreaking[0] = preferredBreaking;
                    renderer.layoutRun(fontProgrm, render, handler.getPresenter().getTextState().getFontSize(),
                            outAdvance, outAdvanceY, outOffsets, outPreferredBreaking, true);
                    advance = outAdvance[0];
                    advanceY = outAdvanceY[0];
                    offsets = outOffsets[0];
                    preferredBreaking = outPreferredBreaking[0];
                }

                // renderGlyphRun moves the text matrix after each run, so each run starts where
                // the previous one ended.
                renderGlyphRun(handler, font, render, advance, preferredBreaking, offsets, fontProgrm, wordsOffset);
                runIndex++;
            }

            // No runs are built when font lookup is disabled or the text produced no items. The
            // whole laid-out text is then drawn against the original dictionary.
            if (fontRuns.size() == 0)
            {

                // The source dictionary is attached to the laid-out text only when font settings
                // are enabled and name a default font.
                if (FontSettings.getInstance().isEnabled() && !StringHelper.isNullOrEmpty(FontSettings.getInstance().getDefaultFontName()))
                {
                    inputText.setFontDictionary(source);
                }

                renderer = null;
                renderer = TypeConverter.cast(font, FontRunRenderer.class);

                if (renderer == null)
                {
                    double[] outAdvance = new double[1];
                    outAdvance[0] = advance;
                    double[] outAdvanceY = new double[1];
                    outAdvanceY[0] = advanceY;
                    Offset[][] outOffset = new Offset[1][];
                    outOffset[0] = offsets;
                    boolean[] outPreferredBreaking = new boolean[1];
                    outPreferredBreaking[0] = preferredBreaking;
                    font.layoutText(text, handler.getPresenter().getTextState().getFontSize(), outAdvance, outAdvanceY, outOffset, outPreferredBreaking, true);
                    advance = outAdvance[0];
                    advanceY = outAdvanceY[0];
                    offsets = outOffset[0];
                    preferredBreaking = outPreferredBreaking[0];
                }
                else
                {
                    double[] outAdvance = new double[1];
                    outAdvance[0] = advance;
                    double[] outAdvanceY = new double[1];
                    outAdvanceY[0] = advanceY;
                    Offset[][] outOffsets = new Offset[1][];
                    outOffsets[0] = offsets;
                    boolean[] outPreferredBreaking = new boolean[1];
                    outPreferredBreaking[0] = preferredBreaking;
                    renderer.layoutRun(source, inputText, handler.getPresenter().getTextState().getFontSize(),
                            outAdvance, outAdvanceY, outOffsets, outPreferredBreaking, true);
                    advance = outAdvance[0];
                    advanceY = outAdvanceY[0];
                    offsets = outOffsets[0];
                    preferredBreaking = outPreferredBreaking[0];
                }

                renderGlyphRun(handler, font, inputText, advance, preferredBreaking, offsets, source, wordsOffset);
            }
		}

		// The string's cache is cleared on both the Type 3 and the general path.
		text.clearCache();
	}

	private void renderGlyphRun(ApsHandle handler, Font font, TextRun text, double advance,
			boolean preferredBreaking, Offset[] offsets, FontDictionary source, int wordsOffset)
	{
		// The space width is converted from thousandths to text space. For example, 250 at size 12
		// gives 3.
		double spaceWidth = font.getSpaceWidth()
				* handler.getPresenter().getTextState().getFontSize() / 1000.0;
		// The flag bits follow the PDF font flags: fixed pitch is 1, serif 2, symbolic 4. For
		// example, a serif symbolic font gives 6.
		int flags = 0;

		if (font.isSymbolic())
		{
			flags = flags | 4;
		}

		if (font.isSerif())
		{
			flags = flags | 2;
		}

		if (font.isFixedPitch())
		{
			flags = flags | 1;
		}
		boolean isAbsRelativeXOff = false;

		// Offsets are keyed by character code, and the first occurrence of each code wins.
		Dictionary2<Integer, Offset> indexedXOffsets = new Dictionary2<Integer, Offset>();

		boolean[] outIsAbsRelativeXOff = new boolean[1];
		outIsAbsRelativeXOff[0] = isAbsRelativeXOff;
		collectAdvances(handler, font, text, offsets, indexedXOffsets, outIsAbsRelativeXOff);
		isAbsRelativeXOff = outIsAbsRelativeXOff[0];

		TextLayoutResult layout = PresenterFactory.createTextLayout(handler.getPresenter(),
				source, text, isAbsRelativeXOff, advance, indexedXOffsets,
				flags, spaceWidth, wordsOffset, preferredBreaking);

		// The layout is drawn only when the config is enabled. In addition, either the presenter
		// must be an appearance renderer that renders annotations, or the render mode must not be
		// 3. Drawing marks the handler state dirty.
		if (handler.getConfig().isEnabled()
				&& (handler.getPresenter() instanceof PdfAppearanceRenderer
						&& ((PdfAppearanceRenderer)handler.getPresenter()).isRenderAnnotations()
                        || handler.getPresenter().getTextState().getRenderMode() != 3))
        {
			handler.getPresenter().drawLayout(layout);
			handler.getState().setDirty(true);
		}

		// Horizontal layouts move by endX minus start, and vertical ones by endY minus start. For
		// example, start 10 and endX 40 moves the matrix 30 along x.
		float diffX = 0.0F;
		float diffY = 0.0F;
		if (preferredBreaking)
		{
			diffX = (float)(layout.getPosition().getEndX() - layout.getPosition().getStart());
		}
		else
		{
			diffY = (float)layout.getPosition().getEndY() - (float)layout.getPosition().getStart();
		}

		handler.getPresenter().getTextState().getMatrix()
				.translate(diffX, diffY);
	}

	private void collectGlyphPositions(ApsHandle handler, NameObject text, Font font,
			GlyphId[] glyphSet, Offset[] offsets,
			Dictionary2<Integer, Offset> indexedXOffsets, long[][] usedChars,
			boolean[] outIsAbsRelativeXOff)
	{
		// A composite mapper supplies its decoded character codes, and offsets are then not
		// absolute-relative. Otherwise each char of the raw value is its own code, and the flag is
		// true. usedChars receives the codes either way.
		if (text.getMapper() != null && TypeConverter.isInstanceOf(text.getMapper(), CompositeFont.class))
		{
			for (int i = 0; i < text.getCharCodes().getCodes().length; i++)
			{
				addGlyphAdvance(i, text.getCharCodes().getCodes()[i], handler, text,
						font, glyphSet, offsets, indexedXOffsets);
			}

			outIsAbsRelativeXOff[0] = false;
			usedChars[0] = text.getCharCodes().getCodes();
			return;
		}

		usedChars[0] = new long[text.getValue().length()];
		for (int i = 0; i < text.getValue().length(); i++)
		{
			addGlyphAdvance(i, text.getValue().charAt(i), handler, text, font,
					glyphSet, offsets, indexedXOffsets);
			usedChars[0][i] = text.getValue().charAt(i);
		}

		outIsAbsRelativeXOff[0] = true;
	}

	private void collectAdvances(ApsHandle handler, Font font, TextRun text,
			Offset[] offsets, Dictionary2<Integer, Offset> indexedXOffsets,
			boolean[] outIsAbsRelativeXOff)
	{
		// Each item's code is widened as an unsigned 32-bit value. No string is passed on, because
		// the glyph comes from the run item.
		for (int i = 0; i < text.getItems().size(); i++)
		{
			addAdvanceOffset(i, text.getItems().get_Item(i).getCharCode() & 0xffffffffL, handler, null,
					font, text, offsets, indexedXOffsets);
		}

		// Composite char mappers produce offsets that are not absolute-relative, and all other
		// mappers produce absolute-relative ones.
		if (TypeConverter.isInstanceOf(font.getCharMapper(), CompositeFont.class))
		{
			outIsAbsRelativeXOff[0] = false;
		}
		else
		{
			outIsAbsRelativeXOff[0] = true;
		}
	}

	private void addGlyphAdvance(int i, long c, ApsHandle handler, NameObject text,
			Font font, GlyphId[] glyphSet, Offset[] offsets,
			Dictionary2<Integer, Offset> indexedXOffsets)
	{
		// The width correction applies only to a substituted font whose base is a MetricFont with
		// the checked substring in its full name. The correction is the outline width × size ÷
		// outline height minus the metric width × size ÷ units per em. For example, 600 × 10 /
		// 1000 − 500 × 10 / 1000 = 1.
		double diff = 0.0;
		if (font.hasSubstitution() && font.getBaseFont() instanceof MetricFont
				&& font.getBaseFont().getFullName().contains("Zapf"))
		{
			GlyphId id = font.getCharMapper()
					.getGlyphForCode(TypeConverter.toInt(Long.valueOf(c), 10), true);

			MetricFont mdt = (MetricFont)font.getBaseFont();
			GlyphMetrics path = mdt.getFontMetrics().getGlyphMetrics(id);

			GraphicsElement el = font.getFontDictionary().getGlyphCache()
					.getGlyph(glyphSet[i]);
			diff = el.getWidth()
					* handler.getPresenter().getTextState().getFontSize()
					/ el.getHeight() - path.getWidth()
							* handler.getPresenter().getTextState().getFontSize()
							/ mdt.getFontMetrics().getUnitsPerEm();
		}

		// Only the first occurrence of a code stores an offset. offsets must hold an entry at
		// index i.
		if (!indexedXOffsets.containsKey(TypeConverter.toInt(c, 10)))
		{
			Offset offset = offsets[i].copy();
			offset.setWidth(offset.getWidth() + diff);

			indexedXOffsets.addItem(
					Integer.valueOf(TypeConverter.toInt(Long.valueOf(c), 10)), offset.copy());
		}
	}

	private void addAdvanceOffset(int i, long c, ApsHandle handler, NameObject text,
			Font font, TextRun text2, Offset[] offsets,
			Dictionary2<Integer, Offset> indexedXOffsets)
	{
		// Same correction as addGlyphAdvance, but the glyph comes from the run item at i and the
		// units per em are converted to double.
		double diff = 0.0;
		if (font.hasSubstitution() && TypeConverter.isInstanceOf(font.getBaseFont(), MetricFont.class)
				&& StringHelper.indexOfSubstring(font.getBaseFont().getFullName(), "Zapf") != -1)
		{
			GlyphId id = font.getCharMapper()
					.getGlyphForCode(TypeConverter.toInt(Long.valueOf(c), 10), true);

			MetricFont mdt = (MetricFont)font.getBaseFont();
			GlyphMetrics path = mdt.getFontMetrics().getGlyphMetrics(id);

			GraphicsElement el = font.getFontDictionary().getGlyphCache()
					.getGlyph(text2.getItems().get_Item(i).getGlyph());
			diff = el.getWidth()
					* handler.getPresenter().getTextState().getFontSize()
					/ el.getHeight() - path.getWidth()
							* handler.getPresenter().getTextState().getFontSize()
							/ TypeConverter.toDouble(mdt.getFontMetrics().getUnitsPerEm(), 10);
		}

		// Repeated codes keep the first stored offset, and each stored offset is a copy of
		// offsets[i].
		if (!indexedXOffsets.containsKey(TypeConverter.toInt(c, 10)))
		{
			Offset offset = offsets[i].copy();
			offset.setWidth(offset.getWidth() + diff);

			indexedXOffsets.addItem(
					Integer.valueOf(TypeConverter.toInt(Long.valueOf(c), 10)), offset.copy());
		}
	}

	private void recordChar(Font font, char c, ApsHandle handler)
	{
		// A list is created for a font on first use. Every call then appends, so repeated
		// characters are kept.
		if (!handler.getPage().getFontSystem().getFontCache().getCharCache().getMap().containsKey(font))
		{
			handler.getPage().getFontSystem().getFontCache().getCharCache().getMap()
					.put(font, new GenericList<Character>());
		}

		((GenericList) handler.getPage().getFontSystem().getFontCache().getCharCache().getMap().get(font)).addItem(c);
	}

	private boolean isMissingGlyph(Font font, GlyphId id, int index, NameObject text, String decoded)
	{
		// Null ids and substituted fonts are never treated as missing glyphs.
		if (id == null)
		{
			return false;
		}

		if (font.hasSubstitution())
		{
			return false;
		}

		int i;

		// Non-composite mappers use the raw char. Type0 fonts read the code by CMap type: 0 uses
		// the raw char, 1 reads a two-byte code at index × 2, and any other type uses the code
		// list entry. A composite mapper on a non-Type0 font returns false.
		if (!TypeConverter
				.isInstanceOf(font.getCharMapper(), CompositeFont.class))
		{
			i = text.getValue().charAt(index);
		}
		else
		{
			Type0Font font3 = TypeConverter.cast(font, Type0Font.class);
			if (font3 == null)
			{
				return false;
			}

			CompositeFont fnt = TypeConverter.cast(font3.getCharMapper(), CompositeFont.class);

			switch (font3.getCMapType().getValue())
			{
				case 0:
					i = text.getValue().charAt(index);
					break;
				case 1:
					i = TypeConverter.toInt(
							fnt.getMap().getCharCodes(text.getValue(), index * 2, 2),
							10);
					break;
				default:
					i = (char)((Long)fnt.getMap().getCodes(text).get_Item(index)).intValue();
					break;
			}
		}

		// A glyph counts as missing only when its resolved code is 0 but the decoded char is not
		// NUL.
		return i == 0 && decoded.charAt(index) != '\0';
	}
}
