/*
 * Binds a length-list attribute to SVGLengthList and SVGAnimatedLengthList. It supplies
 * ListProperty with a factory for new lists through refresh and a wrapper for the animated value
 * through createProperty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.ListProperty;

public class LengthListAttribute extends ListProperty
{
	public LengthListAttribute(SVGElement element, String attributeName) {
		// Calls super directly with an empty default, which matches calling the three-argument
		// constructor.
		super(element, attributeName, StringHelper.EMPTY);
	}

	public LengthListAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	protected SVGLengthList createLengthList() {
		return new SVGLengthList();
	}

	protected SVGAnimatedLengthList createAnimatedLengthList(SVGLengthList value, ValueGetter<SVGLengthList, SVGLengthList> valueGetter) {
		return new SVGAnimatedLengthList(value, valueGetter);
	}

	@Override
	protected SVGAnimatedValue createProperty(SVGListBase newValue, ValueGetter valueGetter) {
		// Throws ClassCastException unless the list handed in is an SVGLengthList.
		return createAnimatedLengthList((SVGLengthList)newValue, valueGetter);
	}

	@Override
	protected SVGListBase refresh() {
		return createLengthList();
	}
}
