/*
 * Holds the character-set name of a stylesheet rule and writes it back as an @charset statement
 * with the name in double quotes. The rule is built with type code 2, and it cannot be rebuilt
 * from text because setCssText always throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CharsetRule extends CssRuleBase implements CssRule
{
	private String charset = StringHelper.EMPTY;

	public CharsetRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 2);
	}

	@Override
	public String toCssString()
	{
		// The value is placed between the quotes exactly as stored, without escaping any quotes
		// inside it.
		return StringHelper.format("@charset \"{0}\";", new Object[]{this.charset});
	}

	@Override
	public void setCssText(String value)
	{
		throw new NotImplementedException();
	}

	@Override
	public final String getCharset()
	{
		return this.charset;
	}

	@Override
	public final void setCharset(String value)
	{
		this.charset = value;
	}
}
