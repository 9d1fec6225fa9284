/*
 * Represents the DOM object for an image filter primitive, which takes its picture through a link
 * attribute. It declares no "in" input of its own. Each attribute lives in a wrapper owned by this
 * element, and each getter returns that wrapper's value cast to the DOM type scripts see. No
 * method here writes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.ISVGURIReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPreserveAspectRatio;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEImageElement")
public class SVGFEImageElement extends SVGElement implements ISVGURIReference, ISVGFilterPrimitiveStandardAttributes {

    /**
     * Built with the name "href", a null third argument and "xlink:href" as a further name, so the
     * wrapper receives both the plain and the legacy XLink spelling of the link attribute.
     */
    private final StringAttribute href = new StringAttribute(this, "href", null, "xlink:href");
    /**
     * The subregion defaults passed as text are "0%" for x and y and "100%" for width and height.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "0%");
    private final AnimatedLength y = new AnimatedLength(this, "y", "0%");
    private final AnimatedLength width = new AnimatedLength(this, "width", "100%");
    private final AnimatedLength height = new AnimatedLength(this, "height", "100%");

    private final StringAttribute result = new StringAttribute(this, "result");

    /**
     * Receives only its owner; no attribute name or default is passed here.
     */
    private final AnimatedPreserveAspectRatio preserveAspectRatio = new AnimatedPreserveAspectRatio(this);

    /**
     * The field initializers run after the SVGElement constructor returns, so the wrappers do not
     * yet exist during super.
     */
    public SVGFEImageElement(NodeName qualifiedName, Document2 doc) {
        super(qualifiedName, doc);
    }

    @Override
    public SVGAnimatedString getHref() {
        // Satisfies ISVGURIReference; the cast throws ClassCastException if the wrapper holds
        // another type.
        return (SVGAnimatedString) this.href.getValue();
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

    @DOMNameAttribute(name = "preserveAspectRatio")
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        // Reads the aspect-ratio wrapper and casts its value to the animated preserveAspectRatio
        // type exposed to scripts.
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }
}
