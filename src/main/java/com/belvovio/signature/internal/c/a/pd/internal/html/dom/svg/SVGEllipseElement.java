/*
 * Models an SVG ellipse whose centre and radii are animated lengths read from cx, cy, rx and ry.
 * It flags itself as both a shape and a graphics node. equivalentPath turns the current animated
 * values into a path of four arcs that geometry code can use in place of the ellipse.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGEllipseElement")
public class SVGEllipseElement extends SVGGeometryElement
{
	private final AnimatedLength cx;
	private final AnimatedLength cy;
	private final AnimatedLength rx;
	private final AnimatedLength ry;
	
	public SVGEllipseElement(NodeName name, Document2 document)
	{
		super(name, document);
		this.cx = new AnimatedLength(this, "cx", 1);
		this.cy = new AnimatedLength(this, "cy", 1);
		this.rx = new AnimatedLength(this, "rx", 1);
		this.ry = new AnimatedLength(this, "ry", 1);
		
		// Unlike the foreign object element, an ellipse sets the shape bit as well as the graphics
		// bit.
		flags.setAt(Node.NodeFlags.SHAPE_BIT, true);
		flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
	}
	
	@DOMNameAttribute(name = "cx")
	public SVGAnimatedLength getCx()
	{
		return (SVGAnimatedLength)cx.getValue();
	}
	
	@DOMNameAttribute(name = "cy")
	public SVGAnimatedLength getCy()
	{
		return (SVGAnimatedLength)cy.getValue();
	}
	
	@DOMNameAttribute(name = "rx")
	public SVGAnimatedLength getRx()
	{
		return (SVGAnimatedLength)rx.getValue();
	}
	
	@DOMNameAttribute(name = "ry")
	public SVGAnimatedLength getRy()
	{
		return (SVGAnimatedLength)ry.getValue();
	}
	
	@Override
	public SVGPathSegList equivalentPath()
	{
		// Reads animated values rather than base values, so the path follows animation. It starts
		// on the right edge and sweeps four quarter arcs, with the large-arc flag false and the
		// sweep flag true, through the bottom, left and top points back to the start. For cx=10,
		// cy=20, rx=5, ry=3 it gives M 15,20, then arcs ending at 10,23, 5,20, 10,17 and 15,20.
		GenericList data = new GenericList();
		// M cx + rx, cy
		data.addItem(new SVGPathSegMovetoAbs(getCx().getAnimVal().getValue() + getRx().getAnimVal().getValue(), getCy().getAnimVal().getValue()));
		// A rx, ry 0 0 1 cx, cy + ry
		data.addItem(new SVGPathSegArcAbs(getCx().getAnimVal().getValue(), getCy().getAnimVal().getValue() + getRy().getAnimVal().getValue(),
				getRx().getAnimVal().getValue(), getRy().getAnimVal().getValue(), 0, false, true));
		// A rx, ry 0 0 1 cx - rx, cy
		data.addItem(new SVGPathSegArcAbs(getCx().getAnimVal().getValue() - getRx().getAnimVal().getValue(), getCy().getAnimVal().getValue(),
				getRx().getAnimVal().getValue(), getRy().getAnimVal().getValue(), 0, false, true));
		// A rx, ry 0 0 1 cx, cy - ry
		data.addItem(new SVGPathSegArcAbs(getCx().getAnimVal().getValue(), getCy().getAnimVal().getValue() - getRy().getAnimVal().getValue(),
				getRx().getAnimVal().getValue(), getRy().getAnimVal().getValue(), 0, false, true));
		// A rx, ry 0 0 1 cx + rx, cy
		data.addItem(new SVGPathSegArcAbs(getCx().getAnimVal().getValue() + getRx().getAnimVal().getValue(), getCy().getAnimVal().getValue(),
				getRx().getAnimVal().getValue(), getRy().getAnimVal().getValue(), 0, false, true));
		
		// No close segment is added; the last arc ends exactly on the move-to point.
		return new SVGPathSegList(data);
	}
}
