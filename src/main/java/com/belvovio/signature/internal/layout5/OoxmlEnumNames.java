/*
 * Translates integer style codes into the OOXML attribute names for underline, horizontal and
 * vertical alignment, and border style. Four static tables are filled once when the class loads,
 * and each getter is a read-only lookup into one table. An unknown code never yields null: it
 * falls back to a fixed default name. For example, getBorderStyleName(12) gives "double", and
 * getBorderStyleName(14) gives "none".
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class OoxmlEnumNames
{
	/**
	 * Keyed by the internal enum code, with values that are the literal OOXML names written to
	 * output.
	 */
	private static HashMap<Integer, String> underlineNames;
	private static HashMap<Integer, String> horizontalAlignNames;
	private static HashMap<Integer, String> verticalAlignNames;
	private static HashMap<Integer, String> borderStyleNames;
	static 	{
		{
			// All four maps must exist before any addEntry call, because the entries that follow
			// write into every one of them.
			underlineNames = new HashMap<Integer, String>();
			horizontalAlignNames = new HashMap<Integer, String>();
			verticalAlignNames = new HashMap<Integer, String>();
			borderStyleNames = new HashMap<Integer, String>();

			// The underline table covers codes 0 to 4, the horizontal table 0 to 7, the vertical
			// table 0 to 4 and the border table 0 to 13, each with no gaps.
			ObjectUtil.addEntry(underlineNames, Integer.valueOf(2), "double");
			ObjectUtil.addEntry(underlineNames, Integer.valueOf(4), "doubleAccounting");
			ObjectUtil.addEntry(underlineNames, Integer.valueOf(0), "none");
			ObjectUtil.addEntry(underlineNames, Integer.valueOf(1), "single");
			ObjectUtil.addEntry(underlineNames, Integer.valueOf(3), "singleAccounting");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(2), "center");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(3), "centerContinuous");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(6), "distributed");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(7), "fill");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(0), "general");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(5), "justify");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(1), "left");
			ObjectUtil.addEntry(horizontalAlignNames, Integer.valueOf(4), "right");
			ObjectUtil.addEntry(verticalAlignNames, Integer.valueOf(0), "bottom");
			ObjectUtil.addEntry(verticalAlignNames, Integer.valueOf(1), "center");
			ObjectUtil.addEntry(verticalAlignNames, Integer.valueOf(4), "distributed");
			ObjectUtil.addEntry(verticalAlignNames, Integer.valueOf(3), "justify");
			ObjectUtil.addEntry(verticalAlignNames, Integer.valueOf(2), "top");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(4), "dashDot");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(7), "dashDotDot");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(9), "dashed");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(11), "dotted");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(12), "double");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(13), "hair");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(2), "medium");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(5), "mediumDashDot");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(8), "mediumDashDotDot");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(10), "mediumDashed");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(0), "none");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(6), "slantDashDot");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(3), "thick");
			ObjectUtil.addEntry(borderStyleNames, Integer.valueOf(1), "thin");
		}
	}

	/**
	 * A code outside 0 to 4 gives "none", the same name that code 0 maps to.
	 */
	static String getUnderlineName(int underlineType)
	{
		String name;
		if ((name = underlineNames.get(underlineType)) != null)
		{
			return name;
		}

		return "none";
	}

	/**
	 * A code outside 0 to 7 gives "general", the same name as code 0.
	 */
	static String getHorizontalAlignName(int alignType)
	{
		String name;
		if ((name = horizontalAlignNames.get(alignType)) != null)
		{
			return name;
		}

		return "general";
	}

	/**
	 * A code outside 0 to 4 gives "general", which is not one of the names this table maps its own
	 * codes to.
	 */
	static String getVerticalAlignName(int alignType)
	{
		String name;
		if ((name = verticalAlignNames.get(alignType)) != null)
		{
			return name;
		}

		return "general";
	}

	/**
	 * A code outside 0 to 13 gives "none", the same name as code 0.
	 */
	static String getBorderStyleName(int borderStyle)
	{
		String name;
		if ((name = borderStyleNames.get(borderStyle)) != null)
		{
			return name;
		}

		return "none";
	}
}
