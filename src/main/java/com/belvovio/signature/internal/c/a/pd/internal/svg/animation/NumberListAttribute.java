/*
 * Binds a number-list attribute to SVGNumberList and SVGAnimatedNumberList. refresh gives
 * ListProperty a new list to fill, and createProperty wraps a list in the animated value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.ListProperty;

public class NumberListAttribute extends ListProperty {
	public NumberListAttribute(SVGElement element, String attributeName) {
		// Without an explicit default, the attribute text defaults to the empty string.
		this(element, attributeName, StringHelper.EMPTY);
	}

	public NumberListAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	protected SVGNumberList createNumberList() {
		return new SVGNumberList();
	}

	protected SVGAnimatedNumberList createAnimatedNumberList(SVGNumberList value, ValueGetter<SVGNumberList, SVGNumberList> valueGetter) {
		return new SVGAnimatedNumberList(value, valueGetter);
	}

	@Override
	protected SVGAnimatedValue createProperty(SVGListBase newValue, ValueGetter valueGetter) {
		// The incoming list must be an SVGNumberList, or the cast throws.
		return createAnimatedNumberList((SVGNumberList)newValue, valueGetter);
	}

	@Override
	protected SVGListBase refresh() {
		return createNumberList();
	}
}
