/*
 * Sorts layout URN strings into three groups by looking them up in one keyword table. Entries at
 * indices 0 to 49 count as standard, entries at 50 to 78 as extended, and anything else as
 * unrecognized. Each check first cuts off a fragment after '#', so a URN with a suffix such as
 * '#1' matches its base entry. The standard check is private and is reached through
 * isUnrecognizedLayout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Classifies SmartArt layout URNs into a standard and an extended set
 * of known layouts.
 */
final class SmartArtLayouts
{

	/**
	 * Matching is by position, and the switch ranges in isStandardLayout and isExtendedLayout
	 * hard-code these indices. Adding or moving an entry therefore requires shifting those cases.
	 * An entry placed at index 79 or later belongs to neither group.
	 */
	private static final KeywordTable layoutUrns = new KeywordTable(
			// Indices 0-49: standard layouts
			"urn:microsoft.com/office/officeart/2005/8/layout/default",
			"urn:microsoft.com/office/officeart/2008/layout/AlternatingHexagons",
			"urn:microsoft.com/office/officeart/2005/8/layout/vList2",
			"urn:microsoft.com/office/officeart/2005/8/layout/list1",
			"urn:diagrams.loki3.com/VaryingWidthList",
			"urn:microsoft.com/office/officeart/2005/8/layout/hList1",
			"urn:microsoft.com/office/officeart/2005/8/layout/lProcess2",
			"urn:microsoft.com/office/officeart/2005/8/layout/vList5",
			"urn:microsoft.com/office/officeart/2005/8/layout/chevron2",
			"urn:microsoft.com/office/officeart/2005/8/layout/vList6",
			"urn:microsoft.com/office/officeart/2005/8/layout/hList6",
			"urn:microsoft.com/office/officeart/2005/8/layout/hList3",
			"urn:microsoft.com/office/officeart/2005/8/layout/pyramid2",
			"urn:microsoft.com/office/officeart/2005/8/layout/target3",
			"urn:microsoft.com/office/officeart/2005/8/layout/process1",
			"urn:microsoft.com/office/officeart/2005/8/layout/process3",
			"urn:microsoft.com/office/officeart/2005/8/layout/hProcess9",
			"urn:microsoft.com/office/officeart/2009/3/layout/IncreasingArrowsProcess",
			"urn:microsoft.com/office/officeart/2011/layout/ConvergingText",
			"urn:microsoft.com/office/officeart/2005/8/layout/hProcess11",
			"urn:microsoft.com/office/officeart/2005/8/layout/chevron1",
			"urn:microsoft.com/office/officeart/2005/8/layout/chevronAccent+Icon",
			"urn:microsoft.com/office/officeart/2005/8/layout/hChevron3",
			"urn:microsoft.com/office/officeart/2005/8/layout/lProcess3",
			"urn:microsoft.com/office/officeart/2005/8/layout/process2",
			"urn:microsoft.com/office/officeart/2005/8/layout/vProcess5",
			"urn:microsoft.com/office/officeart/2005/8/layout/lProcess1",
			"urn:microsoft.com/office/officeart/2005/8/layout/process5",
			"urn:microsoft.com/office/officeart/2005/8/layout/bProcess3",
			"urn:microsoft.com/office/officeart/2005/8/layout/hProcess7",
			"urn:microsoft.com/office/officeart/2005/8/layout/arrow2",
			"urn:microsoft.com/office/officeart/2009/3/layout/DescendingProcess",
			"urn:microsoft.com/office/officeart/2005/8/layout/bProcess2",
			"urn:microsoft.com/office/officeart/2005/8/layout/balance1",
			"urn:microsoft.com/office/officeart/2005/8/layout/funnel1",
			"urn:microsoft.com/office/officeart/2005/8/layout/gear1",
			"urn:microsoft.com/office/officeart/2009/3/layout/PlusandMinus",
			"urn:microsoft.com/office/officeart/2005/8/layout/arrow6",
			"urn:microsoft.com/office/officeart/2005/8/layout/arrow3",
			"urn:microsoft.com/office/officeart/2005/8/layout/arrow4",
			"urn:microsoft.com/office/officeart/2005/8/layout/target2",
			"urn:microsoft.com/office/officeart/2005/8/layout/target1",
			"urn:microsoft.com/office/officeart/2005/8/layout/chart3",
			"urn:microsoft.com/office/officeart/2005/8/layout/venn1",
			"urn:microsoft.com/office/officeart/2005/8/layout/venn2",
			"urn:microsoft.com/office/officeart/2005/8/layout/rings+Icon",
			"urn:microsoft.com/office/officeart/2005/8/layout/matrix3",
			"urn:microsoft.com/office/officeart/2005/8/layout/matrix1",
			"urn:microsoft.com/office/officeart/2005/8/layout/matrix2",
			"urn:microsoft.com/office/officeart/2005/8/layout/cycle4",

			// Indices 50-78: extended layouts
			"urn:microsoft.com/office/officeart/2008/layout/LinedList",
			"urn:diagrams.loki3.com/BracketList",
			"urn:microsoft.com/office/officeart/2011/layout/TabList",
			"urn:microsoft.com/office/officeart/2005/8/layout/hList9",
			"urn:microsoft.com/office/officeart/2008/layout/VerticalAccentList",
			"urn:microsoft.com/office/officeart/2008/layout/VerticalCircleList",
			"urn:microsoft.com/office/officeart/2009/3/layout/StepUpProcess",
			"urn:microsoft.com/office/officeart/2005/8/layout/StepDownProcess",
			"urn:microsoft.com/office/officeart/2005/8/layout/hProcess4",
			"urn:microsoft.com/office/officeart/2008/layout/IncreasingCircleProcess",
			"urn:microsoft.com/office/officeart/2009/3/layout/PieProcess",
			"urn:microsoft.com/office/officeart/2011/layout/InterconnectedBlockProcess",
			"urn:microsoft.com/office/officeart/2005/8/layout/hProcess6",
			"urn:microsoft.com/office/officeart/2008/layout/CircleAccentTimeline",
			"urn:microsoft.com/office/officeart/2011/layout/CircleProcess",
			"urn:microsoft.com/office/officeart/2009/3/layout/SubStepProcess",
			"urn:microsoft.com/office/officeart/2009/3/layout/PhasedProcess",
			"urn:microsoft.com/office/officeart/2009/3/layout/RandomtoResultProcess",
			"urn:microsoft.com/office/officeart/2009/layout/CircleArrowProcess",
			"urn:microsoft.com/office/officeart/2005/8/layout/cycle8",
			"urn:microsoft.com/office/officeart/2011/layout/HexagonRadial",
			"urn:microsoft.com/office/officeart/2005/8/layout/hierarchy4",
			"urn:microsoft.com/office/officeart/2005/8/layout/architecture",
			"urn:microsoft.com/office/officeart/2009/3/layout/CircleRelationship",
			"urn:microsoft.com/office/officeart/2009/3/layout/OpposingIdeas",
			"urn:microsoft.com/office/officeart/2005/8/layout/equation1",
			"urn:microsoft.com/office/officeart/2005/8/layout/equation2",
			"urn:microsoft.com/office/officeart/2005/8/layout/venn3",
			"urn:microsoft.com/office/officeart/2005/8/layout/pyramid4");

