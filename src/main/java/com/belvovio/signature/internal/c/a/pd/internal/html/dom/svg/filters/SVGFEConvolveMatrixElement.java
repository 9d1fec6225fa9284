/*
 * Models the SVG feConvolveMatrix filter primitive as an element that script can reach through the
 * DOM. The constructor binds one attribute helper to this element for each markup attribute, and
 * each getter returns that helper's current value cast to the matching SVGAnimated type. The
 * region, result and input getters fulfil ISVGFilterPrimitiveStandardAttributes, and the rest
 * carry the convolution parameters. The order and kernelUnitLength attributes are each held by one
 * helper that yields separate X and Y values. The getters keep no state of their own: every value
 * lives in the helpers, which are created once per element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedBoolean;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.EdgeModeAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.KernelOrderAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.KernelUnitLengthAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.BooleanAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.IntegerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.NumberListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

/**
 * The DOMObjectAttribute and DOMNameAttribute annotations publish this class to script under the
 * name SVGFEConvolveMatrixElement. That name is a literal, so renaming the Java class does not
 * change what script sees.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEConvolveMatrixElement")
public class SVGFEConvolveMatrixElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * Edge-handling codes 0 to 3 are published to script under the names in their annotations.
     * SVG_EDGEMODE_UNKNOWN takes 0, so a code of 0 means none of the three named modes.
     */
    @DOMNameAttribute(name = "SVG_EDGEMODE_UNKNOWN")
    public static final int SVG_EDGEMODE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_EDGEMODE_DUPLICATE")
    public static final int SVG_EDGEMODE_DUPLICATE = 1;
    @DOMNameAttribute(name = "SVG_EDGEMODE_WRAP")
    public static final int SVG_EDGEMODE_WRAP = 2;
    @DOMNameAttribute(name = "SVG_EDGEMODE_NONE")
    public static final int SVG_EDGEMODE_NONE = 3;

    private final AnimatedLength xPropertyMaker;
    private final AnimatedLength yPropertyMaker;
    private final AnimatedLength widthPropertyMaker;
    private final AnimatedLength heightPropertyMaker;
    private final StringAttribute resultPropertyMaker;
    private final StringAttribute in1PropertyMaker;
    /**
     * A single helper serves both orderX and orderY. It is read through getXValue and getYValue
     * rather than getValue.
     */
    private final KernelOrderAttribute order;
    private final NumberListAttribute kernelMatrixPropertyMaker;
    private final AnimatedNumber divisorPropertyMaker;
    private final AnimatedNumber biasPropertyMaker;
    private final IntegerAttribute targetXPropertyMaker;
    private final IntegerAttribute targetYPropertyMaker;
    private final EdgeModeAttribute edgeModePropertyMaker;
    /**
     * A single helper also serves both kernelUnitLengthX and kernelUnitLengthY, split the same way
     * as order.
     */
    private final KernelUnitLengthAttribute kernelUnitLength;
    private final BooleanAttribute preserveAlphaPropertyMaker;

    /**
     * Most helpers are built from this element, the markup attribute name and, where given, a
     * default as text. The helpers for order, edgeMode and kernelUnitLength are passed no
     * attribute name here.
     */
    public SVGFEConvolveMatrixElement(NodeName localName, Document2 ownerDocument) {
        super(localName, ownerDocument);
        // Each helper receives this while the constructor is still running. A helper constructor
        // that read a field of this element would therefore find the fields assigned below it
        // still null.
        xPropertyMaker = new AnimatedLength(this, "x", "0%");
        yPropertyMaker = new AnimatedLength(this, "y", "0%");
        widthPropertyMaker = new AnimatedLength(this, "width", "100%");
        heightPropertyMaker = new AnimatedLength(this, "height", "100%");
        resultPropertyMaker = new StringAttribute(this, "result");
        // The markup attribute is named "in", but getIn1 publishes it to script as in1.
        in1PropertyMaker = new StringAttribute(this, "in");
        order = new KernelOrderAttribute(this);
        kernelMatrixPropertyMaker = new NumberListAttribute(this, "kernelMatrix");
        // The divisor helper gets the default text "1", and the bias helper on the next line gets
        // "0".
        divisorPropertyMaker = new AnimatedNumber(this, "divisor", "1");
        biasPropertyMaker = new AnimatedNumber(this, "bias", "0");
        // targetX and targetY are built with no default text, unlike divisor and bias.
        targetXPropertyMaker = new IntegerAttribute(this, "targetX");
        targetYPropertyMaker = new IntegerAttribute(this, "targetY");
        edgeModePropertyMaker = new EdgeModeAttribute(this);
        // This is the only helper here that receives the owner document's browsing context. The
        // diffuse-lighting element builds its kernelUnitLength helper from the element alone.
        kernelUnitLength = new KernelUnitLengthAttribute(this, ownerDocument.getBrowsingContext());
        // preserveAlpha is given the default text "false".
        preserveAlphaPropertyMaker = new BooleanAttribute(this, "preserveAlpha", "false");
    }

    /**
     * Corresponds to attribute x on the given
     * feConvolveMatrix element.
     */
    @Override
    public SVGAnimatedLength getX() {
        // The cast assumes this helper's getValue yields an SVGAnimatedLength. Any other type
        // would throw ClassCastException here, at the caller's first read.
        return (SVGAnimatedLength) xPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute y on the given
     * feConvolveMatrix element.
     */
    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute width on the given
     * feConvolveMatrix element.
     */
    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) widthPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute height on the given
     * feConvolveMatrix element.
     */
    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) heightPropertyMaker.getValue();
    }

    /**
     * Satisfies the interface's result getter by returning the value of the helper bound to the
     * "result" attribute.
     */
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) resultPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute in on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) in1PropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute order on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "orderX")
    public SVGAnimatedInteger getOrderX() {
        // Reads the X half of the single order helper, while getOrderY reads the Y half of the
        // same helper. Both therefore follow one markup attribute.
        return (SVGAnimatedInteger) order.getXValue();
    }

    /**
     * Corresponds to attribute order on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "orderY")
    public SVGAnimatedInteger getOrderY() {
        return (SVGAnimatedInteger) order.getYValue();
    }

    /**
     * Corresponds to attribute kernelMatrix on the
     * given feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "kernelMatrix")
    public SVGAnimatedNumberList getKernelMatrix() {
        // Returns the whole number list held by the kernelMatrix helper. Nothing here checks its
        // length against orderX times orderY.
        return (SVGAnimatedNumberList) kernelMatrixPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute divisor on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "divisor")
    public SVGAnimatedNumber getDivisor() {
        return (SVGAnimatedNumber) divisorPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute bias on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "bias")
    public SVGAnimatedNumber getBias() {
        return (SVGAnimatedNumber) biasPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute targetX on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "targetX")
    public SVGAnimatedInteger getTargetX() {
        return (SVGAnimatedInteger) targetXPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute targetY on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "targetY")
    public SVGAnimatedInteger getTargetY() {
        return (SVGAnimatedInteger) targetYPropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute edgeMode on the given
     * feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "edgeMode")
    public SVGAnimatedEnumeration getEdgeMode() {
        return (SVGAnimatedEnumeration) edgeModePropertyMaker.getValue();
    }

    /**
     * Corresponds to attribute kernelUnitLength on
     * the given feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "kernelUnitLengthX")
    public SVGAnimatedNumber getKernelUnitLengthX() {
        // Reads the X half of kernelUnitLength, while getKernelUnitLengthY reads the Y half of the
        // same helper.
        return (SVGAnimatedNumber) kernelUnitLength.getXValue();
    }

    /**
     * Corresponds to attribute kernelUnitLength on
     * the given feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "kernelUnitLengthY")
    public SVGAnimatedNumber getKernelUnitLengthY() {
        return (SVGAnimatedNumber) kernelUnitLength.getYValue();
    }

    /**
     * Corresponds to attribute preserveAlpha on the
     * given feConvolveMatrix element.
     */
    @DOMNameAttribute(name = "preserveAlpha")
    public SVGAnimatedBoolean getPreserveAlpha() {
        return (SVGAnimatedBoolean) preserveAlphaPropertyMaker.getValue();
    }
}
