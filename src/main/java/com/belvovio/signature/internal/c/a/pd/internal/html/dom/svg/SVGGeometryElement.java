/*
 * Gives SVG geometry elements a path-based length API. Each element describes its shape as a
 * segment list through equivalentPath. getTotalLength hands that list to a fresh
 * PathLengthMeasurer, and getPointAtLength hands it to a fresh PointAtLengthFinder. The base
 * equivalentPath returns a list with no segments, so a subclass has to override it before these
 * measurements reflect its shape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathLengthMeasurer;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PointAtLengthFinder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGGeometryElement")
public class SVGGeometryElement extends SVGGraphicsElement {
    /**
     * Wrapper for the pathLength attribute, with this element as its owner. getPathLength returns
     * its value cast to SVGAnimatedNumber.
     */
    private final AnimatedNumber pathLength = new AnimatedNumber(this, "pathLength");

    public SVGGeometryElement(NodeName name, Document2 doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "pathLength")
    public SVGAnimatedNumber getPathLength() {
        return (SVGAnimatedNumber) this.pathLength.getValue();
    }

    @DOMNameAttribute(name = "getTotalLength")
    public float getTotalLength() {
        // Builds the segment list anew on every call, so the result follows the element's current
        // attribute values.
        return new PathLengthMeasurer().measureLength(equivalentPath());
    }

    @DOMNameAttribute(name = "getPointAtLength")
    public SVGPoint getPointAtLength(float distance) {
        // Clamps the distance to the range 0 to the total length before the lookup. With a total
        // length of 10, a request for -3 becomes 0 and a request for 15 becomes 10. A NaN distance
        // fails both comparisons and is passed on unchanged.
        float len = getTotalLength();
        if (distance < 0.0F) {
            distance = 0.0F;
        } else if (distance > len) {
            distance = len;
        }
        // Calls equivalentPath a second time, after getTotalLength has already built and measured
        // its own copy of the path.
        return new PointAtLengthFinder().pointAtLength(equivalentPath(), distance);
    }

    @DOMNameAttribute(name = "isPointInFill")
    public boolean isPointInFill(SVGPoint point) {
        return false;
    }

    @DOMNameAttribute(name = "isPointInStroke")
    public boolean isPointInStroke(SVGPoint point) {
        return false;
    }

    public SVGPathSegList equivalentPath() {
        return new SVGPathSegList(new GenericList());
    }
}
