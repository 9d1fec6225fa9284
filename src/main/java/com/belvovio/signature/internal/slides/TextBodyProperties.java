/*
 * Reads a layout definition's parameter list once, in the constructor, and keeps the decoded
 * settings for the getters to return. Each parameter is matched by its numeric type code. The
 * private helpers turn string values into small int codes, and position lists become index arrays
 * into a fixed name table. A field that no parameter names keeps the default set before the loop,
 * and when a type code repeats, the last value wins.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.c.a.s.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextBodyProperties extends AlgorithmParameter
{
	private String warpName;
	private String warpFormula;
	/**
	 * Indexes into positionNames, one per recognized token; the default {1, 5, 6, 7} stands for
	 * bCtr, midL, midR and tCtr.
	 */
	private int[] guideValues;
	private int[] adjustValues;
	/**
	 * 0 unless set; 1 to 3 for bend, curve and longCurve.
	 */
	private int rotation;
	/**
	 * 0 by default, 1 for beg, 2 for end.
	 */
	private int anchorMode;
	private boolean rightToLeft;
	private boolean wrapText;
	/**
	 * 0, 1 or 2 for 1D, 2D or custom; unknown text maps to 1.
	 */
	private int columnCount;
	private boolean parsedFlag;
	private String secondaryText;
	private String tertiaryText;
	/**
	 * A token's position in this table is the int stored in guideValues or adjustValues, so the
	 * order carries meaning; for example, ctr maps to 4 and radial maps to 10.
	 */
	private static final NameTable positionNames = new NameTable(new String[]{"auto", "bCtr", "bL", "bR", "ctr", "midL", "midR", "tCtr", "tL", "tR", "radial"});

	public final String getWarpName()
	{
		return warpName;
	}

	public final String getWarpFormula()
	{
		return warpFormula;
	}

	public final int getColumnCount()
	{
		return columnCount;
	}

	public final int[] getGuideValues()
	{
		return guideValues;
	}

	public final int[] getAdjustValues()
	{
		return adjustValues;
	}

	public final int getRotation()
	{
		return rotation;
	}

	public final int getAnchorMode()
	{
		return anchorMode;
	}

	public final boolean isRightToLeft()
	{
		return rightToLeft;
	}

	public final boolean isWrapText()
	{
		return wrapText;
	}

	public TextBodyProperties(LayoutDefinition2 renderedMovements)
	{
		// These defaults apply when no matching parameter is present; anchorMode and the string
		// fields keep their zero or null values.
		this.rightToLeft = false;
		this.wrapText = true;
		this.columnCount = 1;
		this.guideValues = new int[]
		{
			1, 5, 6, 7
		};
		this.adjustValues = new int[]
		{
			1, 5, 6, 7
		};
		this.rotation = 0;
		// A parameter whose type code is not tested below is ignored.
		for (ValueElement10 p : renderedMovements.getParams())
		{
			if (p.getType() == 44)
			{
				this.warpName = p.getVal();
			}
			else if (p.getType() == 14)
			{
				this.warpFormula = p.getVal();
			}
			else if (p.getType() == 3)
			{
				// Parsed the same way as type 15; a value with no recognized token still yields
				// [0].
				this.guideValues = PptHelper.toIntArrayFromList(parseIntList(p.getVal()));
			}
			else if (p.getType() == 15)
			{
				this.adjustValues = PptHelper.toIntArrayFromList(parseIntList(p.getVal()));
			}
			else if (p.getType() == 10)
			{
				this.rotation = parseRotationMode(p.getVal());
			}
			else if (p.getType() == 4)
			{
				this.rightToLeft = isArrayMode(p.getVal());
			}
			else if (p.getType() == 16)
			{
				// wrapText starts true, but any value other than the exact string arr turns it
				// off.
				this.wrapText = isArrayMode(p.getVal());
			}
			else if (p.getType() == 13)
			{
				this.columnCount = parseColumnMode(p.getVal());
			}
			else if (p.getType() == 0)
			{
				this.parsedFlag = BooleanHelper.parse(p.getVal());
			}
			else if (p.getType() == 21)
			{
				this.secondaryText = p.getVal();
			}
			else if (p.getType() == 54)
			{
				this.tertiaryText = p.getVal();
			}
			else if (p.getType() == 5)
			{
				this.anchorMode = parseAnchorMode(p.getVal());
			}
		}
	}

	private boolean isArrayMode(String attribute)
	{
		// equals is called on the literal, so a null attribute returns false instead of throwing.
		return "arr".equals(attribute);
	}

	private int parseColumnMode(String colAttr)
	{
		if ("1D".equals(colAttr))
		{
			return 0;
		}
		else if ("2D".equals(colAttr))
		{
			return 1;
		}
		else if ("custom".equals(colAttr))
		{
			return 2;
		}
		// Unrecognized or null text falls back to 1, the same code as 2D.
		return 1;
	}

	private int parseAnchorMode(String anchorAttr)
	{
		if ("beg".equals(anchorAttr))
		{
			return 1;
		}
		else if ("end".equals(anchorAttr))
		{
			return 2;
		}
		// Anything other than beg or end, including null, gives 0.
		return 0;
	}

	private List<Integer> parseIntList(String intVal)
	{
		List<Integer> result = new List<Integer>();
		// Commas become spaces before the split, so "tL,ctr" and "tL ctr" both parse to [8, 4].
		for (String s : StringHelper.split(StringHelper.replace(intVal, ',', ' '), ' '))
		{
			String normS = StringHelper.trim(s);
			// Tokens that are not in the table are skipped rather than causing a failure.
			if (positionNames.contains(normS))
			{
				result.addItem(positionNames.indexOf(normS));
			}
		}
		// When nothing matched, the list gets a single 0, the auto entry, so the result always
		// holds at least one value.
		if (result.size() == 0)
		{
			result.addItem(0);
		}
		return result;
	}

	private int parseRotationMode(String rotAttr)
	{
		if ("bend".equals(rotAttr))
		{
			return 1;
		}
		else if ("curve".equals(rotAttr))
		{
			return 2;
		}
		else if ("longCurve".equals(rotAttr))
		{
			return 3;
		}
		else
		{
			// Any other value, including null, leaves rotation at 0.
			return 0;
		}
	}
}
