/*
 * Expands border-width into the four side widths. The terms are padded to four by repeating
 * earlier ones, and an input longer than four is rejected. Items 0 to 3 are then set as top,
 * right, bottom and left, each with the same important flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;

public class BorderWidthShorthand extends PropertyWriterBase
{
	@Override
	public String getName()
	{
		return "border-width";
	}

	@Override
	public int getKind()
	{
		return 64;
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
			// Example: two terms [a, b] get items 0 and 1 appended, giving [a, b, a, b]. Three
			// terms [a, b, c] get item 1 appended, giving [a, b, c, b].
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
		// Padding never grows a list past four, so only an input of five or more terms reaches
		// this throw. The exception is built from the fifth term.
		if (terms.size() > 4)
		{
			throw createException((CssTerm)terms.get_Item(4));
		}
		handler.setProperty("border-top-width", terms.get_Item(0), important);
		handler.setProperty("border-right-width", terms.get_Item(1), important);
		handler.setProperty("border-bottom-width", terms.get_Item(2), important);
		handler.setProperty("border-left-width", terms.get_Item(3), important);
	}
}
