/*
 * Maps RTF control words for section properties to integer codes and back. Each category has its
 * own static DocumentContext2 table, filled once in the static initializer. Each parse method
 * calls lookupValue on its table and each format method calls lookupKey. Vertical alignment is
 * handled by hand instead, through a KeywordTable index and two switch statements. The format
 * methods that take Object return null for null, and any other value must be an Integer. All state
 * is static and is filled during class initialization, before any method can run.
 */
package com.belvovio.signature.internal.layout5;

/** 
 Isolated management of the list of known keywords.
*/
final class RtfKeywordTables
{
	/**
	 * The tables are created in their declarations, which run before the static block in textual
	 * order, so the put calls there always find them non-null.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 sectionBreakTypes = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 lineNumberRestarts = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 pageNumberFormats = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 chapterNumberFormats = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 footnotePositions = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 footnoteRestarts = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 endnoteRestarts = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 footnoteNumberFormats = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 endnoteNumberFormats = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 sectionVerticalAlignments = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 pageLayoutKeywords = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
	/**
	 * Unlike the maps above, this is a positional keyword list read through indexOf. It is
	 * assigned once, as the last step of the static block.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable verticalAlignments;

	/** 
	 Initializes static fields of this type.
	*/
	static
	{
		// Each put pairs a keyword, including its leading backslash, with the code the parse
		// method returns for it. The format methods look up the reverse direction. Keys are plain
		// strings, so a keyword passed without the backslash does not match.
		RtfKeywordTables.sectionBreakTypes.put("\\sbknone", 0);
		RtfKeywordTables.sectionBreakTypes.put("\\sbkcol", 1);
		RtfKeywordTables.sectionBreakTypes.put("\\sbkpage", 2);
		RtfKeywordTables.sectionBreakTypes.put("\\sbkeven", 3);
		RtfKeywordTables.sectionBreakTypes.put("\\sbkodd", 4);
		// These codes do not follow the order of the entries: \lineppage maps to 0 while
		// \linerestart maps to 1. A code therefore cannot be derived from a keyword's position.
		RtfKeywordTables.lineNumberRestarts.put("\\linerestart", 1);
		RtfKeywordTables.lineNumberRestarts.put("\\lineppage", 0);
		RtfKeywordTables.lineNumberRestarts.put("\\linecont", 2);
		RtfKeywordTables.pageNumberFormats.put("\\pgndec", 0);
		RtfKeywordTables.pageNumberFormats.put("\\pgnucrm", 1);
		RtfKeywordTables.pageNumberFormats.put("\\pgnlcrm", 2);
		RtfKeywordTables.pageNumberFormats.put("\\pgnucltr", 3);
		RtfKeywordTables.pageNumberFormats.put("\\pgnlcltr", 4);
		RtfKeywordTables.pageNumberFormats.put("\\pgnid", 57);
		RtfKeywordTables.chapterNumberFormats.put("\\pgnhnsh", 0);
		RtfKeywordTables.chapterNumberFormats.put("\\pgnhnsp", 1);
		RtfKeywordTables.chapterNumberFormats.put("\\pgnhnsc", 2);
		RtfKeywordTables.chapterNumberFormats.put("\\pgnhnsm", 3);
		RtfKeywordTables.chapterNumberFormats.put("\\pgnhnsn", 4);
		// Only codes 1 and 2 have a footnote position keyword; this table has no entry for 0.
		RtfKeywordTables.footnotePositions.put("\\sftnbj", 1);
		RtfKeywordTables.footnotePositions.put("\\sftntj", 2);
		RtfKeywordTables.footnoteRestarts.put("\\sftnrstpg", 2);
		RtfKeywordTables.footnoteRestarts.put("\\sftnrestart", 1);
		RtfKeywordTables.footnoteRestarts.put("\\sftnrstcont", 0);
		RtfKeywordTables.endnoteRestarts.put("\\saftnrestart", 1);
		RtfKeywordTables.endnoteRestarts.put("\\saftnrstcont", 0);
		// Footnote and endnote number formats give the same code to the same keyword suffix; for
		// example, \sftnnchi and \saftnnchi both map to 9. As a result, every code in one table
		// also appears in the other.
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnar", 0);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnruc", 1);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnrlc", 2);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnauc", 3);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnalc", 4);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnchi", 9);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnchosung", 25);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnncnum", 18);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnndbnum", 10);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnndbnumd", 11);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnndbnumt", 16);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnndbnumk", 17);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnndbar", 14);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnganada", 24);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnngbnum", 26);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnngbnumd", 27);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnngbnuml", 28);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnngbnumk", 29);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnzodiac", 30);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnzodiacd", 31);
		RtfKeywordTables.footnoteNumberFormats.put("\\sftnnzodiacl", 32);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnar", 0);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnruc", 1);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnrlc", 2);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnauc", 3);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnalc", 4);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnchi", 9);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnchosung", 25);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnncnum", 18);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnndbnum", 10);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnndbnumd", 11);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnndbnumt", 16);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnndbnumk", 17);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnndbar", 14);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnganada", 24);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnngbnum", 26);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnngbnumd", 27);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnngbnuml", 28);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnngbnumk", 29);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnzodiac", 30);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnzodiacd", 31);
		RtfKeywordTables.endnoteNumberFormats.put("\\saftnnzodiacl", 32);
		RtfKeywordTables.sectionVerticalAlignments.put("\\sectdefaultcl", 0);
		RtfKeywordTables.sectionVerticalAlignments.put("\\sectspecifycl", 1);
		RtfKeywordTables.sectionVerticalAlignments.put("\\sectspecifyl", 2);
		RtfKeywordTables.sectionVerticalAlignments.put("\\sectspecifygenN", 3);
		// These codes form a sparse set, and isPageLayoutValue checks membership in this table;
		// for example, 2312 is accepted and 2311 is not.
		RtfKeywordTables.pageLayoutKeywords.put("\\paperw", 2260);
		RtfKeywordTables.pageLayoutKeywords.put("\\paperh", 2270);
		RtfKeywordTables.pageLayoutKeywords.put("\\margl", 2280);
		RtfKeywordTables.pageLayoutKeywords.put("\\margr", 2290);
		RtfKeywordTables.pageLayoutKeywords.put("\\margt", 2300);
		RtfKeywordTables.pageLayoutKeywords.put("\\margb", 2310);
		RtfKeywordTables.pageLayoutKeywords.put("\\gutter", 2312);
		// The argument order fixes the indices that parseVerticalAlignment switches on: \vertalt
		// is 0, \vertal is 1, \vertalb is 2, \vertalc is 3 and \vertalj is 4.
		verticalAlignments = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("\\vertalt", "\\vertal", "\\vertalb", "\\vertalc", "\\vertalj");
	}

	/**
	 * Like the other table-based parse methods, this adds no handling of its own. An unknown
	 * keyword gets whatever lookupValue yields for a missing key.
	 */
	static int parseSectionBreak(String keyword)
	{
		return RtfKeywordTables.sectionBreakTypes.lookupValue(keyword);
	}

	static String formatSectionBreak(int value)
	{
		return RtfKeywordTables.sectionBreakTypes.lookupKey(value);
	}

	static int parseLineNumberRestart(String keyword)
	{
		return RtfKeywordTables.lineNumberRestarts.lookupValue(keyword);
	}

	static String formatLineNumberRestart(int value)
	{
		return RtfKeywordTables.lineNumberRestarts.lookupKey(value);
	}

	static int parsePageNumberFormat(String keyword)
	{
		return RtfKeywordTables.pageNumberFormats.lookupValue(keyword);
	}

	static String formatPageNumberFormat(int value)
	{
		return RtfKeywordTables.pageNumberFormats.lookupKey(value);
	}

	static int parseVerticalAlignment(String keyword)
	{
		// Two keywords share code 3: \vertal at index 1 and \vertalb at index 2. Tracing \vertalc:
		// indexOf gives 3, which returns code 1.
		switch (RtfKeywordTables.verticalAlignments.indexOf(keyword))
		{
			case 0:
				return 0;
			case 1:
			case 2:
				return 3;
			case 3:
				return 1;
			case 4:
				return 2;
		}

		// Any index outside 0 to 4 falls through to Integer.MIN_VALUE, which differs from all
		// codes the switch returns.
		return 0x80000000;
	}

	static String formatVerticalAlignment(int value)
	{
		// Code 3 always formats as \vertal, so parsing \vertalb gives 3 and formatting that 3
		// gives \vertal. Code 0 and any unlisted value, including Integer.MIN_VALUE, give
		// \vertalt.
		switch (value)
		{
			case 0:
			default:
				return "\\vertalt";
			case 1:
				return "\\vertalc";
			case 2:
				return "\\vertalj";
			case 3:
				return "\\vertal";
		}
	}

	static int parseChapterNumberFormat(String keyword)
	{
		return RtfKeywordTables.chapterNumberFormats.lookupValue(keyword);
	}

	static String formatChapterNumberFormat(int value)
	{
		return RtfKeywordTables.chapterNumberFormats.lookupKey(value);
	}

	static int parseFootnotePosition(String keyword)
	{
		return RtfKeywordTables.footnotePositions.lookupValue(keyword);
	}

	/**
	 * Null returns null without touching the table. Any other value goes through an Integer cast,
	 * so passing a non-Integer object throws ClassCastException.
	 */
	static String formatFootnotePosition(Object value)
	{
		if (value == null)
		{
			return null;
		}
		else
		{
			return RtfKeywordTables.footnotePositions.lookupKey((Integer)value);
		}
	}

	static int parseFootnoteRestart(String keyword)
	{
		return RtfKeywordTables.footnoteRestarts.lookupValue(keyword);
	}

	/**
	 * Uses the same null and cast handling as formatFootnotePosition. Codes 0 to 2 are the ones
	 * that have a keyword in footnoteRestarts.
	 */
	static String formatFootnoteRestart(Object value)
	{
		if (value == null)
		{
			return null;
		}
		else
		{
			return RtfKeywordTables.footnoteRestarts.lookupKey((Integer)value);
		}
	}

	static int parseEndnoteRestart(String keyword)
	{
		return RtfKeywordTables.endnoteRestarts.lookupValue(keyword);
	}

	static String formatEndnoteRestart(Object value)
	{
		if (value == null)
		{
			return null;
		}
		else
		{
			return RtfKeywordTables.endnoteRestarts.lookupKey((Integer)value);
		}
	}

	/**
	 * Reads only the footnote table, so \sftnnchi yields 9 while \saftnnchi is not a key here;
	 * parseEndnoteNumberFormat covers the endnote keywords.
	 */
	static int parseNoteNumberFormat(String keyword)
	{
		return RtfKeywordTables.footnoteNumberFormats.lookupValue(keyword);
	}

	/**
	 * Formats from the same footnote table, so code 9 comes back as \sftnnchi, never as the
	 * endnote keyword.
	 */
	static String formatNoteNumberFormat(Object value)
	{
		if (value == null)
		{
			return null;
		}
		else
		{
			return RtfKeywordTables.footnoteNumberFormats.lookupKey((Integer)value);
		}
	}

	static int parseEndnoteNumberFormat(String keyword)
	{
		return RtfKeywordTables.endnoteNumberFormats.lookupValue(keyword);
	}

	/**
	 * Follows the same null and cast rules as the other Object-taking format methods, here
	 * returning the \saftnn keyword for a code.
	 */
	static String formatEndnoteNumberFormat(Object value)
	{
		if (value == null)
		{
			return null;
		}
		else
		{
			return RtfKeywordTables.endnoteNumberFormats.lookupKey((Integer)value);
		}
	}

	/**
	 * Codes 0 to 3 here come from the \sect keywords, a separate table from the \vertal keywords
	 * handled above.
	 */
	static int parseSectionVerticalAlignment(String keyword)
	{
		return RtfKeywordTables.sectionVerticalAlignments.lookupValue(keyword);
	}

	static String formatSectionVerticalAlignment(int value)
	{
		return RtfKeywordTables.sectionVerticalAlignments.lookupKey(value);
	}

	static int parsePageLayoutKeyword(String keyword)
	{
		return RtfKeywordTables.pageLayoutKeywords.lookupValue(keyword);
	}

	/**
	 * Returns the page layout keyword for one of the listed codes; for example, 2280 gives \margl.
	 */
	static String formatPageLayoutKeyword(int value)
	{
		return RtfKeywordTables.pageLayoutKeywords.lookupKey(value);
	}

	/**
	 * A code that fails this test, such as 2265, has no keyword in pageLayoutKeywords.
	 */
	static boolean isPageLayoutValue(int value)
	{
		return RtfKeywordTables.pageLayoutKeywords.containsValue(value);
	}

}
