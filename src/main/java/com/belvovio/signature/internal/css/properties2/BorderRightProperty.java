/*
 * Expands the border-right shorthand into border-right-color, border-right-style and
 * border-right-width. writeProperty sorts each flattened term into one or more of three lists by
 * its type, using keyword tables from three other parsers fetched from the style resolver to
 * classify identifiers. It then writes each list. An empty list is replaced by a single initial
 * identifier, so all three longhands are always written.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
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

public class BorderRightProperty extends PropertyWriterBase {
	@Override
	public String getName() {
		return "border-right";
	}

	@Override
	public int getKind() {
		return 52;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public void writeProperty(StyleResolver styleResolver, PropertyHandler resolver, CssUnit value, boolean flag) {
		// The keyword tables fetched by id 59, 62 and 63 decide which lists a type 35 identifier
		// joins. The casts assume those ids hold parsers of the shown types.
		KeywordMap<CssValue> lookup = ((KeywordTermParser) styleResolver.getItemById(59)).getLookup();
		KeywordMap<CssValue> lookup2 = ((KeywordTermParser) styleResolver.getItemById(62)).getLookup();
		KeywordMap<CssValue> lookup3 = ((InitialValueParser) styleResolver.getItemById(63)).getLookup();
		List<CssUnit> list = new List<CssUnit>();
		List<CssUnit> list2 = new List<CssUnit>();
		List<CssUnit> list3 = new List<CssUnit>();
		boolean flag2 = (false);
		Object iterator = AbstractCssUnit.unlinkUnits(value).iterator();
		try {
			while (((Iterator) iterator).hasNext()) {
				CssUnit cssValue = (CssUnit) ((Iterator) iterator).next();
				// There is no default branch, so a term whose type is not listed is skipped
				// without error.
				switch (cssValue.getType()) {
				case 35: {
					// The text is normalized before lookup, and the three checks are independent.
					// One identifier can therefore land in several lists, or in none and be
					// dropped.
					String s = StringHelper.normalize(cssValue.getText());
					if (lookup.get(s) != null) {
						list.addItem(cssValue);
					}
					if (lookup2.get(s) != null) {
						list2.addItem(cssValue);
						if ("none".equals(s)) {
							boolean b = true;
						}
					}
					if (lookup3.get(s) != null) {
						list3.addItem(cssValue);
					}
					break;
				}
				case 27: {
					list.addItem(cssValue);
					break;
				}
				// A type 12 term is copied into all three lists, so each longhand receives it.
				case 12: {
					list.addItem(cssValue);
					list2.addItem(cssValue);
					list3.addItem(cssValue);
					break;
				}
				case 20:
				case 21:
				case 22:
				case 23:
				case 18:
				case 19:
				case 13:
				case 16:
				case 17:
				case 14:
				// These types feed only list3, which is written as border-right-width.
				case 15: {
					list3.addItem(cssValue);
					break;
				}
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, (IDisposable.class))) {
				((IDisposable) iterator).dispose();
			}
		}
		// Example: if every term went only to list2, then list and list3 each get a lone initial
		// identifier, and both color and width are written as initial.
		if (list.size() == 0) {
			list.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
		}
		if (list2.size() == 0) {
			list2.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
		}
		if (list3.size() == 0) {
			list3.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
		}
		writeTermList(resolver, "border-right-color", list, (flag | flag2));
		writeTermList(resolver, "border-right-style", list2, (flag | flag2));
		writeTermList(resolver, "border-right-width", list3, (flag | flag2));
	}

	public BorderRightProperty() {
	}

}
