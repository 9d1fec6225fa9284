/*
 * Exposes the SVG feDiffuseLighting filter primitive to script as a DOM element. The constructor
 * binds one attribute helper per attribute, and each getter returns that helper's value cast to
 * its SVGAnimated type. The region, result and in getters meet
 * ISVGFilterPrimitiveStandardAttributes, while surfaceScale, diffuseConstant and the X and Y
 * halves of kernelUnitLength describe the lighting. No getter stores anything itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.KernelUnitLengthPairAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEDiffuseLightingElement")
public class SVGFEDiffuseLightingElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    private final AnimatedLength x;
    private final AnimatedLength y;
    private final AnimatedLength width;
    private final AnimatedLength height;
    private final StringAttribute result;
    private final StringAttribute in;
    private final AnimatedNumber surfaceScale;
    private final AnimatedNumber diffuseConstant;
    private final KernelUnitLengthPairAttribute kernelUnitLength;

    public SVGFEDiffuseLightingElement(NodeName localName, Document2 ownerDocument) {
        super(localName, ownerDocument);
        // Region defaults are 0% for x and y and 100% for width and height. These are the same
        // texts that every region-bearing element in these files passes.
        x = new AnimatedLength(this, "x", "0%");
        y = new AnimatedLength(this, "y", "0%");
        width = new AnimatedLength(this, "width", "100%");
        height = new AnimatedLength(this, "height", "100%");
        // result and in take no default text. The markup attribute "in" is published to script as
        // in1 by getIn1.
        result = new StringAttribute(this, "result");
        in = new StringAttribute(this, "in");
        // surfaceScale and diffuseConstant both default to the text "1".
        surfaceScale = new AnimatedNumber(this, "surfaceScale", "1");
        diffuseConstant = new AnimatedNumber(this, "diffuseConstant", "1");
        // kernelUnitLength uses the pair helper, built from this element alone with no browsing
        // context, unlike the convolve-matrix element's helper.
        kernelUnitLength = new KernelUnitLengthPairAttribute(this);
    }

    @Override
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) x.getValue();
    }


    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) y.getValue();
    }


    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) width.getValue();
    }


    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) height.getValue();
    }


    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) result.getValue();
    }

    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) in.getValue();
    }

    @DOMNameAttribute(name = "surfaceScale")
    public SVGAnimatedNumber getSurfaceScale() {
        return (SVGAnimatedNumber) surfaceScale.getValue();
    }

    @DOMNameAttribute(name = "diffuseConstant")
    public SVGAnimatedNumber getDiffuseConstant() {
        return (SVGAnimatedNumber) diffuseConstant.getValue();
    }

    @DOMNameAttribute(name = "kernelUnitLengthX")
    public SVGAnimatedNumber getKernelUnitLengthX() {
        // X and Y come from the one pair helper, so both follow the same markup attribute.
        return (SVGAnimatedNumber) kernelUnitLength.getXValue();
    }

    @DOMNameAttribute(name = "kernelUnitLengthY")
    public SVGAnimatedNumber getKernelUnitLengthY() {
        return (SVGAnimatedNumber) kernelUnitLength.getYValue();
    }
}
