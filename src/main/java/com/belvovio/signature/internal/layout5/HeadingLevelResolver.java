package com.belvovio.signature.internal.layout5;

/*
   Helper class used to resolve paragraph's heading level with respect to TOC configuration.

*/

/** 
 <summary>
 Helper class used to resolve paragraph's heading level with respect to TOC configuration.
 </summary>
*/
final class HeadingLevelResolver
{
	/** 
	 Initializes heading level resolver for TOC fields.
	 
	 @param options TOC field options.
	*/
	HeadingLevelResolver(TocFieldOptions options)
	{
		this.options = options;
	}

	/** 
	 Gets the heading level of the paragraph, or -1 if none.
	*/
	final int getHeadingLevel(Paragraph phr)
			throws Exception
	{
		Style style = phr.getStyleByType(1);

		// Without a heading level range, an entry level range or TC fields exclude heading levels.
		boolean hasCustomEntryRange = options.isEntryLevelRangeSpecified() || options.getIncludeTocEntryFields();
		// With no heading range but an entry range or TC fields, no paragraph gets a heading
		// level.
		if ((!options.isHeadingLevelRangeSpecified()) && (hasCustomEntryRange))
			return -1;


		return resolveLevel(phr, style, options.getHeadingLevelRangeParsed());
	}

	private int resolveLevel(Paragraph phr, Style style, PageRange pageRange)
			throws Exception
	{
		// A style with no paragraph format has no outline level.
		if (style.getParagraphFormat() == null)
			return -1;

		// Get the outline level of the style
		// (using toHeadingLevel to amend such that Outline Level 0 becomes heading level 1).
		int level = toHeadingLevel(style.getParagraphFormat().getOutlineLevel());
		// The outline-based level wins. Custom styles are checked only when it falls outside the
		// range.
		if (pageRange.containsPage(level))
			return level;

		// Use custom styles only if they are specified.
		if (!options.getAreCustomStylesSpecified())
			return -1;

		return options.getLevelForCustomStyle(phr, style);
	}

	static int getOutlineLevel2(Paragraph phr)
	{
		// Get the outline level of the paragraph using the outline level paragraph formatting property.
		// (using toHeadingLevel to amend such that Outline Level 0 becomes heading level 1).
		return toHeadingLevel((Integer)phr.fetchParagraphAttr(1280, 1));
	}

	/** 
	 <summary>
	 Transforms an outline level to a TOC heading level. These are offset by 1, so that e.g. outline level zero
	 returns level 1. Values outside 0 to 8 return -1.
	 </summary>
	 
	 <param name="outlineLevelOfT">Contains an outline level.</param>
	*/
	private static int toHeadingLevel(int outlineLevelOfT)
	{
		switch (outlineLevelOfT)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// Outline 0 becomes 1 and outline 8 becomes 9. Outline 9 or higher, or a negative
				// value, gives -1.
				return outlineLevelOfT + 1;

			default:
				return -1;
		}
	}

	/** 
	 Tries to resolve the heading level of an inline-run using the specified options.

	 @param inlineRunHolder Container for an inline or specific formatting.
	 @return The resolved heading level, or -1 if none.
	*/
	final int resolveHeadingLevel(InlineRunHolder inlineRunHolder, Paragraph paragraph)
			throws Exception
	{
		return resolveHeadingLevelInRange(inlineRunHolder, options.getHeadingLevelRangeParsed(), paragraph);
	}

	/** 
	 Tries to resolve the level of an inline-run heading as specified by a range.
	 This is achieved by looking at the linked-style associated with the object's direct formatting.

	 @param inlineRunHolder A container for an inline object or specific formatting.
	 @param levelRangeParsed The page range to search inside.
	 @param paragraph The paragraph context from which to resolve custom styles (may be null).
	 @return The resolved heading level, or -1 if none.
	*/
	final int resolveHeadingLevelInRange(InlineRunHolder inlineRunHolder, PageRange levelRangeParsed, Paragraph paragraph)
			throws Exception
	{
		AttrSet runPr = inlineRunHolder.getRunPr_IInline();
		StyleCollection styles = inlineRunHolder.getDocument_IInline().getStyles();
		int linkedStyleIndex = styles.getStyleByIstd(runPr.getIstd(), 10).getLinkedStyleIndex();
		// Looking up by id with false may give null, which yields -1 below.
		Style style = styles.getStyleById(linkedStyleIndex, false);

		// paragraph may be null. resolveLevel uses it only for the custom-style lookup.
		return (style != null) ? resolveLevel(paragraph, style, levelRangeParsed) : -1;
	}

	/** 
	 The field options
	*/
	private TocFieldOptions options;
}
