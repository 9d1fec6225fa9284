/*
 * Binds a transform-list attribute to SVGTransformList and SVGAnimatedTransformList. Every
 * constructor chains to the four-argument one, with an empty default and flags 0 unless given.
 * That one passes flags on to ListProperty, and refresh and createProperty supply the list factory
 * and the animated wrapper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.ListProperty;

public class TransformListAttribute extends ListProperty {
	public TransformListAttribute(SVGElement element, String attributeName) {
		// Uses an empty default and flags 0.
		this(element, attributeName, StringHelper.EMPTY, 0);
	}

	public TransformListAttribute(SVGElement element, String attributeName, int flags) {
		// Keeps the caller's flags but uses the empty string as the default.
		this(element, attributeName, StringHelper.EMPTY, flags);
	}

	public TransformListAttribute(SVGElement element, String attributeName, String defaultValue) {
		// Keeps the given default with flags 0.
		this(element, attributeName, defaultValue, 0);
	}

	public TransformListAttribute(SVGElement element, String attributeName, String defaultValue, int flags) {
		// The flags value is passed to ListProperty without being checked here.
		super(element, attributeName, defaultValue, flags);
	}

	protected SVGAnimatedTransformList createAnimatedTransformList(SVGTransformList value, ValueGetter<SVGTransformList, SVGTransformList> valueGetter) {
		return new SVGAnimatedTransformList(value, valueGetter);
	}

	@Override
	protected SVGAnimatedValue createProperty(SVGListBase newValue, ValueGetter valueGetter) {
		// Requires an SVGTransformList; any other SVGListBase makes the cast throw.
		return createAnimatedTransformList((SVGTransformList)newValue, valueGetter);
	}

	@Override
	protected SVGListBase refresh() {
		return createTransformList();
	}

	/**
	 * Returns a new SVGTransformList on every call.
	 */
	protected SVGTransformList createTransformList() {
		return new SVGTransformList();
	}

}
