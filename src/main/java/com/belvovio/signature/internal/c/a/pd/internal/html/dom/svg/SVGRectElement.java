/*
 * Models an SVG rect element whose six geometry values are animated lengths bound to their
 * attributes. Each getter returns the animated wrapper held by its field, and equivalentPath reads
 * the current animated value of all six to build the rectangle's outline as path segments, so any
 * caller treating the element as generic geometry sees the rounded-rectangle path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathShapes;

/**
 * The element corresponds to the 'rect' element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRectElement")
public class SVGRectElement extends SVGGeometryElement {

    /**
     * Each AnimatedLength is tied to this element and the attribute named in its second argument;
     * the getters below cast its value to SVGAnimatedLength, so that value must always be of that
     * type.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", 1);

    private final AnimatedLength y = new AnimatedLength(this, "y", 1);

    private final AnimatedLength width = new AnimatedLength(this, "width", 1);

    private final AnimatedLength height = new AnimatedLength(this, "height", 1);

    private final AnimatedLength rx = new AnimatedLength(this, "rx", 1);

    private final AnimatedLength ry = new AnimatedLength(this, "ry", 1);

    //#region .ctor

    public SVGRectElement(NodeName tagName, Document2 document) {
        super(tagName, document);
        // Both flag bits are set after the superclass constructor has run, so they are added to
        // whatever flags it already set and mark the node as a shape and a graphics element.
        this.flags.setAt(Node.NodeFlags.SHAPE_BIT, true);
        this.flags.setAt(Node.NodeFlags.GRAPHICS_BIT, true);
    }

    //#endregion

    //#region Properties

    /**
     * Retrieves the animated x attribute.
     */
    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) x.getValue();
    }

    /**
     * Retrieves the animated y attribute.
     */
    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) y.getValue();
    }

    /**
     * Retrieves the animated width attribute.
     */
    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) width.getValue();
    }

    /**
     * Retrieves the animated height attribute.
     */
    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) height.getValue();
    }

    /**
     * Retrieves the animated rx attribute.
     */
    @DOMNameAttribute(name = "rx")
    public SVGAnimatedLength getRx() {
        return (SVGAnimatedLength) rx.getValue();
    }

    /**
     * Retrieves the animated ry attribute.
     */
    @DOMNameAttribute(name = "ry")
    public SVGAnimatedLength getRy() {
        return (SVGAnimatedLength) ry.getValue();
    }

    //#endregion

    //#region IGraphicsElement

    @Override
    public SVGPathSegList equivalentPath() {
        // Uses getAnimVal rather than the base values, so the path follows any running animation;
        // the arguments go in the order x, y, width, height, rx, ry, and swapping any pair would
        // distort the rectangle or its corner radii.
        return PathShapes.createRoundedRect(
                getX().getAnimVal().getValue(),
                getY().getAnimVal().getValue(),
                getWidth().getAnimVal().getValue(),
                getHeight().getAnimVal().getValue(),
                getRx().getAnimVal().getValue(),
                getRy().getAnimVal().getValue()
        );
    }

    //#endregion
}
