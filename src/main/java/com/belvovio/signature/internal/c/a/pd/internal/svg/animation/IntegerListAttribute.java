/*
 * Holds a list attribute of SVGAnimatedInteger items. When storeValue is given a new list, the
 * held list is kept and brought into line with the new one: base values are overwritten position
 * by position, and the length is matched by appending or trimming.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.svgproperty.AnimatedValueProperty;

public class IntegerListAttribute extends AnimatedValueProperty
{
	public IntegerListAttribute(SVGElement element, String attributeName, String defaultValue)
	{
		super(element, attributeName, defaultValue);
	}

	protected SVGAnimatedInteger createAnimatedInteger(Long value, ValueGetter<Long, Long> valueGetter) {
		return new SVGAnimatedInteger(value, valueGetter);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object newValue, ValueGetter valueGetter) {
		// A boxed Long is required; any other type throws ClassCastException.
		return createAnimatedInteger((Long)newValue, valueGetter);
	}

	// Copies base values item by item, then appends or removes items until both lists have the same length.
	protected void syncIntegerList(IGenericList<SVGAnimatedInteger> newList) {
		// Both lists are treated as SVGListBase, so either argument or held value of another type
		// fails here.
		SVGListBase targetList = (SVGListBase) getValue();
		SVGListBase sourceList = (SVGListBase) newList;

		// Equal lengths copy base values only, leaving the item objects in place.
		if (targetList.getLength() == sourceList.getLength()) {
			for (long i = 0; i < targetList.getLength(); i++) {
				((SVGAnimatedInteger) targetList.get_Item(i)).setBaseVal(((SVGAnimatedInteger) sourceList.get_Item(i)).getBaseVal());
			}
		} else if (targetList.getLength() < sourceList.getLength()) {
			// Example: held length 1 and source length 3 copies index 0 here.
			for (long i = 0; i < targetList.getLength(); i++) {
				((SVGAnimatedInteger) targetList.get_Item(i)).setBaseVal(((SVGAnimatedInteger) sourceList.get_Item(i)).getBaseVal());
			}
			// Then it appends source items 1 and 2 after the overlap.
			for (long i = targetList.getLength(); i < sourceList.getLength(); i++) {
				targetList.appendItem(sourceList.get_Item(i));
			}
		} else {
			// Example: held length 4 and source length 2 copies indices 0 and 1 here.
			for (long i = 0; i < sourceList.getLength(); i++) {
				((SVGAnimatedInteger) targetList.get_Item(i)).setBaseVal(((SVGAnimatedInteger) sourceList.get_Item(i)).getBaseVal());
			}
			while (targetList.getLength() != sourceList.getLength()) {
				// Each pass drops the current last item, so indices 3 and then 2 go, ending at
				// length 2.
				targetList.removeItem(targetList.getLength() - 1);
			}
		}
	}

	@Override
	protected void storeValue(Object newValue) {
		// A raw cast; the SVGListBase cast inside syncIntegerList is the check that can fail.
		syncIntegerList((IGenericList) newValue);
	}
}
