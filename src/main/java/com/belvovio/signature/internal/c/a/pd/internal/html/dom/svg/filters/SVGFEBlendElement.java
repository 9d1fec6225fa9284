/*
 * Exposes an feBlend element to the DOM layer as a set of typed attribute wrappers. Each wrapper
 * is built once per element over one markup attribute and handed out by its getter. x, y, width,
 * height and result satisfy ISVGFilterPrimitiveStandardAttributes, while in1, in2 and mode belong
 * to this primitive. No getter parses anything itself: each returns its wrapper's getValue() cast
 * to the matching DOM type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.BlendModeAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.animation.EnumerationAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

/**
 The SVG 'feBlend' filter primitive.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEBlendElement")
public class SVGFEBlendElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {
    /**
     * Mode codes 0 to 5 follow the SVG 1.1 DOM constants for feBlend, with 0 kept for a value
     * outside the known set. Each code carries its own spelling through DOMNameAttribute.
     */
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_UNKNOWN")
    public static final int SVG_FEBLEND_MODE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_NORMAL")
    public static final int SVG_FEBLEND_MODE_NORMAL = 1;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_MULTIPLY")
    public static final int SVG_FEBLEND_MODE_MULTIPLY = 2;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_SCREEN")
    public static final int SVG_FEBLEND_MODE_SCREEN = 3;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_DARKEN")
    public static final int SVG_FEBLEND_MODE_DARKEN = 4;
    @DOMNameAttribute(name = "SVG_FEBLEND_MODE_LIGHTEN")
    public static final int SVG_FEBLEND_MODE_LIGHTEN = 5;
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
     Corresponds to attribute in2 on the given element.
     */
    private final StringAttribute in2PropertyMaker = new StringAttribute(this, "in2");


    /**
     Corresponds to attribute mode on the given element.
     */
    private final EnumerationAttribute modePropertyMaker = new BlendModeAttribute(this);

    /**
     * Only forwards to SVGElement. The wrapper fields receive this, but Java creates them only
     * after the super constructor returns, so SVGElement's constructor runs before any of them
     * exist.
     */
    public SVGFEBlendElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * The x wrapper is built with "0%", matching the SVG default for a primitive's subregion x and
     * y.
     */
    @Override
    public SVGAnimatedLength getX() {
        // Throws ClassCastException if the wrapper yields anything other than an
        // SVGAnimatedLength; the same holds for each getter's cast below.
        return (SVGAnimatedLength) xPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getValue();
    }

    /**
     * Width and height are built with "100%", the SVG default that spans the whole filter region.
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
     * Per SVG, this is the name that later primitives in the same filter reference through their
     * in or in2.
     */
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) resultPropertyMaker.getValue();
    }


    /**
     * The DOM name is in1, but the wrapper reads the markup attribute "in", not "in1".
     */
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) in1PropertyMaker.getValue();
    }

    /**
     * Per SVG, in2 is the second image of the blend and accepts the same values as in.
     */
    @DOMNameAttribute(name = "in2")
    public SVGAnimatedString getIn2() {
        return (SVGAnimatedString) in2PropertyMaker.getValue();
    }

    /**
     * Per the SVG DOM, the enumeration's integer is one of the SVG_FEBLEND_MODE_ codes above; for
     * example, multiply is 2 and screen is 3. Turning the keyword into a code is left to
     * BlendModeAttribute.
     */
    @DOMNameAttribute(name = "mode")
    public SVGAnimatedEnumeration getMode() {
        return (SVGAnimatedEnumeration) modePropertyMaker.getValue();
    }

}
