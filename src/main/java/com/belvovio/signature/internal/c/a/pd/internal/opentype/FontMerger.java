package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Map;
import java.util.Set;

/**
 * Builds one TrueType font from glyphs of two fonts. Glyphs from sourceFont are always added
 * before glyphs from targetFont, so when a character code collides, the target glyph is the one
 * relocated or rejected.
 */
class FontMerger implements IFontMerger {
	/**
	 * Platform ID of the default cmap subtable.
	 */
	private static final int UNICODE_PLATFORM_ID = 3;

	/**
	 * Encoding ID of the default cmap subtable.
	 */
	private static final int UNICODE_ENCODING_ID = 1;

	/**
	 * Error message indicating that character code is duplicated for both fonts.
	 */
	private static final String DUPLICATE_CODE_MESSAGE = "Character code {0} is duplicated for both fonts";

	/**
	 * Source font to merge
	 */
	private TrueTypeFontProgram sourceFont;

	/**
	 * Target font to merge
	 */
	private TrueTypeFontProgram targetFont;

	/**
	 * Initializes a new instance of the FontMerger class.
	 */
	public FontMerger(TrueTypeFontProgram sourceFont, TrueTypeFontProgram targetFont) {
		this.sourceFont = sourceFont;
		this.targetFont = targetFont;
	}

	/**
	 * Merges two fonts by GlyphId.
	 *
	 * @param sourceCodes Glyph ids from the first font.
	 * @param targetCodes Glyph ids from the second font.
	 * @param fontName    New font name.
	 * @return Merged font.
	 */
	@Override
	public TrueTypeFontProgram merge(GlyphId[] sourceCodes, GlyphId[] targetCodes, String fontName) {
		// Only the source cmap is checked here. For a target glyph without a cmap, getCharCodes
		// returns no codes, so relocating it fails.
		if (sourceFont.getContext() == null || sourceFont.getContext().getCmap() == null) {
			throw new FontMergeException(
					StringHelper.format("Source font '{0}' has no cmap table", new Object[]{sourceFont.getFullName()}));
		}

		IndexedDictionary<Long, GraphicsElement> resultGlyphs = new IndexedDictionary<Long, GraphicsElement>();

		for (GlyphId sourceGlyphId : sourceCodes)
			addGlyphCodes(sourceFont, sourceGlyphId, resultGlyphs);

		for (GlyphId targetGlyphId : targetCodes)
			addGlyphCodes(targetFont, targetGlyphId, resultGlyphs);

		return buildMergedFont(sourceFont, targetFont, resultGlyphs, fontName);
	}

	/**
	 * Merges two fonts by unicode code point.
	 *
	 * @param sourceCodes Character codes presents in first font.
	 * @param targetCodes Character codes presents in second font.
	 * @param fontName    New font name.
	 * @return Merged font.
	 */
	@Override
	public TrueTypeFontProgram merge(long[] sourceCodes, long[] targetCodes, String fontName) {
		// Move character codes present in both fonts to free codes
		Long[] intersectedCodes = intersect(sourceCodes, targetCodes);
		// Each shared code is moved to another code of the same glyph that appears in neither
		// array. The source side is tried first, then the target. The caller's arrays are changed
		// in place. For example, if 65 is in both arrays and the source glyph for 65 is also
		// mapped from 200, and 200 is in neither array, then 65 in sourceCodes becomes 200.
		if (intersectedCodes.length != 0) {
			for (long code : intersectedCodes) {
				int freeCode = findFreeCode(code, sourceFont, sourceCodes, targetCodes);
				// No free code on the source side, so the target glyph is moved instead. If
				// neither side can move, the merge fails.
				if (freeCode == -1) {
					freeCode = findFreeCode(code, targetFont, sourceCodes, targetCodes);
					if (freeCode == -1) {
						throw new FontMergeException(StringHelper.format(DUPLICATE_CODE_MESSAGE,
								new Object[]{Long.valueOf(code)}));
					}
					int index = indexOf(targetCodes, code);
					if (index == -1) {
						throw new FontMergeException(StringHelper.format(DUPLICATE_CODE_MESSAGE,
								new Object[]{Long.valueOf(code)}));
					}
					targetCodes[index] = TypeConverter.toLong(freeCode, 9);
				} else {
					int index = indexOf(sourceCodes, code);
					if (index == -1) {
						throw new FontMergeException(StringHelper.format(DUPLICATE_CODE_MESSAGE,
								new Object[]{Long.valueOf(code)}));
					}
					sourceCodes[index] = TypeConverter.toLong(freeCode, 9);
				}
			}
		}

		// addCharCode still throws if a code is duplicated inside one array.
		IndexedDictionary<Long, GraphicsElement> resultGlyphs = new IndexedDictionary<Long, GraphicsElement>();

		for (long code : sourceCodes)
			addCharCode(sourceFont, code, resultGlyphs);

		for (long code : targetCodes)
			addCharCode(targetFont, code, resultGlyphs);

		return buildMergedFont(sourceFont, targetFont, resultGlyphs, fontName);
	}

