/*
 * Represents the DOM object for a morphology filter primitive: an input reference, an operator
 * enumeration and a two-axis radius, plus the common subregion and result. Attribute wrappers are
 * owned by this element, and getters return their values cast to script-facing types. The three
 * int constants are published alongside, so scripts can compare them with the operator's value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.MorphologyRadius;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.MorphologyOperator;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEMorphologyElement")
public class SVGFEMorphologyElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {

    /**
     * The subregion defaults are passed as text: "0%" for x and y and "100%" for width and height.
     */
    private final AnimatedLength x = new AnimatedLength(this, "x", "0%");
    private final AnimatedLength y = new AnimatedLength(this, "y", "0%");
    private final AnimatedLength width = new AnimatedLength(this, "width", "100%");
    private final AnimatedLength height = new AnimatedLength(this, "height", "100%");

    private final StringAttribute result = new StringAttribute(this, "result");
    /**
     * Kept under the markup name "in", but published as in1 by getIn1.
     */
    private final StringAttribute in = new StringAttribute(this, "in");

    /**
     * Receives only its owner; the attribute name and allowed values are not given here.
     */
    private final MorphologyOperator operator = new MorphologyOperator(this);

    /**
     * One MorphologyRadius object backs both axes, read through its getX and getY.
     */
    private final MorphologyRadius radius = new MorphologyRadius(this);

    /**
     * The codes 0, 1 and 2 follow the SVG DOM numbering for the morphology operator, with 0
     * meaning unknown.
     */
    @DOMNameAttribute(name = "SVG_MORPHOLOGY_OPERATOR_UNKNOWN")
    public static final int SVG_MORPHOLOGY_OPERATOR_UNKNOWN = 0;

    @DOMNameAttribute(name = "SVG_MORPHOLOGY_OPERATOR_ERODE")
    public static final int SVG_MORPHOLOGY_OPERATOR_ERODE = 1;

    @DOMNameAttribute(name = "SVG_MORPHOLOGY_OPERATOR_DILATE")
    public static final int SVG_MORPHOLOGY_OPERATOR_DILATE = 2;

    public SVGFEMorphologyElement(NodeName qualifiedName, Document2 doc) {
        // The field initializers, including the operator and radius objects, run only after the
        // SVGElement constructor returns.
        super(qualifiedName, doc);
    }

    @Override
    public SVGAnimatedLength getX() {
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

    @DOMNameAttribute(name = "operator")
    public SVGAnimatedEnumeration getOperator() {
        // Casts the operator wrapper's value to SVGAnimatedEnumeration, whose value scripts can
        // compare with the constants above.
        return (SVGAnimatedEnumeration) this.operator.getValue();
    }

    @DOMNameAttribute(name = "radiusX")
    public SVGAnimatedNumber getRadiusX() {
        // Both radius getters read the same MorphologyRadius, X here and Y below.
        return (SVGAnimatedNumber) this.radius.getX();
    }

    @DOMNameAttribute(name = "radiusY")
    public SVGAnimatedNumber getRadiusY() {
        return (SVGAnimatedNumber) this.radius.getY();
    }
}
