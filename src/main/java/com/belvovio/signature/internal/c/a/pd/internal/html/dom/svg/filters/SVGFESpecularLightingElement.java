/*
 * Represents the DOM object for a specular lighting filter primitive. It holds an input reference,
 * three numeric lighting parameters, a two-axis kernel unit length, and the common subregion and
 * result. Each attribute is held in a wrapper owned by this element. Each getter returns the
 * wrapper's value cast to the script-facing type, and nothing here writes. Any light source child
 * element is not referenced by this class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.KernelUnitLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFESpecularLightingElement")
public class SVGFESpecularLightingElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * The subregion wrappers get default text "0%" for x and y and "100%" for width and height.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "0%");
    private final AnimatedLength y = new AnimatedLength(this, "y", "0%");
    private final AnimatedLength width = new AnimatedLength(this, "width", "100%");
    private final AnimatedLength height = new AnimatedLength(this, "height", "100%");

    private final StringAttribute result = new StringAttribute(this, "result");
    /**
     * Kept under markup name "in", exposed as in1 by getIn1.
     */
    private final StringAttribute in = new StringAttribute(this, "in");

    /**
     * surfaceScale, specularConstant and specularExponent each pass "1" as default text, unlike
     * the two-argument numbers in the light source classes.
     */
    private final AnimatedNumber surfaceScale = new AnimatedNumber(this, "surfaceScale", "1");

    private final AnimatedNumber specularConstant = new AnimatedNumber(this, "specularConstant", "1");

    private final AnimatedNumber specularExponent = new AnimatedNumber(this, "specularExponent", "1");

    /**
     * One KernelUnitLength object backs both axes, read through its getX and getY.
     */
    private final KernelUnitLength kernelUnitLength = new KernelUnitLength(this);

    /**
     * Field initializers, including kernelUnitLength, run only after the SVGElement constructor
     * returns.
     */
    public SVGFESpecularLightingElement(NodeName qualifiedName, Document2 doc) {
        super(qualifiedName, doc);
    }

    @Override
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.x.getValue();
    }

    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }

    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }

    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }

    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) this.result.getValue();
    }

    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) this.in.getValue();
    }

    @DOMNameAttribute(name = "surfaceScale")
    public SVGAnimatedNumber getSurfaceScale() {
        // The cast throws ClassCastException if the wrapper's value is not an SVGAnimatedNumber.
        return (SVGAnimatedNumber) this.surfaceScale.getValue();
    }

    @DOMNameAttribute(name = "specularConstant")
    public SVGAnimatedNumber getSpecularConstant() {
        return (SVGAnimatedNumber) this.specularConstant.getValue();
    }

    @DOMNameAttribute(name = "specularExponent")
    public SVGAnimatedNumber getSpecularExponent() {
        return (SVGAnimatedNumber) this.specularExponent.getValue();
    }

    /**
     * The X and Y getters both read the single kernelUnitLength object, choosing the axis by
     * calling getX or getY.
     */
    @DOMNameAttribute(name = "kernelUnitLengthX")
    public SVGAnimatedNumber getKernelUnitLengthX() {
        return (SVGAnimatedNumber) this.kernelUnitLength.getX();
    }

    @DOMNameAttribute(name = "kernelUnitLengthY")
    public SVGAnimatedNumber getKernelUnitLengthY() {
        return (SVGAnimatedNumber) this.kernelUnitLength.getY();
    }
}
