/*
 * Models an SVG a element as a graphics node that holds href and target as animatable string
 * attributes and is flagged as a container. Each getter reads through the StringAttribute built in
 * the constructor and casts the wrapper it hands out to SVGAnimatedString.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAElement")
public class SVGAElement extends SVGGraphicsElement implements ISVGURIReference {
    private final StringAttribute href;
    private final StringAttribute target;

    public SVGAElement(NodeName name, Document2 document) {
        super(name, document);
        // xlink:href is passed alongside href. SVGAnimationElement checks the same pair of names
        // when it resolves its target.
        this.href = new StringAttribute(this, "href", null, "xlink:href");
        this.target = new StringAttribute(this, "target");
        // The container bit is set at construction, so every a element carries it from creation.
        this.flags.setAt(Node.NodeFlags.CONTAINER_BIT, true);
    }

    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString) this.href.getAnimatedValue();
    }

    @DOMNameAttribute(name = "target")
    public SVGAnimatedString getTarget() {
        return (SVGAnimatedString) this.target.getAnimatedValue();
    }
}
