/*
 * Records which characters each font draws while a document is walked, grouping the text into
 * FontTextCollector blocks keyed by a unique, lowercase font file name. visitDocumentStart must
 * run first: it builds every map and the FieldHandler, which receives this object as its callback.
 * Runs and list labels go to that handler. Direct text and the two hyphen marks go through
 * addFontText, which resolves the font with HtmlFontResolver. Afterwards getBlockMap and
 * getFontFileNames expose the blocks and the resolved-name to family-name map.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.core.internal.FontTextCollector;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.HashMap;

final class FontUsageVisitor extends DocumentVisitor implements TextMeasureCallback
{
	private HtmlFontResolver fontSubstitution;
	private FieldHandler textMeasurer;
	/**
	 * One block per distinct pair of full font name and file name, keyed by the name from
	 * makeUniqueFontName.
	 */
	private AttributeMap<FontTextCollector> blockMap;
	/**
	 * Maps a resolved font name to the family name of the first CMapSource seen for it.
	 */
	private HashMap<String, String> fontFileNames;
	/**
	 * Caches each "fullName+fileName" key to its unique file name, so repeat lookups reuse the
	 * same suffix.
	 */
	private HashMap<String, String> fontNames;
	/**
	 * Per lowercase file name, the highest suffix handed out so far.
	 */
	private HashMap<String, Integer> nameCounts;

	FontUsageVisitor(HtmlFontResolver fontSubstitution)
	{
		this.fontSubstitution = fontSubstitution;
	}

	final AttributeMap<FontTextCollector> getBlockMap()
	{
		return blockMap;
	}

	final HashMap<String, String> getFontFileNames()
	{
		return fontFileNames;
	}
	
	@Override
	public final int visitDocumentStart(Document document)
	{
		// Every map is recreated here, so each document starts empty, and the getters return null
		// before the first call.
		textMeasurer = new FieldHandler(this, document.getCompatibilityOptions(), 1);
		blockMap = new AttributeMap<FontTextCollector>();
		fontNames = new HashMap<String, String>();
		nameCounts = new HashMap<String, Integer>();
		fontFileNames = new HashMap<String, String>();

		return 0;
	}
	
	@Override
	public final int visitParagraphStart(Paragraph paragraph) throws Exception
	{
		ListLabel listLabel;

		if (paragraph.isListItem())
		{
			// The label text is measured only when the alternate label strings are non-empty.
			if (ArrayUtil.isNotEmpty((listLabel = paragraph.getListLabel()).getLabelStringsAlt()))
				textMeasurer.measureText(listLabel.getLabelText(), listLabel.getFont());
		}

		ListLabel listLabel1;
		// Checked apart from isListItem, so a revision label is recorded even for a paragraph that
		// is not a list item.
		if (paragraph.hasListLabelRevision())
			if (ArrayUtil.isNotEmpty((listLabel1 = paragraph.getListLabel()).getRevisionLabelStrings()))
				textMeasurer.measureText(listLabel1.getRevisionLabelText(), listLabel1.getFont());

		return 0;
	}
  
	@Override
	public final int visitRun(Run run) throws Exception
	{
		if (run.getText().length() != 0)
		{
			textMeasurer.measureText(run.getText(), run.getFont());
		}

		return 0;
	}
	
	/**
	 * Blocks added here are keyed by the source's own family name, not by a name from the
	 * resolver.
	 */
	public final void addText(CMapSource fontSource, String s, boolean rtl)
	{
		FontTextCollector block;
		(block = getOrCreateBlock(fontSource.getFamilyName(), fontSource)).addText(s, rtl);
	}
  
	@Override
	public final void visitText(Font font, String text, int uni) throws Exception
	{
		addFontText(font, text, uni);
	}

	@Override
	public final void visitEndGroupMark(Font font)
	{
	}
  
	@Override
	public final void visitParagraphMark(Font font)
	{
	}
	
	@Override
	public final void visitCellMark(Font font)
	{
		// do nothing
	}

	@Override
	public final void visitRowMark(Font font)
	{
		// do nothing
	}

	@Override
	public final void visitLineBreak(Font font)
	{
		// do nothing
	}

	@Override
	public final void visitPageBreak(Font font)
	{
		// do nothing
	}
	
	@Override
	public final void visitNonBreakingHyphen(Font font) throws Exception { addFontText(font, "\u2011", 3); }
	@Override
	public final void visitSoftHyphen(Font font) throws Exception { addFontText(font, "\u00AD", 3); }
	
	@Override
	public final void visitSpaceMark(Font font, boolean rtl)
	{
	}

	private void addFontText(Font font, String text, int uni) throws Exception
	{
		// Caps formatting is drawn in upper case, so the upper-case characters are the ones
		// recorded.
		if (font.getAllCaps() || font.getSmallCaps())
		{
			text = StringUtil.toUpper(text);
		}

		// The first name from getFontNames keys fontFileNames, while lookupFont supplies the
		// source that decides the block.
		FontTextCollector block;
		(block = getOrCreateBlock(this.fontSubstitution.getFontNames(font, uni)[0],
			this.fontSubstitution.lookupFont(font, uni)))
			.addText(text, font.getBidi());
	}
	
	private FontTextCollector getOrCreateBlock(String newName, CMapSource fontSource)
	{
		// Only the first source mapped to a name is kept; a later one with the same name leaves
		// the entry unchanged.
		if (fontFileNames.containsKey(newName) == false)
		{
			ObjectUtil.addEntry(fontFileNames, newName, fontSource.getFamilyName());
		}

		String key = makeUniqueFontName(fontSource);

		FontTextCollector block;
		if ((block = ObjectUtil.lookupAttribute(blockMap, key)) == null)
		{
			block = new FontTextCollector(fontSource);
			blockMap.put(key, block);
		}

		return block;
	}

	// file names are made unique per full font name by appending a counter
	private String makeUniqueFontName(CMapSource fontSource)
	{
		String key = StringUtil.format("{0}+{1}", fontSource.getFullFontName(), fontSource.getFileName());
		String uniqueName;
		// For example, a first font in Arial.TTF gets arial.ttf with count 0. A second font with
		// another full name but the same file gets count 1 and the name arial_1 followed by the
		// extension.
		if ((uniqueName = ObjectUtil.lookup(fontNames, key)) == null)
		{
			uniqueName = StringUtil.toLower(ExtensionMapper.getFileName(fontSource.getFileName()));

			int i = 0;
			if (this.nameCounts.containsKey(uniqueName))
			{
				int intValue;
				// The stored count is always the last suffix used, so the next clash gets one
				// more.
				i = (intValue = this.nameCounts.get(uniqueName).intValue()) + 1;
			}

			this.nameCounts.put(uniqueName, i);
			if (i != 0)
			{
				uniqueName = StringUtil.format("{0}_{1}{2}",
						ExtensionMapper.getFileNameWithoutExtension(uniqueName), Integer.valueOf(i), ExtensionMapper.getExtension(uniqueName));
			}

			ObjectUtil.addEntry(fontNames, key, uniqueName);
		}

		return uniqueName;
	}
}
