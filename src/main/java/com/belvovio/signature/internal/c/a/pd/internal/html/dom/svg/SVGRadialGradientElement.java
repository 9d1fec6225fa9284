/*
 * Represents an SVG radial gradient by adding six length attributes to those of
 * SVGGradientElement. Each length is held in a final AnimatedLength wrapper and exposed through a
 * getter that casts the wrapper's value to SVGAnimatedLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRadialGradientElement")
public class SVGRadialGradientElement extends SVGGradientElement {
    /**
     * cx, cy and r are created with "50%", fx and fy with "0", and fr with "0%"; the pattern
     * element's lengths, by contrast, are created without such a string.
     */
    private final AnimatedLength cx = new AnimatedLength(this, "cx", "50%");
    private final AnimatedLength cy = new AnimatedLength(this, "cy", "50%");
    private final AnimatedLength r = new AnimatedLength(this, "r", "50%");
    private final AnimatedLength fx = new AnimatedLength(this, "fx", "0");
    private final AnimatedLength fy = new AnimatedLength(this, "fy", "0");
    private final AnimatedLength fr = new AnimatedLength(this, "fr", "0%");

    public SVGRadialGradientElement(NodeName name, Document2 document) {
        super(name, document);
        // Sets the never-rendered flag as the pattern element does, but not the container flag
        // that the pattern element also sets.
        flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    @DOMNameAttribute(name = "cx")
    public SVGAnimatedLength getCx() {
        // Each getter returns the wrapper's value as SVGAnimatedLength, and a value of another
        // type fails the cast with ClassCastException.
        return (SVGAnimatedLength) cx.getValue();
    }

    @DOMNameAttribute(name = "cy")
    public SVGAnimatedLength getCy() {
        return (SVGAnimatedLength) cy.getValue();
    }

    @DOMNameAttribute(name = "r")
    public SVGAnimatedLength getR() {
        return (SVGAnimatedLength) r.getValue();
    }

    @DOMNameAttribute(name = "fx")
    public SVGAnimatedLength getFx() {
        return (SVGAnimatedLength) fx.getValue();
    }

    @DOMNameAttribute(name = "fy")
    public SVGAnimatedLength getFy() {
        return (SVGAnimatedLength) fy.getValue();
    }

    @DOMNameAttribute(name = "fr")
    public SVGAnimatedLength getFr() {
        return (SVGAnimatedLength) fr.getValue();
    }
}
