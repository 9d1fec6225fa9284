/*
 * Exposes an SVG tile filter primitive as a DOM object. The constructor builds one attribute
 * helper per supported attribute, each bound to this element by name, and every getter returns
 * that helper's current value cast to the DOM animated type. The standard filter-primitive region
 * and result come through the overridden interface getters, and the single input is published
 * under the DOM name in1.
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
@DOMNameAttribute(name = "SVGFETileElement")
public class SVGFETileElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes
{
    /**
     * Region helpers: the constructor passes "0%" for x and y and "100%" for width and height as a
     * third argument, which the result and in helpers are built without.
     */
    private final AnimatedLength x;
    private final AnimatedLength y;
    private final AnimatedLength width;
    private final AnimatedLength height;
    private final StringAttribute result;
    /**
     * Bound to the attribute name "in", but getIn1 publishes its value under the DOM name "in1".
     */
    private final StringAttribute in;
    
    public SVGFETileElement(final NodeName nodeName, final Document2 ownerDocument) {
        super(nodeName, ownerDocument);
        this.x = new AnimatedLength(this, "x", "0%");
        this.y = new AnimatedLength(this, "y", "0%");
        this.width = new AnimatedLength(this, "width", "100%");
        this.height = new AnimatedLength(this, "height", "100%");
        this.result = new StringAttribute(this, "result");
        this.in = new StringAttribute(this, "in");
    }
    
    @Override
    public SVGAnimatedLength getX() {
        // The cast throws ClassCastException if the helper's value is not an SVGAnimatedLength;
        // the other getters cast the same way to their own types.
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
    
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) this.in.getValue();
    }
}
