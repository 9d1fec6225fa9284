/*
 * Collects navigation entries as FontEntry objects, reusing its fields as id, level, title and
 * group name. addParagraph keeps only candidate paragraphs whose style id passes the list-style
 * check and is within maxDepth, and whose normalized text is non-empty. For each kept paragraph it
 * writes an "id" attribute through the writer's builder. addEntry adds a level-1 group entry
 * unless the last entry already has the same group. The writer must be set before addParagraph is
 * called, because every kept paragraph reads it.
 */
package com.belvovio.signature.internal.layout5;

final class NavigationBuilder
{
	/**
	 * Supplies the current title and the builder that receives each entry's id attribute; it is
	 * not set by the constructor.
	 */
	private com.belvovio.signature.internal.layout5.FieldContext writer;
	/**
	 * A value of zero or less turns addParagraph into a no-op.
	 */
	private int maxDepth;
	private java.util.ArrayList<com.belvovio.signature.internal.layout5.FontEntry> navPoints;
	/**
	 * Incremented before use, so the first id is "navPoint_1" and ids are unique within one
	 * builder.
	 */
	private int navPointCount;

	NavigationBuilder(int maxDepth)
	{
		this.maxDepth = maxDepth;
		this.navPoints = new java.util.ArrayList<com.belvovio.signature.internal.layout5.FontEntry>();
	}

	final void setWriter(com.belvovio.signature.internal.layout5.FieldContext value)
	{
		writer = value;
	}

	final void addParagraph(com.belvovio.signature.internal.layout5.Paragraph para, com.belvovio.signature.internal.layout5.ParagraphFormat format)
	{
		if (maxDepth > 0 && (para.isNavPointCandidate()))
		{
			int styleId = format.getStyleId();
			if (!com.belvovio.signature.internal.layout5.StyleIdMapper2.isListStyleId(styleId))
				return;

			// The level equals the style id itself; for example, style id 3 with maxDepth 2 is
			// dropped by the next check.
			int level = (styleId - 1) + 1;
			if (level > maxDepth)
				return;

			String title = (com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(com.belvovio.signature.internal.layout5.TextExtractor2.extractText(para, true, para, true, true)));
			if ((title).length() == 0)
				return;

			com.belvovio.signature.internal.layout5.FontEntry nav = new com.belvovio.signature.internal.layout5.FontEntry();
			nav.fontName = "navPoint_" + (++navPointCount);
			nav.fontSize = level;
			nav.fontPath = title;

			com.belvovio.signature.internal.layout5.ListInfo listInfo = com.belvovio.signature.internal.layout5.ListInfo.forParagraph(para);
			// A list label is prefixed to the title, so label "1." and title "Intro" give "1.
			// Intro". A null label or "*" leaves the title alone.
			if (listInfo.isListItem())
			{
				String listLabel = listInfo.getLabelString();
				if (listLabel != null && !"*".equals(listLabel))
					nav.fontPath = com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{0} {1}", listLabel, nav.fontPath);
			}

			// The group is left unset when the writer's title equals the empty string.
			if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(this.writer.getTitle4(), ""))
				nav.fontFamily = writer.getTitle4();

			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.navPoints, nav);

			writer.getBuilder().writeAttribute("id", nav.fontName);
		}
	}

	final void addEntry(String fontFamily, String fontName)
	{
		// Appends a group entry with the given name as title, unless the list is non-empty and its
		// last entry already has the same group. For example, calling with "A", "A", "B" adds two
		// entries.
		if (this.navPoints.size() == 0 || !com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(navPoints.get(this.navPoints.size() - 1).fontFamily, fontFamily))
		{
			com.belvovio.signature.internal.layout5.FontEntry fontEntry = new com.belvovio.signature.internal.layout5.FontEntry();
			fontEntry.fontSize = 1;
			fontEntry.fontPath = fontName;
			fontEntry.fontFamily = fontFamily;

			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.navPoints, fontEntry);
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers see later additions.
	 */
	final java.util.ArrayList<com.belvovio.signature.internal.layout5.FontEntry> getNavPoints()
	{
		return this.navPoints;
	}
}
