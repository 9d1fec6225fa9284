/*
 * Models the SVG feFlood filter primitive as a scriptable DOM element. It holds only the
 * ISVGFilterPrimitiveStandardAttributes members: the x, y, width and height region lengths and the
 * result name. It takes no input attribute. Each getter returns its helper's value cast to the
 * SVGAnimated type the interface expects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEFloodElement")
public class SVGFEFloodElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    private final AnimatedLength x;
    private final AnimatedLength y;
    private final AnimatedLength width;
    private final AnimatedLength height;
    private final StringAttribute result;

    public SVGFEFloodElement(NodeName localName, Document2 ownerDocument) {
        super(localName, ownerDocument);
        // x and y default to 0%, and width and height to 100%, passed as text.
        x = new AnimatedLength(this, "x", "0%");
        y = new AnimatedLength(this, "y", "0%");
        width = new AnimatedLength(this, "width", "100%");
        height = new AnimatedLength(this, "height", "100%");
        // result is given no default text.
        result = new StringAttribute(this, "result");
    }

    @Override
    public SVGAnimatedLength getX() {
        // A helper that returned anything other than an SVGAnimatedLength would make this cast
        // throw ClassCastException.
        return (SVGAnimatedLength) x.getValue();
    }

    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) y.getValue();
    }

    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) width.getValue();
    }

    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) height.getValue();
    }

    @Override
    public SVGAnimatedString getResult() {
        // Satisfies the interface's result getter from the helper bound to the "result" attribute.
        return (SVGAnimatedString) result.getValue();
    }
}
