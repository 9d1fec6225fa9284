/*
 * Exposes an feComposite element to the DOM: standard subregion and result attributes, two input
 * names, the operator enumeration and the four coefficients k1 to k4. Each is a wrapper built once
 * per element and returned through getValue() and a cast. Per SVG, the coefficients matter only
 * when the operator is arithmetic, which computes each channel as k1·i1·i2 + k2·i1 + k3·i2 + k4.
 * Here i1 comes from in and i2 from in2. Each k is built with "0", so until one is set the
 * arithmetic result is zero everywhere.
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
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.CompositeOperatorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.animation.EnumerationAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedLength;

/**
 The SVG 'feComposite' filter primitive
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGFECompositeElement")
public class SVGFECompositeElement extends SVGElement implements ISVGFilterPrimitiveStandardAttributes {
    /**
     * Operator codes 0 to 6 follow the SVG 1.1 DOM constants for feComposite. Per SVG, only
     * ARITHMETIC reads k1 to k4.
     */
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_UNKNOWN")
    public static final int SVG_FECOMPOSITE_OPERATOR_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_OVER")
    public static final int SVG_FECOMPOSITE_OPERATOR_OVER = 1;
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_IN")
    public static final int SVG_FECOMPOSITE_OPERATOR_IN = 2;
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_OUT")
    public static final int SVG_FECOMPOSITE_OPERATOR_OUT = 3;
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_ATOP")
    public static final int SVG_FECOMPOSITE_OPERATOR_ATOP = 4;
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_XOR")
    public static final int SVG_FECOMPOSITE_OPERATOR_XOR = 5;
    @DOMNameAttribute(name = "SVG_FECOMPOSITE_OPERATOR_ARITHMETIC")
    public static final int SVG_FECOMPOSITE_OPERATOR_ARITHMETIC = 6;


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
    private final StringAttribute in1PropertyMaker = new StringAttribute(this, "in");



    /**
     Corresponds to attribute in2 on the given element.
     */
    private final StringAttribute in2PropertyMaker = new StringAttribute(this, "in2");


    /**
     Corresponds to attribute k1 on the given element.
     */
    private final AnimatedNumber k1PropertyMaker = new AnimatedNumber(this, "k1", "0");


    /**
     Corresponds to attribute k2 on the given element.
     */
    private final AnimatedNumber k2PropertyMaker = new AnimatedNumber(this, "k2", "0");


    /**
     Corresponds to attribute k3 on the given element.
     */
    private final AnimatedNumber k3PropertyMaker = new AnimatedNumber(this, "k3", "0");


    /**
     Corresponds to attribute k4 on the given element.
     */
    private final AnimatedNumber k4PropertyMaker = new AnimatedNumber(this, "k4", "0");

    /**
     Corresponds to attribute operator on the given element.
     */
    private final EnumerationAttribute operatorPropertyMaker = new CompositeOperatorAttribute(this);

    /**
     * Only forwards to SVGElement. All eleven wrappers are initialised after this super call
     * returns, so the super constructor cannot reach them.
     */
    public SVGFECompositeElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * Built with "0%", the SVG default for x and y.
     */
    @Override
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) xPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) yPropertyMaker.getValue();
    }

    /**
     * "100%" is the SVG default, which spans the filter region.
     */
    @Override
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) widthPropertyMaker.getValue();
    }

    @Override
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) heightPropertyMaker.getValue();
    }

    /**
     * Per SVG, this names the composited output so that later primitives can take it as in or in2.
     */
    @Override
    public SVGAnimatedString getResult() {
        return (SVGAnimatedString) resultPropertyMaker.getValue();
    }


    /**
     * The DOM name in1 reads the markup attribute "in", which is i1 in the arithmetic formula.
     */
    @DOMNameAttribute(name = "in1")
    public SVGAnimatedString getIn1() {
        return (SVGAnimatedString) in1PropertyMaker.getValue();
    }

    /**
     * Per SVG, this is i2 in the arithmetic formula and the second operand of the Porter-Duff
     * operators.
     */
    @DOMNameAttribute(name = "in2")
    public SVGAnimatedString getIn2() {
        return (SVGAnimatedString) in2PropertyMaker.getValue();
    }

    /**
     * Per the SVG DOM, the integer is one of the SVG_FECOMPOSITE_OPERATOR_ codes above. For
     * example, IN (2) keeps in only where in2 has alpha, and XOR (5) keeps each input where the
     * other is transparent.
     */
    @DOMNameAttribute(name = "operator")
    public SVGAnimatedEnumeration getOperator() {
        return (SVGAnimatedEnumeration) operatorPropertyMaker.getValue();
    }

    /**
     * k1 weights the product of the inputs. With k1=1 and the rest 0, i1=0.5 and i2=0.4 give 0.2.
     */
    @DOMNameAttribute(name = "k1")
    public SVGAnimatedNumber getK1() {
        return (SVGAnimatedNumber) k1PropertyMaker.getValue();
    }


    /**
     * k2 weights in alone. With k2=1 and the rest 0, the arithmetic result equals in.
     */
    @DOMNameAttribute(name = "k2")
    public SVGAnimatedNumber getK2() {
        return (SVGAnimatedNumber) k2PropertyMaker.getValue();
    }


    /**
     * k3 weights in2 alone. With k2=k3=0.5 and the rest 0, i1=0.8 and i2=0.2 average to 0.5.
     */
    @DOMNameAttribute(name = "k3")
    public SVGAnimatedNumber getK3() {
        return (SVGAnimatedNumber) k3PropertyMaker.getValue();
    }

    /**
     * k4 is added to every channel regardless of the inputs. Per SVG, results are clamped to 0 to
     * 1, so k4=1 makes every channel 1.
     */
    @DOMNameAttribute(name = "k4")
    public SVGAnimatedNumber getK4() {
        return (SVGAnimatedNumber) k4PropertyMaker.getValue();
    }

}
