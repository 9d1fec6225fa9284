/*
 * Exposes an feColorMatrix element to the DOM as typed wrappers, one per markup attribute. Each
 * wrapper is created once when the element is built and returned by its getter through getValue()
 * and a cast. Besides the standard subregion and result attributes, it holds the input name, the
 * matrix type and the values number list. How values is read depends on type: per SVG, matrix
 * takes 20 numbers, saturate and hueRotate take one each, and luminanceToAlpha takes none, yet the
 * two wrappers here are read independently.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.NumberListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.animation.EnumerationAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.ColorMatrixTypeAttribute;

/**
 The SVG 'feColorMatrix' filter primitive
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFEColorMatrixElement")
public class SVGFEColorMatrixElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {
    /**
     * Type codes 0 to 4 follow the SVG 1.1 DOM constants for feColorMatrix, with 0 reserved for an
     * unrecognised type.
     */
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_UNKNOWN")
    public static final int SVG_FECOLORMATRIX_TYPE_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_MATRIX")
    public static final int SVG_FECOLORMATRIX_TYPE_MATRIX = 1;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_SATURATE")
    public static final int SVG_FECOLORMATRIX_TYPE_SATURATE = 2;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_HUEROTATE")
    public static final int SVG_FECOLORMATRIX_TYPE_HUEROTATE = 3;
    @DOMNameAttribute(name = "SVG_FECOLORMATRIX_TYPE_LUMINANCETOALPHA")
    public static final int SVG_FECOLORMATRIX_TYPE_LUMINANCETOALPHA = 4;

    /**
     * Corresponds to attribute values on the given element.
     */

    private final NumberListAttribute values = new NumberListAttribute(this, "values");

    /**
     * Corresponds to attribute x on the given element.
     */
    private final AnimatedLength xPropertyMaker = new AnimatedLength(this, "x", "0%");
    /**
     Corresponds to attribute y on the given element.
     */
    private final AnimatedLength yPropertyMaker = new AnimatedLength(this, "y", "0%");
    /**
     Corresponds to attribute width on the given element.
     */
    private final AnimatedLength widthPropertyMaker = new AnimatedLength(this, "width", "100%");
    /**
     Corresponds to attribute height on the given element.
     */
    private final AnimatedLength heightPropertyMaker = new AnimatedLength(this, "height", "100%");


    /**
     Corresponds to attribute result on the given element.
     */
    private final StringAttribute resultPropertyMaker = new StringAttribute(this, "result");


    /**
     Corresponds to attribute in on the given element.
     */
    private final StringAttribute inPropertyMaker = new StringAttribute(this, "in");

    /**
     Corresponds to attribute type on the given element.
     */
    private final EnumerationAttribute typePropertyMaker = new ColorMatrixTypeAttribute(this);

    /**
     * Only forwards to SVGElement. The wrappers, including values, are initialised after this
     * super call returns.
     */
    public SVGFEColorMatrixElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * Built with "0%" for x and y and "100%" for width and height, the SVG subregion defaults.
     */
    @Override
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) xPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) widthPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) heightPropertyMaker.getValue();
    }

    /**
     * Per SVG, this names the output so that later primitives can use it as their input.
     */
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) resultPropertyMaker.getValue();
    }


    /**
     * The DOM name in1 reads the markup attribute "in".
     */
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) inPropertyMaker.getValue();
    }

    /**
     * Per the SVG DOM, the integer is one of the SVG_FECOLORMATRIX_TYPE_ codes above; hueRotate,
     * for example, is 3. Parsing the keyword is the job of ColorMatrixTypeAttribute.
     */
    @DOMNameAttribute(name = "type")
    public SVGAnimatedEnumeration getType() {
        return (SVGAnimatedEnumeration) typePropertyMaker.getValue();
    }

    /**
     * Per SVG, with type matrix the 20 numbers fill a 4×5 matrix row by row, and the fifth number
     * in each row is added after the multiply. With saturate, 1 leaves colours unchanged and 0
     * makes them grey; with hueRotate, the single number is an angle in degrees.
     */
    @DOMNameAttribute(name = "values")
    public SVGAnimatedNumberList getValues() {
        // Unlike the other wrappers, this one is cast to SVGAnimatedNumberList, so a list of
        // numbers comes back rather than one value.
        return (SVGAnimatedNumberList) values.getValue();
    }
}
