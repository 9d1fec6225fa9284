/*
 * Models the SVG feDistantLight light source as a scriptable DOM element holding two numbers,
 * azimuth and elevation, each read through its own helper and cast to SVGAnimatedNumber. It is the
 * only element in these files that does not implement ISVGFilterPrimitiveStandardAttributes, so it
 * has no region or result getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEDistantLightElement")
public class SVGFEDistantLightElement extends SVGElement {

    private final AnimatedNumber azimuth;
    private final AnimatedNumber elevation;

    public SVGFEDistantLightElement(NodeName localName, Document2 ownerDocument) {
        super(localName, ownerDocument);
        // Neither helper is given a default text.
        azimuth = new AnimatedNumber(this, "azimuth");
        elevation = new AnimatedNumber(this, "elevation");
    }

    @DOMNameAttribute(name = "azimuth")
    public SVGAnimatedNumber getAzimuth() {
        return (SVGAnimatedNumber) azimuth.getValue();
    }

    @DOMNameAttribute(name = "elevation")
    public SVGAnimatedNumber getElevation() {
        return (SVGAnimatedNumber) elevation.getValue();
    }
}