	/**
	 * Checks whether a layout URN is one of the standard layouts.
	 * Fragment identifiers (after '#') are ignored when matching.
	 */
	private static boolean isStandardLayout(String urn)
	{
		// urn must not be null, because stripFragment calls indexOf on it. The stripped string is
		// what the table is searched with.
		urn = stripFragment(urn);

		// Any index outside 0 to 49 falls to the default branch and yields false. This includes
		// whatever indexOf returns for a URN that is not in the table.
		switch (layoutUrns.indexOf(urn))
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
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
				return true;

			default:
				return false;
		}
	}

	/**
	 * Checks whether a layout URN is one of the extended layouts.
	 * Fragment identifiers (after '#') are ignored when matching.
	 */
	public static boolean isExtendedLayout(String urn)
	{
		// Stripping is repeated here, so direct callers of this public method get the same
		// fragment handling as isUnrecognizedLayout.
		urn = stripFragment(urn);

		// Only the 29 entries at indices 50 to 78 return true. A standard entry such as index 3
		// falls to default here, so no URN is both standard and extended.
		switch (layoutUrns.indexOf(urn))
		{
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
				return true;

			default:
				return false;
		}
	}

	/**
	 * A layout URN is "unrecognized" when it is neither a standard nor
	 * an extended layout.
	 */
	public static boolean isUnrecognizedLayout(String urn)
	{
		// This is true exactly when the index found for the stripped URN lies in neither range. A
		// standard match short-circuits and skips the extended lookup, and the fragment is
		// stripped once by each check.
		return !(isStandardLayout(urn) || isExtendedLayout(urn));
	}

	private static String stripFragment(String urn)
	{
		// Cuts at the first '#', so 'urn:a/b#2' becomes 'urn:a/b'. A string without '#' (index -1)
		// is returned unchanged. A string whose '#' is at position 0 is also returned unchanged,
		// because the test requires an index above 0.
		int hashIndex = urn.indexOf('#');
		if (hashIndex > 0)
		{
			return urn.substring(0, hashIndex + 0);
		}
		return urn;
	}
}
