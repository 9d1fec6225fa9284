/*
 * Builds a fixed catalogue of list marker styles once in the static block and keeps it in
 * allStyles in creation order. Each entry pairs a CSS list-style name with a marker, an index, a
 * number style code and, for bullets, a symbol string and font name. Callers find entries by CSS
 * name, by a list tag name with a nesting depth, or from a ListLevel's number format string and
 * number style code.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class NumberingStyle2
{
	private boolean bullet;

	private String marker;

	private int index;

	private int numberStyle;

	private String cssName;

	private String symbol;

	private String fontName;

	private static NumberingStyle2 circleBullet;

	private static NumberingStyle2 discBullet;

	private static NumberingStyle2 squareBullet;

	private static NumberingStyle2 decimalNumbering;

	private static NumberingStyle2 decimalLeadingZero;

	private static NumberingStyle2 lowerLatin;

	private static NumberingStyle2 upperLatin;

	private static NumberingStyle2 lowerRoman;

	private static NumberingStyle2 upperRoman;

	/**
	 * Creation order matters, because findByCssName returns the first match.
	 */
	private static ArrayList<NumberingStyle2> allStyles;

	private static final KeywordTable typeLookup;

	static
	{
		allStyles = new ArrayList<NumberingStyle2>();
		// Every createBullet or createNumbering call also appends its entry to allStyles, so
		// allStyles must exist first.
		NumberingStyle2.circleBullet = createBullet("circle", "circle", 1, "o", "Courier New");
		NumberingStyle2.discBullet = createBullet("disc", "disc", 0, ((char)61623 + ""), "Symbol");
		NumberingStyle2.squareBullet = createBullet("square", "square", 2, ((char)61607 + ""), "Wingdings");
		NumberingStyle2.decimalNumbering = createNumbering("decimal", "1", 6, 0);
		NumberingStyle2.decimalLeadingZero = createNumbering("decimal-leading-zero", "1", 6, 22);
		NumberingStyle2.lowerLatin = createNumbering("lower-latin", "a", 11, 4);
		NumberingStyle2.upperLatin = createNumbering("upper-latin", "A", 9, 3);
		NumberingStyle2.lowerRoman = createNumbering("lower-roman", "i", 12, 2);
		NumberingStyle2.upperRoman = createNumbering("upper-roman", "I", 8, 1);
		// These aliases are kept in no field, so only findByCssName returns them. They copy the
		// marker, index and number style of the latin entries, and the greek ones have an empty
		// marker.
		createNumbering("lower-alpha", "a", 11, 4);
		createNumbering("upper-alpha", "A", 9, 3);
		createNumbering("lower-greek", "", 11, 4);
		createNumbering("upper-greek", "", 9, 3);
		// The switches in fromListType and fromFormat read the lookup result as a position in this
		// list: 0 and 1 for the two tag names, and 2 to 4 for the three marker strings.
		typeLookup = new KeywordTable("ol", "ul", ((char)61623 + ""), "o", ((char)61607 + ""));
	}

	private NumberingStyle2(final String cssName, final boolean bullet, final String marker, final int index, final int numberStyle, final String symbol, final String fontName)
	{
		this.cssName = cssName;
		this.bullet = bullet;
		this.marker = marker;
		this.index = index;
		this.numberStyle = numberStyle;
		this.symbol = symbol;
		this.fontName = fontName;
	}

	/**
	 * Returns the first entry whose CSS name matches under StringUtil2.matches, or null when none
	 * does.
	 */
	static NumberingStyle2 findByCssName(final String s)
	{
		for (final NumberingStyle2 numberingStyle : NumberingStyle2.allStyles)
		{
			final NumberingStyle2 numberingStyle2 = numberingStyle;
			final NumberingStyle2 numberingStyle3 = numberingStyle;
			if (StringUtil2.matches(numberingStyle.cssName, s))
			{
				return numberingStyle2;
			}
		}
		return null;
	}

	/**
	 * Position 0 gives decimal numbering, position 1 picks a bullet from the depth n, and any
	 * other result gives null.
	 */
	static NumberingStyle2 fromListType(final String s, final int n)
	{
		switch (NumberingStyle2.typeLookup.lookup(s))
		{
			case 0:
			{
				return NumberingStyle2.decimalNumbering;
			}
			case 1:
			{
				return fromIndex(n);
			}
			default:
			{
				return null;
			}
		}
	}

	/**
	 * A match on the format string comes first. Otherwise the number style decides: 0, 5, 6, 7 and
	 * any unlisted code give decimal numbering.
	 */
	static NumberingStyle2 fromLevel(final ListLevel listLevel)
	{
		NumberingStyle2 numberingStyle;
		if ((numberingStyle = fromFormat(listLevel)) != null)
		{
			return numberingStyle;
		}
		switch (listLevel.getNumberStyle())
		{
			case 0:
			case 5:
			case 6:
			case 7:
			{
				return NumberingStyle2.decimalNumbering;
			}
			case 22:
			{
				return NumberingStyle2.decimalLeadingZero;
			}
			case 1:
			{
				return NumberingStyle2.upperRoman;
			}
			case 2:
			{
				return NumberingStyle2.lowerRoman;
			}
			case 3:
			{
				return NumberingStyle2.upperLatin;
			}
			case 4:
			{
				return NumberingStyle2.lowerLatin;
			}
			default:
			{
				return NumberingStyle2.decimalNumbering;
			}
		}
	}

	private static NumberingStyle2 fromIndex(final int n)
	{
		// Cycles disc, circle and square, so n = 4 gives 4 % 3 = 1, which is circle. A negative n
		// such as -1 leaves a remainder of -1 and returns null.
		switch (n % 3)
		{
			case 0:
			{
				return NumberingStyle2.discBullet;
			}
			case 1:
			{
				return NumberingStyle2.circleBullet;
			}
			case 2:
			{
				return NumberingStyle2.squareBullet;
			}
			default:
			{
				return null;
			}
		}
	}

	/**
	 * The three marker strings map straight to their bullets. Otherwise, number style 23, the code
	 * every bullet entry carries, or 255 picks a bullet from the level index.
	 */
	private static NumberingStyle2 fromFormat(final ListLevel listLevel)
	{
		switch (NumberingStyle2.typeLookup.lookup(listLevel.getNumberFormat()))
		{
			case 2:
			{
				return NumberingStyle2.discBullet;
			}
			case 3:
			{
				return NumberingStyle2.circleBullet;
			}
			case 4:
			{
				return NumberingStyle2.squareBullet;
			}
			default:
			{
				if (listLevel.getNumberStyle() == 23 || listLevel.getNumberStyle() == 255)
				{
					return fromIndex(listLevel.getLevelIndex());
				}
				return null;
			}
		}
	}

	private static NumberingStyle2 createBullet(final String s, final String s2, final int n, final String s3, final String s4)
	{
		final NumberingStyle2 numberingStyle2;
		// Every bullet gets number style 23 and takes its marker from the second argument.
		final NumberingStyle2 numberingStyle = numberingStyle2 = new NumberingStyle2(s, true, s2, n, 23, s3, s4);
		ListUtil.add(NumberingStyle2.allStyles, numberingStyle);
		return numberingStyle2;
	}

	private static NumberingStyle2 createNumbering(final String s, final String s2, final int n, final int n2)
	{
		final NumberingStyle2 numberingStyle2;
		// Numbering entries carry empty symbol and font strings.
		final NumberingStyle2 numberingStyle = numberingStyle2 = new NumberingStyle2(s, false, s2, n, n2, "", "");
		ListUtil.add(NumberingStyle2.allStyles, numberingStyle);
		return numberingStyle2;
	}

	final boolean isBullet()
	{
		return this.bullet;
	}

	final String getCssName()
	{
		return this.cssName;
	}

	final String getMarker()
	{
		return this.marker;
	}

	final int getIndex()
	{
		return this.index;
	}

	final int getNumberStyle()
	{
		return this.numberStyle;
	}

	final String getSymbol()
	{
		return this.symbol;
	}

	final String getFontName()
	{
		return this.fontName;
	}

}
