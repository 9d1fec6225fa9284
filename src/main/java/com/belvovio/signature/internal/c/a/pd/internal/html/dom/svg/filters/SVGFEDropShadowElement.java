/*
 * Models the SVG feDropShadow filter primitive as a scriptable DOM element. Helpers bound in the
 * constructor hold the region, result, input, offsets and blur deviation, and the getters return
 * their values cast to SVGAnimated types. stdDeviation is a single helper read as separate X and Y
 * numbers, and setStdDeviation writes both base values in one call.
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
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.StdDeviationAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEDropShadowElement")
public class SVGFEDropShadowElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    private final AnimatedLength x;
    private final AnimatedLength y;
    private final AnimatedLength width;
    private final AnimatedLength height;
    private final StringAttribute result;
    private final StringAttribute in;
    private final AnimatedNumber dx;
    private final AnimatedNumber dy;
    private final StdDeviationAttribute stdDeviation;

    public SVGFEDropShadowElement(NodeName localName, Document2 ownerDocument) {
        super(localName, ownerDocument);
        // Region defaults are 0% for x and y and 100% for width and height, passed as text.
        x = new AnimatedLength(this, "x", "0%");
        y = new AnimatedLength(this, "y", "0%");
        width = new AnimatedLength(this, "width", "100%");
        height = new AnimatedLength(this, "height", "100%");
        result = new StringAttribute(this, "result");
        in = new StringAttribute(this, "in");
        // dx and dy both default to the text "2".
        dx = new AnimatedNumber(this, "dx", "2");
        dy = new AnimatedNumber(this, "dy", "2");
        // The deviation helper takes the single default text "2".
        stdDeviation = new StdDeviationAttribute(this, "2");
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
        // The markup attribute "in" is published to script as in1.
        return (SVGAnimatedString) in.getValue();
    }

    @DOMNameAttribute(name = "dx")
    public SVGAnimatedNumber getDx() {
        return (SVGAnimatedNumber) dx.getValue();
    }

    @DOMNameAttribute(name = "dy")
    public SVGAnimatedNumber getDy() {
        return (SVGAnimatedNumber) dy.getValue();
    }

    @DOMNameAttribute(name = "stdDeviationX")
    public SVGAnimatedNumber getStdDeviationX() {
        // Reads the X half of the stdDeviation helper, while getStdDeviationY reads the Y half of
        // the same helper.
        return (SVGAnimatedNumber) stdDeviation.getXValue();
    }

    @DOMNameAttribute(name = "stdDeviationY")
    public SVGAnimatedNumber getStdDeviationY() {
        return (SVGAnimatedNumber) stdDeviation.getYValue();
    }

    /**
     * For example, setStdDeviation(3, 5) sets the X base value to 3 and then the Y base value to
     * 5. Only base values change. The two writes are separate calls, so an exception in the first
     * leaves Y untouched.
     */
    @DOMNameAttribute(name = "setStdDeviation")
    public void setStdDeviation(float stdDeviationX, float stdDeviationY) {
        ((SVGAnimatedNumber) stdDeviation.getXValue()).setBaseVal(stdDeviationX);
        ((SVGAnimatedNumber) stdDeviation.getYValue()).setBaseVal(stdDeviationY);
    }
}
