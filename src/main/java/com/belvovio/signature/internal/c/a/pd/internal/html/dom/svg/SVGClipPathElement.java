/*
 * Models an SVG clipPath element. It holds clipPathUnits as an enumeration attribute and transform
 * as a transform list. The node is flagged both as a container and as never rendered. Each getter
 * casts the animated wrapper of its attribute object to the DOM type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.GradientUnits;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.TransformListAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGClipPathElement")
public class SVGClipPathElement extends SVGElement implements ISVGUnitTypes {
    private final GradientUnits clipPathUnits;
    private final TransformListAttribute transform;

    public SVGClipPathElement(NodeName name, Document2 document) {
        super(name, document);
        // clipPathUnits reuses the GradientUnits attribute type, with "userSpaceOnUse" as its
        // given default text. getClipPathUnits casts its animated value to SVGAnimatedEnumeration.
        this.clipPathUnits = new GradientUnits(this, "clipPathUnits", "userSpaceOnUse");
        // The transform list gets the extra argument 1, the same form used for systemLanguage
        // elsewhere in this package.
        this.transform = new TransformListAttribute(this, "transform", 1);
        this.flags.setAt(Node.NodeFlags.CONTAINER_BIT, true);
        // Both flag bits are set in the constructor, so every instance carries them from creation.
        this.flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    @DOMNameAttribute(name = "clipPathUnits")
    public SVGAnimatedEnumeration getClipPathUnits() {
        return (SVGAnimatedEnumeration) this.clipPathUnits.getAnimatedValue();
    }

    @DOMNameAttribute(name = "transform")
    public SVGAnimatedTransformList getTransform() {
        return (SVGAnimatedTransformList) this.transform.getAnimatedValue();
    }
}
