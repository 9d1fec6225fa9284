/*
 * Represents the DOM object for a Gaussian blur filter primitive. Each markup attribute is kept in
 * a wrapper created with this element as its owner. Every getter returns that wrapper's current
 * value, cast to the SVG DOM interface type that scripts see. The two annotations publish the
 * class and its members to the script layer under the names they give. setStdDeviation is the only
 * method here that writes; the rest only read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.StandardDeviation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEGaussianBlurElement")
public class SVGFEGaussianBlurElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * The subregion wrappers are given default text: "0%" for x and y, and "100%" for width and
     * height below.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "0%");
    private final AnimatedLength y = new AnimatedLength(this, "y", "0%");
    private final AnimatedLength width = new AnimatedLength(this, "width", "100%");
    private final AnimatedLength height = new AnimatedLength(this, "height", "100%");

    private final StringAttribute result = new StringAttribute(this, "result");
    /**
     * Stored under the markup name "in", but getIn1 publishes it to scripts as in1.
     */
    private final StringAttribute in = new StringAttribute(this, "in");

    /**
     * One StandardDeviation object backs both axes; getStdDeviationX, getStdDeviationY and
     * setStdDeviation all reach the pair through its getX and getY.
     */
    private final StandardDeviation stdDeviation = new StandardDeviation(this);

    /**
     * Java runs the field initializers above only after the SVGElement constructor returns, so
     * none of the attribute wrappers exist while super runs.
     */
    public SVGFEGaussianBlurElement(NodeName qualifiedName, Document2 doc) {
        super(qualifiedName, doc);
    }

    @Override
    public SVGAnimatedLength getX() {
        // The cast throws ClassCastException if the wrapper's value is not an SVGAnimatedLength;
        // the other getters behave the same way for their own types.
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

    @DOMNameAttribute(name = "stdDeviationX")
    public SVGAnimatedNumber getStdDeviationX() {
        return (SVGAnimatedNumber) this.stdDeviation.getX();
    }

    @DOMNameAttribute(name = "stdDeviationY")
    public SVGAnimatedNumber getStdDeviationY() {
        return (SVGAnimatedNumber) this.stdDeviation.getY();
    }

    /**
     * Writes base values only, X first and then Y; for example, setStdDeviation(2, 3) calls
     * setBaseVal(2) on the X number and setBaseVal(3) on the Y number.
     */
    @DOMNameAttribute(name = "setStdDeviation")
    public void setStdDeviation(float stdDeviationX, float stdDeviationY) {
        ((SVGAnimatedNumber) this.stdDeviation.getX()).setBaseVal(stdDeviationX);
        ((SVGAnimatedNumber) this.stdDeviation.getY()).setBaseVal(stdDeviationY);
    }
}
