/*
 * Binds a point-list attribute to SVGPointList and SVGAnimatedPointList. It gives ListProperty a
 * factory for new lists through refresh and the animated wrapper through createProperty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPointList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPointList;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.ListProperty;

public class PointListAttribute extends ListProperty
{
	public PointListAttribute(SVGElement element, String attributeName) {
		// Chains to the three-argument constructor with an empty default.
		this(element, attributeName, StringHelper.EMPTY);
	}

	public PointListAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	protected SVGPointList createPointList() {
		return new SVGPointList();
	}

	protected SVGAnimatedPointList createAnimatedPointList(SVGPointList value, ValueGetter<SVGPointList, SVGPointList> valueGetter) {
		return new SVGAnimatedPointList(value, valueGetter);
	}

	@Override
	protected SVGAnimatedValue createProperty(SVGListBase newValue, ValueGetter valueGetter) {
		// Requires an SVGPointList; any other SVGListBase makes the cast throw.
		return createAnimatedPointList((SVGPointList)newValue, valueGetter);
	}

	@Override
	protected SVGListBase refresh() {
		return createPointList();
	}
}
