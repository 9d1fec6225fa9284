/*
 * Start-tag token of type 0 whose toString renders '<name>', or '<name/>' when self-closing; the
 * name constructor seeds the inherited tagName builder.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StartTagToken extends ElementTag
{
	public StartTagToken()
	{
		super(0);
	}

	public StartTagToken(String name)
	{
		super(0);
		tagName.append(name);
	}

	public String toString()
	{
		if (isSelfClosing())
			return StringHelper.concat(new String[] { "<", getName(), "/>" });
		else
			return StringHelper.concat(new String[] { "<", getName(), ">" });
	}
}
