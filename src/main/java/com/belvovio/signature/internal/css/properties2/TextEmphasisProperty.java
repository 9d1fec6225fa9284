/*
 * Expands the text-emphasis shorthand into text-emphasis-color and text-emphasis-style.
 * writeProperty walks the flattened terms and sorts each into a style list, a color list or both
 * by type. It classifies identifiers with the keyword table of the parser at id 252 and rejects
 * any other type. Both lists are then written, color first.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextEmphasisProperty extends PropertyWriterBase {
	@Override
	public String getName() {
		return "text-emphasis";
	}

	@Override
	public int getKind() {
		return 249;
	}

	@Override
	public boolean isTerminal() {
		return true;
	}

	@Override
	public void writeProperty(StyleResolver styleResolver, PropertyHandler propertyHandler, CssUnit cssValue, boolean b) {
		// The cast assumes the item at id 252 is a KeywordTermParser, and only its lookup table is
		// used.
		KeywordMap<CssValue> lookup = ((KeywordTermParser) styleResolver.getItemById(252)).getLookup();
		List<CssUnit> styleList = new List<CssUnit>();
		List<CssUnit> colorList = new List<CssUnit>();
		Object iterator = AbstractCssUnit.unlinkUnits(cssValue).iterator();
		try {
			while (((Iterator) iterator).hasNext()) {
				CssUnit cssUnit = (CssUnit) ((Iterator) iterator).next();
				switch (cssUnit.getType()) {
					case 36: {
						styleList.addItem(cssUnit);
						break;
					}
					// A type 12 term goes into both lists, so both longhands receive it.
					case 12: {
						styleList.addItem(cssUnit);
						colorList.addItem(cssUnit);
						break;
					}
					case 35: {
						// Identifiers known to property 252 are styles, the rest are colors
						if (lookup.containsKey(StringHelper.normalize(cssUnit.getText()))) {
							styleList.addItem(cssUnit);
							break;
						}
						// Any identifier whose normalized text is missing from the table falls
						// through to colorList.
						colorList.addItem(cssUnit);
						break;
					}
					default: {
						// Types other than 36, 12 and 35 abort the whole shorthand, and nothing
						// has been written by that point.
						throw unexpectedTerm(cssUnit.getType());
					}
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, (IDisposable.class))) {
			 ((IDisposable)iterator).dispose();
			}
		}
		// Empty lists are not padded with an initial value here; they are passed to writeTermList
		// as they are.
		writeTermList(propertyHandler, "text-emphasis-color", colorList, b);
		writeTermList(propertyHandler, "text-emphasis-style", styleList, b);
	}

	public TextEmphasisProperty() {
	}

}
