/*
 * Converts between page margin box at-rule names and PageMarginBox values in both directions.
 * fromKeyword normalizes the text, finds its position among the 16 entries in KEYWORDS and maps it
 * to a constant. toKeyword maps the value's number back to the same string. The generic
 * tryGetValue and getKeyword overrides cast and delegate to these methods. Both directions throw
 * ArgumentException2 on anything outside 0 to 15.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.PageMarginBox;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting PageMarginBox keywords.
 */
class PageMarginBoxConverter extends AbstractHandler 
{
	/**
	 * Every entry keeps its leading "@", so lookups only match keywords that still carry it.
	 * Positions 0 to 15 line up with the numbers in toKeyword.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "@top-left-corner",
		 /* 1 */ "@top-left",
		 /* 2 */ "@top-center",
		 /* 3 */ "@top-right",
		 /* 4 */ "@top-right-corner",
		 /* 5 */ "@bottom-left-corner",
		 /* 6 */ "@bottom-left",
		 /* 7 */ "@bottom-center",
		 /* 8 */ "@bottom-right",
		 /* 9 */ "@bottom-right-corner",
		 /* 10 */ "@left-top",
		 /* 11 */ "@left-middle",
		 /* 12 */ "@left-bottom",
		 /* 13 */ "@right-top",
		 /* 14 */ "@right-middle",
		 /* 15 */ "@right-bottom");
	

	/**
	 * Creates a keyword by PageMarginBox value.
	 * 
	 * @param value
	 *            The PageMarginBox value.
	 * @return The related keyword value.
	 */
	public String toKeyword(PageMarginBox value) 
	{
		// The value's number is used directly as the table position. For example, 10 returns
		// "@left-top", the entry at index 10.
		switch (value.getValue())
		{
			case 0:
				return "@top-left-corner";
	         case 1:
	            return "@top-left";
	         case 2:
	            return "@top-center";
	         case 3:
	            return "@top-right";
	         case 4:
	            return "@top-right-corner";
	         case 5:
	            return "@bottom-left-corner";
	         case 6:
	            return "@bottom-left";
	         case 7:
	            return "@bottom-center";
	         case 8:
	            return "@bottom-right";
	         case 9:
	            return "@bottom-right-corner";
	         case 10:
	            return "@left-top";
	         case 11:
	            return "@left-middle";
	         case 12:
	            return "@left-bottom";
	         case 13:
	            return "@right-top";
	         case 14:
	            return "@right-middle";
	         case 15:
	            return "@right-bottom";
	         default:
	            // Numbers outside 0 to 15 throw rather than produce a name.
	            throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, PageMarginBox[] value) 
	{
		// The keyword is normalized before the lookup, and the returned position picks the
		// constant written to value[0].
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword))) 
		{
			case 0:
				 value[0] = PageMarginBox.TOP_LEFT_CORNER;
				 return true;
			case 1:
				 value[0] = PageMarginBox.TOP_LEFT;
				 return true;
			case 2:
				 value[0] = PageMarginBox.TOP_CENTER;
				 return true;
			case 3:
				 value[0] = PageMarginBox.TOP_RIGHT;
				 return true;
			case 4:
				 value[0] = PageMarginBox.TOP_RIGHT_CORNER;
				 return true;
			case 5:
				 value[0] = PageMarginBox.BOTTOM_LEFT_CORNER;
				 return true;
			case 6:
				 value[0] = PageMarginBox.BOTTOM_LEFT;
				 return true;
			case 7:
				 value[0] = PageMarginBox.BOTTOM_CENTER;
				 return true;
			case 8:
				 value[0] = PageMarginBox.BOTTOM_RIGHT;
				 return true;
			case 9:
				 value[0] = PageMarginBox.BOTTOM_RIGHT_CORNER;
				 return true;
			case 10:
				 value[0] = PageMarginBox.LEFT_TOP;
				 return true;
			case 11:
				 value[0] = PageMarginBox.LEFT_MIDDLE;
				 return true;
			case 12:
				 value[0] = PageMarginBox.LEFT_BOTTOM;
				 return true;
			case 13:
				 value[0] = PageMarginBox.RIGHT_TOP;
				 return true;
			case 14:
				 value[0] = PageMarginBox.RIGHT_MIDDLE;
				 return true;
			case 15:
				 value[0] = PageMarginBox.RIGHT_BOTTOM;
				 return true;
			default:
				// An unmatched keyword throws and never returns false, so tryGetValue callers must
				// catch the exception to handle unknown names.
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The whole array is cast, so its runtime type must be PageMarginBox[] or the cast throws
		// ClassCastException.
		return fromKeyword(keyword, (PageMarginBox[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		// A value that is not a PageMarginBox fails this cast before any lookup happens.
		return toKeyword((PageMarginBox) value);
	}
}
