/*
 * Represents an SVG polygon whose shape comes from one animated point list tied to the "points"
 * attribute. equivalentPath turns the animated side of that list, not the base one, into a closed
 * list of absolute path segments for geometry code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.AnimatedPointList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPointList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegClosePath;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.PointListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPolygonElement")
public class SVGPolygonElement extends SVGGeometryElement implements ISVGAnimatedPoints {
    /**
     * Both point getters unwrap this single wrapper, casting its value to AnimatedPointList before
     * taking the base or animated list.
     */
    private final PointListAttribute points = new PointListAttribute(this, "points");

    public SVGPolygonElement(NodeName name, Document2 document) {
        super(name, document);
        flags.setAt(Node.NodeFlags.SHAPE_BIT, true);
        flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
    }

    @Override
    public SVGPointList getPoints() {
        return (SVGPointList) ((AnimatedPointList) points.getValue()).getBaseVal();
    }

    @Override
    public SVGPointList getAnimatedPoints() {
        return (SVGPointList) ((AnimatedPointList) points.getValue()).getAnimVal();
    }

    @Override
    public SVGPathSegList equivalentPath() {
        // Example: points (0,0), (10,0), (10,10) give moveto 0,0, lineto 10,0, lineto 10,10 and
        // closepath, four segments for three points.
        GenericList segments = new GenericList<>();
        SVGPointList pts = getAnimatedPoints();
        // No points yields an empty, non-null segment list.
        if (pts.getLength() == 0L) {
            return new SVGPathSegList(segments);
        }

        // The first point opens the path with an absolute moveto; the loop starts at index 1 so
        // that point is not added a second time.
        segments.addItem(new SVGPathSegMovetoAbs(pts.get_Item(TypeConverter.castToLong(0, 9)).getX(),
                pts.get_Item(TypeConverter.castToLong(0, 9)).getY()));
        for (long i = 1; i < pts.getLength(); i++) {
            segments.addItem(new SVGPathSegLinetoAbs(pts.get_Item(i).getX(), pts.get_Item(i).getY()));
        }
        // A single point gets no closepath and yields just one moveto; two or more points close
        // the shape back to the first point.
        if (pts.getLength() > 1) {
            segments.addItem(new SVGPathSegClosePath());
        }

        return new SVGPathSegList(segments);
    }
}
