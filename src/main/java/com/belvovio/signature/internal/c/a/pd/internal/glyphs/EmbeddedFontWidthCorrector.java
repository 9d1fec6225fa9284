/*
 * Checks the widths stored for a Type0 font's descendant font against the widths in its embedded
 * TrueType program, and reports each mismatch. Each code the frame uses is looked up in the map
 * built from the font's width list. Codes missing from that map are gathered by readGlyphWidth.
 * Present codes go through the glyph width rule and are then compared with the program's width.
 * When auto-fix is on, single-code corrections and range corrections are queued separately. After
 * the loop, WidthFixer runs for the whole font if the rule asked for it, and writeWidthTable
 * writes the queued corrections into the width list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.DescendantFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class EmbeddedFontWidthCorrector extends FontWidthsBuilder
{
	public EmbeddedFontWidthCorrector(Frame frame, String source)
	{
		super(frame, source);
	}

	@Override
	public void correctWidths()
	{
		Type0Font font = TypeConverter.cast(frame.getOwner().getFont(), Type0Font.class);
		DescendantFont desc = font.getDescendantFont();
		FontDictionary glyphMetrics = frame.getOwner().getFontDictionary();
		// Only a TrueType program gives per-glyph widths to compare against, so any other font
		// dictionary leaves the font untouched.
		if (glyphMetrics == null || !TypeConverter.isInstance(glyphMetrics, TrueTypeFontProgram.class))
		{
			return;
		}

		PdfObjectList list = desc.getFontFileStream();
		if (list == null)
		{
			// Without a width list there is nothing to compare, so the font is reported and, under
			// auto-fix, handed whole to WidthFixer before returning.
			frame.getPage().report("Error", source, font.getObjectId(), frame.getIndex(), StringHelper.format("Width information for glyphs is absent in embedded font '{0}'", new Object[]{desc.getFontName()}), true);
			if (frame.getResources().isAutoFix())
			{
				WidthFixer.fixWidths(frame, font, glyphMetrics, source);
			}
			return;
		}

		boolean shouldValidate = GlyphMetrics2.hasCompatibleFlags(glyphMetrics);
		boolean shouldFixGlyphs = false;
		GlyphWidthRule glyphWidthRule = FontFactory.createEncoder(glyphMetrics, frame, source);

		// Keyed by character code (the key's secondary id), so each used code can be looked up
		// directly.
		Dictionary2 glyphMap = collectGlyphEntries(list);
		Dictionary2 missingEntries = new Dictionary2<>();
		GenericList<GlyphEntry> entriesToCorrect = new GenericList<GlyphEntry>();
		Dictionary2<Long, GenericList<GlyphRange>> entriesToAutofix = new Dictionary2<Long, GenericList<GlyphRange>>();

		for (CacheKey key : frame.getOwner().getCacheKeys())
		{
			long secondaryId = key.getSecondaryId();
			// Codes absent from the width list are not compared; readGlyphWidth records them in
			// missingEntries so that writeWidthTable can add them later.
			if (!glyphMap.containsKey(Long.valueOf(secondaryId)))
			{
				readGlyphWidth(key.getSecondaryId(), missingEntries, desc, glyphMetrics, font);
				continue;
			}

			LongObject glyphCode = TypeConverter.cast(key.getTag(), LongObject.class);
			int glyphIndex;
			// With no usable glyph in the tag, the code itself is used, mapped through the
			// descendant's glyph map unless that map is the identity. For example, code 65 mapped
			// to 36 gives glyph index 36. The mask keeps a negative int as an unsigned long value.
			if (WidthFixer.isMissingWidth(glyphCode))
			{
				int cmapKey = (int)key.getSecondaryId();
				if (desc.getGlyphMap() != null && !desc.getGlyphMap().isIdentityMap())
				{
					cmapKey = desc.getGlyphMap().map((int)key.getSecondaryId());
				}

				glyphCode = new LongObject(cmapKey & 0xFFFFFFFFL);
				glyphIndex = cmapKey;
			}
			else
			{
				glyphIndex = (int)glyphCode.getValue();
			}

			// Glyph 0 stands for an undefined character and has no width to check.
			if (LongObject.equalsNullable(glyphCode, LongObject.getZero())) // undefined character
			{
				continue;
			}
			if (shouldValidate)
			{
				double width = ((GlyphEntry)glyphMap.get_Item(key.getSecondaryId())).getWidth();
				// Rule result 0 accepts the width. Result 1 defers to a whole-font WidthFixer pass
				// after the loop. Result 2, or any other value, falls through to the direct
				// comparison, unless widths are being skipped.
				switch (glyphWidthRule.evaluate(glyphCode, width))
				{
					case 0:
						continue;

					case 1:
						shouldFixGlyphs = true;
						continue;

					case 2:
						if (frame.getResources().isSkipWidths())
						{
							continue;
						}
						break;

					default:
						break;
				}
			}

			// A width of -1 means the program has none, so only real widths are converted to glyph
			// space; -1 is matched with a tolerance of 0.1.
			double glyphWidth = GlyphMetrics2.getType1Width(TypeConverter.cast(glyphMetrics, TrueTypeFontProgram.class), glyphIndex);
			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1))
			{
				glyphWidth = GlyphMetrics2.toGlyphSpace(glyphWidth, glyphMetrics);
			}

			if (!DoubleComparer.nearlyEqual(glyphWidth, -1, 0.1) && !GlyphMetrics2.isNear(((GlyphEntry)glyphMap.get_Item(Long.valueOf(secondaryId))).getWidth(), glyphWidth))
			{
				// The report is issued for every mismatching code, so one font can produce several
				// reports.
				frame.getPage().report("Error", source, font.getObjectId(), frame.getIndex(), StringHelper.format("Width information for glyphs is inconsistent in embedded font '{0}'", new Object[]{desc.getFontName()}), true);

				if (frame.getResources().isAutoFix())
				{
					//correction for one-to-one map
					if (((GlyphEntry)glyphMap.get_Item(Long.valueOf(secondaryId))).getState() == 0)
					{
						((GlyphEntry)glyphMap.get_Item(secondaryId)).setAdjustment(glyphWidth);
						((GlyphEntry)glyphMap.get_Item(secondaryId)).setCode(secondaryId);
						// A one-to-one entry is corrected in place and queued. A range entry is
						// copied instead, so the shared range is not altered, and the copies are
						// grouped by range start so writeWidthTable can rebuild each range.
						entriesToCorrect.addItem((GlyphEntry)glyphMap.get_Item(secondaryId));
					}
					else
					{
						//correction for range replacement
						GlyphRange correctedRange = new GlyphRange(TypeConverter.cast(glyphMap.get_Item(Long.valueOf(secondaryId)), GlyphRange.class).range);
						correctedRange.setCode(secondaryId);
						correctedRange.setAdjustment(glyphWidth);
						if (!entriesToAutofix.containsKey(correctedRange.range.start))
						{
							entriesToAutofix.addItem(Long.valueOf(correctedRange.range.start), new GenericList<GlyphRange>());
						}
						entriesToAutofix.get_Item(correctedRange.range.start).addItem(correctedRange);
					}
				}
			}
		}

		// Skipping widths stops here after reporting, so nothing is written even when auto-fix is
		// on.
		if (frame.getResources().isSkipWidths())
		{
			return;
		}

		if (shouldFixGlyphs)
		{
			WidthFixer.fixWidths(TypeConverter.cast(desc, CidFont2.class), glyphMetrics, frame);
		}

		// The width list is rewritten only when at least one correction or missing entry was
		// collected.
		if (entriesToCorrect.size() != 0 || entriesToAutofix.size() != 0 || missingEntries.size() != 0)
		{
			writeWidthTable(entriesToCorrect, entriesToAutofix, missingEntries, list, TypeConverter.cast(desc, CidFont2.class));
		}
	}
}
