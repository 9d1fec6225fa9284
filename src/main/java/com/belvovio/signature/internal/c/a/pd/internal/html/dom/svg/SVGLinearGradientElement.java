/*
 * Adds the four endpoint lengths of a linear gradient to the href, units, transform and
 * spread-method wrappers inherited from SVGGradientElement. Each getter casts its wrapper's value
 * to SVGAnimatedLength. The constructor flags the node as never rendered.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGLinearGradientElement")
public class SVGLinearGradientElement extends SVGGradientElement {

    private final AnimatedLength x1 = new AnimatedLength(this, "x1");

    private final AnimatedLength y1 = new AnimatedLength(this, "y1");

    /**
     * Only x2 is created with an initial string, 100%. x1, y1 and y2 pass none, so x2 is the only
     * endpoint given an explicit starting value.
     */
    private final AnimatedLength x2 = new AnimatedLength(this, "x2", "100%");

    private final AnimatedLength y2 = new AnimatedLength(this, "y2");

    public SVGLinearGradientElement(NodeName name, Document2 doc) {
        super(name, doc);
        // SVGMarkerElement and SVGMaskElement set this same flag, but unlike them this element
        // does not set CONTAINER_BIT.
        this.flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    @DOMNameAttribute(name = "x1")
    public SVGAnimatedLength getX1() {
        return (SVGAnimatedLength) this.x1.getValue();
    }

    @DOMNameAttribute(name = "y1")
    public SVGAnimatedLength getY1() {
        return (SVGAnimatedLength) this.y1.getValue();
    }

    @DOMNameAttribute(name = "x2")
    public SVGAnimatedLength getX2() {
        return (SVGAnimatedLength) this.x2.getValue();
    }

    @DOMNameAttribute(name = "y2")
    public SVGAnimatedLength getY2() {
        return (SVGAnimatedLength) this.y2.getValue();
    }
}
