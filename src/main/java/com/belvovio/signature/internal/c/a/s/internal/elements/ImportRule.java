/*
 * Stores whatever text setCssText last received and returns it unchanged as its CSS text. The text
 * is null until set, and the rule is built with type code 2.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.IImportRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;

public class ImportRule extends CssRuleBase implements IImportRule
{
	private String url;

	public ImportRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 2);
	}

	@Override
	public String toCssString()
	{
		return this.url;
	}

	@Override
	public void setCssText(String value)
	{
		this.url = value;
	}
}
