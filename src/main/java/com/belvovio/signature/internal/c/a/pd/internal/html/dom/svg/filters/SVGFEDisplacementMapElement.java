/*
 * Models the SVG feDisplacementMap filter primitive as a scriptable DOM element that takes two
 * inputs: in, published as in1, and in2. The constructor binds a helper per attribute, and each
 * getter returns that helper's value cast to its SVGAnimated type. The region and result getters
 * fulfil ISVGFilterPrimitiveStandardAttributes. Channel codes 0 to 4 are published as constants
 * for script.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.XChannelSelector;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.YChannelSelector;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEDisplacementMapElement")
public class SVGFEDisplacementMapElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * The codes are R = 1, G = 2, B = 3 and A = 4. SVG_CHANNEL_UNKNOWN takes 0, meaning no named
     * channel.
     */
    @DOMNameAttribute(name = "SVG_CHANNEL_UNKNOWN")
    public static final int SVG_CHANNEL_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_CHANNEL_R")
    public static final int SVG_CHANNEL_R = 1;
    @DOMNameAttribute(name = "SVG_CHANNEL_G")
    public static final int SVG_CHANNEL_G = 2;
    @DOMNameAttribute(name = "SVG_CHANNEL_B")
    public static final int SVG_CHANNEL_B = 3;
    @DOMNameAttribute(name = "SVG_CHANNEL_A")
    public static final int SVG_CHANNEL_A = 4;

    private final AnimatedLength x;
    private final AnimatedLength y;
    private final AnimatedLength width;
    private final AnimatedLength height;
    private final StringAttribute result;
    /**
     * in and in2 are separate helpers, so the two inputs are read and changed independently.
     */
    private final StringAttribute in;
    private final StringAttribute in2;
    private final AnimatedNumber scale;
    private final XChannelSelector xChannelSelector;
    private final YChannelSelector yChannelSelector;

    public SVGFEDisplacementMapElement(NodeName localName, Document2 ownerDocument) {
        super(localName, ownerDocument);
        x = new AnimatedLength(this, "x", "0%");
        y = new AnimatedLength(this, "y", "0%");
        width = new AnimatedLength(this, "width", "100%");
        height = new AnimatedLength(this, "height", "100%");
        result = new StringAttribute(this, "result");
        in = new StringAttribute(this, "in");
        in2 = new StringAttribute(this, "in2");
        // scale is built without a default text, unlike the region lengths above it.
        scale = new AnimatedNumber(this, "scale");
        // Each channel-selector helper is given only this element; no attribute name or default
        // text is passed here.
        xChannelSelector = new XChannelSelector(this);
        yChannelSelector = new YChannelSelector(this);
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
        // The markup attribute "in" is published to script as in1, matching the in2 naming of the
        // second input.
        return (SVGAnimatedString) in.getValue();
    }

    @DOMNameAttribute(name = "in2")
    public SVGAnimatedString getIn2() {
        return (SVGAnimatedString) in2.getValue();
    }

    @DOMNameAttribute(name = "scale")
    public SVGAnimatedNumber getScale() {
        return (SVGAnimatedNumber) scale.getValue();
    }

    @DOMNameAttribute(name = "xChannelSelector")
    public SVGAnimatedEnumeration getXChannelSelector() {
        // The enumeration comes from the X selector helper. getYChannelSelector reads a separate Y
        // helper, so the two axes can pick different channels.
        return (SVGAnimatedEnumeration) xChannelSelector.getValue();
    }

    @DOMNameAttribute(name = "yChannelSelector")
    public SVGAnimatedEnumeration getYChannelSelector() {
        return (SVGAnimatedEnumeration) yChannelSelector.getValue();
    }
}