	/**
	 * Merges two fonts. Pairs of unicode + GlyphId are used.
	 *
	 * @param sourceGlyphs A dictionary where Key is character code and Value is glyph id of
	 *                     first font.
	 * @param targetGlyphs A dictionary where Key is character code and Value is glyph id of
	 *                     second font.
	 * @param fontName     New font name.
	 * @return Merged font.
	 */
	@Override
	public TrueTypeFontProgram merge(Map<Long, GlyphId> sourceGlyphs, Map<Long, GlyphId> targetGlyphs, String fontName) {

		// Move character codes present in both fonts to free codes
		Long[] intersectedCodes = intersectKeys(sourceGlyphs, targetGlyphs);
		// Same relocation as the array overload, but on the caller's maps. Each move removes the
		// old key and inserts the new one. The key sets are live views, so codes taken by earlier
		// moves count as used in later searches.
		if (intersectedCodes.length != 0) {
			for (long code : intersectedCodes) {
				int freeCode = findFreeCodeForGlyph(sourceGlyphs.get(code), sourceFont, sourceGlyphs.keySet(),
						targetGlyphs.keySet());
				if (freeCode == -1) {
					freeCode = findFreeCodeForGlyph(targetGlyphs.get(code), targetFont, sourceGlyphs.keySet(),
							targetGlyphs.keySet());
					if (freeCode == -1) {
						throw new FontMergeException(
								StringHelper.format(DUPLICATE_CODE_MESSAGE,
										new Object[]{TypeConverter.toObject(code)}));
					}
					GlyphId glyph = targetGlyphs.get(code);
					targetGlyphs.remove(code);
					targetGlyphs.put(TypeConverter.toLong(freeCode, 9), glyph);
				} else {
					GlyphId glyph = sourceGlyphs.get(code);
					sourceGlyphs.remove(code);
					sourceGlyphs.put(TypeConverter.toLong(freeCode, 9), glyph);
				}
			}
		}

		IndexedDictionary<Long, GraphicsElement> resultGlyphs = new IndexedDictionary<Long, GraphicsElement>();

		for (long code : sourceGlyphs.keySet()) {
			addGlyph(sourceFont, sourceGlyphs.get(code), code, resultGlyphs);
		}

		for (long code : targetGlyphs.keySet()) {
			addGlyph(targetFont, targetGlyphs.get(code), code, resultGlyphs);
		}

		return buildMergedFont(sourceFont, targetFont, resultGlyphs, fontName);
	}

	private void addGlyphCodes(TrueTypeFontProgram font, GlyphId glyph,
			IndexedDictionary<Long, GraphicsElement> resultGlyphs) {
		// If the glyph's own code is free, it is used. Otherwise another cmap code of the same
		// glyph is tried.
		long sourceCode = font.getGlyphSource().getCharCode(glyph);
		if (!resultGlyphs.containsKey(sourceCode)) {
			addGlyph(font, glyph, sourceCode, resultGlyphs);
		} else {
			relocateGlyph(font, sourceCode, glyph, resultGlyphs);
		}
	}

