/*
 * Models an SVG foreignObject element as a graphics element with an x, y, width and height region,
 * each an animated length read from the attribute of the same name and returned through a typed
 * getter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGForeignObjectElement")
public class SVGForeignObjectElement extends SVGGraphicsElement
{
	private final AnimatedLength x;
	private final AnimatedLength y;
	private final AnimatedLength width;
	private final AnimatedLength height;
	
	public SVGForeignObjectElement(NodeName name, Document2 document)
	{
		super(name, document);
		// Each length is built with a third argument of 1, the same value the ellipse passes for
		// its centre and radii.
		this.x = new AnimatedLength(this, "x", 1);
		this.y = new AnimatedLength(this, "y", 1);
		this.width = new AnimatedLength(this, "width", 1);
		this.height = new AnimatedLength(this, "height", 1);
		
		// Only the graphics bit is set here; unlike the ellipse, this element is not flagged as a
		// shape.
		flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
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
