/*
 * Parses speech-rate with seven keywords from x-slow to slower plus whatever the inherited
 * InitialValueParser accepts. parseTerm then narrows that: the inherited result is checked, and
 * only one numeric value is allowed through. Medium is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SpeechRateProperty extends InitialValueParser
{
	@Override
	public String getName()
	{
		return "speech-rate";
	}

	@Override
	public int getKind()
	{
		return 235;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.MEDIUM;
	}

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	static
	{
		// Static, filled once when the class loads; the default MEDIUM is the same constant stored
		// here under "medium".
		keywords = new KeywordMap<CssValue>();
		keywords.put("x-slow", CssConstants.CssValues.X_SLOW);
		keywords.put("slow", CssConstants.CssValues.SLOW);
		keywords.put("medium", CssConstants.CssValues.MEDIUM);
		keywords.put("fast", CssConstants.CssValues.FAST);
		keywords.put("x-fast", CssConstants.CssValues.X_FAST);
		keywords.put("faster", CssConstants.CssValues.FASTER);
		keywords.put("slower", CssConstants.CssValues.SLOWER);
	}

	@Override
	public CssValue parseTerm(CssToken token, StyleResolver resolver)
	{
		CssValue value = super.parseTerm(token, resolver);
		// The inherited parser runs first. A CssFloatLength result is kept only when its value
		// equals 1, so a value of 2 throws unsupportedUnit carrying the token's type. Results of
		// any other type, keywords included, are returned unchanged.
		if (TypeHelper.isInstanceOf(value, CssFloatLength.class) && ((StringNode) value).getValue() != 1)
		{
			throw CssErrors.unsupportedUnit(token.getType());
		}
		return value;
	}
}
