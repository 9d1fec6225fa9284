/*
 * Expands the border-radius shorthand into the four corner longhands. writeProperty splits the
 * flattened terms at a type 4 separator into a first list and a second list, pads each with
 * expandToFour, then writes one corner per index. When there is a second list, each corner gets
 * the pair (first[i], second[i]); otherwise it gets first[i] alone.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class BorderRadiusProperty extends PropertyWriterBase {
	@Override
	public String getName() {
		return "border-radius";
	}

	@Override
	public int getKind() {
		return 51;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public void writeProperty(StyleResolver styleResolver, PropertyHandler resolver, CssUnit value, boolean flag) {
		IGenericList<CssUnit> upper = new List<CssUnit>();
		IGenericList<CssUnit> lower = new List<CssUnit>();
		// unlinkUnits turns the linked value into a flat list that the loop reads. current starts
		// on upper, so terms before any separator land there.
		IGenericList<CssUnit> list3 = AbstractCssUnit.unlinkUnits(value);
		IGenericList<CssUnit> current = upper;
		Object iterator = list3.iterator();
		try {
			// Terms after a type 4 separator go to the second list; a second separator is an error
			while (((Iterator) iterator).hasNext()) {
				CssUnit value2 = (CssUnit) ((Iterator) iterator).next();
				if (value2.getType() == 4) {
					if (current == lower) {
						throw unexpectedTerm(value2.getType());
					}
					current = lower;
				} else {
					current.addItem(value2);
				}
			}
		} finally {
			// The iterator is disposed in finally, so this also happens when unexpectedTerm
			// throws, and only if it implements IDisposable.
			if (TypeHelper.isInstanceOf(iterator, (IDisposable.class))) {
				((IDisposable) iterator).dispose();
			}
		}
		// The corners below read indices 0 to 3 of upper, so expandToFour has to return at least
		// four entries, even for a single term.
		upper = expandToFour(upper, CssUnit.class);
		// A separator followed by no terms leaves lower empty, so padding is skipped here and the
		// single-value branch below is taken.
		if (lower.size() != 0) {
			lower = expandToFour(lower, CssUnit.class);
		}
		if (lower.size() != 0) {
			// Index order is top-left, top-right, bottom-right, bottom-left. Example: for terms A,
			// B, separator, C, upper collects A and B and lower collects C before expandToFour
			// runs. Each corner then takes index i from both padded lists, with the upper entry
			// first.
			writeTermList(resolver, "border-top-left-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(0), lower.get_Item(0) }), flag);
			writeTermList(resolver, "border-top-right-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(1), lower.get_Item(1) }), flag);
			writeTermList(resolver, "border-bottom-right-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(2), lower.get_Item(2) }), flag);
			writeTermList(resolver, "border-bottom-left-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(3), lower.get_Item(3) }), flag);
		} else {
			writeTermList(resolver, "border-top-left-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(0) }), flag);
			writeTermList(resolver, "border-top-right-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(1) }), flag);
			writeTermList(resolver, "border-bottom-right-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(2) }), flag);
			writeTermList(resolver, "border-bottom-left-radius", SystemArray.wrap(new CssUnit[] { upper.get_Item(3) }), flag);
		}
	}

	public BorderRadiusProperty() {
	}

}