	private void addCharCode(TrueTypeFontProgram font, long unicode,
			IndexedDictionary<Long, GraphicsElement> resultGlyphs) {
		// Any code that is already taken fails immediately. Unlike addGlyphCodes, no relocation is
		// attempted.
		if (resultGlyphs.containsKey(unicode)) {
			throw new FontMergeException(StringHelper.format(DUPLICATE_CODE_MESSAGE,
					new Object[]{TypeConverter.toObject(unicode)}));
		}
		GlyphId glyphId = font.getGlyphSource().getGlyphId(unicode);

		GraphicsElement glyph = font.getGlyph(glyphId);

		if (glyph == null) {
			throw new FontMergeException(
					StringHelper.format("Can't access glyph with Id = {0}", new Object[]{glyphId}));
		}

		resultGlyphs.addItem(unicode, glyph);
	}

	private void addGlyph(TrueTypeFontProgram font, GlyphId glyphId, long glyphCode,
			IndexedDictionary<Long, GraphicsElement> resultGlyphs) {
		GraphicsElement glyph = font.getGlyph(glyphId);

		if (glyph == null) {
			throw new FontMergeException(
					StringHelper.format("Can't access glyph with Id = {0}", new Object[]{glyphId}));
		}

		resultGlyphs.addItem(glyphCode, glyph);
	}

	private void relocateGlyph(TrueTypeFontProgram font, long sourceCode, GlyphId glyphId,
			IndexedDictionary<Long, GraphicsElement> resultGlyphs) {
		/* sourceCode can't be used because it is already used by another glyph */
		GenericList<Long> charCodes = getCharCodes(font, glyphId);
		// The conflicting code is dropped, and the first remaining code not yet in resultGlyphs is
		// used.
		int index = charCodes.indexOf(Long.valueOf(sourceCode));
		if (index != -1) {
			charCodes.removeAt(index);
		}
		// The glyph has no other character code to move to.
		if (charCodes.size() == 0) {
			throw new FontMergeException(StringHelper.format(
					"Can't add glyph with Id = {0} to destination font." + "Character code for this glyph = {1} conflicts with character code for another glyph",
					new Object[]{glyphId, TypeConverter.toObject(sourceCode)}));
		}

		for (long code : charCodes) {
			// new code is found, use it
			if (!resultGlyphs.containsKey(code)) {
				addGlyph(font, glyphId, code, resultGlyphs);
				return;
			}
		}

		throw new FontMergeException(StringHelper.format(
				"Can't add glyph with Id = {0} to destination font." + "There are no appropriate character codes for this glyph",
				new Object[]{glyphId}));
	}

	/**
	 * Lists every character code that the cmap maps to the glyph, without duplicates. The list is
	 * empty for glyph ids that are not LongObject, or for fonts without a cmap.
	 */
	private GenericList<Long> getCharCodes(TrueTypeFontProgram font, GlyphId glyphId) {
		GenericList<Long> result = new GenericList<Long>();

		if (!TypeConverter.isInstance(glyphId, LongObject.class)) {
			return result;
		}

		if (font.getContext() == null || font.getContext().getCmap() == null) {
			return result;
		}

		CmapContext cmap = font.getContext().getCmap();
		// The Unicode subtable is used alone when present. Otherwise codes are gathered from every
		// subtable.
		CmapSubtable formatBMP = cmap.getUnicodeSubtable();
		if (formatBMP != null) {
			collectCodes(TypeConverter.cast(glyphId, LongObject.class), formatBMP, result);
		} else {
			// store chars in all other subformats
			for (CmapContext.EncodingRecord sr : cmap.getEncodingRecords()) {
				CmapSubtable[] tables = cmap.getSubtables(sr.getPlatformId(), sr.getEncodingId());
				if (tables.length != 0) {
					for (CmapSubtable table : tables) {
						collectCodes(TypeConverter.cast(glyphId, LongObject.class), table, result);
					}
				}
			}
		}

		return result;
	}

	private void collectCodes(LongObject glyphId, CmapSubtable table, GenericList<Long> result) {
		for (long charCode : table.getCharCodes()) {
			if ((TypeConverter.toLong(glyphId.getValue(), 10) == TypeConverter
					.toLong(table.getGlyphIndex(charCode), 10)) && !result.containsItem(charCode)) {
				result.addItem(Long.valueOf(charCode));
			}
		}
	}

