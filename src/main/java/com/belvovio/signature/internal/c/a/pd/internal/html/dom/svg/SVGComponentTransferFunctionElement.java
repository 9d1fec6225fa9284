/*
 * Holds the parameters of a component transfer function: the function type as an enumeration, a
 * list of table values, and five animatable numbers. Each getter returns the animated wrapper of
 * its attribute object, cast to the matching DOM type. The integer constants expose the codes of
 * the type enumeration to scripts under their DOM names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.TransferFunctionTypeAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.NumberListAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGComponentTransferFunctionElement")
public class SVGComponentTransferFunctionElement extends SVGElement {
    /**
     * The codes run from 0 for an unknown type to 5 for gamma, and each is published under its own
     * name. Comparisons against type values read more safely through these names than through bare
     * numbers.
     */
    @DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_UNKNOWN")
    public static final int SVG_FECOMPONENTTRANSFER_TYPE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_IDENTITY")
    public static final int SVG_FECOMPONENTTRANSFER_TYPE_IDENTITY = 1;
    @DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_TABLE")
    public static final int SVG_FECOMPONENTTRANSFER_TYPE_TABLE = 2;
    @DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_DISCRETE")
    public static final int SVG_FECOMPONENTTRANSFER_TYPE_DISCRETE = 3;
    @DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_LINEAR")
    public static final int SVG_FECOMPONENTTRANSFER_TYPE_LINEAR = 4;
    @DOMNameAttribute(name = "SVG_FECOMPONENTTRANSFER_TYPE_GAMMA")
    public static final int SVG_FECOMPONENTTRANSFER_TYPE_GAMMA = 5;
    /**
     * One attribute object per parameter, each created once in the constructor and never
     * reassigned.
     */
    private final TransferFunctionTypeAttribute type;
    private final NumberListAttribute tableValues;
    private final AnimatedNumber slope;
    private final AnimatedNumber intercept;
    private final AnimatedNumber amplitude;
    private final AnimatedNumber exponent;
    private final AnimatedNumber offset;

    public SVGComponentTransferFunctionElement(NodeName name, Document2 document) {
        super(name, document);
        // The type attribute object gets only the owning element. Unlike the other attributes
        // here, no name or default text is passed, so any name or default lies inside
        // TransferFunctionTypeAttribute.
        this.type = new TransferFunctionTypeAttribute(this);
        // tableValues is a number list rather than a single number, so getTableValues hands back a
        // list wrapper.
        this.tableValues = new NumberListAttribute(this, "tableValues");
        // slope, amplitude and exponent are given "1" as their default text. intercept and offset
        // are built without one.
        this.slope = new AnimatedNumber(this, "slope", "1");
        this.intercept = new AnimatedNumber(this, "intercept");
        this.amplitude = new AnimatedNumber(this, "amplitude", "1");
        this.exponent = new AnimatedNumber(this, "exponent", "1");
        this.offset = new AnimatedNumber(this, "offset");
    }

    @DOMNameAttribute(name = "type")
    public SVGAnimatedEnumeration getType() {
        // Each getter casts the wrapper returned by getAnimatedValue. Every field must stay paired
        // with the matching wrapper type, or the cast throws ClassCastException.
        return (SVGAnimatedEnumeration) this.type.getAnimatedValue();
    }

    @DOMNameAttribute(name = "tableValues")
    public SVGAnimatedNumberList getTableValues() {
        return (SVGAnimatedNumberList) this.tableValues.getAnimatedValue();
    }

    @DOMNameAttribute(name = "slope")
    public SVGAnimatedNumber getSlope() {
        return (SVGAnimatedNumber) this.slope.getAnimatedValue();
    }

    @DOMNameAttribute(name = "intercept")
    public SVGAnimatedNumber getIntercept() {
        return (SVGAnimatedNumber) this.intercept.getAnimatedValue();
    }

    @DOMNameAttribute(name = "amplitude")
    public SVGAnimatedNumber getAmplitude() {
        return (SVGAnimatedNumber) this.amplitude.getAnimatedValue();
    }

    @DOMNameAttribute(name = "exponent")
    public SVGAnimatedNumber getExponent() {
        return (SVGAnimatedNumber) this.exponent.getAnimatedValue();
    }

    @DOMNameAttribute(name = "offset")
    public SVGAnimatedNumber getOffset() {
        return (SVGAnimatedNumber) this.offset.getAnimatedValue();
    }
}
