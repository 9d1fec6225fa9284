/*
 * Holds the parts of an @counter-style rule (name, type, prefix, suffix, fallback and a list of
 * symbols) and renders them as CSS text. toCssString writes the parts in a fixed order. Each
 * string part is written only when it is non-empty, and the symbol list only when it has entries;
 * getGlyphs quotes each symbol. Symbols are added by editing the list that getSymbols returns,
 * because nothing replaces that list. Rebuilding the rule from text is not supported, since
 * setText throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ICounterRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssCounterStyleRule extends CssRuleBase implements ICounterRule
{
	public CssCounterStyleRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 11);
	}

	@Override
	public String toCssString()
	{
		TextBuilder2 output = new TextBuilder2();
		// The doubled brace in the format gives a literal "{". With name "decimal" and only type
		// "numeric" set, the result is "@counter-style decimal { type: numeric;}": every part
		// starts with a space, and the closing brace follows the last semicolon directly.
		output.appendFormat("{0} {1} {{", new Object[]{"@counter-style", getName()});
		if (!StringHelper.isNullOrEmpty(getType()))
		{
			output.appendFormat(" type: {0};", new Object[]{getType()});
		}
		// The symbol list is written under the "glyphs" keyword, as the quoted, space-separated
		// text that getGlyphs builds.
		if (getSymbols().size() != 0)
		{
			output.appendFormat(" glyphs: {0};", new Object[]{getGlyphs()});
		}
		if (!StringHelper.isNullOrEmpty(getPrefix()))
		{
			output.appendFormat(" prefix: {0};", new Object[]{getPrefix()});
		}
		if (!StringHelper.isNullOrEmpty(getSuffix()))
		{
			output.appendFormat(" suffix: {0};", new Object[]{getSuffix()});
		}
		if (!StringHelper.isNullOrEmpty(getFallback()))
		{
			output.appendFormat(" fallback: {0};", new Object[]{getFallback()});
		}
		output.append("}");
		return output.toString();
	}

	@Override
	public void setText(String value)
	{
		throw new NotImplementedException();
	}

	private String name;

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	private String type;

	public final String getType()
	{
		return type;
	}

	public final void setType(String value)
	{
		type = value;
	}

	public final String getGlyphs()
	{
		// An empty list gives the empty string. Otherwise the first symbol is written without a
		// leading space and each later one with one, so symbols a, b, c give "'a' 'b' 'c'".
		if (symbols.size() == 0)
		{
			return StringHelper.EMPTY;
		}

		TextBuilder2 output = new TextBuilder2();
		IGenericEnumerator iterator = (symbols.iterator());
		// The size check above guarantees at least one element, so the next() that follows returns
		// a value.
		iterator.hasNext();
		Object first = iterator.next();
		output.appendFormat("'{0}'", new Object[]{first});

		while ((iterator.hasNext()))
		{
			Object cur = iterator.next();
			output.appendFormat(" '{0}'", new Object[]{cur});
		}
		return output.toString();
	}

	private String prefix;

	public final String getPrefix()
	{
		return prefix;
	}

	public final void setPrefix(String value)
	{
		prefix = value;
	}

	private String suffix;

	public final String getSuffix()
	{
		return suffix;
	}

	public final void setSuffix(String value)
	{
		suffix = value;
	}

	private String fallback;

	public final String getFallback()
	{
		return fallback;
	}

	public final void setFallback(String value)
	{
		fallback = value;
	}

	/**
	 * Created once with the rule and never replaced, so callers fill it through getSymbols.
	 */
	private List<String> symbols = new List<String>();

	public final List<String> getSymbols()
	{
		return symbols;
	}
}