	private void ensureUnicodeSubtable(TrueTypeFontProgram font) {
		ensureSubtable(font, UNICODE_PLATFORM_ID, UNICODE_ENCODING_ID);
	}

	private void ensureSubtable(TrueTypeFontProgram font, int platformId, int encodingId) {
		CmapSubtable[] subs = font.getContext().getCmap().getSubtables(platformId, encodingId);
		if (subs.length == 0) {
			font.getContext().getCmap().addSubtable(TypeConverter.toInt(platformId, 8),
					TypeConverter.toInt(encodingId, 8), 4);
		}
	}

	/**
	 * Makes sure the merged font has a cmap subtable with the platform and encoding of the
	 * source's Unicode subtable. Failing that, it uses the target's. If neither exists, platform
	 * 3, encoding 1 is used.
	 */
	private CmapSubtable prepareCmapSubtable(TrueTypeFontProgram source, TrueTypeFontProgram target,
			TrueTypeFontProgram mergedFont) {
		// Add mapping from codePoints to glyphs
		CmapSubtable fnt = source.getContext().getCmap().getUnicodeSubtable();
		if (fnt != null) {
			ensureSubtable(mergedFont, fnt.getPlatformId(), fnt.getEncodingId());
		} else {
			if (target.getContext() == null || target.getContext().getCmap() == null) {
				ensureUnicodeSubtable(mergedFont);
			} else {
				fnt = target.getContext().getCmap().getUnicodeSubtable();
				if (fnt != null) {
					ensureSubtable(mergedFont, fnt.getPlatformId(), fnt.getEncodingId());
				} else {
					ensureUnicodeSubtable(mergedFont);
				}
			}
		}

		CmapSubtable tbl;
		if (fnt != null) {
			tbl = mergedFont.getContext().getCmap().getSubtables(fnt.getPlatformId(), fnt.getEncodingId())[0];
		} else {
			tbl = mergedFont.getContext().getCmap().getSubtables(UNICODE_PLATFORM_ID, UNICODE_ENCODING_ID)[0];
		}

		return tbl;
	}

	private TrueTypeFontProgram buildMergedFont(TrueTypeFontProgram sourceFont, TrueTypeFontProgram targetFont,
			IndexedDictionary<Long, GraphicsElement> resultGlyphs, String fontName) {
		MergedFont fontBuilder = new MergedFont(sourceFont, fontName);
		TrueTypeFontProgram mergedFont = fontBuilder.getFont();

		// prepare mapping between code points and glyphs
		prepareCmapSubtable(sourceFont, targetFont, mergedFont);

		// Each glyph gets a fresh index in the merged font, and that index is mapped back to the
		// character code chosen for it.
		for (long unicode : resultGlyphs.getKeys()) {
			int gi = mergedFont.addGlyph(resultGlyphs.get_Item(Long.valueOf(unicode)));
			mergedFont.getGlyphSource().addMapping(TypeConverter.toLong(gi, 8), unicode);
		}

		return mergedFont;
	}

	/**
	 * Returns a code in 0..Integer.MAX_VALUE that the font maps to the same glyph as codePoint and
	 * that is in neither array, or -1 if there is none.
	 */
	private int findFreeCode(long codePoint, TrueTypeFontProgram font, long[] sourceCodes, long[] targetCodes) {
		GlyphId glyphId = font.getGlyphSource().getGlyphId(codePoint);
		if (GlyphIdHelper.isMissing(glyphId)) {
			/* Glyph is not found, so the code point can't be moved to other place. */
			return -1;
		}
		GenericList<Long> charCodes = getCharCodes(font, glyphId);
		if (charCodes.size() == 0) {
			/* there are no character codes in font for glyph */
			return -1;
		}

		for (long glyphCode : charCodes) {
			int inSource = indexOf(sourceCodes, glyphCode);
			int inTarget = indexOf(targetCodes, glyphCode);
			if (inSource == -1 && inTarget == -1) {
				/* code is used in neither font, so we can move to it */
				return TypeConverter.toInt(glyphCode, 10);
			}
		}

		/* no free character code for target font is found */
		return -1;
	}

