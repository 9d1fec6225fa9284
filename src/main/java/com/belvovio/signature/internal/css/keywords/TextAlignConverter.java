/*
 * Maps seven alignment keywords to ColorSpace2 constants and back. Parsing finds the position of
 * the text, after StringUtils.normalize, in the keyword table and picks the constant for that
 * position. Formatting switches on getValue() and returns the matching keyword. The BitFlags-typed
 * overrides cast their arguments and pass the call on to these two methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ColorSpace2;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TextAlignConverter
	extends AbstractHandler
{

	/**
	 * For example, "distribute-space" sits at index 5 and parses to DISTRIBUTE_SPACE.
	 */
	private static final KeywordTable keywords = new KeywordTable("auto", "left", "center", "right", "distribute-letter", "distribute-space", "line-edge");

	/**
	 * Values 0 to 6 are accepted; 6 yields "line-edge", and anything else throws
	 * ArgumentException2.
	 */
	public String toKeyword(ColorSpace2 value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "left";
			case 2:
				return "center";
			case 3:
				return "right";
			case 4:
				return "distribute-letter";
			case 5:
				return "distribute-space";
			case 6:
				return "line-edge";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Only items[0] is written, and only on a match. Unmatched text throws and leaves the array as
	 * it was.
	 */
	public boolean tryParseInto(String text, ColorSpace2[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = ColorSpace2.AUTO;
				return true;
			case 1:
				items[0] = ColorSpace2.LEFT;
				return true;
			case 2:
				items[0] = ColorSpace2.CENTER;
				return true;
			case 3:
				items[0] = ColorSpace2.RIGHT;
				return true;
			case 4:
				items[0] = ColorSpace2.DISTRIBUTE_LETTER;
				return true;
			case 5:
				items[0] = ColorSpace2.DISTRIBUTE_SPACE;
				return true;
			case 6:
				items[0] = ColorSpace2.LINE_EDGE;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	/**
	 * ClassCastException arises here if items is not a ColorSpace2[].
	 */
	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (ColorSpace2[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((ColorSpace2) value);
	}
}
