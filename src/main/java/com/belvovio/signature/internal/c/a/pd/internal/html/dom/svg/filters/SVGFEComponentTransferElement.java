/*
 * Exposes an feComponentTransfer element to the DOM with the standard subregion and result
 * attributes and its single input name. Each of these is a wrapper created once per element and
 * returned through getValue() and a cast. The element itself holds no per-channel data; in SVG,
 * the transfer functions are separate child elements.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

/**
 The SVG 'feComponentTransfer' filter primitive
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEComponentTransferElement")
public class SVGFEComponentTransferElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {


    /**
     * Corresponds to attribute x on the given element.
     */
    private final AnimatedLength xPropertyMaker = new AnimatedLength(this, "x", "0%");
    /**
     Corresponds to attribute y on the given element.
     */
    private final AnimatedLength yPropertyMaker = new AnimatedLength(this, "y", "0%");
    /**
     Corresponds to attribute width on the given element.
     */
    private final AnimatedLength widthPropertyMaker = new AnimatedLength(this, "width", "100%");
    /**
     Corresponds to attribute height on the given element.
     */
    private final AnimatedLength heightPropertyMaker = new AnimatedLength(this, "height", "100%");


    /**
     Corresponds to attribute result on the given element.
     */
    private final StringAttribute resultPropertyMaker = new StringAttribute(this, "result");

    /**
     Corresponds to attribute in on the given element.
     */
    private final StringAttribute in1PropertyMaker = new StringAttribute(this, "in");

    /**
     * Only forwards to SVGElement. The wrapper fields passed this are initialised after the super
     * call returns.
     */
    public SVGFEComponentTransferElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * Built with "0%", the SVG default for a primitive's x and y.
     */
    @Override
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) xPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getValue();
    }

    /**
     * Width and height use "100%", so by SVG's default the subregion covers the full filter
     * region.
     */
    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) widthPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) heightPropertyMaker.getValue();
    }

    /**
     * Per SVG, other primitives in the same filter refer to this output by this name.
     */
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) resultPropertyMaker.getValue();
    }


    /**
     * The DOM property in1 maps to the markup attribute "in"; the wrapper was built with "in", not
     * "in1".
     */
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) in1PropertyMaker.getValue();
    }
}
