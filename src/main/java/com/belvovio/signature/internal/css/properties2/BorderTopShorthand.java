/*
 * Expands the border-top shorthand into border-top-color, border-top-style and border-top-width.
 * Each term is sorted by its type into candidate lists, using the keyword maps of three parsers
 * fetched from the resolver. Any list left empty gets a single "initial" identifier. The three
 * lists are then written with writeTermList in the order color, style, width.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class BorderTopShorthand extends PropertyWriterBase
{
	@Override
	public String getName()
	{
		return "border-top";
	}

	@Override
	public int getKind()
	{
		return 58;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm value, boolean important)
	{
		// The parsers are fetched by id and cast. Each id must map to a parser of the cast type,
		// or a ClassCastException is thrown before anything is written.
		KeywordMap colorLookup = ((KeywordTermParser)resolver.getItemById(59)).getLookup();
		KeywordMap styleLookup = ((KeywordTermParser)resolver.getItemById(62)).getLookup();
		KeywordMap widthLookup = ((InitialValueParser)resolver.getItemById(63)).getLookup();
		List<CssTerm> colors = new List<>();
		List<CssTerm> styles = new List<>();
		List<CssTerm> widths = new List<>();
		// The finally block disposes the iterator when it implements IDisposable, even if sorting
		// throws.
		Iterator localIterator = AbstractCssUnit.unlinkUnits(value).iterator();
		try
		{
			// Sort each term into the color, style and width lists it may belong to
			while (localIterator.hasNext())
			{
				CssTerm term = (CssTerm)localIterator.next();
				// A term may go into several lists. Type 12 goes into all three. A type 35 term
				// goes into each list whose map holds its lowercased text, so a word known to two
				// maps lands in both. Type 27 goes only to colors, and each remaining listed type
				// goes only to widths. Unlisted types are dropped.
				switch (term.getType())
				{
					case 12:
						colors.addItem(term);
						styles.addItem(term);
						widths.addItem(term);
						break;
					case 35:
						String s = StringHelper.toLowerInvariant(term.getText());
						if (colorLookup.get(s) != null) {
							colors.addItem(term);
						}
						if (styleLookup.get(s) != null) {
							styles.addItem(term);
						}
						if (widthLookup.get(s) != null) {
							widths.addItem(term);
						}
						break;
					case 27:
						colors.addItem(term);
						break;
					case 21:
					case 22:
						widths.addItem(term);
						break;
					case 23:
						widths.addItem(term);
						break;
					case 18:
					case 20:
						widths.addItem(term);
						break;
					case 19:
						widths.addItem(term);
						break;
					case 17:
						widths.addItem(term);
						break;
					case 13:
						widths.addItem(term);
						break;
					case 15:
						widths.addItem(term);
						break;
					case 16:
					case 14:
						widths.addItem(term);
						break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(localIterator, IDisposable.class)) {
				((IDisposable)localIterator).dispose();
			}
		}
		// An empty list means no term fitted that sub-property, so it is set to "initial" rather
		// than left unwritten. For example, if every term went only to colors, then style and
		// width each receive one "initial" identifier.
		if (colors.size() == 0) {
			colors.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
		}
		if (styles.size() == 0) {
			styles.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
		}
		if (widths.size() == 0) {
			widths.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
		}
		writeTermList(handler, "border-top-color", colors, important);
		writeTermList(handler, "border-top-style", styles, important);
		writeTermList(handler, "border-top-width", widths, important);
	}
}
