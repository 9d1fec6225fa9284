/*
 * Models an SVG circle as a shape and graphics node whose cx, cy and r are animatable lengths.
 * equivalentPath turns the current animated centre and radius into a path segment list via
 * PathShapes.createCircle. Its outline therefore follows animated values rather than base values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathShapes;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGCircleElement")
public class SVGCircleElement extends SVGGeometryElement {
    private final AnimatedLength cxPropertyMaker;
    private final AnimatedLength cyPropertyMaker;
    private final AnimatedLength rPropertyMaker;

    public SVGCircleElement(NodeName name, Document2 document) {
        super(name, document);
        this.cxPropertyMaker = new AnimatedLength(this, "cx", "0", 1);
        this.cyPropertyMaker = new AnimatedLength(this, "cy", "0", 1);
        // r is built with an extra true argument that cx and cy do not get. All three start from
        // the text "0".
        this.rPropertyMaker = new AnimatedLength(this, "r", "0", true, 1);
        // Both the shape bit and the graphics bit are set at construction, so every circle carries
        // them.
        this.flags.setAt(Node.NodeFlags.SHAPE_BIT, true);
        this.flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
    }

    @DOMNameAttribute(name = "cx")
    public SVGAnimatedLength getCx() {
        return (SVGAnimatedLength) this.cxPropertyMaker.getAnimatedValue();
    }

    @DOMNameAttribute(name = "cy")
    public SVGAnimatedLength getCy() {
        return (SVGAnimatedLength) this.cyPropertyMaker.getAnimatedValue();
    }

    @DOMNameAttribute(name = "r")
    public SVGAnimatedLength getR() {
        return (SVGAnimatedLength) this.rPropertyMaker.getAnimatedValue();
    }

    @Override
    public SVGPathSegList equivalentPath() {
        // Reads animVal, not baseVal, so an animated radius changes the path. For cx=10, cy=20,
        // r=5 the call is createCircle(10, 20, 5).
        return PathShapes.createCircle(this.getCx().getAnimVal().getValue(), this.getCy().getAnimVal().getValue(), this.getR().getAnimVal().getValue());
    }
}
