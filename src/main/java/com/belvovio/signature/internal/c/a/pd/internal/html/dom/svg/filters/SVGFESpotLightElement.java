/*
 * Represents the DOM object for a spot light source: a position, a target point, an exponent and a
 * cone angle, all as animated numbers. It implements no filter-primitive interface, so there is no
 * subregion, result or input. Getters return each wrapper's value cast to SVGAnimatedNumber.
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
@DOMNameAttribute(name = "SVGFESpotLightElement")
public class SVGFESpotLightElement extends SVGElement {

    /**
     * The position coordinates are built without default text.
     */
    private final AnimatedNumber x = new AnimatedNumber(this, "x");
    private final AnimatedNumber y = new AnimatedNumber(this, "y");
    private final AnimatedNumber z = new AnimatedNumber(this, "z");

    /**
     * The coordinates of the point the light aims at; these too get no default text.
     */
    private final AnimatedNumber pointsAtX = new AnimatedNumber(this, "pointsAtX");
    private final AnimatedNumber pointsAtY = new AnimatedNumber(this, "pointsAtY");
    private final AnimatedNumber pointsAtZ = new AnimatedNumber(this, "pointsAtZ");

    /**
     * Only these two fields pass default text: "1" here and "90" for limitingConeAngle.
     */
    private final AnimatedNumber specularExponent = new AnimatedNumber(this, "specularExponent", "1");
    private final AnimatedNumber limitingConeAngle = new AnimatedNumber(this, "limitingConeAngle", "90");

    /**
     * Field initializers run after the SVGElement constructor returns, so the wrappers are absent
     * during super.
     */
    public SVGFESpotLightElement(NodeName qualifiedName, Document2 doc) {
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

    @DOMNameAttribute(name = "pointsAtX")
    public SVGAnimatedNumber getPointsAtX() {
        return (SVGAnimatedNumber) this.pointsAtX.getValue();
    }

    @DOMNameAttribute(name = "pointsAtY")
    public SVGAnimatedNumber getPointsAtY() {
        return (SVGAnimatedNumber) this.pointsAtY.getValue();
    }

    @DOMNameAttribute(name = "pointsAtZ")
    public SVGAnimatedNumber getPointsAtZ() {
        return (SVGAnimatedNumber) this.pointsAtZ.getValue();
    }

    @DOMNameAttribute(name = "specularExponent")
    public SVGAnimatedNumber getSpecularExponent() {
        return (SVGAnimatedNumber) this.specularExponent.getValue();
    }

    @DOMNameAttribute(name = "limitingConeAngle")
    public SVGAnimatedNumber getLimitingConeAngle() {
        return (SVGAnimatedNumber) this.limitingConeAngle.getValue();
    }
}
