package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.ScrollBehavior;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting ScrollBehavior keywords.
 */
class ScrollBehaviorConverter extends AbstractHandler
{
	/**
	 * Position in this table is what fromKeyword switches on: "scroll" 0, "slide" 1, "alternate"
	 * 2.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "scroll",
		 /* 1 */ "slide",
		 /* 2 */ "alternate");
		
	/**
	 * Creates a keyword by ScrollBehavior value.
	 * 
	 * @param scrollBehavior
	 *            The ScrollBehavior value.
	 * @return The related keyword value.
	 */
	public String toKeyword(ScrollBehavior scrollBehavior)
	{
		switch (scrollBehavior.getValue())
		{
			case 0:
				return "scroll";
			case 1:
				return "slide";
			case 2:
				return "alternate";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, ScrollBehavior[] scrollBehavior) 
	{
		// An unknown keyword throws instead of returning false; only element 0 of the array is
		// written.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				scrollBehavior[0] = ScrollBehavior.SCROLL;
				return true;
			case 1:
				scrollBehavior[0] = ScrollBehavior.SLIDE;
				return true;
			case 2:
				scrollBehavior[0] = ScrollBehavior.ALTERNATE;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// Requires a ScrollBehavior[] at runtime; passing a ValueEnum[] fails the cast.
		return fromKeyword(keyword, (ScrollBehavior[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		// A null value passes the cast and fails inside toKeyword.
		return toKeyword((ScrollBehavior) value);
	}
}
