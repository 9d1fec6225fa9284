/*
 * Maps a numeric rule type to a new rule node bound to the given context and parent. Codes 0 to 6
 * and 11 each create one rule class; any other code returns null, so callers must check the
 * result.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;

public class CssRuleFactory
{
	public static CssRuleFactory create()
	{
		return new CssRuleFactory();
	}

	public final INode createRule(short ruleType, RenderContext2 context
            , INode parent)
	{
		// These codes match the ones passed to the base constructor by CssStyleRule (1),
		// CssImportRule (3), CssMediaRule (4) and CssCounterStyleRule (11).
		switch (ruleType)
		{
			case 0:
				return new ImportRule(context, parent);
			case 1:
				return new CssStyleRule(context, parent);
			case 2:
				return new CharsetRule(context, parent);
			case 3:
				return new CssImportRule(context, parent);
			case 4:
				return new CssMediaRule(context, parent);
			case 5:
				return new FontFaceRule(context, parent);
			case 6:
				return new PageRule(context, parent);
			case 11:
				return new CssCounterStyleRule(context, parent);
		}
		return null;
	}
}
