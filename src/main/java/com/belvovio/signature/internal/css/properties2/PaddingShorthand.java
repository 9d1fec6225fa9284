/*
 * Expands the padding shorthand into padding-top, padding-right, padding-bottom and padding-left.
 * It uses the same pad-to-four rule as border-width: missing sides copy earlier terms, more than
 * four terms is an error, and every side is set with the shared important flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;

public class PaddingShorthand extends PropertyWriterBase
{
	@Override
	public String getName()
	{
		return "padding";
	}

	@Override
	public int getKind()
	{
		return 198;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm value, boolean important)
	{
		IGenericList<CssTerm> terms = AbstractCssUnit.unlinkUnits(value);
		// Expand one to three values to top, right, bottom and left
		switch (terms.size())
		{
			// Example: one term [x] becomes [x, x, x, x], so all four sides take x. Four terms
			// pass through unchanged.
			case 4:
				break;
			case 3:
				terms.addItem(terms.get_Item(1));
				break;
			case 2:
				terms.addItem(terms.get_Item(0));
				terms.addItem(terms.get_Item(1));
				break;
			case 1:
				terms.addItem(terms.get_Item(0));
				terms.addItem(terms.get_Item(0));
				terms.addItem(terms.get_Item(0));
				break;
		}
		// Only five or more input terms can reach this check, since the switch never grows a list
		// past four. The fifth term is passed to createException.
		if (terms.size() > 4)
		{
			throw createException((CssTerm)terms.get_Item(4));
		}
		handler.setProperty("padding-top", terms.get_Item(0), important);
		handler.setProperty("padding-right", terms.get_Item(1), important);
		handler.setProperty("padding-bottom", terms.get_Item(2), important);
		handler.setProperty("padding-left", terms.get_Item(3), important);
	}
}
