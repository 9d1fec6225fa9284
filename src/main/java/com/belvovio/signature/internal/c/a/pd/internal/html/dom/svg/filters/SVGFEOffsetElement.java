/*
 * Represents the DOM object for an offset filter primitive: an input reference, two numeric shift
 * amounts dx and dy, and the common subregion and result attributes. Each attribute is held in a
 * wrapper owned by this element, and getters return the wrapper's value cast to the DOM type
 * scripts see. Nothing in this class writes a value.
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
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEOffsetElement")
public class SVGFEOffsetElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * The subregion wrappers get "0%" default text for x and y and "100%" for width and height.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "0%");
    private final AnimatedLength y = new AnimatedLength(this, "y", "0%");
    private final AnimatedLength width = new AnimatedLength(this, "width", "100%");
    private final AnimatedLength height = new AnimatedLength(this, "height", "100%");

    private final StringAttribute result = new StringAttribute(this, "result");
    /**
     * Markup name "in", published to scripts as in1 through getIn1.
     */
    private final StringAttribute in = new StringAttribute(this, "in");

    /**
     * Unlike the length fields, dx and dy are built without default text, so their starting value
     * comes from the two-argument AnimatedNumber form.
     */
    private final AnimatedNumber dx = new AnimatedNumber(this, "dx");
    private final AnimatedNumber dy = new AnimatedNumber(this, "dy");

    public SVGFEOffsetElement(NodeName qualifiedName, Document2 doc) {
        // Field initializers run after the SVGElement constructor returns, so the wrappers do not
        // exist during super.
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

    @DOMNameAttribute(name = "dx")
    public SVGAnimatedNumber getDx() {
        // The cast throws ClassCastException if the wrapper's value is not an SVGAnimatedNumber.
        return (SVGAnimatedNumber) this.dx.getValue();
    }

    @DOMNameAttribute(name = "dy")
    public SVGAnimatedNumber getDy() {
        return (SVGAnimatedNumber) this.dy.getValue();
    }
}
