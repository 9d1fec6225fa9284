/*
 * Holds a list attribute whose items are SVGAnimatedNumber objects. storeValue takes a new list
 * and reconciles the held list with it in place, instead of replacing the held object. So anything
 * already holding a reference to the held list sees the updated contents.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.svgproperty.AnimatedValueProperty;

public class FloatListAttribute extends AnimatedValueProperty {
	public FloatListAttribute(SVGElement element, String attributeName, String defaultValue)
	{
		super(element, attributeName, defaultValue);
	}

	protected SVGAnimatedNumber createAnimatedNumber(Float value, ValueGetter<Float, Float> valueGetter) {
		return new SVGAnimatedNumber(value, valueGetter);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object newValue, ValueGetter valueGetter) {
		// Throws ClassCastException unless the new value is a Float.
		return createAnimatedNumber((Float)newValue, valueGetter);
	}

	// Copies base values item by item, then appends or removes items until both lists have the same length.
	protected void syncNumberList(IGenericList<SVGAnimatedNumber> newList) {
		// Both the held value and the argument must be SVGListBase instances, or these casts
		// throw.
		SVGListBase targetList = (SVGListBase) getValue();
		SVGListBase sourceList = (SVGListBase) newList;

		// With equal lengths, only base values are copied; no items are added or removed.
		if (targetList.getLength() == sourceList.getLength()) {
			for (long i = 0; i < targetList.getLength(); i++) {
				((SVGAnimatedNumber) targetList.get_Item(i)).setBaseVal(((SVGAnimatedNumber) sourceList.get_Item(i)).getBaseVal());
			}
		} else if (targetList.getLength() < sourceList.getLength()) {
			// Example: a held list of 2 and a source of 4 copies values into indices 0 and 1 here.
			for (long i = 0; i < targetList.getLength(); i++) {
				((SVGAnimatedNumber) targetList.get_Item(i)).setBaseVal(((SVGAnimatedNumber) sourceList.get_Item(i)).getBaseVal());
			}
			// Then it appends source items 2 and 3. The start index is read once, so the growing
			// target does not shift the loop.
			for (long i = targetList.getLength(); i < sourceList.getLength(); i++) {
				targetList.appendItem(sourceList.get_Item(i));
			}
		} else {
			// Example: a held list of 5 and a source of 3 copies indices 0 to 2 here.
			for (long i = 0; i < sourceList.getLength(); i++) {
				((SVGAnimatedNumber) targetList.get_Item(i)).setBaseVal(((SVGAnimatedNumber) sourceList.get_Item(i)).getBaseVal());
			}
			while (targetList.getLength() != sourceList.getLength()) {
				// It then removes index 4, then index 3, always taking the last item, until both
				// lengths are 3.
				targetList.removeItem(targetList.getLength() - 1);
			}
		}
	}

	@Override
	protected void storeValue(Object newValue) {
		// The raw cast accepts any IGenericList; the SVGListBase cast inside syncNumberList is
		// what enforces the real type.
		syncNumberList((IGenericList) newValue);
	}
}
