/*
 * Expands the cue shorthand into cue-before and cue-after. It accepts one or two terms and repeats
 * a single term for both.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

public class CueProperty extends PropertyWriterBase {
	@Override
	public String getName() {
		return "cue";
	}

	@Override
	public int getKind() {
		return 87;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public void writeProperty(StyleResolver styleResolver, PropertyHandler resolver, CssUnit value, boolean flag) {
		IGenericList<CssUnit> list = AbstractCssUnit.unlinkUnits(value);
		// Three or more terms are rejected, and the error carries the text of the third term.
		if (list.size() > 2) {
			throw CssErrors.invalidPropertyValue(((CssUnit) list.get_Item(2)).toString());
		}
		// Example: a single term a becomes [a, a], so cue-before and cue-after both get a. Terms a
		// b write a to cue-before and b to cue-after.
		if (list.size() == 1) {
			list.addItem(list.get_Item(0));
		}
		resolver.setProperty("cue-before", list.get_Item(0), flag);
		resolver.setProperty("cue-after", list.get_Item(1), flag);
	}

	public CueProperty() {
	}

}