	/**
	 * Same search as findFreeCode, checked against the map key sets instead of arrays.
	 */
	private int findFreeCodeForGlyph(GlyphId glyphId, TrueTypeFontProgram font, Set<Long> sourceGlyphs,
			Set<Long> targetGlyphs) {
		if (GlyphIdHelper.isMissing(glyphId)) {
			/* Glyph is not found, so it can't be moved to other place. */
			return -1;
		}
		GenericList<Long> charCodes = getCharCodes(font, glyphId);
		if (charCodes.size() == 0) {
			/* there are no character codes in font for glyph */
			return -1;
		}

		for (long glyphCode : charCodes) {
			boolean inSource = false;
			boolean inTarget = false;
			inSource = sourceGlyphs.contains(glyphCode);
			inTarget = targetGlyphs.contains(glyphCode);

			if (!inSource && !inTarget) {
				/* code is used in neither font, so we can move to it */
				return TypeConverter.toInt(glyphCode, 10);
			}
		}

		/* no free character code for target font is found */
		return -1;
	}

	/**
	 * Codes repeated in sourceCodePoints appear repeated in the result.
	 */
	private Long[] intersect(long[] sourceCodePoints, long[] targetCodePoints) {
		GenericList<Long> intersected = new GenericList<Long>();
		for (long codePoint : sourceCodePoints) {
			if (indexOf(targetCodePoints, codePoint) != -1) {
				intersected.addItem(Long.valueOf(codePoint));
			}
		}
		return intersected.toArray(new Long[0]);
	}

	private Long[] intersectKeys(Map<Long, GlyphId> sourceCodePoints, Map<Long, GlyphId> targetCodePoints) {
		GenericList<Long> intersected = new GenericList<Long>();
		for (long codePoint : sourceCodePoints.keySet()) {
			if (targetCodePoints.containsKey(Long.valueOf(codePoint))) {
				intersected.addItem(Long.valueOf(codePoint));
			}
		}

		return intersected.toArray(new Long[0]);
	}

	/**
	 * Returns the position of the code in the array, or -1 if it is absent.
	 */
	private static int indexOf(long[] codes, long code) {
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == code) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reuses the converter's setup to start the merged font from sourceFont: TTF conversion, the
	 * version floor of 255, and bounds. It then renames the font.
	 */
	private static class MergedFont extends TrueTypeConverter {

		private TrueTypeFontProgram font;

		private static final String VERSION = "1.0";

		/**
		 * For example, "MyFont Regular:Version 1.0".
		 */
		private static final String NAME_FORMAT = "{0} {1}:Version {2}";

		public MergedFont(TrueTypeFontProgram sourceFont, String fontName) {
			super(sourceFont);

			font = (TrueTypeFontProgram) FontProgram.convert(FontFormat.TTF, fontProgram, new FontOptions(true));

			if (TypeConverter.convertNumber(font.getContext().getFontHeader().getVersion(), 8) < 255) {
				font.getContext().getFontHeader().setVersion(255);
			}

			copyBounds(font);
			setNameRecords(fontName);
		}

		public TrueTypeFontProgram getFont() {
			return font;
		}

		private void setNameRecords(String fontName) {
			font.getContext().getNameTable().setName(nameID.FontFamily, fontName);
			font.getContext().getNameTable().setName(nameID.FullName, fontName);
			font.getContext().getNameTable().setName(nameID.PostScriptName, fontName);

			String fontSubfamily = font.getContext().getNameTable().getName(nameID.FontSubfamily);
			// An empty or missing subfamily falls back to "Regular" in the unique id.
			if (StringHelper.isNullOrEmpty(fontSubfamily)) {
				fontSubfamily = "Regular";
			}

			font.getContext().getNameTable().setName(nameID.UniqueFontId,
					StringHelper.format(NAME_FORMAT, new Object[]{fontName, fontSubfamily, VERSION}));

			font.getContext().getNameTable().setName(nameID.Version, VERSION);
		}
	}
}
