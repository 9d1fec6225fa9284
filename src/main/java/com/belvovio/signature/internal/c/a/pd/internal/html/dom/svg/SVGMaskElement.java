/*
 * Exposes an SVG mask's conditional-processing lists, its unit systems and its mask region as
 * animated DOM values. Three string lists satisfy ISVGTests, two GradientUnits wrappers carry the
 * units and four lengths give the region. Each getter casts its wrapper's getValue result to the
 * DOM type. The constructor flags the node as a container and as never rendered, the same pair of
 * flags SVGMarkerElement sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.GradientUnits;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringListAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGMaskElement")
public class SVGMaskElement extends SVGElement implements ISVGTests, ISVGUnitTypes {
    private final StringListAttribute requiredFeatures = new StringListAttribute(this, "requiredFeatures");

    private final StringListAttribute requiredExtensions = new StringListAttribute(this, "requiredExtensions");

    /**
     * Only systemLanguage passes the extra argument 1; the other two lists pass just the owner and
     * the name.
     */
    private final StringListAttribute systemLanguage = new StringListAttribute(this, "systemLanguage", 1);

    /**
     * GradientUnits is reused for both mask unit attributes, each with a different keyword:
     * objectBoundingBox for the region and userSpaceOnUse for the contents.
     */
    private final GradientUnits maskUnits = new GradientUnits(this, "maskUnits", "objectBoundingBox");

    private final GradientUnits maskContentUnits = new GradientUnits(this, "maskContentUnits", "userSpaceOnUse");

    /**
     * The region's initial strings push it past both edges. x starts at -10% and width is 120%, so
     * the region spans -10% to 110%, which is 10% beyond each side. y and height do the same
     * vertically.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "-10%");

    private final AnimatedLength y = new AnimatedLength(this, "y", "-10%");

    private final AnimatedLength width = new AnimatedLength(this, "width", "120%");

    private final AnimatedLength height = new AnimatedLength(this, "height", "120%");

    public SVGMaskElement(NodeName name, Document2 doc) {
        super(name, doc);
        this.flags.setAt(Node.NodeFlags.CONTAINER_BIT, true);
        this.flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList) this.requiredFeatures.getValue();
    }

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList) this.requiredExtensions.getValue();
    }

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList) this.systemLanguage.getValue();
    }

    @DOMNameAttribute(name = "maskUnits")
    public SVGAnimatedEnumeration getMaskUnits() {
        return (SVGAnimatedEnumeration) this.maskUnits.getValue();
    }

    @DOMNameAttribute(name = "maskContentUnits")
    public SVGAnimatedEnumeration getMaskContentUnits() {
        return (SVGAnimatedEnumeration) this.maskContentUnits.getValue();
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
}
