/*
 * Exposes an SVG image element's placement box, its aspect-ratio handling and its image reference
 * as animated DOM values. All six attribute wrappers are created with the element as their owner
 * when the object is built. Each getter casts the wrapper's getValue result to its DOM type. Java
 * requires the super call to come first, so the constructor sets the graphics flag on the
 * inherited flags only after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGImageElement")
public class SVGImageElement extends SVGGraphicsElement implements ISVGURIReference {
    /**
     * x, y, width and height all pass the same extra argument 1 to AnimatedLength, whereas the
     * endpoint lengths of SVGLineElement pass no extra argument.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", 1);

    private final AnimatedLength y = new AnimatedLength(this, "y", 1);

    private final AnimatedLength width = new AnimatedLength(this, "width", 1);

    private final AnimatedLength height = new AnimatedLength(this, "height", 1);

    private final AnimatedPreserveAspectRatio preserveAspectRatio = new AnimatedPreserveAspectRatio(this);

    /**
     * Constructed with an empty string as the third argument, where SVGGradientElement passes
     * null, and with the alternate name xlink:href.
     */
    private final StringAttribute href = new StringAttribute(this, "href", "", "xlink:href");

    public SVGImageElement(NodeName name, Document2 doc) {
        super(name, doc);
        // Sets only GRAPHICS_BIT; SVGLineElement sets SHAPE_BIT as well.
        this.flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
    }

    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.x.getValue();
    }

    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }

    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }

    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }

    @DOMNameAttribute(name = "preserveAspectRatio")
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }

    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString) this.href.getValue();
    }
}
