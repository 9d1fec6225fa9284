/*
 * Turns a paragraph's or style's list attributes into document list numbering. processProperties
 * reads the number info at key 1642. Any value other than 12 sends the list info at key 1641
 * through applyListNumbering, which reuses currentList or starts a new list and then fills the
 * level via applyLevel. A value of 12 instead writes 0 to key 1120 and 12 to key 1110.
 * restartPending and currentList carry state from one paragraph to the next, so paragraphs must be
 * fed in document order, and defaultList is created once and shared by every lnt 11 list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ListNumbering2
{
	/**
	 * Built lazily by ensureDefaultList and reused on every later call.
	 */
	private ListDefinition defaultList;
	private DocumentBase document;
	private List currentList;
	/**
	 * Set by a non-table paragraph without key 1642 and cleared when the next list is started.
	 */
	private boolean restartPending;

	ListNumbering2(DocumentBase document)
	{
		this.document = document;
	}

	final void processParagraph(Paragraph paragraph)
	{
		processProperties(paragraph.getParagraphAttributes(), false, paragraph.getParentTable() != null);
	}

	final void processStyle(Style style)
	{
		processProperties(style.getParagraphAttributes(), true, false);
	}

	private void processProperties(ParagraphAttrs attrs, boolean style, boolean tableCell)
	{
		Object obj;

		// If there is list properties present
		if ((obj = attrs.get(1642)) != null)
		{
			int numberInfo;

			// Returning here skips the indent and key writes below, even when key 1641 is absent.
			if ((numberInfo = ((Integer)obj).intValue()) != 12)
			{
				ListParagraphInfo info;

				if ((info = (ListParagraphInfo)attrs.get(1641)) != null)
					applyListNumbering(info, attrs, numberInfo);
				return;
			}

			Style ps;

			// A paragraph with a style applied takes the style's left indent
			if (!style && attrs.hasProperty(1000) &&
				!attrs.hasProperty(1160) &&
				(ps = document.getStyles().getByIndex((Integer)attrs.get(1000), false)) != null &&
				ps.getParagraphAttributes().getLeftIndent() != 0)
			{
				attrs.setLeftIndent(ps.getParagraphAttributes().getLeftIndent());
			}

			attrs.setProperty(1120, 0);
			attrs.setProperty(1110, 12);
		}
		else
		if (!tableCell)
			// A paragraph without list properties: the next numbered paragraph starts a new list
			restartPending = true;
	}

	private void ensureDefaultList()
	{
		if (defaultList != null)
			return;

		// The template's first level gets style 23, format "*" and start 0.
		ListDefinition template = new ListDefinition(document, document.getLists().nextListId(), 0, 0);
		document.getLists().addList(template);
		ListLevel listLevel;
		(listLevel = template.getLevels().get(0)).setNumberStyle(23);
		listLevel.setNumberFormat("*");
		listLevel.setStartAt(0);

		defaultList = template;
	}

	private boolean isListChanged(ListParagraphInfo _alias, int lnt)
	{
		if (restartPending || currentList == null)
			return true;

		// If the list has wrong type
		if (currentList.getTemplate().getTemplateType() != levelKind(lnt))
			// Current list can't be reused
			return true;

		// For every lnt other than 10 and 11, a current list of the matching kind is reused
		// without comparing level settings.
		if (levelKind(lnt) != 0)
			return false;

		int rootLevel = levelIndex(lnt);

		// lnt 11 compares against style 23, the style that ensureDefaultList and applyLevel give
		// such levels.
		int currStyle = lnt == 11 ? 23 : _alias.helper.flagsA & 0xFF;

		ListLevel prevRootLevel;
		if (lnt == 11 && currentList.getLevelOverrides().getCount() > 0)
			prevRootLevel = currentList.getLevelOverrides().get(0).getListLevel();
		else
			prevRootLevel = currentList.getListLevels().get(rootLevel);

		// A different number style, a different level text or an overridden level needs a new list
		if (prevRootLevel.getNumberStyle() != currStyle ||
			!StringUtil.equalsString(prevRootLevel.getNumberFormat(), buildLevelText(_alias, lnt))
			|| _alias.overridden)
			return true;

		return false;
	}

	private void applyListNumbering(ListParagraphInfo _alias, ParagraphAttrs attrs, int lnt)
	{
		List list = currentList;
		// lnt 0 leaves the paragraph unnumbered and does not touch restartPending.
		if (lnt == 0)
			return;

		// If another list should be started, or a list of different type is in effect
		if (isListChanged(_alias, lnt))
		{
			restartPending = false;

			if (lnt == 11)
			{
				ensureDefaultList();
				list = new List(defaultList, document.getLists().nextOverrideId());
				document.getLists().addOverride(list);
				ListOverride ov = new ListOverride(document, 0);
				list.getLevelOverrides().add(ov);
				ov.continueNumbering = true;
			}
			else
			{
				// lnt 1 to 9 request kind 1 and lnt 10 requests kind 0, matching what levelKind
				// later checks in isListChanged.
				list = document.getLists().createList(lnt < 10 ? 1 : 0);
			}
			// currentList must be set before applyLevel, which reads its levels.
			currentList = list;
		}

		// Apply numbering level to the paragraph
		applyLevel(attrs, _alias, lnt);

		attrs.setListId(list.getListId());
		attrs.setListLevel(levelIndex(lnt));

	}

	private void applyLevel(ParagraphAttrs attrs, ListParagraphInfo _alias, int lnt)
	{
		XPathHelper data = _alias.helper;
		int level = levelIndex(lnt);
		ListLevel listLev;

		if (lnt == 11)
			listLev = currentList.getLevelOverrides().get(0).getListLevel();
		else
			listLev = currentList.getListLevels().get(level);

		if (!data.hasFlag4)
			listLev.setNumberStyle(lnt == 11 ? 23 : data.flagsA & 0xFF);

		// The font name of the font table entry at data.left is written to both key 230 and key
		// 240.
		String fontName = document.getFontInfos().getFontName(data.left);
		listLev.getRunAttributes().setProperty(230, FontValue.fromName(fontName));
		listLev.getRunAttributes().setProperty(240, FontValue.fromName(fontName));

		if (data.hasFlag4 && level > 0)
		{
			ListLevel prev = currentList.getTemplate().getLevels().get(level - 1);
			// If the previous level's number format is not empty, replace it with a level placeholder
			if (!StringUtil2.isEmpty(prev.getNumberFormat()))
			{
				prev.setNumberFormat(StringUtil.format("{0}", (char)(level - 1)));
				prev.setStartAt(data.right);
			}

			// Style 0xFF keeps whatever format the level already had.
			if (listLev.getNumberStyle() != 0xFF)
				listLev.setNumberFormat(StringUtil.format("{0}{1}", prev.getNumberFormat(), buildLevelText(_alias, lnt)));
		}
		else
			listLev.setNumberFormat(buildLevelText(_alias, lnt));

		listLev.setStartAt(data.right);
		listLev.setLegalNumbering(true);
		listLev.setBottom(data.bottom);
		listLev.setTop(data.top);

		if (lnt == 11)
		{
			// Move the paragraph's value to the level
			listLev.getParagraphAttributes().setProperty(1160, attrs.getProperty(1160));
			attrs.remove(1160);
			attrs.remove(1170);
		}
		else
			listLev.getParagraphAttributes().setProperty(1160, data.top * (level + 1));

		// Key 1170 gets the negated top, e.g. -360 for top 360.
		if (data.hasFlag8)
			listLev.getParagraphAttributes().setProperty(1170, -data.top);
	}

	// Get level index
	private static int levelIndex(int lnt)
	{
		// lnt 10 and 11 both map to level 0; lnt 3 maps to level 2.
		return lnt == 11 || lnt == 10 ? 0 : lnt - 1;
	}

	private static String buildLevelText(ListParagraphInfo _alias, int lnt)
	{
		XPathHelper data = _alias.helper;

		if (lnt == 11)
		{
			// Only the first byte of textBytes is used; & 0xFF widens it without sign before
			// mapChar.
			char c = CharacterUtil.mapChar((char)(_alias.textBytes[0] & 0xFF));
			// The text is the mapped char alone when the low byte of flagsA is 255; otherwise the
			// char is followed by a NUL.
			return StringUtil.format(((data.flagsA & 0xff) == 255 ? "{0}" : "{0}\0"), c);
		}

		if ((data.flagsA & 0xff) == 255)
			return "";

		int level = levelIndex(lnt);
		String prefix = TextEncoding.getEncoding().decode(_alias.textBytes, 0, data.flagsB & 0xff);
		String suffix = TextEncoding.getEncoding().decode(_alias.textBytes, (data.flagsB & 0xff), data.flagsC & 0xff);

		// A prefix or suffix that decodes to a single NUL makes the whole text fall back to "\0.".
		if (!isValidText(prefix) || !isValidText(suffix))
			return "\0.";

		return StringUtil.format("{0}{1}{2}", prefix, (char)level, suffix);
	}

	private static boolean isValidText(String text)
	{
		return !("\0".equals(text));
	}

	private static int levelKind(int lnt)
	{
		// Returns 0 for lnt 10 and 11 and 1 for every other value; isListChanged compares it with
		// the template type.
		return (lnt != 10 && lnt != 11) ? 1 : 0;
	}
}
