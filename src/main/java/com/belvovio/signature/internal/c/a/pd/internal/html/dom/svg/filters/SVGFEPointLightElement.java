/*
 * Represents the DOM object for a point light source with three numeric coordinates. It implements
 * no filter-primitive interface, so it has no subregion, result or input attributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEPointLightElement")
public class SVGFEPointLightElement extends SVGElement {

    /**
     * Coordinates are plain animated numbers rather than lengths, and no default text is passed.
     */
    private final AnimatedNumber x = new AnimatedNumber(this, "x");

    private final AnimatedNumber y = new AnimatedNumber(this, "y");

    private final AnimatedNumber z = new AnimatedNumber(this, "z");

    public SVGFEPointLightElement(NodeName qualifiedName, Document2 doc) {
        super(qualifiedName, doc);
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedNumber getX() {
        return (SVGAnimatedNumber) this.x.getValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedNumber getY() {
        return (SVGAnimatedNumber) this.y.getValue();
    }

    @DOMNameAttribute(name = "z")
    public SVGAnimatedNumber getZ() {
        return (SVGAnimatedNumber) this.z.getValue();
    }
}
