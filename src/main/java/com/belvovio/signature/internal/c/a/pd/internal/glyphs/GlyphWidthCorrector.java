/*
 * Checks the widths array of a simple font against the widths in its font program, pads the array
 * up to LastChar, and corrects mismatches under auto-fix. correctWidths loads the metrics, first
 * trying the cmap-table cache and then the font dictionary. It then pads the array and picks a
 * pass by how many codes are used compared with the array's length. The full pass walks every
 * width index and ends in rebuildFontWidths. That method can replace the font with a Type0 font
 * holding a CidFont2 descendant when used codes fall outside FirstChar..LastChar. The per-code
 * pass walks only the used codes and hands the font to WidthFixer as soon as one code is out of
 * range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.DescendantFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

class GlyphWidthCorrector extends FontCheckTask
{
	/**
	 * Parent handlers are switched off in the static block, so records from this logger do not
	 * propagate to parent loggers.
	 */
	private static final Logger logger = DebugLog.getLogger(GlyphWidthCorrector.class.getName());

	public GlyphWidthCorrector(Frame frame, String source)
	{
		super(frame, source);
	}

	static {
		logger.setUseParentHandlers(false);
	};

	@Override
	public void correctWidths()
	{
		BaseFont font = TypeConverter.cast(frame.getOwner().getFont(), BaseFont.class);
		// Integer.MIN_VALUE marks an absent FirstChar or LastChar; the check needs a widths array
		// and both bounds.
		if (font == null || frame.getOwner().getFontDictionary() == null || font.getWidths() == null || font.getFirstChar() == Integer.MIN_VALUE || font.getLastChar() == Integer.MIN_VALUE)
		{
			return;
		}

		GenericList<LongObject> checkedGlyphs = new GenericList<LongObject>();
		boolean shouldFixGlyphs = false;
		boolean needValidation = false;

		CMapTable cMapTable = frame.getOwner().getCMapTable();
		FontDictionary fontMetrics = null;
		if (cMapTable != null)
		{
			// needValidation is set only from metrics loaded through the cache; if the code falls
			// back to the font dictionary, the flag stays false and the rule is never consulted.
			fontMetrics = GlyphMetrics2.loadFontCached(cMapTable, frame.getOwner().getFontBytes(), frame.getResources().getSettings().getFontCacheKey());
			if (fontMetrics != null)
			{
				needValidation = GlyphMetrics2.hasCompatibleFlags(fontMetrics);
			}
		}

		// use cached data if possible
		if (fontMetrics == null)
		{
			fontMetrics = frame.getOwner().getFontDictionary();
		}
		GlyphWidthRule glyphWidthRule = FontFactory.createEncoder(fontMetrics, frame, source);
		// Padding runs first, so the ratio below is computed against the full FirstChar..LastChar
		// range.
		extendGlyphWidths(font, fontMetrics);
		// When few codes are used compared to the width count, only the used codes are checked
		double glyphUtilizationRatio = font.getWidths().size() != 0 ? (double)frame.getOwner().getCacheKeys().length / (double)font.getWidths().size() : 0;
		if (glyphUtilizationRatio < 0.80)
		{
			applyWidthCorrectionsWithFallback(font, fontMetrics, needValidation, glyphWidthRule, frame);
		}
		else
		{
			applyWidthCorrections(font, fontMetrics, needValidation, glyphWidthRule);
		}
	}

	/**
	 * Index i stands for code FirstChar + i. A glyph is found by code first, then by the
	 * encoding's glyph name. A mismatching width is overwritten in place under auto-fix.
	 */
	private void applyWidthCorrections(BaseFont font, FontDictionary fontMetrics, boolean needValidation, GlyphWidthRule glyphWidthRule)
	{
		GenericList<LongObject> checkedGlyphs = new GenericList<LongObject>();
		// 1: widths must be fixed by WidthFixer, 2: a width was set directly
		int fixState = 0;
		for (int i = 0; i < font.getWidths().size(); i++)
		{
			double fontWidth = ((PdfObject)font.getWidths().get_Item(i)).asNumeric().getValue();
			// Zero widths are left as they are and never compared.
			if (DoubleComparer.nearlyEqual(fontWidth, 0, 0.1))
			{
				continue;
			}
			long code = TypeConverter.widen(font.getFirstChar() + i, 9);
			Object glyphID = fontMetrics.getGlyphSource().getGlyph((char)code);
			LongObject glyphCode = TypeConverter.cast(glyphID, LongObject.class);
			if (glyphCode == null || LongObject.equalsNullable(glyphCode, LongObject.getZero()))
			{
				// When WidthFixer reports a missing width for the font, codes with no direct glyph
				// are skipped without trying the glyph-name lookup.
				if (WidthFixer.isMissingWidth((PdfFont)font))
				{
					continue;
				}
				glyphID = fontMetrics.getGlyphSource().getGlyph(font.getEncoding().getGlyphName((char)code, false));
				glyphCode = TypeConverter.cast(glyphID, LongObject.class);
				if (glyphCode == null || LongObject.equalsNullable(glyphCode, LongObject.getZero()))
				{
					continue;
				}
			}

			// Several codes can share one glyph; only the first code's width is checked, and later
			// codes with that glyph keep their widths.
			if (!checkedGlyphs.containsItem(glyphCode))
			{
				checkedGlyphs.addItem(glyphCode);
			}
			else
			{
				continue;
			}

			// The rule is consulted only for TrueType programs whose flags were found compatible.
			if (needValidation && TypeConverter.isInstance(fontMetrics, TrueTypeFontProgram.class))
			{
				switch (glyphWidthRule.evaluate(glyphCode, fontWidth))
				{
					case 0:
						continue;

					case 1:
						fixState = 1;
						continue;

					default:
						break;
				}
			}

			double glyphWidth = GlyphMetrics2.getType1Width(TypeConverter.cast(fontMetrics, TrueTypeFontProgram.class), glyphCode);
			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1))
			{
				glyphWidth = GlyphMetrics2.toGlyphSpace(glyphWidth, fontMetrics);
			}

			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1) && !GlyphMetrics2.isNear(fontWidth, glyphWidth))
			{
				if (frame.getResources().isAutoFix())
				{
					((PdfObject)font.getWidths().get_Item(i)).asNumeric().setValue(glyphWidth);
					// State 1 is never downgraded: a direct fix after a rule result of 1 keeps it
					// at 1, and a rule result of 1 after a direct fix raises 2 to 1.
					fixState = fixState == 1 ? 1 : 2;
				}
			}
		}
		if (fixState == 1)
		{
			WidthFixer.fixWidths(font, fontMetrics, frame);
		}
		// Runs whatever fixState is, so out-of-range codes are examined even when no width
		// changed.
		rebuildFontWidths (fontMetrics);
	}

	/**
	 * Walks only the codes the frame uses. The first code outside the char range stops the pass
	 * and hands the whole font to WidthFixer; widths already overwritten keep their new values.
	 */
	private void applyWidthCorrectionsWithFallback(BaseFont font, FontDictionary fontMetrics, boolean needValidation, GlyphWidthRule glyphWidthRule, Frame frame)
	{
		GenericList<LongObject> checkedGlyphs = new GenericList<LongObject>();
		// 1: widths must be fixed by WidthFixer, 2: a width was set directly
		int fixState = 0;
		for (CacheKey key : frame.getOwner().getCacheKeys())
		{
			if (!GlyphMetrics2.isInCharRange(font, key.getPrimaryId()))
			{
				WidthFixer.fixWidths(frame, font, fontMetrics, source);
				return;
			}

			// The index is the code minus FirstChar, taken after the range check, for example code
			// 70 with FirstChar 32 reads entry 38.
			double fontWidth = ((PdfObject)font.getWidths().get_Item(TypeConverter.toInt(key.getPrimaryId(), 10) - font.getFirstChar())).asNumeric().getValue();
			if (DoubleComparer.nearlyEqual(fontWidth, 0, 0.1))
			{
				continue;
			}

			Object glyphID = fontMetrics.getGlyphSource().getGlyph((char)key.getPrimaryId());
			LongObject glyphCode = TypeConverter.cast(glyphID, LongObject.class);
			// A glyph of -1 is turned into 0, so it takes the same missing-glyph path as glyph 0.
			if (glyphCode != null && glyphCode.getValue() == -1) // Undefined character in using font.
			{
				glyphCode = new LongObject(0L);
			}

			if (glyphCode == null || LongObject.equalsNullable(glyphCode, LongObject.getZero()))
			{
				if (WidthFixer.isMissingWidth((PdfFont)font))
				{
					continue;
				}

				// The second lookup uses the key's character rather than an encoding glyph name.
				glyphID = fontMetrics.getGlyphSource().getGlyph(key.getCode());
				glyphCode = TypeConverter.cast(glyphID, LongObject.class);
				if (glyphCode != null && glyphCode.getValue() == -1) // Undefined character in using font.
				{
					glyphCode = new LongObject(0L);
				}
				if (glyphCode == null || LongObject.equalsNullable(glyphCode, LongObject.getZero()))
				{
					continue;
				}
			}

			if (!checkedGlyphs.containsItem(glyphCode))
			{
				checkedGlyphs.addItem(glyphCode);
			}
			else
			{
				continue;
			}

			if (needValidation && TypeConverter.isInstance(fontMetrics, TrueTypeFontProgram.class))
			{
				switch (glyphWidthRule.evaluate(glyphCode, fontWidth))
				{
					case 0:
						continue;

					case 1:
						fixState = 1;
						continue;

					default:
						break;
				}
			}

			double glyphWidth = GlyphMetrics2.getType1Width(TypeConverter.cast(fontMetrics, TrueTypeFontProgram.class), glyphCode);
			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1))
			{
				glyphWidth = GlyphMetrics2.toGlyphSpace(glyphWidth, fontMetrics);
			}

			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1) && !GlyphMetrics2.isNear(fontWidth, glyphWidth))
			{
				if (frame.getResources().isAutoFix())
				{
					((PdfObject)font.getWidths().get_Item(TypeConverter.toInt(key.getPrimaryId(), 10) - font.getFirstChar())).asNumeric().setValue(glyphWidth);
					fixState = fixState == 1 ? 1 : 2;
				}
			}
		}
		if (fixState == 1)
		{
			WidthFixer.fixWidths(font, fontMetrics, frame);
		}
	}

	/**
	 * Collects used codes outside FirstChar..LastChar whose program width differs from the default
	 * width. If there are any, auto-fix is on and the engine document version is above 1.2, it
	 * rebuilds the font as a Type0 font with a CidFont2 descendant and installs that font on the
	 * frame's owner.
	 */
	private void rebuildFontWidths(FontDictionary fontMetrics)
	{
		BaseFont font = TypeConverter.cast(frame.getOwner().getFont(), BaseFont.class);
		GenericList<Character> missingCodes = new GenericList<Character>();
		for (CacheKey key : frame.getOwner().getCacheKeys())
		{
			if (GlyphMetrics2.isInCharRange(font, key.getPrimaryId()))
			{
				continue;
			}
			LongObject glyphCode = TypeConverter.cast(key.getTag(), LongObject.class);
			if (glyphCode == null || LongObject.equalsNullable(glyphCode, LongObject.getZero()))
			{
				// A '\0' character means the key has no character, so the glyph comes from the
				// encoding's glyph code for the primary id. The resolved glyph is stored back on
				// the key.
				if (key.getCode() != '\0')
				{
					glyphCode = TypeConverter.cast(fontMetrics.getGlyphSource().getGlyph(key.getCode()), LongObject.class);
				}
				else
				{
					glyphCode = TypeConverter.cast(font.getEncoding().getGlyphCode(TypeConverter.toInt(Long.valueOf(key.getPrimaryId()), 10)), LongObject.class);
				}
				if (glyphCode == null || LongObject.equalsNullable(glyphCode, LongObject.getZero()))
				{
					continue;
				}
				key.setTag(glyphCode);
			}
			double glyphWidth = GlyphMetrics2.getType1Width(TypeConverter.cast(fontMetrics, TrueTypeFontProgram.class), (int)glyphCode.getValue());
			// Codes whose width equals the default need no entry; for example, a default of 1000
			// and a program width of 1000 in glyph space leaves the code out.
			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1) && !DoubleComparer.nearlyEqual(GlyphMetrics2.toGlyphSpace(glyphWidth, fontMetrics), GlyphMetrics2.getDefaultWidth(font), 0.1))
			{
				missingCodes.addItem((char)(int)key.getPrimaryId());
			}
		}
		if (missingCodes.size() == 0)
		{
			return;
		}
		if (!frame.getResources().isAutoFix())
		{
			return;
		}
		if (!hasNewerEngineDoc())
		{
			return;
		}
		// Sorting hands the missing codes to collectGlyphWidths in ascending order.
		missingCodes.sort();
		// Resources come from the first page number recorded for the font.
		ResourceDictionary resources = InternalHelper.getEngineResources(frame.getResources().getDocument().getPages().get_Item(frame.getOwner().getPageNumbers()[0].intValue()).getResources());
		font.prepareForConversion();
		DescendantFont descendantFont;
		try
		{
			// If construction fails, the error is logged and reported and the original font stays
			// in place.
			descendantFont = new CidFont2(resources, font, fontMetrics);
		}
		catch (RuntimeException e)
		{
			logger.log(Level.INFO, "Exception occur", e);
			frame.getPage().report("Error", source, font.getObjectId(), frame.getIndex(), StringHelper.format("Unable to correct glyph widths for font \"{0}\"", new Object[]{font.getBaseFontName()}), true);
			return;
		}
		Type0Font type0Font = new Type0Font(descendantFont);
		// The document-wide default substitution font is set to this font's name only when no
		// default is set yet.
		if (!frame.getResources().getDocument().getEngineDoc().getContext().getFontSettings().getSubstitution().getDefaultFont().isSet())
		{
			frame.getResources().getDocument().getEngineDoc().getContext().getFontSettings().getSubstitution().getDefaultFont().setValue(fontMetrics.getFontName());
		}
		type0Font.rebuild();
		type0Font.setChanged(true);
		// Widths are written into the descendant's width table after rebuild, then the new font
		// replaces the old one on the owner.
		Iterator iterator = collectGlyphWidths(font, fontMetrics, missingCodes).iterator();
		while (iterator.hasNext())
		{
			GlyphWidth glyphWidth = (GlyphWidth)iterator.next();
			descendantFont.getWidthTable().setWidth(glyphWidth.getCode(), glyphWidth.getWidth());
		}
		frame.getOwner().setFont(type0Font);
	}

	/**
	 * In-range codes with a glyph keep their existing widths, read at index code minus FirstChar,
	 * which relies on the padding done earlier. Missing codes take the program's width in glyph
	 * space and are dropped when that width is -1.
	 */
	private GenericList<GlyphWidth> collectGlyphWidths(BaseFont font, FontDictionary fontMetrics, GenericList<Character> missingCodes)
	{
		GenericList<GlyphWidth> glyphWidths = new GenericList<GlyphWidth>();
		for (int code = font.getFirstChar(); code < font.getLastChar() + 1; code++)
		{
			LongObject glyphCode = TypeConverter.cast(fontMetrics.getGlyphSource().getGlyph((char)code), LongObject.class);
			if (glyphCode != null && !LongObject.equalsNullable(glyphCode, LongObject.getZero()))
			{
				double fontWidth = ((PdfObject)font.getWidths().get_Item(code - font.getFirstChar())).asNumeric().getValue();
				glyphWidths.addItem(new GlyphWidth(code, fontWidth, glyphCode, (int)glyphCode.getValue()));
			}
		}
		Iterator iterator = missingCodes.iterator();
		while (iterator.hasNext())
		{
			char missingCode = TypeConverter.unbox(iterator.next(), char.class).charValue();
			LongObject glyphCode = TypeConverter.cast(fontMetrics.getGlyphSource().getGlyph(missingCode), LongObject.class);
			if (glyphCode != null && !LongObject.equalsNullable(glyphCode, LongObject.getZero()))
			{
				double glyphWidth = GlyphMetrics2.getGlyphWidth(fontMetrics, glyphCode);
				if (DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1))
				{
					continue;
				}
				double scaledWidth = GlyphMetrics2.toGlyphSpace(glyphWidth, fontMetrics);
				glyphWidths.addItem(new GlyphWidth(missingCode, scaledWidth, glyphCode, (int)glyphCode.getValue()));
			}
		}
		return glyphWidths;
	}

	/**
	 * Pads the widths array to LastChar - FirstChar + 1 entries. For example, FirstChar 32 and
	 * LastChar 126 need 95 entries; with 90 present, codes 122 to 126 are appended. An array that
	 * is already full or longer is left alone.
	 */
	private void extendGlyphWidths(BaseFont font, FontDictionary fontMetrics)
	{
		if (font.getWidths().size() == font.getLastChar() - font.getFirstChar() + 1)
		{
			return;
		}
		if (font.getWidths().size() > font.getLastChar() - font.getFirstChar() + 1)
			return;
		for (int i = font.getFirstChar() + font.getWidths().size(); i < font.getLastChar() + 1; i++)
		{
			GlyphId glyphID = fontMetrics.getGlyphSource().getGlyph((char)i);
			// A missing glyph, or a program width of -1, pads with 0 so that later indexes stay
			// aligned with codes.
			if (WidthFixer.isMissingWidth(glyphID))
			{
				font.getWidths().addItem(PdfObjectFactory.createReal(0));
				continue;
			}
			double value = GlyphMetrics2.getGlyphWidth(fontMetrics, glyphID);

			if(DoubleComparer.nearlyEqual(value, -1, 0.1))
			{
				value = 0;
			}
			else
			{
				value = GlyphMetrics2.toGlyphSpace(value, fontMetrics);
			}

			font.getWidths().addItem(PdfObjectFactory.createReal(value));
		}
	}

	private boolean hasNewerEngineDoc()
	{
		// The version must be strictly greater than 1.2, so a version of exactly 1.2 blocks the
		// rebuild.
		return frame.getResources().getDocument().getEngineDoc().getVersion() > 1.2;
	}
}
