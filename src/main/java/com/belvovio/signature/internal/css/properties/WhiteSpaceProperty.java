/*
 * Defines white-space as an InitialKeywordParser with five keywords mapped to StyleConstants
 * values. Its convert override replaces a result equal to the shared initialKeyword with
 * normalKeyword, obtained from getInitialValue. The static table is shared by all instances
 * through getDictionary. convert always runs the inherited conversion first and adjusts only that
 * result.
 */
package com.belvovio.signature.internal.css.properties;

public class WhiteSpaceProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("normal", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.normalKeyword);
		valueMap.put("pre", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.preKeyword);
		valueMap.put("nowrap", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.nowrapKeyword);
		valueMap.put("pre-wrap", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.preWrapKeyword);
		valueMap.put("pre-line", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.preLineKeyword);
	}

	@Override
	public String getName()
	{
		return "white-space";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property283;
	}

	/**
	 * Returns the same normalKeyword constant the table maps normal to, so both normal and initial
	 * end up as the identical object.
	 */
	public com.belvovio.signature.internal.c.a.a.g.values.Element2 getInitialValue()
	{
		return com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.normalKeyword;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.values.Element2 convert(com.belvovio.signature.internal.css.parser.TermValue value, com.belvovio.signature.internal.c.a.a.g.css.CssContext proc)
	{
		// The inherited conversion must run first. Its result is compared by reference below, so
		// only the shared initialKeyword instance is swapped; every other result, including the
		// table keywords, is returned exactly as the base produced it.
		com.belvovio.signature.internal.c.a.a.g.values.Element2 converted = super.convert(value, proc);
		// "initial" resolves to this property's own initial value
		if (converted == com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.initialKeyword)
		{
			converted = getInitialValue();
		}
		return converted;
	}

	public WhiteSpaceProperty()
	{
	}
}
