/*
 * Models an SVG filter element whose href, unit enumerations and filter region are attribute
 * wrappers created in the constructor and returned through typed getters. The constructor's
 * arguments give the defaults: filterUnits is objectBoundingBox, primitiveUnits is userSpaceOnUse,
 * and the region starts at -10%, -10% with a size of 120% by 120%.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.GradientUnits;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFilterElement")
public class SVGFilterElement extends SVGElement implements ISVGURIReference, ISVGUnitTypes
{
	private final StringAttribute href;
	private final GradientUnits filterUnits;
	private final GradientUnits primitiveUnits;
	private final AnimatedLength x;
	private final AnimatedLength y;
	private final AnimatedLength width;
	private final AnimatedLength height;
	
	public SVGFilterElement(NodeName name, Document2 document)
	{
		super(name, document);
		// The href wrapper is given both the plain href name and xlink:href, with null as its
		// third argument.
		this.href = new StringAttribute(this, "href", null, "xlink:href");
		// Both unit attributes use the gradient-units wrapper, which is why their getters cast to
		// animated enumerations.
		this.filterUnits = new GradientUnits(this, "filterUnits", "objectBoundingBox");
		this.primitiveUnits = new GradientUnits(this, "primitiveUnits", "userSpaceOnUse");
		// These defaults make the region reach 10% past the box on each side; for example, x runs
		// from -10% to -10% + 120% = 110%.
		this.x = new AnimatedLength(this, "x", "-10%");
		this.y = new AnimatedLength(this, "y", "-10%");
		this.width = new AnimatedLength(this, "width", "120%");
		this.height = new AnimatedLength(this, "height", "120%");
	}
	
	@Override
	public SVGAnimatedString getHref()
	{
		return (SVGAnimatedString)href.getValue();
	}
	
	@DOMNameAttribute(name = "filterUnits")
	public SVGAnimatedEnumeration getFilterUnits()
	{
		return (SVGAnimatedEnumeration)filterUnits.getValue();
	}
	
	@DOMNameAttribute(name = "primitiveUnits")
	public SVGAnimatedEnumeration getPrimitiveUnits()
	{
		return (SVGAnimatedEnumeration)primitiveUnits.getValue();
	}
	
	@DOMNameAttribute(name = "x")
	public SVGAnimatedLength getX()
	{
		return (SVGAnimatedLength)x.getValue();
	}
	
	@DOMNameAttribute(name = "y")
	public SVGAnimatedLength getY()
	{
		return (SVGAnimatedLength)y.getValue();
	}
	
	@DOMNameAttribute(name = "width")
	public SVGAnimatedLength getWidth()
	{
		return (SVGAnimatedLength)width.getValue();
	}
	
	@DOMNameAttribute(name = "height")
	public SVGAnimatedLength getHeight()
	{
		return (SVGAnimatedLength)height.getValue();
	}
}
