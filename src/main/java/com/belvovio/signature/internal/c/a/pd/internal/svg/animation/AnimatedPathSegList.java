/*
 * Wraps SVG path data as an animatable list property whose initial value defaults to an empty
 * string and whose unit defaults to 0. createProperty casts the list to SVGPathSegList and builds
 * the animated wrapper through a protected factory. refresh returns a fresh, empty path segment
 * list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.ListProperty;

public class AnimatedPathSegList extends ListProperty
{
	public AnimatedPathSegList(SVGElement element, String label)
	{
		this(element, label, StringHelper.EMPTY, 0);
	}

	public AnimatedPathSegList(SVGElement element, String label, int defaultUnit)
	{
		this(element, label, StringHelper.EMPTY, defaultUnit);
	}

	public AnimatedPathSegList(SVGElement element, String label, String initialValue)
	{
		this(element, label, initialValue, 0);
	}

	public AnimatedPathSegList(SVGElement element, String label, String initialValue, int defaultUnit)
	{
		super(element, label, initialValue, defaultUnit);
	}

	@Override
	protected SVGAnimatedValue createProperty(SVGListBase base, ValueGetter getter)
	{
		// Passing any other SVGListBase subtype fails here with a ClassCastException.
		return newAnimatedPathSegList((SVGPathSegList)base, getter);
	}

	protected SVGAnimatedPathSegList newAnimatedPathSegList(SVGPathSegList base, ValueGetter<SVGPathSegList, SVGPathSegList> getter)
	{
		return new SVGAnimatedPathSegList(base, getter);
	}

	@Override
	protected SVGListBase refresh()
	{
		// Each call creates a new list, so no two callers share a list instance through this
		// method. Subclasses can change the list type by overriding createPathSegList.
		return createPathSegList();
	}

	protected SVGPathSegList createPathSegList()
	{
		return new SVGPathSegList();
	}
}
