/*
 * Defines play-during. Every term in the chain is parsed by the inherited identifier parser
 * against a four-keyword map (mix, repeat, auto, none), and the results are wrapped in a value
 * list. The default is a one-item list holding auto.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser2;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class PlayDuringProperty extends IdentifierValueParser2
{
	private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

	static
	{
		keywords.put("mix", CssConstants.CssValues.MIX);
		keywords.put("repeat", CssConstants.CssValues.REPEAT);
		keywords.put("auto", CssConstants.CssValues.AUTO);
		keywords.put("none", CssConstants.CssValues.NONE);
	}

	@Override
	public String getName()
	{
		return "play-during";
	}

	@Override
	public int getKind()
	{
		return 214;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return new CssValueList(CssConstants.CssValues.AUTO);
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	@Override
	public CssValue parseTerm(CssTerm value, StyleResolver resolver)
	{
		List<CssValue> values = new List<>();
		// Unlike the while loop in the border radius property, this do-while parses the given term
		// before any null check, so value must be non-null. It then follows getPrevious to earlier
		// terms until none remain, keeping them in that backward order.
		do
		{
			values.addItem(super.parseTerm(value, resolver));
			value = value.getPrevious();
		} while (value != null);
		return new CssValueList(values);
	}
}
