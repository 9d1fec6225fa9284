/*
 * Models an SVG line as a geometry element whose equivalent path is a single straight segment. The
 * four endpoint wrappers feed equivalentPath. The inherited getTotalLength and getPointAtLength
 * call equivalentPath to measure the line, so any change to x1, y1, x2 or y2 shows up in the next
 * measurement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGLineElement")
public class SVGLineElement extends SVGGeometryElement {
    private final AnimatedLength x1 = new AnimatedLength(this, "x1");

    private final AnimatedLength y1 = new AnimatedLength(this, "y1");

    private final AnimatedLength x2 = new AnimatedLength(this, "x2");

    private final AnimatedLength y2 = new AnimatedLength(this, "y2");

    public SVGLineElement(NodeName name, Document2 doc) {
        super(name, doc);
        // Marks the node both as a shape and as graphics content; the base SVGGeometryElement sets
        // neither flag itself.
        this.flags.setAt(Node.NodeFlags.SHAPE_BIT, true);
        this.flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
    }

    @DOMNameAttribute(name = "x1")
    public SVGAnimatedLength getX1() {
        return (SVGAnimatedLength) this.x1.getValue();
    }

    @DOMNameAttribute(name = "y1")
    public SVGAnimatedLength getY1() {
        return (SVGAnimatedLength) this.y1.getValue();
    }

    @DOMNameAttribute(name = "x2")
    public SVGAnimatedLength getX2() {
        return (SVGAnimatedLength) this.x2.getValue();
    }

    @DOMNameAttribute(name = "y2")
    public SVGAnimatedLength getY2() {
        return (SVGAnimatedLength) this.y2.getValue();
    }

    @Override
    public SVGPathSegList equivalentPath() {
        // Reads base values, not animated ones, so the measurement ignores any running animation
        // of the endpoints. For example, x1=1, y1=2, x2=4, y2=6 gives the list MovetoAbs(1,2) then
        // LinetoAbs(4,6). That segment is geometrically 5 units long.
        GenericList segments = new GenericList<>();
        // The move-to has to come first, because it sets the start point that the line-to draws
        // from.
        segments.addItem(new SVGPathSegMovetoAbs(getX1().getBaseVal().getValue(), getY1().getBaseVal().getValue()));
        segments.addItem(new SVGPathSegLinetoAbs(getX2().getBaseVal().getValue(), getY2().getBaseVal().getValue()));
        return new SVGPathSegList(segments);
    }
}
