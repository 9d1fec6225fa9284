/*
 * Represents the DOM object for a merge filter primitive. It carries only the common subregion and
 * result attributes and declares no input or other attribute of its own. Each getter returns its
 * wrapper's value cast to the script-facing type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEMergeElement")
public class SVGFEMergeElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * Subregion wrappers default to "0%" for x and y and "100%" for width and height, given as
     * text.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "0%");
    private final AnimatedLength y = new AnimatedLength(this, "y", "0%");
    private final AnimatedLength width = new AnimatedLength(this, "width", "100%");
    private final AnimatedLength height = new AnimatedLength(this, "height", "100%");

    /**
     * Holds the name under which, in SVG, later primitives in the same filter can refer to this
     * one's output.
     */
    private final StringAttribute result = new StringAttribute(this, "result");

    /**
     * Field initializers run only after the SVGElement constructor returns, so the wrappers are
     * absent during super.
     */
    public SVGFEMergeElement(NodeName qualifiedName, Document2 doc) {
        super(qualifiedName, doc);
    }

    @Override
    public SVGAnimatedLength getX() {
        // The cast throws ClassCastException if the wrapper's value is not an SVGAnimatedLength.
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
}
