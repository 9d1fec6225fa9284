/*
 * Expands the rest shorthand into rest-before and rest-after by writing terms to the
 * PropertyHandler through writeTerm. A term with no previous link is written to both properties. A
 * chain is split with AbstractCssUnit.unlinkUnits, and its first two items go to rest-before and
 * rest-after in that order.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.parser.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;

public class RestProperty extends PropertyWriterBase
{

	@Override
	public String getName()
	{
		return "rest";
	}

	@Override
	public int getKind()
	{
		return 218;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm term, boolean isPrimitive)
	{
		if (term.getPrevious() == null)
		{
			// A single term applies to both rest-before and rest-after
			writeTerm(handler, "rest-before", term, isPrimitive);
			writeTerm(handler, "rest-after", term, isPrimitive);

		}
		else
		{
			// Only items 0 and 1 are read below, so any terms past the second in the chain are not
			// written here.
			IGenericList list = AbstractCssUnit.unlinkUnits(term);

			// The order of the unlinked list decides which term becomes rest-before; swapping the
			// indexes swaps the two properties.
			writeTerm(handler, "rest-before", (CssTerm) list.get_Item(0), isPrimitive);
			writeTerm(handler, "rest-after", (CssTerm) list.get_Item(1), isPrimitive);
		}
	}
}
