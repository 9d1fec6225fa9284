/*
 * Models an SVG cursor element with animatable x and y lengths, an href reference and the three
 * conditional-processing string lists. It satisfies both ISVGTests and ISVGURIReference by
 * delegating each getter to the attribute object built in the constructor. Unlike the shape and
 * container elements, it sets no node flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringListAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGCursorElement")
public class SVGCursorElement extends SVGElement implements ISVGTests, ISVGURIReference {
    private final AnimatedLength xPropertyMaker;
    private final AnimatedLength yPropertyMaker;
    private final StringAttribute href;
    private final StringListAttribute requiredFeatures;
    private final StringListAttribute requiredExtensions;
    private final StringListAttribute systemLanguage;

    public SVGCursorElement(NodeName name, Document2 document) {
        super(name, document);
        // x and y take "0" as default text. Unlike the circle's lengths, they use the
        // three-argument AnimatedLength constructor.
        this.xPropertyMaker = new AnimatedLength(this, "x", "0");
        this.yPropertyMaker = new AnimatedLength(this, "y", "0");
        // As on the a element, href is paired with xlink:href at construction.
        this.href = new StringAttribute(this, "href", null, "xlink:href");
        this.requiredFeatures = new StringListAttribute(this, "requiredFeatures");
        this.requiredExtensions = new StringListAttribute(this, "requiredExtensions");
        // systemLanguage alone gets an extra argument of 1, the same way SVGAnimationElement
        // builds it. requiredFeatures and requiredExtensions use the two-argument form.
        this.systemLanguage = new StringListAttribute(this, "systemLanguage", 1);
    }

    @Override
    public SVGAnimatedString getHref() {
        // Each getter casts the attribute object's animated value, so the field types must keep
        // yielding SVGAnimatedString, SVGStringList or SVGAnimatedLength as declared.
        return (SVGAnimatedString) this.href.getAnimatedValue();
    }

    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList) this.requiredFeatures.getAnimatedValue();
    }

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList) this.requiredExtensions.getAnimatedValue();
    }

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList) this.systemLanguage.getAnimatedValue();
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.xPropertyMaker.getAnimatedValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.yPropertyMaker.getAnimatedValue();
    }
}
