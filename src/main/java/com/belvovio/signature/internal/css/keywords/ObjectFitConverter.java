package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.ObjectFit;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting ObjectFit keywords.
 */
class ObjectFitConverter extends AbstractHandler
{
	/**
	 * Position is the case label in fromKeyword, 0 "fill" to 4 "scale-down"; toKeyword lists the
	 * same keywords in the same order, so both switches change together when an entry is added.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "fill",
		 /* 1 */ "contain",
		 /* 2 */ "cover",
		 /* 3 */ "none",
		 /* 4 */ "scale-down");
	
	/**
	 * Creates a keyword by ObjectFit value.
	 * 
	 * @param objectFit
	 *            The ObjectFit value.
	 * @return The related keyword value.
	 */
	public String toKeyword(ObjectFit objectFit)
	{
		// Values outside 0 to 4 throw.
		switch (objectFit.getValue())
		{
			case 0:
				return "fill";
			case 1:
				return "contain";
			case 2:
				return "cover";
			case 3:
				return "none";
			case 4:
				return "scale-down";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, ObjectFit[] objectFit) 
	{
		// Unknown keywords throw, so this method returns only true.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				objectFit[0] = ObjectFit.FILL;
				return true;
			case 1:
				objectFit[0] = ObjectFit.CONTAIN;
				return true;
			case 2:
				objectFit[0] = ObjectFit.COVER;
				return true;
			case 3:
				objectFit[0] = ObjectFit.NONE;
				return true;
			case 4:
				objectFit[0] = ObjectFit.SCALE_DOWN;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The array must be an ObjectFit[] at runtime or the cast throws ClassCastException.
		return fromKeyword(keyword, (ObjectFit[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((ObjectFit) value);
	}
}
